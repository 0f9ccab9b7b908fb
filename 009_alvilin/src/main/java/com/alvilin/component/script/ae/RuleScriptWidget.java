/*
 * Draws a rule script as a standard service item step figure, built for a RuleScriptAE and given
 * the rule script image as its starting picture.
 */
package com.alvilin.component.script.ae;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.view.ServiceItemStepWidget;

import org.apache.log4j.Category;

public class RuleScriptWidget extends ServiceItemStepWidget
{
   private static final Category logger = Category.getInstance(ScriptWidget.class);


   public RuleScriptWidget(RuleScriptAE scriptAE)
   {
      super(scriptAE, ServiceModelerPlugin.getServiceModelerPlugin().getImage("sm75/rule_script_75x55.gif"));
   }

}
