// Stand-in for the maker's OpenKernel library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openkernel.log;

public class OKLogException extends RuntimeException
{
    public OKLogException(String message) { super(message); }

    public OKLogException(Throwable cause) { super(cause); }
}
