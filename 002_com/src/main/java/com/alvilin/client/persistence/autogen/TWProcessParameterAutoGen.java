/*
 * Holds the stored fields of one process parameter that belongs to a TWProcessDetails parent, with
 * typed getters and setters and generic access by property name. Every tracked setter calls
 * firePropertyChange, which records the property in changedProperties unless the old and new
 * values are both non-null and equal; clearLocalModificationState empties that set. The generic
 * methods (getPropertyNames, getPropertyValue, setPropertyValue, getPropertyValidator) map the
 * PROPERTY_ names onto the same fields. export and overlay write and read JDOM elements under the
 * TAG_ names, and toXML dumps the raw fields. The dependency methods report and rewrite the
 * classId reference and the managed-asset links embedded in the description.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.TWProcessDetails;
import com.alvilin.client.persistence.TWProcessParameter;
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
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Abstract base for TWProcessParameter; clonePO and remove cast this to TWProcessParameter, so any
 * other concrete subclass fails those casts at run time.
 */
public abstract class TWProcessParameterAutoGen extends AbstractPO<POType.ProcessParameter> implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, LocalizablePO {


    /**
     * PROPERTY_ names are the keys that getPropertyValue, setPropertyValue, getPropertyValidator,
     * firePropertyChange and toXML use; renaming one changes the generic access key and the toXML
     * element name.
     */
    public static final String PROPERTY_PROCESS_PARAMETER_ID = "processParameterId";
    public static final String PROPERTY_PROCESS_ID = "processId";
    public static final String PROPERTY_PARAMETER_TYPE = "parameterType";
    public static final String PROPERTY_IS_ARRAY_OF = "isArrayOf";
    public static final String PROPERTY_CLASS_ID = "classId";
    public static final String PROPERTY_SEQ = "seq";
    public static final String PROPERTY_HAS_DEFAULT = "hasDefault";
    public static final String PROPERTY_DEFAULT_VALUE = "defaultValue";
    public static final String PROPERTY_IS_LOCKED = "isLocked";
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
     * TAG_ names are the child element names that export and overlay use; this one differs from
     * its property name, so original last-modified-by data travels as "lastModifiedBy".
     */
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
    public static final String TAG_PROCESS_PARAMETER_ID = "processParameterId";
    public static final String TAG_PROCESS_ID = "processId";
    public static final String TAG_PARAMETER_TYPE = "parameterType";
    public static final String TAG_IS_ARRAY_OF = "isArrayOf";
    public static final String TAG_CLASS_ID = "classId";
    public static final String TAG_SEQ = "seq";
    public static final String TAG_HAS_DEFAULT = "hasDefault";
    public static final String TAG_DEFAULT_VALUE = "defaultValue";
    public static final String TAG_IS_LOCKED = "isLocked";
    /**
     * export writes the name as this attribute, while overlay reads TAG_NAME as a child element.
     */
    public static final String ATTR_NAME = "name";
    public static final String TAG_NAME = "name";
    public static final String TAG_DESCRIPTION = "description";
    public static final String TAG_GUID = "guid";
    public static final String TAG_VERSION_ID = "versionId";
    public static final String TAG_LAST_MODIFIED = "lastModified";
    public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    /**
     * Values brought in by overlay from imported XML; their plain setters fire no property change,
     * so they never show up in changedProperties.
     */
    protected String originalLastModifiedByUser;
    /**
     * Every validator field is transient and starts null; getPropertyValidator creates it on first
     * request, and after deserialization it is rebuilt the same way.
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;
    protected Timestamp originalLastModified;
    protected transient DatePropertyValidator originalLastModifiedValidator;
    protected ID<POType.ProcessParameter> processParameterId;
    protected ID<POType.TWProcess> processId;
    protected BigDecimal parameterType;
    protected transient BigDecimalPropertyValidator parameterTypeValidator;
    protected boolean isArrayOf;
    protected transient BooleanPropertyValidator isArrayOfValidator;
    protected Reference<POType.TWClass> classId;
    protected BigDecimal seq;
    protected transient BigDecimalPropertyValidator seqValidator;
    protected boolean hasDefault;
    protected transient BooleanPropertyValidator hasDefaultValidator;
    protected String defaultValue;
    protected transient StringPropertyValidator defaultValueValidator;
    protected boolean isLocked;
    protected transient BooleanPropertyValidator isLockedValidator;
    protected String name;
    protected transient StringPropertyValidator nameValidator;
    protected String description;
    protected transient StringPropertyValidator descriptionValidator;
    /**
     * Each new instance gets a fresh random guid here; clonePO also assigns a new one, and overlay
     * replaces it with the imported value or another new one.
     */
    protected String guid = TWUUID.newUUID().toString();
    protected transient StringPropertyValidator guidValidator;
    protected TWUUID versionId;
    protected Timestamp lastModified;
    protected transient DatePropertyValidator lastModifiedValidator;
    protected ID<POType.User> lastModifiedByUserId;
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

