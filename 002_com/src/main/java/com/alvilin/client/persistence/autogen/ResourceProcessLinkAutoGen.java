/*
 * Models a persistent link between a process and a resource bundle group, carrying a GUID, a
 * version id, last-modified data and a second set of "original" modification fields taken from
 * imported XML. Callers can reach properties by name through getPropertyNames, getPropertyValue
 * and setPropertyValue, which route to the typed setters. Every typed setter calls
 * firePropertyChange, which adds the property name to changedProperties until
 * clearLocalModificationState empties it again. An optional TWProcessDetails parent supplies
 * processId, and remove and syncWithServer act through that parent. export and overlay move the
 * original modification data and the ids to and from JDOM elements, while toXML writes the live
 * values.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.ResourceProcessLink;
import com.alvilin.client.persistence.TWProcessDetails;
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
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Represents a persistent object that is a model representation of a resource process link.
 */
public abstract class ResourceProcessLinkAutoGen
extends AbstractPO<POType.ResourceProcessLink>
implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID
{
	/**
	 * Property name keys shared by the by-name accessors, the change set and getPropertyValidator;
	 * a key missing from a dispatch chain falls through to the superclass.
	 */
	public static final String PROPERTY_RESOURCE_PROCESS_LINK_ID = "resourceProcessLinkId";
    public static final String PROPERTY_RESOURCE_BUNDLE_GROUP_ID = "resourceBundleGroupId";
	public static final String PROPERTY_PROCESS_ID = "processId";
	public static final String PROPERTY_GUID = "guid";
	public static final String PROPERTY_VERSION_ID = "versionId";
	public static final String PROPERTY_LAST_MODIFIED = "lastModified";
	public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
	public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
	
	/**
	 * Used only by export and overlay for the original modifying user's name; toXML uses
	 * TAG_LAST_MODIFIED_BY_USER_ID instead, for the live user id.
	 */
	public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
    
	/**
	 * Tag names match the property names character for character, so an element name can also be
	 * used as a property key.
	 */
	public static final String TAG_RESOURCE_PROCESS_LINK_ID = "resourceProcessLinkId";
    public static final String TAG_RESOURCE_BUNDLE_GROUP_ID = "resourceBundleGroupId";
    public static final String TAG_PROCESS_ID = "processId";
    public static final String TAG_GUID = "guid";
    public static final String TAG_VERSION_ID = "versionId";
    public static final String TAG_LAST_MODIFIED = "lastModified";
    public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    
	/**
	 * The original* fields hold modification data read from an imported element by overlay, and
	 * export writes them back out; the live lastModified and lastModifiedByUserId fields are not
	 * touched by either path.
	 */
	protected String originalLastModifiedByUser;
	/**
	 * Validator fields are transient and built lazily in getPropertyValidator, so after
	 * deserialization they are null until first requested again.
	 */
	protected transient StringPropertyValidator originalLastModifiedByUserValidator;
    protected Timestamp originalLastModified;
    protected transient DatePropertyValidator originalLastModifiedValidator;
	protected ID<POType.ResourceProcessLink> resourceProcessLinkId;
    protected Reference<POType.ResourceBundleGroup> resourceBundleGroupId;
	protected ID<POType.TWProcess> processId;
	/**
	 * Each new instance gets a fresh random GUID; overlay and clonePO overwrite it by calling
	 * setGuid.
	 */
	protected String guid = TWUUID.newUUID().toString();
	protected transient StringPropertyValidator guidValidator;
	protected TWUUID versionId;
	protected Timestamp lastModified;
	protected transient DatePropertyValidator lastModifiedValidator;
	protected ID<POType.User> lastModifiedByUserId;
	protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
	/**
	 * Package-private, and assigned without firePropertyChange, so changes to it never show up in
	 * changedProperties.
	 */
	TWUUID versionSummaryId;
	protected TWUUID originalVersionId;
	/**
	 * Stays null until the first recorded change or the first clearLocalModificationState;
	 * isPropertyModified treats null as "nothing modified".
	 */
	protected Set<String> changedProperties;
	protected TWProcessDetails parent;

