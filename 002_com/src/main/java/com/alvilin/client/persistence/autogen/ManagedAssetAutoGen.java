/*
 * Holds the persistent state of a managed asset: identity, file metadata such as MIME type,
 * encoding and length, a name and a rich-text description, plus versioning and last-modified
 * stamps. Every setter records the old value, stores the new one and calls firePropertyChange,
 * which feeds the changedProperties set that isPropertyModified, toString and
 * clearLocalModificationState read. Generic access by property name goes through getPropertyNames,
 * getPropertyValue, setPropertyValue and getPropertyValidator, with each unknown name passed on to
 * the superclass. Attachment links inside the description are found by internalFindDependencies
 * and rewritten by updateExternalDependencies. export and overlay move the fields to and from a
 * JDOM element, and clonePO builds a new-record copy.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.ManagedAsset;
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
 * Abstract base for the concrete ManagedAsset class, which clonePO instantiates; getPOType is
 * final and always reports POType.ManagedAsset.
 */
public abstract class ManagedAssetAutoGen extends AbstractLibraryPO<POType.ManagedAsset> implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, LocalizablePO
{
    /**
     * Property names used as keys by getPropertyValue, setPropertyValue, getPropertyValidator and
     * the changedProperties set; each setter fires with the same literal string, so a renamed
     * constant must be matched there.
     */
    public static final String PROPERTY_MANAGED_ASSET_ID = "managedAssetId";
    public static final String PROPERTY_ASSET_UUID = "assetUuid";
    public static final String PROPERTY_MIME_TYPE = "mimeType";
    public static final String PROPERTY_CHAR_ENCODING = "charEncoding";
    public static final String PROPERTY_ASSET_TYPE_CODE = "assetTypeCode";
    public static final String PROPERTY_LENGTH = "length";
    public static final String PROPERTY_LOCAL_LAST_MODIFICATION = "localLastModification";
    public static final String PROPERTY_NAME = "name";
    public static final String PROPERTY_DESCRIPTION = "description";
    public static final String PROPERTY_IS_DOCUMENTATION_FILE = "isDocumentationFile";
    public static final String PROPERTY_GUID = "guid";
    public static final String PROPERTY_VERSION_ID = "versionId";
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
    /**
     * Tag and attribute names for export and overlay; most equal their property names, but the
     * last-modified-by user tag differs from its property name.
     */
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
    public static final String TAG_MANAGED_ASSET_ID = "managedAssetId";
    public static final String TAG_ASSET_UUID = "assetUuid";
    public static final String TAG_MIME_TYPE = "mimeType";
    public static final String TAG_CHAR_ENCODING = "charEncoding";
    public static final String TAG_ASSET_TYPE_CODE = "assetTypeCode";
    public static final String TAG_LENGTH = "length";
    public static final String TAG_LOCAL_LAST_MODIFICATION = "localLastModification";
    public static final String ATTR_NAME = "name";
    public static final String TAG_NAME = "name";
    public static final String TAG_DESCRIPTION = "description";
    public static final String TAG_IS_DOCUMENTATION_FILE = "isDocumentationFile";
    public static final String TAG_GUID = "guid";
    public static final String TAG_VERSION_ID = "versionId";
    public static final String TAG_LAST_MODIFIED = "lastModified";
    public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    /**
     * Fields prefixed original are filled only from an imported element by overlay and are written
     * back out by export, so an imported asset keeps the stamps of its source.
     */
    protected String originalLastModifiedByUser;
    /**
     * Validator fields are transient and created lazily by getPropertyValidator, so after
     * deserialization they are null and are rebuilt on first request.
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;
    protected Timestamp originalLastModified;
    protected transient DatePropertyValidator originalLastModifiedValidator;
    protected ID<POType.ManagedAsset> managedAssetId;
    protected TWUUID assetUuid;
    protected String mimeType;
    protected transient StringPropertyValidator mimeTypeValidator;
    protected String charEncoding;
    protected transient StringPropertyValidator charEncodingValidator;
    protected String assetTypeCode;
    protected transient StringPropertyValidator assetTypeCodeValidator;
    /**
     * Byte length and local modification value are primitives, so they default to 0 rather than
     * null, and getPropertyValue returns them boxed as Long.
     */
    protected long length;
    protected transient BigDecimalPropertyValidator lengthValidator;
    protected long localLastModification;
    protected transient BigDecimalPropertyValidator localLastModificationValidator;
    protected String name;
    protected transient StringPropertyValidator nameValidator;
    protected String description;
    protected transient StringPropertyValidator descriptionValidator;
    protected boolean isDocumentationFile;
    protected transient BooleanPropertyValidator isDocumentationFileValidator;
    /**
     * Each new instance starts with a freshly generated GUID string; overlay or setGuid replace
     * it, and clonePO deliberately assigns another new one.
     */
    protected String guid = TWUUID.newUUID().toString();
    protected transient StringPropertyValidator guidValidator;
    protected TWUUID versionId;
    protected Timestamp lastModified;
    protected transient DatePropertyValidator lastModifiedValidator;
    protected ID<POType.User> lastModifiedByUserId;
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
    /**
     * Package-private and outside the property-name machinery, so it is not listed, exported,
     * copied by clonePO or shown by toString.
     */
    TWUUID versionSummaryId;
    /**
         * The version ID for the original.
         */
    protected TWUUID originalVersionId;
    /**
     * Names of properties whose value changed since the last clearLocalModificationState; null
     * until the first change, and not transient, so it survives serialization.
     */
    protected Set<String> changedProperties;

