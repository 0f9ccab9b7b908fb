/*
 * Holds an event's own properties (event type, name visibility, the close-task flag and the
 * repeatable flag) plus two child lists of event actions and simulation scenario settings, on top
 * of the flow-component base. The properties follow a common pattern: setters fire changes, access
 * by name routes to the setters, and XML writes only non-null values and reads only the children
 * present. Subclasses supply lookup by id and restore-time creation for both kinds of child. The
 * element-driven visitChildren uses these to match XML children to existing objects, update the
 * matches, create the rest and drop whatever the XML no longer names. Dependency search and
 * reference updates walk the actions, and clone copies both lists.
 */
package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModelImpl;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Event: the component of a flow object that is a start (type 1), end (type 2) or intermediate
 * (type 3) event, with its actions (message, timer, exception, tracking, ...) and its simulation
 * settings.
 **/
public abstract class BPDEventImplAG extends BPDFlowComponentModelImpl implements Cloneable, Serializable {

    /**
     * Defaults to 1, the start event in the class's numbering.
     */
    protected Integer eventType = Integer.valueOf(1);

    protected Boolean nameVisible;

    /**
     * For an event attached to an activity: whether firing it closes the activity.
     */
    protected Boolean doCloseTask = Boolean.TRUE;

    /**
     * For an event attached to an activity: whether it can fire more than once.
     */
    protected Boolean repeatable = Boolean.FALSE;

    /**
     * A raw list whose elements are read as BPDEventActionImpl. Every loop here casts, so any
     * other element type throws ClassCastException.
     */
    protected List eventActions = new ArrayList();

    /**
     * Elements are read as BPDSimulationScenarioEventConfigImpl under the same casting rule.
     */
    protected List simulationScenarioConfigs = new ArrayList();

    public Integer getEventType() {
        return eventType;
    }

    /**
     * This body does not throw. setPropertyValue turns any BpmnException from this call into an
     * IllegalStateException.
     */
    public void setEventType(Integer eventType) throws BpmnException {
        Integer oldValue = this.eventType;
        this.eventType = eventType;
        firePropertyChange("eventType", oldValue, eventType);
    }

    public Boolean getNameVisible() {
        return nameVisible;
    }

    public void setNameVisible(Boolean nameVisible) {
        Boolean oldValue = this.nameVisible;
        this.nameVisible = nameVisible;
        firePropertyChange("nameVisible", oldValue, nameVisible);
    }

    public Boolean getDoCloseTask() {
        return doCloseTask;
    }

    public void setDoCloseTask(Boolean doCloseTask) {
        Boolean oldValue = this.doCloseTask;
        this.doCloseTask = doCloseTask;
        firePropertyChange("doCloseTask", oldValue, doCloseTask);
    }

    public Boolean getRepeatable() {
        return repeatable;
    }

