/*
 * Deletes the bendpoint of the selected sequence flow that lies nearest to the mouse location
 * recorded when this action was created, as long as it is close enough. isEnabled and run both
 * turn that screen location into coordinates relative to the connection. findControlPointIndex
 * then picks the nearest control point, or gives -1 when it is beyond the tolerance. run passes
 * the chosen index to a DeleteBendpointCommand and executes it. Control points that belong to a
 * lane are first shifted by that lane figure's origin.
 */
package com.alvilin.client.ae.forms.bpd.actions;

import com.alvilin.bpd.model.view.BPDViewControlPoint;
import com.alvilin.bpd.model.view.BPDViewFlow;
import com.alvilin.client.ae.forms.bpd.command.DeleteBendpointCommand;
import com.alvilin.client.ae.forms.bpd.controller.BPDLaneEditPart;
import com.alvilin.client.ae.forms.bpd.controller.BPDSequenceFlowEditPart;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.util.Geometry;

import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;

public class DeleteControlPointAction extends Action
{
    private static final Category logger = Category.getInstance(DeleteControlPointAction.class);

    /**
     * The tolerance is in figure coordinates. For example, a nearest point 3 across and 4 down
     * lies exactly 5 away; that is not greater than 5, so it still counts.
     */
    private static final int MAX_TOLERANCE_DISTANCE = 5;
    private EditPartViewer viewer;
    /**
     * The SWT display point is captured once at construction, and each call to isEnabled or run
     * reuses it.
     */
    private final org.eclipse.swt.graphics.Point mouseLocation;


    public DeleteControlPointAction(org.eclipse.swt.graphics.Point mouseLocation, EditPartViewer viewer)
    {
        super("Delete Control Point");
        this.mouseLocation = mouseLocation;
        this.viewer = viewer;
    }

    public void run()
    {
        if (logger.isDebugEnabled()) logger.debug("BEGIN: run(), viewer = " + viewer.getClass()
                + ", viewer.getControl()= " + viewer.getControl());
        IStructuredSelection currentSelection = (IStructuredSelection) viewer.getSelection();

        if (currentSelection.getFirstElement() == null)
            return;

        DeleteBendpointCommand command = new DeleteBendpointCommand();
        // Expects the first selected element to be a sequence flow edit part; any other part makes
        // this cast fail.
        BPDSequenceFlowEditPart editPart = (BPDSequenceFlowEditPart) currentSelection.getFirstElement();

        command.setFlow((BPDViewFlow) editPart.getModel());

        List controlPoints = ((BPDViewFlow) editPart.getModel()).getControlPoints();
        if (controlPoints == null || controlPoints.size() == 0)
            return;

        int index = findControlPointIndex(editPart);

        if (index == -1)
            return;

        command.setIndex(index);
        command.execute();

    }

    private Point getPointRelativeToConnection()
    {
        IStructuredSelection currentSelection = (IStructuredSelection) viewer.getSelection();
        BPDSequenceFlowEditPart editPart = (BPDSequenceFlowEditPart) currentSelection.getFirstElement();
        //Get relative to the viewer
        org.eclipse.swt.graphics.Point viewerOrigin = viewer.getControl().toDisplay(0,0);
        // Subtracts the viewer control's display origin. For example, mouse (300,200) with the
        // control at (100,50) gives (200,150). translateToRelative then adjusts that point into
        // the connection figure's own coordinates.
        Point point = new Point(mouseLocation.x - viewerOrigin.x, mouseLocation.y - viewerOrigin.y);
        editPart.getFigure().translateToRelative(point);

        return point;
    }

    private int findControlPointIndex(BPDSequenceFlowEditPart editPart)
    {
        Point location = getPointRelativeToConnection();

        if (logger.isDebugEnabled()) logger.debug("point relative to connection = " + location);


        List controlPoints = ((BPDViewFlow) editPart.getModel()).getControlPoints();



        // Starts with the first point and scans from index 1. The comparison is strict, so on a
        // tie the earlier index is kept.
        BPDViewControlPoint controlPoint = (BPDViewControlPoint) controlPoints.get(0);

        Point actualPoint = getActualControlPointCoordinates(controlPoint);
        if (logger.isDebugEnabled()) logger.debug("controlPoint x = " + controlPoint.getX() + ", y = "
                + controlPoint.getY());
        if (logger.isDebugEnabled()) logger.debug("actualPoint = " + actualPoint);

        double minDistance = Geometry.calculateDistanceBetweenPoints(location.x, location.y, actualPoint.x,
                actualPoint.y);
        int minIndex = 0;

        for (int i = 1; i < controlPoints.size(); i++)
        {
            controlPoint = (BPDViewControlPoint) controlPoints.get(i);
            actualPoint = getActualControlPointCoordinates(controlPoint);
                       if (logger.isDebugEnabled()) logger.debug("controlPoint x = " + controlPoint.getX() + ", y = "
                    + controlPoint.getY());
            if (logger.isDebugEnabled()) logger.debug("actualPoint = " + actualPoint);
            double distance = Geometry.calculateDistanceBetweenPoints(location.x, location.y, actualPoint.x, actualPoint.y);

            if (distance < minDistance)
            {
                minDistance = distance;
                minIndex = i;

            }

        }

        BPDViewControlPoint minDistanceControlPoint = (BPDViewControlPoint) controlPoints.get(minIndex);
        Point minDistanceActualPoint = getActualControlPointCoordinates(minDistanceControlPoint);


        // Only the nearest point is tested against the tolerance, so a miss here means no control
        // point is close enough.
        if (Geometry.calculateDistanceBetweenPoints(location.x, location.y, minDistanceActualPoint.x,
                minDistanceActualPoint.y) > MAX_TOLERANCE_DISTANCE)
            return -1;


        return minIndex;
    }

    private Point getActualControlPointCoordinates(BPDViewControlPoint controlPoint)
    {
        // A control point with a lane is stored relative to that lane figure's bounds. For
        // example, a lane at (0,120) and a point at (40,10) give (40,130). The lane's edit part
        // must be registered.
        if (controlPoint.getLane() != null)
        {
            BPDLaneEditPart laneEditPart = (BPDLaneEditPart) viewer.getEditPartRegistry().get(controlPoint.getLane());

            Point result = new Point();
            result.x = laneEditPart.getFigure().getBounds().x + controlPoint.getX();
            result.y = laneEditPart.getFigure().getBounds().y + controlPoint.getY();
            return result;
        }
        else
            return new Point(controlPoint.getX(), controlPoint.getY());
    }


    /**
     * The action is disabled when the active editor is not writable, when nothing is selected,
     * when the flow has no control points, or when no point lies within the tolerance.
     */
    public boolean isEnabled()
    {
        if (!TWEditorsRegistry.getInstance().isActiveEditorWritable())
            return false;

        IStructuredSelection currentSelection = (IStructuredSelection) viewer.getSelection();

        if (currentSelection.getFirstElement() == null)
            return false;

        BPDSequenceFlowEditPart editPart = (BPDSequenceFlowEditPart) currentSelection.getFirstElement();

        List controlPoints = ((BPDViewFlow) editPart.getModel()).getControlPoints();
        if (controlPoints == null || controlPoints.size() == 0)
            return false;

        return (findControlPointIndex(editPart) != -1);
    }
}
