/*
 * Holds the fields of an event subscription record and exposes them both through typed getters and
 * setters and through string-keyed property access, validation, dependency tracking, XML export
 * and import, and cloning. Every typed setter stores the new value and then calls
 * firePropertyChange, which both notifies through the superclass and records the property name in
 * changedProperties, so isPropertyModified and toString reflect edits made by any path, including
 * setPropertyValue, overlay and clonePO. References to a process, a participant and managed assets
 * embedded in the description are reported by internalFindDependencies and rewritten by
 * updateExternalDependencies from the same fields. The original* fields hold the version and
 * last-modified values read back during overlay and are what export writes under the last-modified
 * tags.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.EventSubscription;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AttachmentReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.LibraryNLS;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.DescribedPO;
import com.alvilin.client.persistence.common.mixin.LocalizablePO;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.POWithGUID;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.BooleanPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;
import com.alvilin.utility.richtext.DescriptionDependencyResolver;
import com.alvilin.utility.richtext.RichTextFormatter;
import com.alvilin.utility.richtext.RichTextFormatterFactory;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Abstract base that keeps the persisted state; getPOType is final and always reports
 * POType.EventSubscription, and clonePO builds a concrete EventSubscription.
 */
public abstract class EventSubscriptionAutoGen extends AbstractLibraryPO<POType.EventSubscription> implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, LocalizablePO {

    /*
     * Property Names
     */
    public static final String PROPERTY_EVENT_SUBSCRIPTION_ID = "eventSubscriptionId";
    /**
     * Property keys used by getPropertyValue, setPropertyValue, getPropertyValidator,
     * getPropertyNames, toString and toXML; a name not matched here falls through to the
     * superclass in each of those methods.
     */
    public static final String PROPERTY_EVENT_SUBSCRIPTION_TYPE_ID = "eventSubscriptionTypeId";
    public static final String PROPERTY_SERVER_NAME = "serverName";
    public static final String PROPERTY_EVENT_CLASS = "eventClass";
    public static final String PROPERTY_OBJECT_TYPE_ID = "objectTypeId";
    public static final String PROPERTY_OBJECT_TYPE_ID_DISPLAY_NAME = "objectTypeIdDisplayName";
    public static final String PROPERTY_EVENT_TYPE = "eventType";
    public static final String PROPERTY_INCLUDE_SUB_TYPE = "includeSubType";
    public static final String PROPERTY_PROCESS_REF = "processRef";
    public static final String PROPERTY_PARTICIPANT_REF = "participantRef";
    public static final String PROPERTY_NAME = "name";

    public static final String PROPERTY_DESCRIPTION = "description";

    public static final String PROPERTY_GUID = "guid";

    public static final String PROPERTY_VERSION_ID = "versionId";
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    /**
     * Last-modifying user name as read from an import by overlay; export writes it back under
     * TAG_LAST_MODIFIED_BY_USER, and getPropertyValidator limits it to 50 characters.
     */
    protected String originalLastModifiedByUser;
    /**
     * Validators are transient and created lazily in getPropertyValidator, so after
     * deserialization they are null and get rebuilt on the next request.
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;
    /**
     * Keys for the original* values; these are exposed through getPropertyValue and
     * setPropertyValue but are not written by toXML.
     */
    public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

    /*
     * Export/Import Support
     */

    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
    public static final String TAG_EVENT_SUBSCRIPTION_ID = "eventSubscriptionId";
    public static final String TAG_EVENT_SUBSCRIPTION_TYPE_ID = "eventSubscriptionTypeId";
    public static final String TAG_SERVER_NAME = "serverName";
    public static final String TAG_EVENT_CLASS = "eventClass";
    public static final String TAG_OBJECT_TYPE_ID = "objectTypeId";
    public static final String TAG_OBJECT_TYPE_ID_DISPLAY_NAME = "objectTypeIdDisplayName";
    public static final String TAG_EVENT_TYPE = "eventType";
    public static final String TAG_INCLUDE_SUB_TYPE = "includeSubType";
    public static final String TAG_PROCESS_REF = "processRef";
    public static final String TAG_PARTICIPANT_REF = "participantRef";
    /**
     * The name is written by export as an attribute on the element itself rather than as a child
     * element.
     */
    public static final String ATTR_NAME = "name";

    public static final String TAG_NAME = "name";
    public static final String TAG_DESCRIPTION = "description";

    public static final String TAG_GUID = "guid";

    public static final String TAG_VERSION_ID = "versionId";
    public static final String TAG_LAST_MODIFIED = "lastModified";

    public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    /**
     * Last-modified timestamp taken from an import; export writes this value, not lastModified,
     * under TAG_LAST_MODIFIED.
     */
    protected Timestamp originalLastModified;
    protected transient DatePropertyValidator originalLastModifiedValidator;

    /*
     * Properties
     */

