package com.lansadex.openlog.impl;

/**
 * Some anomaly in OpenLog has occurred
 */
public class OpenLogException extends Exception {

	/**
	 * Carries only a message; no cause is chained.
	 */
	public OpenLogException(String strException) {
		super(strException);
	}
}
