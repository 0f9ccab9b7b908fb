package com.gartaro.langutil.collections;

import java.io.Serializable;

/**
 * Two values held together; equal when both halves are equal, so a pair can serve as a map key.
 * Either half may be null and may be replaced later.
 */
public class Pair<F, S> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Both halves can be replaced. Changing one while the pair is a hash key leaves it under its
     * old hash.
     */
    private F first;
    private S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <F, S> Pair<F, S> create(F first, S second) {
        return new Pair<F, S>(first, second);
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }

    public void setFirst(F first) {
        this.first = first;
    }

    public void setSecond(S second) {
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof lets a subclass equal a pair with the same halves.
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair<?, ?> other = (Pair<?, ?>) o;
        return eq(first, other.first) && eq(second, other.second);
    }

    @Override
    public int hashCode() {
        // (1, 2) of Integers gives 31 * 1 + 2 = 33; (0, 33) collides with it.
        return 31 * (first == null ? 0 : first.hashCode()) + (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
