/*
 * Stores long values in an open-addressing table: keys holds the values and used marks the
 * occupied slots, so no value, 0 included, is reserved to mean empty. A lookup probes forward from
 * the hashed slot until it finds the value or a free slot. An add doubles the table before the
 * load would pass three quarters, and a remove shifts later entries back instead of leaving
 * markers.
 */
package com.gartaro.langutil.collections.primitive;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A hash set of long values, without boxing (open addressing, linear probing).
 */
public class LongHashSet implements Serializable {

    private static final long serialVersionUID = 1L;

    private long[] keys;
    private boolean[] used;
    private int size;

    public LongHashSet() {
        allocate(16);
    }

    private void allocate(int capacity) {
        keys = new long[capacity];
        used = new boolean[capacity];
    }

    /**
     * Returns the value's slot, or -1 minus the first free slot on its probe path, so free slot 5
     * gives -6; the mask needs a power-of-two length, and the loop ends because the load stays at
     * most three quarters.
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

    public boolean contains(long value) {
        return indexOf(value) >= 0;
    }

    /** Adds the value; false when it was there already. */
    public boolean add(long value) {
        if (indexOf(value) >= 0) {
            return false;
        }
        insertSlot(value);
        return true;
    }

    /** Removes the value; false when it was not there. */
    public boolean remove(long value) {
        int i = indexOf(value);
        if (i < 0) {
            return false;
        }
        delete(i);
        return true;
    }

    public int size() {
        return size;
    }

    public void clear() {
        // Only the used flags are reset; old values stay in keys but are never read.
        if (size > 0) {
            Arrays.fill(used, false);
            size = 0;
        }
    }

    private int insertSlot(long key) {
        // With 16 slots, adding the 13th value triggers growth; the slot is looked up after
        // growing because positions change.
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
        // Walks the run after the freed slot i and moves back each entry whose probe path from its
        // home passes i, which leaves the hole at that entry's old slot. Example: A sits in its
        // home slot 3 and B, also homed at 3, sits in slot 4; removing A moves B to 3 and frees 4.
        while (true) {
            j = (j + 1) & mask;
            if (!used[j]) {
                break;
            }
            int home = Hashing.hash(keys[j]) & mask;
            if (Hashing.mayMove(home, i, j)) {
                keys[i] = keys[j];
                i = j;
            }
        }
        used[i] = false;
        size--;
    }

    private void grow() {
        long[] oldKeys = keys;
        boolean[] oldUsed = used;
        allocate(oldKeys.length * 2);
        // insertSlot rebuilds size; the doubled table starts at most three-eighths full, so
        // reinsertion never grows it again.
        size = 0;
        for (int i = 0; i < oldKeys.length; i++) {
            if (oldUsed[i]) {
                insertSlot(oldKeys[i]);
            }
        }
    }
}
