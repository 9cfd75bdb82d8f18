// Stand-in for the maker's OpenFoundation library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openfoundation.util;

public abstract class XPSystem
{
    // Standard output, looked up at each line so that a redirected System.out is followed.
    public static final StandardOut Out = new StandardOut();

    public static long GetCurrentTimeMilliSec() { return System.currentTimeMillis(); }

    public static class StandardOut
    {
        public void WriteLine(String line) { System.out.println(line); }
    }
}
