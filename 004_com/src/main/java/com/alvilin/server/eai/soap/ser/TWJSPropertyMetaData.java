package com.alvilin.server.eai.soap.ser;

import com.alvilin.data.wsdl.TWTypePropertyData;

import javax.xml.namespace.QName;

/**
 * A property of an XML type seen from the process side: the WSDL's description of the property with
 * the name and type of the matching process variable property.
 */
public class TWJSPropertyMetaData {

    private final TWTypePropertyData property;

    private final String twName;

    private final String twType;

    public TWJSPropertyMetaData(TWTypePropertyData property, String twName, String twType) {
        this.property = property;
        this.twName = twName;
        this.twType = twType;
    }

    /** The name of the property in the process object. */
    public String getTWName() {
        return twName;
    }

    /** The name of the process type of the property. */
    public String getTWType() {
        return twType;
    }

    /**
     * Every XML getter and toString read property, so it must not be null.
     */
    public QName getXMLName() {
        return property.getXmlName();
    }

    public QName getXMLType() {
        return property.getXsdType();
    }

    public boolean isAttribute() {
        return property.isAttribute();
    }

    public boolean isNillable() {
        return property.isNillable();
    }

    public boolean isArray() {
        return property.isArray();
    }

    /** "sequence", "choice" or "all": the model group the element belongs to. */
    public String getParentModelGroupCompositor() {
        return property.getParentModelGroupCompositor();
    }

    public String toString() {
        return twName + " (" + twType + ") as " + getXMLName() + " (" + getXMLType() + ")";
    }
}
