/*
 * Creates a Coach palette item the plain way. The service is cast to TWProcess, which creates an
 * item for the "Coach" component. The item then gets a new GUID and its default values. None of
 * the versioning, layout or title setup done by CreateCoachCommand happens here.
 */
package com.alvilin.client.ae.sm.forms.service.palette.command;

import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.core.GUID;
import com.alvilin.core.AlraNoException;

import org.apache.log4j.Logger;

public class CreateCoachV1Command extends CreateServiceItemCommandImpl {
    private static final Logger logger = Logger.getLogger(CreateSubProcessCommand.class);

    public TWProcessItem createServiceItem(TWModelObject service, String name, int x, int y) throws AlraNoException {
        if (logger.isDebugEnabled())
            logger.debug("BEGIN: createComponent(), service: " + service + ", name: " + name + ", x: " + x + ", y: " + y);

        TWProcessItem newObject = ((TWProcess) service).createProcessItemForTWComponent("Coach", name);

        newObject.setGuid(GUID.generateGUID());
        newObject.assignDefaultValues();

        if (logger.isDebugEnabled())
            logger.debug("END: createComponent()");

        return newObject;
    }
}
