package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.LayoutParamAutoGen;

public class LayoutParam extends LayoutParamAutoGen {
    public LayoutParam() {
    }

    public LayoutParam(Layout parent) {
        super(parent);
    }
}
