package com.ibm.bpmsdk.model.bpmn20.ibmcaseext;

/**
 * Who manages a case folder. Stored settings use the ordinal, so the order is fixed.
 */
public enum TFolderManagement {
    /**
     * New constants go only at the end; reordering would change what stored ordinals mean.
     */
    SMARTER_PROCESS("SmarterProcess"),
    ECM_SYSTEM("EcmSystem");

    private final String value;

    TFolderManagement(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Null or an unknown string throws IllegalArgumentException.
     */
    public static TFolderManagement fromValue(String v) {
        for (TFolderManagement c : values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
