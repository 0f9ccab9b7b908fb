package com.alvilin.component.postpone.ae;

import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.common.ServiceItemAEFactory;
import com.alvilin.core.config.common.ProcessItemComponentAEFactoryConfig;

import org.apache.log4j.Category;

/**
 * This class creates the Postpone Task Activity Editor (AE) 
 * whenever the component is dragged onto the process canvas.
 */
public class PostponeTaskActionAEFactory extends ServiceItemAEFactory {
	  
  private static final Category logger = Category.getInstance(PostponeTaskActionAEFactory.class);

  /**
   * Just a no op in the case of this component.
   */
  public void setConfig(ProcessItemComponentAEFactoryConfig config) {
    /**
     * nothing to do just placeholder
     */
  }

  /**
   * @return an instance of the Postpone Task Action AE 
   */
  public ServiceItemAE createAE(TWProcessItem model) {
    // The model is not used, and every call gives a new AE.
    return new PostponeTaskActionAE();
  }
}
