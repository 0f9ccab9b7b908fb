/*
 * Holds the stored state of one extension attached to a parent TWClass: an XML payload, a GUID,
 * version and last-modified data, and the editor and timestamp kept from the last import. Setters
 * for tracked fields pass the old and new values to firePropertyChange, which fills
 * changedProperties. clearLocalModificationState empties that set, and isPropertyModified and
 * hasPropertiesChanged read it. Generic callers reach the same fields by name through
 * getPropertyNames, getPropertyValue, setPropertyValue and getPropertyValidator. Data moves to and
 * from XML through export and overlay, and toXML writes a separate element tree. Removal goes
 * through the parent, and setParent and syncWithServer keep classId in step with the parent's id.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.TWClassExtension;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.POWithGUID;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

/**
 * remove casts this to TWClassExtension, so concrete instances must be of that type for removal to
 * work.
 */
public abstract class TWClassExtensionAutoGen extends AbstractPO<POType.TWClassExtension> implements java.io.Serializable, ModificationAwarePO, VersionedPO, POWithGUID
{
    // Property names
    public static final String PROPERTY_EXTENSION_ID = "extensionId";
    /**
     * These names are the keys accepted by getPropertyValue, setPropertyValue and
     * getPropertyValidator, and toXML also uses them as element names.
     */
    public static final String PROPERTY_CLASS_ID = "classId";
    public static final String PROPERTY_XML_DATA = "xmlData";
    public static final String PROPERTY_GUID = "guid";
    public static final String PROPERTY_VERSION_ID = "versionId";
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    /**
     * PROPERTY_ORIGINAL_VERSION_ID is not handled by the by-name accessors below, so
     * originalVersionId is reached only through its own getter and setter.
     */
    public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

    // Tag names
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
    /**
     * These are the element names for export and overlay. Some match property names, but export's
     * lastModified element carries originalLastModified, while toXML's element of the same name
     * carries lastModified.
     */
    public static final String TAG_EXTENSION_ID = "extensionId";
    public static final String TAG_CLASS_ID = "classId";
    public static final String TAG_XML_DATA = "xmlData";
    public static final String TAG_GUID = "guid";
    public static final String TAG_VERSION_ID = "versionId";
    public static final String TAG_LAST_MODIFIED = "lastModified";
    public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";


    // --------------- CLASS MEMBERS ---------------
    // last editor as read on import and written on export
    protected String originalLastModifiedByUser;

    /**
     * Validators are transient and built lazily in getPropertyValidator, so after deserialization
     * they are null and are rebuilt on the first request.
     */
    transient protected StringPropertyValidator originalLastModifiedByUserValidator;

    /**
     * Set by overlay from the lastModified tag; export writes this value back under that same tag
     * instead of lastModified.
     */
    protected java.sql.Timestamp originalLastModified;

    transient protected DatePropertyValidator originalLastModifiedValidator;

    private static final long serialVersionUID = -1058512290622346247L;
    // --------------- CLASS MEMBERS ---------------

    protected com.alvilin.client.persistence.common.ID<POType.TWClassExtension> extensionId;

    /**
     * Id of the owning TWClass. setParent and syncWithServer overwrite it from the parent, and
     * getParentId falls back to it only when no parent is attached.
     */
    protected com.alvilin.client.persistence.common.ID<POType.TWClass> classId;

    protected String xmlData;

    /**
     * Each new instance starts with a fresh UUID string. Deserialization restores the stored value
     * instead of running this initializer, and overlay or clonePO may replace it.
     */
    protected String guid = TWUUID.newUUID().toString();

    // validator for guid
    transient protected StringPropertyValidator guidValidator;

    /**
     * Written by export under TAG_VERSION_ID, but overlay does not set it; the imported value goes
     * to originalVersionId instead.
     */
    protected com.alvilin.core.TWUUID versionId;

    protected java.sql.Timestamp lastModified;

    // validator for lastModified
    transient protected DatePropertyValidator lastModifiedValidator;

    protected com.alvilin.client.persistence.common.ID<POType.User> lastModifiedByUserId;

    // validator for lastModifiedByUserId
    transient protected BigDecimalPropertyValidator lastModifiedByUserIdValidator;

    /**
     * Package-private and changed only through its final setter, which, unlike the tracked
     * setters, fires no property change.
     */
    com.alvilin.core.TWUUID versionSummaryId;

    /**
     * Filled by overlay from the versionId tag. Its setter fires no change, so importing it does
     * not mark the object modified.
     */
    protected com.alvilin.core.TWUUID originalVersionId;

