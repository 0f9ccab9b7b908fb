/*
 * Turns edits made in an external activity's property view into undoable operations. After
 * addViewListeners has registered this controller with the view, each value change that an editor
 * reports arrives at propertyChange. propertyHasChanged then turns it into a
 * ChangePropertyOperation on the editor's data object and runs it through performOperation. Each
 * known editor name has a convert hook that subclasses can override to reshape the old and new
 * values before the operation is built. setBeans gives the activity and parameter being edited
 * both to this controller and to the view, and the list add, remove and move requests are only
 * logged here.
 */
package com.alvilin.client.ae.forms.externalactivity.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.ExternalActivity;
import com.alvilin.client.persistence.ExternalActivityParameter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

public abstract class ExternalActivityEditorControllerAG extends TWAbstractEditor implements PropertyChangeListener,
        PropertyListEventListener {

    private static final Logger log = Logger.getLogger(ExternalActivityEditorControllerAG.class);

    /**
     * The beans currently being edited, kept in step with the view by set_externalActivity and
     * set_parameter.
     */
    protected ExternalActivity externalActivity;
    protected ExternalActivityParameter parameter;

    /**
     * Editor names matched in propertyHasChanged; an editor whose getName returns none of these
     * produces no operation, only a warning.
     */
    protected static final String EDITOR_NAME = "name";
    protected static final String EDITOR_GUID = "guid";
    protected static final String EDITOR_LASTMODIFIED = "lastModified";
    protected static final String EDITOR_DESCRIPTION = "description";
    protected static final String EDITOR_CUSTOMPROPERTIES = "customProperties";
    protected static final String EDITOR_PARAMETERS = "parameters";
    protected static final String EDITOR_PARAMETERNAME = "parameterName";
    protected static final String EDITOR_PARAMETERDESCRIPTION = "parameterDescription";
    protected static final String EDITOR_PARAMETERARRAYOF = "parameterArrayOf";
    protected static final String EDITOR_PARAMETERCLASSID = "parameterClassId";
    protected static final String EDITOR_PARAMETERHASDEFAULT = "parameterHasDefault";
    protected static final String EDITOR_PARAMETERDEFAULTVALUE = "parameterDefaultValue";

    /**
     * Builds at most one operation, because the editor names are distinct and so only one branch
     * below can match. Every branch also needs a non-null property name, so an editor that has
     * data but no property name is treated as unhandled.
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
        ChangePropertyOperation command = null;
        if (log.isDebugEnabled()) {
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
        }
        try {
            if (EDITOR_NAME.equals(editor.getName()) && editor.getPropertyName() != null) {
                // Old and new values pass through the same hook, so both sides of the operation,
                // and therefore undo and redo, use the same form.
                oldValue = convertnameValue(oldValue);
                newValue = convertnameValue(newValue);
                // Each branch overwrites oldValue and newValue, so the debug log above shows the
                // raw values while the operation receives the converted ones.
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_GUID.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertguidValue(oldValue);
                newValue = convertguidValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_LASTMODIFIED.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertlastModifiedValue(oldValue);
                newValue = convertlastModifiedValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_DESCRIPTION.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertdescriptionValue(oldValue);
                newValue = convertdescriptionValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_CUSTOMPROPERTIES.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertcustomPropertiesValue(oldValue);
                newValue = convertcustomPropertiesValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_PARAMETERS.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertparametersValue(oldValue);
                newValue = convertparametersValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_PARAMETERNAME.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertparameterNameValue(oldValue);
                newValue = convertparameterNameValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_PARAMETERDESCRIPTION.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertparameterDescriptionValue(oldValue);
                newValue = convertparameterDescriptionValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_PARAMETERARRAYOF.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertparameterArrayOfValue(oldValue);
                newValue = convertparameterArrayOfValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_PARAMETERCLASSID.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertparameterClassIdValue(oldValue);
                newValue = convertparameterClassIdValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_PARAMETERHASDEFAULT.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertparameterHasDefaultValue(oldValue);
                newValue = convertparameterHasDefaultValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_PARAMETERDEFAULTVALUE.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertparameterDefaultValueValue(oldValue);
                newValue = convertparameterDefaultValueValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }

            // Only a matched branch runs an operation; otherwise the change is logged as unhandled
            // and the beans are left as they are.
            if (command != null) {
                performOperation(command);
            } else {
                log.warn("propertyHasChanged received change from editor " + editor.getName()
                        + " that it is not prepared to handle");
            }
        } catch (Exception e) {
            // Any exception from a hook, from building the operation or from running it goes to
            // the plugin's handler instead of back to the view that fired the event.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * Each convert hook receives both the old and the new value and is called only when its own
     * editor name matched, so an override sees only values from that editor.
     */
    protected Object convertnameValue(Object value) {
        // this method is intended for subclasses to override, by default returning the value unchanged
        return value;
    }

    protected Object convertguidValue(Object value) {
        // this method is intended for subclasses to override, by default returning the value unchanged
        return value;
    }

    protected Object convertlastModifiedValue(Object value) {
        // this method is intended for subclasses to override, by default returning the value unchanged
        return value;
    }

    protected Object convertdescriptionValue(Object value) {
        // this method is intended for subclasses to override, by default returning the value unchanged
        return value;
    }

    protected Object convertcustomPropertiesValue(Object value) {
        // this method is intended for subclasses to override, by default returning the value unchanged
        return value;
    }

    protected Object convertparametersValue(Object value) {
        // this method is intended for subclasses to override, by default returning the value unchanged
        return value;
    }

    protected Object convertparameterNameValue(Object value) {
        // this method is intended for subclasses to override, by default returning the value unchanged
        return value;
    }

    protected Object convertparameterDescriptionValue(Object value) {
        // this method is intended for subclasses to override, by default returning the value unchanged
        return value;
    }

    protected Object convertparameterArrayOfValue(Object value) {
        // this method is intended for subclasses to override, by default returning the value unchanged
        return value;
    }

    protected Object convertparameterClassIdValue(Object value) {
        // this method is intended for subclasses to override, by default returning the value unchanged
        return value;
    }

    protected Object convertparameterHasDefaultValue(Object value) {
        // this method is intended for subclasses to override, by default returning the value unchanged
        return value;
    }

    protected Object convertparameterDefaultValueValue(Object value) {
        // this method is intended for subclasses to override, by default returning the value unchanged
        return value;
    }

    /**
     * Subclasses return the view this controller edits; set_externalActivity and set_parameter
     * cast it to ExternalActivityEditorViewAG, so it has to be of that type.
     */
    protected abstract PropertyView getPropertyView();

    /**
     * Registers this controller for value changes, editor events and list events on the same view;
     * propertyChange expects every value change to come from a TWPropertyEditor.
     */
    @UIThread
    protected void addViewListeners() {
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    /**
     * Sets the activity first and then the parameter, each on this controller and on the view.
     */
    protected void setBeans(ExternalActivity externalActivity, ExternalActivityParameter parameter) {
        set_externalActivity(externalActivity);
        set_parameter(parameter);
    }

    @UIThread
    public void set_externalActivity(ExternalActivity externalActivity) {
        this.externalActivity = externalActivity;
        ((ExternalActivityEditorViewAG) getPropertyView()).set_externalActivity(externalActivity);
    }

    @UIThread
    public void set_parameter(ExternalActivityParameter parameter) {
        this.parameter = parameter;
        ((ExternalActivityEditorViewAG) getPropertyView()).set_parameter(parameter);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // The cast assumes the event source is a property editor; the editor's own name, not the
        // event's property name, decides which branch of propertyHasChanged handles the change.
        TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();
        propertyHasChanged(source, oldValue, newValue);
    }

    /**
     * Add, remove and move requests are only logged at debug level and change neither the beans
     * nor the view; a subclass has to override these handlers for them to have any effect.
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
     * @param property property
     * @return return property model object
     */
    public Object getPropertyModelObject(TWPropertyEditor property) {
        // Returns the editor's data, the same object that propertyHasChanged uses as the target of
        // its operation.
        return property.getData();
    }
}
