// Stand-in for the maker's OpenKernel library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openkernel.log;

public class OKLogInvalidNameException extends OKLogException
{
    public OKLogInvalidNameException(String message) { super(message); }
}
