/*
 * Holds the stored fields of a StayOnPage component record. They are reached through typed getters
 * and setters and also through string-keyed property access for validation and generic handling.
 * Each typed setter calls firePropertyChange, which records the property name in changedProperties
 * unless the old and new values are both non-null and equal; clearLocalModificationState empties
 * that set. The original* fields hold version and modification data: overlay reads them from an
 * exported element, export writes them back, and their setters bypass change tracking. toXML
 * writes the live values, and clonePO builds a new record with a fresh guid and no id.
 */
package com.alvilin.component.stayonpage.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.POWithGUID;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.persistence.TWComponentPOImpl;
import com.alvilin.component.stayonpage.persistence.StayOnPage;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/* generated abstract record-data class */
public abstract class StayOnPageAutoGen
extends TWComponentPOImpl<POType.Component.StayOnPage>
implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID
{
    /**
     * Property names used in change events and in the string keys matched by getPropertyValidator,
     * getPropertyValue and setPropertyValue; those string literals must stay equal to these
     * constants.
     */
    public static final String PROPERTY_STAY_ON_PAGE_ID = "stayOnPageId";
    public static final String PROPERTY_GUID = "guid";
    public static final String PROPERTY_VERSION_ID = "versionId";
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
    /**
     * Element tags read and written by export, overlay and toXML. export and overlay use the
     * "lastModifiedBy" tag, while toXML writes the user id under its own tag.
     */
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
    public static final String TAG_STAY_ON_PAGE_ID = "stayOnPageId";
    public static final String TAG_GUID = "guid";
    public static final String TAG_VERSION_ID = "versionId";
    public static final String TAG_LAST_MODIFIED = "lastModified";
    public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    protected ID<POType.Component.StayOnPage> stayOnPageId;
    /**
     * Validators are transient and built lazily by getPropertyValidator, so after deserialization
     * they are null and get rebuilt on first request.
     */
    protected transient BigDecimalPropertyValidator stayOnPageIdValidator;
    /**
     * Each instance starts with a fresh random guid, so a record differs from others before it is
     * saved; overlay and clonePO may replace it.
     */
    protected String guid = TWUUID.newUUID().toString();
    protected transient StringPropertyValidator guidValidator;
    protected TWUUID versionId;
    protected Timestamp lastModified;
    protected transient DatePropertyValidator lastModifiedValidator;
    protected ID<POType.User> lastModifiedByUserId;
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
    /**
     * Package-private and outside the property maps and change tracking; only its own getter and
     * setter touch it.
     */
    TWUUID versionSummaryId;
    /**
     * The original* fields are assigned directly by their setters, so changes to them are never
     * recorded in changedProperties.
     */
    protected TWUUID originalVersionId;
    protected String originalLastModifiedByUser;
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;
    protected Timestamp originalLastModified;
    protected transient DatePropertyValidator originalLastModifiedValidator;

    /**
     * The generic id is the stayOnPageId, so setId fires a change event and marks stayOnPageId
     * modified.
     */
    public ID<POType.Component.StayOnPage> getId()
    {
        return getStayOnPageId();
    }

