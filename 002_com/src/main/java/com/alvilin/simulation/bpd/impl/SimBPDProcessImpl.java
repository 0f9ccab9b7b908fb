/*
 * Models a simulated process definition. It holds the process's elements keyed by element id, its
 * start events and event subprocesses, and its versioning data, and it creates instances of itself
 * up to a cap. createInstance counts each new instance, builds a SimBPDProcessInstanceImpl and
 * registers this object as that instance's listener. Root instances get a fresh id from the
 * simulation, while child instances reuse their parent's id. Completed, cancelled and failed
 * instances all lead to instanceFinished, which can stop the whole simulation once the finished
 * count reaches the cap.
 */
package com.alvilin.simulation.bpd.impl;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.simulation.Simulation;
import com.alvilin.simulation.bpd.SimBPDProcess;
import com.alvilin.simulation.bpd.SimBPDProcessElement;
import com.alvilin.simulation.bpd.SimBPDProcessInstance;
import com.alvilin.simulation.bpd.SimBPDProcessInstanceListener;
import com.alvilin.simulation.bpd.worker.StartEvent;
import com.alvilin.simulation.impl.SimulationImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SimBPDProcessImpl implements SimBPDProcess, SimBPDProcessInstanceListener {
  private ID<POType.BPD> id;
  private String guid;
  private BpmnObjectId diagramId;
  private Simulation simulation;
  /**
   * Maps each element's BpmnObjectId to its element; instances iterate the values to signal start
   * and finish.
   */
  private Map elements = new HashMap();
  private String name;
  /**
   * Counts instances handed out by createInstance, compared against maxInstances before each new
   * one is made.
   */
  protected int instanceCount;
  /**
   * Defaults to no practical limit, so instanceFinished's equality test against it is not reached
   * in practice unless a smaller cap is set.
   */
  protected int maxInstances = Integer.MAX_VALUE;
  private List startEvents = new ArrayList();
  private boolean startable = true;
  /**
   * Counts instances that completed, were cancelled or failed; it is never decremented.
   */
  private int finishedInstanceCount;
  private boolean stopSimulationWhenAllInstancesComplete;
  private VersioningContext versioningContext;
  private String snapshotId;
  private VersioningContext rootVersioningContext;
  private String rootSnapshotId;
  private Reference<POType.BPD> referenceFromRoot;
  private List eventSubprocesses = new ArrayList();

  public void setId(ID<POType.BPD> id) {
    this.id = id;
  }

  public ID<POType.BPD> getProcessId() {
    return id;
  }

  public String getProcessGuid() {
    return guid;
  }

  public void setProcessGuid(String guid) {
    this.guid = guid;
  }

  public VersioningContext getVersioningContext() {
    return versioningContext;
  }

  /**
   * The context must not be null, because its snapshot id is read at once and cached as a UUID
   * string for the timeline calls made by instances.
   */
  public void setVersioningContext(VersioningContext versioningContext) {
    this.versioningContext = versioningContext;
    this.snapshotId = ID.getUUID(versioningContext.getSnapshotId());
  }

  public String getSnapshotId() {
    return snapshotId;
  }

  public Set getInstances() {
    return null;
  }

  public BpmnObjectId getDiagramId() {
    return diagramId;
  }

  public void setDiagramId(BpmnObjectId diagramId) {
    this.diagramId = diagramId;
  }

  public void setSimulation(Simulation simulation) {
    this.simulation = simulation;
  }

  public Simulation getSimulation() {
    return simulation;
  }

  protected long newProcessId() {
    return getSimulation().newId("INSTANCE_ID");
  }

  /**
   * Returns null once the cap is reached, without counting. For example, with maxInstances 2 the
   * first two calls succeed and the third returns null. The count is raised before the instance is
   * built. This object is added as listener only after construction, so it misses nothing, because
   * ending callbacks come later.
   */
  public final SimBPDProcessInstance createInstance(SimBPDProcessInstance parent) {
    if (instanceCount >= maxInstances) {
      return null;
    }
    instanceCount++;
    SimBPDProcessInstance instance = newInstance(parent);
    instance.addListener(this);
    return instance;
  }

  /**
   * A parentless instance draws a new number from the simulation's INSTANCE_ID sequence, while a
   * child takes its parent's id, so a whole instance tree shares one id.
   */
  protected SimBPDProcessInstance newInstance(SimBPDProcessInstance parent) {
    if (parent == null) {
      return new SimBPDProcessInstanceImpl(parent, this, newProcessId());
    } else {
      return new SimBPDProcessInstanceImpl(parent, this, parent.getId());
    }
  }

  /**
   * Elements without an id fail the assertion. A second element with the same id replaces the
   * first in the map. Each element also gets a back-reference to this process.
   */
  public void addElement(SimBPDProcessElement element) {
    assertion(element.getElementId() != null, "ElementIDNotSet");
    elements.put(element.getElementId(), element);
    element.setProcess(this);
  }

  public SimBPDProcessElement getElement(BpmnObjectId id) {
    return (SimBPDProcessElement) elements.get(id);
  }

  public Collection getElements() {
    return elements.values();
  }

  protected void assertion(boolean condition, String key) {
    SimulationImpl.assertion(condition, key);
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public int getMaxInstances() {
    return maxInstances;
  }

  public void setMaxInstances(int maxInstances) {
    this.maxInstances = maxInstances;
  }

  public void addStartEvent(StartEvent startEvent) {
    startEvents.add(startEvent);
  }

  public List getStartEvents() {
    return startEvents;
  }

  public void setStartable(boolean startable) {
    this.startable = startable;
  }

  public boolean isStartable() {
    return startable;
  }

  /**
   * Completion, cancellation and exception are all counted the same way through instanceFinished.
   */
  public void instanceCompleted(SimBPDProcessInstance instance) {
    instanceFinished(instance);
  }

  public void instanceCancelled(SimBPDProcessInstance instance, boolean cancelAll) {
    instanceFinished(instance);
  }

  public void instanceException(SimBPDProcessInstance instance) {
    instanceFinished(instance);
  }

  /**
   * Stops only when the count equals the cap exactly and the flag is set. For example, with
   * maxInstances 3 and the flag on, the third finished instance stops the simulation.
   */
  public void instanceFinished(SimBPDProcessInstance instance) {
    finishedInstanceCount++;
    if (finishedInstanceCount == maxInstances && getStopSimulationWhenAllInstancesComplete()) {
      getSimulation().stop();
    }
  }

  public boolean getStopSimulationWhenAllInstancesComplete() {
    return stopSimulationWhenAllInstancesComplete;
  }

  public void setStopSimulationWhenAllInstancesComplete(boolean stopSimulationWhenAllInstancesComplete) {
    this.stopSimulationWhenAllInstancesComplete = stopSimulationWhenAllInstancesComplete;
  }

  public int getInstanceCount() {
    return instanceCount;
  }

  public VersioningContext getRootVersioningContext() {
    return rootVersioningContext;
  }

  /**
   * Like setVersioningContext, this caches the root context's snapshot id as a UUID string, and
   * the argument must not be null.
   */
  public void setRootVersioningContext(VersioningContext rootVersioningContext) {
    this.rootVersioningContext = rootVersioningContext;
    this.rootSnapshotId = ID.getUUID(rootVersioningContext.getSnapshotId());
  }

  public String getRootSnapshotId() {
    return rootSnapshotId;
  }

  public Reference<POType.BPD> getReferenceFromRoot() {
    return referenceFromRoot;
  }

  public void setReferenceFromRoot(Reference<POType.BPD> referenceFromRoot) {
    this.referenceFromRoot = referenceFromRoot;
  }

  public void addEventSubprocess(SimBPDProcessElement eventSubprocess) {
    eventSubprocesses.add(eventSubprocess);
  }

  public List getEventSubprocesses() {
    return eventSubprocesses;
  }

}
