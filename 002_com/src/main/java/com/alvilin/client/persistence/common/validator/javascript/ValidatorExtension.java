package com.alvilin.client.persistence.common.validator.javascript;

/**
 * Hook for adding global names and path checks to the JavaScript validator.
 */
public interface ValidatorExtension
{
	/**
	 * Get the global variables defined by this extension.
	 * @return the global variable names
	 */
	public String[] getGlobalVariables();
	
	/**
	 * Validate a path expression
	 * @param scope the Scope objects that has the local variables
	 * @param path the path expression to be validated
	 * @return a MessageObject object if an error is found, otherwise null.
	 */
	public MessageObject validatePath( Scope scope, Path path);
	
}
