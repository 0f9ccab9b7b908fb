/*
 * Receives scope entries, scope exits and namespaced, typed variable declarations.
 */
package com.alvilin.core.script.js.refactoring;

public interface JSContext {

	public abstract void enterScope(JSScope scope);

	public abstract void declareVariable(String namespace, String name,
			JSType type);

	public abstract void exitScope();

}
