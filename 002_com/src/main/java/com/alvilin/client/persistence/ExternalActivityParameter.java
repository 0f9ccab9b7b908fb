/*
 * Adds parameter type codes and constructors to its generated base class; one constructor takes
 * the parent ExternalActivity.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ExternalActivityParameterAutoGen;

public class ExternalActivityParameter extends ExternalActivityParameterAutoGen {

    /**
     * ExternalActivity compares these with equals, so any type other than TYPE_INPUT is treated as
     * an output.
     */
    public static final Integer TYPE_INPUT = Integer.valueOf(1);
    public static final Integer TYPE_OUTPUT = Integer.valueOf(2);

    public ExternalActivityParameter() {
    }

    public ExternalActivityParameter(ExternalActivity parent) {
        super(parent);
    }
}
