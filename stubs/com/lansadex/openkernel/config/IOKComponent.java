// Stand-in for the maker's OpenKernel library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openkernel.config;

public interface IOKComponent
{
    public IOKSetting[] querySettings();
    public IOKSetting getSetting(String name);
}
