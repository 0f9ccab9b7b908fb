/*
 * Removes a milestone from its pool as an undoable command, optionally after asking the user to
 * confirm. The constructor reads the milestone and its pool from the edit part's model. execute
 * records the milestone's index before removing it, and undo adds the same milestone object back
 * to the pool at that index.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDMilestoneImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.view.BPDViewPool;
import com.alvilin.client.ae.AEMessages;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.command.CommandAbortedException;
import com.alvilin.client.ae.forms.bpd.controller.BPDMilestoneEditPart;

import org.apache.log4j.Category;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.MessageDialog;

public class DeleteMilestoneCommand extends Command {

    private static final Category logger = Category.getInstance(DeleteMilestoneCommand.class);

    /**
     * When true, execute opens a yes/no dialog first. setPromptOnDelete(false) turns the dialog
     * off.
     */
    private boolean promptOnDelete = true;

    private BPDMilestoneEditPart editPart;

    private BPDViewPool pool;

    private BPDMilestoneImpl removedMilestone;

    private int oldMilestoneIndex;

    public DeleteMilestoneCommand(BPDMilestoneEditPart editPart) {
        this.editPart = editPart;
        removedMilestone = (BPDMilestoneImpl) editPart.getModel();
        pool = removedMilestone.getPool();
    }

    public void setPromptOnDelete(boolean promptOnDelete) {
        this.promptOnDelete = promptOnDelete;
    }

    public void execute() {

        if (logger.isDebugEnabled()) {
            logger.debug("execute(), editPart = " + editPart);
        }

        if (promptOnDelete) {
            // Declining throws CommandAbortedException before anything in the model has changed.
            if (!MessageDialog.openQuestion(AEPlugin.getAEPlugin().getActiveWorkbenchShell(), "Question",
                                            AEMessages.getInstance().getString("bpd.milestone.message.delete")))
                throw new CommandAbortedException("User cancelled delete operation.  No changes were made.");

        }

        try {
            if (editPart != null) {
                // The index is read before remove so that undo can reinsert the milestone at its
                // previous position.
                oldMilestoneIndex = removedMilestone.getIndex();

                removedMilestone.remove();
            }
        } catch (BpmnException e) {
            AEPlugin.getAEPlugin().handleException(e);

        }
    }

    public void undo() {
        try {
            ((BPDPoolImpl) pool).add(removedMilestone, oldMilestoneIndex);
        } catch (BpmnException e) {
            logger.error("Exception in undo", e);
        }
    }

    public void redo() {
        // Redo reruns execute, so the confirmation dialog appears again unless prompting was
        // turned off.
        execute();
    }
}
