/*
 * Base behaviour shared by connections between flow objects: bean properties for the connection
 * model and name visibility, XML for nameVisible and the metric settings, visiting of child
 * objects, and deep cloning. The children are the connection model, the bend points in
 * controlPoints and the simulation settings in simulationScenarioConfigs; subclasses supply the
 * lookup by id, the creation during a restore and the visit of the connection model. Visiting
 * without an element walks the children in order. Visiting with an element merges the element's
 * children into the existing objects, updating matches, creating new ones and dropping the rest,
 * then moves the visitor's cursor back to the flow's element.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.component.connection.common.model.BPDConnectionModel;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.data.metric.MultipleMetricSettings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jdom.Element;

/**
 * Flow: a connection from an output port of one flow object to an input port of another, with its
 * bend points, its connection model and its simulation settings.
 **/
public abstract class BPDFlowImplAG extends BPDObjectImpl implements Cloneable, Serializable {

    /**
     * May be null; the visit without an element then skips it.
     */
    protected BPDConnectionModel connectionModel;

    /**
     * Elements are BPDControlPointImpl, cast one by one and visited in list order.
     */
    protected List controlPoints = new ArrayList();

    /**
     * Elements are BPDSimulationScenarioFlowConfigImpl.
     */
    protected List simulationScenarioConfigs = new ArrayList();

    /**
     * Handled only by the XML methods here; it is not among the bean property names.
     */
    protected MultipleMetricSettings metricSettings;

    /**
     * Null means not set, and then no nameVisible element is written.
     */
    protected Boolean nameVisible;

