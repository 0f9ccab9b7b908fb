/*
 * Models a group frame on a diagram: a position, a size, one lane and a list of member flow
 * objects. Members are kept twice, as objects in flowObjects and as id strings in flowObjectIds at
 * the same indexes. Only the ids and laneId are written to XML, and after a read the objects are
 * looked up in the diagram on first access, by getLane for the lane and by the member methods for
 * the members. Adding or removing a member also updates the member's own group list and fires an
 * add or remove event.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.view.BPDViewGroup;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.bpd.model.view.BPDViewLocation;
import com.alvilin.bpd.model.view.BPDViewSize;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * A group: a frame drawn over one lane around a set of flow objects. The lane and the members are
 * saved by their ids and found again in the diagram when first asked for after a restore.
 */
public class BPDGroupImpl extends BPDObjectImpl implements BPDViewGroup, Serializable {

    private static final long serialVersionUID = 1L;

    static final String ELEMENT_NAME = "group";

    /**
     * Needed to resolve the lane and the members from their ids; while it is null they stay
     * unresolved.
     */
    private BPDBusinessProcessDiagramImpl diagram;
    protected BPDViewLocation position;
    protected BPDViewSize dimension;
    /**
     * Cache of the lane. Being transient, it is null after deserialization, and getLane finds it
     * again through laneId.
     */
    private transient BPDViewLane lane;
    /**
     * Object id of the lane; the lane is saved and restored only as this id.
     */
    private String laneId;
    /**
     * Parallel to flowObjectIds: once resolved, entry i of both lists is the same member.
     */
    private ArrayList<BPDFlowObjectImpl> flowObjects = new ArrayList<BPDFlowObjectImpl>();
    private ArrayList<String> flowObjectIds = new ArrayList<String>();

    BPDGroupImpl(BPDObjectIdImpl id, BPDBusinessProcessDiagramImpl diagram) {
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

    void internalSetDiagram(BPDBusinessProcessDiagramImpl diagram) {
        this.diagram = diagram;
    }

    public BPDViewLocation getPosition() {
        return position;
    }

    public BPDViewSize getDimension() {
        return dimension;
    }

    public BPDViewLane getLane() {
        // Looks up only when nothing is cached and both an id and a diagram exist; a failed lookup
        // returns null and is tried again on the next call.
        if (lane == null && laneId != null && diagram != null) {
            lane = (BPDViewLane) diagram.findLaneWithId(new BPDObjectIdImpl(laneId));
        }
        return lane;
    }

    public void setLane(BPDViewLane lane) throws BpmnException {
        // The old value comes from getLane, so the event reports the resolved lane rather than an
        // unresolved null.
        BPDViewLane oldValue = getLane();
        this.lane = lane;
        // The id follows the lane so that propertiesToXML writes the new lane.
        this.laneId = lane == null ? null : lane.getBpmnId().getObjectId();
        firePropertyChange("lane", oldValue, lane);
    }

    /**
     * The members of the group, in the order they were added.
     */
    public List getFlowObjects() {
        resolveFlowObjects();
        return Collections.unmodifiableList(flowObjects);
    }

    public void addFlowObject(BPDFlowObjectImpl flowObject) {
        // Resolves first so that the duplicate check and the appended id see the restored members;
        // otherwise a restored member could be added a second time.
        resolveFlowObjects();
        // A flow object already in the group is ignored and no event fires.
        if (!flowObjects.contains(flowObject)) {
            flowObjects.add(flowObject);
            flowObjectIds.add(flowObject.getBpmnId().getObjectId());
            flowObject.addGroup(this);
            fireObjectAdded(flowObject);
        }
    }

    public void removeFlowObject(BPDFlowObjectImpl flowObject) {
        resolveFlowObjects();
        // The same index is removed from both lists to keep them parallel.
        int index = flowObjects.indexOf(flowObject);
        if (index >= 0) {
            flowObjects.remove(index);
            flowObjectIds.remove(index);
            flowObject.removeGroup(this);
            fireObjectRemoved(flowObject);
        }
    }

    public void clearFlowObjects() {
        // Empties both lists without calling removeGroup on the members and without events.
        flowObjects.clear();
        flowObjectIds.clear();
    }

    /**
     * After a restore only the ids of the members are known; they are looked up in the diagram.
     */
    private void resolveFlowObjects() {
        // Runs only while fewer objects than ids are held, which is the state propertiesFromXML
        // leaves after clearing the objects. Example: ids A, B, C with B no longer in the diagram
        // gives objects A and C and ids A and C; the sizes then match and later calls skip the
        // lookup. Without a diagram nothing changes.
        if (flowObjects.size() < flowObjectIds.size() && diagram != null) {
            flowObjects.clear();
            for (Iterator<String> it = flowObjectIds.iterator(); it.hasNext();) {
                BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl) diagram.findFlowObjectById(new BPDObjectIdImpl(it.next()));
                if (flowObject == null) {
                    // An id that no longer resolves is dropped through the iterator, so both lists
                    // end up the same length.
                    it.remove();
                } else {
                    flowObjects.add(flowObject);
                    flowObject.addGroup(this);
                }
            }
        }
    }

