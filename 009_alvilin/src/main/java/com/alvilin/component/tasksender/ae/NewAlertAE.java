/*
 * TaskSenderAE variant that TaskSenderAEFactory picks for alert actions; it changes only the icon,
 * to the 75x55 alert image.
 */
package com.alvilin.component.tasksender.ae;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;

import org.eclipse.swt.graphics.Image;

public class NewAlertAE extends TaskSenderAE
{
	public Image getImage()
    {
        return ServiceModelerPlugin.getServiceModelerPlugin().getImage("sm75/alert_75x55.gif");
    }
}
