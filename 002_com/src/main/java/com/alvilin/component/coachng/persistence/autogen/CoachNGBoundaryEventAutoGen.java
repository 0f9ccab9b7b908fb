/*
 * Holds one boundary event record that belongs to a parent CoachNG, and makes its fields available
 * as named bean properties for generic persistence code. Each typed setter stores its value and
 * then calls firePropertyChange, which records the property name in changedProperties unless the
 * old and new values are equal and non-null. The parent link and the coachNGId foreign key are
 * kept in step by setParent, syncWithServer and remove, which hand the record back to its parent.
 * Values read by export/overlay are written through the same setters, so an import marks
 * properties as modified, while clonePO builds a fresh new record with a new guid and no ids.
 */
package com.alvilin.component.coachng.persistence.autogen;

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
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.BooleanPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.IntegerPropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.coachng.persistence.CoachNG;
import com.alvilin.component.coachng.persistence.CoachNGBoundaryEvent;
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
 * Property state lives in protected fields, and each one is paired with a transient validator that
 * getPropertyValidator creates on first request; those validators are not serialized and are
 * rebuilt after deserialization. Subclasses and generic code read and write properties either
 * through the typed accessors or by name through getPropertyValue/setPropertyValue, and both paths
 * end in the same setters.
 */
public abstract class CoachNGBoundaryEventAutoGen extends AbstractPO<POType.Component.CoachNGBoundaryEvent> implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID
{

	// property name constants
	public static final String PROPERTY_COACHNG_BOUNDARY_EVENT_ID = "coachNGBoundaryEventId";
	/**
	 * These names are the keys used by getPropertyValidator, getPropertyValue, setPropertyValue,
	 * changedProperties and toXML, so renaming one changes what each of those methods accepts or
	 * records.
	 */
	public static final String PROPERTY_COACHNG_ID = "coachNGId";
	public static final String PROPERTY_SEQ = "seq";
	public static final String PROPERTY_END_STATE_ID = "endStateId";
	public static final String PROPERTY_EVENT_LABEL = "eventLabel";
	public static final String PROPERTY_VIEW_PATH = "viewPath";
	public static final String PROPERTY_IS_VALIDATE_BOUNDARY_EVENT = "isValidateBoundaryEvent";
	public static final String PROPERTY_FIRE_VALIDATION = "fireValidation";
	public static final String PROPERTY_GUID = "guid";
	public static final String PROPERTY_VERSION_ID = "versionId";
	public static final String PROPERTY_LAST_MODIFIED = "lastModified";
	public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
	public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

	// export/import tag
	public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
	/**
	 * Element names used by export and overlay; TAG_LAST_MODIFIED and TAG_VERSION_ID are written
	 * from one field on export but read into the original* fields on overlay.
	 */
	public static final String TAG_COACHNG_BOUNDARY_EVENT_ID = "coachNGBoundaryEventId";
	public static final String TAG_COACHNG_ID = "coachNGId";
	public static final String TAG_SEQ = "seq";
	public static final String TAG_END_STATE_ID = "endStateId";
	public static final String TAG_EVENT_LABEL = "eventLabel";
	public static final String TAG_VIEW_PATH = "viewPath";
	public static final String TAG_IS_VALIDATE_BOUNDARY_EVENT = "isValidateBoundaryEvent";
	public static final String TAG_FIRE_VALIDATION = "fireValidation";
	public static final String TAG_GUID = "guid";
	public static final String TAG_VERSION_ID = "versionId";
	public static final String TAG_LAST_MODIFIED = "lastModified";
	public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

