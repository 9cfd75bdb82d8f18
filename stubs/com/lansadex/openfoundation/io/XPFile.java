// Stand-in for the maker's OpenFoundation library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openfoundation.io;

import java.io.File;
import java.io.IOException;

public class XPFile
{
    private final File m_file;

    public XPFile(String fileName) { m_file = new File(fileName); }

    public boolean Exists() { return m_file.exists(); }

    // A bare file name's parent is the working folder.
    public XPDirectory GetParent() { return new XPDirectory(m_file.getAbsoluteFile().getParentFile()); }

    public XPOutputStreamWriter CreateText() throws IOException
    {
        return new XPOutputStreamWriter(new XPFileOutputStream(m_file.getPath(), false));
    }
}
