package com.alvilin.core;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;

/**
 * This class is used to format dates and times as needed by the technology used
 * for communicating over HTTP.
 */
public class DateFormatHelper {

  /** Pattern used to add milliseconds to an ISO8601 date-time format string. */
  private static final String MILLISECOND_FORMAT = ".SSS";
   
  /**
   * Creates the default date format object.
   * 
   * @return SimpleDateFormat the default date format.
   */
  public static SimpleDateFormat getDefaultDateFormatter() {
    // A new instance is built on each call because SimpleDateFormat keeps mutable state and is not
    // safe to share between threads; callers may change the pattern or time zone of what they get
    // back.
    SimpleDateFormat dateFormat = (SimpleDateFormat)SimpleDateFormat.getDateInstance();
    // "hh" with "a" gives a 12-hour clock, so 13:05 formats as "01:05 PM".
    dateFormat.applyPattern("MM/dd/yyyy hh:mm a");
    return dateFormat;
  }
  
  /**
   * Creates a new {@link SimpleDateFormat} for getting the date and time for
   * display on task-related objects.
   * @return the new SimpleDateFormat
   */
  public static SimpleDateFormat getTaskDateFormatter() {
    SimpleDateFormat dateFormat = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
    dateFormat.applyPattern("MM/dd/yyyy hh:mm a");
    return dateFormat;
  }

  /**
   * Create a new {@link SimpleDateFormat} for getting the date and time for
   * display for the INSTANCE DUE DATE property.
   * 
   * @return the new SimpleDateFormat
   */
  public static SimpleDateFormat getInstanceDueDateDateFormat() {
    SimpleDateFormat dateFormat = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
    dateFormat.applyPattern("MM/dd/yyyy hh:mm a");
    return dateFormat;
  }

  /**
   * Creates a new {@link SimpleDateFormat} for getting the date and time for
   * display for the "last modified" property.
   * 
   * @return the new SimpleDateFormat
   */
  public static SimpleDateFormat getDocumentDateFormat() {
    SimpleDateFormat dateFormat = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
    dateFormat.applyPattern("MM/dd/yyyy hh:mm a");
    return dateFormat;
  }

  /**
   * Formats a date for display.
   * @param date Date to be formatted.
   * @param request The HTTP request.
   * @return String containing the formatted date.
   */
  public static String formatDate(Date date, HttpServletRequest request) {
    // The format object is shared through the session, so requests from one user on different
    // threads can use it at the same time. A missing attribute leaves df null and makes the
    // synchronized block throw NullPointerException.
    DateFormat df = (DateFormat)request.getSession().getAttribute("com.alvilin.SESSION_DATEFORMAT_KEY");
    synchronized (df) {
      return df.format(date);
    }
  }

  /**
   * Parse a date using the localized date format. The parse() method of SimpleDateFormat is not threadsafe,
   * so this method synchronizes on the date-format instance stored in the HttpSession 
   * to prevent sharing it between threads.
   *  
   * @param dateString the date to parse (as a String)
   * @return a {@link Date} representing the parsed value of dateString
   * @throws ParseException if the dateString is not in the same format as the current locale's date format
   */
  public static Date parseDate(String dateString, HttpServletRequest request) throws ParseException {
    // Uses the same session attribute and lock as formatDate, so parsing and formatting through
    // one session never overlap.
    DateFormat df = (DateFormat)request.getSession().getAttribute("com.alvilin.SESSION_DATEFORMAT_KEY");
    synchronized (df) {
      return df.parse(dateString);
    }
  }

