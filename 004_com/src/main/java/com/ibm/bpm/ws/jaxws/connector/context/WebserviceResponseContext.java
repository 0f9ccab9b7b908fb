/*
 * Wraps one SOAP response envelope together with the invocation context and the WSDL metadata used
 * to read it, and indexes the envelope's XML by qualified name. getBodyElements, getHeaderElements
 * and getParts each build their map on first call and keep it, so later calls return the same map;
 * getAttributes reads through those maps to gather the attributes of the chosen elements. Body and
 * header indexing descend through every level via unWrap, while getParts takes only the direct
 * children of the first body element. With no response set, getAttributes returns null and no map
 * is built.
 */
package com.ibm.bpm.ws.jaxws.connector.context;

import com.alvilin.core.xml.XMLTypeDescriptorContext;
import com.alvilin.data.wsdl.TWOperationData;
import com.alvilin.data.wsdl.TWWSDLData;
import com.alvilin.server.eai.soap.wsdl.TWWSDLMetaDataContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMAttribute;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.soap.SOAPEnvelope;

public class WebserviceResponseContext 
{
    // input
    private WebserviceInvocationContext wsInvocationContext = null;
    private SOAPEnvelope response = null;
    
    private TWOperationData operationData = null;
    private TWWSDLData wsdlData = null;
    private TWWSDLMetaDataContext wsdlMetaDataContext = null;
    private XMLTypeDescriptorContext xmlTypeDescriptorContext = null; 
    
    /**
     * Filled lazily from the response; once built they are not rebuilt, so they reflect the
     * envelope seen on first use.
     */
    private Map<QName, OMElement> bodyElements = null;
    private Map<QName, OMElement> headerElements = null;
    
    // parts for non-document style bodies
    private Map<QName, OMElement> parts = null;
    
    public WebserviceResponseContext( SOAPEnvelope response, 
        							  WebserviceInvocationContext wsInvocationContext )
    {
        this.response = response;
        this.wsInvocationContext = wsInvocationContext;
    }
    
    public WebserviceInvocationContext getWsInvocationContext()
    {
        return wsInvocationContext;
    }
    
    public SOAPEnvelope getResponse()
    {
        return response;
    }
    
    public void setResponse( SOAPEnvelope response ) 
    {
        this.response = response;
    }

    public TWOperationData getOperationData() 
    {
        return operationData;
    }
    
    public TWWSDLData getWsdlData() 
    {
        return wsdlData;
    }
    
    public XMLTypeDescriptorContext getXmlTypeDescriptorContext()
    {
        return xmlTypeDescriptorContext;
    }
    
    public void setWsInvocationContext( WebserviceInvocationContext wsInvocationContext ) 
    {
        this.wsInvocationContext = wsInvocationContext;
    }
    
    public void setOperationData( TWOperationData operationData )
    {
        this.operationData = operationData;
    }
    
    public void setWsdlData( TWWSDLData wsdlData ) 
    {
        this.wsdlData = wsdlData;
    }
    
    public void setXmlTypeDescriptorContext( 
        XMLTypeDescriptorContext xmlTypeDescriptorContext ) 
    {
        this.xmlTypeDescriptorContext = xmlTypeDescriptorContext;
    }
    
    public TWWSDLMetaDataContext getWsdlMetaDataContext() 
    {
        return wsdlMetaDataContext;
    }
    
    public void setWsdlMetaDataContext(TWWSDLMetaDataContext wsdlMetaDataContext) 
    {
        this.wsdlMetaDataContext = wsdlMetaDataContext;
    }

