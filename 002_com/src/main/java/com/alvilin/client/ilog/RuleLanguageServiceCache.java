/*
 * Keeps one process-wide LRU cache of generated rule language services, keyed by versioning
 * context string, process id, locale and mutability. On a miss, loadCacheData finds the process in
 * its versioning context and generates its vocabulary into a new RuleLanguageService. It stores
 * that service with a vocab hash from VocabHashUtil and a variable-to-QName map. On a hit,
 * acceptCacheHit rechecks only entries whose context is tip by recomputing that hash. An unchanged
 * hash accepts the entry; a changed one regenerates mutable entries in place and rejects immutable
 * ones.
 */
package com.alvilin.client.ilog;

import com.ibm.bpm.logging.LoggerHelper;
import com.ibm.rules.sdk.builder.RuleLanguageService;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.core.cache.ServerCoreCache;
import com.alvilin.utility.collections.LRUCache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

public class RuleLanguageServiceCache extends ServerCoreCache<RuleLanguageServiceCacheKey, RuleLanguageServiceCacheObject>
{
	public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2018.\n\n";	
	
	private static final String CLASS_NAME = RuleLanguageServiceCache.class.getName();
	private static Logger logger = Logger.getLogger(CLASS_NAME);
	
	static
	{
		LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
		LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.ILOG_LOGGER);
	}
	
	/**
	 * Lazily created single instance, written only inside the synchronized getInstance.
	 */
	private static RuleLanguageServiceCache rlsCache = null;
	private static final String CACHE_NAME = "RuleLanguageServiceCache";
	/**
	 * Fetched once at class load and shared by both hooks to resolve the process from a versioning
	 * context and process id.
	 */
	private static TWProcessFactory twProcessFactory = TWProcessFactory.getInstance();
	
	private RuleLanguageServiceCache()
	{
		super(CACHE_NAME, "ruleLanguageServiceCache_desc");
	}

	/**
	 * Synchronized on the class so that concurrent first calls build exactly one instance.
	 */
	public synchronized static RuleLanguageServiceCache getInstance()
	{
		if (rlsCache == null)
			rlsCache = new RuleLanguageServiceCache();

		return rlsCache;
	}
	
	/**
	 * Sizes the LRU store from server configuration; a size of zero or below turns caching off but
	 * still returns a one-slot store. For example, a configured size of 50 gives a store that
	 * holds 50 entries.
	 */
	protected Map<RuleLanguageServiceCacheKey, RuleLanguageServiceCacheObject> createCacheStore()
	{
		String METHOD_NAME = "createCacheStore";
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASS_NAME, METHOD_NAME);

		Map<RuleLanguageServiceCacheKey, RuleLanguageServiceCacheObject> map = null;
		
		int cacheSize = TWConfiguration.getInstance().getServer().getRuleLanguageServiceCacheSize();
		
		if (cacheSize > 0) {
			map = LRUCache.createCache(cacheSize);
		} else {
			setCacheOn(false);
			//Needs a valid cache size, though its disabled.
			map = LRUCache.createCache(1);
		}

		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASS_NAME, METHOD_NAME, map);
		return map;
	}
	
	/**
	 * Entries that are not at tip are accepted with no lookup at all; only tip entries are
	 * revalidated against the current process. A null object or a process that can no longer be
	 * found rejects the hit.
	 */
	@Override
	protected boolean acceptCacheHit(RuleLanguageServiceCacheObject rlsObject)
	{
		String METHOD_NAME = "acceptCacheHit";
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASS_NAME, METHOD_NAME, new Object[] { rlsObject });
		
		boolean acceptCacheHit = true;
		
		if (rlsObject == null)
		{
			acceptCacheHit = false;
		}
		else
		{
			String vcExternalString = rlsObject.getVcExternalString();
			String processId = rlsObject.getProcessId();
			Locale locale = rlsObject.getLocale();
			boolean mutable = rlsObject.isMutable();
			
			VersioningContext vc = VersioningContext.fromExternalString(vcExternalString);
			if(vc.isTip())
			{
				TWProcess twProcess = twProcessFactory.findQuietlyByVCAndProcessId(vc, processId);
				if (twProcess != null)
				{
					String newVocabHash = null;
					
					try
					{
						// A hash failure is logged and rethrown unchecked, so the lookup fails
						// instead of answering with a possibly stale service.
						newVocabHash = VocabHashUtil.getVocabHash(twProcess, locale);
					}
					catch (AlraNoException e)
					{
						AlraNoRuntimeException re = AlraNoRuntimeException.asAlraNoRuntimeException(e);
						if (logger.isLoggable(Level.SEVERE))
							logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, "Exception while calculating vocab hash", re);
						throw re;
					}
					
					// Both sides use the format locale:paramHash:classHash, so any change in
					// locale, variable class versions or reachable property class versions makes
					// them differ.
					if (!rlsObject.getVocabHash().equals(newVocabHash))
					{
						if (mutable)
						{
							// Refreshes the cached service in place; if regeneration fails this
							// returns false and the hit is rejected.
							acceptCacheHit = updateMutableRuleLanguageService(rlsObject, locale, twProcess, newVocabHash);
						}
						else
						{
							if (logger.isLoggable(Level.FINEST))
								logger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME, "Rule Language Service is outdated. Regeneration required");
							acceptCacheHit = false;
						}
					}
				}
				else
				{
					acceptCacheHit = false;
				}
			}
		}
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASS_NAME, METHOD_NAME, Boolean.valueOf(acceptCacheHit));
		
		return acceptCacheHit;
	}
	
	/**
	 * A null key yields null. Unlike acceptCacheHit this uses the non-quiet process lookup, and
	 * any checked failure is logged and rethrown as AlraNoRuntimeException.
	 */
	@Override
	public RuleLanguageServiceCacheObject loadCacheData(String cacheName, RuleLanguageServiceCacheKey rlsKey)
	{
		String METHOD_NAME = "loadCacheData";
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASS_NAME, METHOD_NAME, new Object[] { cacheName, rlsKey });
		
		RuleLanguageServiceCacheObject rlsObject = null;
		
		if (rlsKey != null)
		{
			String vcExternalString = rlsKey.getVcExternalString();
			String processId = rlsKey.getProcessId();
			Locale locale = rlsKey.getLocale();
			boolean mutable = rlsKey.isMutable();
			
			try
			{
				VersioningContext vc = VersioningContext.fromExternalString(vcExternalString);
				
				TWProcess twProcess = twProcessFactory.findByVCAndProcessId(vc, processId);			
				
				RuleLanguageService rls = new RuleLanguageService();
				
				Map<String, QName> variableToQNameMap = new HashMap<String, QName>();
				
				// Generates for the key's locale only, filling both the new service and the
				// variable map.
				ILOGVocabularyUtils.generateVocabularyForService(twProcess, rls, variableToQNameMap, Collections.singleton(locale));
				
				// The hash is taken from the same process object just used for generation, so the
				// stored hash matches the vocabulary that was built.
				String vocabHash = VocabHashUtil.getVocabHash(twProcess, locale);
				
				rlsObject = new RuleLanguageServiceCacheObject(vcExternalString, processId, locale, mutable, rls, vocabHash, variableToQNameMap);
			}
			catch (AlraNoException e)
			{
				AlraNoRuntimeException re = AlraNoRuntimeException.asAlraNoRuntimeException(e);
				if (logger.isLoggable(Level.SEVERE))
					logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, "Exception while generating vocabulary", re);
				throw re;
			}
		}
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASS_NAME, METHOD_NAME, rlsObject);
		
		return rlsObject;
	}

	/**
	 * Regenerates into the existing service object rather than a new one, so anything already
	 * holding that object sees the new vocabulary. The hash and map are replaced only after
	 * generation succeeds; on failure the error is logged, false is returned, and the old hash
	 * stays, so it still differs from the current one.
	 */
	public static boolean updateMutableRuleLanguageService(RuleLanguageServiceCacheObject rlsObject, Locale locale, TWProcess twProcess, String newVocabHash)
	{
		String METHOD_NAME = "updateMutableRuleLanguageService";
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASS_NAME, METHOD_NAME, new Object[] { rlsObject, locale, twProcess, newVocabHash});
		
		boolean result;
		
		RuleLanguageService rls = rlsObject.getRls();
		
		try
		{
			Map<String, QName> variableToQNameMap = new HashMap<String, QName>();
			
			ILOGVocabularyUtils.generateVocabularyForService(twProcess, rls, variableToQNameMap, Collections.singleton(locale));
			
			rlsObject.setVocabHash(newVocabHash);
			rlsObject.setVariableNameToQNameMap(variableToQNameMap);
			
			result = true;
		}
		catch (AlraNoException e)
		{
			if (logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, "Exception while generating vocabulary", e);
			result = false;
		}

		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASS_NAME, METHOD_NAME, Boolean.valueOf(result));
		
		return result;
	}
}
