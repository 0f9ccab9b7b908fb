/*
 * Supplies one cached AE factory per component name, built from configuration on the first
 * request. getInstance looks in a static map. On a miss, createFactory finds the component's
 * config by name, loads the named factory class by reflection, builds it with its no-argument
 * constructor and hands it its UI config through setConfig. Any failure is wrapped in
 * BPDComponentException, and nothing is stored in the map.
 */
package com.alvilin.bpd.component.flowcomponent.common.ae;

import com.alvilin.bpd.component.BPDComponentException;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.common.BPDFlowComponentAEConfig;
import com.alvilin.core.config.common.BPDFlowComponentConfig;

import java.util.HashMap;

import org.apache.log4j.Category;

public abstract class BPDFlowComponentAEFactory {

   private static final Category logger = Category.getInstance(BPDFlowComponentAEFactory.class);

   /**
    * Configuration details for a component will come here.
    *
    * @param aeConfig the configuration for a BPD Component model extension.
    */
   public abstract void setConfig(BPDFlowComponentAEConfig aeConfig) throws BPDComponentException;

   public abstract BPDFlowComponentAE createAE(TWBPDAEModel model) throws BPDComponentException;

   private static HashMap factories = new HashMap();

   /**
    * A name seen before returns the same factory object. The map is only written after
    * createFactory returns normally.
    */
   public static BPDFlowComponentAEFactory getInstance(String componentName) throws BPDComponentException {
      BPDFlowComponentAEFactory factory = (BPDFlowComponentAEFactory) factories.get(componentName);
      if (factory == null) {
         factory = createFactory(componentName);
         factories.put(componentName, factory);
      }
      return factory;
   }

   private static BPDFlowComponentAEFactory createFactory(String componentName) throws BPDComponentException {
      try {
         BPDFlowComponentConfig componentConfig =
                 TWConfiguration.getInstance().getCommon().getBpdComponents().findFlowComponentByName(componentName);
         // A component with no modeling-environment UI section or no factory class name is
         // rejected. This RuntimeException is caught below and wrapped like any other failure, as
         // is a null config returned by the lookup.
         if (componentConfig.getModelingEnvironmentUi() == null || componentConfig.getModelingEnvironmentUi().getFactoryClass() == null) {
            throw new RuntimeException("The BPD Flow Component " + componentName + " doesn't define AEFactory");
         }
         Class factoryClass = Class.forName(componentConfig.getModelingEnvironmentUi().getFactoryClass());
         if (logger.isDebugEnabled()) {
            logger.debug("factoryClass = " + factoryClass);
         }
         // The class needs an accessible no-argument constructor and must extend this class.
         // Otherwise the creation or the cast fails, and that failure is wrapped.
         BPDFlowComponentAEFactory factory = (BPDFlowComponentAEFactory) factoryClass.newInstance();
         factory.setConfig(componentConfig.getModelingEnvironmentUi());
         return factory;
      } catch (Exception e) {
         throw new BPDComponentException(e);
      }
   }

}
