/*
 * Holds the persisted fields of a governance assignment record and exposes them two ways: through
 * typed getters and setters, and through generic access keyed by the PROPERTY_ constants
 * (getPropertyNames, getPropertyValue, setPropertyValue, getPropertyValidator). The typed setters
 * for the nine core fields all pass through firePropertyChange. It notifies the parent class and
 * records the property name in changedProperties. clearLocalModificationState empties that set,
 * and isPropertyModified and toString read it. Validators are built on first request and cached in
 * transient fields. toXML, toString and clonePO walk the core fields, and toXML and toString hand
 * the rest to the parent class.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.GovernanceAssignment;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.BooleanPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Abstract base typed to POType.GovernanceAssignment, so every ID it hands out or accepts as its
 * own key carries that type; clonePO builds the concrete GovernanceAssignment subclass.
 */
public abstract class GovernanceAssignmentAutoGen extends AbstractRootPO<POType.GovernanceAssignment> implements Serializable, ModificationAwarePO, UnversionedPO {

    /** Property name for the field assignmentId */
    public static final String PROPERTY_ASSIGNMENT_ID = "assignmentId";

    /** Property name for the field projectId */
    public static final String PROPERTY_PROJECT_ID = "projectId";

    /** Property name for the field eventTypeId */
    public static final String PROPERTY_EVENT_TYPE_ID = "eventTypeId";

    /** Property name for the field govSnapshotId */
    public static final String PROPERTY_GOV_SNAPSHOT_ID = "govSnapshotId";

    /** Property name for the field govProcessId */
    public static final String PROPERTY_GOV_PROCESS_ID = "govProcessId";

    /** Property name for the field govProcessType */
    public static final String PROPERTY_GOV_PROCESS_TYPE = "govProcessType";

    /** Property name for the field active */
    public static final String PROPERTY_ACTIVE = "active";

    /** Property name for the field lastModified */
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";

    /** Property name for the field lastModifiedByUserId */
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    /** Property name for the field originalLastModified */
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";

    /** Property name for the field originalLastModifiedByUser */
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

    /** Name of the PO property which links to the user who last modified this PO. */
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";

    /**
     * Plain value with no change tracking: its setter assigns directly, so changes to it never
     * enter changedProperties.
     */
    protected String originalLastModifiedByUser;

    /** A property validator object which manages validation of the property originalLastModifiedByUser. */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;

    /**
     * Like originalLastModifiedByUser, set without firePropertyChange, so isPropertyModified stays
     * false for it after any set.
     */
    protected Timestamp originalLastModified;

    /** A property validator object which manages validation of the property originalLastModified. */
    protected transient DatePropertyValidator originalLastModifiedValidator;

    /**
     * Primary key of the record; getId and setId both delegate here, so setting the id through
     * either path fires the same change event.
     */
    protected ID<POType.GovernanceAssignment> assignmentId;

    protected ID<POType.Project> projectId;

    protected ID<POType.GovernanceEvent> eventTypeId;

    protected ID<POType.Snapshot> govSnapshotId;

    protected String govProcessId;

    /**
     * Boxed so it can hold null; getPropertyValidator pairs it with a BigDecimalPropertyValidator.
     */
    protected Integer govProcessType;

    /** A property validator object which manages validation of the property govProcessType. */
    protected transient BigDecimalPropertyValidator govProcessTypeValidator;

    /**
     * Primitive, so it can never be null; getPropertyValue and setPropertyValue box and unbox it
     * as a Boolean.
     */
    protected boolean active;

    /** A property validator object which manages validation of the property active. */
    protected transient BooleanPropertyValidator activeValidator;

    protected Timestamp lastModified;

    /** A property validator object which manages validation of the property lastModified. */
    protected transient DatePropertyValidator lastModifiedValidator;

    protected ID<POType.User> lastModifiedByUserId;

    /** A property validator object which manages validation of the property lastModifiedByUserId. */
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

    /**
	 * Used to keep track of which properties of the PO have been changed since it was last retrieved from the database.
	 */
    protected Set<String> changedProperties;

    /*
	 * (non-Javadoc)
	 * 
	 * @see com.alvilin.client.persistence.common.AbstractRootPO#getId()
	 */
    public ID<POType.GovernanceAssignment> getId() {
        // The assignment id doubles as the root PO id, so there is no separate id field to keep in
        // sync.
        return getAssignmentId();
    }

