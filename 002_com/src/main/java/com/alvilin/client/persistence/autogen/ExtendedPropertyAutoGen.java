/*
 * Holds the persisted fields of an extended property that belongs to an extended property set, and
 * exposes them through typed getters and setters and through string-keyed property access used for
 * validation and generic handling. Every typed setter stores the value and then calls
 * firePropertyChange, which records the property name in changedProperties unless old and new are
 * equal non-null values; clearLocalModificationState resets that record. The description gets
 * extra handling: once loaded it is stored in storage format, it is read back through rich text
 * formatters or a localized lookup, and it is scanned for managed asset links when dependencies
 * are found or rewritten. export and overlay move the fields to and from an XML element, and
 * overlay fills the original version, timestamp and user fields from the tags that export writes.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.ExtendedProperty;
import com.alvilin.client.persistence.ExtendedPropertySet;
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
 * remove and clonePO cast this to ExtendedProperty or create one, so those casts succeed only when
 * the runtime object is an ExtendedProperty.
 */
public abstract class ExtendedPropertyAutoGen extends AbstractPO<POType.ExtendedProperty> implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, LocalizablePO {

    /**
     * Keys accepted by getPropertyValue, setPropertyValue and getPropertyValidator; toXML and
     * toString also use them as element names and labels.
     */
    public final static String PROPERTY_EXTENDED_PROPERTY_ID = "extendedPropertyId";
    public final static String PROPERTY_EXTENDED_PROPERTY_SET_ID = "extendedPropertySetId";
    public final static String PROPERTY_NAME = "name";
    public final static String PROPERTY_DESCRIPTION = "description";
    public final static String PROPERTY_GUID = "guid";
    public final static String PROPERTY_VERSION_ID = "versionId";
    public final static String PROPERTY_LAST_MODIFIED = "lastModified";
    public final static String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    /**
     * Keys for the values taken from an imported element; they can be read and written by name but
     * are left out of toString and toXML.
     */
    public final static String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
    public final static String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    public final static String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

    /**
     * Element and attribute names used by export and overlay; lastModified and lastModifiedBy
     * carry the original timestamp and user, not the current ones.
     */
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
    public final static String TAG_EXTENDED_PROPERTY_ID = "extendedPropertyId";
    public final static String TAG_EXTENDED_PROPERTY_SET_ID = "extendedPropertySetId";
    public static final String ATTR_NAME = "name";
    public final static String TAG_NAME = "name";
    public final static String TAG_DESCRIPTION = "description";
    public final static String TAG_GUID = "guid";
    public final static String TAG_VERSION_ID = "versionId";
    public final static String TAG_LAST_MODIFIED = "lastModified";
    public final static String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    protected String originalLastModifiedByUser;
    /**
     * The validator fields are transient and created lazily by getPropertyValidator, so after
     * deserialization they are null until first requested.
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;
    protected Timestamp originalLastModified;
    protected transient DatePropertyValidator originalLastModifiedValidator;
    protected ID<POType.ExtendedProperty> extendedPropertyId;
    protected ID<POType.ExtendedPropertySet> extendedPropertySetId;
    protected String name;
    protected transient StringPropertyValidator nameValidator;
    protected String description;
    protected transient StringPropertyValidator descriptionValidator;
    /**
     * Each new instance starts with a fresh random guid; overlay and clonePO may replace it.
     */
    protected String guid = TWUUID.newUUID().toString();
    protected transient StringPropertyValidator guidValidator;
    protected TWUUID versionId;
    protected Timestamp lastModified;
    protected transient DatePropertyValidator lastModifiedValidator;
    protected ID<POType.User> lastModifiedByUserId;
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
    /**
     * Package-private and set without firePropertyChange, so changes to it are never recorded as
     * modifications.
     */
    TWUUID versionSummaryId;
    protected TWUUID originalVersionId;
    /**
     * Names of properties changed since the last clearLocalModificationState; it stays null until
     * the first change or clear, and isPropertyModified treats null as nothing changed.
     */
    protected Set<String> changedProperties;

    /**
     * Owning set; it may be null for detached objects such as those made by clonePO.
     */
    protected ExtendedPropertySet parent;

