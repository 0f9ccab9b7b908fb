/*
 * Shows a tracking group's tracked variables in a table and keeps that table in step with the
 * model. One listener refreshes the table on any property change. The setters move it from the old
 * tracking group or tracked field to the new one, and disposal removes it from the group. Add and
 * remove events for TrackedVariables refresh the table and move the selection before going on to
 * the generated superclass. postInitGUI must run before objectRemoved, which reads the table model
 * it caches.
 */
package com.alvilin.client.ae.forms.trackinggroup;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.propertysheet.autogen.TrackingGroupEditorViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.trackinggroup.model.TrackedFieldTableModel;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.persistence.TrackedVariable;
import com.alvilin.client.persistence.TrackingGroup;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class TrackingGroupEditorView extends TrackingGroupEditorViewAG implements PropertyView {
	private static final Logger logger = Logger.getLogger(TrackingGroupEditorView.class);

	private TrackedFieldTableModel tableModel;
	/**
	 * Shared by the tracking group and the current tracked field; a property change on either just
	 * refreshes the table viewer.
	 */
	private PropertyChangeListener trackingGroupPropertyChangeListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			refreshTable();
		}
	};

	public TrackingGroupEditorView(TWToolkit twtoolkit) {
		super(twtoolkit);
	}

	protected String getEditorName() {
		return AEPlugin.getAEPlugin().getAEResources().getDisplayName(POType.TrackingGroup);
	}

	protected Image getEditorImage() {
		return ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_TRACKING_GROUP_32x32);
	}

	public void postInitGUI(Composite parent) {
		// Assumes the tracked-variables table is backed by a TrackedFieldTableModel.
		tableModel = (TrackedFieldTableModel) ((TableEditor) getTrackedVariables()).getTWTable().getModel();
		getControl().addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent event) {
				// unregister listeners
				if (trackingGroup != null) {
					// The field is read at dispose time, so the listener comes off whichever group
					// was set last.
					trackingGroup.removePropertyChangeListener(trackingGroupPropertyChangeListener);
				}
			}
		});
	}

	protected void set_trackingGroup(TrackingGroup trackingGroup) {
		// unregistered old property change listener
		if (this.trackingGroup != null) {
			this.trackingGroup.removePropertyChangeListener(
					trackingGroupPropertyChangeListener);
		}
		// Detaching before and attaching after the superclass setter keeps the listener on at most
		// one group; passing null leaves it on none.
		super.set_trackingGroup(trackingGroup);
		// register new property change listener
		if (this.trackingGroup != null) {
			this.trackingGroup.addPropertyChangeListener(
					trackingGroupPropertyChangeListener);
		}
	}

	protected void set_trackedField(TrackedVariable trackedField) {
		// unregistered old property change listener
		if (this.trackedField != null) {
			this.trackedField.removePropertyChangeListener(
					trackingGroupPropertyChangeListener);
		}
		// The same listener swap as set_trackingGroup, applied to the tracked field.
		super.set_trackedField(trackedField);
		// register new property change listener
		if (this.trackedField != null) {
			this.trackedField.addPropertyChangeListener(
					trackingGroupPropertyChangeListener);
		}
	}

	public void objectAdded(final TWModelObjectStructureChangeEvent evt) {
		if (logger.isDebugEnabled()) {
			logger.debug("objectAdded() modelObject=" + evt.getModelObject());
		}
		if (evt.getModelObject() instanceof TrackedVariable) {
			refreshTable();
			// Selecting the new row and focusing its name field are queued on the UI thread, after
			// the table has been refreshed.
			Display.getDefault().asyncExec(new Runnable() {
				@UIThread
				public void run() {
					((TableEditor) getTrackedVariables()).setSelectedValue(evt.getModelObject());
					((FreeTextPropertyEditor) getFieldName()).forceFocus();
				}
			});
		}
		// The superclass is told of every added object, whether or not it is a tracked variable.
		super.objectAdded(evt);
	}

	public void objectRemoved(final TWModelObjectStructureChangeEvent evt) {
		if (logger.isDebugEnabled()) {
			logger.debug("objectRemoved()");
		}
		if (evt.getModelObject() instanceof TrackedVariable) {
			refreshTable();
			// After a removal the first remaining row is selected; with an empty table no row is
			// selected here.
			if (tableModel.getTableItems().length > 0) {
				((TableEditor) getTrackedVariables()).setSelectedValue(tableModel.getTableItems()[0]);
			}
		}
		super.objectRemoved(evt);
	}

	private void refreshTable() {
		((TableEditor) getTrackedVariables()).getTableViewer().refresh();
	}

}
