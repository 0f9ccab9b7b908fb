/*
 * Connects a property view to a resource bundle group. The view's editors report edits through
 * propertyChange, which passes them to propertyHasChanged. There the editor's name selects a
 * convert hook, and the result becomes a ChangePropertyOperation that performOperation runs.
 * setBeans stores the group and the editor state model and forwards each to the view, which
 * getPropertyView must supply as a ResourceBundleGroupEditorViewAG or the cast in the setters
 * fails. addViewListeners must have run before any edit reaches this controller. List add, remove
 * and move requests are only logged.
 */
package com.alvilin.client.ae.forms.rbg.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.rbg.RBGEditorStateModel;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.TWResourceBundleGroup;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * Controller base class of the ResourceBundleGroupEditor UI. Turns changes
 * made in the view's property editors into business object operations.
 */
public abstract class ResourceBundleGroupEditorControllerAG extends
		TWAbstractEditor implements PropertyChangeListener, PropertyListEventListener {
	
  private static final Logger log = 
    Logger.getLogger(ResourceBundleGroupEditorControllerAG.class);

	/**
	 * Set through set_resourceBundleGroup, which also pushes the same value to the view.
	 */
	protected TWResourceBundleGroup resourceBundleGroup;

	/**
	 * Set through set_editorState, which also pushes the same value to the view.
	 */
	protected RBGEditorStateModel editorState;

	/**
	 * Editor names compared with TWPropertyEditor.getName() in propertyHasChanged. Each name has
	 * its own convert hook.
	 */
	protected static final String EDITOR_NAME = "name";

	protected static final String EDITOR_GUID = "guid";

	protected static final String EDITOR_LASTMODIFIED = "lastModified";

	protected static final String EDITOR_DESCRIPTION = "description";

	protected static final String EDITOR_IMPORTOPTIONS = "importOptions";

	protected static final String EDITOR_VALUEMODE = "valueMode";

	protected static final String EDITOR_KEYSVALUESTABLE = "keysValuesTable";

	protected static final String EDITOR_LOCALES = "locales";

	protected static final String EDITOR_KEYSTABLE = "keysTable";

	protected static final String EDITOR_ADDKEY = "addKey";

/**
	 * Determines what business object operations should result as a result of model
	 * change initiated by a view property editor. If the property editor
	 * has a known name and a property name, its change is converted into a
	 * property change operation, which is then performed.
	 * 
	 */
  protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue,
		Object newValue) {

  	// Stays null unless an editor name below matches and the editor has a non-null property name.
  	// A null command leads to the warning branch.
  	ChangePropertyOperation command = null;

  if (log.isDebugEnabled()) {
    log.debug("propertyHasChanged "+editor.getName()+" oldValue="+oldValue+", newValue="+newValue);
  }

		// Exceptions from conversion, from building the operation or from performing it go to the
		// plugin's exception handler and do not reach the view.
		try {

    // These are separate ifs, not else-ifs, but the names are distinct, so at most one matches. A
    // match replaces oldValue and newValue with their converted forms and targets the editor's
    // data object, as in getPropertyModelObject.
    if ( EDITOR_NAME.equals(editor.getName()) && (editor.getPropertyName() != null) ) {
      oldValue = convertnameValue(oldValue);
      newValue = convertnameValue(newValue);
      command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
		}

    if ( EDITOR_GUID.equals(editor.getName()) && (editor.getPropertyName() != null) ) {
      oldValue = convertguidValue(oldValue);
      newValue = convertguidValue(newValue);
      command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
		}

    if ( EDITOR_LASTMODIFIED.equals(editor.getName()) && (editor.getPropertyName() != null) ) {
      oldValue = convertlastModifiedValue(oldValue);
      newValue = convertlastModifiedValue(newValue);
      command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
		}

    if ( EDITOR_DESCRIPTION.equals(editor.getName()) && (editor.getPropertyName() != null) ) {
      oldValue = convertdescriptionValue(oldValue);
      newValue = convertdescriptionValue(newValue);
      command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
		}

    if ( EDITOR_IMPORTOPTIONS.equals(editor.getName()) && (editor.getPropertyName() != null) ) {
      oldValue = convertimportOptionsValue(oldValue);
      newValue = convertimportOptionsValue(newValue);
      command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
		}

    if ( EDITOR_VALUEMODE.equals(editor.getName()) && (editor.getPropertyName() != null) ) {
      oldValue = convertvalueModeValue(oldValue);
      newValue = convertvalueModeValue(newValue);
      command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
		}

    if ( EDITOR_KEYSVALUESTABLE.equals(editor.getName()) && (editor.getPropertyName() != null) ) {
      oldValue = convertkeysValuesTableValue(oldValue);
      newValue = convertkeysValuesTableValue(newValue);
      command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
		}

    if ( EDITOR_LOCALES.equals(editor.getName()) && (editor.getPropertyName() != null) ) {
      oldValue = convertlocalesValue(oldValue);
      newValue = convertlocalesValue(newValue);
      command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
		}

    if ( EDITOR_KEYSTABLE.equals(editor.getName()) && (editor.getPropertyName() != null) ) {
      oldValue = convertkeysTableValue(oldValue);
      newValue = convertkeysTableValue(newValue);
      command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
		}

    if ( EDITOR_ADDKEY.equals(editor.getName()) && (editor.getPropertyName() != null) ) {
      oldValue = convertaddKeyValue(oldValue);
      newValue = convertaddKeyValue(newValue);
      command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
		}

		// The warning covers both an unknown editor name and a known name whose editor has no
		// property name.
		if (command != null) {
			performOperation(command);
		} else {
    log.warn("propertyHasChanged received change from editor "
      + editor.getName() + " that it is not prepared to handle");
	}

	} catch (Exception e) {
		AEPlugin.getAEPlugin().handleException(e);
	}

  }
