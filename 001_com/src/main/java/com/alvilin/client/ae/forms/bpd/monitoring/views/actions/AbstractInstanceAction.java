/*
 * Base class for JFace actions on the BPD instance list whose enabled state follows the
 * InstancesActionManager singleton. The constructor subscribes to that manager and stores the view
 * and the key that each subclass passes in.
 */
package com.alvilin.client.ae.forms.bpd.monitoring.views.actions;

import com.alvilin.client.ae.forms.bpd.monitoring.views.BPDInstanceList;
import com.alvilin.client.ae.forms.bpd.monitoring.views.InstancesActionManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

import org.eclipse.jface.action.Action;

public abstract class AbstractInstanceAction extends Action implements PropertyChangeListener {

	private BPDInstanceList view;
	private String managerKey;

	public AbstractInstanceAction(BPDInstanceList view, String managerKey) {
		super();
		this.view = view;
		this.managerKey = managerKey;
		InstancesActionManager.getInstance().addPropertyChangeListener(this);
	}

	protected BPDInstanceList getView() {
		return view;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		Map<String, Boolean> map = (Map<String, Boolean>) evt.getNewValue();
		// A key missing from the map leaves the current enabled state unchanged, so one event can
		// toggle some actions and leave others as they are.
		Boolean b = map.get(managerKey);
		if (b != null) {
			super.setEnabled(b);
		}
	}
}
