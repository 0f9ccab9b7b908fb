/*
 * Wraps one constraint whose result is negated; the wrapped constraint is fixed at construction
 * and may itself be compound.
 */
package com.alvilin.data.query.constraints;

import com.alvilin.data.query.Constraint;

/**
 * Met when its constraint is not met.
 */
public class NotConstraint implements Constraint {
    private static final long serialVersionUID = 1L;

    private final Constraint constraint;

    public NotConstraint(Constraint constraint) {
        this.constraint = constraint;
    }

    public Constraint getConstraint() {
        return constraint;
    }
}
