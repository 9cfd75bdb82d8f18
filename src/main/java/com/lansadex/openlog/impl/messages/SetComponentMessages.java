package com.lansadex.openlog.impl.messages;

import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openkernel.log.IOKLogLevel;
import com.lansadex.openkernel.log.OKLogLevels;
import com.lansadex.openlog.impl.OLCGObject;
import com.lansadex.openlog.impl.OLComponent;
import com.lansadex.openlog.impl.OpenLogException;
import com.lansadex.openlog.impl.SenderApplication;
import com.lansadex.openlog.impl.util.LogLogger;
import com.lansadex.openlog.impl.util.StringUtils;

/**
 * Body format: for each object, its name and then each level name, every entry ended by
 * DELIMITER_CR. Several objects are separated by DELIMITER_NEWLINE.
 */
public class SetComponentMessages extends FilterMessages
{
	
	private static final SetComponentMessages m_singletonInstance = new SetComponentMessages();
	private static final String MESSAGE_TITLE = "SET COMPONENT";

	public static SetComponentMessages instanceOf()
	{
		return m_singletonInstance;
	}
	
	private SetComponentMessages()
	{
		m_messageTitle = MESSAGE_TITLE;
	}
	
	public static String constructMessage(OLComponent component, IOKLogLevel level)
	{
        XPStringBuilder buffer = new XPStringBuilder(512);
        
        appendTitlePart(buffer, MESSAGE_TITLE);
        
        // Exactly one level, written without checking whether it is enabled.
        IOKLogLevel[] someLevels = {level};
        IOKLogLevel[] someMoreLevels = null;
        boolean checkIfEnabled = false;
        String bodyPart = constructComponentInfoPart(component, someLevels, someMoreLevels, checkIfEnabled);
        buffer.Append(bodyPart);

		String message = buffer.toString();
		return message;
	}
	
	public static String constructMessage(OLComponent components[], int startIndex, int endIndex, IOKLogLevel customFlags[])
	{
		int numComponents = (null==components) ? 0 : components.length;
		// 512 characters per component plus one more block for the title.
		XPStringBuilder buffer = new XPStringBuilder(512 * (numComponents+1));

		appendTitlePart(buffer, MESSAGE_TITLE);

		IOKLogLevel standardLevels[] = OKLogLevels.GetLevels();
		boolean checkIfEnabled = true;
		boolean atLeastOneComponentInfoPart = false;
		
		// Clamps the inclusive range to the array. For 3 components, start -2 and end 10 become 0
		// and 2. With null or no components the end becomes -1, so the loop never indexes the
		// array.
		if (startIndex < 0)
			startIndex = 0;
		if (startIndex > numComponents)
			startIndex = numComponents;
		
		if (endIndex >= numComponents)
			endIndex = numComponents-1;
		
		for (int i=startIndex; i<=endIndex; i++)
		{
			OLComponent nextComponent = components[i];
			String componentInfoPart = constructComponentInfoPart(nextComponent, standardLevels, customFlags, checkIfEnabled);
			// A component with no enabled level yields an empty part and is left out.
			if (null != componentInfoPart && componentInfoPart.length() > 0)
			{
		        buffer.Append(componentInfoPart);buffer.Append(DELIMITER_NEWLINE);
		        atLeastOneComponentInfoPart = true;
			}
		}
		
		// no info to send, so back off
		if (!atLeastOneComponentInfoPart)
			return "";
		
		String message = buffer.toString();
		return message;
	}
	
	
	/**
	 * Returns the name followed by the level names, or an empty string when no level was written.
	 * The enabled check applies only to components; for groups every given level is written.
	 */
	static String constructObjectInfoPart(OLCGObject olObject, IOKLogLevel someLevels[], IOKLogLevel someMoreLevels[], boolean checkIfEnabled)
	{
		int numFlagsSet = 0;

        XPStringBuilder buffer = new XPStringBuilder(512);
        
        buffer.Append(olObject.GetName());buffer.Append(DELIMITER_CR);
		
		boolean objectIsComponent = olObject.isComponent();
		OLComponent theComponent = null;
		if (objectIsComponent)
			theComponent = (OLComponent) olObject;

        
        int numStandardLevels = (null == someLevels) ? 0 : someLevels.length;
		for (int i=0; i<numStandardLevels; i++)
		{
			IOKLogLevel level = someLevels[i];
			
			boolean isEnabled = true;
			if (objectIsComponent && checkIfEnabled)
				isEnabled = theComponent.IsEnabled(level);
			
			if (isEnabled)
			{
				numFlagsSet++;

				buffer.Append(level.GetName());buffer.Append(DELIMITER_CR);
			}
		}

		int numCustomFlags = (null == someMoreLevels) ? 0 : someMoreLevels.length;
		for (int i=0; i<numCustomFlags; i++)
		{
			IOKLogLevel level = someMoreLevels[i];
			
			boolean isEnabled = true;
			if (objectIsComponent && checkIfEnabled)
				isEnabled = theComponent.IsEnabled(level);
			
			if (isEnabled)
			{
				numFlagsSet++;

				buffer.Append(level.GetName());buffer.Append(DELIMITER_CR);
			}
		}

		if (0 == numFlagsSet)
			return "";

		String message = buffer.toString();
		return message;
	}
	
