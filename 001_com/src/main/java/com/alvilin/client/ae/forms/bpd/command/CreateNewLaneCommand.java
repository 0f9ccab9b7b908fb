/*
 * Creates a lane in a pool and attaches the repository's default participant, or shows a warning
 * when there is none. undo removes the lane, and redo adds the same lane object back at index 0
 * instead of creating a new one.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.bpd.model.view.BPDViewPool;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.AlraNoLibraryUtils;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.persistence.common.POType;

import org.eclipse.gef.commands.Command;

public class CreateNewLaneCommand extends Command
{
  private BPDViewPool pool;
  private int index;
  private BPDViewLane newLane;

  public CreateNewLaneCommand()
  {
  }

  public void execute()
  {
    try
    {
      // The pool must be a BPDPoolImpl, or the cast throws before any lane exists.
      newLane = ((BPDPoolImpl) pool).createLane(140, 0 );
      TWLibraryItem<POType.Participant> element = AlraNoLibraryModel.getRepositoryServerNode().findDefaultForType(POType.Participant);
      // When no default participant is found, the lane is still created but has no participant
      // attached.
      if (element != null)
        newLane.setAttachedParticipant(element.getReferenceFromRoot());
      else
        AlraNoLibraryUtils.showDefaultParticipantWarning();

    }
    catch(BpmnException e)
    {
      AEPlugin.getAEPlugin().handleException(e);
    }
  }

  public void undo()
  {
    try
    {
      newLane.remove();
    }
    catch(BpmnException e)
    {
      AEPlugin.getAEPlugin().handleException(e);
    }
  }

  /**
   * Redo puts back the lane that undo removed, at the top where execute created it, so later
   * commands that hold the lane find it in the pool again.
   */
  public void redo()
  {
    // Re-adding the saved object keeps the participant attached in execute, because neither the
    // default lookup nor the warning runs again.
    try
    {
      ((BPDPoolImpl) pool).add((BPDLaneImpl) newLane, 0);
    }
    catch(BpmnException e)
    {
      AEPlugin.getAEPlugin().handleException(e);
    }
  }

  public void setPool(BPDViewPool pool)
  {
    this.pool = pool;
  }
}
