package com.alvilin.bpd.model.bpmn;

/**
 * A text note on a diagram.
 */
public interface BpmnNote extends BpmnObject {

    /**
     * Takes the note off its diagram. Unlike a flow, no exception is declared.
     */
    void remove();
}
