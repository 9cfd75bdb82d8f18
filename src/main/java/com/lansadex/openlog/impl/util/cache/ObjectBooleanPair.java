package com.lansadex.openlog.impl.util.cache;

import com.lansadex.openlog.impl.OLObject;

/**
 * Wrapper class to return an OLObject plus a flag indicating whether the object was
 * newly created as a result of a defineObject() call - e.g. by SortedObjectCache.
 */
public class ObjectBooleanPair
{
    private OLObject m_obj;
    private boolean m_bool;
    
    /**
     * Package-private, so only the caches in this package build pairs; b is true only when obj was
     * created by the same define call.
     */
    ObjectBooleanPair(OLObject obj, boolean b)
    {
        m_obj = obj;
        m_bool = b;
    }
    
    public OLObject getObject()
    {
        return m_obj;
    }
    
    public boolean getBoolean()
    {
        return m_bool;
    }
}
