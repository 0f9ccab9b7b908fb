/*
 * Each request handler makes its kind of bendpoint command and passes it through prepare, which
 * fills in the host flow and its edit part, converts the request's location and finds the lane
 * under it. Create and move keep the returned lane on the command, and move also takes the control
 * point now at the request's index. Delete gets the same flow, index and location but no lane.
 */
package com.alvilin.client.ae.forms.bpd.policies;

import com.alvilin.bpd.model.view.BPDViewFlow;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.client.ae.forms.bpd.command.BendpointCommand;
import com.alvilin.client.ae.forms.bpd.command.CreateNewBendpointCommand;
import com.alvilin.client.ae.forms.bpd.command.DeleteBendpointCommand;
import com.alvilin.client.ae.forms.bpd.command.MoveBendpointCommand;
import com.alvilin.client.ae.forms.bpd.controller.BPDLaneEditPart;
import com.alvilin.client.ae.forms.bpd.controller.BPDSequenceFlowEditPart;

import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.draw2d.Bendpoint;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.BendpointEditPolicy;
import org.eclipse.gef.requests.BendpointRequest;

/**
 * Turns bendpoint requests on a sequence flow into control point commands. A control point lying
 * in a lane is stored relative to that lane's top-left corner, so it follows the lane; elsewhere it
 * is stored in diagram coordinates.
 */
public class ConnectionBendpointEditPolicy extends BendpointEditPolicy
{
    private static final Category logger = Category.getInstance(ConnectionBendpointEditPolicy.class);

    protected Command getCreateBendpointCommand(BendpointRequest request)
    {
        CreateNewBendpointCommand command = new CreateNewBendpointCommand();
        command.setLane(prepare(command, request));
        return command;
    }

    protected Command getMoveBendpointCommand(BendpointRequest request)
    {
        MoveBendpointCommand command = new MoveBendpointCommand();
        command.setLane(prepare(command, request));
        // The routing constraint is read as a list of Bendpoints; an index past its end, or no
        // constraint, leaves the old bendpoint unset.
        List constraint = (List)getConnection().getRoutingConstraint();
        if (constraint != null && request.getIndex() < constraint.size())
            command.setOldBendpoint((Bendpoint)constraint.get(request.getIndex()));
        return command;
    }

    protected Command getDeleteBendpointCommand(BendpointRequest request)
    {
        DeleteBendpointCommand command = new DeleteBendpointCommand();
        prepare(command, request);
        return command;
    }

    /**
     * Fills in flow, edit part, index and location, and returns the lane under the point (null when
     * there is none).
     */
    private BPDViewLane prepare(BendpointCommand command, BendpointRequest request)
    {
        BPDSequenceFlowEditPart host = (BPDSequenceFlowEditPart)getHost();
        Point p = new Point(request.getLocation());
        // The request location is in absolute coordinates; it is made relative to the connection
        // before the lane lookup and before being stored.
        getConnection().translateToRelative(p);
        BPDLaneEditPart laneEditPart = BPDLaneEditPart.findLaneEditPart(host.getViewer(), p);
        BPDViewLane lane = null;
        if (laneEditPart != null)
        {
            lane = laneEditPart.getBPDModel();
            // A point at (250, 140) in a lane whose figure starts at (200, 100) is stored as (50,
            // 40).
            p.translate(-laneEditPart.getFigure().getBounds().x, -laneEditPart.getFigure().getBounds().y);
        }
        // The check keeps the message string from being built while debug logging is off.
        if (logger.isDebugEnabled())
            logger.debug("prepare(), index = " + request.getIndex() + ", location = " + p + ", lane = " + laneEditPart);
        command.setFlow((BPDViewFlow)host.getModel());
        command.setEditPart(host);
        command.setIndex(request.getIndex());
        command.setLocation(p);
        return lane;
    }
}
