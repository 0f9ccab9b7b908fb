package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.BpdParameterPOAutoGen;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * An input, output or fault parameter of a BPD. Its text is kept as documentation; the description
 * that parameters of services offer is that documentation.
 */
public class BpdParameterPO extends BpdParameterPOAutoGen {

    /**
     * These are Integer objects, not int constants: compare them with equals.
     */
    public static final Integer TYPE_INPUT = Integer.valueOf(1);
    public static final Integer TYPE_OUTPUT = Integer.valueOf(2);
    public static final Integer TYPE_FAULT = Integer.valueOf(3);

    public String getDescription() {
        return getDocumentation();
    }

    public String getRichDescription() {
        return getRichDocumentation();
    }

    public Reference<POType.TWClass> getClassRef() {
        return getClassId();
    }

    public boolean isList() {
        return getIsArrayOf();
    }
}
