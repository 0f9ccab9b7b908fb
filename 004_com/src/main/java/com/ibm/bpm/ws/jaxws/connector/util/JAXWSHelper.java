/*
 * Bridges the JAX-WS connector and TWObject data: it converts between Axiom XML elements and
 * TWObjects, finds the XML type descriptor that matches a WSDL type, and builds SOAP header
 * parameters from scripts or input values. Each OM conversion builds its own AxiomXMLSerializer,
 * so the conversions share no state. The only shared state is the cached useJAXWS flag behind the
 * synchronized isUseJAXWS. For a header, getUserDefinedHeaderParameter either runs the header
 * script through evalScript or reads the input value with the header's name. It then keeps a
 * TWObject as it is, or turns document and string values into a JDOM root element through
 * getXMLElementValue.
 */
package com.ibm.bpm.ws.jaxws.connector.util;

import com.ibm.bpm.ws.jaxws.connector.Parameter;
import com.ibm.bpm.ws.jaxws.connector.context.WebserviceRequestContext;
import com.alvilin.client.persistence.SOAPConnectorHeaderParameter;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWObject;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.common.CommonConfig;
import com.alvilin.core.script.js.ScriptCache;
import com.alvilin.core.script.js.helpers.JSMapperHelperRegistry;
import com.alvilin.core.xml.AxiomXMLSerializer;
import com.alvilin.core.xml.XMLFieldDescriptor;
import com.alvilin.core.xml.XMLTypeDescriptor;
import com.alvilin.core.xml.XMLTypeDescriptorContext;
import com.alvilin.data.wsdl.TWTypeData;
import com.alvilin.data.wsdl.TWTypePropertyData;
import com.alvilin.server.eai.soap.wsdl.TWWSDLMetaDataContext;

