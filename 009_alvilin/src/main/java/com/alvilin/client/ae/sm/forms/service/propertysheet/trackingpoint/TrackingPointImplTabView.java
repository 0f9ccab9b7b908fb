/*
 * Shows one table row for each tracked variable in a tracking point's tracking group. When the
 * bean is set, or its trackingGroupRef property changes, the reference is resolved and a
 * background job loads the group, and the job's UI callback rebuilds the rows. Each row wraps a
 * variable in a SyntheticTrackedVariable, and this view listens to it for enabled changes. Uses
 * whose variable is no longer in the group are removed from the tracking point. The disposed flag
 * keeps late job callbacks and events away from widgets after dispose.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.trackingpoint;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.TrackingPointImplTabViewAG;
import com.alvilin.client.ae.forms.trackinggroup.jobs.LoadTrackingGroupPOJob;
import com.alvilin.client.ae.sm.forms.service.propertysheet.trackingpoint.helpers.SyntheticTrackedVariable;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.TrackedVariable;
import com.alvilin.client.persistence.TrackingGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.component.trackingpoint.persistence.TrackedVariableUse;
import com.alvilin.component.trackingpoint.persistence.TrackingPoint;

import java.beans.PropertyChangeEvent;
import java.util.List;
import java.util.Set;

public class TrackingPointImplTabView extends TrackingPointImplTabViewAG implements PropertyView {

	private TrackingPoint trackingPoint;
	private List<SyntheticTrackedVariable> syntheticTrackedVariables;
	/**
	 * Set by dispose and read by the job callback and by propertyChange, which can both run after
	 * the widgets are gone.
	 */
	private boolean disposed = false;

	public TrackingPointImplTabView(TWToolkit twtoolkit) {
		super(twtoolkit);
	}

	protected void dispatchObjectAdded(TWModelObject object) { }
	protected void dispatchObjectRemoved(TWModelObject object) { }

	public void dispose() {
		disposed = true;
		super.dispose();
	}

	protected void set_implBean(TrackingPoint tp) {
		super.set_implBean(tp);
		trackingPoint = tp;
		setTrackingGroupRef(tp.getTrackingGroupRef());
	}

	private void setTrackingGroupRef(Reference<POType.TrackingGroup> groupRef) {
		if (groupRef != null)
		{
			// If the reference does not resolve, nothing is scheduled and the current rows stay as
			// they are.
			ResolvedID<POType.TrackingGroup> rid = Reference.resolveQuietly(trackingPoint.getVersioningContext(), groupRef);
			if (rid != null) {
			new LoadTrackingGroupPOJob(rid) {
				protected void doUpdateUI(TrackingGroup group )
				{
					// The job ends later, so the view may already be disposed by then; a null
					// group also leaves the rows unchanged.
					if (!disposed && group != null) {
						setTrackedVariables(group.getTrackedVariables());
					}
				}
            }.schedule();
      }
		}
		else {
			// With no group reference, every row is cleared and the list is left empty.
			setTrackedVariables(null);
		}
	}

	private void setTrackedVariables(List<TrackedVariable> trackedVariables) {

		// Deletes row 0 once per previous variable, so the remaining rows shift up and the table
		// empties from the top.
		if (syntheticTrackedVariables != null) {
			for (SyntheticTrackedVariable synthVar : syntheticTrackedVariables) {
				synthVar.removePropertyChangeListener(this);
				if (!getTrackedFieldsSectionClient().isDisposed()) {
					removeTrackedVariableUseRow(0);
				}
			}
		}

		if (trackedVariables != null) {

			// update the internal structures
			Set<ID<POType.TrackedVariable>> trackedVarIds = CollectionsFactory.newHashSet(trackedVariables.size());
			syntheticTrackedVariables = CollectionsFactory.newArrayList(trackedVariables.size());
			for (TrackedVariable var : trackedVariables) {
				trackedVarIds.add(var.getId());
				SyntheticTrackedVariable synthVar = new SyntheticTrackedVariable(trackingPoint, var);
				synthVar.addPropertyChangeListener(this);

				// add the corresponding UI entries if the section is not disposed
				if (!getTrackedFieldsSectionClient().isDisposed()) {
					syntheticTrackedVariables.add(synthVar);
					int row = createNewTrackedVariableUseRow(synthVar);
					TWPropertyEditor exprEditor = getTrackedVariableUseEditor(row, SyntheticTrackedVariable.PROPERTY_EXPRESSION);
					// The expression editor is enabled only if a use for this variable exists and
					// has its expression enabled.
					exprEditor.setEnabled(synthVar.isEnabled());
				}
			}

			// Example: if the group now has variables A and B and the tracking point holds uses
			// for A and C, the use for C is removed.
			removeOldTrackedVars(trackedVarIds);
		} else {
			syntheticTrackedVariables = CollectionsFactory.newArrayList();
		}
		updateTrackedVariableUseTableAfterRowChange();
	}

	private void removeOldTrackedVars(Set trackedVarIds) {
		// Loops over a copy, so removals from the tracking point cannot disturb the iteration.
		List<TrackedVariableUse> uses = CollectionsFactory.newArrayList(trackingPoint.getTrackedVariableUses());
		for (TrackedVariableUse use : uses) {
			if (!trackedVarIds.contains(use.getTrackedVariableId())) {
				trackingPoint.removeTrackedVariableUse(use);
			}
		}
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if (disposed) {
			return;
		}
		String evtPropertyName = evt.getPropertyName();
		Object source = evt.getSource();
		if (source == trackingPoint
				&& "trackingGroupRef".equals(evtPropertyName))
		{
			// A new group reference on the tracking point reloads the rows through the same path
			// that set_implBean uses.
			setTrackingGroupRef(POType.TrackingGroup.cast((Reference) evt.getNewValue()));
		}
		else if (source instanceof SyntheticTrackedVariable
				&& SyntheticTrackedVariable.PROPERTY_ENABLED.equals(evtPropertyName)) {
			SyntheticTrackedVariable stv = (SyntheticTrackedVariable) source;
			// indexOf relies on SyntheticTrackedVariable.equals, which compares tracking point and
			// variable IDs; -1 means there is no row for it.
			int row = syntheticTrackedVariables.indexOf(stv);
			if (row >= 0) {
				boolean enabled = (Boolean) evt.getNewValue();
				getTrackedVariableUseEditor(row, SyntheticTrackedVariable.PROPERTY_EXPRESSION).setEnabled(enabled);
			}
		}
		// Every event, whether handled above or not, is still passed to the superclass.
		super.propertyChange(evt);
	}
}
