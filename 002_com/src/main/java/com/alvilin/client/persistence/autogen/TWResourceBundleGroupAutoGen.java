/*
 * Defines the persistent model of a resource bundle group: an id, a name, a rich-text description,
 * a guid, version and modification stamps, and a lazily created list of child TWResourceBundle
 * objects. Every field setter goes through firePropertyChange, which records the property name in
 * changedProperties until clearLocalModificationState replaces that set with an empty one. Most
 * tree-wide operations, such as validation, versioning context, save preparation, record state and
 * server sync, run the superclass step first and then repeat the call on each child bundle. export
 * and overlay map the object to and from a JDOM element, toXML writes a raw dump, and clonePO
 * builds a deep copy with a fresh guid.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.TWResourceBundle;
import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AttachmentReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.LibraryNLS;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.DescribedPO;
import com.alvilin.client.persistence.common.mixin.LocalizablePO;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.POWithGUID;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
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
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * addResourceBundle, clonePO and the dependency code cast this to TWResourceBundleGroup or
 * construct that class, so an instance whose runtime class is any other subclass gets a
 * ClassCastException from those casts.
 */
public abstract class TWResourceBundleGroupAutoGen extends AbstractLibraryPO<POType.ResourceBundleGroup> implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, LocalizablePO {

    // generated property name constants
    public static final String PROPERTY_RESOURCE_BUNDLE_GROUP_ID = "resourceBundleGroupId";
    /**
     * These names are the keys accepted by getPropertyValue, setPropertyValue and
     * getPropertyValidator, the entries stored in changedProperties, and the element names written
     * by toXML.
     */
    public static final String PROPERTY_NAME = "name";
    public static final String PROPERTY_DESCRIPTION = "description";
    public static final String PROPERTY_GUID = "guid";
    public static final String PROPERTY_VERSION_ID = "versionId";
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    // generated property name constants
    public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

    // generated collection name constants
    public static final String COLLECTION_RESOURCE_BUNDLES = "resourceBundles";

    // generated element tag name constants
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
    public static final String TAG_RESOURCE_BUNDLE_GROUP_ID = "resourceBundleGroupId";
    public static final String ATTR_NAME = "name";
    public static final String TAG_NAME = "name";
    public static final String TAG_DESCRIPTION = "description";
    public static final String TAG_GUID = "guid";
    public static final String TAG_VERSION_ID = "versionId";
    public static final String TAG_LAST_MODIFIED = "lastModified";
    public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    public static final String TAG_RESOURCE_BUNDLE = "resourceBundle";

    // generated property validator variables - access method defined below for each field
    protected String originalLastModifiedByUser;
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;
    protected Timestamp originalLastModified;
    protected transient DatePropertyValidator originalLastModifiedValidator;
    protected ID<POType.ResourceBundleGroup> resourceBundleGroupId;
    protected String name;
    protected transient StringPropertyValidator nameValidator;
    protected String description;
    protected transient StringPropertyValidator descriptionValidator;
    /**
     * Each new instance draws its own random guid at construction; overlay, setGuid and clonePO
     * replace it afterwards.
     */
    protected String guid = TWUUID.newUUID().toString();
    protected transient StringPropertyValidator guidValidator;
    protected TWUUID versionId;
    protected Timestamp lastModified;
    protected transient DatePropertyValidator lastModifiedValidator;
    protected ID<POType.User> lastModifiedByUserId;
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

    // generated contained object collection fields
    TWUUID versionSummaryId;
    protected TWUUID originalVersionId;
    /**
     * Code inside this class that must not allocate the list reads the field directly; everything
     * else goes through getResourceBundles, which creates it on first use.
     */
    protected List<TWResourceBundle> resourceBundles;    // null until need to initialize lazily
    /**
     * Filled by removeResourceBundle, emptied of one item when that item is re-added through
     * addResourceBundle(TWResourceBundle), and discarded by syncWithServer after each entry is
     * marked removed.
     */
    protected List<TWResourceBundle> removed_resourceBundles;  // null until have removed items

    // this will keep track of the properties (by name) that had their values changed by someone: by the UI, by XML check in, etc
    protected Set<String> changedProperties;

    public TWResourceBundleGroupAutoGen() {
        super();
    }

    @Override
    public ID<POType.ResourceBundleGroup> getId() {
        return getResourceBundleGroupId();
    }

