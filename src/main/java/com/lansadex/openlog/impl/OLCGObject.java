package com.lansadex.openlog.impl;

import com.lansadex.openkernel.log.IOKLogLevel;

/**
 * Represents an "organizational" object in an OpenLog application--i.e. a component or a group
 * The OLCGObject class (cg = component or group)
 */
public abstract class OLCGObject extends OLObject 
{
    /**
     * Set once by subclass constructors; group membership checks compare it with equals.
     */
    protected SenderApplication m_owningApplication;
    
    public SenderApplication getOwningApplication()
    {
        return m_owningApplication;   
    }
    
    /**
     * Called for level changes that arrive as messages or from a parent group.
     */
    public abstract void enableLoggingLevel(IOKLogLevel level, boolean enable);
    
    public abstract boolean isComponent();
    
    public abstract boolean isGroup();
    
}
