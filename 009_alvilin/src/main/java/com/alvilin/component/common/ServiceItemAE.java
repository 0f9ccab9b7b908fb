/*
 * A base edit part that treats its model as a TWModelObject and listens to its property changes
 * while active.
 */
package com.alvilin.component.common;

import com.alvilin.client.ae.sm.forms.service.controller.ServiceItemEditPart;
import com.alvilin.client.persistence.common.TWModelObject;

public abstract class ServiceItemAE extends ServiceItemEditPart
{
    public TWModelObject getServiceItemModel() {
        return (TWModelObject) getModel();
    }

    public void activate() {
        super.activate();
        // deactivate removes the listener that activate adds here, so the model notifies this part
        // only while it is active.
        getServiceItemModel().addPropertyChangeListener(getDefaultPropertyChangeListener());
    }

    public void deactivate() {
        super.deactivate();
        getServiceItemModel().removePropertyChangeListener(getDefaultPropertyChangeListener());
    }
}
