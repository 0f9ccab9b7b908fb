/*
 * Value stored in the rule language service cache. It holds the identity of the entry as final
 * fields, plus the generated service, its vocab hash and its variable-name-to-QName map, all of
 * which can be replaced.
 */
package com.alvilin.client.ilog;

import com.ibm.bpm.logging.LoggerHelper;
import com.ibm.rules.sdk.builder.RuleLanguageService;
import com.alvilin.logger.WLELoggerConstants;

import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

public class RuleLanguageServiceCacheObject {
	public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2018.\n\n";	
	
	private static final String CLASS_NAME = RuleLanguageServiceCacheObject.class.getName();
	private static Logger logger = Logger.getLogger(CLASS_NAME);
	
	static
	{
		LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
		LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.ILOG_LOGGER);
	}
	
	/**
	 * Copied from the key at load time; acceptCacheHit reads these to find the process again and
	 * recompute its hash.
	 */
	private final String vcExternalString;
	private final String processId;
	private final Locale locale;
	private final boolean mutable;
	/**
	 * Replaceable state: updateMutableRuleLanguageService regenerates into this same service, then
	 * swaps in the new hash and map.
	 */
	private RuleLanguageService rls;
	/**
	 * Has the form locale:paramHash:classHash and is compared with equals against a freshly
	 * computed value on every hit.
	 */
	private String vocabHash;
	/**
	 * Stored as the given reference, and the getter returns that same reference.
	 */
	private Map<String, QName> variableNameToQNameMap;
	
	
	public RuleLanguageServiceCacheObject(String vcExternalString, String processId, Locale locale, boolean mutable, RuleLanguageService rls, String vocabHash,
			Map<String, QName> variableNameToQNameMap) {
		this.vcExternalString = vcExternalString;
		this.processId = processId;
		this.locale = locale;
		this.mutable = mutable;
		this.rls = rls;
		this.vocabHash = vocabHash;
		this.variableNameToQNameMap = variableNameToQNameMap;
	}

	public String getVcExternalString() {
		return vcExternalString;
	}

	public String getProcessId() {
		return processId;
	}

	public Locale getLocale() {
		return locale;
	}

	public boolean isMutable() {
		return mutable;
	}

	
	public RuleLanguageService getRls() {
		return rls;
	}

	
	public void setRls(RuleLanguageService rls) {
		this.rls = rls;
	}

	
	public String getVocabHash() {
		return vocabHash;
	}

	
	public void setVocabHash(String vocabHash) {
		this.vocabHash = vocabHash;
	}

	
	public Map<String, QName> getVariableNameToQNameMap() {
		return variableNameToQNameMap;
	}

	
	public void setVariableNameToQNameMap(Map<String, QName> variableNameToQNameMap)
	{
		this.variableNameToQNameMap = variableNameToQNameMap;
	}

	/**
	 * Prints the whole service and variable map, so the output can be long when it is logged at
	 * FINER.
	 */
	@Override
	public String toString() {
		return "RuleLanguageServiceCacheObject [vcExternalString=" + vcExternalString + ", processId=" + processId
				+ ", locale=" + locale + ", mutable=" + mutable + ", rls=" + rls + ", vocabHash=" + vocabHash
				+ ", variableNameToQNameMap=" + variableNameToQNameMap + "]";
	}

}