    protected ID<POType.EventSubscription> eventSubscriptionId;
    protected ID<POType.EventSubscriptionType> eventSubscriptionTypeId;
    protected transient BigDecimalPropertyValidator eventSubscriptionTypeIdValidator;
    protected String serverName;
    protected transient StringPropertyValidator serverNameValidator;
    protected String eventClass;
    protected transient StringPropertyValidator eventClassValidator;
    protected String objectTypeId;
    protected transient StringPropertyValidator objectTypeIdValidator;
    protected String objectTypeIdDisplayName;
    protected transient StringPropertyValidator objectTypeIdDisplayNameValidator;
    protected String eventType;
    protected transient StringPropertyValidator eventTypeValidator;
    protected boolean includeSubType;
    protected transient BooleanPropertyValidator includeSubTypeValidator;
    protected Reference<POType.TWProcess> processRef;
    protected Reference<POType.Participant> participantRef;
    protected String name;
    protected transient StringPropertyValidator nameValidator;
    protected String description;
    protected transient StringPropertyValidator descriptionValidator;
    /**
     * Each new instance gets a fresh random GUID at construction; clonePO also assigns a new one
     * instead of copying it.
     */
    protected String guid = TWUUID.newUUID().toString();
    protected transient StringPropertyValidator guidValidator;
    protected TWUUID versionId;
    protected Timestamp lastModified;
    protected transient DatePropertyValidator lastModifiedValidator;
    protected ID<POType.User> lastModifiedByUserId;
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
    /**
     * Package-private with no change notification; its accessors are final and bypass
     * firePropertyChange, so it never appears in changedProperties.
     */
    TWUUID versionSummaryId;
    protected TWUUID originalVersionId;
    /**
     * Names of properties changed since the last clearLocalModificationState; stays null until the
     * first change or clear, which isPropertyModified treats as no changes.
     */
    protected Set<String> changedProperties;

    /*
     * Getters and setters
     */

    @Override
    public ID<POType.EventSubscription> getId() {
        // The generic identifier is the eventSubscriptionId field, so setting either one fires a
        // change under PROPERTY_EVENT_SUBSCRIPTION_ID.
        return getEventSubscriptionId();
    }

    public void setId(ID<POType.EventSubscription> newValue) {
        setEventSubscriptionId(newValue);
    }

    @Override
    public void validate(Collection<ValidationError> validationErrors) {

        super.validate(validationErrors);
    }

    @Override
    public void setVersioningContext(VersioningContext context) {
        super.setVersioningContext(context);
    }

    /**
     * Collects dependencies using this record's own id as the source and an empty location, so the
     * process reference is reported at location "processRef".
     */
    public List<PODependency> getExternalDependencies() {
        List<PODependency> ret = CollectionsFactory.newArrayList();
        internalFindDependencies(eventSubscriptionId, "", ret);
        return ret;
    }

    @Override
    public String getRichDescription() {
        // Renders the stored description through the HTML formatter; export uses this form for the
        // description tag.
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
    }

    /**
     * The description field holds the stored text; the given formatter decides the output form, as
     * getRichDescription and the no-argument getDescription show.
     */
    public String getDescription(RichTextFormatter formatter) {
        return formatter.format(description);
    }

    @Override
    public final POType getPOType() {
        return POType.EventSubscription;
    }

    public final TWUUID getVersionSummaryId() {
        return versionSummaryId;
    }

    public final void setVersionSummaryId(TWUUID versionSummaryId) {
        this.versionSummaryId = versionSummaryId;
    }

    public TWUUID getOriginalVersionId() {
        return originalVersionId;
    }

    public void setOriginalVersionId(TWUUID originalVersionId) {
        this.originalVersionId = originalVersionId;
    }

    public String getOriginalLastModifiedByUser() {
        return originalLastModifiedByUser;
    }

    public void setOriginalLastModifiedByUser(String originalLastModifiedByUser) {
        this.originalLastModifiedByUser = originalLastModifiedByUser;
    }

    public Timestamp getOriginalLastModified() {
        return originalLastModified;
    }

    /**
     * Set by overlay from the import's last-modified tag and read back by export.
     */
    public void setOriginalLastModified(Timestamp orignalLastModified) {
        this.originalLastModified = orignalLastModified;
    }

