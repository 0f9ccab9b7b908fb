package com.gartaro.langutil.collections.primitive;

/**
 * Called for each value of a collection.
 */
public interface ObjectProcedure<V> {

    /**
     * Called once per stored value by forEachValue, in slot order.
     */
    void execute(V value);
}
