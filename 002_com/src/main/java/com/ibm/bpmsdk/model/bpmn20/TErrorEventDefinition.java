package com.ibm.bpmsdk.model.bpmn20;

import javax.xml.namespace.QName;

/**
 * An error event: the error thrown or caught.
 */
public class TErrorEventDefinition extends TEventDefinition {
    /**
     * Null until set; only the name is stored, not the TError it names.
     */
    protected QName errorRef;

    /** the qualified name of the error */
    public QName getErrorRef() {
        return errorRef;
    }

    public void setErrorRef(QName value) {
        this.errorRef = value;
    }
}
