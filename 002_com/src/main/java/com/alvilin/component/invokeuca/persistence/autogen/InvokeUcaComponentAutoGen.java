/*
 * Holds the persisted state of an invoke-UCA component (its id, active flag, UCA reference,
 * snapshot-context trigger flag, guid and versioning data) together with an owned list of
 * ParameterMapping children, and exposes that state through typed getters and setters and through
 * name-keyed property access. Every tracked setter goes through firePropertyChange, which records
 * the property name in changedProperties. The validation, versioning, modification, save and sync
 * calls each handle this object through super and then cascade to every mapping. Mappings removed
 * with removeParameterMapping are held until syncWithServer marks them removed. export and overlay
 * move the state to and from JDOM elements, toXML writes a fuller snapshot, and clonePO builds a
 * new unsaved copy with deep-cloned mappings.
 */
package com.alvilin.component.invokeuca.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.ParameterMapping;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;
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
import com.alvilin.component.invokeuca.persistence.InvokeUcaComponent;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;
import java.sql.Timestamp;

import org.jdom.Element;

public abstract class InvokeUcaComponentAutoGen extends TWComponentPOImpl<POType.Component.InvokeUCA> implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID
{

    /**
     * Property names for the name-keyed accessors below. getPropertyValidator, getPropertyNames,
     * getPropertyValue and setPropertyValue repeat these values as string literals, so renaming a
     * constant alone does not change those lookups.
     */
    public static final String PROPERTY_INVOKE_UCA_ID = "invokeUcaId";
    public static final String PROPERTY_IS_UCA_ACTIVE = "isUcaActive";
    public static final String PROPERTY_UCA_REF = "ucaRef";
    public static final String PROPERTY_TRIG_IN_SS_CTX = "triggerTargetInSnapshotCtx";
    public static final String PROPERTY_GUID = "guid";
    public static final String PROPERTY_VERSION_ID = "versionId";
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    /**
     * Names for the values that overlay captures from an imported element. The accessors below use
     * the matching literals for the two timestamp and user entries. originalVersionId has no
     * name-keyed access and is absent from getPropertyNames.
     */
    public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

    /**
     * Element names used by export, overlay and toXML. TAG_LAST_MODIFIED is shared: export writes
     * the original timestamp under it, while toXML writes the current lastModified under the same
     * name.
     */
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
    public static final String TAG_INVOKE_UCA_ID = "invokeUcaId";
    public static final String TAG_IS_UCA_ACTIVE = "isUcaActive";
    public static final String TAG_UCA_REF = "ucaRef";
    public static final String TAG_TRIG_IN_SS_CTX = "triggerTargetInSnapshotCtx";
    public static final String TAG_GUID = "guid";
    public static final String TAG_VERSION_ID = "versionId";
    public static final String TAG_LAST_MODIFIED = "lastModified";
    public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    public static final String TAG_PARAMETER_MAPPING = "parameterMapping";

   
    /**
     * The original* fields keep modification data read from an imported element. Their setters
     * assign directly without firing a property change, so they never enter changedProperties.
     */
    protected String originalLastModifiedByUser;
    /**
     * Every validator field is transient and built on first request in getPropertyValidator, so
     * after deserialization they start out null and are recreated on demand.
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;
    protected Timestamp originalLastModified;
    protected transient DatePropertyValidator originalLastModifiedValidator;
    protected com.alvilin.client.persistence.common.ID<POType.Component.InvokeUCA> invokeUcaId;
    protected transient BigDecimalPropertyValidator invokeUcaIdValidator;
    protected boolean isUcaActive;
    protected transient BooleanPropertyValidator isUcaActiveValidator;
    protected com.alvilin.client.persistence.common.Reference<POType.UCA> ucaRef;
    protected boolean triggerTargetInSnapshotCtx;
    /**
     * Each new instance gets a fresh random guid. overlay keeps an imported guid when one is
     * present, and clonePO always assigns a new one.
     */
    protected String guid = TWUUID.newUUID().toString();
    protected transient StringPropertyValidator guidValidator;
    protected TWUUID versionId;
    protected Timestamp lastModified;
    protected transient DatePropertyValidator lastModifiedValidator;
    protected com.alvilin.client.persistence.common.ID<POType.User> lastModifiedByUserId;
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
    /**
     * Package-private, unlike the other fields, and reached through the final accessors below. It
     * is not one of the name-keyed properties.
     */
    TWUUID versionSummaryId;
    protected TWUUID originalVersionId;
    /**
     * Owned child mappings. The list is created lazily, so code that iterates should go through
     * getParameterMappings, which never returns null.
     */
    protected java.util.List<ParameterMapping> parameterMappings;
    /**
     * Mappings taken out with removeParameterMapping since the last syncWithServer. It is null
     * when no removal is pending, and syncWithServer sets it back to null after marking those
     * mappings removed.
     */
    protected java.util.List<ParameterMapping> removed_parameterMappings;

