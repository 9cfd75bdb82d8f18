package com.lansadex.openlog.impl.util;

import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPFormat;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.util.XPStringTokenizer;
import com.lansadex.openfoundation.util.XPStringUtility;
import com.lansadex.openkernel.log.OKLogInvalidNameException;

public class StringUtils
{

	/**
	 * Behaves like Java String.split in terms of intent and
	 * interpretation of the limit parameter.  The only difference
	 * is we do not interpret the delimiters as regexp, instead
	 * only the first character of delim is used as the delimiter.
	 *
	 * A null string yields an empty array; an empty string yields
	 * an empty array when limit is 0, otherwise an array holding
	 * the empty string.  A positive limit caps the number of
	 * elements, with the last element holding the rest of the
	 * string, delimiters included.
	 */
	public static String[] split(String strPassedIn,
									String delim,
									int limit)
	{
		boolean omitTrailingEmptyTokens;
		boolean limitArraySize;

		// The limit follows String.split: 0 drops trailing empty tokens, a positive value caps the
		// number of elements, and a negative value keeps every token.
		omitTrailingEmptyTokens = (0 == limit);
		limitArraySize = (limit > 0);

		String str = strPassedIn;
		if (null == str)
		{
			return new String[0];
		}
		if (0 == str.length())
		{
			if (omitTrailingEmptyTokens)
			{
				return new String[0];
			}
			return new String[] { str };
		}
		// A limit of 1 allows only one element, so the whole string comes back unsplit, as Java
		// does.
		if ((null == delim) || (0 == delim.length()) || (1 == limit))
		{
			return new String[] { str };
		}

		// Only the first character counts, so a delim of "::" splits "a::b" into "a", "" and "b".
		String delimCh = delim.substring(0, 1);

		boolean returnDelims = true;
		// Delimiters come back as tokens so that two in a row, or one at either end, can be turned
		// into empty strings.
		XPStringTokenizer tokenizer = new XPStringTokenizer(str, delimCh, returnDelims);
		XPArrayList tokenList = new XPArrayList(50);
		int lastNonEmptyPos = -1;
		int currentPos = -1;
		// Starting as true makes a leading delimiter produce an empty first element, e.g. ",a"
		// gives "" and "a".
		boolean previousTokenWasDelim = true;
		boolean parsingLimitReached = false;
		XPStringBuilder lastPartStringBuilder = null;
		boolean lastPartExists = false;

		if (limitArraySize)
		{
			// Accept that it could be all delimiters
			lastPartStringBuilder = new XPStringBuilder(str.length());
		}

		while (tokenizer.HasMoreTokens())
		{
			String nextToken = tokenizer.GetNextToken();
			boolean thisTokenIsDelim = delimCh.equals(nextToken);
			if (parsingLimitReached)
			{
				// Everything from here on goes into the last part,
				// except a delimiter directly after the last token
				if (lastPartExists ||
					 (! thisTokenIsDelim) ||
					 previousTokenWasDelim)
				{
					lastPartStringBuilder.Append(nextToken);
				}
				// This is set even when that delimiter is dropped, so only the first delimiter
				// after the capped tokens is skipped. With limit 2, ",,b" gives "" and ",b".
				lastPartExists = true;
			}
			else
			{
				if (thisTokenIsDelim)
				{
					if (previousTokenWasDelim)
					{
						// Java would append an empty string (knows user
						// typed foo,,bar) so we'll do the same...
						tokenList.Add("");
						currentPos++;
					}
				}
				else
				{
					tokenList.Add(nextToken);
					currentPos++;
					// This marks the cut-off point for limit 0, where trailing empty elements are
					// dropped.
					lastNonEmptyPos = currentPos;
				}
			}
			previousTokenWasDelim = thisTokenIsDelim;
			// With limit 3, "a,b,c,d" stops after "b" at position 1 and yields "a", "b" and "c,d".
			if (limitArraySize)
			{
				//   The array index position is 0-based, so
				// if we have a limit of 3, then we want to
				// stop parsing if we are at zero-based array
				// position 1 or greater, which is the limit
				// minus two...
				if (currentPos >= (limit - 2))
				{
					// Transition from adding "normal" tokens
					// to adding "last part" tokens.
					// Java would keep the delimiters "exactly as is"
					// as part of the last token.
					parsingLimitReached = true;
				}
			}
		}

		// A string ending in a delimiter gets a final empty element ("a," gives "a" and ""),
		// unless limit is 0 or the rest already went into the last part.
		if ((previousTokenWasDelim) && (! omitTrailingEmptyTokens) && (! lastPartExists))
		{
			// Java would append an empty string, so we'll do the same
			tokenList.Add("");
			currentPos++;
		}

		// With limit 0, input made only of delimiters such as ",," leaves -1 here, which gives an
		// empty array.
		int lastTokenPos = omitTrailingEmptyTokens ? lastNonEmptyPos : currentPos;

		int arraySize = lastTokenPos + 1;
		if (lastPartExists) { arraySize++; }
		String a[] = new String[arraySize];
		// Only in this case can the list hold more elements than the array, because it still has
		// the trailing empties.
		if (omitTrailingEmptyTokens && previousTokenWasDelim)
		{
			// Copy in only the set number of elements
			for (int i = 0; i <= lastTokenPos; i++)
			{
				a[i] = (String)tokenList.GetElement(i);
			}
		}
		else
		{
			tokenList.ToArray(a);
			if (lastPartExists)
			{
				// The last part always takes the final slot, after the capped tokens.
				a[arraySize - 1] = lastPartStringBuilder.ToString();
			}
		}
		return a;
	}

