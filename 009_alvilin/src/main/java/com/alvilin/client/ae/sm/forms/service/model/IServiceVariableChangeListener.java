/*
 * Three callbacks that receive a variable object when it is added, removed or changed.
 */
package com.alvilin.client.ae.sm.forms.service.model;

public interface IServiceVariableChangeListener {
  void varAdded(Object varPO);
  void varRemoved(Object varPO);
  void varChanged(Object varPO);
}
