/*
 * Starts a browser playback of a library item as a process, after the playback authorization
 * check. The item's reference from the root is cast to a process reference and rebased onto the
 * repository server's library versioning context. It is then handed to BrowserControl.startProcess
 * with false as the second argument.
 */
package com.alvilin.client.ae.sm.forms.service.actions;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.util.BrowserControl;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

public class RunServiceAction extends AbstractServiceLibraryItemAction {

    protected void performAction(TWLibraryItem libraryItem) {
        AEPlugin ae = AEPlugin.getAEPlugin();
        ae.getAuthorizationPolicy().assertPlaybackItem(libraryItem);
        VersioningContext libraryVersioningContext =
            AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
        BasedReference<POType.TWProcess> basedRef = BasedReference.get(
            libraryVersioningContext, POType.TWProcess.cast(libraryItem.getReferenceFromRoot()));
        BrowserControl.startProcess(basedRef, false);
    }
}
