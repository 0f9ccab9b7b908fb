/*
 * Backs one localization entry of a coach view: an ID, the parent view's ID, a reference to a
 * resource bundle group, a sequence number and a GUID, plus version and last-modified data. Every
 * setter routes through firePropertyChange, which records the property name in changedProperties;
 * clearLocalModificationState empties that set, and isPropertyModified and toString read it.
 * Generic access by name goes through getPropertyValue, setPropertyValue, getPropertyValidator and
 * getPropertyNames, each handling its own names before deferring to AbstractPO. export and overlay
 * write and read a JDOM element; overlay stores the imported version and last-modified data in the
 * original* fields, not in the live ones.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.CoachView;
import com.alvilin.client.persistence.CoachViewLocalization;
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
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Abstract base for CoachViewLocalization, the concrete type that clonePO instantiates and that
 * remove() casts this to before calling the parent CoachView.
 */
public abstract class CoachViewLocalizationAutoGen 
        extends AbstractPO<POType.CoachViewLocalization> 
        implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID 
{
    /**
     * Property names used as keys by the by-name accessors, the validators, change tracking and
     * toXML; they also serve as the child element names that overlay reads.
     */
    public static final String PROPERTY_COACH_VIEW_LOCAL_RES_ID = "coachViewLocalResId";
    public static final String PROPERTY_COACH_VIEW_ID = "coachViewId";
    public static final String PROPERTY_RESOURCE_BUNDLE_GROUP_ID = "resourceBundleGroupId";
    public static final String PROPERTY_SEQ = "seq";
    public static final String PROPERTY_GUID = "guid";
    public static final String PROPERTY_VERSION_ID = "versionId";
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

    /********************************************************
     * The lastModified user as read from the element
     * when it was imported
     *******************************************************/
    protected String originalLastModifiedByUser;
    /**
     * Transient, so it is absent after deserialization; getPropertyValidator rebuilds it on
     * demand, as with every other validator field.
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;

    
    /********************************************************
     * The lastModified date as read from the element
     * when it was imported
     *******************************************************/
    protected Timestamp originalLastModified;
    protected transient DatePropertyValidator originalLastModifiedValidator;


    /**
     * Same text as the literal that export writes and overlay reads for the imported last-modified
     * user.
     */
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";

    /**
     * Element names used by export; each has the same text as its PROPERTY_ counterpart, which
     * overlay reads, so an exported element can be overlaid again.
     */
    public static final String TAG_COACH_VIEW_LOCAL_RES_ID = "coachViewLocalResId";
    public static final String TAG_COACH_VIEW_ID = "coachViewId";
    public static final String TAG_RESOURCE_BUNDLE_GROUP_ID = "resourceBundleGroupId";
    public static final String TAG_SEQ = "seq";
    public static final String TAG_GUID = "guid";
    public static final String TAG_VERSION_ID = "versionId";
    public static final String TAG_LAST_MODIFIED = "lastModified";
    public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    
    /**
     * Primary ID of this localization, exposed through getId/setId.
     */
    protected ID<POType.CoachViewLocalization> coachViewLocalResId;
    protected ID<POType.CoachView> coachViewId;
    
    /**
     * Reference to a resource bundle group, the only outgoing link reported by
     * internalFindDependencies and rewritten by updateExternalDependencies.
     */
    protected Reference<POType.ResourceBundleGroup> resourceBundleGroupId;
    
    /**
     * Numeric sequence value; it is copied by clonePO and validated as a BigDecimal property.
     */
    protected BigDecimal seq;
    protected transient BigDecimalPropertyValidator seqValidator;
    /**
     * Each instance starts with a fresh random UUID string, so a new localization has a GUID even
     * before one is set or imported.
     */
    protected String guid = TWUUID.newUUID().toString();
    protected transient StringPropertyValidator guidValidator;
    protected TWUUID versionId;
    protected Timestamp lastModified;
    protected transient DatePropertyValidator lastModifiedValidator;
    protected ID<POType.User> lastModifiedByUserId;
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
    /**
     * Package-private and not a named property, so it is never change-tracked, exported or listed
     * by getPropertyNames.
     */
    TWUUID versionSummaryId;
    /**
     * Version ID read from the element's "versionId" child by overlay; the live versionId is left
     * unchanged by that read.
     */
    protected TWUUID originalVersionId;
    /**
     * Names of properties changed since the last clearLocalModificationState; it stays null until
     * the first change or clear.
     */
    protected Set<String> changedProperties;
    /**
     * Owning coach view; remove() calls it without a null check, and syncWithServer only reacts
     * when it is set.
     */
    protected com.alvilin.client.persistence.CoachView parent;