import java.io.IOException;
import java.io.StringReader;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.OMElement;
import org.jdom.JDOMException;
import org.jdom.input.DOMBuilder;
import org.mozilla.javascript.Script;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class JAXWSHelper {

    private static final Logger logger = Logger.getLogger(JAXWSHelper.class.getName());

    /**
     * Three-state cache of the useJaxws setting: null means not read yet. After the first
     * isUseJAXWS call it holds the parsed value, and nothing in this class resets it, so later
     * configuration changes are not picked up.
     */
    private static Boolean useJAXWS = null;

    // Converts an Axiom OM element to the corresponding TWObject.
    public static Object fromOMElement(OMElement element,
                                       TWClass twClass,
                                       boolean isArray,
                                       VersioningContext versioningContext) throws
        AlraNoException, JDOMException, XMLStreamException {
        // A new serializer per call keeps the versioning context and time zones local to this
        // conversion. Both zones are set to GMT, the same as in toOMElement, so reading and
        // writing use identical zone settings.
        AxiomXMLSerializer serializer = new AxiomXMLSerializer(versioningContext);
        serializer.setServerTimeZone(TimeZone.getTimeZone("GMT"));
        serializer.setClientTimeZone(TimeZone.getTimeZone("GMT"));
        return serializer.deserialize(element, twClass, isArray);
    }

    // Converts a TW object to an Axiom OM element with the given element name.
    public static OMElement toOMElement(QName elementName,
                                        Object twObject,
                                        TWClass twClass,
                                        boolean isArray,
                                        VersioningContext versioningContext) throws
        AlraNoException, XMLStreamException {
        // Mirrors fromOMElement with the same GMT server and client zones, so both directions of
        // conversion agree on dates.
        AxiomXMLSerializer serializer = new AxiomXMLSerializer(versioningContext);
        serializer.setServerTimeZone(TimeZone.getTimeZone("GMT"));
        serializer.setClientTimeZone(TimeZone.getTimeZone("GMT"));
        return serializer.serializeElement(twObject, twClass, isArray, elementName);
    }

    /**
     * Reads the useJaxws common config property only on the first call and returns the cached
     * value afterwards. Synchronization makes concurrent first calls read the setting once, and
     * every caller then sees the same value.
     */
    public static synchronized boolean isUseJAXWS() {
        if (useJAXWS == null) {
            if (logger.isLoggable(Level.FINE)) {
                logger.fine("Reading 'useJaxws' common config property.");
            }
            CommonConfig cc = TWConfiguration.getInstance().getCommon();
            String s = cc.getUseJaxws();
            if (logger.isLoggable(Level.FINE)) {
                logger.fine("done reading 'userJaxws' " +
                            "common config property, property value =" + s);
            }
            // A missing property means JAX-WS is off.
            if (s == null) {
                useJAXWS = false;
            } else {
                // Boolean(String) yields true only for "true" in any letter case; any other text,
                // such as "yes" or "1", gives false.
                useJAXWS = new Boolean(s);
            }
        }
        return useJAXWS;
    }

    /**
     * Finds the XMLTypeDescriptor for a WSDL type by trying four strategies in order and returning
     * the first hit: XSCRef identity, element QName, type QName, then a field-by-field structural
     * comparison. Returns null when none of them matches.
     */
    public static XMLTypeDescriptor getXMLTypeDesc(TWTypeData xmlType,
                                                   XMLTypeDescriptorContext xmlTypeMappingContext,
                                                   TWWSDLMetaDataContext wsdlMetaDataContext) throws
        AlraNoException {

        if (logger.isLoggable(Level.FINE)) {
            logger.fine("Entering: getXMLTypeDesc(TWTypeData, " +
                        "XMLTypeDescriptorContext, TWWSDLMetaDataContext)");
        }

        XMLTypeDescriptor typeDesc = null;
        // 1: Match based on the XSCRef attribute.
        if (xmlType.isLocal() && xmlType.getXSCRef() != null) {
            // Only local types with an XSCRef take this path. Each local descriptor's XSCRef is
            // resolved back to a TWTypeData through the WSDL metadata and compared with equals,
            // and the first equal one wins, so list order decides between duplicates.
            List<XMLTypeDescriptor> typeDescList =
                xmlTypeMappingContext.getTypeDescriptors();
            for (Iterator<XMLTypeDescriptor> it = typeDescList.iterator(); it.hasNext(); ) {
                XMLTypeDescriptor currTypeDesc = it.next();
                if (currTypeDesc.isLocal() && currTypeDesc.getXSCRef() != null) {
                    String xscRef = currTypeDesc.getXSCRef();
                    TWTypeData currType =
                        wsdlMetaDataContext.resolveTypeByXSCRef(xscRef);
                    if (logger.isLoggable(Level.FINE)) {
                        logger.fine("xmlType = " + xmlType + ", currType = " +
                                    currType + ", equals = " +
                                    xmlType.equals(currType));
                    }
                    if (xmlType.equals(currType)) {
                        typeDesc = currTypeDesc;
                        break;
                    }
                }
            }
        }
        if (typeDesc != null) {
            return typeDesc;
        }

        // 2: Try to match based on the element qname.
        typeDesc =
                xmlTypeMappingContext.findTypeDescriptorByElement(xmlType.getName());
        if (logger.isLoggable(Level.FINE)) {
            logger.fine("xmlTypeMappingContext.findTypeDescriptorByElement(" +
                        xmlType.getName() + ") = " + typeDesc);
        }
        // The element lookup runs before the type lookup, so a descriptor registered under this
        // QName as an element wins over one registered under it as a type. Both lookups use the
        // same QName from xmlType.getName().
        if (typeDesc != null) {
            return typeDesc;
        }

        // 3: Try to match based on the type qname.
        typeDesc =
                xmlTypeMappingContext.findTypeDescriptorByType(xmlType.getName());
        if (logger.isLoggable(Level.FINE)) {
            logger.fine("xmlTypeMappingContext.findTypeDescriptorByType(" +
                        xmlType.getName() + ") = " + typeDesc);
        }
        if (typeDesc != null) {
            return typeDesc;
        }

        // Last step. Compare all the complex types' respective field names.
        List<XMLTypeDescriptor> typeDescriptors =
            xmlTypeMappingContext.getTypeDescriptors();
        // Fallback for types the earlier steps miss. A descriptor qualifies only if its type's
        // local name equals the WSDL type's local name, ignoring namespaces, and its fields match
        // the type's properties one for one.
        for (Iterator<XMLTypeDescriptor> it = typeDescriptors.iterator();
             it.hasNext(); ) {
            XMLTypeDescriptor typeDescriptor = it.next();
            if (logger.isLoggable(Level.FINE)) {
                logger.fine("xmlTypeDescriptor.getType().getLocalPart() = " +
                            typeDescriptor.getType().getLocalPart() +
                            ", xmlType.getName().getLocalPart() = " +
                            xmlType.getName().getLocalPart());
            }
            if (!typeDescriptor.getType().getLocalPart().equals(xmlType.getName().getLocalPart())) {
                continue;
            }
            XMLFieldDescriptor[] fieldDescriptors =
                typeDescriptor.getFieldDescriptors();
            List<TWTypePropertyData> properties = xmlType.getProperties();
            if (logger.isLoggable(Level.FINE)) {
                logger.fine("fieldDescriptors.length = " +
                            (fieldDescriptors == null ? "null" :
                             fieldDescriptors.length) +
                            ", xmlType.getProperties().size() = " +
                            (properties !=
                             null ? properties.size() : "<properties == null>"));
            }
            // Null lists or differing counts skip the descriptor. Two empty lists pass, since the
            // loop below then never sets match to false.
            if (fieldDescriptors == null || properties == null ||
                fieldDescriptors.length != properties.size()) {
                continue;
            }
            boolean match = true;
            // Fields are compared by position, so order matters: descriptor fields (id:string,
            // tags:string[]) match properties (id:string, tags:string[]) but not (tags:string[],
            // id:string). The loop stops at the first mismatch.
            for (int i = 0; i < fieldDescriptors.length && match; i++) {
                XMLFieldDescriptor fieldDescriptor = fieldDescriptors[i];
                TWTypePropertyData property = properties.get(i);
                if (logger.isLoggable(Level.FINE)) {
                    logger.fine("fieldDescriptor name = " +
                                fieldDescriptor.getName() + " : type = " +
                                fieldDescriptor.getType() +
                                " : isArray = " + fieldDescriptor.isArray() +
                                ", properties name = " + property.getName() +
                                " : type = " + property.getXsdType() +
                                " : isArray = " + property.isArray());
                }
                if (!fieldDescriptor.getName().equals(property.getName()) ||
                    !fieldDescriptor.getType().equals(property.getXsdType()) ||
                    (fieldDescriptor.isArray() != property.isArray())) {
                    match = false;
                }
            }
            // The first structurally matching descriptor in list order is returned, and the
            // remaining descriptors are not examined.
            if (match) {
                typeDesc = typeDescriptor;
                break;
            }
        }
        if (logger.isLoggable(Level.FINE)) {
            logger.fine("Exiting: getXMLTypeDesc(TWTypeData, " +
                        "XMLTypeDescriptorContext, TWWSDLMetaDataContext) = " +
                        typeDesc);
        }
        // Null here means all four strategies failed.
        return typeDesc;

    }

    /**
     * Evaluates header attribute text as a component value in the current request's execution
     * context and casts the result to String. A null or empty source gives null without touching
     * the request context. A new ScriptCache is built on each call, so no cache is shared between
     * calls.
     */
    private static String evalExpr(String source, WebserviceRequestContext requestContext) {
        if ((source == null) || (source.length() == 0)) {
            return null;
        } else {
            ScriptCache<Script> cache = new ScriptCache<Script>(-1);
            return (String)requestContext.getWsInvocationContext().getExecutionContext().parseComponentValue(cache, source, source, true);
        }
    }

    /**
     * getMustUnderstand and getActor both delegate to evalExpr; they differ only in which header
     * attribute text the caller passes.
     */
    public static String getMustUnderstand(String mustUnderstand, WebserviceRequestContext requestContext) throws
        AlraNoException {
        return evalExpr(mustUnderstand, requestContext);
    }

    public static String getActor(String actor, WebserviceRequestContext requestContext) throws
        AlraNoException {
        return evalExpr(actor, requestContext);
    }

    /**
     * Unlike evalExpr, this runs the source as a full script and maps the JavaScript result back
     * to a Java object through JSMapperHelperRegistry, so the return type depends on what the
     * script produced. A null or empty source gives null.
     */
    public static Object evalScript(String source, WebserviceRequestContext requestContext) throws
        AlraNoException {
        if ((source == null) || (source.length() == 0)) {
            return null;
        } else {
            ScriptCache<Script> cache = new ScriptCache<Script>(-1);
            Object jsObject = requestContext.getWsInvocationContext().getExecutionContext().executeJSScript(cache, source, source);
            return JSMapperHelperRegistry.fromJSScriptable(jsObject);
        }
    }

    /**
     * Normalizes a header value to a JDOM root element. Null passes through as null, and any type
     * other than the three handled ones fails with a RuntimeException.
     */
    public static Object getXMLElementValue(Object sObj) throws Exception {
        if (sObj == null) {
            return sObj;
        }

        // For a DOM Document or JDOM Document, the root element is returned
        // as the header value.
        if (sObj instanceof Document) {
            DOMBuilder builder = new DOMBuilder();
            // A DOM document is converted to JDOM first, so every branch returns the same element
            // type.
            org.jdom.Document document = builder.build((Document)sObj);
            return document.getRootElement();
        } else if (sObj instanceof org.jdom.Document) {
            return ((org.jdom.Document)sObj).getRootElement();
        } else if (sObj instanceof String) {
            String source = (String)sObj;
            try {
                DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
                // Namespace awareness keeps namespace URIs on the parsed elements before they are
                // copied into JDOM.
                docBuilderFactory.setNamespaceAware(true);
                // Do not resolve external entities or DTDs from the header text.
                docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
                StringReader sr = new StringReader(source);
                InputSource input = new InputSource(sr);
                // Parse, configuration and I/O failures are all rethrown as AlraNoException.
                Document doc = docBuilder.parse(input);
                DOMBuilder builder = new DOMBuilder();
                org.jdom.Document document = builder.build(doc);
                return document.getRootElement();
            } catch (ParserConfigurationException ex) {
                throw AlraNoException.asAlraNoException(ex);
            } catch (SAXException ex) {
                throw AlraNoException.asAlraNoException(ex);
            } catch (IOException ex) {
                throw AlraNoException.asAlraNoException(ex);
            }
        } else {
            throw new RuntimeException("User defined header has type that is no supported.");
        }
    }

    // Convert the user defined header of some simple or complex type to Parameters before calling the JAXWS client.
    public static Parameter getUserDefinedHeaderParameter(SOAPConnectorHeaderParameter header, WebserviceRequestContext requestContext, Map<String, Object> inputParameterValues) throws
        Exception {
        // The parameter is always flagged as a header. Its type is set only when the value is a
        // TWObject; otherwise the type is left as Parameter sets it.
        Parameter param = new Parameter();
        param.setHeader(true);
        Object value;

        // A header takes its value either from its script or from the input parameter that has the
        // same name as the header.
        if (header.isScriptUsed()) {
            // evalScript converts the script result via JSMapperHelperRegistry.fromJSScriptable(),
            // so types like a TWObject come back as Java objects.
            Object sObj = evalScript(header.getScript(), requestContext);

            value = sObj;
            if (value != null && value instanceof TWObject) {
                // The TWObject's own class becomes the parameter type.
                param.setType(((TWObject)value).getTWClass());
            } else {
                // DOM Document, JDOM Document or String values are converted to a JDOM root element.
                value = getXMLElementValue(sObj);
            }
        } else {
            // A name missing from the map yields null, which getXMLElementValue passes through, so
            // the parameter value becomes null.
            value = inputParameterValues.get(header.getName());
            if (value != null && value instanceof TWObject) {
                param.setType(((TWObject)value).getTWClass());
            } else {
                value = getXMLElementValue(inputParameterValues.get(header.getName()));
            }
        }
        param.setValue(value);
        return param;
    }
}
