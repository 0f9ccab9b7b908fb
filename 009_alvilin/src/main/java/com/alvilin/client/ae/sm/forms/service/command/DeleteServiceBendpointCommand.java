/*
 * Removes one control point from a connection's layout. On undo it inserts a point at the same
 * index with the removed point's coordinates. The connection and index come from the
 * ServiceBendpointCommand superclass and must be set before execute.
 */
package com.alvilin.client.ae.sm.forms.service.command;

import com.alvilin.client.persistence.TWProcessLinkControlPoint;

import org.apache.log4j.Category;

/**
 * @see ServiceBendpointCommand
 */
public class DeleteServiceBendpointCommand extends ServiceBendpointCommand {
    private static final Category logger = Category.getInstance(DeleteServiceBendpointCommand.class);
    private TWProcessLinkControlPoint deletedControlPoint;

    public DeleteServiceBendpointCommand() {
        super("Delete Control Point");
    }

    /** @see org.eclipse.gef.commands.Command#execute() */
    public void execute() {
        if (logger.isDebugEnabled()) logger.debug("BEGIN: execute()");

        // If there is no control point list, nothing is removed and deletedControlPoint stays
        // unset.
        if (getConnection().getLayoutData().getControlPoints() == null) return;
        deletedControlPoint = getConnection().getLayoutData().getControlPoints().get(index);
        if (deletedControlPoint != null) deletedControlPoint.remove();
    }

    public void undo() {
        super.undo();
        connection.getLayoutData().insertControlPoint(index,
                deletedControlPoint.getX(), deletedControlPoint.getY());
    }

}
