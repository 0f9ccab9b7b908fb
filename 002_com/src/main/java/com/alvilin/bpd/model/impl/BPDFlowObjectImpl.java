package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;

import com.alvilin.bpd.BPDConstants;
import com.alvilin.bpd.component.BPDComponentException;
import com.alvilin.bpd.component.connection.common.model.BPDConnectionModel;
import com.alvilin.bpd.component.connection.sequenceflow.model.BPDSequenceFlow;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModelFactory;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModelImpl;
import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDGateImpl;
import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDGatewayImplAG;
import com.alvilin.bpd.model.bpmn.BpmnAssignment;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnFlowObjectParent;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.runtime.BPDFlowObjectParent;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.bpd.model.view.BPDViewLocation;
import com.alvilin.bpd.model.view.BPDViewPort;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.server.tracking.EuidUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * A flow object of a lane: an activity, an event or a gateway, the kind being given by its
 * component model. It is placed at a position of its lane, has input and output ports for its
 * flows, pre- and post-assignments, and may carry events attached to its border (an attached event
 * has the flow object as its parent and a position id naming its place on the border).
 */
public class BPDFlowObjectImpl extends BPDObjectImpl implements BPDViewFlowObject, BPDFlowObjectParent, Cloneable, Serializable {

    /**
     * Serialized as part of the diagram, so changing this value makes earlier serialized forms
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    static final String ELEMENT_NAME = "flowObject";

    private BpmnFlowObjectParent parent;
    protected BPDFlowComponentModelImpl component;
    protected String category;
    protected BPDViewLocation position;
    protected String positionId;
    protected String iconUrl;
    protected String colorInput;
    protected Integer dropIconUrl;
    protected boolean deleted;
    protected List<BPDPortImpl> inputPorts = new ArrayList<BPDPortImpl>();
    protected List<BPDPortImpl> outputPorts = new ArrayList<BPDPortImpl>();
    protected List<BPDFlowObjectImpl> attachedEvents = new ArrayList<BPDFlowObjectImpl>();
    protected List<BPDAssignmentImpl> assignments = new ArrayList<BPDAssignmentImpl>();
    /**
     * Transient, so it is null after deserialization and is built lazily by addGroup; group
     * membership is not part of the serialized form.
     */
    private transient List<BPDGroupImpl> groups;

    /**
     * For a restore: the component is made from the saved component type.
     */
    BPDFlowObjectImpl(BPDObjectIdImpl id, BpmnFlowObjectParent parent) {
        super(id);
        this.parent = parent;
        // Each flow object owns its position object from the start, so getPosition never returns
        // null unless the position is later replaced.
        this.position = new BPDLocationImpl(this);
    }

    /**
     * A new flow object: it is presented in colour (the first choice of its presentation).
     */
    public BPDFlowObjectImpl(BPDObjectIdImpl id, BpmnFlowObjectParent parent, BPDFlowComponentModel component) {
        this(id, parent);
        colorInput = "Color";
        if (component != null) {
            // When the component is null, category stays null until it is set or read from XML.
            internalSetComponent((BPDFlowComponentModelImpl) component);
        }
    }

    public String getElementName() {
        return ELEMENT_NAME;
    }

    /**
     * The component type ("Activity", "Event", "Gateway") goes on the element, so that a restore can
     * build the right component model.
     */
    public Element createElement(String elementName) {
        // visitComponent reads this attribute to decide whether the existing component model can
        // be kept.
        Element element = super.createElement(elementName);
        if (category != null) {
            element.setAttribute("componentType", category);
        }
        return element;
    }

    // --- component ---

    public BPDFlowComponentModel getComponent() {
        return component;
    }

    public void setComponent(BPDFlowComponentModel component) {
        BPDFlowComponentModel oldValue = this.component;
        // The old component is detached first so that it no longer refers back to this flow
        // object.
        if (this.component != null) {
            this.component.setFlowObject(null);
        }
        internalSetComponent((BPDFlowComponentModelImpl) component);
        firePropertyChange(PROPERTY_COMPONENT, oldValue, component);
    }

    private void internalSetComponent(BPDFlowComponentModelImpl component) {
        this.component = component;
        if (component != null) {
            component.setFlowObject(this);
            // An existing category, for example one restored from XML, takes precedence over the
            // one derived from the component.
            if (category == null) {
                category = categoryOf(component);
            }
        }
    }

    /**
     * Anything that is neither an event nor a gateway counts as an activity, including component
     * types not checked here.
     */
    private static String categoryOf(BPDFlowComponentModel component) {
        if (component instanceof com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent) {
            return BPDConstants.COMPONENT_TYPE_EVENT;
        }
        if (component instanceof com.alvilin.bpd.component.flowcomponent.gateway.model.BPDGateway) {
            return BPDConstants.COMPONENT_TYPE_GATEWAY;
        }
        return BPDConstants.COMPONENT_TYPE_ACTIVITY;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        String oldValue = this.category;
        this.category = category;
        firePropertyChange(PROPERTY_CATEGORY, oldValue, category);
    }

