/*
 * Holds the persisted properties of a SKELConnector record and tracks which of them have changed.
 * Each public setter stores the new value and calls firePropertyChange, which adds the property
 * name to changedProperties unless the old and new values are equal and non-null.
 * isPropertyModified, hasPropertiesChanged and toString read that set, and
 * clearLocalModificationState empties it. Access by name goes through getPropertyValue,
 * setPropertyValue and getPropertyValidator, which handle their own names and pass the rest to the
 * superclass; getPropertyNames extends the superclass list. export and overlay write and read the
 * exchange XML, and toXML writes the current values.
 */
package com.alvilin.component.skelconnector.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.POType.Component;
import com.alvilin.client.persistence.common.POType.User;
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
import com.alvilin.component.skelconnector.persistence.SKELConnector;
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

/**
 * clonePO below creates the concrete SKELConnector subclass directly rather than going through a
 * factory.
 */
public abstract class SKELConnectorAutoGen extends TWComponentPOImpl<Component.SKELConnector>
              implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID { 
    //---------------------------------------- constants --------------------------------------
    
    // Primary Identifier
    public static final String PROPERTY_SKEL_CONNECTOR_ID = "skelConnectorId";
    
    // Properties
    public static final String PROPERTY_DEFINITION = "definition";
    /**
     * These names serve as keys for the by-name accessors and as the entries recorded in
     * changedProperties.
     */
    public static final String PROPERTY_GUID = "guid";
    public static final String PROPERTY_VERSION_ID = "versionId";
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    
    
    // Not Exported
    public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
    
    
    // XML Tag Constants
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
    public static final String TAG_SKEL_CONNECTOR_ID = "skelConnectorId";
    public static final String TAG_DEFINITION = "definition";
    public static final String TAG_GUID = "guid";
    public static final String TAG_VERSION_ID = "versionId";
    public static final String TAG_LAST_MODIFIED = "lastModified";
    public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    
    //---------------------------------------- member variables -------------------------------
    
    protected String originalLastModifiedByUser;
    /**
     * The validator fields are transient and filled lazily by getPropertyValidator, so they are
     * null after deserialization until first requested again.
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;
    protected Timestamp originalLastModified;
    protected transient DatePropertyValidator originalLastModifiedValidator;
    protected ID<Component.SKELConnector> skelConnectorId;
    protected String definition;
    /**
     * Each instance gets a random guid from this initializer; no change event fires for it, so it
     * does not count as a modified property.
     */
    protected String guid = TWUUID.newUUID().toString();
    protected transient StringPropertyValidator guidValidator;
    protected TWUUID versionId;
    protected Timestamp lastModified;
    protected transient DatePropertyValidator lastModifiedValidator;
    protected ID<User> lastModifiedByUserId;
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
    /**
     * Package-private and absent from the property name lists, so the by-name accessors, export,
     * toXML and clonePO do not carry it.
     */
    TWUUID versionSummaryId;
    /**
     * overlay sets this from the imported versionId tag; getPropertyValue has no branch for it.
     */
    protected TWUUID originalVersionId;
    
    //helper members
    protected Set<String> changedProperties;
    
    // -------------------------------------  PO Behavior -----------------------------------
    
    public ID<Component.SKELConnector> getId() {
        // The generic id is the skelConnectorId property, and setId goes through its setter, so
        // changing the id through either path is tracked.
        return getSkelConnectorId();
    }
    
    public void setId(ID<Component.SKELConnector> newValue) {
        setSkelConnectorId(newValue);
    }

     @Override
  	public void validate(Collection<ValidationError> validationErrors) {     	
    	super.validate(validationErrors);
      }
     
     @Override
    public void setVersioningContext(VersioningContext context) {
        super.setVersioningContext(context);
    }

    public List<PODependency> getExternalDependencies() 
    {
        List<PODependency> ret = CollectionsFactory.newArrayList();
    
        // The result holds whatever internalFindDependencies adds for skelConnectorId, with an
        // empty location string.
        internalFindDependencies(skelConnectorId, "", ret);
    
        return ret;
    }   
    
    public final POType getPOType() {
        return (POType)Component.SKELConnector;
    }
    
    public final TWUUID getVersionSummaryId() {
        return versionSummaryId;
    }
    
    public final void setVersionSummaryId( TWUUID versionSummaryId ) {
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
    
    
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l)
    {
     
    }


	public boolean updateExternalDependencies(
			Map<Reference, Reference> dependencyUpdates) 
	{
		boolean rc = false;
		
        return rc;
	}
	
	

    //----------------------------------- Property Behavior ---------------------------------------
    

    /********************************************************************************
     *                                                                              *
     *                                Property Validation                           *
     *                                                                              *
     ********************************************************************************/
    
    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
            // A null propertyName throws NullPointerException at this first equals call. Each
            // validator is created on first request and cached, so later calls for the same name
            // return the same instance bound to this object.
            if(propertyName.equals(PROPERTY_GUID))
            {
                if (guidValidator == null)
                {
                    guidValidator = new StringPropertyValidator();
                    guidValidator.setPropertyName(propertyName);
                    guidValidator.setModelObject(this);
                    // The guid validator is given a length limit of 128.
                    guidValidator.setLength(128);
                }
                return guidValidator;
            }
            
            if(propertyName.equals(PROPERTY_LAST_MODIFIED))
            {
                if (lastModifiedValidator == null)
                {
                    lastModifiedValidator = new DatePropertyValidator();
                    lastModifiedValidator.setPropertyName(propertyName);
                    lastModifiedValidator.setModelObject(this);
                }
                return lastModifiedValidator;
            }
            
            if(propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
            {
                if (lastModifiedByUserIdValidator == null)
                {
                    lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                    lastModifiedByUserIdValidator.setPropertyName(propertyName);
                    lastModifiedByUserIdValidator.setModelObject(this);
                }
                return lastModifiedByUserIdValidator;
            }
        
            if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
            {
                if (originalLastModifiedValidator == null)
                {
                    originalLastModifiedValidator = new DatePropertyValidator();
                    originalLastModifiedValidator.setPropertyName(propertyName);
                    originalLastModifiedValidator.setModelObject(this);
                }
                return originalLastModifiedValidator;
            }
            
            if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
            {
                if (originalLastModifiedByUserValidator == null)
                {
                    originalLastModifiedByUserValidator = new StringPropertyValidator();
                    originalLastModifiedByUserValidator.setPropertyName(propertyName);
                    originalLastModifiedByUserValidator.setModelObject(this);
                    // The original user validator is given a length limit of 50.
                    originalLastModifiedByUserValidator.setLength(50);
                }
                return originalLastModifiedByUserValidator;
            }
        

        // Names with no branch here, such as definition or versionId, are resolved by the
        // superclass.
        return super.getPropertyValidator(propertyName);
    }
    
    //----------------- Modification Aware PO.
    
   public Collection<String> getPropertyNames()
   {
	   // The superclass collection is extended in place, so it must be modifiable; the two
	   // original names are listed even though export writes them under other tags.
	   Collection<String> result = super.getPropertyNames();
     
        
       result.add(PROPERTY_SKEL_CONNECTOR_ID);
       result.add(PROPERTY_DEFINITION);
       result.add(PROPERTY_GUID);
       result.add(PROPERTY_VERSION_ID);
       result.add(PROPERTY_LAST_MODIFIED);
       result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
       //not exported
       result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
       result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
        
       return result;
   }


   public Object getPropertyValue(String propertyName) 
   {
       // versionSummaryId and originalVersionId have no branch, so requests for them fall through
       // to the superclass.
       if (propertyName.equals(PROPERTY_SKEL_CONNECTOR_ID)) {
           return skelConnectorId;
       } else
       if (propertyName.equals(PROPERTY_DEFINITION)) {
           return definition;
       } else
       if (propertyName.equals(PROPERTY_GUID)) {
           return guid;
       } else
       if (propertyName.equals(PROPERTY_VERSION_ID)) {
           return versionId;
       } else
       if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
           return lastModified;
       } else
       if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
           return lastModifiedByUserId;
       } else
       if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
           return originalLastModified;
       } else
       if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
           return originalLastModifiedByUser;
       }
       return super.getPropertyValue(propertyName);
   }
   
   public boolean setPropertyValue(String propertyName, Object propertyValue) {
               // The casts are unchecked: a value of the wrong class throws ClassCastException,
               // and the ID type argument is not checked at runtime. Each handled name returns
               // true after its setter has run.
               if(propertyName.equals(PROPERTY_SKEL_CONNECTOR_ID))
                {
                    // Going through the setter means a change event fires and the name is recorded
                    // as modified.
                    setSkelConnectorId( (ID<Component.SKELConnector>) propertyValue);
                    return true;
                }
               if(propertyName.equals(PROPERTY_DEFINITION))
                {
                    setDefinition( (String) propertyValue);
                    return true;
                }
               if(propertyName.equals(PROPERTY_GUID))
                {
                    setGuid( (String) propertyValue);
                    return true;
                }
               if(propertyName.equals(PROPERTY_VERSION_ID))
                {
                    setVersionId( (TWUUID) propertyValue);
                    return true;
                }
               if(propertyName.equals(PROPERTY_LAST_MODIFIED))
                {
                    setLastModified( (Timestamp) propertyValue);
                    return true;
                }
               if(propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
                {
                    setLastModifiedByUserId( (ID<User>) propertyValue);
                    return true;
                }
               if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
               {
                   // setOriginalLastModified and setOriginalLastModifiedByUser assign without
                   // firing a change, so these two names never become modified through this path.
                   setOriginalLastModified( (Timestamp) propertyValue);
                   return true;
               }
               if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
               {
                   setOriginalLastModifiedByUser( (String) propertyValue);
                   return true;
               }
        // Names not matched above are left to the superclass, which decides the return value.
        return super.setPropertyValue(propertyName, propertyValue);
   }
    
    @Override
    public void clearLocalModificationState() 
    {
    
        super.clearLocalModificationState();
        // The superclass clears its own state first, then the tracked set is replaced with a new
        // empty set, so hasPropertiesChanged returns false afterwards.
        changedProperties = CollectionsFactory.newHashSet();
    }

    @Override
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) 
    {
        // Listeners in the superclass are notified before the equality check, so they see even
        // calls that do not change the value.
        super.firePropertyChange(propName, oldValue, newValue);
        // A property is skipped only when both values are non-null and equal. For example,
        // setGuid("a") while guid is "a" records nothing, but setDefinition(null) while definition
        // is null is still recorded.
        if(oldValue != null && newValue != null)
        {
            if (oldValue.equals(newValue) )
            {
                return;
            }            
        }
        setPropertyModified(propName, true);
        
    }

    
    protected void setPropertyModified(String property, boolean modified) 
    {
        // The set is created lazily, so a change can be recorded even before
        // clearLocalModificationState has ever run.
        if (changedProperties == null) {
            changedProperties = CollectionsFactory.<String>newHashSet();
        }
        if(modified)
        {
            // Adding is idempotent, so repeated changes to one property leave one entry.
            changedProperties.add(property);
        }
        else
        {
            changedProperties.remove(property);
        }
    }

    public boolean isPropertyModified(String property) 
    {
        return changedProperties != null && changedProperties.contains(property);
    }

    public boolean hasPropertiesChanged() 
    {
        return changedProperties != null && !changedProperties.isEmpty();
    }
    
    
    @Override
    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
        
    }

    
    
    //------------------------------------ Accessor Behavior ----------------------------------
    
    

    
    /**
     * Property accessor for property : skelConnectorId, ID : Primary Id : 
     * Getter method for the property is getSkelConnectorId 
     * This property is in the primary-key.
     * 
     * @return the value of the property.
     */
    public ID<Component.SKELConnector> getSkelConnectorId() {
        return skelConnectorId;
    }
    
    /**
     * Property accessor for property : skelConnectorId, ID : Primary Id : 
     * Setter method for the property is setSkelConnectorId 
     * This property is in the primary-key.
     * 
     * @param newValue The new value for the property.
     */
    public void setSkelConnectorId(ID<Component.SKELConnector> newValue) {
        // The old value is captured before assignment so the change event carries both values; the
        // other setters below follow the same pattern.
        ID<Component.SKELConnector> oldValue = skelConnectorId;
        skelConnectorId = newValue;
        firePropertyChange(PROPERTY_SKEL_CONNECTOR_ID, oldValue, newValue);
    }
    
    /**
     *  Property accessor for property : definition, string : Standard : 
     * Getter method for the property is getDefinition 
     * 
     * @return the value of the property.
     */
    public String getDefinition() {
        return definition;
    }
    
    /**
     *  Property accessor for property : definition, string : Standard : 
     * Setter method for the property is setDefinition 
     * 
     * @param newValue The new value for the property.
     */
    public void setDefinition(String newValue) {
        // SKELConnector compares the definition string with the text it last parsed, so a new
        // value here makes its cached element and configuration rebuild on their next request.
        String oldValue = definition;
        definition = newValue;
        firePropertyChange(PROPERTY_DEFINITION, oldValue, newValue);
    }
    
    /**
     *  Property accessor for property : guid, string : Guid : 
     * Getter method for the property is getGuid 
     * 
     * @return the value of the property.
     */
    public String getGuid() {
        return guid;
    }
    
    /**
     *  Property accessor for property : guid, string : Guid : 
     * Setter method for the property is setGuid 
     * 
     * @param newValue The new value for the property.
     */
    public void setGuid(String newValue) {
        String oldValue = guid;
        guid = newValue;
        firePropertyChange(PROPERTY_GUID, oldValue, newValue);
    }
    
    /**
     *  Property accessor for property : versionId, TWUUID : VersionId : 
     * Getter method for the property is getVersionId 
     * 
     * @return the value of the property.
     */
    public TWUUID getVersionId() {
        return versionId;
    }
    
    /**
     *  Property accessor for property : versionId, TWUUID : VersionId : 
     * Setter method for the property is setVersionId 
     * 
     * @param newValue The new value for the property.
     */
    public void setVersionId(TWUUID newValue) {
        TWUUID oldValue = versionId;
        versionId = newValue;
        firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
    }
    
    /**
     *  Property accessor for property : lastModified, Timestamp : Date : 
     * Getter method for the property is getLastModified 
     * 
     * @return the value of the property.
     */
    public Timestamp getLastModified() {
        return lastModified;
    }
    
    /**
     *  Property accessor for property : lastModified, Timestamp : Date : 
     * Setter method for the property is setLastModified 
     * 
     * @param newValue The new value for the property.
     */
    public void setLastModified(Timestamp newValue) {
        Timestamp oldValue = lastModified;
        lastModified = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
    }
    
    /**
     *  Property accessor for property : lastModifiedByUserId, ID : 
     * Getter method for the property is getLastModifiedByUserId 
     * 
     * @return the value of the property.
     */
    public ID<User> getLastModifiedByUserId() {
        return lastModifiedByUserId;
    }
    
    /**
     *  Property accessor for property : lastModifiedByUserId, ID : 
     * Setter method for the property is setLastModifiedByUserId 
     * 
     * @param newValue The new value for the property.
     */
    public void setLastModifiedByUserId(ID<User> newValue) {
        ID<User> oldValue = lastModifiedByUserId;
        lastModifiedByUserId = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }

    
	/**
	 * @param element
	 * @param exportImportContext
	 * @throws ExportImportException
	 */
	public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
	{
		try
		{	
			
            // The original last modified time and original user are exported under the
            // lastModified and lastModifiedBy tags, and overlay reads the same tags back into the
            // original fields. The current lastModified and lastModifiedByUserId are not exported.
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
            element.addContent(ExportImportUtil.exportToElement(TAG_SKEL_CONNECTOR_ID, getSkelConnectorId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_DEFINITION, getDefinition()));
            element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
            element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
		
		}
		catch(Exception e)
		{
			// Any failure while building the content is rethrown as an ExportImportException, and
			// elements already added stay on the element.
			throw ExportImportException.asExportImportException(e);
		}
	}

	/**
	 * @param element
	 * @param exportImportContext
	 * @throws ExportImportException
	 */
	public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
	{
		try
		{
            // The imported versionId lands in originalVersionId, not versionId, and
            // skelConnectorId is not read, so overlay keeps this object's own id and version.
            setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
            setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
            setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
            // This goes through setDefinition, so the definition is recorded as modified and
            // SKELConnector reparses it on next use.
            setDefinition(ExportImportUtil.getString(element, TAG_DEFINITION));
            // the imported element may have no guid; generate a fresh one then
            if (element.getChild(TAG_GUID) == null)
            {
                setGuid(TWUUID.newUUID().toString());
            }
            else
            {
                setGuid(ExportImportUtil.getString(element, TAG_GUID));
            }
                
		}
		catch(Exception e)
		{
			// Fields set before a failing step keep their new values when the exception is
			// rethrown.
			throw ExportImportException.asExportImportException(e);
		}

	}

	public String toString()
	{
	    StringBuilder buf = new StringBuilder();
	    
        // Each property is printed with its modified flag in parentheses, for example guid(false)
        // = followed by the guid value; the original fields are not printed.
        buf.append("skelConnectorId" + "(" + isPropertyModified(PROPERTY_SKEL_CONNECTOR_ID) + ")" + " = " + getSkelConnectorId());
        buf.append(", " + "definition" + "(" + isPropertyModified(PROPERTY_DEFINITION) + ")" + " = " + getDefinition());
        buf.append(", " + "guid" + "(" + isPropertyModified(PROPERTY_GUID) + ")" + " = " + getGuid());
        buf.append(", " + "versionId" + "(" + isPropertyModified(PROPERTY_VERSION_ID) + ")" + " = " + getVersionId());
        buf.append(", " + "lastModified" + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ")" + " = " + getLastModified());
        buf.append(", " + "lastModifiedByUserId" + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ")" + " = " + getLastModifiedByUserId());
	    
        // Superclass fields and the raw tracked set follow the local properties.
        buf.append(", " + super.toString());
	    buf.append(", changedProperties: ").append(changedProperties);
	    return buf.toString();
	}
	
	@Override
	public void toXML(Element root) {
	    // toXML writes the current values, including lastModified and lastModifiedByUserId, and
	    // the superclass content is appended after them.
	    root.addContent(createElementWithContent(TAG_SKEL_CONNECTOR_ID, getSkelConnectorId()));
	    root.addContent(createElementWithContent(TAG_DEFINITION, getDefinition()));
	    root.addContent(createElementWithContent(TAG_GUID, getGuid()));
	    root.addContent(createElementWithContent(TAG_VERSION_ID, getVersionId()));
	    root.addContent(createElementWithContent(TAG_LAST_MODIFIED, getLastModified()));
	    root.addContent(createElementWithContent(TAG_LAST_MODIFIED_BY_USER_ID, getLastModifiedByUserId()));
	    
	    super.toXML(root);
	}

    public AbstractPO clonePO() throws AlraNoException 
    {
        // The constructor sets a default definition, which is then replaced by this object's
        // definition.
        SKELConnector cloning = new SKELConnector();
        cloning.setVersioningContext( getVersioningContext() );
        cloning.setDefinition(getDefinition());
        // Each value is copied through a setter, so every copied property counts as modified on
        // the clone. The clone also gets a fresh guid, no skelConnectorId and none of the original
        // fields.
        cloning.setGuid( TWUUID.newUUID().toString() );
        cloning.setVersionId(getVersionId());
        cloning.setLastModified(getLastModified());
        cloning.setLastModifiedByUserId(getLastModifiedByUserId());
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
 }
