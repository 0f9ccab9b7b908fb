package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.AbstractPropertyTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.component.step.persistence.Step;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

public abstract class ICImplTabControllerAG extends AbstractPropertyTabController implements PropertyChangeListener, PropertyListEventListener
{
	private static final Logger log = Logger.getLogger( ICImplTabControllerAG.class );

	/* Implementation bean. */
	protected Step implBean;

	protected static final String EDITOR_ICREF = "icRef";

	/**
	 * Subclasses should override.  This is call if this class cannot handle it.  PropertyName
	 * should have a value greater than 0 length and the name of the editor should be a name
	 * supplied as a field in this Controller or a field assigned as a static class field in the
	 * PropertyView, eg EDITOR_MY_FIELD = "my_field".  The getPropertyModelObject
	 * method is always available and is not controlled by this class.  Case is significant in
	 * the property name and editor name.
	 * <p>
	 * Parameters are assumed non-null.
	 */
	protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
	{
		ChangePropertyOperation command = null;

		if (log.isDebugEnabled()) log.debug( "propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);

		try
		{
			// Only the icRef editor with a property name yields an operation; every other editor,
			// or a null property name, falls through to the warning.
			if (EDITOR_ICREF.equals(editor.getName()) && editor.getPropertyName() != null) 
			{
				// Both values go through the same conversion so the operation records old and new
				// in one form.
				oldValue = converticRefValue(oldValue);
				newValue = converticRefValue(newValue);
				// The editor's data object is the model the property is changed on, the same
				// object getPropertyModelObject returns.
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
	
			if (command != null)
			{
				this.performOperation( command );
			}
			else
			{
				log.warn("propertyHasChanged received change from editor "+editor.getName()+" that it is not prepared to handle");
			}
					
		}
		catch(Exception e)
		{
			AEPlugin.getAEPlugin().handleException(e);
		}
	}

	/**
	 * Allows subclasses to transform this value prior to firing the change event.  This may be called
	 * even if oldValue and newValue are the same object, do not depend on that not happening.
	 * <p>
	 * Default implementation returns the value unchanged
	 * 
	 * @param value the IC ref value
	 * @return the value to use in the change operation
	 */
	protected Object converticRefValue(Object value)
	{
		return value;
	}
	
	
	// ---------------------------------------------------------------------------
	
	protected abstract PropertyView getPropertyView();
	
	/**
	 * Registers this controller as listener on the property view.
	 */
	@UIThread
	protected void addViewListeners()
	{
		// Registers for property, editor and list events; the list callbacks below only log unless
		// a subclass overrides them.
		getPropertyView().addPropertyChangeListener(this);
		getPropertyView().addPropertyEditorEventListener(this);
		getPropertyView().addPropertyListEventListener(this);
	}

	/**
	 * Sets the bean being modeled.
	 */
	protected void setBeans(Step implBean)
	{
		set_implBean(implBean);
	}
	
	@UIThread
	public void set_implBean(Step implBean)
	{
		this.implBean = implBean;
		((ICImplTabViewAG) getPropertyView()).set_implBean(implBean);
	}
	
	// ---------------------------------------------------------------------------
	
	/**
	 * PropertyChangeListener implemented here.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		// Assumes only property editors fire these events; another source fails the cast.
		TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
		Object oldValue = evt.getOldValue();
		Object newValue = evt.getNewValue();

		propertyHasChanged(source, oldValue, newValue);
	}

	// ---------------------------------------------------------------------------
           
    public void propertyMemberAddRequested(PropertyListEvent event)
    {
		if (log.isDebugEnabled()) log.debug( "propertyMemberAddRequested(" + event + ")" );
		
		// Override this method when a 'List' is present.
    }

    public void propertyMemberRemoveRequested(PropertyListEvent event)
    {
		if (log.isDebugEnabled()) log.debug( "propertyMemberRemoveRequested(" + event + ")" );

		// Override this method when a 'List' is present.
    }
    
    public void propertyMemberMoveDownRequested(PropertyListEvent event)
    {
		if (log.isDebugEnabled()) log.debug( "propertyMemberMoveDownRequested(" + event + ")" );

		// Override this method when a 'List' is present.
    }

    public void propertyMemberMoveUpRequested(PropertyListEvent event)
    {
		if (log.isDebugEnabled()) log.debug( "propertyMemberMoveUpRequested(" + event + ")" );

		// Override this method when a 'List' is present.
    }

    // ---------------------------------------------------------------------------
    
	/**
	 * Returns the object model for the given property editor
	 *
	 * @param property the <code>PropertyEditor</code> whose object model is to be
	 * 		  retrieved.
	 * @return the object model for the given property editor.
	 */
	public Object getPropertyModelObject(TWPropertyEditor property)
	{
		return property.getData();
	}

	// ---------------------------------------------------------------------------




	
	
}
