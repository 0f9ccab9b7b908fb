/*
 * Contract for loading the list of EpvVarValue entries stored under one versioning-context-and-ID
 * key.
 */
package com.alvilin.server.core.cache;

import com.alvilin.client.persistence.EpvVarValue;
import com.alvilin.core.cache.VersioningContextAndIDCacheKey;

import java.util.List;

public interface EpvVarValueCacheDelegate
{
    public List<EpvVarValue> getCacheData(VersioningContextAndIDCacheKey epvVarIdKey);
}
