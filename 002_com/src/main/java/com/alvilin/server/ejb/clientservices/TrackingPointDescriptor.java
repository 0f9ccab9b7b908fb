package com.alvilin.server.ejb.clientservices;

import java.io.Serializable;

/**
 * A tracking point of a process that a timing interval can be bounded by: its EUID and name.
 */
public class TrackingPointDescriptor implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String trackingPointEuid;
    private final String trackingPointName;

    public TrackingPointDescriptor(String trackingPointEuid, String trackingPointName) {
        this.trackingPointEuid = trackingPointEuid;
        this.trackingPointName = trackingPointName;
    }

    public String getTrackingPointEuid() {
        return trackingPointEuid;
    }

    public String getTrackingPointName() {
        return trackingPointName;
    }

    /**
     * Returns only the name. Two points with equal names print alike even when their EUIDs differ,
     * and a null name prints as null.
     */
    public String toString() {
        return trackingPointName;
    }
}
