/*
 * Adds a pool named Untitled, sized 500 by 200, to a diagram. undo removes it, and redo re-inserts
 * the same pool object at index 0. setDiagram must be called before execute.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.impl.BPDSizeImpl;
import com.alvilin.bpd.model.view.BPDViewBusinessProcessDiagram;
import com.alvilin.bpd.model.view.BPDViewPool;
import com.alvilin.client.ae.AEPlugin;

import org.eclipse.gef.commands.Command;

public class CreateNewPoolCommand extends Command
{
  private BPDViewBusinessProcessDiagram diagram;
  private BPDViewPool newPool;

  public CreateNewPoolCommand()
  {
  }

  public void execute()
  {
    try
    {
      newPool = diagram.createPool("Untitled", new BPDSizeImpl(500, 200));
    }
    catch(BpmnException e)
    {
      AEPlugin.getAEPlugin().handleException(e);
    }
  }

  public void undo()
  {
    newPool.remove();
  }

  /**
   * Puts back the pool that undo removed, at the top where execute created it.
   */
  public void redo()
  {
    // Both casts need the Impl classes; reusing the removed pool keeps its name and size as they
    // were at undo.
    try
    {
      ((BPDBusinessProcessDiagramImpl) diagram).add((BPDPoolImpl) newPool, 0);
    }
    catch(BpmnException e)
    {
      AEPlugin.getAEPlugin().handleException(e);
    }
  }

  public void setDiagram(BPDViewBusinessProcessDiagram diagram)
  {
    this.diagram = diagram;
  }
}
