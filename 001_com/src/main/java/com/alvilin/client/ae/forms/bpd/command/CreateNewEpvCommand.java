/*
 * Adds an Epv reference built from the given reference to a pool and removes it on undo. getEpv
 * gives callers the created reference after execute.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDEpvReference;
import com.alvilin.bpd.model.view.BPDViewPool;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import org.eclipse.gef.commands.Command;

public class CreateNewEpvCommand extends Command
{
  private BPDViewPool pool;
  private Reference<POType.Epv> epvRef;
  private BPDEpvReference epv;

  public CreateNewEpvCommand(BPDViewPool pool, Reference<POType.Epv> epvRef)
  {
    this.pool = pool;
    this.epvRef = epvRef;
  }

  public void execute()
  {
    try
    {
      // If creation throws, epv keeps its earlier value, which is null on a first run, and the
      // exception goes to the plugin handler.
      epv = pool.createEpvReference(epvRef);
    }
    catch(BpmnException e)
    {
      AEPlugin.getAEPlugin().handleException(e);
    }
  }

  public void undo()
  {
    epv.remove();
  }

  public void setPool(BPDViewPool pool)
  {
    this.pool = pool;
  }

  public BPDViewPool getPool()
  {
    return pool;
  }

  public BPDEpvReference getEpv()
  {
    return epv;
  }     
}
