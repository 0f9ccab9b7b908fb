/*
 * Keeps a pool's own settings (its size, its restricted name and an auto-tracking flag) and its
 * lists of variables, parameters, tracked and searchable fields and epvs, and exposes the settings
 * through name-keyed property access, validators and XML reading and writing. Subclasses supply
 * the child lists and, for each kind, a lookup by id and a create-for-restore hook; the generic
 * walks here use them for validation, visiting, dependency search, reference updates and deep
 * cloning. The XML-driven visit treats each kind the same way: remember the ids of the current
 * children, update or create one child per matching element, then remove any child whose id the
 * element did not name.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnLane;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.bpd.model.view.BPDViewSize;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Pool: the process of the diagram, holding its lanes and milestones, its variables and
 * parameters, its tracked and searchable fields and the exposed process values it uses.
 **/
public abstract class BPDPoolImplAG extends BPDObjectImpl implements Cloneable, Serializable {

    /**
     * Has no setter here: it is set only by dimensionFromXML or by subclasses, and it is written
     * to XML only when it is non-null.
     */
    protected BPDViewSize dimension;

    /**
     * Checked by the string validator from getPropertyValidator, which is configured with length
     * 64.
     */
    protected String restrictedName;

    /**
     * Starts as FALSE rather than null, so propertiesToXML writes an autoTrackingEnabled element
     * even for a pool that was never changed.
     */
    protected Boolean autoTrackingEnabled = Boolean.FALSE;

    /**
     * Raw lists of child beans. clone replaces each of these seven lists with a new list of cloned
     * elements.
     */
    protected ArrayList privateVariables = new ArrayList();
    protected ArrayList inputParameters = new ArrayList();
    protected ArrayList outputParameters = new ArrayList();
    protected ArrayList faultParameters = new ArrayList();
    protected ArrayList trackedFields = new ArrayList();
    protected ArrayList searchableFields = new ArrayList();
    protected ArrayList epvs = new ArrayList();

    /**
     * Transient and built lazily, so after deserialization it is null and is rebuilt on the next
     * request for "restrictedName".
     */
    protected transient StringPropertyValidator restrictedNameValidator;

    /**
     * Package-private, so only classes in this package can create the base part of a pool with a
     * given object id.
     */
    BPDPoolImplAG(BPDObjectIdImpl objectId) {
        super(objectId);
    }

    /**
     * Only "restrictedName" gets a validator of its own; any other name, or a null name, falls
     * through to the superclass.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        TWPropertyValidator validator = null;
        if ("restrictedName".equals(propertyName)) {
            // The validator is created once and then reused, bound to this pool and to the
            // property name "restrictedName".
            if (restrictedNameValidator == null) {
                restrictedNameValidator = new StringPropertyValidator();
                restrictedNameValidator.setModelObject(this);
                restrictedNameValidator.setPropertyName("restrictedName");
                restrictedNameValidator.setLength(64);
            }
            validator = restrictedNameValidator;
        }
        // Reached for every name other than "restrictedName".
        if (validator == null) {
            validator = super.getPropertyValidator(propertyName);
        }
        return validator;
    }

    /**
     * Adds the three names to the collection that the superclass returns, so that collection has
     * to be modifiable.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("dimension");
        result.add("restrictedName");
        result.add("autoTrackingEnabled");
        return result;
    }

    /**
     * "dimension" can be read here, but setPropertyValue has no branch for it, so a set of
     * "dimension" is passed on to the superclass.
     */
    public Object getPropertyValue(String propertyName) {
        if ("dimension".equals(propertyName)) {
            return getDimension();
        }
        if ("restrictedName".equals(propertyName)) {
            return getRestrictedName();
        }
        if ("autoTrackingEnabled".equals(propertyName)) {
            return getAutoTrackingEnabled();
        }
        return super.getPropertyValue(propertyName);
    }

