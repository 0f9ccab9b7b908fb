package com.alvilin.core.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the caches held in one JVM. A cache registers itself under its name, is initialized on
 * first use and can be reset or switched off. While a lookup reads the store, the reading thread
 * holds the cache's lookup lock (acquireLock/releaseLock, called under the cache's monitor); the
 * lock is reentrant for its owner.
 */
public abstract class LocalCache
{
  /**
   * The caches of this JVM by name, each with the description it registered with.
   */
  private static final Map<String, LocalCache> caches = new ConcurrentHashMap<String, LocalCache>();

  private final String name;
  private String description;

  private volatile boolean initialized = false;
  private volatile boolean cacheOn = true;

  private Thread lockOwner = null;
  /**
   * Guarded by the cache's monitor rather than volatile; counts the owner's nested acquisitions.
   */
  private int lockCount = 0;

  private volatile long accessCount = 0;
  private volatile long loadCount = 0;

  protected LocalCache(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /**
   * Registers this cache under the name; a cache registered later under the same name replaces it.
   */
  protected void register(String name, String description) {
    this.description = description;
    // The cache is stored under the name passed here, which need not equal getName().
    caches.put(name, this);
  }

  public boolean isInitialized() {
    return initialized;
  }

  /**
   * Runs doInitCache and marks the cache initialized.
   */
  public synchronized void initCache() {
    doInitCache();
    // initialized is set only after doInitCache returns, so a failing init leaves the cache
    // uninitialized for the next try.
    initialized = true;
  }

  /**
   * Empties the cache; it is initialized again on its next use.
   */
  public void resetCache() {
    doResetCache();
    initialized = false;
  }

  protected abstract void doInitCache();

  protected abstract void doResetCache();

  /**
   * A readable description of the cache's content.
   */
  public abstract String getInfo();

  public boolean isCacheOn() {
    return cacheOn;
  }

  /**
   * Switches caching on or off; while it is off, lookups go to the source every time.
   */
  public void setCacheOn(boolean on) {
    setCacheOn(on, false);
  }

  /**
   * Switches caching on or off and, when reset is true, empties the cache so that nothing held
   * under the previous setting is served. A cache that switches itself off while building its
   * store (createCacheStore) passes false, since it is being reset already.
   */
  public void setCacheOn(boolean on, boolean reset) {
    cacheOn = on;
    if (reset) {
      resetCache();
    }
  }

  /**
   * Counts a lookup.
   */
  protected void access() {
    accessCount++;
  }

  /**
   * Counts a lookup that had to load from the source.
   */
  protected void uaccess() {
    loadCount++;
  }

  /**
   * Takes the lookup lock; false when another thread holds it. Called under this cache's monitor.
   */
  protected boolean acquireLock() {
    Thread current = Thread.currentThread();
    // The lock is reentrant: the owner may take it again, and must release it as many times as it
    // took it.
    if (lockOwner == null || lockOwner == current) {
      lockOwner = current;
      lockCount++;
      return true;
    }
    return false;
  }

  /**
   * Gives the lookup lock back. Called under this cache's monitor, followed by notifyAll().
   */
  protected void releaseLock() {
    // A release by a thread that does not own the lock does nothing.
    if (lockOwner == Thread.currentThread() && --lockCount == 0) {
      lockOwner = null;
    }
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "[" + name + " (" + description + "), on=" + cacheOn
        + ", lookups=" + accessCount + ", loads=" + loadCount + "]";
  }
}
