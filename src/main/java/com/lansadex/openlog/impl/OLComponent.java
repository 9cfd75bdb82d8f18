package com.lansadex.openlog.impl;

import com.lansadex.openfoundation.util.IXPDictionaryEntry;
import com.lansadex.openfoundation.util.IXPDictionaryEnumerator;
import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPSystem;
import com.lansadex.openkernel.log.IOKLogLevel;
import com.lansadex.openkernel.log.OKLogLevels;
import com.lansadex.openlog.impl.messages.FilterMessageUtilities;
import com.lansadex.openlog.impl.util.LogLogger;
import com.lansadex.openlog.impl.util.StringUtils;
import com.lansadex.openlog.receiver.OpenLogServer;
import com.lansadex.openlog.receiver.OpenLogServerComponent;

/**
 * Represents a logging-enabled entity
 */
public class OLComponent extends OLCGObject implements OpenLogServerComponent {

	/**
	 * Indexed by level ID. IDs below this length are standard levels, and higher IDs go to
	 * m_customFlags. A last-set time of 0 means the flag is not set.
	 */
	private long[] m_standardFlagLastSetTimes = new long[OKLogLevels.GetLevels().length];
	private boolean[] m_standardFlagValues = new boolean[OKLogLevels.GetLevels().length];
	
	//  used for custom trace levels on either sender or receiver.
	//  Map<Integer traceLevelID, Long timeTraceLevelSet>
	//  Zero or missing means flag not set.
	private XPHashtable m_customFlags = new XPHashtable(10);
	
	/**
	 * Only on the receiver can enabling a flag send a SET COMPONENT message to the sender.
	 */
	private boolean m_runningOnReceiver;

	/**
	 * Creates a new OLComponent with the specified identifier
	 * @param objectID the id associated with the component
	 * @param componentName the name of the component
	 * @param owningApplicationHandle handle to the application owning this component
	 */
	public OLComponent(int objectID, String componentName, IApplicationHandle owningApplicationHandle) {
		boolean allowEmptyString = false;
		// Unlike groups, components may not have an empty name.
		StringUtils.validateOpenLogName(componentName, allowEmptyString);
		m_objectName = componentName;
		m_owningApplication = owningApplicationHandle.getApplication();
		m_objectID = new Integer(objectID);
		m_runningOnReceiver = m_owningApplication.isRunningOnReceiver();
	}

	public boolean isComponent()
	{ return true; }
	
	public boolean isGroup()
	{ return false; }

	public OpenLogServer GetServer() {
		return getOwningApplication();
	}

	public boolean IsDebugEnabled() {
		return IsEnabled(OKLogLevels.DEBUG);	}
    
	public boolean IsInfoEnabled() {
		return IsEnabled(OKLogLevels.INFO);
	}
    
	public boolean IsWarnEnabled() {
		return IsEnabled(OKLogLevels.WARN);
	}
    
	public boolean IsErrorEnabled() {
		return IsEnabled(OKLogLevels.ERROR);
	}
    
	public boolean IsFatalEnabled() {
		return IsEnabled(OKLogLevels.FATAL);
	}
    
	public boolean IsActionEnabled() {
		return IsEnabled(OKLogLevels.ACTION);
	}
    
	public boolean IsFunctionEnabled() {
		return IsEnabled(OKLogLevels.FUNCTION);
	}
    
    public boolean IsPerformanceEnabled() {
        return IsEnabled(OKLogLevels.PERFORMANCE);
    }
    
	public boolean IsEnabled(IOKLogLevel level) {
	    int levelID = level.GetID();
		return isFlagSet(levelID);
	}
    
	public boolean IsEnabled(String levelName) {
		// The owning application maps the name to a level. IDs beyond the standard range are then
		// looked up in m_customFlags.
		IOKLogLevel level = m_owningApplication.defineFlag(levelName);
		int levelID = level.GetID();
		return isFlagSet(levelID);
	}
    
	public void EnableDebug(boolean bEnable) {
		boolean sendMessage = m_runningOnReceiver;
		setFlag(OKLogLevels.DEBUG, bEnable, sendMessage);
	}
    
	public void EnableInfo(boolean bEnable) {
		boolean sendMessage = m_runningOnReceiver;
		setFlag(OKLogLevels.INFO, bEnable, sendMessage);
	}
    
	public void EnableWarn(boolean bEnable) {
		boolean sendMessage = m_runningOnReceiver;
		setFlag(OKLogLevels.WARN, bEnable, sendMessage);
	}
    
