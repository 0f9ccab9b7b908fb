/*
 * Controls the mapping tab of a web service connector. setModel resolves the connector and its
 * SOAP configuration from the service item, and getView builds the view once and attaches its
 * listeners. Each edited property runs as an editor command, followed by a command that replaces
 * the connector definition with the configuration's XML. The auto-map links start a WSDL discovery
 * with the configured credentials. When the discovery delivers data, an auto-mapping command runs
 * over the view's input or output parameters, and the result is pushed back to the view and into
 * the definition.
 */
package com.alvilin.client.ae.forms.wsconnector;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.soapconnector.jobs.DiscoverWSDLDataJob;
import com.alvilin.client.ae.forms.wsconnector.autogen.WSConnectorMappingTabControllerAG;
import com.alvilin.client.ae.sm.forms.service.command.AutoMapWSConnectorCommand;
import com.alvilin.client.ae.sm.forms.service.propertysheet.javaconnector.commands.ChangeWSConnectorDefinition;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.wsconnector.ae.WSConnectorAE;
import com.alvilin.component.wsconnector.persistence.WSConnector;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.data.wsdl.TWWSDLData;
import com.alvilin.server.eai.core.ConnectorParameter;
import com.alvilin.utility.CipherHelper;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;

public class WSConnectorMappingTabController extends WSConnectorMappingTabControllerAG {
    
    private static Logger logger = Logger.getLogger(WSConnectorMappingTabController.class);
    
    private TWProcessItem itemModel;

    private WSConnectorAE connectorAE;

    private WSConnector connector;

    /**
     * The configuration whose XML is written back as the connector definition; the view replaces
     * it through setConfig whenever its own configuration is set.
     */
    private com.alvilin.client.persistence.SOAPConnectorConfiguration config;

    private WSConnectorMappingTabView view;
    
    /**
     * Result of the latest WSDL discovery, set from the job's callback; null until a discovery has
     * delivered data.
     */
    private TWWSDLData wsdlData;

    @Override
    protected PropertyView getPropertyView() {
        return view;
    }

    public void doDispose() {
        if (view != null) {
            view.dispose();
        }
    }
    
    public Control getView(Composite parent, TWToolkit toolkit) {
        // The view is built once; later calls return the same control and ignore the given parent
        // and toolkit.
        if (view == null) {
            view = new WSConnectorMappingTabView(toolkit, this);
            view.setAdapter(this);
            view.createControl(parent);
            // Runs after createControl, since addViewListeners reads the auto-map links from the
            // view.
            addViewListeners();
        }
        return view.getControl();
    }
    
