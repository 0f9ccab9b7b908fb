/*
 * Builds a cross-process simulation from a scenario context. For each diagram and profile pair it
 * resolves the diagram and picks the profile, then asks the factory for a top-level process set up
 * by a SimulationScenarioProcessConfigurer for that profile. Right after each process is added,
 * its metrics and SLAs are handed to the simulation. The SLA map passed between processes is
 * grouped by root versioning context, so processes that share a root add to one mapping. The
 * scenario's limits are applied only once every process exists. Worker pools are sized from
 * participant settings, changed by the scenario's participant overrides.
 */
package com.alvilin.simulation.bpd.factory;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDSimulationScenario;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.Metric;
import com.alvilin.client.persistence.MetricFactory;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.ParticipantFactory;
import com.alvilin.client.persistence.SLA;
import com.alvilin.client.persistence.SLAFactory;
import com.alvilin.client.persistence.SimulationScenario;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.VersionedPOWrapper;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.metric.MetricRuntime;
import com.alvilin.data.sla.SLACondition;
import com.alvilin.optimizer.scenario.SimulationParticipantOverride;
import com.alvilin.optimizer.scenario.SimulationScenarioContext;
import com.alvilin.simulation.Simulation;
import com.alvilin.simulation.bpd.BPDSimulation;
import com.alvilin.simulation.bpd.BPDTaskWorkerPool;
import com.alvilin.simulation.bpd.SimBPDProcess;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sets up a simulation from a simulation scenario: every diagram the scenario takes part in
 * becomes a top-level process, set up with the simulation settings (profile) the scenario names
 * for it, or the diagram's current one.
 */
public class SimulationScenarioSimulationConfigurer implements BPDSimulationConfigurer {
    /** the group capacity of a participant that has none set, as its editor shows it */
    private static final double DEFAULT_GROUP_SIZE = 5;

    /**
     * Read on every build and pool sizing; its scenario may be null, and in that case no limits or
     * overrides apply.
     */
    private final SimulationScenarioContext scenarioContext;
    private final ServiceLocator serviceLocator;

    /**
     * Neither argument is checked for null. configureCrossProcessSimulation calls into
     * scenarioContext directly.
     */
    public SimulationScenarioSimulationConfigurer(SimulationScenarioContext scenarioContext, ServiceLocator serviceLocator) {
        this.scenarioContext = scenarioContext;
        this.serviceLocator = serviceLocator;
    }

    public SimulationScenarioContext getScenarioContext() {
        return scenarioContext;
    }

    public ServiceLocator getServiceLocator() {
        return serviceLocator;
    }

    /**
     * Returns the processes in the iteration order of enumerateDiagramsAndProfiles. It fails on
     * the first diagram for which no profile is found.
     */
    public Collection configureCrossProcessSimulation(BPDSimulationFactory factory, Simulation simulation)
        throws BPDSimulationConfigurationException
    {
        List<SimBPDProcess> result = new ArrayList<SimBPDProcess>();
        // Lives for the whole build so SLAs gathered for one process are still there for later
        // processes with the same root context.
        Map<VersioningContext, Map<String, Collection<VersionedPOWrapper<POType.SLA, SLA>>>> slas =
            new HashMap<VersioningContext, Map<String, Collection<VersionedPOWrapper<POType.SLA, SLA>>>>();
        // Raw map: each key is cast to a pair of versioning context and BPD reference. Each value
        // is a profile hint, which findProfile resolves.
        Map diagramsAndProfiles = scenarioContext.enumerateDiagramsAndProfiles();
        for (Iterator it = diagramsAndProfiles.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            Pair<VersioningContext, Reference<POType.BPD>> key = (Pair<VersioningContext, Reference<POType.BPD>>) entry.getKey();
            BPDBusinessProcessDiagram diagram = factory.getDiagram(simulation, key.getFirst(), key.getSecond());
            BPDSimulationScenario profile = findProfile(diagram, entry.getValue());
            // A missing profile stops the build; processes already created for earlier diagrams
            // are not returned.
            if (profile == null) {
                throw new BPDSimulationConfigurationException(
                    "No simulation settings found for process " + diagram.getName());
            }
            result.add(factory.getTopLevelProcess(simulation, diagram, key.getFirst(), key.getSecond(),
                                                  new SimulationScenarioProcessConfigurer(profile)));
            // The simulation must be a BPDSimulation or this cast fails. The index picks out the
            // process that was just added.
            configureMetrics((BPDSimulation) simulation, result.get(result.size() - 1), slas);
        }
        // Runs after the loop because limit walks over the complete list when a per-process
        // instance cap applies.
        limit(simulation, result);
        return result;
    }

