package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * Features switched on in the XML schema loader of the web service importer.
 */
public class XsdLoaderConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stays null until set, so callers must allow for no array at all.
     */
    private String[] feature;

    public String[] getFeature() {
        return feature;
    }

    public void setFeature(String[] feature) {
        this.feature = feature;
    }
}
