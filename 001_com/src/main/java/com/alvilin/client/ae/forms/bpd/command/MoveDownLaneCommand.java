/*
 * Moves a lane one step down as an undoable command. execute and redo call moveDown and undo calls
 * moveUp, so each undo reverses exactly one step.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.view.BPDViewLane;

import org.apache.log4j.Category;
import org.eclipse.gef.commands.Command;

public class MoveDownLaneCommand extends Command {
    private static final Category logger = Category.getInstance(MoveDownLaneCommand.class);

    private BPDViewLane lane;

    public void execute() {
        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: execute() ");
        }
        if (logger.isDebugEnabled()) {
            logger.debug("step 1");
        }
        lane.moveDown();
        if (logger.isDebugEnabled()) {
            logger.debug("step 2");
        }
    }

    public String getLabel() {
        return "Move Down Lane";
    }

    public void redo() {
        lane.moveDown();
    }

    public void undo() {
        lane.moveUp();
    }

    /**
     * Must be called before execute, since execute, redo and undo all use the lane without a null
     * check.
     */
    public void setLane(BPDViewLane lane) {
        this.lane = lane;
    }
}
