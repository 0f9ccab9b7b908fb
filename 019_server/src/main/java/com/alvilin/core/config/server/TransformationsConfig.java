/*
 * Holds one serializable string, the default XSL location, through a plain getter and setter; it
 * stays null until set.
 */
package com.alvilin.core.config.server;

import java.io.Serializable;

public class TransformationsConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String xslDefaultLocation;

    public String getXslDefaultLocation() {
        return xslDefaultLocation;
    }

    public void setXslDefaultLocation(String xslDefaultLocation) {
        this.xslDefaultLocation = xslDefaultLocation;
    }
}
