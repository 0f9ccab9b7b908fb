package com.alvilin.analysis.constraints;

import com.alvilin.analysis.expressions.ExpressionData;

/**
 * Met when the left expression is greater than the right one.
 */
public class GreaterConstraintData extends BinaryConstraintData {
    private static final long serialVersionUID = 1L;

    /**
     * Public no-argument constructor, used when XmlSerializable.Helper reads this class back.
     */
    public GreaterConstraintData() {
    }

    public GreaterConstraintData(ExpressionData leftExpression, ExpressionData rightExpression) {
        super(leftExpression, rightExpression);
    }
}
