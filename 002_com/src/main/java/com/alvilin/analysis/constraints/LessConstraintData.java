package com.alvilin.analysis.constraints;

import com.alvilin.analysis.expressions.ExpressionData;

/**
 * Met when the left expression is less than the right one.
 */
public class LessConstraintData extends BinaryConstraintData {
    private static final long serialVersionUID = 1L;

    /**
     * Public no-argument constructor: XmlSerializable.Helper creates this class by name.
     */
    public LessConstraintData() {
    }

    public LessConstraintData(ExpressionData leftExpression, ExpressionData rightExpression) {
        super(leftExpression, rightExpression);
    }
}
