/*
 * Turns edits made in a SOAP connector property form into ChangePropertyOperation commands, and
 * keeps the form's view in step with the four model objects it edits. A property change event from
 * the view reaches propertyChange, which passes the editor and both values to propertyHasChanged.
 * That method matches the editor's name against the name constants and runs both values through
 * the matching convert hook. It then hands the resulting operation to performOperation. Subclasses
 * supply the view through getPropertyView and may override the convert hooks; addViewListeners
 * registers the controller with that view so these events arrive.
 */
package com.alvilin.client.ae.forms.soapconnector.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.ConnectorDef;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.SOAPConnectorHeaderParameter;
import com.alvilin.server.eai.core.ConnectorParameter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 *
 * THIS FILE IS AUTO GENERATED - DO NOT MODIFY - ANY CHANGES WILL BE LOST THE SECOND THE GENERATOR RUNS
 *
 * This is the controller base class for the SOAP Connector form
 */
public abstract class SOAPConnectorEditorControllerAG extends TWAbstractEditor implements PropertyChangeListener, PropertyListEventListener
{
    /**
     * One logger shared by all instances. propertyHasChanged and the list-event methods check
     * isDebugEnabled before building their messages, so the string concatenation costs nothing
     * when debug logging is off.
     */
    private static final Logger log = Logger.getLogger(SOAPConnectorEditorControllerAG.class);

    /**
     * The four model objects the form edits. Each is written only through its set_ method, which
     * also forwards it to the view, so the field and the view hold the same object. This class
     * never reads them itself; they are protected so subclasses can.
     */
    protected ConnectorDef connector;
    protected SOAPConnectorConfiguration connectorConfig;
    protected ConnectorParameter connectorParam;
    protected SOAPConnectorHeaderParameter headerParam;

    // Property names

        protected static final String EDITOR_NAME = "name";

        /**
         * Each of these constants, from EDITOR_NAME on, is compared with editor.getName() in
         * propertyHasChanged, not with the editor's property name. A constant must equal the name
         * the view gives its editor, or changes from that editor fall through to the "not prepared
         * to handle" warning.
         */
        protected static final String EDITOR_GUID = "guid";

        protected static final String EDITOR_LASTMODIFIED = "lastModified";

        protected static final String EDITOR_DESCRIPTION = "description";

        protected static final String EDITOR_USAGE = "usage";

        protected static final String EDITOR_WSDLURI = "wsdlURI";

        protected static final String EDITOR_WSDLPROTECTED = "wsdlProtected";

        protected static final String EDITOR_HTTPUSERNAME = "httpUsername";

        protected static final String EDITOR_HTTPPASSWORD = "httpPassword";

        protected static final String EDITOR_OPERATIONS = "operations";

        protected static final String EDITOR_PARAMETERS = "parameters";

        protected static final String EDITOR_PARAMDESCRIPTION = "paramDescription";

        protected static final String EDITOR_PARAMDEFAULTVALUE = "paramDefaultValue";

        protected static final String EDITOR_PARAMNAME = "paramName";

        protected static final String EDITOR_PARAMTYPE = "paramType";

        protected static final String EDITOR_ACTOR = "actor";

        protected static final String EDITOR_MUSTUNDERSTAND = "mustUnderstand";

        protected static final String EDITOR_SCRIPTUSED = "scriptUsed";

        protected static final String EDITOR_SCRIPT = "script";

        protected static final String EDITOR_ENDPOINTADDRESS = "endpointAddress";

        protected static final String EDITOR_AUTHTYPE = "authType";

        protected static final String EDITOR_AUTHUSERNAME = "authUsername";

        protected static final String EDITOR_AUTHPASSWORD = "authPassword";

        protected static final String EDITOR_CLIENTCERTALIAS = "clientCertAlias";

        protected static final String EDITOR_SIGNREQUEST = "signRequest";

        protected static final String EDITOR_ENCRYPTRESPONSE = "encryptResponse";

        protected static final String EDITOR_SERVERCERTALIAS = "serverCertAlias";

        protected static final String EDITOR_ENCRYPTREQUEST = "encryptRequest";

        protected static final String EDITOR_SIGNRESPONSE = "signResponse";

