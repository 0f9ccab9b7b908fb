/*
 * Holds four values of independent types, set once by the constructor and read back through one
 * getter each; serializing it needs every non-null value to be serializable.
 */
package com.alvilin.core;

import java.io.Serializable;

/**
 * An immutable group of four values.
 */
public class Quadruple<A, B, C, D> implements Serializable {

    private static final long serialVersionUID = 1L;

    private final A first;
    private final B second;
    private final C third;
    private final D fourth;

    /**
     * Nulls are accepted, and the references are stored as given, so later changes to a mutable
     * argument show through the getters.
     */
    public Quadruple(A first, B second, C third, D fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }

    public C getThird() {
        return third;
    }

    public D getFourth() {
        return fourth;
    }
}
