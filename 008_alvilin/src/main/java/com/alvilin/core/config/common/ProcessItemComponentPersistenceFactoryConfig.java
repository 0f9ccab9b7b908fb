package com.alvilin.core.config.common;

import java.io.Serializable;

/**
 * The persistence part of a service component: the class of the factory that creates its
 * persistent objects.
 */
public class ProcessItemComponentPersistenceFactoryConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stays null when the configuration names no persistence factory for the component.
     */
    private String className;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
