/*
 * Object action that removes the selected smart folder after the user confirms in a Yes/No warning
 * box. selectionChanged keeps the first selected element as the folder. run opens the warning and
 * calls the factory's remove only when Yes is chosen. A failed removal is passed to the plugin's
 * exception handler instead of propagating.
 */
package com.alvilin.client.ae.library.actions;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.persistence.SmartFolder;
import com.alvilin.client.persistence.SmartFolderFactory;
import com.alvilin.core.AlraNoException;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class DeleteSmartFolderAction implements IObjectActionDelegate {

	private static final String WARNING_MESSAGE = "Do you really want to remove Smart Folder?";
	private static final String TITLE = "Warning";
	private SmartFolder smartFolder;

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	public void selectionChanged(IAction action, ISelection selection) {
		// Only the first element is kept, so when several folders are selected just one is
		// deleted.
		this.smartFolder = (SmartFolder) ((IStructuredSelection) selection).getFirstElement();
	}

	public void run(IAction action) {
		if (isDeleteConfirmed())
			deleteSmartFolder();
	}

	private boolean isDeleteConfirmed() {
		int result = openWarning();
		// Any result other than SWT.YES, such as No, leaves the folder in place.
		return (result == SWT.YES);
	}

	private void deleteSmartFolder() {
		try {
			SmartFolderFactory.getInstance().remove(smartFolder);
		} catch (AlraNoException e) {
			AEPlugin.getAEPlugin().handleException(e);
		}
	}

	private int openWarning() {	
		final int style = SWT.ICON_WARNING | SWT.YES | SWT.NO;
		// Display.getCurrent returns a display only on the UI thread, so this must run there.
		MessageBox messageBox = new MessageBox(Display.getCurrent().getActiveShell(), style);
		
		messageBox.setMessage(WARNING_MESSAGE);
		messageBox.setText(TITLE);
		return messageBox.open();
	}
	
}
