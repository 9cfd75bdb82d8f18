// Stand-in for the maker's OpenFoundation library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openfoundation.io;

import java.io.FileOutputStream;
import java.io.IOException;

public class XPFileOutputStream extends XPOutputStream
{
    public XPFileOutputStream(String fileName, boolean append) throws IOException
    {
        super(new FileOutputStream(fileName, append));
    }
}
