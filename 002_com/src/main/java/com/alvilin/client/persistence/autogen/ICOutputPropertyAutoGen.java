/*
 * Holds the persisted fields of one output-property record that belongs to an IC parent, with
 * change tracking, access to properties by name, validators, XML export and import, and cloning.
 * The typed setters of the main fields store the new value and call firePropertyChange, which adds
 * the property name to changedProperties unless the old and new values are equal and non-null;
 * clearLocalModificationState empties that set. getPropertyNames, getPropertyValue,
 * setPropertyValue and getPropertyValidator dispatch on the same name strings and pass unknown
 * names to AbstractPO. The description is kept in a stored rich-text form, read back through
 * plain-text or HTML formatters, and scanned for attachment links by internalFindDependencies and
 * updateExternalDependencies. export and overlay move fields to and from a JDOM element, and the
 * exported last-modified, last-modified-by and version tags are read back into the original* audit
 * fields.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.IC;
import com.alvilin.client.persistence.ICOutputProperty;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AttachmentReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.DescribedPO;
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
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/** this should never be instantiated. childclass is ICOutputProperty */
public abstract class ICOutputPropertyAutoGen extends AbstractPO<POType.ICOutputProperty> implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID
{

    /**
     * Keys used with firePropertyChange, isPropertyModified and toXML; getPropertyValue,
     * setPropertyValue, getPropertyValidator and getPropertyNames match the same strings as
     * literals, so renaming a key here means changing those literals too.
     */
    public static final String PROPERTY_IC_OUTPUT_PROPERTY_ID = "iCOutputPropertyId";
    public static final String PROPERTY_IC_ID = "iCId";
    public static final String PROPERTY_SEQ = "seq";
    public static final String PROPERTY_KEY = "key";
    public static final String PROPERTY_NAME = "name";
    public static final String PROPERTY_CLASS_TYPE = "classType";
    public static final String PROPERTY_DESCRIPTION = "description";
    public static final String PROPERTY_VALUE = "value";
    public static final String PROPERTY_GUID = "guid";
    public static final String PROPERTY_VERSION_ID = "versionId";
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

    /**
     * Child-tag names for export and overlay. All equal their PROPERTY_ counterparts except this
     * one, which carries the original last-modified-by user and not lastModifiedByUserId.
     */
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
    public static final String TAG_IC_OUTPUT_PROPERTY_ID = "iCOutputPropertyId";
    public static final String TAG_IC_ID = "iCId";
    public static final String TAG_SEQ = "seq";
    public static final String TAG_KEY = "key";
    public static final String TAG_NAME = "name";
    public static final String TAG_CLASS_TYPE = "classType";
    public static final String TAG_DESCRIPTION = "description";
    public static final String TAG_VALUE = "value";
    public static final String TAG_GUID = "guid";
    public static final String TAG_VERSION_ID = "versionId";
    public static final String TAG_LAST_MODIFIED = "lastModified";
    public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    
    //version and audit
    protected String originalLastModifiedByUser;
    /**
     * Validators are transient and start null; getPropertyValidator builds each one on first
     * request and caches it, so after deserialization they are simply built again.
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;
    protected Timestamp originalLastModified;
    protected transient DatePropertyValidator originalLastModifiedValidator;
    
    
    //fields
    protected ID<POType.ICOutputProperty> iCOutputPropertyId;
    protected transient BigDecimalPropertyValidator iCOutputPropertyIdValidator;
    protected ID<POType.IC> iCId;
    protected transient BigDecimalPropertyValidator iCIdValidator;
    protected BigDecimal seq;
    protected transient BigDecimalPropertyValidator seqValidator;
    protected String key;
    protected transient StringPropertyValidator keyValidator;
    protected String name;
    protected transient StringPropertyValidator nameValidator;
    protected String classType;
    protected transient StringPropertyValidator classTypeValidator;
    protected String description;
    protected transient StringPropertyValidator descriptionValidator;
    protected String value;
    protected transient StringPropertyValidator valueValidator;
    /**
     * Every new instance starts with a freshly generated guid; overlay, clonePO and setGuid can
     * replace it.
     */
    protected String guid = TWUUID.newUUID().toString();
    protected transient StringPropertyValidator guidValidator;
    protected TWUUID versionId;
    protected Timestamp lastModified;
    protected transient DatePropertyValidator lastModifiedValidator;
    protected ID<POType.User> lastModifiedByUserId;
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

