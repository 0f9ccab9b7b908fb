package com.alvilin.core.config.common;

import java.io.Serializable;

/**
 * The components a service can be built of (coaches, connectors, exceptions ...).
 */
public class ProcessItemComponentsConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private ProcessItemComponentConfig[] component;

    public ProcessItemComponentConfig[] getComponent() {
        return component;
    }

    public void setComponent(ProcessItemComponentConfig[] component) {
        this.component = component;
    }

    /**
     * The component of the given name, or null.
     */
    public ProcessItemComponentConfig getComponentByName(String name) {
        // A null array or a null name gives null. Names match exactly and case-sensitively, and
        // the first of duplicate names wins.
        if (component != null && name != null) {
            for (ProcessItemComponentConfig c : component) {
                if (name.equals(c.getName())) {
                    return c;
                }
            }
        }
        return null;
    }
}
