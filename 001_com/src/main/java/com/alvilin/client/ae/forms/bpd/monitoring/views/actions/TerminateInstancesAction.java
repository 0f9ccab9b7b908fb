/*
 * Action that calls terminateInstances on the BPD instance list. Its text comes from the
 * monitoring messages bundle and its icons from the plugin. It is enabled or disabled by the
 * "terminateInstances" flag from the instances manager.
 */
package com.alvilin.client.ae.forms.bpd.monitoring.views.actions;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.forms.bpd.monitoring.views.BPDInstanceList;
import com.alvilin.client.ae.forms.bpd.monitoring.views.InstancesActionManager;

public class TerminateInstancesAction extends AbstractInstanceAction {

	private static final I18nMessages messages = I18nMessages
			.getI18nMessages("com.alvilin.client.ae.forms.bpd.monitoring.views.messages");

	public TerminateInstancesAction(BPDInstanceList view) {
		// Events whose map lacks "terminateInstances" do not change this action's state.
		super(view, "terminateInstances");
		super.setText(messages.getString("BPDInstanceList_terminateInstance_label"));
		super.setToolTipText(messages.getString("BPDInstanceList_terminateInstance_tooltip"));
		super.setImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_COMMON_TERMINATE_16x16));
		super.setDisabledImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(
				AEConstants.IMAGE_COMMON_TERMINATE_DISABLED_16x16));
		InstancesActionManager.getInstance().addPropertyChangeListener(this);
	}

	public void run() {
		// run forwards straight to the view without checking isEnabled, so a direct call in code
		// terminates even while the action is disabled.
		getView().terminateInstances();
	}
}
