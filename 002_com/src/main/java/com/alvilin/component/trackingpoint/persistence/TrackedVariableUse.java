package com.alvilin.component.trackingpoint.persistence;

import com.alvilin.component.trackingpoint.persistence.autogen.TrackedVariableUseAutoGen;

/**
 * The value a tracking point sends for one tracked variable.
 */
public class TrackedVariableUse extends TrackedVariableUseAutoGen implements TrackedVariableIdRef {

    private static final long serialVersionUID = 1L;

    /**
     * Builds a use with no tracking point; the other constructor ties it to one.
     */
    public TrackedVariableUse() {
    }

    public TrackedVariableUse(TrackingPoint parent) {
        super(parent);
    }
}
