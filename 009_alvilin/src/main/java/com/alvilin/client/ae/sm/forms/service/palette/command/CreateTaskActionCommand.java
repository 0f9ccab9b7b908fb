/*
 * Creates a task action palette item. The service, cast to TWProcess, creates a "TaskAction" item
 * that gets a new GUID and default values. Its component object, cast to TaskAction, then receives
 * the default priority when one exists and due-date options in days.
 */
package com.alvilin.client.ae.sm.forms.service.palette.command;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.persistence.PriorityFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.component.taskaction.persistence.TaskAction;
import com.alvilin.core.GUID;
import com.alvilin.core.AlraNoException;

public class CreateTaskActionCommand extends CreateServiceItemCommandImpl {

    public TWProcessItem createServiceItem(final TWModelObject service, final String name, final int x, final int y) throws AlraNoException {
        TWProcessItem newObject = ((TWProcess) service).createProcessItemForTWComponent("TaskAction", name);
        newObject.setGuid(GUID.generateGUID());
        newObject.assignDefaultValues();

        // The component is configured only after assignDefaultValues has run on the item.
        TaskAction taskAction = (TaskAction) newObject.getTWComponentPO();
        //Set defaults.
        try {
            ID<POType.Priority> defaultPriority = PriorityFactory.getInstance().getDefault();
            if (defaultPriority != null)
                taskAction.setNewPriorityId(defaultPriority);
        } catch (AlraNoException e) {
            // A failed priority lookup goes to the plugin's exception handler, and the due-date
            // options below are still set.
            AEPlugin.getAEPlugin().handleException(e);
        }

        taskAction.setDueInOption(TaskAction.OPTION_DUE_IN_DAYS);
        taskAction.setDueDateIncrType(TaskAction.OPTION_DUE_IN_DAYS);
        return newObject;
    }
}
