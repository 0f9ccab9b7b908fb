package com.ibm.bpm.config.model.simpleType;

/**
 * The roles to which the server configuration maps an authentication alias; the display name is
 * the role name the configuration uses.
 */
public enum RoleType {
    /**
     * Each display name equals its constant's name, so name() and getDisplayName() give the same
     * text.
     */
    DeAdmin("DeAdmin"),
    BPMAuthor("BPMAuthor"),
    BPMUser("BPMUser");

    private final String displayName;

    private RoleType(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
