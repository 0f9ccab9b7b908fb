/*
 * Pairs an expression with a sort direction; both are fixed at construction.
 */
package com.alvilin.data.query;

import java.io.Serializable;

/**
 * Orders search results by an expression, ascending or descending.
 */
public class SortSpecifier implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Expression expression;
    private final boolean ascending;

    public SortSpecifier(Expression expression, boolean ascending) {
        this.expression = expression;
        this.ascending = ascending;
    }

    public Expression getExpression() {
        return expression;
    }

    public boolean isAscending() {
        return ascending;
    }

    @Override
    public String toString() {
        // Appends the direction to the expression's own text, so an expression printing as x gives
        // "x asc", and a null expression gives "null desc".
        return expression + (ascending ? " asc" : " desc");
    }
}
