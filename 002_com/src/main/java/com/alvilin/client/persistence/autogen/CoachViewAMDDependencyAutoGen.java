/*
 * Represents one dependency entry that belongs to a CoachView, holding a module id, a function
 * argument, a sequence number, a guid, and version and last-modified metadata. Named properties
 * are read and written through getPropertyValue and setPropertyValue, which dispatch to typed
 * setters. Each setter routes through firePropertyChange, which records the property in
 * changedProperties unless the old and new values are both non-null and equal. The parent link
 * keeps coachViewId in step, and remove and syncWithServer act through it. Export writes the
 * content and the imported "original" metadata to XML child elements, and overlay reads them back
 * into the original* fields.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.CoachView;
import com.alvilin.client.persistence.CoachViewAMDDependency;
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

import java.util.Map;

import org.jdom.Element;

/**
 * Base for CoachViewAMDDependency. That subclass is the type created by clonePO and the type
 * passed to the parent's unlist and remove calls.
 */
public abstract class CoachViewAMDDependencyAutoGen extends AbstractPO<POType.CoachViewAMDDependency> implements java.io.Serializable, ModificationAwarePO, VersionedPO, POWithGUID
{
	/**
	 * The property names below are the keys used by getPropertyValue, setPropertyValue,
	 * getPropertyValidator and the changedProperties set.
	 */
	public final static String PROPERTY_COACH_VIEW_AMD_DEP_ID = "coachViewAmdDepId";
	public final static String PROPERTY_COACH_VIEW_ID = "coachViewId";
	public final static String PROPERTY_MODULE_ID = "moduleId";
	public final static String PROPERTY_FUNCTION_ARGUMENT = "functionArgument";
	public final static String PROPERTY_SEQ = "seq";
	public final static String PROPERTY_GUID = "guid";
	public final static String PROPERTY_VERSION_ID = "versionId";
	public final static String PROPERTY_LAST_MODIFIED = "lastModified";
	public final static String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    /**
     * The original* names refer to metadata read from an imported element. They are separate from
     * the live versionId, lastModified and lastModifiedByUserId fields.
     */
    public final static String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
    public final static String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    public final static String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
    /**
     * The TAG_* names are the child element names used by export and overlay. "lastModifiedBy" is
     * a different tag from TAG_LAST_MODIFIED_BY_USER_ID, and only the former is written by export.
     */
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
    public final static String TAG_COACH_VIEW_AMD_DEP_ID = "coachViewAmdDepId";
	public final static String TAG_COACH_VIEW_ID = "coachViewId";
	public final static String TAG_MODULE_ID = "moduleId";
	public final static String TAG_FUNCTION_ARGUMENT = "functionArgument";
	public final static String TAG_SEQ = "seq";
	public final static String TAG_GUID = "guid";
	public final static String TAG_VERSION_ID = "versionId";
	public final static String TAG_LAST_MODIFIED = "lastModified";
	public final static String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";


    /**
     * Filled by overlay from the lastModifiedBy tag and written back under that same tag by
     * export.
     */
    protected String originalLastModifiedByUser;
    /**
     * Every validator field is transient and created lazily by getPropertyValidator. After
     * deserialization they are null and are rebuilt on the next request.
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;

    protected java.sql.Timestamp originalLastModified;
    protected transient DatePropertyValidator originalLastModifiedValidator;

	protected ID<POType.CoachViewAMDDependency> coachViewAmdDepId;
	protected ID<POType.CoachView> coachViewId;
	protected String moduleId;
	protected transient StringPropertyValidator moduleIdValidator;
	protected String functionArgument;
	protected transient StringPropertyValidator functionArgumentValidator;
	protected java.math.BigDecimal seq;
	protected transient BigDecimalPropertyValidator seqValidator;
	/**
	 * Every new instance starts with a fresh random UUID string. Overlay and clonePO may replace
	 * it.
	 */
	protected String guid = TWUUID.newUUID().toString();
	protected transient StringPropertyValidator guidValidator;
	protected TWUUID versionId;
	protected java.sql.Timestamp lastModified;
	protected transient DatePropertyValidator lastModifiedValidator;
	protected ID<POType.User> lastModifiedByUserId;
	protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
	/**
	 * Has no property name, so it is not listed by getPropertyNames, read by getPropertyValue or
	 * tracked as changed.
	 */
	TWUUID versionSummaryId;
	/**
	 * Set by overlay from the element's versionId tag, while the live versionId field is left as
	 * it was.
	 */
	protected TWUUID originalVersionId;

