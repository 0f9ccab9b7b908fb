package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnPool;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * A pool is at once a runtime object, a lane container and a BPMN pool, so implementations must
 * satisfy all three contracts; the create methods may throw BpmnException instead of returning
 * null.
 */
public interface BPDPool extends BPDObject, BPDLaneContainer, BpmnPool {

    /** @return See {@link WebSafeNamespace} */
    String getRestrictedName();

    /** See {@link WebSafeNamespace} */
    void setRestrictedName(String name) throws BpmnException;

    /** Future clients should consider this an internal interface. */
    BPDLocalVariable createPrivateVariable(String name, Reference<POType.TWClass> type) throws BpmnException;

    /** Future clients should consider this an internal interface. */
    BPDParameter createInputParameter(String name, Reference<POType.TWClass> type) throws BpmnException;

    /** Future clients should consider this an internal interface. */
    BPDParameter createInputParameter(String name, Reference<POType.TWClass> type, boolean required) throws BpmnException;

    /** Future clients should consider this an internal interface. */
    BPDParameter createOutputParameter(String name, Reference<POType.TWClass> type) throws BpmnException;

    /** Future clients should consider this an internal interface. */
    BPDParameter createOutputParameter(String name, Reference<POType.TWClass> type, boolean required) throws BpmnException;

    /** Future clients should consider this an internal interface. */
    BPDParameter createFaultParameter(String name, Reference<POType.TWClass> type) throws BpmnException;

    /** set auto tracking of data objects for the pool */
    void setAutoTrackingEnabled(Boolean autoTrackingEnabled) throws BpmnException;

    /** Future clients should consider this an internal interface. */
    BPDTrackedField createTrackedField(String alias, Integer type, String expression) throws BpmnException;

    /** Future clients should consider this an internal interface. */
    BPDEpvReference createEpvReference(Reference<POType.Epv> epv) throws BpmnException;
}