    // set of property names that have changed since the local modification
    // state was last cleared
    protected java.util.Set<String> changedProperties;

    // --------------- Parent Accessor Methods ------------
    protected com.alvilin.client.persistence.TWClass parent;

    /**
     * Leaves parent, classId and the tracked fields null; only guid gets a value, from its
     * initializer.
     */
    public TWClassExtensionAutoGen()
    {
    }

    /**
     * Attaching through setParent also copies the parent's id into classId, which fires a classId
     * change and so marks that property modified.
     */
    public TWClassExtensionAutoGen(com.alvilin.client.persistence.TWClass parent)
    {
        this();
        setParent(parent);
    }

    public com.alvilin.client.persistence.TWClass getParent()
    {
        return parent;
    }

    /**
     * Passing null detaches the extension and clears classId. Even when classId was already null
     * it is marked modified, because firePropertyChange skips marking only when both values are
     * non-null and equal.
     */
    public void setParent(com.alvilin.client.persistence.TWClass parent)
    {
        this.parent = parent;
        setClassId(parent == null ? null : parent.getId());
    }

    /**
     * A detached extension still answers with its stored classId, so callers get an id whether or
     * not the parent object is loaded.
     */
    public com.alvilin.client.persistence.common.ID<POType.TWClass> getParentId()
    {
        return parent == null ? getClassId() : parent.getId();
    }

    @Override
    public com.alvilin.client.persistence.common.ID<POType.TWClassExtension> getId()
    {
        return getExtensionId();
    }

    public void setId(com.alvilin.client.persistence.common.ID<POType.TWClassExtension> newValue)
    {
        setExtensionId(newValue);
    }

    @Override
    public void validate(java.util.Collection<com.alvilin.client.persistence.common.ValidationError> validationErrors)
    {
        super.validate(validationErrors);
    }


    @Override
    public void setVersioningContext(VersioningContext context)
    {
        super.setVersioningContext(context);
    }

    public final POType getPOType()
    {
        return (POType) POType.TWClassExtension;
    }

    /**
     * @return version summary id for this object OR null if unknown
     */
    public final com.alvilin.core.TWUUID getVersionSummaryId()
    {
        return versionSummaryId;
    }

    /**
     * Plain assignment: no change event is fired, and changedProperties is not touched.
     */
    public final void setVersionSummaryId(com.alvilin.core.TWUUID versionSummaryId)
    {
        this.versionSummaryId = versionSummaryId;
    }

    public com.alvilin.core.TWUUID getOriginalVersionId()
    {
        return originalVersionId;
    }

    public void setOriginalVersionId(com.alvilin.core.TWUUID originalVersionId)
    {
        this.originalVersionId = originalVersionId;
    }

    public String getOriginalLastModifiedByUser()
    {
        return originalLastModifiedByUser;
    }

    /**
     * Like the other original* setters, this assigns directly and fires no change, so it does not
     * mark the object modified.
     */
    public void setOriginalLastModifiedByUser(String originalLastModifiedByUser)
    {
        this.originalLastModifiedByUser = originalLastModifiedByUser;
    }

    public java.sql.Timestamp getOriginalLastModified()
    {
        return originalLastModified;
    }

    /**
     * Assigns directly without a change event, as overlay needs when it records imported values.
     */
    public void setOriginalLastModified(java.sql.Timestamp orignalLastModified)
    {
        this.originalLastModified = orignalLastModified;
    }


    /**
     * Reports no dependencies: the list passed in is left unchanged.
     */
    public void internalFindDependencies(com.alvilin.client.persistence.common.ID sourceId, String location, List<PODependency> l)
    {

    }

    /**
     * Shared, stateless function mapping an extension to getParentId, so it also works on detached
     * extensions by returning their stored classId.
     */
    public final static UnaryFunction<TWClassExtensionAutoGen, com.alvilin.client.persistence.common.ID<POType.TWClass>, RuntimeException> getParentIdFunction = new UnaryFunction<TWClassExtensionAutoGen, com.alvilin.client.persistence.common.ID<POType.TWClass>, RuntimeException>()
    {
        public com.alvilin.client.persistence.common.ID<POType.TWClass> execute(TWClassExtensionAutoGen po)
        {
            return po.getParentId();
        }
    };

    /**
     * Returns false and leaves both the map and this object untouched.
     */
    public boolean updateExternalDependencies(java.util.Map<com.alvilin.client.persistence.common.Reference, com.alvilin.client.persistence.common.Reference> dependencyUpdates)
    {
        return false;
    }


