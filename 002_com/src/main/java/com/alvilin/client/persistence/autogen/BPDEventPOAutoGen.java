/*
 * Generated base holding the state of a BPD message event object and passing its lifecycle on to
 * the child parameter mappings. Validation, context, modification checks, save preparation, server
 * sync, clearing and record state each run the superclass version first and then visit every
 * mapping in the list. Dependency search and update handle ucaRef and then the mappings. Setters
 * go through firePropertyChange, which tells listeners and records the property name until
 * clearLocalModificationState empties the record. Removed mappings wait in a side list until
 * syncWithServer marks them.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.BPDEventPO;
import com.alvilin.client.persistence.ParameterMapping;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Generated persistent base for BPDEventPO: the undercover agent that a message event of a BPD
 * waits for, the process parameter used to correlate the message with an instance, and the mappings
 * of the agent's parameters.
 */
public abstract class BPDEventPOAutoGen extends AbstractRootPO<POType.BpdEvent> implements Serializable {

    /**
     * These serve as keys for the generic property methods, as change records, and as element
     * names in export, overlay and toXML; TAG_PARAMETER_MAPPING names the element used for each
     * mapping.
     */
    public static final String PROPERTY_BPD_EVENT_ID = "bpdEventId";
    public static final String PROPERTY_UCA_REF = "ucaRef";
    public static final String PROPERTY_CORRELATION_PARAMETER_ID = "correlationParameterId";
    public static final String TAG_PARAMETER_MAPPING = "parameterMapping";

    protected ID<POType.BpdEvent> bpdEventId;
    protected Reference<POType.UCA> ucaRef;
    protected ID<POType.ProcessParameter> correlationParameterId;
    /**
     * Made on first use by getParameterMappings; methods that must not create it, such as
     * setVersioningContext and the two removal methods, test the field for null instead.
     */
    protected List<ParameterMapping> parameterMappings;
    /**
     * Holds the mappings taken out through removeParameterMapping since the last syncWithServer;
     * null when there are none.
     */
    protected List<ParameterMapping> removed_parameterMappings;

    /**
     * Holds the names of properties set to a different value since the last
     * clearLocalModificationState; null until the first recorded change.
     */
    protected Set<String> changedProperties;

    public ID<POType.BpdEvent> getId() {
        return getBpdEventId();
    }

    public void setId(ID<POType.BpdEvent> newValue) {
        setBpdEventId(newValue);
    }

    public final POType getPOType() {
        return POType.BpdEvent;
    }