    /**
    * @return The key used to identify this object. This is typically an instance of ID<POType> though it could be
    * other key types if the passing of POType informaton is required for some reason (e.g., ID<POType.Coach>)
    */
    @Override
    public ID<POType.ManagedAsset> getId() {
        // The object's key is the managed asset id itself, so getId and getManagedAssetId always
        // agree.
        return getManagedAssetId();
    }

    /**
    * Sets the key used to identify this object. This is typically an instance of ID<POType> though it could be
    * other key types if the passing of POType informaton is required for some reason (e.g., ID<POType.Coach>)
    */
    public void setId(ID<POType.ManagedAsset> newValue) {
        // Routes through setManagedAssetId so that changing the key fires a change event and marks
        // managedAssetId as modified.
        setManagedAssetId(newValue);
    }

    /**
    * Validate the PO against its metadata.  Does not auto fix.
    */
    @Override
    public void validate(Collection<ValidationError> validationErrors) {
        // Adds no checks of its own; all validation comes from the superclass.
        super.validate(validationErrors);
    }

    /**
    * Sets the VersioningContext used to manage updated/deleted versions.
    */
    @Override
    public void setVersioningContext(VersioningContext context) {
        // Only delegates to the superclass; clonePO copies the context into the clone via this
        // setter.
        super.setVersioningContext(context);
    }

    /**
    * Returns information about the external dependencies for this object, i.e. the
    * attachments referenced in the description.
    */
    public List<PODependency> getExternalDependencies() {
        // Uses this asset's own id as the source of every dependency and an empty location, which
        // internalFindDependencies ignores anyway.
        List<PODependency> ret = CollectionsFactory.newArrayList();
        internalFindDependencies(managedAssetId,"",ret);
        return ret;
    }
    
    @Override
    public String getRichDescription()
    {
        // Returns the description rendered by the HTML formatter; export writes this form, while
        // getDescription() gives plain text and toXML writes the raw stored field.
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
    }    
    
    /**
     * The caller chooses the rendering; the stored description is passed through the formatter
     * unchanged, so a null formatter fails here.
     */
    public String getDescription(RichTextFormatter formatter) {
        return formatter.format(description);
    } 

    /**
    * @return The type of object represented by this class.
    */
    @Override
    public final POType getPOType() {
        // Final so subclasses cannot report a different type for this persistent object.
        return POType.ManagedAsset;
    }

    /**
     * Plain accessor pair with no change event, so setting this never marks the object modified.
     */
    public final TWUUID getVersionSummaryId() {
        return versionSummaryId;
    }

    public final void setVersionSummaryId( TWUUID versionSummaryId ) {
        this.versionSummaryId = versionSummaryId;
    }

    /**
     * Set by overlay from the imported versionId element, not from this object's own versionId.
     */
    public TWUUID getOriginalVersionId(){
        return originalVersionId;
    }

