// Stand-in for the maker's OpenKernel library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openkernel.factory;

import com.lansadex.openkernel.config.IOKContext;
import com.lansadex.openkernel.pmb.IOKPmbService;
import com.lansadex.pmb.impl.PmbService;

// Hands out the message bus; here the in-process one, whatever the context.
public abstract class OKPmbFactory
{
    private static final IOKPmbService ms_service = new PmbService();

    public static IOKPmbService getInstance() { return ms_service; }

    public static IOKPmbService getInstance(IOKContext context) { return ms_service; }
}
