/*
 * Dispatches filter messages, each a title, a newline, then a body, to the subclass instance
 * registered for that title, and returns whatever response text that instance's processMessageBody
 * produces, or null. The static part holds the shared delimiters, the title-to-handler table and
 * the title helpers; each instance carries only its own title.
 */
package com.lansadex.openlog.impl.messages;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openlog.impl.OpenLogException;
import com.lansadex.openlog.impl.SenderApplication;
import com.lansadex.openlog.impl.util.LogLogger;
import com.lansadex.openlog.impl.util.StringUtils;

public abstract class FilterMessages
{
	protected static final String DELIMITER_TAB = "\t";
	protected static final String DELIMITER_NEWLINE = "\n";
	protected static final String DELIMITER_CR = "\r";

	// Between the title and the body of the message
	protected static final String TITLE_DELIMITER = DELIMITER_NEWLINE;

	/**
	 * Built lazily on the first processMessage call and reused; each of the four handler
	 * singletons is keyed by its own title, so a new message type must be registered in
	 * initializeMap to be dispatched.
	 */
	private static XPHashtable titleToHandlerMap = null;


	private static void initializeMap()
	{
		titleToHandlerMap = new XPHashtable(20);
		GetGroupMessages getGroupMessages = GetGroupMessages.instanceOf();
		titleToHandlerMap.PutElement(getGroupMessages.getTitle(), getGroupMessages);
		DefineGroupMessages defineGroupMessages = DefineGroupMessages.instanceOf();
		titleToHandlerMap.PutElement(defineGroupMessages.getTitle(), defineGroupMessages);
		SetComponentMessages setComponentMessages = SetComponentMessages.instanceOf();
		titleToHandlerMap.PutElement(setComponentMessages.getTitle(), setComponentMessages);

		SetGroupMessages setGroupMessages = SetGroupMessages.instanceOf();
		titleToHandlerMap.PutElement(setGroupMessages.getTitle(), setGroupMessages);
	}   // initializeMap

	public static String processMessage(SenderApplication application, String message) throws OpenLogException
	{
		if(LogLogger.isDebugEnabled())
		{
			LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_DEBUG, "Received filter message: '", StringUtils.encodeWhiteSpaceAsVisible(message), "'");
		}
		if(null == message)
		{
			return null;
		}   // end if
		if(0 == message.length())
		{
			return null;
		}   // end if
		String[] titleAndBody = extractTitlePart(message);
		String title = titleAndBody[0];
		String body = titleAndBody[1];
		if(null == titleToHandlerMap)
		{
			initializeMap();
		}   // end if
		// An unknown title yields a null response, so nothing is sent back.
		FilterMessages handler = (FilterMessages)titleToHandlerMap.GetElement(title);
		if(null == handler)
		{
			LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_DEBUG, "No handler found for filter message.");
			return null;
		}
		String response = handler.processMessageBody(application, body);
		if(LogLogger.isDebugEnabled())
		{
			LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_DEBUG, "Response filter message: '", StringUtils.encodeWhiteSpaceAsVisible(response), "'");
		}   // end if
		return response;
	}   // processMessage

	private static String[] extractTitlePart(String message)
	{
		// The split result must have at least three elements: element 0 becomes the title and
		// element 2 the body.
		String[] messageParts = StringUtils.splitOnOneDelimiter(message, TITLE_DELIMITER, false);
		String[] titleAndBody = new String[2];
		titleAndBody[0] = messageParts[0];
		titleAndBody[1] = messageParts[2];

		return titleAndBody;
	}   // extractTitlePart

	protected static void appendTitlePart(XPStringBuilder buffer, String title)
	{
		// Writes the title and the newline that extractTitlePart splits on, so messages built by
		// subclasses can be dispatched by processMessage.
		buffer.Append(title + TITLE_DELIMITER);
	}   // appendTitlePart

	/**
	 * The key under which initializeMap registers this handler.
	 */
	protected String m_messageTitle;

	public String getTitle()
	{
		return m_messageTitle;
	}   // getTitle

	protected abstract String processMessageBody(SenderApplication application, String messageBody) throws OpenLogException;
}   // class FilterMessages
