/*
 * Pairs the id of a secured object with the id of a principal in one Filter. Both are wildcard
 * IDs, so the compiler does not check which object types they name.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;

/**
 * Selects the entries of one secured object for one principal.
 */
public class FindByObjectIdAndPrincipalIdFilter implements Filter {

    private static final long serialVersionUID = 1L;

    private final ID<?> objectId;
    private final ID<?> principalId;

    /**
     * The object id comes first and the principal id second. Swapping them still compiles because
     * both parameters are ID<?>, so the order must be checked by eye.
     */
    public FindByObjectIdAndPrincipalIdFilter(ID<?> objectId, ID<?> principalId) {
        this.objectId = objectId;
        this.principalId = principalId;
    }

    public ID<?> getObjectId() {
        return objectId;
    }

    public ID<?> getPrincipalId() {
        return principalId;
    }

    public String toString() {
        return "FindByObjectIdAndPrincipalIdFilter(objectId=" + objectId + ", principalId=" + principalId + ")";
    }
}
