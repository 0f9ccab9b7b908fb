/*
 * Keeps one coach component as a persistent model object: its id, title, layout data, GUID,
 * version and last-modified fields, plus a list of boundary event children that it owns. Lifecycle
 * calls such as validation, versioning context, dependency search, modification checks, save
 * preparation, record state and server sync go to the superclass first and then to each child.
 * Generic by-name access through the property constants leads to the typed setters. Each setter
 * fires a change event, and that event records the property name in a shared set of changed names.
 * Children removed through the tracking remove method are held in a separate list until
 * syncWithServer marks them removed. Export and overlay write and read the same tags, and overlay
 * replaces all children with the ones read from the element.
 */
package com.alvilin.component.coachng.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.POType.Component;
import com.alvilin.client.persistence.common.POType.User;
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
import com.alvilin.component.coachng.persistence.CoachNG;
import com.alvilin.component.coachng.persistence.CoachNGBoundaryEvent;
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
 * Several methods cast this to CoachNG, so a concrete subclass must be a CoachNG, or adding,
 * overlaying or cloning children fails with ClassCastException.
 */
@SuppressWarnings("serial")
public abstract class CoachNGAutoGen extends TWComponentPOImpl<Component.CoachNG> implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID {
	
	/**
	 * These names are the keys used by getPropertyValue, setPropertyValue, getPropertyValidator
	 * and the changed-property set, and they are matched with case-sensitive equals.
	 */
	public static final String PROPERTY_COACHNG_ID = "coachNGId";
	public static final String PROPERTY_TITLE = "title";
	public static final String PROPERTY_LAYOUT_DATA = "layoutData";
	public static final String PROPERTY_GUID = "guid";
	public static final String PROPERTY_VERSION_ID = "versionId";
	public static final String PROPERTY_LAST_MODIFIED = "lastModified";
	public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
	public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

	/**
	 * Export writes the original-* values under the last-modified tags, and overlay reads those
	 * same tags back into the original-* fields, not into lastModified or lastModifiedByUserId.
	 */
	public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
	public static final String TAG_COACHNG_ID = "coachNGId";
	public static final String TAG_TITLE = "title";
	public static final String TAG_LAYOUT_DATA = "layoutData";
	public static final String TAG_GUID = "guid";
	public static final String TAG_VERSION_ID = "versionId";
	public static final String TAG_LAST_MODIFIED = "lastModified";
	public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
	
	/**
	 * Each exported child is wrapped in an element with this name, and overlay looks for children
	 * with the same name.
	 */
	public static final String TAG_COACHNG_BOUNDARY_EVENT = "CoachNGBoundaryEvents";

	/**
	 * The original-* values come from an imported element; their setters assign directly without
	 * firing a change event, so they never appear in changedProperties.
	 */
	protected String originalLastModifiedByUser;
	protected transient StringPropertyValidator originalLastModifiedByUserValidator;
	
	protected Timestamp originalLastModified;
	protected transient DatePropertyValidator originalLastModifiedValidator;

    protected ID<Component.CoachNG> coachNGId;
    protected transient BigDecimalPropertyValidator coachNGIdValidator;
	
    protected String title;
    protected transient StringPropertyValidator titleValidator;
	
    protected String layoutData;
    protected transient StringPropertyValidator layoutDataValidator;
	
    /**
     * Every new instance starts with a fresh random GUID; overlay and clonePO replace it, and
     * overlay also generates a new one when the element has no guid tag.
     */
    protected String guid = TWUUID.newUUID().toString();
    protected transient StringPropertyValidator guidValidator;
	
    protected TWUUID versionId;
	
    protected Timestamp lastModified;
    protected transient DatePropertyValidator lastModifiedValidator;
	
    protected ID<User> lastModifiedByUserId;
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
	