	/**
	 * Splits a string on the first (left-most) or last (right-most)
	 * occurence of a specific delimiter.
	 *
	 * Returns the portion of the left-hand string up to the delimiter,
	 * the delimiter itself, and the portion of the right-hand string
	 * up to the delimiter.  If the delimiter is not found, then the
	 * left-handed string is the entire string, the delimiting string
	 * is "", and the right-handed string is also "";
	 */
	public static String[] splitOnOneDelimiter(String wholeString,
											   String delimiter,
											   boolean useLastOccurrence)
	{
		int startIndexOfDelimit;
		if(useLastOccurrence)
		{
			startIndexOfDelimit = XPStringUtility.LastIndexOf(wholeString, delimiter);
		}
		else
		{
			startIndexOfDelimit = XPStringUtility.IndexOf(wholeString, delimiter);
		}
		String leftPart;
		String delimitPart;
		String rightPart;
		if (-1 == startIndexOfDelimit)
		{
			leftPart = wholeString;
			delimitPart = "";
			rightPart = "";
		}
		else
		{
			leftPart = XPStringUtility.Substring(wholeString, 0, startIndexOfDelimit);
			delimitPart = delimiter;
			rightPart = XPStringUtility.Substring(wholeString, startIndexOfDelimit + delimiter.length());
		}

		String retVal[] = new String[] { leftPart, delimitPart, rightPart };

		return retVal;
	}

	/**
		Validate a name for any OpenLog entity (Logger, Appender, etc.).

		The name may be at most 128 characters long, and every
		character must be in the range 32 (space) to 126 (tilde).

		Rejects the string otherwise, and throws
		OKLogInvalidNameException in this case.

		@param	name			The name to be validated.
		@param	allowBlank		Flag indicating whether a blank
		                        name should be considered valid.

		@throws	OKLogInvalidNameException	if an invalid name
											is encountered.
	*/

