/*
 * Creates a Java connector palette item. The service, cast to TWProcess, builds an item for the
 * "JavaConnector" component, which receives a new GUID and default values before being returned
 * for the base class to position.
 */
package com.alvilin.client.ae.sm.forms.service.palette.command;

import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.core.GUID;
import com.alvilin.core.AlraNoException;

import org.apache.log4j.Category;

public class CreateJavaConnectorCommand extends CreateServiceItemCommandImpl {
    private static final Category logger = Category.getInstance(CreateJavaConnectorCommand.class);


    public TWProcessItem createServiceItem(TWModelObject service, String name, int x, int y) throws AlraNoException {
        // Only a BEGIN line is logged, and the inputs are written only when debug logging is on.
        if (logger.isDebugEnabled())
            logger.debug("BEGIN: createComponent(), service: " + service + ", name: " + name + ", x: " + x + ", y: " + y);

        TWProcessItem newObject = ((TWProcess) service).createProcessItemForTWComponent("JavaConnector", name);

        newObject.setGuid(GUID.generateGUID());
        newObject.assignDefaultValues();

        return newObject;
    }
}
