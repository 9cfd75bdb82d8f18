/*
 * Wraps an openlog component taken from the service's current sender application and forwards the
 * component's name, level queries and level switches to it. Every call goes through
 * getUnderlyingComponent. That method compares the service's application with the one cached here
 * by reference. When they differ, it defines a component of the same name in the new application
 * and uses that instead. The level-object methods catch every Throwable, print it, and return a
 * fallback. The String-level and per-level Enable methods let exceptions through to the caller.
 */
package com.lansadex.openkernel.log.impl;

import com.lansadex.openkernel.log.IOKLogLevel;
import com.lansadex.openlog.OpenLogComponent;
import com.lansadex.openlog.impl.OLComponent;
import com.lansadex.openlog.impl.OLObject;
import com.lansadex.openlog.impl.SenderApplication;
import com.lansadex.openlog.impl.util.LogLogger;

/**
 * OKLogComponent: default implementation of the IOKLogComponent interface.
 */
public class OKLogComponent extends OLObject implements OpenLogComponent
{
    /**
     * Component defined in m_applicationCached; its name is the key used to define the replacement
     * when the application changes.
     */
    private OLComponent m_componentCached;
    /**
     * Application that m_componentCached came from, compared by reference only, never by name.
     */
    private SenderApplication m_applicationCached;
    /**
     * Service whose getApplication result is polled on every access to detect a switch of
     * application.
     */
    private OKLogService m_service;

    /**
     * Example: a component "db" is built while the service runs its disabled application; after
     * the service is configured with a named application, the next call defines "db" in that
     * application and caches both the new application and the new component.
     */
    public OLComponent getUnderlyingComponent()
    {
        SenderApplication currentApp = m_service.getApplication();

        boolean reInitOccurred = m_applicationCached != currentApp;

        // The name must be read from the old component before initialize overwrites
        // m_componentCached.
        if(reInitOccurred) initialize(currentApp, m_componentCached.GetName());

        return m_componentCached;
    }

    /**
     * The application field is assigned first because defineComponent is called through it.
     */
    private void initialize(SenderApplication application, String name)
    {
        m_applicationCached = application;
        m_componentCached = m_applicationCached.defineComponent(name);
    }

    /**
     * Binds the wrapper to whatever application the service holds at construction time; later
     * switches are picked up lazily.
     */
    public OKLogComponent(OKLogService service, String name)
    {
        m_service = service;
        initialize(service.getApplication(), name);
    }

    public String GetName()
    {
    	// A failure yields the fixed text "EXCEPTION OCURRED" rather than an exception, so callers
    	// cannot tell it apart from a real name without checking for that text.
    	try{return getUnderlyingComponent().GetName();}
        catch(Throwable f) {LogLogger.printStackTrace(LogLogger.VERBOSITY_LEVEL_NORMAL, f); return "EXCEPTION OCURRED";}

    }

    public boolean IsDebugEnabled()
    {

        // Any failure, including a failed re-definition, reads as "level disabled", so logging is
        // suppressed rather than failing.
        try{return getUnderlyingComponent().IsDebugEnabled();}
        catch(Throwable f) {LogLogger.printStackTrace(LogLogger.VERBOSITY_LEVEL_NORMAL, f); return false;}
    }

    public boolean IsInfoEnabled()
    {

        try{return getUnderlyingComponent().IsInfoEnabled();}
        catch(Throwable f) {LogLogger.printStackTrace(LogLogger.VERBOSITY_LEVEL_NORMAL, f); return false;}
    }

    public boolean IsWarnEnabled()
    {

        try{return getUnderlyingComponent().IsWarnEnabled();}
        catch(Throwable f) {LogLogger.printStackTrace(LogLogger.VERBOSITY_LEVEL_NORMAL, f); return false;}
    }

    public boolean IsErrorEnabled()
    {

        try{return getUnderlyingComponent().IsErrorEnabled();}
        catch(Throwable f) {LogLogger.printStackTrace(LogLogger.VERBOSITY_LEVEL_NORMAL, f); return false;}
    }

    public boolean IsFatalEnabled()
    {

        try{return getUnderlyingComponent().IsFatalEnabled();}
        catch(Throwable f) {LogLogger.printStackTrace(LogLogger.VERBOSITY_LEVEL_NORMAL, f); return false;}
    }

    public boolean IsActionEnabled()
    {

        try{return getUnderlyingComponent().IsActionEnabled();}
        catch(Throwable f) {LogLogger.printStackTrace(LogLogger.VERBOSITY_LEVEL_NORMAL, f); return false;}
    }

    public boolean IsFunctionEnabled()
    {

        try{return getUnderlyingComponent().IsFunctionEnabled();}
        catch(Throwable f) {LogLogger.printStackTrace(LogLogger.VERBOSITY_LEVEL_NORMAL, f); return false;}
    }

    public boolean IsPerformanceEnabled()
    {

        try{return getUnderlyingComponent().IsPerformanceEnabled();}
        catch(Throwable f) {LogLogger.printStackTrace(LogLogger.VERBOSITY_LEVEL_NORMAL, f); return false;}
    }

    public boolean IsEnabled(IOKLogLevel level)
    {

        try{return getUnderlyingComponent().IsEnabled(level);}
        catch(Throwable f) {LogLogger.printStackTrace(LogLogger.VERBOSITY_LEVEL_NORMAL, f); return false;}
    }

    public void Enable(IOKLogLevel level, boolean isEnabled)
    {

        // Errors while switching a level are printed and swallowed; the caller gets no indication
        // that the switch did not happen.
        try{getUnderlyingComponent().Enable(level,isEnabled);}
        catch(Throwable f) {LogLogger.printStackTrace(LogLogger.VERBOSITY_LEVEL_NORMAL, f);}
    }

    public void EnableAllLevels(boolean enable)
    {

        try{getUnderlyingComponent().EnableAllLevels(enable);}
        catch(Throwable f) {LogLogger.printStackTrace(LogLogger.VERBOSITY_LEVEL_NORMAL, f);}
    }

	/**
	 * Unlike the level-object methods above, this method and the Enable variants below have no
	 * catch, so exceptions from the lookup or the underlying component reach the caller.
	 */
	public boolean IsEnabled(String strTraceLevel) {
		return getUnderlyingComponent().IsEnabled(strTraceLevel);
	}

	public void EnableDebug(boolean bEnable) {
		getUnderlyingComponent().EnableDebug(bEnable);
	}

	public void EnableInfo(boolean bEnable) {
		getUnderlyingComponent().EnableInfo(bEnable);
	}

	public void EnableWarn(boolean bEnable) {
		getUnderlyingComponent().EnableWarn(bEnable);
	}

	public void EnableError(boolean bEnable) {
		getUnderlyingComponent().EnableError(bEnable);
	}

	public void EnableFatal(boolean bEnable) {
		getUnderlyingComponent().EnableFatal(bEnable);
	}

	public void EnableAction(boolean bEnable) {
		getUnderlyingComponent().EnableAction(bEnable);
	}

	public void EnableFunction(boolean bEnable) {
		getUnderlyingComponent().EnableFunction(bEnable);
	}

	public void EnablePerformance(boolean bEnable) {
		getUnderlyingComponent().EnablePerformance(bEnable);
	}

	public void Enable(String strTraceLevel, boolean bEnable) {
		getUnderlyingComponent().Enable(strTraceLevel, bEnable);
	}

}