    /**
     * Casts the value to the property's type: a value of the wrong type throws ClassCastException,
     * while null passes the cast and is stored. This method declares no checked exception, so a
     * BpmnException from a setter is rethrown as IllegalStateException carrying its message key.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        try {
            if ("restrictedName".equals(propertyName)) {
                setRestrictedName((String) propertyValue);
                return true;
            }
            if ("autoTrackingEnabled".equals(propertyName)) {
                setAutoTrackingEnabled((Boolean) propertyValue);
                return true;
            }
        } catch (BpmnException e) {
            throw new IllegalStateException(e.getMessageKey(), e);
        }
        // Names not handled here, including "dimension", are passed to the superclass, and its
        // result is returned.
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public BPDViewSize getDimension() {
        return dimension;
    }

    public String getRestrictedName() {
        return restrictedName;
    }

    /**
     * The old value is captured before the assignment so that listeners receive both the old and
     * the new value.
     */
    public void setRestrictedName(String restrictedName) throws BpmnException {
        String oldValue = this.restrictedName;
        this.restrictedName = restrictedName;
        firePropertyChange("restrictedName", oldValue, restrictedName);
    }

    public Boolean getAutoTrackingEnabled() {
        return autoTrackingEnabled;
    }

    /**
     * Null is accepted and stored; propertiesToXML then writes no element for it.
     */
    public void setAutoTrackingEnabled(Boolean autoTrackingEnabled) throws BpmnException {
        Boolean oldValue = this.autoTrackingEnabled;
        this.autoTrackingEnabled = autoTrackingEnabled;
        firePropertyChange("autoTrackingEnabled", oldValue, autoTrackingEnabled);
    }

    /**
     * The superclass properties are written first, then dimension, restrictedName and
     * autoTrackingEnabled in that order, and each only when it is non-null.
     */
    public void propertiesToXML(Element element) {
        super.propertiesToXML(element);
        if (getDimension() != null) {
            Element child = new Element("dimension");
            XMLHelper.toXML(child, getDimension());
            element.addContent(child);
        }
        if (restrictedName != null) {
            Element child = new Element("restrictedName");
            XMLHelper.toXML(child, restrictedName);
            element.addContent(child);
        }
        if (autoTrackingEnabled != null) {
            Element child = new Element("autoTrackingEnabled");
            XMLHelper.toXML(child, autoTrackingEnabled);
            element.addContent(child);
        }
    }

    /**
     * A missing child element leaves the current value unchanged, so reading into an existing pool
     * keeps any property that the XML does not mention.
     */
    public void propertiesFromXML(Element element) throws BpmnException {
        super.propertiesFromXML(element);
        dimensionFromXML(element);
        Element child = element.getChild("restrictedName");
        if (child != null) {
            restrictedName = XMLHelper.stringFromXML(child);
        }
        child = element.getChild("autoTrackingEnabled");
        if (child != null) {
            autoTrackingEnabled = XMLHelper.BooleanFromXML(child);
        }
    }

    /**
     * Split out as a protected method so subclasses can override how the size is read; the size is
     * built with this pool passed as its owner.
     */
    protected void dimensionFromXML(Element element) throws BpmnException {
        Element child = element.getChild("dimension");
        if (child != null) {
            dimension = XMLHelper.bPDViewSizeFromXML(this, child);
        }
    }

    /**
     * Unlike the other list getters, this one is typed, and it is the only child list that
     * validate copies before adding the other lists.
     */
    public abstract List<BPDLaneImpl> getLanes();

    public abstract BpmnLane getLane(BpmnObjectId laneId);

    public abstract List getMilestones();

    public abstract List getPrivateVariables();

    public abstract List getInputParameters();

    public abstract List getOutputParameters();

    public abstract List getFaultParameters();

    public abstract List getTrackedFields();

    public abstract List getSearchableFields();

    public abstract List getEpvs();

    /**
     * Each createForRestore hook is called by the matching visit method when the lookup by id
     * returns null; the object it returns is then visited with the same XML element.
     */
    protected abstract BPDLaneImpl createForRestoreLane(BPDObjectIdImpl id, Element element) throws BpmnException;

    /**
     * Each lookup hook returns null when no child of that kind has the id; the visit methods rely
     * on this to choose between updating a child and creating one.
     */
    protected abstract BPDMilestoneImpl getMilestone(BpmnObjectId id);

    protected abstract BPDMilestoneImpl createForRestoreMilestone(BPDObjectIdImpl id, Element element) throws BpmnException;

    protected abstract BPDLocalVariableImpl getPrivateVariable(BpmnObjectId id);

    protected abstract BPDLocalVariableImpl createForRestorePrivateVariable(BPDObjectIdImpl id, Element element) throws BpmnException;

    protected abstract BPDParameterImpl getInputParameter(BpmnObjectId id);

