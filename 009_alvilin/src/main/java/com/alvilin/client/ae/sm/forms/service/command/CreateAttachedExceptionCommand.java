/*
 * Switches on the error handler of a service item and places it at a position id on that item, as
 * an undoable edit. The item and position id are set through setters before execute runs.
 */
package com.alvilin.client.ae.sm.forms.service.command;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.persistence.TWProcessItem;

import org.apache.log4j.Category;
import org.eclipse.gef.commands.Command;

/**
 * This command provides support for adding and removing attached exceptions.
 */
public class CreateAttachedExceptionCommand extends Command {

    private final static Category logger =
        Category.getInstance(CreateAttachedExceptionCommand.class);

    private String positionId;
    private TWProcessItem parentServiceItem;

    public CreateAttachedExceptionCommand() {
        super("Create Attached Exception");
    }

    /* (non-Javadoc)
     * @see org.eclipse.gef.commands.Command#execute()
     */
    public void execute() {
        if (logger.isDebugEnabled())
            logger.debug("BEGIN: execute(), positionId = " + positionId);

        // Exceptions from either step are sent to the plugin's handler instead of being thrown; if
        // enabling succeeds and setting the location fails, the handler stays enabled.
        try
        {
            parentServiceItem.setIsErrorHandlerEnabled(true);
            parentServiceItem.getErrorHandler().setLocationId(positionId);
        }
        catch (Exception e)
        {
            ServiceModelerPlugin.getServiceModelerPlugin().handleException(e);
        }
    }

    /* (non-Javadoc)
     * @see org.eclipse.gef.commands.Command#undo()
     */
    public void undo() {
        // Only the enabled flag is reverted; the location id written by execute stays on the
        // handler.
        parentServiceItem.setIsErrorHandlerEnabled(false);
    }


    public void setParentServiceItem(TWProcessItem parentServiceItem) {
        this.parentServiceItem = parentServiceItem;
    }


    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

}
