/*
 * Copies the settings of one simulation scenario from a process diagram model onto the
 * simulation's runtime workers (flows, activities, events). configureProcess must run first: it
 * stores the factory and simulation that later calls need. The per-element methods then each look
 * up that element's scenario-specific config and push execution or firing time distributions,
 * percentages and flags onto the matching worker. Subprocess activities load the child diagram
 * through the factory and build its process with a new instance of this class bound to the child's
 * scenario, so configuration recurses down nested diagrams.
 */
package com.alvilin.simulation.bpd.factory;

import com.alvilin.bpd.component.connection.sequenceflow.model.BPDSequenceFlow;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDSimulationScenarioActivityConfigImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.embeddedbpdactivity.BPDEmbeddedBpdActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.eventembeddedbpdactivity.BPDEventEmbeddedBpdActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.scriptactivity.BPDScriptActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity.BPDSubBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventAction;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDSimulationScenarioEventConfigImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTerminateEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDGatewayImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDSimulationScenarioFlowConfigImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDDataDistributionList;
import com.alvilin.bpd.model.runtime.BPDSimulationScenario;
import com.alvilin.client.persistence.common.BrokenReferenceException;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.data.analysis.Distribution;
import com.alvilin.data.analysis.SingleValue;
import com.alvilin.simulation.Messages;
import com.alvilin.simulation.Simulation;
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
 * This class configures the simulation process based on the settings of a
 * simulation scenario.
 */
public class SimulationScenarioProcessConfigurer implements BPDSimulationProcessConfigurer
{

    /**
     * Key passed to every getSimulationScenarioConfig call, so each model element yields the
     * settings of this one scenario; it is fixed at construction.
     */
    private BPDSimulationScenario scenario;

    /**
     * Taken from the process in configureProcess and handed back to the factory whenever a
     * subprocess diagram or process is loaded.
     */
    private Simulation simulation;

    /**
     * Stays null until configureProcess runs; the subprocess methods dereference it, so calling
     * them earlier fails with a NullPointerException.
     */
    private BPDSimulationFactory factory;

    /**
     * Built once for the top-level scenario, and again inside the subprocess methods for each
     * child diagram's scenario.
     */
    public SimulationScenarioProcessConfigurer(
            final BPDSimulationScenario scenario)
    {
        this.scenario = scenario;
    }

    /**
     * Only records shared state; the diagram argument is not read, and nothing on the process
     * itself is changed.
     */
    public void configureProcess(final BPDSimulationFactory factory,
            SimBPDProcess simProcess, BPDBusinessProcessDiagram diagram)
    {
        this.factory = factory;
        simulation = simProcess.getSimulation();
    }

    /**
     * Makes no changes; element settings come from the type-specific methods in this class.
     */
    public void configureFlowObject(SimBPDFlowObject simFlowObject,
            BPDFlowObjectImpl flowObject)
    {

    }

    public void configureFlow(SimBPDFlow simFlow, BPDFlowImpl flow)
    {
        // Each flow holds one config per scenario, so the lookup keyed by the stored scenario
        // selects this run's values.
        BPDSimulationScenarioFlowConfigImpl config = flow
                .getSimulationScenarioConfig(scenario);
        // The percentage taken from the scenario config is copied onto the flow worker unchanged.
        simFlow.setPercentage(config.getPercentage());
        // Assumes the flow's connection model is a BPDSequenceFlow; any other connection type
        // makes this cast throw ClassCastException.
        simFlow.setIsDefault(((BPDSequenceFlow) flow.getConnectionModel())
                .isDefault());
    }

    /**
     * Plain activity with no implementation: only timing, worker-time use and metrics are set.
     */
    public void configureNullActivity(Activity simActivity,
            BPDActivityImpl activity, boolean inSystemLane)
            throws BPDSimulationConfigurationException
    {
        BPDSimulationScenarioActivityConfigImpl config = activity
                .getSimulationScenarioConfig(scenario);
        // getExecTimeDistributionsWithDefault returns a list, and getDistribution takes the entry
        // currently selected in it.
        simActivity.setExecTimeDistribution(getDistribution(config
                .getExecTimeDistributionsWithDefault()));
        // Activities in the system lane run without consuming worker time; any other lane does
        // consume it.
        simActivity.setConsumesWorkerTime(!inSystemLane);
        simActivity.setMetricSettings(activity.getMetricSettings());
    }

