/*
 * Takes value changes from the editors of a property view for a single-select control and turns
 * each one into a ChangePropertyOperation on the editor's data object, which it runs through
 * performOperation. propertyChange unpacks the event and passes it to propertyHasChanged. That
 * method picks a branch by editor name, runs the old and new values through an overridable convert
 * hook, and logs a warning when no branch applies. Subclasses supply the view through
 * getPropertyView, and addViewListeners registers this controller with it. The bean setters store
 * the single-select and dynamic-option objects in fields and also push them into the view, so the
 * view must be a SingleSelectPresentationTabViewAG.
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
import com.alvilin.schema.coachdesigner.DynamicOptionDocument;
import com.alvilin.schema.coachdesigner.SingleSelectDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * GENERATED CODE.  DO NOT ATTEMPT TO MODIFY THIS FILE.
 */
abstract public class SingleSelectPresentationTabControllerAG extends AbstractCoachDesignerTabController implements PropertyChangeListener, PropertyListEventListener
{
    /**
     * Logger shared by all instances; debug output is built only when debug is enabled, while
     * unhandled editor names are always logged as warnings.
     */
    private static final Logger log = Logger.getLogger(SingleSelectPresentationTabControllerAG.class);

    /**
     * Constructor
     */
    public SingleSelectPresentationTabControllerAG()
    {
    }

    /**
     * Model object for the single-select control, set through set_singleSelect so that this field
     * and the view hold the same object.
     */
    protected SingleSelectDocument.SingleSelect singleSelect;
    /**
     * Dynamic option bean kept alongside singleSelect and set through set_dynBinding, which also
     * pushes it to the view.
     */
    protected DynamicOptionDocument.DynamicOption dynBinding;

    /**
     * Editor names that propertyHasChanged compares against editor.getName(); the model property
     * to change comes separately from editor.getPropertyName().
     */
    protected static final String EDITOR_WIDGETTYPE = "WidgetType";
    protected static final String EDITOR_WIDGETDESC = "WidgetDesc";
    protected static final String EDITOR_WIDGETSIZE = "WidgetSize";
    protected static final String EDITOR_WIDGETORIENTATION = "WidgetOrientation";
    protected static final String EDITOR_MANUALDATA = "ManualData";
    protected static final String EDITOR_WIDGETBASEDON = "WidgetBasedOn";
    protected static final String EDITOR_CONTROLID = "ControlId";
    protected static final String EDITOR_SRCSERVICEREF = "srcServiceRef";
    protected static final String EDITOR_DYN_BINDING = "Dyn_Binding";
    protected static final String EDITOR_VALUEBINDING = "ValueBinding";
    protected static final String EDITOR_DISPLAYBINDING = "DisplayBinding";

    /**
     * Every branch has the same shape: the name must match one of the constants and the editor
     * must report a non-null property name. For example, an editor named "WidgetSize" with a
     * property name has both values passed through convertWidgetSizeValue and gets one command.
     * The constants differ, so no later branch matches and overwrites it. The same editor with a
     * null property name matches nothing and is only logged.
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
        // Stays null when no branch matches, which sends control to the warning instead of
        // performOperation.
        ChangePropertyOperation command = null;
        // The guard avoids building the concatenated message when debug logging is off.
        if (log.isDebugEnabled())
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
        // Failures from a convert override, from building the operation or from performOperation
        // are caught below and handed to the plugin, so they do not propagate to the view that
        // fired the event.
        try {
            // A null editor name makes equals return false here and in every later test, so such a
            // change ends in the warning.
            if (EDITOR_WIDGETTYPE.equals(editor.getName()) && editor.getPropertyName() != null) {
                // Both values go through the same hook, so an override must handle old and new
                // values alike, including null when the event carries none.
                oldValue = convertWidgetTypeValue(oldValue);
                newValue = convertWidgetTypeValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_WIDGETDESC.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertWidgetDescValue(oldValue);
                newValue = convertWidgetDescValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_WIDGETSIZE.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertWidgetSizeValue(oldValue);
                newValue = convertWidgetSizeValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_WIDGETORIENTATION.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertWidgetOrientationValue(oldValue);
                newValue = convertWidgetOrientationValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_MANUALDATA.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertManualDataValue(oldValue);
                newValue = convertManualDataValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_WIDGETBASEDON.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertWidgetBasedOnValue(oldValue);
                newValue = convertWidgetBasedOnValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_CONTROLID.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertControlIdValue(oldValue);
                newValue = convertControlIdValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_SRCSERVICEREF.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertsrcServiceRefValue(oldValue);
                newValue = convertsrcServiceRefValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_DYN_BINDING.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertDyn_BindingValue(oldValue);
                newValue = convertDyn_BindingValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_VALUEBINDING.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertValueBindingValue(oldValue);
                newValue = convertValueBindingValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_DISPLAYBINDING.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertDisplayBindingValue(oldValue);
                newValue = convertDisplayBindingValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            // Exactly one operation is performed per handled change; an unmatched editor changes
            // nothing in the model.
            if (command != null) performOperation(command);
            else {
                log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
            }
        }
        catch (Exception e) {
            // The exception does not leave this method, so the caller cannot tell a failed change
            // from a successful one.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    // The following 'convert' methods are for sub-class developers to override them to provide their own conversions.
    // The convert method is called after receiving the propertyHasChanged event.
        protected Object convertWidgetTypeValue(Object value) { return value; }
    /**
     * Each default hook returns its argument unchanged, so without an override the operation
     * records the values exactly as the editor delivered them.
     */
    protected Object convertWidgetDescValue(Object value) { return value; }
    protected Object convertWidgetSizeValue(Object value) { return value; }
    protected Object convertWidgetOrientationValue(Object value) { return value; }
    protected Object convertManualDataValue(Object value) { return value; }
    protected Object convertWidgetBasedOnValue(Object value) { return value; }
    protected Object convertControlIdValue(Object value) { return value; }
    protected Object convertsrcServiceRefValue(Object value) { return value; }
    protected Object convertDyn_BindingValue(Object value) { return value; }
    protected Object convertValueBindingValue(Object value) { return value; }
    protected Object convertDisplayBindingValue(Object value) { return value; }

