package com.alvilin.core;

import java.io.Serializable;

/**
 * How one property of a TWObject is written in SOAP: its name and namespace, the namespace and
 * local name of its type, and whether it is an attribute or an element.
 */
public class TWObjectSOAPPropertyDescriptor implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String propName;
    private final String propertyNS;
    private final String typeNamespace;
    private final String typeLocalPart;
    private final boolean attribute;

    /**
     * isAttribute true writes the property as an XML attribute, false as an element.
     */
    public TWObjectSOAPPropertyDescriptor(String propName, String propertyNS, String typeNamespace,
                                          String typeLocalPart, boolean isAttribute) {
        this.propName = propName;
        this.propertyNS = propertyNS;
        this.typeNamespace = typeNamespace;
        this.typeLocalPart = typeLocalPart;
        this.attribute = isAttribute;
    }

    public String getPropName() {
        return propName;
    }

    public String getPropertyNS() {
        return propertyNS;
    }

    @Override
    public String toString() {
        // For example, "TWObjectSOAPPropertyDescriptor[name, ns=urn:a, type={urn:t}string,
        // element]".
        return "TWObjectSOAPPropertyDescriptor[" + propName + ", ns=" + propertyNS + ", type={" + typeNamespace
            + "}" + typeLocalPart + (attribute ? ", attribute" : ", element") + "]";
    }
}
