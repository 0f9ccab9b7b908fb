/*
 * Looks up and caches one factory per connection component name. getInstance checks the static map
 * first. On a miss, createFactory reads the connection's settings from TWConfiguration, loads the
 * named factory class by reflection and builds it with its no-arg constructor. It then hands the
 * factory its config through setConfig before the map stores it.
 */
package com.alvilin.bpd.component.connection.common.ae;

import com.alvilin.bpd.component.BPDComponentException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.common.BPDConnectionAEConfig;
import com.alvilin.core.config.common.BPDConnectionConfig;

import java.util.HashMap;

/**
 * Abstract factory for creating widgets ic AE for BPDComponent model.
 */
public abstract class BPDConnectionAEFactory {
  /**
   * Keyed by component name. Only factories that were built without error get stored: a failure
   * throws before the put, so the next call for that name tries again.
   */
  private static HashMap factories = new HashMap();

  public abstract void setConfig(BPDConnectionAEConfig config) throws BPDComponentException;

  public abstract BPDConnectionAE createAE() throws BPDComponentException;

  public static BPDConnectionAEFactory getInstance(String componentName) throws BPDComponentException {
    BPDConnectionAEFactory factory = (BPDConnectionAEFactory) factories.get(componentName);
    if (factory == null) {
      factory = createFactory(componentName);
      factories.put(componentName, factory);
    }
    return factory;
  }

  private static BPDConnectionAEFactory createFactory(String componentName) throws BPDComponentException {
    try {
      BPDConnectionConfig connectionConfig =
          TWConfiguration.getInstance().getCommon().getBpdComponents().findConnectionByName(componentName);
      // The RuntimeException thrown here is caught below, so callers receive it wrapped in
      // BPDComponentException, like every other failure in this method.
      if ((connectionConfig.getModelingEnvironmentUi() == null)
          || (connectionConfig.getModelingEnvironmentUi().getFactoryClass() == null)) {
        throw new RuntimeException("The BPD Connection " + componentName + " doesn't define AEFactory");
      }
      Class factoryClass = Class.forName(connectionConfig.getModelingEnvironmentUi().getFactoryClass());
      BPDConnectionAEFactory factory = (BPDConnectionAEFactory) factoryClass.newInstance();
      factory.setConfig(connectionConfig.getModelingEnvironmentUi());
      return factory;
    }
    catch (Exception e) {
      throw new BPDComponentException(e);
    }
  }
}
