package com.alvilin.core;

import java.io.Serializable;

/**
 * One choice of a selection type: the stored value and the label shown for it.
 */
public class Option implements Serializable {

    private static final long serialVersionUID = 1L;

    private String value;
    private String label;

    public Option(String value, String label) {
        this.value = value;
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
