package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDLocalVariable;
import com.alvilin.bpd.model.runtime.BPDParameter;
import com.alvilin.bpd.model.runtime.BPDPool;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * THIS CLASS IS PART OF THE PUBLIC API
 * <br>
 * {@link BPDViewPool} represents a Pool in a BPD diagram.
 */
public interface BPDViewPool extends BPDViewObject, BPDViewLaneContainer, BPDViewMilestoneContainer, BPDViewDimension,
            BPDPool {

    /**
     * Minimum reserved space to the right of the pool's nodes.
     */
    int RESERVED_SPACE_AT_POOL_WIDTH_END = 200;

    /** See {@link #getDiagram}. The property type is {@link BPDViewBusinessProcessDiagram}. */
    String PROPERTY_DIAGRAM = "diagram";

    /** See {@link #getIndex}. This property is used by the system and client's don't need this property. */
    String PROPERTY_INDEX = "index";

    /** See {@link #isAutoTrackingEnabled} and {@link #setAutoTrackingEnabled}. The property type is {@link Boolean}. */
    String PROPERTY_AUTO_TRACKING_ENABLED = "autoTrackingEnabled";



    /**
     * Place after the specified pool.
     */
    void addPoolAfter(BPDViewPool afterPool) throws BpmnException;

    /**
     * Moves pool one index value up (swimlane up visually) if possible
     * <p>
     * Declared public for scripting access.
     */
     void moveUp();

    /**
     * Moves pool one index value down (swimlane down visually) if possible
     * <p>
     * Declared public for scripting access.
     */
     void moveDown();

    /**
     * Create a new private variable.
     *
     * Future clients should consider this an internal interface.
     */
    BPDLocalVariable createPrivateVariable(Reference<POType.TWClass> type) throws BpmnException;
    /**
     * Create a new input parameter.
     *
     * Future clients should consider this an internal interface.
     */
    BPDParameter createInputParameter(Reference<POType.TWClass> type) throws BpmnException;
    /**
     * Create a new output parameter.
     *
     * Future clients should consider this an internal interface.
     */
    BPDParameter createOutputParameter(Reference<POType.TWClass> type) throws BpmnException;
    /**
     * Create a new fault parameter.
     *
     * Future clients should consider this an internal interface.
     */
    BPDParameter createFaultParameter(Reference<POType.TWClass> type) throws BpmnException;
}