    /**
     * Appends one PODependency for each non-null direct reference, with the location parameter
     * used as a prefix, then one per managed asset found in the description text.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies) {
        // With location "x/" this adds a dependency at "x/processRef"; a null reference adds
        // nothing.
        if (processRef != null) {
            PODependency dependency = new PODependency(sourceId, location + "processRef", processRef);
            dependencies.add(dependency);
        }
        if (participantRef != null) {
            PODependency dependency = new PODependency(sourceId, location + "participantRef", participantRef);
            dependencies.add(dependency);
        }
        String temp = description;
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments;
        // The resolver maps each managed asset linked in the description to an optional branch; a
        // null or empty result adds no dependencies.
        attachments = DescriptionDependencyResolver.resolve(temp);
        if (attachments != null && attachments.size() > 0) {
            for (ID<POType.ManagedAsset> assetId : attachments.keySet()) {
                ID<POType.Branch> targetId = attachments.get(assetId);
                AttachmentReference reference;
                // A branch id, when present, pins the attachment reference to that branch;
                // otherwise the reference carries only the asset id.
                if (targetId != null) {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
                } else {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
                }
                // Attachment locations are built from the asset's external id alone and do not use
                // the location prefix passed in.
                String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
                PODependency dependency = new PODependency(sourceId, newLocation, reference);
                dependencies.add(dependency);
            }
        }
    }

    /**
     * Replaces any reference that appears as a key in dependencyUpdates and returns true if
     * anything changed; for example, if processRef equals key A and the map holds A to B,
     * processRef becomes B cast to a process reference and the result is true.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = false;
        if (processRef != null) {
            Reference key = processRef;
            // Lookup relies on Reference equality, so the field must equal the map key, not just
            // point to the same target.
            if (dependencyUpdates.containsKey(key)) {
                setProcessRef(POType.TWProcess.cast(dependencyUpdates.get(key)));
                rc = true;
            }
        }
        if (participantRef != null) {
            Reference key = participantRef;
            if (dependencyUpdates.containsKey(key)) {
                setParticipantRef(POType.Participant.cast(dependencyUpdates.get(key)));
                rc = true;
            }
        }
        // Rewrite managed asset links embedded in the description
        String temp = description;
        String updatedDoc = temp;
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
        Map<Reference, Reference> managedFileDependencyUpdates =
                new HashMap<Reference, Reference>();
        // Collects only managed-asset entries whose replacement is a different object, so the
        // description rewrite is given just the asset link changes.
        Set keys = dependencyUpdates.keySet();
        for (Object thisKey : keys) {
            if (thisKey instanceof Reference &&
                    POType.ManagedAsset.equals(((Reference) thisKey).getType()) &&
                    thisKey != dependencyUpdates.get(thisKey)) {
                managedFileDependencyUpdates.put((Reference) thisKey, dependencyUpdates.get(thisKey));
            }
        }
        // The description is parsed only when asset updates exist, and rewritten only when it
        // actually contains asset links.
        if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty()) {
            attachments = DescriptionDependencyResolver.resolve(temp);
            if (attachments != null && !attachments.isEmpty()) {
                updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
            }
        }
        // The description is assigned directly without firePropertyChange, so this rewrite is not
        // recorded in changedProperties; the return value is the only signal.
        if (updatedDoc != null && !updatedDoc.equals(temp)) {
            description = updatedDoc;
            rc = true;
        }
        return rc;
    }

    /**
     * Implements getPropertyValidator
     */
    @Override
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        // Each branch builds its validator once, binds it to this record and property, caches it
        // in the transient field and returns the cached one on later calls.
        if (propertyName.equals(PROPERTY_EVENT_SUBSCRIPTION_TYPE_ID)) {
            if (eventSubscriptionTypeIdValidator == null) {
                eventSubscriptionTypeIdValidator = new BigDecimalPropertyValidator();
                eventSubscriptionTypeIdValidator.setPropertyName(propertyName);
                eventSubscriptionTypeIdValidator.setModelObject(this);
            }
            return eventSubscriptionTypeIdValidator;
        } else if (propertyName.equals(PROPERTY_SERVER_NAME)) {
            if (serverNameValidator == null) {
                serverNameValidator = new StringPropertyValidator();
                serverNameValidator.setPropertyName(propertyName);
                serverNameValidator.setModelObject(this);
                // Server name, event class, object type id, its display name and event type are
                // each capped at 256 characters.
                serverNameValidator.setLength(256);
            }
            return serverNameValidator;
        } else if (propertyName.equals(PROPERTY_EVENT_CLASS)) {
            if (eventClassValidator == null) {
                eventClassValidator = new StringPropertyValidator();
                eventClassValidator.setPropertyName(propertyName);
                eventClassValidator.setModelObject(this);
                eventClassValidator.setLength(256);
            }
            return eventClassValidator;
        } else if (propertyName.equals(PROPERTY_OBJECT_TYPE_ID)) {
            if (objectTypeIdValidator == null) {
                objectTypeIdValidator = new StringPropertyValidator();
                objectTypeIdValidator.setPropertyName(propertyName);
                objectTypeIdValidator.setModelObject(this);
                objectTypeIdValidator.setLength(256);
            }
            return objectTypeIdValidator;
        } else if (propertyName.equals(PROPERTY_OBJECT_TYPE_ID_DISPLAY_NAME)) {
            if (objectTypeIdDisplayNameValidator == null) {
                objectTypeIdDisplayNameValidator = new StringPropertyValidator();
                objectTypeIdDisplayNameValidator.setPropertyName(propertyName);
                objectTypeIdDisplayNameValidator.setModelObject(this);
                objectTypeIdDisplayNameValidator.setLength(256);
            }
            return objectTypeIdDisplayNameValidator;
        } else if (propertyName.equals(PROPERTY_EVENT_TYPE)) {
            if (eventTypeValidator == null) {
                eventTypeValidator = new StringPropertyValidator();
                eventTypeValidator.setPropertyName(propertyName);
                eventTypeValidator.setModelObject(this);
                eventTypeValidator.setLength(256);
            }
            return eventTypeValidator;
        } else if (propertyName.equals(PROPERTY_INCLUDE_SUB_TYPE)) {
            if (includeSubTypeValidator == null) {
                includeSubTypeValidator = new BooleanPropertyValidator();
                includeSubTypeValidator.setPropertyName(propertyName);
                includeSubTypeValidator.setModelObject(this);
            }
            return includeSubTypeValidator;
        } else if (propertyName.equals(PROPERTY_NAME)) {
            if (nameValidator == null) {
                nameValidator = new StringPropertyValidator();
                nameValidator.setPropertyName(propertyName);
                nameValidator.setModelObject(this);
                // Names are capped at 64 characters.
                nameValidator.setLength(64);
            }
            return nameValidator;
        } else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            if (descriptionValidator == null) {
                descriptionValidator = new StringPropertyValidator();
                descriptionValidator.setPropertyName(propertyName);
                // No length limit is set for the description.
                descriptionValidator.setModelObject(this);
            }
            return descriptionValidator;
        } else if (propertyName.equals(PROPERTY_GUID)) {
            if (guidValidator == null) {
                guidValidator = new StringPropertyValidator();
                guidValidator.setPropertyName(propertyName);
                guidValidator.setModelObject(this);
                // GUIDs are capped at 128 characters.
                guidValidator.setLength(128);
            }
            return guidValidator;
        } else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            if (lastModifiedValidator == null) {
                lastModifiedValidator = new DatePropertyValidator();
                lastModifiedValidator.setPropertyName(propertyName);
                lastModifiedValidator.setModelObject(this);
            }
            return lastModifiedValidator;
        } else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            if (lastModifiedByUserIdValidator == null) {
                lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                lastModifiedByUserIdValidator.setPropertyName(propertyName);
                lastModifiedByUserIdValidator.setModelObject(this);
            }
            return lastModifiedByUserIdValidator;
        } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            if (originalLastModifiedValidator == null) {
                originalLastModifiedValidator = new DatePropertyValidator();
                originalLastModifiedValidator.setPropertyName(propertyName);
                originalLastModifiedValidator.setModelObject(this);
            }
            return originalLastModifiedValidator;
        } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            if (originalLastModifiedByUserValidator == null) {
                originalLastModifiedByUserValidator = new StringPropertyValidator();
                originalLastModifiedByUserValidator.setPropertyName(propertyName);
                originalLastModifiedByUserValidator.setModelObject(this);
                originalLastModifiedByUserValidator.setLength(50);
            }
            return originalLastModifiedByUserValidator;
        }

        // Properties with no validator here, such as eventSubscriptionId, processRef,
        // participantRef and versionId, are resolved by the superclass.
        return super.getPropertyValidator(propertyName);
    }

    @Override
    public Collection<String> getPropertyNames() {
        // Adds this class's eighteen names to the collection the superclass returns, so that
        // collection must accept additions.
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_EVENT_SUBSCRIPTION_ID);
        result.add(PROPERTY_EVENT_SUBSCRIPTION_TYPE_ID);
        result.add(PROPERTY_SERVER_NAME);
        result.add(PROPERTY_EVENT_CLASS);
        result.add(PROPERTY_OBJECT_TYPE_ID);
        result.add(PROPERTY_OBJECT_TYPE_ID_DISPLAY_NAME);
        result.add(PROPERTY_EVENT_TYPE);
        result.add(PROPERTY_INCLUDE_SUB_TYPE);
        result.add(PROPERTY_PROCESS_REF);
        result.add(PROPERTY_PARTICIPANT_REF);
        result.add(PROPERTY_NAME);
        result.add(PROPERTY_DESCRIPTION);
        result.add(PROPERTY_GUID);
        result.add(PROPERTY_VERSION_ID);
        result.add(PROPERTY_LAST_MODIFIED);
        result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
        return result;
    }

    @Override
    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals(PROPERTY_EVENT_SUBSCRIPTION_ID)) {
            return eventSubscriptionId;
        } else if (propertyName.equals(PROPERTY_EVENT_SUBSCRIPTION_TYPE_ID)) {
            return eventSubscriptionTypeId;
        } else if (propertyName.equals(PROPERTY_SERVER_NAME)) {
            return serverName;
        } else if (propertyName.equals(PROPERTY_EVENT_CLASS)) {
            return eventClass;
        } else if (propertyName.equals(PROPERTY_OBJECT_TYPE_ID)) {
            return objectTypeId;
        } else if (propertyName.equals(PROPERTY_OBJECT_TYPE_ID_DISPLAY_NAME)) {
            return objectTypeIdDisplayName;
        } else if (propertyName.equals(PROPERTY_EVENT_TYPE)) {
            return eventType;
        } else if (propertyName.equals(PROPERTY_INCLUDE_SUB_TYPE)) {
            // The primitive flag is returned as a Boolean so callers always get an Object.
            return includeSubType ? Boolean.TRUE : Boolean.FALSE;
        } else if (propertyName.equals(PROPERTY_PROCESS_REF)) {
            return processRef;
        } else if (propertyName.equals(PROPERTY_PARTICIPANT_REF)) {
            return participantRef;
        } else if (propertyName.equals(PROPERTY_NAME)) {
            // Name and description first try a localized text for the current user's locale and
            // fall back to the stored field when none is found.
            String nameNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
            if (nameNL != null) {
                return nameNL;
            }
            return name;
        } else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
            if (descriptionNL != null) {
                return descriptionNL;
            }
            return description;
        } else if (propertyName.equals(PROPERTY_GUID)) {
            return guid;
        } else if (propertyName.equals(PROPERTY_VERSION_ID)) {
            return versionId;
        } else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            return lastModified;
        } else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            return lastModifiedByUserId;
        } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            return originalLastModified;
        } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            return originalLastModifiedByUser;
        }
        return super.getPropertyValue(propertyName);
    }

    @Override
    public String getPropertyValue(String propertyName, Locale locale) {
        // Localized texts are looked up under the record's external id plus ".name" or
        // ".description"; other properties defer to the superclass.
        if (propertyName.equals(PROPERTY_NAME)) {
            return LibraryNLS.getString(ID.toExternalString(getId()) + ".name",
                    locale);
        } else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            return LibraryNLS.getString(ID.toExternalString(getId()) + ".description",
                    locale);
        }
        return super.getPropertyValue(propertyName, locale);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals(PROPERTY_EVENT_SUBSCRIPTION_ID)) {
            setEventSubscriptionId((ID<POType.EventSubscription>) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_EVENT_SUBSCRIPTION_TYPE_ID)) {
            setEventSubscriptionTypeId((ID<POType.EventSubscriptionType>) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_SERVER_NAME)) {
            setServerName((String) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_EVENT_CLASS)) {
            setEventClass((String) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_OBJECT_TYPE_ID)) {
            setObjectTypeId((String) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_OBJECT_TYPE_ID_DISPLAY_NAME)) {
            setObjectTypeIdDisplayName((String) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_EVENT_TYPE)) {
            setEventType((String) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_INCLUDE_SUB_TYPE)) {
            // The Boolean is unboxed for setIncludeSubType.
            setIncludeSubType((Boolean) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_PROCESS_REF)) {
            setProcessRef((Reference<POType.TWProcess>) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_PARTICIPANT_REF)) {
            setParticipantRef((Reference<POType.Participant>) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_NAME)) {
            setName((String) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            setDescription((String) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_GUID)) {
            setGuid((String) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_VERSION_ID)) {
            setVersionId((TWUUID) propertyValue);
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

    @Override
    public void clearLocalModificationState() {
        // Starts a fresh empty set after the superclass clears its state, so every property reads
        // as unmodified until the next change.
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    @Override
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        // The superclass is notified first in every case; the local modified flag is then set
        // unless both values are non-null and equal.
        super.firePropertyChange(propName, oldValue, newValue);

        // A change from "a" to "a" is not recorded, while any change involving null, including
        // null to null, is recorded as modified.
        if (oldValue != null) {
            if (newValue != null) {
                if (oldValue.equals(newValue)) {
                    return;
                }
            }
        }

        setPropertyModified(propName, true);
    }

    /**
     * Creates the set on first use; passing false removes the name, so a property can be unmarked
     * without clearing the others.
     */
    protected void setPropertyModified(String property, boolean modified) {
        if (changedProperties == null) {
            changedProperties = CollectionsFactory.newHashSet();
        }
        if (modified) {
            changedProperties.add(property);
        } else {
            changedProperties.remove(property);
        }
    }

    public boolean isPropertyModified(String property) {
        // A null set means nothing has been recorded since construction.
        return changedProperties != null && changedProperties.contains(property);
    }

    @Override
    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
    }

    public ID<POType.EventSubscription> getEventSubscriptionId() {
        return eventSubscriptionId;
    }

    public void setEventSubscriptionId(ID<POType.EventSubscription> newValue) {
        ID<POType.EventSubscription> oldValue = eventSubscriptionId;
        this.eventSubscriptionId = newValue;
        firePropertyChange(PROPERTY_EVENT_SUBSCRIPTION_ID, oldValue, newValue);
    }

    public ID<POType.EventSubscriptionType> getEventSubscriptionTypeId() {
        return eventSubscriptionTypeId;
    }

    public void setEventSubscriptionTypeId(ID<POType.EventSubscriptionType> newValue) {
        ID<POType.EventSubscriptionType> oldValue = eventSubscriptionTypeId;
        this.eventSubscriptionTypeId = newValue;
        firePropertyChange(PROPERTY_EVENT_SUBSCRIPTION_TYPE_ID, oldValue, newValue);
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String newValue) {
        String oldValue = serverName;
        this.serverName = newValue;
        firePropertyChange(PROPERTY_SERVER_NAME, oldValue, newValue);
    }

    public String getEventClass() {
        return eventClass;
    }

    public void setEventClass(String newValue) {
        String oldValue = eventClass;
        this.eventClass = newValue;
        firePropertyChange(PROPERTY_EVENT_CLASS, oldValue, newValue);
    }

    public String getObjectTypeId() {
        return objectTypeId;
    }

    public void setObjectTypeId(String newValue) {
        String oldValue = objectTypeId;
        this.objectTypeId = newValue;
        firePropertyChange(PROPERTY_OBJECT_TYPE_ID, oldValue, newValue);
    }

    public String getObjectTypeIdDisplayName() {
        return objectTypeIdDisplayName;
    }

    public void setObjectTypeIdDisplayName(String newValue) {
        String oldValue = objectTypeIdDisplayName;
        this.objectTypeIdDisplayName = newValue;
        firePropertyChange(PROPERTY_OBJECT_TYPE_ID_DISPLAY_NAME, oldValue, newValue);
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String newValue) {
        String oldValue = eventType;
        this.eventType = newValue;
        firePropertyChange(PROPERTY_EVENT_TYPE, oldValue, newValue);
    }

    public boolean getIncludeSubType() {
        return includeSubType;
    }

    public void setIncludeSubType(boolean newValue) {
        // Both values are boxed so firePropertyChange can compare them with equals; setting false
        // when it is already false records no change.
        Boolean oldValue = includeSubType;
        this.includeSubType = newValue;
        firePropertyChange(PROPERTY_INCLUDE_SUB_TYPE, oldValue, includeSubType);
    }

    public Reference<POType.TWProcess> getProcessRef() {
        return processRef;
    }

    public void setProcessRef(Reference<POType.TWProcess> newValue) {
        Reference<POType.TWProcess> oldValue = processRef;
        this.processRef = newValue;
        firePropertyChange(PROPERTY_PROCESS_REF, oldValue, newValue);
    }

    public Reference<POType.Participant> getParticipantRef() {
        return participantRef;
    }

    public void setParticipantRef(Reference<POType.Participant> newValue) {
        Reference<POType.Participant> oldValue = participantRef;
        this.participantRef = newValue;
        firePropertyChange(PROPERTY_PARTICIPANT_REF, oldValue, newValue);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String newValue) {
        // The superclass setter runs before this class stores and fires, so it sees the field
        // still holding the old name.
        super.setName(newValue);
        String oldValue = name;
        this.name = newValue;
        firePropertyChange(PROPERTY_NAME, oldValue, newValue);
    }

    public String getDescription() {
        // Returns the description rendered as plain text, unlike getRichDescription which renders
        // HTML.
        return getDescription(
                RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
    }

    public void setDescription(String newValue) {
        String oldValue = description;
        // Once the inherited loaded flag is set, incoming text is normalized through the storage
        // formatter before being stored; before that it is stored unchanged.
        this.description = loaded ? RichTextFormatterFactory.getFormatter(
                RichTextFormatterFactory.STORAGE).format(newValue) : newValue;
        // The change event carries the stored form, so modification tracking compares normalized
        // text rather than the raw argument.
        firePropertyChange(PROPERTY_DESCRIPTION, oldValue, this.description);
    }

    // Methods mixin in from POWithGUID interface
    @Override
    public String getGuid() {
        return guid;
    }

    public void setGuid(String newValue) {
        String oldValue = guid;
        this.guid = newValue;
        firePropertyChange(PROPERTY_GUID, oldValue, newValue);
    }

    public TWUUID getVersionId() {
        return versionId;
    }

    public void setVersionId(TWUUID newValue) {
        TWUUID oldValue = versionId;
        this.versionId = newValue;
        firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
    }

    public Timestamp getLastModified() {
        return lastModified;
    }

    public void setLastModified(Timestamp newValue) {
        Timestamp oldValue = lastModified;
        this.lastModified = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
    }

    public ID<POType.User> getLastModifiedByUserId() {
        return lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> newValue) {
        ID<POType.User> oldValue = lastModifiedByUserId;
        this.lastModifiedByUserId = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }

    /**
     * Writes each property as a child element except the name, which becomes an attribute; any
     * failure is wrapped in an ExportImportException.
     */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            // The last-modified tags carry the original* values read during overlay, not the
            // lastModified and lastModifiedByUserId fields.
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
            element.addContent(ExportImportUtil.exportToElement(TAG_EVENT_SUBSCRIPTION_ID, getEventSubscriptionId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_EVENT_SUBSCRIPTION_TYPE_ID, getEventSubscriptionTypeId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_SERVER_NAME, getServerName()));
            element.addContent(ExportImportUtil.exportToElement(TAG_EVENT_CLASS, getEventClass()));
            element.addContent(ExportImportUtil.exportToElement(TAG_OBJECT_TYPE_ID, getObjectTypeId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_OBJECT_TYPE_ID_DISPLAY_NAME, getObjectTypeIdDisplayName()));
            element.addContent(ExportImportUtil.exportToElement(TAG_EVENT_TYPE, getEventType()));
            element.addContent(ExportImportUtil.exportToElement(TAG_INCLUDE_SUB_TYPE, getIncludeSubType()));
            element.addContent(ExportImportUtil.exportToElement(TAG_PROCESS_REF, getProcessRef()));
            element.addContent(ExportImportUtil.exportToElement(TAG_PARTICIPANT_REF, getParticipantRef()));
            element.setAttribute(ATTR_NAME, getName());
            // The description is exported in its HTML rendering rather than in stored form.
            element.addContent(ExportImportUtil.exportToElement(TAG_DESCRIPTION, getRichDescription()));
            element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
            element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Reads the import element back through the typed setters, so each applied value fires a
     * change and is marked modified; failures are wrapped in an ExportImportException.
     */
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            // The imported version, timestamp and user go into the original* fields; versionId,
            // lastModified, lastModifiedByUserId and eventSubscriptionId are left untouched.
            setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
            setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
            setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
            setEventSubscriptionTypeId(
                    ExportImportUtil.getID(POType.EventSubscriptionType, element, TAG_EVENT_SUBSCRIPTION_TYPE_ID));
            setServerName(ExportImportUtil.getString(element, TAG_SERVER_NAME));
            setEventClass(ExportImportUtil.getString(element, TAG_EVENT_CLASS));
            setObjectTypeId(ExportImportUtil.getString(element, TAG_OBJECT_TYPE_ID));
            setObjectTypeIdDisplayName(
                    ExportImportUtil.getString(element, TAG_OBJECT_TYPE_ID_DISPLAY_NAME));
            setEventType(ExportImportUtil.getString(element, TAG_EVENT_TYPE));
            setIncludeSubType(ExportImportUtil.getBoolean(element, TAG_INCLUDE_SUB_TYPE));
            // References are read from their child elements, typed as a process and a participant
            // respectively.
            setProcessRef(ExportImportUtil.getReference(POType.TWProcess, ExportImportUtil.getChildElement(element, TAG_PROCESS_REF)));
            setParticipantRef(ExportImportUtil.getReference(POType.Participant, ExportImportUtil.getChildElement(element, TAG_PARTICIPANT_REF)));
            setName(ExportImportUtil.getString(element, TAG_NAME));
            // Passing through setDescription means the imported text is normalized to storage
            // format when the loaded flag is set.
            setDescription(ExportImportUtil.getString(element, TAG_DESCRIPTION));
            setGuid(ExportImportUtil.getString(element, TAG_GUID));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * @return String representation
     */
    @Override
    public String toString() {
        // Each entry shows the name, its modified flag and the value, for example serverName(true)
        // = hostA, followed by the superclass's own text; the original* fields are not included.
        StringBuilder buf = new StringBuilder();
        buf.append(PROPERTY_EVENT_SUBSCRIPTION_ID + "(" + isPropertyModified(PROPERTY_EVENT_SUBSCRIPTION_ID) + ") = " + eventSubscriptionId);
        buf.append(", " + PROPERTY_EVENT_SUBSCRIPTION_TYPE_ID + "(" + isPropertyModified(PROPERTY_EVENT_SUBSCRIPTION_TYPE_ID) + ") = " + eventSubscriptionTypeId);
        buf.append(", " + PROPERTY_SERVER_NAME + "(" + isPropertyModified(PROPERTY_SERVER_NAME) + ") = " + serverName);
        buf.append(", " + PROPERTY_EVENT_CLASS + "(" + isPropertyModified(PROPERTY_EVENT_CLASS) + ") = " + eventClass);
        buf.append(", " + PROPERTY_OBJECT_TYPE_ID + "(" + isPropertyModified(PROPERTY_OBJECT_TYPE_ID) + ") = " + objectTypeId);
        buf.append(", " + PROPERTY_OBJECT_TYPE_ID_DISPLAY_NAME + "(" + isPropertyModified(PROPERTY_OBJECT_TYPE_ID_DISPLAY_NAME) + ") = " + objectTypeIdDisplayName);
        buf.append(", " + PROPERTY_EVENT_TYPE + "(" + isPropertyModified(PROPERTY_EVENT_TYPE) + ") = " + eventType);
        buf.append(", " + PROPERTY_INCLUDE_SUB_TYPE + "(" + isPropertyModified(PROPERTY_INCLUDE_SUB_TYPE) + ") = " + includeSubType);
        buf.append(", " + PROPERTY_PROCESS_REF + "(" + isPropertyModified(PROPERTY_PROCESS_REF) + ") = " + processRef);
        buf.append(", " + PROPERTY_PARTICIPANT_REF + "(" + isPropertyModified(PROPERTY_PARTICIPANT_REF) + ") = " + participantRef);
        buf.append(", " + PROPERTY_NAME + "(" + isPropertyModified(PROPERTY_NAME) + ") = " + name);
        buf.append(", " + PROPERTY_DESCRIPTION + "(" + isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + description);
        buf.append(", " + PROPERTY_GUID + "(" + isPropertyModified(PROPERTY_GUID) + ") = " + guid);
        buf.append(", " + PROPERTY_VERSION_ID + "(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + versionId);
        buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + lastModified);
        buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId);
        buf.append(", " + super.toString());
        return buf.toString();
    }

    @Override
    public void toXML(Element root) {
        // Writes the current field values, including the stored description and the primitive
        // includeSubType, under the PROPERTY_ names, then lets the superclass append its own
        // content.
        root.addContent(createElementWithContent(
                PROPERTY_EVENT_SUBSCRIPTION_ID, eventSubscriptionId));
        root.addContent(createElementWithContent(
                PROPERTY_EVENT_SUBSCRIPTION_TYPE_ID, eventSubscriptionTypeId));
        root.addContent(createElementWithContent(
                PROPERTY_SERVER_NAME, serverName));
        root.addContent(createElementWithContent(
                PROPERTY_EVENT_CLASS, eventClass));
        root.addContent(createElementWithContent(
                PROPERTY_OBJECT_TYPE_ID, objectTypeId));
        root.addContent(createElementWithContent(
                PROPERTY_OBJECT_TYPE_ID_DISPLAY_NAME, objectTypeIdDisplayName));
        root.addContent(createElementWithContent(
                PROPERTY_EVENT_TYPE, eventType));
        root.addContent(createElementWithContent(
                PROPERTY_INCLUDE_SUB_TYPE, includeSubType));
        root.addContent(createElementWithContent(
                PROPERTY_PROCESS_REF, processRef));
        root.addContent(createElementWithContent(
                PROPERTY_PARTICIPANT_REF, participantRef));
        root.addContent(createElementWithContent(
                PROPERTY_NAME, name));
        root.addContent(createElementWithContent(
                PROPERTY_DESCRIPTION, description));
        root.addContent(createElementWithContent(
                PROPERTY_GUID, guid));
        root.addContent(createElementWithContent(
                PROPERTY_VERSION_ID, versionId));
        root.addContent(createElementWithContent(
                PROPERTY_LAST_MODIFIED, lastModified));
        root.addContent(createElementWithContent(
                PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
        super.toXML(root);
    }

    /**
     * Copies the fields into a new EventSubscription through its setters, so each copied property
     * is marked modified on the clone; the id is not copied and a new GUID is generated.
     */
    public AbstractPO clonePO() throws AlraNoException {
        EventSubscription cloning = new EventSubscription();
        // The versioning context is copied before any property, so the clone shares it while its
        // setters run.
        cloning.setVersioningContext(getVersioningContext());
        cloning.setEventSubscriptionTypeId(this.eventSubscriptionTypeId);
        cloning.setServerName(this.serverName);
        cloning.setEventClass(this.eventClass);
        cloning.setObjectTypeId(this.objectTypeId);
        cloning.setObjectTypeIdDisplayName(this.objectTypeIdDisplayName);
        cloning.setEventType(this.eventType);
        cloning.setIncludeSubType(this.includeSubType);
        cloning.setProcessRef(this.processRef);
        cloning.setParticipantRef(this.participantRef);
        cloning.setName(this.name);
        // Goes through the clone's setDescription, so the stored text is re-normalized if the
        // clone's loaded flag is set.
        cloning.setDescription(this.description);
        cloning.setGuid(TWUUID.newUUID().toString());
        cloning.setVersionId(this.versionId);
        cloning.setLastModified(this.lastModified);
        cloning.setLastModifiedByUserId(this.lastModifiedByUserId);
        // Marks the clone as a new record, so it is handled as an insert rather than an update of
        // the source.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
