package com.alvilin.analysis.constraints;

import com.alvilin.analysis.expressions.ExpressionData;

/**
 * Met when the left expression differs from the right one.
 */
public class NotEqualsConstraintData extends BinaryConstraintData {
    private static final long serialVersionUID = 1L;

    /**
     * Public no-argument constructor, used when XmlSerializable.Helper reads this class back.
     */
    public NotEqualsConstraintData() {
    }

    public NotEqualsConstraintData(ExpressionData leftExpression, ExpressionData rightExpression) {
        super(leftExpression, rightExpression);
    }
}
