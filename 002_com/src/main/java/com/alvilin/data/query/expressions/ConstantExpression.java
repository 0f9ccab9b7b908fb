/*
 * Holds one fixed value of any type as a query expression with no checks; toString uses
 * String.valueOf, so a null value prints as "null".
 */
package com.alvilin.data.query.expressions;

import com.alvilin.data.query.Expression;

/**
 * A constant value: a string, number, boolean or date.
 */
public class ConstantExpression implements Expression {
    private static final long serialVersionUID = 1L;

    private final Object value;

    public ConstantExpression(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
