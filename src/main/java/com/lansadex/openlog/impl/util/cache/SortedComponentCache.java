/*
 * Caches OLComponent objects by name and numbers each new component from a counter kept only by
 * this cache. The superclass calls createNewObject under its lock when defineComponent meets an
 * unknown name. getComponentSubset selects cached components by ID, in sorted-list order.
 */
package com.lansadex.openlog.impl.util.cache;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openkernel.log.OKLogInvalidNameException;
import com.lansadex.openlog.impl.IApplicationHandle;
import com.lansadex.openlog.impl.OLComponent;
import com.lansadex.openlog.impl.OLObject;

public class SortedComponentCache extends SortedOLCGObjectCache
{
    private IApplicationHandle m_applicationHandle;
    private int m_maxComponentID;
   

    public SortedComponentCache(int capacity, IApplicationHandle applicationHandle)
    {
        super(capacity);
        m_applicationHandle = applicationHandle;
        m_maxComponentID = 0;
    }

    public ObjectBooleanPair defineComponent(String componentName) throws OKLogInvalidNameException
    {
        return defineObject(componentName);
    }

    protected OLObject createNewObject(String componentName)
    {
        // The pre-increment makes the first ID 1. The counter never goes down, so a removed
        // component's ID is not reused. The superclass lock serializes this increment.
        int componentID = ++m_maxComponentID;
        return new OLComponent(componentID, componentName, m_applicationHandle);
    }


    public OLComponent removeComponent(String componentName)
    {
        return (OLComponent)removeObject(componentName);
    }


    public OLComponent getComponent(String componentName)
    {
        return (OLComponent)getObject(componentName);
    }

    
    public OLComponent[] getComponents()
    {
        return (OLComponent[])getObjects();
    }

    protected OLObject[] newObjectArray(int numObjects)
    {
        return new OLComponent[numObjects];
    }

    /**
     * The result is as long as the ID set. IDs with no cached component leave trailing nulls: for
     * example, set {2, 9} with cached IDs 1 to 3 gives [component 2, null].
     */
    public OLComponent[] getComponentSubset(XPHashtable setOfIDs)
    {
        return (OLComponent[])getObjectSubset(setOfIDs);
    }

}
