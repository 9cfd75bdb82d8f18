package com.lansadex.openlog.receiver;

import com.lansadex.openkernel.log.synchronous.IOKLogSynchMessage;

/**
 * A message that can be received and processed by the
 * {@link OpenLogServer}
 */
public interface OpenLogMessage extends IOKLogSynchMessage {
    
}
