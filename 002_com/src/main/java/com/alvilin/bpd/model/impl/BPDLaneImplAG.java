/*
 * Base behaviour for lanes: bean properties for height, system lane, attached team and colour,
 * their XML form, and recursive walks over nested lanes and flow objects for visiting, validation
 * and dependency handling. Nested lanes and flow objects come from abstract lookups that
 * subclasses supply; the flowObjects map keeps insertion order. Visiting with an element first
 * merges the element's lane children into the existing nested lanes, then hands the flow objects
 * to the subclass. Dependency search and update descend into every nested lane and flow object,
 * extending a path for each child.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnLane;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.IntegerPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Lane: a horizontal band of a pool that holds flow objects, or further lanes nested in it.
 **/
public abstract class BPDLaneImplAG extends BPDObjectImpl implements Cloneable, Serializable {

    /**
     * The flow objects of the lane by their ids, in the order they were added.
     */
    protected Map<BpmnObjectId, BPDFlowObjectImpl> flowObjects = new LinkedHashMap<BpmnObjectId, BPDFlowObjectImpl>();

    /**
     * Used until a height is set or read from XML.
     */
    protected int height = 200;

    /**
     * True for the lane whose activities the system runs.
     */
    protected Boolean systemLane = Boolean.FALSE;

    /**
     * The team attached to the lane, or null.
     */
    protected Reference<POType.Participant> attachedParticipant;

    /**
     * The colour code of the lane: 0 is the default, 1 to 7 are red, orange, yellow, green, blue,
     * purple and grey.
     */
    protected int laneColor = 0;

    /**
     * Created on first request and bound to this lane. Being transient, it is rebuilt after
     * deserialization, and clone resets it.
     */
    protected transient IntegerPropertyValidator heightValidator;

    BPDLaneImplAG(BPDObjectIdImpl objectId) {
        super(objectId);
    }

    public TWPropertyValidator getPropertyValidator(String propertyName) {
        TWPropertyValidator validator = null;
        // Only height has a validator of its own here; every other name goes to the superclass.
        if ("height".equals(propertyName)) {
            if (heightValidator == null) {
                heightValidator = new IntegerPropertyValidator();
                heightValidator.setModelObject(this);
                heightValidator.setPropertyName("height");
            }
            validator = heightValidator;
        }
        if (validator == null) {
            validator = super.getPropertyValidator(propertyName);
        }
        return validator;
    }

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("height");
        result.add("systemLane");
        result.add("attachedParticipant");
        result.add("laneColor");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if ("height".equals(propertyName)) {
            return Integer.valueOf(getHeight());
        }
        if ("systemLane".equals(propertyName)) {
            return getSystemLane();
        }
        if ("attachedParticipant".equals(propertyName)) {
            return getAttachedParticipant();
        }
        if ("laneColor".equals(propertyName)) {
            return Integer.valueOf(getLaneColor());
        }
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if ("height".equals(propertyName)) {
            try {
                // The value must be an Integer; null or another type throws. A BpmnException from
                // setHeight is rethrown as an IllegalStateException carrying its message key,
                // since this method declares no checked exception.
                setHeight(((Integer) propertyValue).intValue());
            } catch (BpmnException e) {
                throw new IllegalStateException(e.getMessageKey(), e);
            }
            return true;
        }
        // attachedParticipant is readable by name but has no branch here, so setting it by name
        // goes to the superclass.
        if ("systemLane".equals(propertyName)) {
            setSystemLane((Boolean) propertyValue);
            return true;
        }
        if ("laneColor".equals(propertyName)) {
            // Any int is stored as given, with no range check against the colour codes.
            setLaneColor(((Integer) propertyValue).intValue());
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) throws BpmnException {
        int oldValue = this.height;
        this.height = height;
        firePropertyChange("height", oldValue, height);
    }

    public Boolean getSystemLane() {
        return systemLane;
    }

    public void setSystemLane(Boolean systemLane) {
        Boolean oldValue = this.systemLane;
        this.systemLane = systemLane;
        firePropertyChange("systemLane", oldValue, systemLane);
    }

    public Reference<POType.Participant> getAttachedParticipant() {
        return attachedParticipant;
    }

