package com.lansadex.openlog.impl;

/**
 * Base for named objects in an OpenLog application, with a name and an ID
 */
public abstract class OLObject 
{
    /**
     * Boxed ID, which groups use as the key in their member sets.
     */
    protected Integer m_objectID;
    protected String m_objectName;

    /*
	 * Returns the name of the (component or group)
	 */
	public String GetName() {
		return m_objectName;
	}
	
	/**
	 * Return the identification number of this object
	 * @return Integer the ID of this object
	 */
	public Integer getID() {
		return m_objectID;
	}
	
}
