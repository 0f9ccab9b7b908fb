/*
 * Carries the data of one outgoing request: the shared invocation context, the request wrapper
 * object and its type metadata, the operation and WSDL data, the operation name, the XML type
 * descriptor context and a set of type QNames. Only the invocation context comes through the
 * constructor; every other field stays null until its setter is called, except the set, which
 * starts empty.
 */
package com.ibm.bpm.ws.jaxws.connector.context;

import com.alvilin.core.TWObject;
import com.alvilin.core.xml.XMLTypeDescriptorContext;
import com.alvilin.data.wsdl.TWOperationData;
import com.alvilin.data.wsdl.TWTypeData;
import com.alvilin.data.wsdl.TWWSDLData;

import java.util.HashSet;
import java.util.Set;

import javax.xml.namespace.QName;

public class WebserviceRequestContext 
{
    // settings
    private XMLTypeDescriptorContext xmlTypeDescriptorContext = null;    
    
    // input information
    private WebserviceInvocationContext wsInvocationContext = null;
    
    private TWObject    requestWrapper = null;
    private TWTypeData  requestWrapperMetaData = null;
    // from wsdl
    private TWOperationData operationData = null;
    private TWWSDLData wsdlData = null;

    private QName operationName = null;
    
    /**
     * Starts as an empty HashSet; the getter hands out this same set, so callers can add QNames to
     * it directly, and setTypeSubstitituionSet replaces it whole, dropping whatever was added
     * before.
     */
    private Set<QName> typeSubstitituionSet = new HashSet<QName>();
    
    /**
     * The invocation context is kept by reference, so changes made to it through
     * getWsInvocationContext are seen by every other holder of the same instance.
     */
    public WebserviceRequestContext( WebserviceInvocationContext wsInvocationContext )
    {
        this.wsInvocationContext = wsInvocationContext;
    }
    
    public WebserviceInvocationContext getWsInvocationContext()
    {
        return wsInvocationContext;
    }
    
    public QName getOperationName()
    {
        return operationName;
    }

    public void setOperationName( QName operationName )
    {
        this.operationName = operationName;
    }

    public TWObject getRequestWrapper()
    {
        return requestWrapper;
    }
    
    public TWTypeData getRequestWrapperMetaData()
    {
        return requestWrapperMetaData;
    }

    public void setRequestWrapper( TWObject requestWrapper )
    {
        this.requestWrapper = requestWrapper;
    }
    
    public void setRequestWrapperMetaData( TWTypeData requestWrapperMetaData )
    {
        this.requestWrapperMetaData = requestWrapperMetaData;
    }

    public TWOperationData getOperationData()
    {
        return operationData;
    }

    public TWWSDLData getWsdlData()
    {
        return wsdlData;
    }

    public void setOperationData( TWOperationData operationData )
    {
        this.operationData = operationData;
    }
    
    public void setWsdlData( TWWSDLData wsdlData )
    {
        this.wsdlData = wsdlData;
    }
    
    public void setXmlTypeDescriptorContext( XMLTypeDescriptorContext xmlTypeDescriptorContext )
    {
        this.xmlTypeDescriptorContext = xmlTypeDescriptorContext;
    }

    public XMLTypeDescriptorContext getXmlTypeDescriptorContext()
    {
        return xmlTypeDescriptorContext;
    }

    public Set<QName> getTypeSubstitituionSet() 
    {
        return typeSubstitituionSet;
    }

    public void setTypeSubstitituionSet( Set<QName> typeSubstitituionSet ) 
    {
        this.typeSubstitituionSet = typeSubstitituionSet;
    }
}
