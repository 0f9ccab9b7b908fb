/*
 * Serializable pair of strings, a system class name and a Java class name, each stored as given
 * without checks.
 */
package com.alvilin.core.config.common;

import java.io.Serializable;

public class JSMappingsSystemClassConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * Kept as a string; nothing here loads or checks the class.
     */
    private String javaClass;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJavaClass() {
        return javaClass;
    }

    public void setJavaClass(String javaClass) {
        this.javaClass = javaClass;
    }
}