    /**
     * The split behaviour of the component (for example 2 or 3 for an exclusive or a complex split).
     */
    public int getSplitType() {
        // With no component the split type is 0.
        return component == null ? 0 : component.getSplitType();
    }

    // --- place in the diagram ---

    public BpmnFlowObjectParent getFlowObjectParent() {
        return parent;
    }

    /**
     * Moves the flow object to a lane, or attaches it to another flow object.
     */
    public void setFlowObjectParent(BpmnFlowObjectParent newParent) throws BpmnException {
        BpmnFlowObjectParent oldParent = this.parent;
        // Setting the same parent again changes nothing and fires no event.
        if (oldParent == newParent) {
            return;
        }
        // Leaving a lane uses remove(this, false), so the flows stay connected when the object
        // only moves.
        if (oldParent instanceof BPDLaneImpl) {
            ((BPDLaneImpl) oldParent).remove(this, false);
        } else if (oldParent instanceof BPDFlowObjectImpl) {
            ((BPDFlowObjectImpl) oldParent).removeAttachedEvent(this);
        }
        if (newParent instanceof BPDLaneImpl) {
            ((BPDLaneImpl) newParent).add(this);
        } else if (newParent instanceof BPDFlowObjectImpl) {
            ((BPDFlowObjectImpl) newParent).addAttachedEvent(this);
        } else {
            // Any other parent, including null, is stored directly without telling it of the new
            // child.
            this.parent = newParent;
        }
        firePropertyChange("flowObjectParent", oldParent, newParent);
    }

    void internalSetParent(BpmnFlowObjectParent parent) {
        this.parent = parent;
    }

    /**
     * The lane of the flow object; an attached event is in the lane of the flow object it is
     * attached to.
     */
    public BPDLaneImpl getLane() {
        if (parent instanceof BPDLaneImpl) {
            return (BPDLaneImpl) parent;
        }
        if (parent instanceof BPDFlowObjectImpl) {
            // Recursive, so an event attached to an attached event still finds the lane at the
            // top.
            return ((BPDFlowObjectImpl) parent).getLane();
        }
        return null;
    }

    public BpmnBusinessProcessDiagram getDiagram() {
        BPDLaneImpl lane = getLane();
        // Null for an object that is neither in a lane nor attached beneath one.
        return lane == null ? null : lane.getDiagram();
    }

    public boolean isAttachedEvent() {
        return parent instanceof BPDFlowObjectImpl;
    }

    /** Whether this flow object is attached to the border of another (an attached event). */
    public boolean isAttachedToFlowObject() {
        return isAttachedEvent();
    }

    /** Whether this is an activity implemented as a task that creates no task (a system step). */
    public boolean isTaskActivityNoTask() {
        return component instanceof BPDActivityImpl
            && ((BPDActivityImpl) component).getImplementation() instanceof BPDTaskActivityImpl
            && ((BPDTaskActivityImpl) ((BPDActivityImpl) component).getImplementation()).isNoTask();
    }

    public String getTrackingId() {
        // The id combines the diagram's guid with this object's id, so it can only be built while
        // the object belongs to a diagram.
        return EuidUtils.generateActivityEuid(((BPDBusinessProcessDiagramImpl) getDiagram()).getGuid(), getBpmnId().getObjectId());
    }

    public BPDViewLocation getPosition() {
        return position;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) throws BpmnException {
        String oldValue = this.positionId;
        this.positionId = positionId;
        firePropertyChange(PROPERTY_POSITION_ID, oldValue, positionId);
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) throws BpmnException {
        String oldValue = this.iconUrl;
        this.iconUrl = iconUrl;
        firePropertyChange("iconUrl", oldValue, iconUrl);
    }

    public String getColorInput() {
        return colorInput;
    }

    public void setColorInput(String colorInput) throws BpmnException {
        String oldValue = this.colorInput;
        this.colorInput = colorInput;
        firePropertyChange("colorInput", oldValue, colorInput);
    }

    public Integer getDropIconUrl() {
        return dropIconUrl;
    }

    public void setDropIconUrl(Integer dropIconUrl) throws BpmnException {
        Integer oldValue = this.dropIconUrl;
        this.dropIconUrl = dropIconUrl;
        firePropertyChange("dropIconUrl", oldValue, dropIconUrl);
    }

    // --- ports and flows ---

    public BPDViewPort newInputPort() throws BpmnException {
        return newInputPort(null);
    }

    public BPDViewPort newOutputPort() throws BpmnException {
        return newOutputPort(null);
    }

    public BPDViewPort newInputPort(String positionId) throws BpmnException {
        return newPort(true, positionId);
    }

    public BPDViewPort newOutputPort(String positionId) throws BpmnException {
        return newPort(false, positionId);
    }

