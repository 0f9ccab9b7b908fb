/*
 * Holds an ordered list of conditions and the list of variables their clauses test, and fires an
 * added or removed event for each change. JavascriptPersister turns a rule into an if / else-if
 * chain whose headers join each condition's clause tests with &&. In the reloadable form the same
 * text also carries comment lines that record every variable, description and clause display
 * string. fromScript reads only those comment lines back, so a rule round-trips through
 * getAsJavascript and parseFromJavascript but not through getAsRawJavascript.
 */
package com.alvilin.client.ae.forms.rules.model;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.forms.rules.model.elements.RootClause;
import com.alvilin.client.persistence.common.TWModelObjectImpl;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.Iterator;
import java.util.List;

/**
 * A set of Conditions, each with an evaluation and a script, and a set
 * of ConditionVariables used in the conditions.
 */
public class Rule extends TWModelObjectImpl {

    /**
     * Order matters: toScript emits conditions in this order as an if / else-if chain, so in the
     * generated script the first condition that matches wins.
     */
    private List<Condition> conditions = CollectionsFactory.newArrayList();
    /**
     * Clause lines are written and read back by position in this list.
     */
    private List<ConditionVariable> variables = CollectionsFactory.newArrayList();


    public List<Condition> getConditions() {
        return conditions;
    }

    public List<ConditionVariable> getVariables() {
        return variables;
    }

    public void addCondition(Condition condition) {
        conditions.add(condition);
        fireObjectAdded(condition);
    }

    public void addCondition(Condition condition, int index) {
        conditions.add(index, condition);
        fireObjectAdded(condition);
    }

    public int removeCondition(Condition condition) {
        // The index is taken before removal so callers learn where the condition was; an absent
        // condition gives -1 and no event.
        int rc = conditions.indexOf(condition);
        if (conditions.remove(condition)) {
            fireObjectRemoved(condition);
        }
        return rc;
    }

    /**
     * whether the condition can be moved up in the list
     * @param condition
     * @return true when not the first, and false when already the first or not in the list.
     */
    public boolean canMoveUp(Condition condition) {
        int index = conditions.indexOf(condition);
        return index > 0;
    }

    /**
     * move the condition up in the list (reducing its index)
     * @param condition
     * @return false when already the first
     */
    public boolean moveConditionUp(Condition condition) {
        int index = conditions.indexOf(condition);
        if (index > 0) {
            // Swaps with the previous element; for example [A, B, C] with C moved up gives [A, C,
            // B].
            Condition old = conditions.get(index-1);
            conditions.set(index-1,condition);
            conditions.set(index,old);
            fireObjectAdded(condition);
            return true;
        } else {
            return false;
        }
    }

    public boolean canMoveDown(Condition condition) {
        int index = conditions.indexOf(condition);
        // True only for a listed condition that is not last; with size 3, indexes 0 and 1 qualify.
        return (index >= 0 && index < conditions.size() - 1);
    }


    public boolean moveConditionDown(Condition condition) {
        int index = conditions.indexOf(condition);
        if (index >= 0 && index < conditions.size() - 1) {
            Condition old = conditions.get(index+1);
            conditions.set(index+1,condition);
            conditions.set(index,old);
            fireObjectAdded(condition);
            return true;
        } else {
            return false;
        }
    }

    public void addVariable(ConditionVariable variable) {
        variables.add(variable);
        fireObjectAdded(variable);
    }

    public void addVariable(ConditionVariable variable, int index) {
        variables.add(index,variable);
        fireObjectAdded(variable);
    }

    public int removeVariable(ConditionVariable variable) {
        int rc = variables.indexOf(variable);
        if (variables.remove(variable)) {
            fireObjectRemoved(variable);
        }
        return rc;
    }

    public String getAsJavascript() {
        return JavascriptPersister.toScript(this, true);
    }
    
    /**
     * The raw form carries only plain description comments and the if blocks, with no markers, so
     * fromScript cannot read it.
     */
    public String getAsRawJavascript() {
        return JavascriptPersister.toScript(this, false);
    }

    
    /**
     * Throws IllegalArgumentException with a line number when the text does not follow the
     * reloadable layout.
     */
    public static Rule parseFromJavascript(String script) {
        return JavascriptPersister.fromScript(script);
    }

