package com.ibm.bpmsdk.model.bpmn20;


/**
 * What triggers or results from an event (a message, timer, error, ...).
 */
public abstract class TEventDefinition extends TRootElement {

}