    /**
     * Stays null until the first recorded change or until clearLocalModificationState runs.
     * isPropertyModified treats null as "nothing modified".
     */
    protected java.util.Set<String> changedProperties;
	/**
	 * May be null, for example for clones or instances built with the no-argument constructor.
	 * remove dereferences it without a check.
	 */
	protected CoachView parent;
	/**
	 * Shared stateless function for mapping instances to their parent ids. It goes through
	 * getParentId, so it also works for instances with no parent object attached.
	 */
	public static final UnaryFunction<CoachViewAMDDependencyAutoGen,ID<POType.CoachView>,RuntimeException> getParentIdFunction = new UnaryFunction<CoachViewAMDDependencyAutoGen,ID<POType.CoachView>,RuntimeException>()
    {
        public ID<POType.CoachView> execute(CoachViewAMDDependencyAutoGen po)
        {
            return po.getParentId();
        }
    };


	/**
	 * Leaves parent and coachViewId null; the guid is still generated by its field initializer.
	 */
	public CoachViewAMDDependencyAutoGen()
	{
	}

	public CoachViewAMDDependencyAutoGen(CoachView parent)
	{
		this();
		// Routes through setParent so coachViewId is filled from the parent at construction.
		setParent(parent);
	}

	public CoachView getParent()
	{
		return parent;
	}
	
	/**
	 * Keeps the parent object and coachViewId together. Passing null clears coachViewId and,
	 * through firePropertyChange, marks it modified, because two nulls count as a change.
	 */
	public void setParent(CoachView parent)
	{
		this.parent = parent;
		setCoachViewId(parent == null ? null : parent.getId());
	}
	
	public ID<POType.CoachView> getParentId()
	{
		// With no parent object attached, falls back to the stored coachViewId, so an instance
		// known only by id still reports its owner.
		return parent == null ? getCoachViewId() : parent.getId();
	}

	/**
	 * The entity id is the coachViewAmdDepId property, so getId/setId and the by-name property
	 * share one field and one change record.
	 */
	public ID<POType.CoachViewAMDDependency> getId()
	{
		return getCoachViewAmdDepId();
	}

	public void setId(ID<POType.CoachViewAMDDependency> newValue)
	{
		setCoachViewAmdDepId(newValue);
	}
	
	public void validate(java.util.Collection<ValidationError> validationErrors)
	{
		super.validate(validationErrors);
	}	
	
	public void setVersioningContext(VersioningContext context)
	{
		super.setVersioningContext(context);
	}
	
	/**
	 * Final so every subclass reports the same type tag.
	 */
	public final POType getPOType()
	{
		return POType.CoachViewAMDDependency;
	}

	/**
	 * versionSummaryId is plain state outside the property and change-tracking machinery; these
	 * accessors fire no change events.
	 */
	public final TWUUID getVersionSummaryId()
	{
		return this.versionSummaryId;
	}

	public final void setVersionSummaryId(TWUUID versionSummaryId)
	{
		this.versionSummaryId = versionSummaryId;
	}

	public TWUUID getOriginalVersionId()
	{
		return originalVersionId;
	}
	
	/**
	 * Unlike the content setters, none of the original* setters call firePropertyChange, so
	 * setting them never marks a property modified.
	 */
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

    public java.sql.Timestamp getOriginalLastModified()
    {
        return originalLastModified;
    }

    public void setOriginalLastModified(java.sql.Timestamp orignalLastModified)
    {
        this.originalLastModified = orignalLastModified;
    }

	/**
	 * Reports no outgoing dependencies; the list passed in is left unchanged.
	 */
	public void internalFindDependencies(ID sourceId, String location, java.util.List<PODependency> dependencies)
	{
	}

	/**
	 * Returns false without changing any field, whatever map is passed.
	 */
	public boolean updateExternalDependencies(Map<Reference,Reference> dependencyUpdates)
	{
		return false;
	}

