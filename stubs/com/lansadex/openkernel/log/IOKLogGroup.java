// Stand-in for the maker's OpenKernel library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openkernel.log;

public interface IOKLogGroup
{
    public String GetName();
    public boolean AddComponent(IOKLogComponent component);
    public boolean AddComponents(IOKLogComponent[] components);
    public boolean AddGroup(IOKLogGroup group);
    public boolean AddGroups(IOKLogGroup[] groups);
    public void Enable(IOKLogLevel level, boolean isEnabled);
    public void EnableAllLevels(boolean enable);
}
