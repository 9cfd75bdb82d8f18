// Stand-in for the maker's OpenFoundation library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openfoundation.xml.dom;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;

public class XPAttr extends XPNode
{
    XPAttr(Node node) { super(node); }

    public String GetValue() { return ((Attr) m_node).getValue(); }
}
