// Stand-in for the maker's OpenFoundation library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openfoundation.xml.dom;

import org.w3c.dom.Document;

public class XPDocument extends XPNode
{
    public XPDocument() { this(XPBuilder.NewDocumentBuilder().newDocument()); }

    XPDocument(Document document) { super(document); }

    public XPElement CreateElement(String name) { return new XPElement(((Document) m_node).createElement(name)); }

    public XPElement GetDocumentElement() { return (XPElement) Wrap(((Document) m_node).getDocumentElement()); }
}
