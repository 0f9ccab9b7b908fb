/*
 * Holds the persisted fields of a branch record (owning project, base and tip snapshots, tip
 * sequence number, default and archived flags, name, acronym, rich-text description, creation and
 * modification audit data) and exposes them both through typed accessors and through string-keyed
 * generic accessors. Those generic accessors dispatch on the property name to the typed setters,
 * or fall back to the superclass for names not handled here. Most setters store the value and then
 * call firePropertyChange, which records the property name in changedProperties until
 * clearLocalModificationState resets it. The description is kept in storage format once the object
 * is loaded and is rendered through a formatter when read. Its embedded managed-asset links are
 * reported as dependencies and can be rewritten in place. The class also renders its fields to a
 * string and to XML elements, and clones them into a new Branch marked as a new record.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.AttachmentReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.LibraryNLS;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.ArchivablePO;
import com.alvilin.client.persistence.common.mixin.CreationAwarePO;
import com.alvilin.client.persistence.common.mixin.DescribedPO;
import com.alvilin.client.persistence.common.mixin.LocalizablePO;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.BooleanPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.utility.richtext.DescriptionDependencyResolver;
import com.alvilin.utility.richtext.RichTextFormatter;
import com.alvilin.utility.richtext.RichTextFormatterFactory;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Abstract base whose concrete subclass Branch is what clonePO instantiates. Validator fields are
 * transient, so they are not serialized and are null again after deserialization;
 * getPropertyValidator recreates them on demand.
 */
public abstract class BranchAutoGen extends AbstractRootPO<POType.Branch> implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, UnversionedPO, CreationAwarePO, ArchivablePO, LocalizablePO
{

    /**
     * These names are the keys passed to firePropertyChange and used by toString and toXML, while
     * the generic accessors below compare against identical string literals, so a rename must be
     * made in both places.
     */
    public static final String PROPERTY_BRANCH_ID = "branchId";
    public static final String PROPERTY_CREATED_BY_USER_ID = "createdByUserId";
    public static final String PROPERTY_CREATED_ON = "createdOn";
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    public static final String PROPERTY_IS_ARCHIVED = "isArchived";
    public static final String PROPERTY_ARCHIVED_ON = "archivedOn";
    public static final String PROPERTY_NAME = "name";
    public static final String PROPERTY_ACRONYM = "acronym";
    public static final String PROPERTY_DESCRIPTION = "description";
    public static final String PROPERTY_TIP_SEQ_NUM = "tipSeqNum";
    public static final String PROPERTY_TIP_SNAPSHOT_ID = "tipSnapshotId";
    public static final String PROPERTY_IS_DEFAULT = "isDefault";
    public static final String PROPERTY_PROJECT_ID = "projectId";
    public static final String PROPERTY_BASE_SNAPSHOT_ID = "baseSnapshotId";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";

    /**
     * Routes the generic ID accessors to branchId, so setId also fires the branchId change event
     * and marks branchId as modified.
     */
    public ID<POType.Branch> getId()
    {
        return getBranchId();
    }

    public void setId(ID<POType.Branch> newValue)
    {
        setBranchId(newValue);
    }

    /**
     * The two original* values are set without a property-change event, so they never enter
     * changedProperties, and they are left out of toString, toXML and clonePO.
     */
    protected String originalLastModifiedByUser;

    /**
     * Created lazily by getPropertyValidator and cached per instance.
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;

    protected Timestamp originalLastModified;

    protected transient DatePropertyValidator originalLastModifiedValidator;

    protected ID<POType.Branch> branchId;

    protected ID<POType.User> createdByUserId;

    protected transient BigDecimalPropertyValidator createdByUserIdValidator;

    protected Timestamp createdOn;

    protected transient DatePropertyValidator createdOnValidator;

    protected Timestamp lastModified;

    protected transient DatePropertyValidator lastModifiedValidator;

    protected ID<POType.User> lastModifiedByUserId;

    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

    protected boolean isArchived;

    protected transient BooleanPropertyValidator isArchivedValidator;

    protected Timestamp archivedOn;

    protected transient DatePropertyValidator archivedOnValidator;

    protected String name;

    protected transient StringPropertyValidator nameValidator;

    protected String acronym;

    protected transient StringPropertyValidator acronymValidator;

    protected String description;

    protected transient StringPropertyValidator descriptionValidator;

    /**
     * Primitive long, so it is never null here; getPropertyValue boxes it to Long, and
     * setPropertyValue expects a Long.
     */
    protected long tipSeqNum;