    /**
     * Unlike the other activity kinds, a script activity never consumes worker time, whatever lane
     * it is in; inSystemLane is not read.
     */
    public void configureScriptActivity(Activity simScriptActivity,
            BPDActivityImpl activity, BPDScriptActivityImpl scriptActivity,
            boolean inSystemLane)
    {
        BPDSimulationScenarioActivityConfigImpl config = activity
                .getSimulationScenarioConfig(scenario);
        simScriptActivity.setExecTimeDistribution(getDistribution(config
                .getExecTimeDistributionsWithDefault()));
        simScriptActivity.setConsumesWorkerTime(false);
        simScriptActivity.setMetricSettings(activity.getMetricSettings());
    }

    /**
     * Linked subprocess: if the scenario asks for it, the referenced diagram is loaded and
     * simulated as a child process using the scenario id chosen in this activity's config.
     */
    public void configureSubProcessActivity(
            SubProcessActivity simSubProcessActivity, BPDActivityImpl activity,
            BPDSubBpdActivityImpl subBpdActivity, boolean inSystemLane)
            throws BPDSimulationConfigurationException
    {
        BPDSimulationScenarioActivityConfigImpl config = activity
                .getSimulationScenarioConfig(scenario);
        simSubProcessActivity.setExecTimeDistribution(getDistribution(config
                .getExecTimeDistributionsWithDefault()));
        // This flag decides below whether the child diagram is loaded at all; when false only the
        // execution time distribution models the activity.
        simSubProcessActivity.setSubProcessSimulated(config
                .getSimulateSubProcess());
        simSubProcessActivity.setConsumesWorkerTime(!inSystemLane);
        simSubProcessActivity.setMetricSettings(activity.getMetricSettings());

        if (simSubProcessActivity.getSubProcessSimulated())
        {
            // The reference is read from activity.getImplementation() cast to
            // BPDSubBpdActivityImpl; the subBpdActivity parameter is not used.
            Reference<POType.BPD> bpdRef = ((BPDSubBpdActivityImpl) activity
                    .getImplementation()).getAttachedProcessId();
            try
            {
                // Every nested diagram shares the root's versioning context, so loading stays
                // consistent across the whole tree.
                VersioningContext rootContext = simSubProcessActivity
                        .getFlowObject().getBPDProcess()
                        .getRootVersioningContext();
                // The attached process reference is relative to the parent process, so the
                // parent's own path from the root is fetched to make it absolute.
                DependencyPath pathToParent = simSubProcessActivity
                        .getFlowObject().getBPDProcess()
                        .getReferenceFromRoot().getDependencyPath();
                // For example, if the parent sits at path A under the root and points to B, the
                // result addresses A then B from the root.
                Reference<POType.BPD> referenceFromRoot = Reference.prepend(pathToParent, bpdRef);
                // load the full BPD
                BPDBusinessProcessDiagram subDiagram = factory.getDiagram(
                        simulation, rootContext, referenceFromRoot);
                // get the simulation scenario selected for the subprocess
                BPDSimulationScenario subScenario = subDiagram
                        .getSimulationScenario(config.getSubProcessScenarioId());
                // A scenario id that names no scenario in the child diagram aborts configuration
                // here, unlike the embedded and event variants, which fall back.
                if (subScenario == null)
                {
                    throw new BPDSimulationConfigurationException(Messages
                            .getMessage("SubProcessSimulationSelectionNotFound",
                                    subDiagram.getName(), activity
                                            .getFlowObject().getName(),
                                    activity.getDiagram().getName()));
                }
                // get the simulation bpd
                SimBPDProcess subProcess = factory.getSubProcess(simulation,
                        subDiagram, rootContext, referenceFromRoot,
                        new SimulationScenarioProcessConfigurer(subScenario));
                // A null from the factory also aborts configuration with its own message naming
                // the activity and its diagram.
                if (subProcess == null)
                {
                    throw new BPDSimulationConfigurationException(Messages
                            .getMessage("SubProcessActivityNotFound", activity
                                    .getFlowObject().getName(), activity
                                    .getDiagram().getName()));
                }
                // Links the built child process so the activity runs it when simulated.
                simSubProcessActivity.setSubProcess(subProcess);
            } catch (BrokenReferenceException e)
            {
                // A reference that cannot be resolved is rethrown as a configuration error so
                // callers handle one exception type.
                throw new BPDSimulationConfigurationException(e);
            }
        }
    }

