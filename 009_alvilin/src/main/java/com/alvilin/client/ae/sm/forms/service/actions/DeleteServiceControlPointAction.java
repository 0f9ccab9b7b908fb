/*
 * Deletes the control point of the selected connection that lies under the clicked spot. The
 * click, held in display coordinates, is converted into the connection figure's coordinates and
 * compared with each control point in the connection's layout data. The nearest point counts only
 * if it lies within five pixels. isEnabled and run both perform this search, and run sends a
 * DeleteServiceBendpointCommand with the found index to the service editor. The first selected
 * element must be a ServiceConnectionEditPart, and the viewer must be a ServiceGraphicalViewer.
 */
package com.alvilin.client.ae.sm.forms.service.actions;

import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.sm.forms.service.ServiceGraphicalViewer;
import com.alvilin.client.ae.sm.forms.service.command.DeleteServiceBendpointCommand;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceConnectionEditPart;
import com.alvilin.client.ae.util.Geometry;
import com.alvilin.client.persistence.TWProcessConnection;
import com.alvilin.client.persistence.TWProcessLinkControlPoint;

import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.graphics.Point;

/**
 * Action that is added to the menu when a connection control point is clicked on.
 * Allows the user to delete the control point.
 */
public class DeleteServiceControlPointAction extends Action
{
    private static final Category logger = Category.getInstance(DeleteServiceControlPointAction.class);

    /**
     * A click within this distance of the control point is considered a valid click on the control point
     */
    private static final int MAX_TOLERANCE_DISTANCE = 5;  //5px

    private EditPartViewer viewer;

    // The point clicked on.
    private final Point mouseLocation;

    /**
     * mouseLocation is in display coordinates, since getPointRelativeToConnection subtracts the
     * control's display origin from it.
     */
    public DeleteServiceControlPointAction(Point mouseLocation, EditPartViewer viewer)
    {
        super("Delete Control Point");
        this.mouseLocation = mouseLocation;
        this.viewer = viewer;
    }

