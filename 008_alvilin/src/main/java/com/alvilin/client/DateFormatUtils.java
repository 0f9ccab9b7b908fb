/*
 * Builds ICU DateFormat objects for the current user's locale and a per-thread time zone. Style
 * names are turned into ICU style constants through a static table. Each getter creates a new
 * DateFormat, sets its zone from the thread-local value or from an explicit argument, and returns
 * it. Callers can set a thread's zone with setUserTimeZone and can restore the zone captured at
 * class load with resetUserTimeZone.
 */
package com.alvilin.client;

import com.ibm.icu.text.DateFormat;
import com.ibm.icu.util.TimeZone;

import java.util.HashMap;
import java.util.Locale;

public class DateFormatUtils
{
	public static final int SHORT = DateFormat.SHORT;
	public static final int MEDIUM = DateFormat.MEDIUM;
	public static final int LONG = DateFormat.LONG;
	public static final int FULL = DateFormat.FULL;

	public static final String FORMAT_SHORT = "short";
	public static final String FORMAT_MEDIUM = "medium";
	public static final String FORMAT_LONG = "long";
	public static final String FORMAT_FULL = "full";

	// DateFormat is not thread safe, so a new DateFormat is returned each time a format is requested.

	private static final HashMap<String, Integer> dateTimeStyleMap = new HashMap<String, Integer>();

	/**
	 * Fills the lookup table once at class initialisation, so keys are the exact lower-case
	 * strings "short", "medium", "long" and "full".
	 */
	static
	{
		dateTimeStyleMap.put(FORMAT_SHORT, new Integer(SHORT));
		dateTimeStyleMap.put(FORMAT_MEDIUM, new Integer(MEDIUM));
		dateTimeStyleMap.put(FORMAT_LONG, new Integer(LONG));
		dateTimeStyleMap.put(FORMAT_FULL, new Integer(FULL));
	}

    private static final TimeZone defaultTimeZone;
    //per-thread user time zone, defaulted to the default time zone
    private static ThreadLocal<TimeZone> userTimezone;
    
    static{

    	// Captured once when the class loads, so later changes to the JVM default zone do not
    	// reach this class.
    	defaultTimeZone= TimeZone.getDefault();
    	// A thread that never called setUserTimeZone gets the class-load default from initialValue
    	// on its first get.
    	userTimezone = new ThreadLocal<TimeZone>() {
            protected TimeZone initialValue() {
                return defaultTimeZone;
            }
        };


    }
	/**
	 * A name missing from the table, including null (HashMap accepts a null key) or a different
	 * case such as "Medium", falls back to SHORT. "long" maps to LONG.
	 */
	private static final int getDateTimeStyle(String style)
	{
		Integer iStyle = dateTimeStyleMap.get(style);
		if(iStyle==null)
			iStyle = dateTimeStyleMap.get(FORMAT_SHORT);
		return iStyle.intValue();
	}
	
	public static final DateFormat getDateFormat(String dateStyle, TimeZone timeZone)
	{
		// The delegate has already set the thread's zone, so a null timeZone keeps that zone and a
		// non-null one replaces it.
		DateFormat df = getDateFormat(getDateTimeStyle(dateStyle));
		if (timeZone != null)
			df.setTimeZone(timeZone);
		return df;
	}
	public static void setUserTimeZone(TimeZone timezone)
    {
         // The value stays on this thread for every later getter call until it is set again or
         // resetUserTimeZone runs.
         userTimezone.set(timezone);
    }
    public static void resetUserTimeZone()
    {
    	 userTimezone.set(defaultTimeZone);
    }
	public static final DateFormat getDateFormat(String dateStyle)
	{
		return getDateFormat(getDateTimeStyle(dateStyle));
	}

	/**
	 * 
	 * @param dateStyle com.ibm.icu.text.DateFormat style value
	 * @return Format object
	 */
	public static final DateFormat getDateFormat(int dateStyle)
	{
		Locale locale = LocaleUtils.getCurrentUserLocale();
		DateFormat df = DateFormat.getDateInstance(dateStyle, locale);
		// Without this call the format would use ICU's default zone rather than the per-thread
		// user zone.
		df.setTimeZone(userTimezone.get());
		return df;
	}

	public static final DateFormat getDateTimeFormat(String dateStyle, String timeStyle)
	{
		return getDateTimeFormat(getDateTimeStyle(dateStyle), getDateTimeStyle(timeStyle));
	}

	public static final DateFormat getDateTimeFormat(int dateStyle, int timeStyle)
	{
		Locale locale = LocaleUtils.getCurrentUserLocale();
		DateFormat df = DateFormat.getDateTimeInstance(dateStyle, timeStyle, locale);
		df.setTimeZone(userTimezone.get());
		return df;
	}

	public static final DateFormat getTimeFormat(String timeStyle)
	{
		return getTimeFormat(getDateTimeStyle(timeStyle));
	}

	/**
	 * 
	 * @param timeStyle com.ibm.icu.text.DateFormat style value
	 * @return Format object
	 */
	public static final DateFormat getTimeFormat(int timeStyle)
	{
		Locale locale = LocaleUtils.getCurrentUserLocale();
		DateFormat df = DateFormat.getTimeInstance(timeStyle, locale);
		df.setTimeZone(userTimezone.get());
		return df;
	}

	/**
	 * Return DateFormat using MEDIUM style for both date and time and the current user's locale.
	 */
	public static final DateFormat getDateTimeFormat()
	{
		Locale locale = LocaleUtils.getCurrentUserLocale();
		return getDateTimeFormat(locale);

	}

	public static final DateFormat getDateTimeFormat(Locale locale)
	{
			// The no-argument and Locale-only overloads end here, with both styles fixed at MEDIUM
			// and the thread's zone.
			return getDateTimeFormat(locale, userTimezone.get());
	}
	
	public static final DateFormat getDateTimeFormat(Locale locale, TimeZone tz)
	{
			DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale);
			df.setTimeZone(tz);
		return df;
	}
}
