/*
 * Turns edits made in a property view into ChangePropertyOperation objects applied to the InfoPath
 * form's data. After addViewListeners registers this object with the view, each edit arrives at
 * propertyChange, which passes the editor and its old and new values to propertyHasChanged. That
 * method matches the editor's name against the seven EDITOR_* names, runs the matching convert
 * hook on both values and hands the resulting operation to performOperation. set_infoPathForm
 * stores the form and pushes it to the view, so the controller and the view hold the same form.
 * Requests to add, remove or move list members are only logged.
 */
package com.alvilin.client.ae.office.infopath.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.InfoPathForm;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**Generated code, do not modify**/
public abstract class InfoPathFormEditorControllerAG extends TWAbstractEditor implements PropertyChangeListener, PropertyListEventListener {

	private static final Logger log = Logger.getLogger(InfoPathFormEditorControllerAG.class);

	/**
	 * Form currently being edited, set only through set_infoPathForm so that the view receives the
	 * same instance.
	 */
	protected InfoPathForm infoPathForm;

	/**
	 * These constants are matched against editor.getName(), not the model property; the property
	 * that is actually changed always comes from editor.getPropertyName().
	 */
	protected final static String EDITOR_NAME = "name";
	protected final static String EDITOR_GUID = "guid";
	protected final static String EDITOR_LASTMODIFIED = "lastModified";
	protected final static String EDITOR_DESCRIPTION = "description";
	protected final static String EDITOR_URL = "url";
	protected final static String EDITOR_TEMPLATEVERSION = "templateVersion";
	protected final static String EDITOR_DATASOURCECLASSREF = "dataSourceClassRef";

	/**
	 * The seven tests are independent ifs rather than else-ifs, but the names are distinct, so at
	 * most one matches. For example, an editor named "url" with property name "url" builds
	 * ChangePropertyOperation(data, "url", old, new) after converturlValue. Any exception from a
	 * hook or from the operation goes to the plugin's handler and is not thrown back to the view.
	 */
	protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
		ChangePropertyOperation command = null;
		if (log.isDebugEnabled()) {
			log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
		}
		try {
			// An editor whose property name is null builds no operation, even when its name
			// matches, and so ends in the warning below.
			if (EDITOR_NAME.equals(editor.getName()) && editor.getPropertyName() != null) {
					oldValue = convertnameValue(oldValue);
					newValue = convertnameValue(newValue);
					command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue,newValue);
			}
			if (EDITOR_GUID.equals(editor.getName()) && editor.getPropertyName() != null) {
					oldValue = convertguidValue(oldValue);
					newValue = convertguidValue(newValue);
					command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue,newValue);
			}
			if (EDITOR_LASTMODIFIED.equals(editor.getName()) && editor.getPropertyName() != null) {
					oldValue = convertlastModifiedValue(oldValue);
					newValue = convertlastModifiedValue(newValue);
					command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue,newValue);
			}
			if (EDITOR_DESCRIPTION.equals(editor.getName()) && editor.getPropertyName() != null) {
					oldValue = convertdescriptionValue(oldValue);
					newValue = convertdescriptionValue(newValue);
					command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue,newValue);
			}
			if (EDITOR_URL.equals(editor.getName()) && editor.getPropertyName() != null) {
					oldValue = converturlValue(oldValue);
					newValue = converturlValue(newValue);
					command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue,newValue);
			}
			if (EDITOR_TEMPLATEVERSION.equals(editor.getName()) && editor.getPropertyName() != null) {
					oldValue = converttemplateVersionValue(oldValue);
					newValue = converttemplateVersionValue(newValue);
					command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue,newValue);
			}
			if (EDITOR_DATASOURCECLASSREF.equals(editor.getName()) && editor.getPropertyName() != null) {
					oldValue = convertdataSourceClassRefValue(oldValue);
					newValue = convertdataSourceClassRefValue(newValue);
					command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue,newValue);
			}
			// command is still null here when no name matched or the matched editor had no
			// property name.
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
	 * Each convert hook returns its input unchanged. A subclass override changes both the old and
	 * the new value stored in the operation.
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
	protected Object converturlValue(Object value) {
		return value;
	}
	protected Object converttemplateVersionValue(Object value) {
		return value;
	}
	protected Object convertdataSourceClassRefValue(Object value) {
		return value;
	}

	protected abstract PropertyView getPropertyView();

	/**
	 * Must run on the UI thread. Until it has run, edits in the view never reach propertyChange.
	 */
	@UIThread
	protected void addViewListeners() {
		getPropertyView().addPropertyChangeListener(this);
		getPropertyView().addPropertyEditorEventListener(this);
		getPropertyView().addPropertyListEventListener(this);
	}

	protected void setBeans(InfoPathForm infoPathForm) {
		set_infoPathForm(infoPathForm);
	}

    /**
     * The cast requires the view from getPropertyView to be an InfoPathFormEditorViewAG; any other
     * view fails with a ClassCastException after the field has already been assigned.
     */
    @UIThread
	public void set_infoPathForm(InfoPathForm infoPathForm) {
		this.infoPathForm = infoPathForm;
		((InfoPathFormEditorViewAG)getPropertyView()).set_infoPathForm(infoPathForm);
	}

	/**
	 * The event source must be a TWPropertyEditor. The cast sits outside propertyHasChanged's try,
	 * so a ClassCastException reaches the caller instead of the plugin's handler.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		TWPropertyEditor source = (TWPropertyEditor)evt.getSource();
		Object oldValue = evt.getOldValue();
		Object newValue = evt.getNewValue();
		propertyHasChanged(source, oldValue, newValue);
	}

	/**
	 * This handler and the three below only log at debug level, so list edits in the view do not
	 * change the model.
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
  	 * Returns the same object that propertyHasChanged passes as the target of each
  	 * ChangePropertyOperation.
  	 */
  	public Object getPropertyModelObject(TWPropertyEditor property) {
  		return property.getData();
  	}
    
}
