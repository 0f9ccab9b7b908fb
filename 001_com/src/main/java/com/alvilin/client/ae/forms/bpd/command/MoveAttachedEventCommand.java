package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.bpd.model.view.BPDViewFlowObjectParent;
import com.alvilin.bpd.model.view.BPDViewPort;
import com.alvilin.client.ae.AEPlugin;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.gef.commands.Command;

/**
 * Attaches an event to an activity at a given port position. Event, activity and position must be
 * set before execute.
 */
public class MoveAttachedEventCommand extends Command {
    private static final Category logger
            = Category.getInstance(MoveAttachedEventCommand.class);
    private String newPositionId;
    private String oldPositionId;
    private BPDViewFlowObject bpdEvent;
    private BPDViewFlowObject bpdActivity;
    private BPDViewFlowObjectParent oldFlowObjectParent;

    public void execute() {
        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: execute()" + ", newPositionId = " + newPositionId);
        }

        // The old position and parent are saved before they are changed; undo restores only the
        // position, not the parent.
        oldPositionId = bpdEvent.getPositionId();
        oldFlowObjectParent = (BPDViewFlowObjectParent) bpdEvent.getFlowObjectParent();
        try {
            // The parent is set before the position, so the position is read against the new
            // activity.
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

    /**
     * Sets each port's position to its own value, presumably so the change is passed on to
     * listeners; a null list is ignored.
     */
    private void refreshPorts(List ports) {
        if (ports != null) {
            try {
                for (Iterator iter = ports.iterator(); iter.hasNext();) {
                    BPDViewPort current = (BPDViewPort) iter.next();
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
     * Redo sets only the position; it does not set the activity as parent again.
     */
    public void redo() {
        try {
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
