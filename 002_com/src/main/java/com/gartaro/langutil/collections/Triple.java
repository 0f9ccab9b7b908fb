package com.gartaro.langutil.collections;

import java.io.Serializable;

/**
 * Three values held together; equal when all three are equal, so a triple can serve as a map key.
 */
public final class Triple<A, B, C> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Fields are final, so the hash changes only if an element itself changes.
     */
    private final A first;
    private final B second;
    private final C third;

    /**
     * Instances come only from create.
     */
    private Triple(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public static <A, B, C> Triple<A, B, C> create(A first, B second, C third) {
        return new Triple<A, B, C>(first, second, third);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Triple)) {
            return false;
        }
        Triple<?, ?, ?> other = (Triple<?, ?, ?>) o;
        return eq(first, other.first) && eq(second, other.second) && eq(third, other.third);
    }

    @Override
    public int hashCode() {
        // (1, 2, 3) of Integers gives 31 * (31 * 1 + 2) + 3 = 1026.
        int h = first == null ? 0 : first.hashCode();
        h = 31 * h + (second == null ? 0 : second.hashCode());
        return 31 * h + (third == null ? 0 : third.hashCode());
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ", " + third + ")";
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