    // version info
    TWUUID versionSummaryId;
    
    
    
    /**
     * Like originalLastModified and originalLastModifiedByUser, this is set by overlay from an
     * imported element and written out again by export; these setters fire no property change, so
     * they never show up in changedProperties.
     */
    protected TWUUID originalVersionId;
    
    // The changedProperties attribute stores the names of all properties for this object which were
    // modified since this object was loaded
    protected Set<String> changedProperties;

    // ========== CONSTRUCTORS ==========
    public ICOutputPropertyAutoGen()
    {
        
    }
    /**
     * Goes through setParent, which also copies the parent's id into iCId. Because
     * firePropertyChange only skips equal non-null pairs, iCId is marked modified even when the
     * parent's id is null.
     */
    public ICOutputPropertyAutoGen(IC parent)
    {
        this();
        this.setParent(parent);
    }
    
    /**
     * Function object that returns getParentId for a record, so callers can pull out parent ids
     * through the UnaryFunction interface without writing their own adapter.
     */
    public static final UnaryFunction<ICOutputPropertyAutoGen,ID<POType.IC>,RuntimeException> getParentIdFunction = new UnaryFunction<ICOutputPropertyAutoGen,ID<POType.IC>,RuntimeException>()
    {
        public ID<POType.IC> execute(ICOutputPropertyAutoGen po)
        {
            return po.getParentId();
        }
    };
    // parent object
    protected IC parent;

    //get the parent structure for the record
    public IC getParent()
    {
        return parent;
    }

    // set the parent structure for the record
    public void setParent(IC parent)
    {
        // Keeps the parent reference and the stored iCId in step; a null parent clears iCId.
        this.parent = parent;
        this.setICId(parent == null ? null : parent.getId());
    }

    // get the parent structure ID for the record
    public ID<POType.IC> getParentId()
    {
        // Prefers the live parent's id. With no parent object it falls back to the stored iCId, so
        // a record whose iCId was set through setICId or setPropertyValue still reports that id.
        return parent == null ? getICId() : parent.getId();
    }

    /**
     * The record id is the iCOutputPropertyId property, so setId goes through that setter and is
     * change-tracked like any other field.
     */
    public ID<POType.ICOutputProperty> getId() {
        return getICOutputPropertyId();
    }
    public void setId(ID<POType.ICOutputProperty> newValue) {
        setICOutputPropertyId(newValue);
    }

    
    
    public void validate(Collection<ValidationError> validationErrors)
    {
        super.validate(validationErrors);
    }

    public void setVersioningContext(VersioningContext context)
    {
        super.setVersioningContext(context);
    }

    /**
     * HTML rendering of the stored description; export writes this form, while getDescription()
     * returns the plain-text rendering of the same stored text.
     */
    public String getRichDescription()
    {
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
    }

    public String getDescription(RichTextFormatter formatter)
    {
        return formatter.format(description);
    }

    /**
     * Final, so no subclass can report a different POType.
     */
    public final POType getPOType() {
        return POType.ICOutputProperty;
    }
    