    /**
     * converts rules to and from their javascript form; the comment
     * markers are read back in, change with care.
     */
    protected static class JavascriptPersister {

        /**
         * Layout written by toScript and read line by line by fromScript: VAR_COUNT, then a short
         * name, full name and type class per variable, then CONDITION_COUNT. Each condition then
         * has a description, one clause line per variable in variable order, an optional if block
         * whose script sits between the script markers, and CONDITION_END.
         */
        private static final String VAR_COUNT_PREFIX = "// VAR_COUNT ";
        private static final String VAR_SHORT_NAME_PREFIX = "// VAR_SHORT_NAME ";
        private static final String VAR_FULL_NAME_PREFIX = "// VAR_FULL_NAME ";
        private static final String VAR_TYPE_PREFIX = "// VAR_TYPE ";
        private static final String CONDITION_COUNT_PREFIX = "// CONDITION_COUNT ";
        private static final String CONDITION_DESCRIPTION_PREFIX = "// CONDITION_DESCRIPTION ";
        private static final String CONDITION_SCRIPT_START = "// CONDITION_SCRIPT_START";
        /**
         * Matched against whole lines, so a script line equal to this marker would end the script
         * early on reload.
         */
        private static final String CONDITION_SCRIPT_END = "// CONDITION_SCRIPT_END !@#)&$^*@$";
        private static final String CONDITION_CLAUSE_PREFIX = "// CONDITION_CLAUSE ";
        private static final String CONDITION_END = "// CONDITION_END";

        /**
         * rule -> javascript of if statements
         * @param rule
         * @return
         */
        public static String toScript(Rule rule, boolean reloadable) {
            StringBuffer rc = new StringBuffer();
            List vars = rule.getVariables();
            // Always true here, so every emitted condition after the first chains with else if.
            boolean matchFirstRule = true;


            int varCount = vars.size();
            if (reloadable) {
                rc.append(VAR_COUNT_PREFIX).append(varCount).append("\n");
                Iterator it = vars.iterator();
                while (it.hasNext()) {
                    ConditionVariable variable = (ConditionVariable)it.next();
                    rc.append(VAR_SHORT_NAME_PREFIX).append(variable.getShortName()).append("\n");
                    rc.append(VAR_FULL_NAME_PREFIX).append(variable.getFullName()).append("\n");
                    // The type is stored by class name and recreated by fromScript through a
                    // no-argument constructor.
                    rc.append(VAR_TYPE_PREFIX).append(variable.getType().getClass().getName()).append("\n");
                }
            }
            List conditions = rule.getConditions();
            if (reloadable) {
                rc.append(CONDITION_COUNT_PREFIX).append(conditions.size()).append("\n");
            }
            boolean firstCondition = true;
            Iterator it = conditions.iterator();
            while (it.hasNext()) {
                Condition condition = (Condition)it.next();
                if (reloadable) {
                    rc.append(CONDITION_DESCRIPTION_PREFIX).
                            append(condition.getDescription() == null ? "" : condition.getDescription()).
                            append("\n");
                } else {
                    // The raw form still keeps the description, as a plain comment.
                    rc.append("// ").
                            append(condition.getDescription() == null ? "" : condition.getDescription()).
                            append("\n");                    
                }
                int invalidClauseCount = 0;
                // Writes one clause line per variable: the stored malformed text, "-" when no
                // clause is set, or the clause's display string. Malformed clauses are counted to
                // decide below whether to emit the if block.
                for (int i = 0; i < varCount; i++) {
                    ConditionVariable variable = (ConditionVariable)vars.get(i);
                    String clauseString = condition.getMalformedClauseString(variable);
                    if (clauseString == null) {
                        RootClause clause = condition.getClause(variable);
                        if (clause == null) {
                            clauseString = "-";
                        } else {
                            clauseString = clause.getDisplayString(variable);
                        }
                    } else {
                        invalidClauseCount++;
                    }
                    if (reloadable) {
                        rc.append(CONDITION_CLAUSE_PREFIX).append(clauseString).append("\n");
                    }
                }
                // Skips the if block when every clause is malformed, unless there are no
                // variables. For example, with 2 variables both malformed, invalidClauseCount 2
                // equals varCount, so only the marker lines are written.
                if ((invalidClauseCount != varCount || varCount == 0) && condition.getScript() != null) {
                    boolean hadClause = false;
                    // The first emitted condition opens with if; skipped conditions emit nothing,
                    // so the next else-if chains to the previous emitted block.
                    if (matchFirstRule && !firstCondition) {
                        rc.append("else if ( ");
                    } else {
                        rc.append("if ( ");
                    }
                    // Malformed clauses are left out of the test, and clauses that are absent or
                    // render as the literal "true" add nothing. For variables a and b where only a
                    // has a clause, the header is "if ( <a's test> ) {"; with no clauses it is "if
                    // ( true ) {".
                    for (int i = 0; i < varCount; i++) {
                        ConditionVariable variable = (ConditionVariable)vars.get(i);
                        if (condition.getMalformedClauseString(variable) == null) {
                            RootClause clause = condition.getClause(variable);
                            String clauseString = "true";
                            if (clause != null) {
                                clauseString = clause.getJavaScriptClause(variable);
                            }
                            if (!clauseString.equals("true")) {
                                if (hadClause) {
                                    rc.append("\n     && ");
                                }
                                rc.append(clauseString);
                                hadClause = true;
                            }
                        }
                    }
                    if (!hadClause) {
                        rc.append("true");
                    }
                    rc.append(" ) {\n");
                    if (reloadable) {
                        rc.append(CONDITION_SCRIPT_START).append("\n");
                    }
                    rc.append(condition.getScript());
                    // Puts the closing marker or brace on its own line; getLinesUntil drops this
                    // final newline on reload, so a script "x = 1" comes back unchanged.
                    if (!condition.getScript().endsWith("\n")) {
                        rc.append("\n");
                    }
                    if (reloadable) {
                        rc.append(CONDITION_SCRIPT_END).append("\n");
                    }
                    rc.append("}\n");
                    firstCondition = false;
                }
                if (reloadable) {
                    // Written even for skipped conditions, so the reader finds every counted
                    // condition.
                    rc.append(CONDITION_END).append("\n");
                }
            }
            return rc.toString();
        }


