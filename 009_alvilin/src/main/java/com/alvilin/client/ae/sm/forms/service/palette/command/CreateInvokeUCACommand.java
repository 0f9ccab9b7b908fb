/*
 * Creates a palette item for the "InvokeUca" component in the given service, cast to TWProcess,
 * then gives it a new GUID and its default values. The position arguments are unused here because
 * the base class create sets them.
 */
package com.alvilin.client.ae.sm.forms.service.palette.command;

import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.core.GUID;
import com.alvilin.core.AlraNoException;

public class CreateInvokeUCACommand extends CreateServiceItemCommandImpl {

    public TWProcessItem createServiceItem(final TWModelObject service, final String name, final int x, final int y) throws AlraNoException {
        TWProcessItem newObject = ((TWProcess) service).createProcessItemForTWComponent("InvokeUca", name);
        newObject.setGuid(GUID.generateGUID());
        newObject.assignDefaultValues();

        return newObject;
    }
}