    /**
     * Plain final accessors with no change event, so the version summary id is never recorded in
     * changedProperties.
     */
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


  
    /** Find all the assets that this object depends on and package them up and add
     *  them to the supplied list as AttachmentReferences.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l)
    {
        // Works on the raw stored description field rather than on its plain-text or HTML
        // rendering.
        String temp = description;// default location

        // The resolver maps each referenced managed-asset id to a branch id that may be null; a
        // null or empty map adds nothing to l.
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp); 
        if (attachments != null && attachments.size() > 0)
        {
            for (ID<POType.ManagedAsset> assetId : attachments.keySet())
            {
                ID<POType.Branch> targetId = attachments.get(assetId);
                
                AttachmentReference reference;
                // With a branch id the reference points at that branch; without one the
                // two-argument constructor is used.
                if ( targetId != null) {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
                } else {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
                }

                // Example: for asset id A the location becomes "managedAsset:" +
                // ID.toExternalString(A) + "/attachmentRef". Assets come from a map key set, so
                // each asset yields exactly one dependency tagged with sourceId.
                String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";

                PODependency dependency = new PODependency(sourceId, newLocation, reference);
              l.add(dependency);
            }
        }
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        boolean rc = false;
        // temp keeps the description as it was, and updatedDoc starts equal to it, so when no
        // rewrite happens the comparison below finds no change and the method returns false.
        String temp = description;
        String updatedDoc = temp;

        // get the set of attachments used by the doc
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;

        // filter the collection of Dependency updates so that it only includes the Managed File entries
        Map<Reference, Reference>  managedFileDependencyUpdates = new HashMap<Reference, Reference>();
        // Keeps only entries whose key is a ManagedAsset Reference and whose mapped value is not
        // the very same object as the key. The test is identity, so a replacement Reference that
        // is equal but distinct is still kept.
        Set keys = dependencyUpdates.keySet();
        for (Object thisKey : keys) {
            if (thisKey instanceof Reference &&
                POType.ManagedAsset.equals(((Reference) thisKey).getType())) {
                if (thisKey != dependencyUpdates.get(thisKey)) {
                    managedFileDependencyUpdates.put((Reference)thisKey, dependencyUpdates.get(thisKey));
                }
            }
        }
        // The description is parsed only when at least one managed-asset update survives, and its
        // links are rewritten only when it references attachments; this record is passed to the
        // resolver along with the text.
        if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty()) {
            attachments = DescriptionDependencyResolver.resolve(temp); 

            if (attachments != null && !attachments.isEmpty()) {
                updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
            }
        }

        // Assigns the field directly instead of calling setDescription, so no property change
        // fires, changedProperties is left as it was and no storage formatting is applied; the
        // return value is the only sign that the text changed. A null rewrite result leaves the
        // description untouched.
        if (updatedDoc != null && !updatedDoc.equals(temp))
        {
            description = updatedDoc;
            rc = true;
        }

        return rc;
    }

    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        // Each known name gets one validator, created on first request, named after the property
        // and bound to this record; later calls return the cached instance. Names without a branch
        // here, versionId among them, fall through to the superclass.
        if (propertyName.equals("iCOutputPropertyId"))
        {
            if (iCOutputPropertyIdValidator == null)
            {
                iCOutputPropertyIdValidator = new BigDecimalPropertyValidator();
                iCOutputPropertyIdValidator.setPropertyName(propertyName);
                iCOutputPropertyIdValidator.setModelObject(this);
            }            
            return iCOutputPropertyIdValidator;
        }
        if (propertyName.equals("iCId"))
        {
            if (iCIdValidator == null)
            {
                iCIdValidator = new BigDecimalPropertyValidator();
                iCIdValidator.setPropertyName(propertyName);
                iCIdValidator.setModelObject(this);
            }            
            return iCIdValidator;
        }
        if (propertyName.equals("seq"))
        {
            if (seqValidator == null)
            {
                seqValidator = new BigDecimalPropertyValidator();
                seqValidator.setPropertyName(propertyName);
                seqValidator.setModelObject(this);
            }            
            return seqValidator;
        }
        if (propertyName.equals("key"))
        {
            if (keyValidator == null)
            {
                keyValidator = new StringPropertyValidator();
                keyValidator.setPropertyName(propertyName);
                keyValidator.setModelObject(this);
                // String validators also get a maximum length: 1024 for key, name and classType,
                // 255 for description, 4000 for value, 128 for guid and 50 for
                // originalLastModifiedByUser.
                keyValidator.setLength(1024);
            }            
            return keyValidator;
        }
        if (propertyName.equals("name"))
        {
            if (nameValidator == null)
            {
                nameValidator = new StringPropertyValidator();
                nameValidator.setPropertyName(propertyName);
                nameValidator.setModelObject(this);
                nameValidator.setLength(1024);
            }            
            return nameValidator;
        }
        if (propertyName.equals("classType"))
        {
            if (classTypeValidator == null)
            {
                classTypeValidator = new StringPropertyValidator();
                classTypeValidator.setPropertyName(propertyName);
                classTypeValidator.setModelObject(this);
                classTypeValidator.setLength(1024);
            }            
            return classTypeValidator;
        }
        if (propertyName.equals("description"))
        {
            if (descriptionValidator == null)
            {
                descriptionValidator = new StringPropertyValidator();
                descriptionValidator.setPropertyName(propertyName);
                descriptionValidator.setModelObject(this);
                descriptionValidator.setLength(255);
            }            
            return descriptionValidator;
        }
        if (propertyName.equals("value"))
        {
            if (valueValidator == null)
            {
                valueValidator = new StringPropertyValidator();
                valueValidator.setPropertyName(propertyName);
                valueValidator.setModelObject(this);
                valueValidator.setLength(4000);
            }            
            return valueValidator;
        }
        if (propertyName.equals("guid"))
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
        if (propertyName.equals("lastModified"))
        {
            if (lastModifiedValidator == null)
            {
                lastModifiedValidator = new DatePropertyValidator();
                lastModifiedValidator.setPropertyName(propertyName);
                lastModifiedValidator.setModelObject(this);
            }            
            return lastModifiedValidator;
        }
        if (propertyName.equals("lastModifiedByUserId"))
        {
            if (lastModifiedByUserIdValidator == null)
            {
                lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                lastModifiedByUserIdValidator.setPropertyName(propertyName);
                lastModifiedByUserIdValidator.setModelObject(this);
            }            
            return lastModifiedByUserIdValidator;
        }
        //version and audit
        if (propertyName.equals("originalLastModified"))
        {
            if (originalLastModifiedValidator == null)
            {
                originalLastModifiedValidator = new DatePropertyValidator();
                originalLastModifiedValidator.setPropertyName(propertyName);
                originalLastModifiedValidator.setModelObject(this);
            }            
            return originalLastModifiedValidator;
        }
        if (propertyName.equals("originalLastModifiedByUser"))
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
    
    
    public Collection<String> getPropertyNames()
    {
        // the getPropertyNames method requires that the this collection be modifiable
        Collection<String> result = super.getPropertyNames();
        // Appends this class's fourteen names after the superclass names, with the two original*
        // audit names last.
        result.add("iCOutputPropertyId");
        result.add("iCId");
        result.add("seq");
        result.add("key");
        result.add("name");
        result.add("classType");
        result.add("description");
        result.add("value");
        result.add("guid");
        result.add("versionId");
        result.add("lastModified");
        result.add("lastModifiedByUserId");
        //version and audit
        result.add("originalLastModified");
        result.add("originalLastModifiedByUser");
        return result;
    }
    
    /**
     * Returns the raw field for each known name, so description comes back in its stored form, not
     * the plain-text view that getDescription() gives; unknown names go to the superclass.
     */
    public Object getPropertyValue(String propertyName)
    {
        if (propertyName.equals("iCOutputPropertyId"))
        {
            return iCOutputPropertyId;
            
        }
        if (propertyName.equals("iCId"))
        {
            return iCId;
            
        }
        if (propertyName.equals("seq"))
        {
            return seq;
            
        }
        if (propertyName.equals("key"))
        {
            return key;
            
        }
        if (propertyName.equals("name"))
        {
            return name;
            
        }
        if (propertyName.equals("classType"))
        {
            return classType;
            
        }
        if (propertyName.equals("description"))
        {
            return description;
            
        }
        if (propertyName.equals("value"))
        {
            return value;
            
        }
        if (propertyName.equals("guid"))
        {
            return guid;
            
        }
        if (propertyName.equals("versionId"))
        {
            return versionId;
            
        }
        if (propertyName.equals("lastModified"))
        {
            return lastModified;
            
        }
        if (propertyName.equals("lastModifiedByUserId"))
        {
            return lastModifiedByUserId;
            
        }
        //version and audit
        if (propertyName.equals("originalLastModified"))
        {
            return originalLastModified;
            
        }
        if (propertyName.equals("originalLastModifiedByUser"))
        {
            return originalLastModifiedByUser;
            
        }
        return super.getPropertyValue(propertyName);

    }
    /**
     * Routes each known name to its typed setter, so the change is tracked and description is
     * formatted exactly as in a direct call. A value of the wrong type throws ClassCastException,
     * while null passes every cast and clears the field. Setting iCId this way leaves parent
     * alone, so getParentId keeps reporting the parent's id while a parent is set. Returns true
     * for each name handled here and the superclass result otherwise.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
        if (propertyName.equals("iCOutputPropertyId"))
        {
            setICOutputPropertyId((ID<POType.ICOutputProperty>)propertyValue);
            return true;
        }
        if (propertyName.equals("iCId"))
        {
            setICId((ID<POType.IC>)propertyValue);
            return true;
        }
        if (propertyName.equals("seq"))
        {
            setSeq((BigDecimal)propertyValue);
            return true;
        }
        if (propertyName.equals("key"))
        {
            setKey((String)propertyValue);
            return true;
        }
        if (propertyName.equals("name"))
        {
            setName((String)propertyValue);
            return true;
        }
        if (propertyName.equals("classType"))
        {
            setClassType((String)propertyValue);
            return true;
        }
        if (propertyName.equals("description"))
        {
            setDescription((String)propertyValue);
            return true;
        }
        if (propertyName.equals("value"))
        {
            setValue((String)propertyValue);
            return true;
        }
        if (propertyName.equals("guid"))
        {
            setGuid((String)propertyValue);
            return true;
        }
        if (propertyName.equals("versionId"))
        {
            setVersionId((TWUUID)propertyValue);
            return true;
        }
        if (propertyName.equals("lastModified"))
        {
            setLastModified((Timestamp)propertyValue);
            return true;
        }
        if (propertyName.equals("lastModifiedByUserId"))
        {
            setLastModifiedByUserId((ID<POType.User>)propertyValue);
            return true;
        }
        //version and audit
        if (propertyName.equals("originalLastModified"))
        {
            setOriginalLastModified((Timestamp)propertyValue);
            return true;
        }
        if (propertyName.equals("originalLastModifiedByUser"))
        {
            setOriginalLastModifiedByUser((String)propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Clears the local modification state for this object.
     */
    public void clearLocalModificationState()
    {
        super.clearLocalModificationState();
        // Replaces the set with a new empty one, so every property reads as unmodified until a
        // setter changes it again.
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue)
    {
        // The superclass is notified on every call, even when nothing changed. The early return
        // applies only when both values are non-null and equal: setting name from "a" to "a"
        // leaves it unmarked, while null to null or "a" to null marks it modified.
        super.firePropertyChange(propName, oldValue, newValue);
        if (oldValue != null && newValue != null && oldValue.equals(newValue))
        {
            return;
        }
        setPropertyModified(propName, true);
    }

