package com.alvilin.core;

/**
 * Ids for tracking points, tracking groups, timing intervals and tracked fields; they identify
 * the tracked item outside the designer (in the performance data), so they are fresh random UUIDs.
 */
public final class TrackingUUID {

    private TrackingUUID() {
    }

    public static String getNextTrackingUUID() {
        // Each call gives a new random 36-character canonical string.
        return TWUUID.newUUID().toString();
    }
}
