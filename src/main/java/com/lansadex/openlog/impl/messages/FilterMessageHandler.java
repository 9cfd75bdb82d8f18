package com.lansadex.openlog.impl.messages;

import com.lansadex.openlog.impl.OpenLogException;
import com.lansadex.openlog.impl.SenderApplication;
import com.lansadex.openlog.impl.receiver.OLReceiveManager;
import com.lansadex.openlog.impl.sender.OLSendManager;
import com.lansadex.openlog.impl.util.LogLogger;
import com.lansadex.openlog.impl.util.StringUtils;

/**
 * Message handler for filter messages of one application.
 * It processes each incoming filter message and passes any
 * responses on, either to the sender (when running on a receiver)
 * or to the receivers.
 */

public class FilterMessageHandler implements IMessageHandler
{
	public static final String FILTER_MESSAGE_CATEGORY = "FilterMsg";

	private static String[] ms_localIPAddresses = null;
	private static int ms_numLocalAddresses = 0;
	private SenderApplication m_app;
	private boolean m_runningOnReceiver;

	private static boolean isAddressLocal(String ipAddress)
	{
		if(null == ipAddress)
		{
			return true;
		}
		if(ipAddress.length() < 7)
		{
			return true;
		}

		// If the inet address starts with a slash, remove it.
		if(ipAddress.startsWith("/"))
		{
			ipAddress = ipAddress.substring(1);
		}

		// It's a loopback address?
		if(ipAddress.startsWith("127."))
		{   // 127.0.0.1
			return true;
		}

		// 0.0.0.0
		if("0.0.0.0".equals(ipAddress))
		{
			return true;
		}

		// No local addresses known?
		if(0 == ms_numLocalAddresses)
		{
			return true;
		}

		// It's one of our addresses?
		for(int i = 0; i < ms_numLocalAddresses; i++)
		{
			String localAddress = ms_localIPAddresses[i];

			if(localAddress.equals(ipAddress))
			{
				return true;
			}   // end if
		}   // end for

		// Mal-formed?
		if(!StringUtils.isDottedQuad(ipAddress))
		{
			return true;
		}   // end if

		return false;
	}   // isAddressLocal

	public FilterMessageHandler(SenderApplication app)
	{
		m_app = app;
		// The sender-or-receiver role is read once at construction; responses are routed by that
		// cached value.
		m_runningOnReceiver = m_app.isRunningOnReceiver();
	}   // constructor

	public void OnMessageReceived(byte[] arrbMessage, String sourceAddress)
	{
		if(!m_app.isMessagingEnabled())
		{
			// Messaging is not enabled for this app.
			LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_DEBUG, "Messaging is not enabled on applicaion ", m_app.GetApplicationName(), ". Ignoring message");
			return;
		}   // end if
		byte[][] arrResponses;
		try
		{
			// A message that fails to process is logged and dropped; no response is sent for it.
			arrResponses = FilterMessageUtilities.processMessage(m_app, arrbMessage);
		}   // end try
		catch(OpenLogException e)
		{
			LogLogger.printStackTrace(LogLogger.VERBOSITY_LEVEL_NORMAL, e);
			return;
		}   // end catch
		int numberOfResponses = null == arrResponses ? 0 : arrResponses.length;
		for(int i = 0; i < numberOfResponses; i++)
		{
			byte[] arrResponse = arrResponses[i];
			// A null entry means that message needs no reply.
			if(null == arrResponse)
			{
				// No response
			}   // end if
			else if(m_runningOnReceiver)
			{
				// Pass message on to sender
				OLReceiveManager.sendFilterMessageToSender(m_app, arrResponse);
			}   // end else if
			else
			{
				// Send response as broadcast
				OLSendManager.sendFilterMessageToReceivers(m_app, arrResponse);
			}   // end else

		}   // end for
	}   // OnMessageReceived
}
