package com.alvilin.utility;

import java.util.List;

/**
 * Bridges untyped (raw) collections to typed ones.
 */
public final class GenericsUtils {

    private GenericsUtils() {
    }

    /**
     * The list, typed by the caller; the caller knows the type of its elements.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> toT(List<?> list) {
        // Unchecked: a wrong element type fails later, at the caller's first typed read.
        return (List<T>) list;
    }
}
