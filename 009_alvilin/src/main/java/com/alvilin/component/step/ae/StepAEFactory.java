/*
 * Builds a new StepAE for each process item it is given, without reading the item. It accepts no
 * configuration.
 */
package com.alvilin.component.step.ae;

import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.common.ServiceItemAEFactory;
import com.alvilin.core.config.common.ProcessItemComponentAEFactoryConfig;

import org.apache.log4j.Category;

public class StepAEFactory extends ServiceItemAEFactory
{
   private static final Category logger = Category.getInstance(StepAEFactory.class);

   public void setConfig(ProcessItemComponentAEFactoryConfig processItemComponentAEFactoryConfig)
   {
   }

   public ServiceItemAE createAE(TWProcessItem processItem)
   {
      // Every call creates a fresh element, so elements are never shared between items.
      return new StepAE();
   }
}