    /**
     * Package-private, with final accessors and no change event; it is not one of the generic
     * properties.
     */
    TWUUID versionSummaryId;
    protected TWUUID originalVersionId;
    /**
     * Names of properties changed since the last clearLocalModificationState; created lazily by
     * setPropertyModified, so null simply means nothing has been recorded yet.
     */
    protected Set<String> changedProperties;

    /**
     * Owning process; remove and syncWithServer read it, and remove dereferences it without a null
     * check.
     */
    protected TWProcessDetails parent;

    /**
     * Leaves parent and processId null; nothing is marked modified yet.
     */
    public TWProcessParameterAutoGen() {
    }

    /**
     * Going through setParent fires a processId change, so processId is marked modified even when
     * parent is null, because a null-to-null change is not treated as equal.
     */
    public TWProcessParameterAutoGen(TWProcessDetails parent) {
        this();
        setParent(parent);
    }

    public TWProcessDetails getParent() {
        return parent;
    }

    /**
     * Keeps processId in step with the parent: a null parent clears processId, otherwise the
     * parent's current id is copied once, and later changes to that id are not copied until
     * setParent or syncWithServer runs again.
     */
    public void setParent(TWProcessDetails parent) {
        this.parent = parent;

        setProcessId((parent == null) ? null : parent.getId());
    }

    /**
     * Prefers the live parent's id and falls back to the stored processId only when there is no
     * parent, so it reflects a parent id that changed after setParent copied it.
     */
    public ID<POType.TWProcess> getParentId() {
        return (parent == null) ? getProcessId() : parent.getId();
    }

    /**
     * The generic id is the processParameterId, so setId fires its change event under
     * PROPERTY_PROCESS_PARAMETER_ID.
     */
    public ID<POType.ProcessParameter> getId() {
        return getProcessParameterId();
    }

    public void setId(ID<POType.ProcessParameter> newValue) {
        setProcessParameterId(newValue);
    }

