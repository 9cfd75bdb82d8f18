// Stand-in for the maker's OpenFoundation library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openfoundation.xml.dom;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XPElement extends XPNode
{
    XPElement(Node node) { super(node); }

    // null when the attribute is absent, so that the caller's default applies
    public String GetAttribute(String name)
    {
        Element element = (Element) m_node;
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    public void SetAttribute(String name, String value) { ((Element) m_node).setAttribute(name, value); }

    public XPNamedNodeMap GetAttributes() { return new XPNamedNodeMap(m_node.getAttributes()); }
}
