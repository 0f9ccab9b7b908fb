package com.alvilin.core.xml.schema.imp;

import com.alvilin.client.persistence.TWClass;

import java.io.Serializable;

import javax.xml.namespace.QName;

/**
 * What importing made of one schema type: the class it maps to and whether that class was
 * created, updated, excluded or already provided.
 */
public class XSTypeImportResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * One value per result. It stays null until setResolution is called.
     */
    public enum Resolution {
        CREATE,
        UPDATE,
        EXCLUDE,
        PROVIDED
    }

    /**
     * Every field starts null and is filled in only through the setters, so readers must allow for
     * any of them being unset.
     */
    private QName xsTypeName;
    private TWClass twClass;
    private Resolution resolution;
    /**
     * This is text, not an XSCRef, so it is serialized as a plain string.
     */
    private String xscRef;

    public QName getXSTypeName() {
        return xsTypeName;
    }

    public void setXSTypeName(QName xsTypeName) {
        this.xsTypeName = xsTypeName;
    }

    public TWClass getTWClass() {
        return twClass;
    }

    public void setTWClass(TWClass twClass) {
        this.twClass = twClass;
    }

    public Resolution getResolution() {
        return resolution;
    }

    public void setResolution(Resolution resolution) {
        this.resolution = resolution;
    }

    /**
     * The reference to the schema component, or null.
     */
    public String getXSCRef() {
        return xscRef;
    }

    public void setXSCRef(String xscRef) {
        this.xscRef = xscRef;
    }
}
