/*
 * Same typed-cache pattern as the component cache, applied to OKLogGroup with group names as the
 * keys. createNewObject builds a group bound to the stored service. newObjectArray makes
 * OKLogGroup arrays so the cast in getGroups holds.
 */
package com.lansadex.openkernel.log.impl.cache;

import com.lansadex.openkernel.log.OKLogInvalidNameException;
import com.lansadex.openkernel.log.impl.OKLogGroup;
import com.lansadex.openkernel.log.impl.OKLogService;
import com.lansadex.openlog.impl.OLObject;
import com.lansadex.openlog.impl.util.cache.SortedObjectCache;

public class OKLogGroupCache extends SortedObjectCache
{
    //member variables
    OKLogService m_service;

    //construction
    public OKLogGroupCache(int capacity, OKLogService svc) {
        super( capacity );
        m_service = svc;
    }

    public OKLogGroup defineGroup( String groupName ) throws OKLogInvalidNameException {
        return ( OKLogGroup ) defineObjectOnly( groupName ); 
    }

    protected OLObject createNewObject( String id ) {
        // Each group gets the service passed to the constructor, so all groups in this cache share
        // that service.
        return new OKLogGroup( m_service, id );
    }

    public OKLogGroup removeGroup(String groupName)
    {
        return (OKLogGroup) removeObject( groupName );
    }
    
    public OKLogGroup getGroup( String groupName )
    {
        return (OKLogGroup) getObject( groupName );
    }
    
    public OKLogGroup[] getGroups()
    {
        return (OKLogGroup[]) getObjects();
    }

    protected OLObject[] newObjectArray( int numObjects ) {
        return new OKLogGroup[numObjects];
    }

}
