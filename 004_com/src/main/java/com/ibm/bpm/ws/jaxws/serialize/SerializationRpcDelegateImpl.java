/*
 * Builds an RPC-style SOAP request envelope from a list of parameters and pulls one return value
 * out of a parsed SOAP response. marshal picks a SOAP 1.1 or 1.2 factory from the WSDL binding
 * URI, wraps body parameters in an element named after the operation, and puts header parameters
 * into a SOAP header created on demand. unMarshal finds the return value among the response's
 * header attributes, header elements, body attributes or body parts, then hands it to the
 * serializer. Each call builds its own AxiomXMLSerializer from the current process versioning
 * context, with GMT for both time zones, so calls share no state beyond the static logger.
 * createOMNamespace fills a per-call map from namespace URI to OMNamespace, so the operation and
 * all parameters with the same URI reuse one namespace object.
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
import org.apache.axiom.soap.SOAPHeader;

/**
 * Stateless SerializationDelegate for RPC-style calls, so one instance can serve any number of
 * marshal and unMarshal calls.
 */
public class SerializationRpcDelegateImpl implements SerializationDelegate {

    /**
     * Used both as the logger name and as the source class in the entering and exiting traces.
     */
    private static String clazzName = SerializationRpcDelegateImpl.class.getName();

    private final static Logger logger = Logger.getLogger(clazzName);

