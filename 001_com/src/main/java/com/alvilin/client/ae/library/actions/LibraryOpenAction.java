/*
 * Opens the selected library items in editors through TWEditorsRegistry. It asks for confirmation
 * first when more than three items are selected, unless the user has chosen to stop seeing that
 * question.
 */
package com.alvilin.client.ae.library.actions;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.util.LibraryItemUtils;

import java.util.Collection;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;

public class LibraryOpenAction extends AbstractLibraryActionDelegate {
	
	private static final Logger logger = Logger.getLogger(LibraryOpenAction.class);
	
	/**
	 * Preference key shared with MessageDialogWithToggle, which stores "always" under it once the
	 * user ticks the toggle and confirms.
	 */
	private static final String LIBRARY_OPEN_WARNING = "alrano.library.dialogs.openWarning";
	
	private IWorkbenchPart part;
	
	/**
	 * The default constructor.
	 */
	public LibraryOpenAction() {
		super();
	}

    @Override
    public void selectionChanged(IAction action, ISelection selection)
    {
        super.selectionChanged(action, selection);
    }

	public void setActivePart(IAction targetAction, IWorkbenchPart targetPart) {
		part = targetPart;
	}

	/**
	 * The action has been activated. Opens the selected library items.
	 * @param action the action sitting in the workbench UI
	 */
	public void run(IAction action) {
		
		Set<TWLibraryItem> opening = LibraryItemUtils.computeItemsFromSelection(sel);

        if (logger.isDebugEnabled())
			logger.debug("OPENING -- " + opening);

		openItems(opening);

	}

	public void openItems(Collection<TWLibraryItem> opening)
	{
		// The threshold is strict: three items open directly, while four or more trigger the
		// check.
		if (opening.size() > 3) {
			IPreferenceStore store = AEPlugin.getAEPlugin().getPreferenceStore();
			// When the stored value is "always", the dialog is skipped and everything opens.
			if (!store.getString(LIBRARY_OPEN_WARNING).equals("always")) {
				Shell shell = null;
				if (part != null)
					shell = part.getSite().getShell();
				else
					shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
				MessageDialogWithToggle md = MessageDialogWithToggle.openOkCancelConfirm(shell, "Open", "You have selected " + opening.size() + " items to open. " +
						"Are you sure you want to do this?", "Don't show this message again", false, store, LIBRARY_OPEN_WARNING);
				// Cancel aborts the whole request, so no item is opened.
				if (md.getReturnCode() == IDialogConstants.CANCEL_ID)
					return;
			}
		}
		// Items open one at a time in the collection's iteration order.
		for (TWLibraryItem item : opening) {
			TWEditorsRegistry.getInstance().openAlraNoItem(item);
		}
	}

}
