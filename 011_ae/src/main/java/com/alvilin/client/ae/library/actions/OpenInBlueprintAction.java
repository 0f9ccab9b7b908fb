/*
 * Opens the subscribed process in a browser. The URL joins the server URL preference, a fixed
 * process page path and the cached subscription's process id.
 */
package com.alvilin.client.ae.library.actions;

import com.alvilin.client.ae.BlueprintPluginActivator;
import com.alvilin.client.ae.preferences.BlueprintPreferenceConstants;
import com.alvilin.client.ae.util.BrowserControl;

import org.eclipse.jface.action.IAction;

public class OpenInBlueprintAction extends BlueprintActionDelegate {

    /**
     * Read once when the action instance is created, so a later change to the URL preference is
     * not seen by an existing instance.
     */
    private final String bpServerUrl = BlueprintPluginActivator.getDefault().getPreferenceStore().getString(
        BlueprintPreferenceConstants.BLUEPRINT_URL);

    @Override
    public void run(IAction action) {
        // there is no need to verify if current view is a tip
        execute(action);
    }

    public void execute(IAction action) {
        BrowserControl.displayURL(bpServerUrl + "/scr/process.ftl?processID=" + getBlueprintSubscription().getProcessId());
    }

}
