package com.gartaro.langutil.collections.primitive;

/**
 * Hashing rules shared by the primitive collections: table sizes are powers of two, filled to at
 * most three quarters.
 */
final class Hashing {

    private Hashing() {
    }

    static int hash(long key) {
        // Multiplying spreads nearby keys; the high half is folded in because callers keep only
        // the low bits under a power-of-two mask.
        long h = key * 0x9E3779B97F4A7C15L;
        return (int) (h ^ (h >>> 32));
    }

    static int hash(Object key) {
        // A null key hashes to 0.
        int h = key == null ? 0 : key.hashCode() * 0x9E3779B9;
        return h ^ (h >>> 16);
    }

    static boolean mustGrow(int newSize, int capacity) {
        // With capacity 16 the limit is 16 * 3 / 4 = 12, so adding the 13th entry grows the table.
        return newSize > capacity * 3 / 4;
    }

    /**
     * Whether the entry at j, whose home slot is home, may move back to the freed slot i: true when
     * i lies cyclically between home and j.
     */
    static boolean mayMove(int home, int i, int j) {
        return i <= j ? (home <= i || home > j) : (home <= i && home > j);
    }
}