    public void setAttachedParticipant(Reference<POType.Participant> attachedParticipant) {
        Object oldValue = this.attachedParticipant;
        this.attachedParticipant = attachedParticipant;
        firePropertyChange("attachedParticipant", oldValue, attachedParticipant);
    }

    public int getLaneColor() {
        return laneColor;
    }

    public void setLaneColor(int laneColor) {
        int oldValue = this.laneColor;
        this.laneColor = laneColor;
        firePropertyChange("laneColor", oldValue, laneColor);
    }

    public void propertiesToXML(Element element) {
        super.propertiesToXML(element);
        Element child = new Element("height");
        // Height is written even at its default, unlike the optional fields below.
        XMLHelper.toXML(child, getHeight());
        element.addContent(child);
        if (systemLane != null) {
            child = new Element("systemLane");
            XMLHelper.toXML(child, systemLane);
            element.addContent(child);
        }
        if (attachedParticipant != null) {
            child = new Element("attachedParticipant");
            XMLHelper.toXML(child, attachedParticipant);
            element.addContent(child);
        }
        // Colour 0 writes no element, so a lane read back without a laneColor element keeps its
        // current value, which is 0 for a new lane.
        if (laneColor != 0) {
            child = new Element("laneColor");
            XMLHelper.toXML(child, laneColor);
            element.addContent(child);
        }
    }

    public void propertiesFromXML(Element element) throws BpmnException {
        super.propertiesFromXML(element);
        Element child = element.getChild("height");
        if (child != null) {
            // Fields are assigned directly, so reading fires no property change and does not go
            // through the height validator.
            height = XMLHelper.intFromXML(child);
        }
        child = element.getChild("systemLane");
        if (child != null) {
            systemLane = XMLHelper.BooleanFromXML(child);
        }
        child = element.getChild("attachedParticipant");
        if (child != null) {
            attachedParticipant = XMLHelper.referenceFromXML(POType.Participant, child);
        }
        child = element.getChild("laneColor");
        if (child != null) {
            laneColor = XMLHelper.intFromXML(child);
        }
    }

    public abstract List<BPDLaneImpl> getLanes();

    public abstract BpmnLane getLane(BpmnObjectId laneId);

    public abstract List getFlowObjects();

    protected abstract BPDFlowObjectImpl getFlowObject(BpmnObjectId id);

    /**
     * Called for a lane child element whose id matches no nested lane; the returned lane is then
     * visited with that child element.
     */
    protected abstract BPDLaneImpl createForRestoreLane(BPDObjectIdImpl id, Element element) throws BpmnException;

    protected abstract BPDFlowObjectImpl createForRestoreFlowObject(BPDObjectIdImpl id, Element element) throws BpmnException;

    /**
     * The nested lanes, then the flow objects.
     */
    public void visitChildren(BPDVisitor visitor) throws BpmnException {
        super.visitChildren(visitor);
        // Nested lanes are visited before the lane's own flow objects, each in list order.
        visitLane(visitor);
        visitFlowObject(visitor);
    }

    public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException {
        super.visitChildren(element, visitor);
        visitLane(element, visitor);
        visitFlowObject(element, visitor);
    }

