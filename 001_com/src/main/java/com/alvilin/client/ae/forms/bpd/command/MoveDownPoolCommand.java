/*
 * Moves a pool one step down as an undoable command. execute and redo call moveDown, and undo
 * calls moveUp to reverse that single step.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.view.BPDViewPool;

import org.apache.log4j.Category;
import org.eclipse.gef.commands.Command;

public class MoveDownPoolCommand extends Command {
    private static final Category logger = Category.getInstance(MoveDownPoolCommand.class);

    private BPDViewPool pool;

    public void execute() {
        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: execute() ");
        }
        if (logger.isDebugEnabled()) {
            logger.debug("step 1");
        }
        pool.moveDown();
        if (logger.isDebugEnabled()) {
            logger.debug("step 2");
        }
    }

    public String getLabel() {
        return "Move Down Lane";
    }

    public void redo() {
        pool.moveDown();
    }

    public void undo() {
        pool.moveUp();
    }

    /**
     * Must be set before execute, since execute, redo and undo all call the pool without a null
     * check.
     */
    public void setPool(BPDViewPool pool) {
        this.pool = pool;
    }
}