    /**
     * Names of properties changed since the last clearLocalModificationState. setPropertyModified
     * creates the set lazily, so null means nothing is recorded yet.
     */
    protected java.util.Set<String> changedProperties;

    /**
     * The generic id of this object is the invokeUcaId property, so setId fires the same change
     * event as setInvokeUcaId.
     */
    public com.alvilin.client.persistence.common.ID<POType.Component.InvokeUCA> getId()
    {
        return getInvokeUcaId();
    }

    public void setId(com.alvilin.client.persistence.common.ID<POType.Component.InvokeUCA> newValue)
    {
           setInvokeUcaId(newValue);
    }

    /**
     * Adds this object's own errors through super, then lets each mapping append its errors to the
     * same collection, so one call reports problems for the whole tree.
     */
    public void validate(java.util.Collection<ValidationError> validationErrors)
    {
        super.validate(validationErrors);
        if (getParameterMappings() != null)
        {
            for ( java.util.Iterator iterator = getParameterMappings().iterator(); iterator.hasNext();)
            {
                TWModelObject child = (ParameterMapping) iterator.next();

                child.validate(validationErrors);
            }
        }
    }

    /**
     * Sets the context here first, then pushes it to every existing mapping so they share this
     * component's context. Mappings created later by addParameterMapping() copy it at creation.
     */
    public void setVersioningContext(VersioningContext context)
    {
        super.setVersioningContext(context);
        if (getParameterMappings() != null)
        {
            for (ParameterMapping child : getParameterMappings())
            {
                child.setVersioningContext(context);
            }
        }
    }
    
    /**
     * Uses this component's invokeUcaId as the source of every dependency found and starts from an
     * empty location, so every location is relative to this component.
     */
    public java.util.List<PODependency> getExternalDependencies() {
        java.util.List<PODependency> ret = CollectionsFactory.newArrayList();
        internalFindDependencies(invokeUcaId, "", ret);
        return ret;
    }
    
    public final POType getPOType()
    {
        return POType.Component.InvokeUCA;
    }

    public final TWUUID getVersionSummaryId()
    {
        return versionSummaryId;
    }

    public final void setVersionSummaryId(TWUUID versionSummaryId)
    {
        this.versionSummaryId = versionSummaryId;
    }

    /**
     * overlay fills this from the versionId of an imported element, keeping it apart from the
     * current versionId.
     */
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
     * Collects dependencies depth-first. Each mapping reports its own under the location extended
     * by "parameterMapping:<external id>/", and then the UCA reference is added at location +
     * "ucaRef". For example, with location "" and a mapping whose external id is X, that mapping's
     * entries start with "parameterMapping:X/" and the UCA reference appears at "ucaRef". A null
     * ucaRef adds nothing.
     */
    public void internalFindDependencies(com.alvilin.client.persistence.common.ID sourceId, String location, java.util.List<PODependency> l) {
        if (getParameterMappings() != null)
        {
            for (ParameterMapping child : getParameterMappings())
            {
                String newlocation = location + "parameterMapping" + ":" + com.alvilin.client.persistence.common.ID.toExternalString(child.getId()) + "/";

                child.internalFindDependencies(sourceId, newlocation, l);
            }
        }
        if (ucaRef != null) {
            com.alvilin.client.persistence.common.PODependency dependency = new com.alvilin.client.persistence.common.PODependency(sourceId, location + "ucaRef", ucaRef);
            l.add(dependency);
        }
    }