    protected transient BigDecimalPropertyValidator tipSeqNumValidator;

    protected ID<POType.Snapshot> tipSnapshotId;

    protected boolean isDefault;

    protected transient BooleanPropertyValidator isDefaultValidator;

    protected ID<POType.Project> projectId;

    protected ID<POType.Snapshot> baseSnapshotId;

    /**
     * Names of properties changed since the last clearLocalModificationState. It stays null until
     * the first change or clear, and isPropertyModified treats null as "nothing modified".
     */
    protected Set<String> changedProperties;

    public void validate(Collection<ValidationError> validationErrors)
    {
        super.validate(validationErrors);
    }

    public void setVersioningContext(VersioningContext context)
    {
        super.setVersioningContext(context);
    }

    /**
     * Uses this branch's own id as the source of every dependency found in the description,
     * starting from an empty list.
     */
    public List<PODependency> getExternalDependencies()
    {
        List<PODependency> ret = CollectionsFactory.newArrayList();
        internalFindDependencies(branchId, "", ret);
        return ret;
    }

    /**
     * Renders the stored description through the HTML formatter; getDescription() uses the
     * plain-text formatter on the same stored text.
     */
    public String getRichDescription()
    {
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
    }

    /**
     * The formatter receives the raw stored field, which may be null if no description was ever
     * set.
     */
    public String getDescription(RichTextFormatter formatter)
    {
        return formatter.format(description);
    }

    public final POType getPOType()
    {
        return POType.Branch;
    }

    public String getOriginalLastModifiedByUser()
    {
        return this.originalLastModifiedByUser;
    }

    public void setOriginalLastModifiedByUser(String originalLastModifiedByUser)
    {
        this.originalLastModifiedByUser = originalLastModifiedByUser;
    }
    
    public Timestamp getOriginalLastModified()
    {
        return this.originalLastModified;
    }

    public void setOriginalLastModified(Timestamp orignalLastModified)
    {
        this.originalLastModified = orignalLastModified;
    }

