// Stand-in for the maker's OpenFoundation library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openfoundation.util;

public abstract class XPEnvironment
{
    public static String GetEnvironmentVariable(String name) { return System.getenv(name); }
}
