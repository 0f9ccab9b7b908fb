/*
 * Wraps an iterator and applies the function to each element only when next() is called; hasNext()
 * and remove() go straight to the source.
 */
package com.alvilin.utility.collections;

import com.alvilin.utility.functions.UnaryFunction;

import java.util.Iterator;

/**
 * Iterates over the function's results for the elements of another iterator.
 */
public class TransformIterator implements Iterator {

    private final Iterator source;
    private final UnaryFunction function;

    public TransformIterator(Iterator source, UnaryFunction function) {
        this.source = source;
        this.function = function;
    }

    public boolean hasNext() {
        return source.hasNext();
    }

    public Object next() {
        return function.execute(source.next());
    }

    /**
     * Removes the source element that was last read, not the transformed value.
     */
    public void remove() {
        source.remove();
    }
}
