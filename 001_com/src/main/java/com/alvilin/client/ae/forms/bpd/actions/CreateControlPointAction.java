/*
 * Adds a bendpoint to the selected sequence flow at the mouse position captured when the action
 * was built. run converts that display position into figure coordinates and snaps it onto the
 * nearest segment of the connection with adjustPoint. It then finds the point's slot in the flow's
 * control point list with findIndexForNewControlPoint, makes it relative to the lane beneath it if
 * there is one, and executes a CreateNewBendpointCommand through the diagram editor. All of the
 * geometry treats a segment as horizontal when its endpoints share y, and as vertical otherwise.
 */
package com.alvilin.client.ae.forms.bpd.actions;

import com.alvilin.bpd.model.view.BPDViewControlPoint;
import com.alvilin.bpd.model.view.BPDViewFlow;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.client.ae.forms.bpd.TWDiagramGraphicalViewer;
import com.alvilin.client.ae.forms.bpd.command.CreateNewBendpointCommand;
import com.alvilin.client.ae.forms.bpd.controller.BPDLaneEditPart;
import com.alvilin.client.ae.forms.bpd.controller.BPDSequenceFlowEditPart;
import com.alvilin.client.ae.util.Geometry;

import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.graphics.Point;

public class CreateControlPointAction extends Action {
  /**
   * Added to each stored control point's X in assignControlPoint so it can be compared with the
   * connection's points.
   */
  private static final int CONTROL_POINT_X_OFFSET = 30;
  
  private static final Category logger = Category.getInstance(CreateControlPointAction.class);
  
  private EditPartViewer viewer;
  /**
   * Display coordinates, fixed when the action is created.
   */
  private final Point mouseLocation;

  public CreateControlPointAction(Point mouseLocation, EditPartViewer viewer) {
    super("Create Control Point");
    this.mouseLocation = mouseLocation;
    this.viewer = viewer;
  }

  public void run() {
    if (logger.isDebugEnabled()) {logger.debug("BEGIN: run(), viewer = " + viewer.getClass() + ", viewer.getControl()= " + viewer.getControl());}
    
    // The first selected element must be a BPDSequenceFlowEditPart; with an empty selection run
    // does nothing.
    IStructuredSelection currentSelection = (IStructuredSelection) viewer.getSelection();
    if (currentSelection.getFirstElement() != null) {
    	
      CreateNewBendpointCommand command = new CreateNewBendpointCommand();
      
      BPDSequenceFlowEditPart editPart = (BPDSequenceFlowEditPart) currentSelection.getFirstElement();
      command.setFlow((BPDViewFlow)editPart.getModel());
      
      // Subtracting the control's display origin gives control-relative coordinates: mouse
      // (500,300) with origin (100,50) gives (400,250).
      Point viewerOrigin = viewer.getControl().toDisplay(0, 0);
      if (logger.isDebugEnabled()) {logger.debug("mouseLocation = " + mouseLocation);}
      if (logger.isDebugEnabled()) {logger.debug("viewerOrigin = " + viewerOrigin);}
      
      org.eclipse.draw2d.geometry.Point controlPointLocation = new org.eclipse.draw2d.geometry.Point(
        mouseLocation.x - viewerOrigin.x, 
        mouseLocation.y - viewerOrigin.y);
      if (logger.isDebugEnabled()) {logger.debug("point = " + controlPointLocation);}
      // Converts from control coordinates into the figure's coordinate space before any comparison
      // with connection points.
      editPart.getFigure().translateToRelative(controlPointLocation);
      // Snapping must come first, because isPointOnTheLine and the index search use exact
      // coordinate equality.
      adjustPoint((Connection)editPart.getFigure(), controlPointLocation);
      
      int index = findIndexForNewControlPoint(editPart, controlPointLocation);      
      if (logger.isDebugEnabled()) {logger.debug("index = " + index);}     
      command.setIndex(index);

      // lets see if we can find the lane for our new bendpoint.
      BPDLaneEditPart laneEditPart = BPDLaneEditPart.findLaneEditPart(viewer, controlPointLocation);
      // With no lane under the point, the location stays in figure coordinates and no lane is set
      // on the command.
      if (laneEditPart != null) {
      	BPDViewLane lane = (BPDViewLane)laneEditPart.getModel();
      	if (logger.isDebugEnabled()) {logger.debug("lane = " + lane);}    
      	//make sure the control point is relative to the lane.
      	command.setLane(lane);
      	// Example: point (400,250) in a lane whose bounds start at (0,200) becomes (400,50).
      	controlPointLocation.x-= laneEditPart.getFigure().getBounds().x;
        controlPointLocation.y-= laneEditPart.getFigure().getBounds().y;
      }
      command.setLocation(controlPointLocation);
      ((TWDiagramGraphicalViewer)viewer).getTWDiagramEditor().executeCommand(command);
      
    }
  }

