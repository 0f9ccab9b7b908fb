package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1.CoachAbstractController;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.component.coach.persistence.CoachButton;
import com.alvilin.component.coach.persistence.CoachResource;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * This class accesses the elements and attributes you have requested to edit in the properties view
 * @generated
 */
public abstract class CoachV1EditorPageControllerAG extends CoachAbstractController
		implements PropertyChangeListener, PropertyListEventListener {
    private final static Logger log = Logger.getLogger(CoachV1EditorPageControllerAG.class);

	protected TWProcessItem serviceItem;
	protected Coach coach;
	protected CoachResource coachResource;
	protected CoachButton coachButton;
	
	protected static final String EDITOR_NAME = "name";
	protected static final String EDITOR_DESCRIPTION = "description";
	protected static final String EDITOR_GUID = "guid";
	protected static final String EDITOR_TITLE = "title";
	protected static final String EDITOR_LAYOUTREF = "layoutRef";
	protected static final String EDITOR_NAVIGATION = "navigation";
	protected static final String EDITOR_RESOURCEARRAY = "ResourceArray";
	protected static final String EDITOR_BUTTONARRAY = "ButtonArray";
	protected static final String EDITOR_VIRTUALNAME = "virtualName";
	protected static final String EDITOR_TYPE = "type";
	protected static final String EDITOR_RESOURCEDATA = "resourceData";
	protected static final String EDITOR_BEHAVIOR = "behavior";
	protected static final String EDITOR_BUTTONLABEL = "buttonLabel";
	protected static final String EDITOR_BUTTONHINT = "buttonHint";
	protected static final String EDITOR_BUTTONTEXT = "buttonText";
	

/**
	 * Next 3 lines of code generate a command corresponding to the changes made to the
	 * elements and attributes referred from this editor.
	 * When other fields need to get flushed (in this editor or other editors) to generate the command,
	 * they can be added to the if statement.
	 */
protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) { 
	ChangePropertyOperation command = null; 
	if(log.isDebugEnabled()) log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);

	try{
	if (EDITOR_NAME.equals(editor.getName()) && editor.getPropertyName() != null)
	{
		oldValue = convertnameValue(oldValue);
		newValue = convertnameValue(newValue); 
		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
	}
	if (EDITOR_DESCRIPTION.equals(editor.getName()) && editor.getPropertyName() != null)
	{
		oldValue = convertdescriptionValue(oldValue);
		newValue = convertdescriptionValue(newValue); 
		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
	}
	if (EDITOR_GUID.equals(editor.getName()) && editor.getPropertyName() != null)
	{
		oldValue = convertguidValue(oldValue);
		newValue = convertguidValue(newValue); 
		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
	}
	if (EDITOR_TITLE.equals(editor.getName()) && editor.getPropertyName() != null)
	{
		oldValue = converttitleValue(oldValue);
		newValue = converttitleValue(newValue); 
		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
	}
	if (EDITOR_LAYOUTREF.equals(editor.getName()) && editor.getPropertyName() != null)
	{
		oldValue = convertlayoutRefValue(oldValue);
		newValue = convertlayoutRefValue(newValue); 
		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
	}
	if (EDITOR_NAVIGATION.equals(editor.getName()) && editor.getPropertyName() != null)
	{
		oldValue = convertnavigationValue(oldValue);
		newValue = convertnavigationValue(newValue); 
		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
	}
	if (EDITOR_RESOURCEARRAY.equals(editor.getName()) && editor.getPropertyName() != null)
	{
		oldValue = convertResourceArrayValue(oldValue);
		newValue = convertResourceArrayValue(newValue); 
		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
	}
	if (EDITOR_BUTTONARRAY.equals(editor.getName()) && editor.getPropertyName() != null)
	{
		oldValue = convertButtonArrayValue(oldValue);
		newValue = convertButtonArrayValue(newValue); 
		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
	}
	if (EDITOR_VIRTUALNAME.equals(editor.getName()) && editor.getPropertyName() != null)
	{
		oldValue = convertvirtualNameValue(oldValue);
		newValue = convertvirtualNameValue(newValue); 
		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
	}
	if (EDITOR_TYPE.equals(editor.getName()) && editor.getPropertyName() != null)
	{
		oldValue = converttypeValue(oldValue);
		newValue = converttypeValue(newValue); 
		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
	}
	if (EDITOR_RESOURCEDATA.equals(editor.getName()) && editor.getPropertyName() != null)
	{
		oldValue = convertresourceDataValue(oldValue);
		newValue = convertresourceDataValue(newValue); 
		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
	}
	if (EDITOR_BEHAVIOR.equals(editor.getName()) && editor.getPropertyName() != null)
	{
		oldValue = convertbehaviorValue(oldValue);
		newValue = convertbehaviorValue(newValue); 
		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
	}
	if (EDITOR_BUTTONLABEL.equals(editor.getName()) && editor.getPropertyName() != null)
	{
		oldValue = convertbuttonLabelValue(oldValue);
		newValue = convertbuttonLabelValue(newValue); 
		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
	}
	if (EDITOR_BUTTONHINT.equals(editor.getName()) && editor.getPropertyName() != null)
	{
		oldValue = convertbuttonHintValue(oldValue);
		newValue = convertbuttonHintValue(newValue); 
		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
	}
	if (EDITOR_BUTTONTEXT.equals(editor.getName()) && editor.getPropertyName() != null)
	{
		oldValue = convertbuttonTextValue(oldValue);
		newValue = convertbuttonTextValue(newValue); 
		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
	}
	
	

	if (command != null)
		performOperation(command);
	else
	{
		log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
	}
	} catch(Exception e)
	{
		AEPlugin.getAEPlugin().handleException(e);
	}
}

