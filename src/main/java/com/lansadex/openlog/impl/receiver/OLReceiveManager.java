/*
 * Keeps the receiver's cache of the sender applications it listens to and ties each of them to the
 * message bus through ReceiverMessageManager. A background thread resends all enabled flags every
 * ten seconds to each cached application whose messaging is on. Static state holds the cache, the
 * refresh thread and a global enable switch that is guarded by the class lock. The class
 * initializer starts the thread once, when the class loads. Loading and saving the settings file
 * go to ReceiverConfigFile, with optional watching of the file.
 */
package com.lansadex.openlog.impl.receiver;

import com.lansadex.openfoundation.util.IXPRunnable;
import com.lansadex.openfoundation.util.XPSystem;
import com.lansadex.openfoundation.util.XPThread;
import com.lansadex.openfoundation.util.XPThreadPriority;
import com.lansadex.openkernel.log.OKLogInvalidNameException;
import com.lansadex.openlog.impl.IAppManagerHandle;
import com.lansadex.openlog.impl.OpenLogException;
import com.lansadex.openlog.impl.SenderApplication;
import com.lansadex.openlog.impl.messages.FilterMessageUtilities;
import com.lansadex.openlog.impl.util.LogLogger;
import com.lansadex.openlog.impl.util.cache.ObjectBooleanPair;
import com.lansadex.openlog.impl.util.cache.SortedApplicationCache;
import com.lansadex.openlog.receiver.OpenLogReceiverInterface;

// The receiving side's twin of OLSendManager: it handles the cache of the applications (servers)
// that this receiver listens to, and keeps the flags it enabled alive on their senders.
public class OLReceiveManager
{
	// The sender clears flags older than 22 seconds, so they are sent again well before that.
	private static final int FLAG_REFRESH_LOOP_SLEEP_MILLIS = 10 * 1000;

	private static SortedApplicationCache ms_applicationCache = new SortedApplicationCache(50, new ReceiveManagerHandle());
	private static XPThread ms_flagRefreshThread = new XPThread(new FlagRefreshThread());
	/**
	 * Starts as true. Only globalOverrideEnable changes it, and both accessors take the class
	 * lock, so other threads see the latest value.
	 */
	private static boolean ms_globallyEnabled = true;

	/**
	 * This block comes after the field initializers, so ms_flagRefreshThread already exists when
	 * it is locked and started. Moving the block above them would synchronize on null.
	 */
	static
	{
		startFlagRefreshThread();
	}

	//////////////////////////////////////////////////////////
	/// HANDLING SENDING AND RECEIVING OF MESSAGES.
	//////////////////////////////////////////////////////////

	public static void setReceiverInterface(OpenLogReceiverInterface receiver) throws OpenLogException
	{
		ReceiverMessageManager.setReceiverInterface(receiver);
	}

	public static void sendFilterMessageToSender(SenderApplication application, byte[] messageBytes)
	{
		// The local-only flag is read from the application at send time, so a later
		// setRestrictedToLocal applies to the next filter message.
		boolean restrictToLocalMachine = application.isRestrictedToLocal();
		try
		{
			ReceiverMessageManager.sendFilterMessage(application, messageBytes, restrictToLocalMachine);
		}
		catch (OpenLogException e)
		{
			// Send failures are logged at debug verbosity and swallowed, so no caller, the refresh
			// thread included, ever sees them.
			LogLogger.printStackTrace(LogLogger.VERBOSITY_LEVEL_DEBUG, e);
		}
	}

	public static synchronized void globalOverrideEnable(boolean enable)
	{
		ms_globallyEnabled = enable;
	}

	public static synchronized boolean isGloballyEnabled()
	{
		return ms_globallyEnabled;
	}

	//////////////////////////////////////////////////////////
	/// SETTINGS FILE
	//////////////////////////////////////////////////////////

	public static void saveToConfigFile(String fileName)
	{
		ReceiverConfigFile.saveToConfigFile(fileName);
	}

	public static boolean loadFromConfigFile(String fileName, boolean autoReload)
	{
		boolean loaded = ReceiverConfigFile.loadFromConfigFile(fileName);
		if (autoReload)
		{
			// Monitoring is requested whatever the load returned.
			ReceiverConfigFile.startFileMonitoringThread(fileName);
		}
		return loaded;
	}

	//////////////////////////////////////////////////////////
	/// APPLICATION DEFINITION AND REGISTRATION
	//////////////////////////////////////////////////////////

	public static SenderApplication getDisabledApplicationInstance()
	{
		// The instance is built directly, not through the cache, and it is never registered on the
		// bus. Its name carries the current time in milliseconds.
		String applicationName = "Disabled-" + XPSystem.GetCurrentTimeMilliSec();
		SenderApplication application = new SenderApplication(applicationName, new ReceiveManagerHandle());
		application.setMessagingEnabled(false);
		return application;
	}