	private static String constructComponentInfoPart(OLComponent component, IOKLogLevel someLevels[], IOKLogLevel someMoreLevels[], boolean checkIfEnabled)
	{
		return constructObjectInfoPart(component, someLevels, someMoreLevels, checkIfEnabled);
	}
	
	protected String processMessageBody(SenderApplication application, String messageBody) throws OpenLogException
	{
		// A null or empty body does nothing and sends no reply.
		int messageBodyLength = (null==messageBody) ? 0 : messageBody.length();
		if (0 == messageBodyLength)
			return null;
		
		// can be one or more; split them up
		String[] componentInfoParts = StringUtils.split(messageBody, DELIMITER_NEWLINE, 0);
        int numParts = (null==componentInfoParts) ? 0 : componentInfoParts.length;
		for (int i=0; i<numParts; i++)
		{
			String componentInfoPart = componentInfoParts[i];
			
			processComponentInfoPart(application, componentInfoPart);
		}
		
		// no reply message
		return null;
	}
	
	private void processComponentInfoPart(SenderApplication application, String componentInfoPart) throws OpenLogException
	{
		boolean isComponent = true;
		processObjectInfoPart(application, componentInfoPart, isComponent);
	}
	
	static void processGroupInfoPart(SenderApplication application, String groupInfoPart) throws OpenLogException
	{
		boolean isComponent = false;
		processObjectInfoPart(application, groupInfoPart, isComponent);
	}
	
	private static void processObjectInfoPart(SenderApplication application, String objectInfoPart, boolean isComponent) throws OpenLogException
	{
		// The first entry is the object name and the rest are level names, e.g. "Comp", "DEBUG",
		// "INFO".
		String[] flags = StringUtils.split(objectInfoPart, DELIMITER_CR, 0);
        int numFlags = (null==flags) ? 0 : flags.length;
		// The exception is not caught in processMessageBody, so the remaining parts of that
		// message are skipped.
		if (numFlags < 1)
			throw new OpenLogException("Unrecognized message format. Received ObjectInfoPart with no sub-parts.");

		String objectName = flags[0];
		
		// objectName without any flags is ignored
		if (1 == numFlags)
		{
			if (LogLogger.isDebugEnabled())
				LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_DEBUG, "WARNING: Received unexpected SetComponent message format. objectName=" + objectName);
			return;
		}
		
		OLCGObject theObject;
		// The object is only defined once at least one flag is present.
		if (isComponent)
		    theObject = application.defineComponent(objectName);
		else
			theObject = application.defineGroup(objectName);
		
		for (int i=1; i<numFlags; i++)
		{
			String nextFlag = flags[i];
		
			// Levels are only switched on here, never off.
			IOKLogLevel traceLevel = application.defineFlag(nextFlag);
		
			theObject.enableLoggingLevel(traceLevel, true);
		}
	}
}
