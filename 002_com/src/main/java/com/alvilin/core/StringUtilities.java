package com.alvilin.core;

import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;

/**
 * String helpers for replacing, escaping and measuring text.
 */
public final class StringUtilities {

    private StringUtilities() {
    }

    public static boolean isEmpty(String s) {
        // A string of only whitespace, such as " ", is not empty.
        return s == null || s.length() == 0;
    }

    /**
     * Replaces every occurrence of find in source. With ignoreCase the search disregards case.
     * A null source is returned as is; an empty find leaves the source unchanged.
     */
    public static String replaceString(String source, String find, String replace, boolean ignoreCase) {
        // An empty find would match at every position without advancing, so it is treated as no
        // match.
        if (source == null || find == null || find.length() == 0) {
            return source;
        }
        // A null replacement deletes each match.
        if (replace == null) {
            replace = "";
        }
        // Positions found in the lower-cased copy are used to cut the original, so text outside
        // the matches keeps its case.
        String haystack = ignoreCase ? source.toLowerCase() : source;
        String needle = ignoreCase ? find.toLowerCase() : find;
        int index = haystack.indexOf(needle);
        if (index < 0) {
            return source;
        }
        StringBuilder sb = new StringBuilder(source.length());
        int from = 0;
        while (index >= 0) {
            sb.append(source, from, index).append(replace);
            // The search resumes after the match, so matches never overlap: "aaa" with "aa"
            // replaced by "b" gives "ba".
            from = index + find.length();
            index = haystack.indexOf(needle, from);
        }
        sb.append(source.substring(from));
        return sb.toString();
    }

    public static String replaceCharByString(String source, char c, String replace) {
        // With no occurrence, the same instance is returned without copying.
        if (source == null || source.indexOf(c) < 0) {
            return source;
        }
        StringBuilder sb = new StringBuilder(source.length() + 8);
        for (int i = 0; i < source.length(); i++) {
            char ch = source.charAt(i);
            if (ch == c) {
                sb.append(replace);
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * A MessageFormat for an SQL pattern with {n} placeholders. Single quotes in SQL are literal,
     * while MessageFormat treats them as quoting, so they are doubled first.
     */
    public static MessageFormat buildQueryMessageFormat(String sqlPattern) {
        // For example, "name = '{0}'" becomes "name = ''{0}''", which formats with x as "name =
        // 'x'".
        return new MessageFormat(replaceString(sqlPattern, "'", "''", false));
    }

    /**
     * Escapes the XML special characters &amp;, &lt;, &gt;, &quot; and &apos;.
     */
    public static String xmlEncodeString(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length() + 16);
        // One pass over the input, so the '&' of an entity just written is never escaped again.
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Replaces each line break (\r\n, \n or \r) with the given text.
     */
    public static String convertNewLines(String s, String replacement) {
        if (s == null) {
            return null;
        }
        // \r\n is replaced first so that it counts as one break, not two.
        return s.replace("\r\n", replacement).replace("\n", replacement).replace("\r", replacement);
    }

    /**
     * Replaces each single quote with the given text, e.g. "\\'" to escape it for a script string.
     */
    public static String convertQuotes(String s, String replacement) {
        return replaceCharByString(s, '\'', replacement);
    }

    /**
     * Replaces &lt; and &gt; with the given texts; null stands for the entities &amp;lt; and
     * &amp;gt;.
     */
    public static String convertLessThanGreaterThan(String s, String lessThan, String greaterThan) {
        if (s == null) {
            return null;
        }
        String lt = lessThan == null ? "&lt;" : lessThan;
        String gt = greaterThan == null ? "&gt;" : greaterThan;
        // '<' is replaced before '>', so any '>' inside the lessThan text is replaced too. With
        // null texts, "a<b" gives "a&lt;b".
        return replaceCharByString(replaceCharByString(s, '<', lt), '>', gt);
    }

    /**
     * Trims the string and collapses every run of whitespace inside it to one space.
     */
    public static String trimAndCollapseWhitespace(String s) {
        if (s == null) {
            return null;
        }
        // \s matches only ASCII whitespace here, so a no-break space inside the text is kept.
        return s.trim().replaceAll("\\s+", " ");
    }

    /**
     * Compares two texts regardless of their line delimiters (\r\n, \r or \n).
     */
    public static boolean equalsDelimitedStrings(String a, String b) {
        if (a == null || b == null) {
            // Two nulls are equal; null and a string are not.
            return a == b;
        }
        return normalizeNewLines(a).equals(normalizeNewLines(b));
    }

    private static String normalizeNewLines(String s) {
        // \r\n is handled first, then a lone \r, so "a\r\nb" and "a\rb" both become "a\nb".
        return s.replace("\r\n", "\n").replace('\r', '\n');
    }

    public static int getUTF8BytesCount(String s) {
        // Null counts as 0 bytes; "é" counts 2.
        return s == null ? 0 : s.getBytes(StandardCharsets.UTF_8).length;
    }

    /**
     * The longest prefix of s whose UTF-8 form fits in maxBytes; characters are never split.
     */
    public static String substringByUTF8Bytes(String s, int maxBytes) {
        if (s == null) {
            return null;
        }
        int bytes = 0;
        int i = 0;
        while (i < s.length()) {
            int cp = s.codePointAt(i);
            // The UTF-8 width of the code point: "a" is 1, "é" 2, "€" 3, and a character outside
            // the BMP 4.
            int len = cp < 0x80 ? 1 : cp < 0x800 ? 2 : cp < 0x10000 ? 3 : 4;
            // Stops at the first character that does not fit, so "aé€" with maxBytes 4 gives "aé".
            // A maxBytes of 0 or less gives "".
            if (bytes + len > maxBytes) {
                break;
            }
            bytes += len;
            // Advances two chars for a surrogate pair, so a pair is never split.
            i += Character.charCount(cp);
        }
        return s.substring(0, i);
    }
}
