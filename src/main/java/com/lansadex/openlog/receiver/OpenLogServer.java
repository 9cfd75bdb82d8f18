package com.lansadex.openlog.receiver;

import com.lansadex.openkernel.log.IOKLogLevel;

/**
 * A named log receiver. It is created by OpenLogClientService.AddServer, or by
 * constructDisabledServerInstance without being registered. Its components are organized in a tree
 * under GetServerRootGroup. Enable here switches only this server, while
 * OpenLogClientService.Enable can stop logging for all servers.
 */
public interface OpenLogServer {

	/**
     * Gets the name of this server.
     *
     * @return The name of this server.
     */
	String GetApplicationName();

	/**
     * Gets the server's root group.
     *
     * @return The server's root group.
     */
	OpenLogServerGroup GetServerRootGroup();

	/**
     * Gets the component object for the specified component.
     *
     * @param strComponentName The name of the component.
     *
     * @return  The component object, or null if a component with a matching name doesn't exist.
     */
	OpenLogServerComponent GetServerComponent(String strComponentName);

	/**
     * Gets a list of all of the components in this server.
     *
     * @return A list containing all the components in this server.
     */
	OpenLogServerComponent[] GetComponents();

	/**
     * Enables logging for this server.
     *
     * @param bEnable If true, enable logging. Otherwise, disable.
     */
	void Enable(boolean bEnable);

	/**
     * Gets a value indicating whether logging is enabled for this server.
     *
     * @return If true, logging is enabled.
     */
	boolean IsEnabled();

	/**
     * Sets the default for the specified type of level.
     *
     * @param iLevel The type of level to configure the default for.
     * @param bEnable If true, the default value is set to enable the level.
     */
	void SetDefaultEnabled(IOKLogLevel iLevel, boolean bEnable);
 


}
