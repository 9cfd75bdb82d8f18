package com.lansadex.openlog;

import com.lansadex.openkernel.config.IOKComponent;
import com.lansadex.openkernel.config.IOKContext;
import com.lansadex.openkernel.exceptions.OKConfigItemNotFoundException;
import com.lansadex.openkernel.factory.OKLogFactory;
import com.lansadex.openkernel.factory.OKPmbFactory;
import com.lansadex.openkernel.log.IOKLogService;
import com.lansadex.openkernel.log.OKLogInvalidNameException;
import com.lansadex.openkernel.log.impl.OKLogService;
import com.lansadex.openkernel.pmb.IOKPmbService;
import com.lansadex.openlog.impl.util.LogLogger;

/**
 * The abstract factory class for the LogService used as the main entry point into the OpenLog package.
 */
public abstract class OpenLogService
{
    /**
     *  The main instance of the service.
     */
    private static IOKLogService m_serviceInstance;

    /**
     * This method simply returns the current instance of the service and ensures that it has been initialized at least to a minimum state.
     * @return the current instance.
     */
    private static IOKLogService getServiceInstance()
    {
        // The first use without initialize builds a do-nothing service. Setup errors are only
        // logged, so the result may still be null.
        if (null == m_serviceInstance)
            defaultConfigureServiceInstance();
        return m_serviceInstance;
    }

    /**
     * This method ensures a baseline service instance by initializing with base values when one is not already provided.
     */
    private static void defaultConfigureServiceInstance()
    {
        try {
            // Exceptions are logged and not rethrown, so reading the instance never fails on setup
            // errors.
            configureServiceInstance(null);
        } catch (Exception e) {
            LogLogger.printStackTrace(LogLogger.VERBOSITY_LEVEL_NORMAL,e);
        }
    }

    /**
     *  Creates the service instance if none exists yet (a do-nothing service when no context is given),
     *  otherwise reinitializes or reconfigures the existing instance.
     * @param appContext the configuration context object for the app.  Can be null.
     * @throws OKLogInvalidNameException
     */
    private static void configureServiceInstance(IOKContext appContext) throws OKLogInvalidNameException
    {
        if (null == m_serviceInstance)
        {
            if (null != appContext) {
                m_serviceInstance = OKLogFactory.getInstance(appContext);
            } else {
                //passed a null context ...
                OKLogService logServiceImpl = new OKLogService();
                // The instance is stored before initAsDoNothing runs, so it stays set even if that
                // call throws.
                m_serviceInstance = logServiceImpl;
                //initialize as a do nothing logger for now, it may get reconfigured later.
                logServiceImpl.initAsDoNothing();
            }
        } else {
            //we've already got an instance...
            if (null != appContext) {
                //they gave a context so, we'll get the openlog component and reinitialize with it ...
                try {
                    // A missing openlog component raises OKConfigItemNotFoundException, handled
                    // below.
                    IOKComponent logComponent = appContext.getComponentByType("http://www.lansadex.com/config/component/types/openlog");
                    // Assumes the existing instance is an OKLogService.
                    OKLogService logServiceImpl = (OKLogService) m_serviceInstance;
                    IOKPmbService pmbserv = OKPmbFactory.getInstance(appContext);
                    logServiceImpl.init(logComponent, pmbserv);
                } catch (OKConfigItemNotFoundException exc) {
                    //bummer, we don't have an openlog config, so convert this into a request to disable openlog.
                    configureServiceInstance(null);
                }
            } else {
                //NULL Context
                m_serviceInstance.Reconfigure(null, false);
            }
            
        }
    }
    
    private static void deprecatedConfigureServiceInstance(String strApplicationName, boolean restrictToLocalMachine) throws OKLogInvalidNameException
    {
        if (null == m_serviceInstance)
        {
            OKLogService logServiceImpl = new OKLogService();
            logServiceImpl.init(strApplicationName, new Boolean(restrictToLocalMachine));
            // Unlike the null-context path, the instance is stored only after init succeeds.
            m_serviceInstance = logServiceImpl;
        } else {
            // Later calls reconfigure the existing instance instead of replacing it.
            m_serviceInstance.Reconfigure(strApplicationName, restrictToLocalMachine);
        }
    }

