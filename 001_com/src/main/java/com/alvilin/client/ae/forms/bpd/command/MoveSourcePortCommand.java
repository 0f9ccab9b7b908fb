/*
 * Moves the source port of one flow one step up or down, and undo takes the opposite step. The
 * direction is fixed at construction. Execute and undo go through private helpers, and these pass
 * any BpmnException to the plugin's exception handler instead of throwing it to the caller.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.client.ae.AEPlugin;

import org.eclipse.gef.commands.Command;

/**
 * Command that moves the source port up or down for a line.
 */
public class MoveSourcePortCommand extends Command {

    public static final int DOWN = 0;
    public static final int UP = 1;
    private BPDFlowImpl line;
    private int direction;

    public MoveSourcePortCommand(BPDFlowImpl line, int direction) {
        this.line = line;
        this.direction = direction;
    }

    public void execute() {
        try {
            moveSourcePort();
        }
        catch (BpmnException e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    private void moveSourcePort() throws BpmnException {
        // Only DOWN moves the port down; any other direction value, not just UP, moves it up, and
        // unmoveSourcePort mirrors that same split.
        if (direction == DOWN) {
            line.getSourcePort().moveDown();
        }
        else {
            line.getSourcePort().moveUp();
        }
    }

    public void undo() {
        try {
            unmoveSourcePort();
        }
        catch (BpmnException e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    private void unmoveSourcePort() throws BpmnException {
        if (direction == DOWN) {
            line.getSourcePort().moveUp();
        }
        else {
            line.getSourcePort().moveDown();
        }
    }

}
