package com.alvilin.core.config.common;

import java.io.Serializable;

/**
 * The flow components and connections of process diagrams, each with the factories that build its
 * model and its editor parts.
 */
public class BPDComponentsConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Either array may be null when nothing is configured. The finders below treat null as empty.
     */
    private BPDFlowComponentConfig[] flowComponent;
    private BPDConnectionConfig[] connection;

    public BPDFlowComponentConfig[] getFlowComponent() {
        return flowComponent;
    }

    public void setFlowComponent(BPDFlowComponentConfig[] flowComponent) {
        this.flowComponent = flowComponent;
    }

    public BPDConnectionConfig[] getConnection() {
        return connection;
    }

    public void setConnection(BPDConnectionConfig[] connection) {
        this.connection = connection;
    }

    /**
     * The flow component of the given name, or null.
     */
    public BPDFlowComponentConfig findFlowComponentByName(String name) {
        // A null name or a null array gives null, not an exception. Names match exactly and
        // case-sensitively, and among duplicates the first listed wins.
        if (flowComponent != null && name != null) {
            for (BPDFlowComponentConfig component : flowComponent) {
                // Calling equals on the argument lets entries with a null name simply not match.
                if (name.equals(component.getName())) {
                    return component;
                }
            }
        }
        return null;
    }

    /**
     * The connection of the given name, or null.
     */
    public BPDConnectionConfig findConnectionByName(String name) {
        // Same rules as for flow components: exact match, null for a null name, and the first
        // duplicate wins.
        if (connection != null && name != null) {
            for (BPDConnectionConfig c : connection) {
                if (name.equals(c.getName())) {
                    return c;
                }
            }
        }
        return null;
    }
}
