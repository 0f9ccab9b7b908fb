/*
 * Turns value changes from the security tab's property editors into ChangePropertyOperation
 * commands. Once addViewListeners has registered this controller with the view, each editor change
 * reaches propertyChange, which hands the editor and its old and new values to propertyHasChanged.
 * That method picks a branch by the editor's name, passes both values through an overridable
 * convert hook and builds an operation on the editor's data bean for performOperation. setBeans
 * stores the connector and its configuration and pushes each into the view, which must be a
 * WSConnectorSecurityTabViewAG. List events are only logged; subclasses supply the view through
 * getPropertyView.
 */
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
public abstract class WSConnectorSecurityTabControllerAG extends AbstractPropertyTabController implements PropertyChangeListener, PropertyListEventListener {
    private static final Logger log = Logger.getLogger(WSConnectorSecurityTabControllerAG.class);

    /**
     * Generated Fields
     */
    protected WSConnector connector;
    /**
     * Set only through set_connector and set_connectorConfig, which keep these fields and the
     * view's copies in step.
     */
    protected SOAPConnectorConfiguration connectorConfig;

    /**
     * Property editor constants from the view
     */
    protected static final String EDITOR_AUTHTYPE = "authType";
    /**
     * Each constant must equal the getName() of its editor, since propertyHasChanged matches by
     * string equality; an editor whose name matches none ends in the warning branch.
     */
    protected static final String EDITOR_AUTHUSERNAME = "authUsername";
    /**
     * Besides choosing a branch, this name also switches on masking in the debug log line.
     */
    protected static final String EDITOR_AUTHPASSWORD = "authPassword";
    protected static final String EDITOR_CLIENTCERTALIAS = "clientCertAlias";
    protected static final String EDITOR_SIGNREQUEST = "signRequest";
    protected static final String EDITOR_ENCRYPTRESPONSE = "encryptResponse";
    protected static final String EDITOR_SERVERCERTALIAS = "serverCertAlias";
    protected static final String EDITOR_ENCRYPTREQUEST = "encryptRequest";
    protected static final String EDITOR_SIGNRESPONSE = "signResponse";

    /**
     * Event handling for generated properties. This method takes the old value and the new value, does
     * a conversion step and performs a ChangePropertyOperation.
     *
     * @param editor The property editor that reported the change
     * @param oldVal The old value that needs to be saved in the operation
     * @param newVal The new value that also needs to be saved in the operation
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldVal, Object newVal) {
        // Stays null unless a branch below matches, and null selects the warning path at the end.
        ChangePropertyOperation command = null;
        // The guard skips building the message string when debug output is off.
        if (log.isDebugEnabled()) {
            // password values are masked in the log
            boolean secret = EDITOR_AUTHPASSWORD.equals(editor.getName());
            // Example: an authPassword change from "a" to "b" logs "propertyHasChanged
            // authPassword oldValue=****, newValue=****", while any other editor prints its raw
            // values, with null shown as "null".
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + (secret ? "****" : oldVal) + ", newValue=" + (secret ? "****" : newVal));
        }
        // Exceptions from a convert hook, from building the operation or from performOperation are
        // caught and sent to the plugin handler, so none reaches the caller.
        try {
            // These are separate ifs, not else-if; the names all differ, so at most one branch
            // builds the command, and an editor with a null property name builds none.
            if (EDITOR_AUTHTYPE.equals(editor.getName()) && editor.getPropertyName() != null) {
                // Old and new values go through the same hook, so the operation records both in
                // the same form.
                oldVal = convertauthTypeValue(oldVal);
                newVal = convertauthTypeValue(newVal);
                // The operation targets the editor's own data bean, the same object
                // getPropertyModelObject returns.
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldVal, newVal);
            }
            if (EDITOR_AUTHUSERNAME.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldVal = convertauthUsernameValue(oldVal);
                newVal = convertauthUsernameValue(newVal);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldVal, newVal);
            }
            // The password is converted and stored like every other property; only the debug log
            // masks it.
            if (EDITOR_AUTHPASSWORD.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldVal = convertauthPasswordValue(oldVal);
                newVal = convertauthPasswordValue(newVal);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldVal, newVal);
            }
            if (EDITOR_CLIENTCERTALIAS.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldVal = convertclientCertAliasValue(oldVal);
                newVal = convertclientCertAliasValue(newVal);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldVal, newVal);
            }
            if (EDITOR_SIGNREQUEST.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldVal = convertsignRequestValue(oldVal);
                newVal = convertsignRequestValue(newVal);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldVal, newVal);
            }
            if (EDITOR_ENCRYPTRESPONSE.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldVal = convertencryptResponseValue(oldVal);
                newVal = convertencryptResponseValue(newVal);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldVal, newVal);
            }
            if (EDITOR_SERVERCERTALIAS.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldVal = convertserverCertAliasValue(oldVal);
                newVal = convertserverCertAliasValue(newVal);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldVal, newVal);
            }
            if (EDITOR_ENCRYPTREQUEST.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldVal = convertencryptRequestValue(oldVal);
                newVal = convertencryptRequestValue(newVal);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldVal, newVal);
            }
            if (EDITOR_SIGNRESPONSE.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldVal = convertsignResponseValue(oldVal);
                newVal = convertsignResponseValue(newVal);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldVal, newVal);
            }
            // Null here means no constant matched or the matching editor had no property name.
            if (command != null) {
                // performOperation is inherited from AbstractPropertyTabController.
                performOperation(command);
            } else {
                log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
            }
        } catch (Exception ex) {
            // After handling, the method returns normally and no operation is performed for this
            // change.
            AEPlugin.getAEPlugin().handleException(ex);
        }
    }

    /**
     * Identity by default; a subclass can override it to reshape a value before it enters the
     * operation. It is called for both the old and the new value despite the parameter name.
     */
    protected Object convertauthTypeValue(Object oldVal) {
        return oldVal;
    }

