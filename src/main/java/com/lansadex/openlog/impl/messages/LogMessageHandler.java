/*
 * Receives raw log message bytes, turns them into an OpenLogMessageImpl and forwards only those
 * that pass filtering to the OpenLogReceiverInterface given at construction. Filtering looks up
 * the sending application through OLReceiveManager by the message's server field. It then asks
 * that application's server component whether the message's level is enabled. Null, unextractable
 * and filtered-out messages are dropped, and no reply or exception reaches the caller.
 */
package com.lansadex.openlog.impl.messages;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openlog.impl.OpenLogException;
import com.lansadex.openlog.impl.SenderApplication;
import com.lansadex.openlog.impl.receiver.OLReceiveManager;
import com.lansadex.openlog.impl.util.LogLogger;
import com.lansadex.openlog.receiver.OpenLogReceiverInterface;
import com.lansadex.openlog.receiver.OpenLogServerComponent;

/**
 * Handler for incoming log messages.
 */
public class LogMessageHandler implements IMessageHandler
{
	private OpenLogReceiverInterface m_logMessageReceiver = null;
	
	/**
	 * Standard constructor
	 * 
	 * @param logMsgHandler
	 *            Sink for incoming messages
	 */
	public LogMessageHandler(OpenLogReceiverInterface logMsgHandler)
	{
		m_logMessageReceiver = logMsgHandler;
	}

	/**
	 * Kept private so that the only way to build a handler is to pass a receiver.
	 */
	private LogMessageHandler()
	{
		// hidden default ctor
	}

	
	public void OnMessageReceived(byte[] arrbMessage, String sourceAddress)
	{
		if (null==arrbMessage)
		{
			// The exception is created only to pass a stack trace to the debug log; it is never
			// thrown.
			OpenLogException e = new OpenLogException("");
        	LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_DEBUG, "Received null log message", e);
			return;
		}

        OpenLogMessageImpl logMsg = OpenLogMessageImpl.Extract(arrbMessage);
		// empty, incomplete or unknown-version messages cannot be extracted
		if (null == logMsg)
			return;
		if (IsEnabled(logMsg))
			m_logMessageReceiver.OnMessageReceived(logMsg);
	}

	private boolean IsEnabled(OpenLogMessageImpl message)
	{
        // Starts as false, so a message from an unknown or disabled application is rejected.
        boolean bEnabled = false;
		
		String strApplication = message.GetServer();

        SenderApplication app = OLReceiveManager.getApplication(strApplication);

		String strComponent = message.GetComponent();

		String strLevel = message.GetLevel();

		if (LogLogger.isDebugEnabled())
		{
			LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_DEBUG, "Received log message for " + strApplication + " / " + strComponent + " / " + strLevel );
            LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_DEBUG, "Received message: ", message.GetMessage());
		}
		
		if (app != null)
		{
			if (!app.isMessagingEnabled())
			{
				bEnabled = false;
            	if (LogLogger.isDebugEnabled())
            		LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_DEBUG, strLevel, "Rejecting incoming log message because the corresponding app is currently not enabled.");
			}
			else
			{
		        OpenLogServerComponent component = app.GetServerComponent(strComponent);
		        // The component is looked up by the full component name carried in the message,
		        // and the level string is checked exactly as it was received.
		        bEnabled = component.IsEnabled(strLevel);
		        if (LogLogger.isDebugEnabled())
		        	LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_DEBUG, strLevel, " enabled= ", XPConvert.ToString(bEnabled));
			}
		}
		else
		{
			LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_DEBUG, "Application ",strApplication, " not found." );	
		}
		
		return bEnabled;
	}


	public String toString()
	{
		return "LogMessageHandler for " + m_logMessageReceiver;
	}

	public static final String LOG_MESSAGE_CATEGORY = "LogMsg";

}