    public CoachViewLocalizationAutoGen()
    {
    }

    /**
     * Going through setParent copies the parent's ID into coachViewId, which fires a change, so a
     * localization built this way starts with coachViewId marked as modified.
     */
    public CoachViewLocalizationAutoGen( com.alvilin.client.persistence.CoachView parent  )
    {
        this();
        setParent(parent);
    }

    public com.alvilin.client.persistence.CoachView getParent()
    {
        return parent;
    }
    
    /**
     * Keeps the object link and the stored coachViewId consistent; passing null also clears
     * coachViewId.
     */
    public void setParent( com.alvilin.client.persistence.CoachView parent )
    {
        this.parent = parent;

        // Any later reassignment of the parent's ID is not picked up here; syncWithServer copies
        // it again.
        setCoachViewId(parent == null ? null : parent.getId());
    }

    /**
     * Prefers the live parent's ID and falls back to the stored coachViewId only when no parent
     * object is attached.
     */
    public ID<POType.CoachView> getParentId()
    {
        return parent == null ? getCoachViewId() : parent.getId();
    }

    /**
     * The identifier is the coachViewLocalResId property, so setId fires a change under that
     * property name.
     */
    public ID<POType.CoachViewLocalization> getId()
    {
        return getCoachViewLocalResId();
    }

    public void setId( ID<POType.CoachViewLocalization> newValue)
    {
        setCoachViewLocalResId(newValue);
    }

    public void validate(Collection<ValidationError> validationErrors )
    {
        super.validate(validationErrors);
    }

    public void setVersioningContext(VersioningContext context )
    {
        super.setVersioningContext(context);
    }

    /**
     * Final, so subclasses cannot report a different PO type from the one fixed by the generic
     * parameter.
     */
    public final POType getPOType()
    {
        return POType.CoachViewLocalization;
    }

    /**
     * Plain field access with no change event, unlike the property setters below.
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
     * Reports at most one dependency and nothing when resourceBundleGroupId is null; the caller
     * owns and accumulates the list.
     */
    public void internalFindDependencies( ID sourceId, String location, List<PODependency> dependencies)
    {
        if (resourceBundleGroupId != null)
        {
            // The location is concatenated directly, so a caller passing "x." gets
            // "x.resourceBundleGroupId"; the caller must supply any separator.
            PODependency dependency = new PODependency( sourceId, location + PROPERTY_RESOURCE_BUNDLE_GROUP_ID, resourceBundleGroupId);
            dependencies.add(dependency);
        }
    }