    /**
     * Hands the simulation the metrics visible from the process's context, by their references from
     * there in the order the search meets them, and the SLAs visible there by the metrics their
     * conditions measure, gathered per root context in slas; the overrides take the place of the
     * stored ones.
     */
    protected void configureMetrics(BPDSimulation simulation, SimBPDProcess process,
                                    Map<VersioningContext, Map<String, Collection<VersionedPOWrapper<POType.SLA, SLA>>>> slas)
        throws BPDSimulationConfigurationException
    {
        VersioningContext context = process.getVersioningContext();
        // The path from the root is used both in the SLA mapping keys and as the key the sorted
        // metrics are stored under.
        DependencyPath path = process.getReferenceFromRoot().getDependencyPath();
        // Final so the anonymous visitors can add to them. Each visit records the path the search
        // reached the element by, together with the element's id.
        final List<Reference<POType.Metric>> metricRefs = new ArrayList<Reference<POType.Metric>>();
        final List<Reference<POType.SLA>> slaRefs = new ArrayList<Reference<POType.SLA>>();
        try {
            ReferenceHelper.breadthFirstSearch(context, POType.Metric, new ReferenceHelper.ElementPredicate<POType.Metric>() {
                public boolean visit(DependencyPath path, TWTreeElement<POType.Metric> element) {
                    metricRefs.add(new Reference<POType.Metric>(path, element.getId()));
                    return false;
                }
            });
            ReferenceHelper.breadthFirstSearch(context, POType.SLA, new ReferenceHelper.ElementPredicate<POType.SLA>() {
                public boolean visit(DependencyPath path, TWTreeElement<POType.SLA> element) {
                    slaRefs.add(new Reference<POType.SLA>(path, element.getId()));
                    return false;
                }
            });
        } catch (RuntimeException e) {
            // the context cannot be read: the process evaluates no metrics
            return;
        }
        // Overrides are looked up by target id, so one override replaces the element whichever
        // path the search found it by.
        Map<ID<POType.Metric>, Metric> metricOverrides = getMetricOverrides();
        Map<ID<POType.SLA>, VersionedPOWrapper<POType.SLA, SLA>> slaOverrides = getSLAOverrides();
        // The mapping is created once per root context and stored at once, so later processes with
        // that root add to the same map.
        Map<String, Collection<VersionedPOWrapper<POType.SLA, SLA>>> mapping = slas.get(process.getRootVersioningContext());
        if (mapping == null) {
            mapping = new HashMap<String, Collection<VersionedPOWrapper<POType.SLA, SLA>>>();
            slas.put(process.getRootVersioningContext(), mapping);
        }
        // Insertion order keeps the order in which the search met the metrics, which SortedMetrics
        // is given.
        Map<Reference<POType.Metric>, Metric> metrics = new LinkedHashMap<Reference<POType.Metric>, Metric>();
        try {
            for (Reference<POType.Metric> ref : metricRefs) {
                Metric metric = metricOverrides.get(ref.getTargetId());
                metrics.put(ref, metric != null ? metric : MetricFactory.getInstance().findByPrimaryKey(context, ref));
            }
            for (Reference<POType.SLA> ref : slaRefs) {
                VersionedPOWrapper<POType.SLA, SLA> sla = slaOverrides.get(ref.getTargetId());
                if (sla == null) {
                    sla = new VersionedPOWrapper<POType.SLA, SLA>(SLAFactory.getInstance().findByPrimaryKey(context, ref));
                }
                // Each condition is matched against every found metric reference with the same
                // target id; a condition without a metric reference is skipped. Example: a
                // condition on metric M, where M was reached by two paths, puts the SLA under two
                // keys.
                for (SLACondition condition : sla.getPo().getConditions()) {
                    for (Reference<POType.Metric> metricRef : metricRefs) {
                        if (condition.getMetricRef() == null || !condition.getMetricRef().getTargetId().equals(metricRef.getTargetId())) {
                            continue;
                        }
                        String key = MetricRuntime.SLAMetricMapping.key(path, metricRef);
                        if (mapping.get(key) == null) {
                            mapping.put(key, new ArrayList<VersionedPOWrapper<POType.SLA, SLA>>());
                        }
                        // contains relies on the wrapper's equals. It keeps one SLA from being
                        // listed twice under a key when several of its conditions, or several
                        // processes, lead to the same key.
                        if (!mapping.get(key).contains(sla)) {
                            mapping.get(key).add(sla);
                        }
                    }
                }
            }
        } catch (AlraNoException e) {
            // Any lookup failure becomes a configuration error, and in that case neither metrics
            // nor mapping is set for this process.
            throw new BPDSimulationConfigurationException(e);
        }
        simulation.setSortedMetrics(process.getRootVersioningContext(), path, new MetricRuntime.SortedMetrics(metrics));
        // Set again for each process of a root context, each time with the map as it stands after
        // this process's SLAs are added.
        simulation.setSLAMetricMapping(process.getRootVersioningContext(), new MetricRuntime.SLAMetricMapping(mapping));
    }

