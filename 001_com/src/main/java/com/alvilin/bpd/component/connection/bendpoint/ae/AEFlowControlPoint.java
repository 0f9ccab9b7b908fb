/*
 * Bendpoint whose location is either relative to a lane or absolute. With a lane edit part, x and
 * y are offsets from the lane figure's top-left corner. Without one, they are absolute
 * coordinates. All three fields are final, so a point never moves and a new instance is needed to
 * change it.
 */
package com.alvilin.bpd.component.connection.bendpoint.ae;

import com.alvilin.client.ae.forms.bpd.controller.BPDLaneEditPart;
import com.alvilin.client.ae.forms.bpd.view.BPDLaneWidget;

import org.apache.log4j.Category;
import org.eclipse.draw2d.Bendpoint;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;

public class AEFlowControlPoint implements Bendpoint {

  private static final Category logger = Category.getInstance(AEFlowControlPoint.class);

  private final BPDLaneEditPart laneEditPart;
  private final int x;
  private final int y;

  public AEFlowControlPoint(BPDLaneEditPart laneEditPart, int x, int y) {
    this.laneEditPart = laneEditPart;
    this.x = x;
    this.y = y;
  }

  /**
   * Reads the lane figure's bounds on every call, so the point follows the lane when it moves.
   * Example: lane bounds at (100, 50) with x = 10 and y = 20 give (110, 70). A null lane gives
   * (10, 20).
   */
  public Point getLocation() {
    Point result;
    if (laneEditPart != null) {
      result = new Point(laneEditPart.getFigure().getBounds().x + x, laneEditPart.getFigure().getBounds().y + y);
    }
    else {
      result = new Point(x, y);
    }
    return result;
  }

  private IFigure findLaneWidget(IFigure child) {
    if (child instanceof BPDLaneWidget) {
      return child;
    }
    return findLaneWidget(child.getParent());
  }


  public String toString() {
    StringBuilder buffer = new StringBuilder();
    buffer.append("BPDConnectionBendpoint(");
    buffer.append("x=").append(x).append(", y=").append(y);
    buffer.append(", lane = ").append(laneEditPart);
    buffer.append(")");
    return buffer.toString();
  }
}
