/*
 * Turns a recorded timeline of process runs into a new simulation profile and the matching
 * scenario settings. build reads the timeline twice. The first pass, through StatsCollector,
 * gathers the process guids, per-item duration stats and per-flow traversal counts. The second
 * pass, through ActivityExecutionTimeHistogramCollector, turns those durations into 20-bucket
 * histograms whose ranges come from the first pass. build also fills in the scenario, adds a new
 * profile to each root BPD and returns a configurer holding the results. During simulation setup,
 * configureCrossProcessSimulation hands each root diagram to the factory. configureProcess then
 * sets currentProfile, which every later flow, activity and event callback for that diagram writes
 * into, so it must run first.
 */
package com.alvilin.client.ae.wizards.optimizer;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.analysis.EventType;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDSimulationScenarioActivityConfigImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.scriptactivity.BPDScriptActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity.BPDSubBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDSimulationScenarioEventConfigImpl;
import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDGatewayImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDSimulationScenarioFlowConfigImpl;
import com.alvilin.bpd.model.impl.BPDSimulationScenarioImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDDataDistribution;
import com.alvilin.bpd.model.runtime.BPDDataDistributionList;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.optimizer.util.CrossVersionProcessInformationHelper;
import com.alvilin.client.ae.optimizer.util.HistogramDataAccumulator;
import com.alvilin.client.ae.optimizer.util.StatsAccumulator;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.persistence.SimulationScenario;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersionDetails;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.analysis.ExactAverageHistogram;
import com.alvilin.data.analysis.Histogram;
import com.alvilin.data.analysis.NormalDistribution;
import com.alvilin.data.analysis.Range;
import com.alvilin.data.analysis.SingleValue;
import com.alvilin.data.analysis.UniformDistribution;
import com.alvilin.data.analysis.datasets.DatasetProcessor;
import com.alvilin.data.analysis.datasets.Timeline;
import com.alvilin.optimizer.scenario.SimulationProcessAppFilter;
import com.alvilin.optimizer.scenario.SimulationProcessFilter;
import com.alvilin.simulation.FlowObject;
import com.alvilin.simulation.Simulation;
import com.alvilin.simulation.bpd.BPDTaskWorkerPool;
import com.alvilin.simulation.bpd.SimBPDFlow;
import com.alvilin.simulation.bpd.SimBPDFlowObject;
import com.alvilin.simulation.bpd.SimBPDProcess;
import com.alvilin.simulation.bpd.factory.BPDSimulationConfigurationException;
import com.alvilin.simulation.bpd.factory.BPDSimulationConfigurer;
import com.alvilin.simulation.bpd.factory.BPDSimulationFactory;
import com.alvilin.simulation.bpd.factory.BPDSimulationInstanceFactory;
import com.alvilin.simulation.bpd.factory.BPDSimulationProcessConfigurer;
import com.alvilin.simulation.bpd.worker.Activity;
import com.alvilin.simulation.bpd.worker.AttachedEvent;
import com.alvilin.simulation.bpd.worker.EndEvent;
import com.alvilin.simulation.bpd.worker.Event;
import com.alvilin.simulation.bpd.worker.IntermediateEvent;
import com.alvilin.simulation.bpd.worker.Join;
import com.alvilin.simulation.bpd.worker.Split;
import com.alvilin.simulation.bpd.worker.StartEvent;
import com.alvilin.simulation.bpd.worker.SubProcessActivity;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SaveHistoricalAsSimulationConfigurer
  implements BPDSimulationConfigurer, BPDSimulationProcessConfigurer
{
  /**
   * Diagrams that configureCrossProcessSimulation passes to the factory, one per process guid seen
   * in the timeline.
   */
  private List<BPDBusinessProcessDiagramImpl> rootProcesses;
  /**
   * Maps each root diagram's ID to the profile build created on it, for configureProcess to look
   * up.
   */
  private Map<ID<POType.BPD>, BPDSimulationScenarioImpl> processIdToProfile;
  /**
   * Duration histograms keyed by process item id, which is matched against the object id of each
   * flow object's BPMN id.
   */
  private Map<String, HistogramDataAccumulator> flowObjectIdToHistogram;
  /**
   * Traversal counters keyed by flow tracking id, used to derive outgoing percentages.
   */
  private Map<String, StatsAccumulator> flowIdToStats;
  /**
   * Timeline bounds in milliseconds; only their difference is used, to space start-event firings.
   */
  private long minTime;
  private long maxTime;
  /**
   * Profile of the diagram being configured; null until configureProcess runs, or if the diagram's
   * ID is not in processIdToProfile.
   */
  private BPDSimulationScenarioImpl currentProfile;

  public SaveHistoricalAsSimulationConfigurer(List<BPDBusinessProcessDiagramImpl> rootProcesses, Map<ID<POType.BPD>, BPDSimulationScenarioImpl> processIdToProfile, Map<String, HistogramDataAccumulator> flowObjectIdToHistogram, Map<String, StatsAccumulator> flowIdToStats, long minTime, long maxTime)
  {
    this.rootProcesses = rootProcesses;
    this.processIdToProfile = processIdToProfile;
    this.flowObjectIdToHistogram = flowObjectIdToHistogram;
    this.flowIdToStats = flowIdToStats;
    this.minTime = minTime;
    this.maxTime = maxTime;
  }

  public static SaveHistoricalAsSimulationConfigurer build(SimulationScenario newScenario, Timeline tl, String newProfileName)
    throws AlraNoException
  {
    // The scenario starts at the first recorded event and runs for the timeline span in whole
    // seconds. For example, a span of 3,600,500 ms gives a running time of 3600 seconds.
    newScenario.setStartTime(new Date(tl.getMinimumTime()));
    long duration = tl.getMaximumTime() - tl.getMinimumTime();
    long durationSeconds = duration / 1000L;
    newScenario.setRunningTime((int)durationSeconds);

    newScenario.setLimitRunningTime(true);
    newScenario.setLimitProcessInstances(false);
    newScenario.setUseParticipantCalendars(true);
    newScenario.setContinueFromActualData(false);

    Set<String> rootProcessIds = CollectionsFactory.newHashSet();
    Set<String> localProcessIds = CollectionsFactory.newHashSet();
    Map<String, StatsAccumulator> statsByProcessItemId = CollectionsFactory.newHashMap();
    Map<String, StatsAccumulator> statsByFlowId = CollectionsFactory.newHashMap();

    Timeline.EventQuery eventQuery = new Timeline.EventQuery();
    // Both passes use these four event types; each collector reacts only to the callbacks it
    // overrides.
    eventQuery.setEventTypes(EnumSet.of(EventType.ProcessItemStarted, EventType.ProcessItemCompleted, EventType.TaskCompleted, EventType.FlowTraversed));
    StatsCollector statsCollector = new StatsCollector(rootProcessIds, localProcessIds, statsByProcessItemId, statsByFlowId);

    // The first pass fills the guid sets and both stats maps; everything below depends on them.
    playTimeline(tl, eventQuery, statsCollector);

    List<TWEditor> openEditors = TWEditorsRegistry.getInstance().getAllOpenAlraNoEditors();
    Map<String, MPBPDEditor> openBpdIds = CollectionsFactory.newHashMap();
    Set<String> otherBpdIds = CollectionsFactory.newHashSet();
    // Picks out BPD editors that are open on a timeline process, so their in-memory diagram can
    // receive the profile.
    for (Iterator<TWEditor> editorIt = openEditors.iterator(); editorIt.hasNext(); ) { Object element = editorIt.next();

      if ((element instanceof MPBPDEditor)) {
        MPBPDEditor bpdEditor = (MPBPDEditor)element;
        // Standalone editor items are skipped, so their processes are treated like processes that
        // are not open.
        if (((TWEditor)element).getEditorLibraryItem().isStandalone())
          continue;
        // Marks the editor dirty because a new profile is added to this editor's diagram further
        // down.
        String guid = ((BPDBusinessProcessDiagramImpl)bpdEditor.getAEEditorModel().getModelObject()).getGuid();
        if (rootProcessIds.contains(guid)) {
          openBpdIds.put(guid, bpdEditor);
          ((TWEditor)element).setDirty(true);
        }
      }
    }
    // otherBpdIds ends up as the timeline's processes that no open editor holds.
    otherBpdIds.addAll(rootProcessIds);
    otherBpdIds.removeAll(openBpdIds.keySet());

    addProcessAppFilters(newScenario, rootProcessIds);
    // Open processes get a filter that points at the new profile, while the others point at the
    // profile named "Default".
    addRootProcesses(newScenario, openBpdIds.keySet(), newProfileName);
    addRootProcesses(newScenario, otherBpdIds, "Default");

    Timeline.EventQuery flowTraversalQuery = new Timeline.EventQuery();
    flowTraversalQuery.setEventTypes(EnumSet.of(EventType.FlowTraversed));

    Map<String, HistogramDataAccumulator> executionHistogramsByProcessItemId = CollectionsFactory.newHashMap();
    // 20 buckets per histogram; each bucket's range comes from that item's min and max in the
    // first pass.
    ActivityExecutionTimeHistogramCollector histogramCollector = new ActivityExecutionTimeHistogramCollector(statsByProcessItemId, executionHistogramsByProcessItemId, 20);

    // The second pass needs statsByProcessItemId to be complete, which is why it cannot run
    // together with the first.
    playTimeline(tl, eventQuery, histogramCollector);

    Map<ID<POType.BPD>, BPDSimulationScenarioImpl> profilesByProcessId = CollectionsFactory.newHashMapToFit(rootProcessIds.size());
    List<BPDBusinessProcessDiagramImpl> rootBpds = CollectionsFactory.newArrayList(rootProcessIds.size());
    for (String processGuid : rootProcessIds) {
      MPBPDEditor bpdEditor = openBpdIds.get(processGuid);
      BPDBusinessProcessDiagramImpl thisProcess;
      // When no editor holds the process, its versioning context and ID are looked up by guid and
      // the diagram is loaded for modification.
      if (bpdEditor == null) {
        VersioningContext context = CrossVersionProcessInformationHelper.getInstance().getBpdKnownContext(processGuid);

        ID<POType.BPD> id = CrossVersionProcessInformationHelper.getInstance().getBpdId(processGuid);

        thisProcess = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKeyToModify(context, id);
      }
      else {
        // For an open process, the editor's own diagram is used, so the new profile appears in
        // that editor.
        AEEditorModel editorModel = bpdEditor.getAEEditorModel();
        TWBPDAEModel bpdModel = (TWBPDAEModel)editorModel;
        thisProcess = (BPDBusinessProcessDiagramImpl)bpdModel.getDiagram();
      }
      // Each call adds a fresh profile to the diagram, which is then named after newProfileName.
      BPDSimulationScenarioImpl thisProfile = thisProcess.addSimulationScenario();
      thisProfile.setName(newProfileName);

      profilesByProcessId.put(thisProcess.getId(), thisProfile);
      rootBpds.add(thisProcess);
    }

    return new SaveHistoricalAsSimulationConfigurer(rootBpds, profilesByProcessId, executionHistogramsByProcessItemId, statsByFlowId, tl.getMinimumTime(), tl.getMaximumTime());
  }

  private static void playTimeline(Timeline tl, Timeline.EventQuery query, DatasetProcessor processor)
  {
    // Replays, oldest first, every timeline event that matches the query, calling the processor's
    // callback for each one.
    tl.getCursor(null, query).playEventsForward(null, processor, null);
  }

  /**
   * Adds one process filter per guid, each naming the given profile.
   */
  private static void addRootProcesses(SimulationScenario scenario, Set<String> rootProcessIds, String profileName)
  {
    for (String processGuid : rootProcessIds)
      scenario.addProcessFilter(createProfileReference(processGuid, profileName));
  }

  private static SimulationProcessFilter createProfileReference(String processGuid, String profileName)
  {
    SimulationProcessFilter spf = new SimulationProcessFilter();
    // The guid is turned into a BPD id through the cross-version helper before being stored on the
    // filter.
    spf.setBpdId(CrossVersionProcessInformationHelper.getInstance().getBpdId(processGuid));
    spf.setProfile(profileName);
    return spf;
  }

  /**
   * Builds a top-level simulated process for each root diagram, passing a local reference to it
   * and this object as its process configurer. It always returns an empty collection.
   */
  public Collection configureCrossProcessSimulation(BPDSimulationFactory factory, Simulation simulation) throws BPDSimulationConfigurationException
  {
    for (Iterator i = this.rootProcesses.iterator(); i.hasNext(); ) {
      BPDBusinessProcessDiagram diagram = (BPDBusinessProcessDiagram)i.next();
      factory.getTopLevelProcess(simulation, diagram, diagram.getVersioningContext(), Reference.getLocalReference(diagram.getId()), this);
    }
    return Collections.EMPTY_LIST;
  }

  public void configureProcess(BPDSimulationFactory factory, SimBPDProcess simProcess, BPDBusinessProcessDiagram diagram)
    throws BPDSimulationConfigurationException
  {
    // Selects the profile that the following per-element callbacks write to; it must run before
    // them for each diagram.
    this.currentProfile = this.processIdToProfile.get(diagram.getId());
  }

  public void configureFlowObject(SimBPDFlowObject simFlowObject, BPDFlowObjectImpl flowObject) throws BPDSimulationConfigurationException
  {
  }

  /**
   * Sets the flow's percentage in the current profile only when historical data gives one;
   * otherwise the existing value stays.
   */
  public void configureFlow(SimBPDFlow simFlow, BPDFlowImpl flow) throws BPDSimulationConfigurationException
  {
    BPDSimulationScenarioFlowConfigImpl config = flow.getSimulationScenarioConfig(this.currentProfile);

    FlowObject source = simFlow.getSource();
    Integer percentage = getOutgoingPercentage(source, simFlow);
    if (percentage != null)
      config.setPercentage(percentage.intValue());
  }

  /**
   * Returns the share of traversals into the source node that left through simFlow, as a whole
   * percentage. flowTraversed adds 1 per traversal, so these totals count traversals. For example,
   * incoming flows with 40 and 10 traversals and this flow with 30 give 100*30/50 = 60. The result
   * is null when nothing entered the source or this flow has no record.
   */
  private Integer getOutgoingPercentage(FlowObject source, SimBPDFlow simFlow)
  {
    List inFlows = source.getIncomingFlows();

    int inFlowInstances = 0;

    for (Iterator i = inFlows.iterator(); i.hasNext(); ) {
      SimBPDFlow inFlow = (SimBPDFlow)i.next();
      String inFlowId = inFlow.getTrackingId();
      StatsAccumulator stats = this.flowIdToStats.get(inFlowId);
      if (stats != null) {
        inFlowInstances += stats.getTotal();
      }
    }

    if (inFlowInstances > 0) {
      StatsAccumulator stats = this.flowIdToStats.get(simFlow.getTrackingId());
      if (stats != null) {
        // The multiplication is done in long arithmetic and the division truncates, so 2 of 3
        // traversals gives 66.
        int percentage = (int)(100L * stats.getTotal() / inFlowInstances);
        return Integer.valueOf(percentage);
      }
    }
    return null;
  }

  /**
   * Null, script, sub-process and task activities all get their execution time set the same way,
   * from the recorded durations.
   */
  public void configureNullActivity(Activity simActivity, BPDActivityImpl activity, boolean inSystemLane)
  {
    setActivityTimeDistributions(simActivity, activity);
  }

  public void configureScriptActivity(Activity simScriptActivity, BPDActivityImpl activity, BPDScriptActivityImpl originalScript, boolean inSystemLane)
  {
    setActivityTimeDistributions(simScriptActivity, activity);
  }

  public void configureSubProcessActivity(SubProcessActivity simSubProcessActivity, BPDActivityImpl activity, BPDSubBpdActivityImpl originalSubBpd, boolean inSystemLane)
  {
    setActivityTimeDistributions(simSubProcessActivity, activity);
  }

  public void configureTaskActivity(Activity simTaskActivity, BPDActivityImpl activity, BPDTaskActivityImpl originalTask, boolean inSystemLane)
  {
    setActivityTimeDistributions(simTaskActivity, activity);
  }

  /**
   * Only activities with a recorded histogram get distributions; the others keep their current
   * configuration in the profile.
   */
  protected void setActivityTimeDistributions(Activity simActivity, BPDActivityImpl activity)
  {
    BPDSimulationScenarioActivityConfigImpl actConfig = activity.getSimulationScenarioConfig(this.currentProfile);

    HistogramDataAccumulator histogramData = this.flowObjectIdToHistogram.get(simActivity.getFlowObject().getBpmnId().getObjectId());
    if (histogramData != null)
      setDistributions(actConfig.getExecTimeDistributions(), toHistogram(histogramData));
  }

  private Histogram toHistogram(HistogramDataAccumulator histogramData)
  {
    // One histogram bucket per accumulated count, with each count copied as that bucket's
    // weighting.
    int[] counts = histogramData.getCounts();
    // Histogram bounds are converted from milliseconds to seconds
    ExactAverageHistogram histogram = new ExactAverageHistogram(new Range(histogramData.getMinValue() / 1000.0D, histogramData.getMaxValue() / 1000.0D), counts.length);

    int i = 0; for (int b : counts) {
      histogram.setWeightingAt(i++, b);
    }

    return histogram;
  }

  /**
   * Makes the list hold one distribution of each kind, all derived from the histogram. An existing
   * entry of a kind is reused (the last one found wins), and a missing one is added. Single uses
   * the average, uniform spans the bounds, and normal uses the average and standard deviation
   * limited to the bounds.
   */
  protected void setDistributions(BPDDataDistributionList list, Histogram histogram)
  {
    BPDDataDistribution single = null;
    BPDDataDistribution uniform = null;
    BPDDataDistribution normal = null;
    BPDDataDistribution historical = null;
    Iterator it = list.getDistributions().iterator();
    while (it.hasNext()) {
      BPDDataDistribution dist = (BPDDataDistribution)it.next();
      if ((dist.getDistribution() instanceof SingleValue))
        single = dist;
      else if ((dist.getDistribution() instanceof UniformDistribution))
        uniform = dist;
      else if ((dist.getDistribution() instanceof NormalDistribution))
        normal = dist;
      else if ((dist.getDistribution() instanceof Histogram)) {
        historical = dist;
      }
    }
    if (single == null) {
      single = list.addDataDistribution();
    }
    single.setDistribution(new SingleValue(histogram.average()));
    if (uniform == null) {
      uniform = list.addDataDistribution();
    }
    uniform.setDistribution(new UniformDistribution(histogram.getBounds(), 1.0D));
    if (normal == null) {
      normal = list.addDataDistribution();
    }
    normal.setDistribution(new NormalDistribution(histogram.average(), histogram.standardDeviation(), histogram.getBounds()));

    // A zero-width histogram is selected as a single value instead
    if (histogram.getBounds().length() == 0.0D) {
      list.removeDataDistribution(historical);
      list.setSelectedDistributionId(single.getBpmnId());
    }
    else {
      if (historical == null) {
        historical = list.addDataDistribution();
      }
      historical.setDistribution(histogram.copy());
      list.setSelectedDistributionId(historical.getBpmnId());
    }
  }

  /**
   * Returns null for every sub-process.
   */
  public BPDSimulationConfigurer getSubProcessConfigurer(SubProcessActivity simSubProcessActivity, BPDActivityImpl activity, BPDSubBpdActivityImpl originalSubBpd, BPDBusinessProcessDiagram originalSubBpdDiagram)
    throws BPDSimulationConfigurationException
  {
    return null;
  }

  public void configureStartEvent(StartEvent simStartEvent, BPDEventImpl startEvent, BPDEventActionImpl startEventAction)
    throws BPDSimulationConfigurationException
  {
    BPDSimulationScenarioEventConfigImpl eventConfig = startEvent.getSimulationScenarioConfig(this.currentProfile);

    HistogramDataAccumulator startHistogram = this.flowObjectIdToHistogram.get(simStartEvent.getFlowObject().getBpmnId().getObjectId());

    if (startHistogram != null) {
      // Adds up all bucket counts, which gives the number of start-event occurrences recorded.
      int total = 0;

      int[] counts = startHistogram.getCounts();
      int length = counts.length; for (int i = 0; i < length; i++) { int b = counts[i];
        total += b;
      }

      // Average delay in seconds between firings over the observed time span
      double avgFiringDelay = (this.maxTime - this.minTime) / (total * 1000.0D);

      BPDDataDistributionList list = eventConfig.getExecTimeDistributions();
      // These three distributions are always newly added rather than reused, and the fixed delay
      // is the one selected.
      BPDDataDistribution fixed = list.addDataDistribution();
      fixed.setDistribution(new SingleValue(avgFiringDelay));
      BPDDataDistribution uniform = list.addDataDistribution();
      // The uniform and normal distributions cover 0 to twice the average delay, with a standard
      // deviation of a third of it. An average of 30 gives the range 0 to 60 and a deviation of
      // 10.
      uniform.setDistribution(new UniformDistribution(new Range(0.0D, 2.0D * avgFiringDelay)));
      BPDDataDistribution normal = list.addDataDistribution();
      normal.setDistribution(new NormalDistribution(avgFiringDelay, avgFiringDelay / 3.0D, new Range(0.0D, 2.0D * avgFiringDelay)));

      list.setSelectedDistributionId(fixed.getBpmnId());

      eventConfig.setIncludeInSimulation(Boolean.TRUE);
    }
    else {
      // Start events with no recorded occurrences are left out of the simulation.
      eventConfig.setIncludeInSimulation(Boolean.FALSE);
    }
  }

  public void configureIntermediateEvent(IntermediateEvent simIntermediateEvent, BPDEventImpl intermediateEvent, BPDEventActionImpl intermediateEventAction)
  {
    configureEvent(simIntermediateEvent, intermediateEvent);
  }

  public void configureEndEvent(EndEvent simEndEvent, BPDEventImpl endEvent, BPDEventActionImpl endEventAction)
  {
    configureEvent(simEndEvent, endEvent);
  }

  /**
   * Intermediate and end events get histogram-based distributions like activities, and are
   * included in the simulation only when data was recorded for them.
   */
  protected void configureEvent(Event simEvent, BPDEventImpl event)
  {
    BPDSimulationScenarioEventConfigImpl eventConfig = event.getSimulationScenarioConfig(this.currentProfile);

    HistogramDataAccumulator histogramData = this.flowObjectIdToHistogram.get(simEvent.getFlowObject().getBpmnId().getObjectId());
    if (histogramData != null) {
      setDistributions(eventConfig.getExecTimeDistributions(), toHistogram(histogramData));

      eventConfig.setIncludeInSimulation(Boolean.TRUE);
    }
    else {
      eventConfig.setIncludeInSimulation(Boolean.FALSE);
    }
  }

  /**
   * Turns the recorded traversals of the attached event's outgoing flow into a firing percentage.
   * The percentage is measured against the flows into the activity it is attached to. If there is
   * no histogram or no percentage, the event's configuration is left unchanged.
   */
  public void configureAttachedEvent(AttachedEvent simAttachedEvent, BPDEventImpl attachedEvent, BPDEventActionImpl attachedEventAction)
    throws BPDSimulationConfigurationException
  {
    BPDSimulationScenarioEventConfigImpl eventConfig = attachedEvent.getSimulationScenarioConfig(this.currentProfile);

    HistogramDataAccumulator histogramData = this.flowObjectIdToHistogram.get(simAttachedEvent.getFlowObject().getBpmnId().getObjectId());

    if (histogramData != null) {
      Integer percentage = getOutgoingPercentage(simAttachedEvent.getActivity().getFlowObject(), simAttachedEvent.getOutFlow());
      if (percentage != null) {
        eventConfig.setPercentageFiredWhenAttached(percentage.intValue());
        eventConfig.setSimulateUsingFiringTimeWhenAttached(Boolean.FALSE);
        eventConfig.setIncludeInSimulation(Boolean.TRUE);
      }
    }
  }

  /**
   * Gateways, joins and worker pools are left as they are; branch percentages are set on the flows
   * in configureFlow.
   */
  public void configureSplit(Split simSplit, BPDGatewayImpl gateway)
  {
  }

  public void configureJoin(Join simJoin, BPDGatewayImpl gateway)
  {
  }

  public void configureTaskWorkerPool(BPDSimulationInstanceFactory factory, BPDTaskWorkerPool workerPool, ID<POType.Participant> id)
    throws BPDSimulationConfigurationException
  {
  }

  /**
   * Runs in the first pass: records every process guid seen and builds duration stats per item and
   * traversal counts per flow.
   */
  private static class StatsCollector extends DatasetProcessor.Stub
  {
    private Set<String> rootProcessGuids;
    private Set<String> localProcessGuids;
    private Map<String, StatsAccumulator> statsByProcessItemId;
    private Map<String, StatsAccumulator> statsByFlowId;
    /**
     * Items that have had at least one task completion; their process-item durations are no longer
     * counted.
     */
    private Set<String> taskSubObjectIds = CollectionsFactory.newHashSet();

    public StatsCollector(Set<String> rootProcessGuids, Set<String> localProcessGuids, Map<String, StatsAccumulator> statsByProcessItemId, Map<String, StatsAccumulator> statsByFlowId)
    {
      this.rootProcessGuids = rootProcessGuids;
      this.localProcessGuids = localProcessGuids;
      this.statsByProcessItemId = statsByProcessItemId;
      this.statsByFlowId = statsByFlowId;
    }

    public void processItemStarted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId, long instanceId, long itemInstanceId, String localProcessGuid, String processItemId, String localProcessSnapshotId)
    {
      // Only started and completed items add guids; task and flow events don't.
      this.rootProcessGuids.add(processGuid);
      this.localProcessGuids.add(localProcessGuid);
    }

    public void processItemCompleted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId, long instanceId, long itemInstanceId, String localProcessGuid, String processItemId, long duration, String localProcessSnapshotId)
    {
      this.rootProcessGuids.add(processGuid);
      this.localProcessGuids.add(localProcessGuid);

      addExecTime(processItemId, duration, false);
    }

    public void taskCompleted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId, long instanceId, String localProcessGuid, String processItemId, long serviceId, long taskId, String assignedGroup, long userId, long execDuration, long totalDuration, String localProcessSnapshotId)
    {
      addExecTime(processItemId, execDuration, true);
    }

    // Task execution times replace process item durations for the same item
    private void addExecTime(String processItemId, long duration, boolean isTask)
    {
      if ((!isTask) && (this.taskSubObjectIds.contains(processItemId)))
      {
        return;
      }if ((isTask) && (!this.taskSubObjectIds.contains(processItemId)))
      {
        this.taskSubObjectIds.add(processItemId);
        this.statsByProcessItemId.remove(processItemId);
      }
      StatsAccumulator stats = this.statsByProcessItemId.get(processItemId);
      if (stats == null) {
        stats = new StatsAccumulator();
        this.statsByProcessItemId.put(processItemId, stats);
      }
      // The empty string is passed as the data point's second argument.
      stats.addDataPoint(duration, "");
    }

    public void flowTraversed(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId, long instanceId, String localProcessGuid, String flowId, String localProcessSnapshotId)
    {
      // Each traversal adds a data point of 1, so the flow's total counts its traversals.
      StatsAccumulator stats = this.statsByFlowId.get(flowId);
      if (stats == null) {
        stats = new StatsAccumulator();
        this.statsByFlowId.put(flowId, stats);
      }
      stats.addDataPoint(1L, "");
    }
  }

  /**
   * Runs in the second pass and applies the same task rule as StatsCollector. Both passes read the
   * same events, so each duration it receives is one the first pass counted, and it lies within
   * that item's min and max.
   */
  private static class ActivityExecutionTimeHistogramCollector extends DatasetProcessor.Stub
  {
    private Map<String, StatsAccumulator> statsByProcessItemId;
    private Map<String, HistogramDataAccumulator> histogramByProcessItemId;
    private int numHistogramBuckets;
    private Set<String> taskSubObjectIds = CollectionsFactory.newHashSet();

    public ActivityExecutionTimeHistogramCollector(Map<String, StatsAccumulator> statsByProcessItemId, Map<String, HistogramDataAccumulator> histogramByProcessItemId, int numHistogramBuckets)
    {
      this.statsByProcessItemId = statsByProcessItemId;
      this.histogramByProcessItemId = histogramByProcessItemId;
      this.numHistogramBuckets = numHistogramBuckets;
    }

    public void processItemCompleted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId, long instanceId, long itemInstanceId, String localProcessGuid, String processItemId, long duration, String localProcessSnapshotId)
    {
      addExecTime(processItemId, duration, false);
    }

    public void taskCompleted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId, long instanceId, String localProcessGuid, String processItemId, long serviceId, long taskId, String assignedGroup, long userId, long execDuration, long totalDuration, String localProcessSnapshotId)
    {
      addExecTime(processItemId, execDuration, true);
    }

    // Task execution times replace process item durations for the same item
    private void addExecTime(String processItemId, long duration, boolean isTask)
    {
      if ((!isTask) && (this.taskSubObjectIds.contains(processItemId)))
      {
        return;
      }if ((isTask) && (!this.taskSubObjectIds.contains(processItemId)))
      {
        this.taskSubObjectIds.add(processItemId);
        // Drops the histogram built from process-item durations once task times start arriving for
        // that item.
        this.histogramByProcessItemId.remove(processItemId);
      }
      HistogramDataAccumulator hda = this.histogramByProcessItemId.get(processItemId);
      if (hda == null) {
        StatsAccumulator stats = this.statsByProcessItemId.get(processItemId);
        if (stats == null) {
          // Items with no first-pass stats get no histogram.
          return;
        }
        // Bucket range comes from the first-pass min and max, with numHistogramBuckets buckets.
        hda = new HistogramDataAccumulator(stats.getMin(), stats.getMax(), this.numHistogramBuckets);
        this.histogramByProcessItemId.put(processItemId, hda);
      }
      hda.addDataPoint(duration);
    }
  }

  /**
   * Adds process app filters that together cover the given processes. It works on a copy, so the
   * caller's set is not changed. The first filter is for the tip of the library's current branch.
   * Each remaining guid is then taken out in turn, and a filter is added for its known versioning
   * context. Every filter removes the guids local to its context, and guids with no known context
   * get no filter.
   */
  public static void addProcessAppFilters(SimulationScenario scenario, Set<String> rootProcessIds)
  {
    rootProcessIds = CollectionsFactory.newHashSet(rootProcessIds);

    addProcessAppFilterForVersioningContext(scenario, rootProcessIds, com.alvilin.client.persistence.common.versioning.VersioningContext.forTipOfBranch(AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext().getBranchId()));

    while (!rootProcessIds.isEmpty()) {
      Iterator it = rootProcessIds.iterator();
      String guid = (String)it.next();
      it.remove();

      com.alvilin.client.persistence.common.versioning.VersioningContext context = CrossVersionProcessInformationHelper.getInstance().getBpdKnownContext(guid);

      if (context != null)
        addProcessAppFilterForVersioningContext(scenario, rootProcessIds, context);
    }
  }

  private static void addProcessAppFilterForVersioningContext(SimulationScenario scenario, Set<String> rootProcessIds, VersioningContext context)
  {
    // Each filter carries the context and the project id taken from that context's version
    // details.
    SimulationProcessAppFilter processAppFilter = new SimulationProcessAppFilter();
    VersionDetails details = AlraNoLibraryModel.getRepositoryServerNode().getVersionDetails(context);
    processAppFilter.setProjectId(details.getProjectId());
    processAppFilter.setVersioningContext(context);
    scenario.addProcessAppFilter(processAppFilter);

    // Drop processes that are local to this context; they are covered by this filter
    Iterator i = rootProcessIds.iterator();
    while (i.hasNext()) {
      String guid = (String)i.next();
      // A guid is removed only when a breadth-first search from this context finds a local
      // reference to it.
      Reference ref = ReferenceHelper.breadthFirstGuidSearch(context, POType.BPD, guid);
      if ((ref != null) && (Reference.isLocal(ref)))
        i.remove(); 
    }
  }
}
