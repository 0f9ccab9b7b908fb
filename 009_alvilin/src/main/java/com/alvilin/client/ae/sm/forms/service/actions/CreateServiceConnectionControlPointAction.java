package com.alvilin.client.ae.sm.forms.service.actions;

import com.alvilin.client.ae.gef.controller.TWAbstractConnectionEditPart;
import com.alvilin.client.ae.sm.forms.service.ServiceGraphicalViewer;
import com.alvilin.client.ae.sm.forms.service.command.CreateNewServiceBendpointCommand;
import com.alvilin.client.ae.util.Geometry;
import com.alvilin.client.persistence.TWProcessConnection;
import com.alvilin.client.persistence.TWProcessLinkControlPoint;

import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.graphics.Point;

/**
 * This action is responsible for creating a control point on an existing connection in the service diagram.
 *
 */
public class CreateServiceConnectionControlPointAction extends Action
{
  private static final Category logger = Category.getInstance(CreateServiceConnectionControlPointAction.class);
  /**
   * The mouse location in display coordinates.
   */
  private final Point mouseLocation;
  private EditPartViewer viewer;

  /**
   * Constructs this instance with the given mouseLocation and viewer.
   *
   * @param mouseLocation the mouse location in display coordinates
   * @param viewer the viewer showing the connection
   */
  public CreateServiceConnectionControlPointAction(Point mouseLocation, EditPartViewer viewer)
  {
    super("Create Control Point");
    this.mouseLocation = mouseLocation;
    this.viewer = viewer;
  }

  /*
   * (non-Javadoc)
   *
   * @see org.eclipse.jface.action.Action#run()
   */
  @Override
  public void run()
  {
    if (logger.isDebugEnabled())
    {
      logger.debug("BEGIN: run(), viewer = " + viewer.getClass() + ", viewer.getControl()= " + viewer.getControl());
    }
    IStructuredSelection currentSelection = (IStructuredSelection) viewer.getSelection();
    if (currentSelection.getFirstElement() != null)
    {
      CreateNewServiceBendpointCommand command = new CreateNewServiceBendpointCommand();

      // The first selected element is assumed to be a connection edit part, and other selections
      // fail the cast.
      TWAbstractConnectionEditPart editPart = (TWAbstractConnectionEditPart) currentSelection.getFirstElement();
      command.setConnection((TWProcessConnection) editPart.getModel());

      Point viewerOrigin = viewer.getControl().toDisplay(0, 0);
      if (logger.isDebugEnabled())
      {
        logger.debug("mouseLocation = " + mouseLocation);
        logger.debug("viewerOrigin = " + viewerOrigin);
      }
      // Converts display coordinates to viewer control coordinates, e.g. a mouse at (300,200) with
      // the origin at (100,50) gives (200,150).
      org.eclipse.draw2d.geometry.Point controlPointLocation = new org.eclipse.draw2d.geometry.Point(mouseLocation.x - viewerOrigin.x, mouseLocation.y - viewerOrigin.y);
      if (logger.isDebugEnabled())
      {
        logger.debug("point = " + controlPointLocation);
      }
      // Accounts for scrolling and zoom so the point is in the figure's coordinate space.
      editPart.getFigure().translateToRelative(controlPointLocation);

      // Adjust the point so that control point can be connected at right angles.
      adjustPoint((org.eclipse.draw2d.Connection) editPart.getFigure(), controlPointLocation);

      // Determine the index at which point the new control point should be inserted
      int index = findIndexForNewControlPoint(editPart, controlPointLocation);
      if (logger.isDebugEnabled())
      {
        logger.debug("index = " + index);
      }
      command.setIndex(index);
      command.setLocation(controlPointLocation);
      ((ServiceGraphicalViewer) viewer).getEditor().executeCommand(command);

    }
  }