    //For test cases only...
    public static void forTestingOnlyRemoveServiceInstance()
    {
        // The next access then builds a fresh do-nothing service.
        m_serviceInstance = null;
    }

    /**
     * The actual initialization of the service instance with the application specifics.
     * @param appContext the configuration context object for the app.  Can be null.
     */
    public static void initialize(IOKContext appContext)
    {
        // Can be called more than once; later calls reinitialize the same instance instead of
        // creating a new one.
        configureServiceInstance(appContext);
    }

    public static void deprecatedInitialize(String strApplicationName, boolean restrictToLocalMachine)
    {
        deprecatedConfigureServiceInstance(strApplicationName, restrictToLocalMachine);
    }

    /**
     * Gets a component with the specified name.
     * This name must be a valid name.
     * @param componentName must be a valid component name.  There is no toleration for invalid component names.
     * @return the component, or null if the name is invalid.
     */
    public static OpenLogComponent GetComponent(String componentName)
    {
        try {
            return (OpenLogComponent)getServiceInstance().GetComponent( componentName );
        } catch (OKLogInvalidNameException e) {
            LogLogger.printStackTrace(LogLogger.VERBOSITY_LEVEL_NORMAL, e);
        }
        return null;
    }

    /**
     * Gets a group with the specified name.
     * This name must be a valid name.
     * @param groupName must be a valid group name.  There is not toleration for invalid group names.
     * @return the group, or null if the name is invalid.
     */
    public static OpenLogGroup GetGroup(String groupName)
    {
        try {
            return (OpenLogGroup)getServiceInstance().GetGroup(groupName);
        } catch (OKLogInvalidNameException e) {
            LogLogger.printStackTrace(LogLogger.VERBOSITY_LEVEL_NORMAL, e);
        }
        return null;
    }

    /**
     * Gets the root group.
     * @return the root group.
     */
    public static OpenLogGroup GetRootGroup()
    {
        return (OpenLogGroup)getServiceInstance().GetRootGroup();
    }

    /**
     * Returns a logger for a specific component.
     * @param component
     * @param strLocation
     * @return the logger.
     */
    public static OpenLogger GetLogger(OpenLogComponent component, String strLocation)
    {
        return (OpenLogger) getServiceInstance().GetLogger(component, strLocation);
    }

    /**
     * Gets a Logger for a specific component name and location combination.
     *
     * NOTE - The Component name must be the exact string for the component.
     * @param componentName
     * @param strLocation
     * @return the logger.
     */
    public static OpenLogger GetLogger(String componentName, String strLocation)
    {
        // An invalid name yields a null component, which is passed on to GetLogger unchanged.
        return GetLogger(GetComponent(componentName), strLocation);
    }

    /**
     * Gets a Logger for a specific component and a location specified by the classLocation class.
     * This version takes a specific component instead of a component name.  Definitions are up to
     * the caller.
     * @param component
     * @param classLocation
     * @return the logger.
     */
    public static OpenLogger GetLogger(OpenLogComponent component, Class classLocation)
    {
        //get the location from the classLocation
        String strLocation = classLocation.getName();
        // The location is the binary class name, e.g. "com.lansadex.openlog.OpenLogService";
        // nested classes contain '$'. A null class throws NullPointerException.
        return GetLogger(component, strLocation);
    }

    /**
     * Gets a Logger for a specific component name and a location specified by the classLocation class.
     *
     * @param componentName
     * @param classLocation
     * @return the logger.
     */
    public static OpenLogger GetLogger(String componentName, Class classLocation)
    {
        //get the location from the classLocation
        String strLocation = classLocation.getName();
        // Same location rule as above; an invalid component name passes a null component along.
        return GetLogger(GetComponent(componentName), strLocation);
    }

    /**
     * Gets the service instance.  If the service instance has not been initialized at all a
     * do-nothing service is created, so the log service instance is always in a sane state.
     * @return The service instance to use.
     */
    public static IOKLogService GetInternalInstance()
    {
        return getServiceInstance();
    }
}
