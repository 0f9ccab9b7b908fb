/*
 * Stores one constant and writes it as element text, with a type attribute naming its kind;
 * fromXmlElement uses that attribute to pick the parser. Round trips keep the kind but not always
 * the Java class, since any Number comes back as a BigDecimal.
 */
package com.alvilin.analysis.expressions;

import java.math.BigDecimal;
import java.util.Date;

import org.jdom.Element;

/**
 * A constant: a string, a number, a boolean or a date.
 */
public class ConstantExpressionData extends ExpressionData {
    private static final long serialVersionUID = 1L;

    private static final String TAG = "constant"; //$NON-NLS-1$
    private static final String ATTR_TYPE = "type"; //$NON-NLS-1$

    private Object constant;

    public ConstantExpressionData() {
    }

    public ConstantExpressionData(Object constant) {
        this.constant = constant;
    }

    public Object getConstant() {
        return constant;
    }

    /** Writes the value as text, with its kind (date as milliseconds) as an attribute. */
    public Element toXmlElement() {
        Element element = new Element(TAG);
        if (constant instanceof Date) {
            element.setAttribute(ATTR_TYPE, "date");
            // For example, a Date one second after the epoch is written as "1000".
            element.setText(Long.toString(((Date) constant).getTime()));
        } else if (constant instanceof Number) {
            element.setAttribute(ATTR_TYPE, "number");
            element.setText(constant.toString());
        } else if (constant instanceof Boolean) {
            element.setAttribute(ATTR_TYPE, "boolean");
            element.setText(constant.toString());
        } else if (constant != null) {
            element.setAttribute(ATTR_TYPE, "string");
            element.setText(constant.toString());
        }
        return element;
    }

    public void fromXmlElement(Element element) {
        String type = element.getAttributeValue(ATTR_TYPE);
        String text = element.getText();
        if (type == null) {
            constant = null;
        } else if ("date".equals(type)) {
            constant = new Date(Long.parseLong(text.trim()));
        } else if ("number".equals(type)) {
            // An Integer 5 written as "5" comes back as BigDecimal 5, whatever Number type went
            // in.
            constant = new BigDecimal(text.trim());
        } else if ("boolean".equals(type)) {
            constant = Boolean.valueOf(text.trim());
        } else {
            // String text is kept untrimmed, unlike the other kinds, so surrounding spaces
            // survive; an unknown type attribute also lands here.
            constant = text;
        }
    }

    @Override
    public String toString() {
        return String.valueOf(constant);
    }
}
