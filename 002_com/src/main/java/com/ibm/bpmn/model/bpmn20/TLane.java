package com.ibm.bpmn.model.bpmn20;

import javax.xml.namespace.QName;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A lane: a named partition of a process's flow nodes, possibly split further by a child lane set.
 */
public interface TLane extends TBaseElement {
    String getName();

    void setName(String value);

    EObject getPartitionElement();

    void setPartitionElement(EObject value);

    /**
     * References only: the lane does not contain the flow nodes.
     */
    EList<EObject> getFlowNodeRef();

    /**
     * Contained, so the nested lane set belongs to this lane.
     */
    TLaneSet getChildLaneSet();

    void setChildLaneSet(TLaneSet value);

    QName getPartitionElementRef();

    void setPartitionElementRef(QName value);
}
