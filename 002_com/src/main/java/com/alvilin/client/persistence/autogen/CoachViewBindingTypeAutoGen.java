/*
 * Abstract persistent object for a coach view binding type that belongs to a CoachView, holding
 * its id, owning view id, list flag, class reference, sequence, name, rich-text description, guid,
 * version and modification data. Reads and writes by property name are routed to typed getters and
 * setters. Each setter fires a property change, which records the property name in
 * changedProperties so callers can ask what was modified. The parent link keeps coachViewId in
 * step. Dependency discovery and updates cover the class reference and managed-asset attachments
 * embedded in the description. export and overlay move the state to and from a JDOM element, and
 * clonePO builds an unattached copy.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.CoachView;
import com.alvilin.client.persistence.CoachViewBindingType;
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
 * <p/>
 * AUTO-GENERATED code corresponding to the {@link com.alvilin.client.persistence.CoachViewBindingType CoachViewBindingType} PO wrapper.
 * </p>
 * This class extends the following classes:
 * <ul>
 *    <li>{@link com.alvilin.client.persistence.common.AbstractPO AbstractPO} via the persistable instance</li>
 * </ul>
 */
public abstract class CoachViewBindingTypeAutoGen extends AbstractPO<POType.CoachViewBindingType> implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, LocalizablePO {

    /**
     * Property names used as keys by getPropertyValue, setPropertyValue, getPropertyNames, the
     * change tracking in changedProperties, toString and toXML; renaming one changes all of these
     * lookups at once.
     */
    public static final String PROPERTY_COACH_VIEW_BINDING_TYPE_ID = "coachViewBindingTypeId";
    public static final String PROPERTY_COACH_VIEW_ID = "coachViewId";
    public static final String PROPERTY_IS_LIST = "isList";
    public static final String PROPERTY_CLASS_ID = "classId";
    public static final String PROPERTY_SEQ = "seq";
    public static final String PROPERTY_NAME = "name";
    public static final String PROPERTY_DESCRIPTION = "description";
    public static final String PROPERTY_GUID = "guid";
    public static final String PROPERTY_VERSION_ID = "versionId";
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    /**
     * The original* names refer to values read from an imported element in overlay; they are kept
     * apart from the live versionId and lastModified fields.
     */
    public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

    /**
     * Element and attribute names used by export and overlay. The last-modified-by tag is
     * "lastModifiedBy", not the property name, and the name is written as an attribute (ATTR_NAME)
     * rather than as a child element.
     */
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
    public static final String TAG_COACH_VIEW_BINDING_TYPE_ID = "coachViewBindingTypeId";
    public static final String TAG_COACH_VIEW_ID = "coachViewId";
    public static final String TAG_IS_LIST = "isList";
    public static final String TAG_CLASS_ID = "classId";
    public static final String TAG_SEQ = "seq";
    public static final String ATTR_NAME = "name";
    public static final String TAG_NAME = "name";
    public static final String TAG_DESCRIPTION = "description";
    public static final String TAG_GUID = "guid";
    public static final String TAG_VERSION_ID = "versionId";
    public static final String TAG_LAST_MODIFIED = "lastModified";
    public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    // These properties represent the properties in the import/export. They use
    // the same PROPERTY_XXX values but are duplicated here to follow
    // existing import/export methodology.
    protected String originalLastModifiedByUser;
    /**
     * Validator fields are transient and built lazily by getPropertyValidator, so after
     * deserialization they are null and are rebuilt on the next request.
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;
    protected Timestamp originalLastModified;
    protected transient DatePropertyValidator originalLastModifiedValidator;

    protected ID<POType.CoachViewBindingType> coachViewBindingTypeId;
    protected ID<POType.CoachView> coachViewId;
    /**
     * Stored as a primitive, so it defaults to false; getPropertyValue and setIsList box and unbox
     * it.
     */
    protected boolean isList;
    protected transient BooleanPropertyValidator isListValidator;
    protected Reference<POType.TWClass> classId;
    protected BigDecimal seq;
    protected transient BigDecimalPropertyValidator seqValidator;
    protected String name;
    protected transient StringPropertyValidator nameValidator;
    protected String description;
    protected transient StringPropertyValidator descriptionValidator;
    /**
     * Each new instance starts with a fresh UUID string; overlay and clonePO may replace it with
     * an imported or new one.
     */
    protected String guid = TWUUID.newUUID().toString();
    protected transient StringPropertyValidator guidValidator;
    protected TWUUID versionId;
    protected Timestamp lastModified;
    protected transient DatePropertyValidator lastModifiedValidator;
    protected ID<POType.User> lastModifiedByUserId;
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
    /**
     * Package-private and not in getPropertyNames, so it is neither tracked as a property nor
     * exported; only the final accessors touch it.
     */
    TWUUID versionSummaryId;
    /**
     * Filled by overlay from the exported versionId, leaving the live versionId unchanged.
     */
    protected TWUUID originalVersionId;

