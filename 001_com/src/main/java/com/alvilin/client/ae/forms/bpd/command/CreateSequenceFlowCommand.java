package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.component.BPDComponentException;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnFlowObject;
import com.alvilin.bpd.model.bpmn.BpmnLaneContainer;
import com.alvilin.bpd.model.bpmn.BpmnPool;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.view.BPDViewBusinessProcessDiagram;
import com.alvilin.bpd.model.view.BPDViewFlow;
import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.bpd.model.view.BPDViewPort;
import com.alvilin.client.ae.AEPlugin;

import org.apache.log4j.Category;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;

/**
 * Command for creating a sequence flow between source and target.
 */
public class CreateSequenceFlowCommand extends Command
{

  private final static Category logger =  Category.getInstance(CreateSequenceFlowCommand.class);

  /**
   * BPD model object - source.
   */
  private BPDViewFlowObject source;

  /**
   * BPD model object - target.
   */
  private BPDViewFlowObject target;
  /**
   * BPD model object flow.
   */
  private BPDViewFlow bpdFlow;

  private Point originalSourceLocation;

  private String sourcePortLocationId;
  private String targetPortLocationId;

  private CreateSequenceFlowCallback callback;


  /**
   * Runs createFlow, then passes the new flow to the callback if one is set. Source, target and
   * both port location ids must be set before this runs.
   */
  public void execute()
  {
    // The callback gets the flow only after createFlow returns; if createFlow fails, bpdFlow keeps
    // its earlier value, which may be null.
    createFlow();
    if ( callback != null )
      callback.handleCreate((BPDFlowImpl) bpdFlow);

  }

  /**
   * Creates a new flow between the source and target elements, using a new
   * output port on the source and a new input port on the target.
   */
  private void createFlow()
  {
    if ( logger.isDebugEnabled() )
       logger.debug( "execute(), sourceLocation = " + sourcePortLocationId +
                     ", targetLocation = " + targetPortLocationId);

    /** Get the diagram containing the source */
    BPDViewBusinessProcessDiagram diagram = findDiagram( source );
    try
    {
      // Move the new output port to the first position
      BPDViewPort sourcePort = source.newOutputPort( sourcePortLocationId );
      // Loops until the port's sequence is 0, so the new output port ends up ahead of any existing
      // outputs on the source.
      while ( sourcePort.getSequence() > 0 )
        sourcePort.moveUp();

      BPDViewPort targetPort = target.newInputPort( targetPortLocationId );

      // Make a new flow from the source port to the target port
      bpdFlow = (BPDViewFlow) diagram.createFlow( "SequenceFlow", sourcePort, targetPort );

      if ( logger.isDebugEnabled() )
      {
        logger.debug( "model sourcePort: " + sourcePort );
        logger.debug( "model targetPort: " + targetPort );
      }
    }
    catch (BpmnException e)
    {
      // Model errors are handed to the plugin rather than rethrown, so execute still goes on to
      // the callback.
      AEPlugin.getAEPlugin().handleException( e );
    }
    catch (BPDComponentException e)
    {
      AEPlugin.getAEPlugin().handleException( e );
    }
  }

  public BPDViewFlow getFlowObject()
  {
    return bpdFlow;
  }

  /**
   * Finds the diagram containing the specified object.
   *
   * @param object the object.
   */
  private BPDViewBusinessProcessDiagram findDiagram(BpmnFlowObject object)
  {
    // Traverse the lane hierarchy until we find a pool.
    BpmnLaneContainer container = object.getLane().getLaneContainer();
    while(!(container instanceof BpmnPool)) {
        container = container.getLaneContainer();
    }
    BpmnPool p = (BpmnPool)container;
    return (BPDViewBusinessProcessDiagram) p.getDiagram();
  }

  public void undo()
  {
    if ( logger.isDebugEnabled() )
      logger.debug( "undo()" );

    try
    {
      // Removing the flow leaves the ports that createFlow made on source and target in place;
      // redo makes new ones and does not reuse them.
      bpdFlow.remove();

      if ( callback != null )
        callback.handleUndo( (BPDFlowImpl) bpdFlow );
    }
    catch (BpmnException e)
    {
      AEPlugin.getAEPlugin().handleException( e );
    }
  }

  /**
   * @see Command#redo()
   */
  public void redo()
  {
    if ( logger.isDebugEnabled() )
      logger.debug( "redo()" );

    try
    {
      // Redo makes new ports with the same location ids and puts the output port first again, as
      // createFlow does, then reattaches the same flow object so anything holding it stays valid.
      BPDViewPort sourcePort = source.newOutputPort( sourcePortLocationId );
      while ( sourcePort.getSequence() > 0 )
        sourcePort.moveUp();

      BPDViewPort targetPort = target.newInputPort( targetPortLocationId );
      bpdFlow.setSource( sourcePort );
      bpdFlow.setTarget( targetPort );

      // Add the flow back to the diagram.
      ((BPDBusinessProcessDiagramImpl)bpdFlow.getDiagram()).readdFlow((BPDFlowImpl)bpdFlow);

      if ( callback != null )
        callback.handleRedo( (BPDFlowImpl) bpdFlow );
    }
    catch (BpmnException e)
    {
      AEPlugin.getAEPlugin().handleException( e );
    }
  }

  public void setSource( BPDViewFlowObject source )
  {
    this.source = source;
  }

  public void setTarget( BPDViewFlowObject target )
  {
    this.target = target;
  }

  /**
   * Only stored and returned here; none of the commands shown reads it.
   */
  public Point getOriginalSourceLocation()
  {
    return originalSourceLocation;
  }

  public void setOriginalSourceLocation( Point originalSourceLocation )
  {
    this.originalSourceLocation = originalSourceLocation;
  }

  public void setSourcePortLocationId( String sourcePortLocationId )
  {
    this.sourcePortLocationId = sourcePortLocationId;
  }

  public void setTargetPortLocationId( String targetPortLocationId )
  {
    this.targetPortLocationId = targetPortLocationId;
  }

  public void setCallback( CreateSequenceFlowCallback callback )
  {
    this.callback = callback;
  }

  /**
   * Notified after the flow is created, removed on undo, or added back on redo. Each call gets the
   * same flow instance.
   */
  public interface CreateSequenceFlowCallback
  {
    void handleCreate( BPDFlowImpl bpdFlow );

    void handleUndo( BPDFlowImpl bpdFlow );

    void handleRedo( BPDFlowImpl bpdFlow );
    
  }
}
