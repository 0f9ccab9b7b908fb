/*
 * Action that reloads the instances shown in the BPD instance list. Its label, tooltip and icons
 * come from the monitoring messages bundle and the plugin. Its enabled state follows the
 * "refreshInstances" flag that the instances manager publishes.
 */
package com.alvilin.client.ae.forms.bpd.monitoring.views.actions;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.forms.bpd.monitoring.views.BPDInstanceList;
import com.alvilin.client.ae.forms.bpd.monitoring.views.InstancesActionManager;

public class RefreshInstancesAction extends AbstractInstanceAction {

	private static final I18nMessages messages = I18nMessages
			.getI18nMessages("com.alvilin.client.ae.forms.bpd.monitoring.views.messages");

	public RefreshInstancesAction(BPDInstanceList view) {
		// The key "refreshInstances" selects this action's flag in each map that
		// InstancesActionManager sends.
		super(view, "refreshInstances");
		super.setText(messages.getString("BPDInstanceList_refreshInstances_label"));
		super.setToolTipText(messages.getString("BPDInstanceList_refreshInstances_tooltip"));
		super.setImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_COMMON_REFRESH_16x16));
		super.setDisabledImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(
				AEConstants.IMAGE_COMMON_REFRESH_DISABLED_16x16));
		InstancesActionManager.getInstance().addPropertyChangeListener(this);
	}

	public void run() {
		// It always passes true to the view's refreshInstances and performs no enabled check of
		// its own.
		getView().refreshInstances(true);
	}
}
