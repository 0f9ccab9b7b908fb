package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.TWProcessLabelAutoGen;

public class TWProcessLabel extends TWProcessLabelAutoGen {
    public TWProcessLabel() {
    }

    public TWProcessLabel(TWProcess parent) {
        super(parent);
    }
}
