/*
 * Serializable bean that groups a flow component's name with two nested beans, one naming its
 * editor factory and one its model factory. Each getter returns the stored reference, null until
 * set.
 */
package com.alvilin.core.config.common;

import java.io.Serializable;

public class BPDFlowComponentConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    /** factory of the component's editor parts */
    private BPDFlowComponentAEConfig modelingEnvironmentUi;
    /** factory of the component's model objects */
    private BPDFlowComponentModelConfig model;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Hands back the nested bean itself, so edits to it show in this object too.
     */
    public BPDFlowComponentAEConfig getModelingEnvironmentUi() {
        return modelingEnvironmentUi;
    }

    public void setModelingEnvironmentUi(BPDFlowComponentAEConfig modelingEnvironmentUi) {
        this.modelingEnvironmentUi = modelingEnvironmentUi;
    }

    public BPDFlowComponentModelConfig getModel() {
        return model;
    }

    public void setModel(BPDFlowComponentModelConfig model) {
        this.model = model;
    }
}
