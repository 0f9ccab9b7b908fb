/*
 * Abstract tab controller that turns edits from two property editors, matched by editor name, into
 * change operations on an image bean. Property change events from the view reach propertyChange,
 * which hands the source editor and its old and new values to propertyHasChanged. That method runs
 * a per-editor conversion hook and passes a ChangePropertyOperation to performOperation.
 * Subclasses supply getPropertyView, which set_image casts to an ImagePresentationTabViewAG.
 * addViewListeners registers this object on that view, and list events are only logged.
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
import com.alvilin.schema.coachdesigner.ImageDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * Automatically generated abstract controller implementation based on a spec model
 * This controller is listening on changes from these editors:
 * - Image
 * - altText
 *
 * This controller is listening and dispatching on changes from beans:
 * - image
 */
public abstract class ImagePresentationTabControllerAG extends AbstractCoachDesignerTabController implements PropertyChangeListener, PropertyListEventListener {
	private static final Logger log = Logger.getLogger(ImagePresentationTabControllerAG.class);
	protected ImageDocument.Image image;

	protected static final  String EDITOR_IMAGE = "Image";
	protected static final  String EDITOR_ALTTEXT = "altText";

	protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
		ChangePropertyOperation command = null;
		if (log.isDebugEnabled()) {
			log.debug("propertyHasChanged "+editor.getName()+" oldValue="+oldValue+", newValue="+newValue);
		}
		try {
			// Editors are matched by name. An editor with a null property name matches neither
			// branch and falls through to the warning.
			if (EDITOR_IMAGE.equals(  editor.getName()  ) && editor.getPropertyName()!=null) {
				// Both values pass through the same hook before the operation is built, so a
				// subclass override changes what gets recorded as the old and new values.
				oldValue = convertImageValue(oldValue);
				newValue = convertImageValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_ALTTEXT.equals(  editor.getName()  ) && editor.getPropertyName()!=null) {
				oldValue = convertaltTextValue(oldValue);
				newValue = convertaltTextValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			// --------------------------------------------------------------------------------
			if (command!=null) {
				// Any exception thrown while converting, building or performing the operation is
				// passed to the plugin's exception handler instead of propagating.
				performOperation(command);
			}
			else {
				// the change came from an editor this controller does not handle
				log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
			}
		}
		catch (Exception e) {
			AEPlugin.getAEPlugin().handleException(e);
		}
	}

	/**
	 * Identity hook that subclasses can override to convert Image editor values before they reach
	 * the operation.
	 */
	protected Object convertImageValue(Object value) {
		return value;
	}

	protected Object convertaltTextValue(Object value) {
		return value;
	}

	protected abstract PropertyView getPropertyView();

	// listeners on the view

	@UIThread
	protected void addViewListeners() {
		// Registers this controller for plain property changes, editor events and list events.
		// getPropertyView must already return a non-null view when this runs.
		getPropertyView().addPropertyChangeListener(this);
		getPropertyView().addPropertyEditorEventListener(this);
		getPropertyView().addPropertyListEventListener(this);
	}

	// --- interface

	protected void setBeans(ImageDocument.Image image) {
		set_image(image);
	}

	// - setters

	@UIThread
	public void set_image(ImageDocument.Image image) {
		// The field is set before the view is updated. The cast throws ClassCastException if the
		// view is not an ImagePresentationTabViewAG.
		this.image = image;
		((ImagePresentationTabViewAG) getPropertyView()).set_image(image);
	}


 	// - property change listeners (listening to view changes)

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// The cast assumes each event source is a TWPropertyEditor. Any other source throws
		// ClassCastException here.
		TWPropertyEditor source = (TWPropertyEditor)evt.getSource();
		Object oldValue = evt.getOldValue();
		Object newValue = evt.getNewValue();
		propertyHasChanged(source, oldValue, newValue);
	}

	// - list property editor events

	public void propertyMemberAddRequested(PropertyListEvent e) {
		// List member requests are only logged at debug level and cause no model change.
		if (log.isDebugEnabled()) {
			log.debug("propertyMemberAddRequested("+e+")");
		}
	}

	public void propertyMemberRemoveRequested(PropertyListEvent e) {
		if (log.isDebugEnabled()) {
			log.debug("propertyMemberRemoveRequested("+e+")");
		}
	}

	public void propertyMemberMoveDownRequested(PropertyListEvent e) {
		if (log.isDebugEnabled()) {
			log.debug("propertyMemberMoveDownRequested("+e+")");
		}
	}

	public void propertyMemberMoveUpRequested(PropertyListEvent e) {
		if (log.isDebugEnabled()) {
			log.debug("propertyMemberMoveUpRequested("+e+")");
		}
	}

	public Object getPropertyModelObject(TWPropertyEditor property) {
		// Returns the editor's data object, the same object that propertyHasChanged uses as the
		// operation target.
		return property.getData();
	}

}
