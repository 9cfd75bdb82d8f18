/*
 * Exception with a fixed message saying OpenLog has not been properly initialized.
 */
package com.lansadex.openlog.impl;

public class UninitializedException extends OpenLogException
{
  public UninitializedException()
  {
    super("OpenLog has not been properly initialized.");
  }
}
