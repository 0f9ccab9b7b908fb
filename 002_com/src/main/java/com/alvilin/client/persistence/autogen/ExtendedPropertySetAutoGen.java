/*
 * Holds an extended property set: its name, description, guid, version and last-modified data,
 * plus an ordered list of ExtendedProperty children, as a persistent library object. Most
 * lifecycle calls (validate, versioning context, record state, save preparation, modification
 * checks, server sync, dependency search and update, XML output, export and cloning) first do this
 * object's own work or the superclass's, then repeat the call on each child. Setters route through
 * firePropertyChange, which records changed property names in changedProperties until
 * clearLocalModificationState empties it. Children taken out with removeExtendedProperty wait in
 * removed_extendedPropertys until syncWithServer marks them removed and drops the list. Export
 * writes the original* fields under the lastModified and lastModifiedBy tags, and overlay reads
 * those tags back into the same fields, while an imported versionId lands in originalVersionId.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.ExtendedProperty;
import com.alvilin.client.persistence.ExtendedPropertySet;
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

public abstract class ExtendedPropertySetAutoGen extends AbstractLibraryPO<POType.ExtendedPropertySet> implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, LocalizablePO {

    /**
     * Property-name keys used by the generic accessors; the methods below compare against equal
     * string literals rather than these constants, so changing a value here does not change their
     * matching.
     */
    public static final String PROPERTY_EXTENDED_PROPERTY_SET_ID = "extendedPropertySetId";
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
     * Export tag for the original last-modifying user; export writes it and overlay reads it back
     * into originalLastModifiedByUser.
     */
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
    /**
     * Spelled as the generated plural used throughout this class, matching the extendedPropertys
     * field and its accessors.
     */
    public static final String COLLECTION_EXTENDED_PROPERTYS = "extendedPropertys";
    public static final String TAG_EXTENDED_PROPERTY_SET_ID = "extendedPropertySetId";
    public static final String ATTR_NAME = "name";
    public static final String TAG_NAME = "name";
    public static final String TAG_DESCRIPTION = "description";
    public static final String TAG_GUID = "guid";
    public static final String TAG_VERSION_ID = "versionId";
    public static final String TAG_LAST_MODIFIED = "lastModified";
    public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    public static final String TAG_EXTENDED_PROPERTY = "extendedProperty";
    /**
     * The original* fields keep the version, time and user read from an imported element, apart
     * from this object's own versionId, lastModified and lastModifiedByUserId.
     */
    protected String originalLastModifiedByUser;
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;
    protected Timestamp originalLastModified;
    protected transient DatePropertyValidator originalLastModifiedValidator;
    protected ID<POType.ExtendedPropertySet> extendedPropertySetId;
    protected String name;
    protected transient StringPropertyValidator nameValidator;
    protected String description;
    protected transient StringPropertyValidator descriptionValidator;
    /**
     * Each new instance starts with a freshly generated guid; clonePO also gives the copy a new
     * one rather than copying it.
     */
    protected String guid = TWUUID.newUUID().toString();
    protected transient StringPropertyValidator guidValidator;
    protected TWUUID versionId;
    protected Timestamp lastModified;
    protected transient DatePropertyValidator lastModifiedValidator;
    protected ID<POType.User> lastModifiedByUserId;
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
    /**
     * Package-private and set without firePropertyChange, so changing it never marks a property as
     * modified.
     */
    TWUUID versionSummaryId;
    protected TWUUID originalVersionId;
    protected List<ExtendedProperty> extendedPropertys;
    /**
     * Children removed with removeExtendedProperty and not yet reported by syncWithServer; null
     * until the first such removal and again after each sync.
     */
    protected List<ExtendedProperty> removed_extendedPropertys;
    /**
     * Names of properties changed since the last clearLocalModificationState; created lazily, so
     * null means nothing is recorded as modified.
     */
    protected Set<String> changedProperties;

    /**
     * The generic id is the same field as extendedPropertySetId, so setId also fires an
     * "extendedPropertySetId" change.
     */
    public ID<POType.ExtendedPropertySet> getId() {
        return getExtendedPropertySetId();
    }

    public void setId(ID<POType.ExtendedPropertySet> newValue) {
        setExtendedPropertySetId(newValue);
    }

    @Override
    public void validate(Collection<ValidationError> validationErrors) {
        // Every child appends its errors into the same collection after the superclass's checks,
        // so callers get one combined list.
        super.validate(validationErrors);
        if (this.getExtendedPropertys() != null) {
            Iterator i$ = this.getExtendedPropertys().iterator();

            while (i$.hasNext()) {
                TWModelObject child = (TWModelObject) i$.next();
                child.validate(validationErrors);
            }
        }

    }

    public void setVersioningContext(VersioningContext context) {
        // Children share the parent's versioning context; addExtendedProperty() also copies it to
        // each new child.
        super.setVersioningContext(context);
        if (this.getExtendedPropertys() != null) {
            Iterator i$ = this.getExtendedPropertys().iterator();

            while (i$.hasNext()) {
                ExtendedProperty child = (ExtendedProperty) i$.next();
                child.setVersioningContext(context);
            }
        }

    }

    /**
     * This object's own id is the source of every dependency found, with an empty starting
     * location.
     */
    public List<PODependency> getExternalDependencies() {
        List<PODependency> ret = CollectionsFactory.newArrayList();
        this.internalFindDependencies(this.extendedPropertySetId, "", ret);
        return ret;
    }

    /**
     * HTML rendering of the stored description, used by export; getDescription() gives plain text
     * from the same stored value.
     */
    public String getRichDescription() {
        return this.getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
    }

    /**
     * The formatter decides the output form; the raw stored description is never returned directly
     * through this path.
     */
    public String getDescription(RichTextFormatter formatter) {
        return formatter.format(this.description);
    }

    public final POType getPOType() {
        return (POType) POType.ExtendedPropertySet;
    }

    /**
     * Plain accessors for versioning bookkeeping; none of them fires a property change.
     */
    public final TWUUID getVersionSummaryId() {
        return this.versionSummaryId;
    }

    public final void setVersionSummaryId(TWUUID versionSummaryId) {
        this.versionSummaryId = versionSummaryId;
    }

    /**
     * Filled by overlay from the imported versionId, distinct from this object's own versionId.
     */
    public TWUUID getOriginalVersionId() {
        return this.originalVersionId;
    }

    public void setOriginalVersionId(TWUUID originalVersionId) {
        this.originalVersionId = originalVersionId;
    }

    /**
     * Limited to 50 characters by its validator in getPropertyValidator.
     */
    public String getOriginalLastModifiedByUser() {
        return this.originalLastModifiedByUser;
    }

    public void setOriginalLastModifiedByUser(String originalLastModifiedByUser) {
        this.originalLastModifiedByUser = originalLastModifiedByUser;
    }

    public Timestamp getOriginalLastModified() {
        return this.originalLastModified;
    }

    public void setOriginalLastModified(Timestamp orignalLastModified) {
        this.originalLastModified = orignalLastModified;
    }

    /**
     * Collects dependencies recursively: children first, each with a location extended by its own
     * segment, then the attachments linked from the description.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        if (this.getExtendedPropertys() != null) {
            Iterator i$ = this.getExtendedPropertys().iterator();

            while (i$.hasNext()) {
                ExtendedProperty child = (ExtendedProperty) i$.next();
                // For a child whose external id string is E and an empty incoming location, the
                // child receives extendedProperty:E/ as its location prefix.
                String newlocation = location + "extendedProperty:" + ID.toExternalString(child.getId()) + "/";
                child.internalFindDependencies(sourceId, newlocation, l);
            }
        }

        // Attachment dependencies use a location built only from the asset id, not from the
        // incoming location prefix.
        String temp = this.description;
        Map attachments = DescriptionDependencyResolver.resolve(temp);
        if (attachments != null && attachments.size() > 0) {
            Iterator i$ = attachments.keySet().iterator();

            while (i$.hasNext()) {
                ID assetId = (ID) i$.next();
                ID targetId = (ID) attachments.get(assetId);
                AttachmentReference reference;
                // A resolved target id is kept in the reference when present; otherwise the
                // reference names only the asset.
                if (targetId != null) {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
                } else {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
                }

                // For an asset whose external id string is A, the location is
                // managedAsset:A/attachmentRef.
                String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
                PODependency dependency = new PODependency(sourceId, newLocation, (Reference) (Object) reference);
                l.add(dependency);
            }
        }

    }

    /**
     * Returns true if any child reported a change or the description text was rewritten; every
     * child is visited even after one reports true.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = false;
        boolean changed;
        Iterator i$;
        if (this.getExtendedPropertys() != null) {
            i$ = this.getExtendedPropertys().iterator();

            while (i$.hasNext()) {
                ExtendedProperty child = (ExtendedProperty) i$.next();
                changed = child.updateExternalDependencies(dependencyUpdates);
                rc |= changed;
            }
        }

        String temp = this.description;
        String updatedDoc = temp;
        Map attachments = null;
        // Filled with just the managed-asset entries from dependencyUpdates; the description is
        // only parsed when this ends up non-empty.
        Map managedFileDependencyUpdates = new HashMap();
        Set keys = dependencyUpdates.keySet();
        Iterator keyIterator = keys.iterator();

        // only managed asset references can affect links in the description
        while (keyIterator.hasNext()) {
            Object thisKey = keyIterator.next();
            // Entries whose key maps to the very same instance are skipped, since the comparison
            // is by identity and such an entry would rewrite nothing.
            if (thisKey instanceof Reference && POType.ManagedAsset.equals(((Reference) thisKey).getType()) && thisKey != dependencyUpdates.get(thisKey)) {
                managedFileDependencyUpdates.put((Reference) thisKey, dependencyUpdates.get(thisKey));
            }
        }

        // Links are rewritten only when the description actually contains resolvable attachments,
        // avoiding work on descriptions with none.
        if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty()) {
            attachments = DescriptionDependencyResolver.resolve(temp);
            if (attachments != null && !attachments.isEmpty()) {
                updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
            }
        }

        // The description is assigned directly, bypassing setDescription, so no property-change
        // event or modified flag is produced for this rewrite.
        if (updatedDoc != null && !updatedDoc.equals(temp)) {
            this.description = updatedDoc;
            changed = true;
            rc |= changed;
        }

        return rc;
    }

    /**
     * Validators are built on first request and cached in transient fields, so they are rebuilt
     * after deserialization; names not listed here, including extendedPropertySetId and versionId,
     * go to the superclass.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        if (propertyName.equals("name")) {
            if (this.nameValidator == null) {
                this.nameValidator = new StringPropertyValidator();
                this.nameValidator.setPropertyName(propertyName);
                this.nameValidator.setModelObject(this);
                // Names are limited to 64 characters.
                this.nameValidator.setLength(64);
            }

            return this.nameValidator;
        } else if (propertyName.equals("description")) {
            if (this.descriptionValidator == null) {
                this.descriptionValidator = new StringPropertyValidator();
                this.descriptionValidator.setPropertyName(propertyName);
                this.descriptionValidator.setModelObject(this);
            }

            return this.descriptionValidator;
        } else if (propertyName.equals("guid")) {
            if (this.guidValidator == null) {
                this.guidValidator = new StringPropertyValidator();
                this.guidValidator.setPropertyName(propertyName);
                this.guidValidator.setModelObject(this);
                // The guid is limited to 128 characters.
                this.guidValidator.setLength(128);
            }

            return this.guidValidator;
        } else if (propertyName.equals("lastModified")) {
            if (this.lastModifiedValidator == null) {
                this.lastModifiedValidator = new DatePropertyValidator();
                this.lastModifiedValidator.setPropertyName(propertyName);
                this.lastModifiedValidator.setModelObject(this);
            }

            return this.lastModifiedValidator;
        } else if (propertyName.equals("lastModifiedByUserId")) {
            if (this.lastModifiedByUserIdValidator == null) {
                this.lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                this.lastModifiedByUserIdValidator.setPropertyName(propertyName);
                this.lastModifiedByUserIdValidator.setModelObject(this);
            }

            return this.lastModifiedByUserIdValidator;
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
                // The original modifying user is limited to 50 characters.
                this.originalLastModifiedByUserValidator.setLength(50);
            }

            return this.originalLastModifiedByUserValidator;
        } else {
            return super.getPropertyValidator(propertyName);
        }
    }

    /**
     * Adds this class's nine property names to whatever list the superclass returns.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("extendedPropertySetId");
        result.add("name");
        result.add("description");
        result.add("guid");
        result.add("versionId");
        result.add("lastModified");
        result.add("lastModifiedByUserId");
        result.add("originalLastModified");
        result.add("originalLastModifiedByUser");
        return result;
    }

    /**
     * Name and description prefer a localized string for the current user's locale; a null lookup
     * falls back to the stored field, so the fallback description is the raw stored text, not
     * formatted.
     */
    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("extendedPropertySetId")) {
            return this.extendedPropertySetId;
        } else {
            String nameNL;
            if (propertyName.equals("name")) {
                nameNL = this.getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
                return nameNL != null ? nameNL : this.name;
            } else if (propertyName.equals("description")) {
                nameNL = this.getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
                return nameNL != null ? nameNL : this.description;
            } else if (propertyName.equals("guid")) {
                return this.guid;
            } else if (propertyName.equals("versionId")) {
                return this.versionId;
            } else if (propertyName.equals("lastModified")) {
                return this.lastModified;
            } else if (propertyName.equals("lastModifiedByUserId")) {
                return this.lastModifiedByUserId;
            } else if (propertyName.equals("originalLastModified")) {
                return this.originalLastModified;
            } else {
                return propertyName.equals("originalLastModifiedByUser") ? this.originalLastModifiedByUser : super.getPropertyValue(propertyName);
            }
        }
    }

    /**
     * The localized key is the object's external id string plus ".name" or ".description"; other
     * names go to the superclass.
     */
    public String getPropertyValue(String propertyName, Locale locale) {
        if (propertyName.equals("name")) {
            return LibraryNLS.getString(ID.toExternalString(this.getId()) + ".name", locale);
        } else {
            return propertyName.equals("description") ? LibraryNLS.getString(ID.toExternalString(this.getId()) + ".description", locale) : super.getPropertyValue(propertyName, locale);
        }
    }

    /**
     * Each known name goes through its typed setter so change events fire; a value of the wrong
     * type fails on the cast, and unknown names go to the superclass.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("extendedPropertySetId")) {
            this.setExtendedPropertySetId((ID) propertyValue);
            return true;
        } else if (propertyName.equals("name")) {
            this.setName((String) propertyValue);
            return true;
        } else if (propertyName.equals("description")) {
            this.setDescription((String) propertyValue);
            return true;
        } else if (propertyName.equals("guid")) {
            this.setGuid((String) propertyValue);
            return true;
        } else if (propertyName.equals("versionId")) {
            this.setVersionId((TWUUID) propertyValue);
            return true;
        } else if (propertyName.equals("lastModified")) {
            this.setLastModified((Timestamp) propertyValue);
            return true;
        } else if (propertyName.equals("lastModifiedByUserId")) {
            this.setLastModifiedByUserId((ID) propertyValue);
            return true;
        } else if (propertyName.equals("originalLastModified")) {
            this.setOriginalLastModified((Timestamp) propertyValue);
            return true;
        } else if (propertyName.equals("originalLastModifiedByUser")) {
            this.setOriginalLastModifiedByUser((String) propertyValue);
            return true;
        } else {
            return super.setPropertyValue(propertyName, propertyValue);
        }
    }

    /**
     * True as soon as the superclass or the first locally modified child reports a change;
     * remaining children are not checked.
     */
    public boolean isLocallyModified() {
        if (super.isLocallyModified()) {
            return true;
        } else {
            // getExtendedPropertys creates the list when null, so the iteration here never sees a
            // null list.
            Iterator i$ = this.getExtendedPropertys().iterator();

            ExtendedProperty current;
            do {
                if (!i$.hasNext()) {
                    return false;
                }

                current = (ExtendedProperty) i$.next();
            } while (!current.isLocallyModified());

            return true;
        }
    }

    /**
     * The superclass prepares first, then each current child; removed children are not prepared.
     */
    public void prepareSave() {
        super.prepareSave();
        Iterator i$ = this.getExtendedPropertys().iterator();

        while (i$.hasNext()) {
            ExtendedProperty current = (ExtendedProperty) i$.next();
            current.prepareSave();
        }

    }

    /**
     * Clears children before resetting this object's set of changed names, so the whole tree reads
     * as unmodified afterwards.
     */
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        Iterator i$ = this.getExtendedPropertys().iterator();

        while (i$.hasNext()) {
            ExtendedProperty current = (ExtendedProperty) i$.next();
            current.clearLocalModificationState();
        }

        this.changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * A property is marked modified whenever either value is null, so setting null over null still
     * counts, and otherwise only when the values differ by equals.
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        if (oldValue == null || newValue == null || !oldValue.equals(newValue)) {
            this.setPropertyModified(propName, true);
        }
    }

    /**
     * Passing false removes the name, letting a caller undo a single modified flag.
     */
    protected void setPropertyModified(String property, boolean modified) {
        if (this.changedProperties == null) {
            this.changedProperties = CollectionsFactory.newHashSet();
        }

        if (modified) {
            this.changedProperties.add(property);
        } else {
            this.changedProperties.remove(property);
        }

    }

    /**
     * Reads false both when nothing has been recorded and when the set was never created.
     */
    public boolean isPropertyModified(String property) {
        return this.changedProperties != null && this.changedProperties.contains(property);
    }

    /**
     * Cascades the state to every child through the same call, so the whole subtree ends in the
     * same state.
     */
    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
        if (this.getExtendedPropertys() != null) {
            Iterator i$ = this.getExtendedPropertys().iterator();

            while (i$.hasNext()) {
                AbstractPO po = (AbstractPO) i$.next();
                po.setRecordStateRecursively(newState);
            }
        }

    }

    /**
     * Children sync first; then each pending removed child is marked removed and the pending list
     * is dropped, so a later sync does not report them again.
     */
    public void syncWithServer(Map updates) {
        super.syncWithServer(updates);
        Iterator i$ = this.getExtendedPropertys().iterator();

        ExtendedProperty current;
        while (i$.hasNext()) {
            current = (ExtendedProperty) i$.next();
            current.syncWithServer(updates);
        }

        if (this.removed_extendedPropertys != null) {
            i$ = this.removed_extendedPropertys.iterator();

            while (i$.hasNext()) {
                current = (ExtendedProperty) i$.next();
                current.setRecordState(RECORD_STATE_REMOVED);
            }

            this.removed_extendedPropertys = null;
        }

    }

    public ID<POType.ExtendedPropertySet> getExtendedPropertySetId() {
        return this.extendedPropertySetId;
    }

    /**
     * Used by setId as well, so both paths record the same property change.
     */
    public void setExtendedPropertySetId(ID<POType.ExtendedPropertySet> newValue) {
        ID oldValue = this.extendedPropertySetId;
        this.extendedPropertySetId = newValue;
        this.firePropertyChange("extendedPropertySetId", oldValue, newValue);
    }

    public String getName() {
        return this.name;
    }

    /**
     * The superclass setter runs before the local field is updated and the change is fired.
     */
    public void setName(String newValue) {
        super.setName(newValue);
        String oldValue = this.name;
        this.name = newValue;
        this.firePropertyChange("name", oldValue, newValue);
    }

    /**
     * Plain-text form of the stored description; the field itself may hold formatted storage text.
     */
    public String getDescription() {
        return this.getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
    }

    /**
     * After loading, incoming text is normalized with the storage formatter; before loading it is
     * stored unchanged so persisted values are not reformatted.
     */
    public void setDescription(String newValue) {
        String oldValue = this.description;
        if (this.loaded) {
            this.description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
        } else {
            this.description = newValue;
        }

        // The change event carries the stored value, which after loading may differ from the text
        // passed in.
        this.firePropertyChange("description", oldValue, this.description);
    }

    public String getGuid() {
        return this.guid;
    }

    public void setGuid(String newValue) {
        String oldValue = this.guid;
        this.guid = newValue;
        this.firePropertyChange("guid", oldValue, newValue);
    }

    public TWUUID getVersionId() {
        return this.versionId;
    }

    public void setVersionId(TWUUID newValue) {
        TWUUID oldValue = this.versionId;
        this.versionId = newValue;
        this.firePropertyChange("versionId", oldValue, newValue);
    }

    public Timestamp getLastModified() {
        return this.lastModified;
    }

    public void setLastModified(Timestamp newValue) {
        Timestamp oldValue = this.lastModified;
        this.lastModified = newValue;
        this.firePropertyChange("lastModified", oldValue, newValue);
    }

    public ID<POType.User> getLastModifiedByUserId() {
        return this.lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> newValue) {
        ID oldValue = this.lastModifiedByUserId;
        this.lastModifiedByUserId = newValue;
        this.firePropertyChange("lastModifiedByUserId", oldValue, newValue);
    }

    /**
     * Creates the list on first access so callers can iterate or add without a null check.
     */
    public List<ExtendedProperty> getExtendedPropertys() {
        if (this.extendedPropertys == null) {
            this.extendedPropertys = CollectionsFactory.newArrayList();
        }

        return this.extendedPropertys;
    }

    /**
     * May return null when nothing is pending removal.
     */
    public List<ExtendedProperty> getRemovedExtendedPropertys() {
        return this.removed_extendedPropertys;
    }

    /**
     * Creates a new child, links its parent, gives it this set's versioning context and notifies
     * listeners before returning it.
     */
    public ExtendedProperty addExtendedProperty() {
        ExtendedProperty result = new ExtendedProperty((ExtendedPropertySet) this);
        if (this.extendedPropertys == null) {
            this.extendedPropertys = CollectionsFactory.newArrayList();
        }

        this.extendedPropertys.add(result);
        result.setParent((ExtendedPropertySet) this);
        result.setVersioningContext(((ExtendedPropertySet) this).getVersioningContext());
        this.fireObjectAdded(result);
        return result;
    }

    /**
     * Re-adding a child taken out by removeExtendedProperty cancels its pending removal and marks
     * it modified; a child that is otherwise in the removed state is renewed recursively as new.
     */
    public ExtendedProperty addExtendedProperty(ExtendedProperty result) {
        if (this.extendedPropertys == null) {
            this.extendedPropertys = CollectionsFactory.newArrayList();
        }

        // This runs before the state check, so a child recovered from the pending list is already
        // modified and is not reset to new.
        if (this.removed_extendedPropertys != null && this.removed_extendedPropertys.remove(result)) {
            result.setRecordState(RECORD_STATE_MODIFIED);
        }

        if (result.getRecordState() == RECORD_STATE_REMOVED) {
            result.setRecordStateRecursively(RECORD_STATE_NEW);
        }

        // Unlike the no-argument form, the child's versioning context is left as it was.
        this.extendedPropertys.add(result);
        result.setParent((ExtendedPropertySet) this);
        this.fireObjectAdded(result);
        return result;
    }

    /**
     * Takes the child out without recording it as pending removal, so syncWithServer never marks
     * it removed.
     */
    public void unlistExtendedProperty(ExtendedProperty obj) {
        if (this.extendedPropertys != null) {
            this.extendedPropertys.remove(obj);
            this.fireObjectRemoved(obj);
        }

    }

    /**
     * Records the child as pending removal so the next syncWithServer marks it removed; nothing
     * happens when the list was never created.
     */
    public void removeExtendedProperty(ExtendedProperty obj) {
        if (this.extendedPropertys != null) {
            this.extendedPropertys.remove(obj);
            if (this.removed_extendedPropertys == null) {
                this.removed_extendedPropertys = new ArrayList();
            }

            this.removed_extendedPropertys.add(obj);
            this.fireObjectRemoved(obj);
        }

    }

    /**
     * Writes the original timestamp and user, the id, the name as an attribute, the HTML
     * description, guid and versionId, then one extendedProperty element per child; any failure is
     * rethrown as an ExportImportException.
     */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            // The original* values, not this object's own lastModified data, are written under
            // these tags, which overlay reads back into the same fields.
            element.addContent(ExportImportUtil.exportToElement("lastModified", this.getOriginalLastModified()));
            element.addContent(ExportImportUtil.exportToElement("lastModifiedBy", this.getOriginalLastModifiedByUser()));
            element.addContent(ExportImportUtil.exportToElement("extendedPropertySetId", this.getExtendedPropertySetId()));
            element.setAttribute("name", this.getName());
            // Exported as HTML through getRichDescription rather than the raw stored text.
            element.addContent(ExportImportUtil.exportToElement("description", this.getRichDescription()));
            element.addContent(ExportImportUtil.exportToElement("guid", this.getGuid()));
            element.addContent(ExportImportUtil.exportToElement("versionId", this.getVersionId()));
            Iterator i$ = this.getExtendedPropertys().iterator();

            while (i$.hasNext()) {
                ExtendedProperty current = (ExtendedProperty) i$.next();
                Element newElement = new Element("extendedProperty");
                current.export(newElement, exportImportContext);
                element.addContent(newElement);
            }
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Reads the exported versionId into originalVersionId and the timestamp and user into the
     * original* fields, then applies name, description and guid through their setters; the id is
     * not read.
     */
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            this.setOriginalVersionId(ExportImportUtil.getTWUUID(element, "versionId"));
            this.setOriginalLastModified(ExportImportUtil.getTimestamp(element, "lastModified"));
            this.setOriginalLastModifiedByUser(ExportImportUtil.getString(element, "lastModifiedBy"));
            this.setName(ExportImportUtil.getString(element, "name"));
            this.setDescription(ExportImportUtil.getString(element, "description"));
            this.setGuid(ExportImportUtil.getString(element, "guid"));
            // Each child element becomes a new child appended after any existing ones, built with
            // the parent link and versioning context before its own overlay runs.
            Iterator i$ = element.getChildren("extendedProperty").iterator();

            while (i$.hasNext()) {
                Element currentElement = (Element) i$.next();
                ExtendedProperty current = this.addExtendedProperty();
                current.overlay(currentElement, exportImportContext);
            }
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Each entry shows its modified flag, for example name(true) = value; the original* fields are
     * left out.
     */
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("extendedPropertySetId(" + this.isPropertyModified("extendedPropertySetId") + ") = " + this.extendedPropertySetId);
        buf.append(", name(" + this.isPropertyModified("name") + ") = " + this.name);
        buf.append(", description(" + this.isPropertyModified("description") + ") = " + this.description);
        buf.append(", guid(" + this.isPropertyModified("guid") + ") = " + this.guid);
        buf.append(", versionId(" + this.isPropertyModified("versionId") + ") = " + this.versionId);
        buf.append(", lastModified(" + this.isPropertyModified("lastModified") + ") = " + this.lastModified);
        buf.append(", lastModifiedByUserId(" + this.isPropertyModified("lastModifiedByUserId") + ") = " + this.lastModifiedByUserId);
        buf.append(", " + super.toString());
        return buf.toString();
    }

    /**
     * Writes this object's fields and one element per child, then appends the superclass's content
     * last.
     */
    public void toXML(Element root) {
        root.addContent(createElementWithContent("extendedPropertySetId", this.extendedPropertySetId));
        root.addContent(createElementWithContent("name", this.name));
        root.addContent(createElementWithContent("description", this.description));
        root.addContent(createElementWithContent("guid", this.guid));
        root.addContent(createElementWithContent("versionId", this.versionId));
        root.addContent(createElementWithContent("lastModified", this.lastModified));
        root.addContent(createElementWithContent("lastModifiedByUserId", this.lastModifiedByUserId));
        Iterator i$ = this.getExtendedPropertys().iterator();

        while (i$.hasNext()) {
            ExtendedProperty current = (ExtendedProperty) i$.next();
            Element newElement = new Element("extendedProperty");
            // The child element is attached to the root before the child fills it, so the order of
            // children in the output follows the list order.
            root.addContent(newElement);
            current.toXML(newElement);
        }

        super.toXML(root);
    }

    /**
     * Builds a new set with the same versioning context, name, description, version and
     * modification data, deep-cloned children and a new guid, ending in the new record state.
     */
    public AbstractPO clonePO() throws AlraNoException {
        ExtendedPropertySet cloning = new ExtendedPropertySet();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setDescription(this.description);
        // A new guid keeps the copy distinct from its source; the id and original* fields are not
        // copied, so the clone has no id.
        cloning.setGuid(TWUUID.newUUID().toString());
        cloning.setVersionId(this.versionId);
        cloning.setLastModified(this.lastModified);
        cloning.setLastModifiedByUserId(this.lastModifiedByUserId);
        cloning.extendedPropertys = CollectionsFactory.newArrayList();
        Iterator i$ = this.getExtendedPropertys().iterator();

        while (i$.hasNext()) {
            ExtendedProperty current = (ExtendedProperty) i$.next();
            ExtendedProperty currentCloning = (ExtendedProperty) current.clonePO();
            // Children are linked by assigning parent directly and adding to the list, so no
            // object-added event fires for them.
            currentCloning.parent = cloning;
            cloning.extendedPropertys.add(currentCloning);
        }

        // Set last so the clone reads as new after all the setter calls above.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
