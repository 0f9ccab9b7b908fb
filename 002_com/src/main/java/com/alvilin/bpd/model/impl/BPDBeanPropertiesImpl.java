package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnIdentifiable;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.runtime.BPDFromXML;
import com.alvilin.bpd.model.runtime.BPDToXML;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.bpd.model.runtime.BPDVisitorHost;
import com.alvilin.bpd.model.view.BPDViewBeanProperties;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObjectImpl;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.core.TWEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * The root of the diagram model objects: the property access that the property sheets use, the
 * visitor walk that saves and restores a diagram as XML, and the dependency hooks of the PO layer.
 * Each generated subclass adds its own properties and chains to these methods.
 */
public abstract class BPDBeanPropertiesImpl extends TWModelObjectImpl
        implements BPDViewBeanProperties, BPDVisitorHost, BPDToXML, BPDFromXML, Cloneable, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The diagram this object belongs to, or null while it is attached to none.
     */
    public abstract BpmnBusinessProcessDiagram getDiagram();

    /**
     * Whether checks that load other diagrams (parent processes of an embedded process) may run
     * here: only on the server, where every diagram can be read.
     */
    protected boolean canUseServerSideValidator() {
        return TWEnvironment.isServer();
    }

    public TWPropertyValidator getPropertyValidator(String propertyName) {
        return super.getPropertyValidator(propertyName);
    }

    /**
     * A new, modifiable collection each time, so that subclasses can add their own names.
     */
    public Collection<String> getPropertyNames() {
        return new ArrayList<String>();
    }

    public Object getPropertyValue(String propertyName) {
        // This is the base of the chain, so a name that no subclass knows reads as null.
        return null;
    }

    public String getPropertyValue(String propertyName, Locale locale) {
        return null;
    }

    /**
     * @return true if the property was set, false when no class in the chain knows the name
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        // Returning false at the base tells the caller that no class in the chain took the name.
        return false;
    }

    public Element createElement(String elementName) {
        // This makes a plain element; BPDBeanPropertiesWithIdImpl adds the id attribute.
        return new Element(elementName);
    }

    public void propertiesToXML(Element element) {
    }

    public void propertiesFromXML(Element element) throws BpmnException {
    }

    /**
     * Saving walk: the visitor opens the element of this object, writes its properties, then the
     * children are walked inside it before the visitor closes it again.
     */
    public void accept(String propertyName, BPDVisitor visitor) throws BpmnException {
        visitor.preVisit(propertyName, this);
        visitor.visit(propertyName, this);
        visitChildren(visitor);
        visitor.postVisit(propertyName, this);
    }

    /**
     * Restoring walk: the visitor stands on the given element, this object reads its properties
     * from it and then its children from the child elements.
     */
    public void accept(Element element, BPDVisitor visitor) throws BpmnException {
        String propertyName = element.getName();
        visitor.preVisit(propertyName, this);
        visitor.visit(propertyName, this);
        visitChildren(element, visitor);
        visitor.postVisit(propertyName, this);
    }

    public void visitChildren(BPDVisitor visitor) throws BpmnException {
    }

    public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException {
    }

    /** The object and its children as XML, rooted at the object's own element. */
    public Element toXML() throws BpmnException {
        // The visitor adds the object's element under a parent, so a throwaway holder serves as
        // that parent.
        Element holder = new Element("holder");
        accept(getElementName(), new BPDToXMLVisitor(holder));
        Element element = holder.getChild(getElementName());
        // The element is detached so that it has no parent and can be added elsewhere, since JDOM
        // refuses to add an element that already has one. The result is null when the walk wrote
        // no element of that name.
        return element == null ? null : (Element) element.detach();
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies) {
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        return false;
    }

    /**
     * The ids of the given objects, for a restore to tick off the ones that the XML still holds.
     */
    protected Set getIdsOfExistingObjects(Object[] objects) {
        // A null array counts as empty and gives an empty set.
        return getIdsOfExistingObjects(objects == null ? new ArrayList() : java.util.Arrays.asList(objects));
    }

    protected Set getIdsOfExistingObjects(Collection objects) {
        Set ids = new HashSet();
        if (objects != null) {
            for (Object o : objects) {
                // Objects without an id are left out of the set.
                if (o instanceof BpmnIdentifiable) {
                    ids.add(((BpmnIdentifiable) o).getBpmnId());
                }
            }
        }
        return ids;
    }

    /**
     * The id in the "id" attribute of the element, or null when it has none.
     */
    protected BPDObjectIdImpl getObjectId(Element element) {
        String id = element.getAttributeValue("id");
        return id == null ? null : new BPDObjectIdImpl(id);
    }

    /**
     * The id in the "id" attribute of the element, or a new id when it has none.
     */
    protected BPDObjectIdImpl getOrCreateObjectId(Element element) {
        BPDObjectIdImpl id = getObjectId(element);
        // An element without an id gets a fresh id, so the restore treats it as a new object.
        return id != null ? id : BPDBusinessProcessDiagramFactory.getInstance().getNextId();
    }

    /**
     * The object of the list that has the id, or null.
     */
    protected Object getObjectById(Collection objects, BpmnObjectId id) {
        if (objects != null && id != null) {
            for (Object o : objects) {
                // The first object with an equal id wins. A null collection or a null id gives
                // null.
                if (o instanceof BpmnIdentifiable && id.equals(((BpmnIdentifiable) o).getBpmnId())) {
                    return o;
                }
            }
        }
        return null;
    }

    public Object clone() throws CloneNotSupportedException {
        // This is a shallow copy: fields are shared with the original until a subclass replaces
        // them.
        return super.clone();
    }
}
