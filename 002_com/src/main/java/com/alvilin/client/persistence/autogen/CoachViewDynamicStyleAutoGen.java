package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.CoachView;
import com.alvilin.client.persistence.CoachViewDynamicStyle;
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
 * This class is the AutoGen version of CoachViewDynamicStyle.
 * This class is PO generated class for CoachViewDynamicStyle.
 */
public abstract class CoachViewDynamicStyleAutoGen extends AbstractPO<POType.CoachViewDynamicStyle> implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID
{

	/* CoachViewDynamicStyleAutoGen fields */
	
	/**
	 * The name of the property for the ID of this po.
	 */
	public static final String PROPERTY_COACH_VIEW_DYNAMIC_STYLE_ID = "coachViewDynamicStyleId";
	
	/**
	 * The name of the property for the ID of the parent po.
	 */
	public static final String PROPERTY_COACH_VIEW_ID = "coachViewId";
	
	/**
	 * The name of the property for <code>FILE_PATH</code>.
	 */
	public static final String PROPERTY_FILE_PATH = "filePath";
	
	/**
	 * The name of the property for <code>ASSET_UUID</code>.
	 */
	public static final String PROPERTY_ASSET_UUID = "assetUuid";
	
	/**
	 * The name of the property for <code>SEQ</code>.
	 */
	public static final String PROPERTY_SEQ = "seq";
	
	/**
	 * The name of the property for <code>GUID</code>.
	 */
	public static final String PROPERTY_GUID = "guid";
	
	/**
	 * The name of the property for <code>VERSION_ID</code>.
	 */
	public static final String PROPERTY_VERSION_ID = "versionId";
	
	/**
	 * The name of the property for <code>LAST_MODIFIED</code>.
	 */
	public static final String PROPERTY_LAST_MODIFIED = "lastModified";
	
	/**
	 * The name of the property for <code>LAST_MODIFIED_BY_USER_ID</code>.
	 */
	public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
	
	/**
	 * The property name for the originalVersionId property.
	 */
	public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
	
	/**
	 * The name of the property for <code>orignalLastModified</code>
	 */
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
	
	/**
	 * The name of the property for <code>orignalLastModifiedByUser</code>
	 */
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
	
	/**
	 * The XML tag name for the last modified by user property.
	 */
	public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
	
	/**
	 * The XML tag name for <code>
	 * COACH_VIEW_DYNAMIC_STYLE_ID</code>.
	 */
	public static final String TAG_COACH_VIEW_DYNAMIC_STYLE_ID = "coachViewDynamicStyleId";
	
	/**
	 * The XML tag name for <code>
	 * COACH_VIEW_ID</code>.
	 */
	public static final String TAG_COACH_VIEW_ID = "coachViewId";
	
	/**
	 * The XML tag name for <code>
	 * FILE_PATH</code>.
	 */
	public static final String TAG_FILE_PATH = "filePath";
	
	/**
	 * The XML tag name for <code>
	 * ASSET_UUID</code>.
	 */
	public static final String TAG_ASSET_UUID = "assetUuid";
	
	/**
	 * The XML tag name for <code>
	 * SEQ</code>.
	 */
	public static final String TAG_SEQ = "seq";
	
	/**
	 * The XML tag name for <code>
	 * GUID</code>.
	 */
	public static final String TAG_GUID = "guid";
	
	/**
	 * The XML tag name for <code>
	 * VERSION_ID</code>.
	 */
	public static final String TAG_VERSION_ID = "versionId";
	
	/**
	 * The XML tag name for <code>
	 * LAST_MODIFIED</code>.
	 */
	public static final String TAG_LAST_MODIFIED = "lastModified";
	
	/**
	 * The XML tag name for <code>
	 * LAST_MODIFIED_BY_USER_ID</code>.
	 */
	public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
	
	
	protected String originalLastModifiedByUser;
	protected transient StringPropertyValidator originalLastModifiedByUserValidator;
	protected Timestamp originalLastModified;
	protected transient DatePropertyValidator originalLastModifiedValidator;
	protected ID<POType.CoachViewDynamicStyle> coachViewDynamicStyleId; // PK
	protected ID<POType.CoachView> coachViewId; // FK
	protected String filePath;
	protected transient StringPropertyValidator filePathValidator;
	protected Reference<POType.ManagedAsset> assetUuid;
	protected BigDecimal seq;
	protected transient BigDecimalPropertyValidator seqValidator;
	/**
	 * Every new instance gets a random GUID at construction. Overlay and clonePO may replace it
	 * afterwards.
	 */
	protected String guid = TWUUID.newUUID().toString();
	protected transient StringPropertyValidator guidValidator;
	protected TWUUID versionId; // VERSION - Data
	protected Timestamp lastModified; // VERSION - Data
	protected transient DatePropertyValidator lastModifiedValidator;
	protected ID<POType.User> lastModifiedByUserId; // VERSION - Data
	protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
	
