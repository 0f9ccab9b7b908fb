/*
 * Maps long keys to int values with three parallel arrays: keys, values, and used flags that mark
 * occupied slots, so no key is reserved to mean empty. Lookups probe forward from the hashed slot
 * to the key or a free slot. Inserts double the table before the load would pass three quarters,
 * removals shift later entries back with their values, and absent keys read as 0.
 */
package com.gartaro.langutil.collections.primitive;

import java.io.Serializable;

/**
 * A hash map from long keys to int values, without boxing (open addressing, linear probing).
 * A missing key maps to 0.
 */
public class LongIntHashMap implements Serializable {

    private static final long serialVersionUID = 1L;

    private long[] keys;
    private int[] values;
    private boolean[] used;
    private int size;

    public LongIntHashMap() {
        allocate(16);
    }

    private void allocate(int capacity) {
        keys = new long[capacity];
        values = new int[capacity];
        used = new boolean[capacity];
    }

    /**
     * Returns the key's slot, or -1 minus the first free slot on its probe path, so free slot 5
     * gives -6; the loop ends because the load stays at most three quarters.
     */
    private int indexOf(long key) {
        int mask = keys.length - 1;
        int i = Hashing.hash(key) & mask;
        while (used[i]) {
            if (keys[i] == key) {
                return i;
            }
            i = (i + 1) & mask;
        }
        return -1 - i;
    }

    public int get(long key) {
        int i = indexOf(key);
        // An absent key reads the same as a key stored with 0.
        return i >= 0 ? values[i] : 0;
    }

    /** Maps the key to the value and returns the value it had, or 0. */
    public int put(long key, int value) {
        // A return of 0 cannot tell an absent key from a key that was mapped to 0.
        int i = indexOf(key);
        if (i >= 0) {
            int old = values[i];
            values[i] = value;
            return old;
        }
        // insertSlot may grow the table, so the value is written into the slot it returns, not one
        // found before growing.
        int slot = insertSlot(key);
        values[slot] = value;
        return 0;
    }

    /** Removes the key and returns the value it had, or 0. */
    public int remove(long key) {
        int i = indexOf(key);
        if (i < 0) {
            return 0;
        }
        int old = values[i];
        delete(i);
        return old;
    }

    private int insertSlot(long key) {
        // With 16 slots, the 13th key triggers growth before its slot is chosen.
        if (Hashing.mustGrow(size + 1, keys.length)) {
            grow();
        }
        int i = -1 - indexOf(key);
        used[i] = true;
        keys[i] = key;
        size++;
        return i;
    }

    private void delete(int i) {
        int mask = keys.length - 1;
        // backward-shift deletion keeps every probe sequence unbroken
        int j = i;
        // Walks the run after the freed slot i; each entry whose probe path from its home passes i
        // moves back with its value, and the hole follows it until a free slot ends the run.
        while (true) {
            j = (j + 1) & mask;
            if (!used[j]) {
                break;
            }
            int home = Hashing.hash(keys[j]) & mask;
            if (Hashing.mayMove(home, i, j)) {
                keys[i] = keys[j];
                values[i] = values[j];
                i = j;
            }
        }
        used[i] = false;
        size--;
    }

    private void grow() {
        long[] oldKeys = keys;
        int[] oldValues = values;
        boolean[] oldUsed = used;
        allocate(oldKeys.length * 2);
        // insertSlot rebuilds size, and each old value goes into the new slot that its key
        // receives; the doubled table starts at most three-eighths full, so it never grows again
        // here.
        size = 0;
        for (int i = 0; i < oldKeys.length; i++) {
            if (oldUsed[i]) {
                values[insertSlot(oldKeys[i])] = oldValues[i];
            }
        }
    }
}
