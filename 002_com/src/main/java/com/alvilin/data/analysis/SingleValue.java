/*
 * Gives one fixed value: its bounds are the zero-length range at that value, random always returns
 * it, and getWeighting is 1 only for a value exactly equal to it.
 */
package com.alvilin.data.analysis;

import org.jdom.Element;

/**
 * A distribution that always gives the same value.
 */
public class SingleValue extends DistributionImpl {
    private static final long serialVersionUID = 1L;

    static final String ELEMENT_NAME = "singleValue";

    private final double pos;

    public SingleValue(double pos) {
        super(new Range(pos, pos));
        this.pos = pos;
    }

    public double getPos() {
        return pos;
    }

    public double getWeighting(double p) {
        return p == pos ? 1.0 : 0.0;
    }

    public double getMaxWeighting() {
        return 1.0;
    }

    public double random() {
        return pos;
    }

    public void toXML(Element element) {
        createElement(element, ELEMENT_NAME);
    }

    static SingleValue fromElement(Element element) {
        // toXML adds no attribute of its own, so the value is read back from the ATTR_FROM bound
        // attribute.
        return new SingleValue(getDouble(element, ATTR_FROM));
    }

    @Override
    public String toString() {
        return "SingleValue(" + pos + ")";
    }
}
