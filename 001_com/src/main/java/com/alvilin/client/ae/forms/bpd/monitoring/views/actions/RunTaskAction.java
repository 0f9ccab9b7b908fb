/*
 * Action that calls runTask on the BPD instance list. Its label and tooltip come from the
 * monitoring messages bundle and its icons from the plugin. It is switched on and off by the
 * "runTask" flag that the tasks manager publishes.
 */
package com.alvilin.client.ae.forms.bpd.monitoring.views.actions;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.forms.bpd.monitoring.views.BPDInstanceList;
import com.alvilin.client.ae.forms.bpd.monitoring.views.TasksActionManager;

public class RunTaskAction extends AbstractTaskAction {

    private static final I18nMessages messages =
        I18nMessages.getI18nMessages("com.alvilin.client.ae.forms.bpd.monitoring.views.messages");

    public RunTaskAction(BPDInstanceList view) {
        // This key ties the action to the "runTask" entry in each map that TasksActionManager
        // sends.
        super(view, "runTask");
        super.setText(messages.getString("BPDInstanceList_runTask_label"));
        super.setToolTipText(messages.getString("BPDInstanceList_runTask_tooltip"));
        super.setImageDescriptor(AEPlugin.getAEPlugin()
            .getImageDescriptor(AEConstants.IMAGE_COMMON_RUN_SERVICE_16x16));
        // JFace shows the disabled image while the manager's latest map has set this action's flag
        // to false.
        super.setDisabledImageDescriptor(AEPlugin.getAEPlugin()
            .getImageDescriptor(AEConstants.IMAGE_COMMON_RUN_SERVICE_DISABLED_16x16));
        TasksActionManager.getInstance().addPropertyChangeListener(this);
    }

    public void run() {
        super.run();
        // The view is called only while the action is enabled, so a run that comes after the
        // manager disabled it does nothing.
        if (super.isEnabled()) {
            getView().runTask();
        }
    }
}
