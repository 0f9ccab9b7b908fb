/*
 * Removes a lane from its pool together with its flow objects, the flows touching them and its
 * notes, and restores all of them on undo. The constructor resolves the lane, pool and diagram
 * from the edit part's model, so they are fixed when the command is built. execute may ask for
 * confirmation, then records the lane's index, every flow of its flow objects (keyed by BPMN id)
 * and its notes. Only after that does it remove flows, flow objects, notes and the lane, in that
 * order. undo puts these back in the order lane, flow objects, flows, notes.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDNoteImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.impl.BPDPortImpl;
import com.alvilin.bpd.model.view.BPDViewPool;
import com.alvilin.client.ae.AEMessages;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.command.CommandAbortedException;
import com.alvilin.client.ae.forms.bpd.controller.BPDLaneEditPart;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Category;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;

/**
 * Deletes a lane from a pool, together with its flow objects, flows and notes.
 * The last lane in a pool cannot be deleted; an information dialog is shown
 * instead.
 */
public class DeleteLaneCommand extends Command
{
  private final static Category logger = Category.getInstance(DeleteLaneCommand.class);

  /**
   * Whether the user is asked to confirm the delete.  The default is yes.
   */
  private boolean promptOnDelete = true;

  /** The selection. */
  private ISelection selection;


  /**
   * The source diagram.
   */
  private BPDBusinessProcessDiagramImpl diagram;
  private BPDLaneEditPart editPart;
  private BPDViewPool pool;
  private BPDLaneImpl removedLane;
  /**
   * Position of the lane in the pool before removal; undo inserts the lane back at this index.
   */
  private int oldLaneIndex;

  /**
   * execute sets this to null when nothing was deleted, and undo treats null as nothing to
   * restore.
   */
  private Set removedFlowObjects;
  /**
   * Keyed by the flow's BPMN id, so a flow between two objects of this lane is recorded once.
   */
  private Map removedFlows;
  private Set removedNotes;

  private EditPartViewer viewer;


  public DeleteLaneCommand(BPDLaneEditPart editPart)
  {
    this.editPart = editPart;
    viewer = editPart.getViewer();
    removedLane = (BPDLaneImpl) editPart.getModel();
    pool = (BPDViewPool) removedLane.getPool();
    diagram = (BPDBusinessProcessDiagramImpl) pool.getDiagram();
  }


  public void setPromptOnDelete( boolean promptOnDelete )
  {
    this.promptOnDelete = promptOnDelete;
  }


