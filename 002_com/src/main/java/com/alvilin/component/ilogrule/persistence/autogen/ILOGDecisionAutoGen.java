/*
 * Persistent decision component that holds an id, a definition string, a guid, a version id and
 * last-modified data, plus "original" values read in on import. Generic callers read and write
 * fields by name through getPropertyValue and setPropertyValue, which route to the typed setters.
 * Each of those setters calls firePropertyChange, which records the property in changedProperties
 * until clearLocalModificationState empties it. export writes the fields to a JDOM element, and
 * overlay reads them back, storing the imported version and modification data in the original*
 * fields rather than the current ones. Validators for some properties are built on first request
 * and cached in transient fields.
 */
package com.alvilin.component.ilogrule.persistence.autogen;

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
import com.alvilin.component.ilogrule.persistence.ILOGDecision;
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
 * Abstract base class; clonePO builds the concrete ILOGDecision type, so any new field needs
 * handling there as well as in the property, export and XML methods.
 */
public abstract class ILOGDecisionAutoGen extends TWComponentPOImpl<Component.ILOGDecision>
                                         implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID {
	/**
	 * Keys accepted by getPropertyValue, setPropertyValue and getPropertyValidator; toXML also
	 * uses them as element names.
	 */
	public static final String PROPERTY_ILOG_DECISION_ID = "iLogDecisionId";
	public static final String PROPERTY_DEFINITION = "definition";
	public static final String PROPERTY_GUID = "guid";
	public static final String PROPERTY_VERSION_ID = "versionId";
	public static final String PROPERTY_LAST_MODIFIED = "lastModified";
	public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
	public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
	
	/**
	 * Element names used by export and overlay. The last-modified tags carry originalLastModified
	 * and originalLastModifiedByUser, not the current lastModified fields.
	 */
	public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
	public static final String TAG_ILOG_DECISION_ID = "iLogDecisionId";
	public static final String TAG_DEFINITION = "definition";
	public static final String TAG_GUID = "guid";
	public static final String TAG_VERSION_ID = "versionId";
	public static final String TAG_LAST_MODIFIED = "lastModified";
	public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
	
	
	/**
	 * Generic id access goes through the named property, so both views always share the
	 * iLogDecisionId field and fire the same change event.
	 */
	public ID<Component.ILOGDecision> getId() {
		return getILogDecisionId();
	}

	public void setId(ID<Component.ILOGDecision> newValue) {
		setILogDecisionId(newValue);
	}

	@Override
	public void validate(Collection<ValidationError> validationErrors) {
		super.validate(validationErrors);
	}

       @Override
       public void setVersioningContext(VersioningContext context) {
               super.setVersioningContext(context);
       }

	/**
	 * Passes a fresh list and an empty location to internalFindDependencies. Because that method
	 * adds nothing here, the result is empty unless a subclass overrides it.
	 */
	public List<PODependency> getExternalDependencies() {
		List<PODependency> ret = CollectionsFactory.newArrayList();
		internalFindDependencies(this.iLogDecisionId, "", ret);
		return ret;
	}
	

	public final POType getPOType() {
		return POType.Component.ILOGDecision;
	}
	
    /**
     * Not listed in getPropertyNames, not exported, and its setter fires no change event, so
     * updates to it are never tracked as modifications.
     */
    TWUUID versionSummaryId;
    
    public final TWUUID getVersionSummaryId() {
        return versionSummaryId;
    }
    
    public final void setVersionSummaryId(final TWUUID versionSummaryId) {
        this.versionSummaryId = versionSummaryId;
    }
	
    /**
     * Filled by overlay from the imported version tag. Its setter fires no change event, so
     * isPropertyModified never reports it.
     */
    protected TWUUID originalVersionId;

	public TWUUID getOriginalVersionId() {
		return originalVersionId;
	}

	public void setOriginalVersionId(TWUUID originalVersionId) {
		this.originalVersionId = originalVersionId;
	}
	
	/**
	 * Filled by overlay from the imported last-modified-by tag. Its validator caps it at 50
	 * characters.
	 */
	protected String originalLastModifiedByUser;

	protected transient StringPropertyValidator originalLastModifiedByUserValidator;

	public String getOriginalLastModifiedByUser() {
		return originalLastModifiedByUser;
	}

	public void setOriginalLastModifiedByUser(String originalLastModifiedByUser) {
		this.originalLastModifiedByUser = originalLastModifiedByUser;
	}
	
	protected Timestamp originalLastModified;

	protected transient DatePropertyValidator originalLastModifiedValidator;

	public Timestamp getOriginalLastModified() {
		return originalLastModified;
	}

	public void setOriginalLastModified(Timestamp orignalLastModified) {
		this.originalLastModified = orignalLastModified;
	}
	
	/**
	 * Empty body: it ignores all arguments and adds no dependency.
	 */
	@Override
	public void internalFindDependencies(
			ID sourceId,
			@SuppressWarnings("unused") String location,
			@SuppressWarnings("unused") List<PODependency> dependencies) {

    }
	
	/**
	 * Always returns false and leaves the object unchanged for any map passed in.
	 */
	@Override
	public boolean updateExternalDependencies(
			@SuppressWarnings("unused") Map<Reference, Reference> dependencyUpdates) {
		
		boolean rc = false;
		
		return rc;
	}
	
	// Property methods

	@Override
	public TWPropertyValidator getPropertyValidator(String propertyName) {
		// Each validator is created on the first request for its name and cached, so later calls
		// return the same instance. For example, the first call for "guid" builds a
		// StringPropertyValidator with length 128, and a second call returns that object. The
		// cache fields are transient, so they are null after deserialization and get rebuilt here.
		// Names not matched fall through to the superclass. A null name throws
		// NullPointerException, because equals is called on it.
		if (propertyName.equals(PROPERTY_GUID)) {
			if (guidValidator == null) {
				guidValidator = new StringPropertyValidator();
				guidValidator.setPropertyName(propertyName);
				guidValidator.setModelObject(this);
				
				guidValidator.setLength(128);
			}
			return guidValidator;
		}
		if(propertyName.equals(PROPERTY_LAST_MODIFIED)) {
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
	 * Appends this class's eight names to whatever collection the superclass returns and hands
	 * back that same collection.
	 */
	public Collection<String> getPropertyNames() {
		Collection<String> result = super.getPropertyNames();
		result.add(PROPERTY_ILOG_DECISION_ID);
		result.add(PROPERTY_DEFINITION);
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
		// Returns the raw field for a matched name, or defers to the superclass for any other
		// name.
		if (propertyName.equals(PROPERTY_ILOG_DECISION_ID)) {
			return iLogDecisionId;
		}
		if (propertyName.equals(PROPERTY_DEFINITION)) {
			return definition;
		}
		if (propertyName.equals(PROPERTY_GUID)) {
			return guid;
		}
		if (propertyName.equals(PROPERTY_VERSION_ID)) {
			return versionId;
		}
		if(propertyName.equals(PROPERTY_LAST_MODIFIED)) {
			 return lastModified;
		}
		if(propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
			return lastModifiedByUserId;
		}
		if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
			return originalLastModified;
		}
		if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
			return originalLastModifiedByUser;
		}
		return super.getPropertyValue(propertyName);
	}

	/**
	 * Casts are unchecked, so a value of the wrong type fails with ClassCastException. Matched
	 * names always return true. The current fields go through setters that fire change events, but
	 * the two original* setters do not, so setting those by name leaves changedProperties
	 * untouched.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public boolean setPropertyValue(String propertyName, Object propertyValue) {
		if (propertyName.equals(PROPERTY_ILOG_DECISION_ID)) {
			setILogDecisionId((ID<Component.ILOGDecision>)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_DEFINITION)) {
			setDefinition((String)propertyValue);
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
		if(propertyName.equals(PROPERTY_LAST_MODIFIED)) {
			setLastModified((Timestamp)propertyValue);
			return true;
		}
		if(propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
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
	 * Clears the superclass state first, then replaces the tracking set with an empty one, so
	 * isPropertyModified is false for every property afterwards.
	 */
	@Override
	public void clearLocalModificationState() {
		super.clearLocalModificationState();
		changedProperties = CollectionsFactory.newHashSet();
	}

	/**
	 * The superclass is notified for every call, even when the value is unchanged. A property is
	 * marked modified unless both values are non-null and equal. For example, "a" to "a" is not
	 * marked, while null to null and "a" to null are.
	 */
	@Override
	protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
		super.firePropertyChange(propName, oldValue, newValue);
		if (oldValue != null && newValue != null) {
			if (oldValue.equals(newValue)) {
				return;
			}
		}
		setPropertyModified(propName, true);
	}
	
	/**
	 * The set is created lazily, so a property can be marked on an object that has never been
	 * cleared.
	 */
	protected void setPropertyModified(String property, boolean modified) {
		if (changedProperties == null) {
			changedProperties = CollectionsFactory.newHashSet();
		}
		if (modified) {
			changedProperties.add(property);
		}
		else {
			changedProperties.remove(property);
		}
	}

	/**
	 * Reports false when the set was never created, which is the same as having no changes.
	 */
	public boolean isPropertyModified(String property) {
		if (changedProperties == null) {
			return false;
		}
		return changedProperties.contains(property);
	}

	@Override
	public void setRecordStateRecursively(int newState) {
		super.setRecordStateRecursively(newState);
	}


	public ID<Component.ILOGDecision> getILogDecisionId() {
		return iLogDecisionId;
	}
	public void setILogDecisionId(ID<Component.ILOGDecision> newValue) {
		ID<Component.ILOGDecision> oldValue = this.iLogDecisionId;
		this.iLogDecisionId = newValue;
		firePropertyChange(PROPERTY_ILOG_DECISION_ID, oldValue, newValue);
	}
	public String getDefinition() {
		return definition;
	}
	public void setDefinition(String newValue) {
		String oldValue = this.definition;
		this.definition = newValue;
		firePropertyChange(PROPERTY_DEFINITION, oldValue, newValue);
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
	 * Writes the original* last-modified values, not the current lastModified and
	 * lastModifiedByUserId, which are never exported. Any failure while building elements is
	 * rethrown as ExportImportException.
	 */
	public void export(Element element, @SuppressWarnings("unused") ExportImportContext exportImportContext) throws ExportImportException {
		try {
			element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
			element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
			element.addContent(ExportImportUtil.exportToElement(TAG_ILOG_DECISION_ID, getILogDecisionId()));
			element.addContent(ExportImportUtil.exportToElement(TAG_DEFINITION, getDefinition()));
			element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
			element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
		}
		catch (Exception e) {
			throw ExportImportException.asExportImportException(e);
		}
	}

	/**
	 * The imported version tag goes to originalVersionId, not versionId, and the id tag is not
	 * read, so the object keeps its own identity. Only setDefinition and setGuid fire change
	 * events here.
	 */
	public void overlay(Element element, @SuppressWarnings("unused") ExportImportContext exportImportContext) throws ExportImportException {
		try {
			setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
			setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
			setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
			setDefinition(ExportImportUtil.getString(element, TAG_DEFINITION));
			// An element without a guid child gets a newly generated UUID, so two overlays of the
			// same guid-less element give different guids.
			if (element.getChild(TAG_GUID) == null) {
				setGuid(TWUUID.newUUID().toString());
			}
			else {
				setGuid(ExportImportUtil.getString(element, TAG_GUID));
			}
		}
		catch (Exception e) {
			throw ExportImportException.asExportImportException(e);
		}
	}
	
	/**
	 * Each entry reads as "name(modified) = value", for example "definition(true) = x". The
	 * original* fields and versionSummaryId are left out.
	 */
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append(PROPERTY_ILOG_DECISION_ID + "(" + isPropertyModified(PROPERTY_ILOG_DECISION_ID) + ") = " + iLogDecisionId);
		buf.append(", " + PROPERTY_DEFINITION + "(" + isPropertyModified(PROPERTY_DEFINITION) + ") = " + definition);
		buf.append(", " + PROPERTY_GUID + "(" + isPropertyModified(PROPERTY_GUID) + ") = " + guid);
		buf.append(", " + PROPERTY_VERSION_ID + "(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + versionId);
		buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + lastModified);
		buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId);
		buf.append(", " + super.toString());
		return buf.toString();
	}
	
	/**
	 * Element names are the property names, not the export tags. The superclass then appends its
	 * own content to the same root.
	 */
	public void toXML(Element root) {
		root.addContent(createElementWithContent(PROPERTY_ILOG_DECISION_ID, iLogDecisionId));
		root.addContent(createElementWithContent(PROPERTY_DEFINITION, definition));
		root.addContent(createElementWithContent(PROPERTY_GUID, guid));
		root.addContent(createElementWithContent(PROPERTY_VERSION_ID, versionId));
		root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
		root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
		super.toXML(root);
	}
	
	/** Instance variables
	 * 
	 */

	protected ID<Component.ILOGDecision> iLogDecisionId;
	protected String definition;
	/**
	 * Each new instance starts with a distinct generated guid, so objects have one before any
	 * setter or overlay runs.
	 */
	protected String guid = TWUUID.newUUID().toString();

	/**
	 * Cache fields for getPropertyValidator: transient, so they are rebuilt after deserialization.
	 */
	protected transient StringPropertyValidator guidValidator;

	protected TWUUID versionId;

	protected Timestamp lastModified;

	protected transient DatePropertyValidator lastModifiedValidator;

	protected ID<User> lastModifiedByUserId;

	protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

	/**
	 * Null until the first tracked change. It is not transient, so modification marks are
	 * serialized with the object.
	 */
	protected Set<String> changedProperties;
	
	/**
	 * The id, the original* fields and versionSummaryId are not copied, and the clone gets its own
	 * guid and the new record state. Its fields start null apart from its initial guid. So with
	 * the tracking defined here, each setter call below marks its property modified on the clone,
	 * even when the copied value is null.
	 */
	public AbstractPO clonePO() throws AlraNoException {
		ILOGDecision cloning = new ILOGDecision();
		// The versioning context is set before the property setters, so any context-dependent
		// handling in the clone sees it from the first change.
		cloning.setVersioningContext(this.getVersioningContext());
		cloning.setDefinition(this.definition);
		cloning.setGuid(TWUUID.newUUID().toString());
		cloning.setVersionId(this.versionId);
		cloning.setLastModified(this.lastModified);
		cloning.setLastModifiedByUserId(this.lastModifiedByUserId);
		cloning.setRecordState(RECORD_STATE_NEW);
		return cloning;
	}
}
