/*
 * Persistent model for an exit point component. It holds an id, a halt flag, a guid, a version id
 * and last-modified metadata, and exposes them by name through getPropertyValue, setPropertyValue
 * and lazily built per-property validators. Every typed setter calls firePropertyChange, which
 * adds the property name to changedProperties unless the old and new values are both non-null and
 * equal. clearLocalModificationState empties that set again. export writes the imported "original"
 * metadata together with the id, halt flag, guid and version id into an XML element, and overlay
 * reads that metadata, the halt flag and the guid back. clonePO builds a new ExitPoint with a
 * fresh guid and no id, in the new record state.
 */
package com.alvilin.component.exitpoint.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.POWithGUID;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.BooleanPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.persistence.TWComponentPOImpl;
import com.alvilin.component.exitpoint.persistence.ExitPoint;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Generic base parameterised with the exit point type, so getId and setId work with ids typed for
 * exit points.
 */
public abstract class ExitPointAutoGen extends TWComponentPOImpl<POType.Component.ExitPoint> implements Serializable,
                                                                                       ModificationAwarePO, VersionedPO,
                                                                                       POWithGUID
{
    /**
     * Property names act as keys for getPropertyValue, setPropertyValue and getPropertyValidator,
     * as the entries of changedProperties, and as element names in toXML and toString.
     */
    public static final String PROPERTY_EXIT_POINT_ID = "exitPointId";
    public static final String PROPERTY_HALT_PROCESS = "haltProcess";
    public static final String PROPERTY_GUID = "guid";
    public static final String PROPERTY_VERSION_ID = "versionId";
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

    /**
     * This tag is used in XML format to represent the name of the user who most recently modified this PO.
     */
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";

    /**
     * This tag is used in XML format to represent the exitPointId property.
     */
    public static final String TAG_EXIT_POINT_ID = "exitPointId";

    /**
     * This tag is used in XML format to represent the haltProcess property.
     */
    public static final String TAG_HALT_PROCESS = "haltProcess";

    /**
     * This tag is used in XML format to represent the guid property.
     */
    public static final String TAG_GUID = "guid";

    /**
     * This tag is used in XML format to represent the versionId property.
     */
    public static final String TAG_VERSION_ID = "versionId";

    /**
     * This tag is used in XML format to represent the lastModified property.
     */
    public static final String TAG_LAST_MODIFIED = "lastModified";

    /**
     * This tag is used in XML format to represent the lastModifiedByUserId property.
     */
    public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    /**
     * The original* fields hold the modification metadata that overlay reads from an imported
     * element and that export writes back out. They are kept apart from the live lastModified and
     * lastModifiedByUserId fields.
     */
    protected String originalLastModifiedByUser;
    /**
     * Validators are transient, so they are not serialized. After deserialization they are null
     * until getPropertyValidator rebuilds them on the next request.
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;
    protected Timestamp originalLastModified;
    protected transient DatePropertyValidator originalLastModifiedValidator;
    protected ID<POType.Component.ExitPoint> exitPointId;
    protected transient BigDecimalPropertyValidator exitPointIdValidator;
    protected boolean haltProcess;
    protected transient BooleanPropertyValidator haltProcessValidator;
    /**
     * A random guid is assigned at construction, so even a PO that never goes through overlay has
     * one. overlay and clonePO replace it.
     */
    protected String guid = TWUUID.newUUID().toString();
    protected transient StringPropertyValidator guidValidator;
    protected TWUUID versionId;
    protected Timestamp lastModified;
    protected transient DatePropertyValidator lastModifiedValidator;
    protected ID<POType.User> lastModifiedByUserId;
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

    /**
     * Package-private with no change event, so setting it never marks a property as modified.
     */
    TWUUID versionSummaryId;
    protected TWUUID originalVersionId;
    /**
     * Stays null until the first recorded change or a call to clearLocalModificationState;
     * isPropertyModified treats null as nothing modified.
     */
    protected java.util.Set<String> changedProperties;

    @Override
    public ID<POType.Component.ExitPoint> getId()
    {
        // The generic id and exitPointId are one value, so setId also fires a change event for
        // exitPointId.
        return getExitPointId();
    }

    public void setId(ID<POType.Component.ExitPoint> newValue)
    {
        setExitPointId(newValue);
    }

    @Override
    public void validate(java.util.Collection<ValidationError> validationErrors)
    {
        super.validate(validationErrors);
    }

    @Override
    public void setVersioningContext(VersioningContext context)
    {
        super.setVersioningContext(context);
    }

    /**
     * Walks only exitPointId through internalFindDependencies. That method returns at once here,
     * so this class yields an empty list.
     */
    public List<PODependency> getExternalDependencies()
    {
        List<PODependency> ret = CollectionsFactory.newArrayList();
        internalFindDependencies(exitPointId, "", ret);
        return ret;
    }

    public final POType getPOType()
    {
        return POType.Component.ExitPoint;
    }

    public final TWUUID getVersionSummaryId()
    {
        return versionSummaryId;
    }

    /**
     * Plain assignment with no change event, unlike the property setters.
     */
    public final void setVersionSummaryId(TWUUID versionSummaryId)
    {
        this.versionSummaryId = versionSummaryId;
    }

    /**
     * @return the original version id
     */
    public TWUUID getOriginalVersionId()
    {
        return originalVersionId;
    }

    /**
     * @param originalVersionId the original version id
     */
    public void setOriginalVersionId(TWUUID originalVersionId)
    {
        // The original* setters skip firePropertyChange, so overlay filling them does not mark
        // anything as modified.
        this.originalVersionId = originalVersionId;
    }

    /**
     * @return the name of the user who last modified this PO tagged with 'originalLastModified'
     */
    public String getOriginalLastModifiedByUser()
    {
        return originalLastModifiedByUser;
    }

    /**
     * @param originalLastModifiedByUser - the name of the user who last modified this PO tagged with 'originalLastModified'
     */
    public void setOriginalLastModifiedByUser(String originalLastModifiedByUser)
    {
        this.originalLastModifiedByUser = originalLastModifiedByUser;
    }

    /**
     * @return the lastModified metadata that was loaded with the process when it was imported
     */
    public Timestamp getOriginalLastModified()
    {
        return originalLastModified;
    }

    /**
     * @param orignalLastModified the lastModified metadata that was loaded with the process when it was imported
     */
    public void setOriginalLastModified(Timestamp orignalLastModified)
    {
        this.originalLastModified = orignalLastModified;
    }

    @Override
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l)
    {
        // Reports no dependencies and leaves the list l untouched.
        return;
    }

    @Override
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        // Returning false reports that no reference was changed, because this PO holds none to
        // update.
        return false;
    }

    @Override
    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        // Compares names with equals on propertyName, so a null name throws NullPointerException.
        // Each validator is created on its first request, bound to this PO and its property name,
        // and reused after that.
        if (propertyName.equals(PROPERTY_EXIT_POINT_ID))
        {
            if (exitPointIdValidator == null)
            {
                exitPointIdValidator = new BigDecimalPropertyValidator();
                exitPointIdValidator.setPropertyName(propertyName);
                exitPointIdValidator.setModelObject(this);
            }
            return exitPointIdValidator;
        }
        else if (propertyName.equals(PROPERTY_HALT_PROCESS))
        {
            if (haltProcessValidator == null)
            {
                haltProcessValidator = new BooleanPropertyValidator();
                haltProcessValidator.setPropertyName(propertyName);
                haltProcessValidator.setModelObject(this);
            }
            return haltProcessValidator;
        }
        else if (propertyName.equals(PROPERTY_GUID))
        {
            if (guidValidator == null)
            {
                guidValidator = new StringPropertyValidator();
                guidValidator.setPropertyName(propertyName);
                guidValidator.setModelObject(this);
                // The guid validator is limited to 128 characters.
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
                // The original user name validator is limited to 50 characters.
                originalLastModifiedByUserValidator.setLength(50);
            }
            return originalLastModifiedByUserValidator;
        }
        // Any name not matched above goes to the superclass, including versionId, which has no
        // validator here.
        return super.getPropertyValidator(propertyName);
    }

    @Override
    public java.util.Collection<String> getPropertyNames()
    {
        // Adds this class's eight property names to the collection returned by the superclass.
        java.util.Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_EXIT_POINT_ID);
        result.add(PROPERTY_HALT_PROCESS);
        result.add(PROPERTY_GUID);
        result.add(PROPERTY_VERSION_ID);
        result.add(PROPERTY_LAST_MODIFIED);
        result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
        return result;
    }

    @Override
    public Object getPropertyValue(String propertyName)
    {
        if (propertyName.equals(PROPERTY_EXIT_POINT_ID))
        {
            return this.exitPointId;
        }
        else if (propertyName.equals(PROPERTY_HALT_PROCESS))
        {
            // Boxes the primitive flag so callers always get a Boolean object.
            return this.haltProcess ? Boolean.TRUE : Boolean.FALSE;
        }
        else if (propertyName.equals(PROPERTY_GUID))
        {
            return this.guid;
        }
        else if (propertyName.equals(PROPERTY_VERSION_ID))
        {
            return this.versionId;
        }
        else if (propertyName.equals(PROPERTY_LAST_MODIFIED))
        {
            return this.lastModified;
        }
        else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
        {
            return this.lastModifiedByUserId;
        }
        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
        {
            return this.originalLastModified;
        }
        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
        {
            return this.originalLastModifiedByUser;
        }
        return super.getPropertyValue(propertyName);
    }

    @Override
    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
        // The casts are unchecked. A value of the wrong type throws ClassCastException, and a null
        // Boolean for haltProcess throws NullPointerException when it is unboxed. Returns true
        // when the name was handled here; otherwise the superclass's result is returned.
        if (propertyName.equals(PROPERTY_EXIT_POINT_ID))
        {
            this.setExitPointId((ID<POType.Component.ExitPoint>) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_HALT_PROCESS))
        {
            this.setHaltProcess(((Boolean) propertyValue));
            return true;
        }
        else if (propertyName.equals(PROPERTY_GUID))
        {
            this.setGuid((String) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_VERSION_ID))
        {
            this.setVersionId((TWUUID) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_LAST_MODIFIED))
        {
            this.setLastModified((Timestamp) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
        {
            this.setLastModifiedByUserId((ID<POType.User>) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
        {
            this.setOriginalLastModified((Timestamp) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
        {
            this.setOriginalLastModifiedByUser((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    @Override
    public void clearLocalModificationState()
    {
        // The superclass is reset first, then a fresh set is made, so isPropertyModified returns
        // false for every property until the next change.
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    @Override
    protected void firePropertyChange(String propName, Object oldValue, Object newValue)
    {
        // The superclass is told about every call, even when the value did not change; only the
        // modification tracking is skipped. For example, setGuid("a") while guid is already "a"
        // marks nothing, but setting null over null does mark the property, because the check
        // needs both values to be non-null.
        super.firePropertyChange(propName, oldValue, newValue);
        if ((oldValue != null) && (newValue != null) && (oldValue.equals(newValue)))
        {
            return;
        }
        setPropertyModified(propName, true);
    }

    protected void setPropertyModified(String property, boolean modified)
    {
        // The set is created on first use because it can still be null here.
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
        // Safe to call before any change has been recorded: a null set gives false.
        return (changedProperties != null) && changedProperties.contains(property);
    }

    @Override
    public void setRecordStateRecursively(int newState)
    {
        super.setRecordStateRecursively(newState);
    }

    public ID<POType.Component.ExitPoint> getExitPointId()
    {
        return exitPointId;
    }

    public void setExitPointId(ID<POType.Component.ExitPoint> newValue)
    {
        ID oldValue = this.exitPointId;
        this.exitPointId = newValue;
        firePropertyChange(PROPERTY_EXIT_POINT_ID, oldValue, this.exitPointId);
    }

    public boolean getHaltProcess()
    {
        return haltProcess;
    }

    public void setHaltProcess(boolean newValue)
    {
        // The old value is boxed so that equals can compare it. Setting the same flag again
        // therefore does not mark haltProcess as modified.
        Boolean oldValue = this.haltProcess;
        this.haltProcess = newValue;
        firePropertyChange(PROPERTY_HALT_PROCESS, oldValue, this.haltProcess);
    }

    public String getGuid()
    {
        return guid;
    }

    public void setGuid(String newValue)
    {
        String oldValue = this.guid;
        this.guid = newValue;
        firePropertyChange(PROPERTY_GUID, oldValue, this.guid);
    }

    public TWUUID getVersionId()
    {
        return versionId;
    }

    public void setVersionId(TWUUID newValue)
    {
        TWUUID oldValue = this.versionId;
        this.versionId = newValue;
        firePropertyChange(PROPERTY_VERSION_ID, oldValue, this.versionId);
    }

    public Timestamp getLastModified()
    {
        return lastModified;
    }

    public void setLastModified(Timestamp newValue)
    {
        Timestamp oldValue = this.lastModified;
        this.lastModified = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, this.lastModified);
    }

    public ID<POType.User> getLastModifiedByUserId()
    {
        return lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> newValue)
    {
        ID oldValue = this.lastModifiedByUserId;
        this.lastModifiedByUserId = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, this.lastModifiedByUserId);
    }

    @Override
    public void export(org.jdom.Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        try
        {
            // The lastModified and lastModifiedBy tags take the original* metadata, not the live
            // lastModified and lastModifiedByUserId fields.
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, this.getOriginalLastModified()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, this.getOriginalLastModifiedByUser()));
            element.addContent(ExportImportUtil.exportToElement(TAG_EXIT_POINT_ID, this.getExitPointId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_HALT_PROCESS, this.getHaltProcess()));
            element.addContent(ExportImportUtil.exportToElement(TAG_GUID, this.getGuid()));
            element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, this.getVersionId()));
        }
        catch (Exception e)
        {
            // Any failure while building the elements, checked or unchecked, reaches the caller as
            // an ExportImportException.
            throw ExportImportException.asExportImportException(e);
        }
    }

    @Override
    public void overlay(org.jdom.Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        try
        {
            // The versionId tag goes into originalVersionId, so the live versionId stays as it
            // was. exitPointId is not read from the element.
            this.setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
            this.setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
            this.setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
            this.setHaltProcess(ExportImportUtil.getBoolean(element, TAG_HALT_PROCESS));

            // generate a guid when the imported element has none
            if (element.getChild(TAG_GUID) == null)
            {
                // This setter fires a change event, so the newly generated guid is marked as
                // modified.
                setGuid(TWUUID.newUUID().toString());
            }
            else
            {
                // The imported guid replaces the one made at construction, so an export followed
                // by overlay keeps the same guid.
                this.setGuid(ExportImportUtil.getString(element, TAG_GUID));
            }
        }
        catch (Exception e)
        {
            throw ExportImportException.asExportImportException(e);
        }
    }

    @Override
    public String toString()
    {
        StringBuilder buf = new StringBuilder();
        // Each entry shows the property name, its modified flag and its value, for example
        // "haltProcess(true) = false". The original* fields are not included, and the superclass's
        // text comes last.
        buf.append(PROPERTY_EXIT_POINT_ID + "(" + this.isPropertyModified(PROPERTY_EXIT_POINT_ID) + ")" + " = " + this.exitPointId);
        buf.append(", " + PROPERTY_HALT_PROCESS + "(" + this.isPropertyModified(PROPERTY_HALT_PROCESS) + ")" + " = " + this.haltProcess);
        buf.append(", " + PROPERTY_GUID + "(" + this.isPropertyModified(PROPERTY_GUID) + ")" + " = " + this.guid);
        buf.append(", " + PROPERTY_VERSION_ID + "(" + this.isPropertyModified(PROPERTY_VERSION_ID) + ")" + " = " + this.versionId);
        buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + this.isPropertyModified(PROPERTY_LAST_MODIFIED) + ")" + " = " + this.lastModified);
        buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + this.isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ")" + " = " + this.lastModifiedByUserId);
        buf.append(", " + super.toString());
        return buf.toString();
    }

    @Override
    public void toXML(Element root)
    {
        // Uses the property names as element names and writes the live field values. export, by
        // contrast, writes the original* metadata. The superclass then adds its own elements.
        root.addContent(createElementWithContent(PROPERTY_EXIT_POINT_ID, this.exitPointId));
        root.addContent(createElementWithContent(PROPERTY_HALT_PROCESS, this.haltProcess));
        root.addContent(createElementWithContent(PROPERTY_GUID, this.guid));
        root.addContent(createElementWithContent(PROPERTY_VERSION_ID, this.versionId));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, this.lastModified));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, this.lastModifiedByUserId));
        super.toXML(root);
    }

    public com.alvilin.client.persistence.common.AbstractPO clonePO() throws AlraNoException 
    {
        // The clone gets its own change set. Each setter below fires a change on it, so most
        // copied properties show as modified. haltProcess shows as modified only when it is true,
        // because false equals the default.
        ExitPoint cloning = new ExitPoint();
        
        // The clone shares this PO's versioning context rather than getting a new one.
        cloning.setVersioningContext(this.getVersioningContext());
        
        // the id is not copied
        cloning.setHaltProcess(this.haltProcess);
        // A fresh guid gives the clone its own identity instead of a copy of this one.
        cloning.setGuid(TWUUID.newUUID().toString());
        // The Timestamp, TWUUID and ID values are copied as references, so the clone shares those
        // objects with this PO.
        cloning.setVersionId(this.versionId);
        cloning.setLastModified(this.lastModified);
        cloning.setLastModifiedByUserId(this.lastModifiedByUserId);
        
        // Marked as a new record, which matches it having no id yet.
        cloning.setRecordState(RECORD_STATE_NEW);
        
        return cloning;
    }

}
