/*
 * Represents one WSDL port as a node whose children are adapters for its operations. The
 * constructor wraps every operation exactly once and sorts the wrappers, so the children are a
 * snapshot; operations added to the port data later do not appear. Service data is looked up from
 * the parent service adapter on each call rather than stored.
 */
package com.alvilin.client.ae.forms.soapconnector.model.adapters;

import com.alvilin.data.wsdl.TWOperationData;
import com.alvilin.data.wsdl.TWPortData;
import com.alvilin.data.wsdl.TWServiceData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class WSDLPortDataAdapter implements IWorkbenchAdapter, IAdaptable {

    private WSDLServiceDataAdapter parent;
    private TWPortData portData;
    private List<WSDLOperationDataAdapter> operationDataAdapters;

    public WSDLPortDataAdapter(TWPortData portData, WSDLServiceDataAdapter parent) {
        this.portData = portData;
        this.parent = parent;
        this.operationDataAdapters = new ArrayList<WSDLOperationDataAdapter>();
        // The list is untyped, so each element is cast; an element that is not TWOperationData
        // throws ClassCastException.
        List operations = this.portData.getOperations();
        Iterator operationIter = operations.iterator();
        while (operationIter.hasNext()) {
            TWOperationData operationData = (TWOperationData) operationIter.next();
            this.operationDataAdapters.add(new WSDLOperationDataAdapter(operationData, this));
        }
        // order operations by their qualified name
        Collections.sort(this.operationDataAdapters, new Comparator<WSDLOperationDataAdapter>() {

            public int compare(WSDLOperationDataAdapter o1, WSDLOperationDataAdapter o2) {
                // Sorts on the full qualified-name string, so the namespace affects the order even
                // though the label shows only the local part. Collections.sort is stable, so
                // operations with identical names keep their original relative order.
                return o1.getOperationData().getName().toString().compareTo(o2.getOperationData().getName().toString());
            }
        });
    }

    public Object getAdapter(Class adapter) {
        if (adapter == IWorkbenchAdapter.class) {
            return this;
        }
        return null;
    }

    public Object[] getChildren(Object o) {
        // Fresh array in sorted order on every call.
        return this.operationDataAdapters.toArray();
    }

    public ImageDescriptor getImageDescriptor(Object o) {
        return null;
    }

    public String getLabel(Object o) {
        return portData.getName().getLocalPart();
    }

    public Object getParent(Object o) {
        return parent;
    }

    public TWServiceData getServiceData() {
        // Relies on a non-null parent service adapter.
        return parent.getServiceData();
    }

    public TWPortData getPortData() {
        return portData;
    }

}
