package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.AbstractPropertyTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.sm.forms.service.propertysheet.script.model.EmbeddedScript;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * This class accesses the elements and attributes you have requested to edit in the properties view
 * @generated
 */
public abstract class EmbeddedScriptImplementationTabControllerAG extends AbstractPropertyTabController
		implements PropertyChangeListener, PropertyListEventListener {
    private final static Logger log = Logger.getLogger(EmbeddedScriptImplementationTabControllerAG.class);

	protected EmbeddedScript script;
	
	protected static final String EDITOR_BINDING = "binding";
	protected static final String EDITOR_SCRIPT = "script";
	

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
	if (EDITOR_BINDING.equals(editor.getName()) && editor.getPropertyName() != null)
	{
		oldValue = convertbindingValue(oldValue);
		newValue = convertbindingValue(newValue); 
		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
	}
	if (EDITOR_SCRIPT.equals(editor.getName()) && editor.getPropertyName() != null)
	{
		oldValue = convertscriptValue(oldValue);
		newValue = convertscriptValue(newValue); 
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

	//Input and Output:
protected Object convertbindingValue(Object value)
{
	return value;
}
	//Script:
protected Object convertscriptValue(Object value)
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
	protected void setBeans(EmbeddedScript newEmbeddedScript_script) {
		set_script(newEmbeddedScript_script);

	}
	
	@UIThread
	public void set_script(EmbeddedScript newValue)
	{
		this.script = newValue;
		((EmbeddedScriptImplementationTabViewAG)getPropertyView()).set_script(newValue);
		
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
