package com.alvilin.client.persistence.common;

import com.alvilin.client.persistence.common.versioning.VersioningContext;

/**
 * A reference together with the context it is relative to, so that it can be resolved on its own.
 */
public class BasedReference<T extends POType<T>> extends Reference<T> {
    private static final long serialVersionUID = 1L;

    private final VersioningContext baseContext;

    public BasedReference(VersioningContext baseContext, DependencyPath dependencyPath, ID<T> targetId) {
        super(dependencyPath, targetId);
        this.baseContext = baseContext;
    }

    /** @return the reference based on the given context, or null for a null reference */
    public static <T extends POType<T>> BasedReference<T> get(VersioningContext baseContext, Reference<T> ref) {
        // A null reference gives null, not a reference with only a context.
        if (ref == null)
            return null;
        // Copies only the path and target, so extra state of a subclass, such as an attachment's
        // target branch, is not carried over.
        return new BasedReference<T>(baseContext, ref.getDependencyPath(), ref.getTargetId());
    }

    public VersioningContext getBaseContext() {
        return baseContext;
    }

    /** Resolves the reference from its base context. */
    public ResolvedID<T> resolve() throws BrokenReferenceException {
        // The stored context is passed as is, even when it is null.
        return Reference.resolve(baseContext, this);
    }

    @Override
    public boolean equals(Object o) {
        // The cast is reached only after super.equals has accepted o; the base context then has to
        // match too, with null matching only null.
        if (!super.equals(o)) return false;
        VersioningContext other = ((BasedReference) o).baseContext;
        return baseContext == null ? other == null : baseContext.equals(other);
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + (baseContext == null ? 0 : baseContext.hashCode());
    }

    @Override
    public String toString() {
        // e.g. the context's external string, then "@", then the reference's own string.
        return VersioningContext.toExternalString(baseContext) + "@" + super.toString();
    }
}
