package com.gartaro.langutil.collections;

import com.gartaro.langutil.templates.UnaryPredicate;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over the elements of another iterator that a predicate accepts.
 */
public class ConditionalIterator<T> implements Iterator<T> {

    private final Iterator<? extends T> source;
    private final UnaryPredicate<? super T> predicate;
    private T next;
    private boolean hasNext;

    public ConditionalIterator(Iterator<? extends T> source, UnaryPredicate<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
        // Looks ahead from construction on, so the predicate runs before the first hasNext call.
        advance();
    }

    public static <T> Iterator<T> wrapIterator(Iterator<? extends T> source, UnaryPredicate<? super T> predicate) {
        return new ConditionalIterator<T>(source, predicate);
    }

    private void advance() {
        hasNext = false;
        next = null;
        while (source.hasNext()) {
            T o = source.next();
            // The predicate runs exactly once per source element.
            if (predicate.execute(o)) {
                next = o;
                hasNext = true;
                return;
            }
        }
    }

    public boolean hasNext() {
        return hasNext;
    }

    public T next() {
        if (!hasNext) {
            throw new NoSuchElementException();
        }
        T result = next;
        // Advancing after taking the result means next() may run the predicate on further
        // elements.
        advance();
        return result;
    }

    public void remove() {
        // The source is already past the returned element, so it cannot be removed.
        throw new UnsupportedOperationException();
    }
}
