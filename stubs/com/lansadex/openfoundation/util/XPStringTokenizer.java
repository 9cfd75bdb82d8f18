// Stand-in for the maker's OpenFoundation library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openfoundation.util;

import java.util.StringTokenizer;

public class XPStringTokenizer
{
    private final StringTokenizer m_tokenizer;

    public XPStringTokenizer(String str, String delimiters, boolean returnDelimiters)
    {
        m_tokenizer = new StringTokenizer(str, delimiters, returnDelimiters);
    }

    public boolean HasMoreTokens() { return m_tokenizer.hasMoreTokens(); }

    public String GetNextToken() { return m_tokenizer.nextToken(); }
}