	public static void validateOpenLogName(String name, boolean allowBlank) throws OKLogInvalidNameException {
		if (null == name)
		{
			throw new OKLogInvalidNameException("The name is null.");
		}

		int length = name.length();

		// Only the empty string counts as blank. A name made of spaces passes both checks, since
		// space (32) is a valid character.
		if (length > 128)
		{
			throw new OKLogInvalidNameException(name + " has length " + length + ". " +
				"The maximum allowed length is " + 128 + " characters.");
		}
		else if ((0 == length) && (! allowBlank))
		{
			throw new OKLogInvalidNameException("The name may not be blank.");
		}

		for(int i = 0; i < length; i++)
		{
			char ch = name.charAt(i);

			// Only printable ASCII is allowed. Tab, newline and every character above 126,
			// including all non-ASCII letters, are rejected.
			if (ch < 32 || ch > 126) //[blanks to tilde]
			{
				throw new OKLogInvalidNameException(name + " contains an invalid character: '" +
					ch + "'. Valid characters are: 32<=c<=126.");
			}
		}
	}

	/** Replace some char with another within the scope of an entire String */
	public static String replaceChar(String s, char orig, char repl)
	{
		// A null string is returned as null. Otherwise a new string is always built, even when
		// orig does not occur.
		if (null == s)
		{
			return s;
		}
		char[] chars = XPStringUtility.GetChars(s);
		int numChars = chars.length;
		for (int i = 0; i < numChars; i++)
		{
			if (orig == chars[i])
			{
				chars[i] = repl;
			}
		}
		XPStringBuilder sb = new XPStringBuilder(numChars);
		sb.Append(chars);
		return sb.ToString();
	}

	/**
	 * We have some special chars that we need to encode as
	 * visible to the user, like CR, LF, tab.
	 */
	public static String encodeWhiteSpaceAsVisible(String s)
	{
		if (null == s)
		{
			return null;
		}
		int length = s.length();
		if (length <= 0)
		{
			return "";
		}
		char[] charArray = XPStringUtility.GetChars(s);
		// The capacity is only an initial size, and the buffer still grows when hex forms run
		// longer.
		XPStringBuilder buffer = new XPStringBuilder(length * 3);
		for (int i = 0; i < length; i++)
		{
			char c = charArray[i];
			// Every control character below 32 counts here, not only CR, LF and tab. Characters
			// from 32 up, including 127 and above, pass through unchanged.
			boolean isWhiteSpace = (c < 32);
			if (isWhiteSpace)
			{
				String urlEncoded;
				if ('\r' == c)
				{
					urlEncoded = "\\r";
				}
				else if ('\n' == c)
				{
					urlEncoded = "\\n";
				}
				else if ('\t' == c)
				{
					urlEncoded = "\\t";
				}
				else // Default representation
				{
					urlEncoded = "%x" + XPConvert.ToHexString(c);
				}
				// For example, "a\tb" becomes a[\t]b with a literal backslash, so the output stays
				// on one line.
				buffer.Append("[" + urlEncoded + "]");
			}
			else
			{
				buffer.Append(c);
			}
		}
		return buffer.ToString();
	}

	/*
	 *	Format the message with the string object
	 */
	public static String FormatMessage(String strMessageFormat, Object one)
	{
		// Every overload converts its arguments to strings first, so the {0}, {1}, ...
		// placeholders always receive text, whatever the argument type.
		String strOne = XPConvert.ToString(one);
		Object objs[] = {strOne};
		return XPFormat.Format(strMessageFormat, objs);
	}

	public static String FormatMessage(String strMessageFormat, Object one, Object two)
	{
		String strOne = XPConvert.ToString(one);
		String strTwo = XPConvert.ToString(two);
		Object objs[] = {strOne, strTwo};
		return XPFormat.Format(strMessageFormat, objs);
	}

	public static String FormatMessage(String strMessageFormat, Object one, Object two, Object three)
	{
		String strOne = XPConvert.ToString(one);
		String strTwo = XPConvert.ToString(two);
		String strThree = XPConvert.ToString(three);
		Object objs[] = {strOne, strTwo, strThree};
		return XPFormat.Format(strMessageFormat, objs);
	}

