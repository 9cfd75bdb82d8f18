/*
 * Keeps a table of the standard log levels from OKLogLevels, filled once when the class loads and
 * keyed by each level's upper-cased name, and looks levels up in it by name.
 */
package com.lansadex.openlog.impl.levels;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPStringUtility;
import com.lansadex.openkernel.log.IOKLogLevel;
import com.lansadex.openkernel.log.OKLogLevels;

public class StandardLevelUtils
{
	public static final String DEBUG_NAME = OKLogLevels.DEBUG.GetName();
	public static final String INFO_NAME = OKLogLevels.INFO.GetName();
	public static final String WARN_NAME = OKLogLevels.WARN.GetName();
	public static final String ERROR_NAME = OKLogLevels.ERROR.GetName();
	public static final String FATAL_NAME = OKLogLevels.FATAL.GetName();
	public static final String ACTION_NAME = OKLogLevels.ACTION.GetName();
	public static final String FUNCTION_NAME = OKLogLevels.FUNCTION.GetName();
	public static final String PERFORMANCE_NAME = OKLogLevels.PERFORMANCE.GetName();

	private static final XPHashtable STANDARD_LEVEL_MAP;


	static
	{
		// Initial capacity only; the loop adds as many entries as OKLogLevels.GetLevels returns.
		STANDARD_LEVEL_MAP = new XPHashtable(20);
		IOKLogLevel[] standardLevels = OKLogLevels.GetLevels();
		for(int i = 0; i < standardLevels.length; i++)
		{
			IOKLogLevel next = standardLevels[i];
			// Keys are upper-cased here, but getStandardLevelByName does no case conversion, so
			// callers must pass an upper-case name to get a match.
			String upperCaseName = XPStringUtility.ToUpperCase(next.GetName());
			STANDARD_LEVEL_MAP.PutElement(upperCaseName, next);
		}
	}

	public static IOKLogLevel getStandardLevelByName(String levelName)
	{
		IOKLogLevel theLevel = (IOKLogLevel)STANDARD_LEVEL_MAP.GetElement(levelName);
		return theLevel;
	}
}
