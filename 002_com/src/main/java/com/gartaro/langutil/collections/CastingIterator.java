/*
 * Presents another iterator's elements as the given class. In strict mode hasNext and next pass
 * straight to the source, casting each element. In lenient mode one element is kept ahead in next
 * and hasNext, filled by advance in the constructor and after each next. Null elements pass in
 * both modes.
 */
package com.gartaro.langutil.collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over the elements of another iterator as the given class. A strict iterator throws
 * ClassCastException at an element of another class; a lenient one skips such elements.
 */
public class CastingIterator<T> implements Iterator<T> {

    private final Iterator<?> source;
    private final Class<T> expectedClass;
    private final boolean strict;
    private T next;
    private boolean hasNext;

    public CastingIterator(Iterator<?> source, Class<T> expectedClass, boolean strict) {
        this.source = source;
        this.expectedClass = expectedClass;
        this.strict = strict;
        // Only lenient mode looks ahead, so it already pulls from the source during construction.
        if (!strict) {
            advance();
        }
    }

    public static <T> Iterator<T> wrapIterator(Iterator<?> source, Class<T> expectedClass, boolean strict) {
        return new CastingIterator<T>(source, expectedClass, strict);
    }

    private void advance() {
        hasNext = false;
        next = null;
        while (source.hasNext()) {
            Object o = source.next();
            // Null counts as a match, since Class.cast returns null for it.
            if (o == null || expectedClass.isInstance(o)) {
                next = expectedClass.cast(o);
                hasNext = true;
                return;
            }
        }
    }

    public boolean hasNext() {
        return strict ? source.hasNext() : hasNext;
    }

    public T next() {
        if (strict) {
            return expectedClass.cast(source.next());
        }
        if (!hasNext) {
            throw new NoSuchElementException();
        }
        T result = next;
        // The look-ahead refills after the element is taken, so the source stays one element ahead
        // of the caller.
        advance();
        return result;
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }
}
