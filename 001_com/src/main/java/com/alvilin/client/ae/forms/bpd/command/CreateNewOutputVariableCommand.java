/*
 * Adds an output parameter to a pool, typed by the repository's string class reference, and
 * removes it on undo. getVariable returns the new parameter.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDLocalVariable;
import com.alvilin.bpd.model.view.BPDViewPool;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;

import org.eclipse.gef.commands.Command;

public class CreateNewOutputVariableCommand extends Command
{
  private BPDViewPool pool;
  private BPDLocalVariable variable;

  public CreateNewOutputVariableCommand(BPDViewPool pool)
  {
    this.pool = pool;
  }

  public void execute()
  {
    try
    {
      // If the lookup or creation throws, variable keeps its earlier value and the exception goes
      // to the plugin handler.
      variable = pool.createOutputParameter(AlraNoLibraryModel.getRepositoryServerNode().findStringClass().getReferenceFromRoot());
    }
    catch(BpmnException e)
    {
      AEPlugin.getAEPlugin().handleException(e);
    }
  }

  public void undo()
  {
    variable.remove();
  }

  public void setPool(BPDViewPool pool)
  {
    this.pool = pool;
  }

  public BPDViewPool getPool()
  {
    return pool;
  }

  public BPDLocalVariable getVariable()
  {
    return variable;
  }
}
