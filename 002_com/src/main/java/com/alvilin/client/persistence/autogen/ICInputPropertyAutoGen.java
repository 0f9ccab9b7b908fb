/*
 * Holds one input property record that belongs to a parent IC: its ids, a sequence number, key,
 * name, class type, rich-text description, value, GUID and version and modification stamps, with
 * generic get, set and validator lookup by property name. Every typed setter passes through
 * firePropertyChange, which records the changed property name in changedProperties until
 * clearLocalModificationState starts a new set. The parent supplies iCId through setParent and
 * syncWithServer, and remove hands the record back to the parent. Export and overlay move fields
 * to and from XML elements, and the dependency methods find and rewrite managed asset links inside
 * the description.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.IC;
import com.alvilin.client.persistence.ICInputProperty;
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

/**
 * Abstract base for ICInputProperty: casts such as (ICInputProperty) this in remove and the new
 * ICInputProperty in clonePO assume the concrete object is that subclass.
 */
public abstract class ICInputPropertyAutoGen extends AbstractPO<POType.ICInputProperty>
    implements Serializable, ModificationAwarePO, NamedPO, DescribedPO,
        VersionedPO, POWithGUID
{

    /**
     * Property names used as keys by getPropertyValidator, getPropertyValue, setPropertyValue,
     * getPropertyNames and the changedProperties set; the same strings also appear literally in
     * toString and toXML, so a rename must be made in all of them.
     */
    public static final String PROPERTY_IC_INPUT_PROPERTY_ID = "iCInputPropertyId";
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

    //xml tags for properties that are serialized by this class via ExportImport
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
    /**
     * Each TAG_* string names a child element written by export and read back by overlay; export
     * writes TAG_LAST_MODIFIED and TAG_LAST_MODIFIED_BY_USER from the original* fields, not from
     * lastModified or lastModifiedByUserId.
     */
    public static final String TAG_IC_INPUT_PROPERTY_ID = "iCInputPropertyId";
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

    protected String originalLastModifiedByUser;
    /**
     * Validators are transient and created on first request in getPropertyValidator, so after
     * deserialization they are null and are rebuilt lazily.
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;
    protected Timestamp originalLastModified;
    protected transient DatePropertyValidator originalLastModifiedValidator;
    protected ID<POType.ICInputProperty> iCInputPropertyId;
    protected transient BigDecimalPropertyValidator iCInputPropertyIdValidator;
    protected ID<POType.IC> iCId;
    protected transient BigDecimalPropertyValidator iCIdValidator;
    protected java.math.BigDecimal seq;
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
     * Each new instance gets a fresh GUID at construction; overlay and clonePO may replace it.
     */
    protected String guid = TWUUID.newUUID().toString();
    protected transient StringPropertyValidator guidValidator;
    protected TWUUID versionId;
    protected Timestamp lastModified;
    protected transient DatePropertyValidator lastModifiedValidator;
    protected ID<POType.User> lastModifiedByUserId;
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
    /**
     * Package-private and set only through setVersionSummaryId; unlike the tracked properties it
     * fires no change and is not marked modified.
     */
    TWUUID versionSummaryId;
    /**
     * Filled by overlay from the imported element's versionId tag and copied by neither clonePO
     * nor toXML.
     */
    protected TWUUID originalVersionId;
    /**
     * Names of properties changed since the last clearLocalModificationState; stays null until the
     * first change or clear, so readers must go through isPropertyModified.
     */
    protected Set<String> changedProperties;
    protected IC parent;

    public ICInputPropertyAutoGen()
    {
    }

    /**
     * setParent runs after the default constructor so the GUID initializer has already run and
     * iCId is taken from the given parent.
     */
    public ICInputPropertyAutoGen(IC parent)
    {
        this();
        setParent(parent);
    }

    public IC getParent()
    {
        return parent;
    }

    /**
     * Setting the parent also overwrites iCId through setICId, so the change is tracked; with a
     * null parent on a fresh object the change is null to null, which firePropertyChange still
     * marks as modified because its equality shortcut needs both values non-null.
     */
    public void setParent(IC parent)
    {
        this.parent = parent;
        setICId(parent == null ? null : parent.getId());
    }

    /**
     * @return the id of the parent, or the stored IC id when no parent is set
     */
    public ID<POType.IC> getParentId()
    {
        // Prefers the live parent's id, so it stays correct if the parent's id changes after this
        // record was linked; without a parent it falls back to whatever iCId was loaded or
        // imported.
        return parent == null ? getICId() : parent.getId();
    }

    @Override
    public ID<POType.ICInputProperty> getId()
    {
        return getICInputPropertyId();
    }

    public void setId(ID<POType.ICInputProperty> newValue)
    {
        setICInputPropertyId(newValue);
    }

    @Override
    public void validate(Collection<ValidationError> validationErrors)
    {
        super.validate(validationErrors);
    }

    @Override
    public void setVersioningContext(VersioningContext context)
    {
        super.setVersioningContext(context);

    }

    public String getRichDescription()
    {
        // The HTML form of the description; export writes this form, and overlay passes it back
        // through setDescription.
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
    }

    /**
     * @param formatter Formatter for the text.
     * @return the description in the appropriate format, as specified by the
     *         formatter passed in.
     */
    public String getDescription(RichTextFormatter formatter)
    {
        // The stored description is passed to the formatter as is, so any null handling is up to
        // the formatter.
        return formatter.format(description);
    }

    public final POType getPOType()
    {
        return POType.ICInputProperty;
    }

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

    public String getOriginalLastModifiedByUser()
    {
        return originalLastModifiedByUser;
    }

    public void setOriginalLastModifiedByUser(String originalLastModifiedByUser)
    {
        this.originalLastModifiedByUser = originalLastModifiedByUser;
    }

    public Timestamp getOriginalLastModified()
    {
        return originalLastModified;
    }

    public void setOriginalLastModified(Timestamp orignalLastModified)
    {
        this.originalLastModified = orignalLastModified;
    }

    /**
     * Scans the rich-text description for managed asset links and adds one PODependency per linked
     * asset, with sourceId as the source; nothing is added when the description resolves to no
     * attachments.
     */
    public void internalFindDependencies(ID sourceId, String location,
                                         List<PODependency> dependencies)
    {

        // the description is rich text and may link to managed assets
        String temp;
        temp = description;
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;

        // The resolver returns a map from each linked asset id to an optional branch id, and the
        // branch, when present, is kept in the reference.
        attachments = DescriptionDependencyResolver.resolve(temp);

        if (attachments != null && attachments.size() > 0)
        {

            for (ID<POType.ManagedAsset> assetId : attachments.keySet())
            {
                Reference reference;
                ID<POType.Branch> targetId = attachments.get(assetId);
                if (targetId != null)
                {
                    reference = new AttachmentReference(
                        DependencyPath.EMPTY_PATH, assetId, targetId);
                }
                else
                {
                    reference = new AttachmentReference(
                        DependencyPath.EMPTY_PATH, assetId);
                }
                // each referenced asset gets its own location, so updates for
                // different attachments do not overwrite each other
                String newLocation = "managedAsset:" +
                                     ID.toExternalString(assetId) + "/attachmentRef";

                PODependency dependency = new PODependency(sourceId, newLocation,
                                        reference);
                dependencies.add(dependency);
            }

        }
    }

    /**
     * Rewrites managed asset links in the description according to dependencyUpdates and returns
     * true only when the text actually changed. The new text is assigned to the field directly,
     * bypassing setDescription, so no property change fires, the description is not marked
     * modified and no storage formatting is applied.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference>
                                              dependencyUpdates)
    {

        boolean rc = false;

        String temp;
        temp = description;

        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
        String updatedDoc = temp;

        // keep only the managed asset updates
        Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
        // Only keys that are References of type ManagedAsset pass; keys of other types are ignored
        // here.
        for (Object thisKey : dependencyUpdates.keySet())
        {
            if (thisKey instanceof Reference)
            {
                if (POType.ManagedAsset.equals(((Reference) thisKey).getType()))
                {
                    // skip updates that map a reference to itself
                    if (thisKey != dependencyUpdates.get(thisKey))
                    {
                        managedFileDependencyUpdates.put((Reference) thisKey,
                            dependencyUpdates.get(thisKey));
                    }
                }
            }
        }

        if (managedFileDependencyUpdates != null &&
            !managedFileDependencyUpdates.isEmpty())
        {

            // Links are rewritten only when the description actually contains attachments;
            // otherwise updatedDoc stays equal to the original text and the method returns false.
            attachments = DescriptionDependencyResolver.resolve(temp);
            if (attachments != null && !attachments.isEmpty())
            {
                updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
            }

        }

        // A null result from the link update leaves the description untouched.
        if (updatedDoc != null && !updatedDoc.equals(temp))
        {
            description = updatedDoc;
            rc = true;
        }

        return rc;
    }

    /**
     * Returns a validator for the named property, creating and caching it on first use with this
     * object as its model and, for strings, a maximum length. Limits here are 1024 for key, name
     * and classType, 255 for description, 1000000 for value, 128 for guid and 50 for
     * originalLastModifiedByUser. Names without a branch here, versionId included, go to the
     * superclass.
     */
    @Override
    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        // Property names are compared with equals, so a null propertyName throws a
        // NullPointerException here.
        if (propertyName.equals(PROPERTY_IC_INPUT_PROPERTY_ID))
        {
            if (iCInputPropertyIdValidator == null)
            {
                iCInputPropertyIdValidator = new BigDecimalPropertyValidator();
                iCInputPropertyIdValidator.setPropertyName(propertyName);
                iCInputPropertyIdValidator.setModelObject(this);
            }
            return iCInputPropertyIdValidator;
        }
        else if (propertyName.equals(PROPERTY_IC_ID))
        {
            if (iCIdValidator == null)
            {
                iCIdValidator = new BigDecimalPropertyValidator();
                iCIdValidator.setPropertyName(propertyName);
                iCIdValidator.setModelObject(this);
            }
            return iCIdValidator;
        }
        else if (propertyName.equals(PROPERTY_SEQ))
        {
            if (seqValidator == null)
            {
                seqValidator = new BigDecimalPropertyValidator();
                seqValidator.setPropertyName(propertyName);
                seqValidator.setModelObject(this);
            }
            return seqValidator;
        }
        else if (propertyName.equals(PROPERTY_KEY))
        {
            if (keyValidator == null)
            {
                keyValidator = new StringPropertyValidator();
                keyValidator.setPropertyName(propertyName);
                keyValidator.setModelObject(this);
                keyValidator.setLength(1024);
            }
            return keyValidator;
        }
        else if (propertyName.equals(PROPERTY_NAME))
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
        else if (propertyName.equals(PROPERTY_CLASS_TYPE))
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
        else if (propertyName.equals(PROPERTY_DESCRIPTION))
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
        else if (propertyName.equals(PROPERTY_VALUE))
        {
            if (valueValidator == null)
            {
                valueValidator = new StringPropertyValidator();
                valueValidator.setPropertyName(propertyName);
                valueValidator.setModelObject(this);
                valueValidator.setLength(1000000);
            }
            return valueValidator;
        }
        else if (propertyName.equals(PROPERTY_GUID))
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
        else if (propertyName.equals(PROPERTY_LAST_MODIFIED))
        {
            if (lastModifiedValidator == null)
            {
                lastModifiedValidator = new DatePropertyValidator();
                lastModifiedValidator.setPropertyName(propertyName);
                lastModifiedValidator.setModelObject(this);
            }
            return lastModifiedValidator;
        }
        else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
        {
            if (lastModifiedByUserIdValidator == null)
            {
                lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                lastModifiedByUserIdValidator.setPropertyName(propertyName);
                lastModifiedByUserIdValidator.setModelObject(this);
            }
            return lastModifiedByUserIdValidator;
        }
        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
        {
            if (originalLastModifiedValidator == null)
            {
                originalLastModifiedValidator = new DatePropertyValidator();
                originalLastModifiedValidator.setPropertyName(propertyName);
                originalLastModifiedValidator.setModelObject(this);
            }
            return originalLastModifiedValidator;
        }
        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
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

    @Override
    public Collection<String> getPropertyNames()
    {
        // Appends the fourteen property names of this class to the superclass list; the collection
        // returned by super must accept add.
        Collection<String> result = super.getPropertyNames();
        // The ICInputProperty constants are used here while the other methods use the inherited
        // PROPERTY_* constants of this class; both must hold the same strings for the name lists
        // to match.
        result.add(ICInputProperty.PROPERTY_IC_INPUT_PROPERTY_ID);
        result.add(ICInputProperty.PROPERTY_IC_ID);
        result.add(ICInputProperty.PROPERTY_SEQ);
        result.add(ICInputProperty.PROPERTY_KEY);
        result.add(ICInputProperty.PROPERTY_NAME);
        result.add(ICInputProperty.PROPERTY_CLASS_TYPE);
        result.add(ICInputProperty.PROPERTY_DESCRIPTION);
        result.add(ICInputProperty.PROPERTY_VALUE);
        result.add(ICInputProperty.PROPERTY_GUID);
        result.add(ICInputProperty.PROPERTY_VERSION_ID);
        result.add(ICInputProperty.PROPERTY_LAST_MODIFIED);
        result.add(ICInputProperty.PROPERTY_LAST_MODIFIED_BY_USER_ID);
        result.add(ICInputProperty.PROPERTY_ORIGINAL_LAST_MODIFIED);
        result.add(ICInputProperty.PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
        return result;
    }

    /**
     * Reads the raw field for each known name, so description comes back in its stored form rather
     * than formatted as getDescription does; unknown names go to the superclass.
     */
    @Override
    public Object getPropertyValue(String propertyName)
    {

        if (propertyName.equals(PROPERTY_IC_INPUT_PROPERTY_ID))
        {
            return iCInputPropertyId;
        }
        else if (propertyName.equals(PROPERTY_IC_ID))
        {
            return iCId;
        }
        else if (propertyName.equals(PROPERTY_SEQ))
        {
            return seq;
        }
        else if (propertyName.equals(PROPERTY_KEY))
        {
            return key;
        }
        else if (propertyName.equals(PROPERTY_NAME))
        {
            return name;
        }
        else if (propertyName.equals(PROPERTY_CLASS_TYPE))
        {
            return classType;
        }
        else if (propertyName.equals(PROPERTY_DESCRIPTION))
        {
            return description;
        }
        else if (propertyName.equals(PROPERTY_VALUE))
        {
            return value;
        }
        else if (propertyName.equals(PROPERTY_GUID))
        {
            return guid;
        }
        else if (propertyName.equals(PROPERTY_VERSION_ID))
        {
            return versionId;
        }
        else if (propertyName.equals(PROPERTY_LAST_MODIFIED))
        {
            return lastModified;
        }
        else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
        {
            return lastModifiedByUserId;
        }else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
        {
            return originalLastModified;
        }
        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
        {
            return originalLastModifiedByUser;
        }

        return super.getPropertyValue(propertyName);
    }

    /**
     * Applies a value through the matching typed setter, so change tracking and description
     * formatting happen as for direct calls, and returns true when this class handled the name.
     * The casts are unchecked: a value of the wrong type throws ClassCastException, while the
     * generic ID casts are erased and only fail later at use.
     */
    @Override
    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {

        if (propertyName.equals(PROPERTY_IC_INPUT_PROPERTY_ID))
        {
            setICInputPropertyId((ID<POType.ICInputProperty>) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_IC_ID))
        {
            setICId((ID<POType.IC>) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_SEQ))
        {
            setSeq((BigDecimal) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_KEY))
        {
            setKey((String) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_NAME))
        {
            setName((String) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_CLASS_TYPE))
        {
            setClassType((String) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_DESCRIPTION))
        {
            setDescription((String) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_VALUE))
        {
            setValue((String) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_GUID))
        {
            setGuid((String) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_VERSION_ID))
        {
            setVersionId((TWUUID) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_LAST_MODIFIED))
        {
            setLastModified((Timestamp) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
        {
            setLastModifiedByUserId((ID<POType.User>) propertyValue);
            return true;
        }
        // The branches above all return, so this chain is reached only when none of the earlier
        // names matched.
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
        {
            // The original* setters assign without firing a change, so these two properties are
            // never marked modified.
            setOriginalLastModified((Timestamp) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
        {
            setOriginalLastModifiedByUser((String) propertyValue);
            return true;
        }

        return super.setPropertyValue(propertyName, propertyValue);
    }

    @Override
    public void clearLocalModificationState()
    {
        super.clearLocalModificationState();
        // A fresh set rather than clearing the old one, so a set obtained earlier is not emptied.
        changedProperties = CollectionsFactory.newHashSet();
    }


    /**
     * Notifies through the superclass first, then marks the property modified unless old and new
     * are both non-null and equal. For example, setting name from "a" to "a" marks nothing, "a" to
     * "b" marks name, and null to null still marks it because the shortcut needs both values
     * non-null.
     */
    @Override
    protected void firePropertyChange(String propName, Object oldValue,
        Object newValue)
    {
        super.firePropertyChange(propName, oldValue, newValue);
        if (oldValue != null && newValue != null && oldValue.equals(newValue))
        {
            return;
        }
        setPropertyModified(propName, true);

    }

    /**
     * Creates the set on demand so marking works before any clearLocalModificationState call;
     * removing from a set that lacks the property is harmless.
     */
    protected void setPropertyModified(String property, boolean modified)
    {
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
        // A null set means nothing has been marked since construction, so every property reports
        // false.
        return changedProperties != null && changedProperties.contains(property);
    }


    @Override
    public void setRecordStateRecursively(int newState)
    {
        super.setRecordStateRecursively(newState);
    }

    /**
     * A record still in RECORD_STATE_NEW is only unlisted from its parent; any other record is
     * marked RECORD_STATE_REMOVED first and then handed to the parent's remove. Both paths use
     * parent without a check, so a parent must be set before calling remove.
     */
    @Override
    public void remove()
    {
        if (getRecordState() == RECORD_STATE_NEW)
        {
            parent.unlistInputProperty((ICInputProperty) this);
        }
        else
        {
            setRecordState(RECORD_STATE_REMOVED);
            parent.removeInputProperty((ICInputProperty) this);
        }
    }

    /**
     * After the superclass applies the server updates, a record with a parent copies the parent's
     * current id into iCId and is marked RECORD_STATE_UP_TO_DATE; without a parent neither step
     * happens.
     */
    @Override
    public void syncWithServer(Map updates)
    {
        super.syncWithServer(updates);
        if (parent != null)
        {
            setICId(parent.getId());
            setRecordState(RECORD_STATE_UP_TO_DATE);
        }
    }

    public ID<POType.ICInputProperty> getICInputPropertyId()
    {
        return iCInputPropertyId;
    }

    public void setICInputPropertyId(ID<POType.ICInputProperty> newValue)
    {
        ID<POType.ICInputProperty> oldValue = this.iCInputPropertyId;
        this.iCInputPropertyId = newValue;
        firePropertyChange(PROPERTY_IC_INPUT_PROPERTY_ID, oldValue, newValue);
    }

    public ID<POType.IC> getICId()
    {
        return iCId;
    }

    public void setICId(ID<POType.IC> newValue)
    {
        ID<POType.IC> oldValue = this.iCId;
        this.iCId = newValue;
        firePropertyChange(PROPERTY_IC_ID, oldValue, newValue);
    }

    public java.math.BigDecimal getSeq()
    {
        return seq;
    }

    public void setSeq(java.math.BigDecimal newValue)
    {
        java.math.BigDecimal oldValue = this.seq;
        this.seq = newValue;
        firePropertyChange(PROPERTY_SEQ, oldValue, newValue);
    }

    public String getKey()
    {
        return key;
    }

    public void setKey(String newValue)
    {
        String oldValue = this.key;
        this.key = newValue;
        firePropertyChange(PROPERTY_KEY, oldValue, newValue);
    }

    @Override
    public String getName()
    {
        return name;
    }

    public void setName(String newValue)
    {
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange(PROPERTY_NAME, oldValue, newValue);
    }

    public String getClassType()
    {
        return classType;
    }

    public void setClassType(String newValue)
    {
        String oldValue = this.classType;
        this.classType = newValue;
        firePropertyChange(PROPERTY_CLASS_TYPE, oldValue, newValue);
    }

    /**
     * Returns the plain-text form of the stored rich text, not the raw field; getPropertyValue and
     * toXML give the raw stored form.
     */
    public String getDescription()
    {
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
    }

    /**
     * Once the object is loaded, incoming text is normalized with the STORAGE formatter before it
     * is stored, and the change event carries the stored value rather than the argument. So
     * overlay and clonePO, which pass rich or stored text, end up with storage form as long as
     * loaded is set.
     */
    public void setDescription(String newValue)
    {
        String oldValue = this.description;
        if (loaded)
        {
            this.description =
                RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
        }
        else
        {
            // if the property is loading from server, we don't need to do any
            // formatting but just set the property directly as the text is from
            // the database.
            this.description = newValue;
        }
        firePropertyChange(PROPERTY_DESCRIPTION, oldValue, this.description);
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String newValue)
    {
        String oldValue = this.value;
        this.value = newValue;
        firePropertyChange(PROPERTY_VALUE, oldValue, newValue);
    }

    public String getGuid()
    {
        return guid;
    }

    public void setGuid(String newValue)
    {
        String oldValue = this.guid;
        this.guid = newValue;
        firePropertyChange(PROPERTY_GUID, oldValue, newValue);
    }

    public TWUUID getVersionId()
    {
        return versionId;
    }

    public void setVersionId(TWUUID newValue)
    {
        TWUUID oldValue = this.versionId;
        this.versionId = newValue;
        firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
    }

    public java.sql.Timestamp getLastModified()
    {
        return lastModified;
    }

    public void setLastModified(java.sql.Timestamp newValue)
    {
        java.sql.Timestamp oldValue = this.lastModified;
        this.lastModified = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
    }

    public ID<POType.User> getLastModifiedByUserId()
    {
        return lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> newValue)
    {
        ID<POType.User> oldValue = this.lastModifiedByUserId;
        this.lastModifiedByUserId = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }

    /**
     * Appends one child per tag in a fixed order: the original modification time and user, the
     * ids, seq, key, name, classType, the HTML description, value, guid and versionId. Any
     * failure, including one from a getter or a null element, is rethrown as an
     * ExportImportException.
     */
    public void export(Element element, ExportImportContext exportImportContext)
        throws ExportImportException
    {
        try
        {
            // Written under the lastModified tag but taken from originalLastModified, so a record
            // that was never imported exports whatever the original fields hold, possibly null.
            element.addContent(
                ExportImportUtil.exportToElement(TAG_LAST_MODIFIED,
                getOriginalLastModified()));

            element.addContent(
                ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER,
                getOriginalLastModifiedByUser()));

            element.addContent(
                ExportImportUtil.exportToElement(TAG_IC_INPUT_PROPERTY_ID,
                getICInputPropertyId()));

            element.addContent(
                ExportImportUtil.exportToElement(TAG_IC_ID,
                getICId()));

            element.addContent(
                ExportImportUtil.exportToElement(TAG_SEQ,
                getSeq()));

            element.addContent(
                ExportImportUtil.exportToElement(TAG_KEY,
                getKey()));

            element.addContent(
                ExportImportUtil.exportToElement(TAG_NAME,
                getName()));

            element.addContent(
                ExportImportUtil.exportToElement(TAG_CLASS_TYPE,
                getClassType()));

            element.addContent(
                ExportImportUtil.exportToElement(TAG_DESCRIPTION,
                getRichDescription()));

            element.addContent(
                ExportImportUtil.exportToElement(TAG_VALUE,
                getValue()));

            element.addContent(
                ExportImportUtil.exportToElement(TAG_GUID,
                getGuid()));

            element.addContent(
                ExportImportUtil.exportToElement(TAG_VERSION_ID,
                getVersionId()));

        }
        catch (Exception e)
        {
           throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Reads an exported element back into this object. The version id and modification stamps go
     * into the original* fields, not into versionId or lastModified, so an exported versionId
     * comes back as originalVersionId. iCId is not read and stays as set by the parent.
     */
    public void overlay(Element element,
        ExportImportContext exportImportContext) throws ExportImportException
    {
        try
        {
            //get our parents version/time/user
        	setOriginalVersionId(
                ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
        	setOriginalLastModified(
                ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
        	setOriginalLastModifiedByUser(
                ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));

            // An absent id tag leaves the current id untouched instead of clearing it.
            ID<POType.ICInputProperty> subPOId = ExportImportUtil.getID(POType.ICInputProperty, element, TAG_IC_INPUT_PROPERTY_ID);
            if (subPOId != null)
            {
                setICInputPropertyId(subPOId);
            }

            // Unlike the id, these values are set even when their tags are absent, so the getters'
            // result for an absent tag replaces the current value.
            setSeq(
                ExportImportUtil.getBigDecimal(element, TAG_SEQ));

            setKey(
                ExportImportUtil.getString(element, TAG_KEY));

            setName(
                ExportImportUtil.getString(element, TAG_NAME));

            setClassType(
                ExportImportUtil.getString(element, TAG_CLASS_TYPE));

            setDescription(
                ExportImportUtil.getString(element, TAG_DESCRIPTION));

            setValue(
                ExportImportUtil.getString(element, TAG_VALUE));

            // An element without a guid child gets a freshly generated GUID rather than keeping
            // the current one; a present tag is taken as written.
            if (element.getChild(TAG_GUID) == null)
            {
                setGuid(TWUUID.newUUID().toString());
            }
            else
            {
                setGuid(
                    ExportImportUtil.getString(element, TAG_GUID));
            }

        }
        catch (Exception e)
        {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Each entry reads name(modified) = value, e.g. "name(true) = foo" after setName("foo"). The
     * original* fields are not included, and the superclass text comes last.
     */
    @Override
    public String toString()
    {
        StringBuilder buf = new StringBuilder();
        buf.append("iCInputPropertyId(" + isPropertyModified(
            "iCInputPropertyId") + ") = " + iCInputPropertyId);
        buf.append(", iCId(" + isPropertyModified("iCId") + ") = " + iCId);
        buf.append(", seq(" + isPropertyModified("seq") + ") = " + seq);
        buf.append(", key(" + isPropertyModified("key") + ") = " + key);
        buf.append(", name(" + isPropertyModified("name") + ") = " + name);
        buf.append(", classType(" + isPropertyModified("classType") + ") = " +
            classType);
        buf.append(", description(" + isPropertyModified("description") +
                   ") = " + description);
        buf.append(", value(" + isPropertyModified("value") + ") = " + value);
        buf.append(", guid(" + isPropertyModified("guid") + ") = " + guid);
        buf.append(", versionId(" + isPropertyModified("versionId") + ") = " +
                   versionId);
        buf.append(", lastModified(" + isPropertyModified("lastModified") +
                   ") = " + lastModified);
        buf.append(", lastModifiedByUserId(" +
                   isPropertyModified("lastModifiedByUserId") + ") = " +
                   lastModifiedByUserId);
        buf.append(", " + super.toString());
        return buf.toString();
    }

    /**
     * Writes the current field values, with description in its stored form, as children named
     * after the properties, then lets the superclass add its own content.
     */
    @Override
    public void toXML(Element root)
    {
        root.addContent(createElementWithContent("iCInputPropertyId",
            iCInputPropertyId));
        root.addContent(createElementWithContent("iCId",
            iCId));
        root.addContent(createElementWithContent("seq",
            seq));
        root.addContent(createElementWithContent("key",
            key));
        root.addContent(createElementWithContent("name",
            name));
        root.addContent(createElementWithContent("classType",
            classType));
        root.addContent(createElementWithContent("description",
            description));
        root.addContent(createElementWithContent("value",
            value));
        root.addContent(createElementWithContent("guid",
            guid));

        root.addContent(createElementWithContent("versionId",
            versionId));
        root.addContent(createElementWithContent("lastModified",
            lastModified));
        root.addContent(createElementWithContent("lastModifiedByUserId",
            lastModifiedByUserId));
        super.toXML(root);
    }

    /**
     * Builds a new ICInputProperty with no parent passed, the same versioning context and copies
     * of the content fields. The ids are not copied, a new GUID is generated, the version and
     * modification stamps are copied, the original* fields are not, and the copy is marked
     * RECORD_STATE_NEW.
     */
    public AbstractPO clonePO() throws AlraNoException
    {
        ICInputProperty cloning = new ICInputProperty(null);
        // Set before the copies so the versioning context is already in place when the setters
        // run.
        cloning.setVersioningContext(getVersioningContext());

        // set NEW objects related stuff

        cloning.setSeq(seq);

        cloning.setKey(key);

        cloning.setName(name);

        cloning.setClassType(classType);

        // The stored description goes through setDescription, so the copy applies STORAGE
        // formatting again only if it is already loaded.
        cloning.setDescription(description);

        cloning.setValue(value);

        cloning.setGuid(TWUUID.newUUID().toString());
        cloning.setVersionId(versionId);

        cloning.setLastModified(lastModified);

        cloning.setLastModifiedByUserId(lastModifiedByUserId);

        // Marked last so the record state is not changed again by the setters above; as a NEW
        // record, a later remove only unlists it from its parent.
        cloning.setRecordState(RECORD_STATE_NEW);

        return cloning;
    }

    /**
     * Shared stateless function that maps a property to getParentId, giving the live parent's id
     * when a parent is set and the stored iCId otherwise.
     */
    public static final UnaryFunction<ICInputPropertyAutoGen, ID<POType.IC>, RuntimeException> getParentIdFunction = new UnaryFunction<ICInputPropertyAutoGen, ID<POType.IC>, RuntimeException>()
    {
        @Override
        public ID<POType.IC> execute(ICInputPropertyAutoGen po)
        {
            return po.getParentId();
        }
    };
}
