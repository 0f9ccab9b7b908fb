/*
 * Spreads values evenly over the bounds, with a constant weighting inside them and 0 outside. The
 * weighting is written as an attribute and defaults to 1 when it is absent on reading.
 */
package com.alvilin.data.analysis;

import org.jdom.Element;

/**
 * A distribution in which every value of its bounds is equally likely.
 */
public class UniformDistribution extends DistributionImpl {
    private static final long serialVersionUID = 1L;

    static final String ELEMENT_NAME = "uniform";
    private static final String ATTR_WEIGHTING = "weighting";

    private final double weighting;

    public UniformDistribution(Range bounds) {
        this(bounds, 1.0);
    }

    /** A uniform distribution whose weighting inside the bounds is the given one. */
    public UniformDistribution(Range bounds, double weighting) {
        super(bounds);
        this.weighting = weighting;
    }

    public double getWeighting(double pos) {
        return getBounds().contains(pos) ? weighting : 0.0;
    }

    public double getMaxWeighting() {
        return weighting;
    }

    public double random() {
        // nextDouble lies in [0, 1), so the upper bound itself is never drawn; bounds [2, 6] and a
        // draw of 0.25 give 3.
        return getBounds().getFrom() + getRandom().nextDouble() * getBounds().length();
    }

    public void toXML(Element element) {
        createElement(element, ELEMENT_NAME).setAttribute(ATTR_WEIGHTING, Double.toString(weighting));
    }

    static UniformDistribution fromElement(Element element) {
        String weighting = element.getAttributeValue(ATTR_WEIGHTING);
        return new UniformDistribution(getBounds(element), weighting == null ? 1.0 : Double.parseDouble(weighting));
    }

    @Override
    public String toString() {
        // Leaves out the weighting, so two distributions that differ only in it print the same.
        return "UniformDistribution(" + getBounds() + ")";
    }
}
