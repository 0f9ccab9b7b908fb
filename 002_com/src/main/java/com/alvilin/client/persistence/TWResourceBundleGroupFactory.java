/*
 * Singleton factory for the library's resource bundle group objects. create() and the no-argument
 * createResourceBundleGroup() both end in createResourceBundleGroup(true), so the new object comes
 * with a fresh GUID, while the boolean variant lets a caller skip that step.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.GUID;

public class TWResourceBundleGroupFactory extends AbstractLibraryPOFactory<POType.ResourceBundleGroup, TWResourceBundleGroup> {

    private static final TWResourceBundleGroupFactory instance = new TWResourceBundleGroupFactory();

    public static TWResourceBundleGroupFactory getInstance() {
        return instance;
    }

    @Override
    protected POType.ResourceBundleGroup getPOType() {
        return POType.ResourceBundleGroup;
    }

    @Override
    public TWResourceBundleGroup create() {
        return createResourceBundleGroup(true);
    }

    public TWResourceBundleGroup createResourceBundleGroup() {
        return create();
    }

    /**
     * With false, the GUID is left as the new object has it.
     */
    public TWResourceBundleGroup createResourceBundleGroup(boolean generateGuid) {
        TWResourceBundleGroup po = new TWResourceBundleGroup();
        if (generateGuid)
            po.setGuid(GUID.generateGUID());
        return po;
    }
}
