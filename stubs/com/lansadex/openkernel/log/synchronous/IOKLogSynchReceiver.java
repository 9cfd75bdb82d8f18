// Stand-in for the maker's OpenKernel library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openkernel.log.synchronous;

import com.lansadex.openkernel.log.IOKLogLevel;

public interface IOKLogSynchReceiver
{
    public void ReceiveMessage(IOKLogSynchMessage message);
    public boolean IsEnabled(IOKLogLevel level);
}
