/*
 * Inserts a control point into a link's route at a given position in its point list and at a given
 * location, as an undoable edit. The index, location and connection come from the parent class.
 * Execute keeps the new point so that undo can remove it.
 */
package com.alvilin.client.ae.sm.forms.service.command;

import com.alvilin.client.persistence.TWProcessLinkControlPoint;

import org.apache.log4j.Category;

/**
 * Command to insert a new control point into a link connection at a given
 * location and index.
 */
public class CreateNewServiceBendpointCommand extends ServiceBendpointCommand {

    private final static Category logger =
        Category.getInstance(CreateNewServiceBendpointCommand.class);

    private TWProcessLinkControlPoint newControlPoint;

    public CreateNewServiceBendpointCommand() {
        super("Add Control Point");
    }

    public void execute() {
        if (logger.isDebugEnabled())
            logger.debug("BEGIN: execute(), index = " + index + ", location = " + location + ", connection = " + connection);
        newControlPoint = connection.getLayoutData().insertControlPoint(index, location.x, location.y);
    }

    public void undo() {
        super.undo();
        newControlPoint.remove();
    }

}
