// Stand-in for the maker's OpenKernel library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openkernel.log;

public class OKLogBadParameterException extends OKLogException
{
    public OKLogBadParameterException(String message) { super(message); }
}
