/*
 * Turns edits made in the historical scenario property view into undoable property operations. The
 * view reports each change through propertyChange. propertyHasChanged matches the reporting
 * editor's name against the EDITOR_* constants, runs the old and new values through that field's
 * convert hook, and passes one ChangePropertyOperation to performOperation. A subclass must supply
 * getPropertyView. addViewListeners has to run before the view's events reach this controller, and
 * set_scenario stores the scenario and also pushes it into the view. List add, remove and move
 * requests are only logged by default.
 */
package com.alvilin.client.ae.analyzer.scenario.historical;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.HistoricalScenario;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

public abstract class HistoricalScenarioEditorControllerAG extends TWAbstractEditor implements PropertyChangeListener, PropertyListEventListener
{
	/** Logger. */
	private static final Logger log = Logger.getLogger(HistoricalScenarioEditorControllerAG.class);

	/**
	 * The scenario being edited, assigned only through set_scenario, which also hands the same
	 * object to the view.
	 */
	protected HistoricalScenario scenario;

	/**
	 * These are matched against TWPropertyEditor.getName() in propertyHasChanged. A new editor
	 * needs a constant, a branch there and a convert hook; without them its edits are only logged
	 * as unhandled.
	 */
	protected static final String EDITOR_NAME = "name";
	protected static final String EDITOR_GUID = "guid";
	protected static final String EDITOR_LASTMODIFIED = "lastModified";
	protected static final String EDITOR_DESCRIPTION = "description";
	protected static final String EDITOR_INSTANCESTATUS = "instanceStatus";
	protected static final String EDITOR_RELATIVETIMERANGE = "relativeTimeRange";
	protected static final String EDITOR_ABSOLUTETIMERANGEFROM = "absoluteTimeRangeFrom";
	protected static final String EDITOR_ABSOLUTETIMERANGETO = "absoluteTimeRangeTo";
	protected static final String EDITOR_PROCESSAPPFILTERSLABEL = "processAppFiltersLabel";
	protected static final String EDITOR_PROCESSAPPFILTERSDESCRIPTION = "processAppFiltersDescription";
	protected static final String EDITOR_PROCESSAPPFILTERS = "processAppFilters";
	protected static final String EDITOR_PROCESSFILTERSLABEL = "processFiltersLabel";
	protected static final String EDITOR_PROCESSFILTERSDESCRIPTION = "processFiltersDescription";
	protected static final String EDITOR_PROCESSFILTERS = "processFilters";
	protected static final String EDITOR_BUSINESSDATAFILTERSLABEL = "businessDataFiltersLabel";
	protected static final String EDITOR_BUSINESSDATAFILTERSDESCRIPTION = "businessDataFiltersDescription";
	protected static final String EDITOR_BUSINESSDATAFILTERS = "businessDataFilters";
	/**
	 * Does no setup of its own; the view is not linked until addViewListeners and set_scenario are
	 * called.
	 */
	public HistoricalScenarioEditorControllerAG()
	{
	}