    protected abstract BPDParameterImpl createForRestoreInputParameter(BPDObjectIdImpl id, Element element) throws BpmnException;

    protected abstract BPDParameterImpl getOutputParameter(BpmnObjectId id);

    protected abstract BPDParameterImpl createForRestoreOutputParameter(BPDObjectIdImpl id, Element element) throws BpmnException;

    protected abstract BPDParameterImpl getFaultParameter(BpmnObjectId id);

    protected abstract BPDParameterImpl createForRestoreFaultParameter(BPDObjectIdImpl id, Element element) throws BpmnException;

    protected abstract BPDTrackedFieldImpl getTrackedField(BpmnObjectId id);

    protected abstract BPDTrackedFieldImpl createForRestoreTrackedField(BPDObjectIdImpl id, Element element) throws BpmnException;

    protected abstract BPDSearchableFieldImpl getSearchableField(BpmnObjectId id);

    protected abstract BPDSearchableFieldImpl createForRestoreSearchableField(BPDObjectIdImpl id, Element element) throws BpmnException;

    protected abstract BPDEpvReferenceImpl getEpv(BpmnObjectId id);

    protected abstract BPDEpvReferenceImpl createForRestoreEpv(BPDObjectIdImpl id, Element element) throws BpmnException;

    /**
     * Lanes are merged by the subclass, unlike the other kinds, which are merged by the visit
     * methods below.
     */
    protected abstract void visitLane(Element element, BPDVisitor visitor) throws BpmnException;

    /**
     * Recursively validates the pool's properties, its lanes, variables, parameters and tracked
     * fields; the diagram validates the flow objects.
     */
    public void validate(Collection<ValidationError> validationErrors) {
        // The superclass is validated first, and then each child appends its own errors to the
        // same collection.
        super.validate(validationErrors);
        // Copying the lanes into a new list keeps the addAll calls from changing the list that
        // getLanes returned. A null from any of these getters throws NullPointerException here,
        // whereas visitList skips null.
        List children = new ArrayList(getLanes());
        children.addAll(getPrivateVariables());
        children.addAll(getInputParameters());
        children.addAll(getOutputParameters());
        children.addAll(getTrackedFields());
        // Every child is cast to TWModelObject, so a list element of any other type throws
        // ClassCastException.
        for (Iterator iter = children.iterator(); iter.hasNext();) {
            ((TWModelObject) iter.next()).validate(validationErrors);
        }
    }

    /**
     * Lanes, milestones, variables and parameters, tracked and searchable fields, then the exposed
     * process values.
     */
    public void visitChildren(BPDVisitor visitor) throws BpmnException {
        // The kinds are visited in this fixed order, after the superclass's children, so a visitor
        // meets every lane before any milestone.
        super.visitChildren(visitor);
        visitList(getLanes(), "lane", visitor);
        visitList(getMilestones(), "milestone", visitor);
        visitList(getPrivateVariables(), "privateVariable", visitor);
        visitList(getInputParameters(), "inputParameter", visitor);
        visitList(getOutputParameters(), "outputParameter", visitor);
        visitList(getFaultParameters(), "faultParameter", visitor);
        visitList(getTrackedFields(), "trackedField", visitor);
        visitList(getSearchableFields(), "searchableField", visitor);
        visitList(getEpvs(), "epv", visitor);
    }

    /**
     * A null list is skipped. Each element is cast to BPDBeanPropertiesImpl and accepts the
     * visitor together with the property name of the list it came from.
     */
    private void visitList(List hosts, String propertyName, BPDVisitor visitor) throws BpmnException {
        if (hosts != null) {
            for (int i = 0; i < hosts.size(); i++) {
                ((BPDBeanPropertiesImpl) hosts.get(i)).accept(propertyName, visitor);
            }
        }
    }

    /**
     * Children named in the element are updated or created; children that the element no longer
     * holds are removed.
     */
    public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException {
        // The children are merged kind by kind in the same order that visitChildren(BPDVisitor)
        // uses.
        super.visitChildren(element, visitor);
        visitLane(element, visitor);
        visitMilestone(element, visitor);
        visitPrivateVariable(element, visitor);
        visitInputParameter(element, visitor);
        visitOutputParameter(element, visitor);
        visitFaultParameter(element, visitor);
        visitTrackedField(element, visitor);
        visitSearchableField(element, visitor);
        visitEpv(element, visitor);
    }

