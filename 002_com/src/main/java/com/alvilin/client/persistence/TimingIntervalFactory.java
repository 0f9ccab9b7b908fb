/*
 * Singleton factory for the library's timing intervals. create() and the no-argument
 * createTimingInterval() both call createTimingInterval(true), which stamps the new interval with
 * a GUID from GUID.generateGUID().
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.GUID;

public class TimingIntervalFactory extends AbstractLibraryPOFactory<POType.TimingInterval, TimingInterval> {

    private static final TimingIntervalFactory instance = new TimingIntervalFactory();

    public static TimingIntervalFactory getInstance() {
        return instance;
    }

    @Override
    protected POType.TimingInterval getPOType() {
        return POType.TimingInterval;
    }

    @Override
    public TimingInterval create() {
        return createTimingInterval(true);
    }

    public TimingInterval createTimingInterval() {
        return create();
    }

    /**
     * With false, the interval is returned without a GUID, and setting one is left to the caller.
     */
    public TimingInterval createTimingInterval(boolean generateGuid) {
        TimingInterval po = new TimingInterval();
        if (generateGuid)
            po.setGuid(GUID.generateGUID());
        return po;
    }
}
