/*
 * Removes one control point, chosen by index, from a flow, and inserts the same point back at that
 * index on undo. The flow and the index come from the BendpointCommand base class, and execute
 * must run before undo so that the removed point is held.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDControlPointImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.view.BPDViewControlPoint;
import com.alvilin.client.ae.AEPlugin;

import org.apache.log4j.Category;

/**
 * Deletes a bendpoint from a flow.
 */
public class DeleteBendpointCommand extends BendpointCommand

{

  private final static Category logger = Category.getInstance(DeleteBendpointCommand.class);

  /** The bendpoint to be deleted. */
  private BPDViewControlPoint bendpoint;

  /**
   * Creates a delete bendpoint command.
   */
  public DeleteBendpointCommand()
  {
    super("Delete Control Point");
  }

  public void execute()
  {
    // Picks the control point at getIndex() in the flow's list; index 2 selects the third
    // bendpoint, and an index outside the list makes List.get throw.
    bendpoint = (BPDViewControlPoint)getFlow().getControlPoints().get( getIndex() );
    if ( logger.isDebugEnabled() )
       logger.debug( "bendpoint = " + bendpoint );

    try
    {
      bendpoint.remove();
    }
    catch (BpmnException e)
    {
      AEPlugin.getAEPlugin().handleException( e );
    }
  }

  public void undo()
  {
    super.undo();

    // Reinserting at the same index restores the original order: with points [a, b, c] and index
    // 1, execute leaves [a, c] and this gives [a, b, c] again.
    try
    {
      ((BPDFlowImpl)getFlow()).add( getIndex(), (BPDControlPointImpl) bendpoint );
    }
    catch (BpmnException e)
    {
      AEPlugin.getAEPlugin().handleException( e );
    }
  }
}
