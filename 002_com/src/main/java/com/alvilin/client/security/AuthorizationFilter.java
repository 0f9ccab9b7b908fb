package com.alvilin.client.security;

import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.server.ejb.security.TWPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps those of the given projects or snapshots on which the current user has a permission.
 */
public class AuthorizationFilter {

    /**
     * The constructor is private, so this is the only filter.
     */
    public static final AuthorizationFilter READ = new AuthorizationFilter(TWPermission.READ);

    private final TWPermission permission;

    private AuthorizationFilter(TWPermission permission) {
        this.permission = permission;
    }

    /** A new list of the permitted items, in their order. */
    public <T> List<T> apply(List<T> items) {
        List<T> permitted = new ArrayList<T>(items.size());
        for (T item : items) {
            if (isPermitted(item)) {
                permitted.add(item);
            }
        }
        return permitted;
    }

    private boolean isPermitted(Object item) {
        if (item instanceof Project) {
            // Projects and snapshots are checked on their own id. Any other item falls back to the
            // repository-wide permission.
            return AuthorizationUtils.checkProjectPermission(((Project) item).getId(), permission);
        }
        if (item instanceof Snapshot) {
            return AuthorizationUtils.checkSnapshotPermission(((Snapshot) item).getId(), permission);
        }
        return AuthorizationUtils.checkRepositoryPermission(permission);
    }
}
