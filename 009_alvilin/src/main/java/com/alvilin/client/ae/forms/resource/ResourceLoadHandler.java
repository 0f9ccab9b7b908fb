/*
 * Tells the generic LoadHandler how to turn a loaded Layout into its editor model: by wrapping it
 * in a new ResourceAEModel.
 */
package com.alvilin.client.ae.forms.resource;

import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.common.POType;

public class ResourceLoadHandler extends LoadHandler<POType.Layout, Layout, ResourceAEModel>
{

    @Override
    protected ResourceAEModel getModel( Layout po )
    {
        return new ResourceAEModel( po );
    }

}
