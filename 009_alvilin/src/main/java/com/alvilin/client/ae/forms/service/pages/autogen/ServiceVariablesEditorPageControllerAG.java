/*
 * Turns edits made on a property sheet page for a service's variables, parameters and links into
 * undoable property-change operations. The view fires a PropertyChangeEvent, and propertyChange
 * passes the editor and its old and new values to propertyHasChanged. That method matches the
 * editor's name against the EDITOR_ constants, runs both values through that editor's convert
 * hook, and hands a ChangePropertyOperation to performOperation. The five edited beans are kept in
 * fields and mirrored into the view by the set_ methods, which setBeans calls together.
 * addViewListeners must run before any edits can reach this controller.
 */
package com.alvilin.client.ae.forms.service.pages.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.bpd.propertysheet.controllers.AbstractPropertySheetController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.EpvProcessLink;
import com.alvilin.client.persistence.ResourceProcessLink;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TWProcessVariable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * Subclasses supply the view through getPropertyView, and may override any convert hook to change
 * how an editor value is stored.
 */
public abstract class ServiceVariablesEditorPageControllerAG extends AbstractPropertySheetController implements PropertyChangeListener, PropertyListEventListener {
    private static final Logger log = Logger.getLogger(ServiceVariablesEditorPageControllerAG.class);

    /**
     * Beans shown on the page, held here and pushed into the view by the matching set_ method so
     * that controller and view refer to the same objects.
     */
    protected TWProcess service;
    protected TWProcessVariable variable;
    protected TWProcessParameter param;
    protected EpvProcessLink epv;
    protected ResourceProcessLink resource;
    
    /**
     * Each constant is compared with TWPropertyEditor.getName() in propertyHasChanged, and each
     * one has its own convert hook below.
     */
    protected static final String EDITOR_VARIABLES = "variables";
    protected static final String EDITOR_NAME = "name";
    protected static final String EDITOR_DESCRIPTION = "description";
    protected static final String EDITOR_ISARRAYOF = "isArrayOf";
    protected static final String EDITOR_CLASSID = "classId";
    protected static final String EDITOR_HASDEFAULT = "hasDefault";
    protected static final String EDITOR_DEFAULTVALUE = "defaultValue";
    protected static final String EDITOR_CONVVALUE = "convValue";
    protected static final String EDITOR_PNAME = "pname";
    protected static final String EDITOR_PDESCRIPTION = "pdescription";
    protected static final String EDITOR_PARRAYOF = "parrayOf";
    protected static final String EDITOR_PCLASSID = "pclassId";
    protected static final String EDITOR_PHASDEFAULT = "phasDefault";
    protected static final String EDITOR_PDEFAULTVALUE = "pdefaultValue";
    protected static final String EDITOR_PCONVVALUE = "pconvValue";
    protected static final String EDITOR_EPVID = "epvId";
    protected static final String EDITOR_RESOURCEBUNDLEGROUPID = "resourceBundleGroupId";

    /**
     * Builds at most one operation per call: the constants are all different, so a single editor
     * name can match only one branch, even though the branches are separate ifs and not else-ifs.
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
        // Stays null when no branch matches, and that sends control to the warning below rather
        // than to performOperation.
        ChangePropertyOperation command = null;
        // The guard means the message string is only built when debug logging is on.
        if (log.isDebugEnabled()) {
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
        }
        try {
            // Calling equals on the constant means a null editor name simply fails every test. A
            // matching name with a null property name also builds no command, so that change is
            // only logged as a warning.
            if (EDITOR_VARIABLES.equals(editor.getName()) && editor.getPropertyName() != null) {
                // The old and new values go through the same hook, so both sides of the operation
                // are in the same form and an undo restores a value of the same kind.
                oldValue = convertvariablesValue(oldValue);
                newValue = convertvariablesValue(newValue);
                // For example, an editor named "variables" that changes from "a" to "b" passes
                // through the identity hook unchanged, and the operation records "a" and "b"
                // against editor.getData() and editor.getPropertyName().
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_NAME.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertnameValue(oldValue);
                newValue = convertnameValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_DESCRIPTION.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertdescriptionValue(oldValue);
                newValue = convertdescriptionValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_ISARRAYOF.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertisArrayOfValue(oldValue);
                newValue = convertisArrayOfValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_CLASSID.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertclassIdValue(oldValue);
                newValue = convertclassIdValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_HASDEFAULT.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = converthasDefaultValue(oldValue);
                newValue = converthasDefaultValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_DEFAULTVALUE.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertdefaultValueValue(oldValue);
                newValue = convertdefaultValueValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_CONVVALUE.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertconvValueValue(oldValue);
                newValue = convertconvValueValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_PNAME.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertpnameValue(oldValue);
                newValue = convertpnameValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_PDESCRIPTION.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertpdescriptionValue(oldValue);
                newValue = convertpdescriptionValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_PARRAYOF.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertparrayOfValue(oldValue);
                newValue = convertparrayOfValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_PCLASSID.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertpclassIdValue(oldValue);
                newValue = convertpclassIdValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_PHASDEFAULT.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertphasDefaultValue(oldValue);
                newValue = convertphasDefaultValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_PDEFAULTVALUE.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertpdefaultValueValue(oldValue);
                newValue = convertpdefaultValueValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_PCONVVALUE.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertpconvValueValue(oldValue);
                newValue = convertpconvValueValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_EPVID.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertepvIdValue(oldValue);
                newValue = convertepvIdValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_RESOURCEBUNDLEGROUPID.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertresourceBundleGroupIdValue(oldValue);
                newValue = convertresourceBundleGroupIdValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            // Only a matched editor with a property name reaches performOperation. Every other
            // change is dropped and logged.
            if (command != null) {
                performOperation(command);
            } else {
                log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle"); 
            }
        } catch (Exception e) {
            // Any exception from a convert hook or from performing the operation goes to the
            // plugin's handler. It is not thrown back into the view's event dispatch.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * By default each convert hook returns its argument unchanged, null included. A subclass
     * overrides one to turn an editor value into the form its property expects.
     */
    protected Object convertvariablesValue(Object value){
        return value;
    }
    
