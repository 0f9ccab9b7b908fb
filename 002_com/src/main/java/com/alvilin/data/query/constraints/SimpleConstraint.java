/*
 * Represents one comparison in a query as a left expression, an operator and a right expression,
 * all fixed at construction. The three-argument convenience constructor builds the common case, a
 * named property compared with a constant, by wrapping both in expression objects. The nested enum
 * pairs each operator with its SQL token.
 */
package com.alvilin.data.query.constraints;

import com.alvilin.data.query.Constraint;
import com.alvilin.data.query.Expression;
import com.alvilin.data.query.expressions.ConstantExpression;
import com.alvilin.data.query.expressions.PropertyValueExpression;

/**
 * Compares two expressions with an operator.
 */
public class SimpleConstraint implements Constraint {
    private static final long serialVersionUID = 1L;

    /** The comparison operators, with their SQL form. */
    public enum Operator {
        EQUALS("="),
        NOT_EQUALS("<>"),
        LESS_THAN("<"),
        LESS_THAN_OR_EQUALS("<="),
        GREATER_THAN(">"),
        GREATER_THAN_OR_EQUALS(">="),
        /**
         * CONTAINS, STARTS_WITH and ENDS_WITH share the token "like", so getValue alone cannot
         * tell them apart; only the enum constant does.
         */
        CONTAINS("like"),
        STARTS_WITH("like"),
        ENDS_WITH("like");

        private final String value;

        private Operator(String value) {
            this.value = value;
        }

        /** The SQL operator. */
        public String getValue() {
            return value;
        }
    }

    private final Expression leftExpression;
    private final Operator operator;
    private final Expression rightExpression;

    public SimpleConstraint(Expression leftExpression, Operator operator, Expression rightExpression) {
        this.leftExpression = leftExpression;
        this.operator = operator;
        this.rightExpression = rightExpression;
    }

    /** Compares the named property with a constant value. */
    public SimpleConstraint(String propertyName, Operator operator, Object value) {
        this(new PropertyValueExpression(propertyName), operator, new ConstantExpression(value));
    }

    public Expression getLeftExpression() {
        return leftExpression;
    }

    public Operator getOperator() {
        return operator;
    }

    public Expression getRightExpression() {
        return rightExpression;
    }

    @Override
    public String toString() {
        // Prints the enum name rather than the SQL token: ("taskId", EQUALS, 5) gives "taskId
        // EQUALS 5".
        return leftExpression + " " + operator + " " + rightExpression;
    }
}
