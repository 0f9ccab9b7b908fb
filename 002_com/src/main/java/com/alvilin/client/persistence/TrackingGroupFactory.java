/*
 * Singleton factory for the library's tracking groups. create() and the no-argument
 * createTrackingGroup() both call createTrackingGroup(true), which gives the new group a GUID from
 * GUID.generateGUID().
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.GUID;

public class TrackingGroupFactory extends AbstractLibraryPOFactory<POType.TrackingGroup, TrackingGroup> {

    private static final TrackingGroupFactory instance = new TrackingGroupFactory();

    public static TrackingGroupFactory getInstance() {
        return instance;
    }

    @Override
    protected POType.TrackingGroup getPOType() {
        return POType.TrackingGroup;
    }

    @Override
    public TrackingGroup create() {
        return createTrackingGroup(true);
    }

    public TrackingGroup createTrackingGroup() {
        return create();
    }

    /**
     * With false, the group is returned without a GUID, and setting one is left to the caller.
     */
    public TrackingGroup createTrackingGroup(boolean generateGuid) {
        TrackingGroup po = new TrackingGroup();
        if (generateGuid)
            po.setGuid(GUID.generateGUID());
        return po;
    }
}
