package com.alvilin.client.persistence.common;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

/**
 * Finds the context that a project dependency leads to: given the context of the depending project and
 * the id of the dependency, the context of the dependency's target.
 */
public interface ReferenceResolver {
    /**
     * Returns null when the dependency leads nowhere; Reference.resolve turns both a null result
     * and a runtime exception into a BrokenReferenceException.
     */
    VersioningContext lookup(Pair<VersioningContext, ID<POType.ProjectDependency>> key);
}
