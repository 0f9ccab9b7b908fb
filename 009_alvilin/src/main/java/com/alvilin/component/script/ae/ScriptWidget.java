/*
 * Draws a script step as a standard service item step figure, built for a ScriptAE and given the
 * script image as its starting picture.
 */
package com.alvilin.component.script.ae;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.view.ServiceItemStepWidget;

import org.apache.log4j.Category;

public class ScriptWidget extends ServiceItemStepWidget
{
   private static final Category logger = Category.getInstance(ScriptWidget.class);


   public ScriptWidget(ScriptAE scriptAE)
   {
      super(scriptAE, ServiceModelerPlugin.getServiceModelerPlugin().getImage("sm75/server_script_75x55.gif"));
   }

}