	/**
	 * Returns a validator per property name, created on the first request and cached on this
	 * instance, so two calls for "moduleId" return the same object. Length limits: moduleId 1024,
	 * functionArgument 255, guid 128, originalLastModifiedByUser 50.
	 */
	public TWPropertyValidator getPropertyValidator(String propertyName)
	{
		if (propertyName.equals(PROPERTY_MODULE_ID))
		{
			if (moduleIdValidator == null)
			{
				moduleIdValidator = new StringPropertyValidator();
				moduleIdValidator.setPropertyName(propertyName);
				moduleIdValidator.setModelObject(this);
				// The length limit this validator enforces for moduleId.
				moduleIdValidator.setLength(1024);
			}
			return moduleIdValidator;
		}
		else if (propertyName.equals(PROPERTY_FUNCTION_ARGUMENT))
		{
			if (functionArgumentValidator == null)
			{
				functionArgumentValidator = new StringPropertyValidator();
				functionArgumentValidator.setPropertyName(propertyName);
				functionArgumentValidator.setModelObject(this);
				functionArgumentValidator.setLength(255);
			}
			return functionArgumentValidator;
		}
		else if (propertyName.equals(PROPERTY_SEQ))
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
                originalLastModifiedByUserValidator.setLength(50);
            }
            return originalLastModifiedByUserValidator;
        }
		else
		{
			// Names not matched above, including coachViewAmdDepId, coachViewId and versionId, get
			// the superclass's validator.
			return super.getPropertyValidator(propertyName);
		}
	}
	
	/**
	 * Appends this class's eleven property names to the superclass's collection, so that
	 * collection must be mutable. versionSummaryId and originalVersionId are not among them.
	 */
	public java.util.Collection<String> getPropertyNames()
	{
		java.util.Collection<String> result = super.getPropertyNames();
		result.add(PROPERTY_COACH_VIEW_AMD_DEP_ID);
		result.add(PROPERTY_COACH_VIEW_ID);
		result.add(PROPERTY_MODULE_ID);
		result.add(PROPERTY_FUNCTION_ARGUMENT);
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
	 * Returns the stored fields directly. For coachViewId this is the field, not getParentId, so
	 * no parent lookup happens here.
	 */
	public Object getPropertyValue(String propertyName)
	{
		if (propertyName.equals(PROPERTY_COACH_VIEW_AMD_DEP_ID))
		{
			return coachViewAmdDepId;
		}
		else if (propertyName.equals(PROPERTY_COACH_VIEW_ID))
		{
			return coachViewId;
		}
		else if (propertyName.equals(PROPERTY_MODULE_ID))
		{
			return moduleId;
		}
		else if (propertyName.equals(PROPERTY_FUNCTION_ARGUMENT))
		{
			return functionArgument;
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
	 * Each branch calls the typed setter, so writes by name get the same change tracking as direct
	 * calls, except the original* setters, which track nothing. A value of the wrong type fails
	 * the cast with ClassCastException. true means this class or its superclass handled the name.
	 */
	public boolean setPropertyValue(String propertyName, Object propertyValue)
	{
		if (propertyName.equals(PROPERTY_COACH_VIEW_AMD_DEP_ID))
		{
			setCoachViewAmdDepId((ID<POType.CoachViewAMDDependency>) propertyValue);
			return true;
		}
		else if (propertyName.equals(PROPERTY_COACH_VIEW_ID))
		{
			setCoachViewId((ID<POType.CoachView>) propertyValue);
			return true;
		}
		else if (propertyName.equals(PROPERTY_MODULE_ID))
		{
			setModuleId((String) propertyValue);
			return true;
		}
		else if (propertyName.equals(PROPERTY_FUNCTION_ARGUMENT))
		{
			setFunctionArgument((String) propertyValue);
			return true;
		}
		else if (propertyName.equals(PROPERTY_SEQ))
		{
			setSeq((java.math.BigDecimal) propertyValue);
			return true;
		}
		else if (propertyName.equals(PROPERTY_GUID))
		{
			setGuid((String) propertyValue);
			return true;
		}
		else if (propertyName.equals(PROPERTY_VERSION_ID))
		{
			setVersionId((TWUUID) propertyValue);
			return true;
		}
		else if (propertyName.equals(PROPERTY_LAST_MODIFIED))
		{
			setLastModified((java.sql.Timestamp) propertyValue);
			return true;
		}
		else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
		{
			setLastModifiedByUserId((ID<POType.User>) propertyValue);
			return true;
		}
        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
        {
            setOriginalLastModified((java.sql.Timestamp) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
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
	 * Replaces the set with a new empty one rather than nulling it, so every isPropertyModified
	 * call returns false until the next change.
	 */
	public void clearLocalModificationState()
	{
		super.clearLocalModificationState();
		changedProperties = CollectionsFactory.newHashSet();
	}
    
    /**
     * The superclass is always notified first, even for equal values; only the local change record
     * is skipped. Trace: "a" to "a" is not recorded, null to null is recorded, and null to "a" is
     * recorded.
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue)
    {
        super.firePropertyChange(propName, oldValue, newValue);
        
        //if they are both non-null and equal, do nothing
        if (oldValue != null && newValue != null && oldValue.equals(newValue))
        {
            return;
        }
        
        //otherwise mark that a property value changed.
        setPropertyModified(propName, true);
    }
	
	/**
	 * Creates the set on first use. true adds the name and false removes it; adding the same name
	 * twice leaves one entry.
	 */
	protected void setPropertyModified(String property, boolean modified)
	{
		if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
		if (modified)
			changedProperties.add(property);
		else
			changedProperties.remove(property);
	}
			
	/**
	 * False for every property while the set is still null.
	 */
	public boolean isPropertyModified(String property)
	{
		return changedProperties != null && changedProperties.contains(property);
	}

	public void setRecordStateRecursively(int newState)
	{
		super.setRecordStateRecursively(newState);
	}

	/**
	 * A record still in the new state is only unlisted from its parent. Any other record is marked
	 * removed and then handed to the parent's remove call. A parent must be attached, otherwise
	 * both branches throw NullPointerException.
	 */
	public void remove()
	{
		if (getRecordState() == RECORD_STATE_NEW)
		{
			parent.unlistAmdDependency((CoachViewAMDDependency)this);
		}
		else
		{
			// The state is set before the parent is called, so the parent already sees this record
			// as removed.
			setRecordState(RECORD_STATE_REMOVED);
			parent.removeAmdDependency((CoachViewAMDDependency)this);
		}
	}
	
	/**
	 * After the superclass applies the server updates, an attached parent's id is copied into
	 * coachViewId and the record is marked up to date. Without a parent, the record state stays as
	 * the superclass left it.
	 */
	public void syncWithServer(Map updates)
	{
		super.syncWithServer(updates);
		if (this.parent != null)
		{
			setCoachViewId(this.parent.getId());
			setRecordState(RECORD_STATE_UP_TO_DATE);
		}
	}	

	public ID<POType.CoachViewAMDDependency> getCoachViewAmdDepId()
	{
		return coachViewAmdDepId;
	}
	
	public void setCoachViewAmdDepId(ID<POType.CoachViewAMDDependency> newValue)
	{
		// The old value is captured before assignment so firePropertyChange can compare it with
		// the new one; every setter below follows the same pattern.
		ID oldValue = this.coachViewAmdDepId;
		this.coachViewAmdDepId = newValue;
		firePropertyChange(PROPERTY_COACH_VIEW_AMD_DEP_ID, oldValue, newValue);
	}
	
	public ID<POType.CoachView> getCoachViewId()
	{
		return coachViewId;
	}
	
	public void setCoachViewId(ID<POType.CoachView> newValue)
	{
		ID oldValue = this.coachViewId;
		this.coachViewId = newValue;
		firePropertyChange(PROPERTY_COACH_VIEW_ID, oldValue, newValue);
	}
	
	public String getModuleId()
	{
		return moduleId;
	}
	
	public void setModuleId(String newValue)
	{
		String oldValue = this.moduleId;
		this.moduleId = newValue;
		firePropertyChange(PROPERTY_MODULE_ID, oldValue, newValue);
	}
	
	public String getFunctionArgument()
	{
		return functionArgument;
	}
	
	public void setFunctionArgument(String newValue)
	{
		String oldValue = this.functionArgument;
		this.functionArgument = newValue;
		firePropertyChange(PROPERTY_FUNCTION_ARGUMENT, oldValue, newValue);
	}
	
	public java.math.BigDecimal getSeq()
	{
		return seq;
	}
	
	public void setSeq(java.math.BigDecimal newValue)
	{
		java.math.BigDecimal oldValue = this.seq;
		this.seq = newValue;
		firePropertyChange(PROPERTY_SEQ, oldValue, newValue);
	}
	
	public String getGuid()
	{
		return guid;
	}
	
	public void setGuid(String newValue)
	{
		String oldValue = this.guid;
		this.guid = newValue;
		firePropertyChange(PROPERTY_GUID, oldValue, newValue);
	}
	
	public TWUUID getVersionId()
	{
		return versionId;
	}
	
	public void setVersionId(TWUUID newValue)
	{
		TWUUID oldValue = this.versionId;
		this.versionId = newValue;
		firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
	}
	
	public java.sql.Timestamp getLastModified()
	{
		return lastModified;
	}
	
	public void setLastModified(java.sql.Timestamp newValue)
	{
		java.sql.Timestamp oldValue = this.lastModified;
		this.lastModified = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
	}
	
	public ID<POType.User> getLastModifiedByUserId()
	{
		return lastModifiedByUserId;
	}
	
	public void setLastModifiedByUserId(ID<POType.User> newValue)
	{
		ID oldValue = this.lastModifiedByUserId;
		this.lastModifiedByUserId = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
	}

    /**
     * Writes child elements in a fixed order. Under lastModified and lastModifiedBy it writes the
     * original* values, not the live lastModified and lastModifiedByUserId fields. The live
     * versionId is written under versionId, which overlay reads back into originalVersionId.
     */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
		try {
            // On an export, overlay and export round trip, the timestamp that overlay stored in
            // originalLastModified comes back out under the same lastModified tag.
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
			element.addContent(ExportImportUtil.exportToElement(TAG_COACH_VIEW_AMD_DEP_ID, getCoachViewAmdDepId()));
			element.addContent(ExportImportUtil.exportToElement(TAG_COACH_VIEW_ID, getCoachViewId()));
			element.addContent(ExportImportUtil.exportToElement(TAG_MODULE_ID, getModuleId()));
			element.addContent(ExportImportUtil.exportToElement(TAG_FUNCTION_ARGUMENT, getFunctionArgument()));
			element.addContent(ExportImportUtil.exportToElement(TAG_SEQ, getSeq()));
			element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
			element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
			//ignoring PROPERTY_LAST_MODIFIED
			//ignoring PROPERTY_LAST_MODIFIED_BY_USER_ID
		} catch (Exception e) {
			// Any failure, including runtime exceptions from the element API, is rethrown as an
			// ExportImportException.
			throw ExportImportException.asExportImportException(e);
		}
	}

	/**
	 * Applies an exported element to this object. The metadata tags go to the original* fields,
	 * and content goes through the change-tracking setters. The guid is regenerated when the
	 * element has no guid child.
	 */
	public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
	{
		try {
            // Recorded as the original version; the live versionId is left untouched.
            setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
            setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
            setOriginalLastModifiedByUser( ExportImportUtil.getString( element, TAG_LAST_MODIFIED_BY_USER ) );
            // Uses the subclass's inherited constant, which names the same tag as
            // TAG_COACH_VIEW_AMD_DEP_ID here.
            ID subPOId = ExportImportUtil.getID(POType.CoachViewAMDDependency, element, CoachViewAMDDependency.TAG_COACH_VIEW_AMD_DEP_ID);
			// The current id is kept when the element yields none, so overlaying onto an existing
			// record without an id tag does not clear its identity.
			if (subPOId != null) setCoachViewAmdDepId(subPOId);
			setModuleId(ExportImportUtil.getString(element, TAG_MODULE_ID));
			setFunctionArgument(ExportImportUtil.getString(element, TAG_FUNCTION_ARGUMENT));
			setSeq(ExportImportUtil.getBigDecimal(element, TAG_SEQ));
			//provide a guid if there is not one in the import value
			if (element.getChild(TAG_GUID) == null)
				setGuid(TWUUID.newUUID().toString());
			else
				setGuid(ExportImportUtil.getString(element, TAG_GUID));
			//ignoring TAG_VERSION_ID
			//ignoring TAG_LAST_MODIFIED
			//ignoring TAG_LAST_MODIFIED_BY_USER_ID
		} catch (Exception e) {
			throw ExportImportException.asExportImportException(e);
		}
	}
	
	/**
	 * Builds "name(modified) = value" pairs for nine properties, e.g. "coachViewAmdDepId(false) =
	 * null, coachViewId(true) = ...", then appends the superclass's text. The original* fields are
	 * not included.
	 */
	public String toString()
	{
		StringBuilder buf = new StringBuilder();
		buf.append(PROPERTY_COACH_VIEW_AMD_DEP_ID + "(" + isPropertyModified(PROPERTY_COACH_VIEW_AMD_DEP_ID) + ") = " + this.coachViewAmdDepId);
		buf.append(", " + PROPERTY_COACH_VIEW_ID + "(" + isPropertyModified(PROPERTY_COACH_VIEW_ID) + ") = " + this.coachViewId);
		buf.append(", " + PROPERTY_MODULE_ID + "(" + isPropertyModified(PROPERTY_MODULE_ID) + ") = " + this.moduleId);
		buf.append(", " + PROPERTY_FUNCTION_ARGUMENT + "(" + isPropertyModified(PROPERTY_FUNCTION_ARGUMENT) + ") = " + this.functionArgument);
		buf.append(", " + PROPERTY_SEQ + "(" + isPropertyModified(PROPERTY_SEQ) + ") = " + this.seq);
		buf.append(", " + PROPERTY_GUID + "(" + isPropertyModified(PROPERTY_GUID) + ") = " + this.guid);
		buf.append(", " + PROPERTY_VERSION_ID + "(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + this.versionId);
		buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + this.lastModified);
		buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + this.lastModifiedByUserId);
		buf.append(", " + super.toString());
		return buf.toString();
	}
	
	/**
	 * Uses the property names as element names and writes the live lastModified and
	 * lastModifiedByUserId. This differs from export, which writes the original* values under tag
	 * names.
	 */
	public void toXML(Element root)
	{
		root.addContent(createElementWithContent(PROPERTY_COACH_VIEW_AMD_DEP_ID, this.coachViewAmdDepId));
		root.addContent(createElementWithContent(PROPERTY_COACH_VIEW_ID, this.coachViewId));
		root.addContent(createElementWithContent(PROPERTY_MODULE_ID, this.moduleId));
		root.addContent(createElementWithContent(PROPERTY_FUNCTION_ARGUMENT, this.functionArgument));
		root.addContent(createElementWithContent(PROPERTY_SEQ, this.seq));
		root.addContent(createElementWithContent(PROPERTY_GUID, this.guid));
		root.addContent(createElementWithContent(PROPERTY_VERSION_ID, this.versionId));
		root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, this.lastModified));
		root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, this.lastModifiedByUserId));
		super.toXML(root);
	}
    
    /**
     * Copies the content and live metadata into a new subclass instance with no parent.
     * coachViewAmdDepId and the original* fields are not copied, so the clone has no id until one
     * is assigned.
     */
    public AbstractPO clonePO() throws AlraNoException
    {
        CoachViewAMDDependency cloning = new CoachViewAMDDependency(null);
        // The versioning context is copied before any setter runs, so the clone carries this
        // instance's context from the start.
        cloning.setVersioningContext(getVersioningContext());
        
        // These calls go through the setters, so in the clone each copied property is recorded as
        // changed unless it already held an equal non-null value.
        cloning.setModuleId(this.moduleId);
        cloning.setFunctionArgument(this.functionArgument);
        cloning.setSeq(this.seq);
        // The clone always gets its own random guid instead of sharing this instance's.
        cloning.setGuid(TWUUID.newUUID().toString());
        cloning.setVersionId(this.versionId);
        cloning.setLastModified(this.lastModified);
        cloning.setLastModifiedByUserId(this.lastModifiedByUserId);
        // Marked new, so a later remove on the clone takes the unlist branch rather than the
        // remove branch.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
