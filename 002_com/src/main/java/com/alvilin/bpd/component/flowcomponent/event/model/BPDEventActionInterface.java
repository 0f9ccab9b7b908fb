package com.alvilin.bpd.component.flowcomponent.event.model;

/**
 * An implementation of an event action; it belongs to the event action that holds it.
 */
public interface BPDEventActionInterface {

    /**
     * The action that holds this implementation.
     */
    BPDEventActionImpl getAction();
}
