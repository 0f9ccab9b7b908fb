package com.alvilin.component.globalexception.ae;

import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.common.ServiceItemAEFactory;
import com.alvilin.core.config.common.ProcessItemComponentAEFactoryConfig;

import org.apache.log4j.Category;

/**
 * This class creates the Global Exception Activity Editor (AE) whenever the component
 * is dragged onto the process canvas.
 */
public class GlobalExceptionAEFactory extends ServiceItemAEFactory {

  private static final Category logger = Category.getInstance(GlobalExceptionAEFactory.class);

  /**
   * Just a no op in the case of this component.
   */
  public void setConfig(ProcessItemComponentAEFactoryConfig config) {
    
  }

  /**
   * @return an instance of the Global Exception AE 
   */
  public ServiceItemAE createAE(TWProcessItem model) {
    // The model argument is not used, so each item gets a new AE with no configuration.
    return new GlobalExceptionAE();
  }
}
