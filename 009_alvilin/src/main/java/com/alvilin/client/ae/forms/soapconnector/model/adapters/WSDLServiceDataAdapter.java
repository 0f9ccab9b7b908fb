/*
 * Top of the WSDL tree: wraps one service, with one child adapter per port and, beneath each port,
 * one per operation. The whole subtree is built eagerly in the constructor and sorted by qualified
 * name at each level, so it reflects the service data as it was at construction. Walking up from
 * any operation or port adapter ends here.
 */
package com.alvilin.client.ae.forms.soapconnector.model.adapters;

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

public class WSDLServiceDataAdapter implements IWorkbenchAdapter, IAdaptable {

    private TWServiceData serviceData;
    private List<WSDLPortDataAdapter> portDataAdapters;

    public WSDLServiceDataAdapter(TWServiceData serviceData) {
        this.serviceData = serviceData;
        this.portDataAdapters = new ArrayList<WSDLPortDataAdapter>();
        List<TWPortData> ports = this.serviceData.getPorts();
        Iterator<TWPortData> portIter = ports.iterator();
        while(portIter.hasNext()) {
            TWPortData portData = portIter.next();
            // Each port adapter builds its own operation adapters as it is constructed, so this
            // loop creates the complete tree.
            this.portDataAdapters.add(new WSDLPortDataAdapter(portData, this));
        }
        // order ports by their qualified name
        Collections.sort(this.portDataAdapters, new Comparator<WSDLPortDataAdapter>() {

            public int compare(WSDLPortDataAdapter o1, WSDLPortDataAdapter o2) {
                // Orders by the full qualified-name string; because the sort is stable, ports with
                // identical names keep their original order.
                return o1.getPortData().getName().toString().compareTo(o2.getPortData().getName().toString());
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
        return this.portDataAdapters.toArray();
    }

    public ImageDescriptor getImageDescriptor(Object o) {
        return null;
    }

    public String getLabel(Object o) {
        // Label is the local part only; the namespace is not shown.
        return serviceData.getName().getLocalPart();
    }

    public Object getParent(Object o) {
        // Returns the wrapped service data rather than an adapter, so the parent of this root is
        // the very object it wraps.
        return this.serviceData;
    }

    public TWServiceData getServiceData() {
        return serviceData;
    }

}