  /**
   * Formats a date as an ISO8601-compliant date, optionally accounting for the server's
   * default timezone.
   * (See the ISO8601 Working Group's "Date and Time Formats" document, available at
   *  http://www.w3.org/TR/NOTE-datetime, for more information about ISO8601-compliant
   * dates.)
   * @param date the date to format
   * @param timeZone TimeZone used when  formatting the date
   * @param includeTimeZone boolean determining whether or not to append timezone information
   *        to the string representation of the date
   * @return the date, formatted as an ISO8601 date (YYYY-MM-DD)
   */
  public static String formatISO8601Date(Date date, TimeZone timeZone, boolean includeTimeZone) {
    return formatISO8601("yyyy-MM-dd", date, timeZone, includeTimeZone);
  }
  
  /**
   * Formats a date as an ISO8601-compliant date-time string, optionally accounting for
   * the server's default timezone.
   * (See the ISO8601 Working Group's "Date and Time Formats" document, available at
   *  http://www.w3.org/TR/NOTE-datetime, for more information about ISO8601-compliant dates.)
   * @param date the date to format
   * @param timeZone TimeZone used to represent the date
   * @param includeTimeZone boolean determining whether to append timezone information
   *        to the string representation of the date
   * @return the date, formatted as an ISO8601 date-time String (YYYY-MM-DD"T"HH:MM:SS[+-]HH:MM).
   *         Note that the timezone will only be present in the output String if the
   *         includeTimeZone parameter is set to true.
   */
  public static String formatISO8601DateTime(Date date, TimeZone timeZone, boolean includeTimeZone) {
    return formatISO8601DateTime(date, timeZone, includeTimeZone, false);
  }
  
  /**
   * Formats a date as an ISO8601-compliant date-time string, optionally accounting for
   * the server's default timezone and including the milliseconds.
   * (See the ISO8601 Working Group's "Date and Time Formats" document, available at
   *  http://www.w3.org/TR/NOTE-datetime, for more information about ISO8601-compliant dates.)
   * @param date the date to format
   * @param timeZone TimeZone used to represent the date
   * @param includeTimeZone boolean determining whether to append timezone information
   *        to the string representation of the date
   * @param preserveMilliseconds boolean determining whether the milliseconds section of the time will be displayed.
   * @return the date, formatted as an ISO8601 date-time String (YYYY-MM-DD"T"HH:MM:SS.mmm[+-]HH:MM).
   *         Note that the timezone will only be present in the output String if the
   *         includeTimeZone parameter is set to true, and the milliseconds will be
   *         added if the preserveMilliseconds parameter is set to true.
   */
  public static String formatISO8601DateTime(Date date, TimeZone timeZone, boolean includeTimeZone, boolean preserveMilliseconds) {
    if(preserveMilliseconds) {
      return formatISO8601("yyyy-MM-dd'T'HH:mm:ss" + MILLISECOND_FORMAT, date, timeZone, includeTimeZone);
    }
    else {
      return formatISO8601("yyyy-MM-dd'T'HH:mm:ss", date, timeZone, includeTimeZone);
    }
  }
  
  /**
   * Formats a date as an ISO8601-compliant time, optionally accounting for the server's
   * default timezone.
   * (See the ISO8601 Working Group's "Date and Time Formats" document, available at
   *  http://www.w3.org/TR/NOTE-datetime, for more information about ISO8601-compliant dates.)
   * @param date the date to format
   * @param timeZone TimeZone used to represent the date
   * @param includeTimeZone boolean determining whether to append timezone information
   *        to the String represenetation of the date
   * @return the date, formatted as an ISO8601 time (HH:MM:SS[+-]HH:MM)
   *         Note that the timezone will only be present in the output String if the
   *         includeTimeZone parameter is set to true.
   */
  public static String formatISO8601Time(Date date, TimeZone timeZone, boolean includeTimeZone) {
    return formatISO8601Time(date, timeZone, includeTimeZone, false);
  }
  
