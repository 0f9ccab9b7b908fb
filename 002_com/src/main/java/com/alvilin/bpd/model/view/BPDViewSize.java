package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.bpmn.BpmnException;

/**
 * The width and height of a diagram object.
 */
public interface BPDViewSize extends BPDViewBeanProperties {

    int getWidth();

    int getHeight();

    void setWidth(int width) throws BpmnException;

    void setHeight(int height) throws BpmnException;

    /**
     * Takes both width and height from the given size.
     */
    void setSize(BPDViewSize size) throws BpmnException;
}