    /**
     * Marshalling service arguments into a SOAP envelope.
     *
     * @param requestContext
     * @param params
     * @return SOAP envelope
     * @throws Exception
     */
    @Override
    @SuppressWarnings(value = {"rawtypes", "unchecked"})
    public SOAPEnvelope marshal(WebserviceRequestContext requestContext, List<Parameter> params) throws Exception {
        if (logger.isLoggable(Level.FINE)) {
            logger.entering(clazzName, "marshal");
        }
        String message;
        try {
            // A null list aborts before any envelope is built, while an empty list yields an
            // envelope whose body holds only an empty operation element.
            if(params == null) {
                message = WLEMessages.getMessage("WEBSERVICES_INVALID_PARAMETER");
                throw new RuntimeException(message);
            }

            WebserviceInvocationContext ctx = requestContext.getWsInvocationContext();
            SOAPFactory sf = null;

            String soapBinding = ctx.getSoapBinding();
            if (logger.isLoggable(Level.FINE)) {
                logger.fine("soapBinding = " + soapBinding);
            }

            // The binding URI must match one of the two WSDL SOAP binding namespaces exactly; any
            // other value throws here, and a null binding fails on the equals call with a
            // NullPointerException.
            if (soapBinding.equals("http://schemas.xmlsoap.org/wsdl/soap/")) {
                sf = OMAbstractFactory.getSOAP11Factory();
            } else if (soapBinding.equals("http://schemas.xmlsoap.org/wsdl/soap12/")) {
                sf = OMAbstractFactory.getSOAP12Factory();
            } else {
                message = WLEMessages.getMessage("WEBSERVICES_SOAP12_UNSUPPORTED");
                throw new RuntimeException(message);
            }

            SOAPEnvelope env = sf.createSOAPEnvelope();

            // Declare xsi namespace
            OMNamespace xsiNamespace = OMAbstractFactory.getOMFactory().createOMNamespace("http://www.w3.org/2001/XMLSchema-instance", "xsi");
            // Declared once on the envelope so the xsi prefix is in scope for every header and
            // body element added below it.
            env.declareNamespace(xsiNamespace);

            ExecutionContext executionContext = ctx.getExecutionContext();
            VersioningContext versioningContext = executionContext.getCurrentProcessVersioningContext();

            // create the serializer
            AxiomXMLSerializer serializer = new AxiomXMLSerializer(versioningContext);
            // Both zones are fixed to GMT, the same settings unMarshal uses, so values written
            // here and read back there go through the same zone.
            serializer.setServerTimeZone(TimeZone.getTimeZone("GMT"));
            serializer.setClientTimeZone(TimeZone.getTimeZone("GMT"));
            serializer.setBpmWSEngine(true);
            // Only marshal sets the WSDL element-form qualification mapping; the serializer built
            // in unMarshal does not receive it.
            serializer.setElementFormQualifyMap(requestContext.getWsdlData().getElementFormQualifiedMapping());
            // Per-call cache from namespace URI to its OMNamespace, filled by createOMNamespace so
            // each URI is declared once.
            Map<String, OMNamespace> declaredNS = new HashMap<String, OMNamespace>();

            QName operationName = requestContext.getOperationName();
            OMElement operation = OMAbstractFactory.getOMFactory().createOMElement(requestContext.getOperationName());

            // A null or empty operation namespace is never declared, so the lookup just below
            // finds nothing and the operation element keeps the namespace it got from its QName.
            if (operationName.getNamespaceURI() != null && !operationName.getNamespaceURI().isEmpty()) {
                if (!declaredNS.containsKey(operationName.getNamespaceURI())) {
                    NamespaceContext nsCtx = requestContext.getWsdlData().getNsCtx();

                    // declare wsdl's service namespace
                    createOMNamespace(operationName.getNamespaceURI(), declaredNS, nsCtx);
                }
            }

            // For example, an operation named {urn:svc}getQuote gets the OMNamespace whose prefix
            // the WSDL namespace context maps to urn:svc.
            OMNamespace opNS = declaredNS.get(operationName.getNamespaceURI());
            if (opNS != null) {
                operation.setNamespace(opNS);
            }

            // Create SOAPBody and operation element
            sf.createSOAPBody(env);
            // The operation element must be the body's first child, because each body parameter is
            // later appended to getFirstElement(); adding anything to the body before it would put
            // parameters in the wrong element.
            env.getBody().addChild(operation);

            // marshal all input parameters
            for (Parameter param : params) {
                if (logger.isLoggable(Level.FINE)) {
                    logger.fine("param = " + param);
                }

                Object value = param.getValue();
                TWClass clazz = param.getType();
                boolean isArray = param.isArray();
                QName elementName = param.getName();

                // Each parameter's namespace is declared lazily; a second parameter with the same
                // URI reuses the entry already in declaredNS.
                if (elementName.getNamespaceURI() != null && !elementName.getNamespaceURI().isEmpty()) {
                    if (!declaredNS.containsKey(elementName.getNamespaceURI())) {
                        NamespaceContext nsCtx = requestContext.getWsdlData().getNsCtx();

                        // declare wsdl's service namespace
                        createOMNamespace(elementName.getNamespaceURI(), declaredNS, nsCtx);
                    }
                }

                if (param.isHeader()) {
                    // serialize the parameter to a SOAPHeader element
                    if (env.getHeader() == null) {
                        // The header is created only for the first header parameter, so a request
                        // with none of them has no SOAP header element at all.
                        sf.createSOAPHeader(env);
                    }

                    // A header parameter with no value aborts the whole marshal with an
                    // AlraNoException naming that parameter, and no envelope is returned.
                    if (value == null) {
                        message = WLEMessages.getMessage("WEBSERVICES_INPUT_MAPPING_MISSING_FOR_HEADER_PARAM", new Object[] { param.getName() });
                        throw new AlraNoException(message);
                    }

                    OMNamespace ns = declaredNS.get(elementName.getNamespaceURI());
                    OMElement om = serializer.serializeElement(value, clazz, isArray, elementName, ns);
                    // Forces the serialized element into the shared OMNamespace for its URI, the
                    // same object used for the operation and the other parameters.
                    if (elementName.getNamespaceURI() != null && !elementName.getNamespaceURI().isEmpty()) {
                        om.setNamespace(declaredNS.get(elementName.getNamespaceURI()));
                    }

                    // mustUnderstand and actor are created in the envelope's own namespace, so
                    // they carry the SOAP 1.1 or 1.2 envelope namespace matching the factory
                    // chosen above; their values are copied as given.
                    if (param.getMustUnderstand() != null) {
                        OMAttribute mustUnderstand = OMAbstractFactory.getOMFactory().createOMAttribute("mustUnderstand", env.getNamespace(), param.getMustUnderstand());
                        om.addAttribute(mustUnderstand);
                    }
                    if (param.getActor() != null) {
                        OMAttribute actor = OMAbstractFactory.getOMFactory().createOMAttribute("actor", env.getNamespace(), param.getActor());
                        om.addAttribute(actor);
                    }

                    SOAPHeader header = env.getHeader();
                    header.addChild(om);
                } else {
                    // serialize the parameter to the SOAP body.
                    if (value == null) {
                        // A body parameter with no value aborts marshalling the same way a header
                        // parameter does, but with a message that does not name the parameter.
                        message = WLEMessages.getMessage("WEBSERVICES_SERVICE_PARAM_NOT_INITIALIZED");
                        throw new AlraNoException(message);
                    }

                    // For a TWObject every property listed by getPropertyNames must be non-null;
                    // for {name="A", id=null} the loop stops at id and the exception names id.
                    // When several are null, which one is reported depends on the set's iteration
                    // order.
                    if (value instanceof TWObject) {
                        // check if all required fields have values
                        TWObject valTemp = (TWObject) value;
                        Set<String> names = valTemp.getPropertyNames();
                        Iterator iterator = names.iterator();
                        while (iterator.hasNext()) {
                            String propertyName = (String) iterator.next();
                            Object propertyValue = valTemp.getPropertyValue(propertyName);
                            if (logger.isLoggable(Level.FINE)) {
                                logger.fine("propertyName = " + propertyName + ", propertyValue = " + propertyValue);
                            }
                            if (propertyValue == null) {
                                // the value of this field is not set
                                message = WLEMessages.getMessage("WEBSERVICES_INPUT_MAPPING_MISSING", propertyName);
                                throw new AlraNoException(message);
                            }
                        }
                    }

                    // Set the namespace if one exists.
                    OMNamespace ns = null;
                    // Without a namespace URI, ns stays null and the serializer gets no namespace
                    // object for the element.
                    if (elementName.getNamespaceURI() != null && !elementName.getNamespaceURI().isEmpty()) {
                        ns = declaredNS.get(elementName.getNamespaceURI());
                    }

                    OMElement om = serializer.serializeElement(value, clazz, isArray, elementName, ns);
                    // This is the operation element added to the body earlier, so every body
                    // parameter becomes its child in list order.
                    OMElement firstElem = env.getBody().getFirstElement();
                    firstElem.addChild(om);
                }
            } // eof for

            return env;
        } finally {
            // Runs on both normal return and exception, so each FINE entering trace is paired with
            // an exiting trace.
            if (logger.isLoggable(Level.FINE)) {
                logger.exiting(clazzName, "marshal");
            }
        }
    }