    /* (non-Javadoc)
     * @see com.alvilin.client.ae.forms.wsconnector.autogen.WSConnectorMappingTabControllerAG#propertyHasChanged(com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor, java.lang.Object, java.lang.Object)
     */
    @Override
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
        try {
            // The property command runs first, so the definition serialized next is taken after
            // that change. On failure the message is logged and the exception goes to the plugin's
            // handler; a command that already ran is not undone here.
            getEditor().executeCommand(new ChangePropertyCommand(getPropertyModelObject(editor),
                    editor.getPropertyName(), oldValue, newValue));
            
            getEditor().executeCommand(new ChangeWSConnectorDefinition(connector, XMLUtilities.getXMLAsString(config.toXML())));
        } catch (Exception e) {
            logger.error(e.getMessage());
        	AEPlugin.getAEPlugin().handleException(e);
        }
    }
    
    public void setModel(Object model) {
        // The model must be a ServiceItemAE whose item model is a TWProcessItem holding a
        // WSConnector; any other types fail the casts.
        this.itemModel = (TWProcessItem) ((com.alvilin.component.common.ServiceItemAE) model).getServiceItemModel();
        this.connector = (com.alvilin.component.wsconnector.persistence.WSConnector) itemModel.getTWComponentPO();
        try {
            // If loading fails, the error is reported and config keeps its earlier value, null on
            // the first call, and that value is what setBeans receives.
            config = connector.getConnectorConfig();
        } catch (Exception e) {
        	logger.error(e);
            AEPlugin.getAEPlugin().handleException(e);
        }
        setBeans(connector, config);
        connectorAE = (WSConnectorAE) model;
    }
    
    /**
     * @param connectorConfig the config to set
     */
    public void setConfig(com.alvilin.client.persistence.SOAPConnectorConfiguration connectorConfig) {
        this.config = connectorConfig;
    }

    @Override
    protected void addViewListeners() {
        super.addViewListeners();
        // Both links work the same way. Discovery runs first, and the mapping runs in its
        // callback, on the input or the output parameter list respectively. Only activation does
        // anything; entering and leaving the link are ignored.
        view.getConnectorInputAutoMap().addHyperlinkListener(new IHyperlinkListener() {

            public void linkActivated(HyperlinkEvent event) {
                generateWSDLData(new WSConnectorImplTabController.FinishCallback() {
                    
                    public void onFinish() {
                        executeAutoMapping(view.getInputParameterMappings());
                        
                    }
                    
                });
            }

            public void linkEntered(HyperlinkEvent event) {
            }

            public void linkExited(HyperlinkEvent event) {
            }
        });
        view.getConnectorOutputAutoMap().addHyperlinkListener(new IHyperlinkListener() {

            public void linkActivated(HyperlinkEvent event) {
                generateWSDLData(new WSConnectorImplTabController.FinishCallback() {
                    
                    public void onFinish() {
                        executeAutoMapping(view.getOutputParameterMappings());
                        
                    }
                    
                });
            }

            public void linkEntered(HyperlinkEvent event) {
            }

            public void linkExited(HyperlinkEvent event) {
            }
        });
    }

    private void executeAutoMapping(List<ConnectorParameter> parameters) {
        // The command gets the view's parameter list, the connector's grandparent and the data
        // from the latest discovery. The view is then given the configuration again so that its
        // mapping rows are rebuilt. The definition is set directly on the connector, and a
        // serialization failure is only logged.
        getEditor().executeCommand(new AutoMapWSConnectorCommand(parameters, connector.getParent().getParent(), wsdlData));
        view.set_connectorConfig(connectorConfig);
        try {
            connector.setDefinition(XMLUtilities.getXMLAsString(connectorConfig.toXML()));
        } catch (AlraNoException e) {
            logger.error(e.getMessage());
        }
    }
    
    public TWWSDLData generateWSDLData(final WSConnectorImplTabController.FinishCallback callBack) {
        String wsdlURI = config.getWsdlURI();
        String user = config.getHttpUsername();
        String password = config.getFreeTextHttpPassword();
        // The free-text mode selects the free-text password; any other mode uses the stored
        // password.
        if (SOAPConnectorConfiguration.FREE_TEXT_MODE == config.getHttpPasswordMode()) {
            password = config.getFreeTextHttpPassword();
        } else {
            password = config.getHttpPassword();
        }
        // the discovery job expects the password encrypted
        if (null != password) {
            password = (CipherHelper.getAlranoInstance()).encrypt(password);
        }
        // The job receives the URI, the user name and the encrypted password. Its doUpdateUI
        // override stores the discovered data on this controller and then calls the callback, so
        // follow-up work belongs in the callback.
        DiscoverWSDLDataJob discoverWSDLDataJob = new DiscoverWSDLDataJob(wsdlURI, user, password) {
            
            @Override
            protected void doUpdateUI(TWWSDLData serverOperationObject) {
                WSConnectorMappingTabController.this.wsdlData = serverOperationObject;
                callBack.onFinish();
            }
        };
        discoverWSDLDataJob.schedule();
        
        // The return value is read right after scheduling, while the new result is stored only
        // when doUpdateUI runs; callers get whatever wsdlData held at that moment, possibly null.
        return wsdlData;
    }

    public WSConnectorAE getConnectorAE() {
        return connectorAE;
    }

}
