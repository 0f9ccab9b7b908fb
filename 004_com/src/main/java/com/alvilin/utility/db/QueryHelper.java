package com.alvilin.utility.db;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Writes values as SQL literals for the query builder of one database type, and converts values
 * read from result sets. String literals are quoted with embedded quotes doubled; dates are
 * written in the JDBC timestamp escape, which every driver translates.
 */
public class QueryHelper {

    /** The escape character of the LIKE patterns made by likeEscape. */
    public static final char LIKE_ESCAPE = '!';

    private final DatabaseType databaseType;

    public QueryHelper(DatabaseType databaseType) {
        this.databaseType = databaseType;
    }

    public DatabaseType getDatabaseType() {
        return databaseType;
    }

    /**
     * The literal of a value: a string, character, number, boolean (1 or 0), date, calendar or
     * id (its database value).
     * @throws AlraNoException for null and for values of other types
     */
    public String nonNullLiteral(Object value) throws AlraNoException {
        // Null is rejected because SQL needs IS NULL, not a literal, to test for it.
        if (value == null) {
            throw new AlraNoException("A null value has no SQL literal");
        }
        // The literal is that of the id's database value, so an id whose value is null fails here
        // too.
        if (value instanceof ID) {
            return nonNullLiteral(ID.getDBValue((ID) value));
        }
        if (value instanceof String || value instanceof Character) {
            return quote(value.toString());
        }
        // This comes before the general Number case so that no exponent is written: 1E+3 gives
        // 1000.
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        }
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                throw new AlraNoException("No SQL literal for " + value);
            }
            // A float or double is written as its exact binary value: 0.5 gives 0.5, but 0.1 gives
            // a long expansion. Integral types use toString.
            return value instanceof Float || value instanceof Double ? new BigDecimal(d).toPlainString() : value.toString();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue() ? "1" : "0";
        }
        if (value instanceof Calendar) {
            return timestampLiteral(((Calendar) value).getTime());
        }
        // A Timestamp is a Date, so it arrives here and is written to milliseconds only.
        if (value instanceof Date) {
            return timestampLiteral((Date) value);
        }
        throw new AlraNoException("No SQL literal for a value of type " + value.getClass().getName());
    }

    /** The literal of an id's numeric (or other) database value. */
    public String literalNumericID(ID id) throws AlraNoException {
        return nonNullLiteral(id);
    }

    /** Appends the literal of the value. */
    public void appendLiteral(StringBuilder buf, Object value) throws AlraNoException {
        buf.append(nonNullLiteral(value));
    }

    /**
     * Makes a LIKE pattern of an expression that holds one string literal (possibly inside a
     * function call, e.g. upper('x')): the pattern characters in the literal are escaped, the prefix
     * and suffix (wildcards) put around its text, and the ESCAPE clause added. An expression without
     * a string literal is returned as it is.
     */
    public String likeEscape(String prefix, String literalExpression, String suffix) {
        // Only the outermost quotes count. Doubled quotes inside the literal stay part of the
        // text.
        int first = literalExpression.indexOf('\'');
        int last = literalExpression.lastIndexOf('\'');
        if (first < 0 || last <= first) {
            return literalExpression;
        }
        String text = literalExpression.substring(first + 1, last);
        StringBuilder sb = new StringBuilder(literalExpression.length() + 16);
        // With prefix and suffix "%", upper('a_b') gives upper('%a!_b%') escape '!'.
        sb.append(literalExpression, 0, first + 1).append(prefix);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Only the literal's own text is escaped. The prefix and suffix are kept as wildcards.
            if (c == '%' || c == '_' || c == LIKE_ESCAPE) {
                sb.append(LIKE_ESCAPE);
            }
            sb.append(c);
        }
        sb.append(suffix).append(literalExpression.substring(last));
        sb.append(" escape '").append(LIKE_ESCAPE).append('\'');
        return sb.toString();
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 2);
        sb.append('\'');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Each quote is doubled, so O'Brien gives 'O''Brien'.
            if (c == '\'') {
                sb.append('\'');
            }
            sb.append(c);
        }
        return sb.append('\'').toString();
    }

    private static String timestampLiteral(Date date) {
        // The date is formatted in the JVM's default time zone. A new formatter is made per call
        // because SimpleDateFormat is not thread-safe.
        return "{ts '" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(date) + "'}";
    }

    /** The UTF-8 text of the bytes; null gives null. */
    public static String byteArrayToString(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    /** All bytes of the stream, which is closed; null gives null. */
    public static byte[] streamToBytes(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed even when reading fails.
            in.close();
        }
    }

    /** The timestamp as a plain date; null gives null. */
    public static Date timestampToDate(Timestamp timestamp) {
        return timestamp == null ? null : new Date(timestamp.getTime());
    }
}
