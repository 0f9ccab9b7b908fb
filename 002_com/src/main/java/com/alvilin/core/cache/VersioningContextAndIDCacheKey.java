package com.alvilin.core.cache;

public class VersioningContextAndIDCacheKey implements java.io.Serializable {
}
