package com.alvilin.data.analysis;

import java.util.Random;

import org.jdom.Element;

/**
 * A distribution of values (e.g. of durations, in seconds) that a simulation draws from and that
 * the editors chart: its bounds, its relative weighting at each point, and random draws.
 */
public interface Distribution {

    /** The range all values lie in. */
    Range getBounds();

    /** The relative weighting of the given value; 0 outside the bounds. */
    double getWeighting(double pos);

    /** The largest weighting of any value. */
    double getMaxWeighting();

    /** The source of random numbers for random(). */
    void setRandom(Random random);

    /** Draws a value. */
    double random();

    /** Writes the distribution into the element; DistributionImpl.fromXML reads it back. */
    void toXML(Element element);
}
