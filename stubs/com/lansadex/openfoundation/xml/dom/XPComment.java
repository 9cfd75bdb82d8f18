// Stand-in for the maker's OpenFoundation library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openfoundation.xml.dom;

import org.w3c.dom.Node;

public class XPComment extends XPNode
{
    XPComment(Node node) { super(node); }
}
