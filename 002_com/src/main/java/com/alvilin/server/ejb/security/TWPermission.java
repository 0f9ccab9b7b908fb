package com.alvilin.server.ejb.security;

import java.util.EnumSet;
import java.util.Set;

/**
 * A right on a library item. The rights are ordered: each one implies the ones before it
 * (administration implies write, write implies read).
 */
public enum TWPermission {
    READ,
    WRITE,
    ADMINISTRATION;

    /** The permission with all the permissions it implies. */
    public static Set<TWPermission> impliedSet(TWPermission permission) {
        // Range by declaration order, so new constants must keep that order; impliedSet(WRITE) is
        // {READ, WRITE}. A null permission throws.
        return EnumSet.range(READ, permission);
    }
}