  /**
   * Formats a date as an ISO8601-compliant time, optionally accounting for the server's
   * default timezone.
   * (See the ISO8601 Working Group's "Date and Time Formats" document, available at
   *  http://www.w3.org/TR/NOTE-datetime, for more information about ISO8601-compliant dates.)
   * @param date the date to format
   * @param timeZone TimeZone used to represent the date
   * @param includeTimeZone boolean determining whether to append timezone information
   *        to the String represenetation of the date
   * @param preserveMilliseconds boolean determining whether the milliseconds section of the time will be displayed.
   * @return the date, formatted as an ISO8601 time (HH:MM:SS.mmm[+-]HH:MM)
   *         Note that the timezone will only be present in the output String if the
   *         includeTimeZone parameter is set to true, and the milliseconds will be
   *         added if the preserveMilliseconds parameter is set to true.
   */
  public static String formatISO8601Time(Date date, TimeZone timeZone, boolean includeTimeZone, boolean preserveMilliseconds) {
	if(preserveMilliseconds) {
	  return formatISO8601("HH:mm:ss" + MILLISECOND_FORMAT, date, timeZone, includeTimeZone);
	}
	else {
	  return formatISO8601("HH:mm:ss", date, timeZone, includeTimeZone);
	}
  }
  
  /**
   * Formats a date according to the given format string (using the same rules as SimpleDateFormat())
   * and optionally appends timezone information (as reported by timeZone) to its String representation.
   * If timeZone is not set, the server's default time zone will be used.
   * @param formatString the ISO8601-compliant SimpleDateFormat pattern to use in formatting
   * @param date the date to format
   * @param timeZone TimeZone used to represent the date
   * @param includeTimeZone boolean determining whether to append timeZone to the textual form
   *        of the date.
   * @return the date, formatted with pattern formatString, with the portable TimeZone appended
   *         if includeTimeZone is set to true
   */
  private static String formatISO8601(String formatString, Date date, TimeZone timeZone, boolean includeTimeZone) {
    // A fresh formatter per call avoids any locking. Without includeTimeZone it keeps the server
    // default zone, so timeZone is ignored.
    SimpleDateFormat dateFormat = (SimpleDateFormat)SimpleDateFormat.getDateInstance();
    dateFormat.applyPattern(formatString);
    if (includeTimeZone) dateFormat.setTimeZone(timeZone);
    String formatDate = dateFormat.format(date);
    // The offset comes from formatISO8601TimeZone rather than a pattern letter, because "Z" would
    // give "+0530" without the colon.
    if (includeTimeZone) formatDate += formatISO8601TimeZone(date, timeZone);
    return formatDate;
  }

  /**
   * Returns the given TimeZone's difference from UTC (or GMT, if that's what you like)
   * as an ISO8601-compliant String.
   * @param date the date for which to report the TimeZone offset
   * @param timeZone the TimeZone to test
   * @return the offset, as an ISO8601-compliant String in the form +/-HH:MM
   */
  public static String formatISO8601TimeZone(Date date, TimeZone timeZone) {
    DecimalFormat twoDigits = new DecimalFormat("00");
    String formatDate;
    // getOffset counts daylight saving at this instant, so one zone can give "+01:00" in winter
    // and "+02:00" in summer.
    int offset = timeZone.getOffset(date.getTime());
    if (offset < 0) {
      offset = -offset;
      formatDate = "-";
    } else {
      formatDate = "+";
    }
    // Worked example: an offset of -19800000 ms becomes "-" and 19800000, which is 5 hours with
    // 1800000 ms left, or 30 minutes, giving "-05:30".
    int hours = offset / (1000*60*60);
    // Seconds in the offset are dropped, so only whole minutes appear.
    int minutes = (offset-(hours*(1000*60*60))) / (1000*60);
    formatDate += twoDigits.format(hours) + ":" + twoDigits.format(minutes);
    return formatDate;
  }

