/*
 * Builds a fingerprint string for a process's vocabulary in one locale. It records the class
 * version id of each local variable and, for every class reachable through properties, the version
 * ids of its property classes. The public getVocabHash collects the variable map, walks the class
 * graph, then hashes the string form of each map. Sorted maps make that string form independent of
 * the iteration order of the maps the process and classes return. All class lookups use the
 * process's versioning context.
 */
package com.alvilin.client.ilog;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessLocalVariable;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.crypto.HashUtil;

import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class VocabHashUtil {
	public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2018.\n\n";	
	
	private static final String CLASS_NAME = VocabHashUtil.class.getName();
	private static Logger logger = Logger.getLogger(CLASS_NAME);
	/**
	 * Set once in the static initializer and used for every class lookup below.
	 */
	private static TWClassFactory twClassFactory;
	
	static
	{
		LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
		LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.ILOG_LOGGER);
		twClassFactory = TWClassFactory.getInstance();
	}
	
	/**
	 * Throws AlraNoException from the process and class lookups. A class that cannot be found is
	 * recorded as null rather than failing.
	 */
	public static String getVocabHash(TWProcess twProcess, Locale locale) throws AlraNoException {
		
		String METHOD_NAME = "getVocabHash";
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASS_NAME, METHOD_NAME, new Object[] {twProcess,locale});
		
		
		Map<String, Reference<POType.TWClass>> paramNameClassRefMap = twProcess.getAllLocalVariablesAsParameterNameClassRefMap();
		// A TreeMap sorts by variable name, so the same contents always print as the same text,
		// for example {amount=v1, name=v2}.
		SortedMap<String, String> paramNameVersionIdMap = new TreeMap<String, String>();
		for (String paramName : paramNameClassRefMap.keySet())
		{
			Reference<POType.TWClass> twClassRef = paramNameClassRefMap.get(paramName);
			TWClass twClassOfProp = twClassFactory.findQuietlyByPrimaryKey(twProcess.getVersioningContext(), twClassRef);
			// A class that is not found is stored as null and prints as "null", so a class
			// disappearing or reappearing still changes the hash.
			paramNameVersionIdMap.put(paramName, twClassOfProp == null ? null : twClassOfProp.getVersionId().toString());
		}
		
		
		SortedMap<String, SortedMap<String, String>> versionIdPropNameVersionIdMap = getVersionIdPropNameVersionIdMapForTWProcess(twProcess);
		
		String result = getVocabHash(twProcess, locale, paramNameVersionIdMap, versionIdPropNameVersionIdMap);
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASS_NAME, METHOD_NAME, result);
		
		return result;
	}
	
	/**
	 * Joins the locale with the Base64 hashes of the two maps' printed forms. For the US locale
	 * this gives "en_US:<hash of variable map>:<hash of class map>", and a null locale prints as
	 * "null".
	 */
	private static String getVocabHash(TWProcess twProcess, Locale locale, SortedMap<String, String> parameterNameVersionIdMap, SortedMap<String, SortedMap<String, String>> versionIdPropNameVersionIdMap) {
		
		String METHOD_NAME = "getVocabHash";
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASS_NAME, METHOD_NAME, new Object[] {twProcess, locale, parameterNameVersionIdMap, versionIdPropNameVersionIdMap});
		
		// The output format for this method:
		//
		//   locale:base64EncodedHashOfParameterNameVersionIdMap:base64EncodedHashOfVersionIdPropNameVersionIdMap
		
		String result = locale + ":" + HashUtil.generateBase64EncodedHash(String.valueOf(parameterNameVersionIdMap)) + ":" + HashUtil.generateBase64EncodedHash(String.valueOf(versionIdPropNameVersionIdMap));
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASS_NAME, METHOD_NAME, result);
		
		return result;
	}
	
	/**
	 * Depth-first walk that adds each property's class reference to the shared set once. The
	 * contains check stops cycles between classes, and a null class ends that branch. Property
	 * references are first copied into a HashSet so that duplicates within one class are visited
	 * once.
	 */
	private static void addClassesOfTWClass(TWClass twClass, Set<Reference<POType.TWClass>> allClassRefs) throws AlraNoException
	{
		String METHOD_NAME = "addClassesOfTWClass";
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASS_NAME, METHOD_NAME, new Object[] { twClass, allClassRefs });
		
		if (twClass != null)
		{
			Set<Reference<POType.TWClass>> classRefsOfProps = new HashSet<Reference<POType.TWClass>>( twClass.getPropertyNameClassRefMap().values() );
			
			for (Reference<POType.TWClass> classRefOfProp : classRefsOfProps)
			{
				if (!allClassRefs.contains(classRefOfProp))
				{
					allClassRefs.add(classRefOfProp);
					
					TWClass propTWClass = twClassFactory.findQuietlyByPrimaryKey(twClass.getVersioningContext(), classRefOfProp);
					addClassesOfTWClass(propTWClass, allClassRefs);
				}
			}
		}
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASS_NAME, METHOD_NAME);
	}
	
	/**
	 * Maps each property name to the version id of its class, or to null when the class is not
	 * found; sorted so the printed form is stable.
	 */
	private static SortedMap<String, String> getPropNameVersionIdMapOfTWClass(VersioningContext vc, TWClass twClass) throws AlraNoException
	{
		String METHOD_NAME = "getPropNameVersionIdMapOfTWClass";
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASS_NAME, METHOD_NAME, new Object[] { vc, twClass });
		
		SortedMap<String, String> result = new TreeMap<String, String>();
		
		Map<String, Reference<POType.TWClass>> propNameClassRefMap = twClass.getPropertyNameClassRefMap();
		
		for (String propName : propNameClassRefMap.keySet())
		{
			Reference<POType.TWClass> twClassRefOfProp = propNameClassRefMap.get(propName);
			
			TWClass twClassOfProp = twClassFactory.findQuietlyByPrimaryKey(vc, twClassRefOfProp);
		
			result.put(propName, twClassOfProp == null ? null : twClassOfProp.getVersionId().toString());
		}
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASS_NAME, METHOD_NAME, result);
		
		return result;
	}
	
	/**
	 * Outer keys are class version ids and inner maps are sorted by property name. References
	 * whose class cannot be found are skipped here, even though they are in the reference set.
	 */
	private static SortedMap<String, SortedMap<String, String>> getVersionIdPropNameVersionIdMapForTWProcess(TWProcess twProcess) throws AlraNoException {

		String METHOD_NAME = "getVersionIdPropNameVersionIdMapForTWProcess";
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASS_NAME, METHOD_NAME, new Object[] { twProcess });
		
		Set<Reference<POType.TWClass>> allClassRefs = getAllClassRefsUsedByTWProcess(twProcess);

		SortedMap<String, SortedMap<String, String>> versionIdPropNameVersionIdMap = new TreeMap<String, SortedMap<String, String>>();

		for (Reference<POType.TWClass> classRef : allClassRefs)
		{
			TWClass twClass = twClassFactory.findQuietlyByPrimaryKey(twProcess.getVersioningContext(), classRef);
			
			if (twClass != null)
			{
				versionIdPropNameVersionIdMap.put(twClass.getVersionId().toString(), getPropNameVersionIdMapOfTWClass(twProcess.getVersioningContext(), twClass));
			}
		}
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASS_NAME, METHOD_NAME, versionIdPropNameVersionIdMap);
		
		return versionIdPropNameVersionIdMap;
	}
	
	/**
	 * Seeds the set with each local variable's class id and recurses into its properties. The set
	 * is shared across all variables, so each class reference is looked up and expanded only once
	 * per call.
	 */
	private static Set<Reference<POType.TWClass>> getAllClassRefsUsedByTWProcess(TWProcess twProcess) throws AlraNoException {
		
		String METHOD_NAME = "getAllClassIdsUsedByTWProcess";
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASS_NAME, METHOD_NAME, new Object[] { twProcess });
		
		Set<Reference<POType.TWClass>> allClassRefs = new HashSet<Reference<POType.TWClass>>();
		
		for (TWProcessLocalVariable twParameter : twProcess.getAllLocalVariables() )
		{
			if (!allClassRefs.contains(twParameter.getClassId()))
			{
				allClassRefs.add(twParameter.getClassId());
				
				TWClass paramTWClass = twClassFactory.findQuietlyByPrimaryKey(twProcess.getVersioningContext(), twParameter.getClassId());
				
				addClassesOfTWClass(paramTWClass, allClassRefs);
			}
      }
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASS_NAME, METHOD_NAME, allClassRefs);
		
		return allClassRefs;
	}
}
