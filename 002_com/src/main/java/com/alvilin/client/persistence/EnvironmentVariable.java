package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.EnvironmentVariableAutoGen;

/**
 * A variable of a process app whose value can differ per environment type; where no value is given
 * for an environment type, the general default value holds.
 */
public class EnvironmentVariable extends EnvironmentVariableAutoGen {

    public EnvironmentVariable() {
    }

    public EnvironmentVariable(EnvironmentVariableSet parent) {
        super(parent);
    }

    /**
     * @return the value given for the environment type, or an empty string if none is given
     */
    public String getDefaultForEnvironment(EnvironmentType type) {
        // A missing entry and a null value both give an empty string, so callers cannot tell
        // "unset" from "set to empty".
        EnvironmentVariableDefault envDefault = findDefault(type);
        String value = envDefault == null ? null : envDefault.getValue();
        return value == null ? "" : value;
    }

    /** Sets the value for the environment type, adding an entry for the type if it has none. */
    public void setDefaultForEnvironment(String value, EnvironmentType type) {
        EnvironmentVariableDefault envDefault = findDefault(type);
        if (envDefault == null) {
            // The new entry gets its type id here. type must not be null, because findDefault
            // calls type.getId().
            envDefault = addDefaultValue();
            envDefault.setEnvTypeId(type.getId());
        }
        envDefault.setValue(value);
    }

    private EnvironmentVariableDefault findDefault(EnvironmentType type) {
        for (EnvironmentVariableDefault envDefault : getDefaultValues()) {
            // The first entry with a matching type id wins, and later duplicates are never read.
            if (type.getId().equals(envDefault.getEnvTypeId()))
                return envDefault;
        }
        return null;
    }
}
