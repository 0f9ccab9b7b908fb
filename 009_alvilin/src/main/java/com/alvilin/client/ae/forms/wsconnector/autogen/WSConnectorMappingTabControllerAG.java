package com.alvilin.client.ae.forms.wsconnector.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.AbstractPropertyTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.component.wsconnector.persistence.WSConnector;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * Abstract base class for a controller for the PropertyView
 * which turns changes made in the property editors into property change operations.
 */
public abstract class WSConnectorMappingTabControllerAG extends AbstractPropertyTabController implements PropertyChangeListener, PropertyListEventListener {
    private static final Logger log = Logger.getLogger(WSConnectorMappingTabControllerAG.class);

    /**
     * Generated Fields
     */
    protected WSConnector connector;
    protected SOAPConnectorConfiguration connectorConfig;

    /**
     * Property editor constants from the view
     */
    protected static final String EDITOR_ARGUMENTVARIABLE = "argumentVariable";
    protected static final String EDITOR_INPUTEQUALS = "inputEquals";
    protected static final String EDITOR_INPUTPARAMETERLABEL = "inputParameterLabel";
    protected static final String EDITOR_OUTPUTPARAMETERLABEL = "outputParameterLabel";
    protected static final String EDITOR_OUTPUTEQUALS = "outputEquals";
    protected static final String EDITOR_OUTPUTVALUE = "outputValue";

    /**
     * Event handling for generated properties. This method takes the old value and the new value, does
     * a conversion step and performs a ChangePropertyOperation.
     *
     * @param editor The property editor that reported the change
     * @param oldVal The old value that needs to be saved in the operation
     * @param newVal The new value that also needs to be saved in the operation
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldVal, Object newVal) {
        ChangePropertyOperation command = null;
        if (log.isDebugEnabled()) {
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldVal + ", newValue=" + newVal);
        }
        try {
            // Editor names are matched one at a time in separate if-blocks, not an else-if chain.
            // A name matches at most one constant, so at most one block builds the command. An
            // editor whose property name is null builds no operation at all.
            if (EDITOR_ARGUMENTVARIABLE.equals(editor.getName()) && editor.getPropertyName() != null) {
                // The old and new values pass through the same conversion, so the operation
                // records both sides in one form and an undo restores the value as stored.
                oldVal = convertargumentVariableValue(oldVal);
                newVal = convertargumentVariableValue(newVal);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldVal, newVal);
            }
            if (EDITOR_INPUTEQUALS.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldVal = convertinputEqualsValue(oldVal);
                newVal = convertinputEqualsValue(newVal);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldVal, newVal);
            }
            if (EDITOR_INPUTPARAMETERLABEL.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldVal = convertinputParameterLabelValue(oldVal);
                newVal = convertinputParameterLabelValue(newVal);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldVal, newVal);
            }
            if (EDITOR_OUTPUTPARAMETERLABEL.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldVal = convertoutputParameterLabelValue(oldVal);
                newVal = convertoutputParameterLabelValue(newVal);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldVal, newVal);
            }
            if (EDITOR_OUTPUTEQUALS.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldVal = convertoutputEqualsValue(oldVal);
                newVal = convertoutputEqualsValue(newVal);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldVal, newVal);
            }
            if (EDITOR_OUTPUTVALUE.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldVal = convertoutputValueValue(oldVal);
                newVal = convertoutputValueValue(newVal);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldVal, newVal);
            }
            // A null command means the editor name is not one of the six constants, or its
            // property name is null. Either way nothing is changed and only a warning is logged.
            if (command != null) {
                performOperation(command);
            } else {
                log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
            }
        } catch (Exception ex) {
            AEPlugin.getAEPlugin().handleException(ex);
        }
    }

    /**
     * Identity hook, returning the value unchanged, including null. Subclasses override it when
     * the editor value and the stored property value have different types.
     */
    protected Object convertargumentVariableValue(Object oldVal) {
        return oldVal;
    }

    protected Object convertinputEqualsValue(Object oldVal) {
        return oldVal;
    }

    protected Object convertinputParameterLabelValue(Object oldVal) {
        return oldVal;
    }

    protected Object convertoutputParameterLabelValue(Object oldVal) {
        return oldVal;
    }

    protected Object convertoutputEqualsValue(Object oldVal) {
        return oldVal;
    }

    protected Object convertoutputValueValue(Object oldVal) {
        return oldVal;
    }

    /*
    ---------------- Generated Methods ----------------
    */

    protected abstract PropertyView getPropertyView();

    /**
     * Method that adds this controller as a listener to the different parts
     * of the property view.
     */
    @UIThread
    protected void addViewListeners() {
        // The controller registers for property changes, editor events and list events on the same
        // view. Registering twice would deliver each change twice and perform duplicate
        // operations.
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    /**
     * The connector is set before the configuration, and each setter also pushes its bean into the
     * view.
     */
    protected void setBeans(WSConnector connector, SOAPConnectorConfiguration connectorConfig) {
        set_connector(connector);
        set_connectorConfig(connectorConfig);
    }

    /**
     * _connector accessor
     */
    @UIThread
    public void set_connector(WSConnector connector) {
        // The cast requires the view returned by getPropertyView to be a
        // WSConnectorMappingTabViewAG, or a ClassCastException follows after the field is already
        // set.
        this.connector = connector;
        ((WSConnectorMappingTabViewAG) getPropertyView()).set_connector(connector);
    }

    /**
     * _connectorConfig accessor
     */
    @UIThread
    public void set_connectorConfig(SOAPConnectorConfiguration connectorConfig) {
        this.connectorConfig = connectorConfig;
        ((WSConnectorMappingTabViewAG) getPropertyView()).set_connectorConfig(connectorConfig);
    }

    /**
     * Receives a change from a property editor of the view and passes it on
     * to propertyHasChanged.
     *
     * @param evt The property change event from the property editor
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // The event source must be a TWPropertyEditor. Any other source throws a
        // ClassCastException before the try block in propertyHasChanged can catch it.
        TWPropertyEditor editor = (TWPropertyEditor) evt.getSource();
        Object oldVal = evt.getOldValue();
        Object newVal = evt.getNewValue();

        propertyHasChanged(editor, oldVal, newVal);
    }

    /**
     * @param event list event
     */
    public void propertyMemberAddRequested(PropertyListEvent event) {
        // List add, remove and move requests are only logged here. No operation is performed
        // unless a subclass overrides these methods.
        if (log.isDebugEnabled()) {
            log.debug("propertyMemberAddRequested(" + event + ")");
        }
    }

    /**
     * @param event list event
     */
    public void propertyMemberRemoveRequested(PropertyListEvent event) {
        if (log.isDebugEnabled()) {
            log.debug("propertyMemberRemoveRequested(" + event + ")");
        }
    }

    /**
     * @param event list event
     */
    public void propertyMemberMoveDownRequested(PropertyListEvent event) {
        if (log.isDebugEnabled()) {
            log.debug("propertyMemberMoveDownRequested(" + event + ")");
        }
    }

    /**
     * @param event list event
     */
    public void propertyMemberMoveUpRequested(PropertyListEvent event) {
        if (log.isDebugEnabled()) {
            log.debug("propertyMemberMoveUpRequested(" + event + ")");
        }
    }

    /**
     * method to retrieve proper bean to use when a property has changed.
     * @param property TWPropertyEditor
     * @return the bean to use
     */
    public Object getPropertyModelObject(TWPropertyEditor property) {
        // The bean being changed is the editor's own data object, the same object each
        // ChangePropertyOperation is built against.
        return property.getData();
    }

}
