package com.alvilin.data.query.constraints;

import com.alvilin.data.query.Constraint;

import java.util.List;

/**
 * Met when all of its constraints are met.
 */
public class AndConstraint extends CompoundConstraint {
    private static final long serialVersionUID = 1L;

    public AndConstraint(List<Constraint> constraints) {
        super(constraints);
    }

    /**
     * The spaces on both sides keep the joined SQL clauses apart.
     */
    public String getClauseDelimiter() {
        return " and ";
    }
}
