// Stand-in for the maker's OpenFoundation library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openfoundation.util;

import java.nio.charset.Charset;

public abstract class XPEncoding
{
    public static byte[] GetBytes(String s, String encoding) { return s.getBytes(Charset.forName(encoding)); }

    public static String GetString(byte[] bytes, String encoding) { return new String(bytes, Charset.forName(encoding)); }
}
