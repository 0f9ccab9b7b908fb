package com.alvilin.analysis.constraints;

import com.alvilin.analysis.expressions.ExpressionData;

/**
 * Met when the left expression equals the right one.
 */
public class EqualsConstraintData extends BinaryConstraintData {
    private static final long serialVersionUID = 1L;

    /**
     * Public no-argument constructor: XmlSerializable.Helper creates this class by name.
     */
    public EqualsConstraintData() {
    }

    public EqualsConstraintData(ExpressionData leftExpression, ExpressionData rightExpression) {
        super(leftExpression, rightExpression);
    }
}
