package com.alvilin.core.cache;

public interface GenericCacheSource<K, V> {
}
