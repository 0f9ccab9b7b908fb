/*
 * Tree model over WSDL data. The roots are one adapter per service, sorted by the string form of
 * their qualified names, and the adapters supply the port and operation children. getElement turns
 * a service/port/operation name triple into the matching adapter object, which makes it possible
 * to select a node from stored names. Labels, images, colours and fonts are delegated to a
 * workbench label provider. With no data, the tree shows a single "N/A" string.
 */
package com.alvilin.client.ae.forms.soapconnector.model;

import com.alvilin.client.ae.forms.soapconnector.model.adapters.WSDLOperationDataAdapter;
import com.alvilin.client.ae.forms.soapconnector.model.adapters.WSDLPortDataAdapter;
import com.alvilin.client.ae.forms.soapconnector.model.adapters.WSDLServiceDataAdapter;
import com.alvilin.client.ae.model.TWWorkbenchContentProvider;
import com.alvilin.client.ae.model.TWWorkbenchLabelProvider;
import com.alvilin.client.ae.widgets.complex.TWTreeModel;
import com.alvilin.data.wsdl.TWServiceData;
import com.alvilin.data.wsdl.TWWSDLData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

public class WSDLDataTreeModel
    extends TWWorkbenchContentProvider
    implements TWTreeModel
{
    private TWWorkbenchLabelProvider lp;
    private TWWSDLData wsdlData;
    /**
     * Null whenever wsdlData is null. Otherwise it holds one adapter per service, in sorted order.
     */
    private List<WSDLServiceDataAdapter> serviceDataAdapters;

    public WSDLDataTreeModel()
    {
        this.lp = new TWWorkbenchLabelProvider();
    }

    public TWWSDLData getWsdlData()
    {
        return wsdlData;
    }

    public void setWsdlData(TWWSDLData wsdlData)
    {
        this.wsdlData = wsdlData;
        if (wsdlData != null)
        {
            // Rebuilt on every call, so adapters for earlier data are dropped.
            serviceDataAdapters = new ArrayList<WSDLServiceDataAdapter>();
            List<TWServiceData> services = wsdlData.getServices();
            for (Iterator<TWServiceData> serviceIter = services.iterator(); serviceIter.hasNext(); )
            {
                TWServiceData serviceData = serviceIter.next();
                serviceDataAdapters.add(new WSDLServiceDataAdapter(serviceData));
            }
            // Sorted by QName.toString(), "{namespace}local", so the namespace decides the order
            // before the local name.
            Collections.sort(serviceDataAdapters, new Comparator<WSDLServiceDataAdapter>()
            {
                public int compare(WSDLServiceDataAdapter o1, WSDLServiceDataAdapter o2)
                {
                    return o1.getServiceData().getName().toString().compareTo(o2.getServiceData().getName().toString());
                }
            });
        }
        else
        {
            // After clearing, getElement returns null for any service name,
            // since serviceDataAdapters is null.
            serviceDataAdapters = null;
        }
    }

    /**
     * Works like a descent through the tree. It finds the service adapter by QName, then that
     * adapter's port children, then their operation children, and returns the deepest adapter
     * found. An unknown port returns the service adapter, and a null or empty service name returns
     * null. The children are cast to port and operation adapters, so those must be the child
     * types.
     */
    public Object getElement(String serviceName,  String portName, String operationName) {
        Object element = null;
        if (serviceDataAdapters != null && serviceName != null && serviceName.length() > 0){
            QName serviceQName = QName.valueOf(serviceName);
            WSDLServiceDataAdapter serviceDataAdapter = null;
            for (Iterator<WSDLServiceDataAdapter> adapterIter = serviceDataAdapters.iterator(); adapterIter.hasNext(); )
            {
                WSDLServiceDataAdapter adapter = adapterIter.next();
                if (adapter.getServiceData().getName().equals(serviceQName)){
                    serviceDataAdapter = adapter;
                    break;
                }
            }
            if (serviceDataAdapter != null){
                element = serviceDataAdapter;
                if (portName != null && portName.length() > 0){
                    QName portQName = QName.valueOf(portName);
                    WSDLPortDataAdapter portDataAdapter = null;
                    // Each adapter is asked for the children of its own data object, giving the
                    // same nodes the tree displays.
                    Object[] portDataAdapters = serviceDataAdapter.getChildren(serviceDataAdapter.getServiceData());
                    for (int i = 0; i < portDataAdapters.length; i++)
                    {
                        WSDLPortDataAdapter adapter = (WSDLPortDataAdapter) portDataAdapters[i];
                        if (adapter.getPortData().getName().equals(portQName)){
                            portDataAdapter = adapter;
                            break;
                        }
                    }
                    if (portDataAdapter != null){
                        element = portDataAdapter;
                        if (operationName != null && operationName.length() > 0){
                            QName operationQName = QName.valueOf(operationName);
                            WSDLOperationDataAdapter operationDataAdapter = null;
                            Object[] operationDataAdapters = portDataAdapter.getChildren(portDataAdapter.getPortData());
                            for (int i = 0; i < operationDataAdapters.length; i++)
                            {
                                WSDLOperationDataAdapter adapter = (WSDLOperationDataAdapter) operationDataAdapters[i];
                                if (adapter.getOperationData().getName().equals(operationQName)){
                                    operationDataAdapter = adapter;
                                    break;
                                }
                            }
                            if (operationDataAdapter != null){
                                element = operationDataAdapter;
                            }
                        }
                    }
                }
            }
        }
        return element;
    }
    
    /**
     * Shows the "N/A" string as the only root when no WSDL data is set.
     */
    public Object[] getElements(Object obj)
    {
        return (serviceDataAdapters != null ? serviceDataAdapters.toArray() : new Object[]{"N/A"});
    }

    public Image getImage(Object obj)
    {
        return lp.getImage(obj);
    }

    public String getText(Object obj)
    {
        return lp.getText(obj);
    }

    /**
     * Listeners are not kept, so no label change events are sent.
     */
    public void addListener(ILabelProviderListener listener)
    {
        
    }

    /**
     * False means a property change never forces a label refresh.
     */
    public boolean isLabelProperty(Object element, String property)
    {
        return false;
    }

    public void removeListener(ILabelProviderListener listener)
    {
        
    }

    public Color getForeground(Object element)
    {
        return lp.getForeground(element);
    }

    public Color getBackground(Object element)
    {
        return lp.getBackground(element);
    }

    public Font getFont(Object element)
    {
        return lp.getFont(element);
    }

}
