package com.alvilin.data.query.constraints;

import com.alvilin.data.query.Constraint;
import com.alvilin.data.query.Expression;

/**
 * Met when the expression has one of the values the SQL subquery selects.
 */
public class InSubqueryConstraint implements Constraint {
    private static final long serialVersionUID = 1L;

    private final Expression expression;
    private final String subquery;

    public InSubqueryConstraint(Expression expression, String subquery) {
        this.expression = expression;
        // The subquery text is kept exactly as given; nothing here parses or checks it.
        this.subquery = subquery;
    }

    public Expression getExpression() {
        return expression;
    }

    /** The SQL text of the subquery. */
    public String getSubquery() {
        return subquery;
    }
}
