/*
 * Copy delegate that puts the selected library items on the system clipboard in the library
 * drag-and-drop transfer format and marks that transfer as a copy. The action is enabled only
 * while the selection holds at least one element.
 */
package com.alvilin.client.ae.library.actions;

import com.alvilin.client.ae.library.dnd.AlraNoLibraryDNDTransfer;
import com.alvilin.client.ae.util.LibraryItemUtils;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPart;

public class LibraryCopyAction extends AbstractLibraryActionDelegate {

	private static final Logger logger = Logger.getLogger(LibraryCopyAction.class);

	Transfer transferTypes[] = new Transfer[] { AlraNoLibraryDNDTransfer.getInstance() };

	public LibraryCopyAction() {
	}

	public void selectionChanged(IAction action, ISelection selection) {
		super.selectionChanged(action, selection);
		// The superclass call just above sets sel, so this line must come after it; a size of zero
		// disables the action.
		action.setEnabled(sel.size() > 0);

		if (logger.isDebugEnabled()) {
			logger.debug("Selection is now " + sel + " action " + action + " isen? " + action.isEnabled());
		}
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	@SuppressWarnings("unchecked")
	public void run(IAction action) {
		if (logger.isDebugEnabled())
			logger.debug("Running COPY on -- " + LibraryItemUtils.computeItemsFromSelection(sel));

		Clipboard clippie = new Clipboard(Display.getDefault());
		// The items computed from the selection form the single data object, matching the single
		// entry in transferTypes.
		clippie.setContents(new Object[] { LibraryItemUtils.computeItemsFromSelection(sel) }, transferTypes);

		// The transfer type is stored on the shared transfer singleton after the contents are set,
		// so code that reads it later sees DROP_COPY for this clipboard data.
		AlraNoLibraryDNDTransfer.getInstance().setTransferType(DND.DROP_COPY);
		clippie.dispose();
	}
}