    /**
     * Package-private and outside the property-name lists, so it cannot be reached through
     * getPropertyValue or setPropertyValue and never marks the object modified.
     */
    TWUUID versionSummaryId;
    protected TWUUID originalVersionId;
	
	
	/**
	 * The live child list is created on demand by getCoachNGBoundaryEvents; the removed list stays
	 * null until removeCoachNGBoundaryEvent is first called, and syncWithServer sets it back to
	 * null.
	 */
	protected List<CoachNGBoundaryEvent> coachNGBoundaryEvents;
	protected List<CoachNGBoundaryEvent> removed_coachNGBoundaryEvents;
	
	/**
	 * Names of properties changed since the last clearLocalModificationState; a null set and an
	 * empty set both mean nothing has changed.
	 */
	protected Set<String> changedProperties;
	
	
	
		/**
		 * The generic id accessors use coachNGId, so setting the id either way fires the same
		 * coachNGId change event.
		 */
		public ID<Component.CoachNG> getId() {
			return getCoachNGId();
		}
		
		public void setId(ID<Component.CoachNG> newValue) {
			setCoachNGId(newValue);
		}
		
		
	/**
	 * Each child adds its errors to the same collection after the superclass adds its own, so
	 * callers get one combined list.
	 */
	public void validate(Collection<ValidationError> validationErrors) {
		super.validate(validationErrors);
	
		if (getCoachNGBoundaryEvents() != null) {
			for (Iterator iterator = getCoachNGBoundaryEvents().iterator(); iterator.hasNext();) {
				TWModelObject child = (TWModelObject) iterator.next();
				child.validate(validationErrors);
			}
		}
	}

	/**
	 * Children that addCoachNGBoundaryEvent() creates later get this context there; children
	 * passed to the other add overload do not get it and keep their own.
	 */
	public void setVersioningContext(VersioningContext context) {
		super.setVersioningContext(context);
		if (getCoachNGBoundaryEvents() != null) {
			for (CoachNGBoundaryEvent child : getCoachNGBoundaryEvents()) {
				child.setVersioningContext(context);
			}
		}
	}
	
	/**
	 * The coach id is the attached id and the location prefix is empty, so each child's path
	 * starts at its own coachNGBoundaryEvent segment.
	 */
	public List<PODependency> getExternalDependencies() {
		List<PODependency> ret = CollectionsFactory.newArrayList();
		internalFindDependencies(coachNGId, "", ret);
		return ret;
	}

	public final POType getPOType() {
		return POType.Component.CoachNG;
	}

	public final TWUUID getVersionSummaryId() {
		return versionSummaryId;
	}

	public final void setVersionSummaryId(TWUUID versionSummaryId) {
		this.versionSummaryId = versionSummaryId;	
	}

	public TWUUID getOriginalVersionId() {
		return originalVersionId;
	}

	public void setOriginalVersionId(TWUUID originalVersionId) {
		this.originalVersionId = originalVersionId;
	}

	public String getOriginalLastModifiedByUser() {
		return originalLastModifiedByUser;
	}

	public void setOriginalLastModifiedByUser(String originalLastModifiedByUser) {
		this.originalLastModifiedByUser = originalLastModifiedByUser;
	}

	public Timestamp getOriginalLastModified() {
		return originalLastModified;
	}

	public void setOriginalLastModified(Timestamp orignalLastModified) {
		this.originalLastModified = orignalLastModified;
	}
	
