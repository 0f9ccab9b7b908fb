/*
 * Holds the stored state of an SLA record: its id, item-type bit field, XML payload, participant
 * reference, name, rich-text description, GUID, and version and modification stamps. That state is
 * reached through typed getters and setters and through a string-keyed property API
 * (getPropertyValue, setPropertyValue, getPropertyValidator, getPropertyNames) that dispatches on
 * the PROPERTY_ constants. Each typed setter stores the new value and then calls
 * firePropertyChange, which adds the property name to changedProperties unless the old and new
 * values are equal and non-null; isPropertyModified and toString read that set, and
 * clearLocalModificationState empties it. The dependency methods look at participantRef and at
 * attachment links embedded in the description text. export and overlay move a subset of the
 * fields to and from a JDOM element.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.SLA;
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
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.IntegerPropertyValidator;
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
 * Generated persistence base class for SLA.
 */
public abstract class SLAAutoGen extends AbstractLibraryPO<POType.SLA> implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, LocalizablePO
{
    /**
     * The PROPERTY_ constants are the keys accepted by the property API and the names stored in
     * changedProperties. export and toXML also use several of them directly as XML element names.
     */
    public static final String PROPERTY_SLA_ID = "slaId";

    public static final String PROPERTY_ITEM_TYPES = "itemTypesBitField";

    public static final String PROPERTY_XML_DATA = "xmlData";

    public static final String PROPERTY_PARTICIPANT_REF = "participantRef";

    public static final String PROPERTY_NAME = "name";

    public static final String PROPERTY_DESCRIPTION = "description";

    public static final String PROPERTY_GUID = "guid";

    public static final String PROPERTY_VERSION_ID = "versionId";

    public static final String PROPERTY_LAST_MODIFIED = "lastModified";

    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";

    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";

    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

    /**
     * The TAG_ and ATTR_ constants name the XML parts that export writes and overlay reads.
     * TAG_LAST_MODIFIED_BY_USER ("lastModifiedBy") is the element through which
     * originalLastModifiedByUser is written by export and read back by overlay.
     */
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";

    public static final String TAG_SLA_ID = "slaId";

    public static final String TAG_ITEM_TYPES = "itemTypesBitField";

    public static final String TAG_XML_DATA = "xmlData";

    public static final String TAG_PARTICIPANT_REF = "participantRef";

    /**
     * ATTR_NAME and TAG_NAME share the same string. export writes the name with setAttribute
     * rather than as child content.
     */
    public static final String ATTR_NAME = "name";

    public static final String TAG_NAME = "name";

    public static final String TAG_DESCRIPTION = "description";

    public static final String TAG_GUID = "guid";

    public static final String TAG_VERSION_ID = "versionId";

    public static final String TAG_LAST_MODIFIED = "lastModified";

    public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    /**
     * The original stamps come from an imported element through overlay and are written back out
     * by export. They are kept apart from lastModified and lastModifiedByUserId, which export does
     * not write.
     */
    protected String originalLastModifiedByUser;

    /**
     * Every validator field is transient and created lazily by getPropertyValidator, so after
     * deserialization it is null and is rebuilt on the first request.
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;

    protected Timestamp originalLastModified;

    protected transient DatePropertyValidator originalLastModifiedValidator;

    protected ID<com.alvilin.client.persistence.common.POType.SLA> slaId;

    protected transient BigDecimalPropertyValidator slaIdValidator;

    /**
     * This is a boxed Integer and may be null. overlay sets it from the element, and
     * getPropertyValue returns it as is.
     */
    protected Integer itemTypesBitField;

    protected transient IntegerPropertyValidator itemTypesBitFieldValidator;

    /**
     * xmlData has no validator and is neither exported nor overlaid. It moves only through the
     * property API, toXML, toString and clonePO.
     */
    protected String xmlData;

    protected Reference<com.alvilin.client.persistence.common.POType.Participant> participantRef;

    protected String name;

    protected transient StringPropertyValidator nameValidator;

    protected String description;

    protected transient StringPropertyValidator descriptionValidator;

    /**
     * Each new instance starts with a fresh random GUID. setGuid or overlay can replace it, and
     * clonePO gives the copy a new GUID instead of sharing this one.
     */
    protected String guid = TWUUID.newUUID().toString();

