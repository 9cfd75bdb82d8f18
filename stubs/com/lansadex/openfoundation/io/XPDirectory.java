// Stand-in for the maker's OpenFoundation library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openfoundation.io;

import java.io.File;

public class XPDirectory
{
    private final File m_directory;

    XPDirectory(File directory) { m_directory = directory; }

    public boolean Exists() { return m_directory.isDirectory(); }

    public void Create() { m_directory.mkdirs(); }
}
