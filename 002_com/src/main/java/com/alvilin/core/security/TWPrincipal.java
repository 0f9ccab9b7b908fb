package com.alvilin.core.security;

import com.alvilin.client.persistence.common.ID;

import java.io.Serializable;

/**
 * Who a permission is given to: a user or a group, by id.
 */
public class TWPrincipal implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ID principalId;

    public TWPrincipal(ID principalId) {
        this.principalId = principalId;
    }

    /**
     * The id of the user or group.
     */
    public ID getPrincipalId() {
        return principalId;
    }

    @Override
    public boolean equals(Object o) {
        // Two principals are equal exactly when their ids are equal, so a user and a group with
        // the same id compare equal. The id must not be null.
        return o instanceof TWPrincipal && principalId.equals(((TWPrincipal) o).principalId);
    }

    @Override
    public int hashCode() {
        // Agrees with equals, which compares only the id.
        return principalId.hashCode();
    }

    @Override
    public String toString() {
        return "TWPrincipal[" + principalId + "]";
    }
}
