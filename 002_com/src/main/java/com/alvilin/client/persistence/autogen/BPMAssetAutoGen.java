/*
 * Abstract persistent-object base for a library asset that stores typed fields, a rich-text
 * description and versioning metadata. It exposes these fields through typed getters and setters
 * and also through a string-keyed property layer that generic callers use to list, read, write and
 * validate properties by name. Every setter captures the old value and calls firePropertyChange,
 * which fills a changedProperties set; isPropertyModified and toString read that set, and
 * clearLocalModificationState resets it. Managed-asset attachment links found in the description
 * are reported as dependencies, and they are rewritten when the referenced assets change. The same
 * fields are written to and read from JDOM elements by export, overlay and toXML, and clonePO
 * copies them into a new BPMAsset.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.BPMAsset;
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
 * Implements the mixin interfaces by holding the fields itself. Behaviour such as validation,
 * versioning context, record state, XML helpers and the loaded flag read by setDescription comes
 * from AbstractLibraryPO.
 */
public abstract class BPMAssetAutoGen extends AbstractLibraryPO<POType.BPMAsset>
        implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, LocalizablePO {


    /**
     * Property keys shared by the string-keyed accessors, the validators and change tracking.
     * Changing a key's text changes what callers must pass and what isPropertyModified reports.
     */
    public static final String PROPERTY_ASSET_ID = "assetId";
    static public final String PROPERTY_ASSET_TYPE = "assetType";
    static public final String PROPERTY_ASSET_SUB_TYPE = "assetSubType";
    static public final String PROPERTY_NAMESPACE = "namespace";
    static public final String PROPERTY_IS_READ_ONLY = "isReadOnly";
    static public final String PROPERTY_VISIBILITY_LEVEL = "visibilityLevel";
    static public final String PROPERTY_DATA = "data";
    static public final String PROPERTY_DESCRIPTION = "description";
    public static final String PROPERTY_NAME = "name";
    public static final String PROPERTY_GUID = "guid";

    public static final String PROPERTY_VERSION_ID = "versionId";
    public static final String PROPERTY_FIELD1 = "field1";
    public static final String PROPERTY_FIELD2 = "field2";
    public static final String PROPERTY_FIELD3 = "field3";
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    static public final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
    static public final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    static public final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
    /**
     * XML tag names used by export, overlay and toXML. Most match the text of the property key for
     * the same value, but TAG_LAST_MODIFIED_BY_USER is "lastModifiedBy".
     */
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
    public static final String TAG_ASSET_ID = "assetId";
    public static final String TAG_ASSET_TYPE = "assetType";
    public static final String TAG_ASSET_SUB_TYPE = "assetSubType";
    public static final String TAG_NAMESPACE = "namespace";
    public static final String TAG_IS_READ_ONLY = "isReadOnly";
    public static final String TAG_VISIBILITY_LEVEL = "visibilityLevel";
    public static final String TAG_DATA = "data";
    public static final String TAG_DESCRIPTION = "description";
    /**
     * Export writes the name as an attribute under ATTR_NAME, while overlay and toXML use a child
     * element under TAG_NAME.
     */
    public static final String ATTR_NAME = "name";
    public static final String TAG_NAME = "name";
    public static final String TAG_GUID = "guid";


    public static final String TAG_VERSION_ID = "versionId";
    public static final String TAG_FIELD1 = "field1";
    public static final String TAG_FIELD2 = "field2";
    public static final String TAG_FIELD3 = "field3";
    public static final String TAG_LAST_MODIFIED = "lastModified";
    public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    /**
     * Original-value fields are filled by overlay from imported XML, and export writes them under
     * the last-modified tags instead of the local lastModified values.
     */
    protected String originalLastModifiedByUser;
    /**
     * Validators are transient and created lazily by getPropertyValidator, so after
     * deserialization they are null and are rebuilt on the first request.
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;
    protected Timestamp originalLastModified;
    protected transient DatePropertyValidator originalLastModifiedValidator;
    /**
     * Primary key of this object: getId and setId delegate here, and clonePO does not copy it to
     * the new object.
     */
    protected ID<POType.BPMAsset> assetId;
    protected Integer assetType;
    protected transient BigDecimalPropertyValidator assetTypeValidator;
    protected Integer assetSubType;
    protected transient BigDecimalPropertyValidator assetSubTypeValidator;
    protected String namespace;
    protected transient StringPropertyValidator namespaceValidator;
    /**
     * A primitive, so it defaults to false and can never be null; the property layer boxes it on
     * read and unboxes it on write.
     */
    protected boolean isReadOnly;
    protected transient BooleanPropertyValidator isReadOnlyValidator;
    protected Integer visibilityLevel;
    protected transient BigDecimalPropertyValidator visibilityLevelValidator;
    protected String data;
    /**
     * Holds the stored (storage-form) text; getDescription and getRichDescription convert it
     * through a formatter on every read without changing the field.
     */
    protected String description;
    protected transient StringPropertyValidator descriptionValidator;
    protected String name;
    protected transient StringPropertyValidator nameValidator;
    /**
     * Each new instance gets a fresh random GUID at construction, which setGuid, overlay or
     * clonePO may later replace.
     */
    protected String guid = TWUUID.newUUID().toString();
    protected transient StringPropertyValidator guidValidator;



    /**
     * Has no validator here, so getPropertyValidator passes its key to the superclass.
     */
    protected TWUUID versionId;

    protected String field1;
    protected transient StringPropertyValidator field1Validator;
    protected String field2;
    protected transient StringPropertyValidator field2Validator;
    protected Long field3;
    protected transient BigDecimalPropertyValidator field3Validator;
    protected java.sql.Timestamp lastModified;
    protected transient DatePropertyValidator lastModifiedValidator;
    protected ID<POType.User> lastModifiedByUserId;
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;


    /**
     * Package-private and outside the property layer: it is not listed by getPropertyNames, not
     * exported, not written by toXML and not cloned.
     */
    TWUUID versionSummaryId;

    /**
     * The generic identity of this object is its asset id; setId goes through setAssetId so the
     * change is tracked.
     */
    public ID<POType.BPMAsset> getId() {
        return getAssetId();
    }

    public void setId(ID<POType.BPMAsset> newValue) {
        setAssetId(newValue);
    }

    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);
    }

    public void setVersioningContext(VersioningContext context) {
        super.setVersioningContext(context);
    }


    /**
     * Collects the description's attachment dependencies, with this asset's id as the source.
     * Returns an empty list when the description holds no attachment links.
     */
    public List<PODependency> getExternalDependencies() {
        List<PODependency> ret = CollectionsFactory.newArrayList();
        internalFindDependencies(assetId, "", ret);
        return ret;
    }


    /**
     * Returns the stored description converted to HTML; export writes this form.
     */
    public String getRichDescription() {
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
    }

    public String getDescription(RichTextFormatter formatter) {
        return formatter.format(description);
    }

    /**
     * Final, so every subclass reports the BPMAsset type.
     */
    public final POType getPOType() {
        return POType.BPMAsset;
    }


    public final TWUUID getVersionSummaryId() {
        return versionSummaryId;
    }

    public final void setVersionSummaryId(TWUUID versionSummaryId) {
        this.versionSummaryId = versionSummaryId;
    }


    /**
     * Set by overlay from the imported versionId tag, so the local versionId stays as it was.
     */
    protected TWUUID originalVersionId;

    public TWUUID getOriginalVersionId() {
        return originalVersionId;
    }

    public void setOriginalVersionId(TWUUID originalVersionId) {
        this.originalVersionId = originalVersionId;
    }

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
     * Parses the current description into a map from each linked managed-asset id to an optional
     * branch id, and adds one PODependency per distinct asset id. Example: a link to an asset
     * whose external string is X, with no branch, gives a reference without a target and the
     * location "managedAsset:X/attachmentRef". A null or empty map adds nothing.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies) {
        String temp = this.description;
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
        if (attachments != null && attachments.size() > 0) {
            // The loop variable shadows the assetId field, so inside the loop it names the linked
            // managed asset, not this asset.
            for (ID<POType.ManagedAsset> assetId : attachments.keySet()) {
                ID<POType.Branch> targetId = attachments.get(assetId);
                AttachmentReference reference;
                // When the link carries a branch id, the reference is pinned to that branch;
                // otherwise it carries only the asset.
                if (targetId != null) {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
                } else {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
                }
                String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
                PODependency dependency = new PODependency(sourceId, newLocation, reference);
                dependencies.add(dependency);
            }
        }
    }

    /**
     * Rewrites managed-asset links in the description from an old-to-new reference map and reports
     * whether the text changed. It keeps only entries whose key is a Reference of type
     * ManagedAsset and whose value is not the very same object as the key. With no such entries,
     * or no links in the description, nothing is rewritten and false is returned.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = false;
        String temp = this.description;
        String updatedDoc = temp;
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
        Map<Reference,Reference> managedFileDependencyUpdates = new HashMap<Reference,Reference>();
        // Uses a raw Set, so each key is checked with instanceof before it is cast.
        Set keys = dependencyUpdates.keySet();
        for (Object thisKey : keys) {
            if (thisKey instanceof Reference) {
                if (POType.ManagedAsset.equals(((Reference)thisKey).getType())) {
                    // Compares by reference identity, not equals: a key mapped to itself as the
                    // same object is dropped, while an equal but distinct value is kept.
                    if ( thisKey != dependencyUpdates.get(thisKey))
                        managedFileDependencyUpdates.put((Reference)thisKey,dependencyUpdates.get(thisKey));
                }
            }
        }

        if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty()) {
            // Resolving the links first skips the rewrite call when the description has no
            // attachment links.
            attachments = DescriptionDependencyResolver.resolve(temp);
            if (attachments != null && !attachments.isEmpty()) {
                // The rewrite receives the filtered map, the current text and this object, and
                // returns the new text.
                updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
            }
        }
        // Assigns the field directly rather than through setDescription, so no change event fires,
        // changedProperties is not updated and the storage formatter is not applied. Returns true
        // only when the rewritten text is non-null and differs from the old text.
        if (updatedDoc != null && !updatedDoc.equals(temp)) {
            this.description = updatedDoc;
            rc = true;
        }
        return rc;
    }

    /**
     * Returns a cached validator for the named property, creating and configuring it on the first
     * request. Names with no branch here, such as assetId, data and versionId, go to the
     * superclass. A null name throws NullPointerException because equals is called on it.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName) {

        // Integer-valued properties use the BigDecimal validator, as do the Long field3 and the
        // user-id property further down.
        if (propertyName.equals(PROPERTY_ASSET_TYPE)) {
            if (assetTypeValidator == null) {
                assetTypeValidator = new BigDecimalPropertyValidator();
                assetTypeValidator.setPropertyName(propertyName);
                assetTypeValidator.setModelObject(this);
            }
            return assetTypeValidator;
        }
        if (propertyName.equals(PROPERTY_ASSET_SUB_TYPE)) {
            if (assetSubTypeValidator == null) {
                assetSubTypeValidator = new BigDecimalPropertyValidator();
                assetSubTypeValidator.setPropertyName(propertyName);
                assetSubTypeValidator.setModelObject(this);
            }
            return assetSubTypeValidator;
        }
        if (propertyName.equals(PROPERTY_NAMESPACE)) {
            if (namespaceValidator == null) {
                namespaceValidator = new StringPropertyValidator();
                namespaceValidator.setPropertyName(propertyName);
                namespaceValidator.setModelObject(this);
                // Length limit of 1024 for namespace; further down, name is limited to 64, guid,
                // field1 and field2 to 128, and originalLastModifiedByUser to 50.
                namespaceValidator.setLength(1024);
            }
            return namespaceValidator;
        }
        if (propertyName.equals(PROPERTY_IS_READ_ONLY)) {
            if (isReadOnlyValidator == null) {
                isReadOnlyValidator = new BooleanPropertyValidator();
                isReadOnlyValidator.setPropertyName(propertyName);
                isReadOnlyValidator.setModelObject(this);
            }
            return isReadOnlyValidator;
        }
        if (propertyName.equals(PROPERTY_VISIBILITY_LEVEL)) {
            if (visibilityLevelValidator == null) {
                visibilityLevelValidator = new BigDecimalPropertyValidator();
                visibilityLevelValidator.setPropertyName(propertyName);
                visibilityLevelValidator.setModelObject(this);
            }
            return visibilityLevelValidator;
        }
        // No length limit is set for description.
        if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            if (descriptionValidator == null) {
                descriptionValidator = new StringPropertyValidator();
                descriptionValidator.setPropertyName(propertyName);
                descriptionValidator.setModelObject(this);
            }
            return descriptionValidator;
        }
        if (propertyName.equals(PROPERTY_NAME)) {
            if (nameValidator == null) {
                nameValidator = new StringPropertyValidator();
                nameValidator.setPropertyName(propertyName);
                nameValidator.setModelObject(this);
                nameValidator.setLength(64);
            }
            return nameValidator;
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

        if (propertyName.equals(PROPERTY_FIELD1)) {
            if (field1Validator == null) {
                field1Validator = new StringPropertyValidator();
                field1Validator.setPropertyName(propertyName);
                field1Validator.setModelObject(this);
                field1Validator.setLength(128);
            }
            return field1Validator;
        }
        if (propertyName.equals(PROPERTY_FIELD2)) {
            if (field2Validator == null) {
                field2Validator = new StringPropertyValidator();
                field2Validator.setPropertyName(propertyName);
                field2Validator.setModelObject(this);
                field2Validator.setLength(128);
            }
            return field2Validator;
        }
        if (propertyName.equals(PROPERTY_FIELD3)) {
            if (field3Validator == null) {
                field3Validator = new BigDecimalPropertyValidator();
                field3Validator.setPropertyName(propertyName);
                field3Validator.setModelObject(this);
            }
            return field3Validator;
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


    /**
     * Adds this class's 18 keys to the collection returned by the superclass, so that collection
     * must accept additions. The order of additions is the order of the fields, not an order any
     * caller can rely on beyond that collection's own rules.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_ASSET_ID);
        result.add(PROPERTY_ASSET_TYPE);
        result.add(PROPERTY_ASSET_SUB_TYPE);
        result.add(PROPERTY_NAMESPACE);
        result.add(PROPERTY_IS_READ_ONLY);
        result.add(PROPERTY_VISIBILITY_LEVEL);
        result.add(PROPERTY_DATA);
        result.add(PROPERTY_DESCRIPTION);
        result.add(PROPERTY_NAME);
        result.add(PROPERTY_GUID);
        result.add(PROPERTY_VERSION_ID);
        result.add(PROPERTY_FIELD1);
        result.add(PROPERTY_FIELD2);
        result.add(PROPERTY_FIELD3);
        result.add(PROPERTY_LAST_MODIFIED);
        result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
        return result;
    }


    /**
     * Returns the field value for a known key and boxes isReadOnly as a Boolean. Description and
     * name are first looked up in the current user's locale and otherwise fall back to the stored
     * field. For description, that fallback is the raw storage text, not the plain-text form that
     * getDescription returns.
     */
    public Object getPropertyValue(String propertyName) {

        if (propertyName.equals(PROPERTY_ASSET_ID)) return assetId;
        if (propertyName.equals(PROPERTY_ASSET_TYPE)) return assetType;
        if (propertyName.equals(PROPERTY_ASSET_SUB_TYPE)) return assetSubType;
        if (propertyName.equals(PROPERTY_NAMESPACE)) return namespace;
        if (propertyName.equals(PROPERTY_IS_READ_ONLY)) return isReadOnly?Boolean.TRUE:Boolean.FALSE;
        if (propertyName.equals(PROPERTY_VISIBILITY_LEVEL)) return visibilityLevel;
        if (propertyName.equals(PROPERTY_DATA)) return data;
        if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            // If the library strings hold a value for the external id plus ".description" in the
            // user's locale, that value wins; a null lookup result falls through to the stored
            // field.
            String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
            if (descriptionNL != null)
                return descriptionNL;
            return description; // Fall back to default description
        }
        if (propertyName.equals(PROPERTY_NAME)) {
            String nameNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
            if (nameNL != null)
                return nameNL;
            return name; // Fall back to default name
        }
        if (propertyName.equals(PROPERTY_GUID)) return guid;
        if (propertyName.equals(PROPERTY_VERSION_ID)) return versionId;

        if (propertyName.equals(PROPERTY_FIELD1)) return field1;
        if (propertyName.equals(PROPERTY_FIELD2)) return field2;
        if (propertyName.equals(PROPERTY_FIELD3)) return field3;
        if (propertyName.equals(PROPERTY_LAST_MODIFIED)) return lastModified;
        if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) return lastModifiedByUserId;
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) return originalLastModified;
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) return originalLastModifiedByUser;
        return super.getPropertyValue(propertyName);
    }


    /**
     * Localized lookups exist only for description and name, keyed by this asset's external id
     * plus ".description" or ".name"; other keys go to the superclass.
     */
    public String getPropertyValue(String propertyName, Locale locale) {
        if (propertyName.equals(PROPERTY_DESCRIPTION)) {
        	return LibraryNLS.getString(ID.toExternalString(this.getId()) + ".description", locale);
        } else if (propertyName.equals(PROPERTY_NAME)) {
            return LibraryNLS.getString(ID.toExternalString(this.getId()) + ".name", locale);
        }
        return super.getPropertyValue(propertyName, locale);
    }
    
    /**
     * Casts the value to the field's type and calls the typed setter, so change tracking applies,
     * and returns true for every key handled here. A value of the wrong type throws
     * ClassCastException. For unknown keys, the superclass's result is returned.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {

        if (propertyName.equals(PROPERTY_ASSET_ID)) {
            setAssetId((ID<POType.BPMAsset>) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_ASSET_TYPE)) {
            setAssetType((Integer) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_ASSET_SUB_TYPE)) {
            setAssetSubType((Integer) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_NAMESPACE)) {
            setNamespace((String) propertyValue);
            return true;
        }
        // The Boolean is unboxed to call setIsReadOnly, so a null value throws
        // NullPointerException.
        if (propertyName.equals(PROPERTY_IS_READ_ONLY)) {
            setIsReadOnly((Boolean) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_VISIBILITY_LEVEL)) {
            setVisibilityLevel((Integer) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_DATA)) {
            setData((String) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            setDescription((String) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_NAME)) {
            setName((String) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_GUID)) {
            setGuid((String) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_VERSION_ID)) {
            setVersionId((TWUUID) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_FIELD1)) {
            setField1((String) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_FIELD2)) {
            setField2((String) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_FIELD3)) {
            setField3((Long) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            setLastModified((java.sql.Timestamp) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            setLastModifiedByUserId((ID<POType.User>) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            setOriginalLastModified((Timestamp) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            setOriginalLastModifiedByUser((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }


    /**
     * Keys changed since the last clearLocalModificationState. The set is null until the first
     * change or clear, and setPropertyModified and isPropertyModified both allow for that.
     */
    protected Set<String> changedProperties;


    /**
     * Called to clear all the local changes to this PO.
     * The modified properties list is reset.
     */
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        // A new empty set replaces the old one after the superclass reset, so isPropertyModified
        // is false for every key until the next change.
        changedProperties = CollectionsFactory.newHashSet();
    }


    /**
     * Always notifies the superclass first, then marks the key modified unless both values are
     * non-null and equal. Example: 5 to 5 leaves the key unmarked, while 5 to null, null to 5 or
     * null to null marks it.
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        if (oldValue != null && newValue != null) {
            if (oldValue.equals(newValue)) {
                return;
            }
        }
        setPropertyModified(propName, true);
    }

    /**
     * Creates the set on first use; passing false removes the key, so a single property can be
     * unmarked without clearing the others.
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

    /**
     * Returns false when nothing has been tracked yet.
     */
    public boolean isPropertyModified(String property) {
        return (changedProperties != null && changedProperties.contains(property));
    }

    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);

    }

    public ID<POType.BPMAsset> getAssetId() {
        return assetId;
    }
    
    public void setAssetId(ID<POType.BPMAsset> newValue) {
        ID<POType.BPMAsset> oldValue = assetId;
        assetId = newValue;
        firePropertyChange(PROPERTY_ASSET_ID, oldValue, assetId);
    }

    public Integer getAssetType() {
        return assetType;
    }

    public void setAssetType(Integer newValue) {
        Integer oldValue = assetType;
        assetType = newValue;
        firePropertyChange(PROPERTY_ASSET_TYPE, oldValue, assetType);
    }

    public Integer getAssetSubType() {
        return assetSubType;
    }

    public void setAssetSubType(Integer newValue) {
        Integer oldValue = assetSubType;
        assetSubType = newValue;
        firePropertyChange(PROPERTY_ASSET_SUB_TYPE, oldValue, assetSubType);
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String newValue) {
        String oldValue = namespace;
        namespace = newValue;
        firePropertyChange(PROPERTY_NAMESPACE, oldValue, namespace);
    }

    public boolean getIsReadOnly() {
        return isReadOnly;
    }

    /**
     * Boxes the old value so firePropertyChange compares two Booleans; setting the same value
     * leaves the key unmarked.
     */
    public void setIsReadOnly(boolean newValue) {
        Boolean oldValue = isReadOnly;
        isReadOnly = newValue;
        firePropertyChange(PROPERTY_IS_READ_ONLY, oldValue, isReadOnly);
    }

    public Integer getVisibilityLevel() {
        return visibilityLevel;
    }

    public void setVisibilityLevel(Integer newValue) {
        Integer oldValue = visibilityLevel;
        visibilityLevel = newValue;
        firePropertyChange(PROPERTY_VISIBILITY_LEVEL, oldValue, visibilityLevel);
    }

    public String getData() {
        return data;
    }

    public void setData(String newValue) {
        String oldValue = data;
        data = newValue;
        firePropertyChange(PROPERTY_DATA, oldValue, data);
    }

    /**
     * Plain-text rendering of the stored description, so the value read back can differ from the
     * text passed to setDescription.
     */
    public String getDescription() {
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
    }

    /**
     * When the inherited loaded flag is set, incoming text is converted to the storage rich-text
     * form before it is kept; otherwise it is kept as given. The change event carries the stored
     * form, not the argument.
     */
    public void setDescription(String newValue) {
        String oldValue = description;
        if (loaded) {
            description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
        } else {
            description = newValue;
        }
        firePropertyChange(PROPERTY_DESCRIPTION, oldValue, description);
    }

    public String getName() {
        return name;
    }

    /**
     * The superclass is given the new name first; then the local field is updated and the change
     * is fired.
     */
    public void setName(String newValue) {
        super.setName(newValue);
        String oldValue = name;
        name = newValue;
        firePropertyChange(PROPERTY_NAME, oldValue, name);
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String newValue) {
        String oldValue = guid;
        guid = newValue;
        firePropertyChange(PROPERTY_GUID, oldValue, guid);
    }

    public TWUUID getVersionId() {
        return versionId;
    }

    public void setVersionId(TWUUID newValue) {
        TWUUID oldValue = versionId;
        versionId = newValue;
        firePropertyChange(PROPERTY_VERSION_ID, oldValue, versionId);
    }

    public String getField1() {
        return field1;
    }

    public void setField1(String newValue) {
        String oldValue = field1;
        field1 = newValue;
        firePropertyChange(PROPERTY_FIELD1, oldValue, field1);
    }

    public String getField2() {
        return field2;
    }

    public void setField2(String newValue) {
        String oldValue = field2;
        field2 = newValue;
        firePropertyChange(PROPERTY_FIELD2, oldValue, field2);
    }

    public Long getField3() {
        return field3;
    }

    public void setField3(Long newValue) {
        Long oldValue = field3;
        field3 = newValue;
        firePropertyChange(PROPERTY_FIELD3, oldValue, field3);
    }

    public Timestamp getLastModified() {
        return lastModified;
    }

    public void setLastModified(java.sql.Timestamp newValue) {
        Timestamp oldValue = lastModified;
        lastModified = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, lastModified);
    }

    public ID<POType.User> getLastModifiedByUserId() {
        return lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> newValue) {
        ID<POType.User> oldValue = lastModifiedByUserId;
        lastModifiedByUserId = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, lastModifiedByUserId);
    }

    /**
     * Writes each value as a child element via ExportImportUtil, except the name, which is set as
     * an attribute. The last-modified tags carry the original values set by overlay, not the local
     * lastModified fields, and the description is written as HTML. Any exception, runtime ones
     * included, is wrapped as ExportImportException, and children added before the failure remain
     * on the element.
     */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, this.getOriginalLastModified()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, this.getOriginalLastModifiedByUser()));
            element.addContent(ExportImportUtil.exportToElement(TAG_ASSET_ID, this.getAssetId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_ASSET_TYPE, this.getAssetType()));
            element.addContent(ExportImportUtil.exportToElement(TAG_ASSET_SUB_TYPE, this.getAssetSubType()));
            element.addContent(ExportImportUtil.exportToElement(TAG_NAMESPACE, this.getNamespace()));
            element.addContent(ExportImportUtil.exportToElement(TAG_IS_READ_ONLY, this.getIsReadOnly()));
            element.addContent(ExportImportUtil.exportToElement(TAG_VISIBILITY_LEVEL, this.getVisibilityLevel()));
            element.addContent(ExportImportUtil.exportToElement(TAG_DATA, this.getData()));
            element.addContent(ExportImportUtil.exportToElement(TAG_DESCRIPTION, this.getRichDescription()));
            element.setAttribute(ATTR_NAME, this.getName());
            element.addContent(ExportImportUtil.exportToElement(TAG_GUID, this.getGuid()));
            element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, this.getVersionId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_FIELD1, this.getField1()));
            element.addContent(ExportImportUtil.exportToElement(TAG_FIELD2, this.getField2()));
            element.addContent(ExportImportUtil.exportToElement(TAG_FIELD3, this.getField3()));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Reads the fields back from an element but does not overwrite the asset id, the local
     * versionId, lastModified or lastModifiedByUserId; the imported version and last-modified
     * values go to the original-value fields. Each value passes through its setter, so changes are
     * tracked and description is converted to storage form when loaded. A failure is wrapped, and
     * setters already applied stay applied.
     */
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
            setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
            setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
            setAssetType(ExportImportUtil.getInteger(element, TAG_ASSET_TYPE));
            setAssetSubType(ExportImportUtil.getInteger(element, TAG_ASSET_SUB_TYPE));
            setNamespace(ExportImportUtil.getString(element, TAG_NAMESPACE));
            setIsReadOnly(ExportImportUtil.getBoolean(element, TAG_IS_READ_ONLY));
            setVisibilityLevel(ExportImportUtil.getInteger(element, TAG_VISIBILITY_LEVEL));
            setData(ExportImportUtil.getString(element, TAG_DATA));
            setDescription(ExportImportUtil.getString(element, TAG_DESCRIPTION));
            setName(ExportImportUtil.getString(element, TAG_NAME));
            setGuid(ExportImportUtil.getString(element, TAG_GUID));
            setField1(ExportImportUtil.getString(element, TAG_FIELD1));
            setField2(ExportImportUtil.getString(element, TAG_FIELD2));
            setField3(ExportImportUtil.getLong(element, TAG_FIELD3));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Debug text listing each key with its modified flag and raw value, followed by the
     * superclass's text. The original-value fields are not included.
     */
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append(PROPERTY_ASSET_ID + "(" + isPropertyModified(PROPERTY_ASSET_ID) + ") = " + assetId);
        buf.append(", " + PROPERTY_ASSET_TYPE + "(" + isPropertyModified(PROPERTY_ASSET_TYPE) + ") = " + assetType);
        buf.append(", " + PROPERTY_ASSET_SUB_TYPE + "(" + isPropertyModified(PROPERTY_ASSET_SUB_TYPE) + ") = " + assetSubType);
        buf.append(", " + PROPERTY_NAMESPACE + "(" + isPropertyModified(PROPERTY_NAMESPACE) + ") = " + namespace);
        buf.append(", " + PROPERTY_IS_READ_ONLY + "(" + isPropertyModified(PROPERTY_IS_READ_ONLY) + ") = " + isReadOnly);
        buf.append(", " + PROPERTY_VISIBILITY_LEVEL + "(" + isPropertyModified(PROPERTY_VISIBILITY_LEVEL) + ") = " + visibilityLevel);
        buf.append(", " + PROPERTY_DATA + "(" + isPropertyModified(PROPERTY_DATA) + ") = " + data);
        buf.append(", " + PROPERTY_DESCRIPTION + "(" + isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + description);
        buf.append(", " + PROPERTY_NAME + "(" + isPropertyModified(PROPERTY_NAME) + ") = " + name);
        buf.append(", " + PROPERTY_GUID + "(" + isPropertyModified(PROPERTY_GUID) + ") = " + guid);
        buf.append(", " + PROPERTY_VERSION_ID + "(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + versionId);
        buf.append(", " + PROPERTY_FIELD1 + "(" + isPropertyModified(PROPERTY_FIELD1) + ") = " + field1);
        buf.append(", " + PROPERTY_FIELD2 + "(" + isPropertyModified(PROPERTY_FIELD2) + ") = " + field2);
        buf.append(", " + PROPERTY_FIELD3 + "(" + isPropertyModified(PROPERTY_FIELD3) + ") = " + field3);
        buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + lastModified);
        buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId);
        buf.append(", " + super.toString());
        return buf.toString();
    }

    /**
     * Writes the raw field values, including the storage-form description and the name as a child
     * element, then lets the superclass append its own content.
     */
    public void toXML(Element root) {
        root.addContent(createElementWithContent(TAG_ASSET_ID, assetId));
        root.addContent(createElementWithContent(TAG_ASSET_TYPE, assetType));
        root.addContent(createElementWithContent(TAG_ASSET_SUB_TYPE, assetSubType));
        root.addContent(createElementWithContent(TAG_NAMESPACE, namespace));
        root.addContent(createElementWithContent(TAG_IS_READ_ONLY, isReadOnly));
        root.addContent(createElementWithContent(TAG_VISIBILITY_LEVEL, visibilityLevel));
        root.addContent(createElementWithContent(TAG_DATA, data));
        root.addContent(createElementWithContent(TAG_DESCRIPTION, description));
        root.addContent(createElementWithContent(TAG_NAME, name));
        root.addContent(createElementWithContent(TAG_GUID, guid));
        root.addContent(createElementWithContent(TAG_VERSION_ID, versionId));
        root.addContent(createElementWithContent(TAG_FIELD1, field1));
        root.addContent(createElementWithContent(TAG_FIELD2, field2));
        root.addContent(createElementWithContent(TAG_FIELD3, field3));
        root.addContent(createElementWithContent(TAG_LAST_MODIFIED, lastModified));
        root.addContent(createElementWithContent(TAG_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
        super.toXML(root);
    }

    /**
     * Builds a new BPMAsset from this object's values through its setters, so the copy's
     * modification tracking records them. The versioning context is set before any of those
     * setters run. The asset id, original-value fields and versionSummaryId are not copied, the
     * GUID is regenerated, and the record state is set to new.
     */
    public AbstractPO clonePO() throws AlraNoException {
        BPMAsset cloning = new BPMAsset();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setAssetType(this.assetType);
        cloning.setAssetSubType(this.assetSubType);
        cloning.setNamespace(this.namespace);
        cloning.setIsReadOnly(this.isReadOnly);
        cloning.setVisibilityLevel(this.visibilityLevel);
        cloning.setData(this.data);
        cloning.setDescription(this.description);
        cloning.setName(this.name);

        //Cloned objects get a new GUID
        cloning.setGuid(TWUUID.newUUID().toString());
        // The versionId and last-modified values are carried over unchanged, so the copy reports
        // the source's version and audit data until they are set again.
        cloning.setVersionId(this.versionId);
        cloning.setField1(this.field1);
        cloning.setField2(this.field2);
        cloning.setField3(this.field3);
        cloning.setLastModified(this.lastModified);
        cloning.setLastModifiedByUserId(this.lastModifiedByUserId);
        // Runs after all the setters, so the copy ends in the new record state.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }


}
