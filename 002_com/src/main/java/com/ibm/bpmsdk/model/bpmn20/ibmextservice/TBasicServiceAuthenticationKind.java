package com.ibm.bpmsdk.model.bpmn20.ibmextservice;

/**
 * How a service call authenticates: not at all, with a user id and password, or with the
 * invocation credential.
 */
public enum TBasicServiceAuthenticationKind {
    NONE("none"),
    USERID_PASSWORD("userIdPassword"),
    INVOCATION_CREDENTIAL("invocationCredential");

    private final String value;

    TBasicServiceAuthenticationKind(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /** The kind with the given value or name (either case); an unknown text is an error. */
    public static TBasicServiceAuthenticationKind fromValue(String v) {
        for (TBasicServiceAuthenticationKind c : values()) {
            // Either the XML text or the constant name matches, ignoring case: "userIdPassword"
            // and "USERID_PASSWORD" both give USERID_PASSWORD. Null matches neither.
            if (c.value.equalsIgnoreCase(v) || c.name().equalsIgnoreCase(v)) {
                return c;
            }
        }
        // Null or unknown text ends here, with that text as the message.
        throw new IllegalArgumentException(v);
    }
}
