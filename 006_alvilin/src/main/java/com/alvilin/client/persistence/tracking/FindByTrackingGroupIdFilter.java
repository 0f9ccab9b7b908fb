/*
 * Carries a single tracking group ID as a Filter; the constructor is the only setter, and
 * getTrackingGroupId returns the same reference it was given, null when constructed with null.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.server.ejb.persistence.Filter;

public class FindByTrackingGroupIdFilter implements Filter
{
    private ID<POType.Perf.TrackingGroup> trackingGroupId = null;

    public FindByTrackingGroupIdFilter(ID<POType.Perf.TrackingGroup> trackingGroupId) {
        this.trackingGroupId = trackingGroupId;
    }

    public ID<POType.Perf.TrackingGroup> getTrackingGroupId()
    {
        return this.trackingGroupId;
    }
}
