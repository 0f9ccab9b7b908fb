/*
 * Plays back the editor's service with a task, after the authorization check. It builds a
 * RunServiceWithTaskCommand from the service's name, versioning context and id, with false as the
 * last flag, and executes it at once.
 */
package com.alvilin.client.ae.sm.forms.service.actions;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.sm.forms.service.command.RunServiceWithTaskCommand;
import com.alvilin.client.persistence.TWProcess;

public class RunServiceWithTaskActionDelegate extends AbstractServicePlaybackActionDelegate {

    protected void performPlaybackOperation() {
        AEPlugin.getAEPlugin().getAuthorizationPolicy().assertPlaybackItem(getEditor().getEditorLibraryItem());
        TWProcess serviceModel = getServiceAEModel().getService();

        RunServiceWithTaskCommand command = new RunServiceWithTaskCommand(
            serviceModel.getName(), serviceModel.getVersioningContext(), serviceModel.getId(), false);
        command.execute();
    }
}
