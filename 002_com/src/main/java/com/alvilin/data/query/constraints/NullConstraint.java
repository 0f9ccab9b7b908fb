/*
 * Holds the single expression that is tested for having no value; it is set once at construction
 * and read through getExpression.
 */
package com.alvilin.data.query.constraints;

import com.alvilin.data.query.Constraint;
import com.alvilin.data.query.Expression;

/**
 * Met when the expression has no value.
 */
public class NullConstraint implements Constraint {
    private static final long serialVersionUID = 1L;

    private final Expression expression;

    public NullConstraint(Expression expression) {
        this.expression = expression;
    }

    public Expression getExpression() {
        return expression;
    }
}
