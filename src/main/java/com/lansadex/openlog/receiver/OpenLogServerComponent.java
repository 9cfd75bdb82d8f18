package com.lansadex.openlog.receiver;

/**
 * A named component within one server, carrying an on/off flag for each of eight fixed levels
 * (debug, info, warn, error, fatal, action, function, performance) and for any number of tracers
 * keyed by name. Each IsXEnabled reads the flag that the matching EnableX sets. These flags do not
 * act alone: the server's Enable and the global OpenLogClientService.Enable can still stop
 * logging. OpenLogServer.GetServerComponent finds a component by name and returns null when there
 * is no match.
 */
public interface OpenLogServerComponent {

	/**
	 * Gets the name of this component.
	 * 
	 * @return The name of this component.
	 */
	String GetName();

	/**
	 * Gets the server that this component belongs to.
	 * 
	 * @return The server that this component belongs to.
	 */
	OpenLogServer GetServer();

	/**
	 * Gets a value indicating whether debug level is enabled.
	 * 
	 * @return If true, debug is enabled.
	 */
	boolean IsDebugEnabled();

	/**
	 * Gets a value indicating whether info level is enabled.
	 * 
	 * @return If true, info level is enabled.
	 */
	boolean IsInfoEnabled();

	/**
	 * Gets a value indicating whether warn level is enabled.
	 * 
	 * @return If true, warn level is enabled.
	 */
	boolean IsWarnEnabled();

	/**
	 * Gets a value indicating whether error level is enabled.
	 * 
	 * @return If true, error level is enabled.
	 */
	boolean IsErrorEnabled();

	/**
	 * Gets a value indicating whether fatal level is enabled.
	 * 
	 * @return If true, fatal level is enabled.
	 */
	boolean IsFatalEnabled();

	/**
	 * Gets a value indicating whether action level is enabled.
	 * 
	 * @return If true, action level is enabled.
	 */
	boolean IsActionEnabled();

	/**
	 * Gets a value indicating whether function level is enabled.
	 * 
	 * @return If true, function level is enabled.
	 */
	boolean IsFunctionEnabled();

	/**
	 * Gets a value indicating whether performance level is enabled.
	 * 
	 * @return If true, performance level is enabled.
	 */
	boolean IsPerformanceEnabled();

	/**
	 * Gets a value indicating whether tracer with the specified name is enabled.
	 * 
	 * @param strTracerName Tracer name to check
	 * @return If true, tracer is enabled.
	 */
	boolean IsEnabled(String strTracerName);

	/**
	 * Sets the value for the debug level.
	 * 
	 * @param bEnable If true, enable debug level.
	 */
	void EnableDebug(boolean bEnable);

	/**
	 * Sets the value for the info level.
	 * 
	 * @param bEnable If true, enable info level.
	 */
	void EnableInfo(boolean bEnable);

	/**
	 * Sets the value for the warn level.
	 * 
	 * @param bEnable If true, enable warn level.
	 */
	void EnableWarn(boolean bEnable);

	/**
	 * Sets the value for the error level.
	 * 
	 * @param bEnable If true, enable error level.
	 */
	void EnableError(boolean bEnable);

	/**
	 * Sets the value for the fatal level.
	 * 
	 * @param bEnable If true, enable fatal level.
	 */
	void EnableFatal(boolean bEnable);

	/**
	 * Sets the value for the action level.
	 * 
	 * @param bEnable If true, enable action level.
	 */
	void EnableAction(boolean bEnable);

	/**
	 * Sets the value for the function level.
	 * 
	 * @param bEnable If true, enable function level.
	 */
	void EnableFunction(boolean bEnable);

	/**
	 * Sets the value for the performance level.
	 * 
	 * @param bEnable If true, enable performance level.
	 */
	void EnablePerformance(boolean bEnable);

	/**
	 * Sets the enabled for the specified tracer.
	 * 
	 * @param strTracerName Tracer name to enable
	 * @param bEnable If true, enable the tracer.
	 */
	void Enable(String strTracerName, boolean bEnable);
	
	/**
	 * Enables/disables all levels.
	 * 
	 * @param bEnable If true, enable all levels.
	 */
	void EnableAllLevels(boolean bEnable);
}