    BPDFlowImplAG(BPDObjectIdImpl objectId) {
        super(objectId);
    }

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("connectionModel");
        result.add("nameVisible");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if ("connectionModel".equals(propertyName)) {
            return getConnectionModel();
        }
        if ("nameVisible".equals(propertyName)) {
            return getNameVisible();
        }
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        // Only nameVisible is settable by name here; every other name, connectionModel included,
        // goes to the superclass.
        if ("nameVisible".equals(propertyName)) {
            setNameVisible((Boolean) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public BPDConnectionModel getConnectionModel() {
        return connectionModel;
    }

    public void setConnectionModel(BPDConnectionModel connectionModel) {
        BPDConnectionModel oldValue = this.connectionModel;
        this.connectionModel = connectionModel;
        firePropertyChange("connectionModel", oldValue, connectionModel);
    }

    public Boolean getNameVisible() {
        return nameVisible;
    }

    public void setNameVisible(Boolean nameVisible) {
        Boolean oldValue = this.nameVisible;
        this.nameVisible = nameVisible;
        firePropertyChange("nameVisible", oldValue, nameVisible);
    }

    public void propertiesToXML(Element element) {
        super.propertiesToXML(element);
        // Each element is written only for a non-null value; on reading, an absent element leaves
        // its field unchanged.
        if (nameVisible != null) {
            Element child = new Element("nameVisible");
            XMLHelper.toXML(child, nameVisible);
            element.addContent(child);
        }
        if (metricSettings != null) {
            Element child = new Element("metricSettings");
            XMLHelper.toXML(child, metricSettings);
            element.addContent(child);
        }
    }

    public void propertiesFromXML(Element element) throws BpmnException {
        super.propertiesFromXML(element);
        Element child = element.getChild("nameVisible");
        if (child != null) {
            nameVisible = XMLHelper.BooleanFromXML(child);
        }
        child = element.getChild("metricSettings");
        if (child != null) {
            metricSettings = XMLHelper.multipleMetricSettingsFromXML(child);
        }
    }

    protected abstract void visitConnectionModel(BPDVisitor visitor) throws BpmnException;

    protected abstract void visitConnectionModel(Element element, BPDVisitor visitor) throws BpmnException;

    /**
     * Returns null when no bend point of this flow has the id, which makes the element visit
     * create one.
     */
    protected abstract BPDControlPointImpl getControlPoint(BpmnObjectId id);

    /**
     * Called for a controlPoint child element whose id matches no bend point; the new point is
     * then visited with that child element.
     */
    protected abstract BPDControlPointImpl createForRestoreControlPoint(BPDObjectIdImpl id, Element element) throws BpmnException;

    protected abstract BPDSimulationScenarioFlowConfigImpl getSimulationScenarioConfig(BpmnObjectId id);

    protected abstract BPDSimulationScenarioFlowConfigImpl createForRestoreSimulationScenarioConfig(BPDObjectIdImpl id, Element element) throws BpmnException;

    /**
     * The connection model, the bend points, then the simulation settings.
     */
    public void visitChildren(BPDVisitor visitor) throws BpmnException {
        super.visitChildren(visitor);
        // Only a present model is visited here, while the element visit below calls
        // visitConnectionModel(element, visitor) whether or not a model exists.
        if (getConnectionModel() != null) {
            visitConnectionModel(visitor);
        }
        for (int i = 0; i < controlPoints.size(); i++) {
            ((BPDControlPointImpl) controlPoints.get(i)).accept("controlPoint", visitor);
        }
        for (int i = 0; i < simulationScenarioConfigs.size(); i++) {
            ((BPDSimulationScenarioFlowConfigImpl) simulationScenarioConfigs.get(i)).accept("simulationScenarioConfig", visitor);
        }
    }

    public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException {
        super.visitChildren(element, visitor);
        // Children are merged in the same order as the visit without an element: connection model,
        // bend points, simulation settings.
        visitConnectionModel(element, visitor);
        visitControlPoint(element, visitor);
        visitSimulationScenarioConfig(element, visitor);
    }

    /**
     * Bend points named in the element are updated or created; the others are removed.
     */
    protected void visitControlPoint(Element element, BPDVisitor visitor) throws BpmnException {
        // Starts with the ids of all current bend points and strikes off each one matched by a
        // child element, so the ids left at the end have no element and are removed. Example:
        // points A and B, children A and C: A is updated, C is created, B is removed.
        Set existingIds = getIdsOfExistingObjects(controlPoints);
        List children = element.getChildren("controlPoint");
        for (int i = 0; i < children.size(); i++) {
            Element child = (Element) children.get(i);
            // The visitor reads each object from the element under its cursor, so the cursor is
            // moved to the child element before that object is visited.
            visitor.setParentElement(child);
            BPDObjectIdImpl objectId = getOrCreateObjectId(child);
            BPDControlPointImpl host = getControlPoint(objectId);
            if (host != null) {
                existingIds.remove(host.getBpmnId());
                host.accept(child, visitor);
            } else {
                createForRestoreControlPoint(objectId, child).accept(child, visitor);
            }
        }
        for (Iterator iterator = existingIds.iterator(); iterator.hasNext();) {
            BPDControlPointImpl host = getControlPoint((BpmnObjectId) iterator.next());
            if (host != null) {
                // Bend points leave through their own remove call, while the simulation settings
                // below are taken straight out of the list.
                host.remove();
            }
        }
        // Puts the cursor back on the flow's element so that the next merge step reads from it.
        visitor.setParentElement(element);
    }

    /**
     * Simulation settings named in the element are updated or created; the others are dropped.
     */
    protected void visitSimulationScenarioConfig(Element element, BPDVisitor visitor) throws BpmnException {
        // Same merge as for bend points: ids matched by a simulationScenarioConfig element are
        // struck off, and the rest are dropped at the end.
        Set existingIds = getIdsOfExistingObjects(simulationScenarioConfigs);
        List children = element.getChildren("simulationScenarioConfig");
        for (int i = 0; i < children.size(); i++) {
            Element child = (Element) children.get(i);
            visitor.setParentElement(child);
            BPDObjectIdImpl objectId = getOrCreateObjectId(child);
            BPDSimulationScenarioFlowConfigImpl host = getSimulationScenarioConfig(objectId);
            if (host != null) {
                existingIds.remove(host.getBpmnId());
                host.accept(child, visitor);
            } else {
                createForRestoreSimulationScenarioConfig(objectId, child).accept(child, visitor);
            }
        }
        for (Iterator iterator = existingIds.iterator(); iterator.hasNext();) {
            BPDSimulationScenarioFlowConfigImpl host = getSimulationScenarioConfig((BpmnObjectId) iterator.next());
            if (host != null) {
                // Taken out of the list directly; no remove call is made on the settings object.
                simulationScenarioConfigs.remove(host);
            }
        }
        visitor.setParentElement(element);
    }

    /**
     * The clone holds clones of the bend points, of the simulation settings and of the connection
     * model.
     */
    public Object clone() throws CloneNotSupportedException {
        // Both lists are replaced with new lists of cloned items, so that adding, removing or
        // changing a bend point or setting on the copy leaves the original flow as it was.
        BPDFlowImplAG clone = (BPDFlowImplAG) super.clone();
        clone.controlPoints = new ArrayList(controlPoints.size());
        for (Object o : controlPoints) {
            clone.controlPoints.add(((BPDControlPointImpl) o).clone());
        }
        clone.simulationScenarioConfigs = new ArrayList(simulationScenarioConfigs.size());
        for (Object o : simulationScenarioConfigs) {
            clone.simulationScenarioConfigs.add(((BPDSimulationScenarioFlowConfigImpl) o).clone());
        }
        // A null connection model stays null in the clone.
        if (connectionModel != null) {
            clone.connectionModel = (BPDConnectionModel) connectionModel.clone();
        }
        return clone;
    }
}
