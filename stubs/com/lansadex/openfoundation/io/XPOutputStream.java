// Stand-in for the maker's OpenFoundation library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openfoundation.io;

import java.io.OutputStream;

public class XPOutputStream
{
    private final OutputStream m_stream;

    public XPOutputStream(OutputStream stream) { m_stream = stream; }

    public Object GetUnderlyingObject() { return m_stream; }
}
