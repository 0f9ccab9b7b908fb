/*
 * Adds a control point to a flow inside an optional lane, at the index and location kept by the
 * BendpointCommand base. undo runs the base undo and then removes the created point.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.view.BPDViewControlPoint;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.client.ae.AEPlugin;

import org.apache.log4j.Category;
import org.eclipse.draw2d.geometry.Point;

public class CreateNewBendpointCommand extends BendpointCommand
{
  private static final Category logger = Category.getInstance(CreateNewBendpointCommand.class);

  private BPDViewLane lane;
  private BPDViewControlPoint newControlPoint;

  public CreateNewBendpointCommand()
  {
    super("Add Control Point");
  }

  public void execute()
  {
    if (logger.isDebugEnabled())
    {
      // The lane may be null; the log then shows a null lane name.
      String laneName = lane == null ? null : lane.getName(); 
      logger.debug("BEGIN: execute(), lane = " + laneName +", index= " + getIndex());
    }
    Point p = getLocation();
    // The created point is kept so that undo removes exactly this point.
    newControlPoint = getFlow().createControlPoint( lane, getIndex(), p.x, p.y);
  }

  public void undo()
  {
    super.undo();
    try
    {
      newControlPoint.remove();
    }
    catch (BpmnException e)
    {
      AEPlugin.getAEPlugin().handleException(e);
    }
  }

  public void setLane(BPDViewLane lane)
  {
    this.lane = lane;
  }
}
