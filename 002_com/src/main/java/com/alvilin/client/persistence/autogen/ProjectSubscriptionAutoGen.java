/*
 * Holds one project subscription record: its own id, the linked registration and project, who
 * subscribed and when, a status text, an active flag, sharing data and last-modified data. Each
 * value is reachable through typed getters and setters, and also by name through matching
 * if-chains in getPropertyValue, setPropertyValue and getPropertyValidator. Typed setters hand the
 * old and new values to firePropertyChange, which records the property name in changedProperties.
 * isPropertyModified and toString read that set, and clearLocalModificationState empties it.
 * toXML, toString and clonePO walk the same fields in a fixed order.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.ProjectSubscription;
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
 * Every validator field is transient, so validators are not serialized and are rebuilt on the next
 * getPropertyValidator call after deserialization. changedProperties is not transient and travels
 * with the values.
 */
public abstract class ProjectSubscriptionAutoGen extends AbstractRootPO<POType.ProjectSubscription> implements Serializable, ModificationAwarePO, UnversionedPO
{
    /**
     * These constants are the keys accepted by getPropertyValue, setPropertyValue,
     * getPropertyValidator and isPropertyModified. Renaming one changes the string every
     * name-based caller must pass.
     */
    public static final String PROPERTY_PROJECT_SUBSCRIPTION_ID = "projectSubscriptionId";

    public static final String PROPERTY_REGISTRATION_ID = "registrationId";

    public static final String PROPERTY_PROJECT_ID = "projectId";

    public static final String PROPERTY_SUBSCRIBED_BY = "subscribedBy";

    public static final String PROPERTY_SUBSCRIBED_ON = "subscribedOn";

    public static final String PROPERTY_STATUS = "status";

    public static final String PROPERTY_ACTIVE = "active";

    public static final String PROPERTY_SHARED_BY_USER_ID = "sharedByUserId";

    public static final String PROPERTY_SHARED_ON = "sharedOn";

    public static final String PROPERTY_LAST_MODIFIED = "lastModified";

    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    /**
     * The two original* properties are plain stored values. Their setters write the field without
     * calling firePropertyChange, so they are never marked modified. toString, toXML and clonePO
     * leave them out.
     */
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";

    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";

    protected String originalLastModifiedByUser;

    /**
     * Null until getPropertyValidator is first asked for this property. It is null again after
     * deserialization.
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;

    protected Timestamp originalLastModified;

    protected transient DatePropertyValidator originalLastModifiedValidator;

    /**
     * Doubles as the record's identity, because getId and setId read and write this field. It has
     * no validator branch here, so validator lookups for it fall through to the superclass.
     */
    protected ID<POType.ProjectSubscription> projectSubscriptionId;

    protected ID<POType.PCRegistration> registrationId;

    protected ID<POType.Project> projectId;

    protected ID<POType.User> subscribedBy;

    protected transient BigDecimalPropertyValidator subscribedByValidator;

    protected Timestamp subscribedOn;

    protected transient DatePropertyValidator subscribedOnValidator;

    protected String status;

    protected transient StringPropertyValidator statusValidator;

    /**
     * Primitive, so it starts as false and can never hold null. getPropertyValue boxes it and
     * setPropertyValue unboxes it.
     */
    protected boolean active;

    protected transient BooleanPropertyValidator activeValidator;

    protected String sharedByUserId;

    protected transient StringPropertyValidator sharedByUserIdValidator;

    protected Timestamp sharedOn;

    protected transient DatePropertyValidator sharedOnValidator;

    protected Timestamp lastModified;

    protected transient DatePropertyValidator lastModifiedValidator;

    protected ID<POType.User> lastModifiedByUserId;

    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

    /**
     * Names of properties changed since the last clearLocalModificationState. It stays null until
     * the first change or clear, and isPropertyModified treats null as an empty set.
     */
    protected Set<String> changedProperties;

