/*
 * Holds one script record as a persistent object: its id, type id, active and rule flags, script
 * text, guid, version id and last-modified data, plus "original" values taken from an import. Each
 * of these properties can be read or written through a typed getter and setter, or by name through
 * getPropertyValue, setPropertyValue and getPropertyValidator, which dispatch on the PROPERTY_
 * constants and pass unknown names to the superclass. Setters of the nine main properties go
 * through firePropertyChange, which records the property name in changedProperties. The original*
 * setters and setVersionSummaryId assign directly and are not tracked. export and overlay move
 * values to and from jdom elements, toXML dumps the current fields, and clonePO builds a fresh
 * Script marked new.
 */
package com.alvilin.component.twscript.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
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
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.persistence.TWComponentPOImpl;
import com.alvilin.component.twscript.persistence.Script;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;
import java.util.Collection;
import java.util.Set;

/**
 * Abstract base for the Script persistent object, typed by the Script POType; clonePO instantiates
 * Script directly, so that subclass must have a no-argument constructor.
 */
public abstract class ScriptAutoGen extends TWComponentPOImpl<POType.Component.Script> implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID
{

	/**
	 * Property names are the keys used by name-based get, set and validator lookup, and the
	 * entries stored in changedProperties, so a renamed value changes both dispatch and change
	 * tracking.
	 */
	public static final String PROPERTY_SCRIPT_ID = "scriptId";
	public static final String PROPERTY_SCRIPT_TYPE_ID = "scriptTypeId";
	public static final String PROPERTY_IS_ACTIVE = "isActive";
	public static final String PROPERTY_SCRIPT = "script";
	public static final String PROPERTY_IS_RULE = "isRule";
	public static final String PROPERTY_GUID = "guid";
	public static final String PROPERTY_VERSION_ID = "versionId";
	public static final String PROPERTY_LAST_MODIFIED = "lastModified";
	public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
	public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";


	/**
	 * Element names used by export and overlay; this one's value is "lastModifiedBy", not the
	 * constant's own name, so imported files must use that tag for the modifying user.
	 */
	public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
	public static final String TAG_SCRIPT_ID = "scriptId";
	public static final String TAG_SCRIPT_TYPE_ID = "scriptTypeId";
	public static final String TAG_IS_ACTIVE = "isActive";
	public static final String TAG_SCRIPT = "script";
	public static final String TAG_IS_RULE = "isRule";
	public static final String TAG_GUID = "guid";
	public static final String TAG_VERSION_ID = "versionId";
	public static final String TAG_LAST_MODIFIED = "lastModified";
	public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

	protected String originalLastModifiedByUser;
	/**
	 * Validator fields are transient and start null; getPropertyValidator creates each one on
	 * first request, so after deserialization they are rebuilt on demand.
	 */
	protected transient StringPropertyValidator originalLastModifiedByUserValidator;
	protected java.sql.Timestamp originalLastModified;
	protected transient DatePropertyValidator originalLastModifiedValidator;
	protected ID<POType.Component.Script> scriptId;
	protected transient BigDecimalPropertyValidator scriptIdValidator;
	protected java.math.BigDecimal scriptTypeId;
	protected transient BigDecimalPropertyValidator scriptTypeIdValidator;
	protected boolean isActive;
	protected transient BooleanPropertyValidator isActiveValidator;
	protected String script;
	protected transient StringPropertyValidator scriptValidator;
	protected boolean isRule;
	protected transient BooleanPropertyValidator isRuleValidator;
	/**
	 * Every new instance starts with a freshly generated guid; overlay and clonePO may replace it,
	 * and setGuid marks it modified.
	 */
	protected String guid = TWUUID.newUUID().toString();
	protected transient StringPropertyValidator guidValidator;
	protected TWUUID versionId;
	protected java.sql.Timestamp lastModified;
	protected transient DatePropertyValidator lastModifiedValidator;
	protected ID<POType.User> lastModifiedByUserId;
	protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
	/**
	 * Package-private and set only through the final accessors, with no change event, so it never
	 * appears in changedProperties.
	 */
	TWUUID versionSummaryId;
	/**
	 * Filled by overlay from the imported versionId tag; unlike versionId it has no change
	 * tracking and cannot be set by name.
	 */
	protected TWUUID originalVersionId;
	/**
	 * Created lazily by setPropertyModified or reset by clearLocalModificationState; while null,
	 * isPropertyModified reports false for every name.
	 */
	protected Set<String> changedProperties;

