/*
 * Chooses the task-sender part class from the persisted TaskSender behind a process item. Alert
 * actions get NewAlertAE, and any other action, including none, gets TaskSenderV1AE.
 */
package com.alvilin.component.tasksender.ae;

import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.common.ServiceItemAEFactory;
import com.alvilin.component.tasksender.persistence.TaskSender;
import com.alvilin.core.config.common.ProcessItemComponentAEFactoryConfig;

import org.apache.log4j.Category;

public class TaskSenderAEFactory extends ServiceItemAEFactory
{
	private static final Category logger = Category.getInstance(TaskSenderAEFactory.class);

    public TaskSenderAEFactory()
    {
        super();
    }

    @Override
	public void setConfig(ProcessItemComponentAEFactoryConfig config)
    {
    }

    public ServiceItemAE createAE(TWProcessItem processItem)
    {
    	// The cast assumes the item's component object is a TaskSender; any other type throws
    	// ClassCastException here.
    	TaskSender ts = (TaskSender)processItem.getTWComponentPO();
		// With the constant on the left of equals, a null action falls through to the
		// TaskSenderV1AE branch and does not throw.
		if (TaskSender.ACTION_ALERT.equals(ts.getAction()) ) {
			return new NewAlertAE();
		}
		else {
			return new TaskSenderV1AE();
		}

    }
}
