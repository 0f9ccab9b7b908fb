package com.ibm.bpmn.model.bpmn20;

/**
 * An element that may stand at the top level of a BPMN definitions document.
 */
public interface TRootElement extends TBaseElement {
}
