// Stand-in for the maker's OpenKernel library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openkernel.pmb;

public interface IOKPmbMessage
{
    public byte[] GetMessage();
    public String GetSourceName();
}
