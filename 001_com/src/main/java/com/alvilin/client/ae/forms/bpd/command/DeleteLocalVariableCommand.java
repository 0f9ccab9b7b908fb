/*
 * Removes a local variable or parameter from its pool as an undoable command, and on undo restores
 * it along with its dependent tracked fields. execute must run before undo, because execute sets
 * the pool and the saved field list that undo reads.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDLocalVariableImpl;
import com.alvilin.bpd.model.impl.BPDParameterImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.impl.BPDTrackedFieldImpl;
import com.alvilin.bpd.model.runtime.BPDLocalVariable;
import com.alvilin.bpd.model.runtime.BPDParameter;
import com.alvilin.client.ae.AEPlugin;

import java.util.List;

import org.eclipse.gef.commands.Command;

public class DeleteLocalVariableCommand extends Command {
  private BPDLocalVariable variable;

  private BPDPoolImpl pool;

  private List trackedFields;


  public DeleteLocalVariableCommand(BPDLocalVariable variable) {
    this.variable = variable;
  }

  public void undo() {
    // A parameter goes back on the input or output list according to its getIsInput flag. Any
    // other variable goes back as a private variable.
    if (variable instanceof BPDParameter) {
      if (((BPDParameter) variable).getIsInput())
        pool.addInputParameter((BPDParameterImpl) variable);
      else
        pool.addOutputParameter((BPDParameterImpl) variable);
    } else {
      pool.addPrivateVariable((BPDLocalVariableImpl) variable);
    }
    // A BpmnException on one field is reported, and the loop continues with the next field.
    for (int i = 0; i < trackedFields.size(); i++) {
      BPDTrackedFieldImpl trackedField = (BPDTrackedFieldImpl) trackedFields.get(i);
      try {
          pool.add(trackedField);
      } catch (BpmnException e) {
        AEPlugin.getAEPlugin().handleException(e);
      }
    }
  }


  public void execute() {

    pool = variable.getParent();

    //save the tracked fields that become dumped when the variable get removed, in case of undo.
    trackedFields = pool.getDependentTrackedFields((BPDLocalVariableImpl) variable);
    
    variable.remove();
  }
}
