/*
 * Changes a property on a local variable and then adjusts its default value to fit the new state,
 * both on execute and on undo. The constructor records the variable's default, list flag and
 * class. After the superclass applies or reverts the change, fixDefault either clears the default,
 * restores the recorded one, or builds a fresh default for the current class and list setting.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.view.BPDViewLocalVariable;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.util.DefaultValueUtils;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.util.Collections;

public class BPDChangePropertyWithDefaultValueUpdateCommand extends ChangePropertyCommand {

  private String defaultOrig;
  private boolean isListOrig;
  private Reference<POType.TWClass> klassOrig;

  public BPDChangePropertyWithDefaultValueUpdateCommand(BPDViewLocalVariable propertyObject, String propertyName, Object oldvalue, Object newvalue) {
    super(propertyObject, propertyName, oldvalue, newvalue);

    // The snapshot is taken when the command is built, before super.execute changes anything. Both
    // execute and undo compare against this pre-change state.
    beforeChange(propertyObject);

  }

  public void execute() {
    super.execute();
    try {
      fixDefault((BPDViewLocalVariable)getPropertyObject());
    } catch (BpmnException e) {
      AEPlugin.getAEPlugin().handleException(e);
    }
  }

  public void undo() {
    super.undo();
    try {
      fixDefault((BPDViewLocalVariable)getPropertyObject());
    } catch (BpmnException e) {
      AEPlugin.getAEPlugin().handleException(e);
    }
  }

  protected void beforeChange(BPDViewLocalVariable variable) {
    defaultOrig = variable.getDefaultValue();
    isListOrig = variable.getArrayOf().booleanValue();
    klassOrig = variable.getClassId();
  }

  /**
   * If the variable has no default, the default is set to null. If the class and list flag equal
   * the snapshot and a default was recorded, that default is restored. Otherwise a new one is
   * built. For example, if a non-list variable with default D is changed to a list, execute builds
   * a list default for the class; undo reverts it to non-list, matching the snapshot, and D is
   * restored.
   */
  protected void fixDefault(BPDViewLocalVariable variable) throws BpmnException {
    if (!variable.getHasDefault().booleanValue()) {
      // we have no default anymore - we are setting it to null
      variable.setDefaultValue(null);
    }
    else {
      if (variable.getClassId().equals(klassOrig) && 
          (variable.getArrayOf().booleanValue() ==  isListOrig) && 
          defaultOrig != null) {
        // ok - we just restore the previous default
        variable.setDefaultValue(defaultOrig);
      }
      else {
        // any change in the class or list attribute causes us to reset the default to something meaningful
        variable.setDefaultValue(DefaultValueUtils.createDefaultValue
            (variable.getArrayOf().booleanValue(), 
             ((BPDBusinessProcessDiagram)variable.getParent().getDiagram()).getVersioningContext(),
             variable.getClassId(),
             Collections.EMPTY_MAP));
      }
    }
  }

}
