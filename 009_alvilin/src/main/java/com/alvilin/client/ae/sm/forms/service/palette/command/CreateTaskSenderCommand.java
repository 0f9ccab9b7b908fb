/*
 * Creates a TaskSender palette item. The service, cast to TWProcess, creates the item for the
 * "TaskSender" component and hands the TaskSender to a callback. The callback calls
 * assignDefaultValues with the name and applies the default priority when one exists. The item
 * then gets a new GUID. CreateNewAlertCommand does the same and also sets the alert action.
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

public class CreateTaskSenderCommand extends CreateServiceItemCommandImpl {
    private static final Logger logger = Logger.getLogger(CreateTaskSenderCommand.class);

    public TWProcessItem createServiceItem(final TWModelObject service, final String name, final int x, final int y) throws AlraNoException {
        TWProcessItem newObject = ((TWProcess) service).createProcessItemForTWComponent("TaskSender", name, new BinaryFunction() {
            public Object execute(Object o1, Object oTaskSender) {
                TaskSender taskSender = (TaskSender) oTaskSender;
                // Failures are logged and swallowed because execute declares no checked exception,
                // and the priority step still runs.
                try {
                    taskSender.assignDefaultValues(name);
                } catch (AlraNoException e) {
                    logger.error("Failed to assign default values", e);
                }
                try {
                    ID<POType.Priority> defaultPriority = PriorityFactory.getInstance().getDefault();
                    // When no default priority exists, the sender's priority is not changed here.
                    if (defaultPriority != null)
                        taskSender.setPriority(defaultPriority);
                } catch (AlraNoException e) {
                    // Lookup errors go to the plugin's exception handler instead of escaping the
                    // callback.
                    AEPlugin.getAEPlugin().handleException(e);
                }

                if (logger.isDebugEnabled())
                    logger.debug("taskSender is " + taskSender);

                return null;
            }
        });

        newObject.setGuid(GUID.generateGUID());

        return newObject;
    }
}
