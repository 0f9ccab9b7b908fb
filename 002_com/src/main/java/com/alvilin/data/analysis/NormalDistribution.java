/*
 * Models a normal distribution cut off at its bounds. getWeighting gives the Gaussian density
 * inside the bounds and 0 outside them, and random draws Gaussian values, drawing again when a
 * value falls outside the bounds. toXML and fromElement store mean and sigma as attributes, while
 * the bounds go through the inherited createElement and getBounds helpers.
 */
package com.alvilin.data.analysis;

import org.jdom.Element;

/**
 * A normal (Gaussian) distribution of the given mean and standard deviation, cut off at its
 * bounds.
 */
public class NormalDistribution extends DistributionImpl {
    private static final long serialVersionUID = 1L;

    static final String ELEMENT_NAME = "normal";
    private static final String ATTR_MEAN = "mean";
    private static final String ATTR_SIGMA = "sigma";
    /** Draws outside the bounds are repeated this often before the value is clamped to them. */
    private static final int MAX_REDRAWS = 100;

    private final double mean;
    private final double sigma;

    public NormalDistribution(double mean, double sigma, Range bounds) {
        super(bounds);
        this.mean = mean;
        this.sigma = sigma;
    }

    public double getMean() {
        return mean;
    }

    public double getSigma() {
        return sigma;
    }

    /** The Gaussian density at the value, 0 outside the bounds; with no spread only the mean weighs. */
    public double getWeighting(double pos) {
        if (!getBounds().contains(pos)) {
            return 0.0;
        }
        if (sigma <= 0.0) {
            // With no spread there is no density, so only a value exactly equal to the mean gets
            // 1.
            return pos == mean ? 1.0 : 0.0;
        }
        double z = (pos - mean) / sigma;
        // The normal density scaled by sigma; at the mean with sigma 2 it is 1 / (2 * 2.5066),
        // about 0.199.
        return Math.exp(-0.5 * z * z) / (sigma * Math.sqrt(2.0 * Math.PI));
    }

    public double getMaxWeighting() {
        // The density is highest at the mean; when the mean lies outside the bounds, the nearest
        // bound is the highest point inside, e.g. bounds [0, 10] and mean 12 give the weighting at
        // 10.
        double peak = Math.max(getBounds().getFrom(), Math.min(getBounds().getTo(), mean));
        return getWeighting(peak);
    }

    public double random() {
        if (sigma <= 0.0) {
            return clamp(mean);
        }
        // Bounds far from the mean may miss on all 100 draws; then one more draw is clamped, so
        // the value lands exactly on a bound.
        for (int i = 0; i < MAX_REDRAWS; i++) {
            double value = mean + sigma * getRandom().nextGaussian();
            if (getBounds().contains(value)) {
                return value;
            }
        }
        return clamp(mean + sigma * getRandom().nextGaussian());
    }

    private double clamp(double value) {
        return Math.max(getBounds().getFrom(), Math.min(getBounds().getTo(), value));
    }

    public void toXML(Element element) {
        Element child = createElement(element, ELEMENT_NAME);
        child.setAttribute(ATTR_MEAN, Double.toString(mean));
        child.setAttribute(ATTR_SIGMA, Double.toString(sigma));
    }

    static NormalDistribution fromElement(Element element) {
        return new NormalDistribution(getDouble(element, ATTR_MEAN), getDouble(element, ATTR_SIGMA), getBounds(element));
    }

    @Override
    public String toString() {
        return "NormalDistribution(mean=" + mean + ", sigma=" + sigma + ", " + getBounds() + ")";
    }
}