    /**
     * Embedded subprocess: same steps as the linked case, but the child is addressed by a local
     * reference, uses the child diagram's current scenario rather than one chosen in config, and
     * is named after the activity.
     */
    @Override
    public void configureEmbeddedSubProcessActivity(SubProcessActivity simSubProcessActivity,
            BPDActivityImpl activity,
            BPDEmbeddedBpdActivity embeddedSubBpdActivity, boolean inSystemLane)
            throws BPDSimulationConfigurationException
    {
//        Configure ourselves to simulate the subprocess based on configuration
        BPDSimulationScenarioActivityConfigImpl config = activity.getSimulationScenarioConfig(scenario);
        simSubProcessActivity.setExecTimeDistribution(getDistribution(config
                .getExecTimeDistributionsWithDefault()));
        simSubProcessActivity.setSubProcessSimulated(config.getSimulateSubProcess());
        simSubProcessActivity.setConsumesWorkerTime(!inSystemLane);
        simSubProcessActivity.setMetricSettings(activity.getMetricSettings());
        
        if (simSubProcessActivity.getSubProcessSimulated())
        {
            // The embedded process id is wrapped as a local reference and then made absolute by
            // prepending the parent's dependency path below.
            Reference<POType.BPD> bpdRef = Reference.getLocalReference(
                    ((BPDEmbeddedBpdActivity) activity
                    .getImplementation()).getEmbeddedProcessId());
            
            // In this method a missing scenario or a missing simulated subprocess does not abort
            // configuration. The exceptions thrown inside the try are caught by the handler below,
            // and the activity falls back to not simulating the subprocess. A
            // AlraNoRuntimeException is handled the same way. Only a BrokenReferenceException
            // still reaches the caller.
            try
            {
                VersioningContext rootContext = simSubProcessActivity
                        .getFlowObject().getBPDProcess()
                        .getRootVersioningContext();
                DependencyPath pathToParent = simSubProcessActivity
                        .getFlowObject().getBPDProcess()
                        .getReferenceFromRoot().getDependencyPath();
                Reference<POType.BPD> referenceFromRoot = Reference.prepend(pathToParent, bpdRef);
                // load the full BPD
                BPDBusinessProcessDiagram subDiagram = factory.getDiagram(
                        simulation, rootContext, referenceFromRoot);
                // get the current simulation scenario configuration
                BPDSimulationScenario subScenario = subDiagram.getCurrentSimulationScenario();
                // getCurrentSimulationScenario is used here instead of an id from this activity's
                // config, so the child runs whichever scenario its diagram has selected.
                if (subScenario == null)
                {
                    throw new BPDSimulationConfigurationException(
                        Messages.getMessage("SubProcessSimulationSelectionNotFound",
                            subDiagram.getName(), activity.getFlowObject().getName(),
                            activity.getDiagram().getName()));
                }
                // get the simulation bpd
                SimBPDProcess subProcess = factory.getSubProcess(simulation,
                        subDiagram, rootContext, referenceFromRoot,
                        new SimulationScenarioProcessConfigurer(subScenario));
                if (subProcess == null)
                {
                    throw new BPDSimulationConfigurationException(Messages
                            .getMessage("SubProcessActivityNotFound", activity
                                    .getFlowObject().getName(), activity
                                    .getDiagram().getName()));
                }
                // The child process is renamed after the embedding activity's flow object.
                subProcess.setName(activity.getFlowObject().getName());
                simSubProcessActivity.setSubProcess(subProcess);
                }  catch (BPDSimulationConfigurationException bpdsce) {
                    // Fall back to not simulating the subprocess
                    simSubProcessActivity.setSubProcessSimulated(false);
                }
                 catch (BrokenReferenceException e)
            {
                // Only this case escapes the method; configuration failures and
                // AlraNoRuntimeException just clear the simulate flag.
                throw new BPDSimulationConfigurationException(e);
            } catch (AlraNoRuntimeException e) {
                // Fall back to not simulating the subprocess
                simSubProcessActivity.setSubProcessSimulated(false);
            }
        }      

    }

