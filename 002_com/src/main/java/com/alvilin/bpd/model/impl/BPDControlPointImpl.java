/*
 * Holds one bend point of a flow as x and y values plus a lane, and reports each change through
 * property change events. Only the lane's id is persisted; the lane object itself is transient,
 * and getLane finds it again through the parent flow's diagram the first time it is asked for.
 * propertiesFromXML clears the cached lane, so the next getLane looks the newly read id up. The
 * parent flow supplies the diagram and carries out the removal.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.view.BPDViewControlPoint;
import com.alvilin.bpd.model.view.BPDViewLane;

import java.io.Serializable;

import org.jdom.Element;

/**
 * A bend point of a flow: a point in the coordinates of one lane. The lane is saved by its id and
 * found again in the diagram when first asked for after a restore.
 */
public class BPDControlPointImpl extends BPDBeanPropertiesWithIdImpl implements BPDViewControlPoint, Serializable {

    private static final long serialVersionUID = 1L;

    static final String ELEMENT_NAME = "controlPoint";

    private BPDFlowImpl parent;
    /**
     * Null after deserialization; laneId is what is saved, and getLane fills this field from it.
     */
    private transient BPDViewLane lane;
    private String laneId;
    private int x;
    private int y;

    BPDControlPointImpl(BPDObjectIdImpl id, BPDFlowImpl parent) {
        super(id);
        this.parent = parent;
    }

    BPDControlPointImpl(BPDObjectIdImpl id, BPDViewLane lane, int x, int y, BPDFlowImpl parent) {
        super(id);
        this.parent = parent;
        this.lane = lane;
        this.laneId = lane == null ? null : lane.getBpmnId().getObjectId();
        this.x = x;
        this.y = y;
    }

    public String getElementName() {
        return ELEMENT_NAME;
    }

    public BPDFlowImpl getParent() {
        return parent;
    }

    void internalSetParent(BPDFlowImpl parent) {
        this.parent = parent;
    }

    public BpmnBusinessProcessDiagram getDiagram() {
        return parent == null ? null : parent.getDiagram();
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        int oldValue = this.x;
        this.x = x;
        firePropertyChange("x", oldValue, x);
    }

    public void setY(int y) {
        int oldValue = this.y;
        this.y = y;
        firePropertyChange("y", oldValue, y);
    }

    public void setXY(int x, int y) {
        // Both positions are wrapped as location objects, so listeners get one "location" event
        // for the pair instead of separate x and y events.
        BPDLocationImpl oldValue = new BPDLocationImpl(this.x, this.y);
        this.x = x;
        this.y = y;
        firePropertyChange("location", oldValue, new BPDLocationImpl(x, y));
    }

    public BPDViewLane getLane() {
        if (lane == null && laneId != null) {
            BpmnBusinessProcessDiagram diagram = getDiagram();
            // The lookup only runs when the diagram is the concrete implementation class.
            // Otherwise, or when no lane has that id, null is returned, and because the field
            // stays null the lookup is tried again on the next call.
            if (diagram instanceof BPDBusinessProcessDiagramImpl) {
                lane = (BPDViewLane) ((BPDBusinessProcessDiagramImpl) diagram).findLaneWithId(new BPDObjectIdImpl(laneId));
            }
        }
        return lane;
    }

    public void setLane(BPDViewLane lane) {
        // getLane is used rather than the field, so the old value sent to listeners is the
        // resolved lane even if it had not been looked up yet.
        BPDViewLane oldValue = getLane();
        this.lane = lane;
        this.laneId = lane == null ? null : lane.getBpmnId().getObjectId();
        firePropertyChange("lane", oldValue, lane);
    }

    /**
     * Takes the point out of its flow.
     */
    public void remove() throws BpmnException {
        if (parent != null) {
            parent.remove(this);
        }
    }

    public void propertiesToXML(Element element) {
        super.propertiesToXML(element);
        Element child = new Element("location");
        child.setAttribute("x", Integer.toString(x));
        child.setAttribute("y", Integer.toString(y));
        element.addContent(child);
        if (laneId != null) {
            child = new Element("laneId");
            XMLHelper.toXML(child, laneId);
            element.addContent(child);
        }
    }

    public void propertiesFromXML(Element element) throws BpmnException {
        super.propertiesFromXML(element);
        Element child = element.getChild("location");
        // Without a location child the current coordinates are kept; a missing or non-numeric
        // attribute makes parseInt throw NumberFormatException.
        if (child != null) {
            x = Integer.parseInt(child.getAttributeValue("x"));
            y = Integer.parseInt(child.getAttributeValue("y"));
        }
        child = element.getChild("laneId");
        if (child != null) {
            laneId = XMLHelper.stringFromXML(child);
            // The cached lane is dropped so the next getLane resolves the newly read id in the
            // current diagram.
            lane = null;
        }
    }
}
