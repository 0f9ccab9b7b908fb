/*
 * Base for library action delegates that caches the current selection as library items, so
 * subclasses can test it when enabling or running an action. selectionChanged stores the raw
 * selection, its first element and a list of every element, so the getters reflect only the most
 * recent call. Before the first call they return null or an empty list. The protected checks loop
 * over a given collection to test write access, editing elsewhere and local references, and
 * libraryIsTip asks the repository server node for the library versioning context.
 * getItemIdsFunction is a shared function that maps an item to its ID.
 */
package com.alvilin.client.ae.library.actions;

import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.actions.ActionDelegate;

public abstract class AbstractLibraryActionDelegate extends ActionDelegate implements IObjectActionDelegate {

	IStructuredSelection sel; // selection
	private TWLibraryItem selecteditem; // single-Selected item
	/**
	 * This list is reused across selections: it is cleared and refilled on each selectionChanged
	 * and returned directly by getSelectedItems, so holders of the returned list see later
	 * changes.
	 */
	private ArrayList<TWLibraryItem> selecteditems = new ArrayList<TWLibraryItem>(); // multi-Selected items
	
	public static final UnaryFunction<TWLibraryItem,ID,RuntimeException> getItemIdsFunction = new UnaryFunction<TWLibraryItem, ID, RuntimeException>()
	{
		@Override
		public ID execute(TWLibraryItem item) throws RuntimeException 
		{
			return item.getId();
		}
	};
	
	@Override
	@SuppressWarnings("unchecked")
	public void selectionChanged(IAction action, ISelection selection) {
		// The casts assume a StructuredSelection that holds only library items; any other
		// selection or element type raises ClassCastException.
		this.sel = (IStructuredSelection) selection;

		// For an empty selection, getFirstElement returns null, so selecteditem becomes null.
		selecteditem = (TWLibraryItem) ((StructuredSelection) selection).getFirstElement();
		
		// Clearing first drops the items from the previous selection; for an empty selection the
		// list stays empty.
		selecteditems.clear();
		Iterator iter = ((StructuredSelection)selection).iterator();
		while (iter.hasNext()) {
			selecteditems.add((TWLibraryItem)iter.next());
		}
		
	}

	public TWLibraryItem getSelectedItem() {
		return selecteditem;
	}
	
	public ArrayList<TWLibraryItem> getSelectedItems() {
		return selecteditems;
	}

	public IStructuredSelection getSel() {
		return sel;
	}
	
	/**
	 * Returns true if every item in the collection is writable (Full Access).
	 */
	protected boolean areAllSelectedFullAccess(Collection<TWLibraryItem> items) {
		// The loop stops at the first item that is not writable; an empty collection yields true.
		for (TWLibraryItem item : items) {
			if (!item.isWritable()) {
				return false;
			}
		}
		return true;
	}
	
	protected boolean areAnyItemsBeingEdited(Collection<TWLibraryItem> items) {
		// The loop returns true as soon as one item is edited elsewhere; an empty collection
		// yields false.
		for (TWLibraryItem item : items) {
			if (item.isEditedElsewhere()) {
				return true;
			}
		}
		return false;
	}
	
	protected boolean areAllSelectedRootItems(Collection<TWLibraryItem> items) {
		for (TWLibraryItem item : items) {
			// An item counts as a root item when Reference.isLocal accepts its reference from the
			// root; an empty collection yields true.
			if (!Reference.isLocal(item.getReferenceFromRoot())) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Returns true if the library versioning context is set and at the tip.
	 */
	protected boolean libraryIsTip() {
		VersioningContext vc = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
		// A missing versioning context is treated as not at the tip rather than raising an error.
		return (vc != null && vc.isTip());
	}


}