    @Override
    public ID<POType.ProjectSubscription> getId()
    {
        return getProjectSubscriptionId();
    }

    /**
     * Goes through setProjectSubscriptionId rather than the field. A new id therefore fires a
     * change event and marks projectSubscriptionId modified.
     */
    public void setId(ID<POType.ProjectSubscription> newValue)
    {
        setProjectSubscriptionId(newValue);
    }

    // note:  subclasses may override this method to extend the validate method of this PO, see {@link AbstractPO#validate(Collection)}
    @Override
    public void validate(Collection<ValidationError> validationErrors)
    {
        super.validate(validationErrors);
    }

    @Override
    public void setVersioningContext(VersioningContext context)
    {
        super.setVersioningContext(context);
    }

    /**
     * Builds a fresh list and lets internalFindDependencies fill it, starting from this record's
     * id with an empty location string. Because internalFindDependencies is empty in this class,
     * the list comes back empty unless a subclass overrides that method.
     */
    public List<PODependency> getExternalDependencies()
    {
        List<PODependency> ret = CollectionsFactory.newArrayList();
        internalFindDependencies(projectSubscriptionId, "", ret);
        return ret;
    }

    /**
     * Final, so no subclass can report a different type.
     */
    public final POType getPOType()
    {
        return (POType) POType.ProjectSubscription;
    }

    public String getOriginalLastModifiedByUser()
    {
        return originalLastModifiedByUser;
    }

    public void setOriginalLastModifiedByUser(String originalLastModifiedByUser)
    {
        this.originalLastModifiedByUser = originalLastModifiedByUser;
    }

    public Timestamp getOriginalLastModified()
    {
        return originalLastModified;
    }

    /**
     * Plain field write with no change event, unlike the setters of the tracked properties.
     */
    public void setOriginalLastModified(Timestamp orignalLastModified)
    {
        this.originalLastModified = orignalLastModified;
    }

