/*
 * Moves an event onto an activity as an undoable command, making the activity the event's flow
 * object parent and giving the event a new position id. Callers set the event, the target activity
 * and the new position id through the setters before execute runs. execute saves the event's
 * current position and parent so that undo can put both back. redo reapplies the same parent and
 * position without saving them again.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnFlowObjectParent;
import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.bpd.model.view.BPDViewPort;
import com.alvilin.client.ae.AEPlugin;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.gef.commands.Command;

public class MoveAttachedEventCommand extends Command {
    private static final Category logger
            = Category.getInstance(MoveAttachedEventCommand.class);
    /**
     * Position id applied by both execute and redo; it is set through setNewPositionId.
     */
    private String newPositionId;
    private String oldPositionId;
    private BPDViewFlowObject bpdEvent;
    private BPDViewFlowObject bpdActivity;
    /**
     * Parent the event had before execute; undo restores it. It is typed as any
     * BpmnFlowObjectParent, not only a flow object.
     */
    private BpmnFlowObjectParent oldFlowObjectParent;

    public void execute() {
        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: execute()" + ", newPositionId = " + newPositionId);
        }

        // The old position and parent are saved before they are changed; undo restores both the
        // parent and the position.
        oldPositionId = bpdEvent.getPositionId();
        oldFlowObjectParent = bpdEvent.getFlowObjectParent();
        try {
            // The parent is set before the position, and undo keeps the same order. If either call
            // throws, the error is reported and any change already made stays in place.
            bpdEvent.setFlowObjectParent(bpdActivity);
            bpdEvent.setPositionId(newPositionId);
        }
        catch (BpmnException e) {
            AEPlugin.getAEPlugin().handleException(e);
        }

        if (logger.isDebugEnabled()) {
            logger.debug("END: execute()");
        }
    }

    private void refreshPorts(List ports) {
        if (ports != null) {
            try {
                for (Iterator iter = ports.iterator(); iter.hasNext();) {
                    BPDViewPort current = (BPDViewPort) iter.next();
                    // Sets each port's position id to the value it already has.
                    current.setPositionId(current.getPositionId());
                }
            }
            catch (BpmnException e) {
                AEPlugin.getAEPlugin().handleException(e);
            }
        }
    }

    public String getLabel() {
        return "Move To";
    }

    /**
     * Redo sets the activity as parent again, then the position, as execute does.
     */
    public void redo() {
        try {
            bpdEvent.setFlowObjectParent(bpdActivity);
            bpdEvent.setPositionId(newPositionId);
        }
        catch (BpmnException e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    public void setEvent(BPDViewFlowObject object) {
        bpdEvent = object;
    }

    public void undo() {
        try {
            bpdEvent.setFlowObjectParent(oldFlowObjectParent);
            bpdEvent.setPositionId(oldPositionId);
        }
        catch (BpmnException e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }
    public void setBpdActivity(BPDViewFlowObject bpdActivity) {
        this.bpdActivity = bpdActivity;
    }

    public void setNewPositionId(String newPositionId) {
        this.newPositionId = newPositionId;
    }

}
