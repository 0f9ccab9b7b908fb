/*
 * Holds one stored record that ties a registration to a project, plus who subscribed, when, and
 * the last modification time. It exposes these six properties through typed getters and setters
 * and also through a string-keyed API (getPropertyNames, getPropertyValue, setPropertyValue) that
 * generic code can drive. Each setter stores the value and then calls firePropertyChange, which
 * records the property name in changedProperties. isPropertyModified and toString read that set,
 * and clearLocalModificationState resets it. Validators for the subscriber name and the two
 * timestamps are built lazily per instance, and clonePO copies all fields except the record's own
 * id into a new ProjectSubscribed.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.ProjectSubscribed;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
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

public abstract class ProjectSubscribedAutoGen extends AbstractRootPO<POType.ProjectSubscribed> implements Serializable, UnversionedPO
{
    /**
     * These constant values are the keys accepted by the string-keyed methods; toXML and toString
     * use their own literal names, so changing a value here does not rename the XML elements.
     */
    public static final String PROPERTY_PROJECT_SUBSCRIBED_ID = "projectSubscribedId";
    public static final String PROPERTY_REGISTRATION_ID = "registrationId";
    public static final String PROPERTY_PROJECT_ID = "projectId";
    public static final String PROPERTY_SUBSCRIBED_BY = "subscribedBy";
    public static final String PROPERTY_SUBSCRIBED_ON = "subscribedOn";
    public static final String PROPERTY_LAST_MODIFICATION = "lastModification";

    protected ID<POType.ProjectSubscribed> projectSubscribedId;
    protected ID<POType.PCRegistration> registrationId;
    protected ID<POType.Project> projectId;
    protected String subscribedBy;
    /**
     * Transient, so a deserialized instance starts with no validator and getPropertyValidator
     * rebuilds it on first request.
     */
    protected transient StringPropertyValidator subscribedByValidator;
    protected Timestamp subscribedOn;
    protected transient DatePropertyValidator subscribedOnValidator;
    protected Timestamp lastModification;
    protected transient DatePropertyValidator lastModificationValidator;

    /**
     * Null until the first change or until clearLocalModificationState runs; isPropertyModified
     * treats null as nothing modified.
     */
    protected Set<String> changedProperties;

    /**
     * Delegates to the projectSubscribedId accessors, so setId also fires a property change and
     * marks that property modified.
     */
    public ID<POType.ProjectSubscribed> getId()
    {
        return getProjectSubscribedId();
    }

    public void setId(ID<POType.ProjectSubscribed> newValue)
    {
        setProjectSubscribedId(newValue);
    }

public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);
    }

    public void setVersioningContext(VersioningContext context)
    {
        super.setVersioningContext(context);
    }

    /**
     * internalFindDependencies has an empty body here, so this list comes back empty unless a
     * subclass overrides that method.
     */
    public List<PODependency> getExternalDependencies() {
        List<PODependency> ret = CollectionsFactory.newArrayList();

        internalFindDependencies(projectSubscribedId, "", ret);

        return ret;
    }

    public final POType getPOType() {
        return (POType) POType.ProjectSubscribed;
    }

