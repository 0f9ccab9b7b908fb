package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.EnvironmentVariableAutoGen;

public class EnvironmentVariable extends EnvironmentVariableAutoGen {
    public EnvironmentVariable() {
    }

    public EnvironmentVariable(EnvironmentVariableSet parent) {
        super(parent);
    }
}
