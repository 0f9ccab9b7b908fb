package com.alvilin.client.ae.forms.rules.model;

/**
 * need to define an interface since operations have nested elements and also
 * need to serialize the operations themselves.
 */
public interface ClauseElement {

    /**
     * this clause element in a form suitable for display to the user
     * @param var the variable this clause is being evaluated against,
     * this gives context such as type
     * @return a java string representing this clause element in a clause
     */
    String getDisplayString(ConditionVariable var);

    /**
     * as above, but in a form suitable for execution
     * @param var the variable this clause is being evaluated against,
     * this gives context such as type
     * @return a java string representing this clause element in a clause
     */
    String getJavaScriptClause(ConditionVariable var);

}
