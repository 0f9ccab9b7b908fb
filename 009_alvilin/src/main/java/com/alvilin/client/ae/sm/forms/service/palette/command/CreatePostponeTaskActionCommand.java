/*
 * Creates a postpone task action palette item. The service, cast to TWProcess, creates a
 * "PostponeAction" item, which gets a new GUID and default values. Its component object, cast to
 * PostponeTaskAction, then receives the default priority when one exists, is set to suspend the
 * process and is set to count its due date in days.
 */
package com.alvilin.client.ae.sm.forms.service.palette.command;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.persistence.PriorityFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.component.postpone.persistence.PostponeTaskAction;
import com.alvilin.core.GUID;
import com.alvilin.core.AlraNoException;

public class CreatePostponeTaskActionCommand extends CreateServiceItemCommandImpl {

    public TWProcessItem createServiceItem(final TWModelObject service, final String name, final int x, final int y) throws AlraNoException {
        TWProcessItem newObject = ((TWProcess) service).createProcessItemForTWComponent("PostponeAction", name);
        newObject.setGuid(GUID.generateGUID());
        newObject.assignDefaultValues();
        // The cast expects the "PostponeAction" component to be a PostponeTaskAction; any other
        // type throws ClassCastException.
        PostponeTaskAction taskAction = (PostponeTaskAction) newObject.getTWComponentPO();
        //Set defaults.
        try {
            ID<POType.Priority> defaultPriority = PriorityFactory.getInstance().getDefault();
            if (defaultPriority != null)
                taskAction.setNewPriorityId(defaultPriority);
        } catch (AlraNoException e) {
            // A failed priority lookup is reported to the plugin, and the remaining defaults below
            // are still set.
            AEPlugin.getAEPlugin().handleException(e);
        }

        taskAction.setSuspendProcess(true);
        taskAction.setDueInOption(PostponeTaskAction.OPTION_DUE_IN_DAYS);
        taskAction.setDueDateIncrType(PostponeTaskAction.OPTION_DUE_IN_DAYS);
        return newObject;
    }
}
