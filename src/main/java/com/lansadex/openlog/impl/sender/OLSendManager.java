/*
 * Keeps the sender side's static cache of applications and routes their log and filter messages to
 * SenderMessageManager. defineApplication finds or creates an application by name, then registers
 * or re-registers it for messaging. onComponentCreated announces new components of cached,
 * messaging-enabled applications to receivers. Class initialization starts a low-priority
 * background thread that waits ten seconds, then every five seconds clears stale flags in each
 * cached application whose flags expire.
 */
package com.lansadex.openlog.impl.sender;

import com.lansadex.openfoundation.util.IXPRunnable;
import com.lansadex.openfoundation.util.XPStringUtility;
import com.lansadex.openfoundation.util.XPSystem;
import com.lansadex.openfoundation.util.XPThread;
import com.lansadex.openfoundation.util.XPThreadPriority;
import com.lansadex.openkernel.log.OKLogInvalidNameException;
import com.lansadex.openlog.impl.IAppManagerHandle;
import com.lansadex.openlog.impl.OLComponent;
import com.lansadex.openlog.impl.OLGroup;
import com.lansadex.openlog.impl.OpenLogException;
import com.lansadex.openlog.impl.SenderApplication;
import com.lansadex.openlog.impl.messages.FilterMessageUtilities;
import com.lansadex.openlog.impl.messages.OpenLogMessageImpl;
import com.lansadex.openlog.impl.util.LogLogger;
import com.lansadex.openlog.impl.util.StringUtils;
import com.lansadex.openlog.impl.util.cache.ObjectBooleanPair;
import com.lansadex.openlog.impl.util.cache.SortedApplicationCache;

// This a very small manager class that handles the app cache and helps with defining and getting applications.
public class OLSendManager
{
	/**
	 * Pause between clean-up passes. The thread waits twice this long, 10 seconds, before its
	 * first pass.
	 */
	private static final int EXPIRED_FLAG_CLEANUP_LOOP_SLEEP_MILLIS = 5 * 1000;
	/**
	 * Staleness allowance, in seconds, passed to clearExpiredFlags on each pass.
	 */
	private static final int EXPIRED_FLAG_ALLOWED_STALE_SECONDS = 22;
	
	/**
	 * Shared by all the static methods. Its handle reports every application as running on the
	 * sender, which the SenderMessageManager checks require.
	 */
	private static SortedApplicationCache m_applicationCache = new SortedApplicationCache(50, new SendManagerHandle());
	private static XPThread m_cleanUpThread = new XPThread(new ExpiredFlagsCleanUpThread());
	
	
	/**
	 * Runs once, when the class is first used, so any call into OLSendManager starts the clean-up
	 * thread.
	 */
	static
	{
		// Touch LogLogger before the clean-up thread starts
		LogLogger.isDebugEnabled();
	
		startExpiredFlagsCleanupThread();
	}

	//////////////////////////////////////////////////////////
	/// HANDLING SENDING OF MESSAGES.
	//////////////////////////////////////////////////////////
	
	/**
	 * Serialize the log message and send it for the application.
	 */
	public static void sendLogMessage(SenderApplication application, OpenLogMessageImpl message) throws OpenLogException 
	{
		// Exceptions from the transport propagate to the caller here, unlike in
		// sendFilterMessageToReceivers.
		byte[] messageBytes = message.Serialize();
		
		boolean restrictToLocalMachine = application.isRestrictedToLocal();
		SenderMessageManager.sendLogMessage(application, messageBytes, restrictToLocalMachine);
	}

