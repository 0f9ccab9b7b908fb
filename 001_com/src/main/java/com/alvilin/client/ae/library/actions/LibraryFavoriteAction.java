/*
 * Sets or clears the favorite flag on all selected items at once. selectionChanged decides the
 * direction and the checked state, and run applies that one value to each item through the
 * repository server node. For example, one favorite and one non-favorite both become favorites.
 */
package com.alvilin.client.ae.library.actions;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Action that toggles the favorite state of the selected items.
 */
public class LibraryFavoriteAction extends AbstractLibraryActionDelegate {
    /**
     * True when at least one selected item is not a favorite. It is set only in selectionChanged,
     * so run uses the value from the last selection change.
     */
    private boolean shouldSetFavorite;

    public void run(IAction action) {
    	for (TWLibraryItem item : getSelectedItems())
    		// toggle favorite
    		AlraNoLibraryModel.getRepositoryServerNode().setFavorite(item, shouldSetFavorite);
    }

    public void selectionChanged(IAction action, ISelection selection) {
    	super.selectionChanged(action, selection);

    	shouldSetFavorite = false;
		for (TWLibraryItem item : getSelectedItems()) {
			if (!item.isFavorite())
				shouldSetFavorite = true;
		}
		// The action shows checked only when every selected item is already a favorite. An empty
		// selection also leaves it checked.
		action.setChecked(!shouldSetFavorite);
	}

    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}
}
