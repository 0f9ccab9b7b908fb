/*
 * Compares two objects by casting the first to Comparable and calling its compareTo with the
 * second, so a null first argument throws.
 */
package com.alvilin.utility.comparators;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders Comparable objects by their natural order.
 */
public class NaturalComparator implements Comparator, Serializable {

    private static final long serialVersionUID = 1L;

    @SuppressWarnings("unchecked")
    public int compare(Object o1, Object o2) {
        return ((Comparable) o1).compareTo(o2);
    }
}
