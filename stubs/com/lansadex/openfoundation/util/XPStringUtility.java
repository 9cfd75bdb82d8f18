// Stand-in for the maker's OpenFoundation library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openfoundation.util;

public abstract class XPStringUtility
{
    public static int IndexOf(String s, char c) { return s.indexOf(c); }

    public static int IndexOf(String s, String part) { return s.indexOf(part); }

    public static int LastIndexOf(String s, String part) { return s.lastIndexOf(part); }

    public static String Substring(String s, int start) { return s.substring(start); }

    public static String Substring(String s, int start, int end) { return s.substring(start, end); }

    public static String ToUpperCase(String s) { return s.toUpperCase(java.util.Locale.ROOT); }

    public static char[] GetChars(String s) { return s.toCharArray(); }

    public static char CharAt(String s, int index) { return s.charAt(index); }
}
