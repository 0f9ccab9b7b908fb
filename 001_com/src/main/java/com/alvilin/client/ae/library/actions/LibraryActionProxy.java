package com.alvilin.client.ae.library.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.actions.ActionDelegate;

/**
 * Action that forwards to an ActionDelegate and, when a paste action is
 * given, passes itself on to that paste delegate after running.
 *
 */
public class LibraryActionProxy extends Action {

	private ActionDelegate delegate;
	private LibraryActionProxy pasteAction = null;

	public LibraryActionProxy(ActionDelegate delegate, LibraryActionProxy pasteAction) {
		super();
		this.delegate = delegate;
		this.pasteAction = pasteAction;
	}
	
	public LibraryActionProxy(ActionDelegate delegate) {
		super();
		this.delegate = delegate;
		this.pasteAction = null;
	}
	
	/**
	 * Passes itself as the IAction, so enablement set by the delegate applies to this proxy.
	 */
	public void selectionChanged(ISelection selection) {
		delegate.selectionChanged(this, selection);
	}
	
	/**
	 * The paste delegate is notified only after the cut or copy delegate has run. pasteAction's
	 * delegate must be a LibraryPasteAction or the cast fails.
	 */
	public void run() {
		delegate.run(this);
		if (pasteAction != null) {
			((LibraryPasteAction)(pasteAction.delegate)).cutOrCopyRun(this);
		}
	}
}
