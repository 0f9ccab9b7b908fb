/*
 * Turns value changes reported by the property editors of a PropertyView into
 * ChangePropertyOperation commands and runs each through performOperation. The view calls
 * propertyChange, which passes the editor plus old and new values to propertyHasChanged; that
 * method picks the branch whose EDITOR_ constant equals the editor's name and runs both values
 * through the matching convert hook. The setters keep the integration definition IC and its
 * ICProperty in fields and push them into the view, so the view must be an
 * IntegrationDefinitionEditorViewAG. Subclasses supply getPropertyView, call addViewListeners to
 * wire this object to it, and may override the identity convert hooks; list-member requests are
 * only logged.
 */
package com.alvilin.client.ae.forms.integrationdefinition.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.IC;
import com.alvilin.client.persistence.ICProperty;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

public abstract class IntegrationDefinitionEditorControllerAG extends TWAbstractEditor implements PropertyChangeListener, PropertyListEventListener {
    private static final Logger log = Logger.getLogger(IntegrationDefinitionEditorControllerAG.class);
    /**
     * Set only through set_integrationDefinition, which also hands the same object to the view, so
     * field and view stay in step.
     */
    protected IC integrationDefinition;
    /**
     * Set only through set_integrationDefinitionParam, which also pushes it to the view.
     */
    protected ICProperty integrationDefinitionParam;

    /**
     * The EDITOR_ constants are all distinct, so at most one branch builds a command. For example,
     * an editor named "description" with property name "description" going from "a" to "b" yields
     * ChangePropertyOperation(editor.getData(), "description", "a", "b"), since the default hook
     * returns its input.
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object valueA, Object valueB) {
        ChangePropertyOperation command = null;

        if(log.isDebugEnabled()){
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + valueA + ", newValue=" + valueB);
        }

        try{
            // An editor whose property name is null matches no branch, so no command is built and
            // the warning below is logged.
            if (IntegrationDefinitionEditorControllerAG.EDITOR_NAME.equals(editor.getName()) && editor.getPropertyName() != null) {
                valueA = convertnameValue(valueA);
                valueB = convertnameValue(valueB);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), valueA, valueB);
            }
            if (IntegrationDefinitionEditorControllerAG.EDITOR_GUID.equals(editor.getName()) && editor.getPropertyName() != null) {
                valueA = convertguidValue(valueA);
                valueB = convertguidValue(valueB);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), valueA, valueB);
            }
            if (IntegrationDefinitionEditorControllerAG.EDITOR_LASTMODIFIED.equals(editor.getName()) && editor.getPropertyName() != null) {
                valueA = convertlastModifiedValue(valueA);
                valueB = convertlastModifiedValue(valueB);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), valueA, valueB);
            }
            if (IntegrationDefinitionEditorControllerAG.EDITOR_DESCRIPTION.equals(editor.getName()) && editor.getPropertyName() != null) {
                valueA = convertdescriptionValue(valueA);
                valueB = convertdescriptionValue(valueB);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), valueA, valueB);
            }
            if (IntegrationDefinitionEditorControllerAG.EDITOR_USAGE.equals(editor.getName()) && editor.getPropertyName() != null) {
                valueA = convertusageValue(valueA);
                valueB = convertusageValue(valueB);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), valueA, valueB);
            }
            if (IntegrationDefinitionEditorControllerAG.EDITOR_CONNECTORREF.equals(editor.getName()) && editor.getPropertyName() != null) {
                valueA = convertconnectorRefValue(valueA);
                valueB = convertconnectorRefValue(valueB);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), valueA, valueB);
            }
            if (IntegrationDefinitionEditorControllerAG.EDITOR_REFRESH.equals(editor.getName()) && editor.getPropertyName() != null) {
                valueA = convertrefreshValue(valueA);
                valueB = convertrefreshValue(valueB);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), valueA, valueB);
            }
            if (IntegrationDefinitionEditorControllerAG.EDITOR_TEST.equals(editor.getName()) && editor.getPropertyName() != null) {
                valueA = converttestValue(valueA);
                valueB = converttestValue(valueB);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), valueA, valueB);
            }
            if (IntegrationDefinitionEditorControllerAG.EDITOR_PARAMETERS.equals(editor.getName()) && editor.getPropertyName() != null) {
                valueA = convertparametersValue(valueA);
                valueB = convertparametersValue(valueB);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), valueA, valueB);
            }
            if (IntegrationDefinitionEditorControllerAG.EDITOR_PARAMDESCRIPTION.equals(editor.getName()) && editor.getPropertyName() != null) {
                valueA = convertparamDescriptionValue(valueA);
                valueB = convertparamDescriptionValue(valueB);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), valueA, valueB);
            }
            if (IntegrationDefinitionEditorControllerAG.EDITOR_PARAMOUTPUTVALUE.equals(editor.getName()) && editor.getPropertyName() != null) {
                valueA = convertparamOutputValueValue(valueA);
                valueB = convertparamOutputValueValue(valueB);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), valueA, valueB);
            }
            if (IntegrationDefinitionEditorControllerAG.EDITOR_PARAMVALUE.equals(editor.getName()) && editor.getPropertyName() != null) {
                valueA = convertparamValueValue(valueA);
                valueB = convertparamValueValue(valueB);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), valueA, valueB);
            }

            // Names outside the constant list also end here; nothing is changed, only a warning is
            // written.
            if (command != null) {
                performOperation(command);
            } else {
                log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
            }
        } catch(Exception ex){
            AEPlugin.getAEPlugin().handleException(ex);
        }
    }

    /**
     * Each convert hook returns its argument unchanged; a subclass overrides one to translate
     * between the editor's value and the stored property's type. Old and new values pass through
     * the same hook, so the operation holds both in one form.
     */
    protected Object convertnameValue(Object object) {
        return object;
    }

