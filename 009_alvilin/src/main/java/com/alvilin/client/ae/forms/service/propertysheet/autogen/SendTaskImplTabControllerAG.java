/*
 * Routes edits made in a property view to the bound TaskSender model. The view fires
 * PropertyChangeEvents at propertyChange, which passes the source editor and its old and new
 * values to propertyHasChanged. There, the editor's name picks a convert hook, and a
 * ChangePropertyOperation is built and run through performOperation. List events for the
 * "TaskSenderFiles" list go to the abstract row create and remove hooks that a subclass supplies.
 * addViewListeners must be called before any of these callbacks arrive, and set_taskSender keeps
 * the field and the view's copy in step.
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
import com.alvilin.component.tasksender.persistence.TaskSender;
import com.alvilin.component.tasksender.persistence.TaskSenderFile;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

public abstract class SendTaskImplTabControllerAG extends AbstractPropertyTabController implements PropertyChangeListener,
		PropertyListEventListener
{
	private static final Logger log = Logger.getLogger(SendTaskImplTabControllerAG.class);

	/**
	 * Model bean this tab edits; set_taskSender assigns it and passes the same object to the view.
	 */
	protected TaskSender taskSender;

	/**
	 * Editor names matched against TWPropertyEditor.getName() in propertyHasChanged, each with its
	 * own convert hook below; the operation changes the editor's property name, not this string.
	 */
	protected static final String EDITOR_ACTION =
		"action";

	protected static final String EDITOR_SENDTOLISTASSTRING =
		"sendToListAsString";

	protected static final String EDITOR_SUBJECT =
		"subject";

	protected static final String EDITOR_MESSAGE =
		"message";

	protected static final String EDITOR_PRIORITY =
		"priority";

	protected static final String EDITOR_DUEDATE =
		"dueDate";

	protected static final String EDITOR_ISIGNOREEXCEPTION =
		"isIgnoreException";

	protected static final String EDITOR_ISSENDOTHERTASK =
		"isSendOtherTask";

	protected static final String EDITOR_OTHERTASKID =
		"otherTaskId";

	protected static final String EDITOR_FILENAME =
		"filename";

	//
	// property editor event handling
	//
	protected void propertyHasChanged(TWPropertyEditor editor,
			Object oldValue, Object newValue)
	{
		// Stays null unless an editor name matches and that editor has a property name; a null
		// here leads to the warning below instead of an operation.
		ChangePropertyOperation command = null;
		// The guard keeps the message string from being built when debug logging is off.
		if( log.isDebugEnabled() )
		{
			log.debug("propertyHasChanged "+editor.getName()+" oldValue="+oldValue+", newValue="+newValue);
		}
		try
		{
			// These are separate ifs, not else-if, but the names are distinct strings, so for one
			// editor name at most one branch sets command. Example: an editor named "priority"
			// with a property name runs both values through convertpriorityValue and builds an
			// operation on editor.getData().
			if( EDITOR_ACTION.equals( editor.getName() ) && editor.getPropertyName() != null )
			{
				oldValue = convertactionValue( oldValue );
				newValue = convertactionValue( newValue );
				command = new ChangePropertyOperation( editor.getData(), editor.getPropertyName(), oldValue, newValue );
			}
			if( EDITOR_SENDTOLISTASSTRING.equals( editor.getName() ) && editor.getPropertyName() != null )
			{
				oldValue = convertsendToListAsStringValue( oldValue );
				newValue = convertsendToListAsStringValue( newValue );
				command = new ChangePropertyOperation( editor.getData(), editor.getPropertyName(), oldValue, newValue );
			}
			if( EDITOR_SUBJECT.equals( editor.getName() ) && editor.getPropertyName() != null )
			{
				oldValue = convertsubjectValue( oldValue );
				newValue = convertsubjectValue( newValue );
				command = new ChangePropertyOperation( editor.getData(), editor.getPropertyName(), oldValue, newValue );
			}
			if( EDITOR_MESSAGE.equals( editor.getName() ) && editor.getPropertyName() != null )
			{
				oldValue = convertmessageValue( oldValue );
				newValue = convertmessageValue( newValue );
				command = new ChangePropertyOperation( editor.getData(), editor.getPropertyName(), oldValue, newValue );
			}
			if( EDITOR_PRIORITY.equals( editor.getName() ) && editor.getPropertyName() != null )
			{
				oldValue = convertpriorityValue( oldValue );
				newValue = convertpriorityValue( newValue );
				command = new ChangePropertyOperation( editor.getData(), editor.getPropertyName(), oldValue, newValue );
			}
			if( EDITOR_DUEDATE.equals( editor.getName() ) && editor.getPropertyName() != null )
			{
				oldValue = convertdueDateValue( oldValue );
				newValue = convertdueDateValue( newValue );
				command = new ChangePropertyOperation( editor.getData(), editor.getPropertyName(), oldValue, newValue );
			}
			if( EDITOR_ISIGNOREEXCEPTION.equals( editor.getName() ) && editor.getPropertyName() != null )
			{
				oldValue = convertisIgnoreExceptionValue( oldValue );
				newValue = convertisIgnoreExceptionValue( newValue );
				command = new ChangePropertyOperation( editor.getData(), editor.getPropertyName(), oldValue, newValue );
			}
			if( EDITOR_ISSENDOTHERTASK.equals( editor.getName() ) && editor.getPropertyName() != null )
			{
				oldValue = convertisSendOtherTaskValue( oldValue );
				newValue = convertisSendOtherTaskValue( newValue );
				command = new ChangePropertyOperation( editor.getData(), editor.getPropertyName(), oldValue, newValue );
			}
			if( EDITOR_OTHERTASKID.equals( editor.getName() ) && editor.getPropertyName() != null )
			{
				oldValue = convertotherTaskIdValue( oldValue );
				newValue = convertotherTaskIdValue( newValue );
				command = new ChangePropertyOperation( editor.getData(), editor.getPropertyName(), oldValue, newValue );
			}
			if( EDITOR_FILENAME.equals( editor.getName() ) && editor.getPropertyName() != null )
			{
				oldValue = convertfilenameValue( oldValue );
				newValue = convertfilenameValue( newValue );
				command = new ChangePropertyOperation( editor.getData(), editor.getPropertyName(), oldValue, newValue );
			}
			// A change from an unknown editor, or from one with no property name, is logged and
			// dropped, and the model is left untouched.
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
			// Any exception from a convert hook or from performOperation is handed to the plugin
			// and not rethrown, so a normal return does not mean the change was applied.
			AEPlugin.getAEPlugin().handleException( e );
		}
	}

	/**
	 * Identity hooks: each returns the value unchanged. A subclass can override one to map the
	 * editor's value to the model's type before both the old and new values go into the operation.
	 */
	protected Object convertactionValue( Object value )
	{
		return value;
	}

	protected Object convertsendToListAsStringValue( Object value )
	{
		return value;
	}

	protected Object convertsubjectValue( Object value )
	{
		return value;
	}

	protected Object convertmessageValue( Object value )
	{
		return value;
	}

	protected Object convertpriorityValue( Object value )
	{
		return value;
	}

	protected Object convertdueDateValue( Object value )
	{
		return value;
	}

	protected Object convertisIgnoreExceptionValue( Object value )
	{
		return value;
	}

	protected Object convertisSendOtherTaskValue( Object value )
	{
		return value;
	}

	protected Object convertotherTaskIdValue( Object value )
	{
		return value;
	}

	protected Object convertfilenameValue( Object value )
	{
		return value;
	}


	//
	// property view related
	//


	protected abstract PropertyView getPropertyView();

	/**
	 * Registers this object with the view for property changes, editor events and list events;
	 * without this call none of the handlers below are reached.
	 */
	@UIThread
	protected void addViewListeners()
	{
		getPropertyView().addPropertyChangeListener( this );
		getPropertyView().addPropertyEditorEventListener( this );
		getPropertyView().addPropertyListEventListener( this );
	}

	//
	// Beans handling
	//



	protected void setBeans( TaskSender taskSender )
	{
		// Single-bean entry point; it delegates so that the field and the view are set together.
		set_taskSender( taskSender );
	}




	/**
	 * Sets the taskSender
	 */
	@UIThread
	public void set_taskSender( TaskSender taskSender )
	{
		// The field is set first, then the view. getPropertyView() must return a
		// SendTaskImplTabViewAG, or the cast throws ClassCastException.
		this.taskSender = taskSender;
		((SendTaskImplTabViewAG)getPropertyView()).set_taskSender( taskSender );
	}



	/**
	 * create TaskSenderFile
	 */
	protected abstract TaskSenderFile internalCreateNewTaskSenderFilesRow();

	/**
	 * remove a TaskSenderFile
	 */
	protected abstract void internalRemoveTaskSenderFilesRow( TaskSenderFile objectToRemove );

	/**
	 * add a TaskSenderFile
	 */
	public void addTaskSenderFilesRow()
	{
		// The TaskSenderFile returned by the hook is discarded; any use of the new row happens
		// inside the subclass's implementation.
		internalCreateNewTaskSenderFilesRow();
	}

	public void removeTaskSenderFilesRow( TaskSenderFile objectToRemove )
	{
		internalRemoveTaskSenderFilesRow( objectToRemove );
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
		if(log.isDebugEnabled())
			log.debug( "propertyMemberAddRequested("+event+")" );
		// Only the "TaskSenderFiles" list is handled; add requests for any other list are only
		// logged.
		if( "TaskSenderFiles".equals( event.getListName() ) )
		{
			addTaskSenderFilesRow();
			return;
		}
	}

	public void propertyMemberRemoveRequested( PropertyListEvent event )
	{
		if(log.isDebugEnabled())
			log.debug( "propertyMemberRemoveRequested("+event+")" );
		if( "TaskSenderFiles".equals( event.getListName() ) )
		{
			// The event's model object must be a TaskSenderFile, namely the row being removed.
			removeTaskSenderFilesRow( (TaskSenderFile) event.getModelObject() );
			return;
		}
	}

	/**
	 * Reordering is not handled: move requests are only logged.
	 */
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
		// This is the same object that propertyHasChanged uses as the target of its
		// ChangePropertyOperation.
		return property.getData();
	}
}
