package com.ibm.bpmsdk.model.bpmn20.ibmextservice;

/**
 * Makes the objects of the service extension model.
 */
public class ObjectFactory {
    /**
     * Returns a new, empty binding on every call.
     */
    public TRestServerBinding createTRestServerBinding() {
        return new TRestServerBinding();
    }

    public TBasicServiceAuthentication createTBasicServiceAuthentication() {
        return new TBasicServiceAuthentication();
    }
}
