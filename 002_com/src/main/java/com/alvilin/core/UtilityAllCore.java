package com.alvilin.core;

import com.alvilin.server.core.Messages;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Helpers shared by client and server: time, streams, files, locales, messages and the login
 * redirect URL of the web applications.
 */
public final class UtilityAllCore {

    /** Schedule type of an undercover agent that runs repeatedly after elapsed time. */
    public static final BigDecimal SCHED_TYPE_REPEAT_BD = BigDecimal.valueOf(1);

    /** Form login of the web application, continuing to the given URL once signed in. */
    private static final String REDIRECT_LOGIN_PATH = "/redirect-login.jsp";

    private static final int BUFFER_SIZE = 8192;

    private UtilityAllCore() {
    }

    public static Timestamp getCurrentTimestamp() {
        return new Timestamp(System.currentTimeMillis());
    }

    public static Calendar getCurrentCalendar() {
        return Calendar.getInstance();
    }

    /**
     * Copies everything from in to out; neither stream is closed.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        // Reads and writes in 8192-byte blocks.
        byte[] buffer = new byte[BUFFER_SIZE];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        // Flushed so buffered output reaches its target even though the stream stays open.
        out.flush();
    }

    /**
     * All files under folder, its subfolders included, whose name ends with the given extension
     * (case-insensitive); a null extension takes every file.
     */
    public static List<File> listAllFilesInFolder(File folder, String extension) {
        List<File> result = new ArrayList<File>();
        // Lowered once with the English locale, so locale rules (such as a Turkish dotless i)
        // cannot break matching. endsWith means "xml" also matches "fooxml"; pass ".xml" to
        // require the dot.
        collectFiles(folder, extension == null ? null : extension.toLowerCase(Locale.ENGLISH), result);
        return result;
    }

    private static void collectFiles(File folder, String extension, List<File> result) {
        File[] children = folder.listFiles();
        // listFiles gives null for a non-directory or an I/O error; such a folder adds nothing.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collectFiles(child, extension, result);
            } else if (extension == null || child.getName().toLowerCase(Locale.ENGLISH).endsWith(extension)) {
                result.add(child);
            }
        }
    }

    /**
     * The path and query, relative to a web application prefix, that signs the user in and goes
     * on to url. The url must already be escaped as a query parameter value (callers write '&amp;'
     * inside it as %26).
     */
    public static String getRedirectUrlCredentials(String userName, String password, String url) {
        // Only user and password are encoded here. An unescaped '&' in url would split off as a
        // separate parameter.
        return REDIRECT_LOGIN_PATH + "?j_username=" + encode(userName) + "&j_password=" + encode(password)
            + "&redirect=" + url;
    }

    /**
     * As getRedirectUrlCredentials, for a url that is not escaped yet.
     */
    public static String getRedirectUrlWithCredentials(String userName, String password, String url) {
        return getRedirectUrlCredentials(userName, password, encode(url));
    }

    private static String encode(String s) {
        if (s == null) {
            // Null becomes an empty parameter value.
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    /**
     * Parses a locale written as language[_country[_variant]] (a '-' also separates); null or
     * empty text gives null.
     */
    public static Locale parseLocale(String s) {
        if (s == null || s.trim().length() == 0) {
            return null;
        }
        // A limit of 3 keeps further separators in the variant: "de_DE_var_x" gives de, DE,
        // "var_x".
        String[] parts = s.trim().split("[_-]", 3);
        if (parts.length == 1) {
            return new Locale(parts[0]);
        }
        if (parts.length == 2) {
            return new Locale(parts[0], parts[1]);
        }
        return new Locale(parts[0], parts[1], parts[2]);
    }

    /**
     * Takes the date's wall-clock time in this JVM's zone as GMT wall-clock time.
     */
    public static Date local2GMT(Date date) {
        long t = date.getTime();
        // With the JVM zone at +2h, a date showing 12:00 locally gives one showing 10:00 locally.
        // The offset is taken at the original instant.
        return new Date(t - TimeZone.getDefault().getOffset(t));
    }

    /**
     * Moves a GMT wall-clock time to the given zone: the result's time, read in this JVM's zone,
     * shows the wall-clock time of that zone.
     */
    public static Calendar GMT2local(Date date, TimeZone zone) {
        long t = date.getTime();
        Calendar c = Calendar.getInstance();
        // With zone at +3h and the JVM at GMT, 10:00 becomes 13:00. The calendar itself uses the
        // JVM default zone.
        c.setTimeInMillis(t + zone.getOffset(t));
        return c;
    }

    /**
     * The message for the key, with the arguments filled in.
     */
    public static String formatMessage(String key, String[] args) {
        return Messages.getMessage(key, args);
    }
}