    /**
     * Adds nothing to l for any sourceId or location. This type therefore contributes no
     * dependencies unless a subclass supplies them.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l)
    {
    }

    /**
     * Never touches dependencyUpdates and always reports false, meaning no reference was
     * rewritten. That holds for an empty map as well, since the map is never read.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        boolean rc = false;

        return rc;
    }

    /**
     * Each known name lazily builds its validator once, gives it the property name and this
     * object, stores it in the matching field, and returns that same instance on later calls.
     * Example: the first call with "status" creates a StringPropertyValidator limited to 64; a
     * second call returns the cached one. projectSubscriptionId, registrationId, projectId and
     * unknown names fall through to the superclass. A null name throws NullPointerException from
     * equals.
     */
    @Override
    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        if (propertyName.equals(PROPERTY_SUBSCRIBED_BY))
        {
            if (subscribedByValidator == null)
            {
                subscribedByValidator = new BigDecimalPropertyValidator();
                subscribedByValidator.setPropertyName(propertyName);
                subscribedByValidator.setModelObject(this);
            }
            return subscribedByValidator;
        }
        if (propertyName.equals(PROPERTY_SUBSCRIBED_ON))
        {
            if (subscribedOnValidator == null)
            {
                subscribedOnValidator = new DatePropertyValidator();
                subscribedOnValidator.setPropertyName(propertyName);
                subscribedOnValidator.setModelObject(this);
            }
            return subscribedOnValidator;
        }
        if (propertyName.equals(PROPERTY_STATUS))
        {
            if (statusValidator == null)
            {
                statusValidator = new StringPropertyValidator();
                statusValidator.setPropertyName(propertyName);
                statusValidator.setModelObject(this);
                // The length limit is applied only when the validator is created. The cached
                // instance keeps it for the life of this object.
                statusValidator.setLength(64);
            }
            return statusValidator;
        }
        if (propertyName.equals(PROPERTY_ACTIVE))
        {
            if (activeValidator == null)
            {
                activeValidator = new BooleanPropertyValidator();
                activeValidator.setPropertyName(propertyName);
                activeValidator.setModelObject(this);
            }
            return activeValidator;
        }
        if (propertyName.equals(PROPERTY_SHARED_BY_USER_ID))
        {
            if (sharedByUserIdValidator == null)
            {
                sharedByUserIdValidator = new StringPropertyValidator();
                sharedByUserIdValidator.setPropertyName(propertyName);
                sharedByUserIdValidator.setModelObject(this);
                sharedByUserIdValidator.setLength(256);
            }
            return sharedByUserIdValidator;
        }
        if (propertyName.equals(PROPERTY_SHARED_ON))
        {
            if (sharedOnValidator == null)
            {
                sharedOnValidator = new DatePropertyValidator();
                sharedOnValidator.setPropertyName(propertyName);
                sharedOnValidator.setModelObject(this);
            }
            return sharedOnValidator;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED))
        {
            if (lastModifiedValidator == null)
            {
                lastModifiedValidator = new DatePropertyValidator();
                lastModifiedValidator.setPropertyName(propertyName);
                lastModifiedValidator.setModelObject(this);
            }
            return lastModifiedValidator;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
        {
            if (lastModifiedByUserIdValidator == null)
            {
                lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                lastModifiedByUserIdValidator.setPropertyName(propertyName);
                lastModifiedByUserIdValidator.setModelObject(this);
            }
            return lastModifiedByUserIdValidator;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
        {
            if (originalLastModifiedValidator == null)
            {
                originalLastModifiedValidator = new DatePropertyValidator();
                originalLastModifiedValidator.setPropertyName(propertyName);
                originalLastModifiedValidator.setModelObject(this);
            }
            return originalLastModifiedValidator;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
        {
            if (originalLastModifiedByUserValidator == null)
            {
                originalLastModifiedByUserValidator = new StringPropertyValidator();
                originalLastModifiedByUserValidator.setPropertyName(propertyName);
                originalLastModifiedByUserValidator.setModelObject(this);
                originalLastModifiedByUserValidator.setLength(50);
            }
            return originalLastModifiedByUserValidator;
        }
        return super.getPropertyValidator(propertyName);
    }

    /**
     * Appends this class's 13 names after the superclass's names, in declaration order. A new
     * property also needs a branch in getPropertyValue and setPropertyValue to be usable by name.
     */
    @Override
    public Collection<String> getPropertyNames()
    {
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_PROJECT_SUBSCRIPTION_ID);
        result.add(PROPERTY_REGISTRATION_ID);
        result.add(PROPERTY_PROJECT_ID);
        result.add(PROPERTY_SUBSCRIBED_BY);
        result.add(PROPERTY_SUBSCRIBED_ON);
        result.add(PROPERTY_STATUS);
        result.add(PROPERTY_ACTIVE);
        result.add(PROPERTY_SHARED_BY_USER_ID);
        result.add(PROPERTY_SHARED_ON);
        result.add(PROPERTY_LAST_MODIFIED);
        result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
        return result;
    }

    /**
     * Returns the raw field for each known name and defers unknown names to the superclass. A null
     * name throws NullPointerException.
     */
    @Override
    public Object getPropertyValue(String propertyName)
    {
        if (propertyName.equals(PROPERTY_PROJECT_SUBSCRIPTION_ID))
        {
            return projectSubscriptionId;
        }
        if (propertyName.equals(PROPERTY_REGISTRATION_ID))
        {
            return registrationId;
        }
        if (propertyName.equals(PROPERTY_PROJECT_ID))
        {
            return projectId;
        }
        if (propertyName.equals(PROPERTY_SUBSCRIBED_BY))
        {
            return subscribedBy;
        }
        if (propertyName.equals(PROPERTY_SUBSCRIBED_ON))
        {
            return subscribedOn;
        }
        if (propertyName.equals(PROPERTY_STATUS))
        {
            return status;
        }
        if (propertyName.equals(PROPERTY_ACTIVE))
        {
            // Maps the primitive to the shared Boolean constants, so callers always get a non-null
            // Boolean.
            return active ? Boolean.TRUE : Boolean.FALSE;
        }
        if (propertyName.equals(PROPERTY_SHARED_BY_USER_ID))
        {
            return sharedByUserId;
        }
        if (propertyName.equals(PROPERTY_SHARED_ON))
        {
            return sharedOn;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED))
        {
            return lastModified;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
        {
            return lastModifiedByUserId;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
        {
            return originalLastModified;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
        {
            return originalLastModifiedByUser;
        }
        return super.getPropertyValue(propertyName);
    }

    /**
     * Returns true as soon as a known name is handled, otherwise returns the superclass's answer.
     * Values are cast to the field type, so a wrong type throws ClassCastException; for example, a
     * String for "subscribedOn" fails before anything is stored. Values go through the typed
     * setters, so changes are tracked, except for the two original* properties, whose setters fire
     * no event.
     */
    @Override
    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
        if (propertyName.equals(PROPERTY_PROJECT_SUBSCRIPTION_ID))
        {
            setProjectSubscriptionId((ID) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_REGISTRATION_ID))
        {
            setRegistrationId((ID) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_PROJECT_ID))
        {
            setProjectId((ID) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_SUBSCRIBED_BY))
        {
            setSubscribedBy((ID) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_SUBSCRIBED_ON))
        {
            setSubscribedOn((Timestamp) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_STATUS))
        {
            setStatus((String) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_ACTIVE))
        {
            // Unboxing means a null value for "active" throws NullPointerException, and the flag
            // keeps its previous value.
            setActive(((Boolean) propertyValue).booleanValue());
            return true;
        }
        if (propertyName.equals(PROPERTY_SHARED_BY_USER_ID))
        {
            setSharedByUserId((String) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_SHARED_ON))
        {
            setSharedOn((Timestamp) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED))
        {
            setLastModified((Timestamp) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
        {
            setLastModifiedByUserId((ID) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
        {
            setOriginalLastModified((Timestamp) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
        {
            setOriginalLastModifiedByUser((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Runs the superclass reset first, then replaces the set with an empty one. Afterwards
     * isPropertyModified returns false for every name until the next change.
     */
    @Override
    public void clearLocalModificationState()
    {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * The superclass is always notified, even when the value did not change. The modified mark is
     * skipped only when both values are non-null and equal. Examples: status "open" to "open" is
     * not marked; "open" to null is marked; null to null is also marked, because the null check
     * fails before equals is reached.
     */
    @Override
    protected void firePropertyChange(String propName, Object oldValue, Object newValue)
    {
        super.firePropertyChange(propName, oldValue, newValue);
        if (oldValue != null && newValue != null && oldValue.equals(newValue))
        {
            return;
        }
        setPropertyModified(propName, true);
    }

    /**
     * Creates the set on first use. Adding a name twice or removing one that is absent leaves the
     * set as it was, so repeated calls are harmless.
     */
    protected void setPropertyModified(String property, boolean modified)
    {
        if (changedProperties == null)
        {
            changedProperties = CollectionsFactory.newHashSet();
        }
        if (modified)
        {
            changedProperties.add(property);
        } else
        {
            changedProperties.remove(property);
        }
    }

    /**
     * False for every property when nothing has been tracked yet.
     */
    public boolean isPropertyModified(String property)
    {
        return changedProperties == null ? false : changedProperties.contains(property);
    }

    @Override
    public void setRecordStateRecursively(int newState)
    {
        super.setRecordStateRecursively(newState);
    }

    public ID<POType.ProjectSubscription> getProjectSubscriptionId()
    {
        return projectSubscriptionId;
    }

    /**
     * The old value is read before the assignment so the event carries both values. Assigning
     * first would pass the new value twice, and the change would never be marked when it is
     * non-null. Every tracked setter below follows this pattern.
     */
    public void setProjectSubscriptionId(ID<POType.ProjectSubscription> newValue)
    {
        ID oldValue = projectSubscriptionId;
        projectSubscriptionId = newValue;
        firePropertyChange(PROPERTY_PROJECT_SUBSCRIPTION_ID, oldValue, newValue);
    }

    public ID<POType.PCRegistration> getRegistrationId()
    {
        return registrationId;
    }

    public void setRegistrationId(ID<POType.PCRegistration> newValue)
    {
        ID oldValue = registrationId;
        registrationId = newValue;
        firePropertyChange(PROPERTY_REGISTRATION_ID, oldValue, newValue);
    }

    public ID<POType.Project> getProjectId()
    {
        return projectId;
    }

    public void setProjectId(ID<POType.Project> newValue)
    {
        ID oldValue = projectId;
        projectId = newValue;
        firePropertyChange(PROPERTY_PROJECT_ID, oldValue, newValue);
    }

    public ID<POType.User> getSubscribedBy()
    {
        return subscribedBy;
    }

    public void setSubscribedBy(ID<POType.User> newValue)
    {
        ID oldValue = subscribedBy;
        subscribedBy = newValue;
        firePropertyChange(PROPERTY_SUBSCRIBED_BY, oldValue, newValue);
    }

    public Timestamp getSubscribedOn()
    {
        return subscribedOn;
    }

    public void setSubscribedOn(Timestamp newValue)
    {
        Timestamp oldValue = subscribedOn;
        subscribedOn = newValue;
        firePropertyChange(PROPERTY_SUBSCRIBED_ON, oldValue, newValue);
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String newValue)
    {
        String oldValue = status;
        status = newValue;
        firePropertyChange(PROPERTY_STATUS, oldValue, newValue);
    }

    public boolean getActive()
    {
        return active;
    }

    public void setActive(boolean newValue)
    {
        // The old flag is boxed so firePropertyChange can compare it with equals. Passing active
        // after the assignment is the same as passing newValue. Example: true to true compares
        // Boolean.TRUE with Boolean.TRUE and is not marked.
        Boolean oldValue = active;
        active = newValue;
        firePropertyChange(PROPERTY_ACTIVE, oldValue, active);
    }

    public String getSharedByUserId()
    {
        return sharedByUserId;
    }

    public void setSharedByUserId(String newValue)
    {
        String oldValue = sharedByUserId;
        sharedByUserId = newValue;
        firePropertyChange(PROPERTY_SHARED_BY_USER_ID, oldValue, newValue);
    }

    public Timestamp getSharedOn()
    {
        return sharedOn;
    }

    public void setSharedOn(Timestamp newValue)
    {
        Timestamp oldValue = sharedOn;
        sharedOn = newValue;
        firePropertyChange(PROPERTY_SHARED_ON, oldValue, newValue);
    }

    public Timestamp getLastModified()
    {
        return lastModified;
    }

    public void setLastModified(Timestamp newValue)
    {
        Timestamp oldValue = lastModified;
        lastModified = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
    }

    public ID<POType.User> getLastModifiedByUserId()
    {
        return lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> newValue)
    {
        ID oldValue = lastModifiedByUserId;
        lastModifiedByUserId = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }

    /**
     * Each entry reads name(modified) = value, for example status(true) = open, using
     * isPropertyModified for the flag. The original* fields are omitted, and the superclass text
     * is appended last after a comma.
     */
    @Override
    public String toString()
    {
        final StringBuilder buf = new StringBuilder();
        buf.append(PROPERTY_PROJECT_SUBSCRIPTION_ID + '(' + isPropertyModified(PROPERTY_PROJECT_SUBSCRIPTION_ID) + ')' + " = " + this.projectSubscriptionId);
        buf.append(", " + PROPERTY_REGISTRATION_ID + '(' + isPropertyModified(PROPERTY_REGISTRATION_ID) + ')' + " = " + this.registrationId);
        buf.append(", " + PROPERTY_PROJECT_ID + '(' + isPropertyModified(PROPERTY_PROJECT_ID) + ')' + " = " + this.projectId);
        buf.append(", " + PROPERTY_SUBSCRIBED_BY + '(' + isPropertyModified(PROPERTY_SUBSCRIBED_BY) + ')' + " = " + this.subscribedBy);
        buf.append(", " + PROPERTY_SUBSCRIBED_ON + '(' + isPropertyModified(PROPERTY_SUBSCRIBED_ON) + ')' + " = " + this.subscribedOn);
        buf.append(", " + PROPERTY_STATUS + '(' + isPropertyModified(PROPERTY_STATUS) + ')' + " = " + this.status);
        buf.append(", " + PROPERTY_ACTIVE + '(' + isPropertyModified(PROPERTY_ACTIVE) + ')' + " = " + this.active);
        buf.append(", " + PROPERTY_SHARED_BY_USER_ID + '(' + isPropertyModified(PROPERTY_SHARED_BY_USER_ID) + ')' + " = " + this.sharedByUserId);
        buf.append(", " + PROPERTY_SHARED_ON + '(' + isPropertyModified(PROPERTY_SHARED_ON) + ')' + " = " + this.sharedOn);
        buf.append(", " + PROPERTY_LAST_MODIFIED + '(' + isPropertyModified(PROPERTY_LAST_MODIFIED) + ')' + " = " + this.lastModified);
        buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + '(' + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ')' + " = " + this.lastModifiedByUserId);
        buf.append(", " + super.toString());
        return buf.toString();
    }

    /**
     * Element names are string literals equal to the property constants, so renaming a constant
     * does not rename the element. This class's elements are added before the superclass's
     * content. The original* fields are not written.
     */
    @Override
    public void toXML(Element root)
    {
        root.addContent(createElementWithContent("projectSubscriptionId", this.projectSubscriptionId));
        root.addContent(createElementWithContent("registrationId", this.registrationId));
        root.addContent(createElementWithContent("projectId", this.projectId));
        root.addContent(createElementWithContent("subscribedBy", this.subscribedBy));
        root.addContent(createElementWithContent("subscribedOn", this.subscribedOn));
        root.addContent(createElementWithContent("status", this.status));
        root.addContent(createElementWithContent("active", this.active));
        root.addContent(createElementWithContent("sharedByUserId", this.sharedByUserId));
        root.addContent(createElementWithContent("sharedOn", this.sharedOn));
        root.addContent(createElementWithContent("lastModified", this.lastModified));
        root.addContent(createElementWithContent("lastModifiedByUserId", this.lastModifiedByUserId));
        super.toXML(root);
    }

    /**
     * Fills a new ProjectSubscription through its setters, so each copied value passes through
     * firePropertyChange on the copy. The versioning context is set before any value.
     * projectSubscriptionId and both original* fields are not copied, so the copy's id is whatever
     * a new ProjectSubscription holds. The record state is set to new after all values are in
     * place.
     */
    public AbstractPO clonePO() throws AlraNoException
    {
        ProjectSubscription cloning = new ProjectSubscription();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setRegistrationId(this.registrationId);
        cloning.setProjectId(this.projectId);
        cloning.setSubscribedBy(this.subscribedBy);
        cloning.setSubscribedOn(this.subscribedOn);
        cloning.setStatus(this.status);
        cloning.setActive(this.active);
        cloning.setSharedByUserId(this.sharedByUserId);
        cloning.setSharedOn(this.sharedOn);
        cloning.setLastModified(this.lastModified);
        cloning.setLastModifiedByUserId(this.lastModifiedByUserId);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