    /**
     * Method called when property val changed
     * @param editor
     * @param oldValue
     * @param newValue
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
    {
        // command stays null unless one of the branches below matches. A null command at the end
        // means the change is only logged as a warning and nothing is applied to the model.
        ChangePropertyOperation command = null;
        if (log.isDebugEnabled())
        {
            // password values must not end up in the log
            if (EDITOR_HTTPPASSWORD.equals(editor.getName()) || EDITOR_AUTHPASSWORD.equals(editor.getName()))
                log.debug("propertyHasChanged "+editor.getName());
            else
                log.debug("propertyHasChanged "+editor.getName()+" oldValue="+oldValue+", newValue="+newValue);
        }

        // The try covers the convert hooks, operation construction and performOperation. Any
        // Exception, including one thrown by an overriding convert hook, goes to the plugin's
        // exception handler instead of propagating to the caller of propertyChange.
        try
        {
            // The tests run one after another with no else. Because all editor names differ, at
            // most one branch sets command. A branch also needs a non-null property name, so an
            // editor named "name" whose getPropertyName() returns null skips this branch and ends
            // in the warning. The operation targets editor.getData() and editor.getPropertyName(),
            // so the constant picks only the convert hook, not the property written.
            if (EDITOR_NAME.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                // Old and new values go through the same hook, so the operation holds both in the
                // same converted form. With the default identity hooks, both pass through
                // unchanged.
                oldValue = convertnameValue(oldValue);
                newValue = convertnameValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue, newValue);
            }

            if (EDITOR_GUID.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertguidValue(oldValue);
                newValue = convertguidValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue, newValue);
            }

            if (EDITOR_LASTMODIFIED.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertlastModifiedValue(oldValue);
                newValue = convertlastModifiedValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue, newValue);
            }

            if (EDITOR_DESCRIPTION.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertdescriptionValue(oldValue);
                newValue = convertdescriptionValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue, newValue);
            }

            if (EDITOR_USAGE.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertusageValue(oldValue);
                newValue = convertusageValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue, newValue);
            }

            if (EDITOR_WSDLURI.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertwsdlURIValue(oldValue);
                newValue = convertwsdlURIValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue, newValue);
            }

            if (EDITOR_WSDLPROTECTED.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertwsdlProtectedValue(oldValue);
                newValue = convertwsdlProtectedValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue, newValue);
            }

            if (EDITOR_HTTPUSERNAME.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = converthttpUsernameValue(oldValue);
                newValue = converthttpUsernameValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue, newValue);
            }

            if (EDITOR_HTTPPASSWORD.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = converthttpPasswordValue(oldValue);
                newValue = converthttpPasswordValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue, newValue);
            }

            if (EDITOR_OPERATIONS.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertoperationsValue(oldValue);
                newValue = convertoperationsValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue, newValue);
            }

            if (EDITOR_PARAMETERS.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertparametersValue(oldValue);
                newValue = convertparametersValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue, newValue);
            }

            if (EDITOR_PARAMDESCRIPTION.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertparamDescriptionValue(oldValue);
                newValue = convertparamDescriptionValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue, newValue);
            }

            if (EDITOR_PARAMDEFAULTVALUE.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertparamDefaultValueValue(oldValue);
                newValue = convertparamDefaultValueValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue, newValue);
            }

            if (EDITOR_PARAMNAME.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertparamNameValue(oldValue);
                newValue = convertparamNameValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue, newValue);
            }

            if (EDITOR_PARAMTYPE.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertparamTypeValue(oldValue);
                newValue = convertparamTypeValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue, newValue);
            }

            if (EDITOR_ACTOR.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertactorValue(oldValue);
                newValue = convertactorValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue, newValue);
            }

            if (EDITOR_MUSTUNDERSTAND.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertmustUnderstandValue(oldValue);
                newValue = convertmustUnderstandValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue, newValue);
            }

            if (EDITOR_SCRIPTUSED.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertscriptUsedValue(oldValue);
                newValue = convertscriptUsedValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue, newValue);
            }

            if (EDITOR_SCRIPT.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertscriptValue(oldValue);
                newValue = convertscriptValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue, newValue);
            }

            if (EDITOR_ENDPOINTADDRESS.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertendpointAddressValue(oldValue);
                newValue = convertendpointAddressValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue, newValue);
            }

            if (EDITOR_AUTHTYPE.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertauthTypeValue(oldValue);
                newValue = convertauthTypeValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue, newValue);
            }

            if (EDITOR_AUTHUSERNAME.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertauthUsernameValue(oldValue);
                newValue = convertauthUsernameValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue, newValue);
            }

            if (EDITOR_AUTHPASSWORD.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertauthPasswordValue(oldValue);
                newValue = convertauthPasswordValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue, newValue);
            }

            if (EDITOR_CLIENTCERTALIAS.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertclientCertAliasValue(oldValue);
                newValue = convertclientCertAliasValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue, newValue);
            }

            if (EDITOR_SIGNREQUEST.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertsignRequestValue(oldValue);
                newValue = convertsignRequestValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue, newValue);
            }

            if (EDITOR_ENCRYPTRESPONSE.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertencryptResponseValue(oldValue);
                newValue = convertencryptResponseValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue, newValue);
            }

            if (EDITOR_SERVERCERTALIAS.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertserverCertAliasValue(oldValue);
                newValue = convertserverCertAliasValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue, newValue);
            }

            if (EDITOR_ENCRYPTREQUEST.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertencryptRequestValue(oldValue);
                newValue = convertencryptRequestValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue, newValue);
            }

            if (EDITOR_SIGNRESPONSE.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertsignResponseValue(oldValue);
                newValue = convertsignResponseValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue, newValue);
            }

            // The command is executed once, here, after every test has run. Example: an editor
            // named "timeout", which matches no constant, reaches this point with command null.
            // The only effect is a warning naming "timeout".
            if (command != null)
                performOperation(command);
            else
                log.warn("propertyHasChanged received change from editor "+editor.getName()+" that it is not prepared to handle");
        }
        catch (Exception e)
        {
            // After the handler returns, propertyHasChanged itself returns normally, and no
            // operation is performed for this change.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * Identity hook for the "name" editor. Overriding it changes what the ChangePropertyOperation
     * receives, for both the old and the new value, without touching the dispatch in
     * propertyHasChanged. Every convert method below follows the same pattern for its own editor.
     */
    protected Object convertnameValue(Object value)
    {
        return value;
    }

