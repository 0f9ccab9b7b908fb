package com.alvilin.core.script.js.refactoring;

import com.alvilin.core.script.js.refactoring.JSRegexUtils.ComparablePattern;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * @see JSScope
 */
// works as javascript runtime stack analog: tracks declared variables per scope
// and allows push/pop of new scopes.
public class JSRunStack implements JSContext {
	
	/**
	 * Group numbers in the pattern built by declareVariable: the WORD_START part is group 1, then
	 * the qualifier, the name and WORD_END.
	 */
	public static final int DISCOVERY_PATTERN_NAMESPACE_GROUP = 2;
	public static final int DISCOVERY_PATTERN_NAME_GROUP = 3;
	public static final int DISCOVERY_PATTERN_WORD_END_GROUP = 4;
	
	private final LinkedList<Map<String, ComparablePattern>> displayStack = 
			new LinkedList<Map<String, ComparablePattern>>();
	
	// descriptive state map, for correlation of attributes to stack-contained state
	private final Map<ComparablePattern, JSType> typeMap = 
			new HashMap<ComparablePattern, JSType>();
	
	// per scope: types of outer declarations hidden by a declaration in that scope
	private final LinkedList<Map<ComparablePattern, JSType>> shadowedStack = 
			new LinkedList<Map<ComparablePattern, JSType>>();
	
	public JSRunStack() {		
		// The outermost scope is always present, so declarations never meet an empty stack.
		enterScope(null);
	}
	
	@Override
	public void declareVariable(String namespace, String name, JSType type) {
		// A blank or null namespace gives an empty qualifier, so the name is matched without a
		// prefix.
		String qualifier = JSStringUtils.addNamespaceSeparator(namespace == null ? "" : namespace.trim());
		String varName = qualifier + name;
		// $1 is the left-bounding lack-of-word
		String nameRegex = JSRegexUtils.WORD_START + 
				JSRegexUtils.group(JSRegexUtils.quote(qualifier)) + 
				JSRegexUtils.group(JSRegexUtils.quote(name)) + 
				JSRegexUtils.WORD_END;
		declare(varName, 
				new ComparablePattern(nameRegex),
				type);
	}
	
	@Override
	public void enterScope(JSScope scope) {
		// The new scope goes on top, and locals of the given scope are declared into it.
		displayStack.push(new HashMap<String, ComparablePattern>());
		shadowedStack.push(new HashMap<ComparablePattern, JSType>());
		if (scope != null) {
			scope.addLocals(this);
		}
	}
	
	@Override
	public void exitScope() {
		Map<String, ComparablePattern> popped = displayStack.pop();
		Map<ComparablePattern, JSType> shadowed = shadowedStack.pop();
		// Drops types only for the patterns declared in the popped scope; outer variables with the
		// same regex text get back the type they had before being hidden.
		typeMap.keySet().removeAll(popped.values());
		typeMap.putAll(shadowed);
	}
	
	public Set<Entry<ComparablePattern, JSType>> getDiscoveryData() {
		return typeMap.entrySet();
	}
	
	public boolean setType(String objName, JSType type) {
		// Searches from the innermost scope outward, so the nearest declaration takes the type.
		for (Map<String, ComparablePattern> scopeTypes : displayStack) {
			if (scopeTypes.containsKey(objName)) {
				typeMap.put(scopeTypes.get(objName), type);
				return true;
			}
		}
		return false;
	}
	
	private void declare(String objName, ComparablePattern pattern, JSType type) {
		if (typeMap.containsKey(pattern) && !displayStack.peek().containsKey(objName)) {
			shadowedStack.peek().put(pattern, typeMap.get(pattern));
		}
		displayStack.peek().put(objName, pattern);
		typeMap.put(pattern, type);
	}
	
}
