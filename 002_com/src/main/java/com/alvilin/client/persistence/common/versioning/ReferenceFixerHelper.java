package com.alvilin.client.persistence.common.versioning;

import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.persistence.ContextAndTypeTreeElementsLookup;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.core.Registry;

/**
 * Helps to fix references that may no longer lead anywhere, e.g. after the context they are read in
 * moved to another snapshot: tells whether a reference still names an existing object.
 */
public final class ReferenceFixerHelper {
    private ReferenceFixerHelper() {
    }

    /**
     * @return whether the reference can be followed from the context and the library of the context it
     * leads to holds the object it names
     */
    public static <T extends POType<T>> boolean resolvesToExistingObject(VersioningContext context, Reference<T> ref) {
        // A reference that does not resolve counts as leading nowhere.
        ResolvedID<T> rid = Reference.resolveQuietly(context, ref);
        if (rid == null)
            return false;
        // The lookup uses the context the reference resolved to, not the given one, because the
        // reference may lead into another library's snapshot.
        ContextAndTypeTreeElementsLookup lookup = (ContextAndTypeTreeElementsLookup) Registry.getInstance().getObject(
                PsRegistryConstants.CONTEXT_AND_TYPE_TREE_ELEMENTS_LOOKUP);
        return lookup.lookup(rid.getVersioningContext(), rid.getId()) != null;
    }
}
