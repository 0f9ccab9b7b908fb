/*
 * Chooses which diagram element to build for a script process item, based on the Script record
 * stored on the item.
 */
package com.alvilin.component.script.ae;

import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.common.ServiceItemAEFactory;
import com.alvilin.component.twscript.persistence.Script;
import com.alvilin.core.config.common.ProcessItemComponentAEFactoryConfig;

import org.apache.log4j.Category;

public class ScriptAEFactory extends ServiceItemAEFactory
{
   private static final Category logger = Category.getInstance(ScriptAEFactory.class);

   /**
    * Takes no configuration; the argument is ignored.
    */
   public void setConfig(ProcessItemComponentAEFactoryConfig processItemComponentAEFactoryConfig)
   {
   }

   public ServiceItemAE createAE(TWProcessItem processItem)
   {
      // Assumes the item's component is a Script; any other component type throws
      // ClassCastException here.
      Script scr = (Script) processItem.getTWComponentPO();
      // The rule flag is checked first, so a rule script gets RuleScriptAE even when its type id
      // is the embedded one.
      if (scr.getIsRule())
      {
         return new RuleScriptAE();
      }
      else if (scr.getScriptTypeId() != null && scr.getScriptTypeId().equals(Script.EMBEDDED_SCRIPT_TYPE_ID))
      {
         return new EmbeddedScriptAE();
      }
      else
      {
         return new ScriptAE();
      }
   }
}