	public void EnableError(boolean bEnable) {
		boolean sendMessage = m_runningOnReceiver;
		setFlag(OKLogLevels.ERROR, bEnable, sendMessage);
	}
    
	public void EnableFatal(boolean bEnable) {
		boolean sendMessage = m_runningOnReceiver;
		setFlag(OKLogLevels.FATAL, bEnable, sendMessage);
	}
    
	public void EnableAction(boolean bEnable) {
		boolean sendMessage = m_runningOnReceiver;
		setFlag(OKLogLevels.ACTION, bEnable, sendMessage);
	}
    
	public void EnableFunction(boolean bEnable) {
		boolean sendMessage = m_runningOnReceiver;
		setFlag(OKLogLevels.FUNCTION, bEnable, sendMessage);
	}
    
    public void EnablePerformance(boolean bEnable) {
        boolean sendMessage = m_runningOnReceiver;
        setFlag(OKLogLevels.PERFORMANCE, bEnable, sendMessage);
    }
    
    /**
     * This never sends a message, even on the receiver, and leaves custom flags untouched.
     */
    public void EnableAllLevels(boolean bEnable) {
		setAllStandardFlags(bEnable);
	}
    
	public void Enable(String strLevel, boolean bEnable) {
		IOKLogLevel level = m_owningApplication.defineFlag(strLevel);
		boolean sendMessage = m_runningOnReceiver;
		setFlag(level, bEnable, sendMessage);
	}
	
	/**
	 * Public enable; on the receiver, a newly set flag is passed on to the sender
	 */
	public void Enable(IOKLogLevel level, boolean enable)
	{
		//  Only a message to the sender when running on the receiver
		boolean sendMessage = m_runningOnReceiver;
		setFlag(level, enable, sendMessage);
	}
	
	/**
	 * Enable Logging Level from a message from sender/receiver
	 * @see com.lansadex.openlog.impl.OLCGObject#enableLoggingLevel(com.lansadex.openkernel.log.IOKLogLevel, boolean)
	 */
	public void enableLoggingLevel(IOKLogLevel level, boolean enable)
	{
		//  Don't send a message in reply to a message.
		boolean sendMessage = false;
		// Groups use this path too, so enabling a level through a group sends no per-component
		// message.
		setFlag(level, enable, sendMessage);		
	}
	
	/**
	 * Clears the flags on this component that were set more than
	 * expiredSeconds ago
	 * @param expiredSeconds
	 * @return Number of flags that were cleared
	 */
	int clearExpiredFlags(int expiredSeconds)
	{
		long currentTime = XPSystem.GetCurrentTimeMilliSec();
		// The 1000L keeps the product a long. For example, expiredSeconds 60 at time 1,000,000 ms
		// gives 940,000, and flags set at or before that time are cleared.
		long expiredTime = currentTime - (1000L * expiredSeconds);
		return clearFlags(expiredTime);
	}

	/**
	 * Clears this component's flags that were set no later than expiredTime
	 * @param expiredTime
	 * @return number of flags that were cleared
	 */
	private int clearFlags(long expiredTime)
	{
		int numFlagsCleared = 0;
        int numStandardFlags = m_standardFlagValues.length;
        synchronized(m_flagsLock) {
	        for (int i = 0; i < numStandardFlags; i++)
	        {
	        	long lastSetTime = m_standardFlagLastSetTimes[i];
	        	// Never-set flags (time 0) are skipped and not counted.
	        	if (lastSetTime > 0 && lastSetTime <= expiredTime)
	        	{
	        		m_standardFlagLastSetTimes[i] = 0;
	        		m_standardFlagValues[i] = false;
	        		numFlagsCleared++;
	        	}
	        }
        }
		//  for the custom flags, we can't just clear all of them, 
		//  since custom flags may have been set more recently than the standard ones.
        synchronized(m_flagsLock) {
			IXPDictionaryEnumerator enumerator = m_customFlags.GetEnumerator();
	        // Keys are collected first and removed after the enumeration, so the table is not
	        // changed while it is being walked.
	        XPArrayList keysToDelete = new XPArrayList(m_customFlags.GetSize());
	        while (enumerator.MoveNext()) {
	        	IXPDictionaryEntry nextEntry = enumerator.GetCurrentDictionaryEntry();
	        	Object nextKey = nextEntry.GetKey();
	        	Object nextValueObject = nextEntry.GetValue();
	        	// A missing value is treated as not set.
	        	long nextValue = null == nextValueObject ? 0 : XPConvert.ToLong(nextValueObject);
	        	//  mark the key for deletion
	        	if (nextValue > 0 && nextValue <= expiredTime)
	        	{
	        		keysToDelete.Add(nextKey);
	        	}
	        }
	        //  delete the expired flags
	        int numToDelete = null == keysToDelete ? 0 : keysToDelete.GetSize();
	        for (int i = 0; i < numToDelete; i++)
	        {
	        	Object nextKeyToDelete = keysToDelete.GetElement(i);
	        	m_customFlags.RemoveElement(nextKeyToDelete);
	        	numFlagsCleared++;
	        }
        }
		return numFlagsCleared;
	}
    
