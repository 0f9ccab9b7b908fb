package com.alvilin.client.ae.sm.forms.service.actions;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.util.BrowserControl;

/**
 * Represents an action that starts the selected process in the library/servicemanager view.
 */
public class DebugServiceAction extends AbstractServiceLibraryItemAction
{
    /**
     * The authorization check runs before the process is started, so a failing check stops the
     * launch.
     */
    @Override
    protected void performAction(TWLibraryItem current)
    {
        AEPlugin.getAEPlugin().getAuthorizationPolicy().assertDebugItem(current);
        BrowserControl.startProcess(current.getVersioningContext(), current.getId(), true);
    }
}
