package com.alvilin.client.ae.sm.forms.service.actions;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.util.BrowserControl;
import com.alvilin.client.persistence.TWProcess;

/**
 * Debugs a service started from the service playback toolbar, associated with the current service editor.
 */
public class DebugServiceActionDelegate extends AbstractServicePlaybackActionDelegate
{
    @Override
    protected void performPlaybackOperation()
    {
        // Debug permission is checked against the editor's library item before playback.
        AEPlugin.getAEPlugin().getAuthorizationPolicy().assertDebugItem(getEditor().getEditorLibraryItem());
        TWProcess service = getServiceAEModel().getService();
        // A service with no id cannot be started, so nothing happens.
        if (service.getId() != null)
        {
            BrowserControl.startProcess(service.getVersioningContext(), service.getId(), true);
        }
    }
}
