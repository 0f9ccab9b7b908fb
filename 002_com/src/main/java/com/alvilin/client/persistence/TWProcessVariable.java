package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.TWProcessVariableAutoGen;

public class TWProcessVariable extends TWProcessVariableAutoGen implements TWProcessLocalVariable {
    public TWProcessVariable() {
    }

    public TWProcessVariable(TWProcessDetails parent) {
        super(parent);
    }
}
