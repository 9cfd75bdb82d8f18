/*
 * Owns the current sender application that component, group, root-group and logger wrappers poll
 * to notice a switch. The service starts on the disabled application, and the init methods and
 * Reconfigure replace it through configure. configure moves recorded metadata callbacks from the
 * old application to the new one. Synchronous receivers and an optional console receiver are kept
 * here and pushed to the logger cache. Loggers created later get them attached in GetLogger.
 * Changes to receiver state happen under synchronized(this).
 */
package com.lansadex.openkernel.log.impl;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openkernel.config.IOKComponent;
import com.lansadex.openkernel.config.IOKSetting;
import com.lansadex.openkernel.log.IOKLogComponent;
import com.lansadex.openkernel.log.IOKLogGroup;
import com.lansadex.openkernel.log.IOKLogService;
import com.lansadex.openkernel.log.IOKLogger;
import com.lansadex.openkernel.log.OKLogBadParameterException;
import com.lansadex.openkernel.log.OKLogException;
import com.lansadex.openkernel.log.OKLogInvalidNameException;
import com.lansadex.openkernel.log.impl.cache.OKLogComponentCache;
import com.lansadex.openkernel.log.impl.cache.OKLogGroupCache;
import com.lansadex.openkernel.log.impl.cache.OKLoggerCache;
import com.lansadex.openkernel.log.metadata.IOKLogMetadata;
import com.lansadex.openkernel.log.metadata.IOKLogMetadataCallback;
import com.lansadex.openkernel.log.synchronous.IOKLogSynchReceiver;
import com.lansadex.openkernel.pmb.IOKPmbService;
import com.lansadex.openlog.impl.SenderApplication;
import com.lansadex.openlog.impl.metadata.OLMetadata;
import com.lansadex.openlog.impl.sender.DebugSynchronousReceiver;
import com.lansadex.openlog.impl.sender.OLSendManager;
import com.lansadex.openlog.impl.transport.MessageTransport;
import com.lansadex.openlog.impl.util.EnvironmentUtil;
import com.lansadex.openlog.impl.util.LogLogger;
import com.lansadex.openlog.impl.util.cache.ObjectBooleanPair;

/**
 * OKLogService: default implementation of the IOKLogService interface.
 *
 */
public class OKLogService implements IOKLogService
{
    /**
     * The name of the XPLogComponent setting that will identify the logging
     * service domain.
     */
    public static String  SETTING_APPLICATION_NAME="logging:server-name";
    /**
     * The name of the XPLogComponent setting that will control local-only restriction.
     */
    public static String  SETTING_RESTRICT_TO_LOCAL="logging:local-only";

    /**
     * Replaced, never mutated, by configure; wrappers detect the change by comparing their cached
     * reference against this field.
     */
    private SenderApplication m_application;

    public SenderApplication getApplication()
    {
        return m_application;
    }
    /**
     * Created lazily by GetRootGroup.
     */
    private OKLogRootGroup m_rootGroup;
    private OKLogComponentCache m_componentCache;
    private OKLogGroupCache m_groupCache;
    private OKLoggerCache m_loggerCache;
    /**
     * Null means console logging is off; otherwise it is also attached to every cached logger.
     */
    private IOKLogSynchReceiver m_consoleReceiver = null;
    /**
     * Callbacks registered with the application are recorded here so configure can move them to a
     * new application.
     */
    private XPArrayList m_metadataCallbackList;
    /**
     * Receivers attached to every logger created after they were added.
     */
    private XPArrayList m_synchronousReceiverList;


    /**
     * Starts on the disabled application, so wrappers obtained before init still work.
     */
    public OKLogService()
    {
        m_application = OLSendManager.getDisabledApplicationInstance();
        m_componentCache = new OKLogComponentCache(50,this);
        m_groupCache = new OKLogGroupCache(50,this);
        m_loggerCache = new OKLoggerCache(200,this);
        m_metadataCallbackList = new XPArrayList(10);
        m_synchronousReceiverList = new XPArrayList(100);

        // This step must follow the cache construction, because EnableConsoleLogging pushes the
        // receiver into m_loggerCache. A positive mode from the environment turns console logging
        // on at that mode.
        int debuggingMode = EnvironmentUtil.getDebuggingMode();
        if(debuggingMode > 0)
			EnableConsoleLogging(true, debuggingMode);

    }

    public void initAsDoNothing()
    {
        // A null name makes configure pick the disabled application, and a null PMB leaves the
        // message transport untouched.
        configure(null, false, null);
    }