        /**
         * rule then clause scripts + variable defs -> rule
         * @param script
         * @return
         */
        public static Rule fromScript(String script) {
            Rule rc = new Rule();
            try {
                LineNumberReader reader =
                        new LineNumberReader(new StringReader(script));
                // Reads the sections strictly in toScript's order; a line out of place calls
                // parseError, which throws, so the steps below never carry on with a null or
                // missing value.
                int varCount = getInt(JavascriptPersister.VAR_COUNT_PREFIX, reader);
                for (int i = 0; i < varCount; i++) {
                    String shortName = getString(JavascriptPersister.VAR_SHORT_NAME_PREFIX, reader, false);
                    String fullName = getString(JavascriptPersister.VAR_FULL_NAME_PREFIX, reader, false);
                    String typeName = getString(JavascriptPersister.VAR_TYPE_PREFIX, reader, false);
                    boolean ok = false;
                    try {
                        // Needs a public no-argument constructor; a missing class, one that cannot
                        // be created, or one that is not a ConditionVariableType leaves ok false
                        // and fails the parse.
                        ConditionVariableType type = (ConditionVariableType)Class.forName(typeName).newInstance();
                        rc.addVariable(new ConditionVariable(shortName,fullName, type));
                        ok = true;
                    } catch (InstantiationException e) {
                        // eat it, its not ok.
                    } catch (IllegalAccessException e) {
                        // eat it, its not ok.
                    } catch (ClassNotFoundException e) {
                        // eat it, its not ok.
                    } catch (ClassCastException e) {
                        // eat it, its not ok.
                    }
                    if (!ok) {
                        parseError(reader, "Not a valid type: " + typeName);
                    }
                }
                List vars = rc.getVariables();
                int conditionCount = getInt(JavascriptPersister.CONDITION_COUNT_PREFIX, reader);
                for (int c = 0; c < conditionCount; c++) {
                    Condition condition = new Condition();
                    // Empty text is allowed because toScript writes an empty description for a
                    // null one; the value is trimmed, so surrounding spaces are lost.
                    condition.setDescription(getString(
                            JavascriptPersister.CONDITION_DESCRIPTION_PREFIX,
                            reader, true));
                    for (int v = 0; v < varCount; v++) {
                        ConditionVariable variable = (ConditionVariable)vars.get(v);
                        String clauseString = getString(JavascriptPersister.CONDITION_CLAUSE_PREFIX, reader, false);
                        // When parsing yields null, the text is kept as a malformed clause, which
                        // toScript writes back as it stands.
                        RootClause clause = RootClause.parseDisplayString(variable, new ParseState(clauseString));
                        if (clause != null) {
                            condition.setClause(variable, clause);
                        } else {
                            condition.setMalformedClauseString(variable, clauseString);
                        }
                    }
                    // Skips the if-header lines; a condition written without a script block
                    // reaches its end marker first and keeps no script.
                    String line = reader.readLine();
                    while (line != null && !line.equals(JavascriptPersister.CONDITION_SCRIPT_START)
                            && !line.equals(JavascriptPersister.CONDITION_END)) {
                        line = reader.readLine();
                    }
                    // parseError throws, so line is non-null past this check.
                    if (line == null) {
                        parseError(reader, "unexpected end of script");
                    }
                    if (line.equals(JavascriptPersister.CONDITION_SCRIPT_START)) {
                        // Reads the script, then discards the closing brace line up to
                        // CONDITION_END.
                        condition.setScript(getLinesUntil(JavascriptPersister.CONDITION_SCRIPT_END, reader));
                        getLinesUntil(JavascriptPersister.CONDITION_END, reader);
                    }
                    rc.addCondition(condition);
                }
            } catch (IOException e) {
            }
            return rc;
        }


