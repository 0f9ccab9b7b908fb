/*
 * Wraps one connector parameter as a leaf node beneath an input or output group. Its direction and
 * icon are not stored here but are read from that parent group on each call, so both come back
 * null when the parent is null. The label is taken from the parameter's description.
 */
package com.alvilin.client.ae.forms.soapconnector.model.adapters;

import com.alvilin.client.ae.forms.reflectionconnector.model.MethodParameterType;
import com.alvilin.server.eai.core.ConnectorParameter;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class SOAPConnectorOperationParameterAdapter implements IWorkbenchAdapter, IAdaptable {

    private ConnectorParameter connectorParameter;
    private SOAPConnectorOperationParametersAdapter parent;

    public SOAPConnectorOperationParameterAdapter(ConnectorParameter connectorParameter, SOAPConnectorOperationParametersAdapter parent) {
        this.connectorParameter = connectorParameter;
        this.parent = parent;
    }

    public SOAPConnectorOperationParametersAdapter getParentAdapter() {
        return parent;
    }

    public Object[] getChildren(Object o) {
        // Parameters are leaves, so the tree never expands below this node.
        return new Object[0];
    }

    public Object getAdapter(Class adapter) {
        if (adapter == IWorkbenchAdapter.class) {
            return this;
        }
        return null;
    }

    public ConnectorParameter getConnectorParameter() {
        return connectorParameter;
    }

    public MethodParameterType getParameterType() {
        // Direction is inherited from the group: a leaf under the input group reports INPUT.
        return parent != null ? parent.getParameterType() : null;
    }

    public ImageDescriptor getImageDescriptor(Object o) {        
        // Uses the same icon as its group, so every input parameter shows the input icon.
        return parent != null ? parent.getImageDescriptor(o) : null;
    }

    public String getLabel(Object o) {
        return connectorParameter.getDescription();
    }

    public Object getParent(Object o) {
        return parent;
    }

}
