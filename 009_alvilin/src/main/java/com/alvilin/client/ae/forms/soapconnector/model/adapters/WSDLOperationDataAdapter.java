/*
 * Represents one WSDL operation as a leaf node under a port node. Service and port data are not
 * stored here but fetched through the parent chain, so each call goes to the port adapter, which
 * in turn reaches the service adapter.
 */
package com.alvilin.client.ae.forms.soapconnector.model.adapters;

import com.alvilin.data.wsdl.TWOperationData;
import com.alvilin.data.wsdl.TWPortData;
import com.alvilin.data.wsdl.TWServiceData;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class WSDLOperationDataAdapter implements IWorkbenchAdapter, IAdaptable {

    private WSDLPortDataAdapter parent;
    private TWOperationData operationData;

    public WSDLOperationDataAdapter(TWOperationData operationData, WSDLPortDataAdapter parent) {
        this.operationData = operationData;
        this.parent = parent;
    }

    public Object getAdapter(Class adapter) {
        if (adapter == IWorkbenchAdapter.class) {
            return this;
        }
        return null;
    }

    public Object[] getChildren(Object o) {
        // Operations are leaves in this tree.
        return new Object[0];
    }

    public ImageDescriptor getImageDescriptor(Object o) {
        return null;
    }

    public String getLabel(Object o) {
        // Only the local part of the qualified name is shown, so operations sharing a local name
        // in different namespaces get identical labels.
        return operationData.getName().getLocalPart();
    }

    public Object getParent(Object o) {
        return parent;
    }

    public TWServiceData getServiceData() {
        // Relies on a non-null parent; answered by the port adapter, which asks its own parent.
        return parent.getServiceData();
    }

    public TWPortData getPortData() {
        return parent.getPortData();
    }

    public TWOperationData getOperationData() {
        return operationData;
    }

}
