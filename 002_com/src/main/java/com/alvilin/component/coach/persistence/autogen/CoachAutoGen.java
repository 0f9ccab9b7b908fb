/*
 * Defines the generated base for a coach persistent object: scalar properties (id, title, layout
 * and XSL references, layout data, guid, version and last-modified data), plus two owned child
 * lists of CoachResource and CoachButton. Most lifecycle calls (validation, versioning context,
 * dependency search and rewrite, modification state, save preparation, record state, server sync)
 * call the superclass and then pass the same call to every child in both lists. Each setter goes
 * through firePropertyChange, which records the property name in changedProperties;
 * clearLocalModificationState empties that set. Children dropped with a remove method are parked
 * in a removed list until syncWithServer marks them removed. export and overlay write the object
 * to, and rebuild it from, a JDOM element, and overlay replaces the whole child set.
 */
package com.alvilin.component.coach.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.POWithGUID;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.component.coach.persistence.CoachButton;
import com.alvilin.component.coach.persistence.CoachResource;
import com.alvilin.component.common.persistence.TWComponentPOImpl;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Auto-generated abstract class implementing Coach
 */
public abstract class CoachAutoGen extends TWComponentPOImpl<POType.Component.Coach>
       implements Serializable, ModificationAwarePO
                , VersionedPO, POWithGUID
{
     /*
      * Property names in the corresponding Java Object Definition
      */
    public static final String PROPERTY_COACH_ID = "coachId";
    /**
     * These names are the keys matched with equals in getPropertyValue, setPropertyValue and
     * getPropertyValidator, and the strings stored in changedProperties. toXML also uses them as
     * element names, so renaming one changes that output.
     */
    public static final String PROPERTY_TITLE = "title";
    public static final String PROPERTY_LAYOUT_REF = "layoutRef";
    public static final String PROPERTY_LAYOUT_DATA = "layoutData";
    public static final String PROPERTY_XSL_REF = "xslRef";
    public static final String PROPERTY_GUID = "guid";
    public static final String PROPERTY_VERSION_ID = "versionId";
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

     /*
      * XML tag names corresponding to properties (above) in the XML representation
      */
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
    public static final String TAG_COACH_ID = "coachId";
    public static final String TAG_TITLE = "title";
    public static final String TAG_LAYOUT_REF = "layoutRef";
    public static final String TAG_LAYOUT_DATA = "layoutData";
    public static final String TAG_XSL_REF = "xslRef";
    public static final String TAG_GUID = "guid";
    public static final String TAG_VERSION_ID = "versionId";
    public static final String TAG_LAST_MODIFIED = "lastModified";
    public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    public static final String TAG_COACH_RESOURCE = "CoachResources";
    public static final String TAG_COACH_BUTTON = "CoachButtons";

    // Original values read on import
    protected String originalLastModifiedByUser;
    /**
     * Transient, so it is null again after deserialization; getPropertyValidator recreates it on
     * demand with a length limit of 50.
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;
    /**
     * Filled by overlay from the lastModified tag and written back under the same tag by export.
     * Its setter fires no property change, so it never appears in changedProperties.
     */
    protected Timestamp originalLastModified;
    protected transient DatePropertyValidator originalLastModifiedValidator;

    // !!!!!!!!!!!!!!!!!!!!!!!   START Property Variables  !!!!!!!!!!!!!!!!!!!!!!!
	protected ID<POType.Component.Coach> coachId;
    /**
     * Validators are transient and built lazily; the null check in getPropertyValidator rebuilds
     * them after the object has been deserialized.
     */
    protected transient BigDecimalPropertyValidator coachIdValidator;

    protected String title;
    protected transient StringPropertyValidator titleValidator;

	/**
	 * Has no validator of its own. internalFindDependencies reports it, and
	 * updateExternalDependencies can replace it.
	 */
	protected Reference<POType.Layout> layoutRef;

    protected String layoutData;
    protected transient StringPropertyValidator layoutDataValidator;

	protected Reference<POType.ManagedAsset> xslRef;

    /**
     * Each new instance gets a fresh random UUID string. overlay replaces it from XML, or with
     * another new UUID when the tag is absent, and clonePO always gives the copy a new one.
     */
    protected String guid = TWUUID.newUUID().toString();
    protected transient StringPropertyValidator guidValidator;

    /**
     * export writes the current value, but overlay stores the incoming XML value in
     * originalVersionId rather than here.
     */
    protected TWUUID versionId;

    protected Timestamp lastModified;
    protected transient DatePropertyValidator lastModifiedValidator;

	protected ID<POType.User> lastModifiedByUserId;
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

    // !!!!!!!!!!!!!!!!!!!!!!!   END Property Variables  !!!!!!!!!!!!!!!!!!!!!!!

    // Property variables for Internal PO properties.
    TWUUID versionSummaryId;
	/**
	 * Set by overlay from the versionId tag. Its setter fires no property change.
	 */
	protected TWUUID originalVersionId;


    /**
     * Both child lists are created lazily by their getters, so code reading the field directly
     * must allow null. The removed_ lists hold children taken out by removeCoachResource or
     * removeCoachButton until syncWithServer marks them and sets the list back to null.
     */
    protected List<CoachResource> coachResources;
    protected List<CoachResource> removed_coachResources; // tracks removed children
    protected List<CoachButton> coachButtons;
    protected List<CoachButton> removed_coachButtons; // tracks removed children


	/**
	 * Holds the names of properties changed since the last clearLocalModificationState. It is
	 * created on first use by setPropertyModified, and null means nothing has changed.
	 */
	protected Set<String> changedProperties;

     /**
	 * Returns the PO id
	 */
    @Override
    public ID<POType.Component.Coach> getId(){ return getCoachId();}


     /**
	 * Sets the PO id
	 */
    public void setId(ID<POType.Component.Coach> newValue){ setCoachId(newValue);}


    /**
	 * Validates this object and its children
	 * @param validationErrors - the collection to which any new errors found will be added
	 */
    @Override
    public void validate(Collection<ValidationError> validationErrors)
    {
        // The superclass validates first, then every child appends its errors to the same
        // collection. Calling the getter creates an empty list if none exists yet.
        super.validate(validationErrors);
		if(getCoachResources() != null)
		{
			for ( Iterator iterator = getCoachResources().iterator(); iterator.hasNext(); )
			{
				TWModelObject child = (TWModelObject)(CoachResource)iterator.next();
				child.validate(validationErrors);
			}
        }

        if(getCoachButtons() != null)
		{
			for ( Iterator iterator = getCoachButtons().iterator(); iterator.hasNext(); )
			{
				TWModelObject child = (TWModelObject)(CoachButton)iterator.next();
				child.validate(validationErrors);
			}
        }
    }

	/**
	 *   Sets the versioning context on this object and its children
	 */
    @Override
    public void setVersioningContext(VersioningContext context) {
		// This reaches only the children present at call time. The no-argument add methods copy
		// the parent's current context into each new child themselves.
		super.setVersioningContext(context);
		if(getCoachResources() != null) {
			for(CoachResource child: getCoachResources())
				child.setVersioningContext(context);
        }
        if(getCoachButtons() != null) {
			for(CoachButton child: getCoachButtons())
				child.setVersioningContext(context);
        }
    }

    /**
     * Uses coachId as the source id and an empty location prefix, so locations are relative paths.
     * For example, a top-level layout reference is reported as "layoutRef". A new list is built on
     * every call.
     */
    public List<PODependency> getExternalDependencies() {
        List<PODependency> ret = CollectionsFactory.newArrayList();
        internalFindDependencies(coachId, "", ret);
        return ret;
    }

	/**
	 * Returns the PO type
	 */
    public final POType getPOType(){return POType.Component.Coach;}


   /**
    * Functions for Accessing Internal PO properties
    ************************************************/


    public final TWUUID getVersionSummaryId() { return versionSummaryId; }


    /**
     * Not in getPropertyNames, not exported and not cloned; it is held only through these final
     * accessors.
     */
    public final void setVersionSummaryId(TWUUID versionSummaryId)
    {
         this.versionSummaryId = versionSummaryId;
    }

	// Holds the original version ID of an object imported from XML.
	public TWUUID getOriginalVersionId() { return originalVersionId; }

    /**
     * Plain assignment without firePropertyChange, so import bookkeeping never marks the object as
     * modified.
     */
    public void setOriginalVersionId(TWUUID originalVersionId) {
         this.originalVersionId = originalVersionId;
    }

	public String getOriginalLastModifiedByUser() { return originalLastModifiedByUser; }

    public void setOriginalLastModifiedByUser(String originalLastModifiedByUser) {
         this.originalLastModifiedByUser = originalLastModifiedByUser;
    }

	public java.sql.Timestamp getOriginalLastModified() { return originalLastModified; }

    /**
     * Plain assignment with no change event, the same as the other original-value setters.
     */
    public void setOriginalLastModified(java.sql.Timestamp orignalLastModified) {
         this.originalLastModified = orignalLastModified;
    }



    // Finds all of the dependencies that we have to other persistence objects.
    @Override
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        // Children are walked first, and the location grows by a segment for each child. For
        // example, with an empty location and a resource whose external id is X, the resource
        // searches under "coachResource:X/". The coach's own layoutRef and xslRef entries are
        // appended last, so the list order is resources, then buttons, then own references.
        if (getCoachResources() != null) {
           for(CoachResource child: getCoachResources())
           {
              String newlocation = location + "coachResource:" + ID.toExternalString(child.getId()) + "/";
              child.internalFindDependencies(sourceId, newlocation, l);
           }
        }
        if (getCoachButtons() != null) {
           for(CoachButton child: getCoachButtons())
           {
              String newlocation = location + "coachButton:" + ID.toExternalString(child.getId()) + "/";
              child.internalFindDependencies(sourceId, newlocation, l);
           }
        }
        if(layoutRef != null) {
            PODependency dependency = new PODependency(sourceId, location + "layoutRef", layoutRef);
            l.add(dependency);
        }
        if(xslRef != null) {
            PODependency dependency = new PODependency(sourceId, location + "xslRef", xslRef);
            l.add(dependency);
        }
    }

    @Override
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        // Uses |= rather than ||, so every child is still visited after an earlier one reports a
        // change. The result is true if anything in the tree changed.
        boolean rc = false;
        if (getCoachResources() != null) {
            for(CoachResource child: getCoachResources())
            {
                rc |= child.updateExternalDependencies(dependencyUpdates);
            }
        }
        if (getCoachButtons() != null) {
            for(CoachButton child: getCoachButtons())
            {
                rc |= child.updateExternalDependencies(dependencyUpdates);
            }
        }
        // The current reference itself is the map key. A hit is cast to the expected reference
        // type and applied through the setter, so it fires a change and marks the property
        // modified.
        if(layoutRef != null) {
            Reference key = layoutRef;
            if (dependencyUpdates.containsKey(key)) {
                setLayoutRef(POType.Layout.cast(dependencyUpdates.get(key)));
                rc = true;
            }
        }
        if(xslRef != null) {
            Reference key = xslRef;
            if (dependencyUpdates.containsKey(key)) {
                setXslRef(POType.ManagedAsset.cast(dependencyUpdates.get(key)));
                rc = true;
            }
        }
        return rc;
    }


    @Override
    public TWPropertyValidator getPropertyValidator( String propertyName )
    {
        // Each branch builds its validator once per instance, binds it to this object and the
        // property name, and returns the cached copy afterwards. The string validators get maximum
        // lengths of 64 (title), 4000 (layout data), 128 (guid) and 50 (original user). Names
        // without a branch, such as layoutRef, xslRef and versionId, go to the superclass. A null
        // name throws NullPointerException because equals is called on it.
        if ( propertyName.equals(PROPERTY_COACH_ID) )
        {
              if ( coachIdValidator == null )
              {
                  coachIdValidator = new BigDecimalPropertyValidator();
                  coachIdValidator.setPropertyName( propertyName );
                  coachIdValidator.setModelObject( this );
              }
              return coachIdValidator;
        }
        if ( propertyName.equals(PROPERTY_TITLE) )
        {
              if ( titleValidator == null )
              {
                  titleValidator = new StringPropertyValidator();
                  titleValidator.setPropertyName( propertyName );
                  titleValidator.setModelObject( this );
                  titleValidator.setLength( 64 );
              }
              return titleValidator;
        }
        if ( propertyName.equals(PROPERTY_LAYOUT_DATA) )
        {
              if ( layoutDataValidator == null )
              {
                  layoutDataValidator = new StringPropertyValidator();
                  layoutDataValidator.setPropertyName( propertyName );
                  layoutDataValidator.setModelObject( this );
                  layoutDataValidator.setLength( 4000 );
              }
              return layoutDataValidator;
        }
        if ( propertyName.equals(PROPERTY_GUID) )
        {
              if ( guidValidator == null )
              {
                  guidValidator = new StringPropertyValidator();
                  guidValidator.setPropertyName( propertyName );
                  guidValidator.setModelObject( this );
                  guidValidator.setLength( 128 );
              }
              return guidValidator;
        }
        if ( propertyName.equals(PROPERTY_LAST_MODIFIED) )
        {
              if ( lastModifiedValidator == null )
              {
                  lastModifiedValidator = new DatePropertyValidator();
                  lastModifiedValidator.setPropertyName( propertyName );
                  lastModifiedValidator.setModelObject( this );
              }
              return lastModifiedValidator;
        }
        if ( propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID) )
        {
              if ( lastModifiedByUserIdValidator == null )
              {
                  lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                  lastModifiedByUserIdValidator.setPropertyName( propertyName );
                  lastModifiedByUserIdValidator.setModelObject( this );
              }
              return lastModifiedByUserIdValidator;
        }
        if ( propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED) )
        {
              if ( originalLastModifiedValidator == null )
              {
                  originalLastModifiedValidator = new DatePropertyValidator();
                  originalLastModifiedValidator.setPropertyName( propertyName );
                  originalLastModifiedValidator.setModelObject( this );
              }
              return originalLastModifiedValidator;
        }
        if ( propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER) )
        {
              if ( originalLastModifiedByUserValidator == null )
              {
                  originalLastModifiedByUserValidator = new StringPropertyValidator();
                  originalLastModifiedByUserValidator.setPropertyName( propertyName );
                  originalLastModifiedByUserValidator.setModelObject( this );
                  originalLastModifiedByUserValidator.setLength( 50 );
              }
              return originalLastModifiedByUserValidator;
        }

        return super.getPropertyValidator(propertyName);
    }


   /**
    * Returns a list of names of the properties in this object
    * @return the names of the properties
    */
    @Override
    public Collection<String> getPropertyNames()
    {
        // Adds to whatever collection the superclass returns. These are the same names that
        // getPropertyValue and setPropertyValue handle here.
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_COACH_ID);
        result.add(PROPERTY_TITLE);
        result.add(PROPERTY_LAYOUT_REF);
        result.add(PROPERTY_LAYOUT_DATA);
        result.add(PROPERTY_XSL_REF);
        result.add(PROPERTY_GUID);
        result.add(PROPERTY_VERSION_ID);
        result.add(PROPERTY_LAST_MODIFIED);
        result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
        return result;
    }


   /**
    * Gets the value of a named property for this object
    * @param propertyName - name of the property
    * @return
    */
    @Override
    public Object getPropertyValue( String propertyName )
    {
        // Returns the raw fields rather than calling getters, so nothing is lazily created.
        // Unknown names go to the superclass.
        if ( propertyName.equals(PROPERTY_COACH_ID) )
			return coachId;

        if ( propertyName.equals(PROPERTY_TITLE) )
			return title;

        if ( propertyName.equals(PROPERTY_LAYOUT_REF) )
			return layoutRef;

        if ( propertyName.equals(PROPERTY_LAYOUT_DATA) )
			return layoutData;

        if ( propertyName.equals(PROPERTY_XSL_REF) )
			return xslRef;

        if ( propertyName.equals(PROPERTY_GUID) )
			return guid;

        if ( propertyName.equals(PROPERTY_VERSION_ID) )
			return versionId;

        if ( propertyName.equals(PROPERTY_LAST_MODIFIED) )
			return lastModified;

        if ( propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID) )
			return lastModifiedByUserId;

        if ( propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED) )
			return originalLastModified;

        if ( propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER) )
			return originalLastModifiedByUser;

	    return super.getPropertyValue(propertyName);
    }


   /**
    * Sets the value of a named property for this object
    * @param propertyName - name of the property
    * @param propertyValue - new value of the property
    * @return boolean indicating was the property name valid
    */
    @Override
    public boolean setPropertyValue( String propertyName, Object propertyValue )
    {
        // Each known name goes through its typed setter, so the change is tracked and listeners
        // are notified. A value of the wrong class fails with ClassCastException, while null
        // passes the cast and is stored. The method returns true for names it handles and defers
        // to the superclass for the rest.
        if ( propertyName.equals(PROPERTY_COACH_ID) )
        {
            setCoachId((ID<POType.Component.Coach>) propertyValue);
            return true;
        }

        if ( propertyName.equals(PROPERTY_TITLE) )
        {
            setTitle((String) propertyValue);
            return true;
        }

        if ( propertyName.equals(PROPERTY_LAYOUT_REF) )
        {
            setLayoutRef((Reference<POType.Layout>) propertyValue);
            return true;
        }

        if ( propertyName.equals(PROPERTY_LAYOUT_DATA) )
        {
            setLayoutData((String) propertyValue);
            return true;
        }

        if ( propertyName.equals(PROPERTY_XSL_REF) )
        {
            setXslRef((Reference<POType.ManagedAsset>) propertyValue);
            return true;
        }

        if ( propertyName.equals(PROPERTY_GUID) )
        {
            setGuid((String) propertyValue);
            return true;
        }

        if ( propertyName.equals(PROPERTY_VERSION_ID) )
        {
            setVersionId((TWUUID) propertyValue);
            return true;
        }

        if ( propertyName.equals(PROPERTY_LAST_MODIFIED) )
        {
            setLastModified((Timestamp) propertyValue);
            return true;
        }

        if ( propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID) )
        {
            setLastModifiedByUserId((ID<POType.User>) propertyValue);
            return true;
        }

        if ( propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED) )
        {
            setOriginalLastModified((Timestamp) propertyValue);
            return true;
        }

        if ( propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER) )
        {
            setOriginalLastModifiedByUser((String) propertyValue);
            return true;
        }

     	return super.setPropertyValue(propertyName, propertyValue);
   }


   /**
	 * Indicates if this PO or its children have been modified
	 * @return
	 */
    @Override
    public boolean isLocallyModified()
    {
		// Stops at the first modified object found: self, then resources, then buttons. The
		// getters guarantee non-null lists to loop over.
		if(super.isLocallyModified()) return true;
        for(CoachResource current: getCoachResources()) {
            if (current.isLocallyModified()) return true;
        }
        for(CoachButton current: getCoachButtons()) {
            if (current.isLocallyModified()) return true;
        }
        return false;
    }


	/**
	 * Make sure all POs collapsed under this PO are ready to be saved.
	 */
	@Override
	public void prepareSave()
	{
		// The parent is prepared before its children, resources before buttons.
		super.prepareSave();
        for(CoachResource current: getCoachResources()) {
            current.prepareSave();
        }
        for(CoachButton current: getCoachButtons()) {
            current.prepareSave();
        }
	}


    @Override
    public void clearLocalModificationState()
    {
		// Children are cleared before the local set is replaced with a new empty one. The removed_
		// lists are left as they are.
		super.clearLocalModificationState();
        for(CoachResource current: getCoachResources()) {
            current.clearLocalModificationState();
        }
        for(CoachButton current: getCoachButtons()) {
            current.clearLocalModificationState();
        }
        changedProperties = CollectionsFactory.newHashSet();
    }

	/**
	 * Fire a property change to any property listeners
	 * @param propName
	 * @param oldValue
	 * @param newValue
	 */
    @Override
    protected void firePropertyChange(String propName, Object oldValue, Object newValue)
    {
		// Listeners are always notified by the superclass. The property is marked modified unless
		// the old and new values are both non-null and equal. For example, setTitle("A") over "A"
		// marks nothing, while setTitle(null) over null marks title as modified.
		super.firePropertyChange(propName,oldValue,newValue);
		if (oldValue != null && newValue != null && oldValue.equals(newValue))
			return;
        setPropertyModified(propName, true);
	}

    /**
     * Creates the set on first use. Passing false removes the name, so a property can be unmarked
     * individually.
     */
    protected void setPropertyModified(String property, boolean modified) {
        if (changedProperties == null) {
            changedProperties = CollectionsFactory.newHashSet();
        }
        if (modified) {
            changedProperties.add(property);
        } else {
            changedProperties.remove(property);
        }
    }

    /**
     * Null-safe, and false before any change has been recorded.
     */
    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    /**
     * Recursive operation to set record state on children objects
     * @param newState
     */
    @Override
    public void setRecordStateRecursively(int newState) {
        // Also used by addCoachResource and addCoachButton to reset a re-added removed child,
        // including its own children, to RECORD_STATE_NEW.
        super.setRecordStateRecursively(newState);
        if(getCoachResources() != null) {
            for(Iterator iterator = getCoachResources().iterator(); iterator.hasNext(); ) {
                AbstractPO po = (CoachResource)iterator.next();
                po.setRecordStateRecursively(newState);
            }
        }
        if(getCoachButtons() != null) {
            for(Iterator iterator = getCoachButtons().iterator(); iterator.hasNext(); ) {
                AbstractPO po = (CoachButton)iterator.next();
                po.setRecordStateRecursively(newState);
            }
        }

    }

    /**
     * Tells child objects to sync with the server
     * @param updates
     */
    @Override
    public void syncWithServer(Map updates) {
        // Live children are synced in list order. Removed children are not synced; each is only
        // set to RECORD_STATE_REMOVED. Then the removed list is set to null, so
        // getRemovedCoachResources returns null afterwards. Resources are handled fully before
        // buttons.
        super.syncWithServer(updates);
        for(CoachResource current: getCoachResources()) {
            current.syncWithServer(updates);
        }
        if(removed_coachResources != null) {
            for(CoachResource current: removed_coachResources) {
                current.setRecordState(RECORD_STATE_REMOVED);
            }
            removed_coachResources = null;
        }
        for(CoachButton current: getCoachButtons()) {
            current.syncWithServer(updates);
        }
        if(removed_coachButtons != null) {
            for(CoachButton current: removed_coachButtons) {
                current.setRecordState(RECORD_STATE_REMOVED);
            }
            removed_coachButtons = null;
        }
    }




   /**************************************************************************
	* Get and Set Methods for Properties
	* Cause PropertyChangeEvents to be sent out when the property changes
	***************************************************************************
	*/


    public ID<POType.Component.Coach> getCoachId()
    {
        return coachId;
    }

    public void setCoachId(ID<POType.Component.Coach> newValue)
    {
		// Every setter follows this pattern: keep the old value, assign, then fire. The field
		// already holds the new value when listeners run, and the old and new values decide
		// whether the property is marked modified.
		ID oldValue = coachId;
        coachId = newValue;
        firePropertyChange(PROPERTY_COACH_ID, oldValue, newValue);
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String newValue)
    {
		String oldValue = title;
        title = newValue;
        firePropertyChange(PROPERTY_TITLE, oldValue, newValue);
    }

    public Reference<POType.Layout> getLayoutRef()
    {
        return layoutRef;
    }

    public void setLayoutRef(Reference<POType.Layout> newValue)
    {
		Reference oldValue = layoutRef;
        layoutRef = newValue;

        firePropertyChange(PROPERTY_LAYOUT_REF, oldValue, newValue);
    }

    public String getLayoutData()
    {
        return layoutData;
    }

    public void setLayoutData(String newValue)
    {
		String oldValue = layoutData;
        layoutData = newValue;
        firePropertyChange(PROPERTY_LAYOUT_DATA, oldValue, newValue);
    }

    public Reference<POType.ManagedAsset> getXslRef()
    {
        return xslRef;
    }

    public void setXslRef(Reference<POType.ManagedAsset> newValue)
    {
		Reference oldValue = xslRef;
        xslRef = newValue;

        firePropertyChange(PROPERTY_XSL_REF, oldValue, newValue);
    }

    public String getGuid()
    {
        return guid;
    }

    public void setGuid(String newValue)
    {
		String oldValue = guid;
        // Overwrites the UUID made at construction. overlay and clonePO both come through here, so
        // their guid changes are tracked as modifications.
        guid = newValue;
        firePropertyChange(PROPERTY_GUID, oldValue, newValue);
    }

    public TWUUID getVersionId()
    {
        return versionId;
    }

    public void setVersionId(TWUUID newValue)
    {
		TWUUID oldValue = versionId;
        versionId = newValue;
        // Fires and tracks like the other setters, unlike setOriginalVersionId.
        firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
    }

    public Timestamp getLastModified()
    {
        return lastModified;
    }

    public void setLastModified(Timestamp newValue)
    {
		Timestamp oldValue = lastModified;
        lastModified = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
    }

    public ID<POType.User> getLastModifiedByUserId()
    {
        return lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> newValue)
    {
		ID oldValue = lastModifiedByUserId;
        lastModifiedByUserId = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }



    /**************************************************************************
	* Property Methods, When the property is specified as collection
	***************************************************************************
   	*/


    /**
    * Returns the list of coach resources
    * @return
	 */
   public List<CoachResource> getCoachResources()
   {
       // Returns the live list. Adding or removing through it directly skips
       // fireObjectAdded/fireObjectRemoved, parent setting and removed tracking.
       if(coachResources == null)
       {
           coachResources = CollectionsFactory.newArrayList();
       }
       return coachResources;
   }

	/**
	 * Returns list of removed record on this property
	 * @return
	 */
	public List<CoachResource> getRemovedCoachResources()
	{
		// Returns null when nothing has been removed since the last sync.
		return removed_coachResources;
	}

   /**
    * Creates a new coach resource and adds it to the list of coachResources
	 */


   public CoachResource addCoachResource()
   {
       // Creates the child owned by this coach, appends it, sets its parent and copies the
       // parent's versioning context before firing the add event. The cast to Coach requires the
       // concrete object to be a Coach.
       CoachResource result = new CoachResource((Coach)this);
       if(coachResources == null)
       {
           coachResources = CollectionsFactory.newArrayList();
       }
       coachResources.add(result);
	   result.setParent((Coach)this);
	   result.setVersioningContext(((Coach)this).getVersioningContext());
	   fireObjectAdded(result);
       return result;
   }


   public CoachResource addCoachResource(CoachResource result)
   {
       if(coachResources == null)
       {
           coachResources = CollectionsFactory.newArrayList();
       }
	   // Re-adding a child that was removed and is still parked pulls it out of the removed list
	   // and marks it MODIFIED. A child already set to REMOVED by syncWithServer is reset to NEW
	   // with its subtree. For example, remove then add before a sync gives MODIFIED; remove,
	   // sync, then add gives NEW. No duplicate check is made, and the versioning context is not
	   // set here.
	   if((removed_coachResources!= null) && (removed_coachResources.remove(result)))
		{
			result.setRecordState(RECORD_STATE_MODIFIED);
		}
		if(result.getRecordState() == RECORD_STATE_REMOVED)
		{
			result.setRecordStateRecursively(RECORD_STATE_NEW);
		}
		coachResources.add(result);
		result.setParent((Coach)this);
		fireObjectAdded(result);
       	return result;
    }


   /**
    * Removes given coach resource from the list of coachResources without tracking it as removed
    * @param obj
	 */
    public void unlistCoachResource(CoachResource obj)
    {
        // Drops the child without recording it for removal at sync. The event fires even if the
        // object was not in the list, and nothing happens if the list was never created.
        if(coachResources != null)
        {
            coachResources.remove(obj);
            fireObjectRemoved(obj);
        }
    }

   /**
    * Removes given coach resource from the list of coachResources and tracks it as removed
    * @param obj
	 */
    public void removeCoachResource(CoachResource obj)
    {
        // The object is appended to the removed list even if it was not in the live list. Calling
        // this twice on the same child parks it twice.
        if(coachResources != null)
        {
            coachResources.remove(obj);
			if(removed_coachResources == null)
			{
				removed_coachResources = new ArrayList();
			}
			removed_coachResources.add(obj);
            fireObjectRemoved(obj);
        }
   }



    /**
    * Returns the list of coach buttons
    * @return
	 */
   public List<CoachButton> getCoachButtons()
   {
       if(coachButtons == null)
       {
           coachButtons = CollectionsFactory.newArrayList();
       }
       return coachButtons;
   }

	/**
	 * Returns list of removed record on this property
	 * @return
	 */
	public List<CoachButton> getRemovedCoachButtons()
	{
		return removed_coachButtons;
	}

   /**
    * Creates a new coach button and adds it to the list of coachButtons
	 */


   public CoachButton addCoachButton()
   {
       // Mirrors addCoachResource(): owned by this coach, parent and versioning context set before
       // the add event fires.
       CoachButton result = new CoachButton((Coach)this);
       if(coachButtons == null)
       {
           coachButtons = CollectionsFactory.newArrayList();
       }
       coachButtons.add(result);
	   result.setParent((Coach)this);
	   result.setVersioningContext(((Coach)this).getVersioningContext());
	   fireObjectAdded(result);
       return result;
   }


   public CoachButton addCoachButton(CoachButton result)
   {
       if(coachButtons == null)
       {
           coachButtons = CollectionsFactory.newArrayList();
       }
	   // Same rules as for resources: taken out of the removed list means MODIFIED, and still
	   // REMOVED after a sync means reset to NEW.
	   if((removed_coachButtons!= null) && (removed_coachButtons.remove(result)))
		{
			result.setRecordState(RECORD_STATE_MODIFIED);
		}
		if(result.getRecordState() == RECORD_STATE_REMOVED)
		{
			result.setRecordStateRecursively(RECORD_STATE_NEW);
		}
		coachButtons.add(result);
		result.setParent((Coach)this);
		fireObjectAdded(result);
       	return result;
    }


   /**
    * Removes given coach button from the list of coachButtons without tracking it as removed
    * @param obj
	 */
    public void unlistCoachButton(CoachButton obj)
    {
        // Untracked removal for buttons, with the same no-op when the list was never created.
        if(coachButtons != null)
        {
            coachButtons.remove(obj);
            fireObjectRemoved(obj);
        }
    }

   /**
    * Removes given coach button from the list of coachButtons and tracks it as removed
    * @param obj
	 */
    public void removeCoachButton(CoachButton obj)
    {
        // Tracked removal for buttons; the child stays parked until syncWithServer.
        if(coachButtons != null)
        {
            coachButtons.remove(obj);
			if(removed_coachButtons == null)
			{
				removed_coachButtons = new ArrayList();
			}
			removed_coachButtons.add(obj);
            fireObjectRemoved(obj);
        }
   }


    /* Export/Import functions */

    /**
     * Export this object
     * @param element either a new element or an existing element which represents this object
     */
    @Override
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        // Writes the original last-modified values, not the current lastModified fields, followed
        // by the current scalars and the current versionId. Each child is exported into its own
        // new element. Any exception, checked or not, is wrapped as an ExportImportException.
        try {
             element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
             element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
             element.addContent(ExportImportUtil.exportToElement(TAG_COACH_ID, getCoachId()));
             element.addContent(ExportImportUtil.exportToElement(TAG_TITLE, getTitle()));
             element.addContent(ExportImportUtil.exportToElement(TAG_LAYOUT_REF, getLayoutRef()));
             element.addContent(ExportImportUtil.exportToElement(TAG_LAYOUT_DATA, getLayoutData()));
             element.addContent(ExportImportUtil.exportToElement(TAG_XSL_REF, getXslRef()));
             element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
             element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
            for(CoachResource current: getCoachResources()) {
               Element newElement = new Element(TAG_COACH_RESOURCE);
               current.export(newElement, exportImportContext);
               element.addContent(newElement);
            }
            for(CoachButton current: getCoachButtons()) {
               Element newElement = new Element(TAG_COACH_BUTTON);
               current.export(newElement, exportImportContext);
               element.addContent(newElement);
            }
 
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Overlay this object with an export created from export()
     * @param element an element to create this object from
     */
    @Override
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            // The incoming versionId is kept as the original version, and coachId is never read,
            // so the object keeps its own id. The title, reference, layout data and guid setters
            // fire changes and mark those properties modified.
            setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
            setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
            setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));

            setTitle(ExportImportUtil.getString(element, TAG_TITLE));
            // Both references are read from the child element of the matching tag and typed by the
            // POType given.
            setLayoutRef(ExportImportUtil.getReference(POType.Layout, ExportImportUtil.getChildElement(element, TAG_LAYOUT_REF)));
            setLayoutData(ExportImportUtil.getString(element, TAG_LAYOUT_DATA));
            setXslRef(ExportImportUtil.getReference(POType.ManagedAsset, element.getChild(TAG_XSL_REF)));
            // When the XML has no guid tag, a new UUID is generated. Overlaying the same guid-less
            // element twice therefore gives two different guids.
            if (element.getChild(TAG_GUID) == null) {
                setGuid(TWUUID.newUUID().toString());
            } else {
                setGuid(ExportImportUtil.getString(element, TAG_GUID));
            }

            // Loops over a copy of the list, so the loop is unaffected if remove() changes the
            // live list. New children come from the no-argument add method, which sets parent and
            // versioning context before each child overlays itself from XML.
            for (Iterator resourceIterator = CollectionsFactory.newArrayList(getCoachResources()).iterator(); resourceIterator.hasNext();) {
               CoachResource current = (CoachResource)resourceIterator.next();
               current.remove();
            }
            for(Element currentElement: (List<Element>) element.getChildren(TAG_COACH_RESOURCE)) {
                CoachResource current = addCoachResource();
                current.overlay(currentElement, exportImportContext);
            }
            // Buttons are replaced the same way, after all resources are done.
            for (Iterator buttonIterator = CollectionsFactory.newArrayList(getCoachButtons()).iterator(); buttonIterator.hasNext();) {
               CoachButton current = (CoachButton)buttonIterator.next();
               current.remove();
            }
            for(Element currentElement: (List<Element>) element.getChildren(TAG_COACH_BUTTON)) {
                CoachButton current = addCoachButton();
                current.overlay(currentElement, exportImportContext);
            }
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /* Debug functions */

    @Override
    public String toString()
    {
        // Each entry shows the name, the modified flag and the value, for example "title(true) =
        // Foo". The original import values are not included, and the superclass text is appended
        // last.
        StringBuilder buf = new StringBuilder();
        buf.append(PROPERTY_COACH_ID + "(" + isPropertyModified(PROPERTY_COACH_ID) + ") = " + coachId);
        buf.append(", " + PROPERTY_TITLE + "(" + isPropertyModified(PROPERTY_TITLE) + ") = " + title);
        buf.append(", " + PROPERTY_LAYOUT_REF + "(" + isPropertyModified(PROPERTY_LAYOUT_REF) + ") = " + layoutRef);
        buf.append(", " + PROPERTY_LAYOUT_DATA + "(" + isPropertyModified(PROPERTY_LAYOUT_DATA) + ") = " + layoutData);
        buf.append(", " + PROPERTY_XSL_REF + "(" + isPropertyModified(PROPERTY_XSL_REF) + ") = " + xslRef);
        buf.append(", " + PROPERTY_GUID + "(" + isPropertyModified(PROPERTY_GUID) + ") = " + guid);
        buf.append(", " + PROPERTY_VERSION_ID + "(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + versionId);
        buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + lastModified);
        buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId);
        buf.append(", " + super.toString());
        return buf.toString();
    }


    @Override
	public void toXML(Element root)
    {
        // Uses the property names as element names, unlike export's tags. Each child element is
        // attached to root before the child fills it. The superclass content comes after the
        // children.
        root.addContent(createElementWithContent(PROPERTY_COACH_ID, coachId));
        root.addContent(createElementWithContent(PROPERTY_TITLE, title));
        root.addContent(createElementWithContent(PROPERTY_LAYOUT_REF, layoutRef));
        root.addContent(createElementWithContent(PROPERTY_LAYOUT_DATA, layoutData));
        root.addContent(createElementWithContent(PROPERTY_XSL_REF, xslRef));
        root.addContent(createElementWithContent(PROPERTY_GUID, guid));
        root.addContent(createElementWithContent(PROPERTY_VERSION_ID, versionId));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
        for(CoachResource current:getCoachResources()) {
            Element newElement = new Element("coachResource");
            root.addContent(newElement);
            current.toXML(newElement);
        }
        for(CoachButton current:getCoachButtons()) {
            Element newElement = new Element("coachButton");
            root.addContent(newElement);
            current.toXML(newElement);
        }
	    super.toXML(root);
    }


    /* Clone
     *
     * Clone the object and its children without copying over the id, giving the clone a new guid.
     *
     */

    public AbstractPO clonePO() throws AlraNoException
    {
		 // Copies the versioning context and every scalar except coachId and guid; the guid is
		 // freshly generated. Reference objects are shared, not duplicated, and the original-value
		 // fields are not copied. Because setters are used, the clone's changedProperties lists
		 // those properties.
		 Coach cloning = new Coach();
         cloning.setVersioningContext(this.getVersioningContext());
         cloning.setTitle(title);
         cloning.setLayoutRef(layoutRef);
         cloning.setLayoutData(layoutData);
         cloning.setXslRef(xslRef);
         cloning.setGuid(TWUUID.newUUID().toString());
         cloning.setVersionId(versionId);
         cloning.setLastModified(lastModified);
         cloning.setLastModifiedByUserId(lastModifiedByUserId);
		 // Each child is cloned recursively and linked by assigning its parent field directly. No
		 // add events fire, and the lists are built fresh rather than through the lazy getters.
		 cloning.coachResources = CollectionsFactory.newArrayList();
         for(CoachResource current:this.getCoachResources()) {
            CoachResource currentCloning = (CoachResource)current.clonePO();
            currentCloning.parent = cloning;
            cloning.coachResources.add(currentCloning);
          }
		 cloning.coachButtons = CollectionsFactory.newArrayList();
         for(CoachButton current:this.getCoachButtons()) {
            CoachButton currentCloning = (CoachButton)current.clonePO();
            currentCloning.parent = cloning;
            cloning.coachButtons.add(currentCloning);
          }
 
		 // Set last, so the whole clone is saved as a new record.
		 cloning.setRecordState(RECORD_STATE_NEW);
		return cloning;
    }


} // END CoachAutoGen Class
