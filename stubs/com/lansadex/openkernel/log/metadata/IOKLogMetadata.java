// Stand-in for the maker's OpenKernel library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openkernel.log.metadata;

public interface IOKLogMetadata
{
    public void SetProperty(String name, String value);
    public String GetProperty(String name);
    public int GetNumProperties();
}
