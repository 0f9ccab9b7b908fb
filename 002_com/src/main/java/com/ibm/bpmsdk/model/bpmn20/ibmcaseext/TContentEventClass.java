package com.ibm.bpmsdk.model.bpmn20.ibmcaseext;

/**
 * The kind of content object an event is about. The value is the content system's own name.
 */
public enum TContentEventClass {
    DOCUMENT("Document"),
    FOLDER("Folder");

    private final String value;

    TContentEventClass(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match on the content system's name; any other string, null included,
     * throws IllegalArgumentException.
     */
    public static TContentEventClass fromValue(String v) {
        for (TContentEventClass c : values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
