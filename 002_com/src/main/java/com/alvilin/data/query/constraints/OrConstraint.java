package com.alvilin.data.query.constraints;

import com.alvilin.data.query.Constraint;

import java.util.List;

/**
 * Met when any of its constraints is met.
 */
public class OrConstraint extends CompoundConstraint {
    private static final long serialVersionUID = 1L;

    public OrConstraint(List<Constraint> constraints) {
        super(constraints);
    }

    public String getClauseDelimiter() {
        // The spaces on both sides keep the joined SQL clauses apart.
        return " or ";
    }
}
