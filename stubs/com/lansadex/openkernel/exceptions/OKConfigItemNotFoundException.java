// Stand-in for the maker's OpenKernel library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openkernel.exceptions;

public class OKConfigItemNotFoundException extends Exception
{
    public OKConfigItemNotFoundException(String message) { super(message); }
}
