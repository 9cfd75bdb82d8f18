package com.lansadex.openkernel.log.impl;

import com.lansadex.openkernel.log.IOKLogComponent;
import com.lansadex.openkernel.log.IOKLogGroup;
import com.lansadex.openkernel.log.IOKLogLevel;
import com.lansadex.openkernel.log.OKLogBadParameterException;
import com.lansadex.openkernel.log.OKLogException;
import com.lansadex.openlog.OpenLogGroup;
import com.lansadex.openlog.impl.OLGroup;
import com.lansadex.openlog.impl.OLObject;
import com.lansadex.openlog.impl.SenderApplication;
import com.lansadex.openlog.impl.util.LogLogger;

/**
 * OKLogGroup: default implementation of the IOKLogGroup interface.
 */
public class OKLogGroup extends OLObject implements OpenLogGroup
{
    /**
     * Protected so that OKLogRootGroup can supply its own initialize that sets the same two
     * fields.
     */
    protected OLGroup m_groupCached;
    protected SenderApplication m_applicationCached;
    protected OKLogService m_service;

    /**
     * Same lazy rebinding as OKLogComponent: a changed application instance causes the group to be
     * redefined by name on the new application.
     */
    public OLGroup getUnderlyingGroup()
    {
        SenderApplication currentApp = m_service.getApplication();

        boolean reInitOccurred = m_applicationCached != currentApp;

        if(reInitOccurred) initialize(currentApp, m_groupCached.GetName());

        return m_groupCached;
    }

    /**
     * Called from the constructor, so an override runs before any subclass constructor body.
     */
    protected void initialize(SenderApplication application, String name)
    {
        m_applicationCached = application;
        m_groupCached = m_applicationCached.defineGroup(name);
    }

    public OKLogGroup(OKLogService service, String name)
    {
        m_service = service;
        initialize(service.getApplication(), name);
    }

    /**
     * Failures are logged and turned into a placeholder string instead of being thrown.
     */
    public String GetName()
    {
    	try{return getUnderlyingGroup().GetName();}
    		catch(Throwable f) {LogLogger.printStackTrace(LogLogger.VERBOSITY_LEVEL_NORMAL, f); return "EXCEPTION OCURRED";}
    }

    /**
     * A null component is rejected outside the try, so that exception reaches the caller
     * unwrapped.
     */
    public boolean AddComponent(IOKLogComponent component)
    {
        if(null == component) throw new OKLogBadParameterException("component is null");

        try
        {
            // Only OKLogComponent instances are accepted. Any other IOKLogComponent implementation
            // fails the cast, and that failure is rethrown as an OKLogException.
            OKLogComponent componentImpl = (OKLogComponent)component; //cast into implementation instance
            // Fetching the underlying component here also rebinds it to the current application if
            // the service was reconfigured.
            return getUnderlyingGroup().addComponent(componentImpl.getUnderlyingComponent()); //promote to underlying openlog component
        }
        catch(OKLogException e) //re-throw XP log exceptions
        {
            throw e;
        }
        catch(Throwable f) //ensure that all OTHER exceptions are XP log exceptions
        {
            throw new OKLogException(f);
        }
    }

    public boolean AddComponents(IOKLogComponent[] components)
    {
        if(null == components) throw new OKLogBadParameterException("components is null");

        // The array is passed on as the IOKLogComponent wrappers, without unwrapping each element.
        try{return getUnderlyingGroup().addComponents(components);}
        catch(OKLogException e) {throw e;} //re-throw XP log exceptions
        catch(Throwable f) {throw new OKLogException(f);} //ensure that all OTHER exceptions are XP log exceptions
    }

    public boolean AddGroup(IOKLogGroup group)
    {
        if(null == group) throw new OKLogBadParameterException("group is null");

        try
        {
            // Only OKLogGroup instances, including the root group, pass this cast.
            OKLogGroup groupImpl = (OKLogGroup)group; //cast into implementation instance
            return getUnderlyingGroup().addGroup(groupImpl.getUnderlyingGroup());  //promote to underlying openlog group
        }
        catch(OKLogException e) //re-throw XP log exceptions
        {
            throw e;
        }
        catch(Throwable f) //ensure that all OTHER exceptions are XP log exceptions
        {
            throw new OKLogException(f);
        }
    }

    public boolean AddGroups(IOKLogGroup[] groups)
    {
        if(null == groups) throw new OKLogBadParameterException("groups is null");

        // The array is passed on as the IOKLogGroup wrappers, without unwrapping each element.
        try{return getUnderlyingGroup().addGroups(groups);}
        catch(OKLogException e) {throw e;} //re-throw XP log exceptions
        catch(Throwable f) {throw new OKLogException(f);} //ensure that all OTHER exceptions are XP log exceptions
    }


    /**
     * Unlike OKLogComponent.Enable, failures here are thrown to the caller as OKLogException.
     */
    public void Enable(IOKLogLevel level, boolean isEnabled)
    {
        try{getUnderlyingGroup().Enable(level,isEnabled);}
        catch(OKLogException e) {throw e;} // re-throw XP log exceptions
        catch(Throwable f) {throw new OKLogException(f);} //ensure that all OTHER exceptions are XP log exceptions
    }

    public void EnableAllLevels(boolean enable)
    {
        try{getUnderlyingGroup().EnableAllLevels(enable);}
        catch(OKLogException e) {throw e;} // re-throw XP log exceptions
        catch(Throwable f) {throw new OKLogException(f);} //ensure that all OTHER exceptions are XP log exceptions
    }

	/**
	 * This setter and those below are not wrapped, so raw exceptions propagate.
	 */
	public void EnableDebug(boolean bEnable) {
		getUnderlyingGroup().EnableDebug(bEnable);
	}

	public void EnableInfo(boolean bEnable) {
		getUnderlyingGroup().EnableInfo(bEnable);
	}

	public void EnableWarn(boolean bEnable) {
		getUnderlyingGroup().EnableWarn(bEnable);
	}

	public void EnableError(boolean bEnable) {
		getUnderlyingGroup().EnableError(bEnable);
	}

	public void EnableFatal(boolean bEnable) {
		getUnderlyingGroup().EnableFatal(bEnable);
	}

	public void EnableAction(boolean bEnable) {
		getUnderlyingGroup().EnableAction(bEnable);
	}

	public void EnableFunction(boolean bEnable) {
		getUnderlyingGroup().EnableFunction(bEnable);
	}

	public void EnablePerformance(boolean bEnable) {
		getUnderlyingGroup().EnablePerformance(bEnable);
	}

	public void Enable(String strTraceLevel, boolean bEnable) {
		getUnderlyingGroup().Enable(strTraceLevel, bEnable);
	}
}
