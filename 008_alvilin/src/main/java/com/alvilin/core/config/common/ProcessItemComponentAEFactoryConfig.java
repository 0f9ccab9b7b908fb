/*
 * Serializable holder of one string, the class name of the editor factory, read and written
 * through a getter and a setter.
 */
package com.alvilin.core.config.common;

import java.io.Serializable;

public class ProcessItemComponentAEFactoryConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String className;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
