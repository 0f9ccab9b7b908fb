package com.ibm.bpmsdk.model.bpmn20;

import javax.xml.namespace.QName;

/**
 * An error a process can throw or catch: its code, name and the type of its data.
 */
public class TError extends TRootElement {
    protected String name;
    /**
     * Kept as a plain string; nothing here checks its form or that codes are unique.
     */
    protected String errorCode;
    /**
     * Null until set.
     */
    protected QName structureRef;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String value) {
        this.errorCode = value;
    }

    /** the qualified name of the type of the error data */
    public QName getStructureRef() {
        return structureRef;
    }

    public void setStructureRef(QName value) {
        this.structureRef = value;
    }
}
