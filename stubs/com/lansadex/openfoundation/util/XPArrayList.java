// Stand-in for the maker's OpenFoundation library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openfoundation.util;

import java.util.ArrayList;
import java.util.Iterator;

public class XPArrayList implements IXPList
{
    private final ArrayList<Object> m_list;

    public XPArrayList(int capacity)
    {
        m_list = new ArrayList<Object>(capacity);
    }

    public synchronized void Add(Object element) { m_list.add(element); }

    public synchronized void Insert(int index, Object element) { m_list.add(index, element); }

    public synchronized Object GetElement(int index) { return m_list.get(index); }

    public synchronized int GetSize() { return m_list.size(); }

    public synchronized boolean Remove(Object element) { return m_list.remove(element); }

    public synchronized void RemoveAt(int index) { m_list.remove(index); }

    public synchronized int IndexOf(Object element) { return m_list.indexOf(element); }

    public synchronized boolean Contains(Object element) { return m_list.contains(element); }

    public synchronized void Clear() { m_list.clear(); }

    // Copies the elements into the given array, as far as it reaches.
    public synchronized void ToArray(Object[] array)
    {
        for (int i = 0; i < array.length && i < m_list.size(); i++)
            array[i] = m_list.get(i);
    }

    // Enumerates a snapshot, so the list may change while it is walked.
    public synchronized IXPEnumerator GetEnumerator()
    {
        final Iterator<Object> iterator = new ArrayList<Object>(m_list).iterator();
        return new IXPEnumerator()
        {
            private Object m_current;
            public boolean MoveNext()
            {
                if (!iterator.hasNext()) return false;
                m_current = iterator.next();
                return true;
            }
            public Object GetCurrent() { return m_current; }
        };
    }
}
