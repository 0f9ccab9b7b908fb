/*
 * Controls the security tab of a web service connector. setModel resolves the connector and its
 * SOAP configuration and then refreshes which fields are enabled, so the view must already exist
 * through getView. Each edit is applied to the configuration: the authPassword field directly,
 * other fields through a property command. A command then replaces the connector definition with
 * the configuration's XML.
 */
package com.alvilin.client.ae.forms.wsconnector;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.wsconnector.autogen.WSConnectorSecurityTabControllerAG;
import com.alvilin.client.ae.sm.forms.service.propertysheet.javaconnector.commands.ChangeWSConnectorDefinition;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.wsconnector.persistence.WSConnector;
import com.alvilin.core.XMLUtilities;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class WSConnectorSecurityTabController extends WSConnectorSecurityTabControllerAG {

    private static Logger logger = Logger.getLogger(WSConnectorSecurityTabController.class);

    private WSConnector connector;

    /**
     * Replaced by the view through setConfig whenever the view's configuration is set, so the
     * definition written after an edit is built from the configuration the view shows.
     */
    private SOAPConnectorConfiguration config;

    private WSConnectorSecurityTabView view;

    private TWProcessItem itemModel;

    /*
     * (non-Javadoc)
     * 
     * @see com.alvilin.client.ae.forms.wsconnector.autogen.WSConnectorSecurityTabControllerAG#getPropertyView()
     */
    @Override
    protected PropertyView getPropertyView() {
        return view;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alvilin.client.ae.forms.wsconnector.autogen.WSConnectorSecurityTabControllerAG#setModel(java.lang.Object)
     */
    public void setModel(Object model) {
        this.itemModel = (TWProcessItem) ((com.alvilin.component.common.ServiceItemAE) model).getServiceItemModel();
        this.connector = (com.alvilin.component.wsconnector.persistence.WSConnector) itemModel.getTWComponentPO();
        try {
            // On failure the error is reported and config keeps its earlier value, null on the
            // first call.
            this.config = connector.getConnectorConfig();
        } catch (Exception e) {
        	logger.error(e);
            AEPlugin.getAEPlugin().handleException(e);
        }
        setBeans(connector, config);
        // view is created only in getView, so getView must have run before setModel.
        view.refreshSecurityEnabledFields();
    }

    public void doDispose() {
        if (view != null) {
            view.dispose();
        }
    }
    
    public Control getView(Composite parent, TWToolkit toolkit) {
        // Built once; later calls return the same control and ignore the given parent and toolkit.
        if (view == null) {
            view = new WSConnectorSecurityTabView(toolkit, this);
            view.setAdapter(this);
            view.createControl(parent);
            addViewListeners();
        }
        return view.getControl();
    }
    
    /* (non-Javadoc)
     * @see com.alvilin.client.ae.forms.wsconnector.autogen.WSConnectorSecurityTabControllerAG#propertyHasChanged(com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor, java.lang.Object, java.lang.Object)
     */
    @Override
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
        try {
            // An Integer value sets the password mode. Otherwise the editor type decides whether
            // the value is the stored or the free-text password, and any other editor records
            // nothing. None of these paths goes through a property command.
            if ("authPassword".equals(editor.getName())) {
                if (newValue instanceof Integer) {
                    config.setAuthPasswordMode((Integer) newValue);
                } else if (editor instanceof PointyHashPropertyEditor) {
                    config.setAuthPassword(newValue.toString());
                } else if (editor instanceof FreeTextPropertyEditor) {
                    config.setFreeTextAuthPassword(newValue.toString());
                }
            } else {
                getEditor().executeCommand(new ChangePropertyCommand(getPropertyModelObject(editor),
                        editor.getPropertyName(), oldValue, newValue));
            }
            // Runs after either branch and writes the configuration's XML as the new definition.
            // Failures go to the plugin's handler without being logged.
            getEditor().executeCommand(new ChangeWSConnectorDefinition(connector, XMLUtilities.getXMLAsString(config.toXML())));
        } catch (Exception e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }
    
    /**
     * @param connectorConfig the config to set
     */
    public void setConfig(SOAPConnectorConfiguration connectorConfig) {
        this.config = connectorConfig;
    }
}