	// instance variables
	protected String originalLastModifiedByUser;
	/**
	 * The original* fields hold metadata taken from an imported element by overlay and are written
	 * back out by export; none of the typed setters for them fire property changes, so they never
	 * enter changedProperties.
	 */
	protected transient StringPropertyValidator originalLastModifiedByUserValidator;
	protected Timestamp originalLastModified;
	protected transient DatePropertyValidator originalLastModifiedValidator;
	/**
	 * Primary key of this record; getId and setId simply delegate to it, and clonePO leaves it
	 * unset on the copy.
	 */
	protected ID<POType.Component.CoachNGBoundaryEvent> coachNGBoundaryEventId;
	protected transient BigDecimalPropertyValidator coachNGBoundaryEventIdValidator;
	/**
	 * Foreign key to the parent CoachNG; setParent and syncWithServer overwrite it from the
	 * parent's id, so it only diverges from parent.getId() when parent is null.
	 */
	protected ID<POType.Component.CoachNG> coachNGId;
	protected transient BigDecimalPropertyValidator coachNGIdValidator;
	protected BigDecimal seq;
	protected transient BigDecimalPropertyValidator seqValidator;
	protected String endStateId;
	protected transient StringPropertyValidator endStateIdValidator;
	protected String eventLabel;
	protected transient StringPropertyValidator eventLabelValidator;
	protected String viewPath;
	protected transient StringPropertyValidator viewPathValidator;
	protected boolean isValidateBoundaryEvent;
	protected transient BooleanPropertyValidator isValidateBoundaryEventValidator;
	protected Integer fireValidation;
	protected transient IntegerPropertyValidator fireValidationValidator;
	protected String guid;
	protected transient StringPropertyValidator guidValidator;
	protected TWUUID versionId;
	protected Timestamp lastModified;
	protected transient DatePropertyValidator lastModifiedValidator;
	protected ID<POType.User> lastModifiedByUserId;
	protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

	/**
	 * Package-private and outside the named property set, so getPropertyValue, export and toXML
	 * never expose it; only the final accessors below reach it.
	 */
	TWUUID versionSummaryId;
	protected TWUUID originalVersionId;
	/**
	 * Names of properties changed since the last clearLocalModificationState; stays null until the
	 * first change or clear, and isPropertyModified treats null as "nothing modified".
	 */
	protected Set<String> changedProperties;
	/**
	 * Owning CoachNG; remove requires it to be non-null, and getParentId falls back to coachNGId
	 * when it is null.
	 */
	protected CoachNG parent;

	/**
	 * Default constructor when creating an instance of CoachNGBoundaryEvent
	 */
	public CoachNGBoundaryEventAutoGen()
	{
		// Every new instance, including one made by clonePO, starts with a freshly generated guid,
		// so two records never share one unless setGuid or overlay copies it in.
		this.guid = TWUUID.newUUID().toString();
	}

	/**
	 * Delegates to the default constructor first so the guid is assigned, then links the parent,
	 * which also copies the parent's id into coachNGId and marks that property modified when the
	 * id is non-null.
	 */
	public CoachNGBoundaryEventAutoGen(CoachNG parent)
	{
		this();
		setParent(parent);
	}

	public CoachNG getParent()
	{
		return parent;
	}

	public void setParent(CoachNG parent)
	{
		this.parent = parent;
		// Passing null clears the foreign key as well as the link, so an unparented record has no
		// coachNGId.
		setCoachNGId(parent == null ? null : parent.getId());
	}

	public ID<POType.Component.CoachNG> getParentId()
	{
		// Prefers the live parent's id; when only the stored key is known, for example after
		// loading without the parent, it returns coachNGId instead.
		return parent == null ? getCoachNGId() : parent.getId();
	}


	public ID<POType.Component.CoachNGBoundaryEvent> getId()
	{
		return getCoachNGBoundaryEventId();
	}

	public void setId(ID<POType.Component.CoachNGBoundaryEvent> newValue)
	{
		setCoachNGBoundaryEventId(newValue);
	}

	/**
	 * Shared function object that maps a record to its parent id via getParentId, for use where
	 * the generic UnaryFunction interface is expected; it declares RuntimeException so callers
	 * need no checked handling.
	 */
	public static final UnaryFunction<CoachNGBoundaryEventAutoGen, ID<POType.Component.CoachNG>, RuntimeException> getParentIdFunction = new UnaryFunction<CoachNGBoundaryEventAutoGen, ID<POType.Component.CoachNG>, RuntimeException>()
	{
		public ID<POType.Component.CoachNG> execute(CoachNGBoundaryEventAutoGen po)
		{
			return po.getParentId();
		}
	};

	public void validate(Collection<ValidationError> validationErrors)
	{
		super.validate(validationErrors);
	}

	public void setVersioningContext(VersioningContext ctx)
	{
		super.setVersioningContext(ctx);
	}

	/**
	 * Final so that subclasses cannot report a different type than the one this class is
	 * parameterized with.
	 */
	public final POType getPOType()
	{
		return POType.Component.CoachNGBoundaryEvent;
	}