    /**
     * The scenario's limits: its start time, its running time (in seconds) and its number of
     * instances, of the process it limits by (or else of each process), whose last instance to
     * complete stops the run.
     */
    protected void limit(Simulation simulation, List<SimBPDProcess> processes) {
        // Without a scenario the simulation keeps its own start, end and instance settings.
        SimulationScenario scenario = scenarioContext.getScenario();
        if (scenario == null) {
            return;
        }
        if (scenario.getStartTime() != null) {
            simulation.setStartTime(scenario.getStartTime().getTime());
        }
        if (scenario.isLimitRunningTime()) {
            // Running time is in seconds and is taken after the start time is set. Example: 3600
            // gives an end 3,600,000 ms past getCurrentTime(); the long literal keeps the product
            // from overflowing int.
            simulation.setEndTime(simulation.getCurrentTime() + scenario.getRunningTime() * 1000L);
        }
        if (scenario.isLimitProcessInstances()) {
            for (SimBPDProcess process : processes) {
                // A null limitByProcess caps every process. Otherwise only the process whose id
                // equals it is capped, and the others run unlimited.
                if (scenario.getLimitByProcess() == null || scenario.getLimitByProcess().equals(process.getProcessId())) {
                    process.setMaxInstances(scenario.getMaxInstances());
                    process.setStopSimulationWhenAllInstancesComplete(true);
                }
            }
        }
    }

    /**
     * The profile named for the diagram, by id or name; with none named, the diagram's current one.
     */
    protected BPDSimulationScenario findProfile(BPDBusinessProcessDiagram diagram, Object profile) {
        // The hint is tested as a profile first, then as an object id, then as a name. Any other
        // value, null included, falls through to the current profile.
        if (profile instanceof BPDSimulationScenario) {
            return (BPDSimulationScenario) profile;
        }
        if (profile instanceof BpmnObjectId) {
            return diagram.getSimulationScenario((BpmnObjectId) profile);
        }
        if (profile instanceof String) {
            // Names are compared exactly, and the first profile whose name matches wins; an
            // unmatched name also falls back to the current profile.
            for (Iterator it = diagram.getSimulationScenarios().iterator(); it.hasNext();) {
                BPDSimulationScenario scenario = (BPDSimulationScenario) it.next();
                if (profile.equals(scenario.getName())) {
                    return scenario;
                }
            }
        }
        return diagram.getCurrentSimulationScenario();
    }