    /**
     * Takes the group off its diagram and releases its members.
     */
    public void remove() {
        // Loops over a copy, so the loop stays valid should releasing a member change flowObjects.
        for (BPDFlowObjectImpl flowObject : new ArrayList<BPDFlowObjectImpl>(flowObjects)) {
            flowObject.removeGroup(this);
        }
        if (diagram != null) {
            diagram.remove(this);
        }
    }

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("position");
        result.add("dimension");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if ("position".equals(propertyName)) {
            return getPosition();
        }
        if ("dimension".equals(propertyName)) {
            return getDimension();
        }
        return super.getPropertyValue(propertyName);
    }

    public void propertiesToXML(Element element) {
        super.propertiesToXML(element);
        // Position and dimension are always written; laneId only when set, and one flowObjectId
        // element per member in list order.
        Element child = new Element("position");
        XMLHelper.toXML(child, position);
        element.addContent(child);
        child = new Element("dimension");
        XMLHelper.toXML(child, dimension);
        element.addContent(child);
        if (laneId != null) {
            child = new Element("laneId");
            XMLHelper.toXML(child, laneId);
            element.addContent(child);
        }
        for (String flowObjectId : flowObjectIds) {
            child = new Element("flowObjectId");
            XMLHelper.toXML(child, flowObjectId);
            element.addContent(child);
        }
    }

    public void propertiesFromXML(Element element) throws BpmnException {
        super.propertiesFromXML(element);
        Element child = element.getChild("position");
        if (child != null) {
            position = XMLHelper.bPDViewLocationFromXML(this, child);
        }
        child = element.getChild("dimension");
        if (child != null) {
            dimension = XMLHelper.bPDViewSizeFromXML(this, child);
        }
        child = element.getChild("laneId");
        if (child != null) {
            laneId = XMLHelper.stringFromXML(child);
            // Drops the cached lane so that the next getLane looks up the new id.
            lane = null;
        }
        List children = element.getChildren("flowObjectId");
        // Only a non-empty set of member elements replaces the members; with none the current
        // members stay. Clearing flowObjects leaves it shorter than the id list, which makes the
        // next member access resolve the ids.
        if (!children.isEmpty()) {
            flowObjects.clear();
            flowObjectIds.clear();
            for (Object o : children) {
                flowObjectIds.add(XMLHelper.stringFromXML((Element) o));
            }
        }
    }

    /**
     * The clone has no members: whoever copies a group adds the copies of the members.
     */
    public Object clone() throws CloneNotSupportedException {
        BPDGroupImpl clone = (BPDGroupImpl) super.clone();
        // Position and dimension are cloned so that moving or resizing the copy leaves the
        // original in place.
        clone.position = (BPDViewLocation) ((BPDBeanPropertiesImpl) position).clone();
        clone.dimension = (BPDViewSize) ((BPDBeanPropertiesImpl) dimension).clone();
        clone.flowObjects = new ArrayList<BPDFlowObjectImpl>();
        clone.flowObjectIds = new ArrayList<String>();
        return clone;
    }
}
