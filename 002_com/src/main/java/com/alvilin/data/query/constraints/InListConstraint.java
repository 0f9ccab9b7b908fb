/*
 * Holds an expression and a fixed copy of the values it is tested against.
 */
package com.alvilin.data.query.constraints;

import com.alvilin.data.query.Constraint;
import com.alvilin.data.query.Expression;

import java.util.ArrayList;
import java.util.List;

/**
 * Met when the expression has one of the listed values.
 */
public class InListConstraint implements Constraint {
    private static final long serialVersionUID = 1L;

    private final Expression expression;
    private final List<Object> inList;

    public InListConstraint(Expression expression, List<?> inList) {
        this.expression = expression;
        // The list is copied, so later changes to the caller's list do not reach the constraint. A
        // null list throws NullPointerException.
        this.inList = new ArrayList<Object>(inList);
    }

    public Expression getExpression() {
        return expression;
    }

    public List<Object> getInList() {
        return inList;
    }
}
