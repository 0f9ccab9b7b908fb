package com.alvilin.client.persistence.common.validator.javascript;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Stack of variable maps; the bottom map is created in the constructor, so putVariablePath always
 * has a scope to write into.
 */
public class Scope
{
	private Stack<Map<String,Path>> stack = new Stack<Map<String,Path>>(); 
	
	public Scope()
	{
		stack.push( new HashMap<String,Path>() );
	}
	
	/**
	 * Scopes are searched top to bottom, so on a duplicate name the innermost scope's entry wins over
	 * an outer one.
	 */
	public Path getVariablePath(String name)
	{
		for ( int i = stack.size() - 1; i >= 0; i-- )
		{
			Path p = stack.get(i).get(name);
			if ( p != null )
			{
				return p;
			}
		}
		return null;
	}
	
	public void putVariablePath(String name, Path path)
	{
		Map<String,Path> scope = stack.peek();
		scope.put(name, path);
	}
	
	public void pushScope(Map<String,Path> scope)
	{
		stack.push(scope);
	}
	
	/**
	 * Popping the base scope leaves the stack empty and later puts throw EmptyStackException.
	 */
	public Map popScope()
	{
		return stack.pop();
	}
}
