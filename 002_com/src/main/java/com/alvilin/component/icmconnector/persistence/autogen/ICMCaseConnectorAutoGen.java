/*
 * Holds the persisted fields of an ICMCaseConnector record and lets callers read and write them by
 * property name as well as through typed getters and setters. Every setter goes through
 * firePropertyChange, which records the property in changedProperties unless the old and new
 * values are equal non-null values; clearLocalModificationState empties that record. export writes
 * fields into an XML element and overlay reads them back, with the exported version and
 * modification details landing in the original* fields rather than the current ones. Validators
 * for a few properties are created lazily and cached in transient fields.
 */
package com.alvilin.component.icmconnector.persistence.autogen;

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
import com.alvilin.component.icmconnector.persistence.ICMCaseConnector;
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
 * The type argument ties the inherited component behaviour to the ICMCaseConnector PO type, which
 * getPOType also returns.
 */
public abstract class ICMCaseConnectorAutoGen extends
		TWComponentPOImpl<Component.ICMCaseConnector> implements Serializable,
		ModificationAwarePO, VersionedPO, POWithGUID {

	/**
	 * Property names used by getPropertyNames, getPropertyValue, setPropertyValue and
	 * getPropertyValidator; the setters pass the same strings as literals to firePropertyChange,
	 * so renaming one means changing both places.
	 */
	public static final String PROPERTY_ICMCASE_CONNECTOR_ID = "icmCaseConnectorId";
	public static final String PROPERTY_DEFINITION = "definition";
	public static final String PROPERTY_GUID = "guid";
	public static final String PROPERTY_VERSION_ID = "versionId";
	public static final String PROPERTY_LAST_MODIFIED = "lastModified";
	public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
	public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

	/**
	 * Tag names used by export and overlay; TAG_LAST_MODIFIED_BY_USER differs from the matching
	 * property name.
	 */
	public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
	public static final String TAG_ICMCASE_CONNECTOR_ID = "icmCaseConnectorId";
	public static final String TAG_DEFINITION = "definition";
	public static final String TAG_GUID = "guid";
	public static final String TAG_VERSION_ID = "versionId";
	public static final String TAG_LAST_MODIFIED = "lastModified";
	public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

	/**
	 * The original* fields hold modification details read by overlay and written back by export,
	 * kept apart from the current lastModified and lastModifiedByUserId.
	 */
	protected String originalLastModifiedByUser;
	protected transient StringPropertyValidator originalLastModifiedByUserValidator;
	protected Timestamp originalLastModified;
	protected transient DatePropertyValidator originalLastModifiedValidator;
	protected ID<Component.ICMCaseConnector> icmCaseConnectorId;
	protected String definition;
	/**
	 * Each new instance gets a random GUID here, before any constructor body runs; clonePO and
	 * overlay can replace it.
	 */
	protected String guid = TWUUID.newUUID().toString();
	protected transient StringPropertyValidator guidValidator;
	protected TWUUID versionId;
	protected Timestamp lastModified;
	protected transient DatePropertyValidator lastModifiedValidator;
	protected ID<User> lastModifiedByUserId;
	protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

	/**
	 * Package-private, with final accessors, and absent from the property names, export and XML
	 * output.
	 */
	TWUUID versionSummaryId;
	protected TWUUID originalVersionId;

	/**
	 * Names of properties changed since the last clearLocalModificationState; null until the first
	 * change or clear, which isPropertyModified treats as nothing modified.
	 */
	protected Set<String> changedProperties;

	/**
	 * getId and setId alias icmCaseConnectorId, so the generic id and the typed id are one field,
	 * and setId records a change to icmCaseConnectorId.
	 */
	public ID<Component.ICMCaseConnector> getId() {
		return getIcmCaseConnectorId();
	}

	public void setId(ID<Component.ICMCaseConnector> newValue) {
		setIcmCaseConnectorId(newValue);
	}

	// Validation methods
	public void validate(Collection<ValidationError> validationErrors) {
		super.validate(validationErrors);
	}

	@Override
	public void setVersioningContext(VersioningContext context) {
		super.setVersioningContext(context);
	}

	public List<PODependency> getExternalDependencies() {
		List<PODependency> ret = CollectionsFactory.newArrayList();
		// The list stays empty unless internalFindDependencies is overridden, because the version
		// in this class adds nothing.
		internalFindDependencies(icmCaseConnectorId, "", ret);
		return ret;
	}

	/**
	 * Final, so subclasses always report this type.
	 */
	public final POType getPOType() {
		return Component.ICMCaseConnector;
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

	/**
	 * Filled by overlay from the exported versionId.
	 */
	public void setOriginalVersionId(TWUUID originalVersionId) {
		this.originalVersionId = originalVersionId;
	}

	// Helpers for "last modified by" columns to store the username in addition
	// to userId
	public String getOriginalLastModifiedByUser() {
		return this.originalLastModifiedByUser;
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

	public void internalFindDependencies(ID sourceId, String location,
			List<PODependency> dependencies) {

	}

	public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
		// Reports that no reference was updated, whatever map is given.
		return false;
	}

	/**
	 * Each validator is built on first request and then cached; the fields are transient, so
	 * validators are rebuilt after deserialization. A null name throws NullPointerException, and
	 * names not matched here go to the superclass.
	 */
	public TWPropertyValidator getPropertyValidator(String propertyName) {
		if (propertyName.equals(PROPERTY_GUID)) {

			if (guidValidator == null) {
				guidValidator = new StringPropertyValidator();
				guidValidator.setPropertyName(propertyName);
				guidValidator.setModelObject(this);
				// guid values are checked against a length of 128.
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
				// User names are checked against a length of 50.
				originalLastModifiedByUserValidator.setLength(50);
			}
			return originalLastModifiedByUserValidator;
		}
		return super.getPropertyValidator(propertyName);
	}

	public Collection<String> getPropertyNames() {
		// Adds to whatever collection the superclass returns, so that collection must accept add.
		Collection<String> result = super.getPropertyNames();
		result.add(PROPERTY_ICMCASE_CONNECTOR_ID);
		result.add(PROPERTY_DEFINITION);
		result.add(PROPERTY_GUID);
		result.add(PROPERTY_VERSION_ID);
		result.add(PROPERTY_LAST_MODIFIED);
		result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
		result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
		result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
		return result;
	}

	public Object getPropertyValue(String propertyName) {
		// Matches by exact name; versionSummaryId and originalVersionId have no property name and
		// fall through to the superclass.
		if (propertyName.equals(PROPERTY_ICMCASE_CONNECTOR_ID))
			return icmCaseConnectorId;
		if (propertyName.equals(PROPERTY_DEFINITION))
			return definition;
		if (propertyName.equals(PROPERTY_GUID))
			return guid;
		if (propertyName.equals(PROPERTY_VERSION_ID))
			return versionId;
		if (propertyName.equals(PROPERTY_LAST_MODIFIED))
			return lastModified;
		if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
			return lastModifiedByUserId;
		if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
			return originalLastModified;
		if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
			return originalLastModifiedByUser;
		}
		return super.getPropertyValue(propertyName);
	}

	/**
	 * Returns true when the name is handled here. Values are cast without checks, so a value of
	 * the wrong type throws ClassCastException, and going through the setters records the change.
	 */
	public boolean setPropertyValue(String propertyName, Object propertyValue) {
		if (propertyName.equals(PROPERTY_ICMCASE_CONNECTOR_ID)) {
			setIcmCaseConnectorId((ID<Component.ICMCaseConnector>) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_DEFINITION)) {
			setDefinition((String) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_GUID)) {
			setGuid((String) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_VERSION_ID)) {
			setVersionId((TWUUID) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
			setLastModified((Timestamp) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
			setLastModifiedByUserId((ID<User>) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
			setOriginalLastModified((Timestamp) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
			setOriginalLastModifiedByUser((String) propertyValue);
			return true;
		}
		return super.setPropertyValue(propertyName, propertyValue);
	}

	public void clearLocalModificationState() {
		super.clearLocalModificationState();
		// A new empty set replaces the old one, so every isPropertyModified check returns false
		// afterwards.
		this.changedProperties = CollectionsFactory.newHashSet();
	}

	protected void firePropertyChange(String propName, Object oldValue,
			Object newValue) {
		super.firePropertyChange(propName, oldValue, newValue);
		// Worked cases: "a" to "a" is skipped, while "a" to "b", "a" to null, null to "a" and even
		// null to null mark the property modified, because only two equal non-null values count as
		// unchanged. The superclass is notified in every case.
		if ((oldValue != null) && (newValue != null)
				&& (oldValue.equals(newValue)))
			return;
		setPropertyModified(propName, true);
	}

	// The property modified state tracking methods
	protected void setPropertyModified(String property, boolean modified) {
		// The set is created on first use, so callers need not clear state before the first
		// change.
		if (this.changedProperties == null)
			this.changedProperties = CollectionsFactory.newHashSet();
		if (modified)
			this.changedProperties.add(property);
		else
			this.changedProperties.remove(property);
	}

	public boolean isPropertyModified(String property) {
		return (this.changedProperties != null)
				&& (this.changedProperties.contains(property));
	}

	public void setRecordStateRecursively(int newState) {
		super.setRecordStateRecursively(newState);

	}

	// "id" fields
	public ID<Component.ICMCaseConnector> getIcmCaseConnectorId() {
		return icmCaseConnectorId;
	}

	public void setIcmCaseConnectorId(
			ID<Component.ICMCaseConnector> newValue) {
		// Each setter captures the old value before storing the new one, so firePropertyChange can
		// compare the two.
		ID oldValue = icmCaseConnectorId;
		this.icmCaseConnectorId = newValue;
		firePropertyChange("icmCaseConnectorId", oldValue, newValue);
	}

	public String getDefinition() {
		return definition;
	}

	public void setDefinition(String newValue) {
		String oldValue = definition;
		this.definition = newValue;
		firePropertyChange("definition", oldValue, newValue);
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String newValue) {
		String oldValue = guid;
		this.guid = newValue;
		firePropertyChange("guid", oldValue, newValue);
	}

	public TWUUID getVersionId() {
		return versionId;
	}

	public void setVersionId(TWUUID newValue) {
		TWUUID oldValue = versionId;
		this.versionId = newValue;
		firePropertyChange("versionId", oldValue, newValue);
	}

	public Timestamp getLastModified() {
		return lastModified;
	}

	public void setLastModified(Timestamp newValue) {
		Timestamp oldValue = lastModified;
		this.lastModified = newValue;
		firePropertyChange("lastModified", oldValue, newValue);
	}

	public ID<User> getLastModifiedByUserId() {
		return lastModifiedByUserId;
	}

	public void setLastModifiedByUserId(ID<User> newValue) {
		ID oldValue = lastModifiedByUserId;
		this.lastModifiedByUserId = newValue;
		firePropertyChange("lastModifiedByUserId", oldValue, newValue);
	}

	// Export support:
	public void export(Element element,
			ExportImportContext exportImportContext)
			throws ExportImportException {
		// The lastModified and lastModifiedBy tags carry the original* values, not the current
		// lastModified and lastModifiedByUserId, so exporting an overlaid record passes on the
		// imported details. Any failure comes out as ExportImportException.
		try {

			Element subElement;

			subElement = ExportImportUtil.exportToElement(
					TAG_LAST_MODIFIED,
					getOriginalLastModified());
			element.addContent(subElement);

			subElement = ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER,
					getOriginalLastModifiedByUser());
			element.addContent(subElement);

			subElement = ExportImportUtil.exportToElement(
					TAG_ICMCASE_CONNECTOR_ID,
					getIcmCaseConnectorId());
			element.addContent(subElement);

			subElement = ExportImportUtil.exportToElement(TAG_DEFINITION,
					getDefinition());
			element.addContent(subElement);

			subElement = ExportImportUtil.exportToElement(TAG_GUID,
					getGuid());
			element.addContent(subElement);

			subElement = ExportImportUtil.exportToElement(TAG_VERSION_ID,
					getVersionId());
			element.addContent(subElement);
		} catch (Exception e) {
			throw ExportImportException.asExportImportException(e);
		}
	}

	// Overlay support:
	public void overlay(Element element,
			ExportImportContext exportImportContext)
			throws ExportImportException {
		try {
			// The imported version goes into originalVersionId, not versionId; the timestamp and
			// user name likewise go to the original* fields, and the id tag is not read.
			TWUUID versionId = ExportImportUtil.getTWUUID(element,
					TAG_VERSION_ID);
			setOriginalVersionId(versionId);

			Timestamp lastModified = ExportImportUtil.getTimestamp(
					element, TAG_LAST_MODIFIED);
			setOriginalLastModified(lastModified);

			String lastModifiedByUser = ExportImportUtil.getString(
					element, TAG_LAST_MODIFIED_BY_USER);
			setOriginalLastModifiedByUser(lastModifiedByUser);

			String definitionValue = ExportImportUtil.getString(element,
					TAG_DEFINITION);
			// Setting the definition through the setter marks it modified, and the subclass's
			// parse caches pick up the new string on their next read.
			setDefinition(definitionValue);

			// generate a new GUID when none was exported
			if (element.getChild(TAG_GUID) == null) {
				setGuid(TWUUID.newUUID().toString());
			} else {
				// An exported guid is kept, so re-importing the same element gives the same GUID.
				String guidValue = ExportImportUtil.getString(element,
						TAG_GUID);
				setGuid(guidValue);
			}
		} catch (Exception e) {
			throw ExportImportException.asExportImportException(e);
		}
	}

	public String toString() {
		StringBuilder buf = new StringBuilder();
		// Each entry shows the property's modified flag, e.g. definition(true) = ... after the
		// constructor; the original* fields are left out.
		buf.append(PROPERTY_ICMCASE_CONNECTOR_ID + "("
				+ isPropertyModified(PROPERTY_ICMCASE_CONNECTOR_ID)
				+ ") = " + icmCaseConnectorId);

		buf.append("," + " " + PROPERTY_DEFINITION + "("
				+ isPropertyModified(PROPERTY_DEFINITION) + ") = "
				+ definition);

		buf.append("," + " " + PROPERTY_GUID + "(" + isPropertyModified(
				PROPERTY_GUID) + ") = " + guid);

		buf.append("," + " " + PROPERTY_VERSION_ID + "("
				+ isPropertyModified(PROPERTY_VERSION_ID) + ") = "
				+ versionId);

		buf.append("," + " " + PROPERTY_LAST_MODIFIED + "("
				+ isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = "
				+ lastModified);

		buf.append("," + " " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "("
				+ isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID)
				+ ") = " + lastModifiedByUserId);

		buf.append("," + " " + super.toString());
		return buf.toString();
	}

	public void toXML(Element root) {
		// Element names are the property names, and the current timestamp and user id are written
		// rather than the original* ones, before the superclass adds its own content.
		root.addContent(createElementWithContent(PROPERTY_ICMCASE_CONNECTOR_ID,
				icmCaseConnectorId));
		root.addContent(createElementWithContent(PROPERTY_DEFINITION,
				definition));
		root.addContent(createElementWithContent(PROPERTY_GUID,
				guid));
		root.addContent(createElementWithContent(PROPERTY_VERSION_ID,
				versionId));
		root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED,
				lastModified));
		root.addContent(createElementWithContent(
				PROPERTY_LAST_MODIFIED_BY_USER_ID,
				lastModifiedByUserId));

		super.toXML(root);

	}

	public AbstractPO clonePO() throws AlraNoException {
		// Same steps as cloneTWComponentPO in ICMCaseConnector: a fresh GUID, the new record
		// state, and no id copied.
		ICMCaseConnector cloning = new ICMCaseConnector();
		cloning.setVersioningContext(getVersioningContext());
		cloning.setDefinition(definition);
		cloning.setGuid(TWUUID.newUUID().toString());
		cloning.setVersionId(versionId);
		cloning.setLastModified(lastModified);
		cloning.setLastModifiedByUserId(lastModifiedByUserId);
		cloning.setRecordState(RECORD_STATE_NEW);
		return cloning;
	}
}
