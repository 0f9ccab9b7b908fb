/*
 * Action that calls resumeInstances on the BPD instance list. Its label and tooltip come from the
 * monitoring messages bundle and its icons from the plugin. It is switched on or off by the
 * "resumeInstances" flag from the instances manager.
 */
package com.alvilin.client.ae.forms.bpd.monitoring.views.actions;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.forms.bpd.monitoring.views.BPDInstanceList;
import com.alvilin.client.ae.forms.bpd.monitoring.views.InstancesActionManager;

public class ResumeInstancesAction extends AbstractInstanceAction {

    private static final I18nMessages messages =
        I18nMessages.getI18nMessages("com.alvilin.client.ae.forms.bpd.monitoring.views.messages");

    public ResumeInstancesAction(BPDInstanceList view) {
        // The key "resumeInstances" picks this action's entry from each manager map. A map lacking
        // it leaves the action's state unchanged.
        super(view, "resumeInstances");
        super.setText(messages.getString("BPDInstanceList_resumeInstance_label"));
        super.setToolTipText(messages.getString("BPDInstanceList_resumeInstance_tooltip"));
        super.setImageDescriptor(AEPlugin.getAEPlugin()
            .getImageDescriptor(AEConstants.IMAGE_COMMON_RESUME_16x16));
        super.setDisabledImageDescriptor(AEPlugin.getAEPlugin()
            .getImageDescriptor(AEConstants.IMAGE_COMMON_RESUME_DISABLED_16x16));
        InstancesActionManager.getInstance().addPropertyChangeListener(this);
    }

    public void run() {
        // This goes straight to the view without checking isEnabled, unlike the task actions.
        getView().resumeInstances();
    }
}
