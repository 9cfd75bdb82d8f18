/*
 * Handles the SET GROUP message. constructMessage writes the title part, then a group body that
 * SetComponentMessages builds from the group and a single level. processMessageBody hands a
 * received body to SetComponentMessages.processGroupInfoPart for the given application.
 */
package com.lansadex.openlog.impl.messages;

import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openkernel.log.IOKLogLevel;
import com.lansadex.openlog.impl.OLGroup;
import com.lansadex.openlog.impl.OpenLogException;
import com.lansadex.openlog.impl.SenderApplication;

public class SetGroupMessages extends FilterMessages
{
	
	/**
	 * One shared instance, reached through instanceOf; the private constructor only sets the
	 * inherited message title.
	 */
	private static final SetGroupMessages m_singletonInstance = new SetGroupMessages();
	private static final String MESSAGE_TITLE = "SET GROUP";

	public static SetGroupMessages instanceOf()
	{
		return m_singletonInstance;
	}
	
	private SetGroupMessages()
	{
		m_messageTitle = MESSAGE_TITLE;
	}
	
	public static String constructMessage(OLGroup group, IOKLogLevel level)
	{
        XPStringBuilder buffer = new XPStringBuilder(512);
        
        appendTitlePart(buffer, MESSAGE_TITLE);
        
        IOKLogLevel[] someLevels = {level};
        // The group body is built from one level, with no second level array and the enabled check
        // turned off.
        IOKLogLevel[] someMoreLevels = null;
        boolean checkIfEnabled = false;
        String bodyPart = SetComponentMessages.constructObjectInfoPart(group, someLevels, someMoreLevels, checkIfEnabled);
        buffer.Append(bodyPart);

		String message = buffer.toString();
		return message;
	}
	
	
	protected String processMessageBody(SenderApplication application, String messageBody) throws OpenLogException
	{
		SetComponentMessages.processGroupInfoPart(application, messageBody);
		
		// no reply message
		return null;
	}
}
