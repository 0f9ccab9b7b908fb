/*
 * Renames a business-object type in script lines. It rewrites constructor calls under the three
 * tw.object qualifiers, plus unqualified ones when that mode is on, and comment casts that name
 * the old type. Each line goes through every constructor pattern and then the comment cast
 * pattern, with the code state deciding which matches are live. The state is then advanced over
 * the rewritten line. The JSContext methods do nothing, as no variable types are tracked.
 */
package com.alvilin.core.script.js.refactoring.refactorer;

import com.alvilin.core.script.js.refactoring.EmbeddedJSCodeState;
import com.alvilin.core.script.js.refactoring.JSCodeState;
import com.alvilin.core.script.js.refactoring.JSRegexUtils;
import com.alvilin.core.script.js.refactoring.JSScope;
import com.alvilin.core.script.js.refactoring.JSStringUtils;
import com.alvilin.core.script.js.refactoring.JSType;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RenamedBORefactorer extends JSRefactorer {

    private final String oldName;
    private final String newName;

    private final List<Pattern> instantiatorPatterns;
    private final Pattern unqualifiedInstantiator;
    private final String instantiatorReplacement;

    private final Pattern commentCastPattern;
    private final String commentCastReplacement;

    public RenamedBORefactorer(final String oldName, final String newName) {
	super(RefactoringCase.RENAMED_BO);

	this.oldName = oldName;
	this.newName = newName;

	this.instantiatorPatterns = new ArrayList<Pattern>(5);
	instantiatorPatterns.add(instantiatorReplacer.compilePattern("tw.object.", oldName));
	instantiatorPatterns.add(instantiatorReplacer.compilePattern("tw.object.listOf.", oldName));
	instantiatorPatterns.add(instantiatorReplacer.compilePattern("tw.object.arrayOf.", oldName));
	this.unqualifiedInstantiator = instantiatorReplacer.compilePattern(null, oldName);
	// At this point the flag still holds the static default set by the parent constructor.
	// setRefactorUnqualifiedReferences adds or removes the pattern later.
	if (refactorUnqualifiedReferences) {
	    instantiatorPatterns.add(this.unqualifiedInstantiator);
	}

	this.commentCastPattern = commentCastReplacer.compilePattern(oldName);

	this.instantiatorReplacement = instantiatorReplacer.compileReplacement(newName);
	this.commentCastReplacement = commentCastReplacer.compileReplacement(newName);
    }

    @Override
    public void declareVariable(final String namespace, final String name, final JSType type) {
	// Dead context
    }

    @Override
    public void enterScope(final JSScope scope) {
	// Dead context
    }

    @Override
    public void exitScope() {
	// Dead context
    }

    @Override
    public String getSummary() {
	return String.format("%s from \"%s\" to \"%s\"", refCase.name(), oldName, newName);
    }

    @Override
    public void setRefactorUnqualifiedReferences(final boolean doInclude) {
	super.setRefactorUnqualifiedReferences(doInclude);
	// The contains checks keep the unqualified pattern in the list at most once, however often the
	// setter is called.
	if (doInclude && !instantiatorPatterns.contains(unqualifiedInstantiator)) {
	    instantiatorPatterns.add(unqualifiedInstantiator);
	} else if (!doInclude && instantiatorPatterns.contains(unqualifiedInstantiator)) {
	    instantiatorPatterns.remove(unqualifiedInstantiator);
	}
    }

    @Override
    protected List<String> doRefactor(final List<String> script) {
	if (script == null || script.isEmpty()) {
	    return script;
	}

	final List<String> refactored = new Vector<String>();
	JSCodeState codeState = pointyHashMode ? new EmbeddedJSCodeState() : new JSCodeState();
	for (String line : script) {
	    // Null lines stay null, but the state still moves to the next line.
	    if (line == null) {
		refactored.add(null);
		codeState.newLine();
		continue;
	    }

	    // All replacements on a line judge liveness from the state at the start of that line. The
	    // state is evaluated only afterwards, on the rewritten text.
	    for (final Pattern instantiatorPattern : instantiatorPatterns) {
		line = instantiatorReplacer.replaceAll(line, instantiatorPattern, instantiatorReplacement,
			refactorTextReferences, codeState);
	    }

	    line = commentCastReplacer.replaceAll(line, commentCastPattern, commentCastReplacement,
		refactorTextReferences, codeState);

	    refactored.add(line);
	    codeState.eval(line).newLine();
	}

	return refactored;
    }

    private static final JSRegexUtils.Replacer instantiatorReplacer = new JSRegexUtils.Replacer() {

	// $1: everything before the BO name: the leading white space or
	// non-word character, the word new and the qualifier
	// $2: the leading white space or non-word character
	// $3: the end of the BO name: white space, an open bracket,
	// or a semicolon
	private static final String START = "(^\\s*|[^\\w\\$\\.])new\\s+";
	// The name must be followed by optional whitespace and then the line end, "(" or ";", so a
	// longer name that merely starts with the old one does not match.
	private static final String END = "\\s*($|[\\(;])";

	@Override
	public Pattern compilePattern(final String... args) {
	    final String qualifier = JSStringUtils.addNamespaceSeparator(args[0]);
	    final String oldBOName = args[1];
	    return Pattern.compile(JSRegexUtils.group(START + JSRegexUtils.quote(qualifier))
		    + JSRegexUtils.quote(oldBOName) + JSRegexUtils.group(END));
	}

	@Override
	public String compileReplacement(final String... args) {
	    final String newBOName = args[0];
	    // Only the text between groups 1 and 3 changes, and quoteReplacement makes any "$" or "\"
	    // in the new name literal.
	    return "$1" + Matcher.quoteReplacement(newBOName) + "$3";
	}

	@Override
	protected int getLastSemanticlyPrefixingGroup() {
	    return 2;
	}
    };

    private static final JSRegexUtils.Replacer commentCastReplacer = new JSRegexUtils.Replacer() {

	// $1: the start of line or a character, the comment cast start,
	// an optional wildcard and optional white space
	// $2: the start of line or the preceding character
	// $3: the end of the comment cast
	@Override
	public Pattern compilePattern(final String... args) {
	    final String oldBOName = args[0];
	    // The optional "*" is the array marker, kept in group 1, so array casts keep it after the
	    // rename.
	    return Pattern.compile(JSRegexUtils.group("(^|.)" + JSRegexUtils.COMMENT_CAST_START + "\\*?\\s*")
		    + JSRegexUtils.quote(oldBOName) + JSRegexUtils.group(JSRegexUtils.COMMENT_CAST_END));
	}

	@Override
	public String compileReplacement(final String... args) {
	    final String newBOName = args[0];
	    return "$1" + Matcher.quoteReplacement(newBOName) + "$3";
	}

	@Override
	protected int getLastSemanticlyPrefixingGroup() {
	    return 2;
	}
    };
}