    protected transient StringPropertyValidator guidValidator;

    protected TWUUID versionId;

    protected Timestamp lastModified;

    protected transient DatePropertyValidator lastModifiedValidator;

    protected ID<com.alvilin.client.persistence.common.POType.User> lastModifiedByUserId;

    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

    /**
     * versionSummaryId has package access, is not among the names from getPropertyNames, and its
     * setter fires no property change. Changes to it are therefore never recorded in
     * changedProperties.
     */
    TWUUID versionSummaryId;

    protected TWUUID originalVersionId;

    /**
     * This stays null until the first tracked change or a call to clearLocalModificationState.
     * Readers must treat null as "nothing modified", as isPropertyModified does.
     */
    protected Set<String> changedProperties;

    /**
     * getId and setId are aliases for slaId. So setId fires a change under PROPERTY_SLA_ID, and
     * the localized description key is built from the SLA id.
     */
    public ID<com.alvilin.client.persistence.common.POType.SLA> getId()
    {
        return getSlaId();
    }

    public void setId(ID<com.alvilin.client.persistence.common.POType.SLA> newValue)
    {
        setSlaId(newValue);
    }

    public void validate(Collection<ValidationError> validationErrors)
    {
        super.validate(validationErrors);
    }

    public void setVersioningContext(VersioningContext context)
    {
        super.setVersioningContext(context);
    }

    public List<PODependency> getExternalDependencies()
    {
        // Dependencies are collected with slaId as the source and an empty location prefix, so a
        // participant dependency is recorded under the plain location "participantRef".
        List<PODependency> ret = CollectionsFactory.newArrayList();
        internalFindDependencies(slaId, "", ret);
        return ret;
    }

    public String getRichDescription()
    {
        // This is the HTML rendering of the stored description, and it is the form that export
        // writes.
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
    }

    public String getDescription(RichTextFormatter formatter)
    {
        // Only these two methods format the stored text for a reader. toString, toXML, clonePO and
        // the dependency methods read the description field directly in its stored form.
        return formatter.format(description);
    }

    public final POType getPOType()
    {
        // The SLA constant is cast to the raw POType so the final override matches the untyped
        // return type.
        return (POType) POType.SLA;
    }

    public final TWUUID getVersionSummaryId()
    {
        return versionSummaryId;
    }

    public final void setVersionSummaryId(TWUUID versionSummaryId)
    {
        this.versionSummaryId = versionSummaryId;
    }

    public TWUUID getOriginalVersionId()
    {
        return originalVersionId;
    }

