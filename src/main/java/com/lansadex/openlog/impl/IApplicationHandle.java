package com.lansadex.openlog.impl;

/**
 * Handle that supplies the application owning a component or group.
 */
public interface IApplicationHandle 
{
    /**
     * Component and group constructors call this once and keep the returned application.
     */
    public SenderApplication getApplication();
    
}