    public void setId(ID<POType.Component.StayOnPage> newValue)
    {
        setStayOnPageId(newValue);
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
     * Collects dependencies starting from this record's id. With the empty
     * internalFindDependencies below, the list comes back empty unless a subclass overrides it.
     */
    public List<PODependency> getExternalDependencies()
    {
        List<PODependency> ret = CollectionsFactory.newArrayList(); 
        internalFindDependencies(stayOnPageId, "", ret);
        return ret; 
    } 

    /**
     * Final, so subclasses cannot change the type this record reports.
     */
    public final POType getPOType()
    {
        return POType.Component.StayOnPage;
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

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
    }

    /**
     * Returns false, reporting that the given mapping rewrote no references in this record.
     */
    public boolean updateExternalDependencies(Map<Reference,Reference> dependencyUpdates) {
        return false;
    }

    /**
     * Each known property gets one validator, created on first request and cached in its transient
     * field, with this record set as its model object. guid is limited to 128 characters and
     * originalLastModifiedByUser to 50. versionId has no validator here, so it and any unknown
     * name fall through to the superclass.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName) {

        if (propertyName.equals("stayOnPageId")) {
            if (stayOnPageIdValidator == null) {
                stayOnPageIdValidator = new BigDecimalPropertyValidator();
                stayOnPageIdValidator.setPropertyName(propertyName);
                stayOnPageIdValidator.setModelObject(this);
            }
            return stayOnPageIdValidator;
        }
        if (propertyName.equals("guid")) {
            if (guidValidator == null) {
                guidValidator = new StringPropertyValidator();
                guidValidator.setPropertyName(propertyName);
                guidValidator.setModelObject(this);
                guidValidator.setLength(128);
            }
            return guidValidator;
        }
        if (propertyName.equals("lastModified")) {
            if (lastModifiedValidator == null) {
                lastModifiedValidator = new DatePropertyValidator();
                lastModifiedValidator.setPropertyName(propertyName);
                lastModifiedValidator.setModelObject(this);
            }
            return lastModifiedValidator;
        }
        if (propertyName.equals("lastModifiedByUserId")) {
            if (lastModifiedByUserIdValidator == null) {
                lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                lastModifiedByUserIdValidator.setPropertyName(propertyName);
                lastModifiedByUserIdValidator.setModelObject(this);
            }
            return lastModifiedByUserIdValidator;
        }
        if (propertyName.equals("originalLastModified")) {
            if (originalLastModifiedValidator == null) {
                originalLastModifiedValidator = new DatePropertyValidator();
                originalLastModifiedValidator.setPropertyName(propertyName);
                originalLastModifiedValidator.setModelObject(this);
            }
            return originalLastModifiedValidator;
        }
        if (propertyName.equals("originalLastModifiedByUser")) {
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
     * Adds this record's names to the collection the superclass returns. versionSummaryId and
     * originalVersionId are not included, so generic property access does not list them.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("stayOnPageId");
        result.add("guid");
        result.add("versionId");
        result.add("lastModified");
        result.add("lastModifiedByUserId");
        result.add("originalLastModified");
        result.add("originalLastModifiedByUser");
        return result;
    }

    /**
     * Lookup is by exact, case-sensitive string; names not matched here, including
     * originalVersionId, are answered by the superclass.
     */
    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("stayOnPageId")) {
            return stayOnPageId;
        }
        if (propertyName.equals("guid")) {
            return guid;
        }
        if (propertyName.equals("versionId")) {
            return versionId;
        }
        if (propertyName.equals("lastModified")) {
            return lastModified;
        }
        if (propertyName.equals("lastModifiedByUserId")) {
            return lastModifiedByUserId;
        }
        if (propertyName.equals("originalLastModified")) { 
            return originalLastModified; 
        }
        if (propertyName.equals("originalLastModifiedByUser")) { 
            return originalLastModifiedByUser; 
        }
        return super.getPropertyValue(propertyName);
    }

    /**
     * Returns true when the name is handled here and the value has been passed to the typed
     * setter; a value of the wrong type makes the cast throw ClassCastException. Because the
     * setters are used, the original* properties are stored without change tracking, while the
     * others are marked modified.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("stayOnPageId")) {
            this.setStayOnPageId((ID<POType.Component.StayOnPage>)propertyValue);
            return true;
        }
        if (propertyName.equals("guid")) {
            this.setGuid((String)propertyValue);
            return true;
        }
        if (propertyName.equals("versionId")) {
            this.setVersionId((TWUUID)propertyValue);
            return true;
        }
        if (propertyName.equals("lastModified")) {
            this.setLastModified((Timestamp)propertyValue);
            return true;
        }
        if (propertyName.equals("lastModifiedByUserId")) {
            this.setLastModifiedByUserId((ID<POType.User>)propertyValue);
            return true;
        }
        if (propertyName.equals("originalLastModified")) { 
            this.setOriginalLastModified((Timestamp)propertyValue);
            return true;
        }
        if (propertyName.equals("originalLastModifiedByUser")) { 
            this.setOriginalLastModifiedByUser((String)propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Names of properties changed since the last clearLocalModificationState. It is created
     * lazily, and isPropertyModified treats null as no changes recorded.
     */
    protected Set<String> changedProperties;

    /**
     * The set is replaced with a new empty one after the superclass clears its state, so every
     * property then reads as unmodified.
     */
    public void clearLocalModificationState()
    {
        super.clearLocalModificationState();
        this.changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * The superclass is notified in every case; the local mark is skipped only when both values
     * are non-null and equal. For example, setting guid from "a" to "a" leaves it unmarked.
     * Setting versionId from null to null still marks it, because null values are never compared.
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue)
    {
        super.firePropertyChange(propName, oldValue, newValue);
        if (oldValue != null && newValue != null && oldValue.equals(newValue))
            return;
        setPropertyModified(propName, true);
    }

    /**
     * Passing false removes the name, so one property can be unmarked without clearing the whole
     * set.
     */
    protected void setPropertyModified(String property, boolean modified) {
        if (this.changedProperties == null)
            this.changedProperties = CollectionsFactory.newHashSet();
        if (modified)
            this.changedProperties.add(property);
        else
            this.changedProperties.remove(property);
    }

    /**
     * A record that never had a change recorded reports false for every name.
     */
    public boolean isPropertyModified(String property) {
        return this.changedProperties != null && this.changedProperties.contains(property);
    }

    public void setRecordStateRecursively(final int newState) {
        super.setRecordStateRecursively(newState);
    }

    public StayOnPageAutoGen()
    {
        super();
    }



    public ID<POType.Component.StayOnPage> getStayOnPageId()
    {
        return this.stayOnPageId;
    }

    public void setStayOnPageId(ID<POType.Component.StayOnPage> newValue)
    {
        ID oldValue = this.stayOnPageId;
        this.stayOnPageId = newValue;
        firePropertyChange(PROPERTY_STAY_ON_PAGE_ID, oldValue, newValue);
    }

    public String getGuid()
    {
        return this.guid;
    }

    public void setGuid(String newValue)
    {
        String oldValue = this.guid;
        this.guid = newValue;
        firePropertyChange(PROPERTY_GUID, oldValue, newValue);
    }

    public TWUUID getVersionId()
    {
        return this.versionId;
    }

    public void setVersionId(TWUUID newValue)
    {
        TWUUID oldValue = this.versionId;
        this.versionId = newValue;
        firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
    }

    public Timestamp getLastModified()
    {
        return this.lastModified;
    }

    public void setLastModified(Timestamp newValue)
    {
        Timestamp oldValue = this.lastModified;
        this.lastModified = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
    }

    public ID<POType.User> getLastModifiedByUserId()
    {
        return this.lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> newValue)
    {
        ID oldValue = this.lastModifiedByUserId;
        this.lastModifiedByUserId = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }

    /**
     * Writes the original last-modified values, not the live ones, under the last-modified tags,
     * then the id, guid and versionId. Any exception thrown here, including one from a null
     * element, is rethrown as an ExportImportException.
     */
    public void export(Element element, ExportImportContext exportImportContext)
    throws ExportImportException
    {
        try {
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
            element.addContent(ExportImportUtil.exportToElement(TAG_STAY_ON_PAGE_ID, getStayOnPageId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
            element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
        }
        catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Reads the exported versionId, lastModified and last-modified-by values into the original*
     * fields rather than the live ones, leaving the record's current version data unchanged. The
     * stayOnPageId tag is not read here.
     */
    public void overlay(Element element, ExportImportContext exportImportContext)
    throws ExportImportException
    {
        try {
            setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
            setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
            setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
            // Only a missing guid child triggers a new random guid; a present child is read with
            // getString whatever its content. Either way setGuid marks guid modified unless the
            // new value equals the old.
            if (element.getChild(TAG_GUID) == null)
                setGuid(TWUUID.newUUID().toString());
            else
                setGuid(ExportImportUtil.getString(element, TAG_GUID));
        }
        catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Prints each live property with its modification flag, as in guid(true) = value, followed by
     * the superclass text; the original* fields are not shown.
     */
    public String toString()
    {
        StringBuilder buf = new StringBuilder();
        buf.append(PROPERTY_STAY_ON_PAGE_ID + "(" + this.isPropertyModified(PROPERTY_STAY_ON_PAGE_ID) + ") = " + stayOnPageId);
        buf.append(", " + PROPERTY_GUID + "(" + this.isPropertyModified(PROPERTY_GUID) + ") = " + guid);
        buf.append(", " + PROPERTY_VERSION_ID + "(" + this.isPropertyModified(PROPERTY_VERSION_ID) + ") = " + versionId);
        buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + this.isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + lastModified);
        buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + this.isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId);
        buf.append(", " + super.toString());
        return buf.toString();
    }

    /**
     * Unlike export, writes the live lastModified and lastModifiedByUserId values, then lets the
     * superclass append its own elements.
     */
    public void toXML(Element root)
    {
        root.addContent(createElementWithContent(TAG_STAY_ON_PAGE_ID, stayOnPageId));
        root.addContent(createElementWithContent(TAG_GUID, guid));
        root.addContent(createElementWithContent(TAG_VERSION_ID, versionId));
        root.addContent(createElementWithContent(TAG_LAST_MODIFIED, lastModified));
        root.addContent(createElementWithContent(TAG_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
        super.toXML(root);
    }

    /**
     * The copy shares this record's versioning context, gets a new guid, and copies versionId,
     * lastModified and lastModifiedByUserId. Its stayOnPageId stays null and its record state is
     * set to RECORD_STATE_NEW. The values go through the setters, so guid and the copied
     * properties are marked modified on the clone, even where the copied value is null.
     */
    public AbstractPO clonePO() throws AlraNoException  {
        StayOnPage cloning = new StayOnPage();
        cloning.setVersioningContext(getVersioningContext());
        cloning.setGuid(TWUUID.newUUID().toString());
        cloning.setVersionId(this.versionId);
        cloning.setLastModified(this.lastModified);
        cloning.setLastModifiedByUserId(this.lastModifiedByUserId);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
