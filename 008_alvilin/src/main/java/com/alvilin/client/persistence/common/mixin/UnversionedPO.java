package com.alvilin.client.persistence.common.mixin;

/**
 * Marks a persisted object that is not versioned: it lives outside snapshots and branches and is read and
 * written in the context VersioningContext.none().
 */
public interface UnversionedPO {
}
