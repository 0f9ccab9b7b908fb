/*
 * Each of the three bendpoint hooks creates its kind of service bendpoint command and passes it to
 * prepare. prepare fills in the link, the bendpoint index and the location, so the three commands
 * differ only in their class.
 */
package com.alvilin.client.ae.sm.forms.service.policies;

import com.alvilin.client.ae.sm.forms.service.command.CreateNewServiceBendpointCommand;
import com.alvilin.client.ae.sm.forms.service.command.DeleteServiceBendpointCommand;
import com.alvilin.client.ae.sm.forms.service.command.MoveServiceBendpointCommand;
import com.alvilin.client.ae.sm.forms.service.command.ServiceBendpointCommand;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceConnectionEditPart;

import org.apache.log4j.Category;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.BendpointEditPolicy;
import org.eclipse.gef.requests.BendpointRequest;

/**
 * Turns bendpoint requests on a service connection into control point commands on the link's
 * layout data; locations are stored in diagram coordinates.
 */
public class ServiceConnectionBendpointEditPolicy extends BendpointEditPolicy
{
    private static final Category logger = Category.getInstance(ServiceConnectionBendpointEditPolicy.class);

    protected Command getCreateBendpointCommand(BendpointRequest request)
    {
        return prepare(new CreateNewServiceBendpointCommand(), request);
    }

    protected Command getMoveBendpointCommand(BendpointRequest request)
    {
        return prepare(new MoveServiceBendpointCommand(), request);
    }

    protected Command getDeleteBendpointCommand(BendpointRequest request)
    {
        return prepare(new DeleteServiceBendpointCommand(), request);
    }

    private Command prepare(ServiceBendpointCommand command, BendpointRequest request)
    {
        // The location is copied before it is translated, because translateToRelative changes its
        // argument in place and would otherwise alter the request's own point. The translation
        // turns the absolute viewer point into the connection figure's coordinates.
        Point p = new Point(request.getLocation());
        getConnection().translateToRelative(p);
        if (logger.isDebugEnabled())
            logger.debug("prepare(), index = " + request.getIndex() + ", location = " + p);
        // The cast expects the host to be a ServiceConnectionEditPart; any other host throws
        // ClassCastException.
        command.setConnection(((ServiceConnectionEditPart) getHost()).getModelConnection());
        command.setIndex(request.getIndex());
        command.setLocation(p);
        return command;
    }
}
