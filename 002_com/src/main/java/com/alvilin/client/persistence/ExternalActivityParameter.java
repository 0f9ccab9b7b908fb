package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ExternalActivityParameterAutoGen;

public class ExternalActivityParameter extends ExternalActivityParameterAutoGen {
    public ExternalActivityParameter() {
    }

    public ExternalActivityParameter(ExternalActivity parent) {
        super(parent);
    }
}
