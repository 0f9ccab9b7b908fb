/*
 * Serializable bean that pairs a connection's name with two nested beans, one naming the editor
 * factory and one the model factory. Each getter returns the stored reference, which is null until
 * its setter runs.
 */
package com.alvilin.core.config.common;

import java.io.Serializable;

public class BPDConnectionConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A free string, with no check for emptiness or uniqueness.
     */
    private String name;
    /** factory of the connection's editor parts */
    private BPDConnectionAEConfig modelingEnvironmentUi;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the nested bean itself, so changes made through its setter show here too.
     */
    public BPDConnectionAEConfig getModelingEnvironmentUi() {
        return modelingEnvironmentUi;
    }

    public void setModelingEnvironmentUi(BPDConnectionAEConfig modelingEnvironmentUi) {
        this.modelingEnvironmentUi = modelingEnvironmentUi;
    }

    /** factory of the connection's model */
    private BPDConnectionModelConfig model;

    public BPDConnectionModelConfig getModel() {
        return model;
    }

    public void setModel(BPDConnectionModelConfig model) {
        this.model = model;
    }
}
