/*
 * Maps each kind of content event to the exact string used for it: value() gives that string and
 * fromValue turns a string back into its constant.
 */
package com.ibm.bpmsdk.model.bpmn20.ibmcaseext;

/**
 * What happened to a document or folder in a content system. The value is the content system's own name.
 */
public enum TContentEventType {
    /**
     * fromValue matches on the constructor string, not the constant name. For example,
     * CHECK_OUT_CANCELED is found by "CheckOutCanceled".
     */
    CHECKED_IN("CheckedIn"),
    CHECKED_OUT("CheckedOut"),
    CHECK_OUT_CANCELED("CheckOutCanceled"),
    CLASS_CHANGED("ClassChanged"),
    CLASSIFY_COMPLETED("ClassifyCompleted"),
    CREATED("Created"),
    DELETED("Deleted"),
    FILED("Filed"),
    FROZEN("Frozen"),
    LOCKED("Locked"),
    PUBLISH_COMPLETED("PublishCompleted"),
    PUBLISH_REQUESTED("PublishRequested"),
    SECURITY_UPDATED("SecurityUpdated"),
    STATE_CHANGED("StateChanged"),
    UNFILED("Unfiled"),
    UNLOCKED("Unlocked"),
    UPDATED("Updated"),
    VERSION_DEMOTED("VersionDemoted"),
    VERSION_PROMOTED("VersionPromoted");

    private final String value;

    TContentEventType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Scans all nineteen constants with case-sensitive equals. "Created" gives CREATED, but
     * "created" or null finds no match and throws IllegalArgumentException carrying the given
     * string.
     */
    public static TContentEventType fromValue(String v) {
        for (TContentEventType c : values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
