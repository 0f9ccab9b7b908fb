package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.runtime.BPDFlow;
import com.alvilin.bpd.model.view.BPDViewPort;

import java.io.Serializable;

import org.jdom.Element;

/**
 * A port of a flow object: the end of one flow on its border, an input port for an incoming flow
 * or an output port for an outgoing one. The position id names the place on the border. A port
 * that loses its flow leaves its flow object; a port that gets a flow again returns to it.
 */
public class BPDPortImpl extends BPDPortImplAG implements BPDViewPort, Serializable {

    private static final long serialVersionUID = 1L;

    static final String ELEMENT_NAME = "port";

    /**
     * May be null. In that case the diagram is null, the sequence is 0, moves do nothing, and
     * setFlow touches no port list.
     */
    private BPDFlowObjectImpl object;

    public BPDPortImpl(BPDObjectIdImpl id, boolean input, BPDFlowObjectImpl object) {
        super(id);
        this.input = input;
        this.object = object;
    }

    public String getElementName() {
        return ELEMENT_NAME;
    }

    /**
     * The flow object the port belongs to.
     */
    public BPDFlowObjectImpl getObject() {
        return object;
    }

    /**
     * Changes the owner only: the port is neither added to nor removed from any flow object's
     * ports.
     */
    public void internalSetObject(BPDFlowObjectImpl object) {
        this.object = object;
    }

    public boolean isOutput() {
        return !input;
    }

    public BpmnBusinessProcessDiagram getDiagram() {
        return object == null ? null : object.getDiagram();
    }

    public void setFlow(BPDFlow flow) {
        BPDFlow oldValue = this.flow;
        this.flow = flow;
        // The field is set before the port joins or leaves its flow object, and the change event
        // fires only after that.
        if (object != null) {
            if (flow == null) {
                object.removePort(this);
            } else {
                object.addPort(this);
            }
        }
        firePropertyChange("flow", oldValue, flow);
    }

    /**
     * Writes the id of the flow; the flow itself is saved by the diagram.
     */
    protected void flowToXML(Element parent) {
        if (flow != null) {
            Element element = new Element("flow");
            XMLHelper.toXML(element, flow.getBpmnId());
            parent.addContent(element);
        }
    }

    /**
     * Connects the port to the flow of the saved id, which the diagram restores before its flow
     * objects.
     */
    protected void flowFromXML(Element element) throws BpmnException {
        Element child = element.getChild("flow");
        if (child != null) {
            BpmnObjectId flowId = XMLHelper.bpmnObjectIdFromXML(child);
            BpmnBusinessProcessDiagram diagram = getDiagram();
            BPDFlowImpl restoredFlow = diagram == null ? null : (BPDFlowImpl) diagram.getFlow(flowId);
            // Skipped when the port already holds this flow. An input port becomes the flow's
            // target and an output port its source. Nothing happens without a diagram, or when the
            // id names no flow.
            if (restoredFlow != null && restoredFlow != flow) {
                if (input) {
                    restoredFlow.setTarget(this);
                } else {
                    restoredFlow.setSource(this);
                }
            }
        }
    }

    /**
     * The clone belongs to no flow: a copied flow gets new ports.
     */
    public Object clone() throws CloneNotSupportedException {
        BPDPortImpl clone = (BPDPortImpl) super.clone();
        clone.flow = null;
        clone.positionIdValidator = null;
        return clone;
    }

    /** the place of this port among the ports of its kind on its flow object */
    public int getSequence() {
        // indexOf gives -1 when the port is not in its object's list of ports of that kind.
        return object == null ? 0 : object.getPorts(isInput()).indexOf(this);
    }

    /** Moves the port one place up among the ports of its kind. */
    public void moveUp() throws BpmnException {
        if (object != null) {
            object.movePort(this, -1);
        }
    }

    /** Moves the port one place down among the ports of its kind. */
    public void moveDown() throws BpmnException {
        if (object != null) {
            object.movePort(this, 1);
        }
    }

    public String toString() {
        return getClass().getName() + "(id = " + getBpmnId() + ", " + (input ? "input" : "output")
                + ", position = " + positionId + ")";
    }
}
