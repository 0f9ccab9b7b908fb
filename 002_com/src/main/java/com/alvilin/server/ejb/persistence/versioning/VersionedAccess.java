package com.alvilin.server.ejb.persistence.versioning;

import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoCallable;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRunnable;
import com.alvilin.core.Registry;

/**
 * Runs work against the persisted data as of a versioning context: while the work runs, the
 * snapshot it reads is bound to the thread (getThreadSnapshotContext). The one in use is the
 * registry's bean "versionedAccess".
 */
public abstract class VersionedAccess {

    /**
     * Registry key of the bean. Renaming it breaks get().
     */
    public static final String BEAN_NAME = "versionedAccess";

    /**
     * Looks the bean up in the registry on every call. Nothing is cached here.
     */
    public static VersionedAccess get() {
        return Registry.getInstance().getObject(BEAN_NAME, VersionedAccess.class);
    }

    /** Runs the callable with the snapshot of the context bound to the thread; returns its result. */
    public abstract <T, X extends Exception> T readAccess(VersioningContext context, AlraNoCallable<T, X> callable) throws X;

    /**
     * Same thread binding as the callable form, but it returns nothing and throws only
     * AlraNoException.
     */
    public abstract void readAccess(VersioningContext context, AlraNoRunnable runnable) throws AlraNoException;

    /** The snapshot bound to the thread by the running readAccess. */
    public abstract SnapshotContext getThreadSnapshotContext();
}