    /**
     * Event subprocess: identical flow to the embedded case, except the child id comes from
     * getEventEmbeddedProcessId on a BPDEventEmbeddedBpdActivity implementation.
     */
    @Override
    public void configureEventSubProcessActivity(SubProcessActivity simSubProcessActivity,
            BPDActivityImpl activity,
            BPDEventEmbeddedBpdActivity eventSubBpdActivity, boolean inSystemLane)
            throws BPDSimulationConfigurationException
    {
        //Configure ourselves to simulate the subprocess based on configuration
        BPDSimulationScenarioActivityConfigImpl config = activity.getSimulationScenarioConfig(scenario);
        simSubProcessActivity.setExecTimeDistribution(getDistribution(config
                .getExecTimeDistributionsWithDefault()));
        simSubProcessActivity.setSubProcessSimulated(config.getSimulateSubProcess());
        simSubProcessActivity.setConsumesWorkerTime(!inSystemLane);
        simSubProcessActivity.setMetricSettings(activity.getMetricSettings());
    

        if (simSubProcessActivity.getSubProcessSimulated())
        {
            // The cast targets activity.getImplementation(); the eventSubBpdActivity parameter
            // itself is not read.
            Reference<POType.BPD> bpdRef = Reference.getLocalReference(
                    ((BPDEventEmbeddedBpdActivity) activity
                    .getImplementation()).getEventEmbeddedProcessId());
            // This block uses the same fallback as the embedded case. Configuration exceptions and
            // AlraNoRuntimeException only switch subprocess simulation off, and a
            // BrokenReferenceException is rethrown wrapped.
            try
            {
               
               VersioningContext rootContext = simSubProcessActivity
                        .getFlowObject().getBPDProcess()
                        .getRootVersioningContext();
                DependencyPath pathToParent = simSubProcessActivity
                        .getFlowObject().getBPDProcess()
                        .getReferenceFromRoot().getDependencyPath();
                // Same absolute-path construction as the other subprocess kinds: parent path from
                // root followed by the local child reference.
                Reference<POType.BPD> referenceFromRoot = Reference.prepend(pathToParent, bpdRef);
                // load the full BPD
                BPDBusinessProcessDiagram subDiagram = factory.getDiagram(
                        simulation, rootContext, referenceFromRoot);
                // get the current simulation scenario configuration
                BPDSimulationScenario subScenario = subDiagram.getCurrentSimulationScenario();
                if (subScenario == null)
                {
                    throw new BPDSimulationConfigurationException(
                        Messages.getMessage("SubProcessSimulationSelectionNotFound",
                            subDiagram.getName(), activity.getFlowObject().getName(),
                            activity.getDiagram().getName()));
                }
                // get the simulation bpd
                SimBPDProcess subProcess = factory.getSubProcess(simulation,
                        subDiagram, rootContext, referenceFromRoot,
                        new SimulationScenarioProcessConfigurer(subScenario));
                if (subProcess == null)
                {
                    throw new BPDSimulationConfigurationException(Messages
                            .getMessage("SubProcessActivityNotFound", activity
                                    .getFlowObject().getName(), activity
                                    .getDiagram().getName()));
                }
                // As in the embedded case, the child process takes the activity's name before
                // being attached.
                subProcess.setName(activity.getFlowObject().getName());
                simSubProcessActivity.setSubProcess(subProcess);
            } catch (BPDSimulationConfigurationException bpdsce ) {
                // Fall back to not simulating the subprocess
                simSubProcessActivity.setSubProcessSimulated(false);
            }catch (BrokenReferenceException e)
            {
                // A broken reference still aborts configuration, wrapped as a configuration
                // exception.
                throw new BPDSimulationConfigurationException(e);
            } catch (AlraNoRuntimeException e) {
                // Fall back to not simulating the subprocess
                simSubProcessActivity.setSubProcessSimulated(false);
            }
             
        }     
        
    }
    
    /**
     * Task activities get the same three settings as a plain activity; the taskActivity argument
     * is not read.
     */
    public void configureTaskActivity(Activity simTaskActivity,
            BPDActivityImpl activity, BPDTaskActivityImpl taskActivity, boolean inSystemLane)
            throws BPDSimulationConfigurationException
    {
        BPDSimulationScenarioActivityConfigImpl config = activity
                .getSimulationScenarioConfig(scenario);
        simTaskActivity.setExecTimeDistribution(getDistribution(config
                .getExecTimeDistributionsWithDefault()));
        // As with plain activities, a task in the system lane runs without consuming worker time.
        simTaskActivity.setConsumesWorkerTime(!inSystemLane);
        simTaskActivity.setMetricSettings(activity.getMetricSettings());
    }

    /**
     * The start event's firing time is drawn from the execution time list of its scenario config.
     */
    public void configureStartEvent(StartEvent simStartEvent,
            BPDEventImpl startEvent, BPDEventActionImpl eventAction)
    {
        BPDSimulationScenarioEventConfigImpl config = startEvent
                .getSimulationScenarioConfig(scenario);
        simStartEvent.setFiringTimeDistribution(getDistribution(config
                .getExecTimeDistributionsWithDefault()));
        // The scenario's include-in-simulation flag decides whether this start event is active.
        simStartEvent.setActive(config.getIncludeInSimulation());
        // A start event with the close-task flag set interrupts its parent process when it fires.
        simStartEvent.setInterruptParentProcess(startEvent.getDoCloseTask());
    }

