package com.alvilin.core.util;

import com.alvilin.core.StringUtils;

/**
 * Derives snapshot acronyms from snapshot names. An acronym holds only letters and digits, does
 * not start with a digit and is no script reserved word.
 */
public final class SnapshotAcronymUtil {

    /** Used when a name has no letters or digits at all. */
    private static final String DEFAULT_ACRONYM = "S";

    private SnapshotAcronymUtil() {
    }

    /**
     * The letters and digits of the name, upper-cased ("Version 1.2" gives "VERSION12"); a leading
     * digit or a reserved word gets "S" in front.
     */
    public static String genAcronymFrom(String name) {
        StringBuilder sb = new StringBuilder();
        if (name != null) {
            for (int i = 0; i < name.length(); i++) {
                char c = name.charAt(i);
                // Only ASCII letters and digits are kept; accented letters and other scripts are
                // dropped ("Größe" gives "GRE").
                if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')) {
                    sb.append(Character.toUpperCase(c));
                }
            }
        }
        String acronym = sb.toString();
        // Null, "" and names like "--" all give "S".
        if (acronym.length() == 0) {
            return DEFAULT_ACRONYM;
        }
        // For example, "1st" gives "S1ST". The reserved-word checks get the upper-cased acronym.
        if (Character.isDigit(acronym.charAt(0)) || StringUtils.isJavaScriptReservedWord(acronym)
                || StringUtils.isJavaReservedWord(acronym)) {
            acronym = DEFAULT_ACRONYM + acronym;
        }
        return acronym;
    }

    /**
     * The base acronym with a sequence number appended, for making it unique ("V1" and 2 give
     * "V12").
     */
    public static String genAcronymFrom(String baseAcronym, int sequenceNumber) {
        // This is plain concatenation: base "V1" with 2 and base "V" with 12 both give "V12".
        return baseAcronym + sequenceNumber;
    }
}
