// Stand-in for the maker's OpenKernel library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openkernel.config;

import com.lansadex.openkernel.exceptions.OKConfigItemNotFoundException;

// The application's configuration; the kernel's caller supplies it.
public interface IOKContext
{
    public IOKComponent getComponentByType(String type) throws OKConfigItemNotFoundException;
}
