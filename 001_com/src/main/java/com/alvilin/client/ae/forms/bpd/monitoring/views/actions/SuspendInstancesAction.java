/*
 * Action that calls suspendInstances on the BPD instance list. Its text comes from the monitoring
 * messages bundle and its pause icons from the plugin. It is enabled or disabled by the
 * "suspendInstances" flag from the instances manager.
 */
package com.alvilin.client.ae.forms.bpd.monitoring.views.actions;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.forms.bpd.monitoring.views.BPDInstanceList;
import com.alvilin.client.ae.forms.bpd.monitoring.views.InstancesActionManager;

public class SuspendInstancesAction extends AbstractInstanceAction {

	private static final I18nMessages messages = I18nMessages
			.getI18nMessages("com.alvilin.client.ae.forms.bpd.monitoring.views.messages");

	public SuspendInstancesAction(BPDInstanceList view) {
		// Events whose map lacks "suspendInstances" do not change this action's state.
		super(view, "suspendInstances");
		super.setText(messages.getString("BPDInstanceList_suspendInstance_label"));
		super.setToolTipText(messages.getString("BPDInstanceList_suspendInstance_tooltip"));
		super.setImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_COMMON_PAUSE_16x16));
		super.setDisabledImageDescriptor(AEPlugin.getAEPlugin()
				.getImageDescriptor(AEConstants.IMAGE_COMMON_PAUSE_DISABLED_16x16));
		InstancesActionManager.getInstance().addPropertyChangeListener(this);
	}

	public void run() {
		// run forwards straight to the view without checking isEnabled, so a direct call in code
		// suspends even while the action is disabled.
		getView().suspendInstances();
	}
}
