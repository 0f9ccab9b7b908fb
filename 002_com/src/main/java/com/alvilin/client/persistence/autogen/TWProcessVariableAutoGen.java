/*
 * Holds the persistent state of one process variable: its name, description, owning process,
 * namespace, sequence, array flag, class reference, default value, guid, version and last-modified
 * data, plus the original version and modification values read from an import. Every property
 * setter stores the value and then calls firePropertyChange, which records the property name in
 * changedProperties unless the old and new values are equal and non-null;
 * clearLocalModificationState empties that set again. Generic access by name runs through
 * getPropertyValue, setPropertyValue, getPropertyNames and the lazily built validators, all keyed
 * by the PROPERTY_ constants. The parent TWProcessDetails supplies processId and receives remove
 * requests. export and overlay move the state to and from a JDOM element, while
 * internalFindDependencies and updateExternalDependencies scan and rewrite the class reference and
 * the description's attachment links.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.TWProcessDetails;
import com.alvilin.client.persistence.TWProcessVariable;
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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Base class for Alrano TWProcessVariable objects.
 *
 */
public abstract class TWProcessVariableAutoGen extends AbstractPO<POType.ProcessVariable> implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, LocalizablePO {

    /**
     * Property keys used by the generic get, set and validator methods, by change events and by
     * toString; each one names the matching field.
     */
    public static final String PROPERTY_PROCESS_VARIABLE_ID = "processVariableId";
    public static final String PROPERTY_NAME = "name";
    public static final String PROPERTY_DESCRIPTION = "description";
    public static final String PROPERTY_PROCESS_ID = "processId";
    public static final String PROPERTY_NAMESPACE = "namespace";
    public static final String PROPERTY_SEQ = "seq";
    public static final String PROPERTY_IS_ARRAY_OF = "isArrayOf";
    public static final String PROPERTY_CLASS_ID = "classId";
    public static final String PROPERTY_HAS_DEFAULT = "hasDefault";
    public static final String PROPERTY_DEFAULT_VALUE = "defaultValue";
    public static final String PROPERTY_GUID = "guid";
    public static final String PROPERTY_VERSION_ID = "versionId";
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
    /**
     * Element names for export and overlay. Most equal the property key, but the last-modified
     * user is written under lastModifiedBy, and ATTR_NAME is set as an attribute rather than a
     * child element.
     */
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
    public static final String TAG_PROCESS_VARIABLE_ID = "processVariableId";
    public static final String ATTR_NAME = "name";
    public static final String TAG_NAME = "name";
    public static final String TAG_DESCRIPTION = "description";
    public static final String TAG_PROCESS_ID = "processId";
    public static final String TAG_NAMESPACE = "namespace";
    public static final String TAG_SEQ = "seq";
    public static final String TAG_IS_ARRAY_OF = "isArrayOf";
    public static final String TAG_CLASS_ID = "classId";
    public static final String TAG_HAS_DEFAULT = "hasDefault";
    public static final String TAG_DEFAULT_VALUE = "defaultValue";
    public static final String TAG_GUID = "guid";
    public static final String TAG_VERSION_ID = "versionId";
    public static final String TAG_LAST_MODIFIED = "lastModified";
    public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    /**
     * Original last-modified user and time, filled by overlay from an imported element; their
     * setters assign directly and fire no change event, so they never enter changedProperties.
     */
    protected String originalLastModifiedByUser;
    /**
     * All validator fields are transient and built lazily by getPropertyValidator, so after
     * deserialization they are null and get rebuilt on first request.
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;
    protected java.sql.Timestamp originalLastModified;
    protected transient DatePropertyValidator originalLastModifiedValidator;
    /**
     * Identity of this variable; getId and setId delegate here, so both paths fire the same change
     * event.
     */
    protected ID<POType.ProcessVariable> processVariableId;
    protected String name;
    protected transient StringPropertyValidator nameValidator;
    protected String description;
    protected transient StringPropertyValidator descriptionValidator;
    /**
     * Owning process id, kept in step with parent by setParent and syncWithServer, and used by
     * getParentId when no parent object is attached.
     */
    protected ID<POType.TWProcess> processId;
    protected java.math.BigDecimal namespace;
    protected transient BigDecimalPropertyValidator namespaceValidator;
    protected java.math.BigDecimal seq;
    protected transient BigDecimalPropertyValidator seqValidator;
    protected boolean isArrayOf;
    protected transient BooleanPropertyValidator isArrayOfValidator;
    /**
     * Reference to the variable's class; it is the one reference besides description attachments
     * that internalFindDependencies reports, and the one that updateExternalDependencies may
     * replace.
     */
    protected Reference<POType.TWClass> classId;
    protected boolean hasDefault;
    protected transient BooleanPropertyValidator hasDefaultValidator;
    protected String defaultValue;
    protected transient StringPropertyValidator defaultValueValidator;
    /**
     * Set to a new random UUID string by the no-arg constructor; overlay and clonePO also install
     * fresh values through setGuid.
     */
    protected String guid;
    protected transient StringPropertyValidator guidValidator;
    protected TWUUID versionId;
    protected java.sql.Timestamp lastModified;
    protected transient DatePropertyValidator lastModifiedValidator;
    protected ID<POType.User> lastModifiedByUserId;
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
    /**
     * Package-private and changed only through its final accessors, which fire no change event.
     */
    TWUUID versionSummaryId;
    /**
     * Set by overlay from the element's versionId tag, while the live versionId itself is not
     * touched there.
     */
    protected TWUUID originalVersionId;
    // keep track of changed properties
    protected Set<String> changedProperties;
    /**
     * Live owner of this variable; remove dereferences it on both branches and syncWithServer
     * reads its id, so remove needs it set.
     */
    protected TWProcessDetails parent;

