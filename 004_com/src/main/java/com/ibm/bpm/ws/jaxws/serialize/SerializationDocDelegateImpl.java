/*
 * Converts connector parameters into a document-style SOAP envelope, and pulls one return value
 * out of a response. marshal picks a SOAP 1.1 or 1.2 factory from the binding URI and declares the
 * xsi namespace on the envelope. It then puts each parameter into the header or the body,
 * serialized by an AxiomXMLSerializer built from the process versioning context. unMarshal
 * configures the same kind of serializer, finds the return value as a header or body element or
 * attribute, and deserializes it. Apart from the static logger, no state is kept between calls.
 */
package com.ibm.bpm.ws.jaxws.serialize;

import com.ibm.bpm.ws.jaxws.connector.Parameter;
import com.ibm.bpm.ws.jaxws.connector.context.WebserviceInvocationContext;
import com.ibm.bpm.ws.jaxws.connector.context.WebserviceRequestContext;
import com.ibm.bpm.ws.jaxws.connector.context.WebserviceResponseContext;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.workflow.ExecutionContext;
import com.alvilin.core.TWObject;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.xml.AxiomXMLSerializer;
import com.alvilin.utility.WLEMessages;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMAttribute;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMNamespace;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axiom.soap.SOAPFactory;

/**
 * SerializationDocDelegate class
 */
public class SerializationDocDelegateImpl implements SerializationDelegate {
	/**
	 * Class name, used as the logger name and as the source class for entering/exiting trace
	 * records.
	 */
	private static String clazzName =SerializationDocDelegateImpl.class.getName();
	private static final Logger logger = Logger.getLogger(clazzName);
	