	/**
	 * The full version ID of the current PO in the database.
	 */
	TWUUID versionSummaryId;
	/**
	 * The original version ID for versioned data only.
	 */
	protected TWUUID originalVersionId;
	
	/**
	 * Holds the names of properties changed since the last clearLocalModificationState. A null
	 * value means none, as it does after deserialisation or before the first change.
	 */
	protected Set<String> changedProperties;
		
	/* CoachViewDynamicStyleAutoGen methods */
	
	protected CoachView parent;
	
	/** The UnaryFunction that simply calls getParentId() on the given po. */
	public static final UnaryFunction<CoachViewDynamicStyleAutoGen, ID<POType.CoachView> ,RuntimeException> getParentIdFunction = new UnaryFunction<CoachViewDynamicStyleAutoGen, ID<POType.CoachView>, RuntimeException>() {
		@Override
		public ID<POType.CoachView> execute(CoachViewDynamicStyleAutoGen po)
        {
			return po.getParentId();
        }};
	
	
	/**
		 * Creates a new CoachViewDynamicStyle.
		 */
		public CoachViewDynamicStyleAutoGen()
		{
			// Nothing is initialised here beyond the field initialisers, so the parent and both
			// IDs start as null.
			return;
		}
		
		/**
		 * Creates a new CoachViewDynamicStyle with its parent CoachView set to
		 * <tt>parent</tt>.
		 */
		public CoachViewDynamicStyleAutoGen(CoachView parent)
		{
			// This delegates to the no-argument constructor first, so field initialisers such as
			// the GUID run before the parent is set.
			this();
			setParent(parent);
			return;
		}
		
		/**
		 * Gets the parent of this CoachViewDynamicStyle.
		 * This may return null if a parent has not yet been set.
		 */
		public CoachView getParent()
		{
			return this.parent;
		}
		
		/**
		 * Sets the parent of this CoachViewDynamicStyle and the parent ID
		 * to the parent's ID, or null if <tt>parent</tt> is null.
		 */
		public void setParent(CoachView parent)
		{
			this.parent = parent;
			// Setting the parent also rewrites coachViewId, which fires a property change. Passing
			// null clears the foreign key as well as the parent.
			this.setCoachViewId(parent == null ? null : parent.getId());
			return;
		}
		
		/**
		 * Gets the ID of the parent of this CoachViewDynamicStyle.
		 */
		public ID<POType.CoachView> getParentId()
		{
			// A loaded parent takes precedence over the stored coachViewId. For example, if the
			// parent's ID was reassigned after setParent, this returns the new ID even though
			// coachViewId still holds the old one.
			return parent == null ? this.getCoachViewId() : parent.getId();
		}
		
		public ID<POType.CoachViewDynamicStyle> getId()
		{
			return this.getCoachViewDynamicStyleId();
		}
		
		/**
		 * Sets the ID of this CoachViewDynamicStyle.  You should be very careful if
		 * you use this method.
		 */
		public void setId(ID<POType.CoachViewDynamicStyle> i)
		{
			this.setCoachViewDynamicStyleId(i);
			return;
		}

	@Override
	/* CoachViewDynamicStyleAutoGen automatically generated methods */
	public void validate(Collection<ValidationError> validationErrors) {
		super.validate(validationErrors);
	}
	
	@Override
	public void setVersioningContext(VersioningContext vc) {
		super.setVersioningContext(vc);
	}

	/**
	 * @return the POType.CoachViewDynamicStyle POType value associated this SubObject
	 */
	public final POType getPOType() {
		return POType.CoachViewDynamicStyle;
	}
	
	/**
	 * @see com.alvilin.client.persistence.common.mixin.VersionedPO#getVersionSummaryId()
	 */
	public final TWUUID getVersionSummaryId()
	{
		return versionSummaryId;
	}
	
	/**
	 * @see com.alvilin.client.persistence.common.mixin.VersionedPO#setVersionSummaryId(TWUUID)
	 */
	public final void setVersionSummaryId(TWUUID versionSummaryId)
	{
		this.versionSummaryId = versionSummaryId;
		return;
	}
	/**
	 * @see com.alvilin.client.persistence.common.mixin.ModificationAwarePO#getOriginalVersionId
	 */
	public TWUUID getOriginalVersionId()
	{
		return originalVersionId;
	}
	
