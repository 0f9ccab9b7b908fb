/*
 * Gives the load handler an editor model by wrapping each loaded resource bundle group in a new
 * ResourceBundleGroupAEModel.
 */
package com.alvilin.client.ae.forms.rbg;

import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.common.POType;

/**
 * Creates the editor model for a loaded resource bundle group.
 */
public class ResourceBundleGroupLoadHandler extends LoadHandler<POType.ResourceBundleGroup,TWResourceBundleGroup,ResourceBundleGroupAEModel>
{
    @Override
    protected ResourceBundleGroupAEModel getModel(TWResourceBundleGroup po)
    {
        // A new model is built on each call and nothing is cached.
        return new ResourceBundleGroupAEModel(po);
    }
}
