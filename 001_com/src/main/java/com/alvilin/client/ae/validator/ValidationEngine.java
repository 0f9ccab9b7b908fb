package com.alvilin.client.ae.validator;

import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.validator.util.ValidationEngineListener;

/**
 * This interface defines the main control structure for the validation engine.
 * 
 */

public interface ValidationEngine
{
  /**
   * Makes model current, enables the engine and validates it; it is validated again whenever
   * diagram objects are added or removed.
   */
  public void startValidation(TWBPDAEModel model);
  
  /**
   * Disables the engine and stops revalidating model on structure changes.
   */
  public void stopValidation(TWBPDAEModel model);
  
  public void addEngineListener(ValidationEngineListener listener);
  
  public void removeEngineListener(ValidationEngineListener listener);
  
  /**
   * Enables/disables the engine.
   * @param enabled
   */
  public void setEnabled(boolean enabled);
  
  public boolean isEnabled();
}
