package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.TWProcessVariableAutoGen;

public class TWProcessVariable extends TWProcessVariableAutoGen {
    public TWProcessVariable() {
    }

    public TWProcessVariable(TWProcessDetails parent) {
        super(parent);
    }
}
