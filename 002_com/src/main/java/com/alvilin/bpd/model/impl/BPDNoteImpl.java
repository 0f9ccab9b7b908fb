/*
 * Keeps a text note tied to the diagram that holds it and to one lane, with its own position and
 * size objects. The lane reference is transient, and what is saved and written to XML is the
 * lane's id text. On the first getLane after deserialization or an XML read, that id is turned
 * back into a lane through the diagram. setLane, getLane and propertiesFromXML keep the cached
 * lane and the id in step.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.bpd.model.view.BPDViewNote;

import java.io.Serializable;

import org.jdom.Element;

/**
 * A text note on the diagram. It is held by the diagram and drawn over one lane; the lane is saved
 * by its id and found again in the diagram when it is first asked for after a restore.
 */
public class BPDNoteImpl extends BPDNoteImplAG implements BPDViewNote, Serializable {

    private static final long serialVersionUID = 1L;

    static final String ELEMENT_NAME = "note";

    private BPDBusinessProcessDiagramImpl diagram;
    private transient BPDViewLane lane;
    private String laneId;

    BPDNoteImpl(BPDObjectIdImpl id, BPDBusinessProcessDiagramImpl diagram) {
        super(id);
        this.diagram = diagram;
        position = new BPDLocationImpl(this);
        dimension = new BPDSizeImpl(this);
    }

    public String getElementName() {
        return ELEMENT_NAME;
    }

    public BpmnBusinessProcessDiagram getDiagram() {
        return diagram;
    }

    /**
     * Package-private and fires no event. The cached lane is kept, so a lane resolved against the
     * previous diagram stays until the next XML read or setLane.
     */
    void internalSetDiagram(BPDBusinessProcessDiagramImpl diagram) {
        this.diagram = diagram;
    }

    public BPDViewLane getLane() {
        // Looks up the lane only when nothing is cached and both an id and a diagram are present.
        // If the diagram has no lane with that id, lane stays null, and the lookup is repeated on
        // the next call.
        if (lane == null && laneId != null && diagram != null) {
            lane = (BPDViewLane) diagram.findLaneWithId(new BPDObjectIdImpl(laneId));
        }
        return lane;
    }

    public void setLane(BPDViewLane lane) throws BpmnException {
        // Reads the old value through getLane, so the event carries the resolved lane even when
        // only its id had been loaded.
        BPDViewLane oldValue = getLane();
        this.lane = lane;
        // The id is taken from the lane at once, so a later save writes it even if the lane object
        // is never asked for again.
        this.laneId = lane == null ? null : lane.getBpmnId().getObjectId();
        firePropertyChange("lane", oldValue, lane);
    }

    /**
     * Takes the note off its diagram.
     */
    public void remove() {
        if (diagram != null) {
            diagram.remove(this);
        }
    }

    public void propertiesToXML(Element element) {
        super.propertiesToXML(element);
        if (laneId != null) {
            Element child = new Element("laneId");
            XMLHelper.toXML(child, laneId);
            element.addContent(child);
        }
    }

    public void propertiesFromXML(Element element) throws BpmnException {
        super.propertiesFromXML(element);
        Element child = element.getChild("laneId");
        if (child != null) {
            laneId = XMLHelper.stringFromXML(child);
            // Clearing the cache makes the next getLane look up the newly read id. Without a
            // laneId child, the current lane and id are both kept.
            lane = null;
        }
    }
}