    public void setOriginalVersionId(TWUUID originalVersionId)
    {
        this.originalVersionId = originalVersionId;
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

    public void setOriginalLastModified(Timestamp orignalLastModified)
    {
        this.originalLastModified = orignalLastModified;
    }

    /**
     * Results are appended to l rather than replacing it, so a caller can gather dependencies from
     * several objects into one list. location is used only as a prefix for the participant entry:
     * for example, location "child/" yields "child/participantRef".
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l)
    {
        if (participantRef != null)
        {
            PODependency dependency = new PODependency(sourceId, location + PROPERTY_PARTICIPANT_REF, participantRef);
            l.add(dependency);
        }
        String temp = description;
        // resolve scans the description text for embedded managed-asset links and maps each asset
        // id to a branch id, which may be null.
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
        if (attachments != null && attachments.size() > 0)
        {
            AttachmentReference reference;
            for (ID<POType.ManagedAsset> assetId : attachments.keySet())
            {
                ID<POType.Branch> targetId = attachments.get(assetId);
                // A null branch id produces a reference built without a target branch. A non-null
                // one is passed to the three-argument constructor.
                if (targetId != null)
                {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
                }
                else
                {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
                }
                // Attachment locations ignore the location argument. They are built only from the
                // asset's external id, in the shape "managedAsset:" + id + "/attachmentRef".
                String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
                // The reference is cast through Object so it can be passed to the Reference
                // parameter of PODependency.
                PODependency dependency = new PODependency(sourceId, newLocation, (Reference) (Object) reference);
                l.add(dependency);
            }
        }
    }

    /**
     * Returns true if the participant reference was replaced, the description text changed, or
     * both. The two checks are independent and a single call can update both.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        boolean rc = false;
        if (participantRef != null)
        {
            Reference key = participantRef;
            if (dependencyUpdates.containsKey(key))
            {
                // The replacement is narrowed to the participant type and applied through
                // setParticipantRef, so participantRef is marked modified.
                setParticipantRef(POType.Participant.cast(dependencyUpdates.get(key)));
                rc = true;
            }
        }
        String temp = description;
        String updatedDoc = temp;
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
        Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
        // Only ManagedAsset keys whose mapped value is a different object are passed on. The
        // comparison is by identity, not equals, so an entry that maps a reference to that same
        // object is skipped.
        Set keys = dependencyUpdates.keySet();
        for (Object thisKey : keys)
        {
            if ((thisKey instanceof Reference) && POType.ManagedAsset.equals(((Reference) thisKey).getType())
                    && thisKey != dependencyUpdates.get(thisKey))
            {
                managedFileDependencyUpdates.put((Reference) thisKey, dependencyUpdates.get(thisKey));
            }
        }
        if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty())
        {
            // The description is parsed only when there are asset updates to apply. It is
            // rewritten only if parsing finds at least one link.
            attachments = DescriptionDependencyResolver.resolve(temp);
            if (attachments != null && !attachments.isEmpty())
            {
                updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
            }
        }
        // A null result, or text equal to the old text, leaves the description alone.
        if (updatedDoc != null && !updatedDoc.equals(temp))
        {
            // The field is assigned directly rather than through setDescription. No property
            // change is fired and changedProperties is not updated, although rc still reports the
            // change.
            description = updatedDoc;
            rc = true;
        }
        return rc;
    }

    /**
     * Returns one cached validator per supported property. The limits are set here: name 64,
     * description 4000, guid 128 and originalLastModifiedByUser 50. Names without a branch here,
     * such as xmlData, participantRef and versionId, fall through to the superclass.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        if (propertyName.equals(PROPERTY_SLA_ID))
        {
            if (slaIdValidator == null)
            {
                slaIdValidator = new BigDecimalPropertyValidator();
                slaIdValidator.setPropertyName(propertyName);
                slaIdValidator.setModelObject(this);
            }
            return slaIdValidator;
        }
        else if (propertyName.equals(PROPERTY_ITEM_TYPES))
        {
            if (itemTypesBitFieldValidator == null)
            {
                itemTypesBitFieldValidator = new IntegerPropertyValidator();
                itemTypesBitFieldValidator.setPropertyName(propertyName);
                itemTypesBitFieldValidator.setModelObject(this);
            }
            return itemTypesBitFieldValidator;
        }
        else if (propertyName.equals(PROPERTY_NAME))
        {
            if (nameValidator == null)
            {
                nameValidator = new StringPropertyValidator();
                nameValidator.setPropertyName(propertyName);
                nameValidator.setModelObject(this);
                // The length is set only when the validator is created. Later calls return that
                // same configured instance.
                nameValidator.setLength(64);
            }
            return nameValidator;
        }
        else if (propertyName.equals(PROPERTY_DESCRIPTION))
        {
            if (descriptionValidator == null)
            {
                descriptionValidator = new StringPropertyValidator();
                descriptionValidator.setPropertyName(propertyName);
                descriptionValidator.setModelObject(this);
                descriptionValidator.setLength(4000);
            }
            return descriptionValidator;
        }
        else if (propertyName.equals(PROPERTY_GUID))
        {
            if (guidValidator == null)
            {
                guidValidator = new StringPropertyValidator();
                guidValidator.setPropertyName(propertyName);
                guidValidator.setModelObject(this);
                guidValidator.setLength(128);
            }
            return guidValidator;
        }
        else if (propertyName.equals(PROPERTY_LAST_MODIFIED))
        {
            if (lastModifiedValidator == null)
            {
                lastModifiedValidator = new DatePropertyValidator();
                lastModifiedValidator.setPropertyName(propertyName);
                lastModifiedValidator.setModelObject(this);
            }
            return lastModifiedValidator;
        }
        else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
        {
            if (lastModifiedByUserIdValidator == null)
            {
                lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                lastModifiedByUserIdValidator.setPropertyName(propertyName);
                lastModifiedByUserIdValidator.setModelObject(this);
            }
            return lastModifiedByUserIdValidator;
        }
        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
        {
            if (originalLastModifiedValidator == null)
            {
                originalLastModifiedValidator = new DatePropertyValidator();
                originalLastModifiedValidator.setPropertyName(propertyName);
                originalLastModifiedValidator.setModelObject(this);
            }
            return originalLastModifiedValidator;
        }
        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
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
     * Adds this class's twelve property names to the collection from the superclass, so that
     * collection must accept additions. originalVersionId is not among them, so it cannot be
     * reached through the string-keyed API.
     */
    public Collection<String> getPropertyNames()
    {
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_SLA_ID);
        result.add(PROPERTY_ITEM_TYPES);
        result.add(PROPERTY_XML_DATA);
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

    /**
     * Each branch returns the raw field, except description. Unrecognised names fall through to
     * the superclass.
     */
    public Object getPropertyValue(String propertyName)
    {
        if (propertyName.equals(PROPERTY_SLA_ID))
        {
            return slaId;
        }
        else if (propertyName.equals(PROPERTY_ITEM_TYPES))
        {
            return itemTypesBitField;
        }
        else if (propertyName.equals(PROPERTY_XML_DATA))
        {
            return xmlData;
        }
        else if (propertyName.equals(PROPERTY_PARTICIPANT_REF))
        {
            return participantRef;
        }
        else if (propertyName.equals(PROPERTY_NAME))
        {
            return name;
        }
        else if (propertyName.equals(PROPERTY_DESCRIPTION))
        {
            // Description prefers localized text for the current user's locale and falls back to
            // the stored field when no entry exists. Unlike getDescription, the fallback is
            // returned unformatted.
            String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
            if (descriptionNL != null)
            {
                return descriptionNL;
            }
            return description;
        }
        else if (propertyName.equals(PROPERTY_GUID))
        {
            return guid;
        }
        else if (propertyName.equals(PROPERTY_VERSION_ID))
        {
            return versionId;
        }
        else if (propertyName.equals(PROPERTY_LAST_MODIFIED))
        {
            return lastModified;
        }
        else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
        {
            return lastModifiedByUserId;
        }
        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
        {
            return originalLastModified;
        }
        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
        {
            return originalLastModifiedByUser;
        }
        return super.getPropertyValue(propertyName);
    }

    public String getPropertyValue(String propertyName, Locale locale)
    {
        if (propertyName.equals(PROPERTY_DESCRIPTION))
        {
            // The lookup key is the external form of the SLA id followed by ".description",
            // resolved for the given locale.
            return LibraryNLS.getString(ID.toExternalString(getId()) + "." + PROPERTY_DESCRIPTION, locale);
        }
        return super.getPropertyValue(propertyName, locale);
    }

    /**
     * Returns true for every name handled here. Values are cast without checks, so a value of the
     * wrong type throws ClassCastException, while null passes every cast. Each branch goes through
     * the typed setter, so change tracking applies just as it does for direct calls.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
        if (propertyName.equals(PROPERTY_SLA_ID))
        {
            setSlaId((ID) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_ITEM_TYPES))
        {
            setItemTypesBitField((Integer) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_XML_DATA))
        {
            setXmlData((String) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_PARTICIPANT_REF))
        {
            setParticipantRef((Reference) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_NAME))
        {
            setName((String) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_DESCRIPTION))
        {
            setDescription((String) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_GUID))
        {
            setGuid((String) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_VERSION_ID))
        {
            setVersionId((TWUUID) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_LAST_MODIFIED))
        {
            setLastModified((Timestamp) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
        {
            setLastModifiedByUserId((ID) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
        {
            setOriginalLastModified((Timestamp) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
        {
            setOriginalLastModifiedByUser((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * The superclass resets its state first. Then a new empty set replaces changedProperties, so
     * every property reads as unmodified.
     */
    public void clearLocalModificationState()
    {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue)
    {
        // Listeners in the superclass are notified before the equality check, so they hear about
        // every setter call, including ones that change nothing.
        super.firePropertyChange(propName, oldValue, newValue);
        // Tracking is skipped only when both values are non-null and equal. Two nulls still count
        // as a change: for example, setName(null) on a null name marks "name" as modified.
        if (oldValue != null && newValue != null && oldValue.equals(newValue)) return;
        setPropertyModified(propName, true);
    }

    /**
     * Creates the set on first use. Passing false removes the name, so a property can be unmarked
     * without clearing the others.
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
        }
        else
        {
            changedProperties.remove(property);
        }
    }

    public boolean isPropertyModified(String property)
    {
        // A null set means nothing has been recorded, so the method returns false rather than
        // throwing.
        return changedProperties != null && changedProperties.contains(property);
    }

    public void setRecordStateRecursively(int newState)
    {
        super.setRecordStateRecursively(newState);
    }

    public ID<com.alvilin.client.persistence.common.POType.SLA> getSlaId()
    {
        return slaId;
    }

    public void setSlaId(ID<com.alvilin.client.persistence.common.POType.SLA> newValue)
    {
        ID oldValue = slaId;
        slaId = newValue;
        // Setting the same non-null id again fires the event but does not mark slaId as modified.
        firePropertyChange(PROPERTY_SLA_ID, oldValue, newValue);
    }

    public Integer getItemTypesBitField()
    {
        return itemTypesBitField;
    }

    public void setItemTypesBitField(Integer newValue)
    {
        Integer oldValue = itemTypesBitField;
        itemTypesBitField = newValue;
        firePropertyChange(PROPERTY_ITEM_TYPES, oldValue, newValue);
    }

    public String getXmlData()
    {
        return xmlData;
    }

    public void setXmlData(String newValue)
    {
        String oldValue = xmlData;
        xmlData = newValue;
        firePropertyChange(PROPERTY_XML_DATA, oldValue, newValue);
    }

    public Reference<com.alvilin.client.persistence.common.POType.Participant> getParticipantRef()
    {
        return participantRef;
    }

    public void setParticipantRef(Reference<com.alvilin.client.persistence.common.POType.Participant> newValue)
    {
        Reference oldValue = participantRef;
        participantRef = newValue;
        firePropertyChange(PROPERTY_PARTICIPANT_REF, oldValue, newValue);
    }

    public String getName()
    {
        return name;
    }

    public void setName(String newValue)
    {
        // The superclass setName runs before the local field changes, so the superclass also sees
        // the new name before this class's change event fires.
        super.setName(newValue);
        String oldValue = name;
        name = newValue;
        firePropertyChange(PROPERTY_NAME, oldValue, newValue);
    }

    public String getDescription()
    {
        // Plain-text rendering of the stored description, which is what the DescribedPO-style
        // getter returns to callers.
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
    }

    public void setDescription(String newValue)
    {
        String oldValue = description;
        // When the loaded flag is set, incoming text is converted to storage format before it is
        // kept. Otherwise it is stored unchanged.
        if (this.loaded)
        {
            description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
        }
        else
        {
            description = newValue;
        }
        // The event carries the stored, possibly converted value. If the converted text equals the
        // old non-null description, no modification is recorded.
        firePropertyChange(PROPERTY_DESCRIPTION, oldValue, description);
    }

    public String getGuid()
    {
        return guid;
    }

    public void setGuid(String newValue)
    {
        String oldValue = guid;
        guid = newValue;
        firePropertyChange(PROPERTY_GUID, oldValue, newValue);
    }

    public TWUUID getVersionId()
    {
        return versionId;
    }

    public void setVersionId(TWUUID newValue)
    {
        TWUUID oldValue = versionId;
        versionId = newValue;
        // Like the other simple setters, the previous value is captured before assignment so the
        // event reports both the old and the new value.
        firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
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

    public ID<com.alvilin.client.persistence.common.POType.User> getLastModifiedByUserId()
    {
        return lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<com.alvilin.client.persistence.common.POType.User> newValue)
    {
        ID oldValue = lastModifiedByUserId;
        lastModifiedByUserId = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }

    /**
	 * Method which exports the data to XML 
	 */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        // The lastModified and lastModifiedBy elements get the original stamps from the last
        // overlay, not this record's own lastModified or lastModifiedByUserId. xmlData is not
        // exported, and the description is written in its HTML form.
        try
        {
            element.addContent(ExportImportUtil.exportToElement(PROPERTY_LAST_MODIFIED, getOriginalLastModified()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
            element.addContent(ExportImportUtil.exportToElement(PROPERTY_SLA_ID, getSlaId()));
            element.addContent(ExportImportUtil.exportToElement(PROPERTY_ITEM_TYPES, getItemTypesBitField()));
            element.addContent(ExportImportUtil.exportToElement(PROPERTY_PARTICIPANT_REF, getParticipantRef()));
            element.setAttribute(ATTR_NAME, getName());
            element.addContent(ExportImportUtil.exportToElement(TAG_DESCRIPTION, getRichDescription()));
            element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
            element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
        }
        catch (Exception e)
        {
            // Any failure, including a runtime exception from formatting or from a null value in a
            // helper, is rethrown as an ExportImportException.
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
	 * Method which overlays this object with data imported from XML 
	 */
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        try
        {
            // The imported version id goes to originalVersionId rather than versionId. slaId is
            // never read from the element, so overlaying keeps this object's own id.
            setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
            setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
            setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
            // Each value goes through its setter, so every overlaid property whose value differs
            // from the current one is recorded as modified.
            setItemTypesBitField(ExportImportUtil.getInteger(element, TAG_ITEM_TYPES));
            setParticipantRef(ExportImportUtil.getReference((POType) POType.Participant, element, TAG_PARTICIPANT_REF));
            setName(ExportImportUtil.getString(element, ATTR_NAME));
            // The description passes through setDescription, so it is converted to storage format
            // when the object is loaded.
            setDescription(ExportImportUtil.getString(element, TAG_DESCRIPTION));
            setGuid(ExportImportUtil.getString(element, TAG_GUID));
        }
        catch (Exception e)
        {
            // Failures partway through leave the setters already applied in place. Only the
            // exception is converted.
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Each entry shows the name, its modified flag and the raw value, for example "slaId(false) =
     * " followed by the id. The original stamps are not included, and the superclass text comes
     * last.
     */
    public String toString()
    {
        StringBuilder buf = new StringBuilder();
        buf.append(PROPERTY_SLA_ID + "(" + isPropertyModified(PROPERTY_SLA_ID) + ") = " + slaId);
        buf.append(", " + PROPERTY_ITEM_TYPES + "(" + isPropertyModified(PROPERTY_ITEM_TYPES) + ") = " + itemTypesBitField);
        buf.append(", " + PROPERTY_XML_DATA + "(" + isPropertyModified(PROPERTY_XML_DATA) + ") = " + xmlData);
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

    public void toXML(Element root)
    {
        // Raw field values are written in the order listed, including xmlData and the description
        // in stored form. The superclass adds its own elements after them.
        root.addContent(createElementWithContent(PROPERTY_SLA_ID, slaId));
        root.addContent(createElementWithContent(PROPERTY_ITEM_TYPES, itemTypesBitField));
        root.addContent(createElementWithContent(PROPERTY_XML_DATA, xmlData));
        root.addContent(createElementWithContent(PROPERTY_PARTICIPANT_REF, participantRef));
        root.addContent(createElementWithContent(PROPERTY_NAME, name));
        root.addContent(createElementWithContent(PROPERTY_DESCRIPTION, description));
        root.addContent(createElementWithContent(PROPERTY_GUID, guid));
        root.addContent(createElementWithContent(PROPERTY_VERSION_ID, versionId));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
        super.toXML(root);
    }

    /**
     * The copy takes the data fields but not slaId, so it has no id. It gets a fresh GUID and is
     * marked new. participantRef, versionId and the timestamp are passed by reference, and the
     * original stamps are not copied.
     */
    public AbstractPO clonePO() throws AlraNoException
    {
        SLA cloning = new SLA();
        // The versioning context is applied before any field is set, so the new object has its
        // context in place when the setters run.
        cloning.setVersioningContext(getVersioningContext());
        cloning.setItemTypesBitField(this.itemTypesBitField);
        cloning.setXmlData(this.xmlData);
        cloning.setParticipantRef(this.participantRef);
        cloning.setName(this.name);
        // The stored description text is passed through the copy's setDescription, so the copy's
        // loaded flag decides whether it is converted again.
        cloning.setDescription(this.description);
        cloning.setGuid(TWUUID.newUUID().toString());
        cloning.setVersionId(this.versionId);
        cloning.setLastModified(this.lastModified);
        cloning.setLastModifiedByUserId(this.lastModifiedByUserId);
        // Each setter above has already recorded its property as modified on the copy. Setting the
        // state to new last keeps the copy's record state as new whatever the setters did.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