    /**
     * Applies a map from old references to replacement references across the tree and returns true
     * if any part reports a change. The non-short-circuit |= keeps calling every child even after
     * one has returned true.
     */
    public boolean updateExternalDependencies(java.util.Map<com.alvilin.client.persistence.common.Reference, com.alvilin.client.persistence.common.Reference> dependencyUpdates)
    {
        boolean rc = false;

        if (getParameterMappings() != null)
        {
            for (ParameterMapping child : getParameterMappings())
            {
                rc |= child.updateExternalDependencies(dependencyUpdates);
            }
        }
        // The UCA reference is replaced only when it is a key in the map. The replacement is
        // delegated to the subclass through updateDependencyUcaRef, which receives the mapped-to
        // reference.
        if (ucaRef != null)
        {
            com.alvilin.client.persistence.common.Reference key = ucaRef;

            if (dependencyUpdates.containsKey(key))
            {
                rc |= updateDependencyUcaRef(dependencyUpdates, dependencyUpdates.get(key));
            }
        }

        return rc;
    } 

    /**
     * Returns one cached validator per property, creating it on the first request and binding it
     * to the property name and this object. guid is limited to 128 characters and
     * originalLastModifiedByUser to 50. Properties without a branch here, such as ucaRef,
     * triggerTargetInSnapshotCtx and versionId, go to the superclass.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        if (propertyName.equals("invokeUcaId"))
        {
            if (invokeUcaIdValidator == null)
            {
                invokeUcaIdValidator = new BigDecimalPropertyValidator();
                invokeUcaIdValidator.setPropertyName(propertyName);
                invokeUcaIdValidator.setModelObject(this);
            }
            return invokeUcaIdValidator;
        }
        else if (propertyName.equals("isUcaActive"))
        {
            if (isUcaActiveValidator == null)
            {
                isUcaActiveValidator = new BooleanPropertyValidator();
                isUcaActiveValidator.setPropertyName(propertyName);
                isUcaActiveValidator.setModelObject(this);
            }
            return isUcaActiveValidator;
        }
        else if (propertyName.equals("guid"))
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
        else if (propertyName.equals("lastModified"))
        {
            if (lastModifiedValidator == null)
            {
                lastModifiedValidator = new DatePropertyValidator();
                lastModifiedValidator.setPropertyName(propertyName);
                lastModifiedValidator.setModelObject(this);
            }
            return lastModifiedValidator;
        }
        else if (propertyName.equals("lastModifiedByUserId"))
        {
            if (lastModifiedByUserIdValidator == null)
            {
                lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                lastModifiedByUserIdValidator.setPropertyName(propertyName);
                lastModifiedByUserIdValidator.setModelObject(this);
            }
            return lastModifiedByUserIdValidator;
        }

         else if (propertyName.equals("originalLastModified"))
        {
            if (originalLastModifiedValidator == null)
            {
                originalLastModifiedValidator = new DatePropertyValidator();
                originalLastModifiedValidator.setPropertyName(propertyName);
                originalLastModifiedValidator.setModelObject(this);
            }
            return originalLastModifiedValidator;
        }
        else if (propertyName.equals("originalLastModifiedByUser"))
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
        else
        {
            return super.getPropertyValidator(propertyName);
        }
    }

    /**
     * Adds the ten properties this class handles in getPropertyValue and setPropertyValue to the
     * collection that super returned, and returns that same collection.
     */
    public java.util.Collection<String> getPropertyNames()
    {
        java.util.Collection<String> result = super.getPropertyNames();
        result.add("invokeUcaId");
        result.add("isUcaActive");
        result.add("ucaRef");
        result.add("triggerTargetInSnapshotCtx");
        result.add("guid");
        result.add("versionId");
        result.add("lastModified");
        result.add("lastModifiedByUserId");
        result.add("originalLastModified");
            result.add("originalLastModifiedByUser");
        return result;
    }