    /**
     * Stays null until the first recorded change or clearLocalModificationState;
     * isPropertyModified treats null as nothing modified.
     */
    protected Set<String> changedProperties;

    //
    // references to persistent objects that manage this object
    //
    protected CoachView parent;

    //
    // DCI helper functions
    //


    /**
     * Function object used to retrieve a reference to the parent ID for this Object.
     */
    public static final UnaryFunction<CoachViewBindingTypeAutoGen, ID<POType.CoachView>, RuntimeException> getParentIdFunction = new UnaryFunction<CoachViewBindingTypeAutoGen, ID<POType.CoachView>, RuntimeException>() {
        // Delegates to getParentId, so it also works for objects with no parent object attached,
        // using the stored coachViewId.
        public ID<POType.CoachView> execute(CoachViewBindingTypeAutoGen po) { return po.getParentId(); }
    };
    //
    // constructors
    //

    /**
     * Default constructor, in case you can't tell.
     */
    public CoachViewBindingTypeAutoGen() {
    }

    /**
     * Goes through setParent, so coachViewId is set from the parent and recorded as a modified
     * property.
     */
    public CoachViewBindingTypeAutoGen(CoachView parent) {
        this();
        setParent(parent);
    }

    //
    // Persistence Object Methods
    //
    public CoachView getParent() {
        return parent;
    }

    /**
     * Keeps coachViewId in step with the parent object; passing null clears the stored id as well.
     */
    public void setParent(CoachView parent) {
        this.parent = parent;
        setCoachViewId(parent == null ? null : parent.getId());
    }

    public ID<POType.CoachView> getParentId() {
        // Falls back to the stored coachViewId when no parent object is attached, for example
        // after setProperty-style loading that only supplied the id.
        return parent == null ? getCoachViewId() : parent.getId();
    }

    /**
     * The object's id is its coachViewBindingTypeId; setId goes through the typed setter so the
     * change is tracked.
     */
    public ID<POType.CoachViewBindingType> getId() {
        return getCoachViewBindingTypeId();
    }

    public void setId(ID<POType.CoachViewBindingType> newValue) {
        setCoachViewBindingTypeId(newValue);
    }

