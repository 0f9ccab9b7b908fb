/*
 * Serializable bean with one string setting, the collaboration admin, stored as given and null
 * until set.
 */
package com.alvilin.core.config.common;

import java.io.Serializable;

public class CollaborationConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String collaborationAdmin;

    public String getCollaborationAdmin() {
        return collaborationAdmin;
    }

    public void setCollaborationAdmin(String collaborationAdmin) {
        this.collaborationAdmin = collaborationAdmin;
    }
}
