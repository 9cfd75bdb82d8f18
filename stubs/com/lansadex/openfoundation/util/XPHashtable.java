// Stand-in for the maker's OpenFoundation library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openfoundation.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class XPHashtable
{
    private final HashMap<Object, Object> m_map;

    public XPHashtable()
    {
        this(16);
    }

    public XPHashtable(int capacity)
    {
        m_map = new HashMap<Object, Object>(capacity);
    }

    public synchronized void PutElement(Object key, Object value) { m_map.put(key, value); }

    public synchronized Object GetElement(Object key) { return m_map.get(key); }

    public synchronized Object RemoveElement(Object key) { return m_map.remove(key); }

    public synchronized boolean ContainsKey(Object key) { return m_map.containsKey(key); }

    public synchronized int GetSize() { return m_map.size(); }

    // Enumerates a snapshot, so the table may change while it is walked.
    public synchronized IXPDictionaryEnumerator GetEnumerator()
    {
        final Iterator<Map.Entry<Object, Object>> iterator = new ArrayList<Map.Entry<Object, Object>>(m_map.entrySet()).iterator();
        return new IXPDictionaryEnumerator()
        {
            private IXPDictionaryEntry m_current;
            public boolean MoveNext()
            {
                if (!iterator.hasNext()) return false;
                final Map.Entry<Object, Object> entry = iterator.next();
                final Object key = entry.getKey();
                final Object value = entry.getValue();
                m_current = new IXPDictionaryEntry()
                {
                    public Object GetKey() { return key; }
                    public Object GetValue() { return value; }
                };
                return true;
            }
            public IXPDictionaryEntry GetCurrentDictionaryEntry() { return m_current; }
        };
    }
}
