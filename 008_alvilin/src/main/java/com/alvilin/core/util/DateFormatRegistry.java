/*
 * Hands out date formatters keyed by pattern, locale, style names and time zone, with one registry
 * per thread. getInstance returns the registry bound to the calling thread, so its map of
 * formatters is touched only by that thread. getDateFormat builds a SimpleDateFormat from a
 * pattern and an optional zone and stores it for reuse. The locale methods map style names to
 * numeric styles and build ICU formatters, looking them up in the same map under keys that start
 * with "icu_".
 */
package com.alvilin.core.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatRegistry {

    /**
     * These numbers equal the FULL, LONG, MEDIUM and SHORT style values of java.text.DateFormat.
     */
    public static final int SHORT = 3;
    public static final int MEDIUM = 2;
    public static final int LONG = 1;
    public static final int FULL = 0;

    public static final String FORMAT_SHORT = "short";
    public static final String FORMAT_MEDIUM = "medium";
    public static final String FORMAT_LONG = "long";
    public static final String FORMAT_FULL = "full";

    /**
     * Maps the lower-case style names to those numbers; it is filled once in the static block and
     * only read afterwards.
     */
    private static final HashMap<String, Integer> dateTimeStyleMap = new HashMap<String,Integer>();

    /**
     * Each thread gets its own registry, created on its first getInstance call.
     */
    private static ThreadLocal instances = new ThreadLocal(){
        @Override
        protected Object initialValue() {
            return new DateFormatRegistry();
        }
    };

    static {
        dateTimeStyleMap.put(FORMAT_SHORT, new Integer(SHORT));
        dateTimeStyleMap.put(FORMAT_MEDIUM, new Integer(MEDIUM));
        dateTimeStyleMap.put(FORMAT_LONG, new Integer(LONG));
        dateTimeStyleMap.put(FORMAT_FULL, new Integer(FULL));
    }

    public static DateFormatRegistry getInstance(){
        return (DateFormatRegistry) instances.get();
    }

    private DateFormatRegistry(){
    }

    private HashMap formats = new HashMap();

    public DateFormat getDateFormat(String formatString){
        return getDateFormat(formatString, null);
    }

    public DateFormat getDateFormat(String formatString, String timeZone){
        // With pattern "yyyy-MM-dd" and zone "UTC" the key is "yyyy-MM-dd_UTC". Without a zone the
        // key is the pattern alone, and a null pattern with no zone gives a null key, which
        // HashMap accepts.
        String key = timeZone != null ? formatString + "_" + timeZone : formatString;
        DateFormat dateFormat = (DateFormat) formats.get(key);
        if (dateFormat == null){
            // A null pattern yields SimpleDateFormat's default pattern for the default locale.
            if (formatString == null)
                dateFormat = new SimpleDateFormat();
            else
                dateFormat = new SimpleDateFormat(formatString);
            if (timeZone != null)
                dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
            formats.put(key, dateFormat);
        }
        return dateFormat;
    }


    public com.ibm.icu.text.DateFormat getTimeFormatByLocale(Locale locale, String timeStyle, String timeZone){
        return getDateTimeFormatByLocale(locale, null, timeStyle, timeZone);
    }
   
    public com.ibm.icu.text.DateFormat getDateFormatByLocale(Locale locale, String dateStyle, String timeZone){
        return getDateTimeFormatByLocale(locale, dateStyle, null, timeZone);
    }
           
    public com.ibm.icu.text.DateFormat getDateTimeFormatByLocale(Locale locale, String dateStyle, String timeStyle, String timeZone){
    	// A null locale falls back to English, and a missing style is written as "n" in the key,
    	// so Locale.FRANCE with "short", no time style and no zone gives "icu_fr_FR_short_n".
    	final Locale localeInUse = (locale == null) ? Locale.ENGLISH : locale;
    	final String dateStyleInUse = dateStyle == null ? "n" : dateStyle;
    	final String timeStyleInUse = timeStyle == null ? "n" : timeStyle;

    	final String key = "icu_" + localeInUse.toString() + "_" + dateStyleInUse + "_" + timeStyleInUse 
    							+ ((timeZone != null) ? ("_" + timeZone) : "");
        
        com.ibm.icu.text.DateFormat dateFormat = (com.ibm.icu.text.DateFormat) formats.get(key);

        if (dateFormat == null){
        	// These lookups use the raw style names, so null or an unknown name such as "tiny"
        	// falls back to MEDIUM.
        	Integer intDateStyle = dateTimeStyleMap.get(dateStyle);
        	Integer intTimeStyle = dateTimeStyleMap.get(timeStyle);
        	int ds = intDateStyle == null ? MEDIUM : intDateStyle.intValue();
        	int ts = intTimeStyle == null ? MEDIUM : intTimeStyle.intValue();

        	// A missing time style selects a date-only formatter, and a missing date style selects
        	// a time-only one; when both are null, the date branch wins.
        	if(dateStyle == null || timeStyle == null){
        		dateFormat = (timeStyle == null) ? 
        				com.ibm.icu.text.DateFormat.getDateInstance(ds,localeInUse) : com.ibm.icu.text.DateFormat.getTimeInstance(ts,localeInUse);
        	}
        	else {
        		dateFormat = com.ibm.icu.text.DateFormat.getDateTimeInstance(ds, ts, localeInUse);
        	}
        	if(timeZone != null)
        		dateFormat.setTimeZone(com.ibm.icu.util.TimeZone.getTimeZone(timeZone));
        }
        return dateFormat;
    }
}
