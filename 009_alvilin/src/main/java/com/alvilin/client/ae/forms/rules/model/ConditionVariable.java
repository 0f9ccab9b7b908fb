package com.alvilin.client.ae.forms.rules.model;

import com.alvilin.client.persistence.common.TWModelObjectImpl;

/**
 * Variables represent the variables that get checked in conditions.
 * They have a shortname and a full name.  Through the Type object,
 * they also have a way to display themselves as text, use as code, and
 * validate against that text.
 */
public class ConditionVariable extends TWModelObjectImpl {

    private String shortName;
    private String fullName;
    private ConditionVariableType type;

    /**
     * Type drives display, script output and parsing of clauses for this variable; it is also
     * saved by class name and reloaded by reflection.
     */
    public ConditionVariable(String shortName, String fullName, ConditionVariableType type) {
        this.shortName = shortName;
        this.fullName = fullName;
        this.type = type;
    }

    public ConditionVariableType getType() {
        return type;
    }

    public String getShortName() {
        return shortName;
    }

    public String getFullName() {
        return fullName;
    }

}
