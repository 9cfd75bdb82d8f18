// Stand-in for the maker's OpenFoundation library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openfoundation.util;

public enum XPThreadPriority
{
    LOWEST(Thread.MIN_PRIORITY), BELOW_NORMAL(Thread.NORM_PRIORITY - 2);

    final int m_javaPriority;

    XPThreadPriority(int javaPriority) { m_javaPriority = javaPriority; }
}
