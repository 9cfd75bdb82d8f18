// Stand-in for the maker's OpenKernel library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openkernel.pmb;

public interface IOKPmbService
{
    public IOKPmbApplication createApplication(String namespace);
}
