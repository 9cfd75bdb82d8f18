// Stand-in for the maker's OpenFoundation library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openfoundation.util;

public interface IXPEnumerator
{
    public boolean MoveNext();
    public Object GetCurrent();
}
