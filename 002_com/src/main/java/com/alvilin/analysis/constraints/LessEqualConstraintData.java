package com.alvilin.analysis.constraints;

import com.alvilin.analysis.expressions.ExpressionData;

/**
 * Met when the left expression is less than or equal to the right one.
 */
public class LessEqualConstraintData extends BinaryConstraintData {
    private static final long serialVersionUID = 1L;

    /**
     * XmlSerializable.Helper recreates this class by name through this constructor.
     */
    public LessEqualConstraintData() {
    }

    public LessEqualConstraintData(ExpressionData leftExpression, ExpressionData rightExpression) {
        super(leftExpression, rightExpression);
    }
}
