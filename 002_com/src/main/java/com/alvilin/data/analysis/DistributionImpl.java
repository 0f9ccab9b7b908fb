package com.alvilin.data.analysis;

import java.io.Serializable;
import java.util.Random;

import org.jdom.Element;

/**
 * Base of the distributions: keeps the bounds and the source of random numbers, and reads any
 * distribution back from XML. Each kind writes one child element named after it.
 */
public abstract class DistributionImpl implements Distribution, Serializable {
    private static final long serialVersionUID = 1L;

    protected static final String ATTR_FROM = "from";
    protected static final String ATTR_TO = "to";

    private Range bounds;
    /**
     * Not serialized. After deserialization it is null until setRandom is called, and getRandom
     * then creates a new one.
     */
    private transient Random random;

    protected DistributionImpl(Range bounds) {
        this.bounds = bounds;
    }

    public Range getBounds() {
        return bounds;
    }

    public void setRandom(Random random) {
        this.random = random;
    }

    /** The source of random numbers; a new one when none was set. */
    protected Random getRandom() {
        if (random == null) {
            random = new Random();
        }
        return random;
    }

    /** The child element of the given name, with the bounds written as attributes. */
    protected Element createElement(Element parent, String name) {
        Element element = new Element(name);
        // Double.toString gives a string that Double.parseDouble in getDouble reads back as
        // exactly the same double.
        element.setAttribute(ATTR_FROM, Double.toString(bounds.getFrom()));
        element.setAttribute(ATTR_TO, Double.toString(bounds.getTo()));
        parent.addContent(element);
        return element;
    }

    protected static double getDouble(Element element, String attribute) {
        // A missing attribute makes Double.parseDouble throw NullPointerException, and a
        // non-numeric one NumberFormatException.
        return Double.parseDouble(element.getAttributeValue(attribute));
    }

    protected static Range getBounds(Element element) {
        return new Range(getDouble(element, ATTR_FROM), getDouble(element, ATTR_TO));
    }

    /**
     * Reads the distribution that toXML wrote into the element; null when it holds none.
     */
    public static Distribution fromXML(Element element) {
        Element child;
        // The first child found wins, in the order checked here, should an element hold more than
        // one kind.
        if ((child = element.getChild(SingleValue.ELEMENT_NAME)) != null) {
            return SingleValue.fromElement(child);
        }
        if ((child = element.getChild(UniformDistribution.ELEMENT_NAME)) != null) {
            return UniformDistribution.fromElement(child);
        }
        if ((child = element.getChild(NormalDistribution.ELEMENT_NAME)) != null) {
            return NormalDistribution.fromElement(child);
        }
        if ((child = element.getChild(ExactAverageHistogram.ELEMENT_NAME)) != null) {
            // The bucket count is taken from the number of bucket children. With none, the
            // histogram gets the constructor's minimum of one bucket, weighted 0.
            return Histogram.fromElement(child, new ExactAverageHistogram(getBounds(child), child.getChildren(Histogram.BUCKET).size()));
        }
        if ((child = element.getChild(Histogram.ELEMENT_NAME)) != null) {
            return Histogram.fromElement(child, new Histogram(getBounds(child), child.getChildren(Histogram.BUCKET).size()));
        }
        return null;
    }
}