    public void setRepeatable(Boolean repeatable) {
        Boolean oldValue = this.repeatable;
        this.repeatable = repeatable;
        firePropertyChange("repeatable", oldValue, repeatable);
    }

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("eventType");
        result.add("nameVisible");
        result.add("doCloseTask");
        result.add("repeatable");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if ("eventType".equals(propertyName)) {
            return getEventType();
        }
        if ("nameVisible".equals(propertyName)) {
            return getNameVisible();
        }
        if ("doCloseTask".equals(propertyName)) {
            return getDoCloseTask();
        }
        if ("repeatable".equals(propertyName)) {
            return getRepeatable();
        }
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if ("eventType".equals(propertyName)) {
            try {
                setEventType((Integer) propertyValue);
            } catch (BpmnException e) {
                // The message key becomes the exception message, and the original exception is
                // kept as the cause.
                throw new IllegalStateException(e.getMessageKey(), e);
            }
            return true;
        }
        if ("nameVisible".equals(propertyName)) {
            setNameVisible((Boolean) propertyValue);
            return true;
        }
        if ("doCloseTask".equals(propertyName)) {
            setDoCloseTask((Boolean) propertyValue);
            return true;
        }
        if ("repeatable".equals(propertyName)) {
            setRepeatable((Boolean) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void propertiesToXML(Element element) {
        super.propertiesToXML(element);
        // Each property is written only when non-null. For example, a null doCloseTask leaves no
        // child, and reading into a new event then keeps its default TRUE.
        if (eventType != null) {
            Element child = new Element("eventType");
            XMLHelper.toXML(child, eventType);
            element.addContent(child);
        }
        if (nameVisible != null) {
            Element child = new Element("nameVisible");
            XMLHelper.toXML(child, nameVisible);
            element.addContent(child);
        }
        if (doCloseTask != null) {
            Element child = new Element("doCloseTask");
            XMLHelper.toXML(child, doCloseTask);
            element.addContent(child);
        }
        if (repeatable != null) {
            Element child = new Element("repeatable");
            XMLHelper.toXML(child, repeatable);
            element.addContent(child);
        }
    }

    public void propertiesFromXML(Element element) throws BpmnException {
        super.propertiesFromXML(element);
        Element child = element.getChild("eventType");
        if (child != null) {
            // An absent child keeps the current value rather than resetting it.
            eventType = XMLHelper.integerFromXML(child);
        }
        child = element.getChild("nameVisible");
        if (child != null) {
            nameVisible = XMLHelper.BooleanFromXML(child);
        }
        child = element.getChild("doCloseTask");
        if (child != null) {
            doCloseTask = XMLHelper.BooleanFromXML(child);
        }
        child = element.getChild("repeatable");
        if (child != null) {
            repeatable = XMLHelper.BooleanFromXML(child);
        }
    }

    protected abstract BPDEventActionImpl getEventAction(BpmnObjectId id);

    protected abstract BPDEventActionImpl createForRestoreEventAction(BPDObjectIdImpl id, Element element) throws BpmnException;

    protected abstract BPDSimulationScenarioEventConfigImpl getSimulationScenarioConfig(BpmnObjectId id);

    protected abstract BPDSimulationScenarioEventConfigImpl createForRestoreSimulationScenarioConfig(BPDObjectIdImpl id, Element element) throws BpmnException;

    /**
     * The actions of the event, then its simulation settings.
     */
    public void visitChildren(BPDVisitor visitor) throws BpmnException {
        super.visitChildren(visitor);
        // Iterates over a copy, so a visitor that adds or removes actions does not cause a
        // ConcurrentModificationException. Each action is visited under the tag "EventAction".
        for (Object o : new ArrayList(eventActions)) {
            ((BPDEventActionImpl) o).accept("EventAction", visitor);
        }
        // The simulation settings are visited after all actions.
        visitSimulationScenarioConfig(visitor);
    }

    public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException {
        super.visitChildren(element, visitor);
        // Ids of the current actions. Each id is removed when an XML child matches it, so the ids
        // left over are actions the element no longer contains.
        Set existingIds = getIdsOfExistingObjects(eventActions);
        List children = element.getChildren("EventAction");
        for (int i = 0; i < children.size(); i++) {
            Element child = (Element) children.get(i);
            // The visitor's parent element is switched to each child while that child is visited,
            // then reset to the event element before the settings pass.
            visitor.setParentElement(child);
            // The id comes from the child element, or the inherited helper creates one.
            BPDObjectIdImpl objectId = getOrCreateObjectId(child);
            BPDEventActionImpl action = getEventAction(objectId);
            if (action != null) {
                existingIds.remove(action.getBpmnId());
                action.accept(child, visitor);
            } else {
                // No existing action has this id, so the subclass creates one for restore, and it
                // is visited with the same child.
                createForRestoreEventAction(objectId, child).accept(child, visitor);
            }
        }
        for (Iterator iterator = existingIds.iterator(); iterator.hasNext();) {
            BPDEventActionImpl action = getEventAction((BpmnObjectId) iterator.next());
            if (action != null) {
                // Leftover actions go through their own remove, while leftover settings are only
                // taken out of the list.
                action.remove();
            }
        }
        visitor.setParentElement(element);
        // Settings are reconciled after the actions, under the event element.
        visitSimulationScenarioConfig(element, visitor);
    }

    protected void visitSimulationScenarioConfig(BPDVisitor visitor) throws BpmnException {
        for (Object o : new ArrayList(simulationScenarioConfigs)) {
            ((BPDSimulationScenarioEventConfigImpl) o).accept("simulationScenarioConfig", visitor);
        }
    }

    /**
     * Settings named in the element are updated or created; the others are dropped.
     */
    protected void visitSimulationScenarioConfig(Element element, BPDVisitor visitor) throws BpmnException {
        // Works like the action pass: ids matched by an XML child are removed from this set, and
        // the rest are dropped afterwards.
        Set existingIds = getIdsOfExistingObjects(simulationScenarioConfigs);
        List children = element.getChildren("simulationScenarioConfig");
        for (int i = 0; i < children.size(); i++) {
            Element child = (Element) children.get(i);
            visitor.setParentElement(child);
            BPDObjectIdImpl objectId = getOrCreateObjectId(child);
            BPDSimulationScenarioEventConfigImpl config = getSimulationScenarioConfig(objectId);
            if (config != null) {
                existingIds.remove(config.getBpmnId());
                config.accept(child, visitor);
            } else {
                createForRestoreSimulationScenarioConfig(objectId, child).accept(child, visitor);
            }
        }
        for (Iterator iterator = existingIds.iterator(); iterator.hasNext();) {
            BPDSimulationScenarioEventConfigImpl config = getSimulationScenarioConfig((BpmnObjectId) iterator.next());
            if (config != null) {
                // Removed from the list directly, with no remove call or property change in this
                // method.
                simulationScenarioConfigs.remove(config);
            }
        }
        visitor.setParentElement(element);
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        for (Object o : eventActions) {
            BPDEventActionImpl action = (BPDEventActionImpl) o;
            // Each action's location extends the caller's. For example, location "flow/" and
            // action object id a1 give "flow/eventAction:a1/".
            action.internalFindDependencies(sourceId, location + "eventAction:" + action.getBpmnId().getObjectId() + "/", l);
        }
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = false;
        for (Object o : eventActions) {
            // Uses |= rather than ||, so every action is updated even after one reports a change.
            // The result is true if any action changed.
            rc |= ((BPDEventActionImpl) o).updateExternalDependencies(dependencyUpdates);
        }
        return rc;
    }

    /**
     * The clone holds clones of the actions and of the simulation settings.
     */
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so the two lists are shared until they are replaced
        // below with lists of cloned children.
        BPDEventImplAG clone = (BPDEventImplAG) super.clone();
        clone.eventActions = new ArrayList();
        for (Object o : eventActions) {
            clone.eventActions.add(((BPDEventActionImpl) o).clone());
        }
        clone.simulationScenarioConfigs = new ArrayList();
        for (Object o : simulationScenarioConfigs) {
            clone.simulationScenarioConfigs.add(((BPDSimulationScenarioEventConfigImpl) o).clone());
        }
        return clone;
    }

    /** Whether one of the event's actions is a tracking action. */
    public boolean hasTrackingEventAction() {
        for (Object action : eventActions) {
            // Elements that are not actions are skipped. The method returns true at the first
            // action whose implementation is a tracking action.
            if (action instanceof BPDEventActionImpl
                && ((BPDEventActionImpl) action).getImplementation() instanceof BPDTrackingEventActionImpl) {
                return true;
            }
        }
        return false;
    }
}
