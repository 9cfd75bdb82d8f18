// Stand-in for the maker's OpenFoundation library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openfoundation.util;

public class XPThread
{
    private final Thread m_thread;

    public XPThread(IXPRunnable runnable) { m_thread = new Thread(runnable); }

    public void SetBackground(boolean background) { m_thread.setDaemon(background); }

    public void SetName(String name) { m_thread.setName(name); }

    public void SetPriority(XPThreadPriority priority) { m_thread.setPriority(priority.m_javaPriority); }

    public void Start() { m_thread.start(); }

    public boolean IsAlive() { return m_thread.isAlive(); }

    public static void Sleep(int milliseconds)
    {
        try { Thread.sleep(milliseconds); }
        catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }
}