    protected void setPropertyModified(String property, boolean modified)
    {
        // The set is created on first use, so change tracking works even if
        // clearLocalModificationState was never called.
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
        // A record whose set was never created reports every property as unmodified.
        return (changedProperties != null && changedProperties.contains(property));
    }

    public void setRecordStateRecursively(int newState)
    {
        super.setRecordStateRecursively(newState);    
    }
    
    /**
     * Needs a parent, since both branches call into it. A record still in the new state is only
     * unlisted from the parent. Any other record is first marked removed and then passed to
     * removeOutputProperty, so the parent already sees the removed state when it gets the record.
     */
    public void remove()
    {
        // record state 1: new, never persisted
        if (getRecordState() == RECORD_STATE_NEW)
        {
           parent.unlistOutputProperty((ICOutputProperty) this);
        }
        else
        {
            // record state 2: deleted
            this.setRecordState(RECORD_STATE_REMOVED);
            parent.removeOutputProperty((ICOutputProperty) this);

        }
    }

    public void syncWithServer(Map updates)
    {
        // After the superclass sync, a record with a parent copies the parent's current id into
        // iCId and is marked up to date; without a parent neither step runs, and the record state
        // is whatever the superclass left.
        super.syncWithServer(updates);
        if(parent != null)
        {
            this.setICId(parent.getId());
            this.setRecordState(RECORD_STATE_UP_TO_DATE);
        }
    }
    public ID<POType.ICOutputProperty> getICOutputPropertyId()
    {
        return iCOutputPropertyId;
    }

