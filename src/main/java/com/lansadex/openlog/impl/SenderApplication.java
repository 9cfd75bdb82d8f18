package com.lansadex.openlog.impl;

import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPStringUtility;
import com.lansadex.openkernel.log.IOKLogLevel;
import com.lansadex.openkernel.log.OKLogBadParameterException;
import com.lansadex.openkernel.log.OKLogInvalidNameException;
import com.lansadex.openkernel.log.OKLogLevels;
import com.lansadex.openkernel.log.metadata.IOKLogMetadataCallback;
import com.lansadex.openlog.impl.levels.CustomLogLevel;
import com.lansadex.openlog.impl.levels.StandardLevelUtils;
import com.lansadex.openlog.impl.receiver.OLReceiveManager;
import com.lansadex.openlog.impl.sender.OLSendManager;
import com.lansadex.openlog.impl.util.LogLogger;
import com.lansadex.openlog.impl.util.StringUtils;
import com.lansadex.openlog.impl.util.cache.ObjectBooleanPair;
import com.lansadex.openlog.impl.util.cache.SortedComponentCache;
import com.lansadex.openlog.impl.util.cache.SortedFlagCache;
import com.lansadex.openlog.impl.util.cache.SortedGroupCache;
import com.lansadex.openlog.receiver.OpenLogServer;
import com.lansadex.openlog.receiver.OpenLogServerComponent;
import com.lansadex.openlog.receiver.OpenLogServerGroup;

/**
 * 
 * Represent data about a particular OpenLog application.
 * Also holds the application's metadata callbacks.
 * 
 *
 */
