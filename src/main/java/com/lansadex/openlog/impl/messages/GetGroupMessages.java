/*
 * Handles GET GROUP requests. constructMessage builds the request as a title part, then the group
 * name, then a newline. processMessageBody, run on the receiving side, reads that name back and
 * answers with a DefineGroupMessages message built from the group that application.defineGroup
 * returns.
 */
package com.lansadex.openlog.impl.messages;

import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openlog.impl.OLGroup;
import com.lansadex.openlog.impl.SenderApplication;
import com.lansadex.openlog.impl.util.StringUtils;

public class GetGroupMessages extends FilterMessages
{

	private static final GetGroupMessages m_singletonInstance = new GetGroupMessages();
    private static final String MESSAGE_TITLE = "GET GROUP";

    public static GetGroupMessages instanceOf()
	{
		return m_singletonInstance;
	}
	
	private GetGroupMessages()
	{
		m_messageTitle = MESSAGE_TITLE;
	}
	
	public static String constructMessage(String groupName)
	{
        // This is only an initial capacity: the title length plus the name length plus 10 spare
        // characters. A null groupName throws at groupName.length().
        int messageLength = MESSAGE_TITLE.length() + groupName.length() + 10;
        XPStringBuilder buffer = new XPStringBuilder(messageLength);
		
		appendTitlePart(buffer, MESSAGE_TITLE);
		buffer.Append(groupName);buffer.Append(DELIMITER_NEWLINE);
		
		String message = buffer.toString();
		
		return message;
	}
	

	protected String processMessageBody(SenderApplication application, String messageBody)
    {
		String[] bodyParts = StringUtils.split(messageBody, DELIMITER_NEWLINE, 0);
        int numParts = (null==bodyParts) ? 0 : bodyParts.length;
        String groupName;
		// An empty or unsplittable body falls back to the empty group name instead of failing.
		if (numParts < 1)
			groupName = "";
		else
			groupName = bodyParts[0];
		
		OLGroup theGroup = application.defineGroup(groupName);
		
		String responseMessage = DefineGroupMessages.constructMessage(theGroup);
		
		return responseMessage;
	}


}
