/*
 * Step figure for a UCA edit part, built by the parent step widget with the same bundled image
 * path that UCAAE.getImage sets again on each refresh.
 */
package com.alvilin.component.uca.ae;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.view.ServiceItemStepWidget;

import org.apache.log4j.Category;

public class UCAWidget extends ServiceItemStepWidget
{
	private static final Category logger = Category.getInstance(UCAWidget.class);

    public UCAWidget(UCAAE uca)
    {
        super(uca, ServiceModelerPlugin.getServiceModelerPlugin().getImage("sm75/uca_75x55.gif"));
    }
}