    /**
     * The superclass validates first, and then each mapping adds its errors to the same
     * collection.
     */
    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);
        for (ParameterMapping child : getParameterMappings())
            child.validate(validationErrors);
    }

    public void setVersioningContext(VersioningContext context) {
        super.setVersioningContext(context);
        // The field is read instead of the getter, so an object without mappings does not gain an
        // empty list just by having its context set.
        if (parameterMappings != null) {
            for (ParameterMapping child : parameterMappings)
                child.setVersioningContext(context);
        }
    }

    /**
     * The event's own id is the source of every dependency, and the location starts empty, so the
     * agent's entry has the location "ucaRef".
     */
    public List<PODependency> getExternalDependencies() {
        List<PODependency> ret = CollectionsFactory.newArrayList();
        internalFindDependencies(bpdEventId, "", ret);
        return ret;
    }

    /**
     * Adds the agent reference, if there is one, and then lets each mapping add its own under a
     * longer location. A mapping whose external id string is M searches under location +
     * "parameterMapping:M/".
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies) {
        if (ucaRef != null)
            dependencies.add(new PODependency(sourceId, location + "ucaRef", ucaRef));
        for (ParameterMapping child : getParameterMappings())
            child.internalFindDependencies(sourceId, location + "parameterMapping:" + ID.toExternalString(child.getId()) + "/", dependencies);
    }

    /** @return true if the agent or a mapping refers to something else now */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = false;
        // Only a reference that is a key of the map is replaced. The new one goes through
        // setUcaRef, so listeners hear of it and ucaRef counts as modified.
        if (ucaRef != null && dependencyUpdates.containsKey(ucaRef)) {
            setUcaRef(POType.UCA.cast(dependencyUpdates.get(ucaRef)));
            rc = true;
        }
        // Using |= rather than || keeps every mapping updated even after an earlier one reported a
        // change.
        for (ParameterMapping child : getParameterMappings())
            rc |= child.updateExternalDependencies(dependencyUpdates);
        return rc;
    }

    /**
     * Adds to the collection the superclass returns; the mappings are a child list and are not
     * listed as a property.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_BPD_EVENT_ID);
        result.add(PROPERTY_UCA_REF);
        result.add(PROPERTY_CORRELATION_PARAMETER_ID);
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals(PROPERTY_BPD_EVENT_ID)) {
            return bpdEventId;
        } else if (propertyName.equals(PROPERTY_UCA_REF)) {
            return ucaRef;
        } else if (propertyName.equals(PROPERTY_CORRELATION_PARAMETER_ID)) {
            return correlationParameterId;
        } else {
            return super.getPropertyValue(propertyName);
        }
    }

    /**
     * For the three event properties the setter runs, firing and recording the change, and true is
     * returned; other names return the superclass's answer. A value of the wrong class throws
     * ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals(PROPERTY_BPD_EVENT_ID)) {
            setBpdEventId((ID<POType.BpdEvent>) propertyValue);
        } else if (propertyName.equals(PROPERTY_UCA_REF)) {
            setUcaRef((Reference<POType.UCA>) propertyValue);
        } else if (propertyName.equals(PROPERTY_CORRELATION_PARAMETER_ID)) {
            setCorrelationParameterId((ID<POType.ProcessParameter>) propertyValue);
        } else {
            return super.setPropertyValue(propertyName, propertyValue);
        }
        return true;
    }

    /**
     * True as soon as the event itself or any mapping in the list reports a local change; the
     * mappings after that one are not asked.
     */
    public boolean isLocallyModified() {
        if (super.isLocallyModified())
            return true;
        for (ParameterMapping current : getParameterMappings()) {
            if (current.isLocallyModified())
                return true;
        }
        return false;
    }

    public void prepareSave() {
        super.prepareSave();
        for (ParameterMapping current : getParameterMappings())
            current.prepareSave();
    }

    /** Removed mappings get record state 2 and are then forgotten. */
    public void syncWithServer(Map updates) {
        // The event and its current mappings take the server's updates first, and only then are
        // the mappings removed since the last sync marked as removed.
        super.syncWithServer(updates);
        for (ParameterMapping current : getParameterMappings())
            current.syncWithServer(updates);
        if (removed_parameterMappings != null) {
            for (ParameterMapping current : removed_parameterMappings)
                current.setRecordState(RECORD_STATE_REMOVED);
            // Dropping the list means each removal is marked only once; the next
            // removeParameterMapping starts a new list.
            removed_parameterMappings = null;
        }
    }

    public void clearLocalModificationState() {
        // Clears the superclass and then each mapping, and starts an empty set so
        // isPropertyModified answers false for every property. The removed-mappings list is not
        // touched.
        super.clearLocalModificationState();
        for (ParameterMapping current : getParameterMappings())
            current.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
        for (ParameterMapping current : getParameterMappings())
            current.setRecordStateRecursively(newState);
    }

    /** Equal old and new values are not recorded as a modification. */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        // Listeners are told before the equality check, so they hear even a set that changes
        // nothing.
        super.firePropertyChange(propName, oldValue, newValue);
        // Only a non-null old value equal to the new one is skipped. Setting ucaRef to an equal
        // reference records nothing, while null to null is still recorded.
        if (oldValue != null && oldValue.equals(newValue))
            return;
        if (changedProperties == null)
            changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public ID<POType.BpdEvent> getBpdEventId() {
        return bpdEventId;
    }

    public void setBpdEventId(ID<POType.BpdEvent> newValue) {
        ID<POType.BpdEvent> oldValue = bpdEventId;
        bpdEventId = newValue;
        firePropertyChange(PROPERTY_BPD_EVENT_ID, oldValue, newValue);
    }

    public Reference<POType.UCA> getUcaRef() {
        return ucaRef;
    }

    /**
     * The field is written before the change fires, so a listener that reads the object sees the
     * new reference.
     */
    public void setUcaRef(Reference<POType.UCA> newValue) {
        Reference<POType.UCA> oldValue = ucaRef;
        ucaRef = newValue;
        firePropertyChange(PROPERTY_UCA_REF, oldValue, newValue);
    }

    public ID<POType.ProcessParameter> getCorrelationParameterId() {
        return correlationParameterId;
    }

    public void setCorrelationParameterId(ID<POType.ProcessParameter> newValue) {
        ID<POType.ProcessParameter> oldValue = correlationParameterId;
        correlationParameterId = newValue;
        firePropertyChange(PROPERTY_CORRELATION_PARAMETER_ID, oldValue, newValue);
    }

    /** The live list, made when first needed. */
    public List<ParameterMapping> getParameterMappings() {
        // Adding to this list directly skips the parent, context and added event that
        // addParameterMapping sets up.
        if (parameterMappings == null)
            parameterMappings = CollectionsFactory.<ParameterMapping>newArrayList();
        return parameterMappings;
    }

    /**
     * The casts need this object to be a BPDEventPO, or they throw ClassCastException. The mapping
     * goes into the list before the added event fires, so listeners find it there, and it takes
     * this object's versioning context.
     */
    public ParameterMapping addParameterMapping() {
        ParameterMapping result = new ParameterMapping((BPDEventPO) this);
        getParameterMappings().add(result);
        result.setParent((BPDEventPO) this);
        result.setVersioningContext(getVersioningContext());
        fireObjectAdded(result);
        return result;
    }

    /**
     * Takes the mapping out without remembering it, so syncWithServer will not mark it as removed.
     * The removed event fires whether or not the mapping was in the list, and nothing happens
     * while the list was never made.
     */
    public void unlistParameterMapping(ParameterMapping obj) {
        if (parameterMappings != null) {
            parameterMappings.remove(obj);
            fireObjectRemoved(obj);
        }
    }

    /** The mapping is remembered, so that the next syncWithServer marks it removed. */
    public void removeParameterMapping(ParameterMapping obj) {
        // Nothing happens while the list was never made.
        if (parameterMappings != null) {
            parameterMappings.remove(obj);
            if (removed_parameterMappings == null)
                removed_parameterMappings = new ArrayList<ParameterMapping>();
            removed_parameterMappings.add(obj);
            fireObjectRemoved(obj);
        }
    }

    /**
     * Writes the three fields, then one parameterMapping element per mapping in list order, each
     * filled by the mapping's own export.
     */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        element.addContent(ExportImportUtil.exportToElement(PROPERTY_BPD_EVENT_ID, getBpdEventId()));
        element.addContent(ExportImportUtil.exportToElement(PROPERTY_UCA_REF, getUcaRef()));
        element.addContent(ExportImportUtil.exportToElement(PROPERTY_CORRELATION_PARAMETER_ID, getCorrelationParameterId()));
        for (ParameterMapping current : getParameterMappings()) {
            Element newElement = new Element(TAG_PARAMETER_MAPPING);
            current.export(newElement, exportImportContext);
            element.addContent(newElement);
        }
    }

    /**
     * Reads the fields and makes one mapping, for its process parameter, per parameterMapping child;
     * the subclass overlays the rest of each mapping.
     */
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        // Each setter fires, so overlaid values count as local changes. New mappings are appended
        // to whatever the list already holds, and each takes its process parameter id from the
        // processParameterId element of its child.
        setBpdEventId(ExportImportUtil.getID(POType.BpdEvent, element, PROPERTY_BPD_EVENT_ID));
        setUcaRef(ExportImportUtil.getReference(POType.UCA, element, PROPERTY_UCA_REF));
        setCorrelationParameterId(ExportImportUtil.getID(POType.ProcessParameter, element, PROPERTY_CORRELATION_PARAMETER_ID));
        for (Object child : element.getChildren(TAG_PARAMETER_MAPPING)) {
            ParameterMapping mapping = addParameterMapping();
            mapping.setProcessParameterId(ExportImportUtil.getID(POType.ProcessParameter, (Element) child, "processParameterId"));
        }
    }

    /**
     * Writes the three event fields before the superclass's elements; the mappings are not written
     * here.
     */
    public void toXML(Element root) {
        root.addContent(createElementWithContent(PROPERTY_BPD_EVENT_ID, bpdEventId));
        root.addContent(createElementWithContent(PROPERTY_UCA_REF, ucaRef));
        root.addContent(createElementWithContent(PROPERTY_CORRELATION_PARAMETER_ID, correlationParameterId));
        super.toXML(root);
    }

    /** The clone has no id, record state 1 and copies of the mappings. */
    public AbstractPO clonePO() throws AlraNoException {
        // The event id is not copied, so the clone is a new event. Its context is set while it
        // still has no mappings, and each mapping clone is added straight to the list with its
        // parent set, so no added event fires. The final record state applies to the event clone
        // only, and each mapping keeps the state its own clonePO gave it.
        BPDEventPO cloning = new BPDEventPO();
        cloning.setVersioningContext(getVersioningContext());
        cloning.setUcaRef(ucaRef);
        cloning.setCorrelationParameterId(correlationParameterId);
        for (ParameterMapping current : getParameterMappings()) {
            ParameterMapping mappingClone = (ParameterMapping) current.clonePO();
            mappingClone.setParent(cloning);
            cloning.getParameterMappings().add(mappingClone);
        }
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
