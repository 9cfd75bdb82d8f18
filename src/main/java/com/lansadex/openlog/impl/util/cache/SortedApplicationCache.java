/*
 * Caches SenderApplication objects by name and builds each one with the shared app-manager handle
 * the first time it is defined. defineApplication creates an application only if its name is
 * absent and reports whether it did. Lookup, removal and the sorted listing all run in the
 * superclass, and newObjectArray lets that listing be cast to SenderApplication[].
 */
package com.lansadex.openlog.impl.util.cache;

import com.lansadex.openkernel.log.OKLogInvalidNameException;
import com.lansadex.openlog.impl.IAppManagerHandle;
import com.lansadex.openlog.impl.OLObject;
import com.lansadex.openlog.impl.SenderApplication;

/**
 * Subclass of SortedObjectCache for managing the applications defined in OpenLog.
 * All operations in the superclass are synchronized, so no additional synchronization
 * is needed in this class.
 */
public class SortedApplicationCache extends SortedObjectCache
{
    private IAppManagerHandle m_handle;
    
    public SortedApplicationCache(int capacity, IAppManagerHandle handle)
    {
        super(capacity);
        m_handle = handle;
    }

    public ObjectBooleanPair defineApplication(String applicationName) throws OKLogInvalidNameException
    {
        return defineObject(applicationName);
    }

    /**
     * The superclass calls this only while holding its lock and only when the name has no cached
     * entry, so each name gets one SenderApplication.
     */
    protected OLObject createNewObject(String applicationName)
    {
        return new SenderApplication(applicationName, m_handle);
    }


    /**
     * Returns null when the name is not cached.
     */
    public SenderApplication removeApplication(String applicationName)
    {
        return (SenderApplication)removeObject(applicationName);
    }


    public SenderApplication getApplication(String applicationName)
    {
        return (SenderApplication)getObject(applicationName);
    }
    public SenderApplication[] getApplications()
    {
        return (SenderApplication[])getObjects();
    }

    protected OLObject[] newObjectArray(int numObjects)
    {
        return new SenderApplication[numObjects];
    }

}
