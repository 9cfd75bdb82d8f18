package com.lansadex.openlog.impl.util.cache;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openlog.impl.OLCGObject;

/**
 * Sorted cache of OLCGObjects that can also return the subset of cached objects
 * whose IDs are contained in a given set.
 */
public abstract class SortedOLCGObjectCache extends SortedObjectCache
{
    protected SortedOLCGObjectCache(int capacity)
    {
        super(capacity);
    }

    protected OLCGObject[] getObjectSubset(XPHashtable setOfIDs)
    {
        // A null set gives an empty typed array, never null.
        int subsetSize = null == setOfIDs ? 0 : setOfIDs.GetSize();
        //Create array and fill in if we have a non-null set to search for
        OLCGObject[] subArray = (OLCGObject[])newObjectArray(subsetSize);
        if(subsetSize > 0)
        {
            // The scan reads the shared sorted list, so it holds the same lock as the define and
            // remove paths.
            synchronized(m_objectLock)
            {
                int fullSetSize = null == m_sortedArrayOfObjects ?
                                    0 : m_sortedArrayOfObjects.GetSize();
                int subArrayIndex = 0;
                for(int i = 0; i < fullSetSize; i++)
                {
                    OLCGObject nextObject = (OLCGObject)m_sortedArrayOfObjects.GetElement(i);
                    // Only objects in the sorted list are checked, so objects defined with
                    // includeInArray false never appear here; output keeps the sorted order.
                    if(setOfIDs.ContainsKey(nextObject.getID()))
                    {
                        subArray[subArrayIndex++] = nextObject;
                    }
                }
            }
        }
        return subArray;
    }
}
