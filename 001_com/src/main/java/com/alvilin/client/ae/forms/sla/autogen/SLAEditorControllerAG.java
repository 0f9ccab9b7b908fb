package com.alvilin.client.ae.forms.sla.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.SLA;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * This is generated.
 */
abstract public class SLAEditorControllerAG extends TWAbstractEditor  implements PropertyChangeListener, PropertyListEventListener{
	private final static Logger log = Logger.getLogger(SLAEditorControllerAG.class);
	//People who add to model will fill in below this line==================
	protected SLA sla;
	protected static final String EDITOR_NAME = "name";
	protected static final String EDITOR_GUID = "guid";
	protected static final String EDITOR_LASTMODIFIED = "lastModified";
	protected static final String EDITOR_DESCRIPTION = "description";
	protected static final String EDITOR_ITEMTYPES = "itemTypes";
	protected static final String EDITOR_TRIGGER = "trigger";
	protected static final String EDITOR_CONDITIONS = "conditions";
	protected static final String EDITOR_CONSEQUENCE = "consequence";
	protected static final String EDITOR_PARTICIPANTREF = "participantRef";

	/**
	 * Process a property change originating in the properties view
	 * @param property
	 * @param oldValue
	 * @param newValue
	 */
	protected void propertyHasChanged(TWPropertyEditor property, Object oldValue, Object newValue)
	{
		// Maps a change from a property editor to an undoable ChangePropertyOperation. The
		// editor's getName() picks which conversion hook applies.
		ChangePropertyOperation command = null;
		if (log.isDebugEnabled())
			log.debug( "propertyHasChanged " + property.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
		try
		{
			// Each branch also needs a non-null bean property name, because the operation sets
			// that property on property.getData(). A known editor name with a null property name
			// gets no command and ends up in the warning below.
			if (EDITOR_NAME.equals(property.getName()) && property.getPropertyName() != null)
			{
				oldValue = convertnameValue(oldValue);
				newValue = convertnameValue(newValue);
				// The names are all distinct, so at most one branch matches. The branches are not
				// chained with else, so every test still runs.
				command = new ChangePropertyOperation(property.getData(), property.getPropertyName(),
					oldValue, newValue);	
			}
			if (EDITOR_GUID.equals(property.getName()) && property.getPropertyName() != null)
			{
				oldValue = convertguidValue(oldValue);
				newValue = convertguidValue(newValue);
				command = new ChangePropertyOperation(property.getData(), property.getPropertyName(),
					oldValue, newValue);	
			}
			if (EDITOR_LASTMODIFIED.equals(property.getName()) && property.getPropertyName() != null)
			{
				oldValue = convertlastModifiedValue(oldValue);
				newValue = convertlastModifiedValue(newValue);
				command = new ChangePropertyOperation(property.getData(), property.getPropertyName(),
					oldValue, newValue);	
			}
			if (EDITOR_DESCRIPTION.equals(property.getName()) && property.getPropertyName() != null)
			{
				oldValue = convertdescriptionValue(oldValue);
				newValue = convertdescriptionValue(newValue);
				command = new ChangePropertyOperation(property.getData(), property.getPropertyName(),
					oldValue, newValue);	
			}
			if (EDITOR_ITEMTYPES.equals(property.getName()) && property.getPropertyName() != null)
			{
				oldValue = convertitemTypesValue(oldValue);
				newValue = convertitemTypesValue(newValue);
				command = new ChangePropertyOperation(property.getData(), property.getPropertyName(),
					oldValue, newValue);	
			}
			if (EDITOR_TRIGGER.equals(property.getName()) && property.getPropertyName() != null)
			{
				oldValue = converttriggerValue(oldValue);
				newValue = converttriggerValue(newValue);
				command = new ChangePropertyOperation(property.getData(), property.getPropertyName(),
					oldValue, newValue);	
			}
			if (EDITOR_CONDITIONS.equals(property.getName()) && property.getPropertyName() != null)
			{
				oldValue = convertconditionsValue(oldValue);
				newValue = convertconditionsValue(newValue);
				command = new ChangePropertyOperation(property.getData(), property.getPropertyName(),
					oldValue, newValue);	
			}
			if (EDITOR_CONSEQUENCE.equals(property.getName()) && property.getPropertyName() != null)
			{
				oldValue = convertconsequenceValue(oldValue);
				newValue = convertconsequenceValue(newValue);
				command = new ChangePropertyOperation(property.getData(), property.getPropertyName(),
					oldValue, newValue);	
			}
			if (EDITOR_PARTICIPANTREF.equals(property.getName()) && property.getPropertyName() != null)
			{
				oldValue = convertparticipantRefValue(oldValue);
				newValue = convertparticipantRefValue(newValue);
				command = new ChangePropertyOperation(property.getData(), property.getPropertyName(),
					oldValue, newValue);	
			}
			// Unknown or unmapped editors are only logged, and the model stays unchanged.
			if (command != null)
				performOperation(command);
			else
				log.warn("propertyHasChanged received change from editor "+ property.getName() + " that it is not prepared to handle");
		}
		catch (Exception e)	{ AEPlugin.getAEPlugin().handleException(e); }
	}
		
	
	/**
	 * The converter methods are hooks for subclasses to adjust a value
	 * before it is applied to the model.
	 * 
	 * Convert the value of name into the desired object type.
	 * @param value A Object which is the value of the field that could need adjustment
	 * @return An Object
	 */
	protected Object convertnameValue(Object value) { return value; }
	/**
	 * Convert the value of guid into the desired object type.
	 * @param value A Object which is the value of the field that could need adjustment
	 * @return An Object
	 */
	protected Object convertguidValue(Object value) { return value; }
	/**
	 * Convert the value of lastModified into the desired object type.
	 * @param value A Object which is the value of the field that could need adjustment
	 * @return An Object
	 */
	protected Object convertlastModifiedValue(Object value) { return value; }
	/**
	 * Convert the value of description into the desired object type.
	 * @param value A Object which is the value of the field that could need adjustment
	 * @return An Object
	 */
	protected Object convertdescriptionValue(Object value) { return value; }
	/**
	 * Convert the value of itemTypes into the desired object type.
	 * @param value A Object which is the value of the field that could need adjustment
	 * @return An Object
	 */
	protected Object convertitemTypesValue(Object value) { return value; }
	/**
	 * Convert the value of trigger into the desired object type.
	 * @param value A Object which is the value of the field that could need adjustment
	 * @return An Object
	 */
	protected Object converttriggerValue(Object value) { return value; }
	/**
	 * Convert the value of conditions into the desired object type.
	 * @param value A Object which is the value of the field that could need adjustment
	 * @return An Object
	 */
	protected Object convertconditionsValue(Object value) { return value; }
	/**
	 * Convert the value of consequence into the desired object type.
	 * @param value A Object which is the value of the field that could need adjustment
	 * @return An Object
	 */
	protected Object convertconsequenceValue(Object value) { return value; }
	/**
	 * Convert the value of participantRef into the desired object type.
	 * @param value A Object which is the value of the field that could need adjustment
	 * @return An Object
	 */
	protected Object convertparticipantRefValue(Object value) { return value; }
	//People who add to model will fill in above this line=================

	protected abstract PropertyView getPropertyView();

	/**
	 * Needs getPropertyView to return a built view. Called on the UI thread after the view
	 * controls exist.
	 */
	@UIThread
	protected void addViewListeners()
	{
		PropertyView view = getPropertyView();
		// Registers this controller for three kinds of events: plain property changes,
		// property-editor events and list-member requests.
		view.addPropertyChangeListener(this);

		// TODO - change this over to just properties so we have compatible handling
		view.addPropertyEditorEventListener(this);
		view.addPropertyListEventListener(this);
	}

    protected void setBeans(SLA sla)
    {
 		set_sla(sla);
    }
    /**
     * Update the GUI with the latest version of the model object for sla.
     * @param sla SLA
     */
	@UIThread
	public void set_sla(SLA sla)
	{
		// The field is set before the view is updated, so code that runs afterward sees the same
		// SLA that the view shows. The view must be an SLAEditorViewAG, or the cast fails.
		this.sla = sla;
		((SLAEditorViewAG) getPropertyView()).set_sla(sla);
	}
//Default handlers for field changes	

	/**
	 * The framework calls this method when a field with a PropertyChangeListener receives a change
	 * @param event	the property change event
	 * @see PropertyChangeListener
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		// Assumes every change event comes from a TWPropertyEditor. Any other source fails this
		// cast.
		TWPropertyEditor property = (TWPropertyEditor) event.getSource();
		Object oldValue = event.getOldValue();
		Object newValue = event.getNewValue();
		propertyHasChanged(property, oldValue, newValue);
	}

	/**
	 * If a field has a PropertyListEventListener, the framework calls this
	 * method when a new member is requested. Only logs the request.
	 */
	public void propertyMemberAddRequested(PropertyListEvent event)
	{
		if ( log.isDebugEnabled() )
			log.debug("propertyMemberAddRequested(" + event + ")");
	}

	/**
	 * If a field has a PropertyListEventListener, the framework calls this
	 * method when a member removal is requested. Only logs the request.
	 */
	public void propertyMemberRemoveRequested(PropertyListEvent event)
	{
		if ( log.isDebugEnabled() )
			log.debug("propertyMemberRemoveRequested(" + event + ")");
	}

	/**
	 * If a field has a PropertyListEventListener, the framework calls this
	 * method when a member needs to move down. Only logs the request.
	 */
	public void propertyMemberMoveDownRequested(PropertyListEvent event)
	{
		if ( log.isDebugEnabled() )
			log.debug("propertyMemberMoveDownRequested(" + event + ")");
	}
	/**
	 * If a field has a PropertyListEventListener, the framework calls this
	 * method when a member needs to move up. Only logs the request.
	 */
	public void propertyMemberMoveUpRequested(PropertyListEvent event)
	{
		if ( log.isDebugEnabled() )
			log.debug("propertyMemberMoveUpRequested(" + event + ")");
	}

	/**
	 * Returns the model object edited by the given property editor.
	 * 
	 * @param property A property editor
	 * @return The data object of the property editor
	 */
	public Object getPropertyModelObject(TWPropertyEditor property)
	{
		return property.getData();
	}

}
