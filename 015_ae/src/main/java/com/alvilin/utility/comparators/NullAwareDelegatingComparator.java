/*
 * Wraps another comparator: null sorts first and two nulls are equal, so the delegate only sees
 * two non-null objects; for example, (null, x) gives -1 and (x, null) gives 1.
 */
package com.alvilin.utility.comparators;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders null before everything else, and other objects by the given comparator.
 */
public class NullAwareDelegatingComparator implements Comparator, Serializable {

    private static final long serialVersionUID = 1L;

    private final Comparator delegate;

    public NullAwareDelegatingComparator(Comparator delegate) {
        this.delegate = delegate;
    }

    @SuppressWarnings("unchecked")
    public int compare(Object o1, Object o2) {
        if (o1 == null) {
            return o2 == null ? 0 : -1;
        }
        if (o2 == null) {
            return 1;
        }
        return delegate.compare(o1, o2);
    }
}
