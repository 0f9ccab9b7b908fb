/*
 * Turns edits made in the simulation scenario property sheet into model change operations. A
 * property editor's change event reaches propertyChange, which hands the editor and its old and
 * new values to propertyHasChanged. That method matches the editor's name against the EDITOR_
 * constants, runs both values through that property's convert method, and performs a
 * ChangePropertyOperation on the editor's data object. The subclass supplies the view through
 * getPropertyView; addViewListeners subscribes this controller to it, and set_scenario keeps the
 * controller and that view on the same scenario. List add, remove and move requests are only
 * logged here.
 */
package com.alvilin.client.ae.analyzer.scenario.simulation;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.SimulationScenario;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * Base controller for the simulation scenario editor.
 */
public abstract class SimulationScenarioEditorControllerAG extends TWAbstractEditor implements PropertyChangeListener, PropertyListEventListener{

	/**
	 * Used for the debug traces and for the warning logged when an editor name matches no known
	 * property.
	 */
	private static final Logger log = Logger.getLogger(SimulationScenarioEditorControllerAG.class);

	/**
	 * Assigned only through set_scenario, which hands the same instance to the view.
	 */
	protected SimulationScenario scenario;

	/**
	 * A change is acted on only when editor.getName() equals one of these strings exactly
	 * (case-sensitive), and each name pairs with one convert method below.
	 */
	protected static final String EDITOR_NAME = "name";
	protected static final String EDITOR_GUID = "guid";
	protected static final String EDITOR_LASTMODIFIED = "lastModified";
	protected static final String EDITOR_DESCRIPTION = "description";
	protected static final String EDITOR_STARTTIME = "startTime";
	protected static final String EDITOR_LIMITRUNNINGTIME = "limitRunningTime";
	protected static final String EDITOR_RUNNINGTIME = "runningTime";
	protected static final String EDITOR_LIMITPROCESSINSTANCES = "limitProcessInstances";
	protected static final String EDITOR_LIMITBYPROCESS = "limitByProcess";
	protected static final String EDITOR_MAXINSTANCES = "maxInstances";
	protected static final String EDITOR_PROCESSAPPFILTERSLABEL = "processAppFiltersLabel";
	protected static final String EDITOR_PROCESSAPPFILTERSDESCRIPTION = "processAppFiltersDescription";
	protected static final String EDITOR_PROCESSAPPFILTERS = "processAppFilters";
	protected static final String EDITOR_PROCESSFILTERSLABEL = "processFiltersLabel";
	protected static final String EDITOR_PROCESSFILTERSDESCRIPTION = "processFiltersDescription";
	protected static final String EDITOR_PROCESSFILTERS = "processFilters";
	protected static final String EDITOR_PARTICIPANTOVERRIDES = "participantOverrides";