    /**
     * Collects the attributes of the body elements, the parts or the header elements
     * into a map, built anew on each call from the kept element maps.
     */
    public Map<QName, OMAttribute> getAttributes( boolean isDoc, boolean isBody )
    {
        // Each call's flags choose the elements read; with no response the result is null.
        Map<QName, OMAttribute> attributes = null;
        if( response != null )
        {  
            attributes = new HashMap<QName, OMAttribute>();
            
            Map<QName, OMElement> elements = null;
            if( isBody == true )
            {
                if( isDoc == true )
                {
                    elements = getBodyElements();
                }
                else
                {
                    elements = getParts();
                }
            }
            else
            {
                elements = getHeaderElements();
            }
                
            // A null or empty element map leaves the result as an empty map rather than null, so
            // callers get null only when there is no response.
            if( elements != null && elements.size() > 0 )
            {
                Iterator<OMElement> elementIter = elements.values().iterator();
                while( elementIter.hasNext() )
                {
                    OMElement element = elementIter.next();

                    Iterator<OMAttribute> attributeIter = element.getAllAttributes();
                    while( attributeIter.hasNext() )
                    {
                        OMAttribute attribute = attributeIter.next();

                        // Keyed by attribute QName across all chosen elements, so if two elements
                        // carry the same attribute name only one survives, and which one depends
                        // on the HashMap's iteration order; for example two body elements each
                        // with an id attribute yield a single id entry.
                        attributes.put( attribute.getQName(), attribute );
                    }
                }
            }
        }
        return attributes;
    }
    
    /**
     * unwrap the whole body and put them into a map
     * @return
     */
    public Map<QName, OMElement> getBodyElements()
    {
        // Both checks matter: with no response nothing is built, and once built the map is kept
        // and not rebuilt on later calls.
        if( response != null && bodyElements == null )
        {
            bodyElements = new HashMap<QName, OMElement>();
            
            unWrap( response.getBody(), bodyElements );
        }
        return bodyElements; // null if there is no response
    }
    
    /**
     * unwrap the whole header and put them into a map
     * @return
     */
    public Map<QName, OMElement> getHeaderElements()
    {
        if( response != null && headerElements == null )
        {
            headerElements = new HashMap<QName, OMElement>();
            
            // An envelope with no header leaves the map empty.
            if( response.getHeader() != null )
            {
                unWrap( response.getHeader(), headerElements );
            }
        }
        return headerElements; // null if there is no response
    }
    
    /**
     * unwrap the element into a map
     * @param om
     * @param elemets
     */
    private void unWrap( OMElement om, Map<QName, OMElement> elemets )
    {
        // Walks depth first: each child is stored and then its own children, so the map holds
        // every descendant of om but not om itself.
        Iterator<?> iter = om.getChildElements();
        while( iter.hasNext() )
        {
            OMElement omElement = (OMElement)iter.next();
           
            // The key uses only namespace URI and local name, so the prefix is dropped; an element
            // p:Result bound to urn:a becomes {urn:a}Result, and one with no namespace becomes a
            // QName with just its local name.
            QName omName = null;
            if( omElement.getNamespace() != null )
            {
                omName = new QName( omElement.getNamespace().getNamespaceURI(), omElement.getLocalName() );
            }
            else
            {
                omName = new QName( omElement.getLocalName() );
            }
            
            // A later element with the same qualified name, deeper or further on in the tree,
            // replaces the earlier entry, so repeated names keep only the last one in depth-first
            // order.
            elemets.put( omName, omElement );
            
            // unwrap one more time
            unWrap( omElement, elemets );    
        }
    }
    
    /**
     * Puts the child elements of the first body element into a map.
     */
    public Map<QName, OMElement> getParts()
    {
        if( response != null && parts == null )
        {
            parts = new HashMap<QName, OMElement>();
            
            // Only the first element of the body is read and only its direct children are indexed,
            // with no recursion, unlike getBodyElements; any further body elements are ignored.
            OMElement om = response.getBody().getFirstElement();
            Iterator<?> iter = om.getChildElements();
            while( iter.hasNext() )
            {
                OMElement omElement = (OMElement)iter.next();
               
                QName omName = null;
                if( omElement.getNamespace() != null )
                {
                    omName = new QName( omElement.getNamespace().getNamespaceURI(), omElement.getLocalName() );
                }
                else
                {
                    omName = new QName( omElement.getLocalName() );
                }
                
                // Same key rule as unWrap: namespace URI plus local name, and a repeated part name
                // keeps the last occurrence.
                parts.put( omName, omElement );
            }
        }
        return parts; // null if there is no response
    }
}
