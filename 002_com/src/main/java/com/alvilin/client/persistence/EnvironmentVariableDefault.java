/*
 * Adds only constructors to its generated base class, one of which hands a parent
 * EnvironmentVariable to the base.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.EnvironmentVariableDefaultAutoGen;

public class EnvironmentVariableDefault extends EnvironmentVariableDefaultAutoGen {
    public EnvironmentVariableDefault() {
    }

    public EnvironmentVariableDefault(EnvironmentVariable parent) {
        super(parent);
    }
}
