/*
 * Holds the stored state of one EpvVarValue record: several typed IDs, a tip flag, an effective
 * timestamp, a string value and reason, and last-modified data. The same fields are reachable two
 * ways, through typed getters and setters and through generic methods keyed by the PROPERTY_*
 * strings. Setters such as setValue save the old value, store the new one and call
 * firePropertyChange, which notifies through the superclass and then records the property name in
 * changedProperties. Each generic method (getPropertyValue, setPropertyValue,
 * getPropertyValidator, getPropertyNames) handles the names declared here and passes any other
 * name to AbstractRootPO. toString, toXML and clonePO walk the fields in a fixed order and then
 * add or defer to the superclass.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.EpvVarValue;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.BooleanPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Abstract, so instances come from a concrete type; clonePO builds its copy as an EpvVarValue and
 * returns it as an AbstractPO.
 */
public abstract class EpvVarValueAutoGen
    extends AbstractRootPO<POType.EpvVarValue>
    implements Serializable, ModificationAwarePO,UnversionedPO                           
{

	/**
	 * Each PROPERTY_* string is at once the key for the generic accessors, the name stored in
	 * changedProperties and the element name written by toXML, so renaming one changes all three,
	 * including the XML produced.
	 */
	public static final String PROPERTY_EPV_VAR_VALUE_ID = "epvVarValueId";
	public static final String PROPERTY_SNAPSHOT_ID = "snapshotId";
	public static final String PROPERTY_TIP = "tip";
	public static final String PROPERTY_BRANCH_ID = "branchId";
	public static final String PROPERTY_EPV_VAR_ID = "epvVarId";
	public static final String PROPERTY_EFFECTIVE_ON = "effectiveOn";
	public static final String PROPERTY_VALUE = "value";
	public static final String PROPERTY_REASON = "reason";
	public static final String PROPERTY_LAST_MODIFIED = "lastModified";
	public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";	
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

	// custom xml tags
	public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";


    /** Begin of stored property values **/
    protected String originalLastModifiedByUser;
    /**
     * Validator fields are transient, so they are left out of serialization; after deserialization
     * they are null and getPropertyValidator rebuilds each on its first request.
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;
        
    protected Timestamp originalLastModified;
    protected transient DatePropertyValidator originalLastModifiedValidator;
        
    /**
     * Serves as the generic record id through getId and setId, and is the source id passed to
     * internalFindDependencies.
     */
    protected ID<POType.EpvVarValue> epvVarValueId;
    protected transient BigDecimalPropertyValidator epvVarValueIdValidator;
        
    /**
     * snapshotId, branchId and epvVarId have no validator field here, so requests for their
     * validators reach the superclass.
     */
    protected ID<POType.Snapshot> snapshotId;
        
    /**
     * Kept as a primitive, so it is false until set and can never be null; the generic accessors
     * box and unbox it.
     */
    protected boolean tip;
    protected transient BooleanPropertyValidator tipValidator;
        
    protected ID<POType.Branch> branchId;
        
    protected ID<POType.EpvVar> epvVarId;
        
    protected Timestamp effectiveOn;
    protected transient DatePropertyValidator effectiveOnValidator;
        
    protected String value;
    protected transient StringPropertyValidator valueValidator;
        
    protected String reason;
    protected transient StringPropertyValidator reasonValidator;
        
    protected Timestamp lastModified;
    protected transient DatePropertyValidator lastModifiedValidator;
        
    protected ID<POType.User> lastModifiedByUserId;
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
        
    // Change-tracking data
	protected Set<String> changedProperties;    
    
    /**
     * Maps the generic id onto epvVarValueId; because setId goes through setEpvVarValueId, an id
     * change is fired and tracked like any other property.
     */
    public ID<POType.EpvVarValue> getId()
    {
        return getEpvVarValueId();
    }

    public void setId(ID<POType.EpvVarValue> newValue)
    {
        setEpvVarValueId(newValue);
    }

	/**
	 * Validate this object.
	 * Delegates to the super-class implementation.
	 *
	 * @param validationErrors a collection to which any errors should be added
	 */
    public void validate(Collection<ValidationError> validationErrors)
    {
        super.validate(validationErrors);
        
    }

    /**
     * Align this object with the supplied VersioningContext.
     *
     * @param context the new VersioningContext in which to operate from now on
     */
    public void setVersioningContext(VersioningContext context)
    {
        super.setVersioningContext(context);
        
    }
    
    /**
     * Get a list of the ID's that are dependencies -
     * UNVERSIONED.
     * 
     * @return a List of PODependency objects, possibly empty but never null
     */
    public List<PODependency> getExternalDependencies()
    {
    	// A new list is built on each call, so the caller may add to it freely; the call below
    	// passes epvVarValueId as the source id and an empty location string.
    	List<PODependency> ret = CollectionsFactory.newArrayList();
    	
        internalFindDependencies(epvVarValueId, "", ret);
        
        return ret;
    }

    /**
     * Final, so every subclass reports this same type.
     */
    public final POType getPOType()
    {
        return POType.EpvVarValue;
    }
    
    /**
     * The two original* properties are plain field accessors: their setters assign directly
     * without calling firePropertyChange, so they neither notify listeners nor add to
     * changedProperties.
     */
    public String getOriginalLastModifiedByUser() {
        return originalLastModifiedByUser;
    }

    public void setOriginalLastModifiedByUser(
        String originalLastModifiedByUser) {
        this.originalLastModifiedByUser = originalLastModifiedByUser;
    }

    public Timestamp getOriginalLastModified() {
        return originalLastModified;
    }

    public void setOriginalLastModified(Timestamp orignalLastModified) {
        this.originalLastModified = orignalLastModified;
    }


    /**
     * Collects ID's of objects owned - UNVERSIONED.
     * This type owns none, so nothing is added.
     * 
     * @param dependencies a list of PODependency objects to be added to
     * 
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies)
    {
     
    }

    /**
     * Update external dependencies according to the given update map.
     * This type has no external dependencies, so nothing is changed.
     * 
     * @param dependencyUpdates A Map containing the actual updates, that is, the old and new dependency.
     * @return Whether or not the PO was modified by this update. 
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        // The map is not read, so its contents, empty or not, have no effect and the result is
        // false.
        boolean rc = false;

        return rc;
    }    

    /**
     * Get the property validator for the named
     * property.
     * Ask super-class objects for validators if I don't have one.
     * Lazy-load the validator if necessary.
     *
     * @param propertyName the name of the property for which a validator is desired
     * @return TWPropertyValidator for the named property
     */
    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        // Each branch compares with equals on propertyName, so a null name throws
        // NullPointerException at the first test. On first request a validator is created, given
        // the property name and this object as its model, and cached in its field; later calls
        // return the same instance.
        if ( propertyName.equals(EpvVarValue.PROPERTY_EPV_VAR_VALUE_ID) )
        {
            if ( epvVarValueIdValidator == null )
            {
                epvVarValueIdValidator = new BigDecimalPropertyValidator();
                epvVarValueIdValidator.setPropertyName(propertyName);
                epvVarValueIdValidator.setModelObject(this);
            }
            return epvVarValueIdValidator;
        }
        if ( propertyName.equals(EpvVarValue.PROPERTY_TIP) )
        {
            if ( tipValidator == null )
            {
                tipValidator = new BooleanPropertyValidator();
                tipValidator.setPropertyName(propertyName);
                tipValidator.setModelObject(this);
            }
            return tipValidator;
        }
        if ( propertyName.equals(EpvVarValue.PROPERTY_EFFECTIVE_ON) )
        {
            if ( effectiveOnValidator == null )
            {
                effectiveOnValidator = new DatePropertyValidator();
                effectiveOnValidator.setPropertyName(propertyName);
                effectiveOnValidator.setModelObject(this);
            }
            return effectiveOnValidator;
        }
        // value and reason both get plain string validators with no length limit set here.
        if ( propertyName.equals(EpvVarValue.PROPERTY_VALUE) )
        {
            if ( valueValidator == null )
            {
                valueValidator = new StringPropertyValidator();
                valueValidator.setPropertyName(propertyName);
                valueValidator.setModelObject(this);
            }
            return valueValidator;
        }
        if ( propertyName.equals(EpvVarValue.PROPERTY_REASON) )
        {
            if ( reasonValidator == null )
            {
                reasonValidator = new StringPropertyValidator();
                reasonValidator.setPropertyName(propertyName);
                reasonValidator.setModelObject(this);
            }
            return reasonValidator;
        }
        if ( propertyName.equals(EpvVarValue.PROPERTY_LAST_MODIFIED) )
        {
            if ( lastModifiedValidator == null )
            {
                lastModifiedValidator = new DatePropertyValidator();
                lastModifiedValidator.setPropertyName(propertyName);
                lastModifiedValidator.setModelObject(this);
            }
            return lastModifiedValidator;
        }
        if ( propertyName.equals(EpvVarValue.PROPERTY_LAST_MODIFIED_BY_USER_ID) )
        {
            if ( lastModifiedByUserIdValidator == null )
            {
                lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                lastModifiedByUserIdValidator.setPropertyName(propertyName);
                lastModifiedByUserIdValidator.setModelObject(this);
            }
            return lastModifiedByUserIdValidator;
        }

        if ( propertyName.equals(EpvVarValue.PROPERTY_ORIGINAL_LAST_MODIFIED) ) {
            if ( originalLastModifiedValidator == null ) {
                originalLastModifiedValidator = new DatePropertyValidator();
                originalLastModifiedValidator.setPropertyName(propertyName);
                originalLastModifiedValidator.setModelObject(this);
            }
            return originalLastModifiedValidator;
        }

        if ( propertyName.equals(EpvVarValue.PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER) ) {
            if ( originalLastModifiedByUserValidator == null ) {
                originalLastModifiedByUserValidator = new StringPropertyValidator();
                originalLastModifiedByUserValidator.setPropertyName(propertyName);
                originalLastModifiedByUserValidator.setModelObject(this);
                // The only validator in this method given a length limit, 50, and the limit is set
                // once, when the validator is first built.
                originalLastModifiedByUserValidator.setLength(50);
            }
            return originalLastModifiedByUserValidator;
        }

        // Any name not matched above, including snapshotId, branchId and epvVarId, is resolved by
        // the superclass.
        return super.getPropertyValidator(propertyName);
    }

    /**
     * Get a collection of the names of all of my properties.
     * Ask super-class objects for their property names
     * and add them to the collection.
     *
     * @return Collection of my property names
     */
    public Collection<String> getPropertyNames()
    {
        // Adds to the collection the superclass returns, so that collection must accept additions.
        // All twelve names declared here are appended, including the three that have no validator
        // in this class.
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_EPV_VAR_VALUE_ID);
        result.add(PROPERTY_SNAPSHOT_ID);
        result.add(PROPERTY_TIP);
        result.add(PROPERTY_BRANCH_ID);
        result.add(PROPERTY_EPV_VAR_ID);
        result.add(PROPERTY_EFFECTIVE_ON);
        result.add(PROPERTY_VALUE);
        result.add(PROPERTY_REASON);
        result.add(PROPERTY_LAST_MODIFIED);
        result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
        return result;
    }
    
    /**
     * Get the value of the named property.
     * Ask super-class objects for values if I don't have one.
     *
     * @param propertyName the name of the property for which a value is desired
     * @return  Object value for the named property
     */
    public Object getPropertyValue(String propertyName)
    {
        // Fields are returned as stored, so a property that was never set comes back null, except
        // tip.
        if ( propertyName.equals(PROPERTY_EPV_VAR_VALUE_ID) )
        {
            return epvVarValueId;
        }
        if ( propertyName.equals(PROPERTY_SNAPSHOT_ID) )
        {
            return snapshotId;
        }
        if ( propertyName.equals(PROPERTY_TIP) )
        {
            // The primitive flag is returned as one of the two shared Boolean constants, never
            // null.
            return tip ? Boolean.TRUE : Boolean.FALSE;
        }
        if ( propertyName.equals(PROPERTY_BRANCH_ID) )
        {
            return branchId;
        }
        if ( propertyName.equals(PROPERTY_EPV_VAR_ID) )
        {
            return epvVarId;
        }
        if ( propertyName.equals(PROPERTY_EFFECTIVE_ON) )
        {
            return effectiveOn;
        }
        if ( propertyName.equals(PROPERTY_VALUE) )
        {
            return value;
        }
        if ( propertyName.equals(PROPERTY_REASON) )
        {
            return reason;
        }
        if ( propertyName.equals(PROPERTY_LAST_MODIFIED) )
        {
            return lastModified;
        }
        if ( propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID) )
        {
            return lastModifiedByUserId;
        }
        if ( propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED) ) {
            return originalLastModified;
        }
        if ( propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER) ) {
            return originalLastModifiedByUser;
        }

        return super.getPropertyValue(propertyName);
    }

    /**
     * Set the named property to the supplied value.
     * Ask super-class objects to set the property if I don't handle it.
     *
     * @param propertyName property of interest
     * @param propertyValue value to set
     * @return boolean true if I handled this property, otherwise the super-class result
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
        // Values are cast to the field type without checks, so a value of the wrong type throws
        // ClassCastException. Each branch goes through the typed setter and then returns true, so
        // change firing works as it does for direct setter calls.
        if ( propertyName.equals(PROPERTY_EPV_VAR_VALUE_ID) )
        {
            setEpvVarValueId((ID<POType.EpvVarValue>)propertyValue);
            return true;
        }
        if ( propertyName.equals(PROPERTY_SNAPSHOT_ID) )
        {
            setSnapshotId((ID<POType.Snapshot>)propertyValue);
            return true;
        }
        if ( propertyName.equals(PROPERTY_TIP) )
        {
            // A null value for tip throws NullPointerException when it is unboxed.
            setTip(((Boolean)propertyValue).booleanValue());
            return true;
        }
        if ( propertyName.equals(PROPERTY_BRANCH_ID) )
        {
            setBranchId((ID<POType.Branch>)propertyValue);
            return true;
        }
        if ( propertyName.equals(PROPERTY_EPV_VAR_ID) )
        {
            setEpvVarId((ID<POType.EpvVar>)propertyValue);
            return true;
        }
        if ( propertyName.equals(PROPERTY_EFFECTIVE_ON) )
        {
            setEffectiveOn((Timestamp)propertyValue);
            return true;
        }
        if ( propertyName.equals(PROPERTY_VALUE) )
        {
            setValue((String)propertyValue);
            return true;
        }
        if ( propertyName.equals(PROPERTY_REASON) )
        {
            setReason((String)propertyValue);
            return true;
        }
        if ( propertyName.equals(PROPERTY_LAST_MODIFIED) )
        {
            setLastModified((Timestamp)propertyValue);
            return true;
        }
        if ( propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID) )
        {
            setLastModifiedByUserId((ID<POType.User>)propertyValue);
            return true;
        }
        if ( propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED) ) {
            setOriginalLastModified((Timestamp)propertyValue);
            return true;
        }
        if ( propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER) ) {
            setOriginalLastModifiedByUser((String) propertyValue);
            return true;
        }
        // For names not handled here the result is whatever the superclass returns.
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Reset any local indicators of modified state
     */
    public void clearLocalModificationState()
    {
        super.clearLocalModificationState();
        // Runs after the superclass has reset its own state and starts a fresh empty set, so
        // isPropertyModified is false for every name until the next change.
        changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * Inform any listeners that a property has changed
     * and record it as modified unless the value is unchanged.
     */
    protected void firePropertyChange(String propName,Object oldValue,Object newValue)
    {
        // Listeners are notified before the equality test, so they hear every set call, even one
        // that stores an equal value. Only a non-null old value equal to a non-null new value
        // skips the mark: setValue("a") over "a" leaves value unmarked, while setting null over
        // null, or null over "a", marks it.
        super.firePropertyChange(propName,oldValue,newValue);
        if (oldValue != null && newValue != null && oldValue.equals(newValue))
            return;

        setPropertyModified(propName, true);
    }

    protected void setPropertyModified(String property, boolean modified)
    {
        // Creating the set here lets marking work even if clearLocalModificationState was never
        // called.
        if (changedProperties == null)
            changedProperties = CollectionsFactory.newHashSet();

        // Passing false removes the name, undoing an earlier mark; a duplicate add leaves the set
        // unchanged.
        if (modified)
            changedProperties.add(property);
        else
            changedProperties.remove(property);
    }

    public boolean isPropertyModified(String property)
    {
        // Short-circuits on null, so asking before any change returns false instead of throwing.
        return changedProperties != null && changedProperties.contains(property);
    }


    /**
     * Set recordState recursively; delegates to the super-class implementation.
     */
    @Override
    public void setRecordStateRecursively(int newState)
    {
        super.setRecordStateRecursively(newState);
    }



    public ID<POType.EpvVarValue> getEpvVarValueId()
    {
        return epvVarValueId;
    }

    public void setEpvVarValueId(ID<POType.EpvVarValue> newValue)
    {
        // The old value is captured before assignment so firePropertyChange can compare it with
        // the new one; the other setters below follow the same three steps.
        ID<POType.EpvVarValue> oldValue = epvVarValueId;
        epvVarValueId = newValue;
        firePropertyChange(PROPERTY_EPV_VAR_VALUE_ID,oldValue,newValue);
    }



    public ID<POType.Snapshot> getSnapshotId()
    {
        return snapshotId;
    }

    public void setSnapshotId(ID<POType.Snapshot> newValue)
    {
        ID<POType.Snapshot> oldValue = snapshotId;
        snapshotId = newValue;
        firePropertyChange(PROPERTY_SNAPSHOT_ID,oldValue,newValue);
    }



    public boolean getTip()
    {
        return tip;
    }

    public void setTip(boolean newValue)
    {
        // tip is boxed on both sides, so setTip(false) while tip is false compares Boolean.FALSE
        // with Boolean.FALSE, finds them equal and leaves tip unmarked; a following setTip(true)
        // marks it.
        Boolean oldValue = tip;
        tip = newValue;
        firePropertyChange(PROPERTY_TIP,oldValue,tip);
    }



    public ID<POType.Branch> getBranchId()
    {
        return branchId;
    }

    public void setBranchId(ID<POType.Branch> newValue)
    {
        ID<POType.Branch> oldValue = branchId;
        branchId = newValue;
        firePropertyChange(PROPERTY_BRANCH_ID,oldValue,newValue);
    }



    public ID<POType.EpvVar> getEpvVarId()
    {
        return epvVarId;
    }

    public void setEpvVarId(ID<POType.EpvVar> newValue)
    {
        ID<POType.EpvVar> oldValue = epvVarId;
        epvVarId = newValue;
        firePropertyChange(PROPERTY_EPV_VAR_ID,oldValue,newValue);
    }



    public Timestamp getEffectiveOn()
    {
        return effectiveOn;
    }

    public void setEffectiveOn(Timestamp newValue)
    {
        Timestamp oldValue = effectiveOn;
        effectiveOn = newValue;
        firePropertyChange(PROPERTY_EFFECTIVE_ON,oldValue,newValue);
    }



    public String getValue()
    {
        return value;
    }

    public void setValue(String newValue)
    {
        String oldValue = value;
        value = newValue;
        firePropertyChange(PROPERTY_VALUE,oldValue,newValue);
    }



    public String getReason()
    {
        return reason;
    }

    public void setReason(String newValue)
    {
        String oldValue = reason;
        reason = newValue;
        firePropertyChange(PROPERTY_REASON,oldValue,newValue);
    }



    public Timestamp getLastModified()
    {
        return lastModified;
    }

    public void setLastModified(Timestamp newValue)
    {
        Timestamp oldValue = lastModified;
        lastModified = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED,oldValue,newValue);
    }



    public ID<POType.User> getLastModifiedByUserId()
    {
        return lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> newValue)
    {
        ID<POType.User> oldValue = lastModifiedByUserId;
        lastModifiedByUserId = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID,oldValue,newValue);
    }



    public String toString()
    {
        StringBuilder buf = new StringBuilder();

        // Each entry reads name(modified) = value, for example value(true) = abc, with entries
        // joined by a comma and a space; isPropertyModified supplies the flag, so null tracking
        // shows as false.
        buf.append(PROPERTY_EPV_VAR_VALUE_ID + "(" + isPropertyModified(PROPERTY_EPV_VAR_VALUE_ID) + ") = " + epvVarValueId);
        buf.append(", " + PROPERTY_SNAPSHOT_ID + "(" + isPropertyModified(PROPERTY_SNAPSHOT_ID) + ") = " + snapshotId);
        buf.append(", " + PROPERTY_TIP + "(" + isPropertyModified(PROPERTY_TIP) + ") = " + tip);
        buf.append(", " + PROPERTY_BRANCH_ID + "(" + isPropertyModified(PROPERTY_BRANCH_ID) + ") = " + branchId);
        buf.append(", " + PROPERTY_EPV_VAR_ID + "(" + isPropertyModified(PROPERTY_EPV_VAR_ID) + ") = " + epvVarId);
        buf.append(", " + PROPERTY_EFFECTIVE_ON + "(" + isPropertyModified(PROPERTY_EFFECTIVE_ON) + ") = " + effectiveOn);
        buf.append(", " + PROPERTY_VALUE + "(" + isPropertyModified(PROPERTY_VALUE) + ") = " + value);
        buf.append(", " + PROPERTY_REASON + "(" + isPropertyModified(PROPERTY_REASON) + ") = " + reason);
        buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + lastModified);
        buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId);

        // The superclass text is appended last, after a separating comma.
        buf.append(", " + super.toString());
        return buf.toString();
    }

    public void toXML(Element root)
    {
        // One child element per property is added in this fixed order, and the superclass adds its
        // own children afterward, so these come first under root.
        root.addContent(createElementWithContent(PROPERTY_EPV_VAR_VALUE_ID,epvVarValueId));
        root.addContent(createElementWithContent(PROPERTY_SNAPSHOT_ID,snapshotId));
        root.addContent(createElementWithContent(PROPERTY_TIP,tip));
        root.addContent(createElementWithContent(PROPERTY_BRANCH_ID,branchId));
        root.addContent(createElementWithContent(PROPERTY_EPV_VAR_ID,epvVarId));
        root.addContent(createElementWithContent(PROPERTY_EFFECTIVE_ON,effectiveOn));
        root.addContent(createElementWithContent(PROPERTY_VALUE,value));
        root.addContent(createElementWithContent(PROPERTY_REASON,reason));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED,lastModified));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID,lastModifiedByUserId));

        super.toXML(root);
    }

    public AbstractPO clonePO()
    throws AlraNoException
    {
        // The copy is given this object's versioning context first, then the field values through
        // its setters. epvVarValueId is not copied, and the record state is set to
        // RECORD_STATE_NEW as the last step, after all setters have run, so the clone is a
        // separate new record without this object's id.
        EpvVarValue cloning;
        cloning = new EpvVarValue();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setSnapshotId(snapshotId);
        cloning.setTip(tip);
        cloning.setBranchId(branchId);
        cloning.setEpvVarId(epvVarId);
        cloning.setEffectiveOn(effectiveOn);
        cloning.setValue(value);
        cloning.setReason(reason);
        cloning.setLastModified(lastModified);
        cloning.setLastModifiedByUserId(lastModifiedByUserId);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

    }
