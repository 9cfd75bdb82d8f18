package com.lansadex.openlog.impl;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPSystem;
import com.lansadex.openkernel.log.IOKLogComponent;
import com.lansadex.openkernel.log.IOKLogGroup;
import com.lansadex.openkernel.log.IOKLogLevel;
import com.lansadex.openkernel.log.OKLogLevels;
import com.lansadex.openkernel.log.impl.OKLogComponent;
import com.lansadex.openkernel.log.impl.OKLogGroup;
import com.lansadex.openlog.impl.messages.FilterMessageUtilities;
import com.lansadex.openlog.impl.util.LogLogger;
import com.lansadex.openlog.impl.util.StringUtils;
import com.lansadex.openlog.receiver.OpenLogServer;
import com.lansadex.openlog.receiver.OpenLogServerComponent;
import com.lansadex.openlog.receiver.OpenLogServerGroup;

/**
 * A single logical collection of OLComponents, serving as a convenience
 * for the administrator
 */
public class OLGroup extends OLCGObject implements OpenLogServerGroup {

	/**
	 * Decides whether Enable sends a SET GROUP message to the sender.
	 */
	private boolean m_runningOnReceiver;

	//  The member sets store the object IDs of the contained components and groups,
	//  which are resolved through the owning application, so the latest
	//  state of each member is always used.
	
	private static final long ALLOWED_STALE_MILLISECONDS = 10 * 1000;
	
	private static final OLGroup[] ZERO_LENGTH_ARRAY_OF_SUBGROUPS = new OLGroup[0];
	
	private static final OLComponent[] ZERO_LENGTH_ARRAY_OF_COMPONENTS = new OLComponent[0];

	/**
	 * The root group stores no member IDs. It reports every component and non-root group of the
	 * application.
	 */
	private boolean m_isRootGroup;
 
	//  protect updates with "m_componentSetLock" 
	private XPHashtable m_componentMemberIDSet = new XPHashtable(100);
	
	//	protect updates with "m_groupSetLock"
	private XPHashtable m_groupMemberIDSet = new XPHashtable(50);
	
	//  protect updates with "m_refreshTimeLock"
	private long m_lastRefreshRequest = 0;
	
	/**
	 * Shared placeholder value. The member tables are used only as sets keyed by ID.
	 */
	private static final Object dummy = new Object();

	private Object m_refreshTimeLock = new Object();
	
    private Object m_componentSetLock = new Object();

    private Object m_groupSetLock = new Object();

	/**
	 * Creates a new logging group
	 * 
	 * @param objectID
	 *            the id of this group
	 * @param groupName
	 *            the name of the group
	 * @param isRoot
	 *            <code>true</code> if this is the "root" group
	 * @param owningApplicationHandle
	 *            handle to the application to which this group belongs
	 */
	public OLGroup(int objectID, String groupName, boolean isRoot, IApplicationHandle owningApplicationHandle) {
		// Groups, unlike components, may have a blank name.
		boolean allowBlank = true;
		StringUtils.validateOpenLogName(groupName, allowBlank);
		m_objectID = new Integer(objectID);
		m_objectName = groupName;
		m_owningApplication = owningApplicationHandle.getApplication();
		m_isRootGroup = isRoot;
		m_runningOnReceiver = m_owningApplication.isRunningOnReceiver();
	}

	public boolean isComponent() 
	{ return false; }
	
	public boolean isGroup()
	{ return true; }
	
	public boolean isRootGroup()
	{ return m_isRootGroup; }
	
	public OpenLogServer GetServer() {
		return getOwningApplication();
	}

	public OpenLogServerComponent[] GetServerComponents() {
		if (m_owningApplication.isRunningOnReceiver()) {
			// The current members are returned at once; the refresh request does not wait for a
			// reply.
			requestUpdate();
		}
		return getComponentArray();
	}

	public OpenLogServerGroup[] GetServerGroups() {
		if (m_owningApplication.isRunningOnReceiver()) {
			requestUpdate();
		}
		return getGroupArray();
	}

	public boolean addComponent(OLComponent component) {
		boolean synchronize = true;
		return addComponent(component, synchronize);
	}
	
	public boolean AddServerComponent(OpenLogServerComponent component) {
		boolean synchronize = true;
		// Throws ClassCastException unless the argument is an OLComponent.
		return addComponent((OLComponent) component, synchronize);
	}