  /**
   * Parses an ISO8601-compliant String representation of a date and returns a corresponding Date object.
   * @param s the date (in ISO8601 format) to parse
   * @param defTimeZone the default TimeZone to use if none can be found in s
   * @return a Date instance scrubbed to the equivalent local time as given in the ISO8601-compliant string
   * @throws ParseException if the string does not match the  "YYYY-MM-DD[+-]ZH:MM" or "YYYY-MM-DDZ" patterns
   */
  public static Date parseISO8601Date(String s, TimeZone defTimeZone) throws ParseException {
    String formatString = "yyyy-MM-dd";
    int formatLength = formatString.length();
    return parseISO8601(formatString, formatLength, s, defTimeZone);
  }
  
  /**
   * Parses an ISO8601-compliant String representation of a date-time and returns a corresponding {@link Date} object.
   * Milliseconds are not supported.
   * @param s the date (in ISO8601 format) to parse
   * @param defTimeZone the default TimeZone to use if none can be found in s
   * @return a Date instance scrubbed to the equivalent local time as given in the ISO8601-compliant string
   * @throws ParseException if the string does not match the  "YYYY-MM-DD[+-]ZH:MM" or "YYYY-MM-DDZ" patterns
   */
  public static Date parseISO8601DateTime(String s, TimeZone defTimeZone) throws ParseException {
  	return parseISO8601DateTime(s, defTimeZone, false);
  }
  
  /**
   * Parses an ISO8601-compliant String representation of a date and returns a
   * corresponding Date object.
   * 
   * @param s
   *          the date (in ISO8601 format) to parse
   * @param defTimeZone
   *          the default TimeZone to use if none can be found in s
   * @param preserveMilliseconds
   *          controls whether the milliseconds are preserved on the resulting
   *          {@link Date}
   * @return a Date instance scrubbed to the equivalent local time as given in
   *         the ISO8601-compliant string
   * @throws ParseException
   *           if the string does not match the "YYYY-MM-DD[+-]ZH:MM" or
   *           "YYYY-MM-DDZ" patterns
   */
  public static Date parseISO8601DateTime(String s, TimeZone defTimeZone, boolean preserveMilliseconds) throws ParseException {
  	String formatString = (preserveMilliseconds ? "yyyy-MM-dd'T'HH:mm:ss" + MILLISECOND_FORMAT : "yyyy-MM-dd'T'HH:mm:ss");
    // the two quote characters around T do not appear in the input
    int formatLength = formatString.length() - 2;
    return parseISO8601(formatString, formatLength, s, defTimeZone);
  }
  
  /**
   * Parses an ISO8601-compliant String representation of a time and returns a corresponding Date object.
   * @param s the date (in ISO8601 format) to parse
   * @param defTimeZone the default time zone to use if none is present in s
   * @return a Date instance scrubbed to the equivalent local time as given in the ISO8601-compliant string
   * @throws ParseException if the string does not match the  "HH:MM:SS[+-]ZH:MM" or "HH:MM:SSZ" patterns
   */
  public static Date parseISO8601Time(String s, TimeZone defTimeZone) throws ParseException {
    return parseISO8601Time(s, defTimeZone, false);
  }
  
  /**
   * Parses an ISO8601-compliant String representation of a time and returns a
   * corresponding Date object.
   * 
   * @param s
   *          the date (in ISO8601 format) to parse
   * @param defTimeZone
   *          the default time zone to use if none is present in s
   * @param preserveMilliseconds
   *          controls whether the milliseconds are preserved on the resulting
   *          {@link Date}
   * @return a Date instance scrubbed to the equivalent local time as given in
   *         the ISO8601-compliant string
   * @throws ParseException
   *           if the string does not match the "HH:MM:SS[+-]ZH:MM" or
   *           "HH:MM:SSZ" patterns
   */
  public static Date parseISO8601Time(String s, TimeZone defTimeZone, boolean preserveMilliseconds) throws ParseException {
    String formatString = (preserveMilliseconds ? "HH:mm:ss" + MILLISECOND_FORMAT : "HH:mm:ss");
    int formatLength = formatString.length();
    return parseISO8601(formatString, formatLength, s, defTimeZone);
  }
  
