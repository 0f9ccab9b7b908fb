/*
 * Default TaskSenderAE used for every non-alert action. Its send-task icon matches the widget's
 * initial image, so refreshing leaves the picture unchanged.
 */
package com.alvilin.component.tasksender.ae;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;

import org.eclipse.swt.graphics.Image;

public class TaskSenderV1AE extends TaskSenderAE
{
    protected Image getImage()
    {
        return ServiceModelerPlugin.getServiceModelerPlugin().getImage("sm75/send_task_75x55.gif");
    }
}
