/*
 * Draws a nested process call as a standard service item step figure, built for a SubProcessAE and
 * given the service image as its starting picture.
 */
package com.alvilin.component.subprocess.ae;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.view.ServiceItemStepWidget;

import org.apache.log4j.Category;

public class SubProcessWidget extends ServiceItemStepWidget
{
   private static final Category logger = Category.getInstance(SubProcessWidget.class);


   public SubProcessWidget(SubProcessAE subProcessAE)
   {
      super(subProcessAE, ServiceModelerPlugin.getServiceModelerPlugin().getImage("sm75/service_75x55.gif"));
   }

}
