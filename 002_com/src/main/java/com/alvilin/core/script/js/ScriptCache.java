package com.alvilin.core.script.js;

import com.alvilin.core.script.JavaScriptContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Compiled scripts (or other compiled forms, T) of one owner, kept by key (usually the source or
 * a position) so each is compiled once. All scripts of a cache are compiled at the cache's
 * optimization level.
 */
public class ScriptCache<T> {

    private final int optimizationLevel;
    /**
     * ConcurrentHashMap lets threads read and add entries without locking. It rejects null keys
     * and values, hence the null checks below. Two threads missing the same key may both compile,
     * and the later put wins.
     */
    private final Map<Object, T> scripts = new ConcurrentHashMap<Object, T>();

    /**
     * A cache compiling at the default optimization level.
     */
    public ScriptCache() {
        this(JavaScriptContext.getDefaultOptimizationLevel());
    }

    public ScriptCache(int optimizationLevel) {
        this.optimizationLevel = optimizationLevel;
    }

    public int getOptimizationLevel() {
        return optimizationLevel;
    }

    /**
     * The script kept under the key, or null.
     */
    public T get(Object key) {
        return key == null ? null : scripts.get(key);
    }

    public void put(Object key, T script) {
        // A null key or script is ignored without error.
        if (key != null && script != null) {
            scripts.put(key, script);
        }
    }

    public void clear() {
        scripts.clear();
    }
}
