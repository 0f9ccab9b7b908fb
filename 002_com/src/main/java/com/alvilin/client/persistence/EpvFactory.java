/*
 * Singleton factory for Epv objects. Every Epv it makes carries a freshly generated GUID, unless
 * the caller passes false to createEpv(boolean).
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.GUID;

public class EpvFactory extends AbstractLibraryPOFactory<POType.Epv, Epv> {

    private static final EpvFactory instance = new EpvFactory();

    public static EpvFactory getInstance() {
        return instance;
    }

    @Override
    protected POType.Epv getPOType() {
        return POType.Epv;
    }

    @Override
    public Epv create() {
        // The plain create always generates a GUID.
        return createEpv(true);
    }

    public Epv createEpv() {
        return create();
    }

    public Epv createEpv(boolean generateGuid) {
        Epv po = new Epv();
        // With false, the GUID stays unset and must be set before the object is used.
        if (generateGuid)
            po.setGuid(GUID.generateGUID());
        return po;
    }
}
