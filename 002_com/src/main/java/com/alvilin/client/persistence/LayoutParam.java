package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.LayoutParamAutoGen;

import java.math.BigDecimal;

public class LayoutParam extends LayoutParamAutoGen {

    /** The kinds of value a parameter has; the order is that of the choices the editor offers. */
    public static final BigDecimal PARAM_TYPE_TEXT_HTML = BigDecimal.ZERO;
    public static final BigDecimal PARAM_TYPE_IMAGE = BigDecimal.ONE;

    public LayoutParam() {
    }

    public LayoutParam(Layout parent) {
        super(parent);
    }
}
