// Stand-in for the maker's OpenKernel library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openkernel.config;

public interface IOKSetting
{
    public String getStringValue();
    public boolean getBooleanValue();
}
