package com.alvilin.core.cache;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.WLELoggerUtils;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Generic implementation of a cache, which uses an instance of interface
 * GenericCacheSource to load cache data that is not yet cached.
 * 
 * This implementation synchronizes on this instance to:
 * <ul>
 *  <li>Guarantee the non-interrupted execution of doResetCache(), getAllCacheData()
 *  and getInfo()</li>
 *  <li>Guard the lookup lock used by getCacheData() while the local store is read</li>
 * </ul>
 */
public class GenericCache<K,V> extends LocalCache 
{
  /**
   * Logger for WLE.
   */
  private static Logger logger = Logger.getLogger(
      WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

  private static final String CLASS_NAME = GenericCache.class.getName(); 

  /**
   * Local store of the cached data.
   */
  protected volatile Map<K, V> cache = null;

  protected GenericCacheSource<K,V> source = null;
  
  protected V nullObject = null;

  /**
   * Creates a cache without a source. A source can be set later with
   * {@link #setSource(GenericCacheSource)}.
   */
  public GenericCache(String name, String handlerName) {
    super(name);
    final String METHOD_NAME = "GenericCache";
    if (logger.isLoggable(Level.FINE)) {
      logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
          "GenericCache(" + name + ", " + handlerName + ")");
    }
    init(name, handlerName);
  }

  /**
   * Creates a new instance of this class. 
   * @param source the {@link GenericCacheSource} used by this cache.
   * @param name the name of this cache
   * @param handlerName the description this cache is registered with
   */
  public GenericCache(GenericCacheSource<K,V> source, String name,
      String handlerName) {
    super(name);
    final String METHOD_NAME = "GenericCache";
    if (logger.isLoggable(Level.FINE)) {
      logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
          "GenericCache(..., " + name + ", " + handlerName + ")");
    }
    this.source = source;
    init(name, handlerName);
  }

  /**
   * Registers the cache under its name before the store exists. Constructors call this last, after
   * the source is set.
   */
  protected void init(String name, String desc) {
    
    register(name, desc);
    cache = createCacheStore();
  }
  
  
  
  /*
   * (non-Javadoc)
   * 
   * @see com.alvilin.core.cache.LocalCache#doResetCache()
   */
  @Override
  protected synchronized void doResetCache() {
    final String METHOD_NAME = "doResetCache";
    if (logger.isLoggable(Level.FINE)) {
      logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "resetCache()");
    }
    // Recreates the store if it is missing, so clear() always has a map to work on.
    if (cache==null) {
      cache = createCacheStore();
    }
    cache.clear();
    recordCacheReset();
  }

  protected void recordCacheReset() {
    CommonServerInstrumentations.genericCacheReset.record(getName());
  }
  
  
  /*
   * (non-Javadoc)
   * 
   * @see com.alvilin.core.cache.LocalCache#doInitCache()
   */
  @Override
  protected void doInitCache() {
    final String METHOD_NAME = "doInitCache";
    if (logger.isLoggable(Level.FINE)) {
      logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "initCache()");
    }
  }

  
  /**
   * This is an introspection method that does not load from the source, and can be used if
   * the entire set of cached data needs to be looked at.
   * 
   * @return a list of all of the cached data from this cache.
   */
  public synchronized List<V> getAllCacheData() {
    if (!isInitialized()) {
      initCache();
    }
    // Returns a copy, so callers can iterate it without holding the monitor and without seeing
    // later changes.
    return CollectionsFactory.newArrayList(cache.values());
  }
  
  /**
   * Sets value that will be returned by method getCacheData when the source has no data.
   * @param nullFlag
   */
  public void setNullObject( V nullFlag ) {
    this.nullObject = nullFlag;
  }
  
  public void setSource( GenericCacheSource<K,V> source ) {
    this.source = source;
  }
  
/**
 * This is the main default mechanism for retrieving cache data.
 * 
 * @param key Search key.
 * @return the data associated with the key.
 */
