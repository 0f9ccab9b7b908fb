/*
 * Singleton factory for InfoPathForm objects. Each form it makes gets a freshly generated GUID
 * unless createInfoPathForm(false) is used.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.GUID;

public class InfoPathFormFactory extends AbstractLibraryPOFactory<POType.InfoPathForm, InfoPathForm> {

    private static final InfoPathFormFactory instance = new InfoPathFormFactory();

    public static InfoPathFormFactory getInstance() {
        return instance;
    }

    @Override
    protected POType.InfoPathForm getPOType() {
        return POType.InfoPathForm;
    }

    @Override
    public InfoPathForm create() {
        // The plain create always generates a GUID.
        return createInfoPathForm(true);
    }

    public InfoPathForm createInfoPathForm() {
        return create();
    }

    public InfoPathForm createInfoPathForm(boolean generateGuid) {
        InfoPathForm po = new InfoPathForm();
        // With false, the GUID stays unset and must be set before the object is used.
        if (generateGuid)
            po.setGuid(GUID.generateGUID());
        return po;
    }
}
