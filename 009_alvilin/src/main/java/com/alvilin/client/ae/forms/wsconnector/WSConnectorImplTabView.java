/*
 * Keeps the implementation tab's operations combo and HTTP credential fields in step with a SOAP
 * connector configuration. Setting a configuration passes its WSDL data to the combo's content
 * provider. The provider is then asked for the element that matches the stored service, port and
 * operation names, and the combo selects it. Every property change runs the base handling and then
 * refreshes the UI.
 */
package com.alvilin.client.ae.forms.wsconnector;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.soapconnector.model.WSDLDataComboProvider;
import com.alvilin.client.ae.forms.wsconnector.autogen.WSConnectorImplTabViewAG;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.data.wsdl.TWWSDLData;

import java.beans.PropertyChangeEvent;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;

public class WSConnectorImplTabView extends WSConnectorImplTabViewAG implements PropertyView {
    
    
    private static Logger logger = Logger.getLogger(WSConnectorImplTabView.class);
    
        

    public WSConnectorImplTabView(TWToolkit twtoolkit, IAdaptable adapter) {
        super(twtoolkit, adapter);
    }

    public WSConnectorImplTabView(TWToolkit twtoolkit) {
        super(twtoolkit);
    }

    /* (non-Javadoc)
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        updateUI();
    }

    /**
     * Assumes the operations editor is a ComboPropertyEditor whose content provider is a
     * WSDLDataComboProvider; otherwise the casts throw ClassCastException. The selection is
     * applied again after the data changes, because the combo's elements come from that data.
     */
    public void updateWSDLData(TWWSDLData wsdlData) {
        WSDLDataComboProvider provider = (WSDLDataComboProvider) ((ComboPropertyEditor) getOperations()).getContentProvider();
        provider.setWsdlData(wsdlData);
        updateOperationsSelection();
    }

    /**
     * Selects the operation stored in the connector configuration in the operations combo.
     */
    private void updateOperationsSelection() {
        // With no configuration yet there is nothing to select, so the combo is left as it is.
        if (connectorConfig != null) {
            String serviceName = connectorConfig.getServiceName();
            String portName = connectorConfig.getPortName();
            String operationName = connectorConfig.getOperationName();
            updateOperationsSelection(serviceName, portName, operationName);
        }
    }

    private void updateOperationsSelection(String serviceName, String portName, String operationName) {
        ComboPropertyEditor comboEditor = (ComboPropertyEditor) getOperations();
        WSDLDataComboProvider provider = (WSDLDataComboProvider) comboEditor.getContentProvider();

        Object element = provider.getElement(serviceName, portName, operationName);
        // When the provider finds no element for the three names, the combo keeps its current
        // value; the UI is refreshed either way.
        if (element != null) {
            comboEditor.setValue(element);
        }
        updateUI();
    }


    public void refreshHttpCredentialsEnabledFields()
    {
        // Username and password are enabled only while the WSDL is marked protected;
        // connectorConfig must be non-null here.
        boolean wsdlProtected = connectorConfig.isWsdlProtected();
        setControlEnabled("httpUsername", wsdlProtected);
        setControlEnabled("httpPassword", wsdlProtected);
        updateUI();
    }
    
    private void setControlEnabled(String controlName, boolean enabled)
    {
        TWPropertyEditor control = getPropertyEditor(controlName);
        // The editor is looked up by name and is only changed when its enabled state differs.
        if (control.isEnabled() != enabled){
        control.setEnabled(enabled);
        }
        updateUI();
    }
    
    /* (non-Javadoc)
     * @see com.alvilin.client.ae.forms.wsconnector.autogen.WSConnectorImplTabViewAG#set_connectorConfig(com.alvilin.client.persistence.SOAPConnectorConfiguration)
     */
    @Override
    protected void set_connectorConfig(SOAPConnectorConfiguration connectorConfig) {
        super.set_connectorConfig(connectorConfig);
        // Runs after the base call and needs a non-null configuration, since its WSDL data is read
        // from it directly.
        updateWSDLData(connectorConfig.getWSDLData());
    }
    
}