	/**
	 * The name checks are separate ifs with no else, so a later match would overwrite an earlier
	 * command; because the seventeen names are distinct, at most one block runs. An editor whose
	 * property name is null is skipped by every block and ends in the warning branch.
	 */
	protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
		ChangePropertyOperation command = null;
		// The guard skips building the debug string when debug logging is off.
		if (log.isDebugEnabled()) {
			log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
		}
		try {

			// For example, an editor named "maxInstances" with a non-null property name sends both
			// values through convertmaxInstancesValue, then targets editor.getData() under that
			// property name.
			if (EDITOR_NAME.equals(editor.getName())
					&& (editor.getPropertyName()!=null)) {
				// Both values go through the same converter so the operation records the old and
				// new values in the same form.
				oldValue = convertnameValue(oldValue);
				newValue = convertnameValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue,
						newValue);
			}
			if (EDITOR_GUID.equals(editor.getName())
					&& (editor.getPropertyName()!=null)) {
				oldValue = convertguidValue(oldValue);
				newValue = convertguidValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue,
						newValue);
			}
			if (EDITOR_LASTMODIFIED.equals(editor.getName())
					&& (editor.getPropertyName()!=null)) {
				oldValue = convertlastModifiedValue(oldValue);
				newValue = convertlastModifiedValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue,
						newValue);
			}
			if (EDITOR_DESCRIPTION.equals(editor.getName())
					&& (editor.getPropertyName()!=null)) {
				oldValue = convertdescriptionValue(oldValue);
				newValue = convertdescriptionValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue,
						newValue);
			}
			if (EDITOR_STARTTIME.equals(editor.getName())
					&& (editor.getPropertyName()!=null)) {
				oldValue = convertstartTimeValue(oldValue);
				newValue = convertstartTimeValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue,
						newValue);
			}
			if (EDITOR_LIMITRUNNINGTIME.equals(editor.getName())
					&& (editor.getPropertyName()!=null)) {
				oldValue = convertlimitRunningTimeValue(oldValue);
				newValue = convertlimitRunningTimeValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue,
						newValue);
			}
			if (EDITOR_RUNNINGTIME.equals(editor.getName())
					&& (editor.getPropertyName()!=null)) {
				oldValue = convertrunningTimeValue(oldValue);
				newValue = convertrunningTimeValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue,
						newValue);
			}
			if (EDITOR_LIMITPROCESSINSTANCES.equals(editor.getName())
					&& (editor.getPropertyName()!=null)) {
				oldValue = convertlimitProcessInstancesValue(oldValue);
				newValue = convertlimitProcessInstancesValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue,
						newValue);
			}
			if (EDITOR_LIMITBYPROCESS.equals(editor.getName())
					&& (editor.getPropertyName()!=null)) {
				oldValue = convertlimitByProcessValue(oldValue);
				newValue = convertlimitByProcessValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue,
						newValue);
			}
			if (EDITOR_MAXINSTANCES.equals(editor.getName())
					&& (editor.getPropertyName()!=null)) {
				oldValue = convertmaxInstancesValue(oldValue);
				newValue = convertmaxInstancesValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue,
						newValue);
			}
			if (EDITOR_PROCESSAPPFILTERSLABEL.equals(editor.getName())
					&& (editor.getPropertyName()!=null)) {
				oldValue = convertprocessAppFiltersLabelValue(oldValue);
				newValue = convertprocessAppFiltersLabelValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue,
						newValue);
			}
			if (EDITOR_PROCESSAPPFILTERSDESCRIPTION.equals(editor.getName())
					&& (editor.getPropertyName()!=null)) {
				oldValue = convertprocessAppFiltersDescriptionValue(oldValue);
				newValue = convertprocessAppFiltersDescriptionValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue,
						newValue);
			}
			if (EDITOR_PROCESSAPPFILTERS.equals(editor.getName())
					&& (editor.getPropertyName()!=null)) {
				oldValue = convertprocessAppFiltersValue(oldValue);
				newValue = convertprocessAppFiltersValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue,
						newValue);
			}
			if (EDITOR_PROCESSFILTERSLABEL.equals(editor.getName())
					&& (editor.getPropertyName()!=null)) {
				oldValue = convertprocessFiltersLabelValue(oldValue);
				newValue = convertprocessFiltersLabelValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue,
						newValue);
			}
			if (EDITOR_PROCESSFILTERSDESCRIPTION.equals(editor.getName())
					&& (editor.getPropertyName()!=null)) {
				oldValue = convertprocessFiltersDescriptionValue(oldValue);
				newValue = convertprocessFiltersDescriptionValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue,
						newValue);
			}
			if (EDITOR_PROCESSFILTERS.equals(editor.getName())
					&& (editor.getPropertyName()!=null)) {
				oldValue = convertprocessFiltersValue(oldValue);
				newValue = convertprocessFiltersValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue,
						newValue);
			}
			if (EDITOR_PARTICIPANTOVERRIDES.equals(editor.getName())
					&& (editor.getPropertyName()!=null)) {
				oldValue = convertparticipantOverridesValue(oldValue);
				newValue = convertparticipantOverridesValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue,
						newValue);
			}
    		// command is still null when no name matched or the property name was null; then
    		// nothing changes in the model and only a warning is logged.
    		if (command != null) {
    			performOperation(command);
    		} else {
    			log.warn ("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
    		}
		} catch (Exception e) {
			// Any exception from a converter, the operation constructor or performOperation is
			// passed to the plugin's handler, so none reaches the event source.
			AEPlugin.getAEPlugin().handleException(e);
		}
		}

