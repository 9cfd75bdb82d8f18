/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.lansadex.openlog.impl.sender;

class OLSendManagerClosure
{
}