    /**
     * No firePropertyChange here, unlike the ordinary setters, so overlay filling these original
     * fields does not add them to changedProperties.
     */
    public void setOriginalVersionId(TWUUID originalVersionId){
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
             * @param sourceId The source id provided for setting sourceId field of PODependency
             *
             * @param location This parameter is currently unused.
             *
             * @param dependencies List to which the dependencies will be added.
             */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies) {
        String temp = description;
        // Maps each linked asset id to a branch id; the branch may be null, which selects the
        // two-argument AttachmentReference below.
        Map<ID<POType.ManagedAsset> , ID<POType.Branch> > attachments = DescriptionDependencyResolver.resolve(temp);

        AttachmentReference reference;

        // add any references to attachments to the depedencies
        if (attachments != null && attachments.size() > 0) {
            for (ID<POType.ManagedAsset>  assetId : attachments.keySet()) {
                ID<POType.Branch> targetId = attachments.get(assetId);
                if (targetId != null) {
                    // With a branch present the reference pins the asset to that branch; both
                    // forms use an empty dependency path.
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);;
                } else {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
                }

                // The location names the linked asset, not this one: an asset whose external
                // string is X yields "managedAsset:X/attachmentRef".
                String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
                PODependency dependency = new PODependency(sourceId, newLocation, reference);
                dependencies.add(dependency);
            }
        }
    }

    /**
    * @param dependencyUpdates This <code>Map</code> holds the information required to change the actual dependency.
    *
    * @return <code>true</code> if internal field values have changed.
    */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        // Rewrites attachment links in the description according to old-to-new references and
        // reports whether the stored description changed; other reference types are ignored.
        boolean rc = false;

        // start with the assumption there are no changes
        String temp = description;
        // Starting with updatedDoc equal to the current description means every path that skips
        // the rewrite ends with rc still false.
        String updatedDoc = temp;

        Map<ID<POType.ManagedAsset> ,ID<POType.Branch> > attachments = null;

        // only those dependencies with a type of Managed Asset matter for po.managedAsset
        Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
        // Raw Set iteration, so each key is checked with instanceof before casting.
        Set keys = dependencyUpdates.keySet();
        for (Object thisKey : keys) {
            if (thisKey instanceof Reference) {
                if (POType.ManagedAsset.equals(((Reference) thisKey).getType())) {
                    // Identity comparison: an entry whose key maps to the very same Reference
                    // object is dropped as a no-op, but an equal yet distinct object is kept.
                    if (thisKey != dependencyUpdates.get(thisKey)) {
                        // Only references whose type is ManagedAsset are collected, because
                        // description links point only at managed assets.
                        managedFileDependencyUpdates.put((Reference)thisKey, dependencyUpdates.get(thisKey));
                    }
                }
            }
        }

        // no point fixing the description fields if there are no managed file references
        if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty()) {
            // resolve the dependency tags in the description with any we have been provided
            attachments = DescriptionDependencyResolver.resolve(temp);

            // if there references in the description tags
            if (attachments != null && !attachments.isEmpty()) {
                // update the tags
                updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
            }
        }

        // finally see if we actually made a change
        if (updatedDoc != null && ! updatedDoc.equals(temp)) {
            // The field is assigned directly, bypassing setDescription, so no change event fires
            // and the storage formatter is not applied.
            description = updatedDoc;
            rc = true;
        }

        return rc;
    }

    /**
     * Returns the validator for a property, building it on first use and caching it in its
     * transient field; names with no branch here, such as managedAssetId, assetUuid and versionId,
     * fall through to the superclass.
     */
    @Override
    public TWPropertyValidator getPropertyValidator(String propertyName)  {
        //Validators and their attributes are created when needed
        if (propertyName.equals(PROPERTY_MIME_TYPE)) {
            if( null == mimeTypeValidator ) {
                mimeTypeValidator = new StringPropertyValidator();
                mimeTypeValidator.setPropertyName(propertyName);
                mimeTypeValidator.setModelObject(this);
                // String validators carry maximum lengths: 100 for MIME type and encoding, 1 for
                // the type code, 64 for name, 128 for GUID and 50 for the original modifier;
                // description has no length set.
                mimeTypeValidator.setLength( 100 );
            }
            return mimeTypeValidator;
        }
        if (propertyName.equals(PROPERTY_CHAR_ENCODING)) {
            if( null == charEncodingValidator ) {
                charEncodingValidator = new StringPropertyValidator();
                charEncodingValidator.setPropertyName(propertyName);
                charEncodingValidator.setModelObject(this);
                charEncodingValidator.setLength( 100 );
            }
            return charEncodingValidator;
        }
        if (propertyName.equals(PROPERTY_ASSET_TYPE_CODE)) {
            if( null == assetTypeCodeValidator ) {
                assetTypeCodeValidator = new StringPropertyValidator();
                assetTypeCodeValidator.setPropertyName(propertyName);
                assetTypeCodeValidator.setModelObject(this);
                assetTypeCodeValidator.setLength( 1 );
            }
            return assetTypeCodeValidator;
        }
        if (propertyName.equals(PROPERTY_LENGTH)) {
            if( null == lengthValidator ) {
                // Numeric properties, including the long length and modification value and the
                // user id, all use a BigDecimal validator.
                lengthValidator = new BigDecimalPropertyValidator();
                lengthValidator.setPropertyName(propertyName);
                lengthValidator.setModelObject(this);
            }
            return lengthValidator;
        }
        if (propertyName.equals(PROPERTY_LOCAL_LAST_MODIFICATION)) {
            if( null == localLastModificationValidator ) {
                localLastModificationValidator = new BigDecimalPropertyValidator();
                localLastModificationValidator.setPropertyName(propertyName);
                localLastModificationValidator.setModelObject(this);
            }
            return localLastModificationValidator;
        }
        if (propertyName.equals(PROPERTY_NAME)) {
            if( null == nameValidator ) {
                nameValidator = new StringPropertyValidator();
                nameValidator.setPropertyName(propertyName);
                nameValidator.setModelObject(this);
                nameValidator.setLength( 64 );
            }
            return nameValidator;
        }
        if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            if( null == descriptionValidator ) {
                descriptionValidator = new StringPropertyValidator();
                descriptionValidator.setPropertyName(propertyName);
                descriptionValidator.setModelObject(this);
            }
            return descriptionValidator;
        }
        if (propertyName.equals(PROPERTY_IS_DOCUMENTATION_FILE)) {
            if( null == isDocumentationFileValidator ) {
                isDocumentationFileValidator = new BooleanPropertyValidator();
                isDocumentationFileValidator.setPropertyName(propertyName);
                isDocumentationFileValidator.setModelObject(this);
            }
            return isDocumentationFileValidator;
        }
        if (propertyName.equals(PROPERTY_GUID)) {
            if( null == guidValidator ) {
                guidValidator = new StringPropertyValidator();
                guidValidator.setPropertyName(propertyName);
                guidValidator.setModelObject(this);
                guidValidator.setLength( 128 );
            }
            return guidValidator;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            if( null == lastModifiedValidator ) {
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
            if(null == originalLastModifiedValidator) {
                originalLastModifiedValidator = new DatePropertyValidator();
                originalLastModifiedValidator.setPropertyName(propertyName);
                originalLastModifiedValidator.setModelObject(this);
            }
            return originalLastModifiedValidator;
        }

        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            if(null == originalLastModifiedByUserValidator) {
                originalLastModifiedByUserValidator = new StringPropertyValidator();
                originalLastModifiedByUserValidator.setPropertyName(propertyName);
                originalLastModifiedByUserValidator.setModelObject(this);
                originalLastModifiedByUserValidator.setLength( 50 );
            }
            return originalLastModifiedByUserValidator;
        }
        // Any name not matched above, including unknown ones, is resolved by the superclass.
        return super.getPropertyValidator(propertyName);
    }

    @Override
    public Collection<String> getPropertyNames() {
        // Appends this class's 16 property names to the collection returned by the superclass, so
        // that collection must be mutable.
        Collection<String> result = super.getPropertyNames();
         result.add(PROPERTY_MANAGED_ASSET_ID);
        result.add(PROPERTY_ASSET_UUID);
        result.add(PROPERTY_MIME_TYPE);
        result.add(PROPERTY_CHAR_ENCODING);
        result.add(PROPERTY_ASSET_TYPE_CODE);
        result.add(PROPERTY_LENGTH);
        result.add(PROPERTY_LOCAL_LAST_MODIFICATION);
        result.add(PROPERTY_NAME);
        result.add(PROPERTY_DESCRIPTION);
        result.add(PROPERTY_IS_DOCUMENTATION_FILE);
        result.add(PROPERTY_GUID);
        result.add(PROPERTY_VERSION_ID);
        result.add(PROPERTY_LAST_MODIFIED);
        result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
        result.add( PROPERTY_ORIGINAL_LAST_MODIFIED );
        result.add( PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER );
        return result;
    }

    /**
     * Primitive fields are autoboxed on return, hence the suppressed boxing warning; the boolean
     * is returned as the Boolean constants.
     */
    @SuppressWarnings("boxing")
    @Override
    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals(PROPERTY_MANAGED_ASSET_ID)) return managedAssetId;
        if (propertyName.equals(PROPERTY_ASSET_UUID)) return assetUuid;
        if (propertyName.equals(PROPERTY_MIME_TYPE)) return mimeType;
        if (propertyName.equals(PROPERTY_CHAR_ENCODING)) return charEncoding;
        if (propertyName.equals(PROPERTY_ASSET_TYPE_CODE)) return assetTypeCode;
        if (propertyName.equals(PROPERTY_LENGTH)) return length;
        if (propertyName.equals(PROPERTY_LOCAL_LAST_MODIFICATION)) return localLastModification;
        if (propertyName.equals(PROPERTY_NAME)) {
            // Name and description prefer a localized string for the current user's locale; only
            // when the lookup returns null does the stored field come back.
            String nameNL = getPropertyValue(propertyName,LocaleUtils.getCurrentUserLocale());
            if(null!=nameNL){
                return nameNL;
            }
            return name;
        }
        if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            String descriptionNL = getPropertyValue(propertyName,LocaleUtils.getCurrentUserLocale());
            if(null!=descriptionNL){
                return descriptionNL;
            }
            return description;
        }
        // Explicit ternary returns the shared Boolean constants rather than relying on autoboxing.
        if (propertyName.equals(PROPERTY_IS_DOCUMENTATION_FILE)) return isDocumentationFile ? Boolean.TRUE : Boolean.FALSE;
        if (propertyName.equals(PROPERTY_GUID)) return guid;
        if (propertyName.equals(PROPERTY_VERSION_ID)) return versionId;
        if (propertyName.equals(PROPERTY_LAST_MODIFIED)) return lastModified;
        if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) return lastModifiedByUserId;
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) return originalLastModified;
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) return originalLastModifiedByUser;

        // Reached for any name this class does not own.
        return super.getPropertyValue(propertyName);
    }

    /**
     * Only name and description are localizable here; the lookup key is the external form of this
     * asset's id plus ".name" or ".description".
     */
    @Override
    public String getPropertyValue(String propertyName, Locale locale) {

        if (propertyName.equals(PROPERTY_NAME)) {
            // Because the key is built from getId, an asset with no id yet still produces a key,
            // and whatever the lookup returns for it is passed back.
            return LibraryNLS.getString(ID.toExternalString(getId()) + ".name", locale);            
        }
 
        if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            return LibraryNLS.getString(ID.toExternalString(getId()) + ".description", locale);            
        }
        
        return super.getPropertyValue(propertyName, locale);
    }    
    /**
     * Dispatches by name to the typed setter, so change events and modification tracking apply;
     * returns true for each name handled here and otherwise defers to the superclass.
     */
    @Override
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals(PROPERTY_MANAGED_ASSET_ID)) {
            setManagedAssetId((ID<POType.ManagedAsset>)propertyValue); return true;
        }
        if (propertyName.equals(PROPERTY_ASSET_UUID)) {
            setAssetUuid((TWUUID)propertyValue); return true;
        }
        if (propertyName.equals(PROPERTY_MIME_TYPE)) {
            setMimeType((String)propertyValue); return true;
        }
        if (propertyName.equals(PROPERTY_CHAR_ENCODING)) {
            setCharEncoding((String)propertyValue); return true;
        }
        if (propertyName.equals(PROPERTY_ASSET_TYPE_CODE)) {
            setAssetTypeCode((String)propertyValue); return true;
        }
        if (propertyName.equals(PROPERTY_LENGTH)) {
            // Expects a Long for length and localLastModification; the value is unboxed into the
            // primitive setter.
            setLength((Long)propertyValue); return true;
        }
        if (propertyName.equals(PROPERTY_LOCAL_LAST_MODIFICATION)) {
            setLocalLastModification((Long)propertyValue); return true;
        }
        if (propertyName.equals(PROPERTY_NAME)) {
            setName((String)propertyValue); return true;
        }
        if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            setDescription((String)propertyValue); return true;
        }
        if (propertyName.equals(PROPERTY_IS_DOCUMENTATION_FILE)) {
            // Expects a Boolean, unboxed into the primitive setter.
            setIsDocumentationFile((Boolean)propertyValue); return true;
        }
        if (propertyName.equals(PROPERTY_GUID)) {
            setGuid((String)propertyValue); return true;
        }
        if (propertyName.equals(PROPERTY_VERSION_ID)) {
            setVersionId((TWUUID)propertyValue); return true;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            setLastModified((Timestamp)propertyValue); return true;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            setLastModifiedByUserId((ID<POType.User>)propertyValue); return true;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            setOriginalLastModified((Timestamp)propertyValue); return true;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            setOriginalLastModifiedByUser((String)propertyValue); return true;
        }
        // Names this class does not own, and unknown names, are left to the superclass to accept
        // or reject.
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
    * Clears the modification state. This should be called to reset the state of the
    * object in the case where the changes have been persisted.
    */
    @Override
    public void clearLocalModificationState() {
        // The superclass state is cleared first, then a fresh empty set replaces
        // changedProperties, so isPropertyModified reports false for every property afterwards.
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    @Override
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        // Listeners are notified on every call, even when the value did not change; only the
        // modified flag is conditional.
        super.firePropertyChange(propName, oldValue, newValue);
        //Only mark the property as modified when the value actually changed.
        if( null != oldValue && null != newValue && oldValue.equals( newValue ) ) return;
        setPropertyModified(propName,true);
    }

    /**
     * Creates the set lazily so objects that never changed carry none, and supports clearing a
     * single property when modified is false.
     */
    protected void setPropertyModified(String property, boolean modified) {
        if( changedProperties == null ) {
            changedProperties = CollectionsFactory.newHashSet();
        }
        if( modified ) {
            changedProperties.add(property);
        }
        else {
            changedProperties.remove(property);
        }
    }

    /**
     * A null set, as before any change, means nothing is modified.
     */
    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    @Override
    public void setRecordStateRecursively(int newState)
    {
        // Adds nothing to the superclass behaviour; clonePO sets the clone's state through
        // setRecordState instead.
        super.setRecordStateRecursively(newState);
    }

    public ID<POType.ManagedAsset> getManagedAssetId() {
        return managedAssetId;
    }

    public void setManagedAssetId(ID<POType.ManagedAsset> newValue) {
        ID<POType.ManagedAsset> oldValue = this.managedAssetId;
        this.managedAssetId = newValue;
        // Every setter fires with the old value captured before assignment, so firePropertyChange
        // can compare old and new.
        firePropertyChange("managedAssetId", oldValue, newValue);
    }

    public TWUUID getAssetUuid() {
        return assetUuid;
    }

    public void setAssetUuid(TWUUID newValue) {
        TWUUID oldValue = this.assetUuid;
        this.assetUuid = newValue;
        firePropertyChange("assetUuid", oldValue, newValue);
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String newValue) {
        String oldValue = this.mimeType;
        this.mimeType = newValue;
        firePropertyChange("mimeType", oldValue, newValue);
    }

    public String getCharEncoding() {
        return charEncoding;
    }

    public void setCharEncoding(String newValue) {
        String oldValue = this.charEncoding;
        this.charEncoding = newValue;
        firePropertyChange("charEncoding", oldValue, newValue);
    }

    public String getAssetTypeCode() {
        return assetTypeCode;
    }

    public void setAssetTypeCode(String newValue) {
        String oldValue = this.assetTypeCode;
        this.assetTypeCode = newValue;
        firePropertyChange("assetTypeCode", oldValue, newValue);
    }

    public long getLength() {
        return length;
    }

    public void setLength(long newValue) {
        // The long values are boxed when passed to firePropertyChange, so equality is by numeric
        // value.
        long oldValue = this.length;
        this.length = newValue;
        firePropertyChange("length", oldValue, newValue);
    }

    public long getLocalLastModification() {
        return localLastModification;
    }

    public void setLocalLastModification(long newValue) {
        long oldValue = this.localLastModification;
        this.localLastModification = newValue;
        firePropertyChange("localLastModification", oldValue, newValue);
    }

    @Override
    public String getName() {
        // Returns the raw stored name; the localized name is only served through getPropertyValue.
        return name;
    }

    @Override
    public void setName(String newValue) 
    {
        // The superclass is updated before this field, and both receive the same value, so they
        // stay in step.
        super.setName(newValue);
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange("name", oldValue, newValue);
    }

    public String getDescription() {
        // Plain-text rendering of the stored description; use getRichDescription for HTML or
        // getPropertyValue for the localized text.
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
    }

    public void setDescription(String newValue) {
        String oldValue = this.description;
        // Once the object is loaded, incoming text is normalized with the storage formatter;
        // before that, as while reading persisted data, it is stored exactly as given.
        if( loaded ) {
            this.description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
        }
        else {
            this.description = newValue;
        }
        // The event carries the stored, possibly reformatted, value, so modification is judged on
        // the normalized form rather than the raw argument.
        firePropertyChange("description", oldValue, this.description);
    }

    public boolean getIsDocumentationFile() {
        return isDocumentationFile;
    }

    public void setIsDocumentationFile(boolean newValue) {
        // Boxed old value lets firePropertyChange compare the booleans with equals.
        Boolean oldValue = this.isDocumentationFile;
        this.isDocumentationFile = newValue;
        firePropertyChange("isDocumentationFile", oldValue, isDocumentationFile);
    }

    @Override
    public String getGuid() {
        return guid;
    }

    public void setGuid(String newValue) {
        String oldValue = this.guid;
        this.guid = newValue;
        firePropertyChange("guid", oldValue, newValue);
    }

    public TWUUID getVersionId() {
        return versionId;
    }

    public void setVersionId(TWUUID newValue) {
        TWUUID oldValue = this.versionId;
        this.versionId = newValue;
        firePropertyChange("versionId", oldValue, newValue);
    }

    public Timestamp getLastModified() {
        return lastModified;
    }

    public void setLastModified(Timestamp newValue) {
        Timestamp oldValue = this.lastModified;
        this.lastModified = newValue;
        firePropertyChange("lastModified", oldValue, newValue);
    }

    public ID<POType.User> getLastModifiedByUserId() {
        return lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> newValue) {
        ID<POType.User> oldValue = this.lastModifiedByUserId;
        this.lastModifiedByUserId = newValue;
        firePropertyChange("lastModifiedByUserId", oldValue, newValue);
    }

    /**
     * Writes this asset into the given element as child elements plus a name attribute; any
     * failure is rethrown as an ExportImportException.
     */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        try 
        {
            // The last-modified tags carry the original stamps, not this object's own lastModified
            // and user id, so an imported asset exports its source's values.
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));

            element.addContent(ExportImportUtil.exportToElement(TAG_MANAGED_ASSET_ID, getManagedAssetId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_ASSET_UUID, getAssetUuid()));
            element.addContent(ExportImportUtil.exportToElement(TAG_MIME_TYPE, getMimeType()));
            element.addContent(ExportImportUtil.exportToElement(TAG_CHAR_ENCODING, getCharEncoding()));
            element.addContent(ExportImportUtil.exportToElement(TAG_ASSET_TYPE_CODE, getAssetTypeCode()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LENGTH, getLength()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LOCAL_LAST_MODIFICATION, getLocalLastModification()));

            // Name is written as an attribute rather than a child element, and the description is
            // written in its HTML rendering.
            element.setAttribute(ATTR_NAME, getName());
            element.addContent(ExportImportUtil.exportToElement(TAG_DESCRIPTION, getRichDescription()));

            element.addContent(ExportImportUtil.exportToElement(TAG_IS_DOCUMENTATION_FILE, getIsDocumentationFile()));
            element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
            // managedAssetId is exported, but lastModifiedByUserId is not.
            element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
        }
        catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Reads the element written by export back into this object; the exported versionId becomes
     * originalVersionId, and this object's own id and versionId are left untouched.
     */
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        try 
        {
            this.setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
            // The original fields use setters that fire no events, so only the ordinary fields
            // below are marked modified.
            this.setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
            this.setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));

            this.setAssetUuid(ExportImportUtil.getTWUUID(element, TAG_ASSET_UUID));
            this.setMimeType(ExportImportUtil.getString(element, TAG_MIME_TYPE));
            this.setCharEncoding(ExportImportUtil.getString(element, TAG_CHAR_ENCODING));
            this.setAssetTypeCode(ExportImportUtil.getString(element, TAG_ASSET_TYPE_CODE));
            // Both long values are read through getLong and go through the primitive setters.
            this.setLength(ExportImportUtil.getLong(element, TAG_LENGTH));
            this.setLocalLastModification(ExportImportUtil.getLong(element, TAG_LOCAL_LAST_MODIFICATION));

            this.setName(ExportImportUtil.getString(element, TAG_NAME));
            // Goes through setDescription, so if this object is already loaded the HTML text from
            // export is normalized by the storage formatter.
            this.setDescription(ExportImportUtil.getString(element, TAG_DESCRIPTION));

            this.setIsDocumentationFile(ExportImportUtil.getBoolean(element, TAG_IS_DOCUMENTATION_FILE));
            // The imported GUID replaces the one generated when this object was created.
            this.setGuid(ExportImportUtil.getString(element, TAG_GUID));
        } 
        catch (Exception e) {
            // Any exception, including a missing or malformed child, is wrapped the same way as in
            // export.
            throw ExportImportException.asExportImportException(e);
        }
    }

    @Override
    public String toString() {
        // Each entry shows the field with its modified flag, for example length(true) = 42 after
        // setLength(42) from 0, followed by the superclass text.
        StringBuilder buf = new StringBuilder();
        buf.append("managedAssetId("+ isPropertyModified("managedAssetId")+ ") = " + managedAssetId);
        buf.append(", assetUuid("+ isPropertyModified("assetUuid")+ ") = " + assetUuid);
        buf.append(", mimeType("+ isPropertyModified("mimeType")+ ") = " + mimeType);
        buf.append(", charEncoding("+ isPropertyModified("charEncoding")+ ") = " + charEncoding);
        buf.append(", assetTypeCode("+ isPropertyModified("assetTypeCode")+ ") = " + assetTypeCode);
        buf.append(", length("+ isPropertyModified("length")+ ") = " + length);
        buf.append(", localLastModification("+ isPropertyModified("localLastModification")+ ") = " + localLastModification);
        buf.append(", name("+ isPropertyModified("name")+ ") = " + name);
        buf.append(", description("+ isPropertyModified("description")+ ") = " + description);
        buf.append(", isDocumentationFile("+ isPropertyModified("isDocumentationFile")+ ") = " + isDocumentationFile);
        buf.append(", guid("+ isPropertyModified("guid")+ ") = " + guid);
        buf.append(", versionId("+ isPropertyModified("versionId")+ ") = " + versionId);
        buf.append(", lastModified("+ isPropertyModified("lastModified")+ ") = " + lastModified);
        buf.append(", lastModifiedByUserId("+ isPropertyModified("lastModifiedByUserId")+ ") = " + lastModifiedByUserId);
        buf.append(", "+super.toString());
        return buf.toString();
    }

    @Override
    public void toXML(Element root)
    {
        // Writes the raw field values, including the stored description rather than a rendered
        // form, then lets the superclass append its own content.
        root.addContent(createElementWithContent("managedAssetId", managedAssetId));
        root.addContent(createElementWithContent("assetUuid", assetUuid));
        root.addContent(createElementWithContent("mimeType", mimeType));
        root.addContent(createElementWithContent("charEncoding", charEncoding));
        root.addContent(createElementWithContent("assetTypeCode", assetTypeCode));
        root.addContent(createElementWithContent("length", length));
        root.addContent(createElementWithContent("localLastModification", localLastModification));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("description", description));
        root.addContent(createElementWithContent("isDocumentationFile", isDocumentationFile));
        root.addContent(createElementWithContent("guid", guid));
        root.addContent(createElementWithContent("versionId", versionId));
        root.addContent(createElementWithContent("lastModified", lastModified));
        root.addContent(createElementWithContent("lastModifiedByUserId", lastModifiedByUserId));
        super.toXML(root);
    }
    
    /**
     * Builds a new-record copy that shares the versioning context; the id, the original stamps and
     * versionSummaryId are not copied, and the GUID is freshly generated.
     */
    public AbstractPO clonePO() throws AlraNoException
    {
        ManagedAsset cloning = new ManagedAsset();  
        cloning.setVersioningContext(this.getVersioningContext());        
        // Values go through the clone's setters, so its changedProperties is filled as they are
        // assigned.
        cloning.setAssetUuid(this.assetUuid);
        cloning.setMimeType(this.mimeType);
        cloning.setCharEncoding(this.charEncoding);
        cloning.setAssetTypeCode(this.assetTypeCode);
        cloning.setLength(this.length);
        cloning.setLocalLastModification(this.localLastModification);
        cloning.setName(this.name);
        cloning.setDescription(this.description);
        cloning.setIsDocumentationFile(this.isDocumentationFile);
        // A new GUID keeps the copy distinct from its source in every place the GUID is used.
        cloning.setGuid(TWUUID.newUUID().toString());
        cloning.setVersionId(this.versionId);
        cloning.setLastModified(this.lastModified);
        cloning.setLastModifiedByUserId(this.lastModifiedByUserId);
        // Set last so the copy is marked as a new record, regardless of this object's state.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