/**
 * One conversion hook per editor name, each applied to both the old and the new value. By default
 * each returns its argument unchanged, so a subclass can override a single hook to change the
 * value type for one property.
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
protected Object convertimportOptionsValue(Object value) {
	return value;
}
protected Object convertvalueModeValue(Object value) {
	return value;
}
protected Object convertkeysValuesTableValue(Object value) {
	return value;
}
protected Object convertlocalesValue(Object value) {
	return value;
}
protected Object convertkeysTableValue(Object value) {
	return value;
}
protected Object convertaddKeyValue(Object value) {
	return value;
}

	/**
	 * Supplies the view that the listener registration and both bean setters work on.
	 */
	protected abstract PropertyView getPropertyView();

  /**
	 * Adds listeners to the view in the MVC framework. This usually consists
	 * of making the controller a listener to the view via the
	 * addPropertyChangeListener method.
	 * 
	 */
    @UIThread
  protected void addViewListeners() {
  	// Registers this controller for plain property changes, for editor events and for list events.
  	// Without this, propertyChange and the list handlers are never called.
  	getPropertyView().addPropertyChangeListener(this);
  	getPropertyView().addPropertyEditorEventListener(this);
	getPropertyView().addPropertyListEventListener(this);
  }

  /**
	 * Takes a set of beans and assigns them to the fields of the editor
	 * controller. This method is useful in helping maintain a correct
	 * binding between the controller and those things it is providing editing
	 * features to and from.
	 */
  protected void setBeans(TWResourceBundleGroup resourceBundleGroup,
		RBGEditorStateModel editorState) {
  	// The group is set before the editor state. Each setter forwards its bean to the view, so
  	// getPropertyView must already return the view.
  	set_resourceBundleGroup(resourceBundleGroup);

  	set_editorState(editorState);
  }

  /**
   * Sets the resourceBundleGroup bean property and passes it on to the view.
   */
  @UIThread
	public void set_resourceBundleGroup(TWResourceBundleGroup resourceBundleGroup) {
		// The field is stored before the view is updated, so the controller already holds the new
		// group by the time the view receives it.
		this.resourceBundleGroup = resourceBundleGroup;
  	((ResourceBundleGroupEditorViewAG) getPropertyView()).set_resourceBundleGroup(resourceBundleGroup);
	}

  /**
   * Sets the editorState bean property and passes it on to the view.
   */
  @UIThread
	public void set_editorState(RBGEditorStateModel editorState) {
		this.editorState = editorState;
  	((ResourceBundleGroupEditorViewAG) getPropertyView()).set_editorState(editorState);
	}

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
  	// The cast requires the event source to be a TWPropertyEditor. Any other source throws
  	// ClassCastException before propertyHasChanged is reached.
  	TWPropertyEditor source = (TWPropertyEditor) evt.getSource();

  	Object oldValue = evt.getOldValue();
  	Object newValue = evt.getNewValue();

  	propertyHasChanged(source, oldValue, newValue);
  }

  /**
   * This and the next three list handlers only log at debug level and create no operation.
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
   * Returns the same data object that propertyHasChanged uses as the target of its operation.
   */
  public Object getPropertyModelObject(TWPropertyEditor property) {
  	return property.getData();
  }

}