    private BPDPortImpl newPort(boolean input, String positionId) throws BpmnException {
        // The component may refuse a port of this kind; the exception then carries the key
        // NO_INPUT_PORT or NO_OUTPUT_PORT and the object's name.
        if (component != null && !component.canCreatePort(input)) {
            throw new BpmnException(input ? "NO_INPUT_PORT" : "NO_OUTPUT_PORT", getName());
        }
        // Without a component a plain port is made with the next free id; with one, the component
        // creates the port, for example a gateway's own port type.
        BPDPortImpl port = component != null ? (BPDPortImpl) component.createPort(input)
            : new BPDPortImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), input, this);
        // The owner is set before the position id and before the port is added, so the port
        // already knows its object when listeners are told.
        port.internalSetObject(this);
        port.setPositionId(positionId);
        addPort(port);
        if (component != null) {
            // The component is told of the port only after this flow object lists it.
            component.add(port);
        }
        return port;
    }

    void addPort(BPDPortImpl port) {
        List<BPDPortImpl> ports = port.isInput() ? inputPorts : outputPorts;
        // Adding a port that is already listed does nothing and fires no event.
        if (!ports.contains(port)) {
            // The old list is copied because the live list is about to change, so listeners
            // receive the true before and after states.
            List<BPDPortImpl> oldValue = new ArrayList<BPDPortImpl>(ports);
            ports.add(port);
            port.internalSetObject(this);
            firePropertyChange(port.isInput() ? PROPERTY_INPUT_PORTS : PROPERTY_OUTPUT_PORTS, oldValue, getPorts(port.isInput()));
            fireObjectAdded(port);
        }
    }

    void removePort(BPDPortImpl port) {
        List<BPDPortImpl> ports = port.isInput() ? inputPorts : outputPorts;
        if (ports.contains(port)) {
            List<BPDPortImpl> oldValue = new ArrayList<BPDPortImpl>(ports);
            ports.remove(port);
            firePropertyChange(port.isInput() ? PROPERTY_INPUT_PORTS : PROPERTY_OUTPUT_PORTS, oldValue, getPorts(port.isInput()));
            fireObjectRemoved(port);
        }
    }

    /**
     * Moves a port one place up (delta -1) or down (delta 1) among the ports of its kind; the order
     * of the output ports is the order of the outgoing flows.
     */
    void movePort(BPDPortImpl port, int delta) {
        List<BPDPortImpl> ports = port.isInput() ? inputPorts : outputPorts;
        int index = ports.indexOf(port);
        int newIndex = index + delta;
        // A port that is not listed, or a move beyond either end, leaves the order unchanged and
        // fires nothing.
        if (index >= 0 && newIndex >= 0 && newIndex < ports.size()) {
            List<BPDPortImpl> oldValue = new ArrayList<BPDPortImpl>(ports);
            // A swap, not a shift: with ports [a, b, c], moving c by -1 gives [a, c, b], and
            // moving a by 2 gives [c, b, a].
            Collections.swap(ports, index, newIndex);
            firePropertyChange(port.isInput() ? PROPERTY_INPUT_PORTS : PROPERTY_OUTPUT_PORTS, oldValue, getPorts(port.isInput()));
        }
    }

    List getPorts(boolean input) {
        // Returns an unmodifiable snapshot, so later port changes do not show through it and
        // callers cannot edit the live list.
        return Collections.unmodifiableList(new ArrayList<BPDPortImpl>(input ? inputPorts : outputPorts));
    }

    public List getInputPorts() {
        return getPorts(true);
    }

    public List getOutputPorts() {
        return getPorts(false);
    }

    public List getIncomingFlows() {
        return flowsOf(inputPorts);
    }

    public List getOutgoingFlows() {
        return flowsOf(outputPorts);
    }

    /**
     * The outgoing flows in the order of their ports, as the decision lines of a gateway.
     */
    public List getOutgoingFlowLines() {
        return getOutgoingFlows();
    }

    private static List flowsOf(List<BPDPortImpl> ports) {
        List flows = new ArrayList();
        for (BPDPortImpl port : ports) {
            // Ports without a flow are skipped, so the index of a flow in the result can be
            // smaller than the index of its port.
            if (port.getFlow() != null) {
                flows.add(port.getFlow());
            }
        }
        return flows;
    }

    /**
     * The sequence flow taken when no condition of the other outgoing flows holds: the last
     * outgoing sequence flow, when there is more than one.
     */
    public BPDSequenceFlow getDefaultSequenceFlow() {
        List flows = getOutgoingFlows();
        // Searches from the end, and only when there are at least two outgoing flows: with a
        // single flow the result is null even if that flow is a sequence flow. Flows whose model
        // is not a sequence flow are passed over.
        for (int i = flows.size() - 1; i >= 0 && flows.size() > 1; i--) {
            BPDConnectionModel model = ((BPDFlowImpl) flows.get(i)).getConnectionModel();
            if (model instanceof BPDSequenceFlow) {
                return (BPDSequenceFlow) model;
            }
        }
        return null;
    }

    public void reattachFlows(List flows) throws BpmnException {
        for (Iterator it = flows.iterator(); it.hasNext();) {
            reattachFlow((BPDFlowImpl) it.next());
        }
    }

    /**
     * Connects the detached ends of the flow that belong to this flow object to new ports here, at
     * the positions the old ports had.
     */
    public void reattachFlow(BPDFlowImpl flow) throws BpmnException {
        BPDPortImpl sourcePort = (BPDPortImpl) flow.getSourcePort();
        // Only an end whose old port still names this object but is no longer listed here gets a
        // new port, created at the old port's position id.
        if (sourcePort != null && sourcePort.getObject() == this && !outputPorts.contains(sourcePort)) {
            flow.setSource(newOutputPort(sourcePort.getPositionId()));
        }
        BPDPortImpl targetPort = (BPDPortImpl) flow.getTargetPort();
        if (targetPort != null && targetPort.getObject() == this && !inputPorts.contains(targetPort)) {
            flow.setTarget(newInputPort(targetPort.getPositionId()));
        }
        BPDBusinessProcessDiagramImpl diagram = (BPDBusinessProcessDiagramImpl) flow.getDiagram();
        // If the diagram no longer holds this flow under its id, it is registered again.
        if (diagram.getFlow(flow.getBpmnId()) != flow) {
            diagram.readdFlow(flow);
        }
    }

    /**
     * Removes every flow going in or out of the flow object and of its attached events.
     */
    public void disconnect() throws BpmnException {
        // The flows are copied first because removing a flow changes the port lists that
        // getIncomingFlows and getOutgoingFlows read.
        List flows = new ArrayList(getIncomingFlows());
        flows.addAll(getOutgoingFlows());
        for (Iterator it = flows.iterator(); it.hasNext();) {
            BPDFlowImpl flow = (BPDFlowImpl) it.next();
            // Flows missing an end are left alone; only flows connected at both ends are removed.
            if (flow.getSourcePort() != null && flow.getTargetPort() != null) {
                flow.remove();
            }
        }
        // Copies are iterated here and in validate so that the list can change during the loop
        // without breaking it.
        for (BPDFlowObjectImpl attachedEvent : new ArrayList<BPDFlowObjectImpl>(attachedEvents)) {
            attachedEvent.disconnect();
        }
    }

    /**
     * Recursively validates the flow object's properties, its component and its attached events.
     */
    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);
        if (component != null) {
            component.validate(validationErrors);
        }
        for (BPDFlowObjectImpl attachedEvent : new ArrayList<BPDFlowObjectImpl>(attachedEvents)) {
            attachedEvent.validate(validationErrors);
        }
    }

    // --- attached events ---

    public List getAttachedEvents() {
        return Collections.unmodifiableList(new ArrayList<BPDFlowObjectImpl>(attachedEvents));
    }

    /**
     * Creates an event attached to the border of this flow object.
     * @param name the name of the event
     * @param positionId the place on the border, for example "topLeft"
     */
    public BPDViewFlowObject createEvent(String name, String positionId) throws BPDComponentException {
        BPDFlowComponentModel model = BPDFlowComponentModelFactory.getInstance(BPDConstants.COMPONENT_TYPE_EVENT).createModel();
        BPDFlowObjectImpl event = new BPDFlowObjectImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this, model);
        // Assigned to the field directly, so the category is Event whatever the factory returned,
        // and no property change is fired for it.
        event.category = BPDConstants.COMPONENT_TYPE_EVENT;
        try {
            event.setName(name);
            event.setPositionId(positionId);
            addAttachedEvent(event);
        } catch (BpmnException e) {
            throw new BPDComponentException(e);
        }
        return event;
    }

    public void addAttachedEvent(BPDFlowObjectImpl event) throws BpmnException {
        // Attaching the same event twice throws FLOW_OBJECT_CONTAINS_EVENT with the event's id;
        // the event is not taken from any previous parent here, which setFlowObjectParent does
        // beforehand.
        if (attachedEvents.contains(event)) {
            throw new BpmnException("FLOW_OBJECT_CONTAINS_EVENT", event.getBpmnId().getObjectId());
        }
        attachedEvents.add(event);
        event.internalSetParent(this);
        fireObjectAdded(event);
    }

    public boolean removeAttachedEvent(BPDFlowObjectImpl event) {
        // Returns false and fires nothing when the event was not attached; otherwise the event's
        // parent is cleared.
        if (attachedEvents.remove(event)) {
            event.internalSetParent(null);
            fireObjectRemoved(event);
            return true;
        }
        return false;
    }

    protected BPDFlowObjectImpl getAttachedEvent(BpmnObjectId id) {
        return (BPDFlowObjectImpl) getObjectById(attachedEvents, id);
    }

    public void reattachChild(BPDViewFlowObject formerChild) throws BpmnException {
        BPDFlowObjectImpl child = (BPDFlowObjectImpl) formerChild;
        // The event is attached before undelete because undelete finds the diagram through the
        // parent and would not reach it otherwise.
        addAttachedEvent(child);
        child.undelete();
    }

    // --- assignments ---

    /**
     * @param assignTime 1 for a pre-assignment, 2 for a post-assignment
     */
    public BpmnAssignment createAssignment(int assignTime) throws BpmnException {
        // Any other assign time is rejected with INVALID_ASSIGN_TIME, and no assignment is
        // created.
        if (assignTime != BpmnAssignment.ASSIGN_TIME_PRE && assignTime != BpmnAssignment.ASSIGN_TIME_POST) {
            throw new BpmnException("INVALID_ASSIGN_TIME", String.valueOf(assignTime));
        }
        BPDAssignmentImpl assignment = new BPDAssignmentImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this, assignTime);
        assignments.add(assignment);
        fireObjectAdded(assignment);
        return assignment;
    }

    void removeAssignment(BPDAssignmentImpl assignment) {
        if (assignments.remove(assignment)) {
            // The back reference is cleared only when the assignment was actually listed.
            assignment.internalSetFlowObject(null);
            fireObjectRemoved(assignment);
        }
    }

    public List<BPDAssignmentImpl> getAssignments() {
        return Collections.unmodifiableList(new ArrayList<BPDAssignmentImpl>(assignments));
    }

    public List getPreAssignments() {
        return getAssignments(BpmnAssignment.ASSIGN_TIME_PRE);
    }

    public List getPostAssignments() {
        return getAssignments(BpmnAssignment.ASSIGN_TIME_POST);
    }

    /**
     * Returns a new modifiable list holding the assignments of that time in the order they were
     * created.
     */
    private List getAssignments(int assignTime) {
        List result = new ArrayList();
        for (BPDAssignmentImpl assignment : assignments) {
            if (assignment.getAssignTime() == assignTime) {
                result.add(assignment);
            }
        }
        return result;
    }

    protected BPDAssignmentImpl getAssignment(BpmnObjectId id) {
        return (BPDAssignmentImpl) getObjectById(assignments, id);
    }

    // --- groups ---

    public List getGroups() {
        // Null means there are no groups; this happens before the first addGroup, after
        // clearGroups and after deserialization.
        return groups == null ? Collections.EMPTY_LIST : Collections.unmodifiableList(groups);
    }

    void addGroup(BPDGroupImpl group) {
        if (groups == null) {
            groups = new ArrayList<BPDGroupImpl>();
        }
        // A group already listed is not added a second time.
        if (!groups.contains(group)) {
            groups.add(group);
        }
    }

    void removeGroup(BPDGroupImpl group) {
        if (groups != null) {
            groups.remove(group);
        }
    }

    public void clearGroups() {
        if (groups != null) {
            // Iterates a copy, so the loop is not broken if the group list changes while it runs.
            for (BPDGroupImpl group : new ArrayList<BPDGroupImpl>(groups)) {
                group.removeFlowObject(this);
            }
            groups = null;
        }
    }

    // --- removal ---

    /**
     * Takes the flow object out of its lane (or off the flow object it is attached to), removing
     * its flows too.
     */
    public void remove() throws BpmnException {
        remove(true);
    }

    /**
     * Takes the flow object out of its lane; the diagram keeps it as deleted until the next save,
     * so that the server learns of the deletion.
     * @param disconnect whether its flows are removed too
     */
    public void remove(boolean disconnect) throws BpmnException {
        // The diagram is looked up first because it is found through the parent, which the removal
        // below detaches.
        BPDBusinessProcessDiagramImpl diagram = (BPDBusinessProcessDiagramImpl) getDiagram();
        if (parent instanceof BPDLaneImpl) {
            ((BPDLaneImpl) parent).remove(this, disconnect);
        } else if (parent instanceof BPDFlowObjectImpl) {
            // For an attached event the flows are removed before it leaves its parent, while it is
            // still reachable through that parent.
            if (disconnect) {
                disconnect();
            }
            ((BPDFlowObjectImpl) parent).removeAttachedEvent(this);
        }
        clearGroups();
        // Only an object that was in a diagram is marked deleted and registered with it; otherwise
        // it is simply detached.
        if (diagram != null) {
            deleted = true;
            diagram.registerDeleted(this);
        }
    }

    /**
     * Marks a flow object that was put back after a removal as present again.
     */
    public void undelete() {
        // The flag is always cleared, but the object is registered again only when the diagram is
        // a BPDBusinessProcessDiagramImpl.
        deleted = false;
        BpmnBusinessProcessDiagram diagram = getDiagram();
        if (diagram instanceof BPDBusinessProcessDiagramImpl) {
            ((BPDBusinessProcessDiagramImpl) diagram).registerAdded(this);
        }
    }

    public boolean isDeleted() {
        return deleted;
    }

    /**
     * The first of this flow object and its attached events that the filter accepts, or null.
     */
    BPDFlowObjectImpl findFirstMatchingFilter(BPDFlowObjectFilter filter) {
        // Depth first: this object, then each attached event in the order they were attached,
        // including their own attached events.
        if (filter.matches(this)) {
            return this;
        }
        for (BPDFlowObjectImpl attachedEvent : attachedEvents) {
            BPDFlowObjectImpl found = attachedEvent.findFirstMatchingFilter(filter);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // --- properties ---

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_CATEGORY);
        result.add(PROPERTY_COMPONENT);
        result.add("position");
        result.add(PROPERTY_POSITION_ID);
        result.add("iconUrl");
        result.add("colorInput");
        result.add("dropIconUrl");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (PROPERTY_CATEGORY.equals(propertyName)) {
            return getCategory();
        }
        if (PROPERTY_COMPONENT.equals(propertyName)) {
            return getComponent();
        }
        if ("position".equals(propertyName)) {
            return getPosition();
        }
        if (PROPERTY_POSITION_ID.equals(propertyName)) {
            return getPositionId();
        }
        if ("iconUrl".equals(propertyName)) {
            return getIconUrl();
        }
        if ("colorInput".equals(propertyName)) {
            return getColorInput();
        }
        if ("dropIconUrl".equals(propertyName)) {
            return getDropIconUrl();
        }
        return super.getPropertyValue(propertyName);
    }

    /**
     * Category, component and position are not handled here and go to the superclass, so they
     * cannot be set through this method.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        try {
            if (PROPERTY_POSITION_ID.equals(propertyName)) {
                setPositionId((String) propertyValue);
                return true;
            }
            if ("iconUrl".equals(propertyName)) {
                setIconUrl((String) propertyValue);
                return true;
            }
            if ("colorInput".equals(propertyName)) {
                setColorInput((String) propertyValue);
                return true;
            }
            if ("dropIconUrl".equals(propertyName)) {
                // Accepts null, an Integer, or any value whose string form parses as a number, for
                // example "12" giving 12; any other value throws NumberFormatException.
                setDropIconUrl(propertyValue == null || propertyValue instanceof Integer ? (Integer) propertyValue
                        : Integer.valueOf(String.valueOf(propertyValue)));
                return true;
            }
        } catch (BpmnException e) {
            // The setters declare BpmnException but this method cannot, so the error is rethrown
            // unchecked with its message key.
            throw new IllegalStateException(e.getMessageKey(), e);
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    // --- XML ---

    public void propertiesToXML(Element element) {
        super.propertiesToXML(element);
        if (position != null) {
            Element child = new Element("position");
            XMLHelper.toXML(child, position);
            element.addContent(child);
        }
        // Null values write no element, and on reading the missing element leaves the field
        // unchanged.
        addText(element, "positionId", positionId);
        addText(element, "category", category);
        addText(element, "iconUrl", iconUrl);
        addText(element, "colorInput", colorInput);
        if (dropIconUrl != null) {
            Element child = new Element("dropIconUrl");
            XMLHelper.toXML(child, dropIconUrl);
            element.addContent(child);
        }
        // Written only when true; on reading, a missing element means false.
        if (deleted) {
            Element child = new Element("deleted");
            XMLHelper.toXML(child, true);
            element.addContent(child);
        }
    }

    private static void addText(Element element, String name, String value) {
        if (value != null) {
            Element child = new Element(name);
            XMLHelper.toXML(child, value);
            element.addContent(child);
        }
    }

    public void propertiesFromXML(Element element) throws BpmnException {
        super.propertiesFromXML(element);
        Element child = element.getChild("position");
        if (child != null) {
            position = XMLHelper.bPDViewLocationFromXML(this, child);
        }
        child = element.getChild("positionId");
        if (child != null) {
            positionId = XMLHelper.stringFromXML(child);
        }
        child = element.getChild("category");
        if (child != null) {
            category = XMLHelper.stringFromXML(child);
        }
        child = element.getChild("iconUrl");
        if (child != null) {
            iconUrl = XMLHelper.stringFromXML(child);
        }
        child = element.getChild("colorInput");
        if (child != null) {
            colorInput = XMLHelper.stringFromXML(child);
        }
        child = element.getChild("dropIconUrl");
        if (child != null) {
            dropIconUrl = XMLHelper.integerFromXML(child);
        }
        child = element.getChild("deleted");
        // Unlike the other fields, this one is always reset: a missing element clears an earlier
        // deleted mark.
        deleted = child != null && XMLHelper.booleanFromXML(child);
    }

    /**
     * The component, the ports, the assignments, then the attached events.
     */
    public void visitChildren(BPDVisitor visitor) throws BpmnException {
        super.visitChildren(visitor);
        if (component != null) {
            // Visited in place, as a flow visits its connection model: the component writes its
            // own children (event actions, ...) when exported, and refuses accept from that visitor.
            visitor.preVisit("component", component);
            visitor.visit("component", component);
            visitor.postVisit("component", component);
        }
        // Copies are iterated so that a visitor may add or remove children while it runs.
        for (BPDPortImpl port : new ArrayList<BPDPortImpl>(inputPorts)) {
            port.accept("port", visitor);
        }
        for (BPDPortImpl port : new ArrayList<BPDPortImpl>(outputPorts)) {
            port.accept("port", visitor);
        }
        for (BPDAssignmentImpl assignment : new ArrayList<BPDAssignmentImpl>(assignments)) {
            assignment.accept("assignment", visitor);
        }
        for (BPDFlowObjectImpl attachedEvent : new ArrayList<BPDFlowObjectImpl>(attachedEvents)) {
            attachedEvent.accept("attachedEvent", visitor);
        }
    }

    public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException {
        super.visitChildren(element, visitor);
        // The component comes first because visitPort checks whether it is a gateway before
        // deciding how to create new output ports.
        visitComponent(element, visitor);
        visitPort(element, visitor);
        visitAssignment(element, visitor);
        visitAttachedEvent(element, visitor);
    }

    /**
     * The component model is kept when its type is the saved one, and made anew otherwise.
     */
    protected void visitComponent(Element element, BPDVisitor visitor) throws BpmnException {
        Element child = element.getChild("component");
        if (child == null) {
            return;
        }
        // Without the attribute, the current category decides the type.
        String componentType = element.getAttributeValue("componentType");
        if (componentType == null) {
            componentType = category;
        }
        // The existing model is replaced when there is none or when its type differs from the
        // saved one; if the types match, the current model is updated in place.
        if (component == null || (componentType != null && !componentType.equals(categoryOf(component)))) {
            try {
                internalSetComponent((BPDFlowComponentModelImpl) BPDFlowComponentModelFactory.getInstance(componentType).createModel());
            } catch (BPDComponentException e) {
                throw new BpmnException("WRAPPED_EXCEPTION", e);
            }
        }
        // Points the visitor at the component element while it is read, then back at this object's
        // element.
        visitor.setParentElement(child);
        visitor.preVisit("component", component);
        visitor.visit("component", component);
        visitor.postVisit("component", component);
        visitor.setParentElement(element);
    }

    protected void visitPort(Element element, BPDVisitor visitor) throws BpmnException {
        // Input and output ports are matched together by id, so a port that changed kind in the
        // element is still recognised as the same one.
        List<BPDPortImpl> allPorts = new ArrayList<BPDPortImpl>(inputPorts);
        allPorts.addAll(outputPorts);
        Set existingIds = getIdsOfExistingObjects(allPorts);
        List children = element.getChildren("port");
        for (int i = 0; i < children.size(); i++) {
            Element child = (Element) children.get(i);
            visitor.setParentElement(child);
            BPDObjectIdImpl objectId = getOrCreateObjectId(child);
            BPDPortImpl port = (BPDPortImpl) getObjectById(allPorts, objectId);
            if (port != null) {
                existingIds.remove(port.getBpmnId());
            } else {
                // Only the presence of an input child counts, not its value.
                boolean input = child.getChild("input") != null;
                // For a gateway a new output port is a gate: the gateway's existing gate with that
                // id is reused, and only otherwise is a new gate created and added to it.
                if (!input && component instanceof BPDGatewayImplAG) {
                    BPDGatewayImplAG gateway = (BPDGatewayImplAG) component;
                    port = (BPDPortImpl) gateway.getGate(objectId);
                    if (port == null) {
                        port = new BPDGateImpl(objectId, false, this);
                        gateway.add(port);
                    }
                } else {
                    port = new BPDPortImpl(objectId, input, this);
                }
            }
            port.accept(child, visitor);
        }
        // Ports whose ids the element did not name are removed, and each removal fires its events.
        for (Iterator iterator = existingIds.iterator(); iterator.hasNext();) {
            BPDPortImpl port = (BPDPortImpl) getObjectById(allPorts, (BpmnObjectId) iterator.next());
            if (port != null) {
                removePort(port);
            }
        }
        visitor.setParentElement(element);
    }

    protected void visitAssignment(Element element, BPDVisitor visitor) throws BpmnException {
        Set existingIds = getIdsOfExistingObjects(assignments);
        List children = element.getChildren("assignment");
        for (int i = 0; i < children.size(); i++) {
            Element child = (Element) children.get(i);
            visitor.setParentElement(child);
            BPDObjectIdImpl objectId = getOrCreateObjectId(child);
            BPDAssignmentImpl assignment = getAssignment(objectId);
            if (assignment != null) {
                existingIds.remove(assignment.getBpmnId());
            } else {
                // A new assignment starts as a pre-assignment and is listed without the
                // objectAdded event that createAssignment fires.
                assignment = new BPDAssignmentImpl(objectId, this, BpmnAssignment.ASSIGN_TIME_PRE);
                assignments.add(assignment);
            }
            assignment.accept(child, visitor);
        }
        for (Iterator iterator = existingIds.iterator(); iterator.hasNext();) {
            BPDAssignmentImpl assignment = getAssignment((BpmnObjectId) iterator.next());
            if (assignment != null) {
                removeAssignment(assignment);
            }
        }
        visitor.setParentElement(element);
    }

    protected void visitAttachedEvent(Element element, BPDVisitor visitor) throws BpmnException {
        Set existingIds = getIdsOfExistingObjects(attachedEvents);
        List children = element.getChildren("attachedEvent");
        for (int i = 0; i < children.size(); i++) {
            Element child = (Element) children.get(i);
            visitor.setParentElement(child);
            BPDObjectIdImpl objectId = getOrCreateObjectId(child);
            BPDFlowObjectImpl attachedEvent = getAttachedEvent(objectId);
            if (attachedEvent != null) {
                existingIds.remove(attachedEvent.getBpmnId());
            } else {
                attachedEvent = new BPDFlowObjectImpl(objectId, this);
                // A new attached event is attached, and its parent set, before it reads its own
                // element.
                addAttachedEvent(attachedEvent);
            }
            attachedEvent.accept(child, visitor);
        }
        for (Iterator iterator = existingIds.iterator(); iterator.hasNext();) {
            BPDFlowObjectImpl attachedEvent = getAttachedEvent((BpmnObjectId) iterator.next());
            if (attachedEvent != null) {
                // Events missing from the element are removed with remove(false), which keeps
                // their flows; they are marked deleted when a diagram is known.
                attachedEvent.remove(false);
            }
        }
        visitor.setParentElement(element);
    }

    // --- dependencies ---

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        if (component != null) {
            component.internalFindDependencies(sourceId, location + "component/", l);
        }
        for (BPDFlowObjectImpl attachedEvent : attachedEvents) {
            // Each part gets a path under the location: with a location "p/", the component uses
            // "p/component/" and the attached event with id 7 uses "p/attachedEvent:7/".
            attachedEvent.internalFindDependencies(sourceId, location + "attachedEvent:" + attachedEvent.getBpmnId().getObjectId() + "/", l);
        }
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        if (component != null) {
            // The non-short-circuit |= makes every part apply the updates even after an earlier
            // one has reported a change.
            rc |= component.updateExternalDependencies(dependencyUpdates);
        }
        for (BPDFlowObjectImpl attachedEvent : attachedEvents) {
            rc |= attachedEvent.updateExternalDependencies(dependencyUpdates);
        }
        return rc;
    }

    /**
     * The clone has an id of its own, a clone of the component, of the position, of the assignments
     * and of the attached events, but no ports: the flows of a copy are made anew.
     */
    public Object clone() throws CloneNotSupportedException {
        BPDFlowObjectImpl clone = (BPDFlowObjectImpl) super.clone();
        // A copy gets a new id, no parent, no groups and no deleted mark, so it never stands for
        // the original in the diagram.
        clone.bpmnId = BPDBusinessProcessDiagramFactory.getInstance().getNextId();
        clone.parent = null;
        clone.groups = null;
        clone.deleted = false;
        // The position is cloned so that moving the copy does not move the original.
        clone.position = (BPDViewLocation) ((BPDBeanPropertiesImpl) position).clone();
        clone.inputPorts = new ArrayList<BPDPortImpl>();
        clone.outputPorts = new ArrayList<BPDPortImpl>();
        // Cleared first so that the copy never shares the original's component; the category
        // copied by super.clone is kept.
        clone.component = null;
        if (component != null) {
            clone.internalSetComponent((BPDFlowComponentModelImpl) component.clone());
        }
        clone.assignments = new ArrayList<BPDAssignmentImpl>();
        for (BPDAssignmentImpl assignment : assignments) {
            BPDAssignmentImpl assignmentClone = (BPDAssignmentImpl) assignment.clone();
            // Each assignment clone is pointed at the copy instead of the original.
            assignmentClone.internalSetFlowObject(clone);
            clone.assignments.add(assignmentClone);
        }
        clone.attachedEvents = new ArrayList<BPDFlowObjectImpl>();
        for (BPDFlowObjectImpl attachedEvent : attachedEvents) {
            BPDFlowObjectImpl eventClone = (BPDFlowObjectImpl) attachedEvent.clone();
            // The parent is set directly, so building the copy fires no objectAdded events.
            eventClone.parent = clone;
            clone.attachedEvents.add(eventClone);
        }
        return clone;
    }

    public String toString() {
        return getClass().getName() + "(id = " + getBpmnId() + ", name = " + getName() + ")";
    }
}
