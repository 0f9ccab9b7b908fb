package com.alvilin.component.exitpoint.ae;

import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.common.ServiceItemAEFactory;
import com.alvilin.core.config.common.ProcessItemComponentAEFactoryConfig;

import org.apache.log4j.Category;

/**
 * This class creates the ServiceEvent Activity Editor (AE) whenever the component
 * is dragged onto the process canvas.
 */
public class ExitPointAEFactory extends ServiceItemAEFactory {

  /**
   * The logger is declared but not read in this class.
   */
  private static final Category logger = Category.getInstance(ExitPointAEFactory.class);

  /**
   * Just a no op in the case of this component.
   */
  public void setConfig(ProcessItemComponentAEFactoryConfig config) {
    
  }

  /**
   * @return an instance of the ServiceEvent Exit Point AE 
   */
  public ServiceItemAE createAE(TWProcessItem model) {
    // The model argument is ignored, so every item gets a new AE with no per-item setup.
    return new ExitPointAE();
  }
}
