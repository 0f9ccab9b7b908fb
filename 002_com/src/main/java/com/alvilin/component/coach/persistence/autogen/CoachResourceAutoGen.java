/*
 * Holds one resource record owned by a coach: a virtual name, a type and a data string up to 4000
 * characters, plus its id, the owning coach's id, a GUID and version and modification metadata.
 * Every tracked setter stores the new value and then calls firePropertyChange, which adds the
 * property name to a lazily created changed-properties set that clearLocalModificationState
 * empties again. Name-based access through getPropertyValue, setPropertyValue and
 * getPropertyValidator maps the PROPERTY_ constants onto the same fields and setters. export
 * writes fields into an XML element, and overlay reads them back, putting imported version,
 * timestamp and user into the separate original* fields. clonePO copies content into a new
 * instance that has no parent.
 */
package com.alvilin.component.coach.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.POWithGUID;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.component.coach.persistence.CoachResource;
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
 * Generated PO: class com.alvilin.component.coach.persistence.CoachResource
 */
public abstract class CoachResourceAutoGen extends AbstractPO<POType.Component.CoachResource> implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID
{
	/**
	 * Keys accepted by the name-based accessors below; any name not matched here falls through to
	 * the superclass.
	 */
	public static final String PROPERTY_COACH_RESOURCE_ID = "coachResourceId";
	public static final String PROPERTY_COACH_ID = "coachId";
	public static final String PROPERTY_VIRTUAL_NAME = "virtualName";
	public static final String PROPERTY_TYPE = "type";
	public static final String PROPERTY_RESOURCE_DATA = "resourceData";
	public static final String PROPERTY_GUID = "guid";
	public static final String PROPERTY_VERSION_ID = "versionId";
	public static final String PROPERTY_LAST_MODIFIED = "lastModified";
	public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
	public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

	/**
	 * Child element names used by export and overlay. The lastModified and lastModifiedBy tags
	 * carry the original* values, not the current lastModified fields.
	 */
	public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
	public static final String TAG_COACH_RESOURCE_ID = "coachResourceId";
	public static final String TAG_COACH_ID = "coachId";
	public static final String TAG_VIRTUAL_NAME = "virtualName";
	public static final String TAG_TYPE = "type";
	public static final String TAG_RESOURCE_DATA = "resourceData";
	public static final String TAG_GUID = "guid";
	public static final String TAG_VERSION_ID = "versionId";
	public static final String TAG_LAST_MODIFIED = "lastModified";
	public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    /**
     * Filled by overlay from an imported element and written back by export. Their setters do not
     * fire property changes, so they never show up in changedProperties.
     */
    protected String originalLastModifiedByUser;
    /**
     * Validator fields are transient and built lazily by getPropertyValidator. After
     * deserialization they are null and get rebuilt on the next request.
     */
    protected transient com.alvilin.client.persistence.common.validator.StringPropertyValidator originalLastModifiedByUserValidator;
    protected Timestamp originalLastModified;
    protected transient com.alvilin.client.persistence.common.validator.DatePropertyValidator originalLastModifiedValidator;
	protected ID<POType.Component.CoachResource> coachResourceId;
	protected transient com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator coachResourceIdValidator;
	protected ID<POType.Component.Coach> coachId;
	protected transient com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator coachIdValidator;
	protected String virtualName;
	protected transient com.alvilin.client.persistence.common.validator.StringPropertyValidator virtualNameValidator;
	protected String type;
	protected transient com.alvilin.client.persistence.common.validator.StringPropertyValidator typeValidator;
	protected String resourceData;
	protected transient com.alvilin.client.persistence.common.validator.StringPropertyValidator resourceDataValidator;
	/**
	 * Every instance gets a fresh UUID string at construction, before any setter runs; overlay and
	 * clonePO may replace it.
	 */
	protected String guid = TWUUID.newUUID().toString();
	protected transient com.alvilin.client.persistence.common.validator.StringPropertyValidator guidValidator;
	protected TWUUID versionId;
	protected Timestamp lastModified;
	protected transient com.alvilin.client.persistence.common.validator.DatePropertyValidator lastModifiedValidator;
	protected ID<POType.User> lastModifiedByUserId;
	protected transient com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator lastModifiedByUserIdValidator;

