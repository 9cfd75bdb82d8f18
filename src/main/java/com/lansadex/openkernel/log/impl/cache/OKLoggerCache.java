/*
 * Caches OKLogger objects under one combined string built from a component name and a location, so
 * the cache holds one logger per pair. Each public lookup rebuilds that key with buildHashKey, so
 * define, get and remove must be given the same two strings to reach the same logger. A new logger
 * is built from the component the service returns for the name. The two receiver methods walk
 * every cached logger under m_objectLock and add or remove a synchronous receiver on each.
 */
package com.lansadex.openkernel.log.impl.cache;

import com.lansadex.openfoundation.util.IXPDictionaryEntry;
import com.lansadex.openfoundation.util.IXPDictionaryEnumerator;
import com.lansadex.openkernel.log.IOKLogger;
import com.lansadex.openkernel.log.OKLogInvalidNameException;
import com.lansadex.openkernel.log.impl.OKLogComponent;
import com.lansadex.openkernel.log.impl.OKLogService;
import com.lansadex.openkernel.log.impl.OKLogger;
import com.lansadex.openkernel.log.synchronous.IOKLogSynchReceiver;
import com.lansadex.openlog.impl.OLObject;
import com.lansadex.openlog.impl.util.cache.ObjectBooleanPair;
import com.lansadex.openlog.impl.util.cache.SortedObjectCache;

public class OKLoggerCache extends SortedObjectCache
{
    //Constants
    private static final String RANDOM_STRING = "!3506$817R304537#9143";

    //member variables
    OKLogService m_service;

    //construction
    public OKLoggerCache( int capacity, OKLogService svc )
    {
        super( capacity );
        m_service = svc;
    }

    //Build the hash key (that uniquely identifies an objects logger)
    private String buildHashKey(String componentName, String location)
    {
        // Joins the two parts with the fixed separator constant between them. For example,
        // component "Core" and location "a.B" become "Core", then the separator, then "a.B", as a
        // single key string.
        return componentName + RANDOM_STRING + location;
    }

    //define a logger
    public ObjectBooleanPair defineLogger(String componentName, String location) throws OKLogInvalidNameException
    {
        String hashKey = buildHashKey(componentName, location);
        return defineObject(hashKey, componentName, location, false);       //no need to sort the list of loggers
    }

    protected OLObject createNewObject(String componentName, String location)
    {
        // The component comes from the service by name, so the logger shares the service's
        // component object for that name.
        OKLogComponent component = (OKLogComponent) m_service.GetComponent(componentName);
        OKLogger logger = new OKLogger(component, location);
        return logger;
    }

    public OKLogger removeLogger(String componentName, String location)
    {
        String hashKey = buildHashKey(componentName, location);
        return (OKLogger) removeObject(hashKey);
    }

    public OKLogger getLogger( String componentName, String location )
    {
        String hashKey = buildHashKey(componentName, location);
        return (OKLogger) getObject(hashKey);
    }

    protected OLObject[] newObjectArray( int numObjects ) {
        return new OKLogger[numObjects];
    }

    public void addSynchronousReceiver(IOKLogSynchReceiver receiver)
    {
        synchronized (m_objectLock)
        {
            // Walks the base class's name-to-object map while holding m_objectLock, so other code
            // taking the same lock cannot change the set mid-walk. Only loggers already cached at
            // this moment get the receiver; loggers defined later do not get it from here.
            IXPDictionaryEnumerator dictEnum = m_nameToObjectMap.GetEnumerator();
            while (dictEnum.MoveNext())
            {
                IXPDictionaryEntry entry = dictEnum.GetCurrentDictionaryEntry();
                IOKLogger logger = (IOKLogger) entry.GetValue();
                logger.AddSynchronousReceiver(receiver);
            }
        }
    }

    public void removeSynchronousReceiver(IOKLogSynchReceiver receiver)
    {
        synchronized (m_objectLock)
        {
            IXPDictionaryEnumerator dictEnum = m_nameToObjectMap.GetEnumerator();
            while (dictEnum.MoveNext())
            {
                IXPDictionaryEntry entry = dictEnum.GetCurrentDictionaryEntry();
                OKLogger logger = (OKLogger) entry.GetValue();
                logger.RemoveSynchronousReceiver(receiver);
            }
        }
    }

}
