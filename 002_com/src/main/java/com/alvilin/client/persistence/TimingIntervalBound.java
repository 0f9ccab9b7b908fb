package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.TimingIntervalBoundAutoGen;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TWUUID;

public class TimingIntervalBound extends TimingIntervalBoundAutoGen {

    /**
     * Names of the service (or BPD), tracking point and tracking group of the bound, for display; the
     * server fills them in, they are not saved.
     */
    private String serviceName;
    private String trackingPointName;
    private String trackingGroupName;

    public TimingIntervalBound() {
    }

    public TimingIntervalBound(TimingInterval parent) {
        super(parent);
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getTrackingPointName() {
        return trackingPointName;
    }

    public void setTrackingPointName(String trackingPointName) {
        this.trackingPointName = trackingPointName;
    }

    public String getTrackingGroupName() {
        return trackingGroupName;
    }

    public void setTrackingGroupName(String trackingGroupName) {
        this.trackingGroupName = trackingGroupName;
    }

    /**
     * The clone has no parent (the interval's clone sets it), a fresh GUID and record state 1; the
     * ids of the bound and of its interval are not copied.
     */
    public AbstractPO clonePO() throws AlraNoException {
        // The display names are not copied; the clone has none until they are set again.
        TimingIntervalBound cloning = new TimingIntervalBound();
        cloning.setVersioningContext(getVersioningContext());
        cloning.setTrackingPointEuid(trackingPointEuid);
        cloning.setBound(bound);
        cloning.setBpdRef(bpdRef);
        cloning.setProcessRef(processRef);
        // A new GUID keeps the clone apart from the bound it was copied from.
        cloning.setGuid(TWUUID.newUUID().toString());
        cloning.setVersionId(versionId);
        cloning.setLastModified(lastModified);
        cloning.setLastModifiedByUserId(lastModifiedByUserId);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