public V getCacheData(K key) {
  String cacheName = getName();
  int lookupInst = beginLookupInstrumentation(cacheName);
  try {
    // Callers must not hold this cache's monitor. If they do, a warning with a stack trace is
    // logged, but the lookup still runs.
    if (Thread.holdsLock(this)) {
      logger.log(Level.WARNING, "core.cache.notHoldMonitor", new Exception());
    }
    V data = null;    
    access();
    if (isCacheOn()) {
      boolean needToInit = false;
      synchronized (this) {
        // Waits until this thread owns the lookup lock. An interrupt is only logged and the loop
        // keeps waiting, so interruption never cancels a lookup.
        while (!acquireLock()) {
          try {
            wait();
          } catch (InterruptedException e) {
            WLELoggerUtils.logWarning(logger, "core.cache.interrupttedException", new Object[] { e }, e );
          }
        }
        // The need to initialize is decided under the monitor, but initCache() runs after it is
        // released, while only the lookup lock is held.
        if (!isInitialized()) {
          needToInit = true;
        }
      }
      try {
        if (needToInit) {
          initCache();          
        }
        // The local store is read while the lookup lock is held, which keeps reads and
        // initialization from overlapping.
        synchronized (this) {
          data = cache.get(key);
        }
      } finally {
        // The lock must be released in finally and followed by notifyAll(). Without that, threads
        // waiting in the loop above would never wake.
        synchronized(this) {
          releaseLock();
          notifyAll();
        }
      }

      // A miss loads from the source after the lookup lock is released, so a slow load does not
      // block lookups by other threads.
      if (data==null) {
        uaccess();
        recordCacheMiss(cacheName);
        int inst = beginLoadInstrumentation(cacheName);
        try {
          data = source.loadCacheData(cacheName, key);
        } finally {
          endLoadInstrumentation(inst);
        }
        // A null result or a null key is never stored. The caller gets nullObject instead, and the
        // same key reaches the source again on the next call.
        if (data != null && key != null) {
            putCacheData(key, data);
        }
        else {
          data = nullObject;
        }
      } else {
        recordCacheHit(cacheName);
      }
    } else {
      // here, we don't even bother with the local copy.
      initCache();
      // With caching off, the source result is returned as is, so nullObject is never substituted
      // on this path.
      uaccess();
      CommonServerInstrumentations.genericCacheSkip.record( cacheName );
      int inst = beginLoadInstrumentation(cacheName);
      try {
        data = source.loadCacheData(cacheName , key);
      } finally {
        endLoadInstrumentation(inst);
      }
    }
    return data;
  } finally {
    endLookupInstrumentation(lookupInst);
  }
}

protected void recordCacheHit(String cacheName) {
  CommonServerInstrumentations.genericCacheHit.record(cacheName);
}

protected void endLoadInstrumentation(int inst) {
  CommonServerInstrumentations.genericCacheLoad.end(inst);
}

protected void endLookupInstrumentation(int lookupInst) {
  CommonServerInstrumentations.genericCacheLookup.end(lookupInst);
}

protected int beginLoadInstrumentation(String cacheName) {
  return CommonServerInstrumentations.genericCacheLoad.begin(cacheName);
}

protected void recordCacheMiss(String cacheName) {
  CommonServerInstrumentations.genericCacheMiss.record(cacheName);
}



protected int beginLookupInstrumentation(String cacheName) {
  return CommonServerInstrumentations.genericCacheLookup.begin(cacheName);
}

  protected void putCacheData(K key, V data) {
    synchronized (this) {
      // The default store is a HashMap, so writes must happen under this monitor. The size gauge
      // is set outside it and may already include later puts.
      cache.put(key, data);
    }
    CommonServerInstrumentations.genericCacheSize.set(getCacheSize(),
        getName());
  }

  protected int getCacheSize() {
    return cache.size();
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.alvilin.core.cache.LocalCache#getInfo()
   */
  @Override
  public synchronized String getInfo() {
    StringBuffer ret = new StringBuffer("");
    if (cache.size() != 0) {
      ret.append("Cached objects : " + cache.keySet().size() + "\n\n"
          + "Data:\n");
      ret.append(cache);
    } else {
      ret.append("No cached object\n");
    }
    return ret.toString();
  }
  
  /**
   * Subclasses can override this to supply another store. Whatever it returns is guarded only by
   * this instance's monitor.
   */
  protected Map<K,V> createCacheStore() {
    return CollectionsFactory.newHashMap();
  }
}
