// Stand-in for the maker's OpenKernel library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openkernel.log.metadata;

public interface IOKLogMetadataCallback
{
    public IOKLogMetadata GetMetadata();
}
