/*
 * Group wrapper bound to the sender application's root group rather than a named group, re-fetched
 * whenever the service's application changes.
 */
package com.lansadex.openkernel.log.impl;

import com.lansadex.openlog.impl.SenderApplication;

public class OKLogRootGroup extends OKLogGroup
{

    OKLogRootGroup(OKLogService service)
    {
        super(service, null);
    }

    protected void initialize(SenderApplication application, String name)
    {
        m_applicationCached = application;
        m_groupCached = m_applicationCached.getRootGroup();
    }
}
