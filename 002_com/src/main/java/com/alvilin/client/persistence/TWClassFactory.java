/*
 * A single shared factory makes TWClass objects for the library persistence layer. create() and
 * createTWClass() both give a new object with a freshly generated GUID, while createTWClass(false)
 * leaves the GUID unset for callers that assign one themselves.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.GUID;

public class TWClassFactory extends AbstractLibraryPOFactory<POType.TWClass, TWClass> {

    private static final TWClassFactory instance = new TWClassFactory();

    public static TWClassFactory getInstance() {
        return instance;
    }

    @Override
    protected POType.TWClass getPOType() {
        return POType.TWClass;
    }

    @Override
    public TWClass create() {
        return createTWClass(true);
    }

    public TWClass createTWClass() {
        return create();
    }

    public TWClass createTWClass(boolean generateGuid) {
        TWClass po = new TWClass();
        if (generateGuid)
            po.setGuid(GUID.generateGUID());
        return po;
    }
}
