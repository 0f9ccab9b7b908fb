package com.alvilin.client.persistence.common;

import com.alvilin.client.persistence.AbstractLibraryPOFactory;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.util.Collection;
import java.util.Collections;

/**
 * Answers questions about the dependencies between library items.
 */
public final class DependencyHelper {
    private DependencyHelper() {
    }

    /**
     * @return the outgoing references of the library item, found in the context or in the toolkits it
     * depends on (their targets are relative to the context the item was found in); none if there is no
     * such item
     */
    @SuppressWarnings("unchecked")
    public static Collection<PODependency> getDependsOn(VersioningContext context, ID id) throws AlraNoException {
        // Null when the item is in neither the context nor its toolkits.
        Reference ref = ReferenceHelper.breadthFirstIdSearch(context, id);
        // The item is loaded by the reference that was found, not by the bare id, so an item from
        // a toolkit is read through its dependency path.
        AbstractRootPO po = ref == null ? null
                : (AbstractRootPO) AbstractLibraryPOFactory.getFactoryForPOType(id.getType()).findQuietlyByPrimaryKey(context, ref);
        // A missing reference or a missing object both give an empty list, never null.
        return po == null ? Collections.<PODependency>emptyList() : po.getExternalDependencies();
    }
}