	public ResourceProcessLinkAutoGen()
	{
		super();
	}
	
	/**
	 * Goes through setParent so processId is copied from the parent and recorded as a change from
	 * the start.
	 */
	public ResourceProcessLinkAutoGen(TWProcessDetails parent)
	{
		this();
		setParent(parent);
	}	

	public TWProcessDetails getParent()
	{
		return parent;
	}
	
	public void setParent(TWProcessDetails parent)
	{
		this.parent = parent;
		// A null parent clears processId; using the setter instead of assigning the field means
		// the change is also recorded in changedProperties.
		setProcessId(parent == null ? null : parent.getId());
	}	
	/**
	 * Returns the ID of the parent if we have one, or our processId if we
	 * don't
	 */
	public ID<POType.TWProcess> getParentId()
	{
		// When a parent exists its id wins, even if processId was later set to a different value
		// through setProcessId.
		return parent == null ? getProcessId() : parent.getId();
	}
	
	public ID<POType.ResourceProcessLink> getId()
	{
		return getResourceProcessLinkId();
	}
	
	public void setId(ID<POType.ResourceProcessLink> newValue)
	{
		setResourceProcessLinkId(newValue);
	}
	
	/**
	 * Wraps getParentId as a function object so generic collection code can group or look up links
	 * by process id; it declares RuntimeException, so callers need not catch any checked
	 * exception.
	 */
	public static final UnaryFunction< ResourceProcessLinkAutoGen , ID<POType.TWProcess> , RuntimeException > getParentIdFunction = 
		new UnaryFunction< ResourceProcessLinkAutoGen , ID<POType.TWProcess> , RuntimeException >()
	{
		public ID<POType.TWProcess> execute( ResourceProcessLinkAutoGen po )
		{
			return po.getParentId();
		}
	};	

    /**
     * @param validationErrors - a collection of validation errors detected
     */
    public void validate(Collection<ValidationError> validationErrors) 
    {
        super.validate(validationErrors);
    }

    /* (non-Javadoc)
     * @see com.alvilin.client.persistence.common.ModelObject#setVersioningContext(com.alvilin.client.persistence.common.versioning.VersioningContext)
     */
    public void setVersioningContext(VersioningContext context) 
    {
        super.setVersioningContext(context);
    }
    
    public final POType getPOType()
    {
        return POType.ResourceProcessLink;
    }

	/**
	 * @return Returns the versionSummaryId.
	 */
	public final TWUUID getVersionSummaryId() 
	{
		return versionSummaryId;
	}

	/**
	 * @param versionSummaryId The versionSummaryId to set.
	 */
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
	 * The only dependency reported is the resource bundle group; location is a plain prefix, so
	 * "steps/" gives "steps/resourceBundleGroupId". A null group adds nothing to the list.
	 */
	public void internalFindDependencies(ID sourceId, String location, List<PODependency> l)
	{
		if (resourceBundleGroupId != null)
		{
			PODependency dependency = new PODependency(
					sourceId,
					location + PROPERTY_RESOURCE_BUNDLE_GROUP_ID,
					resourceBundleGroupId);
			l.add(dependency);
		}
	}
	
	/**
	 * Given a Map of updates, this PO will apply any necessary changes specific to
	 * this PO Type.
	 * @param dependencyUpdates
	 * @return True if this PO has any pending changes as a result of this method,
	 *  false otherwise.
	 */
	public boolean updateExternalDependencies(Map<Reference,Reference> dependencyUpdates){
		// Only the resource bundle group reference can be remapped, so this is the only field
		// checked here.
		boolean rc = false;
		if (resourceBundleGroupId != null)
		{
			Reference key = resourceBundleGroupId;
			// The lookup relies on the map's key equality; for example, if the map holds the
			// current group reference mapped to a new one, the link is switched to the new one and
			// true is returned.
			if (dependencyUpdates.containsKey(key))
			{
				// rc becomes true whenever the key is present, even if the mapped value equals the
				// current one; the setter still records the property as changed.
				setResourceBundleGroupId(POType.ResourceBundleGroup.cast(dependencyUpdates.get(key)));
				rc = true;
			}
		}
		
		return rc;
	}
	
