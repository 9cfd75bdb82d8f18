package com.lansadex.openlog.receiver;

/**
 * A node in a server's component tree, with GetServerRootGroup as the root. A group holds
 * components and subgroups that already exist; the Add methods attach them and report false when
 * one is not added. The array variants return a single result, so false does not say which entries
 * failed, and the others may still have been added. The EnableX setters change a level across the
 * group's components. The group stores no level state of its own, so read the current values from
 * each component.
 */
public interface OpenLogServerGroup {

	/**
     * Gets the name of this group.
     *
     * @return The name of this group.
     */
	String GetName();

	/**
     * Gets a list of the server components directly in this group.
     *
     * @return  A list of the server components directly in this group.
     */
	OpenLogServerComponent[] GetServerComponents();

	/**
     * Gets a list of the server groups directly in this group.
     *
     * @return A list of the server groups directly in this group.
     */
	OpenLogServerGroup[] GetServerGroups();

	/**
     * Adds an existing server component to this group.
     *
     * @param iComponent The component to add.
     *
     * @return True if the component was added, false otherwise.
     */
	boolean AddServerComponent(OpenLogServerComponent iComponent);

	/**
     * Adds existing server components to this group.
     *
     * @param iComponents The components to add.
     *
     * @return True if all of the components were added, false if one or more components weren't added
     */
	boolean AddServerComponents(OpenLogServerComponent[] iComponents);

	/**
     * Adds an existing group as a subgroup of this group.
     *
     * @param iGroup The group to add as a subgroup of this group.
     *
     * @return True if the group was added, false otherwise.
     */
	boolean AddServerGroup(OpenLogServerGroup iGroup);

	/**
     * Adds existing groups as subgroups of this group.
     *
     * @param iGroups The groups to add as a subgroup of this group.
     *
     * @return True if all of the groups were added, false if one or more groups weren't added.
     */
	boolean AddServerGroups(OpenLogServerGroup[] iGroups);

	/**
     * Sets the enable state for all of the debug levels in this group.
     *
     * @param bEnabled If true, enable debug.
     */
	void EnableDebug(boolean bEnabled);

	/**
     * Sets the enable state for all of the info levels in this group.
     *
     * @param bEnabled If true, enable Info.
     */
	void EnableInfo(boolean bEnabled);

	/**
     * Sets the enable state for all of the warn levels in this group.
     *
     * @param bEnabled If true, enable Warn.
     */
	void EnableWarn(boolean bEnabled);

	/**
     * Sets the enable state for all of the error levels in this group.
     *
     * @param bEnabled If true, enable Error.
     */
	void EnableError(boolean bEnabled);

	/**
     * Sets the enable state for all of the fatal levels in this group.
     *
     * @param bEnabled If true, enable Fatal.
     */
	void EnableFatal(boolean bEnabled);

	/**
     * Sets the enable state for all of the action levels in this group.
     *
     * @param bEnabled If true, enable Action.
     */
	void EnableAction(boolean bEnabled);

	/**
     * Sets the enable state for all of the function levels in this group.
     *
     * @param bEnabled If true, enable Function.
     */
	void EnableFunction(boolean bEnabled);

	/**
     * Sets the enable state for all of the performance levels in this group.
     *
     * @param bEnabled If true, enable Performance.
     */
	void EnablePerformance(boolean bEnabled);

	/**
     * Sets the enable state for all of the tracers with the specified name in this group.
     *
     * @param strTracerName Tracer name to set
     * @param bEnabled If true, enable tracer(s).
     */
	void Enable(String strTracerName, boolean bEnabled);

	/**
     * Gets the server.
     *
     * @return The server.
     */
	OpenLogServer GetServer();

}