// hooks for subclasses to convert values before the change operation is built; by default values pass through unchanged
	protected Object convertnameValue(Object value) {
		return value;
	}

	protected Object convertguidValue(Object value) {
		return value;
	}

	protected Object convertlastModifiedValue(Object value) {
		return value;
	}

	protected Object convertdescriptionValue(Object value) {
		return value;
	}

	protected Object convertstartTimeValue(Object value) {
		return value;
	}

	protected Object convertlimitRunningTimeValue(Object value) {
		return value;
	}

	protected Object convertrunningTimeValue(Object value) {
		return value;
	}

	protected Object convertlimitProcessInstancesValue(Object value) {
		return value;
	}

	protected Object convertlimitByProcessValue(Object value) {
		return value;
	}

	protected Object convertmaxInstancesValue(Object value) {
		return value;
	}

	protected Object convertprocessAppFiltersLabelValue(Object value) {
		return value;
	}

	protected Object convertprocessAppFiltersDescriptionValue(Object value) {
		return value;
	}

	protected Object convertprocessAppFiltersValue(Object value) {
		return value;
	}

	protected Object convertprocessFiltersLabelValue(Object value) {
		return value;
	}

	protected Object convertprocessFiltersDescriptionValue(Object value) {
		return value;
	}

	protected Object convertprocessFiltersValue(Object value) {
		return value;
	}

	protected Object convertparticipantOverridesValue(Object value) {
		return value;
	}

	/**
	 * The returned view must be a SimulationScenarioEditorViewAG, because set_scenario casts it to
	 * that type and would throw ClassCastException otherwise.
	 */
	protected abstract PropertyView getPropertyView();

	/**
	 * Property changes from the view then arrive at propertyChange, and list requests arrive at
	 * the four propertyMember methods below.
	 */
	@UIThread
	protected void addViewListeners() {
		getPropertyView().addPropertyChangeListener(this);
		getPropertyView().addPropertyEditorEventListener(this);
		getPropertyView().addPropertyListEventListener(this);
	}

	/**
	 * Only delegates to set_scenario.
	 */
	protected void setBeans(SimulationScenario scenario) {
		set_scenario(scenario);
	}

	/**
	 * The field is set before the view is updated, so the controller and view refer to the same
	 * scenario object.
	 */
	@UIThread
	public void set_scenario(SimulationScenario scenario){
		this.scenario = scenario;
		((SimulationScenarioEditorViewAG)getPropertyView()).set_scenario(scenario);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// The cast assumes every event source is a TWPropertyEditor; any other source throws
		// ClassCastException here, outside the try block in propertyHasChanged.
		TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
		Object oldValue = evt.getOldValue();
		Object newValue = evt.getNewValue();
		propertyHasChanged(source, oldValue, newValue);
	}

	@Override
	public void propertyMemberAddRequested(PropertyListEvent event) {
		if (log.isDebugEnabled()) { log.debug("propertyMemberAddRequested(" + event + ")"); }
	}

	@Override
	public void propertyMemberRemoveRequested(PropertyListEvent event) {
		if (log.isDebugEnabled()) { log.debug("propertyMemberRemoveRequested(" + event + ")"); }
	}

	@Override
	public void propertyMemberMoveDownRequested(PropertyListEvent event) {
		if (log.isDebugEnabled()) { log.debug("propertyMemberMoveDownRequested(" + event + ")"); }
	}

	@Override
	public void propertyMemberMoveUpRequested(PropertyListEvent event) {
		if (log.isDebugEnabled()) { log.debug("propertyMemberMoveUpRequested(" + event + ")"); }
	}

	/**
	 * Default implementation for returning model objects for given propertyEditors.
	 */
	public Object getPropertyModelObject(TWPropertyEditor property) {
		// This is the same data object that propertyHasChanged passes as the target of its change
		// operation.
		return property.getData();
	}

}
