package com.lansadex.openkernel.log.impl;

import com.lansadex.openlog.impl.OLComponent;
import com.lansadex.openlog.impl.OpenLoggerImpl;

/**
 * Logger bound to an OKLogComponent; the underlying openlog component
 * is looked up through that component on each use.
 */
public class OKLogger extends OpenLoggerImpl
{

    /**
     * Holds the wrapper, not the underlying component. The superclass gets null and reaches the
     * component through getComponent, which follows a reconfigured service.
     */
    OKLogComponent m_component;

    public OKLogger(OKLogComponent component, String location)
    {
        super(null,location);
        m_component = component;
    }

    protected OLComponent getComponent()
    {
        return m_component.getUnderlyingComponent();
    }


}
