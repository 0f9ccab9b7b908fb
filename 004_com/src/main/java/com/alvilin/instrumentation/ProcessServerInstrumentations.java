/*
 * Declares the server's instruments as shared constants, one per name: InstrumentationPeriod
 * objects for loading an execution context, building a WSDL and inbound web service calls, and
 * InstrumentationPoint objects for completed, terminated, failed and resumed instances and for
 * WSDL requests.
 */
package com.alvilin.instrumentation;

/**
 * The instruments of the process server: process instances and exposed web services.
 */
public final class ProcessServerInstrumentations {

    /**
     * Only the static constants are used, so no instance is made.
     */
    private ProcessServerInstrumentations() {
    }

    public static final InstrumentationPeriod bpdLoadExecutionContext = new InstrumentationPeriod("bpdLoadExecutionContext");
    public static final InstrumentationPoint bpdInstancesCompleted = new InstrumentationPoint("bpdInstancesCompleted");
    public static final InstrumentationPoint bpdInstancesTerminated = new InstrumentationPoint("bpdInstancesTerminated");
    public static final InstrumentationPoint bpdInstancesFailed = new InstrumentationPoint("bpdInstancesFailed");
    public static final InstrumentationPoint bpdInstancesResumed = new InstrumentationPoint("bpdInstancesResumed");

    public static final InstrumentationPoint wsdlRequested = new InstrumentationPoint("wsdlRequested");
    public static final InstrumentationPeriod wsdlBuilt = new InstrumentationPeriod("wsdlBuilt");
    public static final InstrumentationPeriod inboundWsCall = new InstrumentationPeriod("inboundWsCall");
}
