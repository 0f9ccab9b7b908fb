package com.alvilin.client;

import com.alvilin.core.Registry;

/**
 * Keys of the beans that the client looks up in the registry (see registry.xml). The bean names
 * are the ones the persistence core looks up directly.
 */
public interface RegistryConstants {

    /** Resolves references across project dependencies (a ReferenceResolver). */
    Registry.Key<Object> REFERENCE_RESOLVER = Registry.Key.create("referenceResolver", Object.class);

    /** Answers snapshot and branch questions for versioning contexts (a SnapshotHelper). */
    Registry.Key<Object> SNAPSHOT_HELPER = Registry.Key.create("snapshotHelper", Object.class);

    /** Finds the id of a version summary (a VersionSummaryIdLookup). */
    Registry.Key<Object> VERSION_SUMMARY_ID_LOOKUP = Registry.Key.create("versionSummaryIdLookup", Object.class);

    /** Runs SQL on the server's database (a SimpleJdbcTemplate); only where a data source is configured. */
    Registry.Key<Object> JDBC_TEMPLATE = Registry.Key.create("jdbcTemplate", Object.class);
}
