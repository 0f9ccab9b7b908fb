/*
 * Rewrites script lines after business-object attributes change, using a type table built from the
 * class deltas and a run stack of variable types. doRefactor splits each line at live semicolons.
 * For each statement it first records variable types from assignments (detectTypeChanges), then
 * rewrites attribute paths that follow variables of known type (refactorStatement), and only then
 * advances the code state. Both steps read the run stack's discovery data, so a type recorded from
 * a statement already applies when that same statement is rewritten. The parsePath and
 * refactorPath pairs walk dotted and indexed paths recursively, resolving each part against the
 * type table.
 */
package com.alvilin.core.script.js.refactoring.refactorer;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.script.js.refactoring.EmbeddedJSCodeState;
import com.alvilin.core.script.js.refactoring.JSCodeState;
import com.alvilin.core.script.js.refactoring.JSRegexUtils;
import com.alvilin.core.script.js.refactoring.JSRunStack;
import com.alvilin.core.script.js.refactoring.JSScope;
import com.alvilin.core.script.js.refactoring.JSStringUtils;
import com.alvilin.core.script.js.refactoring.JSType;
import com.alvilin.core.script.js.refactoring.JSTypeTable;
import com.alvilin.data.refactoring.TWClassDefinitionDelta;
import com.alvilin.data.twclass.TWClassProperty;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModifiedBORefactorer extends JSRefactorer {

    private static final char ARRAY_INDEX_OPEN = '[';
    private static final char ARRAY_INDEX_CLOSE = ']';

    /**
     * Splits a path into its first identifier (group 1), the single separator after it, or
     * trailing whitespace up to the end (group 2), and the rest (group 3). For example,
     * "address.city = x" gives "address", "." and "city = x", and "items[2].name" gives "items",
     * "[" and "2].name".
     */
    private static final Pattern OBJECT_REFERENCE_PATTERN;
    static {
	final StringBuilder sb = new StringBuilder("^");

	sb.append(JSRegexUtils.group("[\\w\\$]+"));
	sb.append("(\\s*$|[^\\w\\$])");
	sb.append("(.*)$");

	OBJECT_REFERENCE_PATTERN = Pattern.compile(sb.toString());
    }
    private static final int OBJECT_REFERENCE_CURRENT_PART_GROUP = 1;
    private static final int OBJECT_REFERENCE_WORD_END_GROUP = 2;
    private static final int OBJECT_REFERENCE_REMAINING_PATH_GROUP = 3;

    /**
     * Resolves type ids and attribute names against the deltas; each path step goes through it.
     */
    private final JSTypeTable typeTable;
    /**
     * Holds scopes and variable types; its discovery data pairs a variable-matching pattern with
     * that variable's type.
     */
    private final JSRunStack runStack;

    public ModifiedBORefactorer(final Collection<TWClassDefinitionDelta> deltas, VersioningContext resolvingVC) {
	super(RefactoringCase.MODIFIED_BO_ATTRIBUTE);
	typeTable = new JSTypeTable(deltas, resolvingVC);
	runStack = new JSRunStack();
    }

    /**
     * The JSContext calls all forward to the run stack, the same one that detectTypeChanges fills.
     */
    @Override
    public void declareVariable(final String namespace, final String name, final JSType type) {
	runStack.declareVariable(namespace, name, type);
    }

    @Override
    public void enterScope(final JSScope scope) {
	runStack.enterScope(scope);
    }

    @Override
    public void exitScope() {
	runStack.exitScope();
    }

    @Override
    public String getSummary() {
	// Deltas without name changes add nothing, and all deltas after the first written one are
	// preceded by ", ". One renamed attribute gives, for example, MODIFIED_BO_ATTRIBUTE "Customer"
	// : [from "nm" to "name"].
	final StringBuilder sb = new StringBuilder(refCase.name());
	boolean isFirstDelta = true;
	for (final TWClassDefinitionDelta delta : typeTable.getDeltas()) {
	    final Map<TWClassProperty, TWClassProperty> nameChanges = delta.getNameChanged();
	    if (!nameChanges.isEmpty()) {
		if (isFirstDelta) {
		    isFirstDelta = false;
		} else {
		    sb.append(", ");
		}
		sb.append(" \"");
		sb.append(delta.getTip().getName());
		sb.append("\" : [");
		boolean isFirstNameChange = true;
		for (final Map.Entry<TWClassProperty, TWClassProperty> nameChange : nameChanges.entrySet()) {
		    if (isFirstNameChange) {
			isFirstNameChange = false;
		    } else {
			sb.append(", ");
		    }
		    sb.append(String.format("from \"%s\" to \"%s\"", nameChange.getKey().getName(),
			    nameChange.getValue().getName()));
		}
		sb.append("]");
	    }
	}
	return sb.toString();
    }

    @Override
    protected List<String> doRefactor(final List<String> script) {
	// One scope covers the whole script, and the finally block exits it even if a statement
	// throws, keeping the run stack balanced.
	runStack.enterScope(null);
	final List<String> rScript = new Vector<String>(script.size());

	try {
	    JSCodeState state = pointyHashMode ? new EmbeddedJSCodeState() : new JSCodeState();
	    for (String line : script) {
		// Blank or null lines are copied as they are, but newLine is still called so the state
		// keeps counting lines.
		if (line == null || line.trim().isEmpty()) {
		    rScript.add(line);
		    state.newLine();
		    continue; // blank lines may be null
		}
		String stmt = null;
		String rLine = "";
		do {
		    // Each statement keeps its semicolon. "a = b; c.x = 1;" gives "a = b;" with rest " c.x
		    // = 1;", then " c.x = 1;" with rest "", which ends the loop.
		    final int stmtEnd = JSStringUtils.indexOfFirstLive(';', line);
		    stmt = stmtEnd < 0 ? line : line.substring(0, stmtEnd + 1);
		    line = stmtEnd < 0 ? null : line.substring(stmtEnd + 1);
		    // Type detection and rewriting both judge liveness from the state at the start of the
		    // statement, so eval must come after them.
		    detectTypeChanges(stmt, state);
		    rLine += refactorStatement(stmt, state);
		    state.eval(stmt);
		} while (line != null && !line.isEmpty());
		rScript.add(rLine);
		state.newLine();
	    }
	} finally {
	    runStack.exitScope();
	}

	return rScript;
    }

    /**
     * Scans the statement for assignments from left to right, taking the earliest match among the
     * three Assignment patterns each round. On equal start positions the earlier enum constant
     * wins, because only a strictly smaller start replaces the current choice.
     */
    protected void detectTypeChanges(final String stmt, final JSCodeState state) {
	int stmtParseInd = 0;
	while (stmtParseInd >= 0 && stmtParseInd < stmt.length()) {
	    Assignment earliestAssn = null;
	    Matcher earliestMatcher = null;
	    for (final Assignment assn : Assignment.values()) {
		final Matcher matcher = assn.matcher(stmt);
		if (matcher.find(stmtParseInd)) {
		    if (earliestMatcher == null || matcher.start() < earliestMatcher.start()) {
			earliestAssn = assn;
			earliestMatcher = matcher;
		    }
		}
	    }
	    if (earliestAssn == null) {
		return; // Our earliest assignment may be null on the last
		// iteration
	   }
	    // The index moves past the match before the liveness check, so a skipped match is not
	    // found again and the loop still advances.
	    stmtParseInd = earliestAssn.getMatchEndIndex(earliestMatcher);
	    if (!earliestAssn.isLiveMatch(earliestMatcher, stmt, state)) {
		continue;
	    }
	    final String varName = earliestAssn.getVariableName(earliestMatcher);
	    final JSType varType = earliestAssn.getAssignedType(earliestMatcher, this);
	    // A variable unknown to every scope is declared in the current one with no namespace.
	    if (!runStack.setType(varName, varType)) {
		runStack.declareVariable(null, varName, varType);
	    }
	}
    }

    // can find BO type or array BO type in live code
    protected JSType parseAssignment(final String assn) {
	// Blank input, or text not starting with a known variable, gives a type with a null id.
	// Otherwise, group 4 of the variable's pattern is passed as the word end and the text after it
	// as the remaining path. For example, "cust.address" with cust known as a Customer continues
	// from "." and "address".
	if (assn != null && !assn.trim().isEmpty()) {
	    final String trimmedAssn = assn.trim();
	    for (final Map.Entry<JSRegexUtils.ComparablePattern, JSType> discovery : runStack.getDiscoveryData()) {
		final Matcher varMatcher = discovery.getKey().matcher(trimmedAssn);
		// First match, but not first group, since we may have whitespace or a character separating this match
		// from the string start
		if (varMatcher.find() && varMatcher.start() == 0) {
		    return parsePath(discovery.getValue().id, discovery.getValue().isArray,
		    varMatcher.group(4), trimmedAssn.substring(varMatcher.end(4)));
		}
	    }
	}
	return new JSType(null, false);
    }

    /**
     * Fails with a null-id type when the path has no leading identifier or the part is not an
     * attribute of parentType. Otherwise it recurses with the attribute's target type and array
     * flag.
     */
    protected JSType parsePath(final TWClass parentType, final String objectPath) {
	final Matcher pathParser = OBJECT_REFERENCE_PATTERN.matcher(objectPath);
	if (pathParser.matches()) {
	    final String partName = pathParser.group(OBJECT_REFERENCE_CURRENT_PART_GROUP);
	    final TWClassProperty partProperty = typeTable.resolveAttribute(parentType.getId(), partName);
	    if (partProperty != null) {
		return parsePath(partProperty.getClassRef().getTargetId(), partProperty.isArrayProperty(),
			pathParser.group(OBJECT_REFERENCE_WORD_END_GROUP),
			pathParser.group(OBJECT_REFERENCE_REMAINING_PATH_GROUP));
	    }
	}
	return new JSType(null, false);
    }

    private JSType parsePath(final ID<POType.TWClass> currentTypeId, final boolean currentIsArray, final String wordEnd,
	    final String remainingPath) {
	final TWClass currentType = typeTable.resolveType(currentTypeId);
	// A type that can't be resolved, or that is not complex, ends the walk as a failure, even if
	// the path goes on.
	if (currentType == null || !currentType.isComplexType()) { // primitive
	    return new JSType(null, false); // parse fail
	}
	// A blank or ";" word end means the path stops here, so the current type and array flag are
	// the result.
	if (wordEnd == null || wordEnd.trim().isEmpty() || ";".equals(wordEnd)) {
	    return new JSType(currentTypeId, currentIsArray); // found
	} else if (!currentIsArray && ".".equals(wordEnd)) {
	    return parsePath(currentType, remainingPath);
	} else if (currentIsArray && String.valueOf(ARRAY_INDEX_OPEN).equals(wordEnd)) {
	    // If indexOfClosing gives 1 for "2].name", the word end starts at 2 and the remaining path
	    // at 3, and substring(2, 3) is "." so the walk continues with "name" on the element type.
	    final int indexOfClosingBracket = JSStringUtils.indexOfClosing(ARRAY_INDEX_OPEN, ARRAY_INDEX_CLOSE,
		    remainingPath);
	    if (indexOfClosingBracket >= 0) {
		final int startOfWordEnd = indexOfClosingBracket + 1;
		final int startOfRemainingPath = startOfWordEnd + 1;
		if (startOfRemainingPath < remainingPath.length()
			&& ".".equals(remainingPath.substring(startOfWordEnd, startOfRemainingPath))) {
		    return parsePath(currentType, remainingPath.substring(startOfRemainingPath));
		} else {
		    // An index without a following dot, or with nothing after the dot, yields the element
		    // type, so the array flag is false.
		    return new JSType(currentTypeId, false); // found, an indexed element
		}
	    }
	}
	return new JSType(null, false); // parse fail
    }

    // X ["hasDollar"] .[fixMethod()]=Y
    // X .[fixMethod()]=Y
    // X ["hasDollar"]=Y
    // X .property=Y
    // X[4].[fixMethod()]=Y
    // X[4]=Y
    // X[4][8].[fixMethod()]=Y
    protected String refactorStatement(final String stmt, final JSCodeState state) {
	if (stmt == null || stmt.trim().isEmpty()) {
	    return stmt;
	}
	String refactored = stmt; // This is what we'll modify
	for (final Map.Entry<JSRegexUtils.ComparablePattern, JSType> discovery : runStack.getDiscoveryData()) {
	    final TWClass varType = typeTable.resolveType(discovery.getValue().id);
	    if (varType != null && varType.isComplexType()) {
		int varStartInd = 0;
		while (varStartInd >= 0 && varStartInd < refactored.length()) {
		    final Matcher varMatcher = discovery.getKey().matcher(refactored);
		    if (!varMatcher.find(varStartInd)) {
			break; // If we've run out of variable occurrences, move
			// to next type
		    }
		    // Searching resumes from the end of group 3, which stays valid because the rewrite
		    // only changes text from the start of group 4.
		    varStartInd = varMatcher.end(3);
		    final String matchPrefix = refactored.substring(0, varMatcher.start(2));
		    // Unless text references are included, an occurrence is skipped when the text before
		    // it is not live as judged from the current state.
		    if (!refactorTextReferences && !state.evalIntoNew(matchPrefix).isLive()) {
			continue; // variable is not live in the current segment
		   }
		    final String varPart = refactored.substring(0, varMatcher.start(4));
		    refactored = varPart
			    + refactorPath(discovery.getValue().id, discovery.getValue().isArray,
				    varMatcher.group(4),
				    refactored.substring(varMatcher.end(4)));
		}
	    }
	}
	return refactored;
    }

    /**
     * Same walk as parsePath, but it builds text: each resolved part becomes its tip name, and the
     * separators are kept. For example, with Customer's "nm" renamed to "name", the path "nm = 1;"
     * splits into "nm", " " and "= 1;" and returns "name = 1;". A path that does not resolve is
     * returned unchanged.
     */
    protected String refactorPath(final TWClass parentType, final String objectPath) {
	final Matcher pathMatcher = OBJECT_REFERENCE_PATTERN.matcher(objectPath);
	if (pathMatcher.matches()) {
	    final String partName = pathMatcher.group(OBJECT_REFERENCE_CURRENT_PART_GROUP);
	    final TWClassProperty partProperty = typeTable.resolveAttribute(parentType.getId(), partName);
	    if (partProperty != null) {
		final String newPartName = typeTable.discernTipAttributeName(parentType.getId(), partName);
		return newPartName + refactorPath(partProperty.getClassRef().getTargetId(), partProperty.isArrayProperty(),
			pathMatcher.group(OBJECT_REFERENCE_WORD_END_GROUP),
			pathMatcher.group(OBJECT_REFERENCE_REMAINING_PATH_GROUP));
	    }
	}
	return objectPath;
    }

    private String refactorPath(final ID<POType.TWClass> currentTypeId, final boolean currentIsArray, final String wordEnd,
	    final String remainingPath) {
	final TWClass currentType = typeTable.resolveType(currentTypeId);
	// Past a primitive or unknown type, the rest is kept as it is.
	if (currentType == null || !currentType.isComplexType()) { // primitive
	    return wordEnd + remainingPath;
	} else if (!currentIsArray && ".".equals(wordEnd)) {
	    return "." + refactorPath(currentType, remainingPath);
	} else if (currentIsArray && String.valueOf(ARRAY_INDEX_OPEN).equals(wordEnd)) {
	    final int indexOfClosingBracket = JSStringUtils.indexOfClosing(ARRAY_INDEX_OPEN, ARRAY_INDEX_CLOSE,
		    remainingPath);
	    final int startOfWordEnd = indexOfClosingBracket + 1;
	    final int startOfRemainingPath = startOfWordEnd + 1;
	    // If there is no closing bracket, or no dot after it, the index and everything after it
	    // are left untouched.
	    if (indexOfClosingBracket >= 0 && startOfRemainingPath < remainingPath.length()
		    && ".".equals(remainingPath.substring(startOfWordEnd, startOfRemainingPath))) {
		// The bracket consumed as the word end is put back in front of the index text and its
		// closing bracket.
		final String indexPart = ARRAY_INDEX_OPEN + remainingPath.substring(0, startOfWordEnd);
		final String pathPart = remainingPath.substring(startOfRemainingPath);
		return indexPart + "." + refactorPath(currentType, pathPart);
	    }
	}
	return wordEnd + remainingPath;
    }

    /**
     * Recognises variable assignments. Each pattern starts with the line start or a character that
     * is not a word character, "$" or ".", so property assignments such as "a.b = ..." are not
     * taken as variables. The group numbers in each constant refer to that constant's own regex.
     */
    protected static enum Assignment {
	NEW_UP("(^\\s*|[^\\w\\$\\.])" + JSRegexUtils.VAR_DECLARATION + "\\s*=\\s*" + JSRegexUtils.NEW_UP) {

	    private static final int VAR_NAME_GROUP = 3; // Name of the variable
	    // of interest
	    private static final int TYPE_NAMESPACE_GROUP = 4; // Namespace of
	    // instantiated
	    // type
	    private static final int TYPE_NAME_GROUP = 6; // Name of the
	    // instantiated type

	    @Override
	    public JSType getAssignedType(final Matcher matcher, final ModifiedBORefactorer refactorer) {
		final String typeNamespace = matcher.group(TYPE_NAMESPACE_GROUP);
		final String typeName = matcher.group(TYPE_NAME_GROUP);
		// Only the listOf and arrayOf namespaces mark an array. Any namespace other than these and
		// "tw.object." leaves the id null.
		final boolean isArray = "tw.object.listOf.".equals(typeNamespace) || "tw.object.arrayOf.".equals(typeNamespace);
		ID<POType.TWClass> typeId = null;
		if ("tw.object.".equals(typeNamespace) || isArray) {
		    typeId = refactorer.typeTable.resolveTypeId(typeName);
		}
		return new JSType(typeId, isArray);
	    }

	    @Override
	    public String getVariableName(final Matcher matcher) {
		return matcher.group(VAR_NAME_GROUP);
	    }

	    @Override
	    protected String getSemanticPrefix(final Matcher matcher, final String stmt) {
		return stmt.substring(0, matcher.start(VAR_NAME_GROUP));
	    }
	},
	COMMENT_CAST("(^\\s*|[^\\w\\$\\.])" + JSRegexUtils.VAR_DECLARATION + "\\s*=\\s*" + JSRegexUtils.COMMENT_CAST) {

	    private static final int VAR_NAME_GROUP = 3; // Name of the variable
	    // of interest
	    private static final int IS_ARRAY_GROUP = 4; // (Optional) array flag
	    private static final int TYPE_NAME_GROUP = 5; // Name of the cast type

	    @Override
	    public JSType getAssignedType(final Matcher matcher, final ModifiedBORefactorer refactorer) {
		final String hasArrayMarker = matcher.group(IS_ARRAY_GROUP);
		final String typeName = matcher.group(TYPE_NAME_GROUP);
		// Only a "*" marker makes the cast type an array.
		return new JSType(refactorer.typeTable.resolveTypeId(typeName), !(hasArrayMarker == null) && "*".equals(hasArrayMarker));
	    }

	    @Override
	    public String getVariableName(final Matcher matcher) {
		return matcher.group(VAR_NAME_GROUP);
	    }

	    @Override
	    protected String getSemanticPrefix(final Matcher matcher, final String stmt) {
		return stmt.substring(0, matcher.start(VAR_NAME_GROUP));
	    }
	},
	/**
	 * Catches any other right side, up to the end or a semicolon, and leaves typing to
	 * parseAssignment.
	 */
	OTHER(new StringBuilder().append("(^\\s*|[^\\w\\$\\.])").append(JSRegexUtils.VAR_DECLARATION)
		.append("\\s*=\\s*").append("(.*)($|;)").toString()) {

	    private static final int VAR_NAME_GROUP = 3; // Name of the variable
	    // of interest
	    private static final int ASSIGNMENT_GROUP = 4; // Entire syntax of the
	    // reference

	    @Override
	    public JSType getAssignedType(final Matcher matcher, final ModifiedBORefactorer refactorer) {
		return refactorer.parseAssignment(matcher.group(ASSIGNMENT_GROUP));
	    }

	    @Override
	    public String getVariableName(final Matcher matcher) {
		return matcher.group(VAR_NAME_GROUP);
	    }

	    @Override
	    protected String getSemanticPrefix(final Matcher matcher, final String stmt) {
		return stmt.substring(0, matcher.start(VAR_NAME_GROUP));
	    }
	};

	private final Pattern pattern;

	private Assignment(final String regex) {
	    this.pattern = Pattern.compile(regex);
	}

	public int getMatchEndIndex(final Matcher matcher) {
	    return matcher.end();
	}

	/**
	 * The semantic prefix is the statement text before the variable name. A match whose prefix
	 * does not leave the state live is ignored by detectTypeChanges.
	 */
	public boolean isLiveMatch(final Matcher matcher, final String stmt, final JSCodeState state) {
	    return state.evalIntoNew(getSemanticPrefix(matcher, stmt)).isLive();
	}

	// Delegates
	public Matcher matcher(final CharSequence input) {
	    return this.pattern.matcher(input);
	}

	public abstract JSType getAssignedType(final Matcher matcher, final ModifiedBORefactorer refactorer);

	public abstract String getVariableName(final Matcher matcher);

	protected abstract String getSemanticPrefix(final Matcher matcher, final String stmt);
    }
}
