package com.alvilin.client.ae.sm.forms.service.model.variables;

/**
 * An interface for supporting having a selected object. For example: the varibale object or the foo.bar property.
 */
public interface IServiceSelectableVariable {

  /**
   * Returns the selected object.
   * @return the selected object
   */
  public Object getSelectedObject();
}