    /**
     * Constructs a <code>TWProcessVariable</code> object with a newly generated guid.
     */
    public TWProcessVariableAutoGen() {
        // Assigned directly rather than through setGuid, so construction fires no change event and
        // leaves changedProperties untouched.
        guid = TWUUID.newUUID().toString();
    }

    /**
     * Constructs a <code>TWProcessVariable</code> object belonging to the given parent.
     */
    public TWProcessVariableAutoGen(TWProcessDetails parent) {
        // Chains to the no-arg constructor first so the guid exists before setParent runs.
        this();
        // setParent also copies the parent's id into processId, which fires a change and marks
        // processId modified on the new object.
        setParent(parent);
    }

    /**
     * Returns the parent object for this process variable.
     *
     * @return the parent object.
     */
    public TWProcessDetails getParent() {
        return parent;
    }

    /**
     * Sets the parent reference of this process variable.
     *
     * @param parent the new parent
     */
    public void setParent(TWProcessDetails parent) {
        this.parent = parent;
        // A null parent clears processId; otherwise processId takes the parent's current id, so a
        // later change of the parent's id reaches this object only through syncWithServer or
        // another setParent call.
        setProcessId((parent == null) ? null : parent.getId());
    }

    public ID<POType.TWProcess> getParentId() {
        // Prefers the live parent's id; without a parent it falls back to the stored processId,
        // for example when only processId was filled in.
        return parent == null ? getProcessId() : parent.getId();
    }

    /**
     * This function is used to get the id of the object.
     *
     * @return The <code>ID</code> that represents the id of the object.
     */
    public ID<POType.ProcessVariable> getId() {
        // Delegates to the processVariableId property.
        return getProcessVariableId();
    }

    /**
     * This function is used to set the id of the object.
     *
     * @param newValue an <code>ID</code> that represents the id to be assigned to the object.
     */
    public void setId(ID<POType.ProcessVariable> newValue) {
        setProcessVariableId(newValue);
    }