	@Override
	public SOAPEnvelope marshal(WebserviceRequestContext requestContext, List<Parameter> params) throws Exception {
		if (logger.isLoggable(Level.FINE)) {  
			logger.entering(clazzName, "marshal");
		}
		try {
			// A null list is rejected at once. An empty list just skips the parameter loop.
			if (params == null) {
				String message = WLEMessages.getMessage("WEBSERVICES_INVALID_PARAMETER");
				throw new RuntimeException(message);
			}
			
	        WebserviceInvocationContext ctx = requestContext.getWsInvocationContext();
			// Setup the soap message envelope.
	        SOAPFactory sf = null;
			String soapBinding = ctx.getSoapBinding();
			if (logger.isLoggable(Level.FINE)) {
				logger.fine("soapBinding = " + soapBinding);
			}
			// The WSDL SOAP binding URI decides the envelope version, so the header attributes
			// added later use that version's envelope namespace. Any other binding URI fails with
			// a RuntimeException.
			if (soapBinding.equals("http://schemas.xmlsoap.org/wsdl/soap/")) {
				sf = OMAbstractFactory.getSOAP11Factory();
			} else if (soapBinding.equals("http://schemas.xmlsoap.org/wsdl/soap12/")) {
				sf = OMAbstractFactory.getSOAP12Factory();
			} else {
				String message = WLEMessages.getMessage("WEBSERVICES_SOAP12_UNSUPPORTED");
				throw new RuntimeException(message);
			}
			
			// Create the envelope and declare the xsi namespace on it
			SOAPEnvelope env = sf.createSOAPEnvelope();
			// Declaring xsi once on the envelope lets every descendant element use the xsi prefix
			// without declaring it again.
			OMNamespace xsiNamespace = OMAbstractFactory.getOMFactory().createOMNamespace("http://www.w3.org/2001/XMLSchema-instance", "xsi");
            env.declareNamespace(xsiNamespace);
			
			// Setup the serializer.
			ExecutionContext executionContext= ctx.getExecutionContext();
			
			// Create the serializer
			VersioningContext versioningContext =  executionContext.getCurrentProcessVersioningContext();
			AxiomXMLSerializer serializer = new AxiomXMLSerializer(versioningContext);
				  
			// Determine Timezone
			serializer.setServerTimeZone(TimeZone.getTimeZone("GMT"));
			serializer.setClientTimeZone(TimeZone.getTimeZone("GMT"));
			
			serializer.setBpmWSEngine(true);
			
			// Support for type substitution.
			serializer.setTypeSubstitution(requestContext.getTypeSubstitituionSet());
			
			// Support for elementForm Qualified namespaceMap
			serializer.setElementFormQualifyMap(requestContext.getWsdlData().getElementFormQualifiedMapping());
			// Maps each parameter namespace URI to the OMNamespace created for it. The map lives
			// for one marshal call, so parameters that share a namespace share one prefix.
			Map<String, OMNamespace> declaredNS = new HashMap<String, OMNamespace>();
			
			// Start serializing the objects
			for(Parameter param : params ) {
				Object value = param.getValue();
				TWClass	clazz = param.getType();
				boolean isArray = param.isArray();
				QName elementName = param.getName();
				String elementNameSpace = elementName.getNamespaceURI();
				// need to handle Document type WSDL properly with elementFormQualified equals qualified
				// need to get the prefixName associate with namespace from WSDL
				if (logger.isLoggable(Level.FINE)) {
					logger.fine("param value = " + value
							+ " : clazz = " + clazz
							+ " : isArray = " + isArray
							+ " : elementName = " + elementName);
				}
				// A namespace is created only the first time its URI appears, using the prefix the
				// WSDL namespace context gives for it. For example, two parameters in urn:a yield
				// one entry. Parameters with no namespace get no entry, so the later lookup
				// returns null.
				if (elementNameSpace != null && !elementNameSpace.isEmpty() && 
						!declaredNS.containsKey(elementName.getNamespaceURI())) {
					NamespaceContext nsCtx = requestContext.getWsdlData().getNsCtx();
					OMNamespace paramNS = OMAbstractFactory.getOMFactory().createOMNamespace(elementNameSpace, 
							nsCtx.getPrefix(elementNameSpace));
	            	declaredNS.put(elementName.getNamespaceURI(), paramNS);
				}

				if (logger.isLoggable(Level.FINE)) {
					logger.fine("param isHeader = " + param.isHeader());
				}
				if (param.isHeader()) {
					// The header is created only for the first header parameter; later header
					// parameters reuse it.
					if (env.getHeader() == null) {
						sf.createSOAPHeader(env); // add header
					}
					
					// A header parameter must have a value; a null one stops marshalling and
					// reports the parameter name.
					if (value == null) {
						// if the value is null throw an exception
						String message = WLEMessages.getMessage("WEBSERVICES_INPUT_MAPPING_MISSING_FOR_HEADER_PARAM",
								new Object[] { param.getName() });
						throw new AlraNoException(message);
					}
					
	            	OMNamespace ns = declaredNS.get(elementName.getNamespaceURI());
					OMElement om = serializer.serializeElement(value, clazz, isArray, elementName,ns);
					// After serialization, the header element's namespace is set again to the
					// shared OMNamespace from the map, but only when it has a non-empty URI.
					if (elementName.getNamespaceURI() != null && !elementName.getNamespaceURI().isEmpty()) {
						om.setNamespace(declaredNS.get(elementName.getNamespaceURI()));
					}
					if (param.getMustUnderstand() != null) {
						if (logger.isLoggable(Level.FINE)) {
							logger.fine("mustUnderstand = " + param.getMustUnderstand());
						}
						
						// mustUnderstand and actor are added only when the parameter defines them.
						// They take the envelope's own namespace, so they follow the SOAP version
						// chosen above.
						OMAttribute mustUnderstand = OMAbstractFactory.getOMFactory().createOMAttribute(
								"mustUnderstand", env.getNamespace(), param.getMustUnderstand());
						om.addAttribute(mustUnderstand);
					}
					if (param.getActor() != null) {
						if (logger.isLoggable(Level.FINE)) {
							logger.fine("actor = " + param.getActor());
						}
						
						OMAttribute actor = OMAbstractFactory.getOMFactory().createOMAttribute(
								"actor", env.getNamespace(), param.getActor());
						om.addAttribute(actor);
					}
					// Header elements are added in parameter-list order.
					env.getHeader().addChild(om);
				} else {
					
					if (env.getBody() == null) {
						sf.createSOAPBody(env); // add body
					}
					
					if (value != null) {
						
						// if the value is a Twobject
						if (value instanceof TWObject) {
							// Each property of a TWObject value must be set before the value is
							// serialized. The first null property aborts the whole marshal call,
							// including any parameters already added.
							TWObject valTemp = (TWObject)value;
							Set<String> names = valTemp.getPropertyNames();
							Iterator iterator = names.iterator();
							while (iterator.hasNext()) {
								String propertyName = (String)iterator.next();
								Object propertyValue = valTemp.getPropertyValue(propertyName);
								if (logger.isLoggable(Level.FINE)) {
									logger.fine("TWObject propertyName = " + propertyName
											+ " : propertyValue = " + propertyValue);
								}
								
								// If any of the properties are null. throw an exception
								if (propertyValue == null) {
									String message = WLEMessages.getMessage("WEBSERVICES_INPUT_MAPPING_MISSING", propertyName);
									throw new AlraNoException(message);
								}
							}
						}
						
						isQualified (requestContext, elementName.getNamespaceURI());
						// Serialize the object value based on the clazz type.
						OMNamespace ns = declaredNS.get(elementName.getNamespaceURI());
						// Body elements are appended in list order, so the parameter order decides
						// the child order in the SOAP body.
						OMElement om = serializer.serializeElement(value, clazz, isArray, elementName, ns);
						env.getBody().addChild(om);
					} else {
						
						// if the value is null throw an exception
						String message = WLEMessages.getMessage("WEBSERVICES_SERVICE_PARAM_NOT_INITIALIZED");
						// A null body value is an error here, unlike a null TWObject property,
						// which is reported by property name.
						throw new AlraNoException(message);
					}
				}				
			}
			return env;
		} finally {
			if (logger.isLoggable(Level.FINE)) {  
				logger.exiting(clazzName, "marshal");
			}
		}
	}
	
	private boolean isQualified (WebserviceRequestContext requestContext, String namespace)
	{
	    return  requestContext.getWsdlData().isQualified(namespace);
	}

