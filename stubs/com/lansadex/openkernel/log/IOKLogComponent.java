// Stand-in for the maker's OpenKernel library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openkernel.log;

public interface IOKLogComponent
{
    public String GetName();
    public boolean IsDebugEnabled();
    public boolean IsInfoEnabled();
    public boolean IsWarnEnabled();
    public boolean IsErrorEnabled();
    public boolean IsFatalEnabled();
    public boolean IsActionEnabled();
    public boolean IsFunctionEnabled();
    public boolean IsPerformanceEnabled();
    public boolean IsEnabled(IOKLogLevel level);
    public void Enable(IOKLogLevel level, boolean isEnabled);
    public void EnableAllLevels(boolean enable);
}
