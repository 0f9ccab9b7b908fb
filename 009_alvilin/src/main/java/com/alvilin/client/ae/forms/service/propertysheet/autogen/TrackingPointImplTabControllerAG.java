package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.AbstractPropertyTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.component.trackingpoint.persistence.TrackingPoint;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * Generated code for Controller
 */
@SuppressWarnings({"unchecked", "serial"})
public abstract class TrackingPointImplTabControllerAG extends
        AbstractPropertyTabController implements PropertyChangeListener,
        PropertyListEventListener {

    private static final Logger log = Logger.getLogger(TrackingPointImplTabControllerAG.class);

    protected TrackingPoint implBean;

    protected static final String EDITOR_TRACKINGGROUPREF = "trackingGroupRef";

    protected static final String EDITOR_ENABLED = "enabled";

    protected static final String EDITOR_NAME = "name";

    protected static final String EDITOR_EXPRESSION = "expression";

    protected static final String EDITOR_EXTERNALUNIQUEID = "externalUniqueId";

    protected static final String EDITOR_OTHERTASKID = "otherTaskId";

    /**
    * When a property that does not manage its own update to the model is modified, the intent
    *        is that this method would be invoke so that the property can be changed using an
    *        operation.
     */
    protected void propertyHasChanged(TWPropertyEditor editor,
            Object oldValue, Object newValue) {
        // Stays null unless the editor's name matches one of the six known editors and it has a
        // property name; a null command means the change is logged and dropped.
        ChangePropertyOperation command = null;
        if (log.isDebugEnabled()) {
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" +
                    oldValue + ", newValue=" + newValue);
        }
        try {
            // The checks are separate ifs, so every one is evaluated; the names are distinct, so
            // at most one branch builds a command.
            if ((EDITOR_TRACKINGGROUPREF.equals(editor.getName()))
                    && (editor.getPropertyName() != null)) {
                // convert values here if needed
                oldValue = converttrackingGroupRefValue(oldValue);
                // Both values use the same converter so the operation's old and new values share a
                // type and undo restores a matching value.
                newValue = converttrackingGroupRefValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),
                        editor.getPropertyName(), oldValue, newValue);
            }
            if ((EDITOR_ENABLED.equals(editor.getName()))
                    && (editor.getPropertyName() != null)) {
                // convert values here if needed
                oldValue = convertenabledValue(oldValue);
                newValue = convertenabledValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),
                        editor.getPropertyName(), oldValue, newValue);
            }
            if ((EDITOR_NAME.equals(editor.getName()))
                    && (editor.getPropertyName() != null)) {
                // convert values here if needed
                oldValue = convertnameValue(oldValue);
                newValue = convertnameValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),
                        editor.getPropertyName(), oldValue, newValue);
            }
            if ((EDITOR_EXPRESSION.equals(editor.getName()))
                    && (editor.getPropertyName() != null)) {
                // convert values here if needed
                oldValue = convertexpressionValue(oldValue);
                newValue = convertexpressionValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),
                        editor.getPropertyName(), oldValue, newValue);
            }
            if ((EDITOR_EXTERNALUNIQUEID.equals(editor.getName()))
                    && (editor.getPropertyName() != null)) {
                // convert values here if needed
                oldValue = convertexternalUniqueIdValue(oldValue);
                newValue = convertexternalUniqueIdValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),
                        editor.getPropertyName(), oldValue, newValue);
            }
            if ((EDITOR_OTHERTASKID.equals(editor.getName()))
                    && (editor.getPropertyName() != null)) {
                // convert values here if needed
                oldValue = convertotherTaskIdValue(oldValue);
                newValue = convertotherTaskIdValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),
                        editor.getPropertyName(), oldValue, newValue);
            }
            // An editor with a matching name but no property name falls through to the warning
            // instead of changing the model.
            if (command != null) {
                // add the ChangePropertyOperation to the command stack
                performOperation(command);
            }
            else {
                log.warn("propertyHasChanged received change from editor " +
                         editor.getName() +
                         " that it is not prepared to handle");
            }
        }
        catch (Exception e) {
            // Exceptions from converters, the operation or performOperation are routed to the
            // plugin's handler rather than propagating to the view.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * Override this to transform trackingGroupRef values from widget to property type
     * @param value - value of the widget
     */
    protected Object converttrackingGroupRefValue(Object value) {
        // The default returns the widget value unchanged, null included; subclasses override these
        // converters per property.
        return value;
    }

    /**
     * Override this to transform enabled values from widget to property type
     * @param value - value of the widget
     */
    protected Object convertenabledValue(Object value) {
        return value;
    }

    /**
     * Override this to transform name values from widget to property type
     * @param value - value of the widget
     */
    protected Object convertnameValue(Object value) {
        return value;
    }

    /**
     * Override this to transform expression values from widget to property type
     * @param value - value of the widget
     */
    protected Object convertexpressionValue(Object value) {
        return value;
    }

    /**
     * Override this to transform externalUniqueId values from widget to property type
     * @param value - value of the widget
     */
    protected Object convertexternalUniqueIdValue(Object value) {
        return value;
    }

    /**
     * Override this to transform otherTaskId values from widget to property type
     * @param value - value of the widget
     */
    protected Object convertotherTaskIdValue(Object value) {
        return value;
    }

    /**
     * Implement to allow automatic adding of GUI listeners
     */
    protected abstract PropertyView getPropertyView();

    /**
     * Automatically adds listeners to GUI elements.
     */
    @UIThread
    protected void addViewListeners() {
        // Each call registers this controller again with the view, so this is meant to run once
        // per view.
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    /**
     * Method to set all the backing beans
     * @param implBean the bean that backs the Implementation tab
     */
    protected void setBeans(TrackingPoint implBean) {
        // This tab has one backing bean, so setBeans only forwards to set_implBean.
        set_implBean(implBean);
    }

    /**
     * Set the TrackingPoint reference so the GUI can access and listen for change notifications
     */
    @UIThread
    public void set_implBean(TrackingPoint implBean) {
        // The field is assigned before the view is updated; getPropertyView must return a
        // TrackingPointImplTabViewAG or the cast throws.
        this.implBean = implBean;
        ((TrackingPointImplTabViewAG)getPropertyView()).set_implBean(implBean);
    }

    /**
     * implement PropertyChangeListener interface for automatically generated code
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The source must be a TWPropertyEditor; any other source throws ClassCastException here.
        TWPropertyEditor source = (TWPropertyEditor)evt.getSource();
        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();
        propertyHasChanged(source, oldValue, newValue);
    }

    /**
     * implement PropertyListEventListener: handles "Add" events from property lists
     */
    public void propertyMemberAddRequested(PropertyListEvent event) {
        // This tab has no property lists, so all list events are only logged and otherwise
        // ignored.
        if (log.isDebugEnabled()) {
            log.debug("propertyMemberAddRequested(" + event + ")");
        }
    }

    /**
     * implement PropertyListEventListener: handles "Remove" events from property lists
     */
    public void propertyMemberRemoveRequested(PropertyListEvent event) {
        if (log.isDebugEnabled()) {
            log.debug("propertyMemberRemoveRequested(" + event + ")");
        }
    }

    /**
     * implement PropertyListEventListener: handles "MoveDown" events from property lists
     */
    public void propertyMemberMoveDownRequested(PropertyListEvent event) {
        if (log.isDebugEnabled()) {
            log.debug("propertyMemberMoveDownRequested(" + event + ")");
        }
    }

    /**
     * implement PropertyListEventListener: handles "MoveUp" events from property lists
     */
    public void propertyMemberMoveUpRequested(PropertyListEvent event) {
        if (log.isDebugEnabled()) {
            log.debug("propertyMemberMoveUpRequested(" + event + ")");
        }
    }


    /**
     * Returns the model object held by the given property editor
     */
    public Object getPropertyModelObject(TWPropertyEditor property) {
        return property.getData();
    }
}