    public void run()
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("BEGIN: run(), viewer = " + viewer.getClass() + ", viewer.getControl()= " + viewer.getControl());
        }
        IStructuredSelection currentSelection = (IStructuredSelection) viewer.getSelection();
        if (currentSelection.getFirstElement() != null)
        {
            DeleteServiceBendpointCommand command = new DeleteServiceBendpointCommand();
            ServiceConnectionEditPart editPart = (ServiceConnectionEditPart) currentSelection.getFirstElement();
            command.setConnection((TWProcessConnection) editPart.getModel());

            List controlPoints = ((TWProcessConnection) editPart.getModel()).getLayoutData().getControlPoints();
            // Returning here keeps findControlPointIndex from reading element 0 of an empty list.
            if (controlPoints == null || controlPoints.size() == 0)
                return;

            // The search reads the current selection and the stored click, so run finds the same
            // index as isEnabled did as long as neither has changed.
            int index = findControlPointIndex(editPart);
            if (index == -1)
            {
                //point doesn't exist
                return;
            }
            command.setIndex(index);
            ((ServiceGraphicalViewer) viewer).getEditor().executeCommand(command);
        }
    }

    /**
     * Gets the clicked point relative to the connection.
     *
     * @return relative point
     */
    private org.eclipse.draw2d.geometry.Point getPointRelativeToConnection()
    {
        IStructuredSelection currentSelection = (IStructuredSelection) viewer.getSelection();
        ServiceConnectionEditPart editPart = (ServiceConnectionEditPart) currentSelection.getFirstElement();

        // Diagram origin in display (absolute) coordinates (dependent on scroll bar).
        Point viewerOrigin = viewer.getControl().toDisplay(0, 0);

        org.eclipse.draw2d.geometry.Point point;

        // Subtracting the control's display origin turns the screen click into control-relative
        // pixels; a click at (500, 320) with the control origin at (200, 100) gives (300, 220).
        point = new org.eclipse.draw2d.geometry.Point((mouseLocation.x - viewerOrigin.x), (mouseLocation.y - viewerOrigin.y));

        // translateToRelative maps the point from absolute figure coordinates into the connection
        // figure's coordinate space, where it is compared with the stored control point
        // coordinates.
        editPart.getFigure().translateToRelative(point);

        return point;
    }

    /**
     *
     * @param editPart
     * @return -1 if the point was not found, otherwise the index of point at selected point
     */
    private int findControlPointIndex(ServiceConnectionEditPart editPart)
    {
        org.eclipse.draw2d.geometry.Point location = getPointRelativeToConnection();

        if (logger.isDebugEnabled())
        {
            logger.debug("point relative to connection = " + location);
        }
        // find the control point closest to this location
        List controlPoints = ((TWProcessConnection) editPart.getModel()).getLayoutData().getControlPoints();

        // the distance between each control point and the clicked point
        TWProcessLinkControlPoint controlPoint = (TWProcessLinkControlPoint) controlPoints.get(0);
        org.eclipse.draw2d.geometry.Point actualPoint = getActualControlPointCoordinates(controlPoint);

        if (logger.isDebugEnabled())
        {
            logger.debug("controlPoint x = " + controlPoint.getX() + ", y = " + controlPoint.getY());
            logger.debug("actualPoint = " + actualPoint);
        }

        // The first control point seeds the minimum, so the list must hold at least one point,
        // which both callers check first; the strict less-than below keeps the earliest index on
        // ties.
        double minDistance = Geometry.calculateDistanceBetweenPoints(location.x, location.y, actualPoint.x, actualPoint.y);
        int minIndex = 0;
        for (int i = 1; i < controlPoints.size(); i++)
        {
            controlPoint = (TWProcessLinkControlPoint) controlPoints.get(i);
            actualPoint = getActualControlPointCoordinates(controlPoint);
            if (logger.isDebugEnabled())
            {
                logger.debug("controlPoint x = " + controlPoint.getX() + ", y = " + controlPoint.getY());
                logger.debug("actualPoint = " + actualPoint);
            }
            double temp = Geometry.calculateDistanceBetweenPoints(location.x, location.y, actualPoint.x, actualPoint.y);
            if (temp < minDistance)
            {
                minDistance = temp;
                minIndex = i;
            }
        }
        TWProcessLinkControlPoint minDistanceControlPoint = (TWProcessLinkControlPoint) controlPoints.get(minIndex);
        org.eclipse.draw2d.geometry.Point minDistanceActualPoint = getActualControlPointCoordinates(minDistanceControlPoint);
        // Only the nearest point is tested against the tolerance. With distances 3 and 8 the
        // result is index 0, but if the nearest distance is 6 the result is -1 even though points
        // exist.
        if (Geometry.calculateDistanceBetweenPoints(location.x, location.y, minDistanceActualPoint.x, minDistanceActualPoint.y) > MAX_TOLERANCE_DISTANCE)
            return -1;
        return minIndex;
    }

    /**
     * Converts the control point to a draw2d point.
     *
     * @param controlPoint information about the control point
     * @return point with the control point's coordinates
     */
    private org.eclipse.draw2d.geometry.Point getActualControlPointCoordinates(TWProcessLinkControlPoint controlPoint)
    {
        return new org.eclipse.draw2d.geometry.Point(controlPoint.getX(), controlPoint.getY());
    }

    @Override
    public boolean isEnabled()
    {
        // Read-only editors never enable the action, and this is checked before any selection is
        // inspected.
        if (!TWEditorsRegistry.getInstance().isActiveEditorWritable())
        {
            return false;
        }
        IStructuredSelection currentSelection = (IStructuredSelection) viewer.getSelection();
        if (currentSelection.getFirstElement() == null)
            return false;
        ServiceConnectionEditPart editPart = (ServiceConnectionEditPart) currentSelection.getFirstElement();
        List controlPoints = ((TWProcessConnection) editPart.getModel()).getLayoutData().getControlPoints();
        if (controlPoints == null || controlPoints.size() == 0)
            return false;
        // Enablement depends on the stored click lying within tolerance of a control point, so the
        // action is disabled for clicks elsewhere on the connection.
        int index = findControlPointIndex(editPart);
        if (index == -1)
            return false;
        return true;
    }


}