  /**
   * Parses an ISO8601-compliant String representation of a date or time using the specified format String and
   * number of characters to parse.
   * @param formatString the format String to use in parsing the ISO8601 date (follows the rules of {@link SimpleDateFormat})
   * @param formatLength number of characters in s to attempt to parse using formatString
   * @param s the String to parse as an ISO8601-compliant textual representation of a date
   * @param defTimeZone the default time zone to use for parsing if none is present in s 
   * @return a Date instance, scrubbed to the equivalent local time as given in the ISO8601-compliant string;
   *         the milliseconds are set to 0 unless they are parsed from s
   * @throws ParseException if s does not start with an ISO8601-compliant representation of the date
   */
  private static Date parseISO8601(String formatString, int formatLength, String s, TimeZone defTimeZone) throws ParseException {
  	// Surrounding whitespace is removed before lengths are compared, so padded input does not
  	// shift the zone suffix.
  	s = s.trim();
    boolean preserveMilliseconds = formatString.contains(MILLISECOND_FORMAT);
    // An input with no '.' falls back to the pattern without milliseconds. Example: a 23-character
    // pattern with ".SSS" drops to 19, so "…T10:00:00Z" still parses.
    if(preserveMilliseconds && !s.contains(".")) {
      formatString = formatString.replaceFirst(MILLISECOND_FORMAT, "");
      formatLength -= MILLISECOND_FORMAT.length();
      preserveMilliseconds = false;
    }
    // This check stops substring from throwing StringIndexOutOfBoundsException on input that is
    // too short.
    if (s.length() < formatLength) {
      throw new ParseException("Input string \"" + s + "\" is too short to be parsed with " + formatString, 0);
    }
    // Everything after the fixed-width date part is read as the zone. An empty suffix gives
    // defTimeZone.
    TimeZone timeZone = parseISO8601TimeZone(s.substring(formatLength), defTimeZone);
    SimpleDateFormat dateFormat = (SimpleDateFormat)SimpleDateFormat.getDateInstance();
    dateFormat.applyPattern(formatString);
    dateFormat.setTimeZone(timeZone);
    // Only the first formatLength characters are parsed, so the zone suffix never reaches the
    // pattern.
    Date date = dateFormat.parse(s.substring(0, formatLength));
    Calendar c = Calendar.getInstance(timeZone);
    c.setTime(date);
    if(!preserveMilliseconds) {
      // Milliseconds are set to 0 unless they were parsed from the input, so two parses of the
      // same text give equal Dates.
      c.set(Calendar.MILLISECOND, 0);
    }
    return c.getTime();
  }

  /**
   * Parses the given String for an ISO8601-style timezone offset.
   * @param s the String to parse
   * @param defTimeZone the TimeZone to return if none can be parsed from s
   * @return a portable TimeZone instance representing the parsed time zone offset, or
   *         defTimeZone if the same cannot be parsed from s
   */
  public static TimeZone parseISO8601TimeZone(String s, TimeZone defTimeZone) {
    TimeZone timeZone = defTimeZone;
    if (s.length() == 0) return timeZone;
    // A trailing 'Z' means UTC, whatever else comes before it.
    if (s.charAt(s.length()-1) == 'Z') {
      timeZone = TimeZone.getTimeZone("GMT");
    } else {
      // The last '-' is tried before '+'. In "+05:30" there is no '-', so '+' is found and the
      // zone id becomes "GMT+05:30".
      int pos = s.lastIndexOf('-');
      if (pos == -1) pos = s.lastIndexOf('+');
      if (pos != -1) {
        // getTimeZone returns GMT for an id it cannot read, so a bad offset falls back to GMT and
        // not to defTimeZone.
        timeZone = TimeZone.getTimeZone("GMT" + s.substring(pos));
      }
    }
    return timeZone;
  }
  
}