        /**
         * Reads one line, requires it to start with prefix (including its trailing space) and
         * returns the rest trimmed; for example "// VAR_COUNT 3" gives "3".
         */
        protected static String getString(String prefix, LineNumberReader reader, boolean emptyAllowed) throws IOException {
            String line = reader.readLine();
            if (line == null) {
                parseError(reader,"unexpected end of script");
            }
            String rc = null;
            if (line.startsWith(prefix)) {
                String end = line.substring(prefix.length());
                end = end.trim();
                if (!emptyAllowed && end.length() == 0) {
                    parseError(reader, "expected text after " + prefix);
                } else {
                    rc = end;
                }
            } else {
                parseError(reader, "expected " + prefix);
            }
            return rc;
        }

        /**
         * Non-numeric text becomes a parse error rather than a NumberFormatException.
         */
        protected static int getInt(String prefix, LineNumberReader reader) throws IOException {
            String intString = getString(prefix, reader, false);
            int rc = 0;
            try {
                rc = Integer.parseInt(intString);    
            } catch (NumberFormatException e) {
                parseError(reader, "expected integer; found:" + intString);
            }
            return rc;
        }
        /**
         * Joins the lines before endLine with newlines and adds no trailing one; the end line
         * itself is consumed and not included.
         */
        protected static String getLinesUntil(String endLine, LineNumberReader reader) throws IOException {
            StringBuffer rc = new StringBuffer();
            boolean firstLine = true;
            String line = null;
            while (true) {
                line = reader.readLine();
                if (line == null) {
                    parseError(reader,"unexpected end of script");
                }
                if (line.equals(endLine)) break;
                if (!firstLine) {
                    rc.append("\n");
                }
                rc.append(line);
                firstLine = false;
                if (line == null) break;
            }
            return rc.toString();
        }
        
        /**
         * LineNumberReader counts the lines read so far, so the number given is that of the line
         * just read.
         */
        protected static void parseError(LineNumberReader reader, String message) {
            throw new IllegalArgumentException("Rule parser error at line " + reader.getLineNumber() + ":" + message);
        }
    }
}
