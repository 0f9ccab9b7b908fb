/*
 * Pairs a versioning context with an ID so that a reference names one object in one context. Two
 * instances are equal when both parts are equal, with nulls allowed, so they can serve as map
 * keys.
 */
package com.alvilin.client.persistence.common;

import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.io.Serializable;

/**
 * An ID together with the versioning context it lives in: what a reference resolves to.
 */
public class ResolvedID<T extends POType<T>> implements Serializable {
    private static final long serialVersionUID = 1L;

    private final VersioningContext versioningContext;
    private final ID<T> id;

    public ResolvedID(VersioningContext versioningContext, ID<T> id) {
        this.versioningContext = versioningContext;
        this.id = id;
    }

    public VersioningContext getVersioningContext() {
        return versioningContext;
    }

    public ID<T> getId() {
        return id;
    }

    /**
     * Returns null instead of failing when no ID is held.
     */
    public T getType() {
        return id == null ? null : id.getType();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ResolvedID)) return false;
        ResolvedID other = (ResolvedID) o;
        // The raw cast leaves the generic type out of the comparison: only the context and the ID
        // decide.
        return eq(versioningContext, other.versioningContext) && eq(id, other.id);
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // A null part counts as 0, so a null context with an ID whose hash is 7 gives 7.
        return (versioningContext == null ? 0 : versioningContext.hashCode()) * 31 + (id == null ? 0 : id.hashCode());
    }

    @Override
    public String toString() {
        return VersioningContext.toExternalString(versioningContext) + ":" + id;
    }
}
