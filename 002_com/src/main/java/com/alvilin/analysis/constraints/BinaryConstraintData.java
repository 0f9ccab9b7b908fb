/*
 * Serializes a comparison as a constraint element with left and right children. Each child is
 * wrapped by XmlSerializable.Helper with its class name, so reading recreates the same
 * ExpressionData subclass. The subclasses add no fields, so the kind of comparison shows only in
 * the class attribute of the item that wraps the constraint, as AnalysisParameters writes it.
 */
package com.alvilin.analysis.constraints;

import com.alvilin.analysis.XmlSerializable;
import com.alvilin.analysis.expressions.ExpressionData;

import org.jdom.Element;

/**
 * Compares two expressions; the subclass says how.
 */
public abstract class BinaryConstraintData extends SearchConstraintData {
    private static final long serialVersionUID = 1L;

    private static final String TAG = "constraint"; //$NON-NLS-1$
    private static final String TAG_LEFT = "left"; //$NON-NLS-1$
    private static final String TAG_RIGHT = "right"; //$NON-NLS-1$

    private ExpressionData leftExpression;
    private ExpressionData rightExpression;

    /**
     * Backs the subclasses' public no-argument constructors, which Helper calls by reflection
     * before fromXmlElement fills in both sides.
     */
    protected BinaryConstraintData() {
    }

    protected BinaryConstraintData(ExpressionData leftExpression, ExpressionData rightExpression) {
        this.leftExpression = leftExpression;
        this.rightExpression = rightExpression;
    }

    public ExpressionData getLeftExpression() {
        return leftExpression;
    }

    public ExpressionData getRightExpression() {
        return rightExpression;
    }

    public Element toXmlElement() {
        Element element = new Element(TAG);
        // A null side writes no child, and getChildElement reads it back as null.
        XmlSerializable.Helper.addChildElement(element, leftExpression, TAG_LEFT);
        XmlSerializable.Helper.addChildElement(element, rightExpression, TAG_RIGHT);
        return element;
    }

    public void fromXmlElement(Element element) throws IllegalAccessException, ClassNotFoundException, InstantiationException {
        leftExpression = (ExpressionData) XmlSerializable.Helper.getChildElement(element, TAG_LEFT);
        rightExpression = (ExpressionData) XmlSerializable.Helper.getChildElement(element, TAG_RIGHT);
    }
}
