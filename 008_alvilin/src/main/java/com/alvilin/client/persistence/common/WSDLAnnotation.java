package com.alvilin.client.persistence.common;

import java.io.Serializable;

/**
 * What a library item says about the WSDL generated for it, overriding the defaults: the target
 * namespace, the name of the port type and the name of the operation. Unset values (null) keep the
 * defaults.
 */
public class WSDLAnnotation implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The type of the annotation, also the name of its element in the item's annotation data. */
    public static final String ANNOTATION_TYPE = "wsdl";

    private final String namespace;
    private final String portTypeName;
    private final String operationName;

    /**
     * All three values are null, so every WSDL default is kept.
     */
    public WSDLAnnotation() {
        this(null, null, null);
    }

    /**
     * Any argument may be null to keep that default; the values cannot change once set.
     */
    public WSDLAnnotation(String namespace, String portTypeName, String operationName) {
        this.namespace = namespace;
        this.portTypeName = portTypeName;
        this.operationName = operationName;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPortTypeName() {
        return portTypeName;
    }

    public String getOperationName() {
        return operationName;
    }
}