    /**
     * A null value comes back as null. The identity hooks never throw, so only an override can
     * send propertyHasChanged into its catch block.
     */
    protected Object convertguidValue(Object value)
    {
        return value;
    }

    protected Object convertlastModifiedValue(Object value)
    {
        return value;
    }

    protected Object convertdescriptionValue(Object value)
    {
        return value;
    }

    protected Object convertusageValue(Object value)
    {
        return value;
    }

    protected Object convertwsdlURIValue(Object value)
    {
        return value;
    }

    /**
     * Returns whatever object the editor put into the event, of whatever type. Any type conversion
     * the model needs has to come from an override.
     */
    protected Object convertwsdlProtectedValue(Object value)
    {
        return value;
    }

    protected Object converthttpUsernameValue(Object value)
    {
        return value;
    }

    /**
     * The value passes through unchanged, so the same object reaches the operation; the debug
     * line in propertyHasChanged prints only the editor name for it.
     */
    protected Object converthttpPasswordValue(Object value)
    {
        return value;
    }

    /**
     * The list-valued "operations" editor is handled exactly like the scalar ones: the whole old
     * and new values are passed to a single ChangePropertyOperation.
     */
    protected Object convertoperationsValue(Object value)
    {
        return value;
    }

    protected Object convertparametersValue(Object value)
    {
        // Same as the operations hook: the whole parameters value is passed through as one object.
        return value;
    }

    protected Object convertparamDescriptionValue(Object value)
    {
        return value;
    }

    protected Object convertparamDefaultValueValue(Object value)
    {
        return value;
    }

    protected Object convertparamNameValue(Object value)
    {
        return value;
    }

    protected Object convertparamTypeValue(Object value)
    {
        return value;
    }

    protected Object convertactorValue(Object value)
    {
        return value;
    }

    protected Object convertmustUnderstandValue(Object value)
    {
        return value;
    }

    protected Object convertscriptUsedValue(Object value)
    {
        return value;
    }

    protected Object convertscriptValue(Object value)
    {
        return value;
    }

    protected Object convertendpointAddressValue(Object value)
    {
        return value;
    }

    protected Object convertauthTypeValue(Object value)
    {
        return value;
    }

    protected Object convertauthUsernameValue(Object value)
    {
        return value;
    }

    /**
     * As with converthttpPasswordValue, the value reaches the operation unchanged. The debug line
     * prints only the editor name for this editor too.
     */
    protected Object convertauthPasswordValue(Object value)
    {
        return value;
    }

    protected Object convertclientCertAliasValue(Object value)
    {
        return value;
    }

    protected Object convertsignRequestValue(Object value)
    {
        return value;
    }

    protected Object convertencryptResponseValue(Object value)
    {
        return value;
    }

    protected Object convertserverCertAliasValue(Object value)
    {
        return value;
    }

