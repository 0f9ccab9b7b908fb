package com.alvilin.bpd.model.bpmn;

/**
 * An object of the process model that carries an id.
 */
public interface BpmnIdentifiable {
    /**
     * The id that lookups by id and the restore match objects on.
     */
    BpmnObjectId getBpmnId();
}
