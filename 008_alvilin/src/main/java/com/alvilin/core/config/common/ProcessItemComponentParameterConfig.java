/*
 * One name and value pair of a component parameter. ProcessItemComponentConfig.getParameterValue
 * matches on the name and returns this value.
 */
package com.alvilin.core.config.common;

import java.io.Serializable;

public class ProcessItemComponentParameterConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
