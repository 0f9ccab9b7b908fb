/*
 * Persistent model for a historical scenario library item, holding its scenario id, XML payload,
 * name, rich-text description, guid, version id and modification stamps. Values can be reached
 * through typed accessors or through a generic property-name API for reading, writing and
 * validating. The typed setters of the listed properties pass through firePropertyChange, which
 * records each changed name in changedProperties until clearLocalModificationState resets it. The
 * description is the source of external dependencies: managed-asset attachment links are parsed
 * from it and can be rewritten in place. export and overlay move a subset of fields to and from a
 * JDOM element, and overlay fills the original* fields instead of the live version and stamp
 * fields.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.HistoricalScenario;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AttachmentReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.LibraryNLS;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.DescribedPO;
import com.alvilin.client.persistence.common.mixin.LocalizablePO;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.NamedPO;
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
import com.alvilin.utility.richtext.DescriptionDependencyResolver;
import com.alvilin.utility.richtext.RichTextFormatter;
import com.alvilin.utility.richtext.RichTextFormatterFactory;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Abstract base; clonePO instantiates the concrete HistoricalScenario, so that subclass must have
 * a no-argument constructor.
 */
public abstract class HistoricalScenarioAutoGen extends AbstractLibraryPO<POType.HistoricalScenario>
implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, LocalizablePO
{
/**
 * Property names are the keys for getPropertyValue, setPropertyValue, getPropertyValidator and
 * changedProperties, and they double as element names in toXML.
 */
public static final String PROPERTY_SCENARIO_ID = "scenarioId";
public static final String PROPERTY_XML_DATA = "xmlData";
public static final String PROPERTY_NAME = "name";
public static final String PROPERTY_DESCRIPTION = "description";
public static final String PROPERTY_GUID = "guid";
public static final String PROPERTY_VERSION_ID = "versionId";
public static final String PROPERTY_LAST_MODIFIED = "lastModified";
public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

/**
 * The original* values come from an imported element via overlay and are what export writes under
 * the last-modified tags.
 */
public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

/**
 * Element and attribute names used by export and overlay; the user tag is "lastModifiedBy", not
 * the property name "lastModifiedByUserId".
 */
public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
public static final String TAG_SCENARIO_ID = "scenarioId";
public static final String TAG_XML_DATA = "xmlData";
public static final String ATTR_NAME = "name";
public static final String TAG_NAME = "name";
public static final String TAG_DESCRIPTION = "description";
public static final String TAG_GUID = "guid";
public static final String TAG_VERSION_ID = "versionId";
public static final String TAG_LAST_MODIFIED = "lastModified";
public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

/**
 * The record identity is the scenario id, so reading or writing the id is reading or writing
 * scenarioId.
 */
@Override public ID<POType.HistoricalScenario> getId() {
	return getScenarioId();
}

/**
 * Routed through setScenarioId so an id change is recorded as a modification of "scenarioId".
 */
public void setId(ID<POType.HistoricalScenario> newValue) {
	setScenarioId(newValue);
}
@Override public void validate(Collection<ValidationError> validationErrors) {
	super.validate(validationErrors);
}
@Override public void setVersioningContext(VersioningContext context) {
	super.setVersioningContext(context);
}public List<PODependency> getExternalDependencies()
{
	// Each call builds a new list, using the scenario id as the source of every dependency found.
	List<PODependency> ret = CollectionsFactory.newArrayList();
	internalFindDependencies(scenarioId, "", ret);
	return ret;
}
/**
 * HTML rendering of the stored description; export writes this form rather than the raw stored
 * text.
 */
@Override public String getRichDescription() {
	return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
}

/**
 * The formatter is applied to the raw stored description; the no-argument getDescription uses the
 * plain-text formatter on the same field.
 */
public String getDescription(RichTextFormatter formatter) {
	return formatter.format(description);
}@Override public final POType getPOType() { return POType.HistoricalScenario; }
	
/**
 * Not in getPropertyNames, not change-tracked, and not exported or written by toXML.
 */
public final TWUUID getVersionSummaryId() {return versionSummaryId;}
public final void setVersionSummaryId(TWUUID versionSummaryId) {this.versionSummaryId = versionSummaryId;}

/**
 * Set by overlay from the imported version tag; these setters write the field directly and do not
 * mark the property modified.
 */
public TWUUID getOriginalVersionId() {
	return originalVersionId;
}
public void setOriginalVersionId(TWUUID originalVersionId){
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
 * Resolves the description into a map of managed-asset id to optional branch id and appends one
 * dependency per asset to the caller's list. A mapped branch id goes into the reference; a null
 * branch gives a reference with the asset only. A null or empty map adds nothing, and entry order
 * follows the map's key iteration. For example, a description linking assets A (branch B) and C
 * (no branch) adds two entries: one carrying A and B, one carrying only C.
 */
public void internalFindDependencies(ID sourceId, String location, List<PODependency> l)
{
	String temp = description;
	Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
	if(attachments != null && attachments.size() > 0)
	{
		for (ID<POType.ManagedAsset> assetId : attachments.keySet())
		{
			ID<POType.Branch> targetId = attachments.get(assetId);
			Reference reference;
			if(targetId != null)
				reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
			else
				reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
			// For an asset whose external string is "X", the location becomes
			// "managedAsset:X/attachmentRef".
			String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
			PODependency dependency = new PODependency(sourceId, newLocation, reference);
			l.add(dependency);
		}
	}
}

/**
 * Rewrites managed-asset links in the description and returns true only when the stored text
 * actually changed. Only updates whose key is a ManagedAsset reference are passed on, and links
 * are rewritten only if the description resolves to at least one attachment. With no such updates,
 * or no attachments, the description is left as is and false is returned.
 */
public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
{
	boolean rc = false;
	String temp = description;
	String updatedDoc = temp;
	Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
	
	Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
	// Iterated as a raw set, so keys that are not References are skipped instead of causing a cast
	// failure.
	Set keys = dependencyUpdates.keySet();
	Reference thisKey;
	for (Object aKey : keys) {
		if ( !(aKey instanceof Reference) ) continue;
		thisKey = (Reference)aKey;
		
		// Compares by object identity, so a key mapped to itself is dropped, while a key mapped to
		// an equal but distinct Reference is kept.
		if ( POType.ManagedAsset.equals(thisKey.getType()) &&  thisKey != dependencyUpdates.get(thisKey) )
		{
			managedFileDependencyUpdates.put((Reference)aKey, dependencyUpdates.get(aKey));
		}
	}
	
	if(managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty())
	{
		attachments = DescriptionDependencyResolver.resolve(temp);
		if(attachments != null && !attachments.isEmpty())
		{
			updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
		}
	}

	// A null result from the link updater leaves the description untouched; the flag is set only
	// on a real text difference.
	if ( updatedDoc != null && ! updatedDoc.equals(temp) ) {
		description = updatedDoc;
		rc = true;
	}
	return rc;
}


/**
 * Validators are created on first request and cached in transient fields, so after deserialization
 * they are rebuilt on the next call. Names with no case here, such as "xmlData" and "versionId",
 * fall through to the superclass.
 */
@Override public TWPropertyValidator getPropertyValidator(String propertyName) {
if(propertyName.equals(PROPERTY_SCENARIO_ID))
	{
		// Create the validator for this property if we haven't yet
		if(scenarioIdValidator == null)
		{
			scenarioIdValidator = new BigDecimalPropertyValidator();
			scenarioIdValidator.setPropertyName(propertyName);
			scenarioIdValidator.setModelObject(this);
		}
		return scenarioIdValidator;
	}
if(propertyName.equals(PROPERTY_NAME))
	{
		// Create the validator for this property if we haven't yet
		if(nameValidator == null)
		{
			nameValidator = new StringPropertyValidator();
			nameValidator.setPropertyName(propertyName);
			nameValidator.setModelObject(this);
			// Length limits set below: name 64, description 4000, guid 128 and original modifying
			// user 50.
			nameValidator.setLength(64);
		}
		return nameValidator;
	}
if(propertyName.equals(PROPERTY_DESCRIPTION))
	{
		// Create the validator for this property if we haven't yet
		if(descriptionValidator == null)
		{
			descriptionValidator = new StringPropertyValidator();
			descriptionValidator.setPropertyName(propertyName);
			descriptionValidator.setModelObject(this);
			descriptionValidator.setLength(4000);
		}
		return descriptionValidator;
	}
if(propertyName.equals(PROPERTY_GUID))
	{
		// Create the validator for this property if we haven't yet
		if(guidValidator == null)
		{
			guidValidator = new StringPropertyValidator();
			guidValidator.setPropertyName(propertyName);
			guidValidator.setModelObject(this);
			guidValidator.setLength(128);
		}
		return guidValidator;
	}
if(propertyName.equals(PROPERTY_LAST_MODIFIED))
	{
		// Create the validator for this property if we haven't yet
		if(lastModifiedValidator == null)
		{
			lastModifiedValidator = new DatePropertyValidator();
			lastModifiedValidator.setPropertyName(propertyName);
			lastModifiedValidator.setModelObject(this);
		}
		return lastModifiedValidator;
	}
if(propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
	{
		// Create the validator for this property if we haven't yet
		if(lastModifiedByUserIdValidator == null)
		{
			lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
			lastModifiedByUserIdValidator.setPropertyName(propertyName);
			lastModifiedByUserIdValidator.setModelObject(this);
		}
		return lastModifiedByUserIdValidator;
	}
if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
	{
		// Create the validator for this property if we haven't yet
		if(originalLastModifiedValidator == null)
		{
			originalLastModifiedValidator = new DatePropertyValidator();
			originalLastModifiedValidator.setPropertyName(propertyName);
			originalLastModifiedValidator.setModelObject(this);
		}
		return originalLastModifiedValidator;
	}
if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
	{
		// Create the validator for this property if we haven't yet
		if(originalLastModifiedByUserValidator == null)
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
public Collection<String> getPropertyNames() {
	// Adds this level's names to the superclass collection; "originalVersionId" is not among them,
	// so it cannot be reached through the generic property API.
	Collection<String> result = super.getPropertyNames();

	result.add(PROPERTY_SCENARIO_ID);
	result.add(PROPERTY_XML_DATA);
	result.add(PROPERTY_NAME);
	result.add(PROPERTY_DESCRIPTION);
	result.add(PROPERTY_GUID);
	result.add(PROPERTY_VERSION_ID);
	result.add(PROPERTY_LAST_MODIFIED);
	result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
	result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
	result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
	return result;
}

@Override 
public Object getPropertyValue(String propertyName) {
	// Returns raw fields, except for the description, which is looked up first in the current
	// user's locale and falls back to the stored text when no localized string exists.
	if(propertyName.equals(PROPERTY_SCENARIO_ID)) return scenarioId;
	if(propertyName.equals(PROPERTY_XML_DATA)) return xmlData;
	if(propertyName.equals(PROPERTY_NAME)) return name;
	if(propertyName.equals(PROPERTY_DESCRIPTION)) 
	    {
	    	String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
	    	if ( descriptionNL != null )
	    	    return descriptionNL;
	    	
	    	return description;
	    }
	if(propertyName.equals(PROPERTY_GUID)) return guid;
	if(propertyName.equals(PROPERTY_VERSION_ID)) return versionId;
	if(propertyName.equals(PROPERTY_LAST_MODIFIED)) return lastModified;
	if(propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) return lastModifiedByUserId;
	if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) return originalLastModified;

	if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) return originalLastModifiedByUser;
	return super.getPropertyValue(propertyName);
}

@Override 
public String getPropertyValue(String propertyName, Locale loc) {
	if(propertyName.equals(PROPERTY_DESCRIPTION)) 
		{
			// The lookup key is the external form of the id followed by ".description", so an id
			// whose external string is "X" is looked up as "X.description".
			return LibraryNLS.getString(ID.toExternalString(this.getId())+".description", loc);
		}
	return super.getPropertyValue(propertyName, loc);
}

@Override 
public boolean setPropertyValue(String propertyName, Object propertyValue) {
	// Values are cast to the setter's type, so a value of the wrong type throws
	// ClassCastException; true means the name was handled here or by the superclass.
	if(propertyName.equals(PROPERTY_SCENARIO_ID)) 
					{
						setScenarioId((ID) propertyValue);
						return true;
					}
	if(propertyName.equals(PROPERTY_XML_DATA)) 
					{
						setXmlData((String) propertyValue);
						return true;
					}
	if(propertyName.equals(PROPERTY_NAME)) 
					{
						setName((String) propertyValue);
						return true;
					}
	if(propertyName.equals(PROPERTY_DESCRIPTION)) 
						{
							setDescription((String) propertyValue);
							return true;
						}
	if(propertyName.equals(PROPERTY_GUID)) 
					{
						setGuid((String) propertyValue);
						return true;
					}
	if(propertyName.equals(PROPERTY_VERSION_ID)) 
					{
						setVersionId((TWUUID) propertyValue);
						return true;
					}
	if(propertyName.equals(PROPERTY_LAST_MODIFIED)) 
					{
						setLastModified((Timestamp) propertyValue);
						return true;
					}
	if(propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) 
					{
						setLastModifiedByUserId((ID) propertyValue);
						return true;
					}
	if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) 
					{
						setOriginalLastModified((Timestamp)propertyValue);
						return true;
					}
	if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) 
					{
						setOriginalLastModifiedByUser((String)propertyValue);
						return true;
					}
	return super.setPropertyValue(propertyName, propertyValue);
}

/**
 * Names of properties changed since the last clear; created lazily, and null is treated as
 * "nothing modified".
 */
protected Set<String> changedProperties;

/**
 * Starts a fresh empty set after the superclass clears its own state, so every property reads as
 * unmodified afterwards.
 */
@Override public void clearLocalModificationState() {
	super.clearLocalModificationState();
	changedProperties = CollectionsFactory.newHashSet();
}

@Override protected void firePropertyChange(String propName, Object oldValue, Object newValue)
{
	super.firePropertyChange(propName, oldValue, newValue);
	// An equal value is ignored only when both sides are non-null: setting "a" over "a" is not
	// recorded, but setting null over null is recorded as a change.
	if ( oldValue != null && newValue != null && oldValue.equals(newValue) ) return;
	setPropertyModified(propName, true);
}

/**
 * Passing false removes the name, so a property can be marked clean individually without clearing
 * the others.
 */
protected void setPropertyModified(String property, boolean modified)
{
	if(changedProperties == null) {
		changedProperties = CollectionsFactory.newHashSet();
	}

	if(modified)
		changedProperties.add(property);
	else 
		changedProperties.remove(property);
}

/**
 * Null-safe, so it returns false before any change has been recorded or any clear has run.
 */
public boolean isPropertyModified(String property)
{
	return changedProperties != null && changedProperties.contains(property);
}


