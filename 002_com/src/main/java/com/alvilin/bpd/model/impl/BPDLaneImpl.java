/*
 * Models a process-diagram lane that can hold nested lanes and flow objects at the same time.
 * Nested lanes sit in a LaneContainer, and the enclosing lane or pool is kept as a back-reference.
 * Following those back-references upward reaches the pool, and through the pool the diagram, which
 * notes, groups, uniqueness checks and validation all depend on. A lane with nested lanes takes
 * its height from them and listens to each lane added through add(lane, index), so their height
 * changes turn into its own events. Flow objects are kept in a map keyed by BPMN id, and restoring
 * from XML reuses, creates or removes entries to match the element's flowObject children.
 */
package com.alvilin.bpd.model.impl;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.bpd.component.BPDComponentException;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModelFactory;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnFlowObject;
import com.alvilin.bpd.model.bpmn.BpmnFlowObjectParent;
import com.alvilin.bpd.model.bpmn.BpmnLane;
import com.alvilin.bpd.model.bpmn.BpmnLaneContainer;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.bpmn.BpmnPool;
import com.alvilin.bpd.model.impl.validators.BPDLaneNameValidator;
import com.alvilin.bpd.model.runtime.BPDFlowObjectParent;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.bpd.model.view.BPDViewLocation;
import com.alvilin.bpd.model.view.BPDViewPool;
import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.delegate.common.ParticipantElement;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.ContextAndTypeTreeElementsLookup;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.common.BrokenReferenceException;
import com.alvilin.client.persistence.common.EventSwitch;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.UniqueNameContext;
import com.alvilin.logger.WLELoggerConstants;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

/**
 * Acts as a lane and, through BPDLaneContainerIface, as a container for nested lanes. Index, move
 * and add requests about this lane go to its enclosing container, while the overloads taking a
 * BPDLaneImpl work on this lane's own nested lanes.
 */
