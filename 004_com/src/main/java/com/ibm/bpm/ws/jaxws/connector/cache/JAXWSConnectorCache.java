package com.ibm.bpm.ws.jaxws.connector.cache;

import com.alvilin.data.wsdl.TWOperationData;
import com.alvilin.data.wsdl.TWPortData;
import com.alvilin.data.wsdl.TWServiceData;
import com.alvilin.server.eai.soap.wsdl.TWWSDLMetaDataContext;

import java.net.URL;

import javax.wsdl.Definition;
import javax.xml.namespace.QName;
import javax.xml.ws.Service;

/**
 * Caches the objects shared by the calls of one WSDL operation:
 *  - the wsdl's url, service name, port name and operation name
 *  - the wsdl definition instance
 *  - the wsdl meta data context object
 *  - the service data, port data and operation data looked up from the meta data
 *  - the jax-ws service instance
 */
public class JAXWSConnectorCache
{
    private final URL wsdlURL;
    private final QName serviceName;
    private final QName portName;
    private final QName operationName;
    private final Definition definition;
    private final TWWSDLMetaDataContext wsdlMetaDataContext;
    private final TWServiceData serviceData;
    private final TWPortData portData;
    private final TWOperationData operationData;
    private final Service service;

    /**
     * The meta data lookups run once here, so every call sharing this entry sees the same service,
     * port and operation data.
     */
    public JAXWSConnectorCache( URL wsdlURL, QName serviceName, QName portName,
                                QName operationName, Definition definition,
                                TWWSDLMetaDataContext wsdlMetaDataContext,
                                Service service )
    {
        this.wsdlURL = wsdlURL;
        this.serviceName = serviceName;
        this.portName = portName;
        this.operationName = operationName;
        this.definition = definition;
        this.service = service;
        this.wsdlMetaDataContext = wsdlMetaDataContext;

        // Fails with an exception if the context or its meta data is null, and each later lookup
        // fails the same way if the name before it was not found.
        this.serviceData = wsdlMetaDataContext.getWSDLMetaData().getServiceByName(
                                                                                  serviceName );

        this.portData = this.serviceData.getPortByName( portName );
        // Depends on portData, so this lookup must stay after the port lookup.
        this.operationData = this.portData.getOperationByName( operationName );
    }

    public URL getWsdlURL()
    {
        return wsdlURL;
    }

    public QName getServiceName()
    {
        return serviceName;
    }

    public QName getPortName()
    {
        return portName;
    }

    public QName getOperationName()
    {
        return operationName;
    }

    public Definition getDefinition()
    {
        return definition;
    }

    public TWWSDLMetaDataContext getWSDLMetaDataContext()
   {
       return wsdlMetaDataContext;
   }

   public TWServiceData getServiceData()
    {
        return serviceData;
    }

    public TWPortData getPortData()
    {
        return portData;
    }

    public TWOperationData getOperationData()
    {
        return operationData;
    }

    public Service getService()
    {
        return service;
    }
    
    /**
     * Checks whether this cache entry belongs to the given wsdl url, service, port and operation.
     */
    public boolean validate( URL wsdlURL, QName serviceName, QName portName, QName operationName )
    {
        // Compares all four keys with equals, so a null field here throws, while a null argument
        // only yields false.
        return this.wsdlURL.equals( wsdlURL ) &&
        	   this.serviceName.equals( serviceName ) &&
               this.portName.equals( portName ) &&
               this.operationName.equals( operationName );
    }
}
