/*
 * Serializable bean mapping one XML schema type, given as a namespace and a local part, to a Java
 * class name.
 */
package com.alvilin.core.config.server;

import java.io.Serializable;

public class WebServicesXSDToJavaClass implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The namespace and local part together name the type. Both are plain strings rather than a
     * QName, and either may be null.
     */
    private String xsdNamespace;
    private String xsdLocalPart;
    /**
     * A class name only; nothing here loads the class.
     */
    private String javaClass;

    public String getXsdNamespace() {
        return xsdNamespace;
    }

    public void setXsdNamespace(String xsdNamespace) {
        this.xsdNamespace = xsdNamespace;
    }

    public String getXsdLocalPart() {
        return xsdLocalPart;
    }

    public void setXsdLocalPart(String xsdLocalPart) {
        this.xsdLocalPart = xsdLocalPart;
    }

    public String getJavaClass() {
        return javaClass;
    }

    public void setJavaClass(String javaClass) {
        this.javaClass = javaClass;
    }
}
