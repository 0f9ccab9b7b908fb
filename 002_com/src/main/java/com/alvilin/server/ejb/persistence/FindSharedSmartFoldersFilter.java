/*
 * Carries a VersioningContext as a Filter. The context is stored unchanged, read back by
 * getContext and printed by toString.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.versioning.VersioningContext;

/**
 * Selects the shared smart folders.
 */
public class FindSharedSmartFoldersFilter implements Filter {

    private static final long serialVersionUID = 1L;

    private final VersioningContext context;

    public FindSharedSmartFoldersFilter(VersioningContext context) {
        this.context = context;
    }

    public VersioningContext getContext() {
        return context;
    }

    public String toString() {
        return "FindSharedSmartFoldersFilter(context=" + context + ")";
    }
}