  /**
   * Keeps the segment with the smallest distance; the strict comparison means a tie keeps the
   * earlier segment. A horizontal winner keeps the point's x and takes the segment's y; a vertical
   * one takes the segment's x and keeps the point's y. Example: segments (0,0)-(100,0) and
   * (100,0)-(100,80) with point (90,10) tie at 10, so the point becomes (90,0). With fewer than
   * two points the point is unchanged.
   */
  private void adjustPoint(Connection connection, org.eclipse.draw2d.geometry.Point point) {
    if (logger.isDebugEnabled()) {logger.debug("BEGIN: adjustPoint(), point = " + point);}
    
    PointList points = connection.getPoints();    
    org.eclipse.draw2d.geometry.Point currentPoint = new org.eclipse.draw2d.geometry.Point();
    org.eclipse.draw2d.geometry.Point nextPoint = new org.eclipse.draw2d.geometry.Point(); 
    org.eclipse.draw2d.geometry.Point adjustedPoint = new org.eclipse.draw2d.geometry.Point(point.x, point.y);    
    
    int minDistance = Integer.MAX_VALUE;
    for (int i = 0; i < points.size() - 1; i++) {      
      points.getPoint(currentPoint, i);     
      points.getPoint(nextPoint, i + 1);
      
      int distance = calculateDistance(currentPoint, nextPoint, point);
      
      if (minDistance > distance) {
        minDistance = distance;
        
        // horizontal line
        boolean isHorizontal = (currentPoint.y == nextPoint.y);
        if (isHorizontal) {
          adjustedPoint.x = point.x;
          adjustedPoint.y = currentPoint.y;
        } else {
          adjustedPoint.x = currentPoint.x;
          adjustedPoint.y = point.y;
        }        
      }   
    }  
    
    point.x = adjustedPoint.x;
    point.y = adjustedPoint.y;
    if (logger.isDebugEnabled()) {logger.debug("END: adjustPoint(), point = " + point);}
  }

  /**
   * Calculate the distance between the line and the point and return the int value of the distance.
   * @param l1 First point of a line
   * @param l2 Second point of a line
   * @param p Third point, the position is supposed to be outside of the line
   */
  private int calculateDistance(org.eclipse.draw2d.geometry.Point l1, org.eclipse.draw2d.geometry.Point l2, org.eclipse.draw2d.geometry.Point p) {
    // Measures to the infinite line through the segment, not clipped at its ends; any
    // non-horizontal segment is measured as vertical.
    boolean isHorizontal = (l1.y == l2.y);
    if (isHorizontal) {
      return Math.abs(p.y - l1.y);
    } else {
      return Math.abs(p.x - l1.x);
    }
  }

