package com.alvilin.utility.db;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers for values bound to SQL statements.
 */
public final class QueryUtil {

    private QueryUtil() {
    }

    /**
     * Reads exactly length bytes from the stream.
     * @throws EOFException when the stream ends first
     */
    public static byte[] streamToBytes(InputStream in, int length) throws IOException {
        // A length of 0 gives an empty array without reading. The stream is left open.
        byte[] bytes = new byte[length];
        int off = 0;
        while (off < length) {
            // read may return fewer bytes than asked, so the loop continues until all have
            // arrived.
            int n = in.read(bytes, off, length - off);
            if (n == -1) {
                throw new EOFException("Stream ended after " + off + " of " + length + " bytes");
            }
            off += n;
        }
        return bytes;
    }

    /**
     * The pattern with the LIKE special characters (%, _ and the escape character itself) preceded
     * by the escape character, so that they match only themselves in a LIKE ... ESCAPE clause.
     */
    public static String escapePatternForLike(String pattern, char escape) {
        if (pattern == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(pattern.length() + 8);
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            // With escape '!', 50%_off gives 50!%!_off.
            if (c == '%' || c == '_' || c == escape) {
                sb.append(escape);
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