	/**
	 * Not among the property names or exported tags; it is reachable only through its final
	 * accessors.
	 */
	TWUUID versionSummaryId;
	protected TWUUID originalVersionId;
	/**
	 * Names of properties changed since the last clearLocalModificationState. It stays null until
	 * the first change, and isPropertyModified treats null as nothing modified.
	 */
	protected Set<String> changedProperties;
    /**
     * Owning coach; setParent keeps coachId in step with it.
     */
    protected Coach parent;

    //<editor-fold desc="parent">

    public CoachResourceAutoGen()
    {
    }

    /**
     * Runs through setParent, so coachId is set and marked modified even when parent is null,
     * because firePropertyChange treats null to null as a change.
     */
    public CoachResourceAutoGen(Coach parent)
    {
        this();
	    setParent(parent);
    }

    public Coach getParent()
    {
        return parent;
    }

    public void setParent(Coach parent)
    {
        this.parent = parent;
        // A null parent clears coachId; otherwise coachId takes the parent's current id.
        setCoachId(parent == null ? null : parent.getId());
    }

    public ID<POType.Component.Coach> getParentId()
    {
        // Without a parent object, the stored coachId is the only source of the owning coach's id.
        return parent == null ? getCoachId() : parent.getId();
    }

    //</editor-fold>

    public static final UnaryFunction<CoachResourceAutoGen, ID<POType.Component.Coach>, RuntimeException> getParentIdFunction =
    new UnaryFunction<CoachResourceAutoGen, ID<POType.Component.Coach>, RuntimeException>()
    {
        // Lets code that takes a UnaryFunction read each resource's owning coach id through
        // getParentId.
        @Override
        public ID<POType.Component.Coach> execute(CoachResourceAutoGen po)
        {
            return po.getParentId();
        }
    };

    /**
     * The PO id is the coachResourceId field; setId goes through the tracked setter, so it fires a
     * property change.
     */
    @Override
    public ID<POType.Component.CoachResource> getId()
    {
    	return getCoachResourceId();
    }

    public void setId(ID<POType.Component.CoachResource> newValue)
    {
	    setCoachResourceId(newValue);
    }

    /**
     * Adds no checks of its own; all validation comes from the superclass.
     */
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
    
    /**
     * Final, so subclasses always report the CoachResource type.
     */
    public final POType getPOType()
    {
        return POType.Component.CoachResource;
    }

    /**
     * Plain field access with no property-change event.
     */
    public final TWUUID getVersionSummaryId()
    {
        return versionSummaryId;
    }

    public final void setVersionSummaryId(TWUUID versionSummaryId)
    {
        this.versionSummaryId = versionSummaryId;
    }
    