	public final TWUUID getVersionSummaryId()
	{
		return versionSummaryId;
	}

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
	//------------------------ PODependency methods  ------------------------
	/**
	 * @see com.alvilin.client.persistence.common.PODependency
	 */
	public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies)
	{
	}

	/**
	 * Returns false without inspecting the map, signalling that no reference in this record was
	 * changed.
	 */
	public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
	{
		return false;
	}
	//------------------------ Property validator  ------------------------
	public TWPropertyValidator getPropertyValidator(String propertyName)
	{
		// Each branch builds its validator only on first request and then returns the cached
		// instance; propertyName must be non-null because equals is called on it, and names not
		// matched here, such as versionId, fall through to the superclass.
		if (propertyName.equals(PROPERTY_COACHNG_BOUNDARY_EVENT_ID))
		{
			if (coachNGBoundaryEventIdValidator == null)
			{
				coachNGBoundaryEventIdValidator = new BigDecimalPropertyValidator();
				coachNGBoundaryEventIdValidator.setPropertyName(propertyName);
				coachNGBoundaryEventIdValidator.setModelObject(this);
			}
			return coachNGBoundaryEventIdValidator;
		}
		else
		if (propertyName.equals(PROPERTY_COACHNG_ID))
		{
			if (coachNGIdValidator == null)
			{
				coachNGIdValidator = new BigDecimalPropertyValidator();
				coachNGIdValidator.setPropertyName(propertyName);
				coachNGIdValidator.setModelObject(this);
			}
			return coachNGIdValidator;
		}
		else
		if (propertyName.equals(PROPERTY_SEQ))
		{
			if (seqValidator == null)
			{
				seqValidator = new BigDecimalPropertyValidator();
				seqValidator.setPropertyName(propertyName);
				seqValidator.setModelObject(this);
			}
			return seqValidator;
		}
		else
		if (propertyName.equals(PROPERTY_END_STATE_ID))
		{
			if (endStateIdValidator == null)
			{
				endStateIdValidator = new StringPropertyValidator();
				endStateIdValidator.setPropertyName(propertyName);
				endStateIdValidator.setModelObject(this);
				// String validators carry a length limit of 128, 4096 or 50 characters depending
				// on the property; these numbers are the only per-property settings, the numeric,
				// boolean and date validators get just a name and a model object.
				endStateIdValidator.setLength(128);
			}
			return endStateIdValidator;
		}
		else
		if (propertyName.equals(PROPERTY_EVENT_LABEL))
		{
			if (eventLabelValidator == null)
			{
				eventLabelValidator = new StringPropertyValidator();
				eventLabelValidator.setPropertyName(propertyName);
				eventLabelValidator.setModelObject(this);
				eventLabelValidator.setLength(4096);
			}
			return eventLabelValidator;
		}
		else
		if (propertyName.equals(PROPERTY_VIEW_PATH))
		{
			if (viewPathValidator == null)
			{
				viewPathValidator = new StringPropertyValidator();
				viewPathValidator.setPropertyName(propertyName);
				viewPathValidator.setModelObject(this);
				viewPathValidator.setLength(4096);
			}
			return viewPathValidator;
		}
		else
		if (propertyName.equals(PROPERTY_IS_VALIDATE_BOUNDARY_EVENT))
		{
			if (isValidateBoundaryEventValidator == null)
			{
				isValidateBoundaryEventValidator = new BooleanPropertyValidator();
				isValidateBoundaryEventValidator.setPropertyName(propertyName);
				isValidateBoundaryEventValidator.setModelObject(this);
			}
			return isValidateBoundaryEventValidator;
		}
		else
		if (propertyName.equals(PROPERTY_FIRE_VALIDATION))
		{
			if (fireValidationValidator == null)
			{
				fireValidationValidator = new IntegerPropertyValidator();
				fireValidationValidator.setPropertyName(propertyName);
				fireValidationValidator.setModelObject(this);
			}
			return fireValidationValidator;
		}
		else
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
		else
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
		else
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
		else
		if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
		{
			if (originalLastModifiedValidator == null)
			{
				originalLastModifiedValidator = new DatePropertyValidator();
				originalLastModifiedValidator.setPropertyName(propertyName);
				originalLastModifiedValidator.setModelObject(this);
			}
			return originalLastModifiedValidator;
		}
		else
		if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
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
		return super.getPropertyValidator(propertyName);
	}

	//------------------------ Java Bean property names  ------------------------
	/**
	 * Adds this object's property names to those of the superclass.
	 */
	public Collection<String> getPropertyNames()
	{
		// Appends this class's fourteen names to whatever collection the superclass returns, so
		// the result depends on that collection accepting additions.
		Collection<String> result = super.getPropertyNames();
		result.add(PROPERTY_COACHNG_BOUNDARY_EVENT_ID);
		result.add(PROPERTY_COACHNG_ID);
		result.add(PROPERTY_SEQ);
		result.add(PROPERTY_END_STATE_ID);
		result.add(PROPERTY_EVENT_LABEL);
		result.add(PROPERTY_VIEW_PATH);
		result.add(PROPERTY_IS_VALIDATE_BOUNDARY_EVENT);
		result.add(PROPERTY_FIRE_VALIDATION);
		result.add(PROPERTY_GUID);
		result.add(PROPERTY_VERSION_ID);
		result.add(PROPERTY_LAST_MODIFIED);
		result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
		result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
		result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
		return result;
	}

	//------------------------ attribute property accessors  ------------------------
	public Object getPropertyValue(String propertyName)
	{
		if (propertyName.equals(PROPERTY_COACHNG_BOUNDARY_EVENT_ID))
		{
			return coachNGBoundaryEventId;
		}
		else
		if (propertyName.equals(PROPERTY_COACHNG_ID))
		{
			return coachNGId;
		}
		else
		if (propertyName.equals(PROPERTY_SEQ))
		{
			return seq;
		}
		else
		if (propertyName.equals(PROPERTY_END_STATE_ID))
		{
			return endStateId;
		}
		else
		if (propertyName.equals(PROPERTY_EVENT_LABEL))
		{
			return eventLabel;
		}
		else
		if (propertyName.equals(PROPERTY_VIEW_PATH))
		{
			return viewPath;
		}
		else
		if (propertyName.equals(PROPERTY_IS_VALIDATE_BOUNDARY_EVENT))
		{
			// The primitive flag is returned boxed, so callers always get a non-null Boolean for
			// this property.
			return (isValidateBoundaryEvent ? Boolean.TRUE : Boolean.FALSE);
		}
		else
		if (propertyName.equals(PROPERTY_FIRE_VALIDATION))
		{
			return fireValidation;
		}
		else
		if (propertyName.equals(PROPERTY_GUID))
		{
			return guid;
		}
		else
		if (propertyName.equals(PROPERTY_VERSION_ID))
		{
			return versionId;
		}
		else
		if (propertyName.equals(PROPERTY_LAST_MODIFIED))
		{
			return lastModified;
		}
		else
		if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
		{
			return lastModifiedByUserId;
		}
		else
		if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
		{
			return originalLastModified;
		}
		else
		if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
		{
			return originalLastModifiedByUser;
		}
		// Unknown names, including any defined only by the superclass, are resolved there.
		return super.getPropertyValue(propertyName);
	}

	/**
	 * Routes each known name through its typed setter, so change tracking applies exactly as with
	 * direct calls, and returns true once handled; the value must be of the matching type or the
	 * cast fails with ClassCastException.
	 */
	public boolean setPropertyValue(String propertyName, Object propertyValue)
	{
		if (propertyName.equals(PROPERTY_COACHNG_BOUNDARY_EVENT_ID))
		{
			setCoachNGBoundaryEventId((ID<POType.Component.CoachNGBoundaryEvent>) propertyValue);
			return true;
		}
		else
		if (propertyName.equals(PROPERTY_COACHNG_ID))
		{
			setCoachNGId((ID<POType.Component.CoachNG>) propertyValue);
			return true;
		}
		else
		if (propertyName.equals(PROPERTY_SEQ))
		{
			setSeq((BigDecimal) propertyValue);
			return true;
		}
		else
		if (propertyName.equals(PROPERTY_END_STATE_ID))
		{
			setEndStateId((String) propertyValue);
			return true;
		}
		else
		if (propertyName.equals(PROPERTY_EVENT_LABEL))
		{
			setEventLabel((String) propertyValue);
			return true;
		}
		else
		if (propertyName.equals(PROPERTY_VIEW_PATH))
		{
			setViewPath((String) propertyValue);
			return true;
		}
		else
		if (propertyName.equals(PROPERTY_IS_VALIDATE_BOUNDARY_EVENT))
		{
			// The value must be a non-null Boolean here, since it is unboxed to the primitive
			// field.
			setIsValidateBoundaryEvent(((Boolean)propertyValue).booleanValue());
			return true;
		}
		else
		if (propertyName.equals(PROPERTY_FIRE_VALIDATION))
		{
			setFireValidation((Integer) propertyValue);
			return true;
		}
		else
		if (propertyName.equals(PROPERTY_GUID))
		{
			setGuid((String) propertyValue);
			return true;
		}
		else
		if (propertyName.equals(PROPERTY_VERSION_ID))
		{
			setVersionId((TWUUID) propertyValue);
			return true;
		}
		else
		if (propertyName.equals(PROPERTY_LAST_MODIFIED))
		{
			setLastModified((Timestamp) propertyValue);
			return true;
		}
		else
		if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
		{
			setLastModifiedByUserId((ID<POType.User>) propertyValue);
			return true;
		}
		else
		if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
		{
			setOriginalLastModified((Timestamp) propertyValue);
			return true;
		}
		else
		if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
		{
			setOriginalLastModifiedByUser((String) propertyValue);
			return true;
		}
		// For names not handled here the superclass decides both the assignment and the boolean
		// result.
		return super.setPropertyValue(propertyName, propertyValue);
	}

	public void clearLocalModificationState()
	{
		super.clearLocalModificationState();
		// Replaces the set rather than clearing it, so a set previously obtained elsewhere keeps
		// its old contents while this record starts with none modified.
		this.changedProperties = CollectionsFactory.newHashSet();
	}

	protected void firePropertyChange(String propName, Object oldValue, Object newValue)
	{
		// The superclass notification happens before the modified check, so listeners are told
		// even when the value is unchanged.
		super.firePropertyChange(propName, oldValue, newValue);
		// only set property modified flag when values don't match
		if (oldValue != null && newValue != null && oldValue.equals(newValue))
			return;
		// A property counts as modified whenever either value is null: setSeq(null) on a record
		// whose seq is already null marks seq, while setSeq(1) when seq is 1 does not, because
		// both are non-null and equal.
		setPropertyModified(propName, true);
    }

	/**
	 * Marks a property modified
	 * @param property
	 * @param modified
	 */
	protected void setPropertyModified(String property, boolean modified)
	{
		// Lazily creates the set so that marking works even before clearLocalModificationState has
		// ever run.
		if (this.changedProperties == null)
			changedProperties = CollectionsFactory.newHashSet();
		if (modified)
			changedProperties.add(property);
		else
			changedProperties.remove(property);
	}

	/**
	 * Checks the modified state of the property
	 * @param property
	 */
	public boolean isPropertyModified(String property)
	{
		// Returns false both for a property never changed and for a record whose set was never
		// created.
		return this.changedProperties != null && changedProperties.contains(property);
	}

	//------------------------ Cascading state change methods and overrides  ------------------------
	public void setRecordStateRecursively(int newState)
	{
		// Passes straight through to the superclass; this class adds nothing to the recursive
		// state change.
		super.setRecordStateRecursively(newState);
	}

	/**
	 * Override the remove() behavior to propagate changes to the parent object
	 * holding this one (a one-to-many style relationship)
	 */
	public void remove()
	{                              
		// A new record has no stored row, so it is only unlisted from the parent; any other record
		// is first flagged removed so the parent can carry the removal through. Both paths require
		// a non-null parent.
		if (getRecordState() == RECORD_STATE_NEW)
		{
			// If the object is new, removing it from the parent is enough.
			parent.unlistCoachNGBoundaryEvent((CoachNGBoundaryEvent)this);
		}
		else
		{
			// Mark as removed before handing it to the parent.
			setRecordState(RECORD_STATE_REMOVED);
			// The record state is set before this call so the parent sees it already marked
			// removed.
			parent.removeCoachNGBoundaryEvent((CoachNGBoundaryEvent)this);
		}
	}

	/**
	 * After the superclass applies the updates, the foreign key is copied again from the parent so
	 * it matches whatever id the parent holds at that point, and the record is marked up to date;
	 * with no parent, neither step happens.
	 */
	public void syncWithServer(Map updates)
	{
		super.syncWithServer(updates);
		if (parent != null)
		{
			setCoachNGId(parent.getId());
			// Setting the state after setCoachNGId matters, since the setter fires a change
			// notification that should not leave the record looking pending.
			setRecordState(RECORD_STATE_UP_TO_DATE);
		}
	}

	//------------------------ id Getter methods and property change registration  ------------------------

	public ID<POType.Component.CoachNGBoundaryEvent> getCoachNGBoundaryEventId()
	{
		return coachNGBoundaryEventId;
	}
	
	/**
	 * Every setter follows the same pattern: remember the old value, store the new one, then fire
	 * a change so changedProperties is updated by firePropertyChange's equality rule.
	 */
	public void setCoachNGBoundaryEventId(ID<POType.Component.CoachNGBoundaryEvent> newValue)
	{
		ID<POType.Component.CoachNGBoundaryEvent> oldValue = coachNGBoundaryEventId;
		this.coachNGBoundaryEventId = newValue;
		firePropertyChange(PROPERTY_COACHNG_BOUNDARY_EVENT_ID, oldValue, newValue);
	}
	public ID<POType.Component.CoachNG> getCoachNGId()
	{
		return coachNGId;
	}
	
	/**
	 * Also called by setParent and syncWithServer, so those paths mark coachNGId modified whenever
	 * the parent id differs from the stored one.
	 */
	public void setCoachNGId(ID<POType.Component.CoachNG> newValue)
	{
		ID<POType.Component.CoachNG> oldValue = coachNGId;
		this.coachNGId = newValue;
		firePropertyChange(PROPERTY_COACHNG_ID, oldValue, newValue);
	}
	public BigDecimal getSeq()
	{
		return seq;
	}
	
	public void setSeq(BigDecimal newValue)
	{
		BigDecimal oldValue = seq;
		this.seq = newValue;
		firePropertyChange(PROPERTY_SEQ, oldValue, newValue);
	}
	public String getEndStateId()
	{
		return endStateId;
	}
	
	public void setEndStateId(String newValue)
	{
		String oldValue = endStateId;
		this.endStateId = newValue;
		firePropertyChange(PROPERTY_END_STATE_ID, oldValue, newValue);
	}
	public String getEventLabel()
	{
		return eventLabel;
	}
	
	public void setEventLabel(String newValue)
	{
		String oldValue = eventLabel;
		this.eventLabel = newValue;
		firePropertyChange(PROPERTY_EVENT_LABEL, oldValue, newValue);
	}
	public String getViewPath()
	{
		return viewPath;
	}
	
	public void setViewPath(String newValue)
	{
		String oldValue = viewPath;
		this.viewPath = newValue;
		firePropertyChange(PROPERTY_VIEW_PATH, oldValue, newValue);
	}
	public boolean getIsValidateBoundaryEvent()
	{
		return isValidateBoundaryEvent;
	}
	
	public void setIsValidateBoundaryEvent(boolean newValue)
	{
		// Both values are boxed to Boolean so firePropertyChange can compare them with equals;
		// setting the same flag twice therefore does not mark the property modified.
		Boolean oldValue = (isValidateBoundaryEvent ? Boolean.TRUE : Boolean.FALSE);
		this.isValidateBoundaryEvent = newValue;
		firePropertyChange(PROPERTY_IS_VALIDATE_BOUNDARY_EVENT, oldValue, (isValidateBoundaryEvent ? Boolean.TRUE : Boolean.FALSE));
	}
	public Integer getFireValidation()
	{
		return fireValidation;
	}
	
	public void setFireValidation(Integer newValue)
	{
		Integer oldValue = fireValidation;
		this.fireValidation = newValue;
		firePropertyChange(PROPERTY_FIRE_VALIDATION, oldValue, newValue);
	}
	public String getGuid()
	{
		return guid;
	}
	
	public void setGuid(String newValue)
	{
		String oldValue = guid;
		this.guid = newValue;
		firePropertyChange(PROPERTY_GUID, oldValue, newValue);
	}
	public TWUUID getVersionId()
	{
		return versionId;
	}
	
	public void setVersionId(TWUUID newValue)
	{
		TWUUID oldValue = versionId;
		this.versionId = newValue;
		firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
	}
	public Timestamp getLastModified()
	{
		return lastModified;
	}
	
	public void setLastModified(Timestamp newValue)
	{
		Timestamp oldValue = lastModified;
		this.lastModified = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
	}
	public ID<POType.User> getLastModifiedByUserId()
	{
		return lastModifiedByUserId;
	}
	
	public void setLastModifiedByUserId(ID<POType.User> newValue)
	{
		ID<POType.User> oldValue = lastModifiedByUserId;
		this.lastModifiedByUserId = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
	}

	//------------------------ Export/Overlay method  ------------------------
	public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
	{
		// Any failure while building child elements, including from the helper, is rewrapped by
		// the catch block as an ExportImportException.
		try
		{
			// export metadata first
			element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
			element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));

			// export properties
			element.addContent(ExportImportUtil.exportToElement(TAG_COACHNG_BOUNDARY_EVENT_ID, getCoachNGBoundaryEventId()));
			// The parent key is written out, but overlay never reads it back, so an imported
			// record keeps the coachNGId set by its parent.
			element.addContent(ExportImportUtil.exportToElement(TAG_COACHNG_ID, getCoachNGId()));
			element.addContent(ExportImportUtil.exportToElement(TAG_SEQ, getSeq()));
			element.addContent(ExportImportUtil.exportToElement(TAG_END_STATE_ID, getEndStateId()));
			element.addContent(ExportImportUtil.exportToElement(TAG_EVENT_LABEL, getEventLabel()));
			element.addContent(ExportImportUtil.exportToElement(TAG_VIEW_PATH, getViewPath()));
			element.addContent(ExportImportUtil.exportToElement(TAG_IS_VALIDATE_BOUNDARY_EVENT, getIsValidateBoundaryEvent()));
			element.addContent(ExportImportUtil.exportToElement(TAG_FIRE_VALIDATION, getFireValidation()));
			element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
			// The current versionId is written here; overlay reads this same tag into
			// originalVersionId, so the exporting version becomes the importer's original version.
			element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));

		}
		catch (Exception e)
		{
			throw ExportImportException.asExportImportException(e);
		}
	}

	public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
	{
		// Each value passes through its setter, so an overlay marks every property whose imported
		// value is null or differs from the current one as modified.
		try
		{
			// overlay metadata first
			setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
			setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
			setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));

			// overlay properties
			ID<POType.Component.CoachNGBoundaryEvent> subPOId = null;
			// The primary key is applied only when the element supplies one, so a missing id
			// leaves any existing id in place instead of clearing it.
			subPOId = ExportImportUtil.getID(POType.Component.CoachNGBoundaryEvent, element, TAG_COACHNG_BOUNDARY_EVENT_ID);
			if (subPOId != null) setCoachNGBoundaryEventId(subPOId);

			setSeq(ExportImportUtil.getBigDecimal(element, TAG_SEQ));
			setEndStateId(ExportImportUtil.getString(element, TAG_END_STATE_ID));
			setEventLabel(ExportImportUtil.getString(element, TAG_EVENT_LABEL));
			setViewPath(ExportImportUtil.getString(element, TAG_VIEW_PATH));
			// The helper's result is unboxed into the primitive flag, so it must produce a
			// non-null value for this tag.
			setIsValidateBoundaryEvent(ExportImportUtil.getBoolean(element, TAG_IS_VALIDATE_BOUNDARY_EVENT));
			setFireValidation(ExportImportUtil.getInteger(element, TAG_FIRE_VALIDATION));
			// Checking for the child element itself, rather than the parsed string, separates a
			// missing guid tag from one that is present; only a missing tag gets a new generated
			// guid.
			if(element.getChild(TAG_GUID) == null)
			{
				// no guid in the export, generate a new one
				setGuid(TWUUID.newUUID().toString());
			}
			else
			{
				setGuid(ExportImportUtil.getString(element, TAG_GUID));
			}

		}
		catch (Exception e)
		{
			throw ExportImportException.asExportImportException(e);
		}
	}

	/**
	 * Constructs a String for debugging.
	 */
	public String toString()
	{
		// Each entry has the form name(modifiedFlag) = value, for example seq(true) = 3, followed
		// by the superclass text; the original* metadata is not included.
		StringBuilder buf = new StringBuilder();
		buf.append(PROPERTY_COACHNG_BOUNDARY_EVENT_ID + "(" + isPropertyModified(PROPERTY_COACHNG_BOUNDARY_EVENT_ID) + ")" + " = " + coachNGBoundaryEventId);
		buf.append(", " + PROPERTY_COACHNG_ID + "(" + isPropertyModified(PROPERTY_COACHNG_ID) + ")" + " = " + coachNGId);
		buf.append(", " + PROPERTY_SEQ + "(" + isPropertyModified(PROPERTY_SEQ) + ")" + " = " + seq);
		buf.append(", " + PROPERTY_END_STATE_ID + "(" + isPropertyModified(PROPERTY_END_STATE_ID) + ")" + " = " + endStateId);
		buf.append(", " + PROPERTY_EVENT_LABEL + "(" + isPropertyModified(PROPERTY_EVENT_LABEL) + ")" + " = " + eventLabel);
		buf.append(", " + PROPERTY_VIEW_PATH + "(" + isPropertyModified(PROPERTY_VIEW_PATH) + ")" + " = " + viewPath);
		buf.append(", " + PROPERTY_IS_VALIDATE_BOUNDARY_EVENT + "(" + isPropertyModified(PROPERTY_IS_VALIDATE_BOUNDARY_EVENT) + ")" + " = " + isValidateBoundaryEvent);
		buf.append(", " + PROPERTY_FIRE_VALIDATION + "(" + isPropertyModified(PROPERTY_FIRE_VALIDATION) + ")" + " = " + fireValidation);
		buf.append(", " + PROPERTY_GUID + "(" + isPropertyModified(PROPERTY_GUID) + ")" + " = " + guid);
		buf.append(", " + PROPERTY_VERSION_ID + "(" + isPropertyModified(PROPERTY_VERSION_ID) + ")" + " = " + versionId);
		buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ")" + " = " + lastModified);
		buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ")" + " = " + lastModifiedByUserId);
		buf.append(", " + super.toString());
		return buf.toString();
	}
	public void toXML(Element root)
	{
		// Writes the current field values under their property names rather than the export tags,
		// then lets the superclass append its own elements to the same root.
		root.addContent(createElementWithContent(PROPERTY_COACHNG_BOUNDARY_EVENT_ID, coachNGBoundaryEventId));
		root.addContent(createElementWithContent(PROPERTY_COACHNG_ID, coachNGId));
		root.addContent(createElementWithContent(PROPERTY_SEQ, seq));
		root.addContent(createElementWithContent(PROPERTY_END_STATE_ID, endStateId));
		root.addContent(createElementWithContent(PROPERTY_EVENT_LABEL, eventLabel));
		root.addContent(createElementWithContent(PROPERTY_VIEW_PATH, viewPath));
		root.addContent(createElementWithContent(PROPERTY_IS_VALIDATE_BOUNDARY_EVENT, isValidateBoundaryEvent));
		root.addContent(createElementWithContent(PROPERTY_FIRE_VALIDATION, fireValidation));
		root.addContent(createElementWithContent(PROPERTY_GUID, guid));
		root.addContent(createElementWithContent(PROPERTY_VERSION_ID, versionId));
		root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
		root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
		super.toXML(root);
	}
	public AbstractPO clonePO() throws AlraNoException
	{
		// The copy starts without a parent, and the constructor gives it its own guid, which is
		// replaced anyway a few lines below.
		CoachNGBoundaryEvent cloning = new CoachNGBoundaryEvent((CoachNG)null);
		// Shares this record's versioning context with the copy before any values are set on it.
		cloning.setVersioningContext(this.getVersioningContext());

		// Both ids are left unset, so the copy has no primary key and no parent key until it is
		// given a parent or saved; the copied values are stored through setters, so each non-null
		// one is marked modified on the copy.
		cloning.setSeq(this.seq);
		cloning.setEndStateId(this.endStateId);
		cloning.setEventLabel(this.eventLabel);
		cloning.setViewPath(this.viewPath);
		cloning.setIsValidateBoundaryEvent(this.isValidateBoundaryEvent);
		cloning.setFireValidation(this.fireValidation);
		// The copy always gets a new guid, so it never shares an identity with the source.
		cloning.setGuid(TWUUID.newUUID().toString());
		cloning.setVersionId(this.versionId);
		cloning.setLastModified(this.lastModified);
		cloning.setLastModifiedByUserId(this.lastModifiedByUserId);

		// Set last so the copy counts as new whatever state the setter calls above may have
		// changed, which means remove on it only unlists it from a parent.
		cloning.setRecordState(RECORD_STATE_NEW);

		return cloning;
	}
}
