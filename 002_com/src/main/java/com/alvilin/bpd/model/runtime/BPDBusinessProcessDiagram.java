package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.bpmn.BpmnObject;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.BPDOfficeIntegrationImpl;
import com.alvilin.bpd.model.impl.BPDSimulationScenarioImpl;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.List;

/**
 * A process diagram as the runtime and the editor see it: the library item it is stored as, its
 * type (top level, embedded or event subprocess), its default pool and its simulation scenarios.
 */
public interface BPDBusinessProcessDiagram extends BPDObject, BpmnBusinessProcessDiagram {

    ID<POType.BPD> getId();

    String getGuid();

    VersioningContext getVersioningContext();

    /**
     * Which of TopLevel, Embedded, Event, Case or STP this diagram is.
     */
    BPDType getBPDType();

    ID<POType.BPD> getParentBpdId();

    String getParentFlowObjectId();

    String getDisplayName();

    String getVersion();

    String getAuthor();

    BPDPool getDefaultPool();

    Boolean getIsTrackingEnabled();

    String getInstanceNameExpression();

    BPDOfficeIntegrationImpl getOfficeIntegration();

    /**
     * The provider gives an embedded diagram the variables and fields of the diagrams around it.
     */
    BPDEmbeddedParentInfoProvider getEmbeddedParentInfoProvider();

    void setEmbeddedParentInfoProvider(BPDEmbeddedParentInfoProvider embeddedParentInfoProvider);

    /**
     * One of the scenarios listed by getSimulationScenarios.
     */
    BPDSimulationScenario getCurrentSimulationScenario();

    List getSimulationScenarios();

    List<BPDFlowImpl> getFlows();

    List<BPDFlowObject> getAllFlowObjects();

    BPDSimulationScenarioImpl getSimulationScenario(BpmnObjectId id);

    /**
     * Both flow objects and flows are searched for the id.
     */
    BpmnObject findFlowObjectOrFlowWithId(BpmnObjectId objectId);
}
