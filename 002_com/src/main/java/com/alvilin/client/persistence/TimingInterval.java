package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.TimingIntervalAutoGen;

import java.util.ArrayList;
import java.util.List;

public class TimingInterval extends TimingIntervalAutoGen {

    private static final long serialVersionUID = 8141218260157606029L;

    /** The bounds that start the interval, as the editor's start points table reads them. */
    public static final String PROPERTY_START_POINTS = "startPoints";
    /** The bounds that end the interval, as the editor's end points table reads them. */
    public static final String PROPERTY_END_POINTS = "endPoints";

    public Object getPropertyValue(String propertyName) {
        if (PROPERTY_START_POINTS.equals(propertyName))
            return getBounds("start");
        if (PROPERTY_END_POINTS.equals(propertyName))
            return getBounds("end");
        return super.getPropertyValue(propertyName);
    }

    /** The bounds of the kind (their bound code, "start" or "end", is stored padded with spaces). */
    private List<TimingIntervalBound> getBounds(String bound) {
        List<TimingIntervalBound> bounds = new ArrayList<TimingIntervalBound>();
        for (TimingIntervalBound timingIntervalBound : getTimingIntervalBounds()) {
            if (timingIntervalBound.getBound() != null && bound.equals(timingIntervalBound.getBound().trim()))
                bounds.add(timingIntervalBound);
        }
        return bounds;
    }
}