    protected Object convertguidValue(Object object) {
        return object;
    }

    protected Object convertlastModifiedValue(Object object) {
        return object;
    }

    protected Object convertdescriptionValue(Object object) {
        return object;
    }

    protected Object convertusageValue(Object object) {
        return object;
    }

    protected Object convertconnectorRefValue(Object object) {
        return object;
    }

    protected Object convertrefreshValue(Object object) {
        return object;
    }

    protected Object converttestValue(Object object) {
        return object;
    }

    protected Object convertparametersValue(Object object) {
        return object;
    }

    protected Object convertparamDescriptionValue(Object object) {
        return object;
    }

    protected Object convertparamOutputValueValue(Object object) {
        return object;
    }

    protected Object convertparamValueValue(Object object) {
        return object;
    }

    /**
     * Called anew by addViewListeners and by both setters; the setters cast the result to
     * IntegrationDefinitionEditorViewAG, so any other view type throws ClassCastException there.
     */
    protected abstract PropertyView getPropertyView();

    /**
     * Registers this object on the view three times, for value changes, editor events and list
     * events; per its annotation it belongs on the UI thread.
     */
    @UIThread
    protected void addViewListeners() {
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    /**
     * Sets the definition first and then its parameter, each reaching the view through its own
     * setter.
     */
    protected void setBeans(IC integrationDefinition, ICProperty integrationDefinitionParam) {
        set_integrationDefinition(integrationDefinition);
        set_integrationDefinitionParam(integrationDefinitionParam);
    }

    @UIThread
    public void set_integrationDefinition(IC integrationDefinition) {
        this.integrationDefinition = integrationDefinition;
        ((IntegrationDefinitionEditorViewAG) getPropertyView()).set_integrationDefinition(integrationDefinition);
    }

    @UIThread
    public void set_integrationDefinitionParam(ICProperty integrationDefinitionParam) {
        this.integrationDefinitionParam = integrationDefinitionParam;
        ((IntegrationDefinitionEditorViewAG) getPropertyView()).set_integrationDefinitionParam(integrationDefinitionParam);
    }

    /**
     * The source cast runs outside the try block in propertyHasChanged, so an event from anything
     * but a TWPropertyEditor throws ClassCastException to the view.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        TWPropertyEditor editor = (TWPropertyEditor) evt.getSource();
        Object valueA = evt.getOldValue();
        Object valueB = evt.getNewValue();
        propertyHasChanged(editor, valueA, valueB);
    }

    /**
     * Add, remove and move requests are logged at debug level and nothing else happens; a subclass
     * must override these to change list contents.
     */
    public void propertyMemberAddRequested(PropertyListEvent event) {
        if(log.isDebugEnabled()){
            log.debug("propertyMemberAddRequested(" + event + ")");
        }
    }

    public void propertyMemberRemoveRequested(PropertyListEvent event) {
        if(log.isDebugEnabled()){
            log.debug("propertyMemberRemoveRequested(" + event + ")");
        }
    }

    public void propertyMemberMoveDownRequested(PropertyListEvent event) {
        if(log.isDebugEnabled()){
            log.debug("propertyMemberMoveDownRequested(" + event + ")");
        }
    }

    public void propertyMemberMoveUpRequested(PropertyListEvent event) {
        if(log.isDebugEnabled()){
            log.debug("propertyMemberMoveUpRequested(" + event + ")");
        }
    }

    /**
     * Returns the editor's data object, the same target that propertyHasChanged passes to
     * ChangePropertyOperation.
     */
    public Object getPropertyModelObject(TWPropertyEditor property) {
        return property.getData();
    }

    /**
     * Compared with TWPropertyEditor.getName() in propertyHasChanged, so these strings must match
     * the names the view gives its editors, or changes from those editors are only warned about.
     */
    final protected static String EDITOR_NAME = "name";
    final protected static String EDITOR_GUID = "guid";
    final protected static String EDITOR_LASTMODIFIED = "lastModified";
    final protected static String EDITOR_DESCRIPTION = "description";
    final protected static String EDITOR_USAGE = "usage";
    final protected static String EDITOR_CONNECTORREF = "connectorRef";
    final protected static String EDITOR_REFRESH = "refresh";
    final protected static String EDITOR_TEST = "test";
    final protected static String EDITOR_PARAMETERS = "parameters";
    final protected static String EDITOR_PARAMDESCRIPTION = "paramDescription";
    final protected static String EDITOR_PARAMOUTPUTVALUE = "paramOutputValue";
    final protected static String EDITOR_PARAMVALUE = "paramValue";
}
