package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnIdentifiable;

/**
 * A bend point of a flow, in the coordinates of its lane.
 */
public interface BPDViewControlPoint extends BPDViewBeanProperties, BpmnIdentifiable {

    int getX();

    int getY();

    void setX(int x);

    void setY(int y);

    /**
     * Sets both coordinates at once, in the coordinates of the lane.
     */
    void setXY(int x, int y);

    BPDViewLane getLane();

    /**
     * Changing the lane changes what x and y are measured from.
     */
    void setLane(BPDViewLane lane);

    void remove() throws BpmnException;
}