	public boolean addGroup(OLGroup group) {
		boolean synchronize = true;
		return addGroup(group, synchronize);
	}
	
	public boolean AddServerGroup(OpenLogServerGroup group) {
		boolean synchronize = true;
		return addGroup((OLGroup) group, synchronize);
	}
	
	public boolean AddServerComponents(OpenLogServerComponent[] arrObjects) {
		// A null array becomes empty, and addComponents then returns false.
		int numComponents = null == arrObjects ? 0 : arrObjects.length;
		OLComponent[] components = new OLComponent[numComponents];
		for (int i = 0; i < numComponents; i++) components[i] = (OLComponent) arrObjects[i];
		return addComponents(components);
	}

	public boolean AddServerGroups(OpenLogServerGroup[] arrObjects) {
		int numGroups = null == arrObjects ? 0 : arrObjects.length;
		OLGroup[] groups = new OLGroup[numGroups];
		for (int i = 0; i < numGroups; i++) groups[i] = (OLGroup) arrObjects[i];
		return addGroups(groups);
	}

	public void EnableDebug(boolean bEnable) {
		Enable(OKLogLevels.DEBUG, bEnable);
	}

	public void EnableInfo(boolean bEnable) {
		Enable(OKLogLevels.INFO, bEnable);
	}

	public void EnableWarn(boolean bEnable) {
		Enable(OKLogLevels.WARN, bEnable);
	}

	public void EnableError(boolean bEnable) {
		Enable(OKLogLevels.ERROR, bEnable);		
	}

	public void EnableFatal(boolean bEnable) {
		Enable(OKLogLevels.FATAL, bEnable);
	}

	public void EnableAction(boolean bEnable) {
		Enable(OKLogLevels.ACTION, bEnable);
	}

	public void EnableFunction(boolean bEnable) {
		Enable(OKLogLevels.FUNCTION, bEnable);
	}
    
    public void EnablePerformance(boolean bEnable) {
        Enable(OKLogLevels.PERFORMANCE, bEnable);
    }
    
	public void Enable(String strLevel, boolean bEnable) {
		IOKLogLevel level = m_owningApplication.defineFlag(strLevel);
		Enable(level, bEnable);
	}
	
