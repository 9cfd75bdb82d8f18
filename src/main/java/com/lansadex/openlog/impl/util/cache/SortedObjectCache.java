package com.lansadex.openlog.impl.util.cache;

import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openkernel.log.OKLogInvalidNameException;
import com.lansadex.openlog.impl.OLObject;
import com.lansadex.openlog.impl.util.ArrayUtils;

/**
 * Abstract cache class that holds the common functionality of the different caches
 * defined in OL.
 *
 * Objects are kept in a hashtable keyed on a hash key and, optionally, in a sorted list
 * returned by getObjects(). Subclasses create the concrete objects via createNewObject()
 * and the typed arrays via newObjectArray().
 *
 * All access to the underlying collections is synchronized on a single lock object.
 */
public abstract class SortedObjectCache
{
    /**
     * The map holds every cached object, the sorted list only those defined with includeInArray
     * true. m_objectLock guards both, and subclasses that read them directly must synchronize on
     * it.
     */
    protected XPHashtable m_nameToObjectMap;   //Hashtable keyed on object name
    protected XPArrayList m_sortedArrayOfObjects;
    protected Object m_objectLock;

    protected SortedObjectCache(int capacity)
    {
        // Capacities below 20 are raised to 20, so 5 becomes 20; larger values are used as given.
        if(capacity < 20)
            capacity = 20;

        m_nameToObjectMap = new XPHashtable(capacity);
        m_sortedArrayOfObjects = new XPArrayList(capacity);
        m_objectLock = new Object();
    }

    protected ObjectBooleanPair defineObject(String objectName) throws OKLogInvalidNameException
    {
        String hashKey = objectName;
        String objectSecondName = null;
        boolean includeInArray = true;

        return defineObject(hashKey, objectName, objectSecondName, includeInArray);
    }


    /**
     * Like the one-argument form, but the lookup key may differ from the name and the object can
     * be kept out of getObjects().
     */
    protected ObjectBooleanPair defineObject(String hashKey, 
                                                     String objectName,
                                                     String objectSecondName,
                                                     boolean includeInArray)
    {
        boolean returnBooleanAlso = true;
        ObjectBooleanPair result =
                (ObjectBooleanPair)internalDefineObject(returnBooleanAlso,
                                                        hashKey,
                                                        objectName,
                                                        objectSecondName,
                                                        includeInArray);
        return result;
    }

    /**
     * Same lookup-or-create as defineObject, but returns only the object, without saying whether
     * it was created.
     */
    protected OLObject defineObjectOnly(String objectName)
    {
        String hashKey = objectName;
        String objectSecondName = null;
        boolean includeInArray = true;

        return defineObjectOnly(hashKey, objectName, objectSecondName, includeInArray);
    }


    protected OLObject defineObjectOnly(String hashKey,
                                              String objectName,
                                              String objectSecondName,
                                              boolean includeInArray)
    {
        boolean returnBooleanAlso = false;
        OLObject result =
                (OLObject)internalDefineObject(returnBooleanAlso,
                                               hashKey,
                                               objectName,
                                               objectSecondName,
                                               includeInArray);
        return result;
    }
    /**
     * Return an object using the hash key, creating it if it is not yet cached.
     * @param returnBooleanAlso
     *      If true, return the boolean to the calling method indicating whether
     *      a new object was created as a result of this call
     * @param hashKey
     *      String used for the list of cached objects
     * @param objectName
     *      String used for the name/caption field of the object
     * @param objectSecondName
     *      May be null or the name/caption of a further field in the object.
     * @param includeInArray
     *      Whether this object should be included in the array returned by getObjects()
     * @return
     *      an object or ObjectBooleanPair
     */
    private Object internalDefineObject(boolean returnBooleanAlso,
                                                String hashKey,
                                                String objectName,
                                                String objectSecondName,
                                                boolean includeInArray)
    {
        boolean createdNew = false;
        OLObject theObject;
        synchronized(m_objectLock)
        {
            // Lookup and insert run under one lock, so callers defining the same key at once get
            // the same object and only one of them sees createdNew true.
            theObject = (OLObject)m_nameToObjectMap.GetElement(hashKey);
            if(null == theObject)
            {
                // Subclass createNewObject runs inside this lock; the subclasses' ID counters
                // depend on that to stay unique.
                theObject = createNewObject(objectName, objectSecondName);
                m_nameToObjectMap.PutElement(hashKey, theObject);
                if(includeInArray)
                {
                    // The hashtable gets every new object but the sorted list only some, so
                    // getCacheSize() can exceed the length of getObjects().
                    ArrayUtils.addToSortedList(m_sortedArrayOfObjects, theObject);
                }
                createdNew = true;
            }
        }//synchronize on Object Cache
        //Now create parameter to return to calling method and return result
        if(returnBooleanAlso)
        {
            return new ObjectBooleanPair(theObject, createdNew);
        }
        return theObject;
    }

    protected OLObject createNewObject(String objectName)
    {
        // Subclasses override either this or the two-argument form; the default returns null.
        return null;
    }

    protected OLObject createNewObject(String objectName, String objectSecondName)
    {
        // Routes to the one-argument form for subclasses that need only the name.
        return createNewObject(objectName);
    }

    protected OLObject removeObject(String hashKey)
    {
        OLObject theObject = null;

        synchronized(m_objectLock)
        {
            theObject = (OLObject)m_nameToObjectMap.GetElement(hashKey);
            if(null != theObject)
            {
                m_nameToObjectMap.RemoveElement(hashKey);
                // Runs for every object found by key, including those that were never added to the
                // sorted list.
                m_sortedArrayOfObjects.Remove(theObject);
            }
        }
        return theObject;
    }


    protected OLObject getObject(String hashKey)
    {
        OLObject object;
        synchronized(m_objectLock)
        {
            object = (OLObject)m_nameToObjectMap.GetElement(hashKey);
        }//synchronize on Object Cache
        return object;
    }

    protected OLObject[] getObjects()
    {
        OLObject[] objectArray;

        synchronized(m_objectLock)
        {
            int numObjects = m_sortedArrayOfObjects.GetSize();
            // The array comes from the subclass so callers can cast the result to the subclass's
            // element type.
            objectArray = newObjectArray(numObjects);
            if(numObjects > 0)
                m_sortedArrayOfObjects.ToArray(objectArray);
        }//synchronize on Object Cache
        return objectArray;
    }

    //Return a subclass of OLObject - subclass must implement this
    protected abstract OLObject[] newObjectArray(int numObjects);

    public int getCacheSize()
    {
        synchronized(m_objectLock)
        {
            // Counts every key in the table, including objects left out of the sorted list.
            return m_nameToObjectMap.GetSize();
        }
    }
}
