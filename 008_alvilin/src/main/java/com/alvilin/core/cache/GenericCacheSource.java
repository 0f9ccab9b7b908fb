package com.alvilin.core.cache;

/**
 * Where a GenericCache loads the data it does not hold yet.
 */
public interface GenericCacheSource<K, V>
{
  /**
   * Loads the data for the key; null means there is none, and nothing is cached for the key.
   *
   * @param cacheName the name of the asking cache
   * @param key the key looked up
   */
  V loadCacheData(String cacheName, K key);
}
