package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnIdentifiable;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;

import org.jdom.Element;

/**
 * A diagram model object that has an id of its own. The id is written as the "id" attribute of the
 * object's XML element, where the restore reads it back.
 */
public abstract class BPDBeanPropertiesWithIdImpl extends BPDBeanPropertiesImpl implements BpmnIdentifiable {

    private static final long serialVersionUID = 1L;

    protected BpmnObjectId bpmnId;

    protected BPDBeanPropertiesWithIdImpl(BpmnObjectId bpmnId) {
        this.bpmnId = bpmnId;
    }

    public BpmnObjectId getBpmnId() {
        return bpmnId;
    }

    /**
     * The setter is protected, so only subclasses can change the id after construction.
     */
    protected void setBpmnId(BpmnObjectId bpmnId) {
        this.bpmnId = bpmnId;
    }

    public Element createElement(String elementName) {
        Element element = super.createElement(elementName);
        // While the id is null no id attribute is written, and on restore getOrCreateObjectId then
        // gives the element a new id.
        if (bpmnId != null) {
            element.setAttribute("id", bpmnId.getObjectId());
        }
        return element;
    }
}
