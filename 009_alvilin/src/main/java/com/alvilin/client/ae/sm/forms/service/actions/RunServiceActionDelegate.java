/*
 * Starts a browser playback of the service open in the editor, after the authorization check on
 * the editor's library item. The service model is looked up as a library item by its own
 * versioning context and id. That item's reference is rebased onto the server's library versioning
 * context before BrowserControl.startProcess is called.
 */
package com.alvilin.client.ae.sm.forms.service.actions;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.ae.util.BrowserControl;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.POType;

public class RunServiceActionDelegate extends AbstractServicePlaybackActionDelegate {
	protected void performPlaybackOperation() {
	    AEPlugin.getAEPlugin().getAuthorizationPolicy().assertPlaybackItem(getEditor().getEditorLibraryItem());

		// A service whose id is null is skipped and nothing is played back, since the library
		// lookup below needs the id.
		if (this.getServiceAEModel().getService().getId() != null) {
			TWProcess serviceModel = getServiceAEModel().getService();

			// get the library service
			RepositoryServerNode serverNode = AlraNoLibraryModel.getRepositoryServerNode();
			TWLibraryItem<POType.TWProcess> libItem =
				serverNode.findLibraryItem(serviceModel.getVersioningContext(), serviceModel.getId());
			BasedReference<POType.TWProcess> basedRef = BasedReference.get(serverNode.getLibraryVersioningContext(),
																   libItem.getReferenceFromRoot());
			BrowserControl.startProcess(basedRef, false);
		}
	}
}
