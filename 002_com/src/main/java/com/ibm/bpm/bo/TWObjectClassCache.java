/*
 * Caches class lookups made by ID or by name within a snapshot, under string keys built from a
 * marker letter, the snapshot UUID, a '$' and then the class UUID or the name. Each public lookup
 * tries the local versioning context first, then the root one if it differs, and stops at the
 * first hit. Non-tip contexts go through the shared cache, whose source runs on a miss; tip
 * contexts call the source directly and bypass the cache. The source decodes the key, searches
 * references breadth-first, resolves the hit and returns the class with the context it resolved
 * in, or the shared NOT_FOUND pair. The store is an LRU map sized from server configuration, and
 * caching is switched off outside a server or when the size is not positive.
 */
package com.ibm.bpm.bo;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.cache.GenericCache;
import com.alvilin.core.cache.GenericCacheSource;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.utility.collections.LRUCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Cached values are pairs, so callers also learn the context the class actually resolved in, which
 * can differ from the one they asked with.
 */
public class TWObjectClassCache
	extends GenericCache<String, Pair<VersioningContext, TWClass>>
{
	/**
	 * Loads a class and the versioning context it was resolved in, either by ID or by name, within
	 * the snapshot encoded in the cache key. AlraNoException is rethrown unchecked, so failures
	 * are not cached as NOT_FOUND.
	 */
	private static class TWObjectClassCacheSource
		implements GenericCacheSource<String, Pair<VersioningContext, TWClass>>
	{
		public static final String COPYRIGHT =
			"\n\n(C) Copyright Sample Software Ltd 2016, 2017.\n\n";
		
		private static final String CLASS_NAME =
			TWObjectClassCacheSource.class.getName();
		
		/**
		 * The cache hands the source only the key, so the snapshot and the ID or name are parsed
		 * back out of it, e.g. "N<snapshotUUID>$Customer" gives the snapshot UUID and the name
		 * "Customer".
		 */
		@Override
		public Pair<VersioningContext, TWClass> loadCacheData(
			String cacheName,
			String key)
		{
			// The '$' is escaped because split takes a regular expression, where a bare '$' is an
			// end anchor rather than the separator.
			String[] keyPair = key.split("\\$");
			// substring(1) drops the leading 'I' or 'N' marker so only the snapshot UUID is passed
			// to ID.get.
			VersioningContext vc = VersioningContext.forSnapshot(
				ID.get((POType.WithUUID) POType.Snapshot,
					keyPair[0].substring(1)));
			// The marker letter written by createCacheKeyForID or createCacheKeyForName chooses
			// the ID path or the name path.
			if (key.startsWith("I"))
			{
				ID<POType.TWClass> twClassId =
					ID.get((POType.WithUUID) POType.TWClass, keyPair[1]);
				
				return loadCacheData(
					vc,
					twClassId);
			}
			else
			{
				String twClassName = keyPair[1];
				
				return loadCacheData(
					vc,
					twClassName);
			}
		}
		
		private Pair<VersioningContext, TWClass> loadCacheData(
			VersioningContext vc,
			ID<POType.TWClass> twClassId)
		{
			final String METHOD_NAME = "loadCacheData";
			
			if (LOGGER.isLoggable(Level.FINER))
			{
				LOGGER.entering(
					CLASS_NAME,
					METHOD_NAME,
					new Object[]
					{
						vc,
						twClassId
					});
			}
			
			try
			{
				TWClass twClass = null;
				
				// A null reference means nothing with this ID was found from vc, and the method
				// then returns NOT_FOUND.
				Reference<POType.TWClass> classRef =
					ReferenceHelper.breadthFirstIdSearch(
						vc,
						twClassId,
						false,
						true);
				if (classRef != null)
				{
					ResolvedID<POType.TWClass> resolvedClassId =
						Reference.resolve(vc, classRef);
					
					twClass = TWClassFactory.getInstance().findByPrimaryKey(
						resolvedClassId);
					// vc is replaced with the context the reference resolved in, so the returned
					// pair records where the class was actually found.
					vc = resolvedClassId.getVersioningContext();
				}
				
				// A miss maps to the single shared NOT_FOUND instance, which the public lookups
				// test by identity or read as a null class.
				Pair<VersioningContext, TWClass> data = twClass != null
					? Pair.create(
						vc,
						twClass)
					: NOT_FOUND;
				
				if (LOGGER.isLoggable(Level.FINER))
				{
					LOGGER.exiting(
						CLASS_NAME,
						METHOD_NAME,
						data);
				}
				
				return data;
			}
			catch (AlraNoException e)
			{
				// The checked exception is wrapped because the overridden source signature
				// declares none, so a failure reaches the caller as a runtime exception instead of
				// being returned as a miss.
				AlraNoRuntimeException re =
					AlraNoRuntimeException.asAlraNoRuntimeException(e);
				
				if (LOGGER.isLoggable(Level.FINER))
				{
					LOGGER.throwing(
						CLASS_NAME,
						METHOD_NAME,
						re);
				}
				
				throw re;
			}
		}
		
		/**
		 * Mirrors the ID overload, but searches by class name within the TWClass type instead of
		 * by ID.
		 */
		private Pair<VersioningContext, TWClass> loadCacheData(
			VersioningContext vc,
			String twClassName)
		{
			final String METHOD_NAME = "loadCacheData";
			
			if (LOGGER.isLoggable(Level.FINER))
			{
				LOGGER.entering(
					CLASS_NAME,
					METHOD_NAME,
					new Object[]
					{
						vc,
						twClassName
					});
			}
			
			try
			{
				TWClass twClass = null;
				
				Reference<POType.TWClass> classRef =
					ReferenceHelper.breadthFirstNameSearch(
						vc,
						(POType.WithUUID) POType.TWClass,
						twClassName,
						false,
						true);
				if (classRef != null)
				{
					ResolvedID<POType.TWClass> resolvedClassId =
						Reference.resolve(vc, classRef);
					
					twClass = TWClassFactory.getInstance().findByPrimaryKey(
						resolvedClassId);
					vc = resolvedClassId.getVersioningContext();
				}
				
				Pair<VersioningContext, TWClass> data = twClass != null
					? Pair.create(
						vc,
						twClass)
					: NOT_FOUND;
				
				if (LOGGER.isLoggable(Level.FINER))
				{
					LOGGER.exiting(
						CLASS_NAME,
						METHOD_NAME,
						data);
				}
				
				return data;
			}
			catch (AlraNoException e)
			{
				AlraNoRuntimeException re =
					AlraNoRuntimeException.asAlraNoRuntimeException(e);
				
				if (LOGGER.isLoggable(Level.FINER))
				{
					LOGGER.throwing(
						CLASS_NAME,
						METHOD_NAME,
						re);
				}
				
				throw re;
			}
		}
	}
	
	public static final String COPYRIGHT =
		"\n\n(C) Copyright Sample Software Ltd 2016, 2017.\n\n";
	
	private static final String CLASS_NAME =
		TWObjectClassCache.class.getName();
	
	/**
	 * Single shared instance; every public lookup goes through its cache or its source.
	 */
	private static final TWObjectClassCache INSTANCE =
		new TWObjectClassCache();
	
	private static final Logger LOGGER =
		Logger.getLogger(CLASS_NAME);
	
	/**
	 * The sentinel has a null class, so getSecond() on it yields null and the lookup loops move on
	 * to the next context.
	 */
	private static final Pair<VersioningContext, TWClass> NOT_FOUND =
		Pair.create(
			VersioningContext.none(),
			(TWClass)null);
	
	private static final String CACHE_NAME = "TWObjectClass";
	
	/**
	 * Produces e.g. "I<snapshotUUID>$<classUUID>"; the builder size is only a starting capacity
	 * and grows if needed.
	 */
	private static String createCacheKeyForID(
		VersioningContext vc,
		ID<POType.TWClass> twClassId)
	{
		StringBuilder cacheKey = new StringBuilder(74);
		cacheKey.append('I');
		cacheKey.append(ID.getUUID(vc.getSnapshotId()));
		cacheKey.append('$');
		cacheKey.append(ID.getUUID(twClassId));
		
		return cacheKey.toString();
	}
	
	/**
	 * The 'N' marker keeps name keys apart from ID keys, even when a name reads like a UUID.
	 */
	private static String createCacheKeyForName(
		VersioningContext vc,
		String twClassName)
	{
		StringBuilder cacheKey =
			new StringBuilder(38 + twClassName.length());
		cacheKey.append('N');
		cacheKey.append(ID.getUUID(vc.getSnapshotId()));
		cacheKey.append('$');
		cacheKey.append(twClassName);
		
		return cacheKey.toString();
	}
	
	/**
	 * Returns the class found in the local context, else in the root context, else null.
	 */
	@SuppressWarnings("unchecked")
	public static TWClass getTWClass(
		VersioningContext rootVersioningContext,
		VersioningContext localVersioningContext,
		ID<POType.TWClass> twClassId)
	{
		final String METHOD_NAME = "getTWClass";
		
		if (LOGGER.isLoggable(Level.FINER))
		{
			LOGGER.entering(
				CLASS_NAME,
				METHOD_NAME,
				new Object[]
				{
					rootVersioningContext,
					localVersioningContext,
					twClassId
				});
		}
		
		// The local context is always tried first; the root is added only when it is non-null and
		// not equal to the local one, so the same context is never searched twice.
		List<VersioningContext> vcs = new ArrayList<>(2);
		vcs.add(localVersioningContext);
		if (rootVersioningContext != null &&
			!rootVersioningContext.equals(localVersioningContext))
		{
			vcs.add(rootVersioningContext);
		}
		
		TWClass twClass = null;
		// The loop ends at the first non-null class; e.g. if the local lookup gives NOT_FOUND,
		// twClass stays null and the root context is tried next.
		for (Iterator<VersioningContext> i = vcs.iterator();
			i.hasNext() && twClass == null;)
		{
			VersioningContext vc = i.next();
			
			Pair<VersioningContext, TWClass> lookupResult = null;
			
			// Only non-tip versioning contexts are cached; tip contexts are
			// loaded directly.
			if (!vc.isTip())
			{
				String cacheKey = createCacheKeyForID(
					vc,
					twClassId);
				
				lookupResult = INSTANCE.getCacheData(cacheKey);
			}
			else
			{
				// The cast reaches the private overloads of the nested source, which a tip lookup
				// calls directly so that nothing is stored in the cache.
				lookupResult = ((TWObjectClassCacheSource)INSTANCE.source)
					.loadCacheData(
						vc,
						twClassId);
			}
			
			// For NOT_FOUND this is null, which keeps the loop going.
			twClass = lookupResult.getSecond();
		}
		
		if (LOGGER.isLoggable(Level.FINER))
		{
			LOGGER.exiting(
				CLASS_NAME,
				METHOD_NAME,
				twClass);
		}
		
		return twClass;
	}
	
	/**
	 * Same search order and caching rule as the ID overload, using name keys and the name search.
	 */
	@SuppressWarnings("unchecked")
	public static TWClass getTWClass(
		VersioningContext rootVersioningContext,
		VersioningContext localVersioningContext,
		String twClassName)
	{
		final String METHOD_NAME = "getTWClass";
		
		if (LOGGER.isLoggable(Level.FINER))
		{
			LOGGER.entering(
				CLASS_NAME,
				METHOD_NAME,
				new Object[]
				{
					rootVersioningContext,
					localVersioningContext,
					twClassName
				});
		}
		
		List<VersioningContext> vcs = new ArrayList<>(2);
		vcs.add(localVersioningContext);
		if (rootVersioningContext != null &&
			!rootVersioningContext.equals(localVersioningContext))
		{
			vcs.add(rootVersioningContext);
		}
		
		TWClass twClass = null;
		for (Iterator<VersioningContext> i = vcs.iterator();
			i.hasNext() && twClass == null;)
		{
			VersioningContext vc = i.next();
			
			Pair<VersioningContext, TWClass> lookupResult = null;
			
			// Only non-tip versioning contexts are cached; tip contexts are
			// loaded directly.
			if (!vc.isTip())
			{
				String cacheKey = createCacheKeyForName(
					vc,
					twClassName);
				
				lookupResult = INSTANCE.getCacheData(cacheKey);
			}
			else
			{
				lookupResult = ((TWObjectClassCacheSource)INSTANCE.source)
					.loadCacheData(
						vc,
						twClassName);
			}
			
			twClass = lookupResult.getSecond();
		}
		
		if (LOGGER.isLoggable(Level.FINER))
		{
			LOGGER.exiting(
				CLASS_NAME,
				METHOD_NAME,
				twClass);
		}
		
		return twClass;
	}
	
	/**
	 * Like getTWClass, but returns the pair so the caller also gets the resolved context; returns
	 * null when no context finds the class.
	 */
	@SuppressWarnings("unchecked")
	public static Pair<VersioningContext, TWClass> getTWClassWithVersioningContext(
		VersioningContext rootVersioningContext,
		VersioningContext localVersioningContext,
		ID<POType.TWClass> twClassId)
	{
		final String METHOD_NAME = "getTWClassWithVersioningContext";
		
		if (LOGGER.isLoggable(Level.FINER))
		{
			LOGGER.entering(
				CLASS_NAME,
				METHOD_NAME,
				new Object[]
				{
					rootVersioningContext,
					localVersioningContext,
					twClassId
				});
		}
		
		List<VersioningContext> vcs = new ArrayList<>(2);
		vcs.add(localVersioningContext);
		if (rootVersioningContext != null &&
			!rootVersioningContext.equals(localVersioningContext))
		{
			vcs.add(rootVersioningContext);
		}
		
		Pair<VersioningContext, TWClass> result = null;
		for (Iterator<VersioningContext> i = vcs.iterator();
			i.hasNext() && result == null;)
		{
			VersioningContext vc = i.next();
			
			// Only non-tip versioning contexts are cached; tip contexts are
			// loaded directly.
			if (!vc.isTip())
			{
				String cacheKey = createCacheKeyForID(
					vc,
					twClassId);
				
				result = INSTANCE.getCacheData(cacheKey);
			}
			else
			{
				result = ((TWObjectClassCacheSource)INSTANCE.source)
					.loadCacheData(
						vc,
						twClassId);
			}
			
			// NOT_FOUND is turned into null both so that the loop goes on to the root context and
			// so that the caller never receives the sentinel.
			if (result == NOT_FOUND)
			{
				result = null;
			}
		}
		
		if (LOGGER.isLoggable(Level.FINER))
		{
			LOGGER.exiting(
				CLASS_NAME,
				METHOD_NAME,
				result);
		}
		
		return result;
	}
	
	/**
	 * Name-based counterpart of the method above, with the same order and the same handling of
	 * NOT_FOUND.
	 */
	@SuppressWarnings("unchecked")
	public static Pair<VersioningContext, TWClass> getTWClassWithVersioningContext(
		VersioningContext rootVersioningContext,
		VersioningContext localVersioningContext,
		String twClassName)
	{
		final String METHOD_NAME = "getTWClassWithVersioningContext";
		
		if (LOGGER.isLoggable(Level.FINER))
		{
			LOGGER.entering(
				CLASS_NAME,
				METHOD_NAME,
				new Object[]
				{
					rootVersioningContext,
					localVersioningContext,
					twClassName
				});
		}
		
		List<VersioningContext> vcs = new ArrayList<>(2);
		vcs.add(localVersioningContext);
		if (rootVersioningContext != null &&
			!rootVersioningContext.equals(localVersioningContext))
		{
			vcs.add(rootVersioningContext);
		}
		
		Pair<VersioningContext, TWClass> result = null;
		for (Iterator<VersioningContext> i = vcs.iterator();
			i.hasNext() && result == null;)
		{
			VersioningContext vc = i.next();
			
			// Only non-tip versioning contexts are cached; tip contexts are
			// loaded directly.
			if (!vc.isTip())
			{
				String cacheKey = createCacheKeyForName(
					vc,
					twClassName);
				
				result = INSTANCE.getCacheData(cacheKey);
			}
			else
			{
				result = ((TWObjectClassCacheSource)INSTANCE.source)
					.loadCacheData(
						vc,
						twClassName);
			}
			
			if (result == NOT_FOUND)
			{
				result = null;
			}
		}
		
		if (LOGGER.isLoggable(Level.FINER))
		{
			LOGGER.exiting(
				CLASS_NAME,
				METHOD_NAME,
				result);
		}
		
		return result;
	}
	
	/**
	 * Private so that INSTANCE is the only cache; it registers the source, the cache name and a
	 * description key with the base class.
	 */
	private TWObjectClassCache()
	{
		super(
			new TWObjectClassCacheSource(),
			CACHE_NAME,
			"twobjectClassCache_desc");
	}
	
	/**
	 * Decides both the store and whether caching is on; when caching is off a one-entry LRU map is
	 * still returned.
	 */
	@Override
	protected Map<String, Pair<VersioningContext, TWClass>>
		createCacheStore()
	{
		if (TWEnvironment.isServer())
		{
			int cacheSize =
				TWConfiguration.getInstance().getServer()
					.getTwobjectClassCacheSize();
			
			// A configured size of zero or less turns caching off instead of creating an empty
			// store.
			if (cacheSize > 0)
			{
				return LRUCache.createCache(cacheSize);
			}
			else
			{
				setCacheOn(false);
				return LRUCache.createCache(1);
			}
		}
		else
		{
			// Outside a server process the cache is always off, whatever the configured size.
			setCacheOn(false);
			return LRUCache.createCache(1);
		}
	}
}
