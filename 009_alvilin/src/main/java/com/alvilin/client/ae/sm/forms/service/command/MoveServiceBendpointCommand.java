/*
 * Moves one control point of a connection to a new location and moves it back on undo. The
 * connection, the index and the target location come from the ServiceBendpointCommand superclass.
 * execute saves the point's old coordinates.
 */
package com.alvilin.client.ae.sm.forms.service.command;

import com.alvilin.client.persistence.TWProcessLinkControlPoint;

import org.apache.log4j.Category;

/**
 * @see ServiceBendpointCommand
 */
public class MoveServiceBendpointCommand extends ServiceBendpointCommand {
    private static final Category logger = Category.getInstance(MoveServiceBendpointCommand.class);
    private int oldX;
    private int oldY;

    public MoveServiceBendpointCommand() {
        super("Move Control Point");
    }

    /** @see org.eclipse.gef.commands.Command#execute() */
    public void execute() {
        if (logger.isDebugEnabled()) logger.debug("BEGIN: execute()");
        // The point is looked up by index on each call, so undo sets oldX and oldY on whatever
        // point sits at that index at that time.
        TWProcessLinkControlPoint controlPoint =
            connection.getLayoutData().getControlPoints().get(getIndex());
        oldX = controlPoint.getX();
        oldY = controlPoint.getY();
        controlPoint.setX(location.x);
        controlPoint.setY(location.y);
    }


    public void undo() {
        super.undo();
        TWProcessLinkControlPoint controlPoint =
            connection.getLayoutData().getControlPoints().get(getIndex());
        controlPoint.setX(oldX);
        controlPoint.setY(oldY);
    }

}