    /**
     * Takes the prefix from the WSDL namespace context and stores only the first OMNamespace made
     * for a URI, so later calls for the same URI leave the map unchanged.
     */
    private void createOMNamespace(String nsURI, Map<String, OMNamespace> declaredNS, NamespaceContext nsCtx) {
        if (!declaredNS.containsKey(nsURI)) {
            OMNamespace paramNS = OMAbstractFactory.getOMFactory().createOMNamespace(nsURI, nsCtx.getPrefix(nsURI));
            declaredNS.put(nsURI, paramNS);
        }
    }

    /**
     * Un marshalling attributes and elements from the SOAP header or body of a response based on
     * the return parameter meta data and return the deserialized value.
     *
     * @param responseContext
     * @param returnParamMetaData
     * @return the deserialized value
     * @throws Exception
     */
    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public Object unMarshal(WebserviceResponseContext responseContext, Parameter returnParamMetaData) throws Exception {
        if (logger.isLoggable(Level.FINE)) {
            logger.entering(clazzName, "unMarshal");
        logger.fine("returnParamMetaData = " + returnParamMetaData);
        }
        try {
          WebserviceInvocationContext ctx = responseContext.getWsInvocationContext();
          ExecutionContext executionContext = ctx.getExecutionContext();
          responseContext.getResponse();
  
          VersioningContext versioningContext = executionContext.getCurrentProcessVersioningContext();
          AxiomXMLSerializer serializer = new AxiomXMLSerializer(versioningContext);
          serializer.setServerTimeZone(TimeZone.getTimeZone("GMT"));
          serializer.setClientTimeZone(TimeZone.getTimeZone("GMT"));
          serializer.setBpmWSEngine(true);
          OMElement element = null;
          OMAttribute attribute = null;
  
          // Four cases, chosen by isHeader and isAttribute, each look the return value up by its
          // full QName and throw a RuntimeException carrying the name when nothing is found.
          if (returnParamMetaData.isHeader()) {
  
              if (returnParamMetaData.isAttribute()) {
  
                  // The second flag is false here and true in the body-attribute lookup below;
                  // otherwise the two lookups are the same.
                  Map<QName, OMAttribute> headerAttributes = responseContext.getAttributes(false, false);
                  // A null map is handled like a map without the name: attribute stays null and
                  // the exception below is thrown.
                  if(headerAttributes!=null){
                      attribute = headerAttributes.get(returnParamMetaData.getName());
                  }
                  if (attribute == null) {
                      if (logger.isLoggable(Level.FINE)) {
                          logger.fine("headerAttributes = " + headerAttributes);
                      }
                      String message = WLEMessages.getMessage(
                          "WEBSERVICES_MISSING_HEADER_ATTRIBUTE",
                          returnParamMetaData.getName().toString());
                      throw new RuntimeException(message);
                  }
                  
              } else {
  
                  // Header elements are matched by exact QName only, with no local-name fallback
                  // as the body-part branch has.
                  Map<QName, OMElement> headers = responseContext.getHeaderElements();
                  if(headers!=null){
                      element = headers.get(returnParamMetaData.getName());
                  }
                  if (element == null) {
                      if (logger.isLoggable(Level.FINE)) {
                          logger.fine("headers = " + headers);
                      }
                      String message = WLEMessages.getMessage(
                          "WEBSERVICES_MISSING_BODY_ATTRIBUTE",
                          returnParamMetaData.getName().toString());
                      throw new RuntimeException(message);
                  }
              }
          } else {
              if (returnParamMetaData.isAttribute()) {
                  
                  Map<QName, OMAttribute> bodyAttributes = responseContext.getAttributes(false, true);
                  if (bodyAttributes != null) {
                      attribute = bodyAttributes.get(returnParamMetaData.getName());
                  }
                  if (attribute == null) {
                      if (logger.isLoggable(Level.FINE)) {
                          logger.fine("bodyAttributes = " + bodyAttributes);
                      }
                      String message = WLEMessages.getMessage(
                          "WEBSERVICES_MISSING_BODY_ATTRIBUTE",
                          returnParamMetaData.getName().toString());
                      throw new RuntimeException(message);
                  }
              } else {
                  // extract body parts
                  // since the MessgaePart name might be different from the element name,
                  // 1. if the body part with the same name is found, use it.
                  // 2. if not found, use the first body part with the same local name.
                  Map<QName, OMElement> bodyParts = responseContext.getParts();
                  if (bodyParts != null) {
                      // An exact QName match wins when it exists, and no further search is done.
                      element = bodyParts.get(returnParamMetaData.getName());
                      
                      // The fallback takes the first key with the same local part in the map's
                      // iteration order; for example, metadata {urn:a}result matches a part keyed
                      // {}result. If several keys share that local part, the one chosen depends on
                      // that order.
                      if (element == null) {
                          //go through the list
                          for (Iterator<QName> itKeys = bodyParts.keySet().iterator(); itKeys.hasNext();) {
                              QName key = itKeys.next();
                              if (key.getLocalPart().equals(returnParamMetaData.getName().getLocalPart())) {
                                  element = bodyParts.get(key);
                                  break;
                              }
                          }
                      }
                  }

                  // Reached both when the response has no parts map and when neither the exact nor
                  // the local-name search found a part.
                  if (element == null) {
                      if (logger.isLoggable(Level.FINE)) {
                          logger.fine("bodyParts = " + bodyParts);
                      }
                      String message = WLEMessages.getMessage("WEBSERVICES_EMPTY_SOAPBODY");
                      throw new RuntimeException(message);
                  }
              }
          }
  
          // Each branch above has already thrown unless the matching attribute or element is
          // non-null, so neither dereference here can see null. Attributes are converted from
          // their string value using the XML type descriptor, and elements using the TW type and
          // array flag.
          if(returnParamMetaData.isAttribute()){
              return serializer.deserializeAttribute(attribute.getAttributeValue(), returnParamMetaData.getXMLTypeDescriptor());
          }
          else{
              return serializer.deserialize(element, returnParamMetaData.getType(), returnParamMetaData.isArray());
          }
        } finally {
            // Unlike marshal, this exiting trace is not guarded by a level check.
            logger.exiting(clazzName, "unMarshal");
        }
    }
}