/**
 * 	Override the following methods as needed to before adding
 * 	the "value" as a parameter for the Command.
 */

	//Name:
protected Object convertnameValue(Object value)
{
	return value;
}
	//Description:
protected Object convertdescriptionValue(Object value)
{
	return value;
}
	//GUID:
protected Object convertguidValue(Object value)
{
	return value;
}
	//Title:
protected Object converttitleValue(Object value)
{
	return value;
}
	//Layout URI:
protected Object convertlayoutRefValue(Object value)
{
	return value;
}
	//Navigation:
protected Object convertnavigationValue(Object value)
{
	return value;
}
	//Resource Array:
protected Object convertResourceArrayValue(Object value)
{
	return value;
}
	//Button Array:
protected Object convertButtonArrayValue(Object value)
{
	return value;
}
	//Virtual Name:
protected Object convertvirtualNameValue(Object value)
{
	return value;
}
	//Resource Type:
protected Object converttypeValue(Object value)
{
	return value;
}
	//Resource Data:
protected Object convertresourceDataValue(Object value)
{
	return value;
}
	//Behavior:
protected Object convertbehaviorValue(Object value)
{
	return value;
}
	//Button Label:
protected Object convertbuttonLabelValue(Object value)
{
	return value;
}
	//Button Hint:
protected Object convertbuttonHintValue(Object value)
{
	return value;
}
	//Button Text:
protected Object convertbuttonTextValue(Object value)
{
	return value;
}



	/**
	 * Get the property view for this controller.
	 * @return The property view.
	 */
	protected abstract PropertyView getPropertyView();

/**
 * Add the necessary listeners to the property view
 */
@UIThread
protected void addViewListeners() {
	getPropertyView().addPropertyChangeListener(this);
	getPropertyView().addPropertyEditorEventListener(this);
	getPropertyView().addPropertyListEventListener(this);
}


	/**
	 * sets the beans directly related to this controller
	 */
	@SuppressWarnings("unused")
	protected void setBeans(TWProcessItem newTWProcessItem_serviceItem, Coach newCoach_coach, CoachResource newCoachResource_coachResource, CoachButton newCoachButton_coachButton) {
		set_serviceItem(newTWProcessItem_serviceItem);
		set_coach(newCoach_coach);
		set_coachResource(newCoachResource_coachResource);
		set_coachButton(newCoachButton_coachButton);

	}
	
	@UIThread
	public void set_serviceItem(TWProcessItem newValue)
	{
		this.serviceItem = newValue;
		((CoachV1EditorPageViewAG)getPropertyView()).set_serviceItem(newValue);
		
	}

	@UIThread
	public void set_coach(Coach newValue)
	{
		this.coach = newValue;
		((CoachV1EditorPageViewAG)getPropertyView()).set_coach(newValue);
		
	}

	@UIThread
	public void set_coachResource(CoachResource newValue)
	{
		this.coachResource = newValue;
		((CoachV1EditorPageViewAG)getPropertyView()).set_coachResource(newValue);
		
	}

	@UIThread
	public void set_coachButton(CoachButton newValue)
	{
		this.coachButton = newValue;
		((CoachV1EditorPageViewAG)getPropertyView()).set_coachButton(newValue);
		
	}

	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		final TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
		final Object oldValue = evt.getOldValue();
		final Object newValue = evt.getNewValue();
		
		propertyHasChanged(source, oldValue, newValue);
	}

	/**
	 * Override this when other subclasses of EObject might be added to editors in
	 * its list. 
	 * @param event the PropertyListEvent
	 */
    public void propertyMemberAddRequested(PropertyListEvent event) {
    	if (log.isDebugEnabled()) log.debug("propertyMemberAddRequested(" + event + ")");
		// default implementation
	}

	/* (non-Javadoc)
	 * @see com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener#propertyMemberRemoveRequested(
	 */
    public void propertyMemberRemoveRequested(PropertyListEvent event) {
    	if (log.isDebugEnabled()) log.debug("propertyMemberRemoveRequested(" + event + ")");
		// default implementation
	}

	/* (non-Javadoc)
	 * @see com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener#propertyMemberMoveDownRequested(
	 */
    public void propertyMemberMoveDownRequested(PropertyListEvent event) {
    	if (log.isDebugEnabled()) log.debug("propertyMemberMoveDownRequested(" + event + ")");
		// default implementation
	}

	/* (non-Javadoc)
	 * @see com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener#propertyMemberMoveUpRequested(
	 */
    public void propertyMemberMoveUpRequested(PropertyListEvent event) {
    	if (log.isDebugEnabled()) log.debug("propertyMemberMoveUpRequested(" + event + ")");
		// default implementation
	}


	public Object getPropertyModelObject(TWPropertyEditor property) {
		
		return property.getData(); //single bean per controller, no need to interrogate the property.
	}
}
