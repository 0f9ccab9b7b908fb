package com.alvilin.bpd.model.bpmn;

/**
 * The identity of an object inside a process diagram: a text unique within the diagram.
 */
public interface BpmnObjectId {
    /**
     * The text written to and read from the "id" attribute of XML elements.
     */
    String getObjectId();
}
