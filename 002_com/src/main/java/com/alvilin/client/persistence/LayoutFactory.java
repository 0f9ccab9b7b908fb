/*
 * Singleton factory for layouts. create, createLayout() and createLayout(true) each return a new,
 * unsaved Layout with a freshly generated GUID.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.GUID;

public class LayoutFactory extends AbstractLibraryPOFactory<POType.Layout, Layout> {

    private static final LayoutFactory instance = new LayoutFactory();

    public static LayoutFactory getInstance() {
        return instance;
    }

    @Override
    protected POType.Layout getPOType() {
        return POType.Layout;
    }

    @Override
    public Layout create() {
        return createLayout(true);
    }

    public Layout createLayout() {
        return create();
    }

    /**
     * With false the GUID is left unset for the caller to fill.
     */
    public Layout createLayout(boolean generateGuid) {
        Layout po = new Layout();
        if (generateGuid)
            po.setGuid(GUID.generateGUID());
        return po;
    }
}
