package com.alvilin.client.persistence;

import com.alvilin.client.delegate.common.Sequence;
import com.alvilin.client.persistence.autogen.TWProcessVariableAutoGen;

public class TWProcessVariable extends TWProcessVariableAutoGen implements TWProcessLocalVariable, Sequence {
    public TWProcessVariable() {
    }

    public TWProcessVariable(TWProcessDetails parent) {
        super(parent);
    }
}
