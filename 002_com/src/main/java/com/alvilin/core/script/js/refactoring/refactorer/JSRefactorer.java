/*
 * Defines the common flow for script refactorers. Callers pass either a whole script or a list of
 * lines to refactor, which returns null or empty input unchanged and otherwise hands a list of
 * lines to the subclass's doRefactor. The three mode flags start from the static defaults, all
 * false, and can be changed with the setters before refactor is called. Subclasses read the flags
 * during doRefactor and also supply the JSContext methods.
 */
package com.alvilin.core.script.js.refactoring.refactorer;

import com.alvilin.core.script.js.refactoring.JSContext;
import com.alvilin.core.script.js.refactoring.JSStringUtils;

import java.util.List;

/**
 * Parent class for various javascript refactorers This class standardizes
 * refactoring transactions and provides a context interface that can be used by
 * child classes.
 */
public abstract class JSRefactorer implements JSContext {

    public static enum RefactoringCase {
	RENAMED_BO, MODIFIED_BO_ATTRIBUTE, RENAMED_VARIABLE
    }

    /**
     * Defaults copied into the per-instance flags by the constructor.
     */
    public static final boolean POINTY_HASH_MODE = false;
    public static final boolean REFACTOR_TEXT_REFERENCES = false;
    public static final boolean REFACTOR_UNQUALIFIED_REFERENCES = false;

    protected final RefactoringCase refCase;

    protected boolean pointyHashMode;
    protected boolean refactorTextReferences;
    protected boolean refactorUnqualifiedReferences;

    protected JSRefactorer(final RefactoringCase refCase) {
	super();
	this.refCase = refCase;
	this.pointyHashMode = POINTY_HASH_MODE;
	this.refactorTextReferences = REFACTOR_TEXT_REFERENCES;
	this.refactorUnqualifiedReferences = REFACTOR_UNQUALIFIED_REFERENCES;
    }

    public abstract String getSummary();

    protected abstract List<String> doRefactor(List<String> script);

    public RefactoringCase getRefactoringCase() {
	return this.refCase;
    }

    /**
     * The ending found here is passed to both explode and flatten, so the lines are joined back
     * with the same separator that split them.
     */
    public String refactor(String script) {
	if (script == null || script.isEmpty()) {
	    return script;
	}
	final String lineEnding = JSStringUtils.discernLineEnding(script);
	final List<String> oldScript = JSStringUtils.explode(script, lineEnding);
	final List<String> newScript = doRefactor(oldScript);
	return JSStringUtils.flatten(newScript, lineEnding);
    }

    public List<String> refactor(List<String> script) {
	if (script == null || script.isEmpty()) {
	    return script;
	}
	return doRefactor(script);
    }

    public void setPointyHashMode(boolean inMode) {
	pointyHashMode = inMode;
    }

    public void setRefactorTextReferences(boolean doInclude) {
	refactorTextReferences = doInclude;
    }

    public void setRefactorUnqualifiedReferences(boolean doInclude) {
	refactorUnqualifiedReferences = doInclude;
    }

    /**
     * The summary doubles as the display text.
     */
    @Override
    public String toString() {
	return getSummary();
    }
}