    /**
     * Like the other original* accessors, this bypasses firePropertyChange.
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
     * Reports no dependencies: the list is left untouched.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l)
    {
    }
    
    /**
     * Leaves the updates map unread and always returns false.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> updates)
    {
        return false;
    }

    /**
     * Returns the validator for the named property.
     *
     * @param name The property name.
     */
    @Override
    public com.alvilin.client.persistence.common.validator.TWPropertyValidator getPropertyValidator(String name)
    {
    	// Each branch builds its validator once, binds it to this object and the property name,
    	// and caches it in the transient field. A null name throws NullPointerException here, and
    	// versionId has no branch, so it goes to the superclass.
    	if (name.equals(PROPERTY_COACH_RESOURCE_ID))
	    {
	        if( coachResourceIdValidator == null )
	        {
	            coachResourceIdValidator = new com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator();
	            coachResourceIdValidator.setPropertyName(name);
	            coachResourceIdValidator.setModelObject(this);
	        }
	        return coachResourceIdValidator;
	    }
    	if (name.equals(PROPERTY_COACH_ID))
	    {
	        if( coachIdValidator == null )
	        {
	            coachIdValidator = new com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator();
	            coachIdValidator.setPropertyName(name);
	            coachIdValidator.setModelObject(this);
	        }
	        return coachIdValidator;
	    }
    	if (name.equals(PROPERTY_VIRTUAL_NAME))
	    {
	        if( virtualNameValidator == null )
	        {
	            virtualNameValidator = new com.alvilin.client.persistence.common.validator.StringPropertyValidator();
	            virtualNameValidator.setPropertyName(name);
	            virtualNameValidator.setModelObject(this);
				// Caps virtualName at 100 characters; the other string validators cap type at 64,
				// resourceData at 4000, guid at 128 and originalLastModifiedByUser at 50.
				virtualNameValidator.setLength(100);
				            	                
	        }
	        return virtualNameValidator;
	    }
    	if (name.equals(PROPERTY_TYPE))
	    {
	        if( typeValidator == null )
	        {
	            typeValidator = new com.alvilin.client.persistence.common.validator.StringPropertyValidator();
	            typeValidator.setPropertyName(name);
	            typeValidator.setModelObject(this);
				typeValidator.setLength(64);
				            	                
	        }
	        return typeValidator;
	    }
    	if (name.equals(PROPERTY_RESOURCE_DATA))
	    {
	        if( resourceDataValidator == null )
	        {
	            resourceDataValidator = new com.alvilin.client.persistence.common.validator.StringPropertyValidator();
	            resourceDataValidator.setPropertyName(name);
	            resourceDataValidator.setModelObject(this);
				resourceDataValidator.setLength(4000);
				            	                
	        }
	        return resourceDataValidator;
	    }
    	if (name.equals(PROPERTY_GUID))
	    {
	        if( guidValidator == null )
	        {
	            guidValidator = new com.alvilin.client.persistence.common.validator.StringPropertyValidator();
	            guidValidator.setPropertyName(name);
	            guidValidator.setModelObject(this);
				guidValidator.setLength(128);
				            	                
	        }
	        return guidValidator;
	    }
    	if (name.equals(PROPERTY_LAST_MODIFIED))
	    {
	        if( lastModifiedValidator == null )
	        {
	            lastModifiedValidator = new com.alvilin.client.persistence.common.validator.DatePropertyValidator();
	            lastModifiedValidator.setPropertyName(name);
	            lastModifiedValidator.setModelObject(this);
	        }
	        return lastModifiedValidator;
	    }
    	if (name.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
	    {
	        if( lastModifiedByUserIdValidator == null )
	        {
	            lastModifiedByUserIdValidator = new com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator();
	            lastModifiedByUserIdValidator.setPropertyName(name);
	            lastModifiedByUserIdValidator.setModelObject(this);
	        }
	        return lastModifiedByUserIdValidator;
	    }
	// The original* fields get validators too, although they are filled only by overlay or by the
	// name-based setter.
	if (name.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
	{
	    if( originalLastModifiedValidator == null )
	    {
	        originalLastModifiedValidator = new com.alvilin.client.persistence.common.validator.DatePropertyValidator();
	        originalLastModifiedValidator.setPropertyName(name);
	        originalLastModifiedValidator.setModelObject(this);
	    }
	    return originalLastModifiedValidator;	
    }
	if (name.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
	{
	    if( originalLastModifiedByUserValidator == null )
	    {
	        originalLastModifiedByUserValidator = new com.alvilin.client.persistence.common.validator.StringPropertyValidator();
	        originalLastModifiedByUserValidator.setPropertyName(name);
	        originalLastModifiedByUserValidator.setModelObject(this);
	        originalLastModifiedByUserValidator.setLength(50);
	    }
	    return originalLastModifiedByUserValidator;	
    }	
        return super.getPropertyValidator(name);
    }


    @Override
    public Collection<String> getPropertyNames()
    {
    	// Appends to the collection the superclass returns, so that collection must accept
    	// additions. versionId is listed here even though getPropertyValidator has no branch for
    	// it.
    	Collection<String> result = super.getPropertyNames();
	    result.add("coachResourceId");
	    result.add("coachId");
	    result.add("virtualName");
	    result.add("type");
	    result.add("resourceData");
	    result.add("guid");
	    result.add("versionId");
	    result.add("lastModified");
	    result.add("lastModifiedByUserId");
	    result.add("originalLastModified");
	    result.add("originalLastModifiedByUser");
		return result;
    }

    @Override
    public Object getPropertyValue(String name)
    {
    	// Returns the field objects themselves; names not matched here go to the superclass.
    	if (name.equals(PROPERTY_COACH_RESOURCE_ID))
	        return coachResourceId;
    	if (name.equals(PROPERTY_COACH_ID))
	        return coachId;
    	if (name.equals(PROPERTY_VIRTUAL_NAME))
	        return virtualName;
    	if (name.equals(PROPERTY_TYPE))
	        return type;
    	if (name.equals(PROPERTY_RESOURCE_DATA))
	        return resourceData;
    	if (name.equals(PROPERTY_GUID))
	        return guid;
    	if (name.equals(PROPERTY_VERSION_ID))
	        return versionId;
    	if (name.equals(PROPERTY_LAST_MODIFIED))
	        return lastModified;
    	if (name.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
	        return lastModifiedByUserId;
	if (name.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
		return originalLastModified;
	if (name.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
		return originalLastModifiedByUser;

        return super.getPropertyValue(name);
    }


    @Override
    public boolean setPropertyValue(String name, Object propval)
    {
    	// Returns true when the name is handled here. The casts are unchecked for the ID types, so
    	// a wrong value type may only fail later; for String, TWUUID and Timestamp a wrong type
    	// throws ClassCastException at once.
    	if (name.equals(PROPERTY_COACH_RESOURCE_ID))
	     {   setCoachResourceId((ID<POType.Component.CoachResource>) propval);
		    return true;
	    }
    	if (name.equals(PROPERTY_COACH_ID))
	     {   setCoachId((ID<POType.Component.Coach>) propval);
		    return true;
	    }
    	if (name.equals(PROPERTY_VIRTUAL_NAME))
	     {   setVirtualName((String) propval);
		    return true;
	    }
    	if (name.equals(PROPERTY_TYPE))
	     {   setType((String) propval);
		    return true;
	    }
    	if (name.equals(PROPERTY_RESOURCE_DATA))
	     {   setResourceData((String) propval);
		    return true;
	    }
    	if (name.equals(PROPERTY_GUID))
	     {   setGuid((String) propval);
		    return true;
	    }
    	if (name.equals(PROPERTY_VERSION_ID))
	     {   setVersionId((TWUUID) propval);
		    return true;
	    }
    	if (name.equals(PROPERTY_LAST_MODIFIED))
	     {   setLastModified((Timestamp) propval);
		    return true;
	    }
    	if (name.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
	     {   setLastModifiedByUserId((ID<POType.User>) propval);
		    return true;
	    }
    	// The original* properties use the plain setters, so setting them by name marks nothing
    	// modified.
    	if (name.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
		{
            setOriginalLastModified((Timestamp) propval);
		    return true;	
        }	
	    if (name.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
		{
            setOriginalLastModifiedByUser((String) propval);
		    return true;	
        }		            	          

	    return super.setPropertyValue(name, propval);
    }

   /**
    * Replaces the set with an empty one rather than null; either way isPropertyModified then
    * answers false for every property.
    */
   @Override
    public void clearLocalModificationState()
    {
        super.clearLocalModificationState();
        this.changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * The superclass is notified first, then the property is marked modified if either value is
     * null or they differ. For example, "a" to "a" marks nothing, "a" to "b" marks it, and null to
     * null marks it as well.
     */
    @Override
    protected void firePropertyChange(String name, Object oldval, Object newval)
    {
        super.firePropertyChange(name, oldval, newval);
        if ( (oldval == null || newval == null) || !oldval.equals(newval) )
        {
            setPropertyModified(name, true);
        }
    }

    /**
     * Creates the set on first use. Passing false removes the name, and removing a name that is
     * absent does nothing.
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
     * Safe to call before any change: a null set yields false.
     */
    public boolean isPropertyModified(String property)
    {
        return changedProperties != null && changedProperties.contains(property);
    }

    @Override
    public void setRecordStateRecursively(int state)
    {
        super.setRecordStateRecursively(state);
    }       

    /**
     * A NEW record is only unlisted from its parent. Any other record is first marked REMOVED, so
     * the parent's removeCoachResource already sees that state. Both paths need a non-null parent.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void remove()
    {
        if(getRecordState() == RECORD_STATE_NEW)
        {
            parent.unlistCoachResource((CoachResource) this);
        }
        else
        {
            setRecordState(RECORD_STATE_REMOVED);
            parent.removeCoachResource((CoachResource) this);
        }
    }

    /**
     * After the superclass sync, coachId is re-read from the parent and the record is marked up to
     * date. Without a parent, coachId and the record state are left as the superclass left them.
     */
    @Override
    public void syncWithServer(Map updates)
    {
		super.syncWithServer(updates);
        if (parent != null)
        {
            setCoachId(parent.getId());
            setRecordState(RECORD_STATE_UP_TO_DATE);
        }
	}

    public ID<POType.Component.CoachResource> getCoachResourceId()
    {
        return coachResourceId;
    }
    
	/**
	 * Each tracked setter stores the value before firing, so listeners already see the new value
	 * on the object.
	 */
	public void setCoachResourceId(ID<POType.Component.CoachResource> newValue)
	{
		final ID<POType.Component.CoachResource> oldValue = coachResourceId;
		this.coachResourceId = newValue;
		firePropertyChange(PROPERTY_COACH_RESOURCE_ID, oldValue, newValue);
    }
    public ID<POType.Component.Coach> getCoachId()
    {
        return coachId;
    }
    
	public void setCoachId(ID<POType.Component.Coach> newValue)
	{
		final ID<POType.Component.Coach> oldValue = coachId;
		this.coachId = newValue;
		firePropertyChange(PROPERTY_COACH_ID, oldValue, newValue);
    }
    public String getVirtualName()
    {
        return virtualName;
    }
    
	public void setVirtualName(String newValue)
	{
		final String oldValue = virtualName;
		this.virtualName = newValue;
		firePropertyChange(PROPERTY_VIRTUAL_NAME, oldValue, newValue);
    }
    public String getType()
    {
        return type;
    }
    
	public void setType(String newValue)
	{
		final String oldValue = type;
		this.type = newValue;
		firePropertyChange(PROPERTY_TYPE, oldValue, newValue);
    }
    public String getResourceData()
    {
        return resourceData;
    }
    
	public void setResourceData(String newValue)
	{
		final String oldValue = resourceData;
		this.resourceData = newValue;
		firePropertyChange(PROPERTY_RESOURCE_DATA, oldValue, newValue);
    }
    public String getGuid()
    {
        return guid;
    }
    
	public void setGuid(String newValue)
	{
		final String oldValue = guid;
		this.guid = newValue;
		firePropertyChange(PROPERTY_GUID, oldValue, newValue);
    }
    public TWUUID getVersionId()
    {
        return versionId;
    }
    
	public void setVersionId(TWUUID newValue)
	{
		final TWUUID oldValue = versionId;
		this.versionId = newValue;
		firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
    }
    public Timestamp getLastModified()
    {
        return lastModified;
    }
    
	public void setLastModified(Timestamp newValue)
	{
		final Timestamp oldValue = lastModified;
		this.lastModified = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
    }
    public ID<POType.User> getLastModifiedByUserId()
    {
        return lastModifiedByUserId;
    }
    
	public void setLastModifiedByUserId(ID<POType.User> newValue)
	{
		final ID<POType.User> oldValue = lastModifiedByUserId;
		this.lastModifiedByUserId = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }

	/**
	 * Writes the original* timestamp and user under the lastModified tags, and writes
	 * lastModifiedByUserId not at all. Any exception, including a runtime one, is rethrown as an
	 * ExportImportException.
	 */
	public void export(Element element, ExportImportContext context) throws ExportImportException
	{
		try
		{
			element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED,
					getOriginalLastModified()));
			element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER,
					getOriginalLastModifiedByUser()));
				element.addContent(ExportImportUtil.exportToElement(TAG_COACH_RESOURCE_ID,
						    getCoachResourceId()));
				element.addContent(ExportImportUtil.exportToElement(TAG_COACH_ID,
						    getCoachId()));
				element.addContent(ExportImportUtil.exportToElement(TAG_VIRTUAL_NAME,
						    getVirtualName()));
				element.addContent(ExportImportUtil.exportToElement(TAG_TYPE,
						    getType()));
				element.addContent(ExportImportUtil.exportToElement(TAG_RESOURCE_DATA,
						    getResourceData()));
				element.addContent(ExportImportUtil.exportToElement(TAG_GUID,
						    getGuid()));
				element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID,
						    getVersionId()));
		}
		catch (Exception e)
		{
			throw ExportImportException.asExportImportException(e);
		}
	}

	/**
	 * Inverse of export, except that coachId is written there but not read back here. The imported
	 * version, timestamp and user go into the original* fields and leave versionId and
	 * lastModified untouched.
	 */
	public void overlay(Element element, ExportImportContext context) throws ExportImportException
	{
		try
		{
			setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
			setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
			setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
			
			// The id is set only when the element supplies one, so an existing coachResourceId
			// survives an element that has none.
			ID<POType.Component.CoachResource> subPOId = ExportImportUtil.getID(POType.Component.CoachResource, element, TAG_COACH_RESOURCE_ID);
			if (subPOId!=null)
				setCoachResourceId(subPOId);
			// These three are set from the element on every call, through the tracked setters, so
			// they are always marked modified as well.
			setVirtualName(ExportImportUtil.getString(element, TAG_VIRTUAL_NAME));
			setType(ExportImportUtil.getString(element, TAG_TYPE));
			setResourceData(ExportImportUtil.getString(element, TAG_RESOURCE_DATA));
			// An element without a guid child gets a fresh UUID, so an imported record never keeps
			// the GUID it was built with.
			if (element.getChild(TAG_GUID) == null) {
				setGuid(TWUUID.newUUID().toString());
			} else {
				setGuid(ExportImportUtil.getString(element, TAG_GUID)); 
			}			
		}
		catch (Exception e)
		{
			throw ExportImportException.asExportImportException(e);
		}
	}

    /**
     * Each field is printed with its modified flag, for example coachResourceId(false) = value;
     * the original* fields are left out.
     */
    @Override
    public String toString()
    {
        StringBuilder buf = new StringBuilder();
        	buf.append("coachResourceId(" + isPropertyModified("coachResourceId") + ") = " + this.coachResourceId);
	buf.append(", coachId(" + isPropertyModified("coachId") + ") = " + this.coachId);
	buf.append(", virtualName(" + isPropertyModified("virtualName") + ") = " + this.virtualName);
	buf.append(", type(" + isPropertyModified("type") + ") = " + this.type);
	buf.append(", resourceData(" + isPropertyModified("resourceData") + ") = " + this.resourceData);
	buf.append(", guid(" + isPropertyModified("guid") + ") = " + this.guid);
	buf.append(", versionId(" + isPropertyModified("versionId") + ") = " + this.versionId);
	buf.append(", lastModified(" + isPropertyModified("lastModified") + ") = " + this.lastModified);
	buf.append(", lastModifiedByUserId(" + isPropertyModified("lastModifiedByUserId") + ") = " + this.lastModifiedByUserId);
        buf.append(", " + super.toString());
        return buf.toString();
    }

	/**
	 * Unlike export, this writes the current fields, including lastModified and
	 * lastModifiedByUserId, under their property names, then appends the superclass content.
	 */
	@Override
	public void toXML(Element root) {
		root.addContent(createElementWithContent("coachResourceId", this.coachResourceId));
		root.addContent(createElementWithContent("coachId", this.coachId));
		root.addContent(createElementWithContent("virtualName", this.virtualName));
		root.addContent(createElementWithContent("type", this.type));
		root.addContent(createElementWithContent("resourceData", this.resourceData));
		root.addContent(createElementWithContent("guid", this.guid));
		root.addContent(createElementWithContent("versionId", this.versionId));
		root.addContent(createElementWithContent("lastModified", this.lastModified));
		root.addContent(createElementWithContent("lastModifiedByUserId", this.lastModifiedByUserId));
		super.toXML(root);
	}

	/**
	 * The clone has a null parent, so its coachId is null. coachResourceId is not copied, and the
	 * clone gets a new GUID. Because every copy goes through a tracked setter, each copied
	 * property starts out marked modified.
	 */
	public AbstractPO clonePO() throws AlraNoException
	{
		CoachResource cloning = new CoachResource(null);
		cloning.setVersioningContext(getVersioningContext());
		
        cloning.setVirtualName(this.virtualName);
	cloning.setType(this.type);
	cloning.setResourceData(this.resourceData);
	cloning.setGuid(TWUUID.newUUID().toString());
	cloning.setVersionId(this.versionId);
	cloning.setLastModified(this.lastModified);
	cloning.setLastModifiedByUserId(this.lastModifiedByUserId);

	// The state is set after the setters, so the clone ends up NEW whatever state those setters or
	// the constructor left.
	cloning.setRecordState(RECORD_STATE_NEW);
		
		return cloning;
	}
}
