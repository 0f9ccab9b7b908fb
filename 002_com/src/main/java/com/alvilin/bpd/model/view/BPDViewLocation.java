/*
 * Declares a canvas point whose coordinates are set one at a time, together, or copied from
 * another location; each setter may throw BpmnException.
 */
package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.bpmn.BpmnException;

/**
 * A point on the diagram canvas.
 */
public interface BPDViewLocation extends BPDViewBeanProperties {

    int getX();

    int getY();

    void setX(int x) throws BpmnException;

    void setY(int y) throws BpmnException;

    void setXY(int x, int y) throws BpmnException;

    void setLocation(BPDViewLocation location) throws BpmnException;
}
