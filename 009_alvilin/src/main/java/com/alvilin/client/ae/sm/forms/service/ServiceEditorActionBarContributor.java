/*
 * Wires the service editor into the workbench's menus and toolbar. buildActions registers retarget
 * actions for undo, redo, zoom in and zoom out. contributeToToolBar adds a zoom combo for the
 * current page. setActiveEditor points the workbench's cut, copy, paste, delete and select-all
 * handlers at the matching actions of the newly active editor, but only when that editor is an
 * MPServiceEditor.
 */
package com.alvilin.client.ae.sm.forms.service;

import org.apache.log4j.Logger;
import org.eclipse.gef.ui.actions.ActionBarContributor;
import org.eclipse.gef.ui.actions.RedoRetargetAction;
import org.eclipse.gef.ui.actions.UndoRetargetAction;
import org.eclipse.gef.ui.actions.ZoomComboContributionItem;
import org.eclipse.gef.ui.actions.ZoomInRetargetAction;
import org.eclipse.gef.ui.actions.ZoomOutRetargetAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.actions.ActionFactory;

public class ServiceEditorActionBarContributor extends ActionBarContributor {

    private static final Logger logger = Logger.getLogger(ServiceEditorActionBarContributor.class);
    /**
     * Holds the editor last passed to setActiveEditor, so activating the same editor again can be
     * recognised and skipped.
     */
    private IEditorPart activeEditor;

    public ServiceEditorActionBarContributor() {
        super();
    }

    /*
     *  (non-Javadoc)
     * see org.eclipse.ui.part.EditorActionBarContributor#contributeToToolBar(org.eclipse.jface.action.IToolBarManager)
     */
    public void contributeToToolBar(IToolBarManager toolBarManager) {
        // The inherited items are added first, so the zoom combo comes after them, with a
        // separator on each side.
        super.contributeToToolBar(toolBarManager);
        toolBarManager.add(new Separator());
        // The combo is built from getPage(), so it works against the page this contributor belongs
        // to.
        toolBarManager.add(new ZoomComboContributionItem(getPage()));
        toolBarManager.add(new Separator());
    }

    /**
     * Declares additional global action keys.
     */
    protected void declareGlobalActionKeys() {
    }

    /*
     *  (non-Javadoc)
     * see org.eclipse.ui.part.EditorActionBarContributor#setActiveEditor(org.eclipse.ui.IEditorPart)
     */
    public void setActiveEditor(IEditorPart targetEditor) {
        IActionBars actionBars = getActionBars();
        // Comparing by identity means a repeated activation of the same editor neither rebinds the
        // handlers nor reaches the superclass call.
        if (activeEditor == targetEditor)
            return;
        activeEditor = targetEditor;
        // For any other editor type, including null, the five handlers keep whatever values they
        // already had, and only the superclass call below runs.
        if (activeEditor instanceof MPServiceEditor) {
            MPServiceEditor ed =
                    (MPServiceEditor)activeEditor;
            // Each workbench id is mapped to the editor's own action under the same id, so menu
            // Cut, Copy and so on run that editor's implementation.
            actionBars.setGlobalActionHandler(ActionFactory.CUT.getId(), ed
                    .getAction(ActionFactory.CUT.getId()));
            actionBars.setGlobalActionHandler(ActionFactory.COPY.getId(), ed
                    .getAction(ActionFactory.COPY.getId()));
            actionBars.setGlobalActionHandler(ActionFactory.PASTE.getId(), ed
                    .getAction(ActionFactory.PASTE.getId()));
            actionBars.setGlobalActionHandler(ActionFactory.DELETE.getId(), ed
                    .getAction(ActionFactory.DELETE.getId()));
            actionBars.setGlobalActionHandler(ActionFactory.SELECT_ALL.getId(), ed
                    .getAction(ActionFactory.SELECT_ALL.getId()));
        }
        // Runs for every newly active editor, after the handlers above are in place.
        super.setActiveEditor(targetEditor);
    }

    /**
     * Creates the actions to make available in the workbench.
     */
    protected void buildActions() {
        // These four are registered once, when the actions are built, and stay tied to their ids
        // rather than to any one editor.
        addRetargetAction(new UndoRetargetAction());
        addRetargetAction(new RedoRetargetAction());
        addRetargetAction(new ZoomInRetargetAction());
        addRetargetAction(new ZoomOutRetargetAction());
    }

}