    protected Object convertauthUsernameValue(Object oldVal) {
        return oldVal;
    }

    protected Object convertauthPasswordValue(Object oldVal) {
        return oldVal;
    }

    protected Object convertclientCertAliasValue(Object oldVal) {
        return oldVal;
    }

    protected Object convertsignRequestValue(Object oldVal) {
        return oldVal;
    }

    protected Object convertencryptResponseValue(Object oldVal) {
        return oldVal;
    }

    protected Object convertserverCertAliasValue(Object oldVal) {
        return oldVal;
    }

    protected Object convertencryptRequestValue(Object oldVal) {
        return oldVal;
    }

    protected Object convertsignResponseValue(Object oldVal) {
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
        // Property changes from the view's editors arrive at propertyChange.
        getPropertyView().addPropertyChangeListener(this);
        // Passing this here means the class, through its superclass, must also satisfy the view's
        // editor-event listener type.
        getPropertyView().addPropertyEditorEventListener(this);
        // List requests arrive at the propertyMember methods below, which only log them.
        getPropertyView().addPropertyListEventListener(this);
    }

    /**
     * Connector is set before configuration, and both setters call getPropertyView, so the view
     * must exist before this is called.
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
        // The field is assigned before the cast below; a view of another type throws
        // ClassCastException with this field already updated.
        this.connector = connector;
        ((WSConnectorSecurityTabViewAG) getPropertyView()).set_connector(connector);
    }

    /**
     * _connectorConfig accessor
     */
    @UIThread
    public void set_connectorConfig(SOAPConnectorConfiguration connectorConfig) {
        // Same order as set_connector: the field changes first, then the cast view receives the
        // value.
        this.connectorConfig = connectorConfig;
        ((WSConnectorSecurityTabViewAG) getPropertyView()).set_connectorConfig(connectorConfig);
    }

    /**
     * Receives a change from a property editor of the view and passes it on
     * to propertyHasChanged.
     *
     * @param evt The property change event from the property editor
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Assumes every event source is a TWPropertyEditor; any other source throws
        // ClassCastException here, outside the try in propertyHasChanged.
        TWPropertyEditor editor = (TWPropertyEditor) evt.getSource();
        Object oldVal = evt.getOldValue();
        Object newVal = evt.getNewValue();

        // Values are passed unconverted; conversion happens per editor inside propertyHasChanged.
        propertyHasChanged(editor, oldVal, newVal);
    }

    /**
     * @param event list event
     */
    public void propertyMemberAddRequested(PropertyListEvent event) {
        // No operation is built for list requests, so add, remove and move requests change nothing
        // through this controller.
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
        // Returns the bean that propertyHasChanged uses as the target of its
        // ChangePropertyOperation.
        return property.getData();
    }

}
