package com.alvilin.core.config.common;

import java.io.Serializable;

/**
 * The system classes whose values are plain Java objects, with the Java class of each.
 */
public class STSupportedObjectsConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stays null until set. Nothing here searches it, so callers walk the array themselves.
     */
    private JSMappingsSystemClassConfig[] systemClass;

    public JSMappingsSystemClassConfig[] getSystemClass() {
        return systemClass;
    }

    public void setSystemClass(JSMappingsSystemClassConfig[] systemClass) {
        this.systemClass = systemClass;
    }
}
