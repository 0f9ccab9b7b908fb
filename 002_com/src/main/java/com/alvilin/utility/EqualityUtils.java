package com.alvilin.utility;

/**
 * Equality tests that accept null.
 */
public final class EqualityUtils {

    private EqualityUtils() {
    }

    /**
     * True when both are null or a equals b.
     */
    public static boolean objectsEqual(Object a, Object b) {
        // Only null equals null; otherwise a.equals(b) decides, never b.equals(a).
        return a == null ? b == null : a.equals(b);
    }
}