	/**
	 * Each validator is created once per instance on first request and then cached; guid is
	 * limited to 128 characters and the original user name to 50, and any other property name goes
	 * to the superclass.
	 */
	public TWPropertyValidator getPropertyValidator(String propertyName)
	{
		if (propertyName.equals(PROPERTY_GUID))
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
		if (propertyName.equals(PROPERTY_LAST_MODIFIED))
		{
			if (lastModifiedValidator == null)
			{
				lastModifiedValidator = new DatePropertyValidator();
				lastModifiedValidator.setPropertyName(propertyName);
				lastModifiedValidator.setModelObject(this);
			}
			return lastModifiedValidator;
		}
		if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
		{
			if (lastModifiedByUserIdValidator == null)
			{
				lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
				lastModifiedByUserIdValidator.setPropertyName(propertyName);
				lastModifiedByUserIdValidator.setModelObject(this);
			}
			return lastModifiedByUserIdValidator;
		}
		if ( propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
		{
			if ( originalLastModifiedValidator == null )
			{
				originalLastModifiedValidator = new DatePropertyValidator();
				originalLastModifiedValidator.setPropertyName(propertyName);
				originalLastModifiedValidator.setModelObject(this);
			}
			return originalLastModifiedValidator;
		}
		if ( propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
		{
			if ( originalLastModifiedByUserValidator == null )
			{
				originalLastModifiedByUserValidator = new StringPropertyValidator();
				originalLastModifiedByUserValidator.setPropertyName(propertyName);
				originalLastModifiedByUserValidator.setModelObject(this);
				originalLastModifiedByUserValidator.setLength(50);
			}
			return originalLastModifiedByUserValidator;
		}		
		return super.getPropertyValidator(propertyName);
	}

	@Override
	public Collection<String> getPropertyNames() 
	{
		// Local names are appended to whatever collection the superclass returns, after its own
		// entries.
		Collection<String> result=super.getPropertyNames();
		result.add(PROPERTY_RESOURCE_PROCESS_LINK_ID);
        result.add(PROPERTY_RESOURCE_BUNDLE_GROUP_ID);
		result.add(PROPERTY_PROCESS_ID);
		result.add(PROPERTY_GUID);
		result.add(PROPERTY_VERSION_ID);
		result.add(PROPERTY_LAST_MODIFIED);
		result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
		result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
		result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
		return result;
	}
	
	@Override
	public Object getPropertyValue(String propertyName)
	{
		// A chain of equals tests; a null propertyName throws NullPointerException at the first
		// test, and any unmatched name is answered by the superclass.
		if ( propertyName.equals(PROPERTY_RESOURCE_PROCESS_LINK_ID))
		{
			return resourceProcessLinkId;
		}
        if ( propertyName.equals(PROPERTY_RESOURCE_BUNDLE_GROUP_ID))
        {
            return resourceBundleGroupId;
        }
		if ( propertyName.equals(PROPERTY_PROCESS_ID))
		{
			return processId;
		}
		if ( propertyName.equals(PROPERTY_GUID))
		{
			return guid;
		}
		if ( propertyName.equals(PROPERTY_VERSION_ID))
		{
			return versionId;
		}
		if ( propertyName.equals(PROPERTY_LAST_MODIFIED))
		{
			return lastModified;
		}
		if ( propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
		{
			return lastModifiedByUserId;
		}
		if ( propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
		{
			return originalLastModified;
		}
		if ( propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
		{
			return originalLastModifiedByUser;
		}		
		else
		{
			return super.getPropertyValue(propertyName);
		}
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public boolean setPropertyValue(String propertyName, Object propertyValue)
	{
		// Casts are unchecked, so a value of the wrong type fails with ClassCastException inside
		// the matching branch; a matched name returns true regardless of the value, and each
		// branch fires a change through its setter.
		if ( propertyName.equals(PROPERTY_RESOURCE_PROCESS_LINK_ID))
		{
			setResourceProcessLinkId((ID<POType.ResourceProcessLink>)propertyValue);
			return true;
		}
        if ( propertyName.equals(PROPERTY_RESOURCE_BUNDLE_GROUP_ID))
        {
            setResourceBundleGroupId((Reference<POType.ResourceBundleGroup>) propertyValue);
            return true;
        }
		if ( propertyName.equals(PROPERTY_PROCESS_ID))
		{
			setProcessId((ID<POType.TWProcess>)propertyValue);
			return true;
		}
		if ( propertyName.equals(PROPERTY_GUID))
		{
			setGuid((String)propertyValue);
			return true;
		}
		if ( propertyName.equals(PROPERTY_VERSION_ID))
		{
			setVersionId((TWUUID)propertyValue);
			return true;
		}
		if ( propertyName.equals(PROPERTY_LAST_MODIFIED))
		{
			setLastModified((Timestamp)propertyValue);
			return true;
		}
		if ( propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
		{
			setLastModifiedByUserId((ID<POType.User>)propertyValue);
			return true;
		}
		if ( propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
		{
			setOriginalLastModified((Timestamp)propertyValue);
			return true;
		}
		if ( propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
		{
			setOriginalLastModifiedByUser((String)propertyValue);
			return true;
		}		
		else
		{
			return super.setPropertyValue(propertyName, propertyValue);
		}
	}
	
	/**
	 * Resets the modification state of this object back to things being "unmodified".
	 */
	public void clearLocalModificationState()
	{
		// The superclass state is cleared first, then a new empty set replaces the old one, so
		// every property reads as unmodified afterwards.
		super.clearLocalModificationState();
		changedProperties = CollectionsFactory.newHashSet();
	}
	
	/**
	 * Very inefficient way at first to track modified properties, but easy and straightforward.
	 */
	protected void firePropertyChange(String propName, Object oldValue, Object newValue)
	{
		// Listeners are notified first, then the name is marked modified when the values differ.
		// Either side being null counts as a change, so setting null over null marks it, while
		// setting "a" over an equal "a" does not.
		super.firePropertyChange(propName, oldValue, newValue);
		if (oldValue == null || newValue == null || !oldValue.equals(newValue) )
		{
			setPropertyModified(propName, true);
		}
	}
	
	protected void setPropertyModified(String property, boolean modified)
	{
		// Created lazily, because firePropertyChange can run from the constructor before
		// clearLocalModificationState ever has.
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

	public boolean isPropertyModified(String property)
	{
		return changedProperties != null && changedProperties.contains(property);
	}
	
	/**
	 * Recursively sets the record state of this PO to the given value.
	 * @param newState
	 */
	public void setRecordStateRecursively(int newState)
	{
		super.setRecordStateRecursively(newState);
	}
	
	/**
	 * Requires a non-null parent. A record still NEW is only unlisted from the parent, while a
	 * stored one is first marked REMOVED and then handed to the parent for removal.
	 */
	public void remove()
	{
        if ( getRecordState() == RECORD_STATE_NEW )
        {
        	parent.unlistResourceProcessLink((ResourceProcessLink)this);
        }
        else
        {
			setRecordState(RECORD_STATE_REMOVED);
            parent.removeResourceProcessLink((ResourceProcessLink)this);
        }
	}	

	public void syncWithServer(Map updates) 
	{
		// The superclass applies the server updates first; only afterwards is processId re-read
		// from the parent.
		super.syncWithServer(updates);
		
		// Without a parent, neither processId nor the record state is changed here.
		if (parent != null)
		{
			// Copies the parent's current id so the link follows it, then marks the record as up
			// to date.
			setProcessId(parent.getId());
			setRecordState(RECORD_STATE_UP_TO_DATE);
		}
	}	
    
    /**
     * Gets the value of the resourceProcessLinkId property.
     * @return ID holding the value for the autogen key generated by the object-relational mapping 
     */
	public ID<POType.ResourceProcessLink> getResourceProcessLinkId()
	{
		return resourceProcessLinkId;
	}
	/**
	 * sets the id ID<POType.ResourceProcessLink>
	 * @param newValue
	 */
	public void setResourceProcessLinkId(ID<POType.ResourceProcessLink> newValue)
	{
		// Each typed setter saves the old value before assigning so firePropertyChange can compare
		// the two; every setter below follows the same pattern.
		ID<POType.ResourceProcessLink> oldValue = resourceProcessLinkId;
		this.resourceProcessLinkId = newValue;
		firePropertyChange(PROPERTY_RESOURCE_PROCESS_LINK_ID, oldValue, newValue);
	}
    /**
     * Gets the value of the resourceBundleGroupId property.
     * @return Reference to the resource bundle group
     */
    public Reference<POType.ResourceBundleGroup> getResourceBundleGroupId()
    {
        return resourceBundleGroupId;
    }
    /**
     * sets the resource bundle group reference
     * @param newValue
     */
    public void setResourceBundleGroupId(Reference<POType.ResourceBundleGroup> newValue)
    {
        Reference<POType.ResourceBundleGroup> oldValue = resourceBundleGroupId;
        this.resourceBundleGroupId = newValue;
        firePropertyChange(PROPERTY_RESOURCE_BUNDLE_GROUP_ID, oldValue, newValue);
    }
    
    /**
     * Gets the value of the processId property.
     * @return ID of the owning process
     */
	public ID<POType.TWProcess> getProcessId()
	{
		return processId;
	}
	/**
	 * sets the id ID<POType.TWProcess> 
	 * @param newValue
	 */
	public void setProcessId(ID<POType.TWProcess> newValue)
	{
		ID<POType.TWProcess> oldValue = processId;
		this.processId = newValue;
		firePropertyChange(PROPERTY_PROCESS_ID, oldValue, newValue);
	}
	/**
	 * A global identifier for this resource process link
	 * @return String holding a guid for the value stored in the guid property 
	 */
	public String getGuid()
	{
		return guid;
	}
	
	public void setGuid( String newValue )
	{
		String oldValue = guid;
		this.guid = newValue;
		firePropertyChange(PROPERTY_GUID, oldValue, newValue);
	}

	/**
	 * Gets a persistent TWUUID value for the versionId property.
	 * @return TWUUID holding the value for the versionId 
	 */
	public TWUUID getVersionId()
	{
		return versionId;
	}
	
	public void setVersionId( TWUUID newValue )
	{
		TWUUID oldValue = versionId;
		this.versionId = newValue;
		firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
	}

	public Timestamp getLastModified()
	{
		return lastModified;
	}
	
	public void setLastModified( Timestamp newValue )
	{
		Timestamp oldValue = lastModified;
		this.lastModified = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
	}

	public ID<POType.User> getLastModifiedByUserId()
	{
		return lastModifiedByUserId;
	}
	
	public void setLastModifiedByUserId( ID<POType.User> newValue )
	{
		ID<POType.User> oldValue = lastModifiedByUserId;
		this.lastModifiedByUserId = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
	}

	public void export( Element element, ExportImportContext exportImportContext ) throws ExportImportException
	{	
		try
		{
			// The lastModified and lastModifiedBy tags carry the original* values rather than the
			// live ones, which is the pair overlay reads back into the same original fields.
			element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
			element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
			element.addContent(ExportImportUtil.exportToElement(TAG_RESOURCE_PROCESS_LINK_ID, getResourceProcessLinkId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_RESOURCE_BUNDLE_GROUP_ID, getResourceBundleGroupId()));
			element.addContent(ExportImportUtil.exportToElement(TAG_PROCESS_ID, getProcessId()));
			element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
			element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
		}
		catch ( Exception e )
		{
			// Any failure, checked or not, is rethrown as an ExportImportException.
			throw ExportImportException.asExportImportException(e);				
		}
	}

	public void overlay( Element element, ExportImportContext exportImportContext ) throws ExportImportException
	{
		try
		{
			// The versionId tag is stored as originalVersionId, so the live versionId keeps its
			// current value.
			setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
			setOriginalLastModified(ExportImportUtil.getTimestamp(element,TAG_LAST_MODIFIED));
			setOriginalLastModifiedByUser(ExportImportUtil.getString(element,TAG_LAST_MODIFIED_BY_USER));
			ID<POType.ResourceProcessLink> subPOId = ExportImportUtil.getID(POType.ResourceProcessLink, element, TAG_RESOURCE_PROCESS_LINK_ID);
			// The link id is only replaced when the element supplies one, so overlaying an element
			// without it keeps the existing id.
			if ( subPOId != null )
			{
				setResourceProcessLinkId(subPOId);
			}
            // Unlike the link id, the bundle group is set from the child element on every overlay,
            // not only when that child is present.
            setResourceBundleGroupId(ExportImportUtil.getReference(POType.ResourceBundleGroup, ExportImportUtil.getChildElement(element, TAG_RESOURCE_BUNDLE_GROUP_ID)));
			// A missing guid tag yields a brand-new GUID rather than keeping the current one.
			if ( element.getChild(TAG_GUID) == null )
			{
				setGuid(TWUUID.newUUID().toString());
			}
			else
			{
				setGuid(ExportImportUtil.getString( element,TAG_GUID));
			}
		}
		catch ( Exception e )
		{
			throw ExportImportException.asExportImportException(e);				
		}
	}
	
    @Override
    public String toString() 
    {
        StringBuilder buf = new StringBuilder();

		// Each entry shows its modified flag in parentheses, for example "guid(true) = ..."; the
		// original* fields are not included.
		buf.append("resourceProcessLinkId(" + isPropertyModified(PROPERTY_RESOURCE_PROCESS_LINK_ID) + ") = " + resourceProcessLinkId);
        buf.append(", resourceBundleGroupId(" + isPropertyModified(PROPERTY_RESOURCE_BUNDLE_GROUP_ID) + ") = " + resourceBundleGroupId);
		buf.append(", processId(" + isPropertyModified(PROPERTY_PROCESS_ID) + ") = " + processId);
		buf.append(", guid(" + isPropertyModified(PROPERTY_GUID) + ") = " + guid);
		buf.append(", versionId(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + versionId);
		buf.append(", lastModified(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + lastModified);
		buf.append(", lastModifiedByUserId(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId);
        
        buf.append(", " + super.toString());
        return buf.toString();
    }		
	
	public void toXML(Element root)
	{
		// Writes the live values, including lastModified and lastModifiedByUserId, and then
		// appends the superclass's elements.
		root.addContent(createElementWithContent(TAG_RESOURCE_PROCESS_LINK_ID, resourceProcessLinkId));
        root.addContent(createElementWithContent(TAG_RESOURCE_BUNDLE_GROUP_ID, resourceBundleGroupId));
		root.addContent(createElementWithContent(TAG_PROCESS_ID, processId));
		root.addContent(createElementWithContent(TAG_GUID, guid));
		root.addContent(createElementWithContent(TAG_VERSION_ID, versionId));
		root.addContent(createElementWithContent(TAG_LAST_MODIFIED, lastModified));
		root.addContent(createElementWithContent(TAG_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
		super.toXML(root);
	}

	public AbstractPO clonePO() throws AlraNoException
	{
		// Built without a parent, so the constructor clears processId; resourceProcessLinkId is
		// also left unset, leaving the clone unattached and without an id until a caller assigns
		// them.
		ResourceProcessLink cloning = new ResourceProcessLink(null);
		cloning.setVersioningContext(this.getVersioningContext());
		cloning.setResourceBundleGroupId(this.resourceBundleGroupId);
		// The clone gets a new GUID, while the version id, bundle group and modification data are
		// copied over and the record is marked NEW.
		cloning.setGuid(TWUUID.newUUID().toString());
		cloning.setVersionId(this.versionId);
		cloning.setLastModified(this.lastModified);
		cloning.setLastModifiedByUserId(this.lastModifiedByUserId);
		cloning.setRecordState(RECORD_STATE_NEW);
		
		return cloning;
	}	
}