public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
    }

    /**
     * Always returns false without reading the map.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        return false;
    }

    /**
     * Builds each validator once and returns the same instance afterwards. For example, the first
     * call with "subscribedBy" creates a StringPropertyValidator bound to this object with length
     * 256. Names not handled here go to the superclass, and a null name throws at the first equals
     * call.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        if (propertyName.equals(PROPERTY_SUBSCRIBED_BY)) {
            if (subscribedByValidator == null) {
                subscribedByValidator = new StringPropertyValidator();
                subscribedByValidator.setPropertyName(propertyName);
                subscribedByValidator.setModelObject(this);
                subscribedByValidator.setLength(256);
            }
            return subscribedByValidator;
        }
        if (propertyName.equals(PROPERTY_SUBSCRIBED_ON)) {
            if (subscribedOnValidator == null) {
                subscribedOnValidator = new DatePropertyValidator();
                subscribedOnValidator.setPropertyName(propertyName);
                subscribedOnValidator.setModelObject(this);
            }
            return subscribedOnValidator;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFICATION)) {
            if (lastModificationValidator == null) {
                lastModificationValidator = new DatePropertyValidator();
                lastModificationValidator.setPropertyName(propertyName);
                lastModificationValidator.setModelObject(this);
            }
            return lastModificationValidator;
        }
        return super.getPropertyValidator(propertyName);
    }

    /**
     * Appends to the collection returned by the superclass, so the superclass names come first and
     * that collection must accept additions.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        
        result.add(PROPERTY_PROJECT_SUBSCRIBED_ID);
        result.add(PROPERTY_REGISTRATION_ID);
        result.add(PROPERTY_PROJECT_ID);
        result.add(PROPERTY_SUBSCRIBED_BY);
        result.add(PROPERTY_SUBSCRIBED_ON);
        result.add(PROPERTY_LAST_MODIFICATION);
        return result;
    }

    /**
     * Unknown names fall through to the superclass. A null name throws before any branch is taken.
     */
    public Object getPropertyValue(String propertyName)
    {
        if (propertyName.equals(PROPERTY_PROJECT_SUBSCRIBED_ID)) {
            return projectSubscribedId;
        } else if (propertyName.equals(PROPERTY_REGISTRATION_ID)) {
            return registrationId;
        } else if (propertyName.equals(PROPERTY_PROJECT_ID)) {
            return projectId;
        } else if (propertyName.equals(PROPERTY_SUBSCRIBED_BY)) {
            return subscribedBy;
        } else if (propertyName.equals(PROPERTY_SUBSCRIBED_ON)) {
            return subscribedOn;
        } else if (propertyName.equals(PROPERTY_LAST_MODIFICATION)) {
            return lastModification;
        } else {
            return super.getPropertyValue(propertyName);
        }
    }

    /**
     * Routes through the typed setters, so change tracking and property events happen as with a
     * direct call. The casts are unchecked: a value of the wrong class throws ClassCastException,
     * which for the ID properties is checked only against the erased ID type. Returns true when
     * the name is handled here, otherwise the superclass's answer.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
        if (propertyName.equals(PROPERTY_PROJECT_SUBSCRIBED_ID)) {
            setProjectSubscribedId((ID<POType.ProjectSubscribed>) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_REGISTRATION_ID)) {
            setRegistrationId((ID<POType.PCRegistration>) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_PROJECT_ID)) {
            setProjectId((ID<POType.Project>) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_SUBSCRIBED_BY)) {
            setSubscribedBy((String) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_SUBSCRIBED_ON)) {
            setSubscribedOn((Timestamp) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_LAST_MODIFICATION)) {
            setLastModification((Timestamp) propertyValue);
            return true;
        } else {
            return super.setPropertyValue(propertyName, propertyValue);
        }
    }

    /**
     * Runs after the superclass reset and replaces the set rather than clearing it, so every
     * modified flag reads false afterwards.
     */
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * The superclass is always notified, even for equal values. Only the local modified mark is
     * skipped, and only when both values are non-null and equal. Example: "a" to "a" leaves the
     * flag alone, but null to null, or null to "a", marks the property modified. Setting a value
     * back to its old one never unmarks it.
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue)
    {
        super.firePropertyChange(propName, oldValue, newValue);
        if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
            return;
        }
        setPropertyModified(propName, true);
    }

    /**
     * Creates the set on demand; passing false removes the name, which is a no-op if it was never
     * marked.
     */
    protected void setPropertyModified(String property, boolean modified)
    {
        if (changedProperties == null) {
            changedProperties = CollectionsFactory.newHashSet();
        }
        if (modified) {
            changedProperties.add(property);
        } else {
            changedProperties.remove(property);
        }
    }

    public boolean isPropertyModified(String property)
    {
        return ((changedProperties != null) && changedProperties.contains(property));
    }

    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
    }

    public ID<POType.ProjectSubscribed> getProjectSubscribedId() {
        return projectSubscribedId;
    }

    /**
     * The field is assigned before the event fires, so anything reacting to the change sees the
     * new value. The same order holds in every setter below.
     */
    public void setProjectSubscribedId(ID<POType.ProjectSubscribed> newValue) {
        ID oldValue = projectSubscribedId;
        projectSubscribedId = newValue;
        firePropertyChange(PROPERTY_PROJECT_SUBSCRIBED_ID, oldValue, newValue);
    }
    public ID<POType.PCRegistration> getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(ID<POType.PCRegistration> newValue) {
        ID oldValue = registrationId;
        registrationId = newValue;
        firePropertyChange(PROPERTY_REGISTRATION_ID, oldValue, newValue);
    }
    public ID<POType.Project> getProjectId() {
        return projectId;
    }

    public void setProjectId(ID<POType.Project> newValue) {
        ID oldValue = projectId;
        projectId = newValue;
        firePropertyChange(PROPERTY_PROJECT_ID, oldValue, newValue);
    }
    public String getSubscribedBy() {
        return subscribedBy;
    }

    public void setSubscribedBy(String newValue) {
        String oldValue = subscribedBy;
        subscribedBy = newValue;
        firePropertyChange(PROPERTY_SUBSCRIBED_BY, oldValue, newValue);
    }
    public Timestamp getSubscribedOn() {
        return subscribedOn;
    }

    public void setSubscribedOn(Timestamp newValue) {
        Timestamp oldValue = subscribedOn;
        subscribedOn = newValue;
        firePropertyChange(PROPERTY_SUBSCRIBED_ON, oldValue, newValue);
    }
    public Timestamp getLastModification() {
        return lastModification;
    }

    public void setLastModification(Timestamp newValue) {
        Timestamp oldValue = lastModification;
        lastModification = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFICATION, oldValue, newValue);
    }

    /**
     * Each entry shows the modified flag in parentheses, e.g. "projectId(true) = <id>", followed
     * by the superclass description.
     */
    public String toString()
    {
        StringBuilder buf = new StringBuilder();

        buf.append("projectSubscribedId(" + isPropertyModified(PROPERTY_PROJECT_SUBSCRIBED_ID) + ") = " + projectSubscribedId);
        buf.append(", registrationId(" + isPropertyModified(PROPERTY_REGISTRATION_ID) + ") = " + registrationId);
        buf.append(", projectId(" + isPropertyModified(PROPERTY_PROJECT_ID) + ") = " + projectId);
        buf.append(", subscribedBy(" + isPropertyModified(PROPERTY_SUBSCRIBED_BY) + ") = " + subscribedBy);
        buf.append(", subscribedOn(" + isPropertyModified(PROPERTY_SUBSCRIBED_ON) + ") = " + subscribedOn);
        buf.append(", lastModification(" + isPropertyModified(PROPERTY_LAST_MODIFICATION) + ") = " + lastModification);
        buf.append(", " + super.toString());
        return buf.toString();
    }

    /**
     * Writes one child element per property in fixed order, then lets the superclass append its
     * own content to the same root.
     */
    public void toXML(Element root)
    {
        root.addContent(createElementWithContent("projectSubscribedId", projectSubscribedId));
        root.addContent(createElementWithContent("registrationId", registrationId));
        root.addContent(createElementWithContent("projectId", projectId));
        root.addContent(createElementWithContent("subscribedBy", subscribedBy));
        root.addContent(createElementWithContent("subscribedOn", subscribedOn));
        root.addContent(createElementWithContent("lastModification", lastModification));
        super.toXML(root);
    }

/**
 *
 * Note: not all instance data are copied.  The projectSubscribedId of the
 * copy is left unset.
 */
    public AbstractPO clonePO()
        throws AlraNoException
    {
        // Copying through the setters declared in this class fires a change for each property with
        // a null old value. As a result, each copied property is marked modified on the new
        // instance, even one whose value is null.
        ProjectSubscribed cloning = new ProjectSubscribed();
        // The versioning context is copied first, before any setter runs on the new instance.
        cloning.setVersioningContext(getVersioningContext());
        cloning.setRegistrationId(registrationId);
        cloning.setProjectId(projectId);
        cloning.setSubscribedBy(subscribedBy);
        cloning.setSubscribedOn(subscribedOn);
        cloning.setLastModification(lastModification);
        // Set last so that the new instance is marked as a new record no matter what the setters
        // above did.
        cloning.setRecordState(RECORD_STATE_NEW);
        return (AbstractPO) cloning;
    }
}
