/*
 * Contract for a cache helper that loads the environment variable values stored under one
 * versioning-context-and-ID key, and resets the entries for a collection of such keys.
 */
package com.alvilin.server.core.cache;

import com.alvilin.client.persistence.EnvironmentVariableValue;
import com.alvilin.core.cache.VersioningContextAndIDCacheKey;

import java.util.Collection;
import java.util.List;

public interface EnvVarValueCacheDelegate
{
    public List<EnvironmentVariableValue> getCacheData(VersioningContextAndIDCacheKey environmentVariableIdKey);

    public void resetCacheWithSignaling(Collection<VersioningContextAndIDCacheKey> environmentVariableIdKeys);
}
