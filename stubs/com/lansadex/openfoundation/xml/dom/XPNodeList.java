// Stand-in for the maker's OpenFoundation library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openfoundation.xml.dom;

import org.w3c.dom.NodeList;

// Live, like the DOM list underneath: a removed child leaves it at once.
public class XPNodeList
{
    private final NodeList m_list;

    XPNodeList(NodeList list) { m_list = list; }

    public int GetLength() { return m_list.getLength(); }

    public XPNode Item(int index) { return XPNode.Wrap(m_list.item(index)); }
}
