package com.lansadex.openlog.impl.levels;

import com.lansadex.openkernel.log.IOKLogLevel;
import com.lansadex.openlog.impl.OLObject;
import com.lansadex.openlog.impl.util.StringUtils;

/**
 * This class is used to represent a custom log level.
 * It extends the OpenLog Object, like other
 * OpenLog objects such as OLComponents and OLGroups.
 * You should never have to refer to this class
 * in your code. Instead, use the interface IOKLogLevel
 * and the OKLogLevels factory.
 */
public class CustomLogLevel extends OLObject implements IOKLogLevel
{
	private int m_id;

	/**
	 *   Constructor.
	 * @param id - The log level's ID.
	 * @param name - The name of the custom log level
	 */
	public CustomLogLevel(int id, String name)
	{
		boolean allowBlank = false;
		// Blank names are refused for custom levels; the other name rules come from
		// StringUtils.validateOpenLogName.
		StringUtils.validateOpenLogName(name, allowBlank);
		m_id = id;
		m_objectName = name;
		// The numeric level ID also serves as the OLObject identifier, boxed, so a level is
		// identified by its ID as well as its name.
		m_objectID = new Integer(m_id);
	}

	/* (non-Javadoc)
	 * @see com.lansadex.openkernel.log.IOKLogLevel#GetID()
	 */
	public int GetID()
	{
		return m_id;
	}

}   // end class CustomLogLevel
