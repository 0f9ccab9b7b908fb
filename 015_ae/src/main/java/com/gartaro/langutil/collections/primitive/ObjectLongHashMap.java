/*
 * Maps object keys to long values in parallel arrays whose capacity starts at 16 and doubles, so
 * masking with capacity - 1 wraps each probe. put first looks the key up and overwrites the value
 * if it finds one. Otherwise insertSlot grows the table if needed, searches again, marks the slot
 * used and stores the key, and put writes the value into the slot it gets back. get cannot tell a
 * missing key from a stored 0.
 */
package com.gartaro.langutil.collections.primitive;

import java.io.Serializable;

/**
 * A hash map from objects to long values, without boxing the values (open addressing, linear
 * probing). A missing key maps to 0.
 */
public class ObjectLongHashMap<K> implements Serializable {

    private static final long serialVersionUID = 1L;

    private Object[] keys;
    private long[] values;
    private boolean[] used;
    private int size;

    public ObjectLongHashMap() {
        allocate(16);
    }

    private void allocate(int capacity) {
        keys = new Object[capacity];
        values = new long[capacity];
        used = new boolean[capacity];
    }

    private int indexOf(K key) {
        int mask = keys.length - 1;
        int i = Hashing.hash(key) & mask;
        while (used[i]) {
            if (keys[i] == null ? key == null : keys[i].equals(key)) {
                return i;
            }
            i = (i + 1) & mask;
        }
        return -1 - i;
    }

    public long get(K key) {
        int i = indexOf(key);
        return i >= 0 ? values[i] : 0L;
    }

    /** Maps the key to the value and returns the value it had, or 0. */
    public long put(K key, long value) {
        int i = indexOf(key);
        if (i >= 0) {
            long old = values[i];
            values[i] = value;
            return old;
        }
        int slot = insertSlot(key);
        values[slot] = value;
        return 0L;
    }

    private int insertSlot(K key) {
        if (Hashing.mustGrow(size + 1, keys.length)) {
            grow();
        }
        // The search runs after any grow, because growing moves the entries and changes which slot
        // is free.
        int i = -1 - indexOf(key);
        used[i] = true;
        keys[i] = key;
        size++;
        return i;
    }

    @SuppressWarnings("unchecked")
    private void grow() {
        Object[] oldKeys = keys;
        long[] oldValues = values;
        boolean[] oldUsed = used;
        allocate(oldKeys.length * 2);
        // Each reinserted entry passes through insertSlot, which counts it again.
        size = 0;
        for (int i = 0; i < oldKeys.length; i++) {
            if (oldUsed[i]) {
                values[insertSlot((K) oldKeys[i])] = oldValues[i];
            }
        }
    }
}
