package com.alvilin.utility.collections;

import com.alvilin.utility.predicates.UnaryPredicate;

import java.util.Iterator;

/**
 * Iterates over the elements of another iterator that the predicate accepts.
 */
public class ConditionalIterator extends com.gartaro.langutil.collections.ConditionalIterator<Object> {

    public ConditionalIterator(Iterator source, UnaryPredicate predicate) {
        // Hands the raw iterator and predicate to the typed base, with elements taken as Object.
        super(source, predicate);
    }
}
