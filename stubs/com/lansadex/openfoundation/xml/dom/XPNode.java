// Stand-in for the maker's OpenFoundation library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openfoundation.xml.dom;

import org.w3c.dom.Node;

// A node of an org.w3c.dom tree; it comes back as XPElement, XPText, XPComment or XPAttr by its type.
public class XPNode
{
    protected final Node m_node;

    XPNode(Node node) { m_node = node; }

    static XPNode Wrap(Node node)
    {
        if (null == node) return null;
        switch (node.getNodeType())
        {
            case Node.ELEMENT_NODE: return new XPElement(node);
            case Node.TEXT_NODE: return new XPText(node);
            case Node.COMMENT_NODE: return new XPComment(node);
            case Node.ATTRIBUTE_NODE: return new XPAttr(node);
            default: return new XPNode(node);
        }
    }

    public String GetNodeName() { return m_node.getNodeName(); }

    public String GetNodeValue() { return m_node.getNodeValue(); }

    public XPNode GetFirstChild() { return Wrap(m_node.getFirstChild()); }

    public XPNode GetNextSibling() { return Wrap(m_node.getNextSibling()); }

    public XPNodeList GetChildNodes() { return new XPNodeList(m_node.getChildNodes()); }

    public XPNode AppendChild(XPNode child) { m_node.appendChild(child.m_node); return child; }

    public XPNode RemoveChild(XPNode child) { m_node.removeChild(child.m_node); return child; }

    public boolean IsElementNode() { return Node.ELEMENT_NODE == m_node.getNodeType(); }

    public boolean IsCommentNode() { return Node.COMMENT_NODE == m_node.getNodeType(); }
}
