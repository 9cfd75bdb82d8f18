/*
 * Caches OLGroup objects by name and numbers each new group from a counter starting at 1. The root
 * group, named by ROOT_GROUP_NAME, is kept in the hashtable but not in the sorted list. As a
 * result, getGroup and getCacheSize see the root, while getGroups and getGroupSubset never return
 * it. Creation runs inside the superclass lock, which also serializes the counter.
 */
package com.lansadex.openlog.impl.util.cache;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openlog.impl.IApplicationHandle;
import com.lansadex.openlog.impl.OLGroup;
import com.lansadex.openlog.impl.OLObject;

/**
 * Subclass of SortedObjectCache for managing the groups defined in OpenLog.
 * All operations in the superclass are synchronized, so no additional synchronization
 * is needed in this class.
 */
public class SortedGroupCache extends SortedOLCGObjectCache
{
    public static final String ROOT_GROUP_NAME = "";
    
    private IApplicationHandle m_applicationHandle;
    private int m_maxGroupID;

    public SortedGroupCache(int capacity, IApplicationHandle applicationHandle)
    {
        super(capacity);
        m_applicationHandle = applicationHandle;
        m_maxGroupID = 0;
    }

    public ObjectBooleanPair defineGroup(String groupName)
    {
        boolean isRootGroup = ROOT_GROUP_NAME.equals(groupName);
        boolean includeInArray = !isRootGroup;     //Don't include root in sorted list
        String secondName = null;                  //Nothing else required for internalDefineObject()
        String hashKey = groupName;
        return defineObject(hashKey, groupName, secondName, includeInArray);
    }

    protected OLObject createNewObject(String groupName)
    {
        // The root takes whatever ID is next when it is first defined, not a fixed one, and IDs
        // are not reused after removal.
        int groupID = ++m_maxGroupID;
        boolean isRootGroup = ROOT_GROUP_NAME.equals(groupName);
        return new OLGroup(groupID, groupName, isRootGroup, m_applicationHandle);
    }


    public OLGroup removeGroup(String groupName)
    {
        return (OLGroup)removeObject(groupName);
    }


    public OLGroup getGroup(String groupName)
    {
        return (OLGroup)getObject(groupName);
    }
    
    public OLGroup[] getGroups()
    {
        return (OLGroup[])getObjects();
    }

    protected OLObject[] newObjectArray(int numObjects)
    {
        return new OLGroup[numObjects];
    }


    /**
     * The array is sized from the set, so the root's ID, or any uncached ID, leaves a trailing
     * null. For example, set {1, 3} where 1 is the root gives [group 3, null].
     */
    public OLGroup[] getGroupSubset(XPHashtable setOfIDs)
    {
        return (OLGroup[])getObjectSubset(setOfIDs);
    }
}