    /**
     * Builds each validator on first request and caches it in its transient field, bound to this
     * object and the property name; later calls return the same instance. Only the five names
     * below get validators here, and every other name goes to the superclass. propertyName must
     * not be null, since equals is called on it.
     */
    @Override
    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        if (propertyName.equals(PROPERTY_GUID))
        {
            if (guidValidator == null)
            {
                guidValidator = new com.alvilin.client.persistence.common.validator.StringPropertyValidator();
                guidValidator.setPropertyName(propertyName);
                guidValidator.setModelObject(this);
                // guid strings are limited to 128 characters.
                guidValidator.setLength(128);
            }
            return guidValidator;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED))
        {
            if (lastModifiedValidator == null)
            {
                lastModifiedValidator = new DatePropertyValidator();
                lastModifiedValidator.setPropertyName(propertyName);
                lastModifiedValidator.setModelObject(this);
            }
            return lastModifiedValidator;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
        {
            if (lastModifiedByUserIdValidator == null)
            {
                lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                lastModifiedByUserIdValidator.setPropertyName(propertyName);
                lastModifiedByUserIdValidator.setModelObject(this);
            }
            return lastModifiedByUserIdValidator;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
        {
            if (originalLastModifiedValidator == null)
            {
                originalLastModifiedValidator = new DatePropertyValidator();
                originalLastModifiedValidator.setPropertyName(propertyName);
                originalLastModifiedValidator.setModelObject(this);
            }
            return originalLastModifiedValidator;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
        {
            if (originalLastModifiedByUserValidator == null)
            {
                originalLastModifiedByUserValidator = new StringPropertyValidator();
                originalLastModifiedByUserValidator.setPropertyName(propertyName);
                originalLastModifiedByUserValidator.setModelObject(this);
                // Imported editor names are limited to 50 characters.
                originalLastModifiedByUserValidator.setLength(50);
            }
            return originalLastModifiedByUserValidator;
        }
        return super.getPropertyValidator(propertyName);
    }

    @Override
    public Collection<String> getPropertyNames()
    {
        // Names are added to the collection returned by the superclass, so that collection must
        // accept additions; the superclass's own names come first.
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_EXTENSION_ID);
        result.add(PROPERTY_CLASS_ID);
        result.add(PROPERTY_XML_DATA);
        result.add(PROPERTY_GUID);
        result.add(PROPERTY_VERSION_ID);
        result.add(PROPERTY_LAST_MODIFIED);
        result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
        return result;
    }

    /**
     * Returns the raw fields rather than calling the getters, so a subclass override of a getter
     * does not change what this returns. Unknown names fall through to the superclass.
     */
    @Override
    public Object getPropertyValue(String propertyName)
    {
        if (propertyName.equals(PROPERTY_EXTENSION_ID))
        {
            return extensionId;
        }
        if (propertyName.equals(PROPERTY_CLASS_ID))
        {
            return classId;
        }
        if (propertyName.equals(PROPERTY_XML_DATA))
        {
            return xmlData;
        }
        if (propertyName.equals(PROPERTY_GUID))
        {
            return guid;
        }
        if (propertyName.equals(PROPERTY_VERSION_ID))
        {
            return versionId;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED))
        {
            return lastModified;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
        {
            return lastModifiedByUserId;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
        {
            return originalLastModified;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
        {
            return originalLastModifiedByUser;
        }
        return super.getPropertyValue(propertyName);
    }

    /**
     * Returns true once this class handles the name. Values are cast to the field type, so a value
     * of the wrong class raises ClassCastException; the generic ID parameter is erased and not
     * checked at run time. Tracked fields go through their setters and can be marked modified,
     * while the two original* fields are set without any change event.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
        if (propertyName.equals(PROPERTY_EXTENSION_ID))
        {
            setExtensionId((com.alvilin.client.persistence.common.ID<POType.TWClassExtension>)propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_CLASS_ID))
        {
            setClassId((com.alvilin.client.persistence.common.ID<POType.TWClass>)propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_XML_DATA))
        {
            setXmlData((String)propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_GUID))
        {
            setGuid((String)propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_VERSION_ID))
        {
            setVersionId((com.alvilin.core.TWUUID)propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED))
        {
            setLastModified((Timestamp) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
        {
            setLastModifiedByUserId((com.alvilin.client.persistence.common.ID<POType.User>)propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
        {
            setOriginalLastModified((Timestamp)propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
        {
            setOriginalLastModifiedByUser((String)propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * The superclass resets its own state first. A new empty set then replaces changedProperties,
     * so isPropertyModified reports false for every name until the next tracked setter runs.
     */
    public void clearLocalModificationState()
    {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * The superclass call runs first, whatever the values. The property is then marked unless both
     * values are non-null and equal. Example: "a" over "a" marks nothing; "a" over "b" or null
     * over "a" marks it; null over null also marks it, because the equality check needs both sides
     * non-null.
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue)
    {
        super.firePropertyChange(propName, oldValue, newValue);
        if (oldValue != null &&
            newValue != null &&
            oldValue.equals(newValue))
        {
            return;
        }
        // Mark as modified
        setPropertyModified(propName, true);
    }

    /**
     * Creates the set lazily, so marking works before clearLocalModificationState has ever run.
     * Passing false removes the name, and removing a name that is not present changes nothing.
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

    /**
     * A null set, as on a new object before any tracked setter runs, reads as unmodified.
     */
    public boolean isPropertyModified(String property)
    {
        return changedProperties != null && changedProperties.contains(property);
    }

    public boolean hasPropertiesChanged()
    {
        return changedProperties != null && !changedProperties.isEmpty();
    }

    
    @Override
    public void setRecordStateRecursively(int newState)
    {
        super.setRecordStateRecursively(newState);
    }

    /**
     * parent must be set, since both branches call it. A NEW object was never stored, so it is
     * only unlisted from the parent. Any other object is marked REMOVED first and then removed
     * from the parent, so its record state is already REMOVED when the parent's method runs.
     */
    public void remove()
    {
        if (getRecordState() == RECORD_STATE_NEW)
        {
            // We can "unlist" this object because it was never
            // saved before and doesn't represent a persisted item
            parent.unlistTWClassExtensionReference((TWClassExtension)this);
        }
        else
        {
            setRecordState(RECORD_STATE_REMOVED);
            parent.removeTWClassExtensionReference((TWClassExtension)this);
        }
    }
     
    /**
     * After the superclass applies the updates, an attached extension copies its parent's current
     * id into classId and is marked UP_TO_DATE. A detached extension keeps the classId and record
     * state the superclass left.
     */
    @Override
    public void syncWithServer(java.util.Map updates)
    {
        super.syncWithServer(updates);
        if (parent != null)
        {
            setClassId(parent.getId());
            setRecordState(RECORD_STATE_UP_TO_DATE);
        }
    }

    public com.alvilin.client.persistence.common.ID<POType.TWClassExtension> getExtensionId()
    {
        return extensionId;
    }

    /**
     * Each tracked setter stores the new value before firing the change and passes the previous
     * value along, so firePropertyChange can decide whether to mark the property; getId and setId
     * route through this pair.
     */
    public void setExtensionId(com.alvilin.client.persistence.common.ID<POType.TWClassExtension> newValue)
    {
        com.alvilin.client.persistence.common.ID<POType.TWClassExtension> oldValue = this.extensionId;
        this.extensionId = newValue;
        firePropertyChange(PROPERTY_EXTENSION_ID, oldValue, newValue);
    }

    public com.alvilin.client.persistence.common.ID<POType.TWClass> getClassId()
    {
        return classId;
    }

    public void setClassId(com.alvilin.client.persistence.common.ID<POType.TWClass> newValue)
    {
        com.alvilin.client.persistence.common.ID<POType.TWClass> oldValue = this.classId;
        this.classId = newValue;
        firePropertyChange(PROPERTY_CLASS_ID, oldValue, newValue);
    }

    public String getXmlData()
    {
        return xmlData;
    }

    public void setXmlData(String newValue)
    {
        String oldValue = this.xmlData;
        this.xmlData = newValue;
        firePropertyChange(PROPERTY_XML_DATA, oldValue, newValue);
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

    public com.alvilin.core.TWUUID getVersionId()
    {
        return versionId;
    }

    public void setVersionId(com.alvilin.core.TWUUID newValue)
    {
        com.alvilin.core.TWUUID oldValue = this.versionId;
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

    public com.alvilin.client.persistence.common.ID<POType.User> getLastModifiedByUserId()
    {
        return lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(com.alvilin.client.persistence.common.ID<POType.User> newValue)
    {
        com.alvilin.client.persistence.common.ID<POType.User> oldValue = this.lastModifiedByUserId;
        this.lastModifiedByUserId = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }

    /**
     * Writes seven child elements in a fixed order. The lastModified and lastModifiedBy elements
     * carry the original* fields rather than lastModified and lastModifiedByUserId, so values set
     * through setLastModified do not appear in the export. Any exception, runtime ones included,
     * is rethrown as an ExportImportException.
     */
    public void export(org.jdom.Element element, com.alvilin.expimp.ExportImportContext exportImportContext) throws com.alvilin.expimp.ExportImportException
    {
        try
        {
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
            element.addContent(ExportImportUtil.exportToElement(TAG_EXTENSION_ID, getExtensionId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_CLASS_ID, getClassId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_XML_DATA, getXmlData()));
            element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
            element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
        }
        catch (Exception e)
        {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Reads back what export writes. versionId, lastModified and lastModifiedBy go to the
     * original* fields through setters that fire no change. extensionId, xmlData and guid go
     * through tracked setters and are marked modified when they differ.
     */
    public void overlay(org.jdom.Element element, com.alvilin.expimp.ExportImportContext exportImportContext) throws com.alvilin.expimp.ExportImportException
    {
        try
        {
            setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
            setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
            setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
            com.alvilin.client.persistence.common.ID<POType.TWClassExtension> subPOId = ExportImportUtil.getID((POType) POType.TWClassExtension, element, TAG_EXTENSION_ID);
            // When getID yields null, the current extensionId is kept rather than cleared.
            if (subPOId != null)
            {
                setExtensionId(subPOId);
            }
            // Unlike extensionId, xmlData takes whatever getString returns, with no null check in
            // between.
            setXmlData(ExportImportUtil.getString(element, TAG_XML_DATA));

            // The test is on the child element itself, so a guid element that is present but empty
            // is still read through getString rather than replaced.
            if (element.getChild(TAG_GUID) == null)
            {
                // no guid in the element - generate a fresh one
                setGuid(TWUUID.newUUID().toString());
            }
            else
            {
                setGuid(ExportImportUtil.getString(element, TAG_GUID));
            }
            // versionId itself is not imported
        }
        catch (Exception e)
        {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Each entry shows the name, its modified flag and its value, for example guid(true) = value.
     * The original* fields are not listed, and the changedProperties set, possibly null, comes
     * last.
     */
    public String toString()
    {
        StringBuilder buf = new StringBuilder();
        buf.append(PROPERTY_EXTENSION_ID + "(" + isPropertyModified(PROPERTY_EXTENSION_ID) + ") = " + getExtensionId());
        buf.append(", " + PROPERTY_CLASS_ID + "(" + isPropertyModified(PROPERTY_CLASS_ID) + ") = " + getClassId());
        buf.append(", " + PROPERTY_XML_DATA + "(" + isPropertyModified(PROPERTY_XML_DATA) + ") = " + getXmlData());
        buf.append(", " + PROPERTY_GUID + "(" + isPropertyModified(PROPERTY_GUID) + ") = " + getGuid());
        buf.append(", " + PROPERTY_VERSION_ID + "(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + getVersionId());
        buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + getLastModified());
        buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + getLastModifiedByUserId());
        buf.append(", " + super.toString());
        buf.append(", changedProperties: ").append(changedProperties);
        return buf.toString();
    }


    /**
     * Uses the property names as element names and the current lastModified and
     * lastModifiedByUserId, unlike export. The superclass adds its content after these seven
     * elements.
     */
    @Override
    public void toXML(org.jdom.Element root) 
    {
        root.addContent(createElementWithContent(PROPERTY_EXTENSION_ID, getExtensionId()));
        root.addContent(createElementWithContent(PROPERTY_CLASS_ID, getClassId()));
        root.addContent(createElementWithContent(PROPERTY_XML_DATA, getXmlData()));
        root.addContent(createElementWithContent(PROPERTY_GUID, getGuid()));
        root.addContent(createElementWithContent(PROPERTY_VERSION_ID, getVersionId()));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, getLastModified()));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, getLastModifiedByUserId()));
        super.toXML(root);
    }


	/**
	 * Builds a detached copy. The parent passed is null, extensionId and classId are not copied,
	 * and a new guid is generated so the copy does not share the source's guid. Payload, version
	 * and last-modified values are copied through tracked setters, and NEW is set last so the copy
	 * counts as unsaved. The original* fields and versionSummaryId stay unset.
	 */
	public AbstractPO clonePO() throws AlraNoException {
		TWClassExtension cloning = new TWClassExtension(null); // created without a parent
		cloning.setVersioningContext(this.getVersioningContext());
		cloning.setXmlData(this.getXmlData());
		cloning.setGuid(TWUUID.newUUID().toString());
		cloning.setVersionId(this.getVersionId());
		cloning.setLastModified(this.getLastModified());
		cloning.setLastModifiedByUserId(this.getLastModifiedByUserId());
		cloning.setRecordState(RECORD_STATE_NEW);
		return cloning;
	}

}