    /**
     * Boolean fields are returned boxed as Boolean.TRUE or Boolean.FALSE. Unknown names fall
     * through to the superclass.
     */
    public Object getPropertyValue(String propertyName)
    {
        if (propertyName.equals("invokeUcaId"))
        {
            return invokeUcaId;
        }
        else if (propertyName.equals("isUcaActive"))
        {
            return isUcaActive ? Boolean.TRUE : Boolean.FALSE;
        }
        else if (propertyName.equals("ucaRef"))
        {
            return ucaRef;
        }
        else if (propertyName.equals("triggerTargetInSnapshotCtx"))
        {
            return triggerTargetInSnapshotCtx ? Boolean.TRUE : Boolean.FALSE;
        }
        else if (propertyName.equals("guid"))
        {
            return guid;
        }
        else if (propertyName.equals("versionId"))
        {
            return versionId;
        }
        else if (propertyName.equals("lastModified"))
        {
            return lastModified;
        }
        else if (propertyName.equals("lastModifiedByUserId"))
        {
            return lastModifiedByUserId;
        }
        else if (propertyName.equals("originalLastModified"))
        {
            return this.originalLastModified;
        }
        else if (propertyName.equals("originalLastModifiedByUser"))
        {
            return this.originalLastModifiedByUser;
            
        }
        else
        {
            return super.getPropertyValue(propertyName);
        }
    }