    /**
     * Subclasses will need to override this method to get the proper Property view.
     * @return the PropertyView
     */
    abstract protected PropertyView getPropertyView();

    /**
     * Generated method that adds the controller as a property change listener for the view and as an event listener
     * to the view itself.  This means that the controller will be called back when the view needs to indicate that
     * a property editor has calculated a new value and so on.
     */
    @UIThread
    protected void addViewListeners() {
        // Registers this controller three times on the same view: for value changes that reach
        // propertyChange, for editor events, and for list events handled by the propertyMember
        // methods below.
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    /**
     * Method that allows the callers to specify all objects needed by this tab in a single call instead
     * of doing each one separately.
     * @param singleSelect the {@link SingleSelectDocument.SingleSelect}
     * @param dynBinding the {@link DynamicOptionDocument.DynamicOption}
     */
    protected void setBeans(SingleSelectDocument.SingleSelect singleSelect, DynamicOptionDocument.DynamicOption dynBinding) {
        // Sets singleSelect before dynBinding, and each setter updates the view right away.
        set_singleSelect(singleSelect);
        set_dynBinding(dynBinding);
    }

    /**
     * Stores the bean, then casts the subclass-supplied view and passes the bean on; a view of any
     * other type throws ClassCastException after the field is already set.
     */
    @UIThread
    public void set_singleSelect(SingleSelectDocument.SingleSelect singleSelect) {
        this.singleSelect = singleSelect;
        ((SingleSelectPresentationTabViewAG)getPropertyView()).set_singleSelect(singleSelect);
    }

    /**
     * Same pattern as set_singleSelect: the field is assigned first, then the view receives the
     * same object through the cast.
     */
    @UIThread
    public void set_dynBinding(DynamicOptionDocument.DynamicOption dynBinding) {
        this.dynBinding = dynBinding;
        ((SingleSelectPresentationTabViewAG)getPropertyView()).set_dynBinding(dynBinding);
    }

    // ------------------------------------
    // PropertyChangeListener
    // ------------------------------------
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Assumes every event comes from a TWPropertyEditor; any other source throws
        // ClassCastException here, outside the try block in propertyHasChanged.
        TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();
        // Values pass through without checks; filtering and conversion happen in
        // propertyHasChanged.
        propertyHasChanged(source, oldValue, newValue);
    }

    // ------------------------------------
    // PropertyListEventListener
    // ------------------------------------
    /**
     * Property List Event listener.
     */
    public void propertyMemberAddRequested(PropertyListEvent event) {
        // List requests only produce debug output, so adding a member leaves the model unchanged
        // here.
        if (log.isDebugEnabled()) log.debug("propertyMemberAddRequested(" + event + ")");
    }

    /**
     * Property List Event listener.
     */
    public void propertyMemberRemoveRequested(PropertyListEvent event) {
        // Removal requests are logged and otherwise ignored.
        if (log.isDebugEnabled()) log.debug("propertyMemberRemoveRequested(" + event + ")");
    }

    /**
     * Property List Event listener.
     */
    public void propertyMemberMoveDownRequested(PropertyListEvent event) {
        // Move-down requests are logged and otherwise ignored.
        if (log.isDebugEnabled()) log.debug("propertyMemberMoveDownRequested(" + event + ")");
    }

    /**
     * Property List Event listener.
     */
    public void propertyMemberMoveUpRequested(PropertyListEvent event) {
        // Move-up requests are logged and otherwise ignored.
        if (log.isDebugEnabled()) log.debug("propertyMemberMoveUpRequested(" + event + ")");
    }

    /**
     * This method returns the appropriate model object for a property editor that has been registered with the mapping.
     */
    public Object getPropertyModelObject(TWPropertyEditor property) {
        // For now, just return the direct object.
        return property.getData();
    }
}