  /**
   * Returns 0 when there are no control points. Otherwise it walks the segments in order, tracking
   * the next unpassed control point. If the location and that point share a segment, it counts
   * control points on the segment nearer its start than the location. If only the location is on
   * the segment, it returns the current index. If only the control point is, it moves past it.
   * Example: segment (0,0)-(200,0), stored points (70,0) and (120,0) compared as (100,0) and
   * (150,0), location (130,0): 130 exceeds 100 but not 150, so it returns 1.
   */
  private int findIndexForNewControlPoint(BPDSequenceFlowEditPart editPart, org.eclipse.draw2d.geometry.Point location) {
    if (logger.isDebugEnabled()) {logger.debug("BEGIN: findIndexForNewControlPoint(), location = " + location);}

  	Connection conn = (Connection) editPart.getFigure();
  	PointList points =  conn.getPoints();

    List controlPoints = ((BPDViewFlow) editPart.getModel()).getControlPoints();
    if (logger.isDebugEnabled()) {logger.debug("points = " + points);}
    if (logger.isDebugEnabled()) {logger.debug("controlPoints = " + controlPoints);}
    
    if (controlPoints == null || controlPoints.size() == 0) {
      return 0;
    }
    
    int index = 0;
    org.eclipse.draw2d.geometry.Point currentControlPoint = new org.eclipse.draw2d.geometry.Point();
    assignControlPoint(currentControlPoint, controlPoints, index);
    
    for (int i = 0; i < points.size() - 1; i++) {
      org.eclipse.draw2d.geometry.Point currentPoint = points.getPoint(i);
      org.eclipse.draw2d.geometry.Point nextPoint = points.getPoint(i + 1);

      boolean isLocationOnTheLine  = isPointOnTheLine (currentPoint, nextPoint, location);
      boolean isCurrentControlPointOnTheLine = isPointOnTheLine (currentPoint, nextPoint, currentControlPoint);
      
      if (isLocationOnTheLine && isCurrentControlPointOnTheLine) {
        // Distance from the segment's start, compared with each control point's distance from the
        // same start.
        double locationDistance = Geometry.calculateDistanceBetweenPoints(currentPoint.x, currentPoint.y, location.x, location.y);
      
        if (logger.isDebugEnabled()) {logger.debug("controlPoints = " + controlPoints);}
        if (logger.isDebugEnabled()) {logger.debug("currentPoint = " + currentPoint);}
        if (logger.isDebugEnabled()) {logger.debug("currentControlPoint = " + currentControlPoint);}
        while (currentControlPoint != null 
            && (locationDistance > Geometry.calculateDistanceBetweenPoints(currentPoint.x, currentPoint.y, currentControlPoint.x, currentControlPoint.y)) 
            && index < controlPoints.size() 
            && isPointOnTheLine(currentPoint, nextPoint, currentControlPoint)) {
          index++;
          if (index < controlPoints.size()) {
            assignControlPoint(currentControlPoint, controlPoints, index);
          } else {
            // Null stops the loop once every control point is passed, so the result is the list
            // size.
            currentControlPoint = null;
          }
        }    
        return index;
      } else if (isLocationOnTheLine) {
        return index;
      } else if (isCurrentControlPointOnTheLine) {
          
        // The last control point lies before the location, so the new point goes after all of
        // them.
        if (index == controlPoints.size() - 1) {
          return index + 1;
        }
        
        index++;
        assignControlPoint(currentControlPoint, controlPoints, index);
      }
    }    
    
    // Reached when the location lies on no segment; returns the count of control points passed.
    return index;
  }

  private void assignControlPoint(org.eclipse.draw2d.geometry.Point to, List controlPoints, int index) {
    // index must be below the list size; the target Point is reused instead of allocated.
    BPDViewControlPoint controlPoint = (BPDViewControlPoint) controlPoints.get(index);
    
    // the stored X coordinate is shifted by a fixed offset
    to.x = controlPoint.getX() + CONTROL_POINT_X_OFFSET;
    to.y = controlPoint.getY();    
  }
  
  /**
   * Returns true when the point lies on the horizontal or vertical line through a and b.
   */
  private boolean isPointOnTheLine(org.eclipse.draw2d.geometry.Point a, org.eclipse.draw2d.geometry.Point b, org.eclipse.draw2d.geometry.Point pointToBeTested) {
    // Equal x means vertical, so only x is tested; otherwise only y is tested, with exact
    // equality.
    if (a.x == b.x) {
      return (pointToBeTested.x == a.x);
    } else {
      return (pointToBeTested.y == a.y);
    }
  }
}
