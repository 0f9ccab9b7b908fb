/*
 * Keeps a gateway's gateway type, split/join type and optional name visibility, plus a map from id
 * to gate that sits beside the ports the superclass holds. Adding a gate port fills both the map
 * and the superclass, while removing a mapped gate touches only the map. The same fields pass
 * through a name-keyed property dispatch for the editor and through XML. On restore, the code
 * walks the gate elements, reuses or creates gates through the subclass's factory methods, and
 * drops gates the XML no longer lists. Subclasses supply the combined type, the gate lookups and
 * those factories.
 */
package com.alvilin.bpd.component.flowcomponent.gateway.model;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModelImpl;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.bpd.model.runtime.BPDVisitorHost;
import com.alvilin.bpd.model.view.BPDViewPort;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Gateway: the component of a flow object that splits or joins the token flow. The gateway type
 * (1 exclusive, 2 inclusive, 3 parallel, 4 complex, 5 event based, ...) and the split/join type
 * decide how; each output port is a gate, and a decision service can pick the gates to take.
 **/
public abstract class BPDGatewayImplAG extends BPDFlowComponentModelImpl implements Cloneable, Serializable {

    /**
     * Starts at 1, so a new gateway keeps type 1 until a setter or a restore changes it.
     */
    protected int gatewayType = 1;

    /**
     * Starts at 0; like gatewayType it is always written to XML and read back only when its
     * element exists.
     */
    protected int splitJoinType = 0;

    /**
     * Null means unset: no element is written for it, and a restore without that element leaves
     * the field as it was.
     */
    protected Boolean nameVisible;

    /**
     * The gates of the gateway by their ids.
     */
    protected Map gates = new LinkedHashMap();

    /**
     * Null when the gateway has none; the saving walk then skips it.
     */
    protected BPDGatewayImplementation decisionService;

    public int getGatewayType() {
        return gatewayType;
    }

    /**
     * Each setter records the old value first so listeners receive both old and new values through
     * firePropertyChange.
     */
    public void setGatewayType(int gatewayType) {
        int oldValue = this.gatewayType;
        this.gatewayType = gatewayType;
        firePropertyChange("gatewayType", oldValue, gatewayType);
    }

    public int getSplitJoinType() {
        return splitJoinType;
    }

    public void setSplitJoinType(int splitJoinType) {
        int oldValue = this.splitJoinType;
        this.splitJoinType = splitJoinType;
        firePropertyChange("splitJoinType", oldValue, splitJoinType);
    }

    /**
     * The split/join type and the gateway type as one number: split/join type * 1000 + gateway
     * type.
     */
    public abstract Integer getBPDGatewayType();

    /**
     * A BpmnException raised here reaches setPropertyValue callers as an IllegalStateException
     * carrying its message key.
     */
    public abstract void setBPDGatewayType(Integer type) throws BpmnException;

    public Boolean getNameVisible() {
        return nameVisible;
    }

    public void setNameVisible(Boolean nameVisible) {
        Boolean oldValue = this.nameVisible;
        this.nameVisible = nameVisible;
        firePropertyChange("nameVisible", oldValue, nameVisible);
    }

    public BPDGatewayImplementation getDecisionService() {
        return decisionService;
    }

    public abstract BpmnGate getGate(BpmnObjectId id);

    public abstract BpmnGate getGateForPort(BpmnObjectId id);

    /**
     * The restore walk takes the ids of these gates as the set still to be ticked off against the
     * XML.
     */
    public abstract List getGates();

    /**
     * Adds a gate; the output ports of a gateway are its gates.
     */
    public void add(BPDGateImpl gate) throws BpmnException {
        // Ids are the map keys, so a second gate with the same id is rejected with key
        // GATEWAY_CONTAINS_GATE and the id as detail, and nothing is added or fired.
        if (gates.containsKey(gate.getBpmnId())) {
            throw new BpmnException("GATEWAY_CONTAINS_GATE", gate.getBpmnId().getObjectId());
        }
        gates.put(gate.getBpmnId(), gate);
        fireObjectAdded(gate);
    }

    /**
     * An output port of a gateway is a gate.
     */
    public boolean add(BPDViewPort port) {
        // Unlike add(BPDGateImpl), a gate already in the map is skipped silently; the port goes to
        // the superclass in every case, and its answer is returned.
        if (port instanceof BPDGateImpl && !gates.containsKey(port.getBpmnId())) {
            gates.put(port.getBpmnId(), port);
            fireObjectAdded(port);
        }
        return super.add(port);
    }

