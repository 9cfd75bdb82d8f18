/*
 * Implements discovery of sending applications over two broadcast names. A receiving process calls
 * broadcastDiscoveryMessage, which registers its handler on the receiver name and sends a GET
 * SENDERS request on the sender name. A process that called registerAsSender answers by announcing
 * each of its messaging-enabled applications, taken from OLSendManager, on the receiver name.
 * Receiving processes store each announced name with its arrival time, and getDiscoveredNames
 * returns those not older than a given age.
 */
package com.lansadex.openlog.impl.messages;

import com.lansadex.openfoundation.util.IXPDictionaryEntry;
import com.lansadex.openfoundation.util.IXPDictionaryEnumerator;
import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPEncoding;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.util.XPStringUtility;
import com.lansadex.openfoundation.util.XPSystem;
import com.lansadex.openfoundation.util.XPThread;
import com.lansadex.openlog.impl.SenderApplication;
import com.lansadex.openlog.impl.sender.OLSendManager;
import com.lansadex.openlog.impl.transport.MessageTransport;
import com.lansadex.openlog.impl.util.LogLogger;
import com.lansadex.openlog.impl.util.StringUtils;

public abstract class DiscoveryMessages
{
	// Name to which receivers broadcast their discovery messages, listened on by sender
	private static final String DISCOVERY_APP_NAME_TO_SENDER = "OpenLog.Name.Discovery.2s";

	private static final String DISCOVERY_APP_NAME_TO_RECEIVER = "OpenLog.Name.Discovery.2r";

	private static final String DISCOVERY_MESSAGE_CATEGORY = "DiscoveryMsg";

	private static boolean registeredAsSender = false;
	private static boolean registeredAsReceiver = false;

	/**
	 * Shared between the handler, which adds names as announcements arrive, and
	 * getDiscoveredNames, which reads them; the cache locks itself around both operations.
	 */
	private static DiscoveredNameCache ms_discoveredNameCache = new DiscoveredNameCache();

	private static String MESSAGE_GET_SENDERS = "GET SENDERS";
	private static String MESSAGE_ANNOUNCE_APPLICATION = "ANNOUNCE APPLICATION";

	private static final String TITLE_DELIMITER = "\n";
	private static final String DELIMITER_CR = "\r";


	public static void broadcastDiscoveryMessage()
	{
		// Registering first lets the handler see the ANNOUNCE APPLICATION replies to this request;
		// the registration, with its 100 ms wait, happens only on the first successful call.
		registerAsReceiver();
		boolean restrictToLocalHost = false;   // Send globally
		byte[] arrbMessage = XPEncoding.GetBytes(MESSAGE_GET_SENDERS, "UTF-8");
		MessageTransport.sendOnPMB(DISCOVERY_APP_NAME_TO_SENDER, restrictToLocalHost, DISCOVERY_MESSAGE_CATEGORY, arrbMessage);
	}

	public static String[] getDiscoveredNames(long allowedStaleMillis)
	{
		XPArrayList list = ms_discoveredNameCache.getEntries(allowedStaleMillis);
		// An empty cache gives a zero-length array, not null.
		int numNames = null == list ? 0 : list.GetSize();
		String[] aNames = new String[numNames];
		if(numNames > 0)
		{
			list.ToArray(aNames);
		}   // end if
		return aNames;
	}

	public static void registerAsSender()
	{
		if(registeredAsSender)
		{
			// Already done
			return;
		}

		// The sender name gets the handler so GET SENDERS requests arrive; the receiver name is
		// registered without a handler. The flag is set only after both calls succeed, so a
		// failure is logged and the next call tries again.
		try
		{
			MessageTransport.registerWithPMB(DISCOVERY_APP_NAME_TO_SENDER, new DiscoveryMessageHandler(), DISCOVERY_MESSAGE_CATEGORY);
			MessageTransport.registerWithPMB(DISCOVERY_APP_NAME_TO_RECEIVER, null, null);
		}   // end try
		catch(Throwable e)
		{
			LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_NORMAL, "Error while registering Discovery Message Handler", e);
			return;
		}   // end catch

