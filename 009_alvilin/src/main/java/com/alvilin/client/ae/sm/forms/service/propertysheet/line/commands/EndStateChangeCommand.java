/*
 * Undoable GEF command that sets the end state id of a process link and, when a second link is
 * given, of that link too. execute records the first link's current id before overwriting it, and
 * undo restores that recorded id, so execute must run before undo. redo reapplies both new ids
 * without recording again.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.line.commands;

import com.alvilin.client.persistence.TWProcessLink;

import org.eclipse.gef.commands.Command;

/**
 * Command to change the end state of a process link.
 */
public class EndStateChangeCommand extends Command {

    TWProcessLink firstLink;
    String oldFirstEndState;
    String firstEndState;

    TWProcessLink secondLink;
    String secondEndState;

    public EndStateChangeCommand(String firstEndState, String secondEndState, TWProcessLink firstLink, TWProcessLink secondLink) {
        this.firstEndState = firstEndState;
        this.secondEndState = secondEndState;

        this.firstLink = firstLink;
        this.secondLink = secondLink;
    }

    public void execute() {
        // This is captured on execute only; redo keeps the value from the first execute, so undo
        // after redo restores the same original id.
        oldFirstEndState = firstLink.getEndStateId();

        firstLink.setEndStateId(firstEndState);
        if (secondLink != null) {
            secondLink.setEndStateId(secondEndState);
        }
    }

    public void undo() {
        firstLink.setEndStateId(oldFirstEndState);
        if (secondLink != null) {
            secondLink.setEndStateId(firstEndState);
        }
    }

    public void redo() {
        firstLink.setEndStateId(firstEndState);
        if (secondLink != null) {
            secondLink.setEndStateId(secondEndState);
        }
    }
}