  /**
   * Adjusts the given point so that the point is located on at least the first pair of x or y coordinates in the connection.
   * <p>
   * The idea is you want to be able to click just about anywhere in the viewer and have a control point created.  Since grid
   * bending only allows the user to connect processes at right angles, you have to first figure out which line the click is
   * closest to, and then adjust the given point so that it is lined up with first pair of x or y coordinates, depending on
   * whether the adjusted line is at right angles from the point.  This method is mainly being called by run().  The adjusted
   * point is used to determine the correct index to be used when adding a control point.
   * </p>
   * @param connection
   * @param point
   */
  private void adjustPoint(org.eclipse.draw2d.Connection connection, org.eclipse.draw2d.geometry.Point point)
  {
    if (logger.isDebugEnabled())
    {
      logger.debug("BEGIN: adjustPoint(), point = " + point);
    }

    // Extract the points in the connection
    PointList points = connection.getPoints();

    org.eclipse.draw2d.geometry.Point currentPoint = new org.eclipse.draw2d.geometry.Point();
    org.eclipse.draw2d.geometry.Point nextPoint = new org.eclipse.draw2d.geometry.Point();
    org.eclipse.draw2d.geometry.Point adjustedPoint = new org.eclipse.draw2d.geometry.Point(point.x, point.y);


    // The distance from the given point to the current point being iterated in the for loop
    int minDistance = Integer.MAX_VALUE;
    // Each consecutive pair of points is treated as one segment; with fewer than two points the
    // loop skips and the point is left unchanged.
    for (int i = 0; i < (points.size() - 1); i++)
    {
      points.getPoint(currentPoint, i);
      points.getPoint(nextPoint, i + 1);
      int temp = calculateDistance(currentPoint, nextPoint, point);

      // If the current point is closer to the given point, then adjust the point accordingly
      if (minDistance > temp)
      {
        minDistance = temp;
        // The line is horizontal if the y position of current point and next point are the same
        boolean isHorizontal = (currentPoint.y == nextPoint.y);
        if (isHorizontal)
        {
          // The point is adjusted by matching it's x value to the given point's x and adjusting it's y value
          // to the one of the current point's
          adjustedPoint.x = point.x;
          // Snaps onto the horizontal segment's y, e.g. a click at (40,37) near a segment at y=30
          // becomes (40,30).
          adjustedPoint.y = currentPoint.y;
        } else // This means that the line is vertical
        {
          // The point is adjusted by matching it's y value to the given point's y and adjusting it's x value
          // to the one of the current point's
          adjustedPoint.x = currentPoint.x;
          adjustedPoint.y = point.y;
        }
      }
    }
    // The caller's point is changed in place, so run() relies on this side effect.
    point.x = adjustedPoint.x;
    point.y = adjustedPoint.y;
    if (logger.isDebugEnabled())
    {
      logger.debug("END: adjustPoint(), point = " + point);
    }
  }


  /**
   * Computes the distance from the given point to one of the lines stemming from the given two points.
   * <p>
   * It basically checks to see if the line is horizontal or vertical.  If the line is vertical, it will
   * return the distance from the line to the given point in the x direction.
   * </p>
   * <b>example of a point closest to an vertical line </b>
   * <p>
   * <br></br>
   * point.x = 15<br></br>
   * l1.x = 25<br></br>
   * l2.x = 25<br></br>
   * method returns 10<br></br>
   * <br></br>
   * example of a point closest to an horizontal line
   * <br></br>
   * point.y = 15<br></br>
   * l1.y = 25<br></br>
   * l2.y = 25<br></br>
   * method returns 10<br></br>
   * </p>
   * @param l1
   * @param l2
   * @param p
   * @return
   */
  private int calculateDistance(org.eclipse.draw2d.geometry.Point l1, org.eclipse.draw2d.geometry.Point l2, org.eclipse.draw2d.geometry.Point p)
  {
    // Determine if the line is horizontal by checking if l1 and l2 have the same value in y
    boolean isHorizontal = (l1.y == l2.y);

    // Any segment whose endpoints differ in y is treated as vertical, so only orthogonal segments
    // give a meaningful distance.
    if (isHorizontal)
    {
      return Math.abs(p.y - l1.y);
    } else // This must be a vertical line so compute distance by taking distance in x direction
    {
      return Math.abs(p.x - l1.x);
    }
  }

