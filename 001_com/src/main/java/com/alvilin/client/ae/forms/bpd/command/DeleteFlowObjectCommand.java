/*
 * Deletes flow objects from a BPD diagram and restores them, with their flows, on undo. execute
 * takes its objects from the first non-empty of three sources: a structured selection, a list of
 * edit parts, or a single edit part. For each object it stores a PerObjectDeletedData snapshot of
 * the parent, the flows and their ports before calling remove(). In the single edit part case it
 * also removes the outgoing flows of events attached to the object and records them in
 * deletedFlows. undo reattaches objects to their parents, then puts back each flow's ports and
 * reattaches the flows, and finally restores the attached events' flows.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnFlowObject;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.runtime.BPDFlow;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.runtime.BPDPort;
import com.alvilin.bpd.model.view.BPDViewBusinessProcessDiagram;
import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.bpd.model.view.BPDViewFlowObjectParent;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.controller.FlowObjectEditPart;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;

public class DeleteFlowObjectCommand extends Command
{
  private final static Category logger = Category.getInstance(DeleteFlowObjectCommand.class);

  private BPDViewBusinessProcessDiagram diagram;
  private BpmnFlowObject flowObject;
  private List selectedFlowObjects;
  private List editParts;
  private ISelection selection;
  private FlowObjectEditPart editPart;
  private BPDViewFlowObject newObject;

  /**
   * Holds one snapshot per removed object, in removal order. It is rebuilt by each execute and
   * read by undo.
   */
  private List deletedObjectData;
  /**
   * Holds snapshots for attached events whose outgoing flows were removed. It stays null unless
   * the single edit part branch finds such flows.
   */
  private List deletedFlows;

  /**
   * Both flags start true and are cleared together only by disableCommand. canExecute and canUndo
   * AND each flag with the base class result.
   */
  private boolean canUndo = true;
  private boolean canExecute = true;

  /**
   * Every element of the selection must be a FlowObjectEditPart, because execute casts each one.
   */
  public DeleteFlowObjectCommand(BPDViewBusinessProcessDiagram diagram, ISelection selection)
  {
    this.diagram = diagram;
    this.selection = selection;
  }

  /**
   * The list must hold FlowObjectEditParts; execute uses it only when no non-empty selection was
   * given.
   */
  public DeleteFlowObjectCommand(BPDViewBusinessProcessDiagram diagram, List editParts)
  {
    this.diagram = diagram;
    this.editParts = editParts;
  }

  /**
   * Deletes the model of a single edit part; only this path also removes the flows leaving events
   * that are attached to that object.
   */
  public DeleteFlowObjectCommand(BPDViewBusinessProcessDiagram diagram, FlowObjectEditPart editPart)
  {
    this.editPart = editPart;
  }

  public void execute()
  {
    if ( logger.isDebugEnabled() )
       logger.debug( "execute(), flowObject = " + flowObject );

    try
    {
      // Both collections are reset so that a redo starts from fresh snapshots instead of adding to
      // those of the previous run.
      deletedObjectData = new LinkedList();
      deletedFlows = null;

      // Only the first non-empty source is used. A command built with a non-empty selection never
      // looks at editParts or editPart.
      if ( selection != null && !selection.isEmpty() )
      {
        Iterator iter = ((StructuredSelection)selection).toList().iterator();
        while ( iter.hasNext() )
        {
          FlowObjectEditPart flowObj = (FlowObjectEditPart) iter.next();
          BPDViewFlowObject deleteObject = (BPDViewFlowObject) flowObj.getModel();
          // The snapshot is taken before remove(), so the parent, the flows and their ports are
          // read while the object is still attached.
          deletedObjectData.add( new PerObjectDeletedData( deleteObject ) );
          deleteObject.remove();
        }
      }
      else if ( editParts != null && !editParts.isEmpty() )
      {
        Iterator iter = editParts.iterator();
        while ( iter.hasNext() )
        {
          FlowObjectEditPart flowObj = (FlowObjectEditPart) iter.next();
          BPDViewFlowObject deleteObject = (BPDViewFlowObject) flowObj.getModel();
          deletedObjectData.add( new PerObjectDeletedData( deleteObject ) );
          deleteObject.remove();
        }
      }
      else if ( editPart != null )
      {
        BPDViewFlowObject deleteObject = (BPDViewFlowObject) editPart.getModel();


        // For each attached event that has outgoing flows, a snapshot goes into deletedFlows and
        // then each of those flows is removed. The event objects themselves are not removed here.
        List attachedEvents = deleteObject.getAttachedEvents();
        if(attachedEvents != null) {

            for ( Iterator it = attachedEvents.iterator(); it.hasNext(); )
            {
              BPDFlowObject currentEvent = (BPDFlowObject) it.next();
              List outgoingFlows = currentEvent.getOutgoingFlows();
              if (outgoingFlows != null ) {
                  // keep track of deleted flows, with the ports that remove() takes from them
                  if(null == this.deletedFlows) {
                      this.deletedFlows = new LinkedList();
                  }
                  // The parent is null and the incoming list is empty because undo restores only
                  // the outgoing flows of these events.
                  this.deletedFlows.add(new PerObjectDeletedData((BPDViewFlowObject) currentEvent, null, new LinkedList(), outgoingFlows));

                  for (Iterator ite = outgoingFlows.iterator(); ite.hasNext();) {
                                  BPDFlow flow = (BPDFlow)ite.next();
                      // delete all flows
                      flow.remove();
                    }
              }
            }
        }

        // The object itself is snapshotted and removed only after the flows of its attached
        // events.
        deletedObjectData.add( new PerObjectDeletedData( deleteObject ) );
        deleteObject.remove();
      }
    }
    catch (BpmnException e)
    {
      // An exception ends the loop early; objects removed before it stay removed and recorded, so
      // undo still restores them.
      AEPlugin.getAEPlugin().handleException( e );
    }
  }

  /**
   * See Command#canExecute().
   */
  public boolean canExecute()
  {
    return canExecute && super.canExecute();
  }

  /**
   * Determines whether this command can be undone.  Besides the super class
   * check, this is false once the command has been disabled.
   *
   * @see Command#canUndo()
   */
  public boolean canUndo()
  {
    return canUndo && super.canUndo();
  }

  private void disableCommand()
  {
    canUndo = false;
    canExecute = false;
  }

  /**
   * @see Command#undo()
   */
  public void undo()
  {
    // First pass: every object goes back to its parent before any flow is touched, so a flow that
    // joins two deleted objects has both ends present again when it is fixed.
    Iterator it = deletedObjectData.iterator();
    while ( it.hasNext() )
    {
      PerObjectDeletedData data = (PerObjectDeletedData) it.next();

      BPDViewFlowObject deletedObject = data.getObject();
      BPDViewFlowObjectParent parentObject = data.getParent();

      try
      {
        parentObject.reattachChild( deletedObject );
      }
      catch(BpmnException e)
      {
        // A failure for one object is logged and reported, and the loop goes on with the remaining
        // objects.
        logger.error("Exception reattaching child " + deletedObject + " to parent " + parentObject, e);
        AEPlugin.getAEPlugin().handleException( e );
      }
    }

    try
    {
      // Reattach the flows to the deleted objects
      logger.debug("Reattaching flows...");
      // Second pass: the ports recorded at delete time are set back on each flow before the flows
      // are reattached to the object.
      Iterator it1 = deletedObjectData.iterator();
      while(it1.hasNext())
      {
        PerObjectDeletedData data = (PerObjectDeletedData) it1.next();


        logger.debug("Reattaching flows (" + data.getIncomingFlows().size() + ", " +
                data.getOutgoingFlows().size() + ")");

        fixFlows( data.getIncomingFlows(), data.getIncomingFlowSources(), data.getIncomingFlowTargets() );
        fixFlows( data.getOutgoingFlows(), data.getOutgoingFlowSources(), data.getOutgoingFlowTargets() );

        data.getObject().reattachFlows( data.getIncomingFlows() );
        data.getObject().reattachFlows( data.getOutgoingFlows() );

      }
    }
    catch(Exception e)
    {
      // Exceptions here are only logged, so undo does not stop and the attached-event step below
      // still runs.
      logger.error("Exception in undo", e);
    }

    // restore the flows that went out of deleted attached events
    try {
    // Third step: restores only the outgoing flows of attached events, using the ports that were
    // recorded in execute.
    if(this.deletedFlows != null)
    {
      Iterator it1 = this.deletedFlows.iterator();
      while ( it1.hasNext() )
      {
        PerObjectDeletedData data = (PerObjectDeletedData) it1.next();
        fixFlows( data.getOutgoingFlows(), data.getOutgoingFlowSources(), data.getOutgoingFlowTargets() );
        data.getObject().reattachFlows( data.getOutgoingFlows() );
      }
    }
    }catch(Exception e) {
     logger.error("Exception in undo", e);
    }
  }

  /**
   * Pairs the three lists by position, so flow i gets sources[i] and targets[i]. The loop stops at
   * the shortest list: with 3 flows but 2 recorded sources, only the first 2 flows change.
   */
  private void fixFlows( List flows, List sources, List targets ) throws BpmnException
  {
    int size = Math.min( flows.size(), Math.min( sources.size(), targets.size() ) );
    for ( int i = 0; i < size; i++ )
    {
      BPDFlowImpl flow = (BPDFlowImpl) flows.get( i );
      flow.setSource( (BPDPort) sources.get( i ) );
      flow.setTarget( (BPDPort) targets.get( i ) );
    }
  }

  /**
   * Redo runs execute again, which builds new snapshots from the current model; a later undo uses
   * those snapshots.
   */
  public void redo()
  {
    execute();
  }

  /**
   * Snapshot of one object taken before its removal: its parent, its incoming and outgoing flow
   * lists, and each flow's source and target port at that moment.
   */
  private static class PerObjectDeletedData
  {
    private BPDViewFlowObject obj;
    private BPDViewFlowObjectParent parent;
    private List incomingFlows;
    private List incomingFlowSources;
    private List incomingFlowTargets;
    private List outgoingFlows;
    private List outgoingFlowSources;
    private List outgoingFlowTargets;


    PerObjectDeletedData(BPDViewFlowObject obj)
    {
      // This form reads the parent and both flow lists from the object itself.
      this( obj, (BPDViewFlowObjectParent) obj.getFlowObjectParent(), obj.getIncomingFlows(), obj.getOutgoingFlows() );
    }

    PerObjectDeletedData(BPDViewFlowObject obj, BPDViewFlowObjectParent parent, List incomingFlows,
                         List outgoingFlows)
    {
      this.obj = obj;
      this.parent = parent;

      // The flow lists are kept as the references passed in, while the port lists are new
      // LinkedLists filled below.
      this.incomingFlows = incomingFlows;
      this.outgoingFlows = outgoingFlows;

      incomingFlowSources = new LinkedList();
      incomingFlowTargets = new LinkedList();
      // Ports are recorded by position, so incomingFlowSources.get(i) belongs to
      // incomingFlows.get(i); fixFlows relies on this pairing.
      Iterator it = incomingFlows.iterator();
      while ( it.hasNext() )
      {
        BPDFlowImpl flow = (BPDFlowImpl) it.next();
        incomingFlowSources.add( flow.getSourcePort() );
        incomingFlowTargets.add( flow.getTargetPort() );
      }

      outgoingFlowSources = new LinkedList();
      outgoingFlowTargets = new LinkedList();
      Iterator it1 = outgoingFlows.iterator();
      while ( it1.hasNext() )
      {
        BPDFlowImpl flow = (BPDFlowImpl) it1.next();
        outgoingFlowSources.add( flow.getSourcePort() );
        outgoingFlowTargets.add( flow.getTargetPort() );
      }

    }

    public BPDViewFlowObject getObject()
    {
      return obj;
    }

    public BPDViewFlowObjectParent getParent()
    {
      return parent;
    }

    public List getIncomingFlows()
    {
      return incomingFlows;
    }

    public List getIncomingFlowSources()
    {
      return incomingFlowSources;
    }

    public List getIncomingFlowTargets()
    {
      return incomingFlowTargets;
    }

    public List getOutgoingFlows()
    {
      return outgoingFlows;
    }

    public List getOutgoingFlowSources()
    {
      return outgoingFlowSources;
    }

    public List getOutgoingFlowTargets()
    {
      return outgoingFlowTargets;
    }
  }

}
