/*
 * Turns value changes reported by a property view's editors into ChangePropertyOperations on each
 * editor's data object, for the Java connector definition tab. addViewListeners registers the
 * controller on the view, and propertyChange forwards each event to propertyHasChanged. That
 * method matches the editor name against three known names, runs the old and new values through a
 * per-editor conversion hook, and passes the built operation to performOperation. setBeans stores
 * the connector and its configuration and pushes both to the view, which must be a
 * JavaConnectorDefTabViewAG; list events are only logged.
 */
package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.AbstractPropertyTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.component.javaconnector.persistence.JavaConnector;
import com.alvilin.server.eai.core.JavaConnectorConfiguration;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * Base controller for the Java connector definition tab. Turns property
 * changes from the tab's editors into change operations on the model.
 *
 */
public abstract class JavaConnectorDefTabControllerAG extends AbstractPropertyTabController implements
        PropertyChangeListener, PropertyListEventListener {

    private static final Logger log = Logger.getLogger(JavaConnectorDefTabControllerAG.class);

    protected JavaConnector connector;

    protected JavaConnectorConfiguration connectorConfig;

    protected final static String EDITOR_JAVACLASS = "javaClass";

    protected final static String EDITOR_JAVACLASSMETHODS = "javaClassMethods";

    protected final static String EDITOR_ISCOMPATIBLE = "isCompatible";

    /**
     * An editor's name can equal at most one of the three distinct constants, so at most one
     * branch builds an operation. A matching editor whose property name is null builds nothing and
     * falls through to the warning.
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {

        ChangePropertyOperation command = null;

        if (log.isDebugEnabled()) {
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
        }

        try {

            if (EDITOR_JAVACLASS.equals(editor.getName()) && editor.getPropertyName() != null) {

                // Conversion runs before the operation is built, so the operation records the
                // converted values. The hooks return their input unchanged unless a subclass
                // overrides them.
                oldValue = convertjavaClassValue(oldValue);
                newValue = convertjavaClassValue(newValue);

                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }

            if (EDITOR_JAVACLASSMETHODS.equals(editor.getName()) && editor.getPropertyName() != null) {

                oldValue = convertjavaClassMethodsValue(oldValue);
                newValue = convertjavaClassMethodsValue(newValue);

                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }

            if (EDITOR_ISCOMPATIBLE.equals(editor.getName()) && editor.getPropertyName() != null) {

                oldValue = convertisCompatibleValue(oldValue);
                newValue = convertisCompatibleValue(newValue);

                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }

            // command stays null when the name matches no constant; for example, an editor named
            // "foo" only produces a warning and leaves the model untouched.
            if (command != null) {
                performOperation(command);
            }

            else {
                log.warn("propertyHasChanged received change from editor " + editor.getName()
                        + " that it is not prepared to handle");
            }
        }
        catch (Exception e) {
            // Exceptions from conversion or from performing the operation go to the plugin's
            // handler instead of propagating back to the editor that fired the change.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * Identity hook. A subclass can override it to map the editor's value into the form the model
     * property stores.
     */
    protected Object convertjavaClassValue(Object value) {

        return value;
    }

    protected Object convertjavaClassMethodsValue(Object value) {

        return value;
    }

    protected Object convertisCompatibleValue(Object value) {

        return value;
    }

    /**
     * Returns the property view that this controller is controlling.
     *
     * @return the property view
     */
    protected abstract PropertyView getPropertyView();

    /**
     * Registers this controller as a listener on the property view.
     */
    @UIThread
    protected void addViewListeners() {

        // The same controller receives property changes, editor events and list events from the
        // view.
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    protected void setBeans(JavaConnector connector, JavaConnectorConfiguration connectorConfig) {

        // The connector is set before the configuration, and each setter also updates the view.
        set_connector(connector);
        set_connectorConfig(connectorConfig);
    }

    @UIThread
    public void set_connector(JavaConnector connector) {

        // The cast requires getPropertyView to return a JavaConnectorDefTabViewAG; any other view
        // throws ClassCastException after the field has already been assigned.
        this.connector = connector;
        ((JavaConnectorDefTabViewAG) getPropertyView()).set_connector(connector);
    }

    @UIThread
    public void set_connectorConfig(JavaConnectorConfiguration connectorConfig) {

        this.connectorConfig = connectorConfig;
        ((JavaConnectorDefTabViewAG) getPropertyView()).set_connectorConfig(connectorConfig);
    }

    /*
     * Begin listeners.
     * Each property change goes to propertyHasChanged(...).
     */

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The cast assumes every registered change comes from a TWPropertyEditor; any other source
        // throws ClassCastException before propertyHasChanged runs.
        TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();

        propertyHasChanged(source, oldValue, newValue);
    }

    /**
     * List requests are logged at debug level only and never change the model.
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

    public Object getPropertyModelObject(TWPropertyEditor property) {

        // Returns the same data object that propertyHasChanged uses as the target of its
        // operations.
        return property.getData();
    }

}
