package com.lansadex.openlog.impl.util;

import com.lansadex.openfoundation.io.XPOutputStream;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

//	Shared helper methods.
public class XPUtils {


	//	Current local date and time as an OLCalendar
	public static OLCalendar getNow()
	{
		java.util.Date now = new java.util.Date();
		// The default time zone and locale are read on every call, so a change to either shows up
		// in the next result.
		java.util.TimeZone timeZone = java.util.TimeZone.getDefault();
		java.util.Locale locale = java.util.Locale.getDefault();
		java.util.Calendar cal = java.util.Calendar.getInstance(timeZone, locale);
		cal.setTime(now);

		int year = cal.get(java.util.Calendar.YEAR);
		// MONTH is 0-based and is passed on unchanged; buildDateString adds 1.
		int month = cal.get(java.util.Calendar.MONTH);
		int day = cal.get(java.util.Calendar.DAY_OF_MONTH);
		int hour = cal.get(java.util.Calendar.HOUR_OF_DAY);
		int minute = cal.get(java.util.Calendar.MINUTE);
		int second = cal.get(java.util.Calendar.SECOND);
		int millis = cal.get(java.util.Calendar.MILLISECOND);

		return new OLCalendar(year, month, day, hour, minute, second, millis);
	}

	//	provides only the thread name, not the thread id
	public static String GetThreadName()
	{
		return Thread.currentThread().getName();
	}

	//	try to decide the user name that the java process is running under.
	//	call a java.lang.System method
	public static String GetUserNameProcessIsRunningUnder()
	{
		//	Use our Java VM property
		String strUserName = null;
		try {
			strUserName = System.getProperty("user.name");
			// The name is lower-cased, so "Admin" comes back as "admin". Null is returned when the
			// property is unset or reading it throws.
			if(strUserName != null)
			{
				// Normalize to lower case
				strUserName = strUserName.toLowerCase();
			}
		}
		catch (Exception e) {
			strUserName = null;
		}
		return strUserName;
	}

	//	wrap a new ByteArrayOutputStream instance in a XPOutputStream
	//	this method saves serveral lines of code which use a new instance.
	//	if use a XPFileOutputStream to wrapper, please call the constructor directly.

	public static XPOutputStream newByteArrayOutputStream(int size)
	{
		return new XPOutputStream(new java.io.ByteArrayOutputStream(size));
	}

	//	@return
	// -	if the base ByteArrayOutputStream, return the byte array directly
	// -	else return null
	public static byte[] toByteArray(XPOutputStream stream)
	{
		Object o = stream.GetUnderlyingObject();
		if( o instanceof java.io.ByteArrayOutputStream)
		{
			java.io.ByteArrayOutputStream bos = (java.io.ByteArrayOutputStream)o;
			// This returns a copy, so later writes do not appear in it. Any other underlying
			// stream gives null.
			return bos.toByteArray();
		}
		return null;
	}

	//	common static methods for exception
	//	wrap the {@link java.lang.Throwable#printStackTrace()}
	//
	public static String getStackTrace(Throwable e)	{
		if(null == e) {
			// A null throwable yields the text "null", not a null reference.
			return "null";
		}
		java.io.StringWriter stringWriter = new java.io.StringWriter();
		java.io.PrintWriter writer = new java.io.PrintWriter(stringWriter);
		e.printStackTrace(writer);

		return stringWriter.toString();
	}

	/** Get all dotted-quad addresses for the local machine, but
		chuck out any that point to 127.* loopback devices */
	public static String[] getLocalIPAddresses()
	{
		try
		{
			java.util.ArrayList listOfAddresses = new java.util.ArrayList(5);

			Enumeration interfaceEnum =
				NetworkInterface.getNetworkInterfaces();

			while (interfaceEnum.hasMoreElements())
			{
				NetworkInterface networkInterface =
					(NetworkInterface) interfaceEnum.nextElement();
				Enumeration<InetAddress> addressEnum =
					networkInterface.getInetAddresses();
				while (addressEnum.hasMoreElements())
				{
					InetAddress addr = addressEnum.nextElement();
					String hostAddress = addr.getHostAddress();
					if (null != hostAddress)
					{
						// Strip a leading '/' from the address
						if (hostAddress.startsWith("/"))
						{
							hostAddress = hostAddress.substring(1);
						}
						// IPv6 text does not split into four dot-separated numbers, so only IPv4
						// addresses get past this check.
						if (StringUtils.isDottedQuad(hostAddress))
						{
							if (!hostAddress.startsWith("127.")) // Loopback
							{
								listOfAddresses.add(hostAddress);
							}
						}
					}
				}
			}

			int numAddresses = listOfAddresses.size();
			String addresses[] = new String[numAddresses];
			if (numAddresses > 0)
			{
				listOfAddresses.toArray(addresses);
			}
			return addresses;
		}
		catch (Throwable t)
		{
			LogLogger.logMessage(
				LogLogger.VERBOSITY_LEVEL_NORMAL,
				"Unable to get local machine network interfaces.", t);
		}
		// Null, as opposed to an empty array, means the interfaces could not be read.
		return null;
	}

}
