/*
 * Turns edits made in a Java connector mapping tab into undoable property operations on the model.
 * It listens to the property view's editors; each property change is routed by editor name, its
 * old and new values pass through a conversion hook for that editor, and a ChangePropertyOperation
 * built from them is run through performOperation. The controller also holds the connector and its
 * configuration and forwards each one to the matching view, and list add, remove and move requests
 * are only logged at debug level.
 */
package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.AbstractPropertyTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.component.javaconnector.persistence.JavaConnector;
import com.alvilin.server.eai.core.JavaConnectorConfiguration;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * Listens for editor changes and updates the model objects as necessary.  This is an abstract class that 
 * must be extended.
 */
public abstract class JavaConnectorMappingTabControllerAG extends AbstractPropertyTabController implements PropertyChangeListener, PropertyListEventListener
{
	private static final Logger log = Logger.getLogger(JavaConnectorMappingTabControllerAG.class);
	
	/**
	 * Kept alongside the view's own copy; set_implBean and set_connectorConfig update both
	 * together.
	 */
	protected JavaConnector implBean;
	protected JavaConnectorConfiguration connectorConfig;


	/**
	 * These names must match the names the view gives its editors, since propertyHasChanged
	 * dispatches on them.
	 */
	protected static final String EDITOR_INPUTVALUE = "inputValue";
	protected static final String EDITOR_INPUTEQUALS = "inputEquals";
	protected static final String EDITOR_INPUTPARAMETERLABEL = "inputParameterLabel";
	protected static final String EDITOR_OUTPUTPARAMETERLABEL = "outputParameterLabel";
	protected static final String EDITOR_OUTPUTEQUALS = "outputEquals";
	protected static final String EDITOR_OUTPUTVALUE = "outputValue";
    
	/**
	 * Editor names are distinct, so at most one branch fires; an editor with an unknown name or a
	 * null property name leaves command null and only logs a warning, so the model is not changed.
	 */
	protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
	{
		ChangePropertyOperation command = null;
		if (log.isDebugEnabled())
			log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
		try
		{
			if (EDITOR_INPUTVALUE.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertinputValueValue(oldValue);
				newValue = convertinputValueValue(newValue);
				// The operation targets the editor's current data object, so an editor with no
				// bound data produces an operation with null data.
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_INPUTEQUALS.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertinputEqualsValue(oldValue);
				newValue = convertinputEqualsValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_INPUTPARAMETERLABEL.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertinputParameterLabelValue(oldValue);
				newValue = convertinputParameterLabelValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_OUTPUTPARAMETERLABEL.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertoutputParameterLabelValue(oldValue);
				newValue = convertoutputParameterLabelValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}

			if (EDITOR_OUTPUTEQUALS.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertoutputEqualsValue(oldValue);
				newValue = convertoutputEqualsValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_OUTPUTVALUE.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertoutputValueValue(oldValue);
				newValue = convertoutputValueValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (command != null)
			{
				performOperation(command);
			}
			else
			{
				log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
			}
		}
		catch (Exception e)
		{
			// Any failure while converting, building or running the operation goes to the plugin's
			// exception handler and is not passed back to the caller.
			AEPlugin.getAEPlugin().handleException(e);
		}
	}
		  
	/**
	 * Identity hooks, one per editor; override one to change an editor's value before it reaches
	 * the model, for example turning text into a number.
	 */
	protected Object convertinputValueValue(Object value)
	{
	    return value;
	}
	protected Object convertinputEqualsValue(Object value)
	{
	    return value;
	}
	protected Object convertinputParameterLabelValue(Object value)
	{
	    return value;
	}
	protected Object convertoutputParameterLabelValue(Object value)
	{
	    return value;
	}
	protected Object convertoutputEqualsValue(Object value)
	{
	    return value;
	}
	protected Object convertoutputValueValue(Object value)
	{
	    return value;
	}

    /**
	 * Retrieve the property view that this controller is controlling
	 */
	protected abstract PropertyView getPropertyView();
	
	/**
	 * Registers this controller for property changes, editor events and list events on the view;
	 * propertyChange then receives each editor edit.
	 */
	@UIThread
	protected void addViewListeners()
	{
		getPropertyView().addPropertyChangeListener(this);
		getPropertyView().addPropertyEditorEventListener(this);	
		getPropertyView().addPropertyListEventListener(this);
	}
	
	/**
	 * Sets the data to be displayed/edited on this view.
	 */
	protected void setBeans(JavaConnector implBean, JavaConnectorConfiguration connectorConfig)
	{
		// The connector is set before the configuration, and each setter also updates the view.
		set_implBean(implBean);
		set_connectorConfig(connectorConfig);
			}


	/**
	 * Sets the data to be displayed/edited on this view.
	 */
	@UIThread
	public void set_implBean(JavaConnector implBean)
	{
		// The view returned by getPropertyView must be a JavaConnectorMappingTabViewAG, or this
		// cast throws ClassCastException.
		this.implBean = implBean;
		((JavaConnectorMappingTabViewAG )getPropertyView()).set_implBean( implBean );
			}

	/**
	 * Sets the data to be displayed/edited on this view.
	 */
	@UIThread
	public void set_connectorConfig(JavaConnectorConfiguration connectorConfig)
	{
		this.connectorConfig = connectorConfig;
		((JavaConnectorMappingTabViewAG )getPropertyView()).set_connectorConfig( connectorConfig );
			}


	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Every event received here must come from a TWPropertyEditor; a different source fails
		// the cast.
		TWPropertyEditor source = (TWPropertyEditor)evt.getSource();
		Object oldValue = evt.getOldValue();
		Object newValue = evt.getNewValue();
		propertyHasChanged(source, oldValue, newValue);
	}




	public void propertyMemberAddRequested(PropertyListEvent event)
    {
		if (log.isDebugEnabled())
			log.debug("propertyMemberAddRequested(" + event + ")");		
    }

	public void propertyMemberRemoveRequested(PropertyListEvent event)
    {
		if (log.isDebugEnabled())
			log.debug("propertyMemberRemoveRequested(" + event + ")");		
    }
  
	public void propertyMemberMoveDownRequested(PropertyListEvent event)
    {
		if (log.isDebugEnabled())
			log.debug("propertyMemberMoveDownRequested(" + event + ")");		
    }
  
	public void propertyMemberMoveUpRequested(PropertyListEvent event)
    {
		if (log.isDebugEnabled())
			log.debug("propertyMemberMoveUpRequested(" + event + ")");		
    }

	/**
	 * Given a property editor, return the property model object that should be used for the operation
	 * @param property
	 * @return the model object that should be used for the operation's data model
	 */
	public Object getPropertyModelObject(TWPropertyEditor property) {
	    // Returns the editor's bound data unchanged.
	    return property.getData();
	}

}
