package com.alvilin.client.persistence.common;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;

import java.io.Serializable;

/**
 * A reference from one persisted object to another: the ID of the target and the dependency path that
 * leads from the referring object's context to the target's context. A local reference (empty path)
 * points into the referring object's own context.
 */
public class Reference<T extends POType<T>> implements Serializable, Comparable<Reference> {
    private static final long serialVersionUID = 1L;

    /** Name of the registry bean that resolves project dependencies (see RegistryConstants.REFERENCE_RESOLVER). */
    public static final String REFERENCE_RESOLVER_BEAN = "referenceResolver";

    private final DependencyPath dependencyPath;
    private final ID<T> targetId;

    public Reference(DependencyPath dependencyPath, ID<T> targetId) {
        if (targetId == null)
            throw new IllegalArgumentException("A reference needs a target id");
        // A null path becomes the empty path, so isLocal, equals, hashCode and toExternalString
        // never meet a null path.
        this.dependencyPath = dependencyPath == null ? DependencyPath.EMPTY_PATH : dependencyPath;
        this.targetId = targetId;
    }

    public DependencyPath getDependencyPath() {
        return dependencyPath;
    }

    public ID<T> getTargetId() {
        return targetId;
    }

    public T getType() {
        return targetId.getType();
    }

    public boolean isLocal() {
        return dependencyPath.isEmpty();
    }

    /** @return the target id of the reference, or null for a null reference */
    public static <T extends POType<T>> ID<T> getTargetId(Reference<T> ref) {
        return ref == null ? null : ref.getTargetId();
    }

    /** @return a reference into the same context, or null for a null id */
    public static <T extends POType<T>> Reference<T> getLocalReference(ID<T> id) {
        return id == null ? null : new Reference<T>(DependencyPath.EMPTY_PATH, id);
    }

    public static boolean isLocal(Reference<?> ref) {
        return ref != null && ref.isLocal();
    }

    /**
     * @return the reference as seen from a context that reaches the referring context through
     * <code>prefix</code>; null for a null reference
     */
    public static <T extends POType<T>> Reference<T> prepend(DependencyPath prefix, Reference<T> ref) {
        if (ref == null)
            return null;
        if (prefix == null || prefix.isEmpty())
            return ref;
        // The prefix goes first: from the outer context the path first reaches the referring
        // context, then follows the reference's own steps. An empty or null prefix returns the
        // same instance, not a copy.
        return new Reference<T>(DependencyPath.combine(prefix, ref.dependencyPath), ref.targetId);
    }

    /**
     * Follows the dependency path of the reference from the given context.
     *
     * @throws BrokenReferenceException if a dependency on the path leads nowhere
     */
    public static <T extends POType<T>> ResolvedID<T> resolve(VersioningContext context, Reference<T> ref)
            throws BrokenReferenceException {
        if (ref == null)
            return null;
        return new ResolvedID<T>(resolve(context, ref.dependencyPath), ref.targetId);
    }

    /**
     * Follows a dependency path from the given context.
     *
     * @return the context the path leads to (the given one for an empty path)
     * @throws BrokenReferenceException if a dependency on the path leads nowhere
     */
    public static VersioningContext resolve(VersioningContext context, DependencyPath path)
            throws BrokenReferenceException {
        VersioningContext current = context;
        if (path != null && !path.isEmpty()) {
            // The resolver is fetched from the registry only when there is a step to take, so a
            // local reference resolves without a registry bean. It is looked up again on every
            // such call.
            ReferenceResolver resolver = getResolver();
            for (ID<POType.ProjectDependency> dependency : path) {
                VersioningContext next;
                try {
                    // Each step starts from the context the previous step reached, so the order of
                    // the dependencies in the path matters.
                    next = resolver.lookup(new Pair<VersioningContext, ID<POType.ProjectDependency>>(current, dependency));
                } catch (RuntimeException e) {
                    // A runtime failure of the resolver becomes the checked
                    // BrokenReferenceException with the failure kept as cause; the message names
                    // the whole path and the starting context, not the failing step.
                    BrokenReferenceException broken = new BrokenReferenceException("Cannot resolve " + path + " from " + context);
                    broken.initCause(e);
                    throw broken;
                }
                // A null from the resolver means the dependency leads nowhere.
                if (next == null)
                    throw new BrokenReferenceException("Cannot resolve " + path + " from " + context
                            + ": dependency " + ID.toExternalString(dependency) + " leads nowhere");
                current = next;
            }
        }
        return current;
    }

    /**
     * Like {@link #resolve} but gives null for a reference that cannot be followed.
     */
    public static <T extends POType<T>> ResolvedID<T> resolveQuietly(VersioningContext context, Reference<T> ref) {
        // A null result also comes from a null reference, so it does not tell a broken reference
        // from a missing one.
        try {
            return resolve(context, ref);
        } catch (BrokenReferenceException e) {
            return null;
        }
    }

    /**
     * Like {@link #resolve(VersioningContext, DependencyPath)} but gives null for a path that cannot be followed.
     */
    public static VersioningContext resolveQuietly(VersioningContext context, DependencyPath path) {
        try {
            return resolve(context, path);
        } catch (BrokenReferenceException e) {
            return null;
        }
    }

    private static ReferenceResolver getResolver() {
        return Registry.getInstance().getObject(REFERENCE_RESOLVER_BEAN, ReferenceResolver.class);
    }

    /**
     * External form: the dependency path (each dependency id followed by a slash) and then the external
     * string of the target id, e.g. "2067.abc/25.def"; null for a null reference.
     */
    public static String toExternalString(Reference<?> ref) {
        if (ref == null)
            return null;
        return ref.dependencyPath.toExternalString() + ID.toExternalString(ref.targetId);
    }

    @SuppressWarnings("unchecked")
    public static <T extends POType<T>> Reference<T> fromExternalString(String s) {
        if (s == null)
            return null;
        // The target id follows the last slash and everything before it is the path:
        // "2067.abc/25.def" gives path "2067.abc" and target "25.def". With no slash, slash is -1
        // and the whole string is the target.
        int slash = s.lastIndexOf('/');
        DependencyPath path = slash < 0 ? DependencyPath.EMPTY_PATH : DependencyPath.fromExternalString(s.substring(0, slash));
        ID target = ID.fromExternalString(s.substring(slash + 1));
        return new Reference<T>(path, (ID<T>) target);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match: an instance of a subclass never equals a plain Reference.
        if (o == null || getClass() != o.getClass()) return false;
        Reference other = (Reference) o;
        return targetId.equals(other.targetId) && dependencyPath.equals(other.dependencyPath);
    }

    @Override
    public int hashCode() {
        return dependencyPath.hashCode() * 31 + targetId.hashCode();
    }

    /**
     * Orders by external form, so references sort by path first and then by target id, character
     * by character.
     */
    public int compareTo(Reference o) {
        return toExternalString(this).compareTo(toExternalString(o));
    }

    @Override
    public String toString() {
        return toExternalString(this);
    }
}
