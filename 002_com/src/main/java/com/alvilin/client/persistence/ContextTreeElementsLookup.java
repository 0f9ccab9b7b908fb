/*
 * Fetches the library tree elements of a versioning context from the server and relies on the
 * snapshot-context FIFO cache base class to keep them under the cache name "ContextTreeElements".
 * The key and the context are the same object. The base class gets its lookaside from one static
 * value that setLookaside installs for all instances.
 */
package com.alvilin.client.persistence;

import java.util.Collection;

import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.cache.FIFOCachedServerResultWithLookaside;
import com.alvilin.client.persistence.cache.SnapshotContextFIFOCachedServerResultWithLookaside;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

/**
 * Caches, per versioning context, the library tree elements of the context; 64 entries by default.
 * Meant for snapshot contexts, whose libraries do not change.
 */
public class ContextTreeElementsLookup extends SnapshotContextFIFOCachedServerResultWithLookaside<VersioningContext, Collection<TWTreeElement>> {
    /** Shared by every instance; set through setLookaside. */
    private static FIFOCachedServerResultWithLookaside.Lookaside<VersioningContext, Collection<TWTreeElement>> lookaside;

    public ContextTreeElementsLookup() {
        this(64);
    }

    public ContextTreeElementsLookup(int size) {
        super("ContextTreeElements", size);
    }

    @Override
    protected VersioningContext getContext(VersioningContext context) {
        return context;
    }

    @Override
    public Collection<TWTreeElement> serverLookup(VersioningContext context) {
        try {
            return ClientServicesDelegateFactory.getInstance().newInstance().getLibrary(context);
        } catch (AlraNoException e) {
            // The checked AlraNoException is rethrown unchecked, because the overridden signature
            // declares no checked exception.
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    @Override
    protected FIFOCachedServerResultWithLookaside.Lookaside<VersioningContext, Collection<TWTreeElement>> getLookaside() {
        return lookaside;
    }

    public static void setLookaside(FIFOCachedServerResultWithLookaside.Lookaside<VersioningContext, Collection<TWTreeElement>> lookaside) {
        // Replaces the lookaside for every instance at once, including instances made before this
        // call.
        ContextTreeElementsLookup.lookaside = lookaside;
    }
}