	/** Call setRecordState() recursively on this and all sub-components */
	@Override public void setRecordStateRecursively(int newState)
	{
		super.setRecordStateRecursively(newState);
	}

	
	public ID<POType.HistoricalScenario> getScenarioId()
	{
		return scenarioId;
	}

	/**
	 * Each typed setter captures the old value, stores the new one, then fires the change so
	 * modification tracking sees both values.
	 */
	public void setScenarioId(ID<POType.HistoricalScenario> newValue)
	{
		ID oldValue = scenarioId;
		scenarioId = newValue;
		firePropertyChange(PROPERTY_SCENARIO_ID, oldValue, newValue);
	}

	
	public String getXmlData()
	{
		return xmlData;
	}

	public void setXmlData(String newValue)
	{
		String oldValue = xmlData;
		xmlData = newValue;
		firePropertyChange(PROPERTY_XML_DATA, oldValue, newValue);
	}

	
	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public void setName(String newValue)
	{
		// The superclass setter runs first, and the local field is then updated and its change
		// fired with the previous local value.
		super.setName(newValue);
		String oldValue = name;
		name = newValue;
		firePropertyChange(PROPERTY_NAME, oldValue, newValue);
	}

	
	/**
	 * Plain-text rendering of the stored description, which may differ from the raw value
	 * getPropertyValue returns.
	 */
	public String getDescription()
	{
		return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
	}