	/**
	 * Builds a path segment for each child. For a child whose external id string is s and a
	 * location of "", the child receives "coachNGBoundaryEvent:" + s + "/", and nested calls add
	 * their own segments after it.
	 */
	@Override public void internalFindDependencies(ID attachedId, String location, List<PODependency> l) {
		if (getCoachNGBoundaryEvents() != null) {
			for (CoachNGBoundaryEvent child : getCoachNGBoundaryEvents()) {
				String newlocation = location + "coachNGBoundaryEvent:" + (ID.toExternalString(child.getId())) + "/";
				child.internalFindDependencies(attachedId, newlocation, l);
			}
		}
	}

	
	/**
	 * The |= operator does not short-circuit, so every child gets the update map even after an
	 * earlier child has reported a change; the result is true if any child changed.
	 */
	public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
		boolean rc = false;
		if (getCoachNGBoundaryEvents() != null) {
			for (CoachNGBoundaryEvent child : getCoachNGBoundaryEvents()) {
				rc |= child.updateExternalDependencies(dependencyUpdates);
			}
		}
		return rc;
	}
	
    /**
     * Validators are built on first request and cached in transient fields, so after
     * deserialization they are rebuilt on the next call. Length limits set here are 64 for title,
     * 128 for guid and 50 for the original modifier; versionId and unknown names go to the
     * superclass.
     */
    @Override
    public TWPropertyValidator getPropertyValidator(String propertyName) {
    	if (propertyName.equals(PROPERTY_COACHNG_ID)) {
    		if (coachNGIdValidator == null) {
    			coachNGIdValidator = new BigDecimalPropertyValidator();
    			coachNGIdValidator.setPropertyName(propertyName);
    			coachNGIdValidator.setModelObject(this);
    		}
    		return coachNGIdValidator;
    	}
    	if (propertyName.equals(PROPERTY_TITLE)) {
    		if (titleValidator == null) {
    			titleValidator = new StringPropertyValidator();
    			titleValidator.setPropertyName(propertyName);
    			titleValidator.setModelObject(this);
    			titleValidator.setLength(64);
    		}
    		return titleValidator;
    	}
    	if (propertyName.equals(PROPERTY_LAYOUT_DATA)) {
    		if (layoutDataValidator == null) {
    			layoutDataValidator = new StringPropertyValidator();
    			layoutDataValidator.setPropertyName(propertyName);
    			layoutDataValidator.setModelObject(this);
    		}
    		return layoutDataValidator;
    	}
    	if (propertyName.equals(PROPERTY_GUID)) {
    		if (guidValidator == null) {
    			guidValidator = new StringPropertyValidator();
    			guidValidator.setPropertyName(propertyName);
    			guidValidator.setModelObject(this);
    			guidValidator.setLength(128);
    		}
    		return guidValidator;
    	}
    	if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
    		if (lastModifiedValidator == null) {
    			lastModifiedValidator = new DatePropertyValidator();
    			lastModifiedValidator.setPropertyName(propertyName);
    			lastModifiedValidator.setModelObject(this);
    		}
    		return lastModifiedValidator;
    	}
    	if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
    		if (lastModifiedByUserIdValidator == null) {
    			lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
    			lastModifiedByUserIdValidator.setPropertyName(propertyName);
    			lastModifiedByUserIdValidator.setModelObject(this);
    		}
    		return lastModifiedByUserIdValidator;
    	}
    	if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
    		if (originalLastModifiedValidator == null) {
    			originalLastModifiedValidator = new DatePropertyValidator();
    			originalLastModifiedValidator.setPropertyName(propertyName);
    			originalLastModifiedValidator.setModelObject(this);
    		}
    		return originalLastModifiedValidator;
    	}
    	if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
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
     * Adds nine names to whatever collection the superclass returns, so that collection must
     * accept additions.
     */
    public Collection<String> getPropertyNames() {
    	Collection<String> result = super.getPropertyNames();
    	result.add(PROPERTY_COACHNG_ID);
    	result.add(PROPERTY_TITLE);
    	result.add(PROPERTY_LAYOUT_DATA);
    	result.add(PROPERTY_GUID);
    	result.add(PROPERTY_VERSION_ID);
    	result.add(PROPERTY_LAST_MODIFIED);
    	result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
    	result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
    	result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
    	return result;
    }

    /**
     * Each name is compared in turn, and names not handled here fall through to the superclass; a
     * null propertyName throws NullPointerException at the first equals.
     */
    public Object getPropertyValue(String propertyName) {
    	if (propertyName.equals(PROPERTY_COACHNG_ID)) {
    		return this.coachNGId;
    	}
    	if (propertyName.equals(PROPERTY_TITLE)) {
    		return this.title;
    	}
    	if (propertyName.equals(PROPERTY_LAYOUT_DATA)) {
    		return this.layoutData;
    	}
    	if (propertyName.equals(PROPERTY_GUID)) {
    		return this.guid;
    	}
    	if (propertyName.equals(PROPERTY_VERSION_ID)) {
    		return this.versionId;
    	}
    	if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
    		return this.lastModified;
    	}
    	if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
    		return this.lastModifiedByUserId;
    	}
    	if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
    		return this.originalLastModified;
    	}
    	if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
    		return this.originalLastModifiedByUser;
    	}
    	return super.getPropertyValue(propertyName);
    }

    /**
     * The casts are unchecked, so a value of the wrong type throws ClassCastException, or for the
     * generic ID casts fails later when used. True only means the name was handled here.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
    	if (propertyName.equals(PROPERTY_COACHNG_ID)) {
    		setCoachNGId((ID<Component.CoachNG>)propertyValue);
    		return true;
    	}
    	if (propertyName.equals(PROPERTY_TITLE)) {
    		setTitle((String)propertyValue);
    		return true;
    	}
    	if (propertyName.equals(PROPERTY_LAYOUT_DATA)) {
    		setLayoutData((String)propertyValue);
    		return true;
    	}
    	if (propertyName.equals(PROPERTY_GUID)) {
    		setGuid((String)propertyValue);
    		return true;
    	}
    	if (propertyName.equals(PROPERTY_VERSION_ID)) {
    		setVersionId((TWUUID)propertyValue);
    		return true;
    	}
    	if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
    		setLastModified((Timestamp)propertyValue);
    		return true;
    	}
    	if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
    		setLastModifiedByUserId((ID<User>)propertyValue);
    		return true;
    	}
    	if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
    		setOriginalLastModified((Timestamp)propertyValue);
    		return true;
    	}
    	if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
    		setOriginalLastModifiedByUser((String)propertyValue);
    		return true;
    	}
    	return super.setPropertyValue(propertyName, propertyValue);
    }
    
    
    
	/**
	 * Stops at the first modified child; getCoachNGBoundaryEvents never returns null, so the loop
	 * is safe even before any child exists.
	 */
	public boolean isLocallyModified() {
		if (super.isLocallyModified()) {
			return true;
		}
		for (CoachNGBoundaryEvent current : getCoachNGBoundaryEvents()) {
			if (current.isLocallyModified()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The object is prepared first and its children after it, in list order.
	 */
	public void prepareSave() {
		super.prepareSave();
		for (CoachNGBoundaryEvent current : getCoachNGBoundaryEvents()) {
			current.prepareSave();
		}
	}

    /**
     * Children are cleared before the set is replaced with a new empty one, so isPropertyModified
     * returns false for every name afterwards.
     */
    public void clearLocalModificationState() {
    	super.clearLocalModificationState();
        for (CoachNGBoundaryEvent current : getCoachNGBoundaryEvents()) {
        	current.clearLocalModificationState();
        }
    	changedProperties = CollectionsFactory.newHashSet();
    }
    
    /**
     * The superclass is told about every change, even when nothing differs. The name is marked
     * modified unless both values are non-null and equal: "a" to "a" returns early, while "a" to
     * null, null to "a" and null to null are all marked.
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        
        boolean oldNonEmpty = oldValue != null;
        boolean newNonEmpty = newValue != null;
        if(oldNonEmpty && newNonEmpty && oldValue.equals(newValue)) {
            return;
        }

        setPropertyModified(propName, true);
    }
    
    
    /**
     * Creates the set on first use, so a change can be recorded before clearLocalModificationState
     * has ever run.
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
     * A null set means no change has been recorded, so this returns false instead of throwing.
     */
    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }
    
	/**
	 * The new state goes to the superclass and then recursively to every child.
	 */
	public void setRecordStateRecursively(int newState) {
    	super.setRecordStateRecursively(newState);
    	if (getCoachNGBoundaryEvents() != null) {
			for (Iterator iterator = getCoachNGBoundaryEvents().iterator(); iterator.hasNext();) {
				AbstractPO po = (AbstractPO) iterator.next();
				po.setRecordStateRecursively(newState);
			}
    	}
	}

    /**
     * Live children sync first; then each child waiting in the removed list is marked
     * RECORD_STATE_REMOVED and the list is dropped, so a second sync does not mark them again.
     */
    public void syncWithServer(Map updates) {
    	super.syncWithServer(updates);
    	for (CoachNGBoundaryEvent current : getCoachNGBoundaryEvents()) {
    		current.syncWithServer(updates);
    	}
		if (this.removed_coachNGBoundaryEvents != null) {
	    	for (CoachNGBoundaryEvent current : removed_coachNGBoundaryEvents) {
	    		current.setRecordState(RECORD_STATE_REMOVED);
	    	}
	    	this.removed_coachNGBoundaryEvents = null;
		}
    }
    
    public ID<Component.CoachNG> getCoachNGId() {
    	return coachNGId;
	}

	/**
	 * The field is assigned before the event fires, so listeners reading the object see the new
	 * value; every setter in this group follows the same order.
	 */
	public void setCoachNGId(ID<Component.CoachNG> newValue) {
		ID<Component.CoachNG> oldValue = this.coachNGId;
		this.coachNGId = newValue;
		firePropertyChange(PROPERTY_COACHNG_ID, oldValue, newValue);
	}
	
    public String getTitle() {
    	return title;
	}

	public void setTitle(String newValue) {
		String oldValue = this.title;
		this.title = newValue;
		firePropertyChange(PROPERTY_TITLE, oldValue, newValue);
	}
	
    public String getLayoutData() {
    	return layoutData;
	}

	public void setLayoutData(String newValue) {
		String oldValue = this.layoutData;
		this.layoutData = newValue;
		firePropertyChange(PROPERTY_LAYOUT_DATA, oldValue, newValue);
	}
	
    public String getGuid() {
    	return guid;
	}

	public void setGuid(String newValue) {
		String oldValue = this.guid;
		this.guid = newValue;
		firePropertyChange(PROPERTY_GUID, oldValue, newValue);
	}
	
    public TWUUID getVersionId() {
    	return versionId;
	}

	public void setVersionId(TWUUID newValue) {
		TWUUID oldValue = this.versionId;
		this.versionId = newValue;
		firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
	}
	
    public Timestamp getLastModified() {
    	return lastModified;
	}

	public void setLastModified(Timestamp newValue) {
		Timestamp oldValue = this.lastModified;
		this.lastModified = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
	}
	
    public ID<User> getLastModifiedByUserId() {
    	return lastModifiedByUserId;
	}

	public void setLastModifiedByUserId(ID<User> newValue) {
		ID<User> oldValue = this.lastModifiedByUserId;
		this.lastModifiedByUserId = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
	}


	/**
	 * Never returns null: the first call creates and stores an empty list, so even read-only
	 * callers such as toString-free loops allocate it.
	 */
	public List<CoachNGBoundaryEvent> getCoachNGBoundaryEvents() {
		if (this.coachNGBoundaryEvents == null) {
			this.coachNGBoundaryEvents = CollectionsFactory.newArrayList();
		}
		return coachNGBoundaryEvents;
	}
	
	/**
	 * May return null when nothing has been removed since the last sync.
	 */
	public List<CoachNGBoundaryEvent> getRemovedCoachNGBoundaryEvents() {
		return removed_coachNGBoundaryEvents;
	}
	
	/**
	 * Creates a child that holds this coach, appends it, sets its parent and the coach's
	 * versioning context, then fires the added event, so listeners see a fully wired child.
	 */
	public CoachNGBoundaryEvent addCoachNGBoundaryEvent() {
        CoachNGBoundaryEvent result = new CoachNGBoundaryEvent((CoachNG)this);
		
		if (coachNGBoundaryEvents == null) {
			this.coachNGBoundaryEvents = CollectionsFactory.newArrayList();
		}
		coachNGBoundaryEvents.add(result);

		result.setParent((CoachNG)this);
		result.setVersioningContext(((CoachNG)this).getVersioningContext());
		fireObjectAdded(result);
		return result;
	}
	
	/**
	 * A child that is re-added and was waiting in the removed list is taken out of that list, and
	 * becomes MODIFIED unless it is NEW. There is no duplicate check, so adding the same child
	 * twice lists it twice.
	 */
	public CoachNGBoundaryEvent addCoachNGBoundaryEvent(CoachNGBoundaryEvent result) {
		if (coachNGBoundaryEvents == null) {
			this.coachNGBoundaryEvents = CollectionsFactory.newArrayList();
		}
		if (removed_coachNGBoundaryEvents != null) {
			if (removed_coachNGBoundaryEvents.remove(result) && result.getRecordState() != RECORD_STATE_NEW) {
				result.setRecordState(RECORD_STATE_MODIFIED);
			}
		}
		/*
		 * Added previously-removed objects back into the object model, so I need to reset (recursively) the record state
		 * of them back to new, so that they will be considered for save when the owner is saved.
		 */
		if (result.getRecordState() == RECORD_STATE_REMOVED) {
			result.setRecordStateRecursively(RECORD_STATE_NEW);
		}
		coachNGBoundaryEvents.add(result);

		result.setParent((CoachNG)this);
		fireObjectAdded(result);
		return result;
	}
	
	/**
	 * Unlike removeCoachNGBoundaryEvent, this does not record the child for the next sync, so
	 * syncWithServer never marks it removed; the event fires even if the child was not in the
	 * list.
	 */
	public void unlistCoachNGBoundaryEvent(CoachNGBoundaryEvent obj) {
		if (coachNGBoundaryEvents != null) {
			coachNGBoundaryEvents.remove(obj);
			fireObjectRemoved(obj);
		}
	}
	
	/**
	 * The child is recorded for syncWithServer; removing the same object twice records it twice.
	 */
	public void removeCoachNGBoundaryEvent(CoachNGBoundaryEvent obj) {
		if (coachNGBoundaryEvents != null) {
			coachNGBoundaryEvents.remove(obj);
			if (removed_coachNGBoundaryEvents == null) {
				removed_coachNGBoundaryEvents = new ArrayList<CoachNGBoundaryEvent>();
			}
			removed_coachNGBoundaryEvents.add(obj);
			fireObjectRemoved(obj);
		}
	}
	
    /**
     * Scalar fields are written before the children, each child in its own element; any failure,
     * including a child export error, is wrapped as an ExportImportException.
     */
    @Override
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
            element.addContent(ExportImportUtil.exportToElement(TAG_COACHNG_ID, getCoachNGId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_TITLE, getTitle()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LAYOUT_DATA, getLayoutData()));
            element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
            element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));

	        for (CoachNGBoundaryEvent current : getCoachNGBoundaryEvents()) {
	        	Element newElement = new Element(TAG_COACHNG_BOUNDARY_EVENT);
	            current.export(newElement, exportImportContext);
	            element.addContent(newElement);
	        }
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }
	
    /**
     * The versionId tag is read into originalVersionId, not versionId, and coachNGId is not read
     * at all, so this object keeps its own id. The setters used for title, layout data and guid
     * fire change events and so mark those properties modified.
     */
    @Override
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
            setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
            setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
            setTitle(ExportImportUtil.getString(element, TAG_TITLE));
            setLayoutData(ExportImportUtil.getString(element, TAG_LAYOUT_DATA));
            if (element.getChild(TAG_GUID) == null) {
            	setGuid(TWUUID.newUUID().toString());
            } else {
            	setGuid(ExportImportUtil.getString(element, TAG_GUID));
            }
            
