package com.alvilin.client.ae.forms.coachDesigner.actions;

import com.alvilin.client.ae.forms.coachDesigner.pages.DesignPage;

import org.eclipse.jface.action.Action;

/**
 * Wrapper action that forwards a text edit action to the active coach page of the design page.
 */
public class CoachDesignerEditActions extends Action {

    private DesignPage editor;

    private String textEditAction;

    public CoachDesignerEditActions(DesignPage editor, String textEditAction) {
        // The id is used both as the action's text and as the command name forwarded to the coach
        // page.
        super(textEditAction);
        this.textEditAction = textEditAction;
        this.editor = editor;
    }

    @Override
    public void run() {
        // Resolves the active coach page on every run, so the action follows page switches instead
        // of binding to one page.
        editor.getActiveCoachPage().doAction(textEditAction);
    }

}
