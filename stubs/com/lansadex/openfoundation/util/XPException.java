// Stand-in for the maker's OpenFoundation library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openfoundation.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class XPException extends RuntimeException
{
    public XPException(String message) { super(message); }

    public XPException(Throwable cause) { super(cause); }

    // The trace of the wrapped throwable, or of this one, as text.
    public String GetStackTrace()
    {
        StringWriter text = new StringWriter();
        Throwable shown = (null != getCause()) ? getCause() : this;
        shown.printStackTrace(new PrintWriter(text, true));
        return text.toString();
    }

    public void PrintStackTrace() { System.err.print(GetStackTrace()); }
}
