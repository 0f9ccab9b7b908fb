/*
 * Serializable holder of a single string, the factory class name, read and written through a plain
 * getter and setter pair.
 */
package com.alvilin.core.config.common;

import java.io.Serializable;

public class BPDFlowComponentAEConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String factoryClass;

    public String getFactoryClass() {
        return factoryClass;
    }

    public void setFactoryClass(String factoryClass) {
        this.factoryClass = factoryClass;
    }
}