// Iterates over a copy so the loop is unaffected if remove() changes the live list while each
// existing child is removed.
for (Iterator iterator = CollectionsFactory.newArrayList(getCoachNGBoundaryEvents()).iterator(); iterator.hasNext();) {
	AbstractPO current = (AbstractPO) iterator.next();
	current.remove();
}
            // Each element gets a fresh child from addCoachNGBoundaryEvent(), already given its
            // parent and versioning context before its own overlay runs.
            for (Element currentElement : (List<Element>) element.getChildren(TAG_COACHNG_BOUNDARY_EVENT)) {
	            CoachNGBoundaryEvent current = addCoachNGBoundaryEvent();
	            current.overlay(currentElement, exportImportContext);
            }
            
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }
	
    /**
     * Prints each main field with its modified flag in parentheses; the original-* fields and
     * versionSummaryId are left out.
     */
    public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("coachNGId(" + isPropertyModified(PROPERTY_COACHNG_ID) + ") = " + coachNGId);
		buf.append(", title(" + isPropertyModified(PROPERTY_TITLE) + ") = " + title);
		buf.append(", layoutData(" + isPropertyModified(PROPERTY_LAYOUT_DATA) + ") = " + layoutData);
		buf.append(", guid(" + isPropertyModified(PROPERTY_GUID) + ") = " + guid);
		buf.append(", versionId(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + versionId);
		buf.append(", lastModified(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + lastModified);
		buf.append(", lastModifiedByUserId(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId);
		buf.append(", " + super.toString());
		return buf.toString();
	}

    /**
     * Children are written before the superclass content, under "coachNGBoundaryEvent", which is a
     * different name from the one export uses.
     */
    @Override
	public void toXML(Element root) {
		root.addContent(createElementWithContent("coachNGId", coachNGId));
		root.addContent(createElementWithContent("title", title));
		root.addContent(createElementWithContent("layoutData", layoutData));
		root.addContent(createElementWithContent("guid", guid));
		root.addContent(createElementWithContent(TAG_VERSION_ID, versionId));
		root.addContent(createElementWithContent("lastModified", lastModified));
		root.addContent(createElementWithContent("lastModifiedByUserId", lastModifiedByUserId));
		for (CoachNGBoundaryEvent current : getCoachNGBoundaryEvents()) {
    		Element newElement = new Element("coachNGBoundaryEvent");
    		root.addContent(newElement);
    		current.toXML(newElement);
    	}
		super.toXML(root);
	}

    /**
     * The copy gets a fresh GUID and no coachNGId, and the original-* fields are not carried over.
     * Its setters fire change events, so the clone starts with those names marked as changed. Each
     * child is cloned, linked to the copy through its parent field and placed in a new list before
     * the copy is set to NEW.
     */
    public AbstractPO clonePO() throws AlraNoException {
		CoachNG cloning = new CoachNG();
        cloning.setVersioningContext(getVersioningContext());
    	cloning.setTitle(title);
    	cloning.setLayoutData(layoutData);
    	cloning.setGuid(TWUUID.newUUID().toString());
    	cloning.setVersionId(versionId);
    	cloning.setLastModified(lastModified);
    	cloning.setLastModifiedByUserId(lastModifiedByUserId);
		cloning.coachNGBoundaryEvents = CollectionsFactory.newArrayList();
		for (CoachNGBoundaryEvent current : getCoachNGBoundaryEvents()) {
			CoachNGBoundaryEvent currentCloning = (CoachNGBoundaryEvent)current.clonePO();
			currentCloning.parent = cloning;
			cloning.coachNGBoundaryEvents.add(currentCloning);
		}
    	cloning.setRecordState(RECORD_STATE_NEW);
    	return cloning;
    }
    
}
