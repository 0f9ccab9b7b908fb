package com.gartaro.langutil.collections.primitive;

/**
 * Called for each entry of a map with long keys.
 */
public interface LongObjectProcedure<V> {

    /**
     * Called once per entry by forEachEntry, in slot order.
     */
    void execute(long key, V value);
}