    /**
     * Routes each known name to its typed setter, so name-keyed writes fire the same change events
     * as direct calls, and returns true for those names. Values are cast unchecked: a wrong type
     * throws ClassCastException, and the two boolean properties need a non-null Boolean because it
     * is unboxed for the setter. The original* names go to plain setters and so are never marked
     * modified.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
        if (propertyName.equals("invokeUcaId"))
        {
            setInvokeUcaId((com.alvilin.client.persistence.common.ID)propertyValue);
            return true;
        }
        else if (propertyName.equals("isUcaActive"))
        {
            setIsUcaActive((java.lang.Boolean)propertyValue);
            return true;
        }
        else if (propertyName.equals("ucaRef"))
        {
            setUcaRef((com.alvilin.client.persistence.common.Reference)propertyValue);
            return true;
        }
        else if (propertyName.equals("triggerTargetInSnapshotCtx"))
        {
            setTriggerTargetInSnapshotCtx((java.lang.Boolean)propertyValue);
            return true;
        }
        else if (propertyName.equals("guid"))
        {
            setGuid((String)propertyValue);
            return true;
        }
        else if (propertyName.equals("versionId"))
        {
            setVersionId((TWUUID)propertyValue);
            return true;
        }
        else if (propertyName.equals("lastModified"))
        {
            setLastModified((java.sql.Timestamp)propertyValue);
            return true;
        }
        else if (propertyName.equals("lastModifiedByUserId"))
        {
            setLastModifiedByUserId((com.alvilin.client.persistence.common.ID)propertyValue);
            return true;
        }
        else if (propertyName.equals("originalLastModified"))
        {
            setOriginalLastModified((java.sql.Timestamp) propertyValue);
            return true;
        }
        else if (propertyName.equals("originalLastModifiedByUser"))
        {
            setOriginalLastModifiedByUser((String) propertyValue);
            return true;
        }
        else
        {
            return super.setPropertyValue(propertyName, propertyValue);
        }
    }

    /**
     * True if this object itself, or any one mapping, reports local changes. The loop stops at the
     * first modified mapping.
     */
    public boolean isLocallyModified()
    {
        if (super.isLocallyModified())
        {
            return true;
        }

        for (ParameterMapping current : getParameterMappings())
        {
            if (current.isLocallyModified())
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Prepares this object through super before any mapping, so the parent's state is ready first.
     */
    public void prepareSave()
    {
        super.prepareSave();

        for (ParameterMapping current : getParameterMappings())
        {
            current.prepareSave();
        }
    }

    /**
     * Clears the flags on this object and on every mapping, then replaces changedProperties with
     * an empty set, so isPropertyModified returns false for every name until the next change.
     */
    public void clearLocalModificationState()
    {
        super.clearLocalModificationState();
        for (ParameterMapping current : getParameterMappings())
        {
            current.clearLocalModificationState();
        }

        changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * Always notifies through super, then marks the property modified unless both values are
     * non-null and equal. Setting isUcaActive from true to true boxes both values to equal
     * Booleans and leaves no mark. Setting guid from null to null still marks it, because the
     * equality check needs two non-null values.
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue)
    {
        super.firePropertyChange(propName, oldValue, newValue);

        if (oldValue != null && newValue != null && oldValue.equals(newValue))
        {
            return;
        }

        setPropertyModified(propName, true);
    }

    /**
     * Adds or removes one name in changedProperties, creating the set on first use.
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
     * With no set created yet, no property counts as modified.
     */
    public boolean isPropertyModified(String property)
    {
        return changedProperties != null && changedProperties.contains(property);
    }    
    
    
    


    /**
     * Sets the state on this object through super and then on every mapping, each of which passes
     * it further down.
     */
    public void setRecordStateRecursively(int newState)
    {
        super.setRecordStateRecursively(newState);
        if (getParameterMappings() != null)
        {
            for (java.util.Iterator iterator = getParameterMappings().iterator(); iterator.hasNext();)
            {
                AbstractPO po = (ParameterMapping) iterator.next();
                po.setRecordStateRecursively(newState);
            }
        }
    }


    /**
     * Syncs this object and each live mapping with the server updates. It then sets every mapping
     * held by removeParameterMapping to RECORD_STATE_REMOVED and drops the list, so each removal
     * is handled by a single sync.
     */
    public void syncWithServer(java.util.Map updates)
    {
        super.syncWithServer(updates);

        for (ParameterMapping current : getParameterMappings())
        {
             current.syncWithServer(updates);
        }

        if (removed_parameterMappings != null)
        {
            for (ParameterMapping current : removed_parameterMappings)
            {
                current.setRecordState(RECORD_STATE_REMOVED);
            }
            removed_parameterMappings = null;
        }
    }


    public com.alvilin.client.persistence.common.ID<POType.Component.InvokeUCA> getInvokeUcaId()
    {
        return invokeUcaId;
    }

    public void setInvokeUcaId(com.alvilin.client.persistence.common.ID<POType.Component.InvokeUCA> newValue)
    {
        com.alvilin.client.persistence.common.ID oldValue = invokeUcaId;
        invokeUcaId = newValue;
        firePropertyChange("invokeUcaId", oldValue, newValue);
    }

    public boolean getIsUcaActive()
    {
        return isUcaActive;
    }

    /**
     * oldValue is boxed before the field changes, so firePropertyChange compares the previous
     * value with the new one.
     */
    public void setIsUcaActive(boolean newValue)
    {
        java.lang.Boolean oldValue = isUcaActive;
        isUcaActive = newValue;
        firePropertyChange("isUcaActive", oldValue, isUcaActive);
    }


    public com.alvilin.client.persistence.common.Reference<POType.UCA> getUcaRef()
    {
        return ucaRef;
    }

    public void setUcaRef(com.alvilin.client.persistence.common.Reference<POType.UCA> newValue)
    {
        com.alvilin.client.persistence.common.Reference oldValue = ucaRef;
        ucaRef = newValue;
        firePropertyChange("ucaRef", oldValue, newValue);
    }

    /**
     * Subclass hook that applies a replacement for ucaRef. Its boolean result is merged into the
     * return value of updateExternalDependencies.
     */
    protected abstract boolean updateDependencyUcaRef( java.util.Map<com.alvilin.client.persistence.common.Reference, com.alvilin.client.persistence.common.Reference> dependencyUpdates, com.alvilin.client.persistence.common.Reference ucaReference );

    public boolean getTriggerTargetInSnapshotCtx()
    {
        return triggerTargetInSnapshotCtx;
    }

    public void setTriggerTargetInSnapshotCtx(boolean newValue)
    {
        // As in setIsUcaActive, the old value is captured boxed before the assignment, so a
        // repeated value leaves no modified mark.
        java.lang.Boolean oldValue = triggerTargetInSnapshotCtx;
        triggerTargetInSnapshotCtx = newValue;
        firePropertyChange("triggerTargetInSnapshotCtx", oldValue, triggerTargetInSnapshotCtx);
    }

    public String getGuid()
    {
        return guid;
    }

    public void setGuid(String newValue)
    {
        String oldValue = guid;
        guid = newValue;
        firePropertyChange("guid", oldValue, newValue);
    }

    public TWUUID getVersionId()
    {
        return versionId;
    }

    public void setVersionId(TWUUID newValue)
    {
        TWUUID oldValue = versionId;
        versionId = newValue;
        firePropertyChange("versionId", oldValue, newValue);
    }

    public Timestamp getLastModified()
    {
        return lastModified;
    }

    public void setLastModified(Timestamp newValue)
    {
        Timestamp oldValue = lastModified;
        lastModified = newValue;
        firePropertyChange("lastModified", oldValue, newValue);
    }

    public com.alvilin.client.persistence.common.ID<POType.User> getLastModifiedByUserId()
    {
        return lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(com.alvilin.client.persistence.common.ID<POType.User> newValue)
    {
        com.alvilin.client.persistence.common.ID oldValue = lastModifiedByUserId;
        lastModifiedByUserId = newValue;
        firePropertyChange("lastModifiedByUserId", oldValue, newValue);
    }

    /**
     * Never returns null: an empty list is created and stored on first access. Callers get the
     * live list, so changes they make to it change this object.
     */
    public java.util.List<ParameterMapping> getParameterMappings()
    {
        if (parameterMappings == null)
        {
            parameterMappings = CollectionsFactory.newArrayList();
        }

        return parameterMappings;
    }

    /**
     * Returns null when no removal is pending since the last sync.
     */
    public java.util.List<ParameterMapping> getRemovedParameterMappings()
    {
        return removed_parameterMappings;
    }

    /**
     * Creates a mapping owned by this component, appends it, sets its parent and copies this
     * component's versioning context, then fires the add event. The casts to InvokeUcaComponent
     * require this object to be an instance of that subclass.
     */
    public ParameterMapping addParameterMapping()
    {
        ParameterMapping result = new ParameterMapping((InvokeUcaComponent) this);

        if (parameterMappings == null)
        {
            parameterMappings = CollectionsFactory.newArrayList();
        }

        parameterMappings.add(result);
        result.setParent((InvokeUcaComponent) this);
        result.setVersioningContext(((InvokeUcaComponent) this).getVersioningContext());

        fireObjectAdded(result);

        return result;
    }

    /**
     * Re-attaches an existing mapping. If removeParameterMapping is still holding it, it comes out
     * of the removed list and is set to RECORD_STATE_MODIFIED, which undoes the pending removal so
     * syncWithServer will not mark it removed. Otherwise a mapping already in RECORD_STATE_REMOVED
     * is reset recursively to RECORD_STATE_NEW so it is saved again.
     */
    public ParameterMapping addParameterMapping(ParameterMapping result)
    {
        if (parameterMappings == null)
        {
            parameterMappings = CollectionsFactory.newArrayList();
        }

        if (removed_parameterMappings != null
              && removed_parameterMappings.remove(result)) {
            result.setRecordState(RECORD_STATE_MODIFIED);
        }

        if (result.getRecordState() == RECORD_STATE_REMOVED) {
            result.setRecordStateRecursively(RECORD_STATE_NEW);
        }

        parameterMappings.add(result);
        result.setParent((InvokeUcaComponent) this);

        fireObjectAdded(result);

        return result;
    }

    /**
     * Takes a mapping out of the list without recording it for removal, so syncWithServer will not
     * mark it removed. The remove event fires whenever the list exists, whether or not obj was in
     * it.
     */
    public void unlistParameterMapping(ParameterMapping obj)
    {
        if (parameterMappings != null)
        {
            parameterMappings.remove(obj);
            fireObjectRemoved(obj);
        }
    }

    /**
     * Takes a mapping out and holds it in removed_parameterMappings, so the next syncWithServer
     * sets it to RECORD_STATE_REMOVED. addParameterMapping(ParameterMapping) can still undo this
     * before then. The event fires even if obj was not in the list.
     */
    public void removeParameterMapping(ParameterMapping obj)
    {
        if (parameterMappings != null)
        {
            parameterMappings.remove(obj);

            if (removed_parameterMappings == null)
            {
                removed_parameterMappings = new java.util.ArrayList<ParameterMapping>();
            }

            removed_parameterMappings.add(obj);

            fireObjectRemoved(obj);
        }
    }

    /**
     * Writes the original modification data rather than the current lastModified and
     * lastModifiedByUserId. It then writes the component's properties, including the current
     * versionId, and one parameterMapping element per mapping in list order. Any failure,
     * including one from a mapping, is rethrown as an ExportImportException.
     */
    public void export(org.jdom.Element element, com.alvilin.expimp.ExportImportContext exportImportContext) throws com.alvilin.expimp.ExportImportException
    {
        try
        {
            element.addContent(com.alvilin.expimp.ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
            element.addContent(com.alvilin.expimp.ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
            element.addContent(com.alvilin.expimp.ExportImportUtil.exportToElement(TAG_INVOKE_UCA_ID, getInvokeUcaId()));
            element.addContent(com.alvilin.expimp.ExportImportUtil.exportToElement(TAG_IS_UCA_ACTIVE, getIsUcaActive()));
            element.addContent(com.alvilin.expimp.ExportImportUtil.exportToElement(TAG_UCA_REF, getUcaRef()));
            element.addContent(com.alvilin.expimp.ExportImportUtil.exportToElement(TAG_TRIG_IN_SS_CTX, getTriggerTargetInSnapshotCtx()));
            element.addContent(com.alvilin.expimp.ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
            element.addContent(com.alvilin.expimp.ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
                        
            for (ParameterMapping current : getParameterMappings())
            {
                Element newElement = new Element(TAG_PARAMETER_MAPPING);
                current.export(newElement, exportImportContext);
                element.addContent(newElement);
            }
        }
        catch(Exception e)
        {
            throw com.alvilin.expimp.ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Reads an exported element back into this object. The exported versionId and modification
     * data go into the original* fields, not the current ones. invokeUcaId is not read, so the
     * object keeps its own id.
     */
    public void overlay(org.jdom.Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        try
        {
            this.setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
            this.setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
            this.setOriginalLastModifiedByUser(ExportImportUtil.getString(element,TAG_LAST_MODIFIED_BY_USER));
            this.setIsUcaActive(ExportImportUtil.getBoolean(element, TAG_IS_UCA_ACTIVE));
            
                    this.setUcaRef(com.alvilin.expimp.ExportImportUtil.getReference(POType.UCA, com.alvilin.expimp.ExportImportUtil.getChildElement(element, TAG_UCA_REF)));

            this.setTriggerTargetInSnapshotCtx(ExportImportUtil.getBoolean(element, TAG_TRIG_IN_SS_CTX));

            // An element without a guid child gets a fresh guid instead of a null one.
            if(element.getChild(TAG_GUID) == null)
            {
                this.setGuid(TWUUID.newUUID().toString());
            }
            else
            {
                this.setGuid(ExportImportUtil.getString(element, TAG_GUID));
            }

            // Iterates over a copy because remove() may take the mapping out of the live list,
            // which would break a loop over that list.
            for (AbstractPO current : CollectionsFactory.newArrayList(getParameterMappings()))
            {
                current.remove();
            }
            
            for (Element currentElement : (java.util.List<Element>) element.getChildren(TAG_PARAMETER_MAPPING)) 
            {
                // Each mapping is added before its overlay runs, so it already has this parent and
                // versioning context. Mappings follow the order of the child elements.
                ParameterMapping current = addParameterMapping();
                current.overlay(currentElement, exportImportContext);
            }
        }
        catch (Exception e)
        {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Lists each property with its modified flag in parentheses, for example "guid(true) = ...",
     * followed by the superclass text. The original* fields are left out.
     */
    public String toString()
    {
        StringBuilder buf = new StringBuilder();
        buf.append("invokeUcaId(" + isPropertyModified("invokeUcaId") + ") = " + invokeUcaId);
        buf.append(", isUcaActive(" + isPropertyModified("isUcaActive") + ") = " + isUcaActive);
        buf.append(", ucaRef(" + isPropertyModified("ucaRef") + ") = " + ucaRef);
        buf.append(", triggerTargetInSnapshotCtx(" + isPropertyModified("triggerTargetInSnapshotCtx") + ") = " + triggerTargetInSnapshotCtx);
        buf.append(", guid(" + isPropertyModified("guid") + ") = " + guid);
        buf.append(", versionId(" + isPropertyModified("versionId") + ") = " + versionId);
        buf.append(", lastModified(" + isPropertyModified("lastModified") + ") = " + lastModified);
        buf.append(", lastModifiedByUserId(" + isPropertyModified("lastModifiedByUserId") + ") = " + lastModifiedByUserId);
        buf.append(", " + super.toString());

        return buf.toString();
    }

    /**
     * Writes the current values, including lastModified and lastModifiedByUserId, then each
     * mapping as a nested parameterMapping element, and finally the superclass content after them.
     */
    public void toXML(Element root)
    {
        
        root.addContent(createElementWithContent(TAG_INVOKE_UCA_ID, invokeUcaId));
        root.addContent(createElementWithContent(TAG_IS_UCA_ACTIVE, isUcaActive));
        root.addContent(createElementWithContent(TAG_UCA_REF, ucaRef));
        root.addContent(createElementWithContent(TAG_TRIG_IN_SS_CTX, triggerTargetInSnapshotCtx));
        root.addContent(createElementWithContent(TAG_GUID, guid));
        root.addContent(createElementWithContent(TAG_VERSION_ID, versionId));
        root.addContent(createElementWithContent(TAG_LAST_MODIFIED, lastModified));
        root.addContent(createElementWithContent(TAG_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
        for (ParameterMapping current : getParameterMappings())
        {
            Element newElement = new Element(TAG_PARAMETER_MAPPING);
            root.addContent(newElement);
            current.toXML(newElement);
        }

        super.toXML( root );
    }

    /**
     * Builds a new unsaved copy. invokeUcaId and the original* fields are not copied, and a new
     * guid is assigned. ucaRef, versionId and the modification values are assigned, so the copy
     * holds the same object instances.
     */
    public AbstractPO clonePO() throws AlraNoException {
        InvokeUcaComponent cloning = new InvokeUcaComponent();

        cloning.setVersioningContext(getVersioningContext());
        cloning.setIsUcaActive(isUcaActive);
        cloning.setUcaRef(ucaRef);
        cloning.setTriggerTargetInSnapshotCtx(triggerTargetInSnapshotCtx);
        cloning.setGuid(TWUUID.newUUID().toString());
        cloning.setVersionId(versionId);
        cloning.setLastModified(lastModified);
        cloning.setLastModifiedByUserId(lastModifiedByUserId);
        // Each mapping is cloned on its own and reparented to the copy. The clones go straight
        // into the field, so no add events fire for them.
        cloning.parameterMappings = CollectionsFactory.newArrayList();
        for (ParameterMapping current : getParameterMappings()) {
            ParameterMapping currentCloning = (ParameterMapping) current.clonePO();

            currentCloning.setParent(cloning);
            cloning.parameterMappings.add(currentCloning);
        }

        // Marking the copy new, after all setters have run, means it is saved as a new record
        // regardless of the state those setters left.
        cloning.setRecordState(RECORD_STATE_NEW);

        return cloning;
    }


}