    //  guards the standard flag arrays and m_customFlags
    private Object m_flagsLock = new Object();
    
	private boolean isFlagSet(int flagID) {
		// IDs below the array length are standard levels.
		if (flagID < m_standardFlagValues.length)
		{
    		boolean flagValue = m_standardFlagValues[flagID];
    		if (LogLogger.isFullyEnabled())
    		{
    			String debugMessage = "application: '"+m_owningApplication.GetApplicationName()+
    				"' component: '"+m_objectName+"' flagID: "+flagID+" flagValue: "+XPConvert.ToString(flagValue);
    			LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_FULL, debugMessage);
    		}
    		return flagValue;
		}
	    //  otherwise check the hashtable...
		long lastSetTime = 0;
		Integer flagIDObject = new Integer(flagID);
    	Object flagValueObject = null;
        synchronized(m_flagsLock) {
			flagValueObject = m_customFlags.GetElement(flagIDObject);
        }
		if (null != flagValueObject)
		{
			lastSetTime = XPConvert.ToLong(flagValueObject);
		}
		// Disabling a custom flag stores 0 rather than removing it, so only a positive time counts
		// as set.
		boolean retVal = lastSetTime > 0;
		return retVal;
	}

	/**
	 * Enable logging at the specified level
	 * 
	 * @param traceLevel
	 *            the level of logging to enable on this component
	 * @param set
	 *            <code>true</code> if we should enable logging at the
	 *            specified level, <code>false</code> if we should disable it.
	 * @param sendMessage
	 *            should we let the sender know of this change?
	 */
	private void setFlag(IOKLogLevel traceLevel, boolean set, boolean sendMessage) {
	    int flagID = traceLevel.GetID();
	    // Disabling records 0. That clears the flag and also keeps clearFlags from counting it.
	    long lastSetTime = set ? XPSystem.GetCurrentTimeMilliSec() : 0;
	    long previousValue = 0;
        if (flagID < m_standardFlagValues.length)
        {
            synchronized(m_flagsLock) {
	            //  save "previous" value
	            previousValue = m_standardFlagLastSetTimes[flagID];
	            m_standardFlagLastSetTimes[flagID] = lastSetTime;
	            m_standardFlagValues[flagID] = set;
            }
        }
        else
        {
            //  save "previous" value
            Long newValueObject = new Long(lastSetTime);
            Integer flagIDObject = new Integer(flagID);
            Object previousValueObject = null;
            synchronized(m_flagsLock) {
	            previousValueObject = m_customFlags.GetElement(flagIDObject);
	            m_customFlags.PutElement(flagIDObject, newValueObject);
            }
            if (null != previousValueObject)
            {
                previousValue = XPConvert.ToLong(previousValueObject);
            }
        }
		// The message is sent only on the receiver, only when enabling, and only when the flag was
		// previously unset, so enabling twice sends once. Message-driven calls pass false so they
		// do not echo back.
		if (m_runningOnReceiver && set && 0 == previousValue && sendMessage)
		{
			if (LogLogger.isDebugEnabled())
			{
				String s = "Sending SET COMPONENT message. App=" + m_owningApplication.GetApplicationName();
				s += (" comp=" + GetName());
				s += (" flag=" + traceLevel.GetName());
				LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_DEBUG, s);
			}
			FilterMessageUtilities.sendFlagSetMessageToSender(this, traceLevel);
		}
	}
	
    private void setAllStandardFlags(boolean set) {
        // All standard flags share one timestamp, so they expire together.
        long lastSetTime = set ? XPSystem.GetCurrentTimeMilliSec() : 0;
        synchronized(m_flagsLock) {
		    for (int i=0; i<m_standardFlagValues.length; i++)
		    {
		        m_standardFlagLastSetTimes[i] = lastSetTime;
		        m_standardFlagValues[i] = set;
		    }
        }
    }
}
