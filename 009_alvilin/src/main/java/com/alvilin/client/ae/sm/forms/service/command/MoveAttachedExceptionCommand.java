/*
 * Changes the location that an item error handler is attached at, identified by a string location
 * id, and reverts it on undo. The handler and the new location id are set through setters before
 * execute. execute saves the handler's current id so that undo can write it back.
 */
package com.alvilin.client.ae.sm.forms.service.command;

import com.alvilin.client.persistence.TWProcessItemErrorHandler;

import org.apache.log4j.Category;
import org.eclipse.gef.commands.Command;

public class MoveAttachedExceptionCommand extends Command {
    private static final Category logger = Category.getInstance(MoveAttachedExceptionCommand.class);
    private TWProcessItemErrorHandler errorHandler;
    private String locationId;
    private String oldLocationId;

    public MoveAttachedExceptionCommand() {
        super("Move Attached Exception");
    }

    public void execute() {
        super.execute();
        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: execute()");
        }
        // The old id is read when execute runs, not when the command is built, so it reflects the
        // handler's state at the moment of the move.
        oldLocationId = errorHandler.getLocationId();
        errorHandler.setLocationId(locationId);
    }

    public void undo() {
        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: undo()");
        }
        errorHandler.setLocationId(oldLocationId);
    }

    public TWProcessItemErrorHandler getErrorHandler() {
        return errorHandler;
    }

    public void setErrorHandler(TWProcessItemErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }
}
