/*
 * Abstract controller that turns edits in a property view into ChangePropertyOperation commands
 * run through performOperation. Once addViewListeners has registered this object on the view, each
 * PropertyChangeEvent from a TWPropertyEditor passes through propertyChange to propertyHasChanged.
 * That method picks a branch by the editor's name, converts both values through an overridable
 * hook and builds the command. Subclasses supply getPropertyView, and set_layout shares the Layout
 * bean with that view, so the view must exist before either is called. List add, remove and move
 * requests are only logged.
 */
package com.alvilin.client.ae.forms.resource.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.resource.AbstractResourceEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.Layout;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

@SuppressWarnings("all")
public abstract class ChartTypeEditorControllerAG extends AbstractResourceEditor
		implements PropertyChangeListener, PropertyListEventListener {

	private static final Logger log = Logger
			.getLogger(ChartTypeEditorControllerAG.class);

	// ============================================================================
	// BEANS
	// ============================================================================
	protected Layout layout;

	// ============================================================================
	// VIEW
	// ============================================================================
	protected static final String EDITOR_NAME = "name";
	/**
	 * Like EDITOR_NAME above, these keys are compared with TWPropertyEditor.getName(), not with
	 * the property name that the operation writes.
	 */
	protected static final String EDITOR_GUID = "guid";
	protected static final String EDITOR_LASTMODIFIED = "lastModified";
	protected static final String EDITOR_DESCRIPTION = "description";
	protected static final String EDITOR_LAYOUTDATA = "layoutData";

	// ============================================================================
	// CONTROLLER
	// ============================================================================
	protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue,
			Object newValue) {
		// Stays null unless a branch matches the editor name and that editor has a property name;
		// a null command leads to the warning below instead of an operation.
		ChangePropertyOperation command = null;
		// Checking the level first skips building the message string when debug logging is off.
		if (log.isDebugEnabled()) {
			log.debug("propertyHasChanged " + editor.getName() + " oldValue="
					+ oldValue + ", newValue=" + newValue);
		}
		// Any exception from a converter, from building the operation or from performOperation
		// goes to AEPlugin.handleException, so it does not propagate back to the view that fired
		// the event.
		try {

			// The branches are separate ifs, but the five names differ, so at most one matches and
			// each value is converted only once.
			if (EDITOR_NAME.equals(editor.getName())) {
				// An editor without a property name produces no command even when its name
				// matches.
				if (editor.getPropertyName() != null) {
					oldValue = convertnameValue(oldValue);
					newValue = convertnameValue(newValue);
					command = new ChangePropertyOperation(editor.getData(),
							editor.getPropertyName(), oldValue, newValue);
				}
			}

			if (EDITOR_GUID.equals(editor.getName())) {
				if (editor.getPropertyName() != null) {
					oldValue = convertguidValue(oldValue);
					newValue = convertguidValue(newValue);
					command = new ChangePropertyOperation(editor.getData(),
							editor.getPropertyName(), oldValue, newValue);
				}
			}

			if (EDITOR_LASTMODIFIED.equals(editor.getName())) {
				if (editor.getPropertyName() != null) {
					oldValue = convertlastModifiedValue(oldValue);
					newValue = convertlastModifiedValue(newValue);
					command = new ChangePropertyOperation(editor.getData(),
							editor.getPropertyName(), oldValue, newValue);
				}
			}

			// Example: editor "description" with property name "description", old "a" and new "b"
			// yields ChangePropertyOperation(editor.getData(), "description", "a", "b").
			if (EDITOR_DESCRIPTION.equals(editor.getName())) {
				if (editor.getPropertyName() != null) {
					oldValue = convertdescriptionValue(oldValue);
					newValue = convertdescriptionValue(newValue);
					command = new ChangePropertyOperation(editor.getData(),
							editor.getPropertyName(), oldValue, newValue);
				}
			}

			if (EDITOR_LAYOUTDATA.equals(editor.getName())) {
				if (editor.getPropertyName() != null) {
					oldValue = convertlayoutDataValue(oldValue);
					newValue = convertlayoutDataValue(newValue);
					command = new ChangePropertyOperation(editor.getData(),
							editor.getPropertyName(), oldValue, newValue);
				}
			}

			if (command != null) {
				performOperation(command);
			} else {
				log.warn("propertyHasChanged received change from editor "
						+ editor.getName()
						+ " that it is not prepared to handle");
			}

		} catch (Exception e) {
			AEPlugin.getAEPlugin().handleException(e);
		}
	}

	/**
	 * Identity hooks: a subclass overrides one to reshape a value before it reaches the operation,
	 * and the same hook is applied to both the old and the new value.
	 */
	protected Object convertnameValue(Object value) {
		return value;
	}

	protected Object convertguidValue(Object value) {
		return value;
	}

	protected Object convertlastModifiedValue(Object value) {
		return value;
	}

	protected Object convertdescriptionValue(Object value) {
		return value;
	}

	protected Object convertlayoutDataValue(Object value) {
		return value;
	}

	/**
	 * Called on every use rather than cached; set_layout casts the result to
	 * ChartTypeEditorViewAG, so a subclass must return that type.
	 */
	protected abstract PropertyView getPropertyView();

	@UIThread
	protected void addViewListeners() {
		// Registers this controller with the view three ways; property changes reach
		// propertyHasChanged and list events reach the logging handlers below.
		getPropertyView().addPropertyChangeListener(this);
		getPropertyView().addPropertyEditorEventListener(this);
		getPropertyView().addPropertyListEventListener(this);
	}

	/**
	 * Delegates to set_layout so the field and the view receive the same Layout.
	 */
	protected void setBeans(Layout layout) {
		set_layout(layout);
	}

	// ============================================================================
	// SETTERS
	// ============================================================================
	@UIThread
	public void set_layout(Layout layout) {
		// The controller's copy and the view's copy end up pointing at the same Layout.
		this.layout = layout;
		((ChartTypeEditorViewAG) getPropertyView()).set_layout(layout);
	}

	// ============================================================================
	// EVENT HANDLING
	// ============================================================================
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// The event source must be a TWPropertyEditor; this cast runs before the try block in
		// propertyHasChanged, so a different source throws out of the listener.
		TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
		Object oldValue = evt.getOldValue();
		Object newValue = evt.getNewValue();
		propertyHasChanged(source, oldValue, newValue);
	}

	/**
	 * List edits are logged at debug level only; none of these four handlers changes the Layout.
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
	 * Returns the editor's data object, the same object that propertyHasChanged passes as the
	 * target of ChangePropertyOperation.
	 */
	public Object getPropertyModelObject(TWPropertyEditor property) {
		return property.getData();
	}

}
