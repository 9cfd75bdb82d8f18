/*
 * Builds separate OKLogService instances without touching the shared one held by OpenLogService.
 * One is initialized from a config id, one with a null id, and one as a do-nothing service. Each
 * call returns a newly constructed object.
 */
package com.lansadex.openlog;

import com.lansadex.openkernel.log.IOKLogService;
import com.lansadex.openkernel.log.OKLogInvalidNameException;
import com.lansadex.openkernel.log.impl.OKLogService;

public abstract class ServiceFactory {

    public static IOKLogService createLogService(String configFileId, boolean restrictToLocalMachine) throws OKLogInvalidNameException
    {
        OKLogService svc = new OKLogService();
        svc.init(configFileId, new Boolean(restrictToLocalMachine));
        return svc;
    }

    public static IOKLogService createDefaultNamedLogService(boolean restrictToLocalMachine)
    {
        OKLogService svc = new OKLogService();
        // Passes null as the config id, leaving the choice of name to OKLogService.init.
        svc.init(null, new Boolean(restrictToLocalMachine) );
        return svc;
    }

    public static IOKLogService createDisabledLogService()
    {
        OKLogService svc = new OKLogService();
        svc.initAsDoNothing();
        return svc;
    }

}
