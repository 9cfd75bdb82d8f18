// Stand-in for the maker's OpenFoundation library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openfoundation.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class XPFormat
{
    private static final Pattern ARGUMENT = Pattern.compile("\\{([0-9]+)\\}");

    // Replaces {0}, {1}, ... by the arguments; all other text, quotes too, stays as written.
    public static String Format(String format, Object[] arguments)
    {
        Matcher matcher = ARGUMENT.matcher(format);
        StringBuffer result = new StringBuffer(format.length() + 64);
        while (matcher.find())
        {
            int index = Integer.parseInt(matcher.group(1));
            String replacement = (index < arguments.length) ? String.valueOf(arguments[index]) : matcher.group();
            matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
