/*
 * Gives the generic load handler its model step for user attribute definitions, wrapping each
 * loaded persistent object in a UserAttributeDefinitionAEModel.
 */
package com.alvilin.client.ae.forms.userattrdef;

import com.alvilin.client.ae.forms.userattrdef.model.UserAttributeDefinitionAEModel;
import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.persistence.UserAttributeDefinition;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

/**
 * Handler for loading User Attribute Definitions.
 */
public class UserAttributeDefinitionLoadHandler extends LoadHandler<POType.UserAttributeDefinition, UserAttributeDefinition, UserAttributeDefinitionAEModel> {
    protected UserAttributeDefinitionAEModel getModel(UserAttributeDefinition po) throws AlraNoException {
        // A new model is built on every call; nothing is cached here.
        return new UserAttributeDefinitionAEModel(po);
    }
}