    /**
     * Returns true only when the current reference is a key of the map; a null reference or a key
     * that is absent leaves the field unchanged.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        boolean updated = false;
        if (resourceBundleGroupId != null)
        {
            Reference key = resourceBundleGroupId;
            // The lookup depends on the Reference equals/hashCode of the current value, for
            // example a map {R1 -> R2} with resourceBundleGroupId equal to R1 switches the field
            // to R2.
            if (dependencyUpdates.containsKey(key))
            {
                // Uses the setter, so the swap fires a change and marks resourceBundleGroupId
                // modified.
                setResourceBundleGroupId(POType.ResourceBundleGroup.cast(dependencyUpdates.get(key)));
                updated = true;
            }
        }
        return updated;
    }

    /**
     * Validators are created lazily on first request, bound to this object and cached in transient
     * fields, so repeated calls for one name return the same instance until deserialization drops
     * it.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        if (propertyName.equals(PROPERTY_SEQ))
        {
            if (seqValidator == null)
            {
                seqValidator = new BigDecimalPropertyValidator();
                seqValidator.setPropertyName(propertyName);
                seqValidator.setModelObject(this);
            }
            return seqValidator;
        }
        else if (propertyName.equals(PROPERTY_GUID))
        {
            if (guidValidator == null)
            {
                guidValidator = new StringPropertyValidator();
                guidValidator.setPropertyName(propertyName);
                guidValidator.setModelObject(this);
                // GUID values are checked against a maximum length of 128.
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
                // The imported user name is checked against a maximum length of 50.
                originalLastModifiedByUserValidator.setLength(50);
            }
            return originalLastModifiedByUserValidator;
        }
        else
        {
            // Names not handled here, including coachViewLocalResId, coachViewId,
            // resourceBundleGroupId and versionId, get whatever validator the base class supplies.
            return super.getPropertyValidator(propertyName);
        }
    }

    /**
     * Appends to the collection returned by the base class, so the result holds the inherited
     * names followed by these ten.
     */
    public Collection<String> getPropertyNames()
    {
        Collection<String> result = super.getPropertyNames();
        
        result.add(PROPERTY_COACH_VIEW_LOCAL_RES_ID);
        result.add(PROPERTY_COACH_VIEW_ID);
        result.add(PROPERTY_RESOURCE_BUNDLE_GROUP_ID);
        result.add(PROPERTY_SEQ);
        result.add(PROPERTY_GUID);
        result.add(PROPERTY_VERSION_ID);
        result.add(PROPERTY_LAST_MODIFIED);
        result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);

