/*
 * Turns edits made in a button group presentation tab's property editors into
 * ChangePropertyOperation commands and runs them through the inherited performOperation. The view
 * reports each change to propertyChange, which unpacks the event and passes it to
 * propertyHasChanged. That method chooses a convert hook by the editor's name and builds the
 * command against the editor's data object. The button group, button and event handler beans are
 * kept here and pushed into the view through setBeans or the single setters. List add, remove and
 * move requests change nothing and are only logged.
 */
package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.coachDesigner.AbstractCoachDesignerTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.schema.coachdesigner.ButtonDocument;
import com.alvilin.schema.coachdesigner.ButtonGroupDocument;
import com.alvilin.schema.coachdesigner.EventHandlerDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * Subclasses supply the view through getPropertyView and can override the convert hooks to
 * translate values before they reach the model.
 */
public abstract class ButtonGroupPresentationTabControllerAG extends AbstractCoachDesignerTabController implements PropertyChangeListener, PropertyListEventListener
{
	private static final Logger log = Logger.getLogger(ButtonGroupPresentationTabControllerAG.class);
	/**
	 * Beans currently shown in the tab; each setter stores the bean here and hands the same object
	 * to the view, so controller and view hold the same beans.
	 */
	protected ButtonGroupDocument.ButtonGroup buttonGroup;
	protected ButtonDocument.Button button;
	protected EventHandlerDocument.EventHandler event;

	/**
	 * Matched against TWPropertyEditor.getName(), so each value must equal the name the view gives
	 * its editor, or the change reaches the warning branch instead of the model.
	 */
	protected static final String EDITOR_ALIGN = "Align";
	protected static final String EDITOR_BUTTONARRAY = "ButtonArray";
	protected static final String EDITOR_BUTTON_ID = "Button_Id";
	protected static final String EDITOR_BUTTON_LABEL = "Button_Label";
	protected static final String EDITOR_CANCEL = "Cancel";
	protected static final String EDITOR_CREATEFLOW = "CreateFlow";
	protected static final String EDITOR_VALIDATIONSCRIPT = "ValidationScript";

	/**
	 * Builds at most one command: the names are distinct strings, so only one branch can match,
	 * and a branch is skipped when the editor has no property name. For example, an editor named
	 * "Cancel" with a property name runs both values through convertCancelValue and targets
	 * editor.getData(), while an editor named "Other" leaves command null.
	 */
	protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
		ChangePropertyOperation command = null;
		if (log.isDebugEnabled()) {
			log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
		}
		// Exceptions from a hook, the command constructor or performOperation go to the plugin's
		// handler and are not rethrown to the caller that fired the event.
		try {
			//Align
			if (EDITOR_ALIGN.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertAlignValue(oldValue);
				newValue = convertAlignValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			//ButtonArray
			if (EDITOR_BUTTONARRAY.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertButtonArrayValue(oldValue);
				newValue = convertButtonArrayValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			//Button_Id
			if (EDITOR_BUTTON_ID.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertButton_IdValue(oldValue);
				newValue = convertButton_IdValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			//Button_Label
			if (EDITOR_BUTTON_LABEL.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertButton_LabelValue(oldValue);
				newValue = convertButton_LabelValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			//Cancel
			if (EDITOR_CANCEL.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertCancelValue(oldValue);
				newValue = convertCancelValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			//CreateFlow
			if (EDITOR_CREATEFLOW.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertCreateFlowValue(oldValue);
				newValue = convertCreateFlowValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			//ValidationScript
			if (EDITOR_VALIDATIONSCRIPT.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertValidationScriptValue(oldValue);
				newValue = convertValidationScriptValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (command != null) {
				performOperation(command);
			} else {
				log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
			}
		} catch (Exception e) {
			AEPlugin.getAEPlugin().handleException(e);
		}
	}

	/**
	 * Identity by default; an override applies to both the old and the new value, so the command
	 * always carries a matching pair.
	 */
	protected Object convertAlignValue(Object value) { return value; }
	protected Object convertButtonArrayValue(Object value) { return value; }
	protected Object convertButton_IdValue(Object value) { return value; }
	protected Object convertButton_LabelValue(Object value) { return value; }
	protected Object convertCancelValue(Object value) { return value; }
	protected Object convertCreateFlowValue(Object value) { return value; }
	protected Object convertValidationScriptValue(Object value) { return value; }

	protected abstract PropertyView getPropertyView();

	/**
	 * Needs getPropertyView() to return a live view, because one controller is registered for
	 * value changes, editor events and list events on it.
	 */
	@UIThread
	protected void addViewListeners()
	{
		getPropertyView().addPropertyChangeListener(this);
		getPropertyView().addPropertyEditorEventListener(this);
		getPropertyView().addPropertyListEventListener(this);
	}

	/**
	 * Each setter updates the view at once, so the view must exist before this is called.
	 */
	protected void setBeans(ButtonGroupDocument.ButtonGroup buttonGroup, ButtonDocument.Button button, EventHandlerDocument.EventHandler event)
	{
		set_buttonGroup(buttonGroup);
		set_button(button);
		set_event(event);
	}

	/**
	 * The cast requires the view to be a ButtonGroupPresentationTabViewAG; otherwise a
	 * ClassCastException is thrown after the field has already been assigned.
	 */
	@UIThread
	public void set_buttonGroup(ButtonGroupDocument.ButtonGroup buttonGroup)
	{
		this.buttonGroup = buttonGroup;
		((ButtonGroupPresentationTabViewAG)getPropertyView()).set_buttonGroup(buttonGroup);
	}
	@UIThread
	public void set_button(ButtonDocument.Button button)
	{
		this.button = button;
		((ButtonGroupPresentationTabViewAG)getPropertyView()).set_button(button);
	}
	@UIThread
	public void set_event(EventHandlerDocument.EventHandler event)
	{
		this.event = event;
		((ButtonGroupPresentationTabViewAG)getPropertyView()).set_event(event);
	}

	/**
	 * The cast assumes that only TWPropertyEditor instances fire change events on the view.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		TWPropertyEditor source = (TWPropertyEditor)evt.getSource();
		Object oldValue = evt.getOldValue();
		Object newValue = evt.getNewValue();
		propertyHasChanged(source, oldValue, newValue);
	}

	/**
	 * List requests leave the model unchanged and are traced only when debug logging is on.
	 */
	public void propertyMemberAddRequested(PropertyListEvent event) {
		if (log.isDebugEnabled()) {
			log.debug("propertyMemberAddRequested(" + event + ")");
		}
	}

	public void propertyMemberRemoveRequested(PropertyListEvent event) {
		if (log.isDebugEnabled()) {
			log.debug("propertyMemberRemoveRequested(" + event + ")");
		}
	}

	public void propertyMemberMoveDownRequested(PropertyListEvent event) {
		if (log.isDebugEnabled()) {
			log.debug("propertyMemberMoveDownRequested(" + event + ")");
		}
	}

	public void propertyMemberMoveUpRequested(PropertyListEvent event) {
		if (log.isDebugEnabled()) {
			log.debug("propertyMemberMoveUpRequested(" + event + ")");
		}
	}

	/**
	 * Returns the same object that propertyHasChanged uses as the command target.
	 */
	public Object getPropertyModelObject(TWPropertyEditor property) {
		return property.getData();
	}
}