	@Override
	public Object unMarshal(WebserviceResponseContext responseContext, Parameter returnParamMetaData) throws Exception {
		
		if (logger.isLoggable(Level.FINE)) {
			logger.entering(clazzName, "unMarshal");
			logger.fine("returnParamMetaData = " + returnParamMetaData);
		}
		try {
			WebserviceInvocationContext ctx = responseContext.getWsInvocationContext();
			ExecutionContext executionContext= ctx.getExecutionContext();
			responseContext.getResponse();
			
			// Create the serializer
			VersioningContext versioningContext =  executionContext.getCurrentProcessVersioningContext();
			AxiomXMLSerializer serializer = new AxiomXMLSerializer(versioningContext);
				 
			// Determine Timezone
			serializer.setServerTimeZone(TimeZone.getTimeZone("GMT"));
			serializer.setClientTimeZone(TimeZone.getTimeZone("GMT"));
			serializer.setBpmWSEngine(true);
				
			// Support for elementForm Qualified namespaceMap
			serializer.setElementFormQualifyMap(responseContext.getWsdlData().getElementFormQualifiedMapping());

			// Locate the element or attribute holding the return value
			OMElement element = null;
			OMAttribute attribute = null;
			// Four lookups, chosen by the header and attribute flags: header attribute, header
			// element, body attribute, or body element. Each one throws a RuntimeException naming
			// what is missing if the lookup map is null or lacks the expected QName.
			if (returnParamMetaData.isHeader()) {
				if (returnParamMetaData.isAttribute()) {
					// The boolean arguments tell the context which attributes to return: (true,
					// false) here for the header, (true, true) below for the body.
					Map<QName, OMAttribute> headerAttributes = responseContext.getAttributes(true, false);
					if (headerAttributes != null) {
						attribute = headerAttributes.get(returnParamMetaData.getName());
					}
					if (attribute == null) {
						if (logger.isLoggable(Level.FINE)) {
							logger.fine("headerAttributes = " + headerAttributes);
						}
						String message = WLEMessages.getMessage("WEBSERVICES_MISSING_HEADER_ATTRIBUTE",
									returnParamMetaData.getName().toString());
						throw new RuntimeException(message);
					}
				} else {
					Map<QName, OMElement> headers = responseContext.getHeaderElements();
					if (headers != null) {
						element = headers.get(returnParamMetaData.getName());
					}
					if (element == null) {
						if (logger.isLoggable(Level.FINE)) {
							logger.fine("headers = " + headers);
						}
						String message = WLEMessages.getMessage("WEBSERVICES_MISSING_HEADER_ELEMENT",
								returnParamMetaData.getName().toString());
						throw new RuntimeException(message);
					}
				}
			} else if (returnParamMetaData.isAttribute()) {
					Map<QName, OMAttribute> bodyAttributes = responseContext.getAttributes(true, true);
					if (bodyAttributes != null) {
						attribute = bodyAttributes.get(returnParamMetaData.getName());
					}
					if (attribute == null) {
						if (logger.isLoggable(Level.FINE)) {
							logger.fine("bodyAttributes = " + bodyAttributes);
						}
						String message = WLEMessages.getMessage("WEBSERVICES_MISSING_BODY_ATTRIBUTE",
								returnParamMetaData.getName().toString());
						throw new RuntimeException(message);
					}
			} else {
				Map<QName, OMElement> bodyElements = responseContext.getBodyElements();
				if (bodyElements != null) {
					// An exact QName match is tried first, so a response using the expected
					// namespace wins over the fallback.
					element = bodyElements.get(returnParamMetaData.getName());
					if (element == null) {
						// fall back to matching the local name of the return parameter only
						Iterator<QName> itKeys = bodyElements.keySet().iterator();
						// The fallback compares local names only and takes the first match in
						// key-set order. For example, expected {urn:a}result matches a response
						// element {urn:b}result.
						while (itKeys.hasNext()) {
							QName key = itKeys.next();
					        if (key.getLocalPart().equals(returnParamMetaData.getName().getLocalPart())) {
					        	element = bodyElements.get(key);
					        	break;
							}
						}
					}
				}
				// Reached when the body map is null or neither match found anything; both cases
				// report an empty SOAP body.
				if (element == null) {
					if (logger.isLoggable(Level.FINE)) {
						logger.fine("bodyElements = " + bodyElements);
					}
					String message = WLEMessages.getMessage("WEBSERVICES_EMPTY_SOAPBODY");
					throw new RuntimeException(message);
				} 
			}

			// Deserialize the appropriate object
			if (returnParamMetaData.isAttribute()) {
				return serializer.deserializeAttribute(
						attribute.getAttributeValue(),
						returnParamMetaData.getXMLTypeDescriptor());
			} else {
				return serializer.deserialize(element, 
					returnParamMetaData.getType(), 
					returnParamMetaData.isArray());
			}
		} finally {
			// Unlike entering, exiting is called without a level check; Logger itself drops the
			// record when its FINER level is off.
			logger.exiting(clazzName, "unMarshal");
		}
	}

}
