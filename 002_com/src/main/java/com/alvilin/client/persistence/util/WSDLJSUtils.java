package com.alvilin.client.persistence.util;

import com.alvilin.core.script.js.EmbededJScriptFactory;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;

public class WSDLJSUtils {

	private static final Logger logger = Logger.getLogger(WSDLJSUtils.class.getName());
	
	/*
	 * evaluate the JS with the shared Scope (all values are defined in same scope) 
	 */
	private static String evaluateJSValue(Context context, Scriptable scope, String value) {
		// Converts the embedded-script markup into plain JavaScript before Rhino runs it.
		value = EmbededJScriptFactory.getEmbededJScript(value).getParsedScript();
		Object result = context.evaluateString(scope, value, "value", 0, null); //$NON-NLS-1$

		// Undefined and null results become an empty string rather than "undefined" or "null".
		if (result != Context.getUndefinedValue() && result != null)
			return Context.toString(result);
		else
			return "";
	}
	/*
	 * Input:  key-value pairs where each value could potentially represent an evaluatable JS string
	 *         (e.g "Basic <# 'iiop.security/'+bpdPackageName+'.Basic' #>"
	 *              "Basic <#= "+bpdPackageName+" #>"
	 * Output: evaluated values (if JS)
	 */
	public static void evaluateJSValues(Map<String, String> values) {
		

		// Set up the JS Environment
		Context context = Context.enter();
		// Level -1 runs Rhino in interpreted mode with no bytecode generation.
		context.setOptimizationLevel(-1);
		Scriptable scope = context.initStandardObjects();

		try{
			// walk through all values and evaluate JS strings if they are embedded
			for (Map.Entry<String,String> entry : values.entrySet()) {
				// evaluate JS
				String value = entry.getValue();
				if (value != null)
				{
					try {
						value = evaluateJSValue(context, scope, value);
						// Replacing a value for an existing key is not a structural change, so
						// iteration continues without ConcurrentModificationException.
						values.put(entry.getKey(), value);
					} catch (Exception e) {
						// One failing value is logged and kept unchanged; the rest are still
						// evaluated.
						logger.log(Level.SEVERE, "Exception in JS evaluation, value: "+entry.getValue(), e);
					}	
				}
			}
		} catch (RhinoException re) {
			logger.log(Level.SEVERE, "Exception in JS evaluation of service model at line: "+re.lineSource(), re);
		} finally {
			// Every Context.enter must be matched by exit on the same thread, even when evaluation
			// throws.
			Context.exit();
		}
	}
	
	/**
	 * check if the string starts with the marker for an expression or script.
	 * Trims whitespace before check.
	 * @param expression the string to check
	 * @return true if the string starts with <#, false otherwise
	 */
	public static boolean startsWithPointyHashes(String expression)
	{
		if ( expression == null )
		{
			return false;
		}
		// Leading whitespace is ignored, so "  <#x" counts as marked.
		return expression.trim().startsWith("<#");
	}
	
	/**
	 * Check if the expression already starts with the <# marker, and if not, wrap it
	 * in the marker for an expression.
	 * @param expression the expression to wrap
	 * @return the wrapped expression.
	 */
	public static String wrapWithExpressionPointyHashes(String expression)
	{
		// A null expression is wrapped as "<#= null #>".
		return (startsWithPointyHashes(expression) ? expression : "<#= " + expression + " #>");
	}
}