    /**
     * Adds no checks beyond those of the superclass.
     */
    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);
    }

    public void setVersioningContext(VersioningContext context) {
        super.setVersioningContext(context);
    }

    /**
     * HTML form of the stored description; export writes this form, not the raw stored text.
     */
    public String getRichDescription() {
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
    }

    /**
     * Formats the raw stored field; the caller picks the output format by the formatter it passes.
     */
    public String getDescription(RichTextFormatter formatter) {
        return formatter.format(description);
    }

    /**
     * Final, so every subclass reports the same type.
     */
    public final POType getPOType() {
        return POType.ProcessParameter;
    }

    public final TWUUID getVersionSummaryId() {
        return versionSummaryId;
    }

    public final void setVersionSummaryId(TWUUID versionSummaryId) {
        this.versionSummaryId = versionSummaryId;
    }

    /**
     * The original* accessors only move values in and out; overlay fills them and export writes
     * the two timestamps back, and none of them marks the object modified.
     */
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

    // ----- START Dependency-Functionality -----

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l){
        // The class reference is reported under the caller's location with "classId" appended
        // directly, so the caller supplies any separator; with location "p/" the entry is
        // "p/classId".
        if (classId != null) {
            PODependency dependency = new PODependency(sourceId, location + "classId", classId);
            l.add(dependency);
        }

        // Asset links are reported at fixed locations built from the asset id, independent of the
        // caller's location argument.
        final String temp = description;
        // Find any managed asset references in the current description
        Map<ID<POType.ManagedAsset>,ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
        // A null or empty resolver result adds nothing; each linked asset yields one dependency,
        // with a branch-bound reference when the resolver returned a branch id and an unbound one
        // when it returned null.
        if ( (attachments != null) && (attachments.size() > 0) ) {
            for (ID<POType.ManagedAsset> assetId : attachments.keySet()) {
                ID<POType.Branch> targetId = attachments.get(assetId);

                AttachmentReference reference;
                if (targetId != null)
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
                else
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);

                // For an asset whose external string is A the location becomes
                // "managedAsset:A/attachmentRef".
                String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
                // The cast through Object skips the compile-time type check; the run-time cast to
                // Reference still applies.
                PODependency dependency = new PODependency(sourceId, newLocation, (Reference) (Object) reference);
                l.add(dependency);
            }
        }
    }

    /**
     * Returns true when the class reference was replaced or the description text was rewritten;
     * false means nothing here matched the update map.
     */
    public boolean updateExternalDependencies(Map<Reference,Reference> dependencyUpdates) {
        boolean rc = false;

        if (classId != null) {
            // Lookup uses the map's key equality, so an equal but distinct Reference still
            // matches; setClassId fires a change and marks classId modified.
            Reference key = classId;
            if (dependencyUpdates.containsKey(key)) {
                setClassId(POType.TWClass.cast(dependencyUpdates.get(key)));
                rc = true;
            }
        }

        // temp keeps the pre-update text so the final comparison can detect whether the rewrite
        // changed anything.
        final String temp = description;
        String updatedDoc = temp;

        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments  = null;

        // get only the dependencyUpdates that correspond to ManagedAssets, so that we can call
        // DescriptionDependencyResolver with these to update the description
        Map<Reference, Reference> managedFileDependencyUpdates = new HashMap();
        // Only ManagedAsset keys are passed on for link rewriting; the identity test drops entries
        // that map a key to the very same object, while an equal but distinct target is still
        // kept.
        Set keys = dependencyUpdates.keySet();
        for (Object thisKey : keys) {
            if ( (thisKey instanceof Reference) 
                    && POType.ManagedAsset.equals(((Reference)thisKey).getType()) ) {
                if (thisKey != dependencyUpdates.get(thisKey)) {
                    managedFileDependencyUpdates.put((Reference)thisKey, dependencyUpdates.get(thisKey));
                }
            }
        }

        // The description is parsed, and possibly rewritten, only when at least one asset
        // remapping exists and the text actually contains asset links; otherwise updatedDoc stays
        // equal to temp.
        if ((managedFileDependencyUpdates != null) && !(managedFileDependencyUpdates.isEmpty()) ) {
            // Find any managed asset references in the current description
            attachments = DescriptionDependencyResolver.resolve(temp);
            if ( (attachments != null) && !(attachments.isEmpty()) ) {
                // there are managed asset references here, so, we call DescriptionDependencyResolver
                updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
            }
        } 
        // update if updatedDoc is different from description
        if ( (updatedDoc != null) && !(updatedDoc.equals(temp)) ) {
            // Assigned directly instead of through setDescription, so no change event fires, no
            // storage formatting runs and changedProperties is not updated; the true return value
            // is the only signal.
            this.description = updatedDoc;
            rc = true;
        }
        return rc;
    }

    // ----- END Dependency-Functionality -----


    public TWPropertyValidator getPropertyValidator(String propertyName) {
        // Each supported property gets one validator, created on first request and cached in its
        // transient field, so repeated calls return the same instance; names not handled here,
        // such as processId, classId or versionId, go to the superclass.
        if (propertyName.equals(PROPERTY_PARAMETER_TYPE)) {
            if (parameterTypeValidator == null) {
                parameterTypeValidator = new BigDecimalPropertyValidator();
                parameterTypeValidator.setPropertyName(propertyName);
                parameterTypeValidator.setModelObject(this);
            }
            return parameterTypeValidator;
        }

        if (propertyName.equals(PROPERTY_IS_ARRAY_OF)) {
            if (isArrayOfValidator == null) {
                isArrayOfValidator = new BooleanPropertyValidator();
                isArrayOfValidator.setPropertyName(propertyName);
                isArrayOfValidator.setModelObject(this);
            }
            return isArrayOfValidator;
        }

        if (propertyName.equals(PROPERTY_SEQ)) {
            if (seqValidator == null) {
                seqValidator = new BigDecimalPropertyValidator();
                seqValidator.setPropertyName(propertyName);
                seqValidator.setModelObject(this);
            }
            return seqValidator;
        }

        if (propertyName.equals(PROPERTY_HAS_DEFAULT)) {
            if (hasDefaultValidator == null) {
                hasDefaultValidator = new BooleanPropertyValidator();
                hasDefaultValidator.setPropertyName(propertyName);
                hasDefaultValidator.setModelObject(this);
            }
            return hasDefaultValidator;
        }

        if (propertyName.equals(PROPERTY_DEFAULT_VALUE)) {
            if (defaultValueValidator == null) {
                defaultValueValidator = new StringPropertyValidator();
                defaultValueValidator.setPropertyName(propertyName);
                defaultValueValidator.setModelObject(this);
                // The string validators differ only in the length limit passed to setLength:
                // 1000000 for defaultValue, 64 for name, 128 for guid and 50 for the original
                // last-modified-by user, while description gets none.
                defaultValueValidator.setLength(1000000);
            }
            return defaultValueValidator;
        }

        if (propertyName.equals(PROPERTY_IS_LOCKED)) {
            if (isLockedValidator == null) {
                isLockedValidator = new BooleanPropertyValidator();
                isLockedValidator.setPropertyName(propertyName);
                isLockedValidator.setModelObject(this);
            }
            return isLockedValidator;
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

    /**
     * Appends to the collection the superclass returns, which therefore must accept additions; 17
     * names are added, and versionSummaryId and originalVersionId are not among them.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();

        result.add(PROPERTY_PROCESS_PARAMETER_ID);
        result.add(PROPERTY_PROCESS_ID);
        result.add(PROPERTY_PARAMETER_TYPE);
        result.add(PROPERTY_IS_ARRAY_OF);
        result.add(PROPERTY_CLASS_ID);
        result.add(PROPERTY_SEQ);
        result.add(PROPERTY_HAS_DEFAULT);
        result.add(PROPERTY_DEFAULT_VALUE);
        result.add(PROPERTY_IS_LOCKED);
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
     * Compares the name against each property in turn and falls back to the superclass for unknown
     * names; boolean fields come back as the shared Boolean.TRUE or Boolean.FALSE instances.
     */
    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals(PROPERTY_PROCESS_PARAMETER_ID)) {
            return processParameterId;
        }

        if (propertyName.equals(PROPERTY_PROCESS_ID)) {
            return processId;
        }

        if (propertyName.equals(PROPERTY_PARAMETER_TYPE)) {
            return parameterType;
        }

        if (propertyName.equals(PROPERTY_IS_ARRAY_OF)) {
            return (isArrayOf) ? Boolean.TRUE : Boolean.FALSE;
        }

        if (propertyName.equals(PROPERTY_CLASS_ID)) {
            return classId;
        }

        if (propertyName.equals(PROPERTY_SEQ)) {
            return seq;
        }

        if (propertyName.equals(PROPERTY_HAS_DEFAULT)) {
            return (hasDefault) ? Boolean.TRUE : Boolean.FALSE;
        }

        if (propertyName.equals(PROPERTY_DEFAULT_VALUE)) {
            return defaultValue;
        }

        if (propertyName.equals(PROPERTY_IS_LOCKED)) {
            return (isLocked) ? Boolean.TRUE : Boolean.FALSE;
        }

        // Name and description first try the localized text for the current user's locale and
        // return the stored field only when no localized text is found; the description fallback
        // is the raw stored text, not the plain-text form getDescription returns.
        if (propertyName.equals(PROPERTY_NAME)) {String nameNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
        if (nameNL != null) {
            return nameNL;
        } else {
            return name;
        }
        }

        if (propertyName.equals(PROPERTY_DESCRIPTION)) {String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
        if (descriptionNL != null) {
            return descriptionNL;
        } else {
            return description;
        }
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
     * Localized text is looked up under the parameter's external id string plus a suffix, so an id
     * whose external string is X uses the keys "X.name" and "X.description"; other properties go
     * to the superclass.
     */
    @Override
    public String getPropertyValue(String propertyName, Locale locale) {

        if (propertyName.equals(PROPERTY_NAME)) {
            return LibraryNLS.getString(ID.toExternalString(getId()) + ".name", locale);
        }

        if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            return LibraryNLS.getString(ID.toExternalString(getId()) + ".description", locale);
        }

        return super.getPropertyValue(propertyName, locale);
    }

    /**
     * Each branch casts the value to the field's type, so a value of the wrong type throws
     * ClassCastException, and a null for the three boolean properties throws NullPointerException
     * when the Boolean is unboxed; true is returned for every name handled here.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals(PROPERTY_PROCESS_PARAMETER_ID)) {
            setProcessParameterId((ID<POType.ProcessParameter>) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_PROCESS_ID)) {
            setProcessId((ID<POType.TWProcess>) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_PARAMETER_TYPE)) {
            setParameterType((java.math.BigDecimal) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_IS_ARRAY_OF)) {
            setIsArrayOf((Boolean) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_CLASS_ID)) {
            setClassId((Reference<POType.TWClass>) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_SEQ)) {
            setSeq((java.math.BigDecimal) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_HAS_DEFAULT)) {
            setHasDefault((Boolean) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_DEFAULT_VALUE)) {
            setDefaultValue((String) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_IS_LOCKED)) {
            setIsLocked((Boolean) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_NAME)) {
            setName((String) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            setDescription((String) propertyValue);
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

        if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            setLastModified((java.sql.Timestamp) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            setLastModifiedByUserId((ID<POType.User>) propertyValue);
            return true;
        }

        // The original* values set this way fire no change event and are not recorded as modified.
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            setOriginalLastModified((java.sql.Timestamp) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            setOriginalLastModifiedByUser((String) propertyValue);
            return true;
        }

        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Replaces the set with a new empty one after the superclass resets its own state, so every
     * isPropertyModified call returns false until the next change.
     */
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * The superclass is notified on every call, even for equal values; only the local modified
     * mark is skipped, and only when both values are non-null and equal. BigDecimal equality
     * counts scale, so replacing seq 1.0 with 1.00 is still marked, and null to null is marked
     * too.
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);

        if ( (oldValue != null) && (newValue != null) && oldValue.equals(newValue))
            return;

        setPropertyModified(propName,true);
    }

    /**
     * Creates the set on first use so callers need not check for null; passing false removes the
     * name again.
     */
    protected void setPropertyModified(String property, boolean modified) {
        if (changedProperties == null)
            changedProperties = CollectionsFactory.newHashSet();

        if (modified)
            changedProperties.add(property);
        else
            changedProperties.remove(property);

    }

    /**
     * A null set means nothing was recorded, so the answer is false.
     */
    public boolean isPropertyModified(String property) {
        return (changedProperties != null && changedProperties.contains(property));
    }

    /**
     * Only delegates; there are no owned children here to update.
     */
    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
    }

    /**
     * A record still in the new state has never been stored, so it is only dropped from the
     * parent's list; any other record is marked removed first so the parent can later delete it.
     * Both paths need a non-null parent.
     */
    public void remove() {
        if (getRecordState() == RECORD_STATE_NEW) {
            parent.unlistProcessParameter((TWProcessParameter) this);
        } else {
            setRecordState(RECORD_STATE_REMOVED);
            parent.removeProcessParameter((TWProcessParameter) this);
        }
    }

    /**
     * After the superclass applies the server's updates, processId is re-copied from the parent,
     * which may have received its id in the same sync, and the record is marked up to date.
     * Without a parent the record state is left as the superclass set it.
     */
    public void syncWithServer(Map updates) {
        super.syncWithServer(updates);

        if (this.parent != null) {
            // setProcessId fires a change event, so processId is marked modified again unless the
            // stored id already equals the parent's non-null id.
            this.setProcessId(parent.getId());
            this.setRecordState(RECORD_STATE_UP_TO_DATE);
        }
    }

    public ID<POType.ProcessParameter> getProcessParameterId() {
        return processParameterId;
    }

    public void setProcessParameterId(ID<POType.ProcessParameter> newValue) {
        final Object oldValue = this.processParameterId;
        this.processParameterId = newValue;
        firePropertyChange(PROPERTY_PROCESS_PARAMETER_ID, oldValue, newValue);
    }

    /**
     * ownership reference
     */
    public ID<POType.TWProcess> getProcessId() {
        return processId;
    }

    public void setProcessId(ID<POType.TWProcess> newValue) {
        final Object oldValue = this.processId;
        this.processId = newValue;
        firePropertyChange(PROPERTY_PROCESS_ID, oldValue, newValue);
    }

    public BigDecimal getParameterType() {
        return parameterType;
    }

    public void setParameterType(BigDecimal newValue) {
        final Object oldValue = this.parameterType;
        this.parameterType = newValue;
        firePropertyChange(PROPERTY_PARAMETER_TYPE, oldValue, newValue);
    }

    public boolean getIsArrayOf() {
        return isArrayOf;
    }

    public void setIsArrayOf(boolean newValue) {
        // The booleans are boxed for the event, so setting the same value twice compares two equal
        // Boolean objects and does not mark the property modified.
        final Object oldValue = this.isArrayOf;
        this.isArrayOf = newValue;
        firePropertyChange(PROPERTY_IS_ARRAY_OF, oldValue, this.isArrayOf);
    }

    public Reference<POType.TWClass> getClassId() {
        return classId;
    }

    public void setClassId(Reference<POType.TWClass> newValue) {
        final Object oldValue = this.classId;
        this.classId = newValue;
        firePropertyChange(PROPERTY_CLASS_ID, oldValue, newValue);
    }

    public BigDecimal getSeq() {
        return seq;
    }

    public void setSeq(BigDecimal newValue) {
        final Object oldValue = this.seq;
        this.seq = newValue;
        firePropertyChange(PROPERTY_SEQ, oldValue, newValue);
    }

    public boolean getHasDefault() {
        return hasDefault;
    }

    public void setHasDefault(boolean newValue) {
        final Object oldValue = this.hasDefault;
        this.hasDefault = newValue;
        firePropertyChange(PROPERTY_HAS_DEFAULT, oldValue, this.hasDefault);
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String newValue) {
        final Object oldValue = this.defaultValue;
        this.defaultValue = newValue;
        firePropertyChange(PROPERTY_DEFAULT_VALUE, oldValue, newValue);
    }

    public boolean getIsLocked() {
        return isLocked;
    }

    public void setIsLocked(boolean newValue) {
        final Object oldValue = this.isLocked;
        this.isLocked = newValue;
        firePropertyChange(PROPERTY_IS_LOCKED, oldValue, this.isLocked);
    }

    public String getName() {
        return name;
    }

    public void setName(String newValue) {
        final Object oldValue = this.name;
        this.name = newValue;
        firePropertyChange(PROPERTY_NAME, oldValue, newValue);
    }

    public String getDescription() {
        // Returns the plain-text rendering, not the stored text; toXML and toString use the raw
        // field instead.
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
    }

    public void setDescription(String newValue) {
        final Object oldValue = this.description;

        // Once the object is loaded, input is converted to the storage format before it is kept;
        // before that the text is kept as given. The change event carries the stored form.
        if (this.loaded)
            this.description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
        else
            this.description = newValue;

        firePropertyChange(PROPERTY_DESCRIPTION, oldValue, this.description);
    }

    public String getGuid() {
        return guid;
    }

    /**
     * No format or length check here; the 128-character limit only lives in the guid validator.
     */
    public void setGuid(String newValue) {
        final Object oldValue = this.guid;
        this.guid = newValue;
        firePropertyChange(PROPERTY_GUID, oldValue, newValue);
    }

    public TWUUID getVersionId() {
        return versionId;
    }

    public void setVersionId(TWUUID newValue) {
        final Object oldValue = this.versionId;
        this.versionId = newValue;
        firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
    }

    public Timestamp getLastModified() {
        return lastModified;
    }

    public void setLastModified(Timestamp newValue) {
        final Object oldValue = this.lastModified;
        this.lastModified = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
    }

    public ID<POType.User> getLastModifiedByUserId() {
        return lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> newValue) {
        final Object oldValue = this.lastModifiedByUserId;
        this.lastModifiedByUserId = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }

    /**
     * Writes the imported original last-modified time and user under the lastModified tags rather
     * than the current lastModified, the name as an attribute and the description in HTML form;
     * lastModifiedByUserId is not written. Any failure is rethrown as an ExportImportException.
     */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
            element.addContent(ExportImportUtil.exportToElement(TAG_PROCESS_PARAMETER_ID, getProcessParameterId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_PROCESS_ID, getProcessId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_PARAMETER_TYPE, getParameterType()));
            element.addContent(ExportImportUtil.exportToElement(TAG_IS_ARRAY_OF, getIsArrayOf()));
            element.addContent(ExportImportUtil.exportToElement(TAG_CLASS_ID, getClassId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_SEQ, getSeq()));
            element.addContent(ExportImportUtil.exportToElement(TAG_HAS_DEFAULT, getHasDefault()));
            element.addContent(ExportImportUtil.exportToElement(TAG_DEFAULT_VALUE, getDefaultValue()));
            element.addContent(ExportImportUtil.exportToElement(TAG_IS_LOCKED, getIsLocked()));
            element.setAttribute(ATTR_NAME, getName());
            element.addContent(ExportImportUtil.exportToElement(TAG_DESCRIPTION, getRichDescription()));
            element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
            element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Applies an imported element to this object; the version id and both last-modified values go
     * into the original* fields and leave the current ones untouched. Any failure is rethrown as
     * an ExportImportException.
     */
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
            setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
            setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
            com.alvilin.client.persistence.common.ID<POType.ProcessParameter> subPOId = ExportImportUtil.getID(POType.ProcessParameter, element, TAG_PROCESS_PARAMETER_ID);
            // A missing id element keeps the current processParameterId, while every later field
            // is set from whatever ExportImportUtil returns, even when its element is absent.
            if (subPOId != null) {
                setProcessParameterId(subPOId);
            }
            setParameterType(ExportImportUtil.getBigDecimal(element, TAG_PARAMETER_TYPE));
            setIsArrayOf(ExportImportUtil.getBoolean(element, TAG_IS_ARRAY_OF));
            // Unlike the scalar fields, the class reference is read from the child element itself.
            setClassId(ExportImportUtil.getReference(POType.TWClass, ExportImportUtil.getChildElement(element, TAG_CLASS_ID)));
            setSeq(ExportImportUtil.getBigDecimal(element, TAG_SEQ));
            setHasDefault(ExportImportUtil.getBoolean(element, TAG_HAS_DEFAULT));
            setDefaultValue(ExportImportUtil.getString(element, TAG_DEFAULT_VALUE));
            setIsLocked(ExportImportUtil.getBoolean(element, TAG_IS_LOCKED));
            setName(ExportImportUtil.getString(element, TAG_NAME));
            // Goes through setDescription, so imported text is converted to storage format when
            // the object is loaded.
            setDescription(ExportImportUtil.getString(element, TAG_DESCRIPTION));
            // handle the case of guid not existing in the supplied XML
            if (null == element.getChild("guid")) {
                // A missing guid element gets a fresh random guid rather than keeping the current
                // one.
                setGuid(com.alvilin.core.TWUUID.newUUID().toString());
            } else {
                setGuid(ExportImportUtil.getString(element, TAG_GUID));
            }
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Each field is followed by its modified flag, for example "seq(true) = 3"; description is
     * shown in its raw stored form and the original* values are left out.
     */
    public String toString() {
        StringBuilder buf = new StringBuilder();

        buf.append("processParameterId(").append(isPropertyModified(PROPERTY_PROCESS_PARAMETER_ID)).append(") = ").append(processParameterId);
        buf.append(", processId(").append(isPropertyModified(PROPERTY_PROCESS_ID)).append(") = ").append(processId);
        buf.append(", parameterType(").append(isPropertyModified(PROPERTY_PARAMETER_TYPE)).append(") = ").append(parameterType);
        buf.append(", isArrayOf(").append(isPropertyModified(PROPERTY_IS_ARRAY_OF)).append(") = ").append(isArrayOf);
        buf.append(", classId(").append(isPropertyModified(PROPERTY_CLASS_ID)).append(") = ").append(classId);
        buf.append(", seq(").append(isPropertyModified(PROPERTY_SEQ)).append(") = ").append(seq);
        buf.append(", hasDefault(").append(isPropertyModified(PROPERTY_HAS_DEFAULT)).append(") = ").append(hasDefault);
        buf.append(", defaultValue(").append(isPropertyModified(PROPERTY_DEFAULT_VALUE)).append(") = ").append(defaultValue);
        buf.append(", isLocked(").append(isPropertyModified(PROPERTY_IS_LOCKED)).append(") = ").append(isLocked);
        buf.append(", name(").append(isPropertyModified(PROPERTY_NAME)).append(") = ").append(name);
        buf.append(", description(").append(isPropertyModified(PROPERTY_DESCRIPTION)).append(") = ").append(description);
        buf.append(", guid(").append(isPropertyModified(PROPERTY_GUID)).append(") = ").append(guid);
        buf.append(", versionId(").append(isPropertyModified(PROPERTY_VERSION_ID)).append(") = ").append(versionId);
        buf.append(", lastModified(").append(isPropertyModified(PROPERTY_LAST_MODIFIED)).append(") = ").append(lastModified);
        buf.append(", lastModifiedByUserId(").append(isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID)).append(") = ").append(lastModifiedByUserId);

        buf.append(", ").append(super.toString());
        
        return buf.toString();
    }

    /**
     * Dumps the raw field values under their PROPERTY_ names, unlike export, which uses TAG_ names
     * and a formatted description; the superclass adds its own elements after these.
     */
    public void toXML(Element root) {
        root.addContent(createElementWithContent(PROPERTY_PROCESS_PARAMETER_ID, processParameterId));
        root.addContent(createElementWithContent(PROPERTY_PROCESS_ID, processId));
        root.addContent(createElementWithContent(PROPERTY_PARAMETER_TYPE, parameterType));
        root.addContent(createElementWithContent(PROPERTY_IS_ARRAY_OF, isArrayOf));
        root.addContent(createElementWithContent(PROPERTY_CLASS_ID, classId));
        root.addContent(createElementWithContent(PROPERTY_SEQ, seq));
        root.addContent(createElementWithContent(PROPERTY_HAS_DEFAULT, hasDefault));
        root.addContent(createElementWithContent(PROPERTY_DEFAULT_VALUE, defaultValue));
        root.addContent(createElementWithContent(PROPERTY_IS_LOCKED, isLocked));
        root.addContent(createElementWithContent(PROPERTY_NAME, name));
        root.addContent(createElementWithContent(PROPERTY_DESCRIPTION, description));
        root.addContent(createElementWithContent(PROPERTY_GUID, guid));
        root.addContent(createElementWithContent(PROPERTY_VERSION_ID, versionId));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));

        super.toXML(root);
    }

    /**
     * Copies the field values into a new parameter with no parent, so processId is null and
     * processParameterId is not copied, and it gets its own new guid. The setters mark copied
     * properties modified except those whose value equals the clone's initial one, such as a false
     * flag.
     */
    public AbstractPO clonePO() throws AlraNoException {
        TWProcessParameter cloning = new TWProcessParameter(null);
        cloning.setVersioningContext(getVersioningContext());
        cloning.setParameterType(parameterType);
        cloning.setIsArrayOf(isArrayOf);
        // The same Reference object is assigned, not a copy of it.
        cloning.setClassId(classId);
        cloning.setSeq(seq);
        cloning.setHasDefault(hasDefault);
        cloning.setDefaultValue(defaultValue);
        cloning.setIsLocked(isLocked);
        cloning.setName(name);
        // The raw stored text is passed on; if the clone is already loaded, setDescription
        // converts it to storage format again.
        cloning.setDescription(description);
        cloning.setGuid(TWUUID.newUUID().toString());
        cloning.setVersionId(versionId);
        cloning.setLastModified(lastModified);
        cloning.setLastModifiedByUserId(lastModifiedByUserId);
        // Set last so the clone is treated as never stored, which makes remove only drop it from a
        // parent list.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

    /**
     * One shared stateless instance that maps a parameter to getParentId, so callers need not
     * build their own function object.
     */
    public static final UnaryFunction<TWProcessParameterAutoGen, ID<POType.TWProcess>, RuntimeException> getParentIdFunction = new UnaryFunction<TWProcessParameterAutoGen, ID<POType.TWProcess>, RuntimeException>() {
        public ID<POType.TWProcess> execute(TWProcessParameterAutoGen po) {
            return po.getParentId();
        }
    };
}