	public static String FormatMessage(String strMessageFormat, Object one, Object two, Object three, Object four)
	{
		String strOne = XPConvert.ToString(one);
		String strTwo = XPConvert.ToString(two);
		String strThree = XPConvert.ToString(three);
		String strFour = XPConvert.ToString(four);
		Object objs[] = {strOne, strTwo, strThree, strFour};
		return XPFormat.Format(strMessageFormat, objs);
	}

	public static String FormatMessage(String strMessageFormat, Object one, Object two, Object three, Object four, Object five)
	{
		String strOne = XPConvert.ToString(one);
		String strTwo = XPConvert.ToString(two);
		String strThree = XPConvert.ToString(three);
		String strFour = XPConvert.ToString(four);
		String strFive = XPConvert.ToString(five);
		Object objs[] = {strOne, strTwo, strThree, strFour, strFive};
		return XPFormat.Format(strMessageFormat, objs);
	}

	/*
	 *	Format the message with long arguments
	 */
	public static String FormatMessage(String strMessageFormat, long one)
	{
		String strOne = XPConvert.ToString(one);
		Object objs[] = {strOne};
		return XPFormat.Format(strMessageFormat, objs);
	}

	public static String FormatMessage(String strMessageFormat, long one, Object two)
	{
		String strOne = XPConvert.ToString(one);
		String strTwo = XPConvert.ToString(two);
		Object objs[] = {strOne, strTwo};
		return XPFormat.Format(strMessageFormat, objs);
	}

	public static String FormatMessage(String strMessageFormat, Object one, long two)
	{
		String strOne = XPConvert.ToString(one);
		String strTwo = XPConvert.ToString(two);
		Object objs[] = {strOne, strTwo};
		return XPFormat.Format(strMessageFormat, objs);
	}

	public static String FormatMessage(String strMessageFormat, long one, long two)
	{
		String strOne = XPConvert.ToString(one);
		String strTwo = XPConvert.ToString(two);
		Object objs[] = {strOne, strTwo};
		return XPFormat.Format(strMessageFormat, objs);
	}

	public static String FormatMessage(String strMessageFormat, long one, long two, long three)
	{
		String strOne = XPConvert.ToString(one);
		String strTwo = XPConvert.ToString(two);
		String strThree = XPConvert.ToString(three);
		Object objs[] = {strOne, strTwo, strThree};
		return XPFormat.Format(strMessageFormat, objs);
	}

	public static String FormatMessage(String strMessageFormat, long one, long two, long three, long four)
	{
		String strOne = XPConvert.ToString(one);
		String strTwo = XPConvert.ToString(two);
		String strThree = XPConvert.ToString(three);
		String strFour = XPConvert.ToString(four);
		Object objs[] = {strOne, strTwo, strThree, strFour};
		return XPFormat.Format(strMessageFormat, objs);
	}

	public static String FormatMessage(String strMessageFormat, long one, long two, long three, long four, long five)
	{
		String strOne = XPConvert.ToString(one);
		String strTwo = XPConvert.ToString(two);
		String strThree = XPConvert.ToString(three);
		String strFour = XPConvert.ToString(four);
		String strFive = XPConvert.ToString(five);
		Object objs[] = {strOne, strTwo, strThree, strFour, strFive};
		return XPFormat.Format(strMessageFormat, objs);
	}

	public static String FormatMessage(String strMessageFormat, Object one, long two, long three)
	{
		String strOne = XPConvert.ToString(one);
		String strTwo = XPConvert.ToString(two);
		String strThree = XPConvert.ToString(three);
		Object objs[] = {strOne, strTwo, strThree};
		return XPFormat.Format(strMessageFormat, objs);
	}

	/*
		Format the message with double argument
	*/
	public static String FormatMessage(String strMessageFormat, long one, double two)
	{
		String strOne = XPConvert.ToString(one);
		String strTwo = XPConvert.ToString(two);
		Object objs[] = {strOne, strTwo};
		return XPFormat.Format(strMessageFormat, objs);
	}

	public static String FormatMessage(String strMessageFormat, boolean one)
	{
		String strOne = XPConvert.ToString(one);
		Object objs[] = {strOne};
		return XPFormat.Format(strMessageFormat, objs);
	}

