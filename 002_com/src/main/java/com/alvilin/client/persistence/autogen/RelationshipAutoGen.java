/*
 * Defines the persistent-object base for a Relationship record: two local ids, each with an id
 * type, plus a relationship type, creator, rich-text description and two timestamps. Every typed
 * setter routes through firePropertyChange, which records the property name in changedProperties;
 * isPropertyModified, hasPropertiesChanged, toString and the superclass read that set, and
 * clearLocalModificationState empties it. Generic name-based access (getPropertyValue,
 * setPropertyValue, getPropertyValidator, getPropertyNames) dispatches on the PROPERTY_* constants
 * and falls back to the superclass for any other name. The description is stored in storage
 * format, read back through a rich-text formatter, and scanned for managed-asset attachment links
 * when dependencies are collected or rewritten. toXML and clonePO copy the same fields.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.Relationship;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.AttachmentReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.DescribedPO;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.utility.richtext.DescriptionDependencyResolver;
import com.alvilin.utility.richtext.RichTextFormatter;
import com.alvilin.utility.richtext.RichTextFormatterFactory;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * PersistentObject class for Relationship table
 */
public abstract class RelationshipAutoGen
extends AbstractRootPO<POType.Relationship>
implements Serializable, DescribedPO,UnversionedPO
{

    //###################Property Names###########################
    public static final String PROPERTY_INSTANCE_ID = "instanceId";
    /**
     * These strings are the keys used by changedProperties, the generic property accessors,
     * toString and toXML, so renaming one changes the key in all of them.
     */
    public static final String PROPERTY_SOURCE_OBJECT_LOCAL_ID = "sourceObjectLocalId";
    public static final String PROPERTY_SOURCE_ID_TYPE = "sourceIdType";
    public static final String PROPERTY_TARGET_OBJECT_LOCAL_ID = "targetObjectLocalId";
    public static final String PROPERTY_TARGET_ID_TYPE = "targetIdType";
    public static final String PROPERTY_TYPE = "type";
    public static final String PROPERTY_CREATED_BY_USER_ID = "createdByUserId";
    public static final String PROPERTY_DESCRIPTION = "description";
    public static final String PROPERTY_CREATED_DATE = "createdDate";
    public static final String PROPERTY_LAST_MODIFIED_DATETIME = "lastModifiedDatetime";

    /**
     * Fixed so that serialized instances stay readable while the serialized field layout is
     * unchanged.
     */
    private static final long serialVersionUID = 8752606362997768441L;

    
    

    //#######################Fields and Accessors#############################

    protected ID<POType.Relationship> instanceId;

    /**
     * Each value field is paired with a transient validator that getPropertyValidator creates
     * lazily; being transient, validators are not serialized and are rebuilt on first request
     * after deserialization.
     */
    protected BigDecimal sourceObjectLocalId;
    protected transient BigDecimalPropertyValidator sourceObjectLocalIdValidator;
    protected Integer sourceIdType;
    protected transient BigDecimalPropertyValidator sourceIdTypeValidator;
    protected BigDecimal targetObjectLocalId;
    protected transient BigDecimalPropertyValidator targetObjectLocalIdValidator;
    protected Integer targetIdType;
    protected transient BigDecimalPropertyValidator targetIdTypeValidator;
    protected Integer type;
    protected transient BigDecimalPropertyValidator typeValidator;
    protected ID<POType.User> createdByUserId;
    protected transient BigDecimalPropertyValidator createdByUserIdValidator;
    protected String description;
    protected transient StringPropertyValidator descriptionValidator;
    protected Timestamp createdDate;
    protected transient DatePropertyValidator createdDateValidator;
    protected Timestamp lastModifiedDatetime;
    protected transient DatePropertyValidator lastModifiedDatetimeValidator;
    /**
     * Names of properties set since the last clearLocalModificationState; this field is serialized
     * along with the values.
     */
    protected Set<String> changedProperties = new HashSet<String>();

    /*##########################Constructor#############################*/

    public RelationshipAutoGen()
    {
        // A freshly constructed object reports all ten properties as modified, so everything
        // counts as changed until clearLocalModificationState replaces the set.
        changedProperties.add ( PROPERTY_INSTANCE_ID);
        changedProperties.add ( PROPERTY_SOURCE_OBJECT_LOCAL_ID);
        changedProperties.add ( PROPERTY_SOURCE_ID_TYPE);
        changedProperties.add ( PROPERTY_TARGET_OBJECT_LOCAL_ID);
        changedProperties.add ( PROPERTY_TARGET_ID_TYPE);
        changedProperties.add ( PROPERTY_TYPE);
        changedProperties.add ( PROPERTY_CREATED_BY_USER_ID);
        changedProperties.add ( PROPERTY_DESCRIPTION);
        changedProperties.add ( PROPERTY_CREATED_DATE);
        changedProperties.add ( PROPERTY_LAST_MODIFIED_DATETIME);
    }
    /*#####################Getters and Setters########################*/

    /**
    * Return the ID of the persistent object.
    */
    @Override
    public ID<POType.Relationship> getId()
    {
        // The id and the instanceId property are the same field, so setId also fires a change for
        // PROPERTY_INSTANCE_ID.
        return getInstanceId();

    }

    /**
    * Set the ID of the persistent object.
    */
    public void setId( ID<POType.Relationship> newValue )
    {
        setInstanceId(newValue);

    }

    @Override
    public void validate(Collection<ValidationError> validationErrors){
    	// No validation of this class's own fields happens here; all checks come from the
    	// superclass.
    	super.validate( validationErrors );
    }
    
    @Override
    public void setVersioningContext( VersioningContext newValue ) 
    {
        super.setVersioningContext(newValue);
        
    }

    /**
     * Collects the external dependencies of this object.
     * 
     * @return the List of dependencies
     */
    public List<PODependency> getExternalDependencies ()
    {
        // Starts from an empty list and lets internalFindDependencies append one entry per
        // attachment found in the description, with this object's instanceId as the source.
        List<PODependency> ret = CollectionsFactory.newArrayList();
        internalFindDependencies(instanceId, "", ret);
        return ret;
    }
    public String getRichDescription()
    {
        // Returns the description rendered through the HTML formatter, whereas getDescription()
        // uses the plain-text formatter; clonePO relies on this richer form.
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
    }

    public String getDescription(RichTextFormatter formatter)
    {
         // The raw stored description goes through the given formatter; whatever the formatter
         // does with a null description is what callers get.
         return formatter.format(description);
    }

    public final POType getPOType()
    {
        // Final, so subclasses cannot report a different type for this record.
        return POType.Relationship;
    }

    /**
     * Adds a dependency for each managed asset attachment referenced by the description.
     * @param sourceId ID of this PO
     * @param location string showing where reference was found in this item.
     * @param l List of PO Dependency objects.
     */
    @SuppressWarnings("unchecked")
    public void internalFindDependencies (ID sourceId, String location, List<PODependency> l)
    {
        // resolve the description first
        String temp = description;
        // The resolver maps each managed-asset id linked from the description to an optional
        // branch id; a null or empty map adds nothing to the list.
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
        if (attachments!=null && attachments.size()>0) {
            for (ID<POType.ManagedAsset> assetId : attachments.keySet()) {
                ID<POType.Branch> targetId = attachments.get(assetId);
                AttachmentReference reference;
                // With a branch the reference points to that asset in that branch; without one
                // only the asset id is recorded.
                if (targetId != null) {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, 
                                                                   assetId, targetId);
                } else {
                    reference =new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
                }
                // The location names the asset, so for an asset whose external string is A12 the
                // entry reads managedAsset:A12/attachmentRef; the location argument passed in is
                // not part of it.
                String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef"; 
                PODependency dependency = new PODependency(sourceId, newLocation, reference);
                // Entries are appended to the caller's list, so repeated calls on the same list
                // accumulate duplicates.
                l.add(dependency);
            }
        }

        //we have no direct dependencies, so we're done.
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        boolean rc = false;
        
        String temp = description;
        String updatedDoc = temp;
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
        Map<Reference,Reference> managedFileDependencyUpdates = new HashMap<Reference,Reference>();
        // Only updates keyed by a managed-asset Reference are relevant to the description; all
        // other keys are ignored.
        Set keys = dependencyUpdates.keySet();
        for (Object thisKey : keys) {
            if ((thisKey instanceof Reference) && POType.ManagedAsset.equals(((Reference) thisKey).getType())) {
                // must be different!
                if (thisKey != dependencyUpdates.get(thisKey)) {
                    // The identity test in the enclosing if drops only an update whose value is
                    // the very same object as its key; an equal but distinct Reference is still
                    // kept.
                    managedFileDependencyUpdates.put((Reference) thisKey, dependencyUpdates.get(thisKey));
                }
            }          
        }
        // The description is parsed only when at least one managed-asset update applies, avoiding
        // the resolver call in the common case.
        if ((managedFileDependencyUpdates!=null) && (!managedFileDependencyUpdates.isEmpty())) {
            attachments = DescriptionDependencyResolver.resolve(temp);
            if ((attachments!=null) && (!attachments.isEmpty())) {
                // Links are rewritten only if the description actually contains attachments;
                // otherwise updatedDoc keeps the original text and nothing changes.
                updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
            }
        }

        // The field is written directly, bypassing setDescription, so no property change fires and
        // the description is not marked modified; the return value is true only when the text
        // really differs.
        if (updatedDoc!=null && !updatedDoc.equals(temp)) {
           description = updatedDoc;
           rc = true;
        }

        
        return rc;
    }

    /**
     * Gets the property validator object for a given property name.
     * The appropriate PropertyValidator object is instantiated and its
     * reference to this instance is set, so that any internal field validation
     * can refer back to this.
     * @param propertyName
     * @return PropertyValidator
     */
    @Override
    public TWPropertyValidator getPropertyValidator( String propertyName )
    {
        // Each known property gets one cached validator bound to this object, so repeated calls
        // return the same instance; a null propertyName throws NullPointerException here.
        if(propertyName.equals(PROPERTY_SOURCE_OBJECT_LOCAL_ID))
        {
            if (sourceObjectLocalIdValidator == null)
            {
                sourceObjectLocalIdValidator = new BigDecimalPropertyValidator();
                sourceObjectLocalIdValidator.setPropertyName( propertyName );
                sourceObjectLocalIdValidator.setModelObject(this);
            }
            // The numeric fields, including the Integer and ID ones, all receive a
            // BigDecimalPropertyValidator.
            return sourceObjectLocalIdValidator;
        } 

        if(propertyName.equals(PROPERTY_SOURCE_ID_TYPE))
        {
            if (sourceIdTypeValidator == null)
            {
                sourceIdTypeValidator = new BigDecimalPropertyValidator();
                sourceIdTypeValidator.setPropertyName( propertyName );
                sourceIdTypeValidator.setModelObject(this);
            }
            return sourceIdTypeValidator;
        } 

        if(propertyName.equals(PROPERTY_TARGET_OBJECT_LOCAL_ID))
        {
            if (targetObjectLocalIdValidator == null)
            {
                targetObjectLocalIdValidator = new BigDecimalPropertyValidator();
                targetObjectLocalIdValidator.setPropertyName( propertyName );
                targetObjectLocalIdValidator.setModelObject(this);
            }
            return targetObjectLocalIdValidator;
        } 

        if(propertyName.equals(PROPERTY_TARGET_ID_TYPE))
        {
            if (targetIdTypeValidator == null)
            {
                targetIdTypeValidator = new BigDecimalPropertyValidator();
                targetIdTypeValidator.setPropertyName( propertyName );
                targetIdTypeValidator.setModelObject(this);
            }
            return targetIdTypeValidator;
        } 

        if(propertyName.equals(PROPERTY_TYPE))
        {
            if (typeValidator == null)
            {
                typeValidator = new BigDecimalPropertyValidator();
                typeValidator.setPropertyName( propertyName );
                typeValidator.setModelObject(this);
            }
            return typeValidator;
        } 

        if(propertyName.equals(PROPERTY_CREATED_BY_USER_ID))
        {
            if (createdByUserIdValidator == null)
            {
                createdByUserIdValidator = new BigDecimalPropertyValidator();
                createdByUserIdValidator.setPropertyName( propertyName );
                createdByUserIdValidator.setModelObject(this);
            }
            return createdByUserIdValidator;
        } 

        // The description is the only property given a string validator; the two timestamps get
        // date validators below.
        if(propertyName.equals(PROPERTY_DESCRIPTION))
        {
            if (descriptionValidator == null)
            {
                descriptionValidator = new StringPropertyValidator();
                descriptionValidator.setPropertyName( propertyName );
                descriptionValidator.setModelObject(this);
            }
            return descriptionValidator;
        } 

        if(propertyName.equals(PROPERTY_CREATED_DATE))
        {
            if (createdDateValidator == null)
            {
                createdDateValidator = new DatePropertyValidator();
                createdDateValidator.setPropertyName( propertyName );
                createdDateValidator.setModelObject(this);
            }
            return createdDateValidator;
        } 

        if(propertyName.equals(PROPERTY_LAST_MODIFIED_DATETIME))
        {
            if (lastModifiedDatetimeValidator == null)
            {
                lastModifiedDatetimeValidator = new DatePropertyValidator();
                lastModifiedDatetimeValidator.setPropertyName( propertyName );
                lastModifiedDatetimeValidator.setModelObject(this);
            }
            return lastModifiedDatetimeValidator;
        } 

        // instanceId has no validator of its own here, so it and any unknown name are resolved by
        // the superclass.
        return super.getPropertyValidator( propertyName );

    }

    /**
     * Returns a list of all available property names, which is used as a
     * convienence to programmatically access properties of an object.
     * @return Collection of property names
     */
    @Override
    public Collection<String> getPropertyNames()
    {
        // The ten names are added to whatever collection the superclass returns, after its own
        // names.
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_INSTANCE_ID);

        result.add(PROPERTY_SOURCE_OBJECT_LOCAL_ID);
        result.add(PROPERTY_SOURCE_ID_TYPE);
        result.add(PROPERTY_TARGET_OBJECT_LOCAL_ID);
        result.add(PROPERTY_TARGET_ID_TYPE);
        result.add(PROPERTY_TYPE);
        result.add(PROPERTY_CREATED_BY_USER_ID);
        result.add(PROPERTY_DESCRIPTION);
        result.add(PROPERTY_CREATED_DATE);
        result.add(PROPERTY_LAST_MODIFIED_DATETIME);
        return result;
    }

    /**
    * Returns a given property of the object.
    * @param   propertyName
    * @return  Object representing the value of the property.
    */
    @Override
    public Object getPropertyValue( String propertyName )
    {

        // Lookups are by exact, case-sensitive name match against the constants.
        if(propertyName.equals(PROPERTY_INSTANCE_ID))
        {
            return instanceId;
        }

        if(propertyName.equals(PROPERTY_SOURCE_OBJECT_LOCAL_ID))
        {
            return sourceObjectLocalId;
        }

        if(propertyName.equals(PROPERTY_SOURCE_ID_TYPE))
        {
            return sourceIdType;
        }

        if(propertyName.equals(PROPERTY_TARGET_OBJECT_LOCAL_ID))
        {
            return targetObjectLocalId;
        }

        if(propertyName.equals(PROPERTY_TARGET_ID_TYPE))
        {
            return targetIdType;
        }

        if(propertyName.equals(PROPERTY_TYPE))
        {
            return type;
        }

        if(propertyName.equals(PROPERTY_CREATED_BY_USER_ID))
        {
            return createdByUserId;
        }

        if(propertyName.equals(PROPERTY_DESCRIPTION))
        {
            // Returns the raw stored description, unlike getDescription(), which applies the
            // plain-text formatter.
            return description;
        }

        if(propertyName.equals(PROPERTY_CREATED_DATE))
        {
            return createdDate;
        }

        if(propertyName.equals(PROPERTY_LAST_MODIFIED_DATETIME))
        {
            return lastModifiedDatetime;
        }

        // Names not defined by this class are resolved by the superclass.
        return super.getPropertyValue( propertyName );

    }

    /**
     * Sets a given property of the object.
     * @param propertyName
     * @param propertyValue
     * @return true if the property was set here, otherwise the superclass result
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean setPropertyValue( String propertyName, Object propertyValue )
    {

        // Each match goes through the typed setter, so change events and modification tracking
        // behave as with a direct setter call.
        if(propertyName.equals(PROPERTY_INSTANCE_ID))
        {
            // The unchecked cast means a value of the wrong class fails with ClassCastException; a
            // null value passes the cast and clears the field.
            setInstanceId((ID<POType.Relationship>) propertyValue);

            return true;
        }

        if(propertyName.equals(PROPERTY_SOURCE_OBJECT_LOCAL_ID))
        {
            setSourceObjectLocalId((BigDecimal) propertyValue);

            return true;
        }

        if(propertyName.equals(PROPERTY_SOURCE_ID_TYPE))
        {
            setSourceIdType((Integer) propertyValue);

            return true;
        }

        if(propertyName.equals(PROPERTY_TARGET_OBJECT_LOCAL_ID))
        {
            setTargetObjectLocalId((BigDecimal) propertyValue);

            return true;
        }

        if(propertyName.equals(PROPERTY_TARGET_ID_TYPE))
        {
            setTargetIdType((Integer) propertyValue);

            return true;
        }

        if(propertyName.equals(PROPERTY_TYPE))
        {
            setType((Integer) propertyValue);

            return true;
        }

        if(propertyName.equals(PROPERTY_CREATED_BY_USER_ID))
        {
            setCreatedByUserId((ID<POType.User>) propertyValue);

            return true;
        }

        if(propertyName.equals(PROPERTY_DESCRIPTION))
        {
            setDescription((String) propertyValue);

            return true;
        }

        if(propertyName.equals(PROPERTY_CREATED_DATE))
        {
            setCreatedDate((Timestamp) propertyValue);

            return true;
        }

        if(propertyName.equals(PROPERTY_LAST_MODIFIED_DATETIME))
        {
            setLastModifiedDatetime((Timestamp) propertyValue);

            return true;
        }

        // Returns the superclass's result for names it does not handle here.
        return super.setPropertyValue(propertyName, propertyValue);

    }

    @Override
    public void clearLocalModificationState()
    {
        super.clearLocalModificationState();
        // A new empty set replaces the old one rather than clearing it, so a set previously
        // returned by reference is not altered.
        changedProperties = CollectionsFactory.newHashSet();
    }

    @Override
    protected void firePropertyChange(String propName, Object oldValue, Object newValue)
    {
        // Listeners are notified before the equality test, so they see every set call, even one
        // that leaves the value unchanged.
        super.firePropertyChange(propName,oldValue,newValue);
        // test that there really is a change (maybe it was set to the same value
        if (oldValue != null && newValue != null && oldValue.equals(newValue))
        {
            // Both values non-null and equal, for example type set from 3 to 3, leaves the
            // modified flag untouched; null to null, or null to a value, still marks the property.
            return;
        }
        // The property is marked modified but never unmarked here; only setPropertyModified with
        // false or clearLocalModificationState removes a name.
        setPropertyModified(propName, true);

    }

    protected void setPropertyModified(String property, boolean modified)
    {
        // Recreates the set if it is null, so callers can mark properties without checking first.
        if (this.changedProperties == null)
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
        // A null set is treated as having no modified properties.
        return changedProperties != null && changedProperties.contains(property);
    }

    public boolean hasPropertiesChanged()
    {
        // True after construction, since the constructor marks every property, until
        // clearLocalModificationState runs.
        return changedProperties != null && !changedProperties.isEmpty();
    }
    
    @Override
    public void setRecordStateRecursively(int newState)
    {
        super.setRecordStateRecursively( newState );
        
    }

    /**
     * Get the value of instanceId
     * @return value of instanceId
     */
    public ID<POType.Relationship> getInstanceId()
    {
        return instanceId;
    }

    /**
     * Sets the value of instanceId
     * @param newValue new value for property
     */
    public void setInstanceId(ID<POType.Relationship> newValue)
    {
        // The previous value is captured before assignment so the change event carries both old
        // and new values.
        ID oldValue = instanceId;

        instanceId = newValue;
        firePropertyChange(PROPERTY_INSTANCE_ID, oldValue, newValue);
    }




    /**
     * Get the value of sourceObjectLocalId
     * @return value of sourceObjectLocalId
     */
    public BigDecimal getSourceObjectLocalId()
    {
        return sourceObjectLocalId;
    }

    /**
     * Sets the value of sourceObjectLocalId
     * @param newValue new value for property
     */
    public void setSourceObjectLocalId(BigDecimal newValue)
    {
        BigDecimal oldValue = this.sourceObjectLocalId;

        this.sourceObjectLocalId = newValue;
        firePropertyChange(PROPERTY_SOURCE_OBJECT_LOCAL_ID, oldValue, newValue);
    }




    /**
     * Get the value of sourceIdType
     * @return value of sourceIdType
     */
    public Integer getSourceIdType()
    {
        return sourceIdType;
    }

    /**
     * Sets the value of sourceIdType
     * @param newValue new value for property
     */
    public void setSourceIdType(Integer newValue)
    {
        Integer oldValue = this.sourceIdType;

        this.sourceIdType = newValue;
        firePropertyChange(PROPERTY_SOURCE_ID_TYPE, oldValue, newValue);
    }




    /**
     * Get the value of targetObjectLocalId
     * @return value of targetObjectLocalId
     */
    public BigDecimal getTargetObjectLocalId()
    {
        return targetObjectLocalId;
    }

    /**
     * Sets the value of targetObjectLocalId
     * @param newValue new value for property
     */
    public void setTargetObjectLocalId(BigDecimal newValue)
    {
        BigDecimal oldValue = this.targetObjectLocalId;

        this.targetObjectLocalId = newValue;
        firePropertyChange(PROPERTY_TARGET_OBJECT_LOCAL_ID, oldValue, newValue);
    }




    /**
     * Get the value of targetIdType
     * @return value of targetIdType
     */
    public Integer getTargetIdType()
    {
        return targetIdType;
    }

    /**
     * Sets the value of targetIdType
     * @param newValue new value for property
     */
    public void setTargetIdType(Integer newValue)
    {
        Integer oldValue = this.targetIdType;

        this.targetIdType = newValue;
        firePropertyChange(PROPERTY_TARGET_ID_TYPE, oldValue, newValue);
    }




    /**
     * Get the value of type
     * @return value of type
     */
    public Integer getType()
    {
        return type;
    }

    /**
     * Sets the value of type
     * @param newValue new value for property
     */
    public void setType(Integer newValue)
    {
        Integer oldValue = this.type;

        this.type = newValue;
        firePropertyChange(PROPERTY_TYPE, oldValue, newValue);
    }




    /**
     * Get the value of createdByUserId
     * @return value of createdByUserId
     */
    public ID<POType.User> getCreatedByUserId()
    {
        return createdByUserId;
    }

    /**
     * Sets the value of createdByUserId
     * @param newValue new value for property
     */
    public void setCreatedByUserId(ID<POType.User> newValue)
    {
        ID oldValue = createdByUserId;

        createdByUserId = newValue;
        firePropertyChange(PROPERTY_CREATED_BY_USER_ID, oldValue, newValue);
    }




    /**
     * Get the value of description
     * @return value of description
     */
    public String getDescription()
    {
        // Returns the plain-text rendering of the stored description; use
        // getPropertyValue(PROPERTY_DESCRIPTION) for the stored form.
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
    }

    /**
     * Sets the value of description
     * @param newValue new value for property
     */
    public void setDescription(String newValue)
    {
        String oldValue = this.description;
        // Once the object is marked loaded, incoming text is converted to the storage format;
        // before that, for example while the record is being populated, the value is kept exactly
        // as given.
        if (this.loaded)
        {
            this.description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
        }
        else
        {
            this.description = newValue;
        }
        // The change event carries the stored form, which after conversion may differ from the
        // value the caller passed in.
        firePropertyChange(PROPERTY_DESCRIPTION, oldValue, description);
    }




    /**
     * Get the value of createdDate
     * @return value of createdDate
     */
    public Timestamp getCreatedDate()
    {
        return createdDate;
    }

    /**
     * Sets the value of createdDate
     * @param newValue new value for property
     */
    public void setCreatedDate(Timestamp newValue)
    {
        Timestamp oldValue = this.createdDate;

        this.createdDate = newValue;
        firePropertyChange(PROPERTY_CREATED_DATE, oldValue, newValue);
    }




    /**
     * Get the value of lastModifiedDatetime
     * @return value of lastModifiedDatetime
     */
    public Timestamp getLastModifiedDatetime()
    {
        return lastModifiedDatetime;
    }

    /**
     * Sets the value of lastModifiedDatetime
     * @param newValue new value for property
     */
    public void setLastModifiedDatetime(Timestamp newValue)
    {
        Timestamp oldValue = this.lastModifiedDatetime;

        this.lastModifiedDatetime = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED_DATETIME, oldValue, newValue);
    }




    /**
     * Returns a string dump of all of the fields of the PO, including superclass fields
     */
    @Override
    public String toString()
    {
        StringBuilder buf = new StringBuilder();

        // Each property is written as name(modified) = value, for example type(true) = 3.
        buf.append(PROPERTY_INSTANCE_ID + "(" + isPropertyModified(PROPERTY_INSTANCE_ID) + ") = " + getInstanceId());
        buf.append(", " + PROPERTY_SOURCE_OBJECT_LOCAL_ID + "(" + isPropertyModified(PROPERTY_SOURCE_OBJECT_LOCAL_ID) + ") = " + getSourceObjectLocalId());
        buf.append(", " + PROPERTY_SOURCE_ID_TYPE + "(" + isPropertyModified(PROPERTY_SOURCE_ID_TYPE) + ") = " + getSourceIdType());
        buf.append(", " + PROPERTY_TARGET_OBJECT_LOCAL_ID + "(" + isPropertyModified(PROPERTY_TARGET_OBJECT_LOCAL_ID) + ") = " + getTargetObjectLocalId());
        buf.append(", " + PROPERTY_TARGET_ID_TYPE + "(" + isPropertyModified(PROPERTY_TARGET_ID_TYPE) + ") = " + getTargetIdType());
        buf.append(", " + PROPERTY_TYPE + "(" + isPropertyModified(PROPERTY_TYPE) + ") = " + getType());
        buf.append(", " + PROPERTY_CREATED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_CREATED_BY_USER_ID) + ") = " + getCreatedByUserId());
        // Uses the plain-text rendering of the description rather than the stored text.
        buf.append(", " + PROPERTY_DESCRIPTION + "(" + isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + getDescription());
        buf.append(", " + PROPERTY_CREATED_DATE + "(" + isPropertyModified(PROPERTY_CREATED_DATE) + ") = " + getCreatedDate());
        buf.append(", " + PROPERTY_LAST_MODIFIED_DATETIME + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_DATETIME) + ") = " + getLastModifiedDatetime());

        // Superclass fields follow this class's properties, and the full changed-property set
        // comes last.
        buf.append(", " + super.toString());

        buf.append(", changedProperties: ").append(changedProperties);

        return buf.toString();
    }

    /**
     * Dump the object to XML with the given root element.
     * @param root
     */
    @Override
    public void toXML(Element root)
    {
        // Each property becomes a child element named after its constant, in the same order as
        // toString.
        root.addContent(createElementWithContent(PROPERTY_INSTANCE_ID, getInstanceId()));
        root.addContent(createElementWithContent(PROPERTY_SOURCE_OBJECT_LOCAL_ID, getSourceObjectLocalId()));
        root.addContent(createElementWithContent(PROPERTY_SOURCE_ID_TYPE, getSourceIdType()));
        root.addContent(createElementWithContent(PROPERTY_TARGET_OBJECT_LOCAL_ID, getTargetObjectLocalId()));
        root.addContent(createElementWithContent(PROPERTY_TARGET_ID_TYPE, getTargetIdType()));
        root.addContent(createElementWithContent(PROPERTY_TYPE, getType()));
        root.addContent(createElementWithContent(PROPERTY_CREATED_BY_USER_ID, getCreatedByUserId()));
        // The XML also receives the plain-text description, so rich formatting is not written
        // here.
        root.addContent(createElementWithContent(PROPERTY_DESCRIPTION, getDescription()));
        root.addContent(createElementWithContent(PROPERTY_CREATED_DATE, getCreatedDate()));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_DATETIME, getLastModifiedDatetime()));

        // Superclass content is appended after this class's elements.
        super.toXML(root);
    }
    
    public AbstractPO clonePO() throws AlraNoException
    {
	// The clone is built through the public setters, so each copied property fires a change and is
	// marked modified on the clone.
	Relationship cloning = new Relationship();

	// The versioning context object is handed over, not copied, so source and clone hold the same
	// reference.
	cloning.setVersioningContext(this.getVersioningContext());
        cloning.setSourceObjectLocalId(this.getSourceObjectLocalId());
        cloning.setSourceIdType(this.getSourceIdType());
        cloning.setTargetObjectLocalId(this.getTargetObjectLocalId());
        cloning.setTargetIdType(this.getTargetIdType());
        cloning.setType(this.getType());
        cloning.setCreatedByUserId(this.getCreatedByUserId());
        // The description is passed in HTML form and setDescription then decides, from the clone's
        // loaded flag, whether to convert it to storage format.
        cloning.setDescription(this.getRichDescription());
        cloning.setCreatedDate(this.getCreatedDate());
        // instanceId is not copied, so the clone carries no id from this object.
        cloning.setLastModifiedDatetime(this.getLastModifiedDatetime());

	// mark the clone as a new record
	cloning.setRecordState(RECORD_STATE_NEW); 

	// Returned as the concrete Relationship type, though callers see it as an AbstractPO.
	return cloning;
    }
        
    
}