    /**
     * Example: the pool holds milestones A and B, and the element holds milestone children A and
     * C. A is found and updated, and its id leaves the set; C is created with
     * createForRestoreMilestone; B's id is still in the set, so B is removed.
     */
    protected void visitMilestone(Element element, BPDVisitor visitor) throws BpmnException {
        // The set is taken before any child is created, so a child created in the loop can never
        // be in it and cannot be removed by the second loop.
        Set existingIds = getIdsOfExistingObjects(getMilestones());
        List children = element.getChildren("milestone");
        for (int i = 0; i < children.size(); i++) {
            Element child = (Element) children.get(i);
            visitor.setParentElement(child);
            BPDObjectIdImpl objectId = getOrCreateObjectId(child);
            BPDMilestoneImpl host = getMilestone(objectId);
            if (host != null) {
                existingIds.remove(host.getBpmnId());
                host.accept(child, visitor);
            } else {
                createForRestoreMilestone(objectId, child).accept(child, visitor);
            }
        }
        // Every id still in the set belonged to a milestone that the element no longer names. Each
        // one is looked up again and removed only if the lookup still finds it.
        for (Iterator iterator = existingIds.iterator(); iterator.hasNext();) {
            BPDMilestoneImpl host = getMilestone((BpmnObjectId) iterator.next());
            if (host != null) {
                host.remove();
            }
        }
        visitor.setParentElement(element);
    }

    /**
     * Uses the same update, create and remove steps as visitMilestone, applied to the
     * "privateVariable" children and the private variable hooks.
     */
    protected void visitPrivateVariable(Element element, BPDVisitor visitor) throws BpmnException {
        Set existingIds = getIdsOfExistingObjects(getPrivateVariables());
        List children = element.getChildren("privateVariable");
        for (int i = 0; i < children.size(); i++) {
            Element child = (Element) children.get(i);
            visitor.setParentElement(child);
            BPDObjectIdImpl objectId = getOrCreateObjectId(child);
            BPDLocalVariableImpl host = getPrivateVariable(objectId);
            if (host != null) {
                existingIds.remove(host.getBpmnId());
                host.accept(child, visitor);
            } else {
                createForRestorePrivateVariable(objectId, child).accept(child, visitor);
            }
        }
        for (Iterator iterator = existingIds.iterator(); iterator.hasNext();) {
            BPDLocalVariableImpl host = getPrivateVariable((BpmnObjectId) iterator.next());
            if (host != null) {
                host.remove();
            }
        }
        visitor.setParentElement(element);
    }

    /**
     * Uses the same update, create and remove steps as visitMilestone, applied to the
     * "inputParameter" children.
     */
    protected void visitInputParameter(Element element, BPDVisitor visitor) throws BpmnException {
        Set existingIds = getIdsOfExistingObjects(getInputParameters());
        List children = element.getChildren("inputParameter");
        for (int i = 0; i < children.size(); i++) {
            Element child = (Element) children.get(i);
            visitor.setParentElement(child);
            BPDObjectIdImpl objectId = getOrCreateObjectId(child);
            BPDParameterImpl host = getInputParameter(objectId);
            if (host != null) {
                existingIds.remove(host.getBpmnId());
                host.accept(child, visitor);
            } else {
                createForRestoreInputParameter(objectId, child).accept(child, visitor);
            }
        }
        for (Iterator iterator = existingIds.iterator(); iterator.hasNext();) {
            BPDParameterImpl host = getInputParameter((BpmnObjectId) iterator.next());
            if (host != null) {
                host.remove();
            }
        }
        visitor.setParentElement(element);
    }

    /**
     * Uses the same update, create and remove steps as visitMilestone, applied to the
     * "outputParameter" children.
     */
    protected void visitOutputParameter(Element element, BPDVisitor visitor) throws BpmnException {
        Set existingIds = getIdsOfExistingObjects(getOutputParameters());
        List children = element.getChildren("outputParameter");
        for (int i = 0; i < children.size(); i++) {
            Element child = (Element) children.get(i);
            visitor.setParentElement(child);
            BPDObjectIdImpl objectId = getOrCreateObjectId(child);
            BPDParameterImpl host = getOutputParameter(objectId);
            if (host != null) {
                existingIds.remove(host.getBpmnId());
                host.accept(child, visitor);
            } else {
                createForRestoreOutputParameter(objectId, child).accept(child, visitor);
            }
        }
        for (Iterator iterator = existingIds.iterator(); iterator.hasNext();) {
            BPDParameterImpl host = getOutputParameter((BpmnObjectId) iterator.next());
            if (host != null) {
                host.remove();
            }
        }
        visitor.setParentElement(element);
    }