    /**
     * Allows validation of the process variable.
     *
     * @param validationErrors to report into.
     */
    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);
    }

    /**
     * Sets the versioning context.
     *
     * @param context the VersioningContext this object is being put in.
     */
    public void setVersioningContext(VersioningContext context) {
        super.setVersioningContext(context);
    }

    public final POType getPOType() {
        // Returns the ProcessVariable type constant, cast to the raw POType that this signature
        // declares.
        return (POType) POType.ProcessVariable;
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

    // Internal dependency method
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies) {

        // Get classId
        if (classId != null) {
            // The location prefix is joined to classId with no separator, so a location of "a/"
            // yields "a/classId" and a location of "a" yields "aclassId".
            PODependency dependency = new PODependency(sourceId, location + PROPERTY_CLASS_ID, classId);
            dependencies.add(dependency);
        }

        // Get rich text attachment references
        String temp = description;
        // Parses the raw stored description, not the formatted or localized text, to collect each
        // attached asset id together with its branch id, which may be null.
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);

        // Process description links
        if (attachments != null && attachments.size() > 0) {

            // Get proper reference
            Iterator<ID<POType.ManagedAsset>> keys = attachments.keySet().iterator();
            // One dependency is added per attached asset, in the key order of the resolved map.
            while (keys.hasNext()) {
                ID<POType.ManagedAsset> assetId = keys.next();
                ID<POType.Branch> targetId = attachments.get(assetId);
                AttachmentReference reference;

                // A branch id, when present, pins the attachment reference to that branch; a null
                // branch yields a reference built from the asset id alone.
                if (targetId != null) {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
                }
                else {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
                }

                // Get new locator
                String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";

                // Get dependency
                PODependency dependency = new PODependency(sourceId, newLocation, (Reference) (Object) reference);
                // Attachment locations are built from the asset id only and ignore the location
                // argument, taking the form managedAsset:, then the asset's external id, then
                // /attachmentRef.
                dependencies.add(dependency);
            }
        }
    }

    // Internal update method
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {

        // Becomes true if either the class reference or the description text is replaced.
        boolean updated = false;

        // Update the classId
        if (classId != null) {
            Reference key = classId;
            // The current reference is used as the map key, so only a key match in
            // dependencyUpdates replaces it; the new value is narrowed with POType.TWClass.cast
            // and stored through setClassId, which fires a change event.
            if (dependencyUpdates.containsKey(key)) {
                setClassId(POType.TWClass.cast(dependencyUpdates.get(key)));
                updated = true;
            }
        }

        // Update links in the description, if necessary
        String temp = description;
        // Starts equal to the current description so that no change is reported unless the link
        // rewrite returns different text.
        String updatedDoc = temp;
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
        Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
        Set keys = dependencyUpdates.keySet();
        for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
            Object thisKey = iterator.next();
            // Keys are walked as raw objects; only Reference keys whose type is ManagedAsset are
            // collected for the description rewrite.
            if (thisKey instanceof Reference && POType.ManagedAsset.equals(((Reference) thisKey).getType())) {
                // Identity comparison: an entry is skipped only when its key maps to the very same
                // object, so an equal but distinct replacement is still passed on.
                if (thisKey != dependencyUpdates.get(thisKey)) {
                    managedFileDependencyUpdates.put((Reference) thisKey, dependencyUpdates.get(thisKey));
                }
            }
        }
        // The description is parsed only when at least one managed-asset update was collected, and
        // rewritten only when it actually contains attachment links.
        if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty()) {
            attachments = DescriptionDependencyResolver.resolve(temp);
            if (attachments != null && !attachments.isEmpty()) {
                updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
            }
        }
        // The field is assigned directly rather than through setDescription, so no storage
        // formatting is applied and no change event fires; the return value is the only signal
        // that the description changed.
        if (updatedDoc != null && !updatedDoc.equals(temp)) {
            description = updatedDoc;
            updated = true;
        }
        return updated;
    }

    public TWPropertyValidator getPropertyValidator(String propertyName) {
        // propertyName must be non-null because equals is called on it. Each property handled here
        // gets one validator, created on first request and cached; the length limits are 255 for
        // name, 1000000 for defaultValue, 128 for guid and 50 for originalLastModifiedByUser, and
        // the others set no length.
        if (propertyName.equals(PROPERTY_NAME)) {
            if (nameValidator == null) {
                nameValidator = new StringPropertyValidator();
                nameValidator.setPropertyName(propertyName);
                nameValidator.setModelObject(this);
                nameValidator.setLength(255);
            }
            return nameValidator;
        } else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            if (descriptionValidator == null) {
                descriptionValidator = new StringPropertyValidator();
                descriptionValidator.setPropertyName(propertyName);
                descriptionValidator.setModelObject(this);
            }
            return descriptionValidator;
        } else if (propertyName.equals(PROPERTY_NAMESPACE)) {
            if (namespaceValidator == null) {
                namespaceValidator = new BigDecimalPropertyValidator();
                namespaceValidator.setPropertyName(propertyName);
                namespaceValidator.setModelObject(this);
            }
            return namespaceValidator;
        } else if (propertyName.equals(PROPERTY_SEQ)) {
            if (seqValidator == null) {
                seqValidator = new BigDecimalPropertyValidator();
                seqValidator.setPropertyName(propertyName);
                seqValidator.setModelObject(this);
            }
            return seqValidator;
        } else if (propertyName.equals(PROPERTY_IS_ARRAY_OF)) {
            if (isArrayOfValidator == null) {
                isArrayOfValidator = new BooleanPropertyValidator();
                isArrayOfValidator.setPropertyName(propertyName);
                isArrayOfValidator.setModelObject(this);
            }
            return isArrayOfValidator;
        } else if (propertyName.equals(PROPERTY_HAS_DEFAULT)) {
            if (hasDefaultValidator == null) {
                hasDefaultValidator = new BooleanPropertyValidator();
                hasDefaultValidator.setPropertyName(propertyName);
                hasDefaultValidator.setModelObject(this);
            }
            return hasDefaultValidator;
        } else if (propertyName.equals(PROPERTY_DEFAULT_VALUE)) {
            if (defaultValueValidator == null) {
                defaultValueValidator = new StringPropertyValidator();
                defaultValueValidator.setPropertyName(propertyName);
                defaultValueValidator.setModelObject(this);
                defaultValueValidator.setLength(1000000);
            }
            return defaultValueValidator;
        } else if (propertyName.equals(PROPERTY_GUID)) {
            if (guidValidator == null) {
                guidValidator = new StringPropertyValidator();
                guidValidator.setPropertyName(propertyName);
                guidValidator.setModelObject(this);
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
        } else {
            // processVariableId, processId, classId, versionId and any unknown name fall through
            // to the superclass.
            return super.getPropertyValidator(propertyName);
        }
    }

    public Collection<String> getPropertyNames() {
        // Adds to the collection returned by the superclass, so that collection must accept
        // additions; sixteen names are appended.
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_PROCESS_VARIABLE_ID);
        result.add(PROPERTY_NAME);
        result.add(PROPERTY_DESCRIPTION);
        result.add(PROPERTY_PROCESS_ID);
        result.add(PROPERTY_NAMESPACE);
        result.add(PROPERTY_SEQ);
        result.add(PROPERTY_IS_ARRAY_OF);
        result.add(PROPERTY_CLASS_ID);
        result.add(PROPERTY_HAS_DEFAULT);
        result.add(PROPERTY_DEFAULT_VALUE);
        result.add(PROPERTY_GUID);
        result.add(PROPERTY_VERSION_ID);
        result.add(PROPERTY_LAST_MODIFIED);
        result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
        return result;
    }


    public Object getPropertyValue(String propertyName) {
        // propertyName must be non-null; boolean fields are returned boxed, and names not matched
        // here go to the superclass.
        if (propertyName.equals(PROPERTY_PROCESS_VARIABLE_ID))
            return processVariableId;
        else if (propertyName.equals(PROPERTY_NAME))
            return name;
        else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            // Description is first looked up for the current user's locale; the stored raw
            // description is returned only when that lookup yields null.
            String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
            if (descriptionNL != null) {
                return descriptionNL;
            }
            return description;
        }
        else if (propertyName.equals(PROPERTY_PROCESS_ID))
            return processId;
        else if (propertyName.equals(PROPERTY_NAMESPACE))
            return namespace;
        else if (propertyName.equals(PROPERTY_SEQ))
            return seq;
        else if (propertyName.equals(PROPERTY_IS_ARRAY_OF))
            return isArrayOf ? Boolean.TRUE : Boolean.FALSE;
        else if (propertyName.equals(PROPERTY_CLASS_ID))
            return classId;
        else if (propertyName.equals(PROPERTY_HAS_DEFAULT))
            return hasDefault ? Boolean.TRUE : Boolean.FALSE;
        else if (propertyName.equals(PROPERTY_DEFAULT_VALUE))
            return defaultValue;
        else if (propertyName.equals(PROPERTY_GUID))
            return guid;
        else if (propertyName.equals(PROPERTY_VERSION_ID))
            return versionId;
        else if (propertyName.equals(PROPERTY_LAST_MODIFIED))
            return lastModified;
        else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
            return lastModifiedByUserId;
        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
            return originalLastModified;
        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
            return originalLastModifiedByUser;
        else
            return super.getPropertyValue(propertyName);
    }


    public String getPropertyValue(String propertyName, Locale locale) {
        if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            // The localized text is keyed by the variable's external id followed by
            // ".description", so a variable whose external id is X uses the key X.description.
            return LibraryNLS.getString(ID.toExternalString(getId()) + "." + PROPERTY_DESCRIPTION, locale);
        } else {
            return super.getPropertyValue(propertyName, locale);
        }
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        // Each value is cast to the property's type, so a value of the wrong type raises
        // ClassCastException; Boolean values are unboxed for isArrayOf and hasDefault.
        if (propertyName.equals(PROPERTY_PROCESS_VARIABLE_ID))
            setProcessVariableId((ID<POType.ProcessVariable>) propertyValue);
        else if (propertyName.equals(PROPERTY_NAME))
            setName((String) propertyValue);
        else if (propertyName.equals(PROPERTY_DESCRIPTION))
            setDescription((String) propertyValue);
        else if (propertyName.equals(PROPERTY_PROCESS_ID))
            setProcessId((ID<POType.TWProcess>) propertyValue);
        else if (propertyName.equals(PROPERTY_NAMESPACE))
            setNamespace((java.math.BigDecimal) propertyValue);
        else if (propertyName.equals(PROPERTY_SEQ))
            setSeq((java.math.BigDecimal) propertyValue);
        else if (propertyName.equals(PROPERTY_IS_ARRAY_OF))
            setIsArrayOf((Boolean) propertyValue);
        else if (propertyName.equals(PROPERTY_CLASS_ID))
            setClassId((Reference) propertyValue);
        else if (propertyName.equals(PROPERTY_HAS_DEFAULT))
            setHasDefault((Boolean) propertyValue);
        else if (propertyName.equals(PROPERTY_DEFAULT_VALUE))
            setDefaultValue((String) propertyValue);
        else if (propertyName.equals(PROPERTY_GUID))
            setGuid((String) propertyValue);
        else if (propertyName.equals(PROPERTY_VERSION_ID))
            setVersionId((TWUUID) propertyValue);
        else if (propertyName.equals(PROPERTY_LAST_MODIFIED))
            setLastModified((java.sql.Timestamp) propertyValue);
        else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
            setLastModifiedByUserId((ID<POType.User>) propertyValue);
        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
            setOriginalLastModified((java.sql.Timestamp) propertyValue);
        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
            setOriginalLastModifiedByUser((String) propertyValue);
        else
            return super.setPropertyValue(propertyName, propertyValue);
        // true means the name was handled here; unknown names return whatever the superclass
        // reports.
        return true;
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        // Replaces the tracking set with a fresh empty one, so every property reads as unmodified
        // until its next change.
        changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * Overrides firePropertyChange to keep track of which properties have been modified
     *
     * @param propName The name of the property that was modified
     * @param oldValue The previous property value
     * @param newValue The new property value
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        // The event is forwarded to the superclass before any tracking happens.
        super.firePropertyChange(propName, oldValue, newValue);
        // Only equal non-null values are ignored, so null to value, value to null and null to null
        // all mark the property. BigDecimal equality counts scale, so replacing a seq of 1 with
        // 1.0 still marks seq modified.
        if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
            return;
        }
        setPropertyModified(propName, true);
    }

    /**
     * Sets the modified state of the specified property
     *
     * @param property The property in question
     * @param modified true if modified, false otherwise
     */
    protected void setPropertyModified(String property, boolean modified) {
        // The set is created on demand because it stays null until the first change or clear.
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
     * Returns true if the specified property in the object has been modified since the
     * modification state was last cleared.
     *
     * @param property The property in question
     * @return true if modified, false otherwise
     */
    public boolean isPropertyModified(String property) {
        // Before any change or clear the set is null, and every property then reads as unmodified.
        return ((changedProperties != null) && (changedProperties.contains(property)));
    }

    /**
     * Sets the recordState for the ProcessVariable.
     *
     * @param newState The new recordState
     */
    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
    }

    /**
     * Mark this process variable for removal
     */
    public void remove() {
        // A new variable is only detached from its parent, while an existing one is marked removed
        // and handed to the parent's removal path; both branches cast this to TWProcessVariable.
        if (getRecordState() == RECORD_STATE_NEW) {
            parent.unlistProcessVariable((TWProcessVariable) this);
        }
        else {
            setRecordState(RECORD_STATE_REMOVED);
            parent.removeProcessVariable((TWProcessVariable) this);
        }
    }

    /**
     * Updates the process variable after it is updated on the server.
     *
     * @param updates - the server updates
     */
    public void syncWithServer(Map updates) {
        // Superclass sync runs first; afterwards processId is refreshed from the parent and the
        // record is marked up to date. Without a parent both steps are skipped and the record
        // state stays as the superclass left it.
        super.syncWithServer(updates);

        // Now we need to set the parentId on this object
        if (parent != null) {
            setProcessId(parent.getId());
            setRecordState(RECORD_STATE_UP_TO_DATE);
        }
    }

    public ID<POType.ProcessVariable> getProcessVariableId() {
        return processVariableId;
    }

    public void setProcessVariableId(ID<POType.ProcessVariable> newValue) {
        // Each setter keeps the old value, assigns the new one, then fires the change, so
        // listeners and change tracking see the value already stored.
        Object oldValue = this.processVariableId;
        this.processVariableId = newValue;
        firePropertyChange(PROPERTY_PROCESS_VARIABLE_ID, oldValue, newValue);
    }

    public String getName() {
        return name;
    }

    public void setName(String newValue) {
        Object oldValue = this.name;
        this.name = newValue;
        firePropertyChange(PROPERTY_NAME, oldValue, newValue);
    }

    public String getDescription() {
        // Returns the description through the plain-text formatter, so it can differ from the
        // stored text that getPropertyValue and toString expose.
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
    }

    public void setDescription(String newValue) {
        // Before the inherited loaded flag is set the text is stored exactly as given; afterwards
        // it is converted with the storage formatter first.
        Object oldValue = this.description;
        // Format the value only once the object has been loaded
        if (loaded)
            this.description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
        else
            this.description = newValue;
        // The event carries the stored, possibly formatted value, so a new value that formats to
        // the current text is not recorded as a change.
        firePropertyChange(PROPERTY_DESCRIPTION, oldValue, this.description);
    }


    public ID<POType.TWProcess> getProcessId() {
        return processId;
    }

    /**
     * Also called by setParent and syncWithServer, so a change of parent shows up as a processId
     * change.
     */
    public void setProcessId(ID<POType.TWProcess> newValue) {
        Object oldValue = this.processId;
        this.processId = newValue;
        firePropertyChange(PROPERTY_PROCESS_ID, oldValue, newValue);
    }

    public java.math.BigDecimal getNamespace() {
        return namespace;
    }

    public void setNamespace(java.math.BigDecimal newValue) {
        Object oldValue = this.namespace;
        this.namespace = newValue;
        firePropertyChange(PROPERTY_NAMESPACE, oldValue, newValue);
    }

    public java.math.BigDecimal getSeq() {
        return seq;
    }

    public void setSeq(java.math.BigDecimal newValue) {
        Object oldValue = this.seq;
        this.seq = newValue;
        firePropertyChange(PROPERTY_SEQ, oldValue, newValue);
    }

    public boolean getIsArrayOf() {
        return isArrayOf;
    }

    public void setIsArrayOf(boolean newValue) {
        // The primitive is boxed so firePropertyChange can compare old and new values; setting the
        // same boolean again leaves the property unmarked.
        Object oldValue = this.isArrayOf;
        this.isArrayOf = newValue;
        firePropertyChange(PROPERTY_IS_ARRAY_OF, oldValue, isArrayOf);
    }

    public Reference<POType.TWClass> getClassId() {
        return classId;
    }

    public void setClassId(Reference<POType.TWClass> newValue) {
        Object oldValue = this.classId;
        this.classId = newValue;
        firePropertyChange(PROPERTY_CLASS_ID, oldValue, newValue);
    }

    public boolean getHasDefault() {
        return hasDefault;
    }

    public void setHasDefault(boolean newValue) {
        // Same boxing as setIsArrayOf: repeating the current value leaves hasDefault unmarked.
        Object oldValue = this.hasDefault;
        this.hasDefault = newValue;
        firePropertyChange(PROPERTY_HAS_DEFAULT, oldValue, hasDefault);
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String newValue) {
        Object oldValue = this.defaultValue;
        this.defaultValue = newValue;
        firePropertyChange(PROPERTY_DEFAULT_VALUE, oldValue, newValue);
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String newValue) {
        Object oldValue = this.guid;
        this.guid = newValue;
        firePropertyChange(PROPERTY_GUID, oldValue, newValue);
    }

    public TWUUID getVersionId() {
        return versionId;
    }

    public void setVersionId(TWUUID newValue) {
        Object oldValue = this.versionId;
        this.versionId = newValue;
        firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
    }

    public java.sql.Timestamp getLastModified() {
        return lastModified;
    }

    public void setLastModified(java.sql.Timestamp newValue) {
        Object oldValue = this.lastModified;
        this.lastModified = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
    }

    public ID<POType.User> getLastModifiedByUserId() {
        return lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> newValue) {
        Object oldValue = this.lastModifiedByUserId;
        this.lastModifiedByUserId = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }

    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        // Any failure while building the element, checked or unchecked, is rethrown as
        // ExportImportException.
        try {
            // Export the lastModified time/user
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
            // The original last-modified values are written under the lastModified and
            // lastModifiedBy tags, not the live lastModified and lastModifiedByUserId fields.
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));

            // Export each property
            element.addContent(ExportImportUtil.exportToElement(TAG_PROCESS_VARIABLE_ID, getProcessVariableId()));
            // The name goes out as an attribute of the element itself rather than as a child
            // element.
            element.setAttribute(ATTR_NAME, getName());
            // The description is exported in its HTML rich form through getRichDescription, not as
            // the stored text.
            element.addContent(ExportImportUtil.exportToElement(TAG_DESCRIPTION, getRichDescription()));
            element.addContent(ExportImportUtil.exportToElement(TAG_PROCESS_ID, getProcessId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_NAMESPACE, getNamespace()));
            element.addContent(ExportImportUtil.exportToElement(TAG_SEQ, getSeq()));
            element.addContent(ExportImportUtil.exportToElement(TAG_IS_ARRAY_OF, getIsArrayOf()));
            element.addContent(ExportImportUtil.exportToElement(TAG_CLASS_ID, (Reference) getClassId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_HAS_DEFAULT, getHasDefault()));
            element.addContent(ExportImportUtil.exportToElement(TAG_DEFAULT_VALUE, getDefaultValue()));
            element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
            // overlay reads this tag back into originalVersionId rather than versionId.
            element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        // As in export, any failure is wrapped as ExportImportException; setters that already ran
        // before the failure keep their new values.
        try {
            // Import the original version and last modified time/user.
            setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
            // The versionId, lastModified and lastModifiedBy tags feed the original fields,
            // mirroring what export writes; the live versionId, lastModified and
            // lastModifiedByUserId are left unchanged.
            setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
            setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));

            // Import the properties...

            // ID
            ID<POType.ProcessVariable> subPOId = ExportImportUtil.getID((POType) POType.ProcessVariable, element, TAG_PROCESS_VARIABLE_ID);
            // The id is replaced only when the element carries one, so an element without it keeps
            // the object's current id.
            if (subPOId != null) {
                setProcessVariableId(subPOId);
            }

            // Name
            setName(ExportImportUtil.getString(element, TAG_NAME));

            // Description
            setDescription(ExportImportUtil.getString(element, TAG_DESCRIPTION));

            // Namespace
            setNamespace(ExportImportUtil.getBigDecimal(element, TAG_NAMESPACE));

            // Seq
            setSeq(ExportImportUtil.getBigDecimal(element, TAG_SEQ));

            // Is Array Of
            setIsArrayOf(ExportImportUtil.getBoolean(element, TAG_IS_ARRAY_OF));

            // Class ID
            setClassId(ExportImportUtil.getReference((POType) POType.TWClass, ExportImportUtil.getChildElement(element, TAG_CLASS_ID)));

            // Has Default
            setHasDefault(ExportImportUtil.getBoolean(element, TAG_HAS_DEFAULT));

            // Default Value
            setDefaultValue(ExportImportUtil.getString(element, TAG_DEFAULT_VALUE));

            // GUID
            // Generate a new guid when the element has no guid node.
            if (element.getChild(TAG_GUID) == null) {
                // An element without a guid child gets a fresh random guid.
                setGuid(com.alvilin.core.TWUUID.newUUID().toString());
            } else {
                // An existing guid child is copied as is, keeping the imported identity.
                setGuid(ExportImportUtil.getString(element, TAG_GUID));
            }
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public String getRichDescription() {
        // HTML form of the stored description, used by export.
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
    }

    public String getDescription(RichTextFormatter formatter) {
        // Passes the raw stored text through the given formatter, so the caller picks plain text,
        // HTML or another output format.
        return formatter.format(description);
    }

    public String toString() {
        StringBuilder buf = new StringBuilder();
        // Each entry shows the property key, its modified flag and the raw field, e.g. name(true)
        // = Order; the original fields and versionSummaryId are not included.
        buf.append("" + PROPERTY_PROCESS_VARIABLE_ID + "(" + isPropertyModified(PROPERTY_PROCESS_VARIABLE_ID) + ") = " + processVariableId);
        buf.append(", " + PROPERTY_NAME + "(" + isPropertyModified(PROPERTY_NAME) + ") = " + name);
        buf.append(", " + PROPERTY_DESCRIPTION + "(" + isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + description);
        buf.append(", " + PROPERTY_PROCESS_ID + "(" + isPropertyModified(PROPERTY_PROCESS_ID) + ") = " + processId);
        buf.append(", " + PROPERTY_NAMESPACE + "(" + isPropertyModified(PROPERTY_NAMESPACE) + ") = " + namespace);
        buf.append(", " + PROPERTY_SEQ + "(" + isPropertyModified(PROPERTY_SEQ) + ") = " + seq);
        buf.append(", " + PROPERTY_IS_ARRAY_OF + "(" + isPropertyModified(PROPERTY_IS_ARRAY_OF) + ") = " + isArrayOf);
        buf.append(", " + PROPERTY_CLASS_ID + "(" + isPropertyModified(PROPERTY_CLASS_ID) + ") = " + classId);
        buf.append(", " + PROPERTY_HAS_DEFAULT + "(" + isPropertyModified(PROPERTY_HAS_DEFAULT) + ") = " + hasDefault);
        buf.append(", " + PROPERTY_DEFAULT_VALUE + "(" + isPropertyModified(PROPERTY_DEFAULT_VALUE) + ") = " + defaultValue);
        buf.append(", " + PROPERTY_GUID + "(" + isPropertyModified(PROPERTY_GUID) + ") = " + guid);
        buf.append(", " + PROPERTY_VERSION_ID + "(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + versionId);
        buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + lastModified);
        buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId);

        // Superclass state is appended last, after a comma.
        buf.append(", " + super.toString());
        return buf.toString();
    }

    public void toXML(Element root) {
        // Writes the raw fields, including the unformatted stored description, as child elements
        // named after the property keys, then lets the superclass add its own content.
        root.addContent(createElementWithContent("processVariableId", processVariableId));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("description", description));
        root.addContent(createElementWithContent("processId", processId));
        root.addContent(createElementWithContent("namespace", namespace));
        root.addContent(createElementWithContent("seq", seq));
        root.addContent(createElementWithContent("isArrayOf", isArrayOf));
        root.addContent(createElementWithContent("classId", classId));
        root.addContent(createElementWithContent("hasDefault", hasDefault));
        root.addContent(createElementWithContent("defaultValue", defaultValue));
        root.addContent(createElementWithContent("guid", guid));
        root.addContent(createElementWithContent("versionId", versionId));
        root.addContent(createElementWithContent("lastModified", lastModified));
        root.addContent(createElementWithContent("lastModifiedByUserId", lastModifiedByUserId));
        super.toXML(root);
    }
    
    /**
     * Static function object wrapping getParentId, so code taking a UnaryFunction can map
     * variables to their owning process id with the same parent-or-processId fallback.
     */
    public static final UnaryFunction<TWProcessVariableAutoGen, ID<POType.TWProcess>, RuntimeException> getParentIdFunction = new UnaryFunction<TWProcessVariableAutoGen, ID<POType.TWProcess>, RuntimeException>() {
        public ID<POType.TWProcess> execute(TWProcessVariableAutoGen po) {
            return po.getParentId();
        }
    };

    public AbstractPO clonePO() throws AlraNoException {
        // The copy is built with a null parent and shares the source's versioning context; it is
        // not given the source's processVariableId or processId.
        TWProcessVariable cloning = new TWProcessVariable(null);
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setDescription(this.description);
        cloning.setNamespace(this.namespace);
        cloning.setSeq(this.seq);
        cloning.setIsArrayOf(this.isArrayOf);
        cloning.setClassId(this.classId);
        cloning.setHasDefault(this.hasDefault);
        cloning.setDefaultValue(this.defaultValue);
        // A new guid keeps the copy distinct from the source, while versionId and the
        // last-modified data are copied unchanged.
        cloning.setGuid(TWUUID.newUUID().toString());
        cloning.setVersionId(this.versionId);
        cloning.setLastModified(this.lastModified);
        cloning.setLastModifiedByUserId(this.lastModifiedByUserId);
        // Marked new last, after all setters, so the copy is treated as unsaved; those setters
        // have also marked the copied properties modified in the copy's own change set.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
