package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.AbstractPropertyTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.component.invokeuca.persistence.InvokeUcaComponent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * Generated code for Controller
 */
@SuppressWarnings({"unchecked", "serial"})
public abstract class UcaMappingTabControllerAG extends
        AbstractPropertyTabController implements PropertyChangeListener,
        PropertyListEventListener {

    private static final Logger log = Logger.getLogger(UcaMappingTabControllerAG.class);

    protected InvokeUcaComponent implBean;

    protected static final String EDITOR_USEDEFAULT = "useDefault";

    protected static final String EDITOR_USEDEFAULTLABEL = "useDefaultLabel";

    protected static final String EDITOR_INPUTVALUE = "inputValue";

    protected static final String EDITOR_INPUTEQUALS = "inputEquals";

    protected static final String EDITOR_INPUTPARAMETERLABEL = "inputParameterLabel";

    /**
    * When a property that does not manage its own update to the model is modified, the intent
    *        is that this method would be invoke so that the property can be changed using an
    *        operation.
     */
    protected void propertyHasChanged(TWPropertyEditor editor,
            Object oldValue, Object newValue) {
        // Stays null unless one of the five named editors with a property name reports the change;
        // otherwise the change is only logged as a warning.
        ChangePropertyOperation command = null;
        if (log.isDebugEnabled()) {
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" +
                    oldValue + ", newValue=" + newValue);
        }
        try {
            // Independent ifs with distinct names mean at most one branch sets the command for a
            // given editor.
            if ((EDITOR_USEDEFAULT.equals(editor.getName()))
                    && (editor.getPropertyName() != null)) {
                // convert values here if needed
                oldValue = convertuseDefaultValue(oldValue);
                // The same converter handles the old and new value so the recorded operation can
                // be undone with a value of the property's type.
                newValue = convertuseDefaultValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),
                        editor.getPropertyName(), oldValue, newValue);
            }
            if ((EDITOR_USEDEFAULTLABEL.equals(editor.getName()))
                    && (editor.getPropertyName() != null)) {
                // convert values here if needed
                oldValue = convertuseDefaultLabelValue(oldValue);
                newValue = convertuseDefaultLabelValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),
                        editor.getPropertyName(), oldValue, newValue);
            }
            if ((EDITOR_INPUTVALUE.equals(editor.getName()))
                    && (editor.getPropertyName() != null)) {
                // convert values here if needed
                oldValue = convertinputValueValue(oldValue);
                newValue = convertinputValueValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),
                        editor.getPropertyName(), oldValue, newValue);
            }
            if ((EDITOR_INPUTEQUALS.equals(editor.getName()))
                    && (editor.getPropertyName() != null)) {
                // convert values here if needed
                oldValue = convertinputEqualsValue(oldValue);
                newValue = convertinputEqualsValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),
                        editor.getPropertyName(), oldValue, newValue);
            }
            if ((EDITOR_INPUTPARAMETERLABEL.equals(editor.getName()))
                    && (editor.getPropertyName() != null)) {
                // convert values here if needed
                oldValue = convertinputParameterLabelValue(oldValue);
                newValue = convertinputParameterLabelValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),
                        editor.getPropertyName(), oldValue, newValue);
            }
            // Only a built command is performed; an editor whose property name is null never
            // changes the model.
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
            // Failures in conversion or in performing the operation are reported through the
            // plugin's handler and not rethrown.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * Override this to transform useDefault values from widget to property type
     * @param value - value of the widget
     */
    protected Object convertuseDefaultValue(Object value) {
        // Identity by default, null included; override to adapt the widget's value to the
        // property's type.
        return value;
    }

    /**
     * Override this to transform useDefaultLabel values from widget to property type
     * @param value - value of the widget
     */
    protected Object convertuseDefaultLabelValue(Object value) {
        return value;
    }

    /**
     * Override this to transform inputValue values from widget to property type
     * @param value - value of the widget
     */
    protected Object convertinputValueValue(Object value) {
        return value;
    }

    /**
     * Override this to transform inputEquals values from widget to property type
     * @param value - value of the widget
     */
    protected Object convertinputEqualsValue(Object value) {
        return value;
    }

    /**
     * Override this to transform inputParameterLabel values from widget to property type
     * @param value - value of the widget
     */
    protected Object convertinputParameterLabelValue(Object value) {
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
        // Registers this controller for property, editor and list events; repeat calls could add
        // it again, depending on the view.
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    /**
     * Method to set all the backing beans
     * @param implBean the bean that backs the UCA Mapping tab
     */
    protected void setBeans(InvokeUcaComponent implBean) {
        // The UCA Mapping tab has a single backing bean, so this only forwards to set_implBean.
        set_implBean(implBean);
    }

    /**
     * Set the InvokeUcaComponent reference so the GUI can access and listen for change notifications
     */
    @UIThread
    public void set_implBean(InvokeUcaComponent implBean) {
        // The field is updated first, then the view; getPropertyView must return a
        // UcaMappingTabViewAG or the cast fails.
        this.implBean = implBean;
        ((UcaMappingTabViewAG)getPropertyView()).set_implBean(implBean);
    }

    /**
     * implement PropertyChangeListener interface for automatically generated code
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The cast requires the event source to be a property editor; other sources throw before
        // any change is made.
        TWPropertyEditor source = (TWPropertyEditor)evt.getSource();
        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();
        propertyHasChanged(source, oldValue, newValue);
    }

    /**
     * implement PropertyListEventListener: handles "Add" events from property lists
     */
    public void propertyMemberAddRequested(PropertyListEvent event) {
        // No property lists are handled on this tab; list requests are only logged.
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
