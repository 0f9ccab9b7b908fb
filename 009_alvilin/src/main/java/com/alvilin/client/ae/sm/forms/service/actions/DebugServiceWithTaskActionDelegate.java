/*
 * Debug-with-task toolbar operation for the open service editor. It first asserts that the user
 * may debug the editor's library item, then builds a RunServiceWithTaskCommand from the service's
 * name, versioning context and id and executes it at once.
 */
package com.alvilin.client.ae.sm.forms.service.actions;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.sm.forms.service.command.RunServiceWithTaskCommand;
import com.alvilin.client.persistence.TWProcess;

public class DebugServiceWithTaskActionDelegate extends AbstractServicePlaybackActionDelegate
{
    @Override
    protected void performPlaybackOperation()
    {
        AEPlugin.getAEPlugin().getAuthorizationPolicy().assertDebugItem(getEditor().getEditorLibraryItem());
        TWProcess service = getServiceAEModel().getService();
        RunServiceWithTaskCommand command = new RunServiceWithTaskCommand(service.getName(), service.getVersioningContext(), service.getId(), true);
        command.execute();
    }
}
