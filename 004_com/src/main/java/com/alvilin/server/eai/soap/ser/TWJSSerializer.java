package com.alvilin.server.eai.soap.ser;

import com.alvilin.client.LocaleUtils;
import com.alvilin.core.TWObject;
import com.alvilin.core.TWObjectSOAPPropertyDescriptor;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.xml.XMLConstants;
import com.alvilin.data.wsdl.TWTypeData;
import com.alvilin.data.wsdl.TWTypePropertyData;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.core.Messages;
import com.alvilin.utility.WLELoggerUtils;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import org.apache.axis.Constants;
import org.apache.axis.encoding.SerializationContext;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.wsdl.fromJava.Types;
import org.jdom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Axis serializer that writes a TWObject as XML, using type metadata from the invocation context
 * to choose element names, types and attributes.
 */
public class TWJSSerializer implements Serializer, Serializable
{

    private static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String DOCUMENT_STYLE = "document";
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER,
                                                    "WLEPIIMessages");

    private static final String CLASS_NAME = TWJSSerializer.class.getName();

    /**
     * Expected xml type provided in the mappings
     */
    private QName rootXmlType;
    /**
     * Invocation context to use while serializing data to QName
     */
    private TWInvocationContext invocationContext;


    /** Main constructor. */
    public TWJSSerializer(TWInvocationContext invocationContext, QName rootXmlType)
    {
        final String METHOD_NAME = "TWJSSerializer";
        if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "new TWJSSerializer(), xmlType = " + rootXmlType + ", invocationContext = " + invocationContext);
        this.rootXmlType = rootXmlType;
        this.invocationContext = invocationContext;
    }

    /**
     * Core serialization method.
     *
     * @param name        is the qname of the value to be serialized
     * @param attributes  represent any attributes to be sent on the start tag.
     * @param value       is the value to be serialized
     * @param context     is the SerializationContext
     */
    public void serialize(QName name,
                          Attributes attributes,
                          Object value,
                          SerializationContext context)
            throws IOException
    {
        final String METHOD_NAME = "serialize";
        if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "BEGIN: serialize(), name = " + name + ", value = " + value);
        // Throws ClassCastException if Axis hands over anything but a TWObject.
        TWObject twDataObject = (TWObject)value;

        // encoded and suppressElement are computed but not used afterwards.
        boolean encoded = Constants.isSOAP_ENC(context.getMessageContext().getEncodingStyle());
        boolean suppressElement = !context.getMessageContext().isEncoded() &&
                                  name.getNamespaceURI().equals("") &&
                                  name.getLocalPart().equals("any");

        // Serialization always starts from the root type given at construction; doSerialization
        // may replace it with the object's own SOAP type.
        doSerialization(name, rootXmlType, twDataObject, attributes, context);
    }

    /**
     * Serialize a TW object as an element, writing its attribute properties on the start tag
     * and its other properties or array items as child elements.
     *
     * @param name       QName to which object needs to be serialized
     * @param xsdType    QName like TypeName when preparing soap payload
     * @param twDataObject    the object to serialize
     * @param attributes the XML name and values of any attributes
     * @param context    SerializationContext to spit out the xml
     */
    private void  doSerialization(QName name,
                                 QName xsdType,
                                 TWObject twDataObject,
                                 Attributes attributes,
                                 SerializationContext context)
            throws IOException
    {
        final String METHOD_NAME = "doSerialization";

        if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "BEGIN: doSerialization(), name = " + name + ", xsdType = " + xsdType + ", twDataObject = " + twDataObject);

        // check to see if the twObject supports SOAP type metadata
        if (twDataObject.getSOAPTypeNS() != null && twDataObject.getSOAPTypeLocalPart() != null) {
            // Type metadata carried by the object takes priority over the type from the mappings.
            QName temp = new QName(twDataObject.getSOAPTypeNS(), twDataObject.getSOAPTypeLocalPart());
            if (logger.isLoggable(Level.FINE))
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "BEGIN: doSerialization(), found twObject with soapType meta data, replacing xsdType " + xsdType + ", with newType=" + temp);
            xsdType = temp;
        }

        try {
            AttributesImpl attributesImpl;
            if (attributes == null) {
                // A copy is made when the caller's attributes are not an AttributesImpl, because
                // attributes are removed and added below.
                attributesImpl = new AttributesImpl();

            } else {
                if (attributes instanceof AttributesImpl) {
                    attributesImpl = (AttributesImpl) attributes;
                } else {
                    attributesImpl = new AttributesImpl(attributes);
                }
            }

            //
            // Remove any incoming xsi:type attribute; a given xml element is always
            // serialized with the type known from the metadata.
            //
            QName xsiType = new QName(XSI_NS, "type");
            int index = attributesImpl.getIndex(xsiType.getNamespaceURI(), xsiType.getLocalPart());
            if (index >= 0) {
                attributesImpl.removeAttribute(index);
            }

            // Array attributes go on the start tag only for non-document styles.
            if (twDataObject.isArray() && !DOCUMENT_STYLE.equals(invocationContext.getStyle())) {
                String soapEncPrefix = context.getPrefixForURI(Constants.URI_DEFAULT_SOAP_ENC);

                // add the "soapenc:arrayType" attribute
                QName soapEncArrayType = new QName(Constants.URI_DEFAULT_SOAP_ENC, "arrayType");
                // xsdType is the type that represents the array. We need to get the type that represents
                // the array type. If the array type was not specified via metadata, the its the name of the Array naturally.
                String arrayType = null;
                String arrayTypePrefix = null;
                // get the metadata collection
                TWTypeData typeData = invocationContext.getXMLTypeMetaData(xsdType);
                // verify that the metadata is here
                if (typeData == null) {
                    // Without metadata the arrayType attribute cannot be built, so serialization
                    // fails with a localized message.
                    throw new AlraNoException(Messages.getMessage("server.eai.soap.ser.TWJSSerializer.cannot_resolve_xsd_type_definition", LocaleUtils.getCurrentUserLocale(), new Object[]{xsdType}));
                }
                // get the array type
                if (typeData.getArrayType() != null) {
                    // An explicit item type wins; otherwise the array type's own name is used.
                    arrayTypePrefix = context.getPrefixForURI(typeData.getArrayType().getNamespaceURI());
                    arrayType = typeData.getArrayType().getLocalPart();
                } else {
                    // this is an array without a particular type associated with it, we just use the xsdType information
                    // for the element that represents the array.
                    arrayTypePrefix = context.getPrefixForURI(typeData.getName().getNamespaceURI());
                    arrayType = typeData.getName().getLocalPart();
                }

                // Always true here, since the outer condition already excludes document style.
                if (!DOCUMENT_STYLE.equals(invocationContext.getStyle())) {
                    // add the soapenc:arrayType attribute with a value of
                    // prefix:localPart[array_size]
                    attributesImpl.addAttribute(Constants.URI_DEFAULT_SOAP_ENC,
                                                "arrayType",
                                                context.attributeQName2String(soapEncArrayType),
                                                "CDATA",
                                                arrayTypePrefix + ":" + arrayType +
                                                "[" + twDataObject.getArraySize() + "]");

                    // Pairs with arrayType, for example prefix:Item[3] with xsi:type soapenc:Array
                    // for a three-item array.
                    attributesImpl.addAttribute(XSI_NS,
                                                "type",
                                                context.attributeQName2String(xsiType),
                                                "CDATA",
                                                soapEncPrefix + ":Array");
                }
            }


            // for a non-array object, the attribute properties go on the start tag
            if (!twDataObject.isArray()){
                // Attributes must be added before startElement, so they are handled in a pass
                // before the child element pass.
                TWTypeData typeData = invocationContext.getXMLTypeMetaData(xsdType);

                List<TWJSPropertyMetaData> propList = getOrderedPropertyList(twDataObject, typeData);
                for (TWJSPropertyMetaData propertyData : propList){
                    // only attributes are handled here; elements are written below.
                    if (propertyData.isAttribute()){
                        Object value = twDataObject.getPropertyValue(XMLNameToTWObjectName(propertyData.getTWName()));
                        if (value != null){
                            // next we get the XMLType associated with the given TW value.
                            QName actualType = xsdType;
                            // next, make sure that we have the correct object
                            Object outputValue = value;

                            // propertyData is never null inside this loop, since isAttribute was
                            // just called on it, so the else branch does not run.
                            if (propertyData != null){
                                actualType = invocationContext.getActualXMLType(propertyData.getXMLType(), propertyData.getTWType());
                                outputValue = invocationContext.convertInput(value, propertyData.getXMLType(), propertyData.getTWType());
                            } else {
                                // default to string output
                                outputValue = (value == null) ? null : value.toString();
                            }

                            if (outputValue != null) {
                                // obtain the string value using the actual Type for when we convert to string.
                                String strValue = context.getValueAsString(outputValue, actualType, outputValue.getClass());
                                // The attribute's type string is the XML type's local part, not
                                // the actual converted type.
                                attributesImpl.addAttribute(propertyData.getXMLName().getNamespaceURI(), propertyData.getXMLName().getLocalPart(), "", propertyData.getXMLType().getLocalPart(), strValue);
                            }
                        }
                    }
                }
            }

            QName finalElementQName = name;
            // An element name set on the object overrides the name Axis passed in.
            if (twDataObject.getSOAPElementNS() != null && twDataObject.getSOAPElementName() != null){
                finalElementQName = new QName(twDataObject.getSOAPElementNS(), twDataObject.getSOAPElementName());
            }

            // start the element
            context.startElement(finalElementQName, attributesImpl);

            // did we originally identify an array property, handle this as the array type.
            if (twDataObject.isArray()) {

                // xsdType is the type of the array itself, whereas arrayItemType
                // is the xsd:type of the items in the array.
                TWTypeData arrayTypeData = invocationContext.getXMLTypeMetaData(xsdType);
                // Falls back to the array's own type name when no item type is declared.
                QName arrayItemType = arrayTypeData.getArrayType();
                if (arrayItemType == null)
                    arrayItemType = arrayTypeData.getName();

                // get the metadata for the array's item type
                TWTypeData itemTypeData = invocationContext.getXMLTypeMetaData(arrayItemType);

                // determine the element name of the array items
                QName arrayItemElementName = null;
                // Document style uses the declared item element name, or repeats the parent name;
                // RPC style uses the literal item name.
                if (DOCUMENT_STYLE.equals(invocationContext.getStyle())) {
                    arrayItemElementName = arrayTypeData.getArrayItemQName();
                    if (arrayItemElementName == null) {
                        arrayItemElementName = name;

                    }
                } else {
                    arrayItemElementName = Constants.QNAME_LITERAL_ITEM;
                }

                TWJSPropertyMetaData propertyData = invocationContext.getPropertyMetaData(arrayTypeData, arrayItemElementName, false);
                // iterate through the array of TWObjects or single objects.
                for (int ii = 0; ii < twDataObject.getArraySize(); ii++) {
                    // get each array element [ii]
                    Object itemValue = twDataObject.getArrayData(ii);
                    // serialize the value of this array item
                    doSerializePropertyImpl(context, name.getNamespaceURI(), propertyData, arrayItemElementName, arrayItemType, itemValue, Boolean.TRUE);
                }

            } else {
                // write the non-attribute properties as child elements
                TWTypeData typeData = invocationContext.getXMLTypeMetaData(xsdType);
                List<TWJSPropertyMetaData> propList = getOrderedPropertyList(twDataObject, typeData);
                for (TWJSPropertyMetaData propertyData: propList) {
                    // skip over attribute. We already handled the attributes above.
                    if (!propertyData.isAttribute()){
                        QName propertyType = propertyData.getXMLType();
                        // Hyphens in the TW name are mapped to underscores to find the object
                        // property.
                        Object value = twDataObject.getPropertyValue(XMLNameToTWObjectName(propertyData.getTWName()));
                        // check if the value is null but the property is not nillable, then skip the property.
                        if (value == null && !propertyData.isNillable()){
                            // A null that is not nillable is dropped rather than written as
                            // xsi:nil.
                            continue;
                        }
                        TWObjectSOAPPropertyDescriptor propertyDescriptor = twDataObject.getSOAPPropertyDescriptor(propertyData.getXMLName().getLocalPart());
                        QName xmlName = null;
                        // A property namespace on the object's descriptor replaces the metadata
                        // namespace but keeps the local name.
                        if (propertyDescriptor != null && propertyDescriptor.getPropertyNS() != null) {
                            xmlName = new QName(propertyDescriptor.getPropertyNS(), propertyData.getXMLName().getLocalPart());
                        } else {
                            xmlName = propertyData.getXMLName();
                        }

                        doSerializeProperty(context, name.getNamespaceURI(), propertyData, xmlName, propertyType, value, null);
                    }
                }
            }
        } catch (Exception e) {
            WLELoggerUtils.logError(logger, "exception.no.data", new Object[]{e.getMessage()}, e);
            // Every failure surfaces as an IOException with the original cause attached, because
            // serialize may only throw IOException.
            throw(IOException) new IOException(e.toString()).initCause(e);
        }
        // finish the element
        context.endElement();
    }

    /**
     * Example: order-id becomes order_id.
     */
    private String XMLNameToTWObjectName(String name) {
        return name.replace('-', '_');
    }

    /**
     * For array properties writes one sibling element per item, whether the value is a TWObject
     * array or a Java array; a non-array or null value is written once.
     */
    private void doSerializeProperty(SerializationContext context, String parentNS, TWJSPropertyMetaData propertyData, QName propQName, QName xsdType, Object value, Boolean sendType) throws Exception{
        final String METHOD_NAME = "doSerializeProperty";

        if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "BEGIN: doSerializeProperty(), propertyData = " + propertyData + ", propQName = " + propQName + ", xsdType = " + xsdType + ", value = " + value);

        if (propertyData != null && propertyData.isArray()) {
            if (value instanceof TWObject) {
                TWObject twObject = (TWObject) value;
                // iterate through each item of the list and write one element per item.
                int len = twObject.getArraySize();

                for (int i = 0; i < len; i++) {
                    // get each item out of the array.
                    Object itemValue = twObject.getArrayData(i);
                    // serialize the value of this array.
                    doSerializePropertyImpl(context, parentNS, propertyData, propQName, xsdType, itemValue, sendType);
                }
            } else if (value != null && value.getClass().isArray()) {
                // iterate through the items of a Java array.
                int length = Array.getLength(value);
                for (int i = 0; i < length; i++) {
                    Object itemValue = Array.get(value, i);
                    doSerializePropertyImpl(context, parentNS, propertyData, propQName, xsdType, itemValue, sendType);
                }
            } else {
                // a single value or null
                doSerializePropertyImpl(context, parentNS, propertyData, propQName, xsdType, value, sendType);
            }
        } else {

            // not an array, just call the imple as normal
            doSerializePropertyImpl(context, parentNS, propertyData, propQName, xsdType, value, sendType);
        }
    }


    private void doSerializePropertyImpl(SerializationContext context, String parentNS, TWJSPropertyMetaData propertyData, QName propQName, QName xsdType, Object value, Boolean sendType) throws Exception {
        final String METHOD_NAME = "doSerializePropertyImpl";

        if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "BEGIN: doSerializePropertyImpl(), propertyData = " + propertyData + ", propQName = " + propQName + ", xsdType = " + xsdType + ", value = " + value);

        // if this property is encoded Choice, then its not nillable either
        Boolean sendNull = null;
        if (propertyData != null) {
            // Nillable controls whether a null is written as nil; members of a choice group are
            // never sent as nil.
            sendNull = propertyData.isNillable();
            if ("choice".equalsIgnoreCase(propertyData.getParentModelGroupCompositor()))
                sendNull = Boolean.FALSE;
        }

        // if this is the local type then we do not send the type definition
        TWTypeData typeMetaData = invocationContext.getXMLTypeMetaData(xsdType);
        // Local types get no type information on the wire; xsd:anyType always gets it so the
        // receiver can tell the concrete type.
        if (typeMetaData != null && typeMetaData.isLocal()) {
            sendType = Boolean.FALSE;
        } else {

            // if the type is equal to xsd:anyType, then we force the output of the element type.
            if (Constants.equals(Constants.XSD_ANYTYPE, xsdType)) {
                sendType = Boolean.TRUE;
            }
        }


        // Special case when there we have nested dataFormTWObject
        if (value instanceof TWObject) {
            // Nested TWObjects go back through Axis, which picks their serializer by type.
            context.serialize(propQName, null, value, xsdType, sendNull, sendType);
        } else if (value instanceof org.jdom.Element) {
            // JDOM elements are handed to Axis without a type.
            context.serialize(propQName, null, value);
        } else {
            // Convert the value to the actual XML type before handing it to Axis.
            QName actualType = xsdType;
            Object outputValue = value;

            // attempt to get the property
            if (propertyData != null) {
                actualType = invocationContext.getActualXMLType(propertyData.getXMLType(), propertyData.getTWType());
                outputValue = invocationContext.convertInput(value, propertyData.getXMLType(), propertyData.getTWType());
            } else {
                // convert the data using only the element type.
                if (actualType != null) {
                    actualType = invocationContext.getActualXMLType(actualType, null);
                    // With no property metadata the conversion relies on the element type alone.
                    outputValue = invocationContext.convertInput(value, actualType, null);
                } else {
                    // if we have no type informatino then the type will be string.
                    outputValue = (value == null) ? null : value.toString();
                }
            }

            //
            // Write an explicit xsi:type when the actual type differs from xsdType, or when xsdType
            // derives from a different root base type and is not itself an XSD or SOAP encoding type.
            //
            AttributesImpl attrs = null;
            // A type with no metadata gets no explicit xsi:type here.
            if (typeMetaData != null && !typeMetaData.isLocal()) {

                // Covers both a converted type different from the declared one and a user type
                // derived from another base type.
                if (!actualType.equals(xsdType)
                    || (typeMetaData.getRootBaseType() != null && !xsdType.equals(typeMetaData.getRootBaseType())
                        && !XMLConstants.SCHEMA_XSD_OR_SOAP_ENC_SET.contains(xsdType.getNamespaceURI()))) {

                    attrs = new AttributesImpl();
                    QName xsiType = new QName(XSI_NS, "type");

                    // create the xsiType
                    attrs.addAttribute(XSI_NS,
                                       "type",
                                       context.attributeQName2String(xsiType),
                                       "CDATA",
                                       context.attributeQName2String(xsdType));
                }
            }

            context.serialize(propQName, attrs, outputValue, xsdType, sendNull, sendType); //null value is handled in serialize method
        }
    }

    public String getMechanismType()
    {
        return Constants.AXIS_SAX;
    }

    public org.w3c.dom.Element writeSchema(Class clazz, Types types)
            throws Exception
    {
        // No schema is generated by this serializer.
        return null;
    }


    /**
     * Orders by the object's SOAP property order when it has one, otherwise by the metadata order;
     * the result is never null, at worst empty.
     */
    private List<TWJSPropertyMetaData> getOrderedPropertyList(TWObject twObject, TWTypeData typeMetaData) throws AlraNoException {

        List<TWJSPropertyMetaData> propList = null;
        List<String> propNames = twObject.getSoapOrderedDefinedPropertyNames();
        if (propNames != null){
            propList = new ArrayList<TWJSPropertyMetaData>(propNames.size());
            for (String propName : propNames){
                // find the corresponding property metadata
                TWTypePropertyData xsPropMetaData = typeMetaData.getPropertyByName(propName);
                // A name unknown to the metadata gives a NullPointerException here.
                TWJSPropertyMetaData propMetaData = invocationContext.getPropertyMetaData(typeMetaData, xsPropMetaData.getXmlName(), xsPropMetaData.isAttribute());
                propList.add(propMetaData);
            }
        } else {
            List<TWTypePropertyData> xsPropMetaDataList = typeMetaData.getProperties();
            if (xsPropMetaDataList != null){
                propList = new ArrayList<TWJSPropertyMetaData>(xsPropMetaDataList.size());
                for (TWTypePropertyData xsPropMetaData : xsPropMetaDataList){
                    // find the corresponding property metadata
                    TWJSPropertyMetaData propMetaData = invocationContext.getPropertyMetaData(typeMetaData, xsPropMetaData.getXmlName(), xsPropMetaData.isAttribute());
                    propList.add(propMetaData);
                }
            }
        }

        if (propList == null) {
            propList = new ArrayList<TWJSPropertyMetaData>(0);
        }

        return propList;
    }

}
