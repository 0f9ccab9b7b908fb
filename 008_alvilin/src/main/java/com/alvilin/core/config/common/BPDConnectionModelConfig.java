package com.alvilin.core.config.common;

import java.io.Serializable;

/**
 * The model part of a BPD connection: the class of the factory that creates the connection's model.
 */
public class BPDConnectionModelConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Class name as a string. It stays null when the configuration names no model factory.
     */
    private String factoryClass;

    public String getFactoryClass() {
        return factoryClass;
    }

    public void setFactoryClass(String factoryClass) {
        this.factoryClass = factoryClass;
    }
}
