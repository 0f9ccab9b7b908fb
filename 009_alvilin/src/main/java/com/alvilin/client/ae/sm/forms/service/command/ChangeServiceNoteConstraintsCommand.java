/*
 * Moves and resizes a service note on the diagram as an undoable edit. The caller sets the note
 * and the new bounds first; execute then records the note's current position and size and writes
 * the new bounds into its layout data, and undo writes the recorded bounds back.
 */
package com.alvilin.client.ae.sm.forms.service.command;

import com.alvilin.client.persistence.TWProcessLabel;

import org.apache.log4j.Category;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

public class ChangeServiceNoteConstraintsCommand extends Command {

    private final static Category logger = Category.getInstance(ChangeServiceNoteConstraintsCommand.class);

    private Rectangle constraints;
    private TWProcessLabel serviceNote;

    /**
     * Filled only by execute, so undo has nothing to restore until execute has run.
     */
    private Rectangle oldConstraints;

    public void execute() {
        if (logger.isDebugEnabled()) logger.debug("BEGIN: execute(), constraints = " + constraints);
        // A new Rectangle on each run keeps the recorded bounds apart from the constraints object
        // the caller passed in.
        oldConstraints = new Rectangle();
        oldConstraints.x = serviceNote.getLayoutData().getX();
        oldConstraints.y = serviceNote.getLayoutData().getY();
        oldConstraints.width = serviceNote.getLayoutData().getWidth();
        oldConstraints.height = serviceNote.getLayoutData().getHeight();
        applyConstraint(constraints);
    }

    private void applyConstraint(Rectangle rect) {
        serviceNote.getLayoutData().setX(rect.x);
        serviceNote.getLayoutData().setY(rect.y);
        serviceNote.getLayoutData().setWidth(rect.width);
        serviceNote.getLayoutData().setHeight(rect.height);
    }

    public void undo() {
        applyConstraint(oldConstraints);
    }

    public Rectangle getConstraints() {
        return constraints;
    }

    public void setConstraints(Rectangle constraints) {
        this.constraints = constraints;
    }


    public TWProcessLabel getServiceNote() {
        return serviceNote;
    }

    public void setServiceNote(TWProcessLabel serviceNote) {
        this.serviceNote = serviceNote;
    }
}