	public static String FormatMessage(String strMessageFormat, boolean one, Object two)
	{
		String strOne = XPConvert.ToString(one);
		String strTwo = XPConvert.ToString(two);
		Object objs[] = {strOne, strTwo};
		return XPFormat.Format(strMessageFormat, objs);
	}

	public static String FormatMessage(String strMessageFormat, double one)
	{
		String strOne = XPConvert.ToString(one);
		Object objs[] = {strOne};
		return XPFormat.Format(strMessageFormat, objs);
	}

	public static String FormatMessage(String strMessageFormat, double one, Object two)
	{
		String strOne = XPConvert.ToString(one);
		String strTwo = XPConvert.ToString(two);
		Object objs[] = {strOne, strTwo};
		return XPFormat.Format(strMessageFormat, objs);
	}

	/*
		@param e
		@param strMessage
		@return the message followed by the stack trace of e
	*/
	public static String FormatMessageWithException(Throwable e, String strMessage)
	{
		String stackTrace = XPUtils.getStackTrace(e);
		// The stack trace starts on the line after the message. A null exception gives the text
		// "null".
		String strToTrace = FormatMessage("{0}\n{1}", strMessage, stackTrace);
		return strToTrace;
	}

	/*
		Build date string
	*/
	public static String buildDateString(OLCalendar cal)
	{
		XPStringBuilder strbDate = new XPStringBuilder(15);
		// The month is 0-based, as getNow passes Calendar.MONTH through unchanged, so index 0 is
		// written as 1. No field is zero-padded.
		strbDate.Append(cal.getMonth() + 1);	// java is 0-based
		strbDate.Append('-');
		strbDate.Append(cal.getDay());
		strbDate.Append('-');
		strbDate.Append(cal.getYear());
		return strbDate.toString();
	}

	/*
		Build time string
	*/
	public static String buildTimeString(OLCalendar cal)
	{
		// The hour is not padded. Minutes and seconds are padded to two digits and milliseconds to
		// three, so 9, 5, 7 and 42 give 9:05:07.042.
		XPStringBuilder strbTime = new XPStringBuilder(15);
		strbTime.Append(cal.getHour());
		strbTime.Append(':');

		// zero pad the minutes
		int minute = cal.getMinute();
		if (minute <= 9)
		{
			strbTime.Append('0');
		}
		strbTime.Append(minute);
		strbTime.Append(':');

		// zero pad the seconds
		int second = cal.getSecond();
		if( second <= 9)
		{
			strbTime.Append('0');
		}
		strbTime.Append(second);
		strbTime.Append('.');

		// zero pad the milliseconds
		int milliseconds = cal.getMillis();
		if( milliseconds <= 9)
		{
			strbTime.Append("00");
		}
		else if( milliseconds <= 99)
		{
			strbTime.Append('0');
		}
		strbTime.Append(milliseconds);
		return strbTime.toString();
	}

	public static boolean isDottedQuad(String s)
	{
		if (null == s)
		{
			return false;
		}

		if(s.length() < 7)
		{
			return false;
		}

		// A negative limit keeps trailing empty parts, so "1.2.3." yields four parts and is then
		// rejected by the empty-part check.
		String parts[] = StringUtils.split(s, ".", -1);
		int numParts = (null == parts) ? 0 : parts.length;
		if (4 != numParts)
		{
			return false;
		}

		for (int i = 0; i < 4; i++)
		{
			String nextPart = parts[i];
			int nextPartLength = (null == nextPart) ? 0 : nextPart.length();
			if (nextPartLength < 1)
			{
				return false;
			}
			int x = -1;
			try
			{
				// A part that does not convert becomes -1 and fails the range check.
				x = XPConvert.ToInteger(nextPart);
			}
			catch (Throwable t)
			{
				// Not a number
				x = -1;
			}
			if (x < 0 || x > 255)
			{
				return false;
			}
		}

		return true;
	}

}
