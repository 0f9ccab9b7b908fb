/*
 * Adds a private variable to a pool, typed by the repository's string class reference, and informs
 * an optional callback. The callback runs after create and redo, and before the removal in undo.
 * redo does not reattach the removed variable: it runs creation again, so variable then refers to
 * a new object.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDLocalVariable;
import com.alvilin.bpd.model.view.BPDViewPool;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;

import org.eclipse.gef.commands.Command;

public class CreateNewPrivateVariableCommand extends Command
{
  private BPDViewPool pool;
  private BPDLocalVariable variable;
  private Callback callback;

  public CreateNewPrivateVariableCommand(BPDViewPool pool)
  {
    this.pool = pool;
  }

  public void execute()
  {
    executeInternal();
    if (callback != null){
      callback.handleCreate(variable);
    }
  }

  /**
   * Shared by execute and redo. On a BpmnException, variable keeps its earlier value, and the
   * callers still pass that value to the callback.
   */
  private void executeInternal()
  {
    try
    {
      variable = pool.createPrivateVariable(AlraNoLibraryModel.getRepositoryServerNode().findStringClass().getReferenceFromRoot());
    }
    catch(BpmnException e)
    {
      AEPlugin.getAEPlugin().handleException(e);
    }
  }

  public void undo()
  {
    if (callback != null){
      callback.handleUndo(variable);
    }
    variable.remove();
  }

  public void redo()
  {
    executeInternal();
    if (callback != null){
      callback.handleRedo(variable);
    }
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

  public void setCallback(Callback callback)
  {
    this.callback = callback;
  }

  /**
   * handleUndo sees the variable before it is removed; handleCreate and handleRedo each see the
   * variable just created.
   */
  public interface Callback
  {
    void handleCreate(BPDLocalVariable variable);

    void handleUndo(BPDLocalVariable variable);

    void handleRedo(BPDLocalVariable variable);
  }
}
