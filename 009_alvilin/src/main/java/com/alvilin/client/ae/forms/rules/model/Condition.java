/*
 * Holds one rule condition: a description, a script, and a clause for each variable, where each
 * variable maps either to a parsed RootClause or to the raw text that could not be parsed. The
 * setters keep the two clause maps disjoint by removing a variable's entry from one map when
 * writing the other. Each change fires a property change that carries a copy of the map from
 * before the change and the live map after it.
 */
package com.alvilin.client.ae.forms.rules.model;

import com.alvilin.client.ae.forms.rules.model.elements.RootClause;
import com.alvilin.client.persistence.common.TWModelObjectImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * A single condition within the rule.  There are two parts,
 * the clause part and the script part.
 */
public class Condition extends TWModelObjectImpl {

    public static final String PROPERTY_DESCRIPTION = "description";
    public static final String PROPERTY_SCRIPT = "script";
    public static final String PROPERTY_CLAUSES = "clauses";
    public static final String PROPERTY_MALFORMED_CLAUSE_STRINGS = "malformedClauseStrings";

    

    /**
     * Parsed clause per ConditionVariable; a variable with no entry here and none in
     * malformedClauseStrings has no clause at all, which Rule's persister writes as "-".
     */
    private Map clauses = new HashMap(11);
    /**
     * Raw clause text per ConditionVariable for clauses that failed to parse;
     * getMalformedClauseString returns null for variables without such text.
     */
    private Map malformedClauseStrings = new HashMap(11);
    private String description = "";
    private String script = "";

    public void setDescription(String description) {
        String oldValue = getDescription();
        this.description = description;
        firePropertyChange(PROPERTY_DESCRIPTION, oldValue, description);
    }

    public void setScript(String script) {
        String oldValue = getScript();
        this.script = script;
        firePropertyChange(PROPERTY_SCRIPT, oldValue, script);
    }

    public String getDescription() {
        return description;
    }

    public String getScript() {
        return script;
    }

    public RootClause getClause(ConditionVariable variable) {
        return (RootClause)clauses.get(variable);
    }
    public void setClause(ConditionVariable variable, RootClause clause) {
        // Copied before the put so listeners receive the previous state; the new value passed is
        // the live map, not a copy.
        Map oldClauses = new HashMap(clauses);
        malformedClauseStrings.remove(variable);
        clauses.put(variable,clause);
        firePropertyChange(PROPERTY_CLAUSES, oldClauses, clauses);
    }
    public void removeClause(ConditionVariable variable) {
        Map oldClauses = new HashMap(clauses);
        clauses.remove(variable);
        malformedClauseStrings.remove(variable);
        firePropertyChange(PROPERTY_CLAUSES, oldClauses, clauses);
    }

    public String getMalformedClauseString(ConditionVariable condVar) {
        return (String) malformedClauseStrings.get(condVar);
        
    }

    /**
     * marks the clause for this variable as an unparsable string
     */
    public void setMalformedClauseString(ConditionVariable condVar, String clauseString) {
        Map oldMFS = new HashMap(malformedClauseStrings);
        clauses.remove(condVar);
        malformedClauseStrings.put(condVar,clauseString);
        firePropertyChange(PROPERTY_MALFORMED_CLAUSE_STRINGS, oldMFS, malformedClauseStrings);
    }

    /**
     * Returns the live clause maps rather than copies, so changes made through them fire no
     * property change.
     */
    public Object getPropertyValue(String propertyName) {
        if (PROPERTY_CLAUSES.equals(propertyName)) {
            return clauses;
        }
        if (PROPERTY_MALFORMED_CLAUSE_STRINGS.equals(propertyName)) {
            return malformedClauseStrings;
        }
        if (PROPERTY_DESCRIPTION.equals(propertyName)) {
            return description;
        }
        if (PROPERTY_SCRIPT.equals(propertyName)) {
            return script;
        }
        return super.getPropertyValue(propertyName);
    }
}