    public ExtendedPropertyAutoGen() {
    }

    /**
     * Goes through setParent so the set id is copied from the parent and the change is recorded.
     */
    public ExtendedPropertyAutoGen(ExtendedPropertySet parent) {
        this();
        setParent(parent);
    }

    public ExtendedPropertySet getParent() {
        return this.parent;
    }

    /**
     * Keeps extendedPropertySetId in step with the parent; passing null clears it, and in both
     * cases a property change is fired.
     */
    public void setParent(ExtendedPropertySet parent) {
        this.parent = parent;
        setExtendedPropertySetId(parent == null ? null : parent.getId());
    }

    public ID<POType.ExtendedPropertySet> getParentId() {
        // Prefers the live parent's id, which can differ from the stored one if the parent's id
        // changes after attachment, and falls back to the stored id when detached.
        return this.parent == null ? getExtendedPropertySetId() : parent.getId();
    }

    /**
     * The extended property id doubles as the generic PO id, so setId and setExtendedPropertyId
     * fire the same change.
     */
    public ID<POType.ExtendedProperty> getId() {
        return getExtendedPropertyId();
    }

    public void setId(ID<POType.ExtendedProperty> newValue) {
        setExtendedPropertyId(newValue);
    }


    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);
    }

    public void setVersioningContext(VersioningContext context) {
        super.setVersioningContext(context);
    }

    /**
     * HTML rendering of the stored description; getDescription() gives plain text, and export
     * writes this HTML form.
     */
    public String getRichDescription() {
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
    }

    public String getDescription(RichTextFormatter formatter) {
        return formatter.format(this.description);
    }

    public final POType getPOType() {
        return POType.ExtendedProperty;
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
     * Scans the stored description for managed asset links and adds one dependency per linked
     * asset, pinned to a branch when the link names one.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies) {
        String temp = this.description;
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
        // A null map and an empty map both skip the loop, so a description without links adds
        // nothing.
        if (attachments != null && attachments.size() > 0) {
            for (ID<POType.ManagedAsset> assetId : attachments.keySet()) {
                ID<POType.Branch> assetVersion = attachments.get(assetId);
                AttachmentReference reference;
                if (assetVersion != null) {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, assetVersion);
                } else {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
                }
                // The location has the form managedAsset:<external asset id>/attachmentRef, so
                // each dependency can be traced back to the asset link it came from.
                String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
                PODependency dependency = new PODependency(sourceId, newLocation, reference);
                dependencies.add(dependency);
            }
        }
    }

    /**
     * Rewrites managed asset links in the description from the given mapping and reports whether
     * the text changed. Only keys whose type is ManagedAsset are kept, and a key mapped to the
     * very same object is skipped. The resolver runs only when some mapping survives this filter
     * and the description holds at least one link.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = false;
        String temp = this.description;
        String updatedDoc = temp;
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
        Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
        // The raw Set makes the instanceof test the thing that limits the loop to Reference keys.
        Set keys = dependencyUpdates.keySet();
        for (Object thisKey : keys) {
            if ((thisKey instanceof Reference) && (POType.ManagedAsset.equals(((Reference) thisKey).getType()))) {
                if (thisKey != dependencyUpdates.get(thisKey)) {
                    managedFileDependencyUpdates.put((Reference) thisKey, dependencyUpdates.get(thisKey));
                }
            }
        }
        if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty()) {
            attachments = DescriptionDependencyResolver.resolve(temp);
            if (attachments != null && !attachments.isEmpty()) {
                updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
            }
        }
        // A rewrite that returns null or identical text leaves the description alone and returns
        // false. The field is assigned directly, so no property change fires and description is
        // not marked modified.
        if (updatedDoc != null && !updatedDoc.equals(temp)) {
            this.description = updatedDoc;
            rc = true;
        }
        return rc;
    }

    /**
     * Creates each validator on first request and caches it in its transient field, bound to this
     * object and the property name. Maximum lengths are set for name (64), guid (128) and the
     * original user (50); description and the date and user id validators get none. Names not
     * handled here, such as the id fields and versionId, go to the superclass.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        if (propertyName.equals(PROPERTY_NAME)) {
            if (this.nameValidator == null) {
                this.nameValidator = new StringPropertyValidator();
                this.nameValidator.setPropertyName(propertyName);
                this.nameValidator.setModelObject(this);
                this.nameValidator.setLength(64);
            }
            return this.nameValidator;
        } else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            if (this.descriptionValidator == null) {
                this.descriptionValidator = new StringPropertyValidator();
                this.descriptionValidator.setPropertyName(propertyName);
                this.descriptionValidator.setModelObject(this);
            }
            return this.descriptionValidator;
        } else if (propertyName.equals(PROPERTY_GUID)) {
            if (this.guidValidator == null) {
                this.guidValidator = new StringPropertyValidator();
                this.guidValidator.setPropertyName(propertyName);
                this.guidValidator.setModelObject(this);
                this.guidValidator.setLength(128);
            }
            return this.guidValidator;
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
                this.originalLastModifiedByUserValidator.setLength(50);
            }
            return this.originalLastModifiedByUserValidator;
        }
        return super.getPropertyValidator(propertyName);
    }

    public Collection<String> getPropertyNames() {
        // Adds to whatever collection the superclass returns, so that collection must accept
        // additions; the result lists the inherited names followed by these ten.
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_EXTENDED_PROPERTY_ID);
        result.add(PROPERTY_EXTENDED_PROPERTY_SET_ID);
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

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals(PROPERTY_EXTENDED_PROPERTY_ID)) {
            return this.extendedPropertyId;
        } else if (propertyName.equals(PROPERTY_EXTENDED_PROPERTY_SET_ID)) {
            return this.extendedPropertySetId;
        } else if (propertyName.equals(PROPERTY_NAME)) {
            return this.name;
        } else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            // Tries a localized description for the current user's locale first and falls back to
            // the raw stored text, which is not run through any formatter, unlike
            // getDescription().
            String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
            if (descriptionNL != null) {
                return descriptionNL;
            } else {
                return this.description;
            }
        } else if (propertyName.equals(PROPERTY_GUID)) {
            return this.guid;
        } else if (propertyName.equals(PROPERTY_VERSION_ID)) {
            return this.versionId;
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

    public String getPropertyValue(String propertyName, Locale locale) {
        if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            // Looks up a message whose key is the external id plus .description, so a property
            // whose id renders as X uses the key X.description; other names go to the superclass.
            return LibraryNLS.getString(ID.toExternalString(getId()) + "." + PROPERTY_DESCRIPTION, locale);
        }
        return super.getPropertyValue(propertyName, locale);
    }

    /**
     * Casts the value to the field's type, so a String, Timestamp or TWUUID field given another
     * type throws ClassCastException. Each known name returns true after calling its typed setter,
     * which fires the change; setting description this way also applies storage formatting once
     * loaded. Unknown names go to the superclass.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals(PROPERTY_EXTENDED_PROPERTY_ID)) {
            setExtendedPropertyId((ID<POType.ExtendedProperty>) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_EXTENDED_PROPERTY_SET_ID)) {
            setExtendedPropertySetId((ID<POType.ExtendedPropertySet>) propertyValue);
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

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        // After the superclass resets its own state, starts a fresh, empty record of changed
        // properties.
        this.changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // Listeners are told of every call, but a property counts as modified only when the values
        // differ, and two nulls still mark it because the equality test needs both to be non-null.
        // For example, setName("a") on a name of "a" leaves it unmarked, while setName(null) on a
        // null name marks it.
        if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
            return;
        }
        setPropertyModified(propName, true);
    }

    protected void setPropertyModified(String property, boolean modified) {
        // Created lazily so tracking works even if clearLocalModificationState was never called.
        if (this.changedProperties == null) {
            this.changedProperties = CollectionsFactory.newHashSet();
        }

        if (modified) {
            this.changedProperties.add(property);
        } else {
            this.changedProperties.remove(property);
        }
    }

    public boolean isPropertyModified(String property) {
        return this.changedProperties != null && this.changedProperties.contains(property);
    }

    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
    }

    /**
     * Requires a non-null parent. A property still in the new state is only unlisted from its set;
     * any other is marked removed first and then passed to the set's removeExtendedProperty.
     */
    public void remove() {
        if (getRecordState() == RECORD_STATE_NEW) {
            this.parent.unlistExtendedProperty((ExtendedProperty) this);

        } else {
            setRecordState(RECORD_STATE_REMOVED);
            this.parent.removeExtendedProperty((ExtendedProperty) this);
        }
    }

    /**
     * After the superclass applies the updates, copies the parent's current id into the set id and
     * marks the record up to date; a detached property keeps whatever record state the superclass
     * left.
     */
    public void syncWithServer(Map updates) {
        super.syncWithServer(updates);
        if (this.parent != null) {
            setExtendedPropertySetId(this.parent.getId());
            setRecordState(RECORD_STATE_UP_TO_DATE);
        }
    }

    public ID<POType.ExtendedProperty> getExtendedPropertyId() {
        return this.extendedPropertyId;
    }

    public void setExtendedPropertyId(ID<POType.ExtendedProperty> newValue) {
        ID oldValue = this.extendedPropertyId;
        this.extendedPropertyId = newValue;
        firePropertyChange(PROPERTY_EXTENDED_PROPERTY_ID, oldValue, newValue);
    }

    public ID<POType.ExtendedPropertySet> getExtendedPropertySetId() {
        return this.extendedPropertySetId;
    }

    public void setExtendedPropertySetId(ID<POType.ExtendedPropertySet> newValue) {
        ID oldValue = this.extendedPropertySetId;
        this.extendedPropertySetId = newValue;
        firePropertyChange(PROPERTY_EXTENDED_PROPERTY_SET_ID, oldValue, newValue);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String newValue) {
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange(PROPERTY_NAME, oldValue, newValue);
    }

    public String getDescription() {
        // Plain-text rendering; use getRichDescription for HTML, or getPropertyValue for the
        // localized or raw text.
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
    }

    /**
     * Before the inherited loaded flag is set the value is stored as given; afterwards it is
     * normalized through the storage formatter. The change event carries the stored form, so
     * firePropertyChange compares normalized text.
     */
    public void setDescription(String newValue) {
        String oldValue = this.description;
        if (!this.loaded) {
            this.description = newValue;
        } else {
            this.description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
        }

        firePropertyChange(PROPERTY_DESCRIPTION, oldValue, this.description);
    }

    public String getGuid() {
        return this.guid;
    }

    public void setGuid(String newValue) {
        String oldValue = this.guid;
        this.guid = newValue;
        firePropertyChange(PROPERTY_GUID, oldValue, newValue);
    }

    public TWUUID getVersionId() {
        return this.versionId;
    }

    public void setVersionId(TWUUID newValue) {
        TWUUID oldValue = this.versionId;
        this.versionId = newValue;
        firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
    }

    public Timestamp getLastModified() {
        return this.lastModified;
    }

    public void setLastModified(Timestamp newValue) {
        Timestamp oldValue = this.lastModified;
        this.lastModified = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
    }

    public ID<POType.User> getLastModifiedByUserId() {
        return this.lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> newValue) {
        ID oldValue = this.lastModifiedByUserId;
        this.lastModifiedByUserId = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }

    /**
     * Writes the original timestamp and user as filled by overlay, both ids, the name as an
     * attribute, the HTML description, the guid and the current version id. Any exception is
     * rethrown as an ExportImportException.
     */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
            element.addContent(ExportImportUtil.exportToElement(TAG_EXTENDED_PROPERTY_ID, getExtendedPropertyId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_EXTENDED_PROPERTY_SET_ID, getExtendedPropertySetId()));
            element.setAttribute(ATTR_NAME, getName());
            element.addContent(ExportImportUtil.exportToElement(TAG_DESCRIPTION, getRichDescription()));
            element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
            element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Reads an element in the export layout: the version id goes to originalVersionId rather than
     * versionId, and the timestamp and user go to the original fields. The extended property id is
     * set only when present, so an existing id is otherwise kept, and the set id is not read. The
     * name is read from a child element named by TAG_NAME.
     */
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
            setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
            setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
            ID<POType.ExtendedProperty> subPOId = ExportImportUtil.getID(POType.ExtendedProperty, element, TAG_EXTENDED_PROPERTY_ID);
            if (subPOId != null) {
                setExtendedPropertyId(subPOId);
            }

            setName(ExportImportUtil.getString(element, TAG_NAME));
            // setDescription applies storage formatting if this object is already loaded.
            setDescription(ExportImportUtil.getString(element, TAG_DESCRIPTION));
            // Checks for the child element itself, so an element that is present is read as it
            // stands, and only an absent one gets a fresh UUID.
            if (element.getChild(TAG_GUID) == null) {
                setGuid(TWUUID.newUUID().toString());
            } else {
                setGuid(ExportImportUtil.getString(element, TAG_GUID));
            }
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public String toString() {
        StringBuilder buf = new StringBuilder();
        // Each field shows its modified flag in parentheses, as in name(true) = x; the original
        // fields are not included.
        buf.append(PROPERTY_EXTENDED_PROPERTY_ID + "(" + isPropertyModified(PROPERTY_EXTENDED_PROPERTY_ID) + ") = " + this.extendedPropertyId);
        buf.append(", " + PROPERTY_EXTENDED_PROPERTY_SET_ID + "(" + isPropertyModified(PROPERTY_EXTENDED_PROPERTY_SET_ID) + ") = " + this.extendedPropertySetId);
        buf.append(", " + PROPERTY_NAME + "(" + isPropertyModified(PROPERTY_NAME) + ") = " + this.name);
        buf.append(", " + PROPERTY_DESCRIPTION + "(" + isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + this.description);
        buf.append(", " + PROPERTY_GUID + "(" + isPropertyModified(PROPERTY_GUID) + ") = " + this.guid);
        buf.append(", " + PROPERTY_VERSION_ID + "(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + this.versionId);
        buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + this.lastModified);
        buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + this.lastModifiedByUserId);
        buf.append(", " + super.toString());
        return buf.toString();
    }

    public void toXML(Element root) {
        // Writes the raw stored description and the current timestamp and user, then lets the
        // superclass append its own elements last.
        root.addContent(createElementWithContent(PROPERTY_EXTENDED_PROPERTY_ID, this.extendedPropertyId));
        root.addContent(createElementWithContent(PROPERTY_EXTENDED_PROPERTY_SET_ID, this.extendedPropertySetId));
        root.addContent(createElementWithContent(PROPERTY_NAME, this.name));
        root.addContent(createElementWithContent(PROPERTY_DESCRIPTION, this.description));
        root.addContent(createElementWithContent(PROPERTY_GUID, this.guid));
        root.addContent(createElementWithContent(PROPERTY_VERSION_ID, this.versionId));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, this.lastModified));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, this.lastModifiedByUserId));
        super.toXML(root);
    }

    /**
     * Builds a detached copy with no parent and a fresh guid in place of this one; the id and the
     * original fields are not copied.
     */
    public AbstractPO clonePO() throws AlraNoException {
        ExtendedProperty cloning = new ExtendedProperty((ExtendedPropertySet) null);
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setDescription(this.description);
        cloning.setGuid(TWUUID.newUUID().toString());
        cloning.setVersionId(this.versionId);
        cloning.setLastModified(this.lastModified);
        cloning.setLastModifiedByUserId(this.lastModifiedByUserId);
        // Because the copy is in the new state, calling remove() on it once attached only unlists
        // it from its set.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

    /**
     * Maps a property to the id of its parent set.
     */
    public static final UnaryFunction<ExtendedPropertyAutoGen, ID<POType.ExtendedPropertySet>, RuntimeException> getParentIdFunction = new UnaryFunction<ExtendedPropertyAutoGen, ID<POType.ExtendedPropertySet>, RuntimeException>() {
        // Goes through getParentId, so a detached property maps to its stored set id.
        public ID<POType.ExtendedPropertySet> execute(ExtendedPropertyAutoGen po) {
            return po.getParentId();
        }
    };

}
