package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.bpmn.BpmnIdentifiable;
import com.alvilin.client.persistence.common.TWModelObject;

/**
 * An object of a process diagram with an id, seen as a model object of the library.
 */
public interface BPDIdentifiable extends BpmnIdentifiable, TWModelObject {
}