    /**
     * Three cases fall back to the disabled service: no settings at all, no application-name
     * setting, or an empty name. Local-only restriction defaults to true when its setting is
     * absent.
     */
    public void init(IOKComponent component, IOKPmbService pmb)
    {
        if(null == component) throw new OKLogBadParameterException("component is null");

        IOKSetting[] aAllSettings = component.querySettings();
    	// A null settings array is treated the same as an empty one.
    	int numSettings = (null == aAllSettings ? 0 : aAllSettings.length);
    	boolean restrictToLocalHost = true;
    	if(0 == numSettings)
    	{
    		LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_NORMAL, "Configuration component contained no logging settings. Creating disabled log service.");
            initAsDoNothing();
    		return;
    	}
    	IOKSetting applicationNameSetting = component.getSetting(SETTING_APPLICATION_NAME);
    	if(null == applicationNameSetting)
    	{
    		LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_NORMAL, "Configuration component contained no logging application name setting. Creating disabled log service.");
    		initAsDoNothing();
    		return;
    	}
    	String applicationName = applicationNameSetting.getStringValue();
    	if(null == applicationName || 0 == applicationName.length())
    	{
    		LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_NORMAL, "Configuration component contained empty logging application name setting. Creating disabled log service.");
    		initAsDoNothing();
    		return;
    	}
    	IOKSetting restrictToLocalSetting = component.getSetting(SETTING_RESTRICT_TO_LOCAL);
    	if(null != restrictToLocalSetting)
    		restrictToLocalHost = restrictToLocalSetting.getBooleanValue();
        // The PMB is forwarded so configure can hand it to the message transport.
        this.configure(applicationName, restrictToLocalHost, pmb);
    }

    public void init(String name, Boolean restrictToLocalHost) throws OKLogInvalidNameException
    {
        // An empty or null name still reaches configure, which selects the disabled application
        // without logging the message that the three-argument form logs.
        configure(name, XPConvert.ToBoolean(restrictToLocalHost),null);
    }

    public void init(String name, Boolean restrictToLocalHost, IOKPmbService pmb) throws OKLogInvalidNameException
    {
        if(null != name && 0 != name.length()) //ensure a valid name before doing any of the configuration work
        {
            configure(name, XPConvert.ToBoolean(restrictToLocalHost), pmb);
        }
        else
        {
            LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_NORMAL, "Initialized with an empty logging application name. Creating disabled log service.");
            initAsDoNothing();
        }
    }

    /**
     * Passes no PMB, so the transport keeps the PMB set by an earlier init. Exceptions that are
     * not log exceptions are wrapped in OKLogException.
     */
    public void Reconfigure(String newName, boolean restrictToLocalHost)
    {
        try{configure(newName,restrictToLocalHost,null);}
        catch(OKLogInvalidNameException e) {throw e;}
        catch(OKLogException f) {throw f;}
        catch(Throwable g) {throw new OKLogException(g);}
    }

    /**
     * Example: the previous application is the disabled one and the name is "svc".
     * defineApplication is called with messaging on, so changedApps becomes true and any recorded
     * callbacks move across. If defineApplication returns the same instance as before, the
     * callbacks stay where they are.
     */
    private void configure(String name, boolean restrictToLocalHost, IOKPmbService pmb) throws OKLogInvalidNameException
    {
        SenderApplication previousApp = m_application;

        if(null != name && 0 != name.length()) //ensure a valid name before doing any of the configuration work
        {
            //define this as a sender application, and start up the sending infrastructure
            boolean enableMessaging = true;

            m_application = OLSendManager.defineApplication(name,enableMessaging,restrictToLocalHost);
        }
        else
        {
            // A message is logged only when leaving an application that had messaging on, so
            // repeated disabling stays quiet.
            if(null != previousApp && previousApp.isMessagingEnabled())
                LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_NORMAL,
                                     "Service " + previousApp.GetName() + " has been reconfigured with an empty name. Switching to disabled log service.");

            m_application = OLSendManager.getDisabledApplicationInstance();
        }

        boolean changedApps = previousApp != m_application;

        // Transfer needs both a real change and at least one recorded callback.
        if(changedApps && m_metadataCallbackList.GetSize() > 0)
            transferMetadataCallbacks(previousApp);

        // A null PMB leaves any previously set transport PMB in place.
        if(null != pmb)
        {
            MessageTransport.SetPMB(pmb);
        }
    }

    public IOKLogComponent GetComponent(String name) throws OKLogInvalidNameException
    {
        // An empty name is rejected too, with the same message as null.
        if(null == name || "".equals(name))
            throw new OKLogInvalidNameException("name is null");

        try{return m_componentCache.defineComponent(name);}
        catch(OKLogInvalidNameException e) {throw e;} // re-throw XP log exceptions
        catch(OKLogException f) {throw f;} // re-throw XP log exceptions
        catch(Throwable g) {throw new OKLogException(g);} //ensure that all OTHER exceptions are XP log exceptions
    }

    public IOKLogGroup GetGroup(String name) throws OKLogInvalidNameException
    {
    	// Unlike GetComponent, a null or empty group name returns the root group instead of
    	// throwing.
    	if(null != name && !"".equals(name))
    	{
    		try{return m_groupCache.defineGroup(name);}
        	catch(OKLogInvalidNameException e) {throw e;} // re-throw XP log exceptions
        	catch(OKLogException f) {throw f;} // re-throw XP log exceptions
        	catch(Throwable g) {throw new OKLogException(g);} //ensure that all OTHER exceptions are XP log exceptions
    	}

    	return GetRootGroup();
    }

    public IOKLogGroup GetRootGroup()
    {
        try{
			if(null == m_rootGroup){ m_rootGroup = new OKLogRootGroup(this); }
            return m_rootGroup;
        } catch(Throwable e) { throw new OKLogException(e); }

    }

    public IOKLogger GetLogger(IOKLogComponent component, Class location)
    {
        if(null == location) throw new OKLogBadParameterException("location is null");

        // The class's fully qualified name becomes the location, so this form and the String form
        // share cache entries.
        return GetLogger(component, location.getName());//promote to the GetLogger(String) method.
    }

    /**
     * The logger cache is keyed by component name and location; the returned pair tells whether
     * this call created the logger.
     */
    public IOKLogger GetLogger(IOKLogComponent component, String location)
    {
        if(null == component) throw new OKLogBadParameterException("component is null");
        if(null == location) throw new OKLogBadParameterException("location is null");

        try
        {
            //Only add the receivers to the newly created loggers.
            ObjectBooleanPair retVal = m_loggerCache.defineLogger(component.GetName(),location);
            IOKLogger logger = (IOKLogger)retVal.getObject();
            boolean createdNew = retVal.getBoolean();
            // Existing loggers already received every receiver through m_loggerCache when it was
            // added, so only new ones need them here.
            if(createdNew)
            {
                // The lock keeps the console receiver and the receiver list from changing while
                // they are attached.
                synchronized(this)
                {
                    if(null != m_consoleReceiver) logger.AddSynchronousReceiver(m_consoleReceiver);
                    addAllSynchronousReceivers(logger);
                }
            }
            return logger;
        }
        catch(OKLogException f) {throw f;} // re-throw XP log exceptions
        catch(Throwable g) {throw new OKLogException(g);} //ensure that all OTHER exceptions are XP log exceptions
    }

    /**
     * Callers must hold the lock on this; the receiver list is enumerated without further locking.
     */
    private void addAllSynchronousReceivers(IOKLogger logger)
    {
        IXPEnumerator enumerator = m_synchronousReceiverList.GetEnumerator();
        while(enumerator.MoveNext())
        {
            IOKLogSynchReceiver synchronousReceiver = (IOKLogSynchReceiver)enumerator.GetCurrent();
            logger.AddSynchronousReceiver(synchronousReceiver);
        }
    }

    public String GetName()
    {
        return m_application.GetName();
    }

    public boolean IsRestrictedToLocalHost()
    {
        return m_application.isRestrictedToLocal();
    }

    public void EnableConsoleLogging(boolean bEnable)
    {
    	final int verbosityAll = 3;
        // Delegates with mode 3.
        EnableConsoleLogging(bEnable,verbosityAll);
    }

    public void AddSynchronousReceiver(IOKLogSynchReceiver receiver)
    {
        // Null is rejected before the try, so it throws, while later failures are printed at debug
        // level and swallowed.
        if(null == receiver) throw new OKLogBadParameterException("receiver is null");
        try
        {
            synchronized(this)
            {
                // Re-adding a receiver is a logged no-op, which keeps it from being attached to
                // loggers twice.
                if(m_synchronousReceiverList.Contains(receiver))
                {
                    LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_DEBUG, " An attempt was made to re-add a synchronous receiver to a log service. Doing nothing.");
                    return;
                }
                m_synchronousReceiverList.Add(receiver);
                // Attaches the receiver to loggers already cached; loggers created later get it in
                // GetLogger.
                m_loggerCache.addSynchronousReceiver(receiver);
            }
        }
        catch(Throwable f)
        {
        	LogLogger.printStackTrace(LogLogger.VERBOSITY_LEVEL_DEBUG, f);
        }
    }

    public void RemoveSynchronousReceiver(IOKLogSynchReceiver receiver)
    {
        if(null == receiver) throw new OKLogBadParameterException("receiver is null");
        try
        {
            synchronized(this)
            {
                //The receiver may not have been in the list, but may have been added to the loggers
                //by other code that does not update the list. Therefore, we remove it from the
                //loggers regardless of whether it was in the list.
                m_synchronousReceiverList.Remove(receiver);
                m_loggerCache.removeSynchronousReceiver(receiver);
            }
        }
        catch(Throwable f){LogLogger.printStackTrace(LogLogger.VERBOSITY_LEVEL_DEBUG, f);}
    }
    public void EnableConsoleLogging(boolean enable, int debuggingMode)
    {
        // Any mode below 1 turns the call into a disable request.
        if(debuggingMode < 1) enable = false;

        try
        {
            synchronized(this)
            {
				// When enabling with a console receiver already present, an existing
				// DebugSynchronousReceiver only has its mode raised: current 1 and request 3 gives
				// 3, current 3 and request 2 stays 3. A receiver of another type is left alone.
				// With no console receiver, a new one is created at the requested mode and
				// attached to all cached loggers.
				if(enable == true){
                //we want to take in the highest debuggingMode request.
                if(m_consoleReceiver != null){
                    DebugSynchronousReceiver dbsr = null;
                    // A failed cast leaves dbsr null, which selects the "other receiver type"
                    // branch below.
                    try{
                        //if the debuggingMode is set, we will be assuming that
                        //the client is using a DebugSynchronousReceiver instance.
                        dbsr = (DebugSynchronousReceiver)m_consoleReceiver;
                    }catch(Throwable t){
                        //disregard silently, as this is likely the case of somebody using
                        //something else as the console receiver.
                    }
                    if(dbsr != null){
                        int currentDebuggingMode = dbsr.getDebuggingMode();
                        if(debuggingMode > currentDebuggingMode){
                            dbsr.setDebuggingMode(debuggingMode);
                        } else {
                            //we're not lowering the existing debuggingMode. If the client
                            //wants a lower mode on an existing DebugSynchronousReceiver,
                            //there is always its method setDebuggingMode.
                        }
                   } else {
                       //we have a console receiver that is not an instance of DebugSynchronousReceiver.
                       //it is ok just to leave it as is.
                   }
                } else {
					DebugSynchronousReceiver dbsr = new DebugSynchronousReceiver(null,debuggingMode);
					dbsr.setFull(true);
					m_consoleReceiver = dbsr;
                    m_loggerCache.addSynchronousReceiver(m_consoleReceiver);
				} //end if/else set the receiver as necessary.
                } else {
					// Disabling when no console receiver exists does nothing.
					if(null == m_consoleReceiver) return;

					// The receiver is detached from cached loggers before the field is cleared, so
					// new loggers stop receiving it as well.
					m_loggerCache.removeSynchronousReceiver(m_consoleReceiver);
                    m_consoleReceiver = null;

                }
            }
        }
        catch(Throwable f)
        {
        	LogLogger.printStackTrace(LogLogger.VERBOSITY_LEVEL_DEBUG, f);
        }
    }

    public void AddMetadataCallback(IOKLogMetadataCallback callback)
    {
        if(null == callback) throw new OKLogBadParameterException("callback is null");
        // Registered with the current application and recorded so a later configure can move it.
        m_application.addMetadataCallback(callback);
        m_metadataCallbackList.Add(callback);
    }

    public void RemoveMetadataCallback(IOKLogMetadataCallback callback)
    {
        if(null == callback) throw new OKLogBadParameterException("callback is null");
        // Also dropped from the record, so a later application switch does not re-register it.
        m_application.removeMetadataCallback(callback);
        m_metadataCallbackList.Remove(callback);
    }

    /**
     * For each recorded callback, removes it from the previous application and adds it to the
     * current one, in list order.
     */
    private void transferMetadataCallbacks(SenderApplication previousApp)
    {
        int numCallbacks = m_metadataCallbackList.GetSize();
        IOKLogMetadataCallback callback = null;
        for(int i = 0; i < numCallbacks; i++)
        {
            callback = (IOKLogMetadataCallback)m_metadataCallbackList.GetElement(i);
            previousApp.removeMetadataCallback(callback);
            m_application.addMetadataCallback(callback);
        }
    }

    public IOKLogMetadata GetMetadataInstance(int initialCapacity)
    {
        // Returns a fresh metadata object that is not registered with the service or the
        // application.
        return new OLMetadata(initialCapacity);
    }

    public int getNumCachedLoggers()
    {
    	// Reports how many loggers the logger cache currently holds.
    	return m_loggerCache.getCacheSize();
    }
}
