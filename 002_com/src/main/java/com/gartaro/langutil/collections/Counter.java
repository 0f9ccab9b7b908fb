package com.gartaro.langutil.collections;

import java.util.Iterator;

/**
 * Counting helpers.
 */
public final class Counter {

    private Counter() {
    }

    /**
     * Counts the remaining elements of the iterator, using it up.
     */
    public static int countIterator(Iterator<?> it) {
        int count = 0;
        while (it.hasNext()) {
            // Each element is fetched and discarded, so a lazy iterator does all its work.
            it.next();
            count++;
        }
        return count;
    }
}
