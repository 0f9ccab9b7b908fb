package com.alvilin.client.persistence.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The chain of project dependencies (toolkit dependencies) that leads from the context of a referring
 * object to the context of the object referred to. The empty path means the same context.
 * Immutable.
 */
public final class DependencyPath implements Serializable, Iterable<ID<POType.ProjectDependency>> {
    private static final long serialVersionUID = 1L;

    public static final DependencyPath EMPTY_PATH = new DependencyPath(Collections.<ID<POType.ProjectDependency>>emptyList());

    private final List<ID<POType.ProjectDependency>> dependencies;

    public DependencyPath(List<ID<POType.ProjectDependency>> dependencies) {
        // Copies the list, so later changes to the caller's list do not reach the path, and
        // getDependencies can return this read-only view.
        this.dependencies = Collections.unmodifiableList(new ArrayList<ID<POType.ProjectDependency>>(dependencies));
    }

    /**
     * @return the path that first follows <code>prefix</code> and then <code>suffix</code>
     */
    public static DependencyPath combine(DependencyPath prefix, DependencyPath suffix) {
        // Returns an operand itself when the other operand is empty, so no new path is built. Two
        // nulls give EMPTY_PATH. e.g. [a] then [b, c] gives [a, b, c].
        if (prefix == null || prefix.isEmpty())
            return suffix == null ? EMPTY_PATH : suffix;
        if (suffix == null || suffix.isEmpty())
            return prefix;
        List<ID<POType.ProjectDependency>> all = new ArrayList<ID<POType.ProjectDependency>>(prefix.dependencies);
        all.addAll(suffix.dependencies);
        return new DependencyPath(all);
    }

    public List<ID<POType.ProjectDependency>> getDependencies() {
        return dependencies;
    }

    public boolean isEmpty() {
        return dependencies.isEmpty();
    }

    /** @return the number of dependencies on the path */
    public int length() {
        return dependencies.size();
    }

    /** @return whether the dependency is on the path */
    public boolean contains(ID<POType.ProjectDependency> dependency) {
        // Compares by ID equality; the position on the path is ignored.
        return dependencies.contains(dependency);
    }

    public Iterator<ID<POType.ProjectDependency>> iterator() {
        return dependencies.iterator();
    }

    /**
     * External form: the external strings of the dependency IDs, each followed by a slash; empty for the
     * empty path.
     */
    public String toExternalString() {
        StringBuilder sb = new StringBuilder();
        // Every ID is followed by a slash, the last one too; e.g. two dependencies give
        // "97.<uuid1>/97.<uuid2>/".
        for (ID<POType.ProjectDependency> id : dependencies)
            sb.append(ID.toExternalString(id)).append('/');
        return sb.toString();
    }

    public static DependencyPath fromExternalString(String s) {
        // Null and "" both give the shared EMPTY_PATH, the inverse of toExternalString for the
        // empty path.
        if (s == null || s.length() == 0)
            return EMPTY_PATH;
        List<ID<POType.ProjectDependency>> ids = new ArrayList<ID<POType.ProjectDependency>>();
        // Empty parts are skipped, so the trailing slash and doubled slashes add nothing. A part
        // that is not a ProjectDependency ID makes cast throw ClassCastException.
        for (String part : s.split("/")) {
            if (part.length() > 0)
                ids.add(POType.ProjectDependency.cast(ID.fromExternalString(part)));
        }
        return new DependencyPath(ids);
    }

    @Override
    public boolean equals(Object o) {
        // Paths are equal when they hold the same IDs in the same order, so "/" and EMPTY_PATH are
        // equal.
        return this == o || (o instanceof DependencyPath && dependencies.equals(((DependencyPath) o).dependencies));
    }

    @Override
    public int hashCode() {
        return dependencies.hashCode();
    }

    @Override
    public String toString() {
        return toExternalString();
    }
}
