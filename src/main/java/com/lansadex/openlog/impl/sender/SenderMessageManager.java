package com.lansadex.openlog.impl.sender;

import com.lansadex.openlog.impl.OpenLogException;
import com.lansadex.openlog.impl.SenderApplication;
import com.lansadex.openlog.impl.messages.DiscoveryMessages;
import com.lansadex.openlog.impl.messages.FilterMessageHandler;
import com.lansadex.openlog.impl.transport.MessageTransport;
import com.lansadex.openlog.impl.util.LogLogger;

/**
 * Every public method first throws OpenLogException for an application not running on the sender,
 * before any transport or discovery call is made.
 */
public class SenderMessageManager 
{
	// NOTE: This class can only be used on the sender side.



	public static void registerSenderApplication(SenderApplication application) throws OpenLogException 
	{
		// Make sure that this is only called from the sender.
		boolean isRunningOnReceiver = (!application.isRunningOnSender());
		if (isRunningOnReceiver)
		{
			throw new OpenLogException("This method may only be called with an applicaiton that is running on a sender.");
		}

		// Register a handler for filter messages with the message transport.
		FilterMessageHandler handler = new FilterMessageHandler(application);
		// The handler is bound to this application instance, and the transport registers it under
		// this application.
		MessageTransport.registerForFilterMessages(application, handler);
		
		// Register as a sender for discovery.
		DiscoveryMessages.registerAsSender();
		
		// The suffix stays empty when the application may send to the network.
		String localMachineOnlyMode = "";
		if (application.isRestrictedToLocal())
		{
			localMachineOnlyMode = " (local machine only)";
		}

		LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_NORMAL, "Registered application name: ", application.GetApplicationName(), localMachineOnlyMode);
	}
	
	public static void unRegisterSenderApplication(SenderApplication application) throws OpenLogException 
	{
		// Make sure that this is only called from the sender.
		boolean isRunningOnReceiver = (!application.isRunningOnSender());
		if (isRunningOnReceiver)
		{
			throw new OpenLogException("This method may only be called with an applicaiton that is running on a sender.");
		}

		// Remove the sender application as a message handler from the transport.
		MessageTransport.unregisterForMessages(application);
		LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_NORMAL, "Un-Registered application name: ", application.GetApplicationName());
	}

	// Called to re-register a sender application
	public static void reRegisterSenderApplication(SenderApplication application, boolean previouslyRestrictedToLocalHost) throws OpenLogException 
	{
		// Make sure that this is only called from the sender.
		boolean isRunningOnReceiver = (!application.isRunningOnSender());
		if (isRunningOnReceiver)
		{
			throw new OpenLogException("This method may only be called with an applicaiton that is running on a sender.");
		}
		
		if (previouslyRestrictedToLocalHost != application.isRestrictedToLocal())
		{
			String localMachineOnlyMode = " (send to network)";
			if (application.isRestrictedToLocal())
			{
				localMachineOnlyMode = " (local machine only)";
			}

			LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_NORMAL, "Re-Registered application name: ", application.GetApplicationName(), localMachineOnlyMode);
		}
	}
	
	/**
	 * Send the message to all registered receivers using the message transport.
	 * @param messageBytes
	 * @throws OpenLogException 
	 */
	public static void sendFilterMessage(SenderApplication application, byte[] messageBytes, boolean restrictToLocalMachine) throws OpenLogException
	{
		// Make sure that this is only called from the sender.
		boolean isRunningOnReceiver = (!application.isRunningOnSender());
		if (isRunningOnReceiver)
		{
			throw new OpenLogException("This method may only be called with an applicaiton that is running on a sender.");
		}
		
		// The local restriction comes from the caller rather than from the application;
		// OLSendManager passes application.isRestrictedToLocal().
		MessageTransport.sendFilterMessage(application, messageBytes,
				restrictToLocalMachine);
		
	}

	public static void sendLogMessage(SenderApplication application, byte[] messageBytes, boolean restrictToLocalMachine) throws OpenLogException
	{
		// Make sure that this is only called from the sender.
		boolean isRunningOnReceiver = (!application.isRunningOnSender());
		if (isRunningOnReceiver)
		{
			throw new OpenLogException("This method may only be called with an applicaiton that is running on a sender.");
		}
		
		MessageTransport.sendLogMessage(application, messageBytes, restrictToLocalMachine);
	}

}
