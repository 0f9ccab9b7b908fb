package com.ibm.bpmn.model.bpmn20;

import org.eclipse.emf.common.util.EList;

/**
 * A named set of lanes.
 */
public interface TLaneSet extends TBaseElement {
    /**
     * The set contains its lanes, so a lane belongs to at most one set.
     */
    EList<TLane> getLane();

    String getName();

    void setName(String value);
}
