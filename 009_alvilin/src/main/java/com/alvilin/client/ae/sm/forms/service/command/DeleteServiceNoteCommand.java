/*
 * Removes a note (TWProcessLabel) from its process and adds it back on undo. The note must be set
 * with setServiceNote before execute. execute records the owning process before the removal,
 * because undo needs that process.
 */
package com.alvilin.client.ae.sm.forms.service.command;

import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessLabel;

import org.apache.log4j.Category;
import org.eclipse.gef.commands.Command;

public class DeleteServiceNoteCommand extends Command {
    private static final Category logger = Category.getInstance(DeleteServiceNoteCommand.class);
    protected TWProcess service;
    protected TWProcessLabel serviceNote;

    /**
     * Instantiate a command that can delete a TWProcessLabel
     */
    public DeleteServiceNoteCommand() {
        super("Delete Service Note");
    }

    /** @see org.eclipse.gef.commands.Command#execute() */
    public void execute() {
        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: execute()");
        }
        // The parent is read before remove and kept in service, so undo can re-add the note
        // without asking the removed note for its parent.
        service = serviceNote.getParent();
        serviceNote.remove();
    }

    /** @see org.eclipse.gef.commands.Command#undo() */
    public void undo() {
        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: undo()");
        }
        service.addProcessLabel(serviceNote);
    }

    public TWProcessLabel getServiceNote() {
        return serviceNote;
    }

    public void setServiceNote(TWProcessLabel serviceNote) {
        this.serviceNote = serviceNote;
    }
}