    /**
     * Uses the same update, create and remove steps as visitMilestone, applied to the
     * "faultParameter" children.
     */
    protected void visitFaultParameter(Element element, BPDVisitor visitor) throws BpmnException {
        Set existingIds = getIdsOfExistingObjects(getFaultParameters());
        List children = element.getChildren("faultParameter");
        for (int i = 0; i < children.size(); i++) {
            Element child = (Element) children.get(i);
            visitor.setParentElement(child);
            BPDObjectIdImpl objectId = getOrCreateObjectId(child);
            BPDParameterImpl host = getFaultParameter(objectId);
            if (host != null) {
                existingIds.remove(host.getBpmnId());
                host.accept(child, visitor);
            } else {
                createForRestoreFaultParameter(objectId, child).accept(child, visitor);
            }
        }
        for (Iterator iterator = existingIds.iterator(); iterator.hasNext();) {
            BPDParameterImpl host = getFaultParameter((BpmnObjectId) iterator.next());
            if (host != null) {
                host.remove();
            }
        }
        visitor.setParentElement(element);
    }

    /**
     * Uses the same update, create and remove steps as visitMilestone, applied to the
     * "trackedField" children.
     */
    protected void visitTrackedField(Element element, BPDVisitor visitor) throws BpmnException {
        Set existingIds = getIdsOfExistingObjects(getTrackedFields());
        List children = element.getChildren("trackedField");
        for (int i = 0; i < children.size(); i++) {
            Element child = (Element) children.get(i);
            visitor.setParentElement(child);
            BPDObjectIdImpl objectId = getOrCreateObjectId(child);
            BPDTrackedFieldImpl host = getTrackedField(objectId);
            if (host != null) {
                existingIds.remove(host.getBpmnId());
                host.accept(child, visitor);
            } else {
                createForRestoreTrackedField(objectId, child).accept(child, visitor);
            }
        }
        for (Iterator iterator = existingIds.iterator(); iterator.hasNext();) {
            BPDTrackedFieldImpl host = getTrackedField((BpmnObjectId) iterator.next());
            if (host != null) {
                host.remove();
            }
        }
        visitor.setParentElement(element);
    }

    /**
     * Uses the same update, create and remove steps as visitMilestone, applied to the
     * "searchableField" children.
     */
    protected void visitSearchableField(Element element, BPDVisitor visitor) throws BpmnException {
        Set existingIds = getIdsOfExistingObjects(getSearchableFields());
        List children = element.getChildren("searchableField");
        for (int i = 0; i < children.size(); i++) {
            Element child = (Element) children.get(i);
            visitor.setParentElement(child);
            BPDObjectIdImpl objectId = getOrCreateObjectId(child);
            BPDSearchableFieldImpl host = getSearchableField(objectId);
            if (host != null) {
                existingIds.remove(host.getBpmnId());
                host.accept(child, visitor);
            } else {
                createForRestoreSearchableField(objectId, child).accept(child, visitor);
            }
        }
        for (Iterator iterator = existingIds.iterator(); iterator.hasNext();) {
            BPDSearchableFieldImpl host = getSearchableField((BpmnObjectId) iterator.next());
            if (host != null) {
                host.remove();
            }
        }
        visitor.setParentElement(element);
    }

    /**
     * Uses the same update, create and remove steps as visitMilestone, applied to the "epv"
     * children.
     */
    protected void visitEpv(Element element, BPDVisitor visitor) throws BpmnException {
        Set existingIds = getIdsOfExistingObjects(getEpvs());
        List children = element.getChildren("epv");
        for (int i = 0; i < children.size(); i++) {
            Element child = (Element) children.get(i);
            visitor.setParentElement(child);
            BPDObjectIdImpl objectId = getOrCreateObjectId(child);
            BPDEpvReferenceImpl host = getEpv(objectId);
            if (host != null) {
                existingIds.remove(host.getBpmnId());
                host.accept(child, visitor);
            } else {
                createForRestoreEpv(objectId, child).accept(child, visitor);
            }
        }
        for (Iterator iterator = existingIds.iterator(); iterator.hasNext();) {
            BPDEpvReferenceImpl host = getEpv((BpmnObjectId) iterator.next());
            if (host != null) {
                host.remove();
            }
        }
        visitor.setParentElement(element);
    }

