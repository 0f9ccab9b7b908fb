/*
 * An abstract controller for a property tab that edits a TaskSender. It turns value changes
 * reported by the view's property editors into ChangePropertyOperation commands run through
 * performOperation. propertyChange unpacks the event and calls propertyHasChanged. That method
 * matches the editor's name against six known names and runs the matching convert hook on both
 * values. It then builds the operation against the editor's data object and property name.
 * set_taskSender stores the model and forwards it to the view, which must be a
 * SendTaskAttachedServiceTabViewAG; list add, remove and move requests are only logged.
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

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

public abstract class SendTaskAttachedServiceTabControllerAG extends AbstractPropertyTabController
implements PropertyChangeListener, PropertyListEventListener  {

	private final static Logger log = Logger.getLogger(SendTaskAttachedServiceTabControllerAG.class);

	/**
	 * Model Objects
	 */
	protected TaskSender taskSender;

	// Strings for switches.
	protected static final String EDITOR_ATTACHEDPROCESSREF = "attachedProcessRef";
	/**
	 * Each name is compared with an editor's getName() in propertyHasChanged; a change from an
	 * editor with any other name produces no operation and is logged as a warning.
	 */
	protected static final String EDITOR_USEDEFAULT = "useDefault";
	protected static final String EDITOR_USEDEFAULTLABEL = "useDefaultLabel";
	protected static final String EDITOR_BPDINPUTVALUE = "bpdInputValue";
	protected static final String EDITOR_BPDINPUTEQUALS = "bpdInputEquals";
	protected static final String EDITOR_BPDINPUTPARAMETERLABEL = "bpdInputParameterLabel";


	/**
	 * Allows subclasses to modify the value if they want..
	 */
	protected Object convertattachedProcessRefValue(Object value) { return value; }
	/**
	 * Identity by default. A subclass can override a hook to transform both the old and new value
	 * before the operation is built.
	 */
	protected Object convertuseDefaultValue(Object value) { return value; }
	protected Object convertuseDefaultLabelValue(Object value) { return value; }
	protected Object convertbpdInputValueValue(Object value) { return value; }
	protected Object convertbpdInputEqualsValue(Object value) { return value; }
	protected Object convertbpdInputParameterLabelValue(Object value) { return value; }

	/**
	 * A property has been changed.
	 */
	protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
		/*
		 * Notes: We need to get the model object directly from the
		 * editor in order to determine which specific object is being
		 * affected with this command.
		 */
		ChangePropertyOperation command = null;
		if(log.isDebugEnabled())
			log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue+", newValue="+newValue);

		// Exceptions from the convert hooks, from building the operation or from performOperation
		// go to the plugin's handler, so they do not propagate back into the editor that fired the
		// event.
		try {
			// An editor whose property name is null builds no operation, even when its name
			// matches, and ends up at the warning below.
			if (EDITOR_ATTACHEDPROCESSREF.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertattachedProcessRefValue(oldValue);
				newValue = convertattachedProcessRefValue(newValue);
				command = new ChangePropertyOperation(
						editor.getData(),
						editor.getPropertyName(),
						oldValue,
						newValue);

			}

			// The checks are separate ifs, not else-ifs. Because all six names differ, at most one
			// branch builds an operation for a given editor.
			if (EDITOR_USEDEFAULT.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertuseDefaultValue(oldValue);
				newValue = convertuseDefaultValue(newValue);
				command = new ChangePropertyOperation(
						editor.getData(),
						editor.getPropertyName(),
						oldValue,
						newValue);

			}

			if (EDITOR_USEDEFAULTLABEL.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertuseDefaultLabelValue(oldValue);
				newValue = convertuseDefaultLabelValue(newValue);
				command = new ChangePropertyOperation(
						editor.getData(),
						editor.getPropertyName(),
						oldValue,
						newValue);

			}

			if (EDITOR_BPDINPUTVALUE.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertbpdInputValueValue(oldValue);
				newValue = convertbpdInputValueValue(newValue);
				command = new ChangePropertyOperation(
						editor.getData(),
						editor.getPropertyName(),
						oldValue,
						newValue);

			}

			if (EDITOR_BPDINPUTEQUALS.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertbpdInputEqualsValue(oldValue);
				newValue = convertbpdInputEqualsValue(newValue);
				command = new ChangePropertyOperation(
						editor.getData(),
						editor.getPropertyName(),
						oldValue,
						newValue);

			}

			if (EDITOR_BPDINPUTPARAMETERLABEL.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertbpdInputParameterLabelValue(oldValue);
				newValue = convertbpdInputParameterLabelValue(newValue);
				command = new ChangePropertyOperation(
						editor.getData(),
						editor.getPropertyName(),
						oldValue,
						newValue);

			}

			// For example, an editor named "useDefault" whose property name is set yields one
			// operation carrying the converted values; any unmatched editor only logs.
			if (command != null)
				performOperation(command);
			else
				log.warn("propertyHasChanged received change from editor "+editor.getName()+" that it is not prepared to handle");
		} catch (Exception e) {
			AEPlugin.getAEPlugin().handleException(e);
		}
	}


	/**
	 * The view whose editors this controller listens to; addViewListeners and set_taskSender both
	 * rely on it.
	 */
	abstract protected PropertyView getPropertyView();

	/**
	 * Registers this controller for the view's property changes, editor events and list events;
	 * the view returned by getPropertyView must already exist.
	 */
	@UIThread
	protected void addViewListeners() {
		getPropertyView().addPropertyChangeListener(this);
		getPropertyView().addPropertyEditorEventListener(this);
		getPropertyView().addPropertyListEventListener(this);
	}


	/**
	 * Overridable method to set the model objects.
	 */
	protected void setBeans(TaskSender taskSender) {
		// Default hook that passes the single model object through to set_taskSender.
		set_taskSender(taskSender);
	}

	@UIThread
	public void set_taskSender(TaskSender taskSender) {
		// The cast throws ClassCastException if getPropertyView returns a view of another type.
		this.taskSender = taskSender;
		((SendTaskAttachedServiceTabViewAG) getPropertyView()).set_taskSender(taskSender);
	}


	/*
	 * PropertyChangeListener methods.
	 */

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Assumes every event reaching this listener comes from a TWPropertyEditor; the old and
		// new values are passed on unchanged.
		TWPropertyEditor source = (TWPropertyEditor)evt.getSource();
		Object oldValue = evt.getOldValue();
		Object newValue = evt.getNewValue();
		propertyHasChanged(source, oldValue, newValue);
	}

	/**
	 * Called on a request to add a new group member to the property.
	 */
	public void propertyMemberAddRequested(PropertyListEvent event) {
		// This and the three request handlers below only log the request; they create no
		// operation.
		if(log.isDebugEnabled())
			log.debug("propertyMemberAddRequested(" + event + ")");
	}

	public void propertyMemberRemoveRequested(PropertyListEvent event) {
		if(log.isDebugEnabled())
			log.debug("propertyMemberRemoveRequested(" + event + ")");
	}

	public void propertyMemberMoveDownRequested(PropertyListEvent event) {
		if(log.isDebugEnabled())
			log.debug("propertyMemberMoveDownRequested(" + event + ")");
	}

	public void propertyMemberMoveUpRequested(PropertyListEvent event) {
		if(log.isDebugEnabled())
			log.debug("propertyMemberMoveUpRequested(" + event + ")");
	}

	/**
	 * The model object an editor is bound to, which is the same object propertyHasChanged targets
	 * through editor.getData().
	 */
	public Object getPropertyModelObject(TWPropertyEditor property) {
		return property.getData();
	}

}
