/*
 * Applies edits from a control customization tab to the model: each property change event from the
 * view is unpacked in propertyChange and handled in propertyHasChanged. That method matches the
 * editor's name, passes both values through a convert hook, and runs a ChangePropertyOperation on
 * the editor's data object. The control and override beans are stored here and mirrored into the
 * view, which must be a ControlCustomizationTabViewAG. List requests are only logged.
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
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.OverrideDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

public abstract class ControlCustomizationTabControllerAG extends AbstractCoachDesignerTabController implements PropertyChangeListener, PropertyListEventListener
{
	private static final Logger log = Logger.getLogger(ControlCustomizationTabControllerAG.class);
	/**
	 * Beans shown by the tab, set through setBeans or the single setters, each of which also
	 * updates the view.
	 */
	protected ControlDocument.Control control;
	protected OverrideDocument.Override override;

	/**
	 * Must equal the editor names used by the view; an unmatched name produces only a warning.
	 */
	protected static final String EDITOR_CLASSTABLE = "ClassTable";
	protected static final String EDITOR_CLASSNAME = "ClassName";
	protected static final String EDITOR_ATTRNAME = "AttrName";
	protected static final String EDITOR_ATTRVALUE = "AttrValue";

	/**
	 * Only one branch can match a given name. If the editor's property name is null, no branch
	 * fires and the warning is logged. For example, an "AttrValue" editor sends both values
	 * through convertAttrValueValue before the command is built.
	 */
	protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
		ChangePropertyOperation command = null;
		if (log.isDebugEnabled()) {
			log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
		}
		// Any exception, including one from performOperation, is handed to the plugin's handler,
		// so the view's event firing continues normally.
		try {
			//ClassTable
			if (EDITOR_CLASSTABLE.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertClassTableValue(oldValue);
				newValue = convertClassTableValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			//ClassName
			if (EDITOR_CLASSNAME.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertClassNameValue(oldValue);
				newValue = convertClassNameValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			//AttrName
			if (EDITOR_ATTRNAME.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertAttrNameValue(oldValue);
				newValue = convertAttrNameValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			//AttrValue
			if (EDITOR_ATTRVALUE.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertAttrValueValue(oldValue);
				newValue = convertAttrValueValue(newValue);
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
	 * Pass-through hooks that subclasses override to change a value's form between editor and
	 * model.
	 */
	protected Object convertClassTableValue(Object value) { return value; }
	protected Object convertClassNameValue(Object value) { return value; }
	protected Object convertAttrNameValue(Object value) { return value; }
	protected Object convertAttrValueValue(Object value) { return value; }

	protected abstract PropertyView getPropertyView();

	/**
	 * Registers this controller with the view for value changes, editor events and list events.
	 */
	@UIThread
	protected void addViewListeners()
	{
		getPropertyView().addPropertyChangeListener(this);
		getPropertyView().addPropertyEditorEventListener(this);
		getPropertyView().addPropertyListEventListener(this);
	}

	/**
	 * The control is set before the override, and each is pushed to the view as soon as it is set.
	 */
	protected void setBeans(ControlDocument.Control control, OverrideDocument.Override override)
	{
		set_control(control);
		set_override(override);
	}

	/**
	 * The field is assigned before the cast, so a view of the wrong type still leaves the field
	 * changed.
	 */
	@UIThread
	public void set_control(ControlDocument.Control control)
	{
		this.control = control;
		((ControlCustomizationTabViewAG)getPropertyView()).set_control(control);
	}
	@UIThread
	public void set_override(OverrideDocument.Override override)
	{
		this.override = override;
		((ControlCustomizationTabViewAG)getPropertyView()).set_override(override);
	}

	/**
	 * Expects the event source to be a TWPropertyEditor and throws ClassCastException otherwise.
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
	 * No model change happens here; the request is only written to the debug log.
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
	 * Returns the editor's data, the same object that commands built in propertyHasChanged modify.
	 */
	public Object getPropertyModelObject(TWPropertyEditor property) {
		return property.getData();
	}
}