    public void setId(ID<POType.GovernanceAssignment> newValue) {
        // Goes through setAssignmentId, so changing the id marks assignmentId as modified.
        setAssignmentId(newValue);
    }

    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);
    }

    public void setVersioningContext(VersioningContext context) {
        super.setVersioningContext(context);
    }

    public List<PODependency> getExternalDependencies() {
        List<PODependency> ret = CollectionsFactory.newArrayList();
        // Searches from the assignment id with an empty location string; internalFindDependencies
        // below adds nothing, so the list comes back empty unless a subclass overrides that
        // method.
        internalFindDependencies(assignmentId, "", ret);
        return ret;
    }

    public final POType getPOType() {
        return POType.GovernanceAssignment;
    }

    /**
     * Get the value of orignalLastModifiedByUser.
     * 
     * @return originalLastModifiedByUser.
     */
    public String getOriginalLastModifiedByUser() {
        return originalLastModifiedByUser;
    }

    /**
     * Set the value of orignalLastModifiedByUser.
     * 
     * @param originalLastModifiedByUser
     */
    public void setOriginalLastModifiedByUser(String v) {
        this.originalLastModifiedByUser = v;
    }

    /**
     * Get the value of orignalLastModified.
     * 
     * @return originalLastModified.
     */
    public Timestamp getOriginalLastModified() {
        return originalLastModified;
    }

    /**
     * Set the value of orignalLastModified.
     * 
     * @param originalLastModified
     */
    public void setOriginalLastModified(Timestamp v) {
        this.originalLastModified = v;
    }

    /**
     * Empty body: no foreign references are reported for this PO at this level.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies) {
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        // Returning false tells the caller that no reference in this PO was rewritten from the
        // update map.
        return false;
    }

    /**
     * Validators are created only on first request and then reused for this instance. They are
     * held in transient fields, so after deserialization each is rebuilt on its next request.
     * Properties with no branch here, such as assignmentId or govProcessId, fall through to the
     * parent class. A null propertyName throws NullPointerException at the first equals call.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        if (propertyName.equals(PROPERTY_GOV_PROCESS_TYPE)) {
            if (this.govProcessTypeValidator == null) {
                this.govProcessTypeValidator = new BigDecimalPropertyValidator();
                this.govProcessTypeValidator.setPropertyName(propertyName);
                // Binding the validator to this object lets it read the current property value
                // when it validates.
                this.govProcessTypeValidator.setModelObject(this);
            }
            return this.govProcessTypeValidator;
        } else if (propertyName.equals(PROPERTY_ACTIVE)) {
            if (this.activeValidator == null) {
                this.activeValidator = new BooleanPropertyValidator();
                this.activeValidator.setPropertyName(propertyName);
                this.activeValidator.setModelObject(this);
            }
            return this.activeValidator;
        } else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            if (this.lastModifiedValidator == null) {
                this.lastModifiedValidator = new DatePropertyValidator();
                this.lastModifiedValidator.setPropertyName(propertyName);
                this.lastModifiedValidator.setModelObject(this);
            }
            return this.lastModifiedValidator;
        } else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            if (this.lastModifiedByUserIdValidator == null) {
                this.lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                this.lastModifiedByUserIdValidator.setPropertyName(propertyName);
                this.lastModifiedByUserIdValidator.setModelObject(this);
            }
            return this.lastModifiedByUserIdValidator;
        } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            if (this.originalLastModifiedValidator == null) {
                this.originalLastModifiedValidator = new DatePropertyValidator();
                this.originalLastModifiedValidator.setPropertyName(propertyName);
                this.originalLastModifiedValidator.setModelObject(this);
            }
            return this.originalLastModifiedValidator;
        } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            if (this.originalLastModifiedByUserValidator == null) {
                this.originalLastModifiedByUserValidator = new StringPropertyValidator();
                this.originalLastModifiedByUserValidator.setPropertyName(propertyName);
                this.originalLastModifiedByUserValidator.setModelObject(this);
                // Caps originalLastModifiedByUser at 50 characters; this is the only length limit
                // set in this class.
                this.originalLastModifiedByUserValidator.setLength(50);
            }
            return this.originalLastModifiedByUserValidator;
        }
        return super.getPropertyValidator(propertyName);
    }

    public Collection<String> getPropertyNames() {
        // New names are appended to the collection the parent returns, so that collection must
        // accept add; the eleven names of this class follow the parent's names.
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_ASSIGNMENT_ID);
        result.add(PROPERTY_PROJECT_ID);
        result.add(PROPERTY_EVENT_TYPE_ID);
        result.add(PROPERTY_GOV_SNAPSHOT_ID);
        result.add(PROPERTY_GOV_PROCESS_ID);
        result.add(PROPERTY_GOV_PROCESS_TYPE);
        result.add(PROPERTY_ACTIVE);
        result.add(PROPERTY_LAST_MODIFIED);
        result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
        return result;
    }

    /**
     * Dispatches on the exact property name. Unknown names are passed to the parent, so
     * parent-level properties stay readable through the same call.
     */
    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals(PROPERTY_ASSIGNMENT_ID)) {
            return this.assignmentId;
        } else if (propertyName.equals(PROPERTY_PROJECT_ID)) {
            return this.projectId;
        } else if (propertyName.equals(PROPERTY_EVENT_TYPE_ID)) {
            return this.eventTypeId;
        } else if (propertyName.equals(PROPERTY_GOV_SNAPSHOT_ID)) {
            return this.govSnapshotId;
        } else if (propertyName.equals(PROPERTY_GOV_PROCESS_ID)) {
            return this.govProcessId;
        } else if (propertyName.equals(PROPERTY_GOV_PROCESS_TYPE)) {
            return this.govProcessType;
        } else if (propertyName.equals(PROPERTY_ACTIVE)) {
            // Boxes the primitive flag, since the generic getter returns Object.
            return this.active ? Boolean.TRUE : Boolean.FALSE;
        } else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            return this.lastModified;
        } else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            return this.lastModifiedByUserId;
        } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            return this.originalLastModified;
        } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            return this.originalLastModifiedByUser;
        }
        return super.getPropertyValue(propertyName);
    }

    /**
     * Each branch casts the Object to the field's declared type, so a value of the wrong class
     * throws ClassCastException. Passing null for active throws NullPointerException when the
     * Boolean is unboxed for setActive. Known names return true; other names go to the parent,
     * whose result is returned.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals(PROPERTY_ASSIGNMENT_ID)) {
            // Routed through the typed setter rather than the field, so the change is tracked
            // exactly as if the setter had been called directly.
            setAssignmentId((ID<POType.GovernanceAssignment>) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_PROJECT_ID)) {
            setProjectId((ID<POType.Project>) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_EVENT_TYPE_ID)) {
            setEventTypeId((ID<POType.GovernanceEvent>) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_GOV_SNAPSHOT_ID)) {
            setGovSnapshotId((ID<POType.Snapshot>) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_GOV_PROCESS_ID)) {
            setGovProcessId((String) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_GOV_PROCESS_TYPE)) {
            setGovProcessType((Integer) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_ACTIVE)) {
            setActive((Boolean) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            setLastModified((Timestamp) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            setLastModifiedByUserId((ID<POType.User>) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            setOriginalLastModified((Timestamp) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            setOriginalLastModifiedByUser((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        // A fresh empty set replaces the old one, so every isPropertyModified call returns false
        // until the next tracked setter runs.
        this.changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * The parent is always notified first, even when the value did not change. The property is
     * then marked as modified unless both values are non-null and equal. For example,
     * setProjectId(null) on a null field still marks projectId as modified, while setActive(true)
     * when active is already true does not, because the two boxed Booleans compare equal.
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        if (((oldValue != null) && (newValue != null)) && oldValue.equals(newValue)) {
            return;
        }
        setPropertyModified(propName, true);
    }

    /** Updates the change tracking state to indicate that the given property of the PO has changed. */
    protected void setPropertyModified(String property, boolean modified) {
        // The set is created on first use, so a PO that never had clearLocalModificationState
        // called can still record changes.
        if (changedProperties == null) {
            changedProperties = CollectionsFactory.newHashSet();
        }
        // Passing false removes the name, letting a caller undo the modified mark for a single
        // property.
        if (modified) {
            changedProperties.add(property);
        } else {
            changedProperties.remove(property);
        }
    }

    /**
     * Returns a flag indicating whether the given property of the PO has been modified since the PO was last saved.
     */
    public boolean isPropertyModified(String property) {
        // A null set means nothing has been recorded yet, so the answer is false instead of an
        // exception.
        return ((changedProperties != null) && changedProperties.contains(property));
    }

    /**
     * Sets the state of this object to the given state. Any child objects are also updated.
     * 
     * @param newState
     *            the new state of the object.
     */
    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
    }

    /**
     * Get the value of assignmentId.
     * 
     * @return assignmentId.
     */
    public ID<POType.GovernanceAssignment> getAssignmentId() {
        return assignmentId;
    }

    /**
     * Set the value of assignmentId.
     * 
     * @param assignmentId
     */
    public void setAssignmentId(ID<POType.GovernanceAssignment> v) {
        // The old value is captured before the assignment so the change event can compare old and
        // new.
        Object oldValue = assignmentId;
        this.assignmentId = v;
        firePropertyChange(PROPERTY_ASSIGNMENT_ID, oldValue, v);
    }

    /**
     * Get the value of projectId.
     * 
     * @return projectId.
     */
    public ID<POType.Project> getProjectId() {
        return projectId;
    }

    /**
     * Set the value of projectId.
     * 
     * @param projectId
     */
    public void setProjectId(ID<POType.Project> v) {
        Object oldValue = projectId;
        this.projectId = v;
        firePropertyChange(PROPERTY_PROJECT_ID, oldValue, v);
    }

    /**
     * Get the value of eventTypeId.
     * 
     * @return eventTypeId.
     */
    public ID<POType.GovernanceEvent> getEventTypeId() {
        return eventTypeId;
    }

    /**
     * Set the value of eventTypeId.
     * 
     * @param eventTypeId
     */
    public void setEventTypeId(ID<POType.GovernanceEvent> v) {
        Object oldValue = eventTypeId;
        this.eventTypeId = v;
        firePropertyChange(PROPERTY_EVENT_TYPE_ID, oldValue, v);
    }

    /**
     * Get the value of govSnapshotId.
     * 
     * @return govSnapshotId.
     */
    public ID<POType.Snapshot> getGovSnapshotId() {
        return govSnapshotId;
    }

    /**
     * Set the value of govSnapshotId.
     * 
     * @param govSnapshotId
     */
    public void setGovSnapshotId(ID<POType.Snapshot> v) {
        Object oldValue = govSnapshotId;
        this.govSnapshotId = v;
        firePropertyChange(PROPERTY_GOV_SNAPSHOT_ID, oldValue, v);
    }

    /**
     * Get the value of govProcessId.
     * 
     * @return govProcessId.
     */
    public String getGovProcessId() {
        return govProcessId;
    }

    /**
     * Set the value of govProcessId.
     * 
     * @param govProcessId
     */
    public void setGovProcessId(String v) {
        Object oldValue = govProcessId;
        this.govProcessId = v;
        firePropertyChange(PROPERTY_GOV_PROCESS_ID, oldValue, v);
    }

    /**
     * Get the value of govProcessType.
     * 
     * @return govProcessType.
     */
    public Integer getGovProcessType() {
        return govProcessType;
    }

    /**
     * Set the value of govProcessType.
     * 
     * @param govProcessType
     */
    public void setGovProcessType(Integer v) {
        Object oldValue = govProcessType;
        this.govProcessType = v;
        firePropertyChange(PROPERTY_GOV_PROCESS_TYPE, oldValue, v);
    }

    /**
     * Get the value of active.
     * 
     * @return active.
     */
    public boolean getActive() {
        return active;
    }

    /**
     * Set the value of active.
     * 
     * @param active
     */
    public void setActive(boolean v) {
        // The primitive is autoboxed to a Boolean here and again when active is passed below. That
        // lets firePropertyChange use equals on two non-null objects, so an unchanged flag is not
        // marked as modified.
        Object oldValue = active;
        this.active = v;
        firePropertyChange(PROPERTY_ACTIVE, oldValue, active);
    }

    /**
     * Get the value of lastModified.
     * 
     * @return lastModified.
     */
    public Timestamp getLastModified() {
        return lastModified;
    }

    /**
     * Set the value of lastModified.
     * 
     * @param lastModified
     */
    public void setLastModified(Timestamp v) {
        Object oldValue = lastModified;
        this.lastModified = v;
        firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, v);
    }

    /**
     * Get the value of lastModifiedByUserId.
     * 
     * @return lastModifiedByUserId.
     */
    public ID<POType.User> getLastModifiedByUserId() {
        return lastModifiedByUserId;
    }

    /**
     * Set the value of lastModifiedByUserId.
     * 
     * @param lastModifiedByUserId
     */
    public void setLastModifiedByUserId(ID<POType.User> v) {
        Object oldValue = lastModifiedByUserId;
        this.lastModifiedByUserId = v;
        firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, v);
    }

    public String toString() {
        // Produces text such as "assignmentId(false) = 7, projectId(true) = 12, ...", with each
        // flag taken from isPropertyModified. The parent's own text is appended last after a
        // comma.
        StringBuilder buf = new StringBuilder();
        buf.append(PROPERTY_ASSIGNMENT_ID + "(" + isPropertyModified("assignmentId") + ") = " + assignmentId);
        buf.append(", " + PROPERTY_PROJECT_ID + "(" + isPropertyModified("projectId") + ") = " + projectId);
        buf.append(", " + PROPERTY_EVENT_TYPE_ID + "(" + isPropertyModified("eventTypeId") + ") = " + eventTypeId);
        buf.append(", " + PROPERTY_GOV_SNAPSHOT_ID + "(" + isPropertyModified("govSnapshotId") + ") = " + govSnapshotId);
        buf.append(", " + PROPERTY_GOV_PROCESS_ID + "(" + isPropertyModified("govProcessId") + ") = " + govProcessId);
        buf.append(", " + PROPERTY_GOV_PROCESS_TYPE + "(" + isPropertyModified("govProcessType") + ") = " + govProcessType);
        buf.append(", " + PROPERTY_ACTIVE + "(" + isPropertyModified("active") + ") = " + active);
        buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified("lastModified") + ") = " + lastModified);
        buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified("lastModifiedByUserId") + ") = " + lastModifiedByUserId);
        buf.append(", " + super.toString());
        return buf.toString();
    }

    /** Writes the persisted properties of this PO to the given element. */
    public void toXML(Element root) {
        // Writes the nine core properties as child elements in a fixed order, then lets the parent
        // add its own elements to the same root.
        root.addContent(createElementWithContent(PROPERTY_ASSIGNMENT_ID, assignmentId));
        root.addContent(createElementWithContent(PROPERTY_PROJECT_ID, projectId));
        root.addContent(createElementWithContent(PROPERTY_EVENT_TYPE_ID, eventTypeId));
        root.addContent(createElementWithContent(PROPERTY_GOV_SNAPSHOT_ID, govSnapshotId));
        root.addContent(createElementWithContent(PROPERTY_GOV_PROCESS_ID, govProcessId));
        root.addContent(createElementWithContent(PROPERTY_GOV_PROCESS_TYPE, govProcessType));
        root.addContent(createElementWithContent(PROPERTY_ACTIVE, active));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
        super.toXML(root);
    }

    public AbstractPO clonePO() throws AlraNoException {
        // The copy shares the versioning context and every core value except assignmentId, which
        // stays unset. The originalLastModified and originalLastModifiedByUser fields are not
        // copied either.
        GovernanceAssignment cloning = new GovernanceAssignment();
        cloning.setVersioningContext(getVersioningContext());
        // The copies go through the tracked setters, so each non-null value copied here is marked
        // as modified on the new object.
        cloning.setProjectId(this.projectId);
        cloning.setEventTypeId(this.eventTypeId);
        cloning.setGovSnapshotId(this.govSnapshotId);
        cloning.setGovProcessId(this.govProcessId);
        cloning.setGovProcessType(this.govProcessType);
        cloning.setActive(this.active);
        cloning.setLastModified(this.lastModified);
        cloning.setLastModifiedByUserId(this.lastModifiedByUserId);
        // Marking the copy as new happens last, after all setters have run. It flags the clone as
        // a record not yet stored, rather than the stored one it came from.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
