// Stand-in for the maker's OpenFoundation library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openfoundation.xml.dom;

import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class XPText extends XPNode
{
    XPText(Node node) { super(node); }

    public String GetData() { return ((Text) m_node).getData(); }
}
