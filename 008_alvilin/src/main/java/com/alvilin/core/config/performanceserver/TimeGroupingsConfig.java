/*
 * Holds the array of named time groupings. The getter returns the stored array itself, and null
 * until setTimeGrouping runs.
 */
package com.alvilin.core.config.performanceserver;

import java.io.Serializable;

public class TimeGroupingsConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private TimeGroupingConfig[] timeGrouping;

    public TimeGroupingConfig[] getTimeGrouping() {
        return timeGrouping;
    }

    public void setTimeGrouping(TimeGroupingConfig[] timeGrouping) {
        this.timeGrouping = timeGrouping;
    }
}
