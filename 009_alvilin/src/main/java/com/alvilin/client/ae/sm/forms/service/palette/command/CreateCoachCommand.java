/*
 * Builds a Coach palette item inside a service. The service is cast to TWProcess, which creates
 * the item for the "Coach" component and passes the new item and its Coach to a callback. The
 * callback binds the Coach to the library's current versioning context, points its layout at the
 * system coach designer layout when that layout is found, gives the item a fresh GUID and copies
 * the item name into the Coach title. The base class then places the item at x and y.
 */
package com.alvilin.client.ae.sm.forms.service.palette.command;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.core.GUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.utility.functions.BinaryFunction;

import org.apache.log4j.Logger;

public class CreateCoachCommand extends CreateServiceItemCommandImpl {
    private static final Logger logger = Logger.getLogger(CreateCoachCommand.class);

    public TWProcessItem createServiceItem(final TWModelObject service, final String name, final int x, final int y) throws AlraNoException {
        if (logger.isDebugEnabled())
            logger.debug("BEGIN: createComponent(), service: " + service + ", name: " + name + ", x: " + x + ", y: " + y);

        TWProcessItem newObject = ((TWProcess) service).createProcessItemForTWComponent("Coach", name, new BinaryFunction() {
            public Object execute(Object o1, Object o2) {
                TWProcessItem item = (TWProcessItem) o1;
                Coach coach = (Coach) o2;

                VersioningContext currentConext = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
                coach.setVersioningContext(currentConext);
                //set its layout to coach_designer_layout
                TWLibraryItem<POType.Layout> cdlayout = AlraNoLibraryModel.getRepositoryServerNode().getSystemDataByName(POType.Layout, SMConstants.COACH_DESIGNER_LAYOUT_NAME);
                // When no system layout has that name, this code leaves the Coach's layout
                // reference untouched.
                if (cdlayout != null)
                    coach.setLayoutRef(cdlayout.getReferenceFromRoot());

                // Unlike most sibling commands, the GUID is set inside the callback, and no
                // assignDefaultValues call follows.
                item.setGuid(GUID.generateGUID());
                coach.setTitle(item.getName());
                return null;
            }
        });

        if (logger.isDebugEnabled())
            logger.debug("END: createComponent()");

        return newObject;
    }
}
