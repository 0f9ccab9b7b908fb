package com.alvilin.server.eai.soap.ser;

import com.alvilin.core.AlraNoException;
import com.alvilin.data.wsdl.TWTypeData;

import javax.xml.namespace.QName;

/**
 * What the serializers of a web service call know about it: its binding style, the types of its
 * WSDL and how values convert between the process types and the XML types.
 */
public interface TWInvocationContext {

    /**
     * The binding style: "document" or "rpc".
     */
    String getStyle();

    /**
     * The WSDL's description of an XML type, or null.
     */
    TWTypeData getXMLTypeMetaData(QName xmlType) throws AlraNoException;

    /**
     * The description of a property (element or attribute) of an XML type.
     */
    TWJSPropertyMetaData getPropertyMetaData(TWTypeData typeData, QName xmlName, boolean attribute) throws AlraNoException;

    /**
     * The XML type a value of the process type is written as, for a property declared with xmlType;
     * twType may be null.
     */
    QName getActualXMLType(QName xmlType, String twType) throws AlraNoException;

    /**
     * The value converted for writing as xmlType; twType may be null.
     */
    Object convertInput(Object value, QName xmlType, String twType) throws AlraNoException;
}
