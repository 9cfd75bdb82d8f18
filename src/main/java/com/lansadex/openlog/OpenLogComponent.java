package com.lansadex.openlog;

import com.lansadex.openkernel.log.IOKLogComponent;

/**
 * Adds to IOKLogComponent a boolean setter for each of debug, info, warn, error, fatal, action,
 * function and performance output. It also adds a setter and a check for any group by name.
 */
public interface OpenLogComponent extends IOKLogComponent {

    public boolean IsEnabled(String groupName);
    public void EnableDebug(boolean enable);
    public void EnableInfo(boolean enable);
    public void EnableWarn(boolean enable);
    public void EnableError(boolean enable);
    public void EnableFatal(boolean enable);
    public void EnableAction(boolean enable);
    public void EnableFunction(boolean enable);
    public void EnablePerformance(boolean enable);
    public void Enable(String groupName, boolean enable);
}
