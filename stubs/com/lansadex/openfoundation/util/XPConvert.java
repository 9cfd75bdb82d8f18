// Stand-in for the maker's OpenFoundation library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openfoundation.util;

public abstract class XPConvert
{
    public static boolean ToBoolean(Boolean value) { return value.booleanValue(); }

    public static boolean ToBoolean(String value) { return Boolean.parseBoolean(value.trim()); }

    public static long ToLong(Object value)
    {
        if (value instanceof Number) return ((Number) value).longValue();
        return Long.parseLong(String.valueOf(value).trim());
    }

    public static int ToInteger(String value) { return Integer.parseInt(value.trim()); }

    public static String ToString(boolean value) { return String.valueOf(value); }

    public static String ToString(long value) { return String.valueOf(value); }

    public static String ToString(double value) { return String.valueOf(value); }

    public static String ToString(Object value) { return String.valueOf(value); }

    public static String ToHexString(char value) { return Integer.toHexString(value); }
}
