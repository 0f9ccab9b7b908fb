package com.alvilin.client.ae.forms.soapconnector.model;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorDynamicContentProvider;
import com.alvilin.client.ae.widgets.propertyeditors.common.ContentChangeListener;
import com.alvilin.data.wsdl.TWOperationData;
import com.alvilin.data.wsdl.TWOperationParameterData;
import com.alvilin.data.wsdl.TWPortData;
import com.alvilin.data.wsdl.TWServiceData;
import com.alvilin.data.wsdl.TWWSDLData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;

public class WSDLDataComboProvider
    implements ComboEditorDynamicContentProvider
{
    private TWWSDLData wsdlData = null;

    /**
     * Keys and labels are both derived from this list, so position i means the same entry in each.
     */
    private List<Object> dataObjects = new ArrayList<Object>();

    /**
     * Kept in a set, so adding the same listener twice registers it once.
     */
    private Set<ContentChangeListener> listeners = new HashSet<ContentChangeListener>();

    public TWWSDLData getWsdlData()
    {
        return wsdlData;
    }

    public void setWsdlData(TWWSDLData wsdlData)
    {
        this.wsdlData = wsdlData;

        dataObjects = new ArrayList<Object>();
        dataObjects.add("<none>");

        if (null == wsdlData)
        {
            return;
        }

        List<TWServiceData> services = wsdlData.getServices();
        // Sorts by QName.toString(), which has the form "{namespace}local", so the namespace
        // decides the order first. For example, "{urn:a}Zeta" sorts before "{urn:b}Alpha".
        Collections.sort(services, new Comparator<TWServiceData>()
        {
            public int compare(TWServiceData s1, TWServiceData s2)
            {
                return s1.getName().toString().compareTo(s2.getName().toString());
            }
        });
        for (TWServiceData serviceData : services)
        {
            // A service row is added only when there are several services and its local part is
            // non-empty. A lone service gets no row, but its ports and operations are still added.
            if (services.size() > 1 && !"".equals(serviceData.getName().getLocalPart()))
                dataObjects.add(serviceData);

            List<TWPortData> ports = serviceData.getPorts();
            Collections.sort(ports, new Comparator<TWPortData>()
            {
                public int compare(TWPortData p1, TWPortData p2)
                {
                    return p1.getName().toString().compareTo(p2.getName().toString());
                }
            });
            for (TWPortData portData : ports)
            {
                // Ports follow the same rule as services: a single port gets no row of its own.
                if (ports.size() > 1 && !"".equals(portData.getName().getLocalPart()))
                    dataObjects.add(portData);

                List<TWOperationData> operations = portData.getOperations();
                Collections.sort(operations, new Comparator<TWOperationData>()
                {
                    public int compare(TWOperationData o1, TWOperationData o2)
                    {
                        return o1.getName().toString().compareTo(o2.getName().toString());
                    }
                });
                for (TWOperationData opData : operations)
                {
                    // Operations are always listed unless their local part is empty.
                    if (!"".equals(opData.getName().getLocalPart()))
                    {
                        dataObjects.add(opData);
                    }
                }
            }
        }
        // Tells each editor that the choices changed, so it can reload keys and labels.
        for (Iterator<ContentChangeListener> iterator = listeners.iterator(); iterator.hasNext();)
        {
            ContentChangeListener contentChangeListener = iterator.next();
            contentChangeListener.contentChanged();
        }
    }

    /**
     * Returns a copy, so callers cannot change the internal list.
     */
    public List getComboKeys()
    {
        final List<Object> result = new ArrayList<Object>(dataObjects.size());
        for (Object data : dataObjects)
        {
            result.add(data);
        }
        return result;
    }

    /**
     * The two flags are set once a service or port row is seen and are never reset, so every later
     * row keeps that indent. With two services of one port each, ports are hidden, so an operation
     * gets one tab, as in "\tgetQuote(string, int)". The parameter types are shown by their local
     * parts.
     */
    public List getComboValues()
    {
        final List<String> result = new ArrayList<String>(dataObjects.size());
        boolean insideService = false;
        boolean insidePort = false;
        for (Object data : dataObjects)
        {
            final StringBuffer show = new StringBuffer();
            if (data instanceof TWServiceData)
            {
                show.append(((TWServiceData) data).getName().getLocalPart());
                insideService = true;
            }
            else if (data instanceof TWPortData)
            {
                if (insideService)
                    show.append('\t');

                show.append(((TWPortData) data).getName().getLocalPart());
                insidePort = true;
            }
            else if (data instanceof TWOperationData)
            {
                if (insideService)
                    show.append('\t');
                if (insidePort)
                    show.append('\t');

                show.append(((TWOperationData) data).getName().getLocalPart());
                show.append('(');
                boolean first = true;
                for (TWOperationParameterData param : ((TWOperationData) data).getInputParameters())
                {
                    if (!first)
                    {
                        show.append(", ");
                    }
                    show.append(param.getType().getLocalPart());
                    first = false;
                }
                show.append(')');
            }
            else if (data instanceof String && "<none>".equals(data))
            {
                show.append(data.toString());
            }
            result.add(show.toString());
        }
        return result;
    }

    public int getDefaultValue()
    {
        return 0;
    }

    public void addContentChangeListener(ContentChangeListener listener)
    {
        listeners.add(listener);
    }

    public void removeContentChangeListener(ContentChangeListener listener)
    {
        listeners.remove(listener);
    }

    public void dispose()
    {
    }

    /**
     * An index outside the list returns null instead of throwing.
     */
    public Object getElement(int index)
    {
        if (index >= 0 && index < dataObjects.size())
        {
            return dataObjects.get(index);
        }
        return null;
    }

    /**
     * Walks down service, then port, then operation, as far as the names match, and returns the
     * deepest match. Names are parsed by QName.valueOf, so "{ns}local" or a bare local part with
     * no namespace both work. For example, a matching service with an unknown port returns the
     * service. A null or empty service name returns null. The search runs over wsdlData itself
     * rather than dataObjects, so it also finds services and ports that get no row in the combo.
     */
    public Object getElement(String serviceName, String portName, String operationName)
    {
        if (wsdlData == null)
        {
            return null;
        }
        Object element = null;
        if (serviceName != null && serviceName.length() > 0)
        {
            QName serviceQName = QName.valueOf(serviceName);
            TWServiceData targetServiceData = null;
            for (TWServiceData serviceData : wsdlData.getServices())
            {
                if (serviceData.getName().equals(serviceQName))
                {
                    targetServiceData = serviceData;
                    break;
                }
            }
            if (targetServiceData != null)
            {
                element = targetServiceData;
                if (portName != null && portName.length() > 0)
                {
                    QName portQName = QName.valueOf(portName);
                    TWPortData targetPortData = null;
                    for (TWPortData portData : targetServiceData.getPorts())
                    {
                        if (portData.getName().equals(portQName))
                        {
                            targetPortData = portData;
                            break;
                        }
                    }
                    if (targetPortData != null)
                    {
                        element = targetPortData;
                        if (operationName != null && operationName.length() > 0)
                        {
                            QName operationQName = QName.valueOf(operationName);
                            TWOperationData targetOperationData = null;
                            for (TWOperationData operationData : targetPortData.getOperations())
                            {
                                if (operationData.getName().equals(operationQName))
                                {
                                    targetOperationData = operationData;
                                    break;
                                }
                            }
                            if (targetOperationData != null)
                            {
                                element = targetOperationData;
                            }
                        }
                    }
                }
            }
        }
        return element;
    }

}
