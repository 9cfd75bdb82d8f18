// Stand-in for the maker's OpenKernel library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openkernel.log.synchronous;

import com.lansadex.openkernel.log.metadata.IOKLogMetadata;

public interface IOKLogSynchMessage
{
    public String GetServer();
    public String GetDate();
    public String GetTime();
    public String GetThreadName();
    public String GetLocation();
    public String GetComponent();
    public String GetLevel();
    public String GetMessage();
    public IOKLogMetadata GetMetadata();
}
