// Stand-in for the maker's OpenFoundation library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openfoundation.io;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

public class XPOutputStreamWriter
{
    private final PrintWriter m_writer;

    public XPOutputStreamWriter(XPOutputStream stream)
    {
        m_writer = new PrintWriter(new OutputStreamWriter((OutputStream) stream.GetUnderlyingObject(), StandardCharsets.UTF_8));
    }

    public void Write(char c) { m_writer.print(c); }

    public void Write(String s) { m_writer.print(s); }

    public void WriteLine(char c) { WriteLine(String.valueOf(c)); }

    public void WriteLine(String s) { m_writer.println(s); m_writer.flush(); }

    public void Flush() { m_writer.flush(); }

    public void Close() { m_writer.close(); }
}