	/**
	 * @see com.alvilin.client.persistence.common.mixin.ModificationAwarePO#setOriginalVersionId
	 */
	public void setOriginalVersionId(TWUUID originalVersionId)
	{
		this.originalVersionId = originalVersionId;
	}
	
	/**
	 * @return originalLastModifiedByUser property
	 */
	public String getOriginalLastModifiedByUser(){
		return originalLastModifiedByUser;
	}
	
	/**
	 * @param originalLastModifiedByUser property
	 */
	public void setOriginalLastModifiedByUser(String originalLastModifiedByUser) {
		this.originalLastModifiedByUser = originalLastModifiedByUser;
	}
	
	/**
	 * @return originalLastModified property
	 */
	public Timestamp getOriginalLastModified() {
		return originalLastModified;
	}
	
	/**
	 * @param orignalLastModified property
	 */
	public void setOriginalLastModified(Timestamp orignalLastModified) {
		this.originalLastModified = orignalLastModified;
	}
     			
     	/**
     	* Contract for all generated POs
     	* This will simply copy any appropriate 'Reference' fields into a list
     	* <p>
     	* <strong>Please do not override this method.</strong>
     	* </p>
     	* @param sourceId id of this PO
     	* @param location string identifying where this PO is in the tree
     	* @param foundReferences to add any found references on this PO
     	*/
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> foundReferences) {
     
    	    	// The dependency location is the caller's location with the property name appended
    	    	// directly, with no separator. For example, a location "x." gives "x.assetUuid".
    	    	if(assetUuid != null){
    	    				PODependency ref = new PODependency(sourceId, location + PROPERTY_ASSET_UUID, assetUuid);
    				foundReferences.add(ref);
    			    	    	}
    	
    }

    /**
     * Replaces the asset reference if it is listed in <tt>externalChanges</tt>.
     *
     * @param externalChanges map of old references to new references
     * @return true if this object was changed
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> externalChanges) {
    	boolean foundChange = false;
    	     	
    	    		      		
    	   // Only the asset reference can point outside this object. It is replaced only when the
    	   // map holds an entry for it, and the replacement goes through the setter so the change
    	   // is tracked and events fire.
    	   if(assetUuid != null) {
    	   	Reference current = assetUuid;
    		if(externalChanges.containsKey(current)) {
				// A key that maps to null is still treated as a change, and the cast result is
				// stored as it is.
				setAssetUuid( POType.ManagedAsset.cast(externalChanges.get(current)) );
				foundChange = true;
    	   	}
    	   }
    		  	return foundChange;
    }
    	
	/**
	 * Returns the TWPropertyValidator associated with the indicated property.
	 */
    @Override
    public TWPropertyValidator getPropertyValidator(String property)
    {
    	if (property.equals(PROPERTY_FILE_PATH))
		{
			if (filePathValidator == null)
			{
				// special case of string validators: they need their
				// associated persistent object and the property name
				// they are implementing to be revealed to them
				filePathValidator = new StringPropertyValidator();
				filePathValidator.setPropertyName(property);
				filePathValidator.setModelObject(this);
				// File paths are limited to 255 characters by this validator. Validators are
				// transient and built lazily, so they are rebuilt after deserialisation on first
				// use.
				filePathValidator.setLength(255);
			}
	
			return this.filePathValidator;
		}
	
	
    	
    	if (property.equals(PROPERTY_SEQ))
		{
			if (seqValidator == null)
			{
				seqValidator = new BigDecimalPropertyValidator();
				seqValidator.setPropertyName(property);
				seqValidator.setModelObject(this);
			}
	
			return this.seqValidator;
		}
	
	
    	
    	if (property.equals(PROPERTY_GUID))
		{
			if (guidValidator == null)
			{
				// special case of string validators: they need their
				// associated persistent object and the property name
				// they are implementing to be revealed to them
				guidValidator = new StringPropertyValidator();
				guidValidator.setPropertyName(property);
				guidValidator.setModelObject(this);
				// GUIDs are limited to 128 characters.
				guidValidator.setLength(128);
			}
	
			return this.guidValidator;
		}
	
	
    	
    	if (property.equals(PROPERTY_LAST_MODIFIED))
		{
			if (lastModifiedValidator == null)
			{
				lastModifiedValidator = new DatePropertyValidator();
				lastModifiedValidator.setPropertyName(property);
				lastModifiedValidator.setModelObject(this);
			}
	
			return this.lastModifiedValidator;
		}
	
	
    	
    	if (property.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
		{
			if (lastModifiedByUserIdValidator == null)
			{
				lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
				lastModifiedByUserIdValidator.setPropertyName(property);
				lastModifiedByUserIdValidator.setModelObject(this);
			}
	
			return this.lastModifiedByUserIdValidator;
		}
	
     	
    	if (property.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
		{
			if (originalLastModifiedValidator == null)
			{
				originalLastModifiedValidator = new DatePropertyValidator();
				originalLastModifiedValidator.setPropertyName(property);
				originalLastModifiedValidator.setModelObject(this);
			}

			return this.originalLastModifiedValidator;
		}
				
		
    		if (property.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
      			if (originalLastModifiedByUserValidator == null) {
				originalLastModifiedByUserValidator =
						new StringPropertyValidator();
				originalLastModifiedByUserValidator.setPropertyName(property);
				originalLastModifiedByUserValidator.setModelObject(this);
				// The original last-modified-by user name is limited to 50 characters.
				originalLastModifiedByUserValidator.setLength(50);
			}		
			return this.originalLastModifiedByUserValidator;
    		}
		

	// Any property not listed above, including the IDs, assetUuid and versionId, falls through to
	// the superclass validator.
	return super.getPropertyValidator(property);
    }

    /**
     * Adds this PO's property names to the collection returned by the superclass.
	 */
    @Override
    public Collection<String> getPropertyNames() {
		// This extends the superclass collection in place, so the returned collection includes
		// both sets of names.
		Collection<String> result = super.getPropertyNames();

		result.add(PROPERTY_COACH_VIEW_DYNAMIC_STYLE_ID);
		result.add(PROPERTY_COACH_VIEW_ID);
		result.add(PROPERTY_FILE_PATH);
		result.add(PROPERTY_ASSET_UUID);
		result.add(PROPERTY_SEQ);
		result.add(PROPERTY_GUID);
		result.add(PROPERTY_VERSION_ID);
		result.add(PROPERTY_LAST_MODIFIED);
		result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
		result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
		result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
		return result;
	}
	
	/**
	 * Gets the value of the indicated property.
	 * Unknown properties are passed on to the superclass.
	 */
    @Override
    public Object getPropertyValue(String property) {
    	
    	if( property.equals(PROPERTY_COACH_VIEW_DYNAMIC_STYLE_ID) ) return coachViewDynamicStyleId;
    	
    	if( property.equals(PROPERTY_COACH_VIEW_ID) ) return coachViewId;
    	
    	if( property.equals(PROPERTY_FILE_PATH) ) return filePath;
    	
    	if( property.equals(PROPERTY_ASSET_UUID) ) return assetUuid;
    	
    	if( property.equals(PROPERTY_SEQ) ) return seq;
    	
    	if( property.equals(PROPERTY_GUID) ) return guid;
    	
    	if( property.equals(PROPERTY_VERSION_ID) ) return versionId;
    	
    	if( property.equals(PROPERTY_LAST_MODIFIED) ) return lastModified;
    	
    	if( property.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID) ) return lastModifiedByUserId;
    	
    	// for VersioningPOs
		if( property.equals(PROPERTY_ORIGINAL_LAST_MODIFIED) ) return originalLastModified;
    	// for VersioningPOs
		if( property.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER) ) return originalLastModifiedByUser;
		
	// Any name not matched above is delegated, so subclasses and the base class share one property
	// namespace.
	return super.getPropertyValue( property );
    }

	/**
	 * Sets the value of the indicated property.
	 * For proper encapsulation, you should use setX methods for setting
	 * property values rather than using the setPropertyValue method.
	 * Does the mapping of a property name to a property in the
	 * same way the setX method does.
	 * @see #getPropertyValue(String)
	 */
    @Override
    public boolean setPropertyValue(String property, Object value) {
    	
    	// Each branch casts value to the field's type. A value of the wrong type throws
    	// ClassCastException, except where the generic cast is unchecked. Setters are used rather
    	// than direct assignment, so every change is tracked.
    	if( property.equals(PROPERTY_COACH_VIEW_DYNAMIC_STYLE_ID) ) {
			setCoachViewDynamicStyleId( (ID<POType.CoachViewDynamicStyle>)value );
			return true;
		}
    	
    	if( property.equals(PROPERTY_COACH_VIEW_ID) ) {
			setCoachViewId( (ID<POType.CoachView>)value );
			return true;
		}
    	
    	if( property.equals(PROPERTY_FILE_PATH) ) {
			setFilePath( (String)value );
			return true;
		}
    	
    	if( property.equals(PROPERTY_ASSET_UUID) ) {
			setAssetUuid( (Reference<POType.ManagedAsset>)value );
			return true;
		}
    	
    	if( property.equals(PROPERTY_SEQ) ) {
			setSeq( (BigDecimal)value );
			return true;
		}
    	
    	if( property.equals(PROPERTY_GUID) ) {
			setGuid( (String)value );
			return true;
		}
    	
    	if( property.equals(PROPERTY_VERSION_ID) ) {
			setVersionId( (TWUUID)value );
			return true;
		}
    	
    	if( property.equals(PROPERTY_LAST_MODIFIED) ) {
			setLastModified( (Timestamp)value );
			return true;
		}
    	
    	if( property.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID) ) {
			setLastModifiedByUserId( (ID<POType.User>)value );
			return true;
		}
    	
    	// for VersioningPOs
    	if( property.equals(PROPERTY_ORIGINAL_LAST_MODIFIED) ) {
        	setOriginalLastModified( (Timestamp)value);
        	return true;
		}
		// for VersioningPOs
    	if( property.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER) ) {
        	setOriginalLastModifiedByUser( (String)value);
        	return true;
		}
		
	// The superclass result tells the caller whether the property name was recognised at any
	// level.
	return super.setPropertyValue( property, value );
    }

    /**
     * do locally necessary things to indicate that changes locally
     * effected from this obejct are no longer tracked, effectively reverting
     * this object to it's :server" state.
     *
     */
    @Override
    public void clearLocalModificationState()
    {
    	super.clearLocalModificationState();
    	
    	/* reset generated modified flags for this po */
    	this.changedProperties = CollectionsFactory.newHashSet();
    }

    
    /**
     * Fire a property changed event and mark the property as being modified.
     * @param propName the name of the property that changed.
     * @param oldValue the old value of the property.
     * @param newValue the new value of the property.
     */
	
	@Override
    protected void firePropertyChange(String propName, Object oldValue,
			Object newValue)
	{
		super.firePropertyChange(propName, oldValue, newValue);
		
		// A change is recorded unless both values are non-null and equal, so a null-to-null
		// assignment still marks the property modified. The event itself is fired by the
		// superclass before this check, so listeners see every set call, equal or not.
		if (oldValue != null && newValue != null && oldValue.equals(newValue))
		{
			 return;
		}
		// set the property as being modified
		setPropertyModified(propName, true);
	}

    /**
     * Set a property as being modified.
     * 
     * @param property the property that has been modified.
     * @param modified true if the property has been modified.
     */

	protected void setPropertyModified(String property, boolean modified)
	{
		// lazy init the collection
		if (this.changedProperties == null)
		{
			// The set is created lazily because clearLocalModificationState may not have run yet.
			// The readers below treat a null set as "nothing modified".
			this.changedProperties = CollectionsFactory.newHashSet();
		}
		// set the property
		if (modified)
		{
			this.changedProperties.add(property);
		}
		else
		{
			this.changedProperties.remove(property);
		}
	}

	/**
	 * Returns true if the given property has been modified.
	 * @param property the property to check.
	 * @return true if property has been modified.
	 */
	public boolean isPropertyModified(String property)
	{
		return this.changedProperties != null && this.changedProperties.contains(property);
	}
	
	
	/**
	 * @return true if any property on this instance has been changed
	 */
	public boolean hasPropertiesChanged()
	{
		return this.changedProperties != null && !this.changedProperties.isEmpty();
	}

    public void setRecordStateRecursively(int recordState)
    {
    	super.setRecordStateRecursively( recordState );
    }


	/**
     * A new record is only unlisted from its parent; any other record is
     * marked for removal (state 2) and removed from its parent.
     */
    public void remove()
    {
    	// Record state 1 is a new record, so it is only unlisted from the parent. Any other state
    	// is first set to 2, then the record is removed from the parent. This relies on parent
    	// being non-null, because parent is dereferenced on both branches.
    	if( this.getRecordState() == RECORD_STATE_NEW )
    		this.parent.unlistDynamicStyle( (CoachViewDynamicStyle)this );
    	else
    	{
			setRecordState( RECORD_STATE_REMOVED );
			this.parent.removeDynamicStyle( (CoachViewDynamicStyle)this );
    	}
	}

    /*
     * @see com.alvilin.client.persistence.generic.POBase#syncWithServer(java.util.Map)
     */
    @Override
	public void syncWithServer(Map idMap)
    {
         super.syncWithServer(idMap);
         
         // re-setup our parent/child relationship
         if (this.parent != null)
         {
             this.setCoachViewId(parent.getId());
             // After the superclass has synchronised with the server, the parent's ID may have
             // changed, so coachViewId is copied from it again. The record is then reset to state
             // 0. Without a parent, neither the ID nor the record state is touched here.
             this.setRecordState(RECORD_STATE_UP_TO_DATE);
         }
    }
     	
     	/**
    	 *@return coachViewDynamicStyleId 
    	 */
    	public ID<POType.CoachViewDynamicStyle> getCoachViewDynamicStyleId()
    	{ return coachViewDynamicStyleId;  }
    		
    	/**
    	 * Set coachViewDynamicStyleId.
    	 * @param newValue
    	*/
    	public void setCoachViewDynamicStyleId( ID<POType.CoachViewDynamicStyle> newValue)
    	{
    		ID<POType.CoachViewDynamicStyle> oldValue = this.coachViewDynamicStyleId; 
    		coachViewDynamicStyleId = newValue;
    		firePropertyChange( PROPERTY_COACH_VIEW_DYNAMIC_STYLE_ID, oldValue, newValue );
		}
    		
    	/**
    	 *@return coachViewId 
    	 */
    	public ID<POType.CoachView> getCoachViewId()
    	{ return coachViewId;  }
    		
    	/**
    	 * Set coachViewId.
    	 * @param newValue
    	*/
    	public void setCoachViewId( ID<POType.CoachView> newValue)
    	{
    		ID<POType.CoachView> oldValue = this.coachViewId; 
    		coachViewId = newValue;
    		firePropertyChange( PROPERTY_COACH_VIEW_ID, oldValue, newValue );
		}
    		
    	/**
    	 *@return filePath 
    	 */
    	public String getFilePath()
    	{ return filePath;  }
    		
    	/**
    	 * Set filePath.
    	 * @param newValue
    	*/
    	public void setFilePath( String newValue)
    	{
    		String oldValue = this.filePath; 
    		filePath = newValue;
    		firePropertyChange( PROPERTY_FILE_PATH, oldValue, newValue );
		}
    		
    	/**
    	 *@return assetUuid 
    	 */
    	public Reference<POType.ManagedAsset> getAssetUuid()
    	{ return assetUuid;  }
    		
    	/**
    	 * Set assetUuid.
    	 * @param newValue
    	*/
    	public void setAssetUuid( Reference<POType.ManagedAsset> newValue)
    	{
    		Reference<POType.ManagedAsset> oldValue = this.assetUuid; 
    		assetUuid = newValue;
    		firePropertyChange( PROPERTY_ASSET_UUID, oldValue, newValue );
		}
    		
    	/**
    	 *@return seq 
    	 */
    	public BigDecimal getSeq()
    	{ return seq;  }
    		
    	/**
    	 * Set seq.
    	 * @param newValue
    	*/
    	public void setSeq( BigDecimal newValue)
    	{
    		BigDecimal oldValue = this.seq; 
    		seq = newValue;
    		firePropertyChange( PROPERTY_SEQ, oldValue, newValue );
		}
    		
    	/**
    	 *@return guid 
    	 */
    	public String getGuid()
    	{ return guid;  }
    		
    	/**
    	 * Set guid.
    	 * @param newValue
    	*/
    	public void setGuid( String newValue)
    	{
    		String oldValue = this.guid; 
    		guid = newValue;
    		firePropertyChange( PROPERTY_GUID, oldValue, newValue );
		}
    		
    	/**
    	 *@return versionId 
    	 */
    	public TWUUID getVersionId()
    	{ return versionId;  }
    		
    	/**
    	 * Set versionId.
    	 * @param newValue
    	*/
    	public void setVersionId( TWUUID newValue)
    	{
    		TWUUID oldValue = this.versionId; 
    		versionId = newValue;
    		firePropertyChange( PROPERTY_VERSION_ID, oldValue, newValue );
		}
    		
    	/**
    	 *@return lastModified 
    	 */
    	public Timestamp getLastModified()
    	{ return lastModified;  }
    		
    	/**
    	 * Set lastModified.
    	 * @param newValue
    	*/
    	public void setLastModified( Timestamp newValue)
    	{
    		Timestamp oldValue = this.lastModified; 
    		lastModified = newValue;
    		firePropertyChange( PROPERTY_LAST_MODIFIED, oldValue, newValue );
		}
    		
    	/**
    	 *@return lastModifiedByUserId 
    	 */
    	public ID<POType.User> getLastModifiedByUserId()
    	{ return lastModifiedByUserId;  }
    		
    	/**
    	 * Set lastModifiedByUserId.
    	 * @param newValue
    	*/
    	public void setLastModifiedByUserId( ID<POType.User> newValue)
    	{
    		ID<POType.User> oldValue = this.lastModifiedByUserId; 
    		lastModifiedByUserId = newValue;
    		firePropertyChange( PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue );
		}
     			
     					

 	
	
	/**
	 * This method is called when an CoachViewDynamicStyle object is to be exported.
		 *
		 * @param   parent element to write XML data
		 * @param   context the export context
		 * @exception   ExportImportException   if the export fails
	 */
    public void export(Element parent, ExportImportContext context) throws ExportImportException
    {
        try
        {
            // The lastModified and lastModifiedBy tags are written from the original values
            // captured at overlay time, not from the live fields. This makes export mirror
            // overlay, which reads the same tags back into the same original fields.
            parent.addContent( ExportImportUtil.exportToElement( TAG_LAST_MODIFIED, this.getOriginalLastModified() ) );
            parent.addContent( ExportImportUtil.exportToElement( TAG_LAST_MODIFIED_BY_USER, this.getOriginalLastModifiedByUser() ) );
    								parent.addContent(ExportImportUtil.exportToElement(TAG_COACH_VIEW_DYNAMIC_STYLE_ID, this.getCoachViewDynamicStyleId())); 
    				    								parent.addContent(ExportImportUtil.exportToElement(TAG_COACH_VIEW_ID, this.getCoachViewId())); 
    				    								parent.addContent(ExportImportUtil.exportToElement(TAG_FILE_PATH, this.getFilePath())); 
    				    								parent.addContent(ExportImportUtil.exportToElement(TAG_ASSET_UUID, this.getAssetUuid())); 
    				    								parent.addContent(ExportImportUtil.exportToElement(TAG_SEQ, this.getSeq())); 
    				    								parent.addContent(ExportImportUtil.exportToElement(TAG_GUID, this.getGuid())); 
 														parent.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, this.getVersionId())); 
    		}
        catch (Exception e)
        {
            // Any failure while building elements, including runtime exceptions, is rethrown as an
            // ExportImportException, so callers handle a single checked type.
            throw ExportImportException.asExportImportException(e);
        }
    }

	
	/**
	 * This method is called when an CoachViewDynamicStyle object is to be overlayed, or imported.
		 *
		 * @param   parent element to read XML data
		 * @param   context the import context
		 * @exception   ExportImportException   if the overlay fails
	 */
    public void overlay(Element parent, ExportImportContext context) throws ExportImportException
    {
        try
        {
            // The imported versionId, lastModified and lastModifiedBy values go into the
            // "original" fields, not the live versioning fields. This lets the live values stay
            // under local control while the exported history is kept.
            setOriginalVersionId(ExportImportUtil.getTWUUID(parent, TAG_VERSION_ID));
            setOriginalLastModified(ExportImportUtil.getTimestamp(parent, TAG_LAST_MODIFIED));
            setOriginalLastModifiedByUser(ExportImportUtil.getString(parent, TAG_LAST_MODIFIED_BY_USER));
    														// The stored ID is only replaced when the import
    														// actually carries one, so overlaying an element
    														// without this tag keeps the existing ID.
    														// coachViewId is never read back here; the parent
    														// relationship comes from the importing context.
    														ID<POType.CoachViewDynamicStyle> subPOId = ExportImportUtil.getID( POType.CoachViewDynamicStyle, parent, TAG_COACH_VIEW_DYNAMIC_STYLE_ID );
				if (subPOId != null)
				{
						this.setCoachViewDynamicStyleId(subPOId);   
				}		
							   		
																	this.setFilePath( ExportImportUtil.getString(parent, TAG_FILE_PATH));
																				this.setAssetUuid( ExportImportUtil.<POType.ManagedAsset>getReference( POType.ManagedAsset, ExportImportUtil.getChildElement(parent, TAG_ASSET_UUID)));
																				this.setSeq( ExportImportUtil.getBigDecimal(parent, TAG_SEQ));
													   
					// The GUID is taken from the import when its tag is present, even if the tag
					// is empty. A new GUID is generated only when the tag is missing entirely.
					if (parent.getChild(TAG_GUID) == null)
					{
						// No GUID in the export, so generate a new one.
                        setGuid( TWUUID.newUUID().toString());
					}
					else
					{
                        setGuid( ExportImportUtil.getString(parent, TAG_GUID));
                    } 
					

				   
 																	//Skipping import of versionId																										
			            }
        catch (Exception e)
        {
            throw ExportImportException.asExportImportException(e);
        }
    }


	/**
	 * Gets debugging information about this object.
	 * Includes changed properties, as well as all
	 * "normal" writable properties for the object.
	 */
	@Override
    public String toString()
	{
		StringBuilder buf = new StringBuilder();

		buf.append("coachViewDynamicStyleId" + "(" + isPropertyModified("coachViewDynamicStyleId") + ") = " + getCoachViewDynamicStyleId());
		
		buf.append(", coachViewId" + "(" + isPropertyModified("coachViewId") + ") = " + getCoachViewId());
		
		buf.append(", filePath" + "(" + isPropertyModified("filePath") + ") = " + getFilePath());
		
		buf.append(", assetUuid" + "(" + isPropertyModified("assetUuid") + ") = " + getAssetUuid());
		
		buf.append(", seq" + "(" + isPropertyModified("seq") + ") = " + getSeq());
		
		buf.append(", guid" + "(" + isPropertyModified("guid") + ") = " + getGuid());
		
		buf.append(", versionId" + "(" + isPropertyModified("versionId") + ") = " + getVersionId());
		
		buf.append(", lastModified" + "(" + isPropertyModified("lastModified") + ") = " + getLastModified());
		
		buf.append(", lastModifiedByUserId" + "(" + isPropertyModified("lastModifiedByUserId") + ") = " + getLastModifiedByUserId());
		

		// The superclass details follow this object's fields, and the raw changed-property set
		// comes last. It prints "null" when nothing has been tracked yet.
		buf.append(", ").append(super.toString());

		buf.append(", changedProperties: ").append(this.changedProperties);

		return buf.toString();
	}

 	
	
			/*
			* Adds the XML tags for this instance to the
			* indicated root element.
			*/
	@Override
	public void toXML(Element root)
	{
									root.addContent(createElementWithContent(TAG_COACH_VIEW_DYNAMIC_STYLE_ID, this.getCoachViewDynamicStyleId()));
						
									root.addContent(createElementWithContent(TAG_COACH_VIEW_ID, this.getCoachViewId()));
						
									root.addContent(createElementWithContent(TAG_FILE_PATH, this.getFilePath()));
						
									root.addContent(createElementWithContent(TAG_ASSET_UUID, this.getAssetUuid()));
						
									root.addContent(createElementWithContent(TAG_SEQ, this.getSeq()));
						
												root.addContent(createElementWithContent(TAG_GUID, this.getGuid()));
								
									root.addContent(createElementWithContent(TAG_VERSION_ID, this.getVersionId()));
						
									root.addContent(createElementWithContent(TAG_LAST_MODIFIED, this.getLastModified()));
						
									root.addContent(createElementWithContent(TAG_LAST_MODIFIED_BY_USER_ID, this.getLastModifiedByUserId()));
								
	// The superclass tags follow this object's own tags in the root element.
	super.toXML(root);
	}
		

	/**
	 * This clone clones everything needed for the persistent aspect of this object.
	 * This is used by versioning to copy version history.
	 */
	public AbstractPO clonePO() throws AlraNoException {
		// The clone starts with no parent, and its coachViewDynamicStyleId and coachViewId are
		// never copied. The caller must attach it to a CoachView, through setParent or the
		// parent's own list, before it has a parent ID.
		CoachViewDynamicStyle newPO = new CoachViewDynamicStyle(null);
        // The versioning context is shared with the source before any setter runs, so the clone's
        // changes are recorded under the same context.
        newPO.setVersioningContext(this.getVersioningContext());

					
		newPO.setFilePath( this.getFilePath() );
		
					
		newPO.setAssetUuid( this.getAssetUuid() );
		
					
		newPO.setSeq( this.getSeq() );
	
         // The clone always gets a fresh GUID rather than the source's, so the copy and the
         // original never share a GUID. Every other copied field keeps the source value.
         newPO.setGuid( TWUUID.newUUID().toString() );

				
		newPO.setVersionId( this.getVersionId() );
		
					
		newPO.setLastModified( this.getLastModified() );
		
					
		newPO.setLastModifiedByUserId( this.getLastModifiedByUserId() );
		
				
         // force the clone to be a new record
         newPO.setRecordState(RECORD_STATE_NEW);

        return newPO;
	}
		
    

}
