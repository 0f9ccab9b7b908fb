/*
 * Maps a pair of a depending project's versioning context and a project dependency id to the
 * dependency's target context, loading the dependency record through ProjectDependencyFactory. The
 * snapshot-context FIFO cache base class keeps the results under the cache name
 * "ReferenceResolver". When an item is added, modified or deleted, the item callbacks drop the
 * cached entry keyed by that context and that ProjectDependency id. A single static lookaside, set
 * through setLookaside, serves all instances.
 */
package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.persistence.cache.FIFOCachedServerResultWithLookaside;
import com.alvilin.client.persistence.cache.SnapshotContextFIFOCachedServerResultWithLookaside;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ReferenceResolver;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

/**
 * Resolves a project dependency, given in the context of the depending project, to the context of its
 * target snapshot; results are cached, 1024 by default.
 */
public class DefaultReferenceResolver
        extends SnapshotContextFIFOCachedServerResultWithLookaside<Pair<VersioningContext, ID<POType.ProjectDependency>>, VersioningContext>
        implements ReferenceResolver {
    /** Shared by every instance; set through setLookaside. */
    private static FIFOCachedServerResultWithLookaside.Lookaside<Pair<VersioningContext, ID<POType.ProjectDependency>>, VersioningContext> lookaside;

    public DefaultReferenceResolver() {
        this(1024);
    }

    public DefaultReferenceResolver(int size) {
        super("ReferenceResolver", size);
    }

    @Override
    protected VersioningContext getContext(Pair<VersioningContext, ID<POType.ProjectDependency>> key) {
        return key.getFirst();
    }

    @Override
    public VersioningContext serverLookup(Pair<VersioningContext, ID<POType.ProjectDependency>> key) {
        try {
            // Reads the dependency record by primary key within the depending project's context.
            ProjectDependency dependency = ProjectDependencyFactory.getInstance().findByPrimaryKey(key.getFirst(), key.getSecond());
            // A dependency that is not found resolves to null instead of raising an error.
            return dependency == null ? null : dependency.getTarget();
        } catch (AlraNoException e) {
            // The checked AlraNoException is rethrown unchecked, because the overridden signature
            // declares no checked exception.
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    /** A changed or removed dependency drops the cached targets of its context. */
    @Override
    protected void handleItemAddedOrModified(VersioningContext context, ID id) {
        handleItemChange(context, id);
    }

    @Override
    protected void handleItemDeleted(VersioningContext context, ID id) {
        handleItemChange(context, id);
    }

    private void handleItemChange(VersioningContext context, ID id) {
        // Only ProjectDependency ids affect this cache; every other type is ignored. The new Pair
        // removes the entry only if it equals the cached key, so it removes just that one pair's
        // entry.
        if (POType.ProjectDependency.equals(id.getType()))
            remove(new Pair<VersioningContext, ID<POType.ProjectDependency>>(context, id));
    }

    @Override
    protected FIFOCachedServerResultWithLookaside.Lookaside<Pair<VersioningContext, ID<POType.ProjectDependency>>, VersioningContext> getLookaside() {
        // Returns the static field, so it is null until setLookaside has been called.
        return lookaside;
    }

    public static void setLookaside(FIFOCachedServerResultWithLookaside.Lookaside<Pair<VersioningContext, ID<POType.ProjectDependency>>, VersioningContext> lookaside) {
        // Replaces the lookaside for every instance at once.
        DefaultReferenceResolver.lookaside = lookaside;
    }
}
