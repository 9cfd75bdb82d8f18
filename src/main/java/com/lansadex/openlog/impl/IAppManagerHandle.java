package com.lansadex.openlog.impl;

/**
 * Handle that tells whether the code is running on the sender
 */
public interface IAppManagerHandle 
{
    /**
     * True when this code runs on the sender side of an OpenLog connection.
     */
    public boolean isRunningOnSender();
    
}