    public void setICOutputPropertyId(ID<POType.ICOutputProperty> newValue)
    {
        // Each setter reads the old value before assigning, so firePropertyChange can compare old
        // and new and decide whether to mark the property modified.
        ID<POType.ICOutputProperty> oldValue = iCOutputPropertyId;
        iCOutputPropertyId = newValue;
        firePropertyChange(PROPERTY_IC_OUTPUT_PROPERTY_ID, oldValue, newValue);
    }

    public ID<POType.IC> getICId()
    {
        return iCId;
    }

    public void setICId(ID<POType.IC> newValue)
    {
        ID<POType.IC> oldValue = iCId;
        iCId = newValue;
        firePropertyChange(PROPERTY_IC_ID, oldValue, newValue);
    }

    public BigDecimal getSeq()
    {
        return seq;
    }

    public void setSeq(BigDecimal newValue)
    {
        BigDecimal oldValue = seq;
        seq = newValue;
        firePropertyChange(PROPERTY_SEQ, oldValue, newValue);
    }

    public String getKey()
    {
        return key;
    }

    public void setKey(String newValue)
    {
        String oldValue = key;
        key = newValue;
        firePropertyChange(PROPERTY_KEY, oldValue, newValue);
    }

    public String getName()
    {
        return name;
    }

