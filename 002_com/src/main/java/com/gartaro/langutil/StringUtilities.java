package com.gartaro.langutil;

/**
 * String tests that accept null.
 */
public final class StringUtilities {

    private StringUtilities() {
    }

    /**
     * True when the string is null or has no characters.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * True when the string is null or holds only whitespace.
     */
    public static boolean isBlank(String s) {
        // trim() removes only characters up to U+0020, so a non-breaking space counts as content.
        return s == null || s.trim().length() == 0;
    }
}