    protected Object convertnameValue(Object value){
        return value;
    }
    
    protected Object convertdescriptionValue(Object value){
        return value;
    }
    
    protected Object convertisArrayOfValue(Object value){
        return value;
    }
    
    protected Object convertclassIdValue(Object value){
        return value;
    }
    
    protected Object converthasDefaultValue(Object value){
        return value;
    }
    
    protected Object convertdefaultValueValue(Object value){
        return value;
    }
    
    protected Object convertconvValueValue(Object value){
        return value;
    }
    
    protected Object convertpnameValue(Object value){
        return value;
    }
    
    protected Object convertpdescriptionValue(Object value){
        return value;
    }
    
    protected Object convertparrayOfValue(Object value){
        return value;
    }
    
    protected Object convertpclassIdValue(Object value){
        return value;
    }
    
    protected Object convertphasDefaultValue(Object value){
        return value;
    }
    
    protected Object convertpdefaultValueValue(Object value){
        return value;
    }
    
    protected Object convertpconvValueValue(Object value){
        return value;
    }
    
    protected Object convertepvIdValue(Object value){
        return value;
    }
    
    protected Object convertresourceBundleGroupIdValue(Object value){
        return value;
    }
    
    /**
     * Each set_ method casts this result to ServiceVariablesEditorPageViewAG, so any other view
     * type makes those setters throw ClassCastException.
     */
    protected abstract PropertyView getPropertyView();

    /**
     * Registers this controller for property, editor and list events on the view. Until this runs,
     * propertyChange and the list callbacks are never called.
     */
    @UIThread
    protected void addViewListeners() {
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    /**
     * Sets the beans in a fixed order: service, variable, param, epv, resource. Each setter also
     * updates the view, so the view holds the same beans afterwards.
     */
    protected void setBeans(TWProcess service, TWProcessVariable variable, TWProcessParameter param, EpvProcessLink epv, ResourceProcessLink resource) {
        set_service(service);
        set_variable(variable);
        set_param(param);
        set_epv(epv);
        set_resource(resource);
    }

    /**
     * Stores the value and then passes it to the view. Both writes happen on each call, so the
     * field and the view never differ after it returns.
     */
    @UIThread
    public void set_service(TWProcess service) {
        this.service = service;
        ((ServiceVariablesEditorPageViewAG) getPropertyView()).set_service(service);
    }

    /**
     * Same store-then-forward pattern as set_service, here for the variable bean.
     */
    @UIThread
    public void set_variable(TWProcessVariable variable) {
        this.variable = variable;
        ((ServiceVariablesEditorPageViewAG) getPropertyView()).set_variable(variable);
    }

    /**
     * Same store-then-forward pattern, here for the parameter bean.
     */
    @UIThread
    public void set_param(TWProcessParameter param) {
        this.param = param;
        ((ServiceVariablesEditorPageViewAG) getPropertyView()).set_param(param);
    }

    /**
     * Same store-then-forward pattern, here for the EPV link.
     */
    @UIThread
    public void set_epv(EpvProcessLink epv) {
        this.epv = epv;
        ((ServiceVariablesEditorPageViewAG) getPropertyView()).set_epv(epv);
    }

    /**
     * Same store-then-forward pattern, here for the resource link.
     */
    @UIThread
    public void set_resource(ResourceProcessLink resource) {
        this.resource = resource;
        ((ServiceVariablesEditorPageViewAG) getPropertyView()).set_resource(resource);
    }
    
    /**
     * Works only with events whose source is a TWPropertyEditor, because of the cast. A source of
     * any other type throws ClassCastException before propertyHasChanged runs.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();
        propertyHasChanged(source, oldValue, newValue);
    }

    /**
     * List add, remove and move requests are only logged at debug level. None of these four
     * callbacks builds or performs an operation.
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
     * Returns the editor's data, which is the same object propertyHasChanged uses as the target of
     * each ChangePropertyOperation.
     */
    public Object getPropertyModelObject(TWPropertyEditor property) {
        return property.getData();
    }
}