public class SenderApplication extends OLObject
                               implements OpenLogServer
{
  private boolean m_runningOnSender;

  private ApplicationComponents m_componentContainer;

  ///////////////////////////
  // metadata callbacks
  private XPArrayList m_metadataCallbackList;

  //////////////////////////////////
  // general mutable properties
  private boolean m_doFlagsExpire;

  private boolean m_isMessagingEnabled;

  private boolean m_isRestrictedToLocal;

  ////////////////////////////
  // default log flag state for receiving apps
  private boolean m_defaultDebugEnabled = false;

  private boolean m_defaultInfoEnabled = false;

  private boolean m_defaultWarningEnabled = true;

  private boolean m_defaultErrorEnabled = true;

  private boolean m_defaultFatalEnabled = true;

  private boolean m_defaultActionEnabled = true;

  private boolean m_defaultFunctionEnabled = false;

  private boolean m_defaultPerformanceEnabled = false;

  /////////////////////////////////////////
  //      Members
  ///////////////////////////////////////////////////////////////


  /**
   * construct an instance with a valid OpenLog object name
   * and a specified condition as to which manager this application
   * is initialized
   *
   * @param applicationName the name with which to construct the application;
   *        may not be empty or contain a forward slash
   * @param appManager handle telling whether this application runs on a sender
   */
  public SenderApplication(String applicationName, IAppManagerHandle appManager)
  {
    boolean allowEmpty = false;
    StringUtils.validateOpenLogName(applicationName, allowEmpty);

    // validateOpenLogName has already rejected an empty name; the slash is refused separately and
    // only for application names.
    boolean containsSlash = (-1 != XPStringUtility.IndexOf(applicationName, '/'));
    if (containsSlash)
    {
      throw new OKLogInvalidNameException("The name of an OpenLog application may not include the forward slash character.");
    }

    this.m_objectName = applicationName;

    // Set before the component container is built, because the container reads it whenever a
    // component or group is created.
    this.m_runningOnSender = appManager.isRunningOnSender();

    this.m_componentContainer = new ApplicationComponents(this);

    // Flags expire by default only on a sender; on a receiver they stay until cleared.
    this.m_doFlagsExpire = m_runningOnSender;

    this.m_isMessagingEnabled = true;

    this.m_isRestrictedToLocal = false;

    this.m_metadataCallbackList = new XPArrayList(10);
  }

  ////////////////////////////////////////////////////
  // general mutable properties
  synchronized public boolean doFlagsExpire()
  {
    return m_doFlagsExpire;
  }

  synchronized public void setFlagsExpire(boolean flagsExpire)
  {
    m_doFlagsExpire = flagsExpire;
  }

  synchronized public boolean isMessagingEnabled()
  {
    return m_isMessagingEnabled;
  }

  /**
   * The registration calls run outside the lock, so the application's lock is not held while a
   * manager is called.
   */
  public void setMessagingEnabled(boolean enabled)
  {
    boolean previouslyEnabled;
    synchronized (this)
    {
      previouslyEnabled = m_isMessagingEnabled;
      m_isMessagingEnabled = enabled;
    }
    try
    {
      // The manager is called only when the state actually changes, so repeated calls with the
      // same value do not register or unregister twice.
      if (previouslyEnabled && !enabled)
      {
        if (m_runningOnSender)
        {
          OLSendManager.unregisterApplication(m_objectName);
        }
        else
        {
          OLReceiveManager.unregisterApplication(m_objectName);
        }
      }

      if (!previouslyEnabled && enabled)
      {
        if (m_runningOnSender)
        {
          OLSendManager.registerApplication(m_objectName);
        }
        else
        {
          OLReceiveManager.registerApplication(m_objectName);
        }
      }
    }
    catch (Exception e)
    {
      // A failed registration change is only logged; the new enabled value stays set even so.
      LogLogger.printStackTrace(LogLogger.VERBOSITY_LEVEL_DEBUG, e);
    }
  }

  synchronized public boolean isRestrictedToLocal()
  {
    return m_isRestrictedToLocal;
  }

  synchronized public void setRestrictedToLocal(boolean restrictedToLocal)
  {
    m_isRestrictedToLocal = restrictedToLocal;
  }


  ///////////////////////////////////////////////////
  // methods dealing with the state of a log flag
  // and the extent to which it is silenced

  /**
   * For receiving applications:
   * <p>
   * Specifies the default state of the enable/disable flags for components created
   * (receiving only) for the application.  Has no effect when running on a sender.
   *
   * @param level the log flag for which to set the default state
   * @param enabled <code>true</code> if log flag for new components created for the
   *                application is to be <b>emitting</b> or <code>false</code> if
   *                it is to be <b>silent</b>.  To enable info, for example, call
   *                <code>SetDefaultEnabled (OKLogLevels.INFO, true)</code>
   */
  public void SetDefaultEnabled(IOKLogLevel level, boolean enabled)
  {
    // m_runningOnSender is assigned only in the constructor, so it is read here without taking the
    // lock.
    if (m_runningOnSender)
    {
      return;
    }

    synchronized (this)
    {
      // Levels are compared by identity; a custom level, or any level not listed here, is ignored
      // without error.
      if (OKLogLevels.ACTION == level)
      {
        m_defaultActionEnabled = enabled;
      }
      else if (OKLogLevels.DEBUG == level)
      {
        m_defaultDebugEnabled = enabled;
      }
      else if (OKLogLevels.ERROR == level)
      {
        m_defaultErrorEnabled = enabled;
      }
      else if (OKLogLevels.FATAL == level)
      {
        m_defaultFatalEnabled = enabled;
      }
      else if (OKLogLevels.FUNCTION == level)
      {
        m_defaultFunctionEnabled = enabled;
      }
      else if (OKLogLevels.INFO == level)
      {
        m_defaultInfoEnabled = enabled;
      }
      else if (OKLogLevels.PERFORMANCE == level)
      {
        m_defaultPerformanceEnabled = enabled;
      }
      else if (OKLogLevels.WARN == level)
      {
        m_defaultWarningEnabled = enabled;
      }
    }
  }

  /* (non-Javadoc)
   * @see com.lansadex.openlog.receiver.OpenLogServer#GetServerComponent(java.lang.String)
   */
  public OpenLogServerComponent GetServerComponent(String strComponentName)
  {
    return this.defineComponent(strComponentName);
  }

  /* (non-Javadoc)
   * @see com.lansadex.openlog.receiver.OpenLogServer#GetApplicationName()
   */
  public String GetApplicationName()
  {
    return this.GetName();
  }

  /**
   * Clears expired flags of all components; only allowed on a sender.
   *
   * @return the number of flags cleared
   */
  public int clearExpiredFlags(int expiredSeconds)
    throws OpenLogException
  {
    // The check comes first, so on a receiver no component is touched before the exception.
    if (!m_runningOnSender)
    {
      throw new OpenLogException("This method may only be called on a SenderApplication that is running on a sender.");
    }

    return m_componentContainer.clearExpiredFlags(expiredSeconds);
  }

  /* (non-Javadoc)
   * @see com.lansadex.openlog.receiver.OpenLogServer#GetServerRootGroup()
   */
  public OpenLogServerGroup GetServerRootGroup()
  {
    return this.getRootGroup();
  }

  /* (non-Javadoc)
   * @see com.lansadex.openlog.receiver.OpenLogServer#GetComponents()
   */
  public OpenLogServerComponent[] GetComponents()
  {
    return this.getRootGroup().GetServerComponents();
  }

  public boolean isRunningOnSender()
  {
    return m_runningOnSender;
  }

  public boolean isRunningOnReceiver()
  {
    return (!m_runningOnSender);
  }


  ////////////////////////////////////////////////
  //  delegations to m_componentContainer


  public OLComponent defineComponent(String componentName)
  {
    return this.m_componentContainer.defineComponent(componentName);
  }


  public OLGroup defineGroup(String groupName)
  {
    return this.m_componentContainer.defineGroup(groupName);
  }

  public IOKLogLevel defineFlag(String flagName)
  {
    return this.m_componentContainer.defineFlag(flagName);
  }

  public OLGroup getRootGroup()
  {
    return this.m_componentContainer.getRootGroup();
  }

  public CustomLogLevel[] getCustomFlags()
  {
    return this.m_componentContainer.getCustomFlags();
  }

  public OLComponent[] getAllComponents()
  {
    return this.m_componentContainer.getAllComponents();
  }

  public OLGroup[] getAllNonRootGroups()
  {
    return this.m_componentContainer.getAllNonRootGroups();
  }

  /**
   * pass-through to {@link #setMessagingEnabled(boolean)}
   */
  public void Enable(boolean enable)
  {
    this.setMessagingEnabled(enable);
  }

  /**
   * pass-through to {@link #isMessagingEnabled()}
   */
  public boolean IsEnabled()
  {
    return this.isMessagingEnabled();
  }

  OLComponent[] getComponentSubset(XPHashtable setOfIDs)
  {
    return this.m_componentContainer.getComponentSubset(setOfIDs);
  }

  OLGroup[] getGroupSubset(XPHashtable setOfIDs)
  {
    return this.m_componentContainer.getGroupSubset(setOfIDs);
  }

  private static class ApplicationHandle implements IApplicationHandle
  {
    private SenderApplication m_application;

    ApplicationHandle(SenderApplication application)
    {
      m_application = application;
    }

    public SenderApplication getApplication()
    {
      return m_application;
    }
  }


  /**
   * Holds the caches of components, groups and custom flags for one application, plus the root
   * group, which is created once in the constructor.
   */
  private static class ApplicationComponents
  {
    private SenderApplication m_owningApplication;
    private SortedComponentCache m_componentCache;
    private SortedGroupCache m_groupCache;
    private OLGroup m_rootGroup;

    private SortedFlagCache m_customFlagCache;

    ApplicationComponents(SenderApplication owningApplication)
    {
      // Each cache gets its own handle on the owning application.
      m_componentCache = new SortedComponentCache(50, new ApplicationHandle(owningApplication));

      m_groupCache = new SortedGroupCache(50, new ApplicationHandle(owningApplication));

      m_customFlagCache = new SortedFlagCache(20);

      m_owningApplication = owningApplication;

      // m_rootGroup is still null here, so defineGroup creates the group through the cache instead
      // of returning early.
      m_rootGroup = this.defineGroup(""); //the root group has the empty name
    }

    /////////////////////////////////
    //
    OLGroup getRootGroup()
    {
      return m_rootGroup;
    }

    OLComponent[] getComponentSubset(XPHashtable setOfIDs)
    {
      return this.m_componentCache.getComponentSubset(setOfIDs);
    }

    OLGroup[] getGroupSubset(XPHashtable setOfIDs)
    {
      return this.m_groupCache.getGroupSubset(setOfIDs);
    }


    CustomLogLevel[] getCustomFlags()
    {
      return this.m_customFlagCache.getFlags();
    }

    IOKLogLevel defineFlag(String flagName)
    {
      // A null name gives null rather than an exception.
      if (null == flagName)
      {
        return null;
      }
      IOKLogLevel flag;

      // Lookup uses the upper-cased name, so a standard level is found whatever case the caller
      // used.
      String upperCaseFlagName = XPStringUtility.ToUpperCase(flagName);

      flag = StandardLevelUtils.getStandardLevelByName(upperCaseFlagName);
      if (null != flag)
      {
        return flag;
      }

      // Only names that are not standard levels reach the custom cache; both the upper-cased name
      // and the name as given are passed.
      ObjectBooleanPair result = m_customFlagCache.defineFlag(upperCaseFlagName, flagName);
      flag = (CustomLogLevel) result.getObject();

      return flag;
    }

    /**
     * Defines a Component for this logging application.
     * <p>
     * It is safe to call this method for a name already defined; the existing
     * component is returned.  A newly created component is reported to the send
     * manager when running on a sender, or gets the application's default flag
     * states when running on a receiver.
     *
     * @param componentName the name of the component
     *
     * @return the <code>OLComponent</code> instance for the name
     */
    OLComponent defineComponent(String componentName)
      throws OKLogInvalidNameException
    {
      ObjectBooleanPair result = m_componentCache.defineComponent(componentName);
      OLComponent component = (OLComponent) result.getObject();

      // True only for the call that created the component, so the notice or the default flags
      // below happen once per component.
      boolean createdNewComponent = result.getBoolean();

      if (createdNewComponent)
      {
        if (m_owningApplication.m_runningOnSender)
        {
          //send message to local receiver that a component has been created
          OLSendManager.onComponentCreated(component);
        }
        else
        {
          //the default flag states are read under the lock of the application
          synchronized (m_owningApplication)
          {
            // The eight defaults are copied as one set; a later SetDefaultEnabled affects only
            // components created after it, not this one.
            component.EnableDebug(m_owningApplication.m_defaultDebugEnabled);
            component.EnableInfo(m_owningApplication.m_defaultInfoEnabled);
            component.EnableWarn(m_owningApplication.m_defaultWarningEnabled);
            component.EnableError(m_owningApplication.m_defaultErrorEnabled);
            component.EnableFatal(m_owningApplication.m_defaultFatalEnabled);

            component.EnableAction(m_owningApplication.m_defaultActionEnabled);
            component.EnableFunction(m_owningApplication.m_defaultFunctionEnabled);
            component.EnablePerformance(m_owningApplication.m_defaultPerformanceEnabled);
          }
        }
      }

      return component;
    }

    /**
     * Defines a group for this logging application.
     * A <code>null</code> name stands for the root group.
     * <p>
     * Creating a group with a group name that is the same as an already-existing
     * group does not fail; it simply returns the already-defined group.
     * A newly created non-root group is reported to the send manager when
     * running on a sender.
     *
     * @return a Group instance that matches up with the definition of the
     *         provided name parameter
     * @see #defineComponent(String)
     */
    OLGroup defineGroup(String groupName)
    {
      // A null name is treated as the root group's empty name.
      if (null == groupName)
      {
        groupName = "";
      }

      boolean definingRootGroup = ("" == groupName);

      // Once the root group exists it is returned without a cache lookup.
      if (definingRootGroup && null != m_rootGroup)
      {
        //Root group already defined.  return it.
        return m_rootGroup;
      }


      ObjectBooleanPair result = m_groupCache.defineGroup(groupName);

      OLGroup group = (OLGroup) result.getObject();

      boolean createdNewGroup = result.getBoolean();

      // The root group is never reported to the send manager, only new non-root groups on a
      // sender.
      if (createdNewGroup && (!definingRootGroup) && m_owningApplication.m_runningOnSender)
      {
        OLSendManager.onGroupCreated(group);
      }

      return group;
    }

    /**
     * Adds up the flags cleared over every component; with no components the result is 0.
     */
    int clearExpiredFlags(int expiredSeconds)
    {
      OLComponent[] allComponents = this.getAllComponents();
      int numComponents = allComponents.length;
      int numFlagsCleared = 0;
      for (int i = 0; i < numComponents; i++)
      {
        OLComponent nextComponent = allComponents[i];
        numFlagsCleared += nextComponent.clearExpiredFlags(expiredSeconds);
      }

      return numFlagsCleared;
    }

    OLComponent[] getAllComponents()
    {
      return this.m_componentCache.getComponents();
    }

    OLGroup[] getAllNonRootGroups()
    {
      return this.m_groupCache.getGroups();
    }
  }

  /**
   * Add a callback to the application's metadata callbacks
   * 
   * @param callback the callback to add; should not be null
   * @throws OKLogBadParameterException when callback is null
   */
  public void addMetadataCallback(IOKLogMetadataCallback callback)
  {
    // A null callback is refused at once, so the list never holds null.
    if (null == callback)
    {
      throw new OKLogBadParameterException("callback is null");
    }
    else
    {
      this.m_metadataCallbackList.Add(callback);
    }
  }

  /**
   * Remove a callback
   * 
   * @param callback the callback to remove
   * @throws OKLogBadParameterException when callback is null
   */
  public void removeMetadataCallback(IOKLogMetadataCallback callback)
  {
    if (null == callback)
    {
      throw new OKLogBadParameterException("callback is null");
    }
    else
    {
      this.m_metadataCallbackList.Remove(callback);
    }

  }

  /**
   * Returns the list field itself, not a copy, so later additions and removals show through it.
   */
  public XPArrayList getMetadataCallbacks()
  {
    return m_metadataCallbackList;
  }

}