    /**
     * The participant's workers: its group capacity at its availability and efficiency (in
     * percent), as the scenario's override of the participant changes them; a capacity with a sign
     * is added to the group's. At least one worker.
     */
    public void configureTaskWorkerPool(BPDSimulationInstanceFactory factory, BPDTaskWorkerPool workerPool, ID<POType.Participant> id)
        throws BPDSimulationConfigurationException
    {
        // A null participant gives a null group name and the defaults: capacity 5, available 100,
        // efficiency 100.
        Participant participant = findParticipant(workerPool.getVersioningContext(), id);
        workerPool.setAssignedGroup(participant == null ? null : participant.getName());
        double capacity = value(participant == null ? null : participant.getSimulationGroupSize(), DEFAULT_GROUP_SIZE);
        double available = value(participant == null ? null : participant.getPercentAvailable(), 100);
        double efficiency = value(participant == null ? null : participant.getPercentEfficiency(), 100);
        SimulationScenario scenario = scenarioContext.getScenario();
        if (scenario != null) {
            // Every override for this participant is applied in order, so a later relative
            // capacity adds to the result of an earlier one.
            for (SimulationParticipantOverride override : scenario.getParticipantOverrides()) {
                if (!id.equals(override.getParticipantId())) {
                    continue;
                }
                // A blank or missing capacity leaves the capacity unchanged; the percentages can
                // still be overridden below.
                String overrideCapacity = override.getCapacity() == null ? "" : override.getCapacity().trim();
                if (overrideCapacity.length() > 0) {
                    // as the scenario editor reads it
                    boolean relative = overrideCapacity.startsWith("+") || overrideCapacity.startsWith("-");
                    try {
                        // The sign is stripped before parsing with the default locale's
                        // NumberFormat, which parses from the start of the text and need not use
                        // all of it.
                        double value = NumberFormat.getInstance().parse(overrideCapacity.substring(relative ? 1 : 0)).doubleValue();
                        // Example with a group size of 5: "+2" gives 7, "-2" gives 3, and "8"
                        // gives 8.
                        capacity = relative ? capacity + (overrideCapacity.startsWith("-") ? -value : value) : value;
                    } catch (ParseException e) {
                        throw new BPDSimulationConfigurationException(e);
                    }
                }
                if (override.getPercentageAvailable() != null) {
                    available = override.getPercentageAvailable().doubleValue();
                }
                if (override.getPercentageEfficiency() != null) {
                    efficiency = override.getPercentageEfficiency().doubleValue();
                }
            }
        }
        // Example: a capacity of 7 at 80% available and 90% efficiency gives 5.04, which rounds to
        // 5. A capacity of 1 at 50% and 50% gives 0.25, which rounds to 0 and is raised to the
        // floor of 1; a negative result is raised to 1 the same way.
        workerPool.setSize(Math.max(1, (int) Math.round(capacity * available / 100 * efficiency / 100)));
    }

    /** The participant as kept in the snapshot; null when it cannot be read there. */
    protected Participant findParticipant(VersioningContext context, ID<POType.Participant> id) {
        // Without a versioning context there is nowhere to look the participant up, so it is
        // treated as unknown.
        if (context == null) {
            return null;
        }
        try {
            // Both checked and runtime lookup failures come back as null, so pool sizing falls
            // back to the defaults instead of failing.
            return ParticipantFactory.getInstance().findQuietlyByPrimaryKey(context, id);
        } catch (AlraNoException e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Maps a missing BigDecimal setting to the given default.
     */
    private static double value(BigDecimal value, double otherwise) {
        return value == null ? otherwise : value.doubleValue();
    }

    /** Metrics to use instead of the stored ones (for example unsaved edits); none by default. */
    protected Map<ID<POType.Metric>, Metric> getMetricOverrides() throws BPDSimulationConfigurationException {
        // Subclasses override this to supply replacements, keyed by metric id. The default empty
        // map is immutable, so it must not be written to.
        return Collections.emptyMap();
    }

    /** SLAs to use instead of the stored ones; none by default. */
    protected Map<ID<POType.SLA>, VersionedPOWrapper<POType.SLA, SLA>> getSLAOverrides() throws BPDSimulationConfigurationException {
        // Keyed by SLA id; each returned wrapper is used as-is in place of loading the stored SLA.
        return Collections.emptyMap();
    }
}