    /**
     * Adds no checks of its own; all validation comes from the superclass.
     */
    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);
    }

    public void setVersioningContext(VersioningContext context) {
        super.setVersioningContext(context);
    }

    public String getRichDescription() {
        // Formats the stored description as HTML; export writes this form. getDescription()
        // instead uses the plain-text formatter.
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
    }   

    /**
     * The formatter must be non-null; the stored description is passed as is, including null.
     */
    public String getDescription(RichTextFormatter formatter) {
        return formatter.format(description);
    }

    // VersionedPO interface method

    public final POType getPOType() {
        // Final, so subclasses cannot report a different type.
        return POType.CoachViewBindingType;
    }

    public final TWUUID getVersionSummaryId() {
        return versionSummaryId;
    }

    /**
     * Plain field write with no property change, so it never appears in changedProperties.
     */
    public final void setVersionSummaryId(TWUUID versionSummaryId) {
        this.versionSummaryId = versionSummaryId;
    }

    public TWUUID getOriginalVersionId() {
        return originalVersionId;
    }

    /**
     * Plain field writes for the original* values fire no property change, unlike the typed
     * setters below.
     */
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
     * Appends to the caller's list rather than replacing it. The class reference, when set, is
     * recorded at location + "classId"; each attachment found in the description is recorded at
     * its own location, which does not use the location prefix.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies) {
        if (classId != null) {
            PODependency dependency = new PODependency(sourceId, location + "classId", classId);
            dependencies.add(dependency);
        }
        String temp = description;
        // The resolver maps each managed asset linked from the description to a branch, or to null
        // when no branch is given.
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
        if (attachments != null && attachments.size() > 0) {
            for (ID<POType.ManagedAsset> assetId : attachments.keySet()) {
                AttachmentReference reference;
                ID<POType.Branch> targetId = attachments.get(assetId);
                if (targetId != null) {
                    // With a known branch the reference is pinned to that branch; otherwise only
                    // the asset is referenced.
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
                } else {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
                }
                // For an asset whose external string is X the location becomes
                // "managedAsset:X/attachmentRef".
                String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
                // Casts via Object so the attachment reference can be stored where a plain
                // Reference is expected.
                PODependency dependency = new PODependency(sourceId, newLocation, (Reference) (Object) reference);
                dependencies.add(dependency);
            }                    
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        // Returns true when the class reference or the description changed.
        boolean rc = false;
        if (classId != null) {
            // The current classId is the lookup key; a match replaces it through setClassId, so
            // the change is tracked.
            Reference key = classId;
            if (dependencyUpdates.containsKey(key)) {
                setClassId(POType.TWClass.cast(dependencyUpdates.get(key)));
                rc = true;
            }
        }
        // make description updates
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
        String temp = description;
        String updatedDoc = temp;
        Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
        // Builds a map holding only the managed-asset entries, which are the only ones that can
        // affect description links.
        Set keys = dependencyUpdates.keySet();
        for (Object thisKey: keys) {
            if (thisKey instanceof Reference && POType.ManagedAsset.equals(((Reference)thisKey).getType())) {
                // This compares identity: an entry that maps a key to the very same object is
                // skipped, while an equal but distinct replacement is kept.
                if (thisKey!=dependencyUpdates.get(thisKey)) {
                    managedFileDependencyUpdates.put((Reference)thisKey, dependencyUpdates.get(thisKey));
                }
            }
        }
        // The description is only parsed when there is at least one managed-asset update, and only
        // rewritten when it actually contains attachments.
        if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty()) {
            attachments = DescriptionDependencyResolver.resolve(temp);
            if (attachments != null && !attachments.isEmpty()) {
                updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
            }
        }
        // The rewritten text is assigned to the field directly, so no property change fires,
        // changedProperties is not updated and no storage formatting is applied.
        if (updatedDoc != null && !updatedDoc.equals(temp) ) {
            description = updatedDoc;
            rc = true;
        }
        return rc;
    }

    //
    // Property Validation Methods
    //
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        // Each known property gets one validator, created on first request and cached in its
        // transient field. Name is limited to 64, guid to 128 and originalLastModifiedByUser to 50
        // characters; any other name is passed to the superclass.
        if (propertyName.equals("isList")) {
            if( isListValidator == null ) {
							isListValidator = new BooleanPropertyValidator();
							isListValidator.setPropertyName(propertyName);
							isListValidator.setModelObject(this);

            }
            return isListValidator;
        } else if (propertyName.equals("seq")) {
            if( seqValidator == null ) {
							seqValidator = new BigDecimalPropertyValidator();
							seqValidator.setPropertyName(propertyName);
							seqValidator.setModelObject(this);

            }
            return seqValidator;
        } else if (propertyName.equals("name")) {
            if( nameValidator == null ) {
							nameValidator = new StringPropertyValidator();
							nameValidator.setPropertyName(propertyName);
							nameValidator.setModelObject(this);

              // The length limit is set only when the validator is created, so it applies to every
              // later request too.
              nameValidator.setLength(64);
            }
            return nameValidator;
        } else if (propertyName.equals("description")) {
            if( descriptionValidator == null ) {
							descriptionValidator = new StringPropertyValidator();
							descriptionValidator.setPropertyName(propertyName);
							descriptionValidator.setModelObject(this);

            }
            return descriptionValidator;
        } else if (propertyName.equals("guid")) {
            if( guidValidator == null ) {
							guidValidator = new StringPropertyValidator();
							guidValidator.setPropertyName(propertyName);
							guidValidator.setModelObject(this);

              guidValidator.setLength(128);
            }
            return guidValidator;
        } else if (propertyName.equals("lastModified")) {
            if( lastModifiedValidator == null ) {
							lastModifiedValidator = new DatePropertyValidator();
							lastModifiedValidator.setPropertyName(propertyName);
							lastModifiedValidator.setModelObject(this);

            }
            return lastModifiedValidator;
        } else if (propertyName.equals("lastModifiedByUserId")) {
            if( lastModifiedByUserIdValidator == null ) {
							lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
							lastModifiedByUserIdValidator.setPropertyName(propertyName);
							lastModifiedByUserIdValidator.setModelObject(this);

            }
            return lastModifiedByUserIdValidator;
        } else if (propertyName.equals("originalLastModified")) {
            if( originalLastModifiedValidator == null ) {
              originalLastModifiedValidator = new DatePropertyValidator();
              originalLastModifiedValidator.setPropertyName(propertyName);
              originalLastModifiedValidator.setModelObject(this);
            }
            return originalLastModifiedValidator;
        } else if (propertyName.equals("originalLastModifiedByUser")) {
            if( originalLastModifiedByUserValidator == null ) {
              originalLastModifiedByUserValidator = new StringPropertyValidator();
              originalLastModifiedByUserValidator.setPropertyName(propertyName);
              originalLastModifiedByUserValidator.setModelObject(this);
              originalLastModifiedByUserValidator.setLength(50);
            }
            return originalLastModifiedByUserValidator;
        }
        // Properties without a validator here, such as classId or coachViewId, get whatever the
        // superclass provides.
        return super.getPropertyValidator(propertyName);
    }

    //
    // Convenience methods exposing the Set of registered properties
    //
    public Collection<String> getPropertyNames() {
        // Adds this class's names after the inherited ones; versionSummaryId and originalVersionId
        // are not among them.
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_COACH_VIEW_BINDING_TYPE_ID);
        result.add(PROPERTY_COACH_VIEW_ID);
        result.add(PROPERTY_IS_LIST);
        result.add(PROPERTY_CLASS_ID);
        result.add(PROPERTY_SEQ);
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

    //
    // Getters/Setters
    //

    @SuppressWarnings({"unchecked"})
    public Object getPropertyValue(String propertyName) {
        // Returns raw field values, except that name and description prefer a localized string and
        // isList is boxed.
        if (propertyName.equals(PROPERTY_COACH_VIEW_BINDING_TYPE_ID)) {
            return coachViewBindingTypeId;
        } else if (propertyName.equals(PROPERTY_COACH_VIEW_ID)) {
            return coachViewId;
        } else if (propertyName.equals(PROPERTY_IS_LIST)) {
            // Boxes to the shared Boolean constants.
            return isList ? Boolean.TRUE : Boolean.FALSE;
        } else if (propertyName.equals(PROPERTY_CLASS_ID)) {
            return classId;
        } else if (propertyName.equals(PROPERTY_SEQ)) {
            return seq;
        } else if (propertyName.equals(PROPERTY_NAME)) {
            // Looks up a localized name for the current user's locale first and falls back to the
            // stored name only when that lookup returns null.
            String nameNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
            if (nameNL != null) return nameNL;
            return name;
        } else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            // When no localized text exists, the raw stored description is returned, not the
            // plain-text form from getDescription().
            String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
            if (descriptionNL != null) return descriptionNL;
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
        // Unknown names are passed to the superclass.
        return super.getPropertyValue(propertyName);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPropertyValue(String propertyName, Locale locale) {
        // The key is the external id string plus a suffix: an id whose external form is X is
        // looked up as "X.name" or "X.description" for the given locale.
        if (propertyName.equals("name")) {
            return LibraryNLS.getString(ID.toExternalString(getId()) + ".name", locale);
        } else if (propertyName.equals("description")) {
            return LibraryNLS.getString(ID.toExternalString(getId()) + ".description", locale);
        }
        return super.getPropertyValue(propertyName, locale);
    }

    /**
     * Casts the value to the property's type and calls the typed setter, so every write fires a
     * property change; it returns true for each name handled here. A value of the wrong type
     * throws ClassCastException.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
          if (propertyName.equals(PROPERTY_COACH_VIEW_BINDING_TYPE_ID)) {
							setCoachViewBindingTypeId((ID)propertyValue);
              return true;
          } else if (propertyName.equals(PROPERTY_COACH_VIEW_ID)) {
							setCoachViewId((ID)propertyValue);
              return true;
          } else if (propertyName.equals(PROPERTY_IS_LIST)) {
							// The Boolean is unboxed for the primitive setter, so a null value
							// throws NullPointerException.
							setIsList((Boolean)propertyValue);
              return true;
          } else if (propertyName.equals(PROPERTY_CLASS_ID)) {
							setClassId((Reference)propertyValue);
              return true;
          } else if (propertyName.equals(PROPERTY_SEQ)) {
							setSeq((BigDecimal)propertyValue);
              return true;
          } else if (propertyName.equals(PROPERTY_NAME)) {
							setName((String)propertyValue);
              return true;
          } else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
							// Goes through setDescription, so storage formatting applies once the
							// object is loaded.
							setDescription((String)propertyValue);
              return true;
          } else if (propertyName.equals(PROPERTY_GUID)) {
							setGuid((String)propertyValue);
              return true;
          } else if (propertyName.equals(PROPERTY_VERSION_ID)) {
							setVersionId((TWUUID)propertyValue);
              return true;
          } else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
							setLastModified((Timestamp)propertyValue);
              return true;
          } else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
							setLastModifiedByUserId((ID)propertyValue);
              return true;
          } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
						setOriginalLastModified((Timestamp)propertyValue);
            return true;
          } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
						setOriginalLastModifiedByUser((String)propertyValue);
            return true;
          }
        // Names not handled here are passed to the superclass, whose result is returned.
        return super.setPropertyValue(propertyName, propertyValue);
    }

    //
    // ModificationAwarePO Methods
    //

    public void clearLocalModificationState() {
        // Replaces the set with a fresh empty one after the superclass has cleared its own state,
        // so every property reads as unmodified.
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        // Listeners are notified through the superclass first. The property is then marked
        // modified unless both values are non-null and equal, so null to null and null to a value
        // both count as changes.
        super.firePropertyChange(propName, oldValue, newValue);
        if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
            return;
        }
        setPropertyModified(propName, true);
    }

    /**
     * Creates the set on first use, so marking works even before clearLocalModificationState has
     * run.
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
     * @param property is the property name to check for.
     * @return true if CoachViewBindingType and the specified property have been modified.
     */
    public boolean isPropertyModified(String property) {
        // A null set means no property has been recorded as modified.
        return changedProperties != null && changedProperties.contains(property);
    }

    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
    }

    /**
     * A record that is still new is just removed from the parent's list; any other record is
     * marked removed and handed to the parent for deletion. A parent object must be attached, or
     * the call fails with NullPointerException.
     */
    public void remove() {
        if (getRecordState() == RECORD_STATE_NEW) {
            parent.unlistBindingType((CoachViewBindingType)this);
        } else {
            setRecordState(RECORD_STATE_REMOVED);
            parent.removeBindingType((CoachViewBindingType)this);
        }
    }

    /**
     * After the superclass applies the server updates, copies the parent's current id and marks
     * the record up to date; without a parent object the record state is left as it is.
     */
    @Override
    public void syncWithServer(Map updates) {
        super.syncWithServer(updates);
        if (parent != null) {
            setCoachViewId(parent.getId());
            setRecordState(RECORD_STATE_UP_TO_DATE);
        }
    }

    //
    // Getters/Setters
    //
    public ID<POType.CoachViewBindingType> getCoachViewBindingTypeId() {
        return this.coachViewBindingTypeId;
    }
    public void setCoachViewBindingTypeId (ID<POType.CoachViewBindingType> newValue) {
        // Every setter below follows the same pattern: keep the old value, store the new one, then
        // fire the change so changedProperties is updated.
        ID oldValue = this.coachViewBindingTypeId;
        this.coachViewBindingTypeId = newValue;
        firePropertyChange(PROPERTY_COACH_VIEW_BINDING_TYPE_ID, oldValue, newValue);
    }
    public ID<POType.CoachView> getCoachViewId() {
        return this.coachViewId;
    }
    public void setCoachViewId (ID<POType.CoachView> newValue) {
        ID oldValue = this.coachViewId;
        this.coachViewId = newValue;
        firePropertyChange(PROPERTY_COACH_VIEW_ID, oldValue, newValue);
    }
    public boolean getIsList() {
        return this.isList;
    }
    public void setIsList (boolean newValue) {
        // The old value is boxed so firePropertyChange can compare with equals; setting the same
        // boolean again leaves the property unmodified.
        Boolean oldValue = this.isList;
        this.isList = newValue;
        firePropertyChange(PROPERTY_IS_LIST, oldValue, this.isList);
    }
    public Reference<POType.TWClass> getClassId() {
        return this.classId;
    }
    public void setClassId (Reference<POType.TWClass> newValue) {
        Reference oldValue = this.classId;
        this.classId = newValue;
        firePropertyChange(PROPERTY_CLASS_ID, oldValue, newValue);
    }
    public BigDecimal getSeq() {
        return this.seq;
    }
    public void setSeq (BigDecimal newValue) {
        BigDecimal oldValue = this.seq;
        this.seq = newValue;
        firePropertyChange(PROPERTY_SEQ, oldValue, newValue);
    }
    public String getName() {
        return this.name;
    }
    public void setName (String newValue) {
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange(PROPERTY_NAME, oldValue, newValue);
    }
    public String getDescription() {
        // Returns the stored description formatted as plain text, unlike getPropertyValue, which
        // returns the raw field.
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
    }
    public void setDescription (String newValue) {
        String oldValue = this.description;
        // Once loaded, incoming text is run through the rich-text formatter.
        if (loaded) {
            // The loaded flag comes from the superclass; until it is set, text is stored
            // unchanged.
            this.description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
        } else {
            this.description = newValue;
        }
        // The event carries the stored (possibly reformatted) text, so the equality check compares
        // what is really stored.
        firePropertyChange(PROPERTY_DESCRIPTION, oldValue, description);
    }
    public String getGuid() {
        return this.guid;
    }
    public void setGuid (String newValue) {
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
    public void setLastModified (Timestamp newValue) {
        Timestamp oldValue = this.lastModified;
        this.lastModified = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
    }
    public ID<POType.User> getLastModifiedByUserId() {
        return this.lastModifiedByUserId;
    }
    public void setLastModifiedByUserId (ID<POType.User> newValue) {
        ID oldValue = this.lastModifiedByUserId;
        this.lastModifiedByUserId = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }

    // Export and overlay helpers.

    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        // Writes child elements in a fixed order and the name as an attribute. The lastModified
        // tags are filled from the original* fields, not from the live ones, and the description
        // is written as HTML. Any failure is rethrown as an ExportImportException.
        try {
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED,  getOriginalLastModified()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER,  getOriginalLastModifiedByUser()));

            // The owning view id is written here, but overlay does not read it back.
            element.addContent(ExportImportUtil.exportToElement(TAG_COACH_VIEW_BINDING_TYPE_ID,  getCoachViewBindingTypeId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_COACH_VIEW_ID,  getCoachViewId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_IS_LIST,  getIsList()));
            element.addContent(ExportImportUtil.exportToElement(TAG_CLASS_ID,  getClassId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_SEQ,  getSeq()));
            element.setAttribute(ATTR_NAME,  getName());
            // Uses the HTML form of the description, not the stored text.
            element.addContent(ExportImportUtil.exportToElement(TAG_DESCRIPTION,  getRichDescription()));
            element.addContent(ExportImportUtil.exportToElement(TAG_GUID,  getGuid()));
            element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID,  getVersionId()));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
           }

    /**
     * Reads the original* values first, then the editable properties through the setters, so an
     * overlay marks those properties modified. The id is replaced only when the element has one,
     * and coachViewId and the live version fields are not read.
     */
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            // The exported versionId becomes originalVersionId; the live versionId is untouched.
            setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
            setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
            setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));

            ID<POType.CoachViewBindingType> subPOId =  ExportImportUtil.getID(POType.CoachViewBindingType, element, TAG_COACH_VIEW_BINDING_TYPE_ID);
            // A missing id leaves the current id in place instead of clearing it.
            if (subPOId != null) {
                setCoachViewBindingTypeId(subPOId);
            }
            setIsList(ExportImportUtil.getBoolean(element, TAG_IS_LIST));
            // The class reference is read from the classId child element.
            setClassId(ExportImportUtil.getReference(POType.TWClass, ExportImportUtil.getChildElement(element, TAG_CLASS_ID)));
            setSeq(ExportImportUtil.getBigDecimal(element, TAG_SEQ));
            setName(ExportImportUtil.getString(element, TAG_NAME));
            // Goes through setDescription, so storage formatting applies if the object is already
            // loaded.
            setDescription(ExportImportUtil.getString(element, TAG_DESCRIPTION));
            // An element without a guid child gets a fresh UUID rather than null.
            if (element.getChild(TAG_GUID) == null) {
                setGuid(TWUUID.newUUID().toString());
            } else {
                setGuid(ExportImportUtil.getString(element, TAG_GUID));
            }
        } catch (Exception e) {
            // Wraps any failure, including runtime exceptions from the casts and setters, as an
            // ExportImportException.
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Prints each property with its modified flag, such as "seq(true) = 3", followed by the
     * superclass text; the original* values and versionSummaryId are left out.
     */
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append(PROPERTY_COACH_VIEW_BINDING_TYPE_ID + "(" + isPropertyModified(PROPERTY_COACH_VIEW_BINDING_TYPE_ID)
                    + ") = " + this.coachViewBindingTypeId);
        buf.append(", " + PROPERTY_COACH_VIEW_ID + "(" + isPropertyModified(PROPERTY_COACH_VIEW_ID)
                    + ") = " + this.coachViewId);
        buf.append(", " + PROPERTY_IS_LIST + "(" + isPropertyModified(PROPERTY_IS_LIST)
                    + ") = " + this.isList);
        buf.append(", " + PROPERTY_CLASS_ID + "(" + isPropertyModified(PROPERTY_CLASS_ID)
                    + ") = " + this.classId);
        buf.append(", " + PROPERTY_SEQ + "(" + isPropertyModified(PROPERTY_SEQ)
                    + ") = " + this.seq);
        buf.append(", " + PROPERTY_NAME + "(" + isPropertyModified(PROPERTY_NAME)
                    + ") = " + this.name);
        buf.append(", " + PROPERTY_DESCRIPTION + "(" + isPropertyModified(PROPERTY_DESCRIPTION)
                    + ") = " + this.description);
        buf.append(", " + PROPERTY_GUID + "(" + isPropertyModified(PROPERTY_GUID)
                    + ") = " + this.guid);
        buf.append(", " + PROPERTY_VERSION_ID + "(" + isPropertyModified(PROPERTY_VERSION_ID)
                    + ") = " + this.versionId);
        buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED)
                    + ") = " + this.lastModified);
        buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID)
                    + ") = " + this.lastModifiedByUserId);
        buf.append(", " + super.toString());
        return buf.toString();
    }

    public void toXML(Element root) {
        // Writes raw field values under the property names; unlike export, the description is
        // unformatted and the live lastModified fields are used.
        root.addContent(createElementWithContent(PROPERTY_COACH_VIEW_BINDING_TYPE_ID,  coachViewBindingTypeId));
        root.addContent(createElementWithContent(PROPERTY_COACH_VIEW_ID,  coachViewId));
        root.addContent(createElementWithContent(PROPERTY_IS_LIST,  isList));
        root.addContent(createElementWithContent(PROPERTY_CLASS_ID,  classId));
        root.addContent(createElementWithContent(PROPERTY_SEQ,  seq));
        root.addContent(createElementWithContent(PROPERTY_NAME,  name));
        root.addContent(createElementWithContent(PROPERTY_DESCRIPTION,  description));
        root.addContent(createElementWithContent(PROPERTY_GUID,  guid));
        root.addContent(createElementWithContent(PROPERTY_VERSION_ID,  versionId));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED,  lastModified));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID,  lastModifiedByUserId));
        super.toXML(root);
    }

    /**
     * Builds a copy with no parent object, so its coachViewId starts null, and no id is copied.
     * The versioning context is set before the setters run. Each copied value goes through a
     * setter, so the clone records those properties as modified.
     */
    public AbstractPO clonePO() throws AlraNoException {
        CoachViewBindingType cloning = new CoachViewBindingType(null);
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setIsList(this.isList);
        // The class reference object is shared with the original, not copied.
        cloning.setClassId(this.classId);
        cloning.setSeq(this.seq);
        cloning.setName(this.name);
        // Goes through setDescription, so the clone's own loaded flag decides whether storage
        // formatting applies.
        cloning.setDescription(this.description);
        // The clone always gets a new guid rather than the original's.
        cloning.setGuid(TWUUID.newUUID().toString());
        cloning.setVersionId(this.versionId);
        cloning.setLastModified(this.lastModified);
        cloning.setLastModifiedByUserId(this.lastModifiedByUserId);
        // Marked new, so calling remove on the clone only unlists it from a parent.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
