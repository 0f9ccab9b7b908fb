package com.alvilin.server.core.cache;

import com.alvilin.core.cache.GenericCache;
import com.alvilin.core.cache.GenericCacheSource;

/**
 * A cache of the server core that loads its own entries: subclasses implement loadCacheData and
 * may reject a cached entry in acceptCacheHit, which then is loaded again and replaced.
 */
public abstract class ServerCoreCache<K, V> extends GenericCache<K, V> implements GenericCacheSource<K, V> {

    protected ServerCoreCache(String name, String desc) {
        super(name, desc);
        // The cache is its own source, so misses are loaded through loadCacheData.
        setSource(this);
    }

    /**
     * Whether a cached entry may still be used. This implementation accepts every entry.
     */
    protected boolean acceptCacheHit(V data) {
        return true;
    }

    @Override
    public V getCacheData(K key) {
        V data = super.getCacheData(key);
        // Null and the null marker are returned as they are; only a real entry is checked again.
        if (data != null && data != nullObject && !acceptCacheHit(data)) {
            data = loadCacheData(getName(), key);
            // A reload that gives null, or a null key, returns the null marker instead of storing
            // anything.
            if (data != null && key != null) {
                putCacheData(key, data);
            } else {
                data = nullObject;
            }
        }
        return data;
    }
}