public class BPDLaneImpl
    extends BPDLaneImplAG
    implements BPDViewLane, BPDFlowObjectParent, PropertyChangeListener,
        BPDLaneContainerIface, Serializable, UniqueNameContext
{
    /**
     * The class's log calls use it only at FINE level, and each call is guarded by isLoggable.
     */
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

    /**
     * Passed to logp as the source class name.
     */
    private static final String CLASS_NAME = BPDLaneImpl.class.getName();

    /**
     * Name of the property event fired by setAttachedParticipant. setPropertyValue and validation
     * errors use the same name.
     */
    public static final String PROPERTY_ATTACHED_PARTICIPANT = "attachedParticipant";

    /**
     * Returned by getElementName.
     */
    static final String ELEMENT_NAME = "Lane";

    /**
     * Holds the lanes nested directly inside this lane, in display order from index 0, the top
     * lane. When it is not empty, the lane's height is computed from it.
     */
    private LaneContainer laneContainer = new LaneContainer();
    /**
     * Back-reference to the enclosing pool or lane. It is null while the lane is detached, and
     * then getIndex returns -1 and getPool and getDiagram return null.
     */
    private BPDLaneContainerIface bpmnLaneContainerIface;

    /**
     * Used during restore, where the enclosing container is known before the lane is inserted.
     */
    BPDLaneImpl(BPDObjectIdImpl id, BPDLaneContainerIface container) {
        super(id);
        bpmnLaneContainerIface = container;

    }


    /**
     * Leaves the enclosing container unset. The createLane methods use this constructor and then
     * insert the lane with add.
     */
    BPDLaneImpl(BPDObjectIdImpl id) {
        super(id);
    }

    // lazily creates the validator used for the lane name
    public TWPropertyValidator getPropertyValidator(String propertyName) {

        // Only "name" has a validator of its own here. It is built once, bound to this lane with a
        // 64-character limit, and cached in nameValidator. clone resets that field so a copy never
        // reuses a validator bound to the original.
        if (propertyName.equals("name")) {
            if (nameValidator == null) {
                BPDLaneNameValidator validator = new BPDLaneNameValidator();
                validator.setPropertyName(propertyName);
                validator.setModelObject(this);
                validator.setLength(64);
                nameValidator = validator;
            }
            return nameValidator;
        }

        // Every other property falls back to the validators of the superclass.
        return super.getPropertyValidator(propertyName);
    }

    public String getElementName() {
        return ELEMENT_NAME;
    }

    public BpmnLaneContainer getLaneContainer() {
        return bpmnLaneContainerIface;
    }

    public void setLaneContainer(BpmnLaneContainer bpmnLaneContainer) throws BpmnException {

        // The argument must be a BPDLaneContainerIface, otherwise the cast throws
        // ClassCastException. A container that already holds a lane with this id is refused before
        // anything changes.
        BPDLaneContainerIface newContainer = (BPDLaneContainerIface) bpmnLaneContainer;
        if (newContainer.getLane(getBpmnId()) != null)
            throw new BpmnException("CONTAINER_CONTAINS_LANE");

        BpmnLaneContainer oldContainer = getLaneContainer();
        try {
            // The detach and re-attach run between EventSwitch.off() and on(). on() sits in
            // finally, so the switch is turned back on even if removeLane or add throws.
            EventSwitch.off();
            // Only the lane leaves its old container; the flows of its flow objects and its notes
            // move with it.
            if (oldContainer != null)
                removeLane();
            try {
                // When the new container is a lane, add(lane) inserts at index 0, so the moved
                // lane becomes its top lane.
                newContainer.add(this);
            }
            catch (BpmnException bpmne) {
                // not expected: the new container was checked above for a lane with our id
                throw new RuntimeException(bpmne.getMessageKey());
            }
        }
        finally {
            EventSwitch.on();
        }
        // A single laneContainer event is fired after the move, carrying the old container and the
        // one now returned by getLaneContainer.
        firePropertyChange("laneContainer", oldContainer, getLaneContainer());
    }

    /**
     * Only sets the back-reference and fires no event. clone uses it to repoint copied nested
     * lanes at the copy.
     */
    void internalSetLaneContainer(BPDLaneContainerIface bpmnLaneContainerIface) {
        this.bpmnLaneContainerIface = bpmnLaneContainerIface;
    }

    /**
     * The restored lane is appended at laneContainer.size(). Lanes read in document order
     * therefore keep that order: with two lanes already nested, the next one goes to index 2.
     */
    protected BPDLaneImpl createForRestoreLane(BPDObjectIdImpl id, Element element) throws BpmnException {
        BPDLaneImpl lane = new BPDLaneImpl(id, this);
        // add(lane, index) also registers this lane as the new lane's height listener.
        add(lane, laneContainer.size());
        return lane;
    }

    // ask container to create the new lane on the container's behalf
    public BpmnLane createLane() {
        // Each new lane takes the next id from the diagram factory. safeAdd then goes through
        // add(lane), which places it at index 0 as the top lane.
        BPDLaneImpl lane = new BPDLaneImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId());
        safeAdd(lane);
        return lane;
    }

    // ask container to create the new lane and set name and immediate height on the container's behalf
    public BPDViewLane createLane(String name, int height) throws BpmnException {
        BPDLaneImpl lane = new BPDLaneImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId());
        lane.setName(name);
        try {
            // setHeight throws only when the lane already has nested lanes, and that failure is
            // rethrown unchecked with its message key.
            lane.setHeight(height);
        }
        catch (BpmnException bpmne) {
            throw new RuntimeException(bpmne.getMessageKey());
        }
        // Now add the lane to this lane.
        safeAdd(lane);
        return lane;
    }

    // ask container to create the new lane and set name and immediate height and index
    public BPDViewLane createLane(String name, int height, int laneIndex) throws BpmnException {
        // Same as the two-argument form, except the lane goes to laneIndex instead of index 0.
        BPDLaneImpl lane = new BPDLaneImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId());
        lane.setName(name);
        try {
            lane.setHeight(height);
        }
        catch (BpmnException bpmne) {
            throw new RuntimeException(bpmne.getMessageKey());
        }
        // Now add the lane to this lane.
        safeAdd(lane, laneIndex);
        return lane;
    }

    /**
     * Turns the checked BpmnException from add into a RuntimeException carrying the exception's
     * message key, so callers such as createLane need no checked handler for it.
     */
    private void safeAdd(BPDLaneImpl lane) {
        try {
            add(lane);
        }
        catch (BpmnException bpmne) {
            // Should never get here
            throw new RuntimeException(bpmne.getMessageKey());
        }
    }


    private void safeAdd(BPDLaneImpl lane, int index) {
        try {
            add(lane, index);
        }
        catch (BpmnException bpmne) {
            // Should never get here
            throw new RuntimeException(bpmne.getMessageKey());
        }
    }

    public BpmnLane getLane(BpmnObjectId laneId) {
        return laneContainer.getLane(laneId);
    }

    /**
     * Delegates to LaneContainer and lists only the directly nested lanes; lanes deeper down are
     * reached through findLaneWithId or getAllFlowObjects.
     */
    public List<BPDLaneImpl> getLanes() {
        return laneContainer.getLanes();
    }

    /**
     * Removes a directly nested lane by id. When no lane with that id is nested here, nothing is
     * fired and false is returned.
     */
    public boolean remove(BPDLaneImpl lane) {
        if (laneContainer.removeLane(lane.getBpmnId())) {
            // The height is read before removal so the height event can carry the value from
            // before and the one recomputed after.
            int oldHeight = getHeight();
            fireObjectRemoved(lane);
            // Undoes the listener registration made in add(lane, index), so the removed lane's
            // later height changes no longer reach this lane.
            lane.removePropertyChangeListener(this);
            firePropertyChange("height", oldHeight, getHeight());
            return true;
        }
        else
            return false;
    }

    // removes this lane from its container, optionally removing the flows of its flow objects first
    public void remove(boolean disconnect) throws BpmnException {
        // Does nothing for a detached lane. Flows and notes are removed first, while the lane is
        // still attached and getDiagram can still reach the diagram through getPool.
        if (getLaneContainer() != null) {
            if (disconnect) removeFlows();
            removeNotes();
            removeLane();
        }
    }

    public void remove() throws BpmnException {
        remove(true);
    }

    /**
     * Asks the enclosing container to drop this lane. The lane must be attached, since the cast
     * result is used directly.
     */
    public void removeLane() throws BpmnException {
        BPDLaneContainerIface laneContainer = (BPDLaneContainerIface) getLaneContainer();
        laneContainer.remove(this);
    }


    /**
     * getFlowObjects returns a copy, so removing objects inside the loop does not disturb the list
     * being walked.
     */
    public Set removeFlowObjects() throws BpmnException {
        List flowObjects = getFlowObjects();
        Set removedFlowObjects = new HashSet();
        for (int i = 0; i < flowObjects.size(); i++) {
            BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl)flowObjects.get(i);
            flowObject.remove();
            removedFlowObjects.add(flowObject);
        }
        return removedFlowObjects;
    }


    /**
     * Removes the incoming and outgoing flows of every flow object in this lane, but leaves the
     * flow objects themselves in place.
     */
    public Set removeFlows() throws BpmnException {
        List flowObjects = getFlowObjects();
        Set removedFlows = new HashSet();
        for (int i = 0; i < flowObjects.size(); i++) {
            BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl)flowObjects.get(i);

            // Both calls share removedFlows. A flow joining two objects of this lane, which
            // appears as outgoing of one and incoming of the other, is removed only once.
            removeFlows(flowObject.getIncomingFlows(), removedFlows);
            removeFlows(flowObject.getOutgoingFlows(), removedFlows);
        }
        return removedFlows;
    }

    // notes of the diagram that belong to this lane
    public List getNotes(){
        List rc = new ArrayList();
        List notes = getDiagram().getNotes();
        if( notes != null ){
            for(int i=0; i<notes.size(); i++){
                BPDNoteImpl note = (BPDNoteImpl) notes.get(i);
                // Notes are matched by identity with this lane. Notes of nested lanes are not
                // included.
                if(note.getLane() ==  this)
                    rc.add(note);
            }
        }
        return rc;
    }


    /**
     * Uses the same identity match as getNotes and removes each matching note from the diagram.
     */
    public Set removeNotes() throws BpmnException {
        List notes = getDiagram().getNotes();
        Set removedNotes = new HashSet();
        if( notes != null ) {
        for (int i = 0; i < notes.size(); i++) {
                BPDNoteImpl note = (BPDNoteImpl)notes.get(i);
                if(note.getLane() ==  this)
                    note.remove();
            }
        }
        return removedNotes;
    }


    // groups of the diagram that belong to this lane
    public List getGroups()
    {
        List rc = new ArrayList();
        List groups = getDiagram().getGroups();
        if(groups != null)
        {
           for(int i=0; i<groups.size(); i++)
           {
               BPDGroupImpl group = (BPDGroupImpl)groups.get(i);
               // Groups are matched by identity with this lane, so groups of nested lanes are left
               // out.
               if(group.getLane() ==  this)
                   rc.add(group);
           }
        }
        return rc;
    }

    public Set removeGroups() throws BpmnException
    {
        // Removes each diagram group whose lane is this lane, using the same identity match as
        // getGroups.
        List groups = getDiagram().getGroups();
        Set removedGroups = new HashSet();
        if(groups != null)
        {
           for (int i = 0; i < groups.size(); i++)
           {
                BPDGroupImpl group = (BPDGroupImpl)groups.get(i);
                if(group.getLane() ==  this)
                    group.remove();
           }
        }
        return removedGroups;
    }

    /**
     * Flows already in removedFlows are skipped. Each flow that is removed is recorded there, so
     * the caller gets every removed flow once.
     */
    private void removeFlows(List flows, Set removedFlows) throws BpmnException {
        for (int j = 0; j < flows.size(); j++) {
            BPDFlowImpl flow = (BPDFlowImpl)flows.get(j);
            if (!removedFlows.contains(flow)) {
                flow.remove();
                removedFlows.add(flow);
            }
        }
    }

    // add the first lane or the top lane
    public void add(BPDLaneImpl lane) throws BpmnException {
        add(lane, 0); // top lane is at index '0'
    }

    // place laneToAdd beside preceedingLane into the same lane container
    public void add(BPDLaneImpl preceedingLane, BPDLaneImpl laneToAdd) throws BpmnException {
        // laneToAdd is inserted just after the index the preceding lane holds now.
        int index = preceedingLane.getIndex() + 1;
        // With the preceding lane at index 2, laneToAdd is inserted at 3 and lanes from 3 on shift
        // down by one.
        add(laneToAdd, index);
    }

    // add lane to this lane's container at the given index
    public void add(BPDLaneImpl lane, int index) throws BpmnException {
        // The old height is taken before insertion because, once the container is non-empty,
        // getHeight recomputes it from the nested lanes.
        int oldHeight = getHeight();
        laneContainer.add(this, lane, index);
        fireObjectAdded(lane);
        // Registering as listener lets propertyChange pass on height changes of the new lane as
        // this lane's own height change.
        lane.addPropertyChangeListener(this);
        firePropertyChange("height", oldHeight, getHeight());
    }

    /**
     * Asks this lane's enclosing container to place laneToAdd right after this lane. It does
     * nothing when this lane is detached.
     */
    public void addLaneAfter(BPDViewLane laneToAdd) throws BpmnException {
        BPDLaneContainerIface bpmnLaneContainerIface = (BPDLaneContainerIface) getLaneContainer();
        if (bpmnLaneContainerIface != null)
            bpmnLaneContainerIface.add(this, (BPDLaneImpl) laneToAdd);
    }

    /**
     * Moves this lane within its enclosing container and fires an "index" event with the positions
     * before and after. It does nothing when detached.
     */
    public void moveUp() {
        BPDLaneContainerIface bpmnLaneContainerIface = (BPDLaneContainerIface) getLaneContainer();
        if (bpmnLaneContainerIface != null) {
            int oldIndex = getIndex();
            bpmnLaneContainerIface.moveUp(this);
            firePropertyChange("index", oldIndex, getIndex());
        }
    }

    /**
     * Container side of moveUp: reorders a lane nested directly in this lane.
     */
    public void moveUp(BPDLaneImpl lane) {
        laneContainer.moveUp(lane);
    }


    public void moveDown() {
        BPDLaneContainerIface bpmnLaneContainerIface = (BPDLaneContainerIface) getLaneContainer();
        if (bpmnLaneContainerIface != null) {
            int oldIndex = getIndex();
            bpmnLaneContainerIface.moveDown(this);
            firePropertyChange("index", oldIndex, getIndex());
        }
    }

    public void moveDown(BPDLaneImpl lane) {
        laneContainer.moveDown(lane);
    }

    /**
     * The model comes from the factory registered for componentType. The new object gets a fresh
     * id and this lane as parent, is named and positioned, and only then is added, so the
     * pool-widening check in add sees its final x position.
     */
    public BPDViewFlowObject createFlowObject(String componentType, String name, BPDViewLocation position)
                throws BPDComponentException {
        BPDFlowComponentModel model = BPDFlowComponentModelFactory.getInstance(componentType).createModel();
        BPDFlowObjectImpl flowObject = new BPDFlowObjectImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this, model);
        try {
            flowObject.setName(name);
            flowObject.getPosition().setXY(position.getX(), position.getY());
        }
        catch (BpmnException e) {
            // A failing name or position update is wrapped as BPDComponentException, and the
            // object is not added.
            throw new BPDComponentException(e);
        }
        safeAdd(flowObject);
        return flowObject;
    }

    /**
     * Adds a clone of the given flow object to this lane. Any failure, including a duplicate id
     * rejected by add, is wrapped as BPDComponentException.
     */
    public BPDViewFlowObject copyFlowObject(BPDFlowObjectImpl copy) throws BPDComponentException {
        try {
            BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl) copy.clone();
            safeAdd(flowObject);
            return flowObject;
        }
        catch (Exception e) {
            throw new BPDComponentException(e);
        }
    }

    /**
     * Uses the placeholder name "NO NAME PROVIDED" and a new BPDLocationImpl as position.
     */
    public BpmnFlowObject createFlowObject(String componentType) throws BPDComponentException {
        return createFlowObject(componentType, "NO NAME PROVIDED", new BPDLocationImpl());
    }

    /**
     * Used while restoring: the object keeps the id read from the XML element and is added before
     * its content is visited.
     */
    protected BPDFlowObjectImpl createForRestoreFlowObject(BPDObjectIdImpl id, Element element) throws BpmnException {
        BPDFlowObjectImpl flowObject = new BPDFlowObjectImpl(id, this);
        add(flowObject);
        return flowObject;
    }

    private void safeAdd(BPDFlowObjectImpl flowObject) {
        try {
            add(flowObject);
        }
        catch (BpmnException bpmne) {
            // Should never get here
            throw new RuntimeException(bpmne.getMessageKey());
        }
    }

    /**
     * Removes a flow object of this lane by id. When the id is not held here, nothing changes and
     * false is returned. Otherwise, disconnect decides whether the object is disconnected before
     * its parent is cleared and the removal event fires.
     */
    @Override
    public boolean remove(BPDFlowObjectImpl flowObject, boolean disconnect) throws BpmnException {
        String METHOD_NAME = "remove";

        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "<" + getName() + ">.remove(" + flowObject + ", " + disconnect + ")");
        }

        if (flowObjects.remove(flowObject.getBpmnId()) != null) {
            if (disconnect) flowObject.disconnect();
            flowObject.internalSetParent(null);
            fireObjectRemoved(flowObject);
            return true;
        }
        else
            return false;
    }

    /**
     * Rejects a duplicate id with LANE_CONTAINS_FLOW_OBJECT. It then keeps 200 units of room to
     * the right of the object in the pool: an object at x = 900 in a pool 1000 wide gives 1100 >
     * 1000, so the width becomes 1100, while at x = 700 the width stays 1000. Afterwards the
     * object is stored, parented to this lane, registered with the diagram and announced.
     */
    public void add(BPDFlowObjectImpl flowObject) throws BpmnException {
        String METHOD_NAME = "add";

        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "add(" + flowObject + ")");
    }

        if (flowObjects.containsKey(flowObject.getBpmnId()))
            throw new BpmnException("LANE_CONTAINS_FLOW_OBJECT");

        // widen the pool if needed

        BPDViewPool pool = (BPDViewPool) getPool();

        // assume that room for the object will need to be made
        if (pool != null && flowObject.getPosition().getX() + 200 > pool.getDimension().getWidth())
            pool.getDimension().setWidth(flowObject.getPosition().getX() + 200);

        flowObjects.put(flowObject.getBpmnId(), flowObject);
        flowObject.internalSetParent(this);

        (((BPDBusinessProcessDiagramImpl) getDiagram())).registerAdded(flowObject);
        fireObjectAdded(flowObject);
    }

    /**
     * The child is re-added before undelete, so it already has this lane as parent when it is
     * undeleted.
     */
    public void reattachChild(BPDViewFlowObject formerChild)
        throws BpmnException
    {
        BPDFlowObjectImpl child = (BPDFlowObjectImpl) formerChild;
        add(child);
        child.undelete();
    }


    // VISITOR PROCESSING

    protected BPDFlowObjectImpl getFlowObject(BpmnObjectId id) {
        return flowObjects.get(id);
    }

    /**
     * Makes this lane's flow objects match the element's flowObject children, reusing objects
     * whose id is already present and creating the rest.
     */
    protected void visitFlowObject(Element element, BPDVisitor visitor) throws BpmnException {
        // Starts with every current id. Ids matched by a child element are taken out, and the ones
        // left over belong to objects that are no longer in the element.
        Set existingIds = getIdsOfExistingObjects(getFlowObjects());

        List children = element.getChildren("flowObject");
        for (int i=0; i < children.size(); i++) {
            Element child = (Element) children.get(i);
            // Each child element becomes the visitor's parent element while that child is
            // restored. The end of this method restores the lane's own element afterwards.
            visitor.setParentElement(child); // Set parent element on restore
            BPDObjectIdImpl objectId = getOrCreateObjectId(child);
            BPDFlowObjectImpl flowObject = getFlowObject(objectId);
            // An object with this id already exists, so it is reused and its id crossed off the
            // set of ids still to remove.
            if (flowObject != null) {
                existingIds.remove(flowObject.getBpmnId());
                flowObject.accept(child, visitor);
            }
            else {
                createForRestoreFlowObject(objectId, child).accept(child, visitor);
            }
        }

        // Objects left unmatched are removed with remove(false).
        for (Iterator iterator = existingIds.iterator(); iterator.hasNext();) {
            BpmnObjectId objectId = (BpmnObjectId) iterator.next();
            BPDFlowObjectImpl bpmnObjectImpl = getFlowObject(objectId);
            if (bpmnObjectImpl != null)
                bpmnObjectImpl.remove(false);
        }
        
        visitor.setParentElement(element); // change back to parent after completion
    }

    // PROPERTY CHANGE EVENT PROCESSING

    public int getHeight() {
        // With nested lanes, the height is recomputed from them and cached in the height field. A
        // lane without nested lanes returns the value last set by setHeight.
        if (!laneContainer.isEmpty())
            height = laneContainer.calculateHeight();

        return height;
    }

    public void setHeight(int height) throws BpmnException {
        // Only a leaf lane can be sized directly, because a lane with nested lanes derives its
        // height from them.
        if (!laneContainer.isEmpty()) throw new BpmnException("LANE_CONTAINS_OTHER_LANES");

        int oldHeight = this.height;
        this.height = height;
        firePropertyChange("height", oldHeight, height);
    }

    public List getFlowObjects() {
        // Returns a read-only snapshot. Later adds and removes do not show up in it, and it cannot
        // be used to change the map.
        return Collections.unmodifiableList(new ArrayList(flowObjects.values()));
    }

    public int getIndex() {
        BPDLaneContainerIface bpmnLaneContainerIface = (BPDLaneContainerIface) getLaneContainer();
        if (bpmnLaneContainerIface != null)
            return bpmnLaneContainerIface.getIndex(this);

        // -1 marks a lane that has no enclosing container.
        return -1;
    }

    public int getIndex(BPDLaneImpl lane) {
        return laneContainer.getIndex(lane);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("height")) {
            // The cached field still holds the height from before, and getHeight then recomputes
            // and stores the new one. So the event carries both values, for example 300 before and
            // 360 after a nested lane grew by 60.
            int oldHeight = height;
            firePropertyChange("height", oldHeight, getHeight());
        }
    }

    /**
     * Appends to the caller's list the flow objects of nested lanes, depth first, followed by this
     * lane's own objects.
     */
    public void getAllFlowObjects(List flowObjects) {
        List enclosedLanes = laneContainer.getLanes();
        for (int i = 0; i < enclosedLanes.size(); i++) {
            BPDLaneImpl bpdLane = (BPDLaneImpl)enclosedLanes.get(i);
            bpdLane.getAllFlowObjects(flowObjects);
        }

        for (Iterator it = this.flowObjects.values().iterator(); it.hasNext();) {
            flowObjects.add(it.next());
        }
    }

    /**
     * Searches nested lanes first and then this lane's own objects, returning the first match
     * found or null.
     */
    BPDFlowObjectImpl findFirstMatchingFilter(BPDFlowObjectFilter filter) {
        List enclosedLanes = laneContainer.getLanes();
        for (int i = 0; i < enclosedLanes.size(); i++) {
            BPDLaneImpl bpdLane = (BPDLaneImpl)enclosedLanes.get(i);
            BPDFlowObjectImpl foundObject = bpdLane.findFirstMatchingFilter(filter);
            if(foundObject != null)
            {
                return foundObject;
            }
        }
        for (Iterator it = flowObjects.values().iterator(); it.hasNext();)
        {
            BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl) it.next();
            // For each object, the object's own nested search runs before the object itself is
            // tested against the filter.
            BPDFlowObjectImpl foundObject = flowObject.findFirstMatchingFilter(filter);
            if(foundObject != null)
            {
                return foundObject;
            }
            if (filter.matches(flowObject))
            {
                return flowObject;
            }
        }
        return null;
    }

    /**
     * Pre-order search: this lane is checked first, then each nested lane's subtree in index
     * order.
     */
    public BpmnLane findLaneWithId(BpmnObjectId laneId) {
        if (laneId.equals(getBpmnId()))
            return this;

        List lanes = getLanes();
        if (lanes != null) {
            for (int i = 0; i < lanes.size(); i++) {
                BPDLaneImpl currentLane = (BPDLaneImpl)lanes.get(i);
                BpmnLane temp = currentLane.findLaneWithId(laneId);
                if (temp != null)
                    return temp;
            }
        }
        return null;
    }


    /**
     * A lane has no flow-object parent here. Its parent is reached through getLaneContainer, and
     * setting one is unsupported.
     */
    public BpmnFlowObjectParent getFlowObjectParent() {
        return null;
    }

    public void setFlowObjectParent(BpmnFlowObjectParent parent) throws BpmnException {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns null for a detached lane.
     */
    public BpmnPool getPool() {
        // walk up the lane containers to the root pool
        BpmnLaneContainer container = getLaneContainer();
        if (container == null)
            return null;

        // For a lane inside a lane inside a pool, the walk goes from the enclosing lane to the
        // pool. The pool has no container of its own, so the walk stops there and returns it.
        while (container != null && container.getLaneContainer() != null)
            container = container.getLaneContainer();

        return (BpmnPool) container;
    }

    /**
     * Null while the lane is not under a pool.
     */
    public BpmnBusinessProcessDiagram getDiagram() {
        BPDPoolImpl pool = (BPDPoolImpl) getPool();
        if(pool == null)
            return null;
        
        return pool.getDiagram();
    }

    /**
     * The old value is read through the getter before the field is replaced, so the event carries
     * both references.
     */
    public void setAttachedParticipant(Reference<POType.Participant> ap)
    {
        Object old = getAttachedParticipant();
        this.attachedParticipant = ap;
        firePropertyChange(PROPERTY_ATTACHED_PARTICIPANT, old, ap);

    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // super.clone copies fields as they are, so the nested-lane container is cloned next to
        // keep the copy from sharing it with the original.
        BPDLaneImpl clone = (BPDLaneImpl) super.clone();
        clone.laneContainer = (LaneContainer) clone.laneContainer.clone();
        // Cleared so that getPropertyValidator builds a new name validator bound to the copy.
        clone.nameValidator = null;
        List lanes = clone.laneContainer.getLanes();

        // Each lane listed in the cloned container is pointed at the clone as its enclosing
        // container.
        for (int i = 0; i < lanes.size(); i++)
        {
            BPDLaneImpl bpdLane = (BPDLaneImpl)lanes.get(i);
            bpdLane.internalSetLaneContainer(clone);
        }
        return clone;
    }

    @Override
    protected boolean updateDependencyAttachedParticipant(Reference newId)
    {
        // Replaces the attached participant with the updated reference through the setter, so a
        // property event fires.
        this.setAttachedParticipant(POType.Participant.cast(newId));
        return true;
    }

    public boolean isUnique(String name, Object source, String propertyName)
    {
        // Name uniqueness is decided by the pool, so the check covers the whole pool rather than
        // this lane alone. The lane must be under a pool.
        return(((BPDPoolImpl)getPool()).isUnique(name, source, propertyName));
    }

    public void validate(Collection<ValidationError> validationErrors)
    {
        super.validate(validationErrors);

        // The checks below run only when the diagram has a versioning context and a participant is
        // attached.
        VersioningContext context = ((BPDBusinessProcessDiagramImpl)getDiagram()).getVersioningContext();
        if( context != null && this.getAttachedParticipant()!= null)
        {
            if(getSystemLane())
            {
                ResolvedID<POType.Participant> rid = null;
                try
                {
                    // A reference that cannot be resolved adds an error and leaves rid null, which
                    // skips the system-team check.
                    rid = Reference.resolve(context, getAttachedParticipant());
                }
                catch (BrokenReferenceException e)
                {
                    ValidationError.addStandardError(validationErrors, this, "", "Attached Team is unreachable",
                            VEMessages.getMessage("com.alvilin.bpd.model.impl.BPDLaneImpl.attachedParticipantGroup.unreachable"));
                }
                
                if(rid != null)
                {
                    // Participant elements are looked up by the pair of versioning context and
                    // participant type, then picked by the resolved id.
                    Map<ID, TWTreeElement> participantElements = getTreeElementLookup().lookup(
                            new Pair(rid.getVersioningContext(), POType.Participant));
                    // look up the Participant element
                    ParticipantElement element = (ParticipantElement) participantElements.get(rid.getId());
                    if (element != null)
                    {
                        // The attached team of a system lane must have definition type 4. A
                        // missing definition type also produces the error.
                        if (element.getDefinitionType() == null ||
                                element.getDefinitionType().intValue() != 4)
                        {
                            ValidationError.addStandardError(validationErrors, this, PROPERTY_ATTACHED_PARTICIPANT,
                                    "Attached team '" + element.getName() + "' for system lane '" + this.getName() + "' is not a system team.",
                                    VEMessages.getMessage("com.alvilin.bpd.model.impl.BPDLaneImpl.attachedParticipantGroup.not.system.participant"
                                    , new Object[]{element.getName(), this.getName()}));
                        }
                    }
                }

            }
            
            // Runs for every lane with an attached participant, not only system lanes. Element 1
            // of the result is read as a Boolean flag, and element 0 becomes the argument of the
            // warning message.
            List result = Participant.hasIncompleteRetrievalServiceMappings(context, this.getAttachedParticipant());
            if((Boolean)result.get(1))
            {
                ValidationError.addWarning(validationErrors, this, PROPERTY_ATTACHED_PARTICIPANT, PROPERTY_ATTACHED_PARTICIPANT,
                        VEMessages.getMessage("com.alvilin.client.persistence.participant.incomplete.input.mapping",
                        result.get(0)));
            }
        }

    }

    /**
     * The lookup comes from the Registry singleton under the context-and-type tree elements key.
     */
    private ContextAndTypeTreeElementsLookup getTreeElementLookup()
    {
        return (ContextAndTypeTreeElementsLookup)Registry.getInstance().getObject(PsRegistryConstants.CONTEXT_AND_TYPE_TREE_ELEMENTS_LOOKUP);
    }

    @Override
    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
        // The attached participant goes through its setter so the property event fires. Every
        // other property is handled by the superclass.
        if(PROPERTY_ATTACHED_PARTICIPANT.equals(propertyName))
        {
            setAttachedParticipant((Reference) propertyValue);

            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }
}
