package com.ibm.bpmsdk.model.bpmn20;


/**
 * An element that may stand at the top level of BPMN definitions.
 */
public abstract class TRootElement extends TBaseElement {

}
