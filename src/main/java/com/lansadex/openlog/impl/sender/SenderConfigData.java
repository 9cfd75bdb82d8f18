package com.lansadex.openlog.impl.sender;

/**
 * This is a data object that contains settings which configure the sending side.
 */
public class SenderConfigData {

	/**
	 * Both fields are set only by the constructor, and no method changes them afterwards, so an
	 * instance holds the same values for its whole lifetime.
	 */
	private String m_applicationName;
	private boolean m_networkEnabled;
	
	/**
	 * @param applicationName
	 * @param networkEnabled
	 */
	public SenderConfigData(String applicationName, boolean networkEnabled) {
		m_applicationName = applicationName;
		m_networkEnabled = networkEnabled;
	}
	
	/**
	 * Get the name of the application these settings apply to.
	 * @return String
	 */
	public String getApplicationName() {
		return m_applicationName;
	}
	
	/**
	 * Indicates whether network messaging is enabled for the application.
	 * @return boolean
	 */
	public boolean isNetworkEnabled() {
		return m_networkEnabled;
	}

	
}