	/**
	 * Check to see if the application has already been defined. If so return this existing application.
	 * If not then define it. Enabling or disabling messaging registers it with the bus or has it leave.
	 */
	public static SenderApplication defineApplication(String applicationName, boolean messagingEnabled, boolean restrictedToLocal) throws OKLogInvalidNameException
	{
		ObjectBooleanPair result = ms_applicationCache.defineApplication(applicationName);
		SenderApplication application = (SenderApplication) result.getObject();
		// True when the cache made a new application. An existing application keeps its identity,
		// but this call still overwrites both of its flags.
		boolean createdNew = result.getBoolean();

		application.setMessagingEnabled(messagingEnabled);
		application.setRestrictedToLocal(restrictedToLocal);

		// Only a newly created application is registered here. A registration failure is logged,
		// and the application is still returned.
		if (messagingEnabled && createdNew)
		{
			try
			{
				ReceiverMessageManager.registerSenderApplication(application);
			}
			catch (Exception e)
			{
				LogLogger.printStackTrace(LogLogger.VERBOSITY_LEVEL_NORMAL, e);
			}
		}
		return application;
	}

	public static void registerApplication(String applicationName) throws OpenLogException
	{
		// A name that is not in the cache does nothing, here and in unregisterApplication.
		SenderApplication app = getApplication(applicationName);
		if (null != app)
		{
			ReceiverMessageManager.registerSenderApplication(app);
		}
	}

	public static void unregisterApplication(String applicationName) throws OpenLogException
	{
		SenderApplication app = getApplication(applicationName);
		if (null != app)
		{
			ReceiverMessageManager.unRegisterSenderApplication(app);
		}
	}

	/**
	 * Remove the application from the cache of applications, and de-register it.
	 */
	public static void removeApplication(String applicationName)
	{
		// The application leaves the cache first, so it stays out of the cache even if
		// unregistration fails, which is only logged.
		SenderApplication application = ms_applicationCache.removeApplication(applicationName);
		if (null != application)
		{
			try
			{
				ReceiverMessageManager.unRegisterSenderApplication(application);
			}
			catch (Exception e)
			{
				LogLogger.printStackTrace(LogLogger.VERBOSITY_LEVEL_DEBUG, e);
			}
		}
	}

	public static void removeAllApplications()
	{
		// Each application in the array from the cache goes through removeApplication by name, so
		// each one is unregistered the same way.
		SenderApplication[] allApps = getApplications();
		for (int i = 0; i < allApps.length; i++)
		{
			removeApplication(allApps[i].GetName());
		}
	}

	//////////////////////////////////////////
	// STANDARD APPLICATION CACHE OPERATIONS
	//////////////////////////////////////////

	public static SenderApplication getApplication(String applicationName)
	{
		return ms_applicationCache.getApplication(applicationName);
	}

	public static SenderApplication[] getApplications()
	{
		return ms_applicationCache.getApplications();
	}

	//////////////////////////////////////////////////
	// HANDLING THE THREAD THAT REFRESHES THE FLAGS ON THE SENDERS
	//////////////////////////////////////////////////

	private static void startFlagRefreshThread()
	{
		synchronized(ms_flagRefreshThread)
		{
			// Checking IsAlive under the thread object's lock keeps Start from being called twice
			// on the same thread.
			if (!ms_flagRefreshThread.IsAlive())
			{
				ms_flagRefreshThread.SetBackground(true);
				ms_flagRefreshThread.SetName("Flag refresh thread");
				ms_flagRefreshThread.SetPriority(XPThreadPriority.BELOW_NORMAL);
				ms_flagRefreshThread.Start();
			}
		}
	}

	private static class FlagRefreshThread implements IXPRunnable
	{
		public void run()
		{
			while (true)
			{
				// The thread sleeps before each pass, so the first refresh comes ten seconds after
				// the thread starts.
				XPThread.Sleep(FLAG_REFRESH_LOOP_SLEEP_MILLIS);
				try
				{
					SenderApplication[] allApps = getApplications();
					// A null array counts as empty.
					int numApps = (null == allApps) ? 0 : allApps.length;
					for (int i = 0; i < numApps; i++)
					{
						SenderApplication nextApp = allApps[i];
						// Applications with messaging off get no refresh.
						if (nextApp.isMessagingEnabled())
						{
							FilterMessageUtilities.sendAllFlagsMessageToSender(nextApp);
						}
					}
				}
				catch (Exception e)
				{
					// Keep the refresh thread running
					LogLogger.printStackTrace(LogLogger.VERBOSITY_LEVEL_DEBUG, e);
				}
			}
		}
	}

	/**
	 * The handle given to the cache and to disabled instances, answering false to
	 * isRunningOnSender.
	 */
	private static class ReceiveManagerHandle implements IAppManagerHandle
	{
		public boolean isRunningOnSender()
		{
			return false;
		}
	}
}