    /**
     * Resolves the description into a map from managed-asset id to an optional branch id. For each
     * entry it appends one PODependency to the caller's list, whose location string identifies the
     * asset. If the map is null or empty, nothing is appended.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l)
    {
        String temp = this.description;
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
        if (attachments != null && attachments.size() > 0){
            for (ID<POType.ManagedAsset> assetId : attachments.keySet()){
                ID<POType.Branch> targetId = attachments.get(assetId);
                AttachmentReference reference;
                // A null branch id in the map produces a reference that names only the asset, with
                // no target.
                if (targetId != null){
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
                } else {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
                }
                // Builds the location from the asset's external id. For example, an asset whose
                // external string is A gives "managedAsset:A/attachmentRef".
                String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
                PODependency dependency = new PODependency(sourceId, newLocation, reference);
                l.add(dependency);
            }
        }
    }

    /**
     * Keeps only the updates whose key is a ManagedAsset reference. If any remain and the
     * description has attachment links, it asks the resolver to rewrite those links. The result is
     * written straight to the field, bypassing setDescription, so no change event fires, the
     * property is not marked modified, and no storage reformatting happens. It returns true only
     * when the text actually changed.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        boolean rc = false;
        String temp = this.description;
        String updatedDoc = temp;
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;     
        Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
        Set keys = dependencyUpdates.keySet();
        Iterator iter = keys.iterator();
        while (iter.hasNext()){
            Object thisKey = iter.next();
            // Compares key and value by identity, not equals, so only an entry that maps a
            // reference to the very same object is skipped; an equal but distinct replacement
            // still counts as an update.
            if ((thisKey instanceof Reference) && POType.ManagedAsset.equals(((Reference)thisKey).getType()) && (thisKey != dependencyUpdates.get(thisKey))){
                managedFileDependencyUpdates.put((Reference)thisKey, dependencyUpdates.get(thisKey));
            }
        }
        if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty()){
            // Resolving first avoids calling the link rewriter for a description with no
            // attachment links at all.
            attachments = DescriptionDependencyResolver.resolve(temp);
            if (attachments != null && !attachments.isEmpty()){
                updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
            }
        }
        // A null result from the rewriter leaves the description as it was and reports no change.
        if (updatedDoc != null && !updatedDoc.equals(temp)){
            this.description = updatedDoc;
            rc = true;
        }
        return rc;
    }

    protected String getServerSideValidatorClassName()
    {
        return "com.alvilin.server.core.validator.BranchServerSideValidator";
    }
    /**
     * Creates each validator on first request, sets its property name and this object as the
     * model, and caches it in the matching transient field. Id properties get BigDecimal
     * validators; the timestamps get date validators. branchId, tipSnapshotId, projectId,
     * baseSnapshotId and any unknown name go to the superclass. propertyName must not be null,
     * since equals is called on it.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName)
    {

        if (propertyName.equals("createdByUserId")) {
            if (createdByUserIdValidator == null) {
                createdByUserIdValidator = new BigDecimalPropertyValidator();
                createdByUserIdValidator.setPropertyName(propertyName);
                createdByUserIdValidator.setModelObject(this);
            }
            return createdByUserIdValidator;
        } else if (propertyName.equals("createdOn")) {
            if (createdOnValidator == null) {
                createdOnValidator = new DatePropertyValidator();
                createdOnValidator.setPropertyName(propertyName);
                createdOnValidator.setModelObject(this);
            }
            return createdOnValidator;
        } else if (propertyName.equals("lastModified")) {
            if (lastModifiedValidator == null) {
                lastModifiedValidator = new DatePropertyValidator();
                lastModifiedValidator.setPropertyName(propertyName);
                lastModifiedValidator.setModelObject(this);
            }
            return lastModifiedValidator;
        } else if (propertyName.equals("lastModifiedByUserId")) {
            if (lastModifiedByUserIdValidator == null) {
                lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                lastModifiedByUserIdValidator.setPropertyName(propertyName);
                lastModifiedByUserIdValidator.setModelObject(this);
            }
            return lastModifiedByUserIdValidator;
        } else if (propertyName.equals("isArchived")) {
            if (isArchivedValidator == null) {
                isArchivedValidator = new BooleanPropertyValidator();
                isArchivedValidator.setPropertyName(propertyName);
                isArchivedValidator.setModelObject(this);
            }
            return isArchivedValidator;
        } else if (propertyName.equals("archivedOn")) {
            if (archivedOnValidator == null) {
                archivedOnValidator = new DatePropertyValidator();
                archivedOnValidator.setPropertyName(propertyName);
                archivedOnValidator.setModelObject(this);
            }
            return archivedOnValidator;
        } else if (propertyName.equals("name")) {
            if (nameValidator == null) {
                nameValidator = new StringPropertyValidator();
                nameValidator.setPropertyName(propertyName);
                nameValidator.setModelObject(this);
                // Name and acronym are limited to 64 characters, while originalLastModifiedByUser
                // below gets 50.
                nameValidator.setLength(64);
            }
            return nameValidator;
        } else if (propertyName.equals("acronym")) {
            if (acronymValidator == null) {
                acronymValidator = new StringPropertyValidator();
                acronymValidator.setPropertyName(propertyName);
                acronymValidator.setModelObject(this);
                acronymValidator.setLength(64);
            }
            return acronymValidator;
        } else if (propertyName.equals("description")) {
            if (descriptionValidator == null) {
                descriptionValidator = new StringPropertyValidator();
                descriptionValidator.setPropertyName(propertyName);
                descriptionValidator.setModelObject(this);
            }
            return descriptionValidator;
        } else if (propertyName.equals("tipSeqNum")) {
            if (tipSeqNumValidator == null) {
                tipSeqNumValidator = new BigDecimalPropertyValidator();
                tipSeqNumValidator.setPropertyName(propertyName);
                tipSeqNumValidator.setModelObject(this);
            }
            return tipSeqNumValidator;
        } else if (propertyName.equals("isDefault")) {
            if (isDefaultValidator == null) {
                isDefaultValidator = new BooleanPropertyValidator();
                isDefaultValidator.setPropertyName(propertyName);
                isDefaultValidator.setModelObject(this);
            }
            return isDefaultValidator;
        } else if (propertyName.equals("originalLastModified")) {
            if (this.originalLastModifiedValidator == null) {
                this.originalLastModifiedValidator = new DatePropertyValidator();
                this.originalLastModifiedValidator.setPropertyName(propertyName);
                this.originalLastModifiedValidator.setModelObject(this);
            }
            return this.originalLastModifiedValidator;
        } else if (propertyName.equals("originalLastModifiedByUser")) {
            if (this.originalLastModifiedByUserValidator == null) {
                this.originalLastModifiedByUserValidator = new StringPropertyValidator();
                this.originalLastModifiedByUserValidator.setPropertyName(propertyName);
                this.originalLastModifiedByUserValidator.setModelObject(this);
                this.originalLastModifiedByUserValidator.setLength(50);
            }
            return this.originalLastModifiedByUserValidator;
        } else {
            // Any property without a validator here, including the id and snapshot references, is
            // resolved by the superclass.
            return super.getPropertyValidator(propertyName);
        }

    }

    /**
     * Appends the 17 names handled here to the collection returned by the superclass, so that
     * collection must accept add.
     */
    public Collection<String> getPropertyNames()
    {
        Collection<String> result = super.getPropertyNames();
        result.add("branchId");
        result.add("createdByUserId");
        result.add("createdOn");
        result.add("lastModified");
        result.add("lastModifiedByUserId");
        result.add("isArchived");
        result.add("archivedOn");
        result.add("name");
        result.add("acronym");
        result.add("description");
        result.add("tipSeqNum");
        result.add("tipSnapshotId");
        result.add("isDefault");
        result.add("projectId");
        result.add("baseSnapshotId");
        result.add("originalLastModified");
        result.add("originalLastModifiedByUser");
        return result;
    }