	/**
	 * Public method for either sender or receiver
	 * @see com.lansadex.openlog.impl.OLCGObject#enableLoggingLevel(com.lansadex.openkernel.log.IOKLogLevel, boolean)
	 */
    public void Enable(IOKLogLevel level, boolean enable)
    {
    	//  the sender is only told when a level is enabled, not when it is disabled
		enableLoggingLevel(level, enable);
    	// Components are updated through enableLoggingLevel, which sends nothing, so this single
    	// SET GROUP message covers all of them.
    	if (m_runningOnReceiver && enable)
		{
			if (LogLogger.isDebugEnabled())
			{
				String s = "Sending SET GROUP message. App=" + m_owningApplication.GetApplicationName();
				s += (" group=" + GetName());
				s += (" flag=" + level.GetName());
				LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_DEBUG, s);
			}
			FilterMessageUtilities.sendFlagSetMessageToSender(this, level);
		}
    }
    
	/**
	 * Enables or disables every standard level on this group
	 */
    public void EnableAllLevels(boolean enable)
    {
    	// Only standard levels are covered. On the receiver, each enabled level sends its own SET
    	// GROUP message.
    	IOKLogLevel[] allStandardLevels = OKLogLevels.GetLevels();
    	int numLevels = null == allStandardLevels ? 0 : allStandardLevels.length;
    	for (int i = 0; i < numLevels; i++)
    	{
    		IOKLogLevel nextLevel = allStandardLevels[i];
    		if (null != nextLevel)
    		{
    			Enable(nextLevel, enable);
    		}
    	}
    }

	/**
	 * Gets the list of components belonging to this group
	 * 
	 * @return an array of components in the group
	 */
	public OLComponent[] getComponentArray() 
	{
		if (m_isRootGroup) {
			return m_owningApplication.getAllComponents();
		}
		// Empty groups return a shared zero-length array without calling the application.
		if (0 == m_componentMemberIDSet.GetSize()) return ZERO_LENGTH_ARRAY_OF_COMPONENTS;
		OLComponent[] componentSubset;
		synchronized(m_componentSetLock) {
			componentSubset = m_owningApplication.getComponentSubset(m_componentMemberIDSet);
		}
        return componentSubset;
	}

	/**
	 * Gets the list of groups belonging to this group
	 * 
	 * @return an array of subgroups in the group
	 */
	public OLGroup[] getGroupArray() 
	{
		if (m_isRootGroup) {
			return m_owningApplication.getAllNonRootGroups();
		}
		if (0 == m_groupMemberIDSet.GetSize()) {
			return ZERO_LENGTH_ARRAY_OF_SUBGROUPS;
		}
		OLGroup[] groupSubset;
		synchronized(m_groupSetLock) {
			groupSubset = m_owningApplication.getGroupSubset(m_groupMemberIDSet);
		}
        return groupSubset;
	}

	/**
	 * Only for use internally or from a test program
	 * 
	 * @param component
	 * @param synchronize
	 *            <code>true</code> if the member set should be locked here
	 */
	private boolean addComponent(OLComponent component, boolean synchronize) {
		//	Don't add a component if it comes from a different application
		SenderApplication componentsApp = component.getOwningApplication();
		boolean theyAreEqual = componentsApp.equals(m_owningApplication);
		if (!theyAreEqual) {
			return false;
		}
		
		// The root accepts any component of its application without storing it, because it already
		// lists them all.
		if (m_isRootGroup) {
			return true;
		}

		if (synchronize) {
			synchronized (m_componentSetLock) {
				// The ID is the key, so adding the same component again changes nothing and still
				// returns true.
				m_componentMemberIDSet.PutElement(component.getID(), dummy);
			}
		} else {
			m_componentMemberIDSet.PutElement(component.getID(), dummy);
		}

		return true;
	}
	
	/**
	 * Only for use internally or from a test program
	 * The components must be of type OKLogComponent
	 * 
	 * @param components
	 * @return success - <code>true</code> if all components were 
	 *        successfully added
	 */
	public boolean addComponents(IOKLogComponent[] components)
	{
		int numComponents = null == components ? 0 : components.length;
		// A null or empty input reports failure.
		if (0 == numComponents) return false;
		boolean success = true;
		// The caller already holds m_componentSetLock around the loop.
		boolean synchronize = false;
		//	lock the whole thing once
		synchronized(m_componentSetLock) {
			for (int i = 0; i < numComponents; i++)
			{
				// Each element must be an OKLogComponent; otherwise this throws
				// ClassCastException.
				OKLogComponent nextComponentWrapper = (OKLogComponent) components[i];
				OLComponent nextComponent = nextComponentWrapper.getUnderlyingComponent();
				// &= keeps adding after a failure, and the result is false if any item was
				// rejected.
				success &= this.addComponent(nextComponent, synchronize);
			}
		}
		return success;		
	}
	
	/**
	 * Only for use internally or from a test program
	 * 
	 * @param components
	 * @return success - <code>true</code> if all components were 
	 *        successfully added
	 */
	public boolean addComponents(OLComponent[] components)
	{
		int numComponents = null == components ? 0 : components.length;
		if (0 == numComponents) return false;
		boolean success = true;
		boolean synchronize = false;
    	//	lock the whole thing once
		synchronized(m_componentSetLock) {
			for (int i = 0; i < numComponents; i++)
			{
				OLComponent nextComponent = components[i];
				success &= this.addComponent(nextComponent, synchronize);
			}
		}
		return success;
	}

	private boolean addGroup(OLGroup group, boolean synchronize) {
		// don't add a group from a different application
		if (!group.getOwningApplication().equals(m_owningApplication)) {
			return false;
		}
		// shouldn't add the root group to any group
		if (group.m_isRootGroup) {
			return false;
		}
		// don't add ourself to ourself
		if (group == this) {
			return false;
		}
		// if we're the root group, don't bother
		if (m_isRootGroup) {
			return true;
		}
		
		if (synchronize) {
			synchronized (m_groupSetLock) {
				m_groupMemberIDSet.PutElement(group.getID(), dummy);
			}
		} else {
			m_groupMemberIDSet.PutElement(group.getID(), dummy);
		}
		return true;
	}
	
	/**
	 * For use from a test program
	 * 
	 * @param groups
	 * @return success - <code>true</code> if all groups were 
	 *        successfully added
	 */
	public boolean addGroups(OLGroup[] groups)
	{
		int numGroups = null == groups ? 0 : groups.length;
		// A null or empty input reports failure.
		if (0 == numGroups) return false;
		boolean success = true;
		boolean synchronize = false;
		synchronized(m_groupSetLock) {
			for (int i = 0; i < numGroups; i++)
			{
				OLGroup nextGroup = groups[i];
				success &= this.addGroup(nextGroup, synchronize);
			}
		}
		return success;		
	}
	
	/**
	 * Only for use internally or from a test program
	 * The groups must be of type OKLogGroup
	 * 
	 * @param groups
	 * @return success - <code>true</code> if all groups were 
	 *        successfully added
	 */
	public boolean addGroups(IOKLogGroup[] groups)
	{
		int numGroups = null == groups ? 0 : groups.length;
		if (0 == numGroups) return false;
		boolean success = true;
		boolean synchronize = false;
		//	lock the whole thing once
		synchronized(m_groupSetLock) {
			for (int i = 0; i < numGroups; i++)
			{
				// Each element must be an OKLogGroup; otherwise this throws ClassCastException.
				OKLogGroup nextGroupWrapper = (OKLogGroup) groups[i];
				OLGroup nextGroup = nextGroupWrapper.getUnderlyingGroup();
				success &= this.addGroup(nextGroup, synchronize);
			}
		}
		return success;		
	}
	
	/**
	 * If the last request is older than ALLOWED_STALE_MILLISECONDS, send a GET GROUP
	 * message to the sender to get the latest version of the group
	 */
	private void requestUpdate() 
	{
		long lastRefreshRequest;

		synchronized(m_refreshTimeLock) {
			lastRefreshRequest = m_lastRefreshRequest;
		}
		
		long currentTime = XPSystem.GetCurrentTimeMilliSec();

		// m_lastRefreshRequest starts at 0, so the first call always sends. With a request at
		// 100,000 ms, the next one goes only after 110,000 ms, because the comparison is strict.
		if (currentTime - lastRefreshRequest > ALLOWED_STALE_MILLISECONDS) {
			synchronized(m_refreshTimeLock) {
				// The time is stored before sending, so calls made while the message is going out
				// do not send again.
				m_lastRefreshRequest = currentTime;
			}
			if (LogLogger.isDebugEnabled()) {
				String s = "Sending GET GROUP message. app=" + m_owningApplication.GetApplicationName();
				s += (" group=" + GetName());
				LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_DEBUG, s);
			}
			
			FilterMessageUtilities.sendGetGroupMessageToSender(this);
		}
	}
	
	/**
	 * enable a logging level (including standard levels) in this group, as well as all of this group's sub-groups
	 * @param level
	 * @param enable
	*/
	public void enableLoggingLevel(IOKLogLevel level, boolean enable) 
	{
		// Each call starts with a fresh visited set.
		XPHashtable emptySet = new XPHashtable();
		recursiveEnableLoggingLevel(level, enable, emptySet);
	}
	
	/**
	 * Sets the level on this group's components and recurses into its subgroups.
	 * 
	 * We record the groups we process into a Set so we don't end up in an infinite loop in the scenario
	 * that groups are their own descendants/ancestors
	 */
	private void recursiveEnableLoggingLevel(IOKLogLevel traceLevel, boolean enable, XPHashtable setOfProcessedGroups)
	{
		//  set the flag on each of the components in this group
		OLComponent[] thisGroupsComponents = getComponentArray();
	    int numComponents = null == thisGroupsComponents ? 0 : thisGroupsComponents.length;
	    for (int i = 0; i < numComponents; i++)
	    {
	    	OLComponent nextComponent = thisGroupsComponents[i];
	    	// This sends no message per component.
	    	nextComponent.enableLoggingLevel(traceLevel, enable);
	    }
	    //  keep track of this group so we don't end up in an infinite loop
	    setOfProcessedGroups.PutElement(this, dummy);
	    //  if this is the root group, we don't need to handle the rest of this method,
	    //  because we've already got all of the application's components.
	    if (m_isRootGroup)
	    {
	  	  	return;
	    }
	    OLGroup[] subGroups = getGroupArray();
	    int numSubgroups = null == subGroups ? 0 : subGroups.length;
	    for (int i = 0; i < numSubgroups; i++)
	    {
	    	OLGroup nextSubgroup = subGroups[i];
	    	//  if we've already processed this guy, don't do it again
	    	if (!setOfProcessedGroups.ContainsKey(nextSubgroup))
	    	{
	    		//  each group will take care of itself
	    		nextSubgroup.recursiveEnableLoggingLevel(traceLevel, enable, setOfProcessedGroups);
	    	}
	    }
	}
}
