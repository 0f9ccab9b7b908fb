/*
 * Step widget shared by both task-sender parts, created with the send-task icon. A NewAlertAE
 * swaps this for the alert icon when its refreshVisuals runs.
 */
package com.alvilin.component.tasksender.ae;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.view.ServiceItemStepWidget;

import org.apache.log4j.Category;

public class TaskSenderWidget extends ServiceItemStepWidget
{
    private final static Category logger = Category.getInstance(TaskSenderWidget.class);


	public TaskSenderWidget(TaskSenderAE taskSenderAE)
	{
        super(taskSenderAE, ServiceModelerPlugin.getServiceModelerPlugin().getImage("sm75/send_task_75x55.gif"));
    }
}