    protected Object convertencryptRequestValue(Object value)
    {
        return value;
    }

    protected Object convertsignResponseValue(Object value)
    {
        return value;
    }

    /**
     * addViewListeners and every set_ method call this afresh. The setters cast the result to
     * SOAPConnectorEditorViewAG, so an implementation returning another PropertyView type makes
     * them throw ClassCastException. Returning a different view on each call would spread the
     * listeners and beans across several views.
     */
    protected abstract PropertyView getPropertyView();

    /**
     * Registers this controller as listener on the property view
     */
    @UIThread
    protected void addViewListeners()
    {
        // Property change events from this registration reach propertyChange, and list events
        // reach the four propertyMember methods below. Each call fetches the view again, so all
        // three registrations depend on getPropertyView returning the same view.
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    /**
     * Sets connector, configuration, parameter and header in that order. Each setter updates its
     * field and then the view, so when this returns both hold all four objects. Null arguments are
     * stored as they are.
     */
    protected void setBeans(ConnectorDef connector, SOAPConnectorConfiguration connectorConfig, ConnectorParameter connectorParam, SOAPConnectorHeaderParameter headerParam)
    {
        set_connector(connector);
        set_connectorConfig(connectorConfig);
        set_connectorParam(connectorParam);
        set_headerParam(headerParam);
    }

    @UIThread
    public void set_connector(ConnectorDef connector)
    {
        // Field first, then the view, through a cast that requires getPropertyView to return a
        // SOAPConnectorEditorViewAG.
        this.connector = connector;
        ((SOAPConnectorEditorViewAG)getPropertyView()).set_connector(connector);
    }

    @UIThread
    public void set_connectorConfig(SOAPConnectorConfiguration connectorConfig)
    {
        // Same two steps as set_connector, for the SOAP configuration object.
        this.connectorConfig = connectorConfig;
        ((SOAPConnectorEditorViewAG)getPropertyView()).set_connectorConfig(connectorConfig);
    }

    @UIThread
    public void set_connectorParam(ConnectorParameter connectorParam)
    {
        // Same two steps, for the connector parameter object.
        this.connectorParam = connectorParam;
        ((SOAPConnectorEditorViewAG)getPropertyView()).set_connectorParam(connectorParam);
    }

    @UIThread
    public void set_headerParam(SOAPConnectorHeaderParameter headerParam)
    {
        // Same two steps, for the SOAP header parameter object.
        this.headerParam = headerParam;
        ((SOAPConnectorEditorViewAG)getPropertyView()).set_headerParam(headerParam);
    }

    /**
     * Invoked when a TWPropertyEditor is changed
     * @param evt the event information
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // The event source must be a TWPropertyEditor. The cast runs outside propertyHasChanged's
        // try, so a ClassCastException here is not passed to the plugin's exception handler.
        TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();
        // Values are forwarded exactly as the event carried them; any conversion happens inside
        // propertyHasChanged.
        propertyHasChanged(source, oldValue, newValue);
    }

    /**
     * Invoked when a new row should be added to the property list
     * @param event the event information
     */
    public void propertyMemberAddRequested(PropertyListEvent event)
    {
        // Only logs the request. No row is added and no operation runs, so the model is unchanged
        // unless a subclass overrides this.
        if (log.isDebugEnabled())
            log.debug("propertyMemberAddRequested(" + event + ")");
    }

    /**
     * Invoked when a row should be removed from the property list
     * @param event the event information
     */
    public void propertyMemberRemoveRequested(PropertyListEvent event)
    {
        // Logs only; no row is removed from the model here.
        if (log.isDebugEnabled())
            log.debug("propertyMemberRemoveRequested(" + event + ")");
    }

    /**
     * Invoked when a row should be moved down the property list
     * @param event the event information
     */
    public void propertyMemberMoveDownRequested(PropertyListEvent event)
    {
        // Logs only; row order in the model is not changed.
        if (log.isDebugEnabled())
            log.debug("propertyMemberMoveDownRequested(" + event + ")");
    }

    /**
     * Invoked when a row should be moved up the property list
     * @param event the event information
     */
    public void propertyMemberMoveUpRequested(PropertyListEvent event)
    {
        // Logs only, like the move-down handler.
        if (log.isDebugEnabled())
            log.debug("propertyMemberMoveUpRequested(" + event + ")");
    }

    public Object getPropertyModelObject(TWPropertyEditor property)
    {
        // Returns the editor's data object, the same object propertyHasChanged passes as the
        // target of each ChangePropertyOperation. The object handed out here is therefore the one
        // that changes from that editor are written to.
        return property.getData();
    }
}
