package com.alvilin.core.cache;

public abstract class LocalCache {
}