    public boolean remove(BPDViewPort port) {
        // A port found in the gate map gives true here after the removal event, without reaching
        // super.remove; any other port, or a gate not in the map, goes to the superclass.
        if (port instanceof BPDGateImpl && gates.remove(port.getBpmnId()) != null) {
            fireObjectRemoved(port);
            return true;
        }
        return super.remove(port);
    }

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        // The combined bPDGatewayType is not listed here, although setPropertyValue accepts it.
        result.add("gatewayType");
        result.add("splitJoinType");
        result.add("nameVisible");
        result.add("decisionService");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if ("gatewayType".equals(propertyName)) {
            return Integer.valueOf(getGatewayType());
        }
        if ("splitJoinType".equals(propertyName)) {
            return Integer.valueOf(getSplitJoinType());
        }
        if ("nameVisible".equals(propertyName)) {
            return getNameVisible();
        }
        // decisionService can be read through this dispatch, but setPropertyValue has no branch
        // for it.
        if ("decisionService".equals(propertyName)) {
            return getDecisionService();
        }
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        try {
            // The combined type is tried first; only the BpmnException from this branch is caught
            // and wrapped.
            if ("bPDGatewayType".equals(propertyName)) {
                setBPDGatewayType((Integer) propertyValue);
                return true;
            }
        } catch (BpmnException e) {
            throw new IllegalStateException(e.getMessageKey(), e);
        }
        if ("gatewayType".equals(propertyName)) {
            // The value must be a non-null Integer, or the cast or the unboxing fails.
            setGatewayType(((Integer) propertyValue).intValue());
            return true;
        }
        if ("splitJoinType".equals(propertyName)) {
            setSplitJoinType(((Integer) propertyValue).intValue());
            return true;
        }
        if ("nameVisible".equals(propertyName)) {
            setNameVisible((Boolean) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void propertiesToXML(Element element) {
        super.propertiesToXML(element);
        Element child = new Element("gatewayType");
        // Both type fields are written unconditionally, so a saved gateway always carries them.
        XMLHelper.toXML(child, gatewayType);
        element.addContent(child);
        child = new Element("splitJoinType");
        XMLHelper.toXML(child, splitJoinType);
        element.addContent(child);
        if (nameVisible != null) {
            child = new Element("nameVisible");
            XMLHelper.toXML(child, nameVisible);
            element.addContent(child);
        }
    }

    public void propertiesFromXML(Element element) throws BpmnException {
        // Fields are assigned directly rather than through the setters, so reading XML fires no
        // property change events.
        super.propertiesFromXML(element);
        gatewayTypeFromXML(element);
        Element child = element.getChild("splitJoinType");
        if (child != null) {
            splitJoinType = XMLHelper.intFromXML(child);
        }
        child = element.getChild("nameVisible");
        if (child != null) {
            nameVisible = XMLHelper.BooleanFromXML(child);
        }
    }

    /**
     * A separate protected step that a subclass can override to read gatewayType differently; an
     * absent element leaves the current value, which is 1 on a new gateway.
     */
    protected void gatewayTypeFromXML(Element element) throws BpmnException {
        Element child = element.getChild("gatewayType");
        if (child != null) {
            gatewayType = XMLHelper.intFromXML(child);
        }
    }

    /**
     * Called during restore for a gate element whose id matches no current gate; the new gate then
     * reads that element.
     */
    protected abstract BPDGateImpl createForRestoreGate(BPDObjectIdImpl id, Element element) throws BpmnException;

    /**
     * Called during restore when a decisionService element exists; the returned host then reads
     * that element.
     */
    protected abstract BPDVisitorHost createForRestoreDecisionService(Element element) throws BpmnException;

    /**
     * The decision service; the gates are saved as the ports of the flow object.
     */
    public void visitChildren(BPDVisitor visitor) throws BpmnException {
        super.visitChildren(visitor);
        if (decisionService != null) {
            // Saved under the name decisionService, the same child element name the restore walk
            // looks for.
            decisionService.accept("decisionService", visitor);
        }
    }

    public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException {
        super.visitChildren(element, visitor);
        // Gates held now; each one met in the XML is ticked off, and whatever is left is dropped
        // afterwards. Example: if gates a and b are held and the XML lists b and c, then b rereads
        // its element, c is created, and a is removed from the map.
        Set existingIds = getIdsOfExistingObjects(getGates());
        List children = element.getChildren("gate");
        for (int i = 0; i < children.size(); i++) {
            Element child = (Element) children.get(i);
            // The visitor is moved onto each gate element before the gate reads it, and put back
            // on the gateway element after the loop.
            visitor.setParentElement(child);
            // A gate element without an id attribute gets a fresh id, so it matches no existing
            // gate and is created anew.
            BPDObjectIdImpl objectId = getOrCreateObjectId(child);
            BPDGateImpl gate = (BPDGateImpl) getGate(objectId);
            if (gate != null) {
                existingIds.remove(gate.getBpmnId());
                gate.accept(child, visitor);
            } else {
                createForRestoreGate(objectId, child).accept(child, visitor);
            }
        }
        for (Iterator iterator = existingIds.iterator(); iterator.hasNext();) {
            // Only the gate map loses these entries here, and no removal event is fired.
            gates.remove(iterator.next());
        }
        visitor.setParentElement(element);
        Element child = element.getChild("decisionService");
        if (child != null) {
            // The visitor is placed on the decisionService element for that object's own walk,
            // then returned to the gateway element.
            visitor.setParentElement(child);
            createForRestoreDecisionService(child).accept(child, visitor);
            visitor.setParentElement(element);
        }
    }

    /**
     * The gateway itself holds no external references; its subclass adds those of the decision
     * service.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        return false;
    }

    /**
     * The clone starts without gates (the copy of the flow object makes its ports anew) and with a
     * clone of the decision service.
     */
    public Object clone() throws CloneNotSupportedException {
        BPDGatewayImplAG clone = (BPDGatewayImplAG) super.clone();
        // A fresh map keeps gates later added to the clone out of the original's map.
        clone.gates = new LinkedHashMap();
        if (decisionService != null) {
            clone.decisionService = (BPDGatewayImplementation) decisionService.clone();
        }
        return clone;
    }
}
