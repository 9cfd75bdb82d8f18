// Stand-in for the maker's OpenKernel library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openkernel.factory;

import com.lansadex.openkernel.config.IOKContext;
import com.lansadex.openkernel.exceptions.OKConfigItemNotFoundException;
import com.lansadex.openkernel.log.IOKLogService;
import com.lansadex.openkernel.log.impl.OKLogService;

// The kernel's way to make the log service from the context's openlog component.
public abstract class OKLogFactory
{
    public static final String OPENLOG_COMPONENT_TYPE = "http://www.lansadex.com/config/component/types/openlog";

    public static IOKLogService getInstance(IOKContext context)
    {
        OKLogService service = new OKLogService();
        try
        {
            service.init(context.getComponentByType(OPENLOG_COMPONENT_TYPE), OKPmbFactory.getInstance(context));
        }
        catch (OKConfigItemNotFoundException e)
        {
            service.initAsDoNothing();
        }
        return service;
    }
}
