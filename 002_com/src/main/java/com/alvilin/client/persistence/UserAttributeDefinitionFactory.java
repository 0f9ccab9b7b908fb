/*
 * Singleton factory for user attribute definitions. create() and the no-argument
 * createUserAttributeDefinition() both call createUserAttributeDefinition(true), which gives the
 * new definition a GUID from GUID.generateGUID().
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.GUID;

public class UserAttributeDefinitionFactory extends AbstractLibraryPOFactory<POType.UserAttributeDefinition, UserAttributeDefinition> {

    private static final UserAttributeDefinitionFactory instance = new UserAttributeDefinitionFactory();

    public static UserAttributeDefinitionFactory getInstance() {
        return instance;
    }

    @Override
    protected POType.UserAttributeDefinition getPOType() {
        return POType.UserAttributeDefinition;
    }

    @Override
    public UserAttributeDefinition create() {
        return createUserAttributeDefinition(true);
    }

    public UserAttributeDefinition createUserAttributeDefinition() {
        return create();
    }

    /**
     * With false, the definition is returned without a GUID, and setting one is left to the
     * caller.
     */
    public UserAttributeDefinition createUserAttributeDefinition(boolean generateGuid) {
        UserAttributeDefinition po = new UserAttributeDefinition();
        if (generateGuid)
            po.setGuid(GUID.generateGUID());
        return po;
    }
}
