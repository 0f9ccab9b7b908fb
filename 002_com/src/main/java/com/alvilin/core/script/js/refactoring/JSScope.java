/*
 * Source of a scope's local variable declarations: addLocals reports them to a JSContext, and
 * JSRunStack calls it from enterScope right after pushing the new scope's maps.
 */
package com.alvilin.core.script.js.refactoring;

/**
 * @see JSRunStack
 * @see JSContext
 */
public interface JSScope {
	
	public static final String NS_SEPARATOR = ".";
	/**
	 * Each prefix ends in NS_SEPARATOR so a bare name can be appended, for example TW_LOCAL is
	 * "tw.local.".
	 */
	public static final String TW_LOCAL = "tw" + NS_SEPARATOR + "local" + NS_SEPARATOR;
	public static final String TW_BUSINESSDATA = "tw" + NS_SEPARATOR + "businessData" + NS_SEPARATOR;
	public static final String TW_OPTIONS = "tw" + NS_SEPARATOR + "options" + NS_SEPARATOR;
	public static final String TW_OBJECT = "tw" + NS_SEPARATOR + "object" + NS_SEPARATOR;
	public static final String TW_OBJECT_ARRAYOF = "tw" + NS_SEPARATOR + "object" + NS_SEPARATOR + "arrayOf" + NS_SEPARATOR;
	public static final String TW_OBJECT_LISTOF = "tw" + NS_SEPARATOR + "object" + NS_SEPARATOR + "listOf" + NS_SEPARATOR;

	
	/**
	 * @param context to be notified of carrying scope's local declarations
	 */
	public abstract void addLocals(JSContext context);

}
