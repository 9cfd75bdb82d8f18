/*
 * Keeps OKLogComponent objects in a SortedObjectCache keyed by component name, and wraps its
 * generic define, remove, get and list calls in typed versions. The generic code relies on two
 * overrides. createNewObject builds a component for an id, bound to the stored service.
 * newObjectArray makes arrays whose runtime type is OKLogComponent[], which is what lets the cast
 * in getComponents succeed.
 */
package com.lansadex.openkernel.log.impl.cache;

import com.lansadex.openkernel.log.OKLogInvalidNameException;
import com.lansadex.openkernel.log.impl.OKLogComponent;
import com.lansadex.openkernel.log.impl.OKLogService;
import com.lansadex.openlog.impl.OLObject;
import com.lansadex.openlog.impl.util.cache.SortedObjectCache;

public class OKLogComponentCache extends SortedObjectCache
{
    //member varibales
    OKLogService m_service;
    
    //construction
    public OKLogComponentCache(int capacity, OKLogService svc)
    {
        super(capacity);
        // Stored so that every component built by createNewObject is tied to the service that owns
        // this cache.
        m_service = svc;
    }
    
    //methods
    public OKLogComponent defineComponent(String componentName) throws OKLogInvalidNameException
    {
        //just pass this on to the generic code.
        OKLogComponent comp = (OKLogComponent)defineObjectOnly(componentName);
        return comp;
    }
    
    protected OLObject createNewObject(String id)
    {
        return new OKLogComponent(m_service, id);
    }

    public OKLogComponent removeComponent(String componentName)
    {
        return (OKLogComponent)removeObject(componentName);
    }
    
    public OKLogComponent getComponent(String componentName)
    {
        return (OKLogComponent)getObject(componentName);       
    }
    
    public OKLogComponent[] getComponents()
    {
        return (OKLogComponent[])getObjects();
    }

    protected OLObject[] newObjectArray(int numObjects) {
        return new OKLogComponent[numObjects];
    }
}