    /**
     * The firing delay is chosen from the event's first action rather than from the eventAction
     * argument; an event with no actions throws IndexOutOfBoundsException at get(0).
     */
    public void configureIntermediateEvent(
            IntermediateEvent simIntermediateEvent,
            BPDEventImpl intermediateEvent, BPDEventActionImpl eventAction)
    {
        BPDSimulationScenarioEventConfigImpl config = intermediateEvent
                .getSimulationScenarioConfig(scenario);
        // Events whose first action is of type 12 fire without delay
        if (((BPDEventAction) intermediateEvent.getEventActions().get(0))
                .getActionType().intValue() == BPDEventAction.MESSAGE_EVENT_THROW_ACTION_TYPE)
        {
            // A constant 0.0 makes the event fire immediately, regardless of the distributions
            // held in the scenario config.
            simIntermediateEvent.setFiringTimeDistribution(new SingleValue(0.0));
        }
        else
        {
            simIntermediateEvent.setFiringTimeDistribution(getDistribution(config
                    .getExecTimeDistributionsWithDefault()));
        }
        // The scenario's include flag decides whether this intermediate event takes part in the
        // run.
        simIntermediateEvent.setSimulate(config.getIncludeInSimulation());
    }

    /**
     * No scenario config is read; only a terminate action changes the worker, otherwise its
     * defaults stay as they are.
     */
    public void configureEndEvent(EndEvent simEndEvent, BPDEventImpl endEvent,
            BPDEventActionImpl eventAction)
    {
        // A null action or a non-terminate implementation leaves terminateAll untouched.
        if (eventAction != null
                && eventAction.getImplementation() instanceof BPDTerminateEventActionImpl)
        {
            // The terminate action's own flag sets whether the whole process is ended rather than
            // only this path.
            simEndEvent
                    .setTerminateAll(((BPDTerminateEventActionImpl) eventAction
                            .getImplementation()).getTerminateEntireProcess());
        }
    }

    /**
     * Attached (boundary) events combine scenario timing and percentages with behaviour flags
     * copied from the event model.
     */
    public void configureAttachedEvent(AttachedEvent simAttachedEvent,
            BPDEventImpl attachedEvent, BPDEventActionImpl eventAction)
    {
        BPDSimulationScenarioEventConfigImpl config = attachedEvent
                .getSimulationScenarioConfig(scenario);
        simAttachedEvent.setFiringTimeDistribution(getDistribution(config
                .getExecTimeDistributionsWithDefault()));
        simAttachedEvent.setSimulate(config.getIncludeInSimulation());
        // Must be set before the repeatable check below, which reads it back from the worker.
        simAttachedEvent.setCloseActivityOnFire(attachedEvent.getDoCloseTask());
        // An event that closes its activity cannot repeat. For example, close true and repeatable
        // true gives false; close false and repeatable true gives true.
        simAttachedEvent
                .setRepeatable(!simAttachedEvent.getCloseActivityOnFire()
                        && attachedEvent.getRepeatable());
        // The real-simulation flag is copied straight from the attached-event settings in the
        // scenario config.
        simAttachedEvent.setRealSimulation(config
                .getRealSimulationWhenAttached());
        // The inverse of the firing-time option: when firing time is not used, the event's outcome
        // is tied to the activity completing.
        simAttachedEvent.setFlowOnActivityComplete(!config
                .getSimulateUsingFiringTimeWhenAttached());
        // Percentage taken from the scenario config and applied together with the flow-on-complete
        // mode set above.
        simAttachedEvent.setFlowOnActivityCompletePercentage(config
                .getPercentageFiredWhenAttached());
    }

    /**
     * Returns the distribution of the selected entry in the list; a null list or a null selection
     * throws NullPointerException. Subclasses may override it to choose differently.
     */
    protected Distribution getDistribution(BPDDataDistributionList list)
    {
        return list.getSelectedDataDistribution().getDistribution();
    }

    /**
     * Gateways get no scenario settings here; the branching data this class supplies is the
     * percentage and default flag set on each flow in configureFlow.
     */
    public void configureSplit(Split simSplit, BPDGatewayImpl gateway)
    {

    }

    /**
     * Joins, like splits, receive no scenario-specific settings from this configurer.
     */
    public void configureJoin(Join simJoin, BPDGatewayImpl gateway)
    {

    }

}