	public void setDescription(String newValue)
	{
		String oldValue = description;
		
		// Once the inherited loaded flag is set, input is normalized by the storage formatter
		// before it is stored; before that it is kept exactly as given.
		if (this.loaded) {
			newValue = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
			description = newValue;
		}
		else {
			description = newValue;
		}
		
		// The event carries the stored, possibly reformatted value, so change detection compares
		// normalized text rather than the caller's input.
		firePropertyChange(PROPERTY_DESCRIPTION, oldValue, description);
	}

	
	@Override
	public String getGuid()
	{
		return guid;
	}

	public void setGuid(String newValue)
	{
		String oldValue = guid;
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

	/**
	 * Writes the original* stamps rather than the live lastModified and user id, the name as an
	 * attribute and the description as HTML; xmlData is not written. Any failure is rethrown as an
	 * ExportImportException.
	 */
	public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
	{
		try
		{
			element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
			element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));

			
			element.addContent(ExportImportUtil.exportToElement(TAG_SCENARIO_ID, getScenarioId()));
			element.setAttribute(ATTR_NAME, getName());
			element.addContent(ExportImportUtil.exportToElement(TAG_DESCRIPTION, getRichDescription()));
			element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
			element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
		}
		catch (Exception e)
		{
			throw ExportImportException.asExportImportException(e);
		}
	}

	/**
	 * Reads the version id into originalVersionId instead of versionId, and the stamps into the
	 * original* fields; the scenario id is not read. Name, description and guid go through their
	 * setters, so they are marked modified and the description is storage-formatted when loaded.
	 */
	public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
	{
		
		try
		{
    		setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));

    		setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
			setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
			setName(ExportImportUtil.getString(element, TAG_NAME));
			setDescription(ExportImportUtil.getString(element, TAG_DESCRIPTION));
			setGuid(ExportImportUtil.getString(element, TAG_GUID));
		}
		catch (Exception e)
		{
			throw ExportImportException.asExportImportException(e);
		}
	}

	@Override
	public String toString() {
		// Each entry shows the property, its modified flag and its raw value, for example
		// "name(true) = Foo"; the original* fields are not included.
		StringBuilder buf = new StringBuilder();
        buf.append(""+PROPERTY_SCENARIO_ID+ "(" + isPropertyModified(PROPERTY_SCENARIO_ID) + ") = " + scenarioId );
		buf.append(", "+PROPERTY_XML_DATA+ "(" + isPropertyModified(PROPERTY_XML_DATA) + ") = " + xmlData );
		buf.append(", "+PROPERTY_NAME+ "(" + isPropertyModified(PROPERTY_NAME) + ") = " + name );
		buf.append(", "+PROPERTY_DESCRIPTION+ "(" + isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + description );
		buf.append(", "+PROPERTY_GUID+ "(" + isPropertyModified(PROPERTY_GUID) + ") = " + guid );
		buf.append(", "+PROPERTY_VERSION_ID+ "(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + versionId );
		buf.append(", "+PROPERTY_LAST_MODIFIED+ "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + lastModified );
		buf.append(", "+PROPERTY_LAST_MODIFIED_BY_USER_ID+ "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId );
		buf.append(", " + super.toString());
		return buf.toString();
	}
	
	@Override
	public void toXML(Element root) {
		// Writes raw field values, including the stored description, under the property names,
		// then lets the superclass add its own content.
		root.addContent(createElementWithContent(PROPERTY_SCENARIO_ID, scenarioId));
		root.addContent(createElementWithContent(PROPERTY_XML_DATA, xmlData));
		root.addContent(createElementWithContent(PROPERTY_NAME, name));
		root.addContent(createElementWithContent(PROPERTY_DESCRIPTION, description));
		root.addContent(createElementWithContent(PROPERTY_GUID, guid));
		root.addContent(createElementWithContent(PROPERTY_VERSION_ID, versionId));
		root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
		root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
		super.toXML(root);
	}
	
/** Creates and returns a clone of this object, representing a new database record */
public AbstractPO clonePO() throws AlraNoException {
	// The clone gets no scenario id, so it can become a separate record; its fields are set
	// through setters, so each is also recorded as modified on the clone.
	HistoricalScenario cloning = new HistoricalScenario();
	cloning.setVersioningContext(getVersioningContext());
	cloning.setXmlData(xmlData);
	cloning.setName(name);
	cloning.setDescription(description);
	// A fresh guid keeps the clone from sharing the source's global identity, while the version id
	// and stamps are copied unchanged.
	cloning.setGuid(TWUUID.newUUID().toString());
	cloning.setVersionId(versionId);
	cloning.setLastModified(lastModified);
	cloning.setLastModifiedByUserId(lastModifiedByUserId);
	      
	// This is a new object, so make sure our state reflects that 
	cloning.setRecordState(RECORD_STATE_NEW);
	return cloning;
}

/**
 * Validator fields are transient and rebuilt on demand; the value fields are what serialization
 * and the property API carry.
 */
protected String originalLastModifiedByUser;
protected transient StringPropertyValidator originalLastModifiedByUserValidator;
protected Timestamp originalLastModified;
protected transient DatePropertyValidator originalLastModifiedValidator;
protected ID<POType.HistoricalScenario> scenarioId;
protected transient BigDecimalPropertyValidator scenarioIdValidator;
protected String xmlData;
protected String name;
protected transient StringPropertyValidator nameValidator;
protected String description;
protected transient StringPropertyValidator descriptionValidator;
/**
 * Each new instance starts with a random guid, which setGuid, overlay or setPropertyValue can
 * replace.
 */
protected String guid = TWUUID.newUUID().toString();
protected transient StringPropertyValidator guidValidator;
protected TWUUID versionId;
protected Timestamp lastModified;
protected transient DatePropertyValidator lastModifiedValidator;
protected ID<POType.User> lastModifiedByUserId;
protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
/**
 * Package-private, unlike the other fields, so only the accessors or classes in this package can
 * reach it.
 */
TWUUID versionSummaryId;
protected TWUUID originalVersionId;

}
