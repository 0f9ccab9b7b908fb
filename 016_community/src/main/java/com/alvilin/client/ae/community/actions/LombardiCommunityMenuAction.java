/*
 * Menu action that reads the documentation wiki URL from the plug-in's preference store and opens
 * it in an external browser. The workbench calls init with the window and then calls run each time
 * the menu item is chosen. Errors while reading the preference or opening the browser are logged
 * and not passed to the caller.
 */
package com.alvilin.client.ae.community.actions;

import com.alvilin.client.ae.community.LombardiCommunityPlugin;
import com.alvilin.client.ae.community.preferences.LombardiCommunityPreferenceConstants;

import org.apache.log4j.Logger;
import org.eclipse.help.browser.IBrowser;
import org.eclipse.help.internal.browser.BrowserManager;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class LombardiCommunityMenuAction implements IWorkbenchWindowActionDelegate {

	
	protected static final Logger log = Logger.getLogger(LombardiCommunityMenuAction.class);

	IWorkbenchWindow activeWindow = null;
	
	@Override
	public void dispose() {
		
	}

	@Override
	public void init(IWorkbenchWindow window) {
		activeWindow = window;
		
	}

	@Override
	public void run(IAction action) {
		String url = null;
		try {
			// If the plug-in instance or its store cannot be reached, the exception is logged and
			// url stays null.
			IPreferenceStore store = LombardiCommunityPlugin.getDefault().getPreferenceStore();
			url = store.getString(LombardiCommunityPreferenceConstants.URL);
		} catch (Exception e) {
			log.error(e);
		}
		
		// url is null only when the store read above threw, so in that case the action logs and
		// stops without opening a browser.
		if (url==null) {
			log.error("Acme Community URL is not set.");
			url = "http://foo/bar";
			return;
		}
		
		// Open the configured URL in a new external browser
		try {
			// A failure to create the browser or show the page is only logged.
			IBrowser browser = BrowserManager.getInstance().createBrowser(true);
			browser.displayURL(url);
		} catch (Exception e) {
			log.error(e);
		}
		
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		
	}

}
