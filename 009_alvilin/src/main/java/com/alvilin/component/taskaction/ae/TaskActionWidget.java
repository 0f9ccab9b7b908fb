/*
 * Step widget for a task action, constructed around its TaskActionAE with the 75x55 modify-task
 * icon as its first image; TaskActionAE.refreshVisuals later sets that same icon again.
 */
package com.alvilin.component.taskaction.ae;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.view.ServiceItemStepWidget;

import org.apache.log4j.Category;

public class TaskActionWidget extends ServiceItemStepWidget
{
    private final static Category logger = Category.getInstance(TaskActionWidget.class);


	public TaskActionWidget(TaskActionAE taskActionAE)
	{
        super(taskActionAE, ServiceModelerPlugin.getServiceModelerPlugin().getImage("sm75/modify_task_75x55.gif"));
    }
}