	/**
	 * @param application
	 * @param messageBytes
	 */
	public static void sendFilterMessageToReceivers(SenderApplication application, byte[] messageBytes)
	{
		boolean restrictToLocalMachine = application.isRestrictedToLocal();
		try
		{
			// Failures are logged at debug verbosity and swallowed, so callers never see a failed
			// filter send.
			SenderMessageManager.sendFilterMessage(application, messageBytes, restrictToLocalMachine);
		}
		catch (OpenLogException e)
		{
			 LogLogger.printStackTrace(LogLogger.VERBOSITY_LEVEL_DEBUG, e);
		}
	}

	
	public static void onComponentCreated(OLComponent component)
	{
		if (null == component)
		{
			return;
		}

		SenderApplication app = component.getOwningApplication();
		if (!app.isRunningOnSender())
		{
			return;
		}
		
		String applicationName = app.GetName();
		// Only the exact instance held in the cache under this name counts. Any other instance
		// with the same name returns early here.
		boolean appIsManaged = (app == m_applicationCache.getApplication(applicationName));
		if (!appIsManaged)
		{
			return;
		}
		
		if (!app.isMessagingEnabled())
		{
			return;
		}
		
		// Create a new GROUP message
		String componentName = component.GetName();
		LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_DEBUG, "Sending DEFINE GROUP message because new component was created: ", componentName);
		// The whole root group is sent, not only the new component, and it is sent before the
		// component's levels are enabled.
		FilterMessageUtilities.sendDefineGroupMessageToReceivers(app.getRootGroup());
		
