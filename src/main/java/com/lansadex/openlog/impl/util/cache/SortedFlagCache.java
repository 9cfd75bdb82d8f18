/*
 * Caches CustomLogLevel flags and numbers each new flag after the predefined log levels. Each flag
 * is stored under a caller-supplied map key that may differ from its name. Every flag goes into
 * the sorted listing.
 */
package com.lansadex.openlog.impl.util.cache;

import com.lansadex.openkernel.log.OKLogInvalidNameException;
import com.lansadex.openkernel.log.OKLogLevels;
import com.lansadex.openlog.impl.IApplicationHandle;
import com.lansadex.openlog.impl.OLObject;
import com.lansadex.openlog.impl.levels.CustomLogLevel;

/**
 * Subclass of SortedObjectCache for managing the flags defined in OpenLog.
 */
public class SortedFlagCache extends SortedObjectCache
{
    private IApplicationHandle m_applicationHandle;
    private int m_maxFlagID;

    public SortedFlagCache(int capacity)
    {
        super(capacity);
        // Starts one below the number of predefined levels, so the first custom flag's ID equals
        // that count. For example, with 7 levels the first flag gets 7 and the next gets 8.
        m_maxFlagID = OKLogLevels.GetLevels().length - 1;
    }

    public ObjectBooleanPair defineFlag(String mapKey, String flagName) throws OKLogInvalidNameException
    {
        boolean includeInArray = true;
        String secondName = null;
        return defineObject(mapKey, flagName, secondName, includeInArray);
    }

    protected OLObject createNewObject(String flagName)
    {
        int flagID = ++m_maxFlagID;
        return new CustomLogLevel(flagID, flagName);
    }


    /**
     * Lookup is by hash key, so pass the mapKey given to defineFlag, which may not be the flag's
     * name.
     */
    public CustomLogLevel removeFlag(String flagName)
    {
        return (CustomLogLevel)removeObject(flagName);
    }


    public CustomLogLevel getFlag(String flagName)
    {
        return (CustomLogLevel)getObject(flagName);
    }

    
    public CustomLogLevel[] getFlags()
    {
        return (CustomLogLevel[])getObjects();
    }

    protected OLObject[] newObjectArray(int numObjects)
    {
        return new CustomLogLevel[numObjects];
    }

}
