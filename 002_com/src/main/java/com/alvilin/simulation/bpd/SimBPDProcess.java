/*
 * Declares the process object that BPDSimulationFactory.getProcess fills in order: simulation, id,
 * guid, name, the snapshot versioning contexts and the reference from root are set first, then the
 * process configurer runs, then buildElements adds flow objects, flows, start events and event
 * subprocesses.
 */
package com.alvilin.simulation.bpd;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.simulation.Process;
import com.alvilin.simulation.Simulation;
import com.alvilin.simulation.bpd.worker.StartEvent;

import java.util.Collection;
import java.util.List;

/**
 * A simulated process diagram: its elements, start events and event subprocesses, the versioning
 * context it comes from, and the instances it creates.
 */
public interface SimBPDProcess extends Process {
    public void setId(ID<POType.BPD> id);

    public ID<POType.BPD> getProcessId();

    public void setProcessGuid(String guid);

    public VersioningContext getVersioningContext();

    public void setVersioningContext(VersioningContext versioningContext);

    public BpmnObjectId getDiagramId();

    public void setDiagramId(BpmnObjectId diagramId);

    public void setSimulation(Simulation simulation);

    /**
     * A new instance, or null once the maximum number of instances is reached; a parent makes it
     * a nested (subprocess) instance.
     */
    public SimBPDProcessInstance createInstance(SimBPDProcessInstance parent);

    public void addElement(SimBPDProcessElement element);

    public SimBPDProcessElement getElement(BpmnObjectId id);

    public Collection getElements();

    public void setName(String name);

    public int getMaxInstances();

    public void setMaxInstances(int maxInstances);

    public void addStartEvent(StartEvent startEvent);

    /**
     * Filled by addStartEvent while workers are built; BPDSimulationFactory.get schedules the
     * active normal ones of each startable top-level process at time zero.
     */
    public List getStartEvents();

    /**
     * The factory clears this for a process reached only as a subprocess and sets it again once
     * the same process is named top-level, and only startable top-level processes get their start
     * events scheduled.
     */
    public void setStartable(boolean startable);

    public boolean isStartable();

    public boolean getStopSimulationWhenAllInstancesComplete();

    public void setStopSimulationWhenAllInstancesComplete(boolean stop);

    public int getInstanceCount();

    /**
     * Holds the snapshot form of the root context the process was reached from; with
     * getReferenceFromRoot it matches the factory's cache key for the process.
     */
    public VersioningContext getRootVersioningContext();

    public void setRootVersioningContext(VersioningContext rootVersioningContext);

    public String getRootSnapshotId();

    public Reference<POType.BPD> getReferenceFromRoot();

    public void setReferenceFromRoot(Reference<POType.BPD> referenceFromRoot);

    /**
     * The factory adds the flow object, not its worker, for each activity whose implementation is
     * an event-embedded subprocess.
     */
    public void addEventSubprocess(SimBPDProcessElement eventSubprocess);

    public List getEventSubprocesses();
}
