/*
 * Action that asks the BPD instance list to show its previous page of instances. Its label,
 * tooltip and icons come from the monitoring messages bundle and the plugin. Its enabled state
 * follows the "selectPrevInstances" flag from the instances manager.
 */
package com.alvilin.client.ae.forms.bpd.monitoring.views.actions;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.forms.bpd.monitoring.views.BPDInstanceList;
import com.alvilin.client.ae.forms.bpd.monitoring.views.InstancesActionManager;

public class PreviousInstancesPageAction extends AbstractInstanceAction {

	private static final I18nMessages messages = I18nMessages
			.getI18nMessages("com.alvilin.client.ae.forms.bpd.monitoring.views.messages");

	public PreviousInstancesPageAction(BPDInstanceList view) {
		// The key "selectPrevInstances" picks this action's entry from the manager's map. A map
		// without that key leaves the button's state as it is.
		super(view, "selectPrevInstances");
		super.setText(messages.getString("BPDInstanceList_previousInstancesPage_label"));
		super.setToolTipText(messages.getString("BPDInstanceList_previousInstancesPage_tooltip"));
		super.setImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_COMMON_SELECT_PREV_16x16));
		super.setDisabledImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(
				AEConstants.IMAGE_COMMON_SELECT_PREV_DISABLED_16x16));
		InstancesActionManager.getInstance().addPropertyChangeListener(this);
	}

	public void run() {
		// The paging logic lives in the view. This action only triggers previousBPDInstancePage
		// and does no enabled check of its own.
		getView().previousBPDInstancePage();
	}
}
