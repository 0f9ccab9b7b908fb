/*
 * Maps long keys to object values in three parallel arrays, where a used flag marks each filled
 * slot. indexOf probes from the hashed slot onward and reports a miss as -1 minus the free slot it
 * reached, so get and put share one probe. The capacity starts at 16 and only doubles, so it stays
 * a power of two and masking by capacity - 1 wraps each index. Entries are never removed one at a
 * time; clear drops them all.
 */
package com.gartaro.langutil.collections.primitive;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A hash map from long keys to objects, without boxing the keys (open addressing, linear probing).
 * A missing key maps to null.
 */
public class LongObjectHashMap<V> implements Serializable {

    private static final long serialVersionUID = 1L;

    private long[] keys;
    private Object[] values;
    private boolean[] used;
    private int size;

    public LongObjectHashMap() {
        allocate(16);
    }

    private void allocate(int capacity) {
        keys = new long[capacity];
        values = new Object[capacity];
        used = new boolean[capacity];
    }

    private int indexOf(long key) {
        int mask = keys.length - 1;
        int i = Hashing.hash(key) & mask;
        // The loop stops only on a match or an unused slot, so at least one slot must stay unused
        // for a miss to end.
        while (used[i]) {
            if (keys[i] == key) {
                return i;
            }
            i = (i + 1) & mask;
        }
        // A miss at free slot 5 gives -6, and a miss at slot 0 gives -1, so every miss is
        // negative.
        return -1 - i;
    }

    @SuppressWarnings("unchecked")
    public V get(long key) {
        int i = indexOf(key);
        return i >= 0 ? (V) values[i] : null;
    }

    /** Maps the key to the value and returns the value it had, or null. */
    @SuppressWarnings("unchecked")
    public V put(long key, V value) {
        int i = indexOf(key);
        if (i >= 0) {
            V old = (V) values[i];
            values[i] = value;
            return old;
        }
        if (Hashing.mustGrow(size + 1, keys.length)) {
            grow();
            // Growing moves the entries to new slots, so the free slot found earlier no longer
            // holds and the probe runs again.
            i = indexOf(key);
        }
        // Decodes the miss: -1 - (-6) is slot 5.
        i = -1 - i;
        used[i] = true;
        keys[i] = key;
        values[i] = value;
        size++;
        return null;
    }

    public void clear() {
        if (size > 0) {
            Arrays.fill(used, false);
            Arrays.fill(values, null);
            size = 0;
        }
    }

    @SuppressWarnings("unchecked")
    public void forEachEntry(LongObjectProcedure<? super V> procedure) {
        for (int i = 0; i < keys.length; i++) {
            if (used[i]) {
                procedure.execute(keys[i], (V) values[i]);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void forEachValue(ObjectProcedure<? super V> procedure) {
        for (int i = 0; i < keys.length; i++) {
            if (used[i]) {
                procedure.execute((V) values[i]);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void grow() {
        long[] oldKeys = keys;
        Object[] oldValues = values;
        boolean[] oldUsed = used;
        allocate(oldKeys.length * 2);
        // Each put that reinserts an entry adds one to size, so the count restarts at zero.
        size = 0;
        for (int i = 0; i < oldKeys.length; i++) {
            if (oldUsed[i]) {
                put(oldKeys[i], (V) oldValues[i]);
            }
        }
    }
}
