/*
 * Routes edits made in a property view to a TWProcessLabel bean, for its single editor named
 * "description". The view's PropertyChangeEvents reach propertyChange, which passes the editor and
 * its old and new values to propertyHasChanged. That method runs both values through
 * convertdescriptionValue and performs a ChangePropertyOperation on the editor's data. List add,
 * remove and move events are accepted but only logged. addViewListeners must be called before
 * events arrive, and set_serviceNote keeps the field and the view's copy in step.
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
import com.alvilin.client.persistence.TWProcessLabel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

public abstract class ServiceNoteTabControllerAG extends AbstractPropertyTabController implements PropertyChangeListener,
		PropertyListEventListener
{
	private static final Logger log = Logger.getLogger(ServiceNoteTabControllerAG.class);

	/**
	 * Bean being edited; set_serviceNote assigns it and hands the same object to the view.
	 */
	protected TWProcessLabel serviceNote;

	protected static final String EDITOR_DESCRIPTION =
		"description";

	//
	// property editor event handling
	//
	protected void propertyHasChanged(TWPropertyEditor editor,
			Object oldValue, Object newValue)
	{
		// Stays null for any editor not named "description", or for one with no property name,
		// which leads to the warning below.
		ChangePropertyOperation command = null;
		if( log.isDebugEnabled() )
		{
			log.debug("propertyHasChanged "+editor.getName()+" oldValue="+oldValue+", newValue="+newValue);
		}
		try
		{
			if( EDITOR_DESCRIPTION.equals( editor.getName() ) && editor.getPropertyName() != null )
			{
				oldValue = convertdescriptionValue( oldValue );
				newValue = convertdescriptionValue( newValue );
				command = new ChangePropertyOperation( editor.getData(), editor.getPropertyName(), oldValue, newValue );
			}
			if( command != null )
			{
				performOperation( command );
			}
			else
			{
				log.warn("propertyHasChanged received change from editor "+editor.getName()+" that it is not prepared to handle");
			}
		}
		catch( Exception e )
		{
			// Exceptions from the hook or from performOperation go to the plugin and are not
			// rethrown.
			AEPlugin.getAEPlugin().handleException( e );
		}
	}

	/**
	 * Returns the value unchanged; a subclass can override it to map the editor's value before it
	 * reaches the operation.
	 */
	protected Object convertdescriptionValue( Object value )
	{
		return value;
	}


	//
	// property view related
	//


	protected abstract PropertyView getPropertyView();

	@UIThread
	protected void addViewListeners()
	{
		// Without this registration, propertyChange and the list handlers are never called.
		getPropertyView().addPropertyChangeListener( this );
		getPropertyView().addPropertyEditorEventListener( this );
		getPropertyView().addPropertyListEventListener( this );
	}

	//
	// Beans handling
	//



	protected void setBeans( TWProcessLabel serviceNote )
	{
		set_serviceNote( serviceNote );
	}




	/**
	 * Sets the serviceNote
	 */
	@UIThread
	public void set_serviceNote( TWProcessLabel serviceNote )
	{
		// The field is set first, then the view. getPropertyView() must return a
		// ServiceNoteTabViewAG, or the cast throws ClassCastException.
		this.serviceNote = serviceNote;
		((ServiceNoteTabViewAG)getPropertyView()).set_serviceNote( serviceNote );
	}

	/**
	 * property change listener
	 */
	public void propertyChange( PropertyChangeEvent evt )
	{
		// The event source must be a TWPropertyEditor, or the cast throws.
		TWPropertyEditor source = (TWPropertyEditor)evt.getSource();
		Object oldValue = evt.getOldValue();
		Object newValue = evt.getNewValue();
		propertyHasChanged( source, oldValue, newValue );
	}

	/**
	 * listener for the add, remove, move up, move down events
	 */

	public void propertyMemberAddRequested( PropertyListEvent event )
	{
		// No list name is handled here, so this and the other list requests below are only logged
		// and change nothing.
		if(log.isDebugEnabled())
			log.debug( "propertyMemberAddRequested("+event+")" );
	}

	public void propertyMemberRemoveRequested( PropertyListEvent event )
	{
		if(log.isDebugEnabled())
			log.debug( "propertyMemberRemoveRequested("+event+")" );
	}

	public void propertyMemberMoveDownRequested( PropertyListEvent event )
	{
		if(log.isDebugEnabled())
			log.debug( "propertyMemberMoveDownRequested("+event+")" );
	}

	public void propertyMemberMoveUpRequested( PropertyListEvent event )
	{
		if(log.isDebugEnabled())
			log.debug( "propertyMemberMoveUpRequested("+event+")" );
	}

	/**
	 * returns the model object the given property editor is bound to
	 */
	public Object getPropertyModelObject(TWPropertyEditor property)
	{
		// This is the same object used as the target of the ChangePropertyOperation in
		// propertyHasChanged.
		return property.getData();
	}
}
