/*
 * Singleton factory that makes new SLA objects and marks them with the SLA PO type for the library
 * factory base. create and createSLA() both end in createSLA(true), so they give a fresh GUID.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.GUID;

public class SLAFactory extends AbstractLibraryPOFactory<POType.SLA, SLA> {

    private static final SLAFactory instance = new SLAFactory();

    public static SLAFactory getInstance() {
        return instance;
    }

    @Override
    protected POType.SLA getPOType() {
        return POType.SLA;
    }

    @Override
    public SLA create() {
        return createSLA(true);
    }

    public SLA createSLA() {
        return create();
    }

    public SLA createSLA(boolean generateGuid) {
        // With false the SLA comes back with no GUID set.
        SLA po = new SLA();
        if (generateGuid)
            po.setGuid(GUID.generateGUID());
        return po;
    }
}
