/*
 * Creates a TaskSender palette item configured as an alert. The service, cast to TWProcess,
 * creates the item for the "TaskSender" component and passes the TaskSender to a callback. The
 * callback calls assignDefaultValues with the name, applies the default priority when one exists,
 * sets the action to alert and turns on ignoring exceptions. The item then gets a new GUID; unlike
 * most sibling commands, assignDefaultValues is not called on the item itself.
 */
package com.alvilin.client.ae.sm.forms.service.palette.command;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.persistence.PriorityFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.component.tasksender.persistence.TaskSender;
import com.alvilin.core.GUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.utility.functions.BinaryFunction;

import org.apache.log4j.Logger;

/**
 * This command creates a TaskSender whose action is set to alert.
 */
public class CreateNewAlertCommand extends CreateServiceItemCommandImpl {
    private static final Logger logger = Logger.getLogger(CreateNewAlertCommand.class);

    public TWProcessItem createServiceItem(final TWModelObject service, final String name, final int x, final int y) throws AlraNoException {
        TWProcessItem newObject = ((TWProcess) service).createProcessItemForTWComponent("TaskSender", name, new BinaryFunction() {
            public Object execute(Object o1, Object oTaskSender) {
                TaskSender taskSender = (TaskSender) oTaskSender;
                // A failure here is only logged, so the callback still sets the priority and
                // action when defaults could not be assigned.
                try {
                    taskSender.assignDefaultValues(name);
                } catch (AlraNoException e) {
                    logger.error("Failed to assign default values", e);
                }
                try {
                    ID<POType.Priority> defaultPriority = PriorityFactory.getInstance().getDefault();
                    // A null default priority leaves the sender's priority unchanged by this step.
                    if (defaultPriority != null)
                        taskSender.setPriority(defaultPriority);
                } catch (AlraNoException e) {
                    // Priority lookup errors go to the plugin's exception handler instead of
                    // leaving the callback, because execute declares no checked exception.
                    AEPlugin.getAEPlugin().handleException(e);
                }
                taskSender.setAction(TaskSender.ACTION_ALERT);
                taskSender.setIsIgnoreException(true);

                if (logger.isDebugEnabled())
                    logger.debug("taskSender is " + taskSender);

                return null;
            }
        });

        newObject.setGuid(GUID.generateGUID());

        return newObject;
    }
}
