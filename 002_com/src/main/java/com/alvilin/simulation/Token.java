package com.alvilin.simulation;

/**
 * A token moving through a simulated process instance. Workers keep their per-token data in its
 * value map; a deactivated token is no longer moved on.
 */
public interface Token {
    public ProcessInstance getInstance();

    public boolean isActive();

    public void deactivate();

    /**
     * The map is shared by all workers of the token, so each worker needs keys no other one uses.
     */
    public void putValue(Object key, Object value);

    public Object getValue(Object key);

    public Object removeValue(Object key);

    /** how many flows the token has travelled, to catch endless loops */
    public int getFlowCount();

    /**
     * Call once per flow travelled, or the loop check on getFlowCount counts wrong.
     */
    public void incrementFlowCount();

    /** Takes in the values and flow count of a token consumed by a join. */
    public void merge(Token token);
}
