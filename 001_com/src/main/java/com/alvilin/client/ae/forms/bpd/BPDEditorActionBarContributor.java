/*
 * Supplies the toolbar and global edit actions for the BPD graphical editor. buildActions
 * registers undo, redo, delete and zoom in/out retarget actions, which the GEF base class then
 * ties to the active editor. contributeToToolBar adds a zoom combo and the undo and redo actions
 * after the base contribution. When an MPBPDEditor becomes active, setActiveEditor sends the
 * workbench cut, copy, paste, delete and select-all commands to that editor's own actions before
 * passing the editor to the superclass.
 */
package com.alvilin.client.ae.forms.bpd;

import org.eclipse.gef.ui.actions.ActionBarContributor;
import org.eclipse.gef.ui.actions.DeleteRetargetAction;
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

public class BPDEditorActionBarContributor extends ActionBarContributor
{
	private IEditorPart activeEditor;
	public BPDEditorActionBarContributor()
	{
        super();
	}

	public void contributeToToolBar(IToolBarManager toolBarManager)
	{
	    super.contributeToToolBar(toolBarManager);
       	toolBarManager.add(new Separator());
       	// The zoom combo is given the page, so it follows whichever editor is active on that page.
       	toolBarManager.add(new ZoomComboContributionItem(getPage()));
       	toolBarManager.add(new Separator());
	    // getAction finds these by id; "undo" and "redo" resolve because buildActions registered
	    // the undo and redo retarget actions.
	    toolBarManager.add(getAction("undo"));
	    toolBarManager.add(getAction("redo"));
	}

	protected void declareGlobalActionKeys() {
	}

	public void setActiveEditor(IEditorPart targetEditor) {
		IActionBars actionBars = getActionBars();
		// Reactivating the same editor returns at once, so neither the handlers nor the superclass
		// are updated again.
		if (activeEditor == targetEditor) {
		    return;
		}
		this.activeEditor = targetEditor;
		// Only an MPBPDEditor gets its actions wired here; for any other editor this method sets
		// no global handlers.
		if (activeEditor instanceof MPBPDEditor) {
		    final MPBPDEditor ed = (MPBPDEditor) activeEditor;
		    actionBars.setGlobalActionHandler(ActionFactory.CUT.getId(), ed.getAction(ActionFactory.CUT.getId()));
		    actionBars.setGlobalActionHandler(ActionFactory.COPY.getId(), ed.getAction(ActionFactory.COPY.getId()));
		    actionBars.setGlobalActionHandler(ActionFactory.PASTE.getId(), ed.getAction(ActionFactory.PASTE.getId()));
		    actionBars.setGlobalActionHandler(ActionFactory.DELETE.getId(), ed.getAction(ActionFactory.DELETE.getId()));
		    actionBars.setGlobalActionHandler(ActionFactory.SELECT_ALL.getId(), ed.getAction(ActionFactory.SELECT_ALL.getId()));
		}
		// Passing the editor to the GEF base class lets the retarget actions from buildActions
		// follow the new editor.
		super.setActiveEditor(targetEditor);
	}
	
	/**
	 * @see org.eclipse.gef.ui.actions.ActionBarContributor#buildActions()
	 */
	protected void buildActions() {
		addRetargetAction(new UndoRetargetAction());
		addRetargetAction(new RedoRetargetAction());
		addRetargetAction(new DeleteRetargetAction());
		addRetargetAction(new ZoomInRetargetAction());
		addRetargetAction(new ZoomOutRetargetAction());
	}
}
