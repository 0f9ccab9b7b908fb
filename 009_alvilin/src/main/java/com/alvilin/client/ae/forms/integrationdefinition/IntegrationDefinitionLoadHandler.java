/*
 * Gives the generic LoadHandler an IntegrationDefinitionAEModel wrapping each loaded IC, so loaded
 * objects reach the editor as that model type.
 */
package com.alvilin.client.ae.forms.integrationdefinition;

import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.persistence.IC;
import com.alvilin.client.persistence.common.POType;

public class IntegrationDefinitionLoadHandler extends LoadHandler<POType.IC, IC, IntegrationDefinitionAEModel> {

    @Override
    protected IntegrationDefinitionAEModel getModel(IC po) {
        return new IntegrationDefinitionAEModel(po);
    }

}
