/*
 * Creates an exception palette item. The parent must be a TWProcess or the cast throws
 * ClassCastException; it creates an item for the "Exception" component, which then gets a fresh
 * GUID and its default values. The base class places x and y.
 */
package com.alvilin.client.ae.sm.forms.service.palette.command;

import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.core.GUID;
import com.alvilin.core.AlraNoException;

public class CreateExceptionCommand extends CreateServiceItemCommandImpl {

    public TWProcessItem createServiceItem(final TWModelObject parent, final String name, final int x, final int y) throws AlraNoException {
        TWProcessItem newObject = ((TWProcess) parent).createProcessItemForTWComponent("Exception", name);
        newObject.setGuid(GUID.generateGUID());
        newObject.assignDefaultValues();
        return newObject;
    }
}