    /**
     * Each child searches its own dependencies under a location that extends the pool's location.
     * The lists of lanes, variables, parameters, fields and epvs are searched in that order, and
     * results are appended to l.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        findDependencies(getLanes(), "lane", sourceId, location, l);
        findDependencies(getPrivateVariables(), "privateVariable", sourceId, location, l);
        findDependencies(getInputParameters(), "inputParameter", sourceId, location, l);
        findDependencies(getOutputParameters(), "outputParameter", sourceId, location, l);
        findDependencies(getFaultParameters(), "faultParameter", sourceId, location, l);
        findDependencies(getTrackedFields(), "trackedField", sourceId, location, l);
        findDependencies(getSearchableFields(), "searchableField", sourceId, location, l);
        findDependencies(getEpvs(), "epv", sourceId, location, l);
    }

    /**
     * Example: with location "pool/", a private variable whose object id is "v1" searches under
     * "pool/privateVariable:v1/". A null list is skipped, and each element must be a
     * BPDBeanPropertiesWithIdImpl.
     */
    private void findDependencies(List children, String kind, ID sourceId, String location, List<PODependency> l) {
        if (children != null) {
            for (Iterator iter = children.iterator(); iter.hasNext();) {
                BPDBeanPropertiesWithIdImpl child = (BPDBeanPropertiesWithIdImpl) iter.next();
                child.internalFindDependencies(sourceId, location + kind + ":" + child.getBpmnId().getObjectId() + "/", l);
            }
        }
    }

    /**
     * The non-short-circuit |= updates every list even after an earlier one reports a change; the
     * result is true if the superclass or any child changed.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        rc |= updateDependencies(getLanes(), dependencyUpdates);
        rc |= updateDependencies(getPrivateVariables(), dependencyUpdates);
        rc |= updateDependencies(getInputParameters(), dependencyUpdates);
        rc |= updateDependencies(getOutputParameters(), dependencyUpdates);
        rc |= updateDependencies(getFaultParameters(), dependencyUpdates);
        rc |= updateDependencies(getTrackedFields(), dependencyUpdates);
        rc |= updateDependencies(getSearchableFields(), dependencyUpdates);
        rc |= updateDependencies(getEpvs(), dependencyUpdates);
        return rc;
    }

    /**
     * Returns false for a null or empty list; otherwise returns true if any child reports a
     * change.
     */
    private boolean updateDependencies(List children, Map<Reference, Reference> dependencyUpdates) {
        boolean rc = false;
        if (children != null) {
            for (Iterator iter = children.iterator(); iter.hasNext();) {
                rc |= ((BPDBeanPropertiesImpl) iter.next()).updateExternalDependencies(dependencyUpdates);
            }
        }
        return rc;
    }

    /**
     * The clone holds clones of the variables, parameters, fields and exposed process values.
     */
    public Object clone() throws CloneNotSupportedException {
        // The list fields are replaced below with new lists of cloned elements, so the clone and
        // this pool share no list of variables, parameters, fields or epvs.
        BPDPoolImplAG clone = (BPDPoolImplAG) super.clone();
        // The cached validator was set up with this pool as its model object. Clearing it makes
        // the clone build its own validator on first request.
        clone.restrictedNameValidator = null;
        clone.privateVariables = cloneList(privateVariables);
        clone.inputParameters = cloneList(inputParameters);
        clone.outputParameters = cloneList(outputParameters);
        clone.faultParameters = cloneList(faultParameters);
        clone.trackedFields = cloneList(trackedFields);
        clone.searchableFields = cloneList(searchableFields);
        clone.epvs = cloneList(epvs);
        return clone;
    }

    /**
     * A null list throws NullPointerException. Every element must be a BPDBeanPropertiesImpl, and
     * the new list holds each element's clone in the original order.
     */
    private static ArrayList cloneList(List list) throws CloneNotSupportedException {
        ArrayList result = new ArrayList(list.size());
        for (Object o : list) {
            result.add(((BPDBeanPropertiesImpl) o).clone());
        }
        return result;
    }
}
