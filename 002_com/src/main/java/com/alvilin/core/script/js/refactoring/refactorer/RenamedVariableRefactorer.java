package com.alvilin.core.script.js.refactoring.refactorer;

import com.alvilin.core.script.js.refactoring.EmbeddedJSCodeState;
import com.alvilin.core.script.js.refactoring.JSCodeState;
import com.alvilin.core.script.js.refactoring.JSRegexUtils;
import com.alvilin.core.script.js.refactoring.JSScope;
import com.alvilin.core.script.js.refactoring.JSStringUtils;
import com.alvilin.core.script.js.refactoring.JSType;

import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles the updating of JSLand code for renaming of TWObject variables. Every occurrence of
 * tw.local. followed by the old variable name is rewritten to use the new name, whether or not
 * the old name was declared as a variable.
 * 
 */
public class RenamedVariableRefactorer extends JSRefactorer {

	private final String oldName, newName;
	private final Pattern variablePattern;
	private final String variableReplacement;
	
	public RenamedVariableRefactorer(String oldName, String newName) {
		super(RefactoringCase.RENAMED_VARIABLE);
		this.oldName = oldName;
		this.newName = newName;
		// The pattern and replacement are compiled once here so each line of each script reuses
		// them.
		this.variablePattern = variableReplacer.compilePattern("tw.local.", oldName);
		this.variableReplacement = variableReplacer.compileReplacement(newName);
	}
	
	public void enterScope(JSScope scope) {}
	public void declareVariable(String namespace, String name, JSType type) {}
	public void exitScope() {}

	@Override
	public String getSummary() {
		return String.format("%s from \"%s\" to \"%s\"",
				refCase.name(),
				this.oldName,
				this.newName);
	}
	
	@Override
	protected List<String> doRefactor(List<String> script) {
		// A null name or script leaves the input untouched and returns the same list rather than a
		// copy.
		if(this.oldName==null || this.newName==null || script==null) {
			return script;
		}
		List<String> refactored = new Vector<String>();
		// The code state tracks the parse context across lines, so it must see every line in
		// order, including null ones.
		JSCodeState codeState = (pointyHashMode ? new EmbeddedJSCodeState() : new JSCodeState());

		for(String line : script) {
			// Null lines are kept in place so the output has the same number of lines as the
			// input.
			if(line==null) {
				refactored.add(null);
				codeState.newLine();
				continue;
			}
			line = variableReplacer.replaceAll(line, this.variablePattern, this.variableReplacement, refactorTextReferences, codeState);
			refactored.add(line);
			// The state is advanced with the rewritten line, not the original.
			codeState.eval(line).newLine();
		}
		return refactored;
	}
	
	private static final JSRegexUtils.Replacer variableReplacer = new JSRegexUtils.Replacer() {

		@Override
		public Pattern compilePattern(String... args) {
			String varNamespace = JSStringUtils.addNamespaceSeparator(args[0]);
			String oldVarName = args[1];
			// Group 1 is the start of the line or a character that cannot continue an identifier
			// or member chain, so a longer path ending in the namespace is skipped. Group 3 checks
			// the following character without consuming it so only the whole name matches.
			return Pattern.compile(
					JSRegexUtils.group("(^\\s*|[^\\w\\$\\.])"+JSRegexUtils.quote(varNamespace))
					+ JSRegexUtils.quote(oldVarName) +
					JSRegexUtils.group("(?=\\s*$|[^\\w\\$])")
					);
		}
		
		@Override
		public String compileReplacement(String... args) {
			// Group 1 and group 3 are written back around the new name, since the pattern captures
			// them.
			return "$1"+Matcher.quoteReplacement(args[0])+"$3";
		}

		@Override
		protected int getLastSemanticlyPrefixingGroup() {
			// Groups up to 2 come before the variable name in the pattern.
			return 2;
		}
	};
}
