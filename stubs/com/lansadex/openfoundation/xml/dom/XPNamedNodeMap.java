// Stand-in for the maker's OpenFoundation library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openfoundation.xml.dom;

import org.w3c.dom.NamedNodeMap;

public class XPNamedNodeMap
{
    private final NamedNodeMap m_map;

    XPNamedNodeMap(NamedNodeMap map) { m_map = map; }

    public int GetLength() { return m_map.getLength(); }

    public XPNode Item(int index) { return XPNode.Wrap(m_map.item(index)); }
}
