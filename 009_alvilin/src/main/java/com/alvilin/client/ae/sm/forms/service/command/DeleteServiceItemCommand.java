/*
 * Deletes one diagram element of a process (a process item, an item error handler, a global
 * exception handler or a note) together with the connections that would otherwise be left
 * dangling. execute first gathers those connections, deletes each one through its own
 * DeleteServiceLinkCommand and keeps those commands, and then detaches the element. undo
 * reattaches the element before undoing the kept link commands, so each link is restored only
 * after its endpoint is back. redo runs execute again, which rebuilds the link list from the
 * current model.
 */
package com.alvilin.client.ae.sm.forms.service.command;

import com.alvilin.client.persistence.TWProcessConnection;
import com.alvilin.client.persistence.TWProcessGlobalExceptionHandler;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessItemErrorHandler;
import com.alvilin.client.persistence.TWProcessLabel;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.client.persistence.common.TWModelObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.gef.commands.Command;

public class DeleteServiceItemCommand extends Command {
    private static final Category logger = Category.getInstance(DeleteServiceItemCommand.class);
    private TWModelObject item;
    /**
     * Holds the link commands run by the most recent execute, in deletion order; undo replays
     * their undo in that same order, and each execute replaces the list.
     */
    private List deletedLinkCommands;

    public DeleteServiceItemCommand(TWModelObject item) {
        this.item = item;
    }

    public void execute() {
        if (logger.isDebugEnabled()) {
            logger.debug("execute(), item = " + item);
        }
        List deletedLinks = getLinksToDelete();
        deletedLinkCommands = new ArrayList();
        for (Iterator it = deletedLinks.iterator(); it.hasNext();) {
            TWProcessConnection connection = (TWProcessConnection)it.next();
            DeleteServiceLinkCommand command = new DeleteServiceLinkCommand();
            command.setConnection(connection);
            command.execute();
            deletedLinkCommands.add(command);
        }
        // Each element kind is detached in its own way: items and notes remove themselves, while
        // handlers are cleared by setting the parent's handler slot to null. An object of any
        // other type is not detached.
        if (item instanceof TWProcessItem) {
            TWProcessItem serviceItem = (TWProcessItem)item;
            serviceItem.remove();
        } else if (item instanceof TWProcessItemErrorHandler) {
            TWProcessItemErrorHandler errorHandler = (TWProcessItemErrorHandler)item;
            errorHandler.getParent().setErrorHandler(null);
        } else if (item instanceof TWProcessGlobalExceptionHandler) {
            TWProcessGlobalExceptionHandler globalHandler = (TWProcessGlobalExceptionHandler)item;
            globalHandler.getParent().setGlobalExceptionHandler(null);
        } else if (item instanceof TWProcessLabel) {
            TWProcessLabel note = (TWProcessLabel)item;
            note.remove();
        }
    }

    /**
     * Collects the connections that end at the element. For a process item that is every process
     * link whose from or to end is the item, plus the start link when the item is the start item,
     * and the global exception link when it is the error handler item. For a handler it is the
     * parent's single handler link, if one is present. Notes and other types yield an empty list.
     */
    private List getLinksToDelete() {
        List rc = new ArrayList();
        if (item instanceof TWProcessItem) {
            TWProcessItem serviceItem = (TWProcessItem)item;
            List processLinks = serviceItem.getParent().getProcessLinks();
            if (processLinks != null) {
                for (Iterator iterator = new ArrayList(processLinks).iterator(); iterator.hasNext();) {
                    TWProcessLink link = (TWProcessLink)iterator.next();
                    if (link.getFromItem() == serviceItem || link.getToItem() == serviceItem) {
                        rc.add(link);
                    }
                }
            }
            // A start item also contributes its ordinary links; for example, an item with two
            // incoming links that is also the start item yields three link commands.
            if (serviceItem.getParent().getStartProcessItem() == serviceItem) {
                rc.add(serviceItem.getParent().getStartLink());
            }
            if (serviceItem.getParent().getErrorHandlerItem() == serviceItem) {
                rc.add(serviceItem.getParent().getGlobalExceptionLink());
            }
        } else if (item instanceof TWProcessItemErrorHandler) {
            TWProcessItemErrorHandler errorHandler = (TWProcessItemErrorHandler)item;
            if (errorHandler.getParent().getErrorHandlerLink() != null) {
                rc.add(errorHandler.getParent().getErrorHandlerLink());
            }
        } else if (item instanceof TWProcessGlobalExceptionHandler) {
            TWProcessGlobalExceptionHandler globalHandler = (TWProcessGlobalExceptionHandler)item;
            if (globalHandler.getParent().getGlobalExceptionLink() != null) {
                rc.add(globalHandler.getParent().getGlobalExceptionLink());
            }
        }
        return rc;
    }

    /**
     * The element is re-added first, so that when the link commands restore start, handler and
     * ordinary links, the item those links refer to is already in its parent.
     */
    public void undo() {
        if (item instanceof TWProcessItem) {
            TWProcessItem serviceItem = (TWProcessItem)item;
            serviceItem.getParent().addProcessItem(serviceItem);
        } else if (item instanceof TWProcessItemErrorHandler) {
            TWProcessItemErrorHandler errorHandler = (TWProcessItemErrorHandler)item;
            errorHandler.getParent().setErrorHandler(errorHandler);
        } else if (item instanceof TWProcessGlobalExceptionHandler) {
            TWProcessGlobalExceptionHandler globalHandler = (TWProcessGlobalExceptionHandler)item;
            globalHandler.getParent().setGlobalExceptionHandler(globalHandler);
        } else if (item instanceof TWProcessLabel) {
            TWProcessLabel note = (TWProcessLabel)item;
            note.getParent().addProcessLabel(note);
        }
        for (Iterator it = deletedLinkCommands.iterator(); it.hasNext();) {
            ((DeleteServiceLinkCommand)it.next()).undo();
        }
    }

    /**
     * Re-running execute recomputes the links from the current model and replaces
     * deletedLinkCommands, so a later undo restores exactly what this redo removed.
     */
    public void redo() {
        if (logger.isDebugEnabled()) {
            logger.debug("redo()");
        }
        execute();
    }
}
