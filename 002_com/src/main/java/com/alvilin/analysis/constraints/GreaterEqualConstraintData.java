package com.alvilin.analysis.constraints;

import com.alvilin.analysis.expressions.ExpressionData;

/**
 * Met when the left expression is greater than or equal to the right one.
 */
public class GreaterEqualConstraintData extends BinaryConstraintData {
    private static final long serialVersionUID = 1L;

    /**
     * XmlSerializable.Helper creates this class by name, so it needs this constructor.
     */
    public GreaterEqualConstraintData() {
    }

    public GreaterEqualConstraintData(ExpressionData leftExpression, ExpressionData rightExpression) {
        super(leftExpression, rightExpression);
    }
}