    public void setName(String newValue)
    {
        String oldValue = name;
        name = newValue;
        firePropertyChange(PROPERTY_NAME, oldValue, newValue);
    }

    public String getClassType()
    {
        return classType;
    }

    public void setClassType(String newValue)
    {
        String oldValue = classType;
        classType = newValue;
        firePropertyChange(PROPERTY_CLASS_TYPE, oldValue, newValue);
    }

    /**
     * Returns the plain-text rendering of the stored text, which can differ both from the value
     * held in the field and from what setDescription was given.
     */
    public String getDescription()
    {
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
    }

    public void setDescription(String newValue)
    {
        String oldValue = description;
        // When the inherited loaded flag is set, the input is converted to the storage rich-text
        // form before it is kept; otherwise it is kept as given. The change event carries the
        // stored value, not the argument, so the equality check compares stored forms.
        if(loaded){
            
            description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
        }else{
            description = newValue;
        }
        firePropertyChange(PROPERTY_DESCRIPTION, oldValue, description);
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String newValue)
    {
        String oldValue = value;
        value = newValue;
        firePropertyChange(PROPERTY_VALUE, oldValue, newValue);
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

    
    
    
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        try
        {
            // The original audit values are written under the lastModified and lastModifiedBy tags
            // and versionId under its own tag; overlay reads these three tags back into
            // originalLastModified, originalLastModifiedByUser and originalVersionId. lastModified
            // and lastModifiedByUserId themselves are not exported.
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified())); 
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser())); 
            element.addContent(ExportImportUtil.exportToElement(TAG_IC_OUTPUT_PROPERTY_ID, getICOutputPropertyId())); 
            element.addContent(ExportImportUtil.exportToElement(TAG_IC_ID, getICId())); 
            element.addContent(ExportImportUtil.exportToElement(TAG_SEQ, getSeq())); 
            element.addContent(ExportImportUtil.exportToElement(TAG_KEY, getKey())); 
            element.addContent(ExportImportUtil.exportToElement(TAG_NAME, getName())); 
            element.addContent(ExportImportUtil.exportToElement(TAG_CLASS_TYPE, getClassType())); 
            // The description is exported in its HTML rendering from getRichDescription, not in
            // its stored form.
            element.addContent(ExportImportUtil.exportToElement(TAG_DESCRIPTION, getRichDescription())); 
            element.addContent(ExportImportUtil.exportToElement(TAG_VALUE, getValue())); 
            element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid())); 
            element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId())); 
        }
        catch(Exception e)
        {
            // Any exception from the element writes, checked or unchecked, is turned into an
            // ExportImportException by the helper.
            throw ExportImportException.asExportImportException(e);
        }
    }
    
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        try
        {
            // Imported version and last-modified values go into the original* fields. versionId,
            // lastModified, lastModifiedByUserId and iCId are not touched by overlay.
            setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
            setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
            setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
            // A missing id leaves the current id in place instead of clearing it; the fields below
            // are set from the element in every case.
            ID<POType.ICOutputProperty> subPOId = ExportImportUtil.getID(POType.ICOutputProperty,element, TAG_IC_OUTPUT_PROPERTY_ID);
            if (subPOId != null)
                setICOutputPropertyId(subPOId);
            setSeq(ExportImportUtil.getBigDecimal(element, TAG_SEQ));
            setKey(ExportImportUtil.getString(element, TAG_KEY));
            setName(ExportImportUtil.getString(element, TAG_NAME));
            setClassType(ExportImportUtil.getString(element, TAG_CLASS_TYPE));
            // Goes through setDescription, so the HTML that export wrote is converted back to
            // storage form when this record is loaded.
            setDescription(ExportImportUtil.getString(element, TAG_DESCRIPTION));
            setValue(ExportImportUtil.getString(element, TAG_VALUE));
            // An element with no guid child gets a freshly generated guid; one with a guid child
            // keeps the imported value.
            if (element.getChild(TAG_GUID) == null)
                setGuid(TWUUID.newUUID().toString());
            else
                setGuid(ExportImportUtil.getString(element, TAG_GUID));
        }
        catch(Exception e)
        {
            throw ExportImportException.asExportImportException(e);
        }
    }
    
    public String toString()
    {
        StringBuilder buf = new StringBuilder();
        // Each entry shows the field's modified flag in parentheses, for example "name(true) = x"
        // after setName("x") changed it; the original* audit fields are left out.
        buf.append("iCOutputPropertyId(" + isPropertyModified(PROPERTY_IC_OUTPUT_PROPERTY_ID) + ") = " + iCOutputPropertyId);
        buf.append(", iCId(" + isPropertyModified(PROPERTY_IC_ID) + ") = " + iCId);
        buf.append(", seq(" + isPropertyModified(PROPERTY_SEQ) + ") = " + seq);
        buf.append(", key(" + isPropertyModified(PROPERTY_KEY) + ") = " + key);
        buf.append(", name(" + isPropertyModified(PROPERTY_NAME) + ") = " + name);
        buf.append(", classType(" + isPropertyModified(PROPERTY_CLASS_TYPE) + ") = " + classType);
        buf.append(", description(" + isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + description);
        buf.append(", value(" + isPropertyModified(PROPERTY_VALUE) + ") = " + value);
        buf.append(", guid(" + isPropertyModified(PROPERTY_GUID) + ") = " + guid);
        buf.append(", versionId(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + versionId);
        buf.append(", lastModified(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + lastModified);
        buf.append(", lastModifiedByUserId(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId);
        buf.append(", " + super.toString());
        return buf.toString();
    }

    public void toXML(Element root)
    {
        // Writes the raw fields under the PROPERTY_ names, with description in stored form, and
        // then lets the superclass add its own content; the original* audit fields are not
        // written.
        root.addContent(createElementWithContent(PROPERTY_IC_OUTPUT_PROPERTY_ID, iCOutputPropertyId));
        root.addContent(createElementWithContent(PROPERTY_IC_ID, iCId));
        root.addContent(createElementWithContent(PROPERTY_SEQ, seq));
        root.addContent(createElementWithContent(PROPERTY_KEY, key));
        root.addContent(createElementWithContent(PROPERTY_NAME, name));
        root.addContent(createElementWithContent(PROPERTY_CLASS_TYPE, classType));
        root.addContent(createElementWithContent(PROPERTY_DESCRIPTION, description));
        root.addContent(createElementWithContent(PROPERTY_VALUE, value));
        root.addContent(createElementWithContent(PROPERTY_GUID, guid));
        root.addContent(createElementWithContent(PROPERTY_VERSION_ID, versionId));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
        super.toXML(root);
    }
    public AbstractPO clonePO() throws AlraNoException
    {
        // The copy starts with no parent and takes the versioning context and content fields.
        // iCOutputPropertyId, iCId and the original* values are not copied, and it gets a fresh
        // guid instead of this one.
        ICOutputProperty cloning = new ICOutputProperty(null);
        cloning.setVersioningContext(getVersioningContext());
        cloning.setSeq(seq);
        cloning.setKey(key);
        cloning.setName(name);
        cloning.setClassType(classType);
        cloning.setDescription(description);
        cloning.setValue(value);
        cloning.setGuid(TWUUID.newUUID().toString());
        cloning.setVersionId(versionId);
        cloning.setLastModified(lastModified);
        cloning.setLastModifiedByUserId(lastModifiedByUserId);
        // record state 1: new
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