  public void execute()
  {
    if ( logger.isDebugEnabled() )
      logger.debug( "execute(), editPart = " + editPart );

    // Cancelling throws CommandAbortedException before any model change; when promptOnDelete is
    // false, the question is skipped.
    if ( promptOnDelete &&
         !MessageDialog.openQuestion( AEPlugin.getAEPlugin().getActiveWorkbenchShell(),
                                      "Question",
                                      AEMessages.getInstance().getString("bpd.lane.message.delete")) )
      throw new CommandAbortedException( "User cancelled delete operation.  No changes were made." );

    try
    {
      if ( editPart != null )
      {
        // A pool with a single lane takes the else branch, which shows a dialog and leaves
        // removedFlowObjects null.
        if ( pool.getLanes().size() > 1 )
        {
          oldLaneIndex = removedLane.getIndex();

          List flowObjects = removedLane.getFlowObjects();

          removedFlowObjects = new HashSet();
          removedFlows = new HashMap();
          removedNotes = new HashSet();

          // Flows and their ports are gathered before any removal call, since the removals below
          // detach them.
          for ( Iterator it = flowObjects.iterator(); it.hasNext(); )
          {
            BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl) it.next();
            addFlows( flowObject.getIncomingFlows(), removedFlows );
            addFlows( flowObject.getOutgoingFlows(), removedFlows );
          }

          removedNotes.addAll( removedLane.getNotes() );

          // Flows are removed first, then flow objects, notes and the lane; undo restores the flow
          // objects returned by removeFlowObjects.
          removedLane.removeFlows();
          removedFlowObjects.addAll( removedLane.removeFlowObjects() );
          removedLane.removeNotes();
          removedLane.removeLane();
        }
        else
        {
          removedFlowObjects = null;
          MessageDialog.openInformation( AEPlugin.getAEPlugin().getActiveWorkbenchWindow().getShell(),
              "Information", "Cannot delete the last lane in the pool." );
        }
      }
    }
    catch (BpmnException e)
    {
      AEPlugin.getAEPlugin().handleException( e );
    }
  }

  /**
   * Skips flows already present by BPMN id. A flow from object A to object B in this lane appears
   * in A's outgoing and B's incoming list but is stored once, with the ports read at first sight.
   */
  private void addFlows( List flows, Map flowDetails )
  {
    for ( Iterator it = flows.iterator(); it.hasNext(); )
    {
      BPDFlowImpl flow = (BPDFlowImpl) it.next();
      if ( !flowDetails.containsKey( flow.getBpmnId() ) )
      {
        DeletedFlowDetails dfd = new DeletedFlowDetails( flow );
        flowDetails.put( flow.getBpmnId(), dfd );
      }
    }
  }

  public void undo()
  {
    try
    {
      // Null means the pool had only one lane or execute has not run, so undo returns without
      // change.
      if ( removedFlowObjects == null )
        return;
      ((BPDPoolImpl)pool).add( removedLane, oldLaneIndex );
      // The lane is back in the pool first, so the flow objects can be added to it, and the flows
      // come after their endpoints exist.
      restoreFlowObjects( removedFlowObjects );
      restoreFlows( removedFlows.values() );
      restoreNotes( removedNotes );
    }
    catch(BpmnException e)
    {
      // Exceptions are only logged, so a failure leaves the later restore steps undone.
      logger.error("Exception in undo", e);
    }
  }

  private void restoreFlowObjects( Set flowObjects ) throws BpmnException
  {
    for ( Iterator it = flowObjects.iterator(); it.hasNext(); )
    {
      BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl) it.next();
      removedLane.add( flowObject );
    }
  }

  private void restoreFlows( Collection flows ) throws BpmnException
  {
    for ( Iterator it = flows.iterator(); it.hasNext(); )
    {
      DeletedFlowDetails flowDetails = (DeletedFlowDetails) it.next();
      BPDFlowImpl flow = flowDetails.getFlow();
      // The recorded ports are set back before the flow is reattached through its source flow
      // object.
      flow.setSource( flowDetails.getSourcePort() );
      flow.setTarget( flowDetails.getTargetPort() );

      ((BPDFlowObjectImpl) flow.getSource()).reattachFlow( flow );
    }
  }

  private void restoreNotes( Set notes ) throws BpmnException
  {
    for ( Iterator it = notes.iterator(); it.hasNext(); )
    {
      BPDNoteImpl note = (BPDNoteImpl) it.next();
      // Notes are added back to the diagram, not to the lane.
      diagram.add( note );
    }
  }

  /**
   * Redo runs execute again, including the confirmation prompt when promptOnDelete is true, and
   * rebuilds the removed collections.
   */
  public void redo()
  {
    execute();
  }


  /**
   * Keeps a removed flow together with its original source and target ports.
   */
  private static class DeletedFlowDetails
  {
    private BPDFlowImpl flow;
    private BPDPortImpl sourcePort, targetPort;

    /**
     * The ports are read when this record is created, which in execute happens before removeFlows
     * runs.
     */
    DeletedFlowDetails(BPDFlowImpl flow)
    {
      this.flow = flow;
      sourcePort = (BPDPortImpl) flow.getSourcePort();
      targetPort = (BPDPortImpl) flow.getTargetPort();
    }

    public BPDFlowImpl getFlow()
    {
      return flow;
    }

    public BPDPortImpl getSourcePort()
    {
      return sourcePort;
    }

    public BPDPortImpl getTargetPort()
    {
      return targetPort;
    }
  }


}