        // originalVersionId is not among the names added, and getPropertyValue and
        // setPropertyValue have no branch for it either.
        return result;
    }

    /**
     * A name matched here returns the raw field, not the getter, so getParentId's fallback logic
     * is not applied to coachViewId.
     */
    public Object getPropertyValue( String propertyName )
    {
        if (propertyName.equals(PROPERTY_COACH_VIEW_LOCAL_RES_ID))
        {
            return coachViewLocalResId;
        }
        else if (propertyName.equals(PROPERTY_COACH_VIEW_ID))
        {
            return coachViewId;
        }
        else if (propertyName.equals(PROPERTY_RESOURCE_BUNDLE_GROUP_ID))
        {
            return resourceBundleGroupId;
        }
        else if (propertyName.equals(PROPERTY_SEQ))
        {
            return seq;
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
        }
        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
        {
            return originalLastModified;
        }
        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
        {
            return originalLastModifiedByUser;
        }
        else
        {
            return super.getPropertyValue(propertyName);
        }               
    }

    /**
     * Each branch casts the value without checks, so a value of the wrong type throws
     * ClassCastException; a null value is passed to the setter as is.
     */
    public boolean setPropertyValue( String propertyName, Object propertyValue )
    {
        if (propertyName.equals(PROPERTY_COACH_VIEW_LOCAL_RES_ID))
        {
            setCoachViewLocalResId((ID<POType.CoachViewLocalization>)propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_COACH_VIEW_ID))
        {
            setCoachViewId((ID<POType.CoachView>)propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_RESOURCE_BUNDLE_GROUP_ID))
        {
            setResourceBundleGroupId((Reference<POType.ResourceBundleGroup>)propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_SEQ))
        {
            setSeq((BigDecimal)propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_GUID))
        {
            setGuid((String)propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_VERSION_ID))
        {
            setVersionId((TWUUID)propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_LAST_MODIFIED))
        {
            setLastModified((Timestamp)propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
        {
            setLastModifiedByUserId((ID<POType.User>)propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
        {
            setOriginalLastModified((Timestamp)propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
        {
            setOriginalLastModifiedByUser((String)propertyValue);
            return true;
        }
        else
        {
            // Returns whatever the base class reports for names this class does not handle.
            return super.setPropertyValue(propertyName, propertyValue);
        }
    }

    /**
     * Replaces the set instead of clearing it, so after this call isPropertyModified returns false
     * for every name until the next change.
     */
    public void clearLocalModificationState()
    {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * Runs the base notification first, then updates local change tracking.
     */
    protected void firePropertyChange(String propName,
                                      Object oldValue,
                                      Object newValue)
    {
        super.firePropertyChange(propName, oldValue, newValue);
        // Only two non-null equal values count as no change; null to null or null to a value is
        // still recorded, and BigDecimal 1.0 versus 1.00 is recorded because BigDecimal.equals
        // compares scale.
        if (oldValue != null && newValue != null && oldValue.equals(newValue))
            return;
        setPropertyModified( propName, true );
    }

    /**
     * Creates the set on first use, so marking works even before clearLocalModificationState has
     * ever run.
     */
    protected void setPropertyModified(String property, boolean modified)
    {
        if(changedProperties == null)
            changedProperties = CollectionsFactory.newHashSet();
        if(modified)
            changedProperties.add(property);
        else
            changedProperties.remove(property);
    }

    /**
     * A null set means nothing has been recorded, so every name reports false.
     */
    public boolean isPropertyModified(String property)
    {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void setRecordStateRecursively( int newState )
    {
        super.setRecordStateRecursively(newState);
    }

    /**
     * The branch depends on the record state: a new entry is dropped from the parent's list, while
     * an existing one is flagged as removed before the parent is told.
     */
    public void remove()
    {
        if(getRecordState() == RECORD_STATE_NEW)
            parent.unlistLocalization((CoachViewLocalization) this);
        else
        {
            // The state is set before calling the parent, so the parent already sees
            // RECORD_STATE_REMOVED when removeLocalization runs.
            setRecordState(RECORD_STATE_REMOVED);
            parent.removeLocalization((CoachViewLocalization) this);
        }
    }

    /**
     * After the base sync, an attached parent's current ID is copied into coachViewId and the
     * record is marked up to date; a detached instance keeps whatever state the base call left.
     */
    public void syncWithServer(Map updates)
    {
        super.syncWithServer(updates);
        if(parent != null)
        {
            setCoachViewId(parent.getId());
            setRecordState(RECORD_STATE_UP_TO_DATE);
        }
    }

    public ID<POType.CoachViewLocalization> getCoachViewLocalResId( )
    {
        return coachViewLocalResId;
    }
    
    /**
     * Every ID change fires a change event under the coachViewLocalResId name, including changes
     * made through setId and overlay.
     */
    public void setCoachViewLocalResId( ID<POType.CoachViewLocalization> newValue )
    {
        ID oldValue = coachViewLocalResId;
        coachViewLocalResId = newValue;
        firePropertyChange(PROPERTY_COACH_VIEW_LOCAL_RES_ID, oldValue, newValue);
    }

    /**
     * Shared function object that maps a localization to getParentId(), with the same
     * parent-or-stored-ID fallback.
     */
    public static final UnaryFunction<CoachViewLocalizationAutoGen, ID<POType.CoachView>, RuntimeException> getParentIdFunction =
        new UnaryFunction<CoachViewLocalizationAutoGen, ID<POType.CoachView>, RuntimeException>()
        {
            public ID<POType.CoachView> execute( CoachViewLocalizationAutoGen po )
            {
                return po.getParentId();
            }
        };
    
    public ID<POType.CoachView> getCoachViewId( )
    {
        return coachViewId;
    }
    
    /**
     * Called by setParent and syncWithServer as well as directly, so each of these paths marks
     * coachViewId as modified when the value changes.
     */
    public void setCoachViewId( ID<POType.CoachView> newValue )
    {
        ID oldValue = coachViewId;
        coachViewId = newValue;
        firePropertyChange(PROPERTY_COACH_VIEW_ID, oldValue, newValue);
    }
    
    public Reference<POType.ResourceBundleGroup> getResourceBundleGroupId( )
    {
        return resourceBundleGroupId;
    }
    
    public void setResourceBundleGroupId( Reference<POType.ResourceBundleGroup> newValue )
    {
        Reference oldValue = resourceBundleGroupId;
        resourceBundleGroupId = newValue;
        firePropertyChange(PROPERTY_RESOURCE_BUNDLE_GROUP_ID, oldValue, newValue);
    }


    
    public BigDecimal getSeq( )
    {
        return seq;
    }
    
    /**
     * Assigns the value first, then fires the change; listeners therefore read the new value from
     * the object.
     */
    public void setSeq( BigDecimal newValue )
    {
        BigDecimal oldValue = seq;
        seq = newValue;
        firePropertyChange(PROPERTY_SEQ, oldValue, newValue);
    }


    
    public String getGuid( )
    {
        return guid;
    }
    
    /**
     * No null or format check happens here; the 128-character limit is enforced only by the
     * validator from getPropertyValidator.
     */
    public void setGuid( String newValue )
    {
        String oldValue = guid;
        guid = newValue;
        firePropertyChange(PROPERTY_GUID, oldValue, newValue);
    }


    
    public TWUUID getVersionId( )
    {
        return versionId;
    }
    
    public void setVersionId( TWUUID newValue )
    {
        TWUUID oldValue = versionId;
        versionId = newValue;
        firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
    }


    
    public Timestamp getLastModified( )
    {
        return lastModified;
    }
    
    public void setLastModified( Timestamp newValue )
    {
        Timestamp oldValue = lastModified;
        lastModified = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
    }


    
    public ID<POType.User> getLastModifiedByUserId( )
    {
        return lastModifiedByUserId;
    }
    
    public void setLastModifiedByUserId( ID<POType.User> newValue )
    {
        ID oldValue = lastModifiedByUserId;
        lastModifiedByUserId = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }


    
    /**
     * Any failure, including a runtime one from the element helpers, is rethrown as an
     * ExportImportException.
     */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        try 
        {
            // Writes the original (imported) last-modified values, not the live ones, so an
            // element that was overlaid and exported again keeps its imported timestamp and user.
            element.addContent(ExportImportUtil.exportToElement("lastModified", getOriginalLastModified()));
            element.addContent(ExportImportUtil.exportToElement("lastModifiedBy", getOriginalLastModifiedByUser()));
            
            // Export the persistent fields from PO
            element.addContent(ExportImportUtil.exportToElement(TAG_COACH_VIEW_LOCAL_RES_ID, getCoachViewLocalResId()));
            // coachViewId is written here, but overlay never reads it back; on import the parent
            // link comes from setParent or syncWithServer.
            element.addContent(ExportImportUtil.exportToElement(TAG_COACH_VIEW_ID, getCoachViewId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_RESOURCE_BUNDLE_GROUP_ID, getResourceBundleGroupId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_SEQ, getSeq()));
            element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
            element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
            // NOTE: the lastModified and lastModifiedByUserId fields of this PO are not exported
        }
        catch (Exception e)
        {  
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Reads the element back into this object; the original* fields are set first through plain
     * setters, then the tracked properties through setters that fire changes.
     */
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        try 
        {
            // The imported version goes to originalVersionId only, for example an element whose
            // versionId is V leaves the live versionId as it was and sets originalVersionId to V.
            setOriginalVersionId(ExportImportUtil.getTWUUID(element, "versionId"));
            setOriginalLastModified(ExportImportUtil.getTimestamp(element, "lastModified"));
            setOriginalLastModifiedByUser(ExportImportUtil.getString(element, "lastModifiedBy"));
            
            // Import the persistent fields from PO
            ID<POType.CoachViewLocalization> subPOId = ExportImportUtil.getID(POType.CoachViewLocalization, element, PROPERTY_COACH_VIEW_LOCAL_RES_ID);
            // A missing ID keeps the current coachViewLocalResId instead of clearing it.
            if(subPOId != null)
                setCoachViewLocalResId(subPOId);
            
            // The child element is looked up and passed to getReference, so how a missing child is
            // handled is decided by those helpers.
            setResourceBundleGroupId(ExportImportUtil.getReference(POType.ResourceBundleGroup, ExportImportUtil.getChildElement(element, PROPERTY_RESOURCE_BUNDLE_GROUP_ID)));
            // seq takes whatever getBigDecimal returns, with no null guard like the ones used for
            // the ID and the GUID.
            setSeq(ExportImportUtil.getBigDecimal(element, PROPERTY_SEQ));
            // guid does not allow null, so a missing guid gets a fresh UUID
            if(element.getChild(PROPERTY_GUID) == null) {
                setGuid(TWUUID.newUUID().toString());
            }   
            else {
                setGuid(ExportImportUtil.getString(element, PROPERTY_GUID));
            }    
        }
        catch (Exception e)
        {  
            throw ExportImportException.asExportImportException(e);
        }
    }

    
    /*
     * Intended for debugging purposes; can end up in log files.
     */
    public String toString()
    {
        // Each entry shows the name, its modified flag and its value, for example "seq(true) = 3";
        // the original* fields are not included.
        StringBuilder buf = new StringBuilder();
        buf.append(PROPERTY_COACH_VIEW_LOCAL_RES_ID + "(" + isPropertyModified(PROPERTY_COACH_VIEW_LOCAL_RES_ID) + ") = " + coachViewLocalResId);
        buf.append(", " + PROPERTY_COACH_VIEW_ID + "(" + isPropertyModified(PROPERTY_COACH_VIEW_ID) + ") = " + coachViewId);
        buf.append(", " + PROPERTY_RESOURCE_BUNDLE_GROUP_ID + "(" + isPropertyModified(PROPERTY_RESOURCE_BUNDLE_GROUP_ID) + ") = " + resourceBundleGroupId);
        buf.append(", " + PROPERTY_SEQ + "(" + isPropertyModified(PROPERTY_SEQ) + ") = " + seq);
        buf.append(", " + PROPERTY_GUID + "(" + isPropertyModified(PROPERTY_GUID) + ") = " + guid);
        buf.append(", " + PROPERTY_VERSION_ID + "(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + versionId);
        buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + lastModified);
        buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId);

        // The base class description follows this class's own fields.
        buf.append(", " + super.toString());
        return buf.toString();
    }
    
    /**
     * Unlike export, this writes the live lastModified and lastModifiedByUserId, and it writes no
     * original* values.
     */
    public void toXML(Element root)
    {
        root.addContent(createElementWithContent(PROPERTY_COACH_VIEW_LOCAL_RES_ID, coachViewLocalResId));
        root.addContent(createElementWithContent(PROPERTY_COACH_VIEW_ID, coachViewId));
        root.addContent(createElementWithContent(PROPERTY_RESOURCE_BUNDLE_GROUP_ID, resourceBundleGroupId));
        root.addContent(createElementWithContent(PROPERTY_SEQ, seq));
        root.addContent(createElementWithContent(PROPERTY_GUID, guid));
        root.addContent(createElementWithContent(PROPERTY_VERSION_ID, versionId));
        // Appended after the other properties and before whatever the base class adds.
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
        super.toXML(root);
    }
    
    /**
     * Builds a detached copy: no parent, so coachViewId stays null, and neither the ID nor the
     * original* import data is copied.
     */
    public AbstractPO clonePO() throws AlraNoException
    {
        // The versioning context is applied before any property is copied into the new instance.
        CoachViewLocalization cloning = new CoachViewLocalization((com.alvilin.client.persistence.CoachView)null);
        cloning.setVersioningContext( getVersioningContext() );
        cloning.setResourceBundleGroupId( this.resourceBundleGroupId );
        cloning.setSeq( this.seq );
        // The clone gets a new GUID, so it never shares a GUID with its source.
        cloning.setGuid( TWUUID.newUUID().toString() );
        cloning.setVersionId( this.versionId );
        cloning.setLastModified( this.lastModified );
        cloning.setLastModifiedByUserId( this.lastModifiedByUserId );
        // Set after all the setters, so the clone is RECORD_STATE_NEW when returned, and remove()
        // on it would only unlist it from a parent.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
