/*
 * Declares the callbacks that turn a process diagram's model elements into set-up simulated ones.
 * Each method receives a simulated element together with the model element or elements it stands
 * for. Activities are handed in per implementation kind, and events together with their event
 * action. A problem is reported by throwing BPDSimulationConfigurationException. Only the two
 * embedded-subprocess hooks have a default body, and that body does nothing; every other method
 * must be implemented.
 */
package com.alvilin.simulation.bpd.factory;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.embeddedbpdactivity.BPDEmbeddedBpdActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.eventembeddedbpdactivity.BPDEventEmbeddedBpdActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.scriptactivity.BPDScriptActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity.BPDSubBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDGatewayImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.simulation.bpd.SimBPDFlow;
import com.alvilin.simulation.bpd.SimBPDFlowObject;
import com.alvilin.simulation.bpd.SimBPDProcess;
import com.alvilin.simulation.bpd.worker.Activity;
import com.alvilin.simulation.bpd.worker.AttachedEvent;
import com.alvilin.simulation.bpd.worker.EndEvent;
import com.alvilin.simulation.bpd.worker.IntermediateEvent;
import com.alvilin.simulation.bpd.worker.Join;
import com.alvilin.simulation.bpd.worker.Split;
import com.alvilin.simulation.bpd.worker.StartEvent;
import com.alvilin.simulation.bpd.worker.SubProcessActivity;

/**
 * Sets up the simulated elements of one process diagram from the diagram's elements, as the
 * factory builds them: durations, percentages, which events are simulated, subprocesses.
 */
public interface BPDSimulationProcessConfigurer {
    /** Called first for each diagram, before its elements. */
    public void configureProcess(BPDSimulationFactory factory, SimBPDProcess simProcess, BPDBusinessProcessDiagram diagram)
        throws BPDSimulationConfigurationException;

    /**
     * Receives a simulated flow object with the diagram flow object it was built for, so settings
     * that every element shares can be copied in one place.
     */
    public void configureFlowObject(SimBPDFlowObject simFlowObject, BPDFlowObjectImpl flowObject)
        throws BPDSimulationConfigurationException;

    /**
     * Receives a simulated sequence flow with its diagram flow, for flow-level settings such as
     * how tokens divide among a split's outgoing flows.
     */
    public void configureFlow(SimBPDFlow simFlow, BPDFlowImpl flow)
        throws BPDSimulationConfigurationException;

    /** an activity with no implementation */
    public void configureNullActivity(Activity simActivity, BPDActivityImpl activity, boolean inSystemLane)
        throws BPDSimulationConfigurationException;

    /**
     * A script activity is simulated by a plain Activity. The generic activity and its script
     * implementation come in side by side, so settings can be read from either one.
     */
    public void configureScriptActivity(Activity simScriptActivity, BPDActivityImpl activity,
                                        BPDScriptActivityImpl scriptActivity, boolean inSystemLane)
        throws BPDSimulationConfigurationException;

    /**
     * A linked subprocess gets the SubProcessActivity type, unlike script and task activities. The
     * sub-BPD implementation is passed next to the generic activity.
     */
    public void configureSubProcessActivity(SubProcessActivity simSubProcessActivity, BPDActivityImpl activity,
                                            BPDSubBpdActivityImpl subBpdActivity, boolean inSystemLane)
        throws BPDSimulationConfigurationException;

    /** By default an embedded subprocess is not simulated as one. */
    public default void configureEmbeddedSubProcessActivity(SubProcessActivity simSubProcessActivity, BPDActivityImpl activity,
                                                            BPDEmbeddedBpdActivity embeddedSubBpdActivity, boolean inSystemLane)
        throws BPDSimulationConfigurationException {
    }

    /** By default an event subprocess is not simulated as one. */
    public default void configureEventSubProcessActivity(SubProcessActivity simSubProcessActivity, BPDActivityImpl activity,
                                                         BPDEventEmbeddedBpdActivity eventSubBpdActivity, boolean inSystemLane)
        throws BPDSimulationConfigurationException {
    }

    /**
     * A task activity is also simulated by a plain Activity. inSystemLane lets an implementation
     * treat a task differently by the lane it sits in.
     */
    public void configureTaskActivity(Activity simTaskActivity, BPDActivityImpl activity,
                                      BPDTaskActivityImpl taskActivity, boolean inSystemLane)
        throws BPDSimulationConfigurationException;

    /**
     * Start, intermediate, end and attached events each come with their event action, which
     * carries what the event does, beside the event itself.
     */
    public void configureStartEvent(StartEvent simStartEvent, BPDEventImpl startEvent, BPDEventActionImpl eventAction)
        throws BPDSimulationConfigurationException;

    /**
     * Receives an intermediate event together with its event action.
     */
    public void configureIntermediateEvent(IntermediateEvent simIntermediateEvent, BPDEventImpl intermediateEvent,
                                           BPDEventActionImpl eventAction)
        throws BPDSimulationConfigurationException;

    /**
     * Receives an end event together with its event action.
     */
    public void configureEndEvent(EndEvent simEndEvent, BPDEventImpl endEvent, BPDEventActionImpl eventAction)
        throws BPDSimulationConfigurationException;

    /**
     * Receives an attached event together with its event action; it takes its own simulated type,
     * AttachedEvent.
     */
    public void configureAttachedEvent(AttachedEvent simAttachedEvent, BPDEventImpl attachedEvent,
                                       BPDEventActionImpl eventAction)
        throws BPDSimulationConfigurationException;

    /**
     * Splits and joins are both set up from a BPDGatewayImpl, so one gateway model type provides
     * the settings for either side of a gateway.
     */
    public void configureSplit(Split simSplit, BPDGatewayImpl gateway)
        throws BPDSimulationConfigurationException;

    /**
     * Receives a simulated join with the gateway model element it was built from.
     */
    public void configureJoin(Join simJoin, BPDGatewayImpl gateway)
        throws BPDSimulationConfigurationException;
}
