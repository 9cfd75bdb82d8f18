package com.lansadex.openlog.impl.util;

/**
 * A point in local time, as XPUtils.getNow() reads it; the month is 0-based, as Calendar gives it.
 */
public class OLCalendar
{
	private int m_year;
	private int m_month;
	private int m_day;
	private int m_hour;
	private int m_minute;
	private int m_second;
	private int m_millis;

	public OLCalendar(int year, int month, int day, int hour, int minute, int second, int millis)
	{
		m_year = year;
		m_month = month;
		m_day = day;
		m_hour = hour;
		m_minute = minute;
		m_second = second;
		m_millis = millis;
	}

	public int getYear() { return m_year; }

	public int getMonth() { return m_month; }

	public int getDay() { return m_day; }

	public int getHour() { return m_hour; }

	public int getMinute() { return m_minute; }

	public int getSecond() { return m_second; }

	public int getMillis() { return m_millis; }
}
