/*
 * Controller for the header tab of a WS connector editor. setModel takes the connector from the
 * service item and loads its SOAP configuration, and getView builds the view once and wires up its
 * buttons. A property edit runs as an editor command, and then the whole configuration is written
 * back to the connector as XML; header parameters are added or removed by their own commands. The
 * view calls setConfig whenever it loads a configuration, so both work on the same config object.
 */
package com.alvilin.client.ae.forms.wsconnector;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.soapconnector.model.adapters.SOAPConnectorOperationParameterAdapter;
import com.alvilin.client.ae.forms.wsconnector.autogen.WSConnectorHeaderTabControllerAG;
import com.alvilin.client.ae.sm.forms.service.propertysheet.javaconnector.commands.AddHeaderParameterCommand;
import com.alvilin.client.ae.sm.forms.service.propertysheet.javaconnector.commands.ChangeWSConnectorDefinition;
import com.alvilin.client.ae.sm.forms.service.propertysheet.javaconnector.commands.RemoveHeaderParameterCommand;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.SOAPConnectorHeaderParameter;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.wsconnector.persistence.WSConnector;
import com.alvilin.core.XMLUtilities;
import com.alvilin.server.eai.core.ConnectorParameter;

import org.apache.log4j.Logger;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Controller implementation for the WS connector header tab.
 */
public class WSConnectorHeaderTabController extends WSConnectorHeaderTabControllerAG {

    private static Logger logger = Logger.getLogger(WSConnectorHeaderTabController.class);

    private WSConnector connector;
    private SOAPConnectorConfiguration config;

    private WSConnectorHeaderTabView view;
    private TWProcessItem itemModel;

    protected PropertyView getPropertyView() {
        return view;
    }

    /**
     * This method is called when the controller framework needs to clean up. 
     * Subclasses should override as needed.
     */
    public void doDispose() {
        if (view != null) {
            view.dispose();
        }
    }

    /**
     * This method is called to retrieve the GUI (view) for this controller.
     *
     * @param parent ancestor of the GUI control (view)
     * @param toolkit widget toolkit
     * @return the control (view) for this controller (view).
     */
    public Control getView(Composite parent, TWToolkit toolkit) {
        // The view is built only on the first call; later calls return the same control, even with
        // a different parent or toolkit.
        if (view == null) {
            view = new WSConnectorHeaderTabView(toolkit, this);
            view.setAdapter(this);
            view.createControl(parent);
            // Listeners are attached after createControl so that the buttons they read from the
            // view exist, and only once, so each button never gets duplicate listeners.
            addViewListeners();
        }
        return view.getControl();
    }

    /**
     * Adds view listeners, including the add and remove button listeners.
     */
    protected void addViewListeners() {
        super.addViewListeners();
        view.getAddInputHeaderButton().addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                addInputHeaderParameter();
            }
        });

        // remove parameter button
        view.getRemoveButton().addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                removeParameter();
            }
        });
    }

    /**
     * This method is called to set the model for this controller
     *
     * @param model for this view.
     */
    public void setModel(Object model) {
        // The model must be a ServiceItemAE whose service item is a TWProcessItem holding a
        // WSConnector; any other shape throws a ClassCastException.
        itemModel = (TWProcessItem) ((ServiceItemAE) model).getServiceItemModel();
        this.connector = (WSConnector) itemModel.getTWComponentPO();
        
        // Special case, in here we load the connector configuration from the connector itself
        try {
            // If loading fails, the error is logged and reported, config keeps its previous value,
            // and setBeans below still runs.
            this.config = this.connector.getConnectorConfig();
        } catch (Exception ex) {
            logger.error(ex);
            AEPlugin.getAEPlugin().handleException(ex);
        }
        setBeans(this.connector, this.config, null, null);
    }

    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
        // The property command runs before the config is serialized, so the XML handed to the
        // second command is taken after the edit. Any failure from either command or from the XML
        // conversion goes to the plugin's handler and is not rethrown.
        try {
            // Create command to execute
            getEditor().executeCommand(
                    new ChangePropertyCommand(getPropertyModelObject(editor), editor.getPropertyName(), oldValue, newValue));

            // Save the config
            getEditor().executeCommand(new ChangeWSConnectorDefinition(connector, XMLUtilities.getXMLAsString(config.toXML())));

        } catch (Exception e) {
            AEPlugin.getAEPlugin().handleException(e);
        }

    }

    /**
     * Called by the view whenever it loads a configuration, so propertyHasChanged serializes the
     * configuration the view is showing.
     */
    public void setConfig(SOAPConnectorConfiguration connectorConfig) {
        config = connectorConfig;
    }

    /**
     * add input header param
     */
    public void addInputHeaderParameter() {
        // A new header starts with both its description and its name set to "NewHeader"; the view
        // keeps the name equal to the description on later edits.
        SOAPConnectorHeaderParameter parameter = new SOAPConnectorHeaderParameter();
        parameter.setDescription("NewHeader");
        parameter.setName(parameter.getDescription());

        getEditor().executeCommand(new AddHeaderParameterCommand(connector, parameter));
        // Shows the new parameter in the view's detail fields; set_connectorParam also records it
        // as the current header parameter.
        view.set_connectorParam(parameter);
    }


    public void removeParameter() {
        final TreeEditor parametersEditor = (TreeEditor) view.getParameters();
        // Only the first selected element counts; with an empty selection it is null and nothing
        // happens.
        final Object selected = parametersEditor.getSelectedValues().getFirstElement();
        if (selected instanceof SOAPConnectorOperationParameterAdapter) {
            final SOAPConnectorOperationParameterAdapter parameterAdapter = (SOAPConnectorOperationParameterAdapter) selected;
            final ConnectorParameter connectorParameter = parameterAdapter.getConnectorParameter();

            // Only header parameters can be removed here; for any other parameter the click does
            // nothing, which matches the view enabling Remove only for headers.
            if (connectorParameter instanceof SOAPConnectorHeaderParameter) {
                getEditor().executeCommand(new RemoveHeaderParameterCommand(connector, (SOAPConnectorHeaderParameter) connectorParameter));
                // After removal the detail fields are cleared, passing null disables Remove, and
                // the header controls return to their no-header state.
                view.set_connectorParam(null);
                view.updateActionEnablement(null);
                view.updateHeaderEnablement();
            }
        }
    }
}