		// Enable all of its levels
		LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_DEBUG, "Enabling all flags on newly created component: ", componentName);
		component.EnableAllLevels(true);
		
	}
	
	public static void onGroupCreated(OLGroup group)
	{
		// Nothing to do for groups.
	}

	//////////////////////////////////////////////////////////
	/// APPLICATION DEFINITION AND REGISTRATION
	//////////////////////////////////////////////////////////

	public static SenderApplication getDisabledApplicationInstance()
	{
		// The millisecond timestamp separates names, though two calls in the same millisecond get
		// the same name. The application is built directly rather than through the cache, so it is
		// never registered and its components return early in onComponentCreated.
		String applicationName = "Disabled-" + XPSystem.GetCurrentTimeMilliSec();
		SenderApplication application = new SenderApplication(applicationName, new SendManagerHandle());
		application.setMessagingEnabled(false);
		return application;
	}
	
	
	/**
	 * Check to see if the application has already been defined. If so return this existing application.
	 * If not then define it.
	 */
	public static SenderApplication defineApplication(String applicationName, boolean messagingEnabled, boolean restrictedToLocal) throws OKLogInvalidNameException 
	{
		// For example, "a/b/c" becomes "a.b.c" before the cache lookup, so both spellings resolve
		// to the same application.
		boolean containsSlash = (-1 != XPStringUtility.IndexOf(applicationName, '/'));
		if(containsSlash)
		{
			// Replace slashes with dots
			applicationName = StringUtils.replaceChar(applicationName, '/', '.');
		}

		// The pair holds the cached or newly created application and whether this call created it.
		ObjectBooleanPair result = m_applicationCache.defineApplication(applicationName);
		SenderApplication application = (SenderApplication) result.getObject();
		boolean createdNew = result.getBoolean();
		
		boolean previouslyMessagingEnabled = application.isMessagingEnabled();
		boolean previouslyRestrictedToLocal = application.isRestrictedToLocal();
		// The new settings are applied even to an existing application, and before any
		// registration, so registration and re-registration see the new restrict flag.
		application.setMessagingEnabled(messagingEnabled);
		application.setRestrictedToLocal(restrictedToLocal);
		
		// A new application is registered. An existing one that already had messaging on is
		// re-registered, with its old restrict flag passed for comparison. An existing one
		// switched from off to on takes neither branch. Failures are only logged, so the
		// application is returned either way.
		if (messagingEnabled)
		{
			if (createdNew)
			{
				try 
				{
					registerApplication(application);
				}
				catch (Exception e)
				{
					LogLogger.printStackTrace(LogLogger.VERBOSITY_LEVEL_NORMAL, e);
				}
			}
			else if (previouslyMessagingEnabled)
			{
				try 
				{
					SenderMessageManager.reRegisterSenderApplication(application, previouslyRestrictedToLocal);
				}
				catch (Exception e)
				{
					LogLogger.printStackTrace(LogLogger.VERBOSITY_LEVEL_NORMAL, e);
				}
			}
		}
		
		return application;
	}
	
	
	/**
	 * @param applicationName
	 * @throws OpenLogException 
	 */
	public static void registerApplication(String applicationName) throws OpenLogException 
	{
		// An unknown name is ignored without error.
		SenderApplication app = getApplication(applicationName);
		if (null != app)
		{
			registerApplication(app);
		}
		
	}
	
	private static void registerApplication(SenderApplication application) throws OpenLogException
	{
		SenderMessageManager.registerSenderApplication(application);
	}
	
	public static void unregisterApplication(String applicationName) throws OpenLogException 
	{
		// An unknown name is ignored without error.
		SenderApplication app = getApplication(applicationName);
		if (null != app)
		{
			unregisterApplication(app);
		}
	}

	private static void unregisterApplication(SenderApplication application) throws OpenLogException 
	{
		SenderMessageManager.unRegisterSenderApplication(application);
	}

	/**
	 * Remove the application from the cache of applications, and de-register it.
	 * @param application
	 */
	private static void removeApplication(SenderApplication application) 
	{
		// Unregisters only when the entry removed for this name is this very instance. Exceptions
		// are logged at debug level, not thrown.
		if (application == m_applicationCache.removeApplication(application.GetName()))
		{
			try 
			{
				unregisterApplication(application);
			}
			catch (Exception e)
			{
				LogLogger.printStackTrace(LogLogger.VERBOSITY_LEVEL_DEBUG, e);
			}
		}
	}
	
	//////////////////////////////////////////
	// STANDARD APPLICATION CACHE OPERATIONS
	//////////////////////////////////////////

	public static SenderApplication getApplication(String applicationName) 
	{
		return m_applicationCache.getApplication(applicationName);
	}
	
	public static SenderApplication[] getApplications() 
	{
		return m_applicationCache.getApplications();
	}

	//////////////////////////////////////////////////
	// HANDLING CLEAN-UP THREAD FOR EXPIRED FLAG REMOVAL
	//////////////////////////////////////////////////

	private static void startExpiredFlagsCleanupThread()
	{
		// Locking on the thread object and checking IsAlive together keep the thread from being
		// started twice.
		synchronized(m_cleanUpThread)
		{
			if (!m_cleanUpThread.IsAlive())
			{
				m_cleanUpThread.SetBackground(true);
				m_cleanUpThread.SetName("Expired flag clean-up thread");
				m_cleanUpThread.SetPriority(XPThreadPriority.LOWEST);
				m_cleanUpThread.Start();
			}
		}
	}

	private static class ExpiredFlagsCleanUpThread implements IXPRunnable
	{
		public void run() 
		{
			// Initial 10-second wait before the first pass.
			XPThread.Sleep(2*EXPIRED_FLAG_CLEANUP_LOOP_SLEEP_MILLIS);
			// Loops with no exit condition. Each pass takes a fresh snapshot of the cache from
			// getApplications.
			while (true)
			{
				try
				{
					SenderApplication[] allApps = getApplications();
					// A null array is treated as no applications.
					int numApps = (null == allApps) ? 0 : allApps.length;
					for (int i = 0; i < numApps; i++)
					{
						SenderApplication nextApp = allApps[i];
						if (nextApp.doFlagsExpire())
						{
							// The count of cleared flags is used only for debug logging.
							int numFlagsCleared = nextApp.clearExpiredFlags(EXPIRED_FLAG_ALLOWED_STALE_SECONDS);
							if (LogLogger.isDebugEnabled())
							{
								LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_DEBUG, "Cleared " + numFlagsCleared + " flags in " + nextApp.GetName());
							}
						}
					}
					
					XPThread.Sleep(EXPIRED_FLAG_CLEANUP_LOOP_SLEEP_MILLIS);
				}
				catch (Exception e)
				{
					// Keep the clean-up thread running
				}
			}
		}
	}
	

	/**
	 * Handle given to the cache and to disabled applications. Reporting true lets these
	 * applications pass SenderMessageManager's sender-only checks.
	 */
	private static class SendManagerHandle implements IAppManagerHandle
	{

		public boolean isRunningOnSender()
		{
			return true;
		}

	}

}