    /**
     * Returns the two boolean fields as the shared Boolean constants and tipSeqNum autoboxed to
     * Long. Unknown names are passed to the superclass.
     */
    public Object getPropertyValue(String propertyName)
    {

        if (propertyName.equals("branchId")) {
            return branchId;
        } else if (propertyName.equals("createdByUserId")) {
            return createdByUserId;
        } else if (propertyName.equals("createdOn")) {
            return createdOn;
        } else if (propertyName.equals("lastModified")) {
            return lastModified;
        } else if (propertyName.equals("lastModifiedByUserId")) {
            return lastModifiedByUserId;
        } else if (propertyName.equals("isArchived")) {
            return isArchived ? Boolean.TRUE : Boolean.FALSE;
        } else if (propertyName.equals("archivedOn")) {
            return archivedOn;
        } else if (propertyName.equals("name")) {
            return name;
        } else if (propertyName.equals("acronym")) {
            return acronym;
        } else if (propertyName.equals("description")) {
            // Looks up a localized description for the current user's locale first. If that lookup
            // returns null, the raw stored text is returned, not the plain-text rendering that
            // getDescription() gives.
            String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale()); 
            if (descriptionNL!=null) return descriptionNL;
            return description;
        } else if (propertyName.equals("tipSeqNum")) {
            return tipSeqNum;
        } else if (propertyName.equals("tipSnapshotId")) {
            return tipSnapshotId;
        } else if (propertyName.equals("isDefault")) {
            return isDefault ? Boolean.TRUE : Boolean.FALSE;
        } else if (propertyName.equals("projectId")) {
            return projectId;
        } else if (propertyName.equals("baseSnapshotId")) {
            return baseSnapshotId;
        } else if (propertyName.equals("originalLastModified")) {
            return this.originalLastModified;
        } else if (propertyName.equals("originalLastModifiedByUser")) {
            return this.originalLastModifiedByUser;
        } else {
            return super.getPropertyValue(propertyName);
        }

    }

    /**
     * The lookup key is the branch's external id string followed by ".description". For example,
     * an id whose external string is B gives the key "B.description". All other properties are
     * left to the superclass.
     */
    public String getPropertyValue(String propertyName, Locale locale) {
        if (propertyName.equals("description")) {
            return LibraryNLS.getString(ID.toExternalString(this.getId())+".description", locale);
        } else
            return super.getPropertyValue(propertyName, locale);
    }
    
    /**
     * Casts the value to the property's type and calls the typed setter, so change tracking
     * applies; it returns true for every name handled here. A value of the wrong type throws
     * ClassCastException. A null for isArchived, isDefault or tipSeqNum throws
     * NullPointerException when it is unboxed.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {

        if (propertyName.equals("branchId")) {
            setBranchId((ID<POType.Branch>) propertyValue);
            return true;
        } else if (propertyName.equals("createdByUserId")) {
            setCreatedByUserId((ID<POType.User>) propertyValue);
            return true;
        } else if (propertyName.equals("createdOn")) {
            setCreatedOn((Timestamp) propertyValue);
            return true;
        } else if (propertyName.equals("lastModified")) {
            setLastModified((Timestamp) propertyValue);
            return true;
        } else if (propertyName.equals("lastModifiedByUserId")) {
            setLastModifiedByUserId((ID<POType.User>) propertyValue);
            return true;
        } else if (propertyName.equals("isArchived")) {
            setIsArchived((Boolean) propertyValue);
            return true;
        } else if (propertyName.equals("archivedOn")) {
            setArchivedOn((Timestamp) propertyValue);
            return true;
        } else if (propertyName.equals("name")) {
            setName((String) propertyValue);
            return true;
        } else if (propertyName.equals("acronym")) {
            setAcronym((String) propertyValue);
            return true;
        } else if (propertyName.equals("description")) {
            setDescription((String) propertyValue);
            return true;
        } else if (propertyName.equals("tipSeqNum")) {
            setTipSeqNum((Long) propertyValue);
            return true;
        } else if (propertyName.equals("tipSnapshotId")) {
            setTipSnapshotId((ID<POType.Snapshot>) propertyValue);
            return true;
        } else if (propertyName.equals("isDefault")) {
            setIsDefault((Boolean) propertyValue);
            return true;
        } else if (propertyName.equals("projectId")) {
            setProjectId((ID<POType.Project>) propertyValue);
            return true;
        } else if (propertyName.equals("baseSnapshotId")) {
            setBaseSnapshotId((ID<POType.Snapshot>) propertyValue);
            return true;
        } else if (propertyName.equals("originalLastModified")) {
            setOriginalLastModified((Timestamp) propertyValue);
            return true;
        } else if (propertyName.equals("originalLastModifiedByUser")) {
            setOriginalLastModifiedByUser((String) propertyValue);
            return true;
        } else {
            return super.setPropertyValue(propertyName, propertyValue);
        }

    }

    /**
     * Replaces the change set with a new empty one after the superclass clears its own state, so
     * isPropertyModified returns false for every property until the next change.
     */
    public void clearLocalModificationState()
    {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * The superclass is notified of every call. The property is marked modified unless both values
     * are non-null and equal. For example, setName("a") when the name is already "a" leaves the
     * flag alone, but setting null over null still marks the property.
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
     * Creates the set on first use; passing false removes the name, so the property reads as
     * unmodified again.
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

    /**
     * Is the specified property modified?
     */
    public boolean isPropertyModified(String property)
    {
        // Never throws, and returns false for every property while changedProperties is still
        // null.
        return changedProperties != null && changedProperties.contains(property);
    }

    public void setRecordStateRecursively(int newState)
    {
        super.setRecordStateRecursively(newState);

    }

    public ID<POType.Branch> getBranchId()
    {
        return branchId;
    }

    /**
     * Also reached through setId, so both paths share the same change event and modified flag.
     */
    public void setBranchId(ID<POType.Branch> newValue)
    {
        ID<POType.Branch> oldValue = branchId;
        branchId = newValue;
        firePropertyChange(PROPERTY_BRANCH_ID, oldValue, newValue);
    }

    public ID<POType.User> getCreatedByUserId()
    {
        return createdByUserId;
    }

    public void setCreatedByUserId(ID<POType.User> newValue)
    {
        ID<POType.User> oldValue = createdByUserId;
        createdByUserId = newValue;
        firePropertyChange(PROPERTY_CREATED_BY_USER_ID, oldValue, newValue);
    }

    public Timestamp getCreatedOn()
    {
        return createdOn;
    }

    public void setCreatedOn(Timestamp newValue)
    {
        Timestamp oldValue = createdOn;
        createdOn = newValue;
        firePropertyChange(PROPERTY_CREATED_ON, oldValue, newValue);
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
        ID<POType.User> oldValue = lastModifiedByUserId;
        lastModifiedByUserId = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }

    public boolean getIsArchived()
    {
        return isArchived;
    }

    /**
     * Boxes the old and new values so firePropertyChange can compare them with equals. Setting
     * true over true therefore does not mark isArchived as modified.
     */
    public void setIsArchived(boolean newValue)
    {
        Boolean oldValue = isArchived;
        isArchived = newValue;
        firePropertyChange(PROPERTY_IS_ARCHIVED, oldValue, isArchived);
    }

    public Timestamp getArchivedOn()
    {
        return archivedOn;
    }

    public void setArchivedOn(Timestamp newValue)
    {
        Timestamp oldValue = archivedOn;
        archivedOn = newValue;
        firePropertyChange(PROPERTY_ARCHIVED_ON, oldValue, newValue);
    }

    public String getName()
    {
        return name;
    }

    /**
     * Hands the value to the superclass's setName before updating this class's own field and
     * firing the change for PROPERTY_NAME.
     */
    public void setName(String newValue)
    {
        super.setName(newValue);
        String oldValue = name;
        name = newValue;
        firePropertyChange(PROPERTY_NAME, oldValue, newValue);
    }

    public String getAcronym()
    {
        return acronym;
    }

    public void setAcronym(String newValue)
    {
        String oldValue = acronym;
        acronym = newValue;
        firePropertyChange(PROPERTY_ACRONYM, oldValue, newValue);
    }
    
    /**
     * Returns the plain-text rendering of the stored description, whereas
     * getPropertyValue("description") returns the localized or raw stored text.
     */
    public String getDescription()
    {
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
    }

    public void setDescription(String newValue)
    {
        // Captured before any reformatting, so the change event compares the previous stored text
        // with the new stored form.
        String oldValue = description;
        // only reformat the rich text once the object's state has been loaded
        if (loaded)
        {
          // Converts the input to storage format. If the formatted result equals the current
          // stored text, firePropertyChange does not mark the description as modified.
          this.description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
        }
        else
        {
          this.description = newValue;
        }
        firePropertyChange(PROPERTY_DESCRIPTION, oldValue, this.description);
    }

    public long getTipSeqNum()
    {
        return tipSeqNum;
    }

    /**
     * Both values are autoboxed to Long for the equality check in firePropertyChange, so assigning
     * the same number does not mark tipSeqNum as modified.
     */
    public void setTipSeqNum(long newValue)
    {
        long oldValue = tipSeqNum;
        tipSeqNum = newValue;
        firePropertyChange(PROPERTY_TIP_SEQ_NUM, oldValue, newValue);
    }

    public ID<POType.Snapshot> getTipSnapshotId()
    {
        return tipSnapshotId;
    }

    public void setTipSnapshotId(ID<POType.Snapshot> newValue)
    {
        ID<POType.Snapshot> oldValue = tipSnapshotId;
        tipSnapshotId = newValue;
        firePropertyChange(PROPERTY_TIP_SNAPSHOT_ID, oldValue, newValue);
    }

    public boolean getIsDefault()
    {
        return isDefault;
    }

    public void setIsDefault(boolean newValue)
    {
        Boolean oldValue = isDefault;
        isDefault = newValue;
        // Like setIsArchived, it passes boxed values, so setting an unchanged flag is not recorded
        // as a modification.
        firePropertyChange(PROPERTY_IS_DEFAULT, oldValue, isDefault);
    }

    public ID<POType.Project> getProjectId()
    {
        return projectId;
    }

    public void setProjectId(ID<POType.Project> newValue)
    {
        ID<POType.Project> oldValue = projectId;
        projectId = newValue;
        firePropertyChange(PROPERTY_PROJECT_ID, oldValue, newValue);
    }

    public ID<POType.Snapshot> getBaseSnapshotId()
    {
        return baseSnapshotId;
    }

    public void setBaseSnapshotId(ID<POType.Snapshot> newValue)
    {
        ID<POType.Snapshot> oldValue = baseSnapshotId;
        baseSnapshotId = newValue;
        firePropertyChange(PROPERTY_BASE_SNAPSHOT_ID, oldValue, newValue);
    }

    /**
     * Prints each property as name(modified) = value, for example "name(true) = Main", in the
     * order of the constants, then appends the superclass's own text. The two original* values are
     * not included.
     */
    public String toString()
    {
        StringBuilder buf = new StringBuilder();

        buf.append(PROPERTY_BRANCH_ID + "(" + isPropertyModified(PROPERTY_BRANCH_ID) + ") = " + branchId);
        buf.append(", " + PROPERTY_CREATED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_CREATED_BY_USER_ID) + ") = " + createdByUserId);
        buf.append(", " + PROPERTY_CREATED_ON + "(" + isPropertyModified(PROPERTY_CREATED_ON) + ") = " + createdOn);
        buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + lastModified);
        buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId);
        buf.append(", " + PROPERTY_IS_ARCHIVED + "(" + isPropertyModified(PROPERTY_IS_ARCHIVED) + ") = " + isArchived);
        buf.append(", " + PROPERTY_ARCHIVED_ON + "(" + isPropertyModified(PROPERTY_ARCHIVED_ON) + ") = " + archivedOn);
        buf.append(", " + PROPERTY_NAME + "(" + isPropertyModified(PROPERTY_NAME) + ") = " + name);
        buf.append(", " + PROPERTY_ACRONYM + "(" + isPropertyModified(PROPERTY_ACRONYM) + ") = " + acronym);
        buf.append(", " + PROPERTY_DESCRIPTION + "(" + isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + description);
        buf.append(", " + PROPERTY_TIP_SEQ_NUM + "(" + isPropertyModified(PROPERTY_TIP_SEQ_NUM) + ") = " + tipSeqNum);
        buf.append(", " + PROPERTY_TIP_SNAPSHOT_ID + "(" + isPropertyModified(PROPERTY_TIP_SNAPSHOT_ID) + ") = " + tipSnapshotId);
        buf.append(", " + PROPERTY_IS_DEFAULT + "(" + isPropertyModified(PROPERTY_IS_DEFAULT) + ") = " + isDefault);
        buf.append(", " + PROPERTY_PROJECT_ID + "(" + isPropertyModified(PROPERTY_PROJECT_ID) + ") = " + projectId);
        buf.append(", " + PROPERTY_BASE_SNAPSHOT_ID + "(" + isPropertyModified(PROPERTY_BASE_SNAPSHOT_ID) + ") = " + baseSnapshotId);
        buf.append(", " + super.toString());
        return buf.toString();
    }

    /**
     * Adds one child element per property, in the same order as toString, before the superclass
     * adds its own elements. The original* values are not written.
     */
    public void toXML(Element root)
    {

        root.addContent(createElementWithContent(PROPERTY_BRANCH_ID, branchId));
        root.addContent(createElementWithContent(PROPERTY_CREATED_BY_USER_ID, createdByUserId));
        root.addContent(createElementWithContent(PROPERTY_CREATED_ON, createdOn));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
        root.addContent(createElementWithContent(PROPERTY_IS_ARCHIVED, isArchived));
        root.addContent(createElementWithContent(PROPERTY_ARCHIVED_ON, archivedOn));
        root.addContent(createElementWithContent(PROPERTY_NAME, name));
        root.addContent(createElementWithContent(PROPERTY_ACRONYM, acronym));
        root.addContent(createElementWithContent(PROPERTY_DESCRIPTION, description));
        root.addContent(createElementWithContent(PROPERTY_TIP_SEQ_NUM, tipSeqNum));
        root.addContent(createElementWithContent(PROPERTY_TIP_SNAPSHOT_ID, tipSnapshotId));
        root.addContent(createElementWithContent(PROPERTY_IS_DEFAULT, isDefault));
        root.addContent(createElementWithContent(PROPERTY_PROJECT_ID, projectId));
        root.addContent(createElementWithContent(PROPERTY_BASE_SNAPSHOT_ID, baseSnapshotId));
        super.toXML(root);

    }

    /**
     * Builds a new Branch that shares this object's versioning context and copies fields through
     * the public setters, so each copy goes through change tracking and setDescription's
     * formatting rules on the new object. branchId and the two original* values are not copied.
     * The record state is set to RECORD_STATE_NEW after all the setters have run.
     */
    public AbstractPO clonePO()
                       throws AlraNoException
    {

        Branch cloning = new Branch();

        cloning.setVersioningContext(getVersioningContext());

        cloning.setCreatedByUserId(createdByUserId);

        cloning.setCreatedOn(createdOn);

        cloning.setLastModified(lastModified);

        cloning.setLastModifiedByUserId(lastModifiedByUserId);

        cloning.setIsArchived(isArchived);

        cloning.setArchivedOn(archivedOn);

        cloning.setName(name);

        cloning.setAcronym(acronym);

        // The stored description passes through setDescription on the clone, so it is converted to
        // storage format only if the clone's loaded flag is set.
        cloning.setDescription(description);

        cloning.setTipSeqNum(tipSeqNum);

        cloning.setTipSnapshotId(tipSnapshotId);

        cloning.setIsDefault(isDefault);

        cloning.setProjectId(projectId);

        cloning.setBaseSnapshotId(baseSnapshotId);

        // Set after all the setters, so this state is the one the returned clone holds.
        cloning.setRecordState(RECORD_STATE_NEW);

        return cloning;

    }

}
