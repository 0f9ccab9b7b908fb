/*
 * Creates an end event palette item by asking the service, cast to TWProcess, for an item of the
 * "ExitPoint" component, then giving it a new GUID and default values. Debug logging is guarded by
 * isDebugEnabled, so the message strings are built only when needed, and it records the inputs and
 * the finished item.
 */
package com.alvilin.client.ae.sm.forms.service.palette.command;

import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.core.GUID;
import com.alvilin.core.AlraNoException;

import org.apache.log4j.Category;

public class CreateEndEventCommand extends CreateServiceItemCommandImpl {
    private static final Category logger = Category.getInstance(CreateEndEventCommand.class);

    public TWProcessItem createServiceItem(TWModelObject service, String name, int x, int y) throws AlraNoException {
        if (logger.isDebugEnabled())
            logger.debug("BEGIN: createComponent(), service: " + service + ", name: " + name + ", x: " + x + ", y: " + y);

        TWProcessItem newObject = ((TWProcess) service).createProcessItemForTWComponent("ExitPoint", name);

        newObject.setGuid(GUID.generateGUID());
        newObject.assignDefaultValues();

        // This is logged after the defaults are assigned, so the output shows the item as it is
        // returned.
        if (logger.isDebugEnabled())
            logger.debug("newObject: " + newObject);
        if (logger.isDebugEnabled())
            logger.debug("END: createComponent()");

        return newObject;
    }
}
