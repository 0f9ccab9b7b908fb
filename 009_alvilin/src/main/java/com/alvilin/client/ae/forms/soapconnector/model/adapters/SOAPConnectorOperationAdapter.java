/*
 * Presents one SOAP connector configuration as the root node of a workbench tree with two child
 * groups, one for input parameters and one for output parameters. The constructor builds both
 * groups from the configuration's current lists. refresh hands the groups freshly read lists so
 * they rebuild their per-parameter leaf adapters after the configuration changes. A lookup for a
 * given parameter searches the input group first, then the output group.
 */
package com.alvilin.client.ae.forms.soapconnector.model.adapters;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.reflectionconnector.model.MethodParameterType;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.server.eai.core.ConnectorParameter;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class SOAPConnectorOperationAdapter implements IWorkbenchAdapter, IAdaptable {

    /**
     * Root icon, resolved once when the class is loaded.
     */
    private static final ImageDescriptor PARAMETERS_IMAGE =  AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_BUSINESS_DATA_16x16);

    private SOAPConnectorConfiguration connectorConfig;
    private SOAPConnectorOperationParametersAdapter inputParametersAdapter;
    private SOAPConnectorOperationParametersAdapter outputParametersAdapter;

    public SOAPConnectorOperationAdapter(SOAPConnectorConfiguration connectorConfig) {
        this.connectorConfig = connectorConfig;
        // Each group receives this adapter as its parent, so walking up from a group leads back
        // here.
        this.inputParametersAdapter = new SOAPConnectorOperationParametersAdapter(MethodParameterType.INPUT, this.connectorConfig.getInputParameters(), this);
        this.outputParametersAdapter = new SOAPConnectorOperationParametersAdapter(MethodParameterType.OUTPUT, this.connectorConfig.getOutputParameters(), this);
    }

    /**
     * Both groups discard their old leaf adapters and create new ones, so a leaf adapter obtained
     * before this call is no longer among the tree's children afterwards.
     */
    public void refresh() {
        this.inputParametersAdapter.setParameters(connectorConfig.getInputParameters());
        this.outputParametersAdapter.setParameters(connectorConfig.getOutputParameters());
    }

    /**
     * Matching is by identity, so an equal but distinct parameter instance is not found and null
     * comes back. If the same instance sits in both lists, the input adapter wins.
     */
    public SOAPConnectorOperationParameterAdapter getParameterAdapter(ConnectorParameter parameter) {
        SOAPConnectorOperationParameterAdapter adapter = inputParametersAdapter.getParameterAdapter(parameter);
        if (adapter == null) {
            adapter = outputParametersAdapter.getParameterAdapter(parameter);
        }
        return adapter;
    }

    public Object getAdapter(Class adapter) {
        // Only IWorkbenchAdapter is answered; any other requested class gets null.
        if (adapter == IWorkbenchAdapter.class) {
            return this;
        }
        return null;
    }

    public Object[] getChildren(Object o) {
        // The result always has two entries, input then output, even when a group holds no
        // parameters.
        return new Object[] { this.inputParametersAdapter, this.outputParametersAdapter };
    }

    public ImageDescriptor getImageDescriptor(Object o) {
        return PARAMETERS_IMAGE;
    }

    public String getLabel(Object o) {
        return "Root";
    }

    public Object getParent(Object o) {
        // The parent is the configuration object itself, not an adapter.
        return connectorConfig;
    }

}
