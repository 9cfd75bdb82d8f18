// Stand-in for the maker's OpenKernel library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openkernel.pmb;

public interface IOKPmbApplication
{
    public Object Join(String group);
    public void Leave(String group);
    public void RegisterHandler(String group, String category, IOKPmbMessageListener listener);
    public void SendToMachine(String group, String machine, String category, byte[] message);
}