		registeredAsSender = true;
	}   // registerAsSender

	private static void registerAsReceiver()
	{
		if(registeredAsReceiver)
		{
			// Already done
			return;
		}

		try
		{
			MessageTransport.registerWithPMB(DISCOVERY_APP_NAME_TO_RECEIVER, new DiscoveryMessageHandler(), DISCOVERY_MESSAGE_CATEGORY);
		}   // end try
		catch(Throwable e)
		{
			LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_NORMAL, "Error while registering Discovery Message Handler", e);
			return;
		}   // end catch

		// Set before the sleep, so the wait is paid only on the first successful registration.
		registeredAsReceiver = true;

		// Let the link initialize
		XPThread.Sleep(100);
	}   // registerAsReceiver

	private static void sendAnnounceApplicationMessage(SenderApplication application)
	{
		if(null == application)
		{
			return;
		}

		if(!application.isRunningOnSender())
		{
			return;
		}

		if(!application.isMessagingEnabled())
		{
			return;
		}

		// Builds the announcement text, a newline, the application name and a carriage return; the
		// handler's ANNOUNCE branch parses exactly this layout.
		XPStringBuilder buffer = new XPStringBuilder(500);
		buffer.Append(MESSAGE_ANNOUNCE_APPLICATION);
		buffer.Append(TITLE_DELIMITER);

		buffer.Append(application.GetApplicationName());
		buffer.Append(DELIMITER_CR);

		String message = buffer.ToString();
		byte[] arrbMessage = XPEncoding.GetBytes(message, "UTF-8");
		// Each application's own local-only setting decides how far its announcement goes, whereas
		// the GET SENDERS request is always sent globally.
		boolean restrictToLocalHost = application.isRestrictedToLocal();

		MessageTransport.sendOnPMB(DISCOVERY_APP_NAME_TO_RECEIVER, restrictToLocalHost, DISCOVERY_MESSAGE_CATEGORY, arrbMessage);
	}   // sendAnnounceApplicationMessage

	private static class DiscoveredNameCache
	{
		private XPHashtable m_map;

		public DiscoveredNameCache()
		{
			m_map = new XPHashtable(100);
		}   // constructor

		public void add(String applicationName)
		{
			long currentTime = XPSystem.GetCurrentTimeMilliSec();
			synchronized(this)
			{
				// Re-announcing a name overwrites its time, so an entry's age counts from its
				// latest announcement.
				m_map.PutElement(applicationName, new Long(currentTime));
			}   // end synchronized
		}   // add

		public XPArrayList getEntries(long allowedStaleMillis)
		{
			long currentTime = XPSystem.GetCurrentTimeMilliSec();

			XPArrayList list;
			// Example: at time 10000 with allowedStaleMillis 3000 the cutoff is 7000; an entry
			// stamped 6999 is skipped and one stamped 7000 is kept. Skipped entries are not
			// removed from the map.
			long cutoff = currentTime - allowedStaleMillis;
			synchronized(this)
			{
				// We have the exclusive lock. Make a list of all our entries.
				int totalNumEntries = m_map.GetSize();
				list = new XPArrayList(totalNumEntries);

				IXPDictionaryEnumerator enumerator = m_map.GetEnumerator();
				while(enumerator.MoveNext())
				{
					IXPDictionaryEntry entry = enumerator.GetCurrentDictionaryEntry();
					String applicationName = (String)entry.GetKey();
					Object timeObject = entry.GetValue();
					long time = XPConvert.ToLong(timeObject);

					if(allowedStaleMillis < 0)
					{
						// Negative means entries never go stale
					}   // end if
					else if(time < cutoff)
					{
						// Stale entry
						continue;
					}   // end if

					list.Add(applicationName);
				}   // end while
			}   // end synchronized block

			return list;
		}   // getEntries
	}   // class DiscoveredNameCache


	private static class DiscoveryMessageHandler implements IMessageHandler
	{
		public void OnMessageReceived(byte[] arrbMessage, String sourceAddress)
		{
			String message = XPEncoding.GetString(arrbMessage, "UTF-8");
			if(null == message)
			{
				return;
			}   // end if

			int messageLength = message.length();
			if(0 == messageLength)
			{
				return;
			}   // end if

			// One handler class serves both names, so the registration flags decide which kind of
			// message this process answers.
			if(message.startsWith(MESSAGE_GET_SENDERS))
			{
				if(!registeredAsSender)
				{
					return;
				}

				SenderApplication[] applications = OLSendManager.getApplications();
				int numApplications = null == applications ? 0 : applications.length;
				for(int i = 0; i < numApplications; i++)
				{
					sendAnnounceApplicationMessage(applications[i]);
				}   // end for
			}   // end if
			else if(message.startsWith(MESSAGE_ANNOUNCE_APPLICATION))
			{
				if(!registeredAsReceiver)
				{
					return;
				}

				// The announcement title is 20 characters plus the 1-character newline, so the
				// name starts at index 21 and the message must be at least 22 characters long.
				int prefixLength = MESSAGE_ANNOUNCE_APPLICATION.length() + TITLE_DELIMITER.length();
				if(message.length() < prefixLength + 1)
				{
					return;
				}   // end if

				String startsWithApplicationName = XPStringUtility.Substring(message, prefixLength);
				// The first split part is taken as the application name and stamped with the
				// current time.
				String[] parts = StringUtils.splitOnOneDelimiter(startsWithApplicationName, DELIMITER_CR, false);
				String applicationName = parts[0];
				ms_discoveredNameCache.add(applicationName);
			}   // end else
		}   // OnMessageReceived
	}   // class DiscoveryMessageHandler
}
