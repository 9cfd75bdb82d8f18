package com.lansadex.openlog.impl.util;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPEnvironment;

/** This is a utility class which retrieves the environment variables.
 */
public abstract class EnvironmentUtil
{
	//constants
    public static final int DEFAULT_INT_VALUE = 0;
	
	// Read environment variables
	
	// Verbosity level for printing of [almost] all messages.
	// The values are (1-silent, 2-normal, 3-info, >3-debug)
	private static final String VERBOSITY_LEVEL_ENVIRONMENT_VARIABLE 
        = "openlog_verbosity";
	/**
	 * These are read once at class initialization, so later environment changes are not seen. A
	 * value of 0 means unset or unreadable.
	 */
	private static int m_verbosityLevel = getIntValue(VERBOSITY_LEVEL_ENVIRONMENT_VARIABLE, DEFAULT_INT_VALUE);
    
    	
	// This is a file name to which all OpenLog internal debugging should be redirected.
	private static final String INTERNAL_OUTFILE_NAME_ENVIRONMENT_VARIABLE
        = "openlog_internal_outfile";
	private static String m_internalOutfileName = getStringValue(INTERNAL_OUTFILE_NAME_ENVIRONMENT_VARIABLE);
    
    // Internal mode for extra debugging      
    private static final String DEBUGGING_MODE_ENVIRONMENT_VARIABLE 
        = "openlog_debugging_mode";
    private static int m_debuggingMode = getIntValue(DEBUGGING_MODE_ENVIRONMENT_VARIABLE, DEFAULT_INT_VALUE);
    
    

    public static String getInternalOutfileName()
    {
        return m_internalOutfileName;
    }
    
    

	public static int getVerbosityLevel()
	{
		return m_verbosityLevel;
	}
 	
	
	public static int getDebuggingMode()
	{
		return m_debuggingMode;
	}
	
	
	
	/**
	 * Any Throwable during lookup yields null, which callers treat as not configured.
	 */
	private static String getStringValue(String variableName)
	{
        String value;
        try
        {
            value = XPEnvironment.GetEnvironmentVariable(variableName);
        }
        catch (Throwable e)
        {
            value = null;
        }
        return value;
	}

    /**
     * Returns defaultValue if lookup or conversion throws for any reason, including a non-numeric
     * value.
     */
    private static int getIntValue(String variableName, int defaultValue)
	{
		int value = defaultValue;
		try
		{
			String environmentVariable = XPEnvironment.GetEnvironmentVariable(variableName);
			value = XPConvert.ToInteger(environmentVariable);
		}
		catch (Throwable e)
		{
			value = defaultValue; 
		}
		return value;
	}
}
