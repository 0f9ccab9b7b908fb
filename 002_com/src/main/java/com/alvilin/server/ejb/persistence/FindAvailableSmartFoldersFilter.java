/*
 * Immutable filter carrying a versioning context and a user id. It holds no query logic; the
 * persistence service reads both values through the getters. Because it is Serializable, it can be
 * sent to the server.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

/**
 * Selects the smart folders a user can use: his own and the shared ones.
 */
public class FindAvailableSmartFoldersFilter implements Filter {

    private static final long serialVersionUID = 1L;

    private final VersioningContext context;
    private final ID<POType.User> userId;

    public FindAvailableSmartFoldersFilter(VersioningContext context, ID<POType.User> userId) {
        this.context = context;
        this.userId = userId;
    }

    public VersioningContext getContext() {
        return context;
    }

    public ID<POType.User> getUserId() {
        return userId;
    }

    /**
     * Each field is concatenated through its own toString, and a null field prints as the word
     * null.
     */
    public String toString() {
        return "FindAvailableSmartFoldersFilter(context=" + context + ", userId=" + userId + ")";
    }
}