	/**
	 * The generic id is the scriptId, so getId and setId share one field and setId also fires the
	 * scriptId change event.
	 */
	public ID<POType.Component.Script> getId()
	{
		return getScriptId();
	}

	public void setId(ID<POType.Component.Script> newValue)
	{
		setScriptId(newValue);
	}

	public void validate(Collection<ValidationError> validationErrors)
	{
		super.validate(validationErrors);
	}

	public void setVersioningContext(VersioningContext context)
	{
		super.setVersioningContext(context);
	}

	/**
	 * Starts from an empty list and lets internalFindDependencies append to it; since that method
	 * adds nothing here, the result is empty unless a subclass overrides the hook.
	 */
	public java.util.List<PODependency> getExternalDependencies()
	{
		java.util.List<PODependency> ret = CollectionsFactory.newArrayList();
		internalFindDependencies(scriptId, "", ret);
		return ret;
	}

	public final POType getPOType()
	{
		return POType.Component.Script;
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

	public java.sql.Timestamp getOriginalLastModified()
	{
		return originalLastModified;
	}

	public void setOriginalLastModified(java.sql.Timestamp orignalLastModified)
	{
		originalLastModified = orignalLastModified;
	}

	/**
	 * Adds no entries; a subclass can override it to append dependencies of the given source id to
	 * the list getExternalDependencies passes in.
	 */
	public void internalFindDependencies(ID sourceId, String location, java.util.List<PODependency> l)
	{

	}

	/**
	 * Returns false without reading the map, so no reference held by this class is rewritten here.
	 */
	public boolean updateExternalDependencies(java.util.Map<Reference, Reference> dependencyUpdates)
	{
		return false;
	}

	/**
	 * Returns one cached validator per known property, binding it to this object and its name on
	 * first use; a null propertyName throws NullPointerException from the first equals call.
	 */
	public TWPropertyValidator getPropertyValidator(String propertyName)
	{
		if (propertyName.equals(PROPERTY_SCRIPT_ID))
		{
			if (scriptIdValidator == null)
			{
				scriptIdValidator = new BigDecimalPropertyValidator();
				scriptIdValidator.setPropertyName(propertyName);
				scriptIdValidator.setModelObject(this);

			}
			return scriptIdValidator;
		}
		else if (propertyName.equals(PROPERTY_SCRIPT_TYPE_ID))
		{
			if (scriptTypeIdValidator == null)
			{
				scriptTypeIdValidator = new BigDecimalPropertyValidator();
				scriptTypeIdValidator.setPropertyName(propertyName);
				scriptTypeIdValidator.setModelObject(this);

			}
			return scriptTypeIdValidator;
		}
		else if (propertyName.equals(PROPERTY_IS_ACTIVE))
		{
			if (isActiveValidator == null)
			{
				isActiveValidator = new BooleanPropertyValidator();
				isActiveValidator.setPropertyName(propertyName);
				isActiveValidator.setModelObject(this);

			}
			return isActiveValidator;
		}
		else if (propertyName.equals(PROPERTY_SCRIPT))
		{
			if (scriptValidator == null)
			{
				scriptValidator = new StringPropertyValidator();
				scriptValidator.setPropertyName(propertyName);
				scriptValidator.setModelObject(this);

			}
			return scriptValidator;
		}
		else if (propertyName.equals(PROPERTY_IS_RULE))
		{
			if (isRuleValidator == null)
			{
				isRuleValidator = new BooleanPropertyValidator();
				isRuleValidator.setPropertyName(propertyName);
				isRuleValidator.setModelObject(this);

			}
			return isRuleValidator;
		}
		else if (propertyName.equals(PROPERTY_GUID))
		{
			if (guidValidator == null)
			{
				guidValidator = new StringPropertyValidator();
				guidValidator.setPropertyName(propertyName);
				guidValidator.setModelObject(this);
				// Caps the guid at 128 characters; the generated UUID string is far shorter, but
				// imported or set values are checked against this limit.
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
				// The imported user name is limited to 50 characters, a tighter limit than the
				// guid's.
				originalLastModifiedByUserValidator.setLength(50);

			}
			return originalLastModifiedByUserValidator;
		}
		else
		{
			// Names not matched above, including versionId, which has no validator of its own
			// here, are resolved by the superclass.
			return super.getPropertyValidator(propertyName);
		}
	}

	/**
	 * Appends eleven names to the superclass's collection, so the returned collection must accept
	 * additions; originalVersionId is not among them.
	 */
	public Collection<String> getPropertyNames()
	{
		Collection<String> result = super.getPropertyNames();
		result.add(PROPERTY_SCRIPT_ID);
		result.add(PROPERTY_SCRIPT_TYPE_ID);
		result.add(PROPERTY_IS_ACTIVE);
		result.add(PROPERTY_SCRIPT);
		result.add(PROPERTY_IS_RULE);
		result.add(PROPERTY_GUID);
		result.add(PROPERTY_VERSION_ID);
		result.add(PROPERTY_LAST_MODIFIED);
		result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
		result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
		result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
		return result;
	}

	/**
	 * Returns the raw field for each known name; the two boolean flags are boxed to the shared
	 * Boolean.TRUE or Boolean.FALSE so callers always get an object.
	 */
	public Object getPropertyValue(String propertyName)
	{
		if (propertyName.equals(PROPERTY_SCRIPT_ID))
		{
			return scriptId;
		}
		else if (propertyName.equals(PROPERTY_SCRIPT_TYPE_ID))
		{
			return scriptTypeId;
		}
		else if (propertyName.equals(PROPERTY_IS_ACTIVE))
		{
			// Canonical Boolean constants keep identity comparisons consistent with equals.
			return isActive ? Boolean.TRUE : Boolean.FALSE;
		}
		else if (propertyName.equals(PROPERTY_SCRIPT))
		{
			return script;
		}
		else if (propertyName.equals(PROPERTY_IS_RULE))
		{
			return isRule ? Boolean.TRUE : Boolean.FALSE;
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
	 * Routes each known name through its typed setter, so change events and modification flags
	 * fire just as with direct calls; the value is cast unchecked, so a wrong type throws
	 * ClassCastException.
	 */
	public boolean setPropertyValue(String propertyName, Object propertyValue)
	{
		if (propertyName.equals(PROPERTY_SCRIPT_ID))
		{
			setScriptId((ID<POType.Component.Script>) propertyValue);
			return true;
		}
		else if (propertyName.equals(PROPERTY_SCRIPT_TYPE_ID))
		{
			setScriptTypeId((java.math.BigDecimal) propertyValue);
			return true;
		}
		else if (propertyName.equals(PROPERTY_IS_ACTIVE))
		{
			// Unboxing means a null value for either flag throws NullPointerException instead of
			// clearing it.
			setIsActive(((Boolean) propertyValue).booleanValue());
			return true;
		}
		else if (propertyName.equals(PROPERTY_SCRIPT))
		{
			setScript((String) propertyValue);
			return true;
		}
		else if (propertyName.equals(PROPERTY_IS_RULE))
		{
			setIsRule(((Boolean) propertyValue).booleanValue());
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
			// Unknown names return whatever the superclass reports, while every name handled here
			// returns true.
			return super.setPropertyValue(propertyName, propertyValue);
		}
	}

	/**
	 * Clears the superclass state first, then discards all tracked names by swapping in a new
	 * empty set.
	 */
	public void clearLocalModificationState()
	{
		super.clearLocalModificationState();
		changedProperties = CollectionsFactory.newHashSet();
	}

	/**
	 * The superclass is notified first, then the name is marked modified unless both values are
	 * non-null and equal. For example setScript("a") when script is already "a" is not marked, but
	 * setScript(null) when script is already null is, because the null check fails before equals
	 * runs.
	 */
	protected void firePropertyChange(String propName, Object oldValue, Object newValue)
	{
		super.firePropertyChange(propName, oldValue, newValue);
		if (oldValue != null && newValue != null && oldValue.equals(newValue))
		{
			//do nothing
		}
		else
		{
			setPropertyModified(propName, true);
		}
	}

	/**
	 * Adds or removes one name, creating the set on first use; removing a name that was never
	 * added leaves the set unchanged.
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
	 * A null set means nothing has been recorded since construction or deserialization, so false
	 * is returned without allocating.
	 */
	public boolean isPropertyModified(String property)
	{
		return changedProperties != null && changedProperties.contains(property);
	}

	/**
	 * Delegates entirely to the superclass; no fields of this class are affected.
	 */
	public void setRecordStateRecursively(int newState)
	{
		super.setRecordStateRecursively(newState);
	}

	/**
	 * @return Returns the scriptId.
	 */
	public ID<POType.Component.Script> getScriptId()
	{
		return scriptId;
	}

	/**
	 * @param newValue The scriptId to set.
	 */
	public void setScriptId(ID<POType.Component.Script> newValue)
	{
		ID<POType.Component.Script> oldValue = scriptId;
		scriptId = newValue;
		firePropertyChange(PROPERTY_SCRIPT_ID, oldValue, newValue);
	}

	/**
	 * @return Returns the scriptTypeId.
	 */
	public java.math.BigDecimal getScriptTypeId()
	{
		return scriptTypeId;
	}

	/**
	 * @param newValue The scriptTypeId to set.
	 */
	public void setScriptTypeId(java.math.BigDecimal newValue)
	{
		java.math.BigDecimal oldValue = scriptTypeId;
		scriptTypeId = newValue;
		firePropertyChange(PROPERTY_SCRIPT_TYPE_ID, oldValue, newValue);
	}

	/**
	 * @return Returns the isActive.
	 */
	public boolean getIsActive()
	{
		return isActive;
	}

	/**
	 * @param newValue The isActive to set.
	 */
	public void setIsActive(boolean newValue)
	{
		// Old and new are boxed so they pass the equals test in firePropertyChange; going from
		// false to true compares Boolean.FALSE with Boolean.TRUE, which differ, so isActive is
		// marked modified, while setting true again is not.
		Boolean oldValue = isActive;
		isActive = newValue;
		firePropertyChange(PROPERTY_IS_ACTIVE, oldValue, isActive);
	}

	/**
	 * @return Returns the script.
	 */
	public String getScript()
	{
		return script;
	}

	/**
	 * @param newValue The script to set.
	 */
	public void setScript(String newValue)
	{
		String oldValue = script;
		script = newValue;
		firePropertyChange(PROPERTY_SCRIPT, oldValue, newValue);
	}

	/**
	 * @return Returns the isRule.
	 */
	public boolean getIsRule()
	{
		return isRule;
	}

	/**
	 * @param newValue The isRule to set.
	 */
	public void setIsRule(boolean newValue)
	{
		// Same boxing as setIsActive; an unchanged flag is never marked modified because both
		// sides are non-null.
		Boolean oldValue = isRule;
		isRule = newValue;
		firePropertyChange(PROPERTY_IS_RULE, oldValue, isRule);
	}

	/**
	 * @return Returns the guid.
	 */
	public String getGuid()
	{
		return guid;
	}

	/**
	 * @param newValue The guid to set.
	 */
	public void setGuid(String newValue)
	{
		String oldValue = guid;
		guid = newValue;
		firePropertyChange(PROPERTY_GUID, oldValue, newValue);
	}

	/**
	 * @return Returns the versionId.
	 */
	public TWUUID getVersionId()
	{
		return versionId;
	}

	/**
	 * @param newValue The versionId to set.
	 */
	public void setVersionId(TWUUID newValue)
	{
		TWUUID oldValue = versionId;
		versionId = newValue;
		firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
	}

	/**
	 * @return Returns the lastModified.
	 */
	public java.sql.Timestamp getLastModified()
	{
		return lastModified;
	}

	/**
	 * @param newValue The lastModified to set.
	 */
	public void setLastModified(java.sql.Timestamp newValue)
	{
		java.sql.Timestamp oldValue = lastModified;
		lastModified = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
	}

	/**
	 * @return Returns the lastModifiedByUserId.
	 */
	public ID<POType.User> getLastModifiedByUserId()
	{
		return lastModifiedByUserId;
	}

	/**
	 * @param newValue The lastModifiedByUserId to set.
	 */
	public void setLastModifiedByUserId(ID<POType.User> newValue)
	{
		ID<POType.User> oldValue = lastModifiedByUserId;
		lastModifiedByUserId = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
	}

	/**
	 * Writes nine child elements in a fixed order. The lastModified and lastModifiedBy tags carry
	 * the original values captured by overlay, not the current lastModified and
	 * lastModifiedByUserId fields. Any exception from building an element is rethrown through
	 * ExportImportException.asExportImportException.
	 */
	public void export(org.jdom.Element element, com.alvilin.expimp.ExportImportContext exportImportContext) throws com.alvilin.expimp.ExportImportException
	{
		try
		{
			element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, this.getOriginalLastModified()));
			element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, this.getOriginalLastModifiedByUser()));
			element.addContent(ExportImportUtil.exportToElement(TAG_SCRIPT_ID, this.getScriptId()));
			element.addContent(ExportImportUtil.exportToElement(TAG_SCRIPT_TYPE_ID, this.getScriptTypeId()));
			element.addContent(ExportImportUtil.exportToElement(TAG_IS_ACTIVE, this.getIsActive()));
			element.addContent(ExportImportUtil.exportToElement(TAG_SCRIPT, this.getScript()));
			element.addContent(ExportImportUtil.exportToElement(TAG_IS_RULE, this.getIsRule()));
			element.addContent(ExportImportUtil.exportToElement(TAG_GUID, this.getGuid()));
			element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, this.getVersionId()));
		}
		catch (Exception e)
		{
			throw ExportImportException.asExportImportException(e);
		}
	}

	/**
	 * Fills an instance with the entries in the root element.
	 */
	public void overlay(org.jdom.Element element, com.alvilin.expimp.ExportImportContext exportImportContext) throws com.alvilin.expimp.ExportImportException
	{
		// Reads the imported tags back in. The versionId tag goes to originalVersionId, and the
		// lastModified and lastModifiedBy tags go to the original fields, none of which are
		// tracked. scriptTypeId, isActive, script, isRule and guid use the tracked setters and are
		// marked modified when they differ. scriptId is not read.
		try
		{
			this.setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
			this.setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
			this.setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
			this.setScriptTypeId(ExportImportUtil.getBigDecimal(element, TAG_SCRIPT_TYPE_ID));
			this.setIsActive(ExportImportUtil.getBoolean(element, TAG_IS_ACTIVE));
			this.setScript(ExportImportUtil.getString(element, TAG_SCRIPT));
			this.setIsRule(ExportImportUtil.getBoolean(element, TAG_IS_RULE));

			// When the guid element is absent a new guid is generated instead of reading a missing
			// value, so the object still ends up with a guid after import.
			if (element.getChild(TAG_GUID) == null)
			{
				setGuid(TWUUID.newUUID().toString());
			}
			else
			{
				this.setGuid(ExportImportUtil.getString(element, TAG_GUID));
			}

		}
		catch (Exception e)
		{
			// Any failure while reading a tag, such as a value that will not parse, is wrapped as
			// ExportImportException; setters called before the failure have already changed this
			// object.
			throw ExportImportException.asExportImportException(e);
		}
	}

	/**
	 * Lists each main property as name(modified) = value, for example scriptId(false) = null for a
	 * fresh object, followed by the superclass text; the original* fields are left out.
	 */
	public String toString()
	{
		StringBuilder buf = new StringBuilder();
		buf.append(PROPERTY_SCRIPT_ID + "(" + this.isPropertyModified(PROPERTY_SCRIPT_ID) + ") = " + scriptId);
		buf.append(", " + PROPERTY_SCRIPT_TYPE_ID + "(" + this.isPropertyModified(PROPERTY_SCRIPT_TYPE_ID) + ") = " + scriptTypeId);
		buf.append(", " + PROPERTY_IS_ACTIVE + "(" + this.isPropertyModified(PROPERTY_IS_ACTIVE) + ") = " + isActive);
		buf.append(", " + PROPERTY_SCRIPT + "(" + this.isPropertyModified(PROPERTY_SCRIPT) + ") = " + script);
		buf.append(", " + PROPERTY_IS_RULE + "(" + this.isPropertyModified(PROPERTY_IS_RULE) + ") = " + isRule);
		buf.append(", " + PROPERTY_GUID + "(" + this.isPropertyModified(PROPERTY_GUID) + ") = " + guid);
		buf.append(", " + PROPERTY_VERSION_ID + "(" + this.isPropertyModified(PROPERTY_VERSION_ID) + ") = " + versionId);
		buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + this.isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + lastModified);
		buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + this.isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId);
		buf.append(", " + super.toString());
		return buf.toString();
	}

	/**
	 * Uses the PROPERTY_ names, not the TAG_ names, as element names and writes current values,
	 * including lastModified and lastModifiedByUserId, before the superclass adds its own
	 * children.
	 */
	public void toXML(org.jdom.Element root)
	{
		root.addContent(createElementWithContent(PROPERTY_SCRIPT_ID, scriptId));
		root.addContent(createElementWithContent(PROPERTY_SCRIPT_TYPE_ID, scriptTypeId));
		root.addContent(createElementWithContent(PROPERTY_IS_ACTIVE, isActive));
		root.addContent(createElementWithContent(PROPERTY_SCRIPT, script));
		root.addContent(createElementWithContent(PROPERTY_IS_RULE, isRule));
		root.addContent(createElementWithContent(PROPERTY_GUID, guid));
		root.addContent(createElementWithContent(PROPERTY_VERSION_ID, versionId));
		root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
		root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
		super.toXML(root);
	}

	/**
	 * Copies the versioning context and seven field values into a new Script but leaves its
	 * scriptId unset and gives it a fresh guid. Because the copy goes through the tracked setters,
	 * copied non-null values are marked modified on the clone. The record state is then set to
	 * RECORD_STATE_NEW.
	 */
	public AbstractPO clonePO() throws AlraNoException
	{
		Script cloning = new Script();
		cloning.setVersioningContext(this.getVersioningContext());
		cloning.setScriptTypeId(scriptTypeId);
		cloning.setIsActive(isActive);
		cloning.setScript(script);
		cloning.setIsRule(isRule);
		// A new guid keeps the clone's guid distinct from the source object's.
		cloning.setGuid(TWUUID.newUUID().toString());
		cloning.setVersionId(versionId);
		cloning.setLastModified(lastModified);
		cloning.setLastModifiedByUserId(lastModifiedByUserId);
		cloning.setRecordState(RECORD_STATE_NEW);
		return cloning;
	}

}
