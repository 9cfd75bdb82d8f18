package com.lansadex.openlog;

import com.lansadex.openkernel.log.IOKLogger;

/**
 * The logger interface exposed by the OpenLog package.
 */
public interface OpenLogger extends IOKLogger
{
}
