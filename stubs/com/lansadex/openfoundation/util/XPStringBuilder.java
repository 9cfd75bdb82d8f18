// Stand-in for the maker's OpenFoundation library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openfoundation.util;

public class XPStringBuilder
{
    private final StringBuilder m_builder;

    public XPStringBuilder(int capacity)
    {
        m_builder = new StringBuilder(Math.max(capacity, 16));
    }

    public XPStringBuilder Append(String value) { m_builder.append(value); return this; }

    public XPStringBuilder Append(char value) { m_builder.append(value); return this; }

    public XPStringBuilder Append(int value) { m_builder.append(value); return this; }

    public XPStringBuilder Append(char[] value) { m_builder.append(value); return this; }

    public String ToString() { return m_builder.toString(); }

    public String toString() { return m_builder.toString(); }
}