  /**
   * Finds the index at which the control point is to be inserted.
   * <p>
   * This method is mainly being called by run().  The index is always >= 0.
   * </p>
   * @param editPart
   * @param location
   * @return
   */
  private int findIndexForNewControlPoint(TWAbstractConnectionEditPart editPart, org.eclipse.draw2d.geometry.Point location)
  {
    if (logger.isDebugEnabled())
    {
      logger.debug("BEGIN: findIndexForNewControlPoint(), location = " + location);
    }
    org.eclipse.draw2d.Connection conn = (org.eclipse.draw2d.Connection) editPart.getFigure();
    PointList points = conn.getPoints();
    // Control points are assumed to be in path order along the connection, since the index walk
    // below depends on it.
    List controlPoints = ((TWProcessConnection) editPart.getModel()).getLayoutData().getControlPoints();

    if (controlPoints == null || controlPoints.size() == 0)
    {
      // Without any control points the new one goes first.
      return 0;
    }

    int index = 0;
    // This points to the current control point being looked at in the for loop below to determine if the new control point should come before the current control point
    org.eclipse.draw2d.geometry.Point currentControlPoint = new org.eclipse.draw2d.geometry.Point();
    // Initialize the currentControlpoint with the first control point
    assignControlPoint(currentControlPoint, controlPoints, index);
    // First iterate each of the points in the connection to see if the given location falls on one of the centerlines.  This loop and if statement is being used to
    // help the user accurately insert points that are close together.  It distinguishes which control point to use as a reference.
    for (int i = 0; i < (points.size() - 1); i++)
    {
      org.eclipse.draw2d.geometry.Point currentPoint = points.getPoint(i);
      org.eclipse.draw2d.geometry.Point nextPoint = points.getPoint(i + 1);
      boolean isLocationOnTheLine = isPointOnTheLine(currentPoint, nextPoint, location);
      // The control point is compared with exact integer equality, so only control points lying
      // exactly on a segment count.
      boolean isCurrentControlPointOnTheLine = isPointOnTheLine(currentPoint, nextPoint, currentControlPoint);

      if (isLocationOnTheLine && isCurrentControlPointOnTheLine)
      {
        double locationDistance = Geometry.calculateDistanceBetweenPoints(currentPoint.x, currentPoint.y, location.x, location.y);
        if (logger.isDebugEnabled())
        {
          logger.debug("controlPoints = " + controlPoints);
          logger.debug("currentPoint = " + currentPoint);
          logger.debug("currentControlPoint = " + currentControlPoint);
        }
        // Advances past control points on this segment that are closer to its start than the new
        // location, e.g. points at distances 5 and 20 with the location at 12 give index+1.
        while ((currentControlPoint != null) && (locationDistance > Geometry.calculateDistanceBetweenPoints(currentPoint.x, currentPoint.y, currentControlPoint.x, currentControlPoint.y)) && (index < controlPoints.size()) && isPointOnTheLine(currentPoint, nextPoint, currentControlPoint))
        {
          // Skip the control points on this line that lie before the location.
          index++;
          if (index < controlPoints.size())
          {
            assignControlPoint(currentControlPoint, controlPoints, index);
          } else
          {
            currentControlPoint = null;
          }
        }
        return index;

      } else if (isLocationOnTheLine)
      {
        // The location's segment comes before the current control point, so the new point is
        // inserted ahead of it.
        return index;
      } else if (isCurrentControlPointOnTheLine)
      {
        // If the there are no more control points, then return the index plus one to add the point at the end
        if (index == (controlPoints.size() - 1))
        {
          // The last control point lies on an earlier segment than the location, so the new point
          // is appended after all of them.
          return index + 1;
        }

        // Reference the next control point available
        index++;
        assignControlPoint(currentControlPoint, controlPoints, index);
      }
    }
    // Falls through when the location is on no segment, using the index reached so far.
    return index;
  }

  /**
   * Populates to with data from the control point at controlPoints(index).
   *
   * @param to
   * @param controlPoints
   * @param index
   */
  private void assignControlPoint(org.eclipse.draw2d.geometry.Point to, List controlPoints, int index)
  {
    TWProcessLinkControlPoint controlPoint = (TWProcessLinkControlPoint) controlPoints.get(index);
    to.x = controlPoint.getX();
    to.y = controlPoint.getY();
  }

  /**
   * Returns true if the given pointToBeTested falls on the line to be specified
   * by the given a and b.
   * <p>
   * Keep in mind that only vertical and horizontal lines are tested.
   * </p>
   * @param a
   * @param b
   * @param pointToBeTested
   * @return
   */
  private boolean isPointOnTheLine(org.eclipse.draw2d.geometry.Point a, org.eclipse.draw2d.geometry.Point b, org.eclipse.draw2d.geometry.Point pointToBeTested)
  {
    // A segment with equal x is vertical; every other segment is taken as horizontal, even a
    // diagonal one.
    if (a.x == b.x)
    {
      // This must be a vertical line so return true if the tested point has the same x value as a
      return (pointToBeTested.x == a.x);
    }
    // This must be a horizontal line so return true if the tested point has the same y value as a
    return (pointToBeTested.y == a.y);
  }

}
