/*
 * Deletes one connection of a process diagram and restores it on undo. Start, global exception and
 * item error handler links are not removed as objects. Deleting one of them clears the item that
 * its owner points to, and the previous item is saved in a field so that undo can set it back
 * together with the same link object. Any other connection is treated as an ordinary
 * TWProcessLink, which removes itself and is re-added to its process on undo. setConnection must
 * be called before execute.
 */
package com.alvilin.client.ae.sm.forms.service.command;

import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessConnection;
import com.alvilin.client.persistence.TWProcessGlobalExceptionLink;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessItemErrorHandlerLink;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.client.persistence.TWProcessStartLink;

import org.apache.log4j.Category;
import org.eclipse.gef.commands.Command;

public class DeleteServiceLinkCommand extends Command {
    private static final Category logger = Category.getInstance(DeleteServiceLinkCommand.class);
    protected TWProcessConnection connection;
    /**
     * execute fills only the saved-item field that matches the connection's kind; the other two
     * stay null.
     */
    protected TWProcessItem oldStartItem;
    protected TWProcessItem oldGlobalErrorHandlerItem;
    protected TWProcessItem oldErrorHandlerItem;

    /**
     * Instantiate a command that can delete a connection between two shapes.
     */
    public DeleteServiceLinkCommand() {
        super("Delete Connection");
    }

    /** @see org.eclipse.gef.commands.Command#execute() */
    public void execute() {
        super.execute();
        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: execute()");
        }

        //If the connection is a "start link" then reset the start item
        if (connection instanceof TWProcessStartLink) {
            // The current start item is read before it is cleared, so that undo can restore it.
            // The link's parent model object is cast to the owning TWProcess.
            oldStartItem = ((TWProcess)((TWProcessStartLink)connection).getParentModelObject()).getStartProcessItem();
            ((TWProcess)((TWProcessStartLink)connection).getParentModelObject()).setStartProcessItem(null);
        } else if (connection instanceof TWProcessGlobalExceptionLink) {
            //In this case as well remove the global exception handler item
            oldGlobalErrorHandlerItem =
                (((TWProcessGlobalExceptionLink)connection).getParent()).getErrorHandlerItem();
            (((TWProcessGlobalExceptionLink)connection).getParent()).setErrorHandlerItem(null);
        } else if (connection instanceof TWProcessItemErrorHandlerLink) {
            //In this case as well remove the exception handler item
            oldErrorHandlerItem =
                ((TWProcessItem)((TWProcessItemErrorHandlerLink)connection).getParentModelObject())
                .getErrorHandlerItem();
            ((TWProcessItem)((TWProcessItemErrorHandlerLink)connection).getParentModelObject())
                .setErrorHandlerItem(null);
        } else {
            ((TWProcessLink)connection).remove();
        }
    }

    public TWProcessConnection getConnection() {
        return connection;
    }

    public void setConnection(TWProcessConnection connection) {
        this.connection = connection;
    }

    /** @see org.eclipse.gef.commands.Command#undo() */
    public void undo() {
        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: undo()");
        }
        super.undo();

        // Each special link kind gets its saved item and the link object back in a single call.
        // For the error handler link the owner is the link's parent item, not the process.
        if (connection instanceof TWProcessStartLink) {
            connection.getProcess().setStartProcessItem(oldStartItem, (TWProcessStartLink)connection);
        } else if (connection instanceof TWProcessItemErrorHandlerLink) {
            TWProcessItem processItem = (TWProcessItem)connection.getParentModelObject();
            processItem.setErrorHandlerItem(oldErrorHandlerItem, (TWProcessItemErrorHandlerLink)connection);
        } else if (connection instanceof TWProcessGlobalExceptionLink) {
            connection.getProcess().setErrorHandlerItem(oldGlobalErrorHandlerItem, (TWProcessGlobalExceptionLink)connection);
        } else {
            // An ordinary link is added back to its process with addProcessLink.
            connection.getProcess().addProcessLink((TWProcessLink)connection);
        }
    }
}