    /**
     * Recursively validates the lane's properties and its nested lanes; the diagram validates the
     * flow objects.
     */
    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);
        for (Iterator iter = getLanes().iterator(); iter.hasNext();) {
            ((TWModelObject) iter.next()).validate(validationErrors);
        }
    }

    protected void visitLane(BPDVisitor visitor) throws BpmnException {
        List lanes = getLanes();
        for (int i = 0; i < lanes.size(); i++) {
            ((BPDLaneImpl) lanes.get(i)).accept("lane", visitor);
        }
    }

    /**
     * Lanes named in the element are updated or created; nested lanes that the element no longer
     * holds are removed.
     */
    protected void visitLane(Element element, BPDVisitor visitor) throws BpmnException {
        // Starts with the ids of all current nested lanes; each id matched by a lane child element
        // is struck off, and the lanes still in the set at the end are removed. Example: nested
        // lanes A and B, children A and C: A is updated, C is created, B is removed.
        Set existingIds = getIdsOfExistingObjects(getLanes());
        List children = element.getChildren("lane");
        for (int i = 0; i < children.size(); i++) {
            Element child = (Element) children.get(i);
            // The visitor reads from the element under its cursor, so the cursor is set to the
            // child element before that lane is visited.
            visitor.setParentElement(child);
            BPDObjectIdImpl objectId = getOrCreateObjectId(child);
            BPDLaneImpl lane = (BPDLaneImpl) getLane(objectId);
            if (lane != null) {
                existingIds.remove(lane.getBpmnId());
                lane.accept(child, visitor);
            } else {
                createForRestoreLane(objectId, child).accept(child, visitor);
            }
        }
        for (Iterator iterator = existingIds.iterator(); iterator.hasNext();) {
            BPDLaneImpl lane = (BPDLaneImpl) getLane((BpmnObjectId) iterator.next());
            if (lane != null) {
                lane.remove();
            }
        }
        // Moves the cursor back to this lane's element so that visitFlowObject(element, visitor)
        // reads from it.
        visitor.setParentElement(element);
    }

    protected void visitFlowObject(BPDVisitor visitor) throws BpmnException {
        List hosts = getFlowObjects();
        for (int i = 0; i < hosts.size(); i++) {
            ((BPDFlowObjectImpl) hosts.get(i)).accept("flowObject", visitor);
        }
    }

    /**
     * Runs after visitLane has moved the cursor back to this lane's element.
     */
    protected abstract void visitFlowObject(Element element, BPDVisitor visitor) throws BpmnException;

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        // Locations grow as paths: with an empty location the team is reported at
        // attachedParticipant, and anything a flow object F2 in nested lane L1 reports is under
        // lane:L1/flowObject:F2/.
        if (attachedParticipant != null) {
            l.add(new PODependency(sourceId, location + "attachedParticipant", attachedParticipant));
        }
        for (Iterator iter = getLanes().iterator(); iter.hasNext();) {
            BPDLaneImpl lane = (BPDLaneImpl) iter.next();
            lane.internalFindDependencies(sourceId, location + "lane:" + lane.getBpmnId().getObjectId() + "/", l);
        }
        for (Iterator iter = getFlowObjects().iterator(); iter.hasNext();) {
            BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl) iter.next();
            flowObject.internalFindDependencies(sourceId, location + "flowObject:" + flowObject.getBpmnId().getObjectId() + "/", l);
        }
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        if (attachedParticipant != null && dependencyUpdates.containsKey(attachedParticipant)) {
            // The team is replaced only when the map holds the current reference as a key.
            rc |= updateDependencyAttachedParticipant(dependencyUpdates.get(attachedParticipant));
        }
        for (Iterator iter = getLanes().iterator(); iter.hasNext();) {
            // Uses |= rather than a short-circuit test, so every nested lane and flow object is
            // updated even after an earlier one reported a change.
            rc |= ((BPDLaneImpl) iter.next()).updateExternalDependencies(dependencyUpdates);
        }
        for (Iterator iter = getFlowObjects().iterator(); iter.hasNext();) {
            rc |= ((BPDFlowObjectImpl) iter.next()).updateExternalDependencies(dependencyUpdates);
        }
        return rc;
    }

    /**
     * Points the lane at the replacement of its attached team.
     */
    protected boolean updateDependencyAttachedParticipant(Reference newId) {
        // Casts the replacement to a team reference and sets it, which fires a property change; it
        // always reports an update.
        setAttachedParticipant(POType.Participant.cast(newId));
        return true;
    }

    /**
     * The clone starts with no flow objects: whoever copies a lane copies its flow objects into the
     * cloned lane.
     */
    public Object clone() throws CloneNotSupportedException {
        BPDLaneImplAG clone = (BPDLaneImplAG) super.clone();
        // The clone then builds its own validator, bound to itself, on first request.
        clone.heightValidator = null;
        // A new map keeps the clone from sharing the original's map, so adding flow objects to the
        // copy leaves the original lane as it was.
        clone.flowObjects = new LinkedHashMap<BpmnObjectId, BPDFlowObjectImpl>();
        return clone;
    }

    /** Takes a flow object out of the lane, disconnecting its flows when asked. */
    public abstract boolean remove(BPDFlowObjectImpl flowObject, boolean disconnect) throws BpmnException;
}
