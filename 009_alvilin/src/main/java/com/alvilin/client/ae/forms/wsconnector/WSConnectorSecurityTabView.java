/*
 * Shows the security fields of a web service connector and enables or disables them from the
 * configured authentication type and SAML token flag. When the connector's definition changes, the
 * old definition is parsed and compared with the new configuration. A mismatch sets the new
 * configuration, and a changed auth type refreshes the enabled fields.
 */
package com.alvilin.client.ae.forms.wsconnector;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.wsconnector.autogen.WSConnectorSecurityTabViewAG;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;

import java.beans.PropertyChangeEvent;

import org.eclipse.core.runtime.IAdaptable;

public class WSConnectorSecurityTabView extends WSConnectorSecurityTabViewAG implements PropertyView {

    /**
     * Set only by the second constructor; set_connectorConfig needs it to be non-null.
     */
    private WSConnectorSecurityTabController ctrl;
    
    public WSConnectorSecurityTabView(TWToolkit twtoolkit, IAdaptable adapter) {
        super(twtoolkit, adapter);
    }
    
    public WSConnectorSecurityTabView(TWToolkit twtoolkit, WSConnectorSecurityTabController ctrl) {
        super(twtoolkit);
        this.ctrl = ctrl;
    }
    
    /* (non-Javadoc)
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        try{
            Object source = evt.getSource();
            if((connector == source) && ("definition".equals(evt.getPropertyName()))){
                SOAPConnectorConfiguration newElement = connector.getConnectorConfig();
                SOAPConnectorConfiguration oldElement = new SOAPConnectorConfiguration();
                oldElement.loadFromString((String) evt.getOldValue());
                // Only a configuration that fails match is set again; a matching one leaves the
                // view's configuration in place.
                if(!oldElement.match(newElement)){
                    set_connectorConfig(newElement);
                }
                
                // A null auth type in the new configuration throws here and ends in the plugin's
                // exception handler, like any other failure in this block.
                if(!newElement.getAuthType().equals(oldElement.getAuthType())){
                    refreshSecurityEnabledFields();
                }
            }
        } catch (Exception e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    public void refreshSecurityEnabledFields()
    {
        // Example: auth type none without SAML disables username and password, while the six
        // signing and certificate fields stay enabled. With a SAML token, all eight fields are
        // disabled whatever the auth type.
        boolean noAuthSelected = "none".equals(connectorConfig.getAuthType());
        boolean isSamlToken = connectorConfig.isSamlToken();
        
        setControlEnabled("authUsername", !noAuthSelected && !isSamlToken);
        setControlEnabled("authPassword", !noAuthSelected && !isSamlToken);
        setControlEnabled("clientCertAlias", !isSamlToken);
        setControlEnabled("signRequest", !isSamlToken);
        setControlEnabled("encryptResponse", !isSamlToken);
        setControlEnabled("serverCertAlias", !isSamlToken);
        setControlEnabled("encryptRequest", !isSamlToken);
        setControlEnabled("signResponse", !isSamlToken);
    }
    
    private void setControlEnabled(String controlName, boolean enabled)
    {
        TWPropertyEditor control = getPropertyEditor(controlName);
        // Each named editor is used without a null check and is changed only when its state
        // differs; no UI refresh follows here.
        if (control.isEnabled() != enabled){
            control.setEnabled(enabled);
        }
    }
    
    /* (non-Javadoc)
     * @see com.alvilin.client.ae.forms.wsconnector.autogen.WSConnectorSecurityTabViewAG#set_connectorConfig(com.alvilin.client.persistence.SOAPConnectorConfiguration)
     */
    @Override
    protected void set_connectorConfig(SOAPConnectorConfiguration connectorConfig) {
        // The controller receives the configuration before the base class stores it, keeping its
        // config field in step with the view.
        ctrl.setConfig(connectorConfig);
        super.set_connectorConfig(connectorConfig);
    }
}
