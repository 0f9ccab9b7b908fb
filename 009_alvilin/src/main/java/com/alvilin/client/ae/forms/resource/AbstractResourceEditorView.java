/*
 * Base view for layout resource editors. It takes the display name and the 32-pixel layout image
 * from the plugins for the Layout type. Subclasses provide setAdapter, which
 * AbstractResourceEditor calls with itself before it creates the view's control.
 */
package com.alvilin.client.ae.forms.resource;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.persistence.common.POType;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.graphics.Image;

/**
 * Some views have a layout param table so therefore both SHOW and EDIT views
 * need to implement PropertyView interface
 */
abstract public class AbstractResourceEditorView extends TWAbstractEditorView
        implements PropertyView
{

    abstract public void setAdapter( IAdaptable adaptable );

    protected String getEditorName()
    {
        return AEPlugin.getAEPlugin().getAEResources().getDisplayName(
                POType.Layout );
    }

    protected Image getEditorImage()
    {
        return ServiceModelerPlugin.getServiceModelerPlugin().getImage(
                SMConstants.IMAGE_LAYOUT_32 );
    }
}
