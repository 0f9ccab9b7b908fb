package com.alvilin.data.query.constraints;

import com.alvilin.data.query.Constraint;

import java.util.ArrayList;
import java.util.List;

/**
 * Constraints joined by one logical operator, which the delimiter spells in SQL.
 */
public abstract class CompoundConstraint implements Constraint {
    private static final long serialVersionUID = 1L;

    private final List<Constraint> constraints;

    protected CompoundConstraint(List<Constraint> constraints) {
        // Copies the list, so later changes to the caller's list leave this constraint alone; a
        // null list throws NullPointerException.
        this.constraints = new ArrayList<Constraint>(constraints);
    }

    public List<Constraint> getConstraints() {
        return constraints;
    }

    /** The SQL text put between the constraints, e.g. " and ". */
    public abstract String getClauseDelimiter();
}
