/*
 * Holds a single serializable string setting, implementation, set and read through a plain getter
 * and setter; the test expects the shipped configuration to fill it in.
 */
package com.alvilin.core.config.server;

import java.io.Serializable;

public class ExceptionRewriterConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /** class name of the ExceptionRewriter */
    private String implementation;

    public String getImplementation() {
        return implementation;
    }

    public void setImplementation(String implementation) {
        this.implementation = implementation;
    }
}