    public void setId(ID<POType.ResourceBundleGroup> newValue) {
        setResourceBundleGroupId(newValue);
    }

    @Override
    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);
        if (getResourceBundles() != null) {
            Iterator iterator = getResourceBundles().iterator();
            while (iterator.hasNext()) {
                TWModelObject child = (TWResourceBundle) iterator.next();
                child.validate(validationErrors);
            }
        }
    }

    @Override
    public void setVersioningContext(VersioningContext context){
        super.setVersioningContext(context);
        if (getResourceBundles() != null) {
            for (TWResourceBundle child : getResourceBundles()) {
                child.setVersioningContext(context);
            }
        }
    }

    /**
     * Starts discovery with this group's id as the source and an empty location prefix, so child
     * dependencies get paths such as resourceBundle:X/ for a child whose external id is X.
     */
    public List<PODependency> getExternalDependencies() {
        List<PODependency> ret = CollectionsFactory.newArrayList();
        internalFindDependencies(resourceBundleGroupId, "", ret);
        return ret;
    }

    @Override
    public String getRichDescription() {
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
    }

    public String getDescription(RichTextFormatter formatter) {
        return formatter.format(description);
    }


    @Override
    public final POType getPOType() {
        return POType.ResourceBundleGroup;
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
    public void setOriginalLastModified(Timestamp orignalLastModified) {
        this.originalLastModified = orignalLastModified;
    }

    /**
     * Children are visited first, each with its own segment appended to location: with location
     * empty and a child whose external id is X, that child receives resourceBundle:X/. Afterwards
     * the description is scanned for attachment links. Each attachment yields one dependency whose
     * location is built from scratch as managedAsset, the asset id and attachmentRef, rather than
     * appended to the location argument.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies) {
        if (getResourceBundles() != null) {
            for (TWResourceBundle child : getResourceBundles()) {
                String newlocation = location + TAG_RESOURCE_BUNDLE + ":" + ID.toExternalString(child.getId()) + "/";
                child.internalFindDependencies(sourceId, newlocation, dependencies);
            }
        }
        String temp = description;

        {
            // The resolver maps each linked asset id to a branch id; a null map or an empty one
            // produces no attachment dependencies.
            Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
            if(attachments != null && attachments.size() > 0) {

                for (ID<POType.ManagedAsset> assetId : attachments.keySet()) {
                    ID<POType.Branch> targetId = attachments.get(assetId);
                    AttachmentReference reference;
                    // With a branch id the reference points at that branch's copy of the asset;
                    // without one it names only the asset.
                    if (targetId != null) {
                        reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
                    } else {
                        reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
                    }

                    String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
                    PODependency dependency = new PODependency(sourceId, newLocation, (Reference)reference);
                    dependencies.add(dependency);
                }

            }

        }
    }

    /**
     * Returns true when any child or this group's own description was rewritten. Because rc |=
     * call evaluates the call every time, all children are updated even after one has already
     * reported a change.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = false;
        if(getResourceBundles() != null) {
            for (TWResourceBundle child : getResourceBundles()) {
                rc |= child.updateExternalDependencies(dependencyUpdates);
            }
        }
            String updatedDoc;

            String temp = description;
            updatedDoc = temp;

                // need to do attachments
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
        Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
        // Only ManagedAsset references whose mapped value is a different object are kept; the test
        // is identity, so a key mapped to itself is dropped, while a key mapped to an equal but
        // separate reference is still kept.
        Set keys = dependencyUpdates.keySet();
        for(Object thisKey: keys){
            if(thisKey instanceof Reference && POType.ManagedAsset.equals(((Reference)thisKey).getType())){
                if(thisKey != dependencyUpdates.get(thisKey))
                    managedFileDependencyUpdates.put((Reference) thisKey, dependencyUpdates.get(thisKey));
            }
        }
        // The description is parsed only when at least one asset update survives the filter, and
        // links are rewritten only when that parse finds attachments; otherwise updatedDoc still
        // equals temp and nothing changes.
        if(managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty()){
            attachments = DescriptionDependencyResolver.resolve(temp);
            if(attachments != null && !attachments.isEmpty()) {
                updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates , temp, this);
            }
        }
            // The field is written directly instead of through setDescription, so this rewrite
            // fires no property change and is not added to changedProperties.
            if(updatedDoc != null && !updatedDoc.equals(temp)) {
                description = updatedDoc;
                rc = true;
            }
            return rc;
    }

    /**
     * returns a newly created or cached PropertyValidator for the named property
     */
    @Override
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        // Each branch builds its validator once, binds it to this object and the property name,
        // then returns the cached copy on later calls. Length limits are 64 for name, 128 for guid
        // and 50 for originalLastModifiedByUser; description gets no limit. Names without a branch
        // here, including resourceBundleGroupId and versionId, fall through to the superclass.
        if (propertyName.equals(PROPERTY_NAME)) {
            if (nameValidator == null) {
                nameValidator = new StringPropertyValidator();
                nameValidator.setPropertyName(propertyName);
                nameValidator.setModelObject(this);
                nameValidator.setLength(64);
            }
            return nameValidator;
        }
        if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            if (descriptionValidator == null) {
                descriptionValidator = new StringPropertyValidator();
                descriptionValidator.setPropertyName(propertyName);
                descriptionValidator.setModelObject(this);
            }
            return descriptionValidator;
        }
        if (propertyName.equals(PROPERTY_GUID)) {
            if (guidValidator == null) {
                guidValidator = new StringPropertyValidator();
                guidValidator.setPropertyName(propertyName);
                guidValidator.setModelObject(this);
                guidValidator.setLength(128);
            }
            return guidValidator;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            if (lastModifiedValidator == null) {
                lastModifiedValidator = new DatePropertyValidator();
                lastModifiedValidator.setPropertyName(propertyName);
                lastModifiedValidator.setModelObject(this);
            }
            return lastModifiedValidator;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            if (lastModifiedByUserIdValidator == null) {
                lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                lastModifiedByUserIdValidator.setPropertyName(propertyName);
                lastModifiedByUserIdValidator.setModelObject(this);
            }
            return lastModifiedByUserIdValidator;
        }

        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            if (originalLastModifiedValidator == null) {
                originalLastModifiedValidator = new DatePropertyValidator();
                originalLastModifiedValidator.setPropertyName(propertyName);
                originalLastModifiedValidator.setModelObject(this);
            }
            return originalLastModifiedValidator;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            if (originalLastModifiedByUserValidator == null) {
                originalLastModifiedByUserValidator = new StringPropertyValidator();
                originalLastModifiedByUserValidator.setPropertyName(propertyName);
                originalLastModifiedByUserValidator.setModelObject(this);
                originalLastModifiedByUserValidator.setLength(50);
            }
            return originalLastModifiedByUserValidator;
        }
        return super.getPropertyValidator(propertyName);
    }

    @Override
    public Collection<String> getPropertyNames() {
        // Appends to the collection the superclass returns, so that collection must accept add.
        // versionSummaryId and originalVersionId are not listed.
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_RESOURCE_BUNDLE_GROUP_ID);
        result.add(PROPERTY_NAME);
        result.add(PROPERTY_DESCRIPTION);
        result.add(PROPERTY_GUID);
        result.add(PROPERTY_VERSION_ID);
        result.add(PROPERTY_LAST_MODIFIED);
        result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);

        // read only properties related to the modification
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);

        return result;
    }

    @Override
    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals(PROPERTY_RESOURCE_BUNDLE_GROUP_ID)) {
            return resourceBundleGroupId;
        }
        if (propertyName.equals(PROPERTY_NAME)) {
            String nameNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
            if (nameNL != null) {
                return nameNL;
            }
            return name;
        }
        if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
            if (descriptionNL != null) {
                return descriptionNL;
            }
            return description;
        }
        if (propertyName.equals(PROPERTY_GUID)) {
            return guid;
        }
        if (propertyName.equals(PROPERTY_VERSION_ID)) {
            return versionId;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            return lastModified;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            return lastModifiedByUserId;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            return originalLastModified;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            return originalLastModifiedByUser;
        }
        return super.getPropertyValue(propertyName);
    }

    /**
     * Returns the localized value of the given property for the locale, if any
     */
    @Override
    public String getPropertyValue(String propertyName, Locale locale) {
        // The lookup key is the group's external id followed by .name or .description; other
        // property names go to the superclass.
        if (propertyName.equals(PROPERTY_NAME)) {
            return LibraryNLS.getString(ID.toExternalString(getId()) + ".name", locale);
        }
        if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            return LibraryNLS.getString(ID.toExternalString(getId()) + ".description", locale);
        }
        return super.getPropertyValue(propertyName, locale);
    }

    @Override
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals(PROPERTY_RESOURCE_BUNDLE_GROUP_ID)) {
            setResourceBundleGroupId((ID<POType.ResourceBundleGroup>)propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_NAME)) {
            setName((String)propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            setDescription((String)propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_GUID)) {
            setGuid((String)propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_VERSION_ID)) {
            setVersionId((TWUUID)propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            setLastModified((Timestamp)propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            setLastModifiedByUserId((ID<POType.User>)propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            setOriginalLastModified((Timestamp)propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            setOriginalLastModifiedByUser((String)propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    @Override
    public boolean isLocallyModified() {
        if (super.isLocallyModified()) {
            return true;
        }

        // do it this way so we can be initiated from objects anywhere in the tree:
        for (TWResourceBundle current : getResourceBundles()) {
            if (current.isLocallyModified()) {
                return true;
            }
        }
        
        return false;
    }

    @Override
    public void prepareSave() {
        super.prepareSave();

        // do it this way so we can be initiated from objects anywhere in the tree:
        for (TWResourceBundle current : getResourceBundles()) {
            current.prepareSave();
        }
    }

    @Override
    public void clearLocalModificationState() {
        super.clearLocalModificationState();

        // do it this way so we can be initiated from objects anywhere in the tree:
        for (TWResourceBundle current : getResourceBundles()) {
            current.clearLocalModificationState();
        }
        changedProperties = CollectionsFactory.newHashSet();
    }

    @Override
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        if (oldValue != null && newValue != null) {
            if (oldValue.equals(newValue)) {
                return;
            }
        }
        // the value changed (or one side is null): remember the property as modified
        setPropertyModified(propName, true);
    }

    /**
     * Allocates the set on first use; passing false removes the name, so a later
     * isPropertyModified reports it unmodified.
     */
    protected void setPropertyModified(String property, boolean modified) {
        if (changedProperties == null) {
            changedProperties = CollectionsFactory.newHashSet();
        }
        if (modified) {
            changedProperties.add(property);
        }
        else {
            changedProperties.remove(property);
        }
    }

    /**
     * False when the set has never been created, as well as when the name is absent.
     */
    public boolean isPropertyModified(String property) {
        return (changedProperties != null) && (changedProperties.contains(property));
    }

    @Override
    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);

        if (getResourceBundles() != null) {
            for (Iterator iterator = getResourceBundles().iterator(); iterator.hasNext();) {
                AbstractPO po = (TWResourceBundle) iterator.next();
                po.setRecordStateRecursively(newState);
            }
        }
    }

    @Override
    public void syncWithServer(Map updates) {
        super.syncWithServer(updates);

        // do it this way so we can be initiated from objects anywhere in the tree:
        for (TWResourceBundle current : getResourceBundles()) {
            current.syncWithServer(updates);
        }

        if (removed_resourceBundles != null) {
            for (TWResourceBundle current : removed_resourceBundles) {
                current.setRecordState(RECORD_STATE_REMOVED);
            }
            removed_resourceBundles = null;
        }
    }

    // generated field getters and setters:
    public ID<POType.ResourceBundleGroup> getResourceBundleGroupId() {
        return resourceBundleGroupId;
    }

    public void setResourceBundleGroupId(ID<POType.ResourceBundleGroup> newValue) {
        ID oldValue = this.resourceBundleGroupId;
        this.resourceBundleGroupId = newValue;
        firePropertyChange(PROPERTY_RESOURCE_BUNDLE_GROUP_ID, oldValue, newValue);
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void setName(String newValue) {
        super.setName(newValue);
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange(PROPERTY_NAME, oldValue, newValue);
    }

    public String getDescription() {
        // Returns the plain-text rendering; the raw stored form is what toXML writes and what
        // getPropertyValue falls back to.
        return this.getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
    }

    public void setDescription(String newValue) {
        String oldValue = this.description;
        // Once the object is marked loaded, input is normalized by the storage formatter before it
        // is kept; before that, for example while fields are being filled on load, it is stored as
        // given. The change event compares stored forms, so input that normalizes to the current
        // value is not recorded as modified.
        if(loaded) {
            this.description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
        } else {
            this.description = newValue;
        }
        firePropertyChange(PROPERTY_DESCRIPTION, oldValue, this.description);
    }

    @Override
    public String getGuid() {
        return guid;
    }

    public void setGuid(String newValue) {
        String oldValue = this.guid;
        this.guid = newValue;
        firePropertyChange(PROPERTY_GUID, oldValue, newValue);
    }

    public TWUUID getVersionId() {
        return versionId;
    }

    public void setVersionId(TWUUID newValue) {
        TWUUID oldValue = this.versionId;
        this.versionId = newValue;
        firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
    }

    public Timestamp getLastModified() {
        return lastModified;
    }

    public void setLastModified(Timestamp newValue) {
        Timestamp oldValue = this.lastModified;
        this.lastModified = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
    }

    public ID<POType.User> getLastModifiedByUserId() {
        return lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> newValue) {
        ID<POType.User> oldValue = this.lastModifiedByUserId;
        this.lastModifiedByUserId = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }

    /**
     * Never returns null: the first call allocates an empty list and keeps it, which is why
     * callers can iterate without a null check.
     */
    public List<TWResourceBundle> getResourceBundles() {
        if (resourceBundles == null) {
            resourceBundles = CollectionsFactory.newArrayList();
        }
        return resourceBundles;
    }

    /**
     * @return Returns the resourceBundles removed, for deletion, if any, or null.
     */
    public List<TWResourceBundle> getRemovedResourceBundles() {
        return removed_resourceBundles;
    }

    /**
     * The new child gets this group as constructor argument and as parent, inherits the group's
     * versioning context, and is announced to listeners after it is already in the list.
     */
    public TWResourceBundle addResourceBundle() {
        TWResourceBundle result = new TWResourceBundle((TWResourceBundleGroup)this);
        if (resourceBundles == null) {
            resourceBundles = CollectionsFactory.newArrayList();
        }
        resourceBundles.add(result);
        result.setParent((TWResourceBundleGroup)this);
        result.setVersioningContext(((TWResourceBundleGroup)this).getVersioningContext());
        fireObjectAdded(result);
        return result;
    }

    /**
     * The removed list is checked first: a bundle removed and re-added before sync is taken off
     * that list and marked MODIFIED, which cancels the pending deletion. A bundle already marked
     * REMOVED by a sync has its whole subtree reset to NEW. The list accepts duplicates, so adding
     * the same bundle twice stores it twice.
     */
    public TWResourceBundle addResourceBundle(TWResourceBundle result) {
        if (resourceBundles == null) {
            resourceBundles = CollectionsFactory.newArrayList();
        }
        if (removed_resourceBundles != null) {
            if (removed_resourceBundles.remove(result)) {
                result.setRecordState(RECORD_STATE_MODIFIED);
            }
        }
        if (result.getRecordState() == RECORD_STATE_REMOVED) {
            result.setRecordStateRecursively(RECORD_STATE_NEW);
        }

        resourceBundles.add(result);
        result.setParent((TWResourceBundleGroup)this);
        fireObjectAdded(result);
        return result;
    }

    /**
     * Drops the bundle without recording it for deletion, so syncWithServer will not mark it
     * removed. The removal event fires whenever the list exists, even if the bundle was not in it.
     */
    public void unlistResourceBundle(TWResourceBundle obj) {
        if (resourceBundles != null) {
            resourceBundles.remove(obj);
            fireObjectRemoved(obj);
        }
    }

    /**
     * Unlike unlistResourceBundle, the bundle is remembered in removed_resourceBundles so the next
     * syncWithServer marks it RECORD_STATE_REMOVED.
     */
    public void removeResourceBundle(TWResourceBundle obj) {
        if (resourceBundles != null) {
            resourceBundles.remove(obj);
            if (removed_resourceBundles == null) {
                removed_resourceBundles = new ArrayList<TWResourceBundle>();
            }
            removed_resourceBundles.add(obj);
            fireObjectRemoved(obj);
        }
    }

    /**
     * The lastModified and lastModifiedBy elements carry the original stamps from the last
     * overlay, not the live lastModified fields. Name goes out as an attribute, description in
     * HTML form, and each child fills its own resourceBundle element before that element is
     * attached. Any failure is rethrown as an ExportImportException.
     */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
            element.addContent(ExportImportUtil.exportToElement(TAG_RESOURCE_BUNDLE_GROUP_ID, getResourceBundleGroupId()));
            element.setAttribute(ATTR_NAME, getName());
            element.addContent(ExportImportUtil.exportToElement(TAG_DESCRIPTION, getRichDescription()));
            element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
            element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
            for (TWResourceBundle current : getResourceBundles()) {
                Element newElement = new Element(TAG_RESOURCE_BUNDLE);
                current.export(newElement, exportImportContext);
                element.addContent(newElement);
            }
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Version id and modification stamps go into the original fields only; name, description and
     * guid go through their setters, so they fire changes and become modified. Each resourceBundle
     * child element adds a new bundle after any bundles already present; existing bundles are not
     * matched or replaced.
     */
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
            setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
            setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
            setName(ExportImportUtil.getString(element, TAG_NAME));
            setDescription(ExportImportUtil.getString(element, TAG_DESCRIPTION));
            setGuid(ExportImportUtil.getString(element, TAG_GUID));

            for (Element currentElement : (List<Element>)element.getChildren(TAG_RESOURCE_BUNDLE)) {
                TWResourceBundle current = addResourceBundle();
                current.overlay(currentElement, exportImportContext);
            }
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Each entry shows the property, its modified flag and its raw value, for example name(true) =
     * Orders, followed by the superclass text.
     */
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append(PROPERTY_RESOURCE_BUNDLE_GROUP_ID + "(" + isPropertyModified(PROPERTY_RESOURCE_BUNDLE_GROUP_ID) + ") = " + resourceBundleGroupId);
        buf.append(", " + PROPERTY_NAME + "(" + isPropertyModified(PROPERTY_NAME) + ") = " + name);
        buf.append(", " + PROPERTY_DESCRIPTION + "(" + isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + description);
        buf.append(", " + PROPERTY_GUID + "(" + isPropertyModified(PROPERTY_GUID) + ") = " + guid);
        buf.append(", " + PROPERTY_VERSION_ID + "(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + versionId);
        buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + lastModified);
        buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId);
        buf.append(", " + super.toString());

        return buf.toString();
    }

    /**
     * Raw field values are written under the property names; each child element is attached to
     * root first and then filled by the child. The superclass output comes last.
     */
    public void toXML(Element root) {
        root.addContent(createElementWithContent(PROPERTY_RESOURCE_BUNDLE_GROUP_ID, resourceBundleGroupId));
        root.addContent(createElementWithContent(PROPERTY_NAME, name));
        root.addContent(createElementWithContent(PROPERTY_DESCRIPTION, description));
        root.addContent(createElementWithContent(PROPERTY_GUID, guid));
        root.addContent(createElementWithContent(PROPERTY_VERSION_ID, versionId));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));

        for (TWResourceBundle current : getResourceBundles()) {
            Element newElement = new Element(TAG_RESOURCE_BUNDLE);
            root.addContent(newElement);
            current.toXML(newElement);
        }

        super.toXML(root);
    }

    // generated code to clone this object in the persistence framework:
    public AbstractPO clonePO() throws AlraNoException {
        // Builds a new group with a fresh guid and state NEW; the id is not copied, so the clone
        // starts with a null id. Copied values pass through setters, so the clone records them as
        // modified.
        TWResourceBundleGroup cloning = new TWResourceBundleGroup();

        cloning.setVersioningContext(getVersioningContext());
        cloning.setName(name);
        cloning.setDescription(description);
        cloning.setGuid(TWUUID.newUUID().toString());
        cloning.setVersionId(versionId);
        cloning.setLastModified(lastModified);
        cloning.setLastModifiedByUserId(lastModifiedByUserId);
        // The list is assigned directly and child clones get their parent field set directly, so
        // no objectAdded events fire and setParent is not called for them.
        cloning.resourceBundles = CollectionsFactory.newArrayList();
        for (TWResourceBundle current : getResourceBundles()) {
            TWResourceBundle currentCloning = (TWResourceBundle) current.clonePO();
            currentCloning.parent = cloning;
            cloning.resourceBundles.add(currentCloning);
        }

        cloning.setRecordState(RECORD_STATE_NEW);

        return cloning;
    }

}