	/**
	 * Builds at most one operation per call. The constants are distinct strings, so no more than
	 * one of the independent if blocks can match a given editor name. If the name matches nothing,
	 * or the editor has no property name, nothing is performed and a warning is logged.
	 */
	protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
	{
		// Stays null unless a branch matches, and the null check after the branches relies on
		// that.
		ChangePropertyOperation command = null;
		// The guard skips building the concatenated message when debug logging is off.
		if(log.isDebugEnabled())
		{
			log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
		}

		try
		{
			// Example: an editor named "description" with property name "description" that reports
			// "a" to "b". Both values pass unchanged through convertdescriptionValue, giving
			// ChangePropertyOperation(editor data, "description", "a", "b"). If the same editor
			// had a null property name, no operation would be built.
			if(EDITOR_NAME.equals(editor.getName()) && editor.getPropertyName() != null)
			{
				oldValue = convertnameValue(oldValue);
				newValue = convertnameValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if(EDITOR_GUID.equals(editor.getName()) && editor.getPropertyName() != null)
			{
				oldValue = convertguidValue(oldValue);
				newValue = convertguidValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if(EDITOR_LASTMODIFIED.equals(editor.getName()) && editor.getPropertyName() != null)
			{
				oldValue = convertlastModifiedValue(oldValue);
				newValue = convertlastModifiedValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if(EDITOR_DESCRIPTION.equals(editor.getName()) && editor.getPropertyName() != null)
			{
				oldValue = convertdescriptionValue(oldValue);
				newValue = convertdescriptionValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if(EDITOR_INSTANCESTATUS.equals(editor.getName()) && editor.getPropertyName() != null)
			{
				oldValue = convertinstanceStatusValue(oldValue);
				newValue = convertinstanceStatusValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if(EDITOR_RELATIVETIMERANGE.equals(editor.getName()) && editor.getPropertyName() != null)
			{
				oldValue = convertrelativeTimeRangeValue(oldValue);
				newValue = convertrelativeTimeRangeValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if(EDITOR_ABSOLUTETIMERANGEFROM.equals(editor.getName()) && editor.getPropertyName() != null)
			{
				oldValue = convertabsoluteTimeRangeFromValue(oldValue);
				newValue = convertabsoluteTimeRangeFromValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if(EDITOR_ABSOLUTETIMERANGETO.equals(editor.getName()) && editor.getPropertyName() != null)
			{
				oldValue = convertabsoluteTimeRangeToValue(oldValue);
				newValue = convertabsoluteTimeRangeToValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if(EDITOR_PROCESSAPPFILTERSLABEL.equals(editor.getName()) && editor.getPropertyName() != null)
			{
				oldValue = convertprocessAppFiltersLabelValue(oldValue);
				newValue = convertprocessAppFiltersLabelValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if(EDITOR_PROCESSAPPFILTERSDESCRIPTION.equals(editor.getName()) && editor.getPropertyName() != null)
			{
				oldValue = convertprocessAppFiltersDescriptionValue(oldValue);
				newValue = convertprocessAppFiltersDescriptionValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if(EDITOR_PROCESSAPPFILTERS.equals(editor.getName()) && editor.getPropertyName() != null)
			{
				oldValue = convertprocessAppFiltersValue(oldValue);
				newValue = convertprocessAppFiltersValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if(EDITOR_PROCESSFILTERSLABEL.equals(editor.getName()) && editor.getPropertyName() != null)
			{
				oldValue = convertprocessFiltersLabelValue(oldValue);
				newValue = convertprocessFiltersLabelValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if(EDITOR_PROCESSFILTERSDESCRIPTION.equals(editor.getName()) && editor.getPropertyName() != null)
			{
				oldValue = convertprocessFiltersDescriptionValue(oldValue);
				newValue = convertprocessFiltersDescriptionValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if(EDITOR_PROCESSFILTERS.equals(editor.getName()) && editor.getPropertyName() != null)
			{
				oldValue = convertprocessFiltersValue(oldValue);
				newValue = convertprocessFiltersValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if(EDITOR_BUSINESSDATAFILTERSLABEL.equals(editor.getName()) && editor.getPropertyName() != null)
			{
				oldValue = convertbusinessDataFiltersLabelValue(oldValue);
				newValue = convertbusinessDataFiltersLabelValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if(EDITOR_BUSINESSDATAFILTERSDESCRIPTION.equals(editor.getName()) && editor.getPropertyName() != null)
			{
				oldValue = convertbusinessDataFiltersDescriptionValue(oldValue);
				newValue = convertbusinessDataFiltersDescriptionValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if(EDITOR_BUSINESSDATAFILTERS.equals(editor.getName()) && editor.getPropertyName() != null)
			{
				oldValue = convertbusinessDataFiltersValue(oldValue);
				newValue = convertbusinessDataFiltersValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			// performOperation receives the operation exactly as built, so the editor's data
			// object from getData is its target.
			if(command != null)
			{
				performOperation(command);
			}
			else
			{
				// Reached for unknown editor names and for known names whose editor has no
				// property name.
				log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
			}
		}
		catch(Exception e)
		{
			// Failures from a convert hook, from building the operation or from performOperation
			// are routed to the plugin's handler instead of propagating back to the view that
			// fired the event.
			AEPlugin.getAEPlugin().handleException(e);
		}
	}

	/**
	 * Each convert hook returns its input unchanged by default. A subclass can override one to
	 * translate between the editor's value and the model's value. The hook is applied to both the
	 * old and the new value, so both reach the operation in the same form.
	 */
	protected Object convertnameValue(Object value)
	{
		return value;
	}

	protected Object convertguidValue(Object value)
	{
		return value;
	}

	protected Object convertlastModifiedValue(Object value)
	{
		return value;
	}

	protected Object convertdescriptionValue(Object value)
	{
		return value;
	}

	protected Object convertinstanceStatusValue(Object value)
	{
		return value;
	}

	protected Object convertrelativeTimeRangeValue(Object value)
	{
		return value;
	}

	protected Object convertabsoluteTimeRangeFromValue(Object value)
	{
		return value;
	}

	protected Object convertabsoluteTimeRangeToValue(Object value)
	{
		return value;
	}

	protected Object convertprocessAppFiltersLabelValue(Object value)
	{
		return value;
	}

	protected Object convertprocessAppFiltersDescriptionValue(Object value)
	{
		return value;
	}

	protected Object convertprocessAppFiltersValue(Object value)
	{
		return value;
	}

	protected Object convertprocessFiltersLabelValue(Object value)
	{
		return value;
	}

	protected Object convertprocessFiltersDescriptionValue(Object value)
	{
		return value;
	}

	protected Object convertprocessFiltersValue(Object value)
	{
		return value;
	}

	protected Object convertbusinessDataFiltersLabelValue(Object value)
	{
		return value;
	}

	protected Object convertbusinessDataFiltersDescriptionValue(Object value)
	{
		return value;
	}

	protected Object convertbusinessDataFiltersValue(Object value)
	{
		return value;
	}

	/** Return the property view. */
	protected abstract PropertyView getPropertyView();

	/**
	 * Registers this controller with the view as property change, property editor and list event
	 * listener, in that order. Until this runs, propertyChange and the list callbacks receive
	 * nothing from the view.
	 */
	@UIThread
	protected void addViewListeners()
	{
		getPropertyView().addPropertyChangeListener(this);
		getPropertyView().addPropertyEditorEventListener(this);
		getPropertyView().addPropertyListEventListener(this);
	}

	/**
	 * Only delegates to set_scenario, so both routes leave the controller and the view with the
	 * same scenario.
	 */
	protected void setBeans(HistoricalScenario scenario)
	{
		set_scenario(scenario);
	}


	/**
	 * The view returned by getPropertyView must be a HistoricalScenarioEditorViewAG; any other
	 * PropertyView makes the cast throw ClassCastException after the field is already assigned.
	 */
	@UIThread
	public void set_scenario(HistoricalScenario scenario)
	{
		this.scenario = scenario;
		((HistoricalScenarioEditorViewAG) getPropertyView()).set_scenario(scenario);
	}

	/**
	 * Receives Property edit change events from the attached view.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		// Assumes every event source is a TWPropertyEditor. A different source throws
		// ClassCastException here, before the try block in propertyHasChanged can catch it.
		TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
		Object oldValue = evt.getOldValue();
		Object newValue = evt.getNewValue();
		propertyHasChanged(source, oldValue, newValue);
	}
	/**
	 * Response to request to add an item to a property view list.  Default behavior is
	 * to do nothing.  Controller may override this to do something else.
	 */
	public void propertyMemberAddRequested(PropertyListEvent event)
	{
		// Debug logging is the only effect, so the list is left unchanged unless a subclass
		// overrides this.
		if(log.isDebugEnabled())
		{
			log.debug("propertyMemberAddRequested(" + event + ")");
		}
	}

	/**
	 * Response to request to remove an item from a property view list.  Default behavior is
	 * to do nothing.  Controller may override this to do something else.
	 */
	public void propertyMemberRemoveRequested(PropertyListEvent event)
	{
		if(log.isDebugEnabled())
		{
			log.debug("propertyMemberRemoveRequested(" + event + ")");
		}
	}

	/**
	 * Response to request to move an item down one on the property view list.  Default behavior is
	 * to do nothing.  Controller may override this to do something else.
	 */
	public void propertyMemberMoveDownRequested(PropertyListEvent event)
	{
		if(log.isDebugEnabled())
		{
			log.debug("propertyMemberMoveDownRequested(" + event + ")");
		}
	}

	/**
	 * Response to request to move an item up one on the property view list.  Default behavior is
	 * to do nothing.  Controller may override this to do something else.
	 */
	public void propertyMemberMoveUpRequested(PropertyListEvent event)
	{
		if(log.isDebugEnabled())
		{
			log.debug("propertyMemberMoveUpRequested(" + event + ")");
		}
	}

	/**
	 * Returns the same object that propertyHasChanged uses as the target of the operation it
	 * builds.
	 */
	public Object getPropertyModelObject(TWPropertyEditor property)
	{
		return property.getData();
	}
}
