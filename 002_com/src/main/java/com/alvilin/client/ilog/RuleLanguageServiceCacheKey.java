/*
 * Immutable key for the rule language service cache; equals and hashCode cover all four fields, so
 * entries differ by versioning context string, process id, locale or mutability.
 */
package com.alvilin.client.ilog;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.logger.WLELoggerConstants;

import java.util.Locale;
import java.util.logging.Logger;

public class RuleLanguageServiceCacheKey {
	public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2018.\n\n";	
	
	private static final String CLASS_NAME = RuleLanguageServiceCacheKey.class.getName();
	private static Logger logger = Logger.getLogger(CLASS_NAME);
	
	static
	{
		LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
		LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.ILOG_LOGGER);
	}
	
	private final String vcExternalString;
	private final String processId;
	private final Locale locale;
	/**
	 * Part of the key's identity, so the same process, context and locale can have separate
	 * mutable and immutable entries.
	 */
	private final boolean mutable;

	
	public RuleLanguageServiceCacheKey(String vcExternalString, String processId, Locale locale, boolean mutable)
	{
		this.vcExternalString = vcExternalString;
		this.processId = processId;
		this.locale = locale;
		this.mutable = mutable;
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

	
	@Override
	public String toString() {
		return "RuleLanguageServiceCacheKey [vcExternalString=" + vcExternalString + ", processId=" + processId
				+ ", locale=" + locale + ", mutable=" + mutable + "]";
	}


	/**
	 * Uses the usual 31-multiplier over locale, processId and vcExternalString, with null counting
	 * as 0, then adds a fixed constant when mutable. For example, all fields null gives 29791 when
	 * immutable and 29791 + 1813145279 = 1813175070 when mutable.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((locale == null) ? 0 : locale.hashCode());
		result = prime * result + ((processId == null) ? 0 : processId.hashCode());
		result = prime * result + ((vcExternalString == null) ? 0 : vcExternalString.hashCode());
		result += (mutable ? 1813145279 : 0);
		return result;
	}


	/**
	 * Uses instanceof, so subclass instances can compare equal. Each field is compared null-safely
	 * in the same way that hashCode treats it, which keeps the two consistent.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof RuleLanguageServiceCacheKey))
			return false;
		RuleLanguageServiceCacheKey other = (RuleLanguageServiceCacheKey) obj;
		if (locale == null)
		{
			if (other.locale != null)
				return false;
		}
		else if (!locale.equals(other.locale))
			return false;
		if (processId == null)
		{
			if (other.processId != null)
				return false;
		}
		else if (!processId.equals(other.processId))
			return false;
		if (vcExternalString == null)
		{
			if (other.vcExternalString != null)
				return false;
		}
		else if (!vcExternalString.equals(other.vcExternalString))
			return false;
		if (mutable != other.mutable)
		{
			return false;
		}
		return true;
	}
	
}
