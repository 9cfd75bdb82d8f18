// Stand-in for the maker's OpenKernel library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openkernel.log;

public interface IOKLogLevel
{
    public int GetID();
    public String GetName();
}
