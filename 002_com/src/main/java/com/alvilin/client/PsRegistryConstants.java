package com.alvilin.client;

import com.alvilin.core.Registry;

/**
 * Keys of the persistence beans that the client looks up in the registry (see registry.xml).
 */
public interface PsRegistryConstants extends RegistryConstants {

    /** Distributes persistence events (an EventAdapter). */
    Registry.Key<Object> EVENT_ADAPTER = Registry.Key.create("eventAdapter", Object.class);

    /** Dependencies of a versioning context (a ContextDependenciesLookup). */
    Registry.Key<Object> CONTEXT_DEPENDENCIES_LOOKUP = Registry.Key.create("contextDependenciesLookup", Object.class);

    /** Library tree elements of a versioning context (a ContextTreeElementsLookup). */
    Registry.Key<Object> CONTEXT_TREE_ELEMENTS_LOOKUP = Registry.Key.create("contextTreeElementsLookup", Object.class);

    /** Library tree elements of a versioning context by type (a ContextAndTypeTreeElementsLookup). */
    Registry.Key<Object> CONTEXT_AND_TYPE_TREE_ELEMENTS_LOOKUP = Registry.Key.create("contextAndTypeTreeElementsLookup", Object.class);

    /** Version details of a versioning context (a VersionDetailsLookup). */
    Registry.Key<Object> VERSION_DETAILS_LOOKUP = Registry.Key.create("versionDetailsLookup", Object.class);
}
