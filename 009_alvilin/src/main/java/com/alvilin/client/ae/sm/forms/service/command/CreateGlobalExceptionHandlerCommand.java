/*
 * Adds a global catch-error handler to a service process at a chosen point, as an undoable edit.
 * The first execute asks the process to create the handler and keeps it. Later runs, such as GEF's
 * default redo, attach that same object again. Undo detaches it by setting the process's handler
 * to null. canExecute allows the command only while the process has no global handler.
 */
package com.alvilin.client.ae.sm.forms.service.command;

import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessGlobalExceptionHandler;

import org.apache.log4j.Category;
import org.eclipse.gef.commands.Command;

/**
 * This command provides support for adding and removing exception handlers from
 * service processes.
 */
public class CreateGlobalExceptionHandlerCommand extends Command {

    private final static Category logger =
        Category.getInstance(CreateGlobalExceptionHandlerCommand.class);

    private TWProcess service;
    /**
     * Null until the first execute; after that it holds the handler, so a repeat run reattaches
     * this instance instead of creating another.
     */
    private TWProcessGlobalExceptionHandler createdExceptionHandler;

    private int x;
    private int y;

    public CreateGlobalExceptionHandlerCommand() {
        super("Create Catch Error");
    }

    /* (non-Javadoc)
     * @see org.eclipse.gef.commands.Command#execute()
     */
    public void execute() {
        if (logger.isDebugEnabled())
            logger.debug("BEGIN: execute()");
        if (createdExceptionHandler == null) {
            service.createGlobalExceptionHandler();
            createdExceptionHandler = service.getGlobalExceptionHandler();
        } else {
            service.setGlobalExceptionHandler(createdExceptionHandler);
        }

        // The position is written on every run, so the handler sits at x,y whether it was just
        // created or reattached.
        createdExceptionHandler.getLayoutData().setX(x);
        createdExceptionHandler.getLayoutData().setY(y);

    }

    /* (non-Javadoc)
     * @see org.eclipse.gef.commands.Command#undo()
     */
    public void undo() {
        super.undo();
        service.setGlobalExceptionHandler(null);
    }

    public boolean canExecute() {
        return service.getGlobalExceptionHandler() == null;
    }

    public TWProcess getService() {
        return service;
    }

    public void setService(TWProcess service) {
        this.service = service;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

}
