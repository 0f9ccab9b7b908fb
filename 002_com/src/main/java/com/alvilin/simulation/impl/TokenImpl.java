/*
 * A token of one process instance carries an active flag, which starts true and can only be turned
 * off, a flow count, and a map of values keyed by any object, which is created on the first put;
 * merge folds another token's values and count into this one.
 */
package com.alvilin.simulation.impl;

import com.alvilin.simulation.ProcessInstance;
import com.alvilin.simulation.Token;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A token of one process instance, with a value map for the workers it passes.
 */
public class TokenImpl implements Token {
    private final ProcessInstance instance;
    private boolean active = true;
    private Map<Object, Object> values;
    private int flowCount;

    public TokenImpl(ProcessInstance instance) {
        this.instance = instance;
    }

    public ProcessInstance getInstance() {
        return instance;
    }

    public boolean isActive() {
        return active;
    }

    public void deactivate() {
        active = false;
    }

    /**
     * Before the first put, getValue and removeValue give null without creating the map.
     */
    public void putValue(Object key, Object value) {
        if (values == null) {
            values = new HashMap<Object, Object>();
        }
        values.put(key, value);
    }

    public Object getValue(Object key) {
        return values == null ? null : values.get(key);
    }

    public Object removeValue(Object key) {
        return values == null ? null : values.remove(key);
    }

    public int getFlowCount() {
        return flowCount;
    }

    public void incrementFlowCount() {
        flowCount++;
    }

    /** Values this token does not hold yet are taken over; the higher flow count wins. */
    public void merge(Token token) {
        // Values are taken only from a TokenImpl; any other token gives just its flow count.
        if (token instanceof TokenImpl) {
            TokenImpl other = (TokenImpl) token;
            if (other.values != null) {
                for (Iterator<Map.Entry<Object, Object>> it = other.values.entrySet().iterator(); it.hasNext();) {
                    Map.Entry<Object, Object> e = it.next();
                    // A key this token maps to null also counts as missing and is overwritten; if
                    // this holds A=1 and the other A=2, B=3, then A stays 1 and B=3 is added.
                    if (getValue(e.getKey()) == null) {
                        putValue(e.getKey(), e.getValue());
                    }
                }
            }
        }
        flowCount = Math.max(flowCount, token.getFlowCount());
    }
}
