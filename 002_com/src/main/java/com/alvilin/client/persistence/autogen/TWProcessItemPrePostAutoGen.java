/*
 * Abstract persistent object for a pre/post script entry that belongs to a TWProcessItem; it holds
 * its own id, the parent id, a BigDecimal location, script text, a guid, and version and
 * modification stamps. Each typed setter captures the old value, assigns the new one and calls
 * firePropertyChange, which records the property name in changedProperties;
 * clearLocalModificationState empties that record. Name-keyed access through getPropertyValue,
 * setPropertyValue and getPropertyValidator covers this class's properties and passes any other
 * name to AbstractPO. export and overlay copy values to and from JDOM elements through
 * ExportImportUtil, and overlay puts the imported version and stamps into the original* fields.
 * The parent link keeps processItemId in step through setParent and syncWithServer.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessItemPrePost;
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
 * remove() casts this to TWProcessItemPrePost, so an instance of any other subclass fails there
 * with a ClassCastException.
 */
public abstract class TWProcessItemPrePostAutoGen extends
		AbstractPO<POType.ProcessItemPrePost> implements Serializable,
		ModificationAwarePO, VersionedPO, POWithGUID {
	// Property names
	public static final String PROPERTY_PROCESS_ITEM_PRE_POST_ID = "processItemPrePostId";
	public static final String PROPERTY_PROCESS_ITEM_ID = "processItemId";
	public static final String PROPERTY_LOCATION = "location";
	public static final String PROPERTY_SCRIPT = "script";
	public static final String PROPERTY_GUID = "guid";
	public static final String PROPERTY_VERSION_ID = "versionId";
	public static final String PROPERTY_LAST_MODIFIED = "lastModified";
	public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
	/**
	 * The three original* properties have no TAG constant of their own; export and overlay read
	 * and write them under TAG_VERSION_ID, TAG_LAST_MODIFIED and TAG_LAST_MODIFIED_BY_USER.
	 */
	public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";

	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";

	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

	// Property XML tags
	public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
	/**
	 * Each tag equals its property name except TAG_LAST_MODIFIED_BY_USER. That tag carries the
	 * original last-modified-by user string in export and overlay, while
	 * TAG_LAST_MODIFIED_BY_USER_ID is written only by toXML.
	 */
	public static final String TAG_PROCESS_ITEM_PRE_POST_ID = "processItemPrePostId";
	public static final String TAG_PROCESS_ITEM_ID = "processItemId";
	public static final String TAG_LOCATION = "location";
	public static final String TAG_SCRIPT = "script";
	public static final String TAG_GUID = "guid";
	public static final String TAG_VERSION_ID = "versionId";
	public static final String TAG_LAST_MODIFIED = "lastModified";
	public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

	// Property member variables
	protected String originalLastModifiedByUser;

	/**
	 * The validators are transient and are built lazily by getPropertyValidator, so after
	 * deserialization they are null until the next request rebuilds them.
	 */
	protected transient StringPropertyValidator originalLastModifiedByUserValidator;

	protected Timestamp originalLastModified;

	protected transient DatePropertyValidator originalLastModifiedValidator;

	protected ID<POType.ProcessItemPrePost> processItemPrePostId;

	protected ID<POType.ProcessItem> processItemId;

	protected BigDecimal location;

	protected transient BigDecimalPropertyValidator locationValidator;

	protected String script;

	/**
	 * Every new instance starts with a fresh random UUID string; overlay and clonePO may replace
	 * it, and its validator caps the length at 128.
	 */
	protected String guid = TWUUID.newUUID().toString();

	protected transient StringPropertyValidator guidValidator;

	protected TWUUID versionId;

	protected Timestamp lastModified;

	protected transient DatePropertyValidator lastModifiedValidator;

	protected ID<POType.User> lastModifiedByUserId;

	protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

	/**
	 * This field is package-private, is not in getPropertyNames, and its setter fires no change,
	 * so it is never marked modified, exported or written by toXML.
	 */
	TWUUID versionSummaryId;

	/**
	 * Filled by overlay from the imported versionId. This setter and the other original* setters
	 * assign directly without firePropertyChange, so they never mark a property as modified.
	 */
	protected TWUUID originalVersionId;

	/**
	 * Holds the names of properties changed since the last clear. It is null until the first
	 * change or clear, and isPropertyModified treats null as an empty set.
	 */
	protected Set<String> changedProperties;

	/** The parent <code>TWProcessItem</code> object */
	protected TWProcessItem parent;

	/**
	 * Stateless, so one static instance is shared. It returns the attached parent's id, or the
	 * stored processItemId when no parent object is set.
	 */
	public static final UnaryFunction<TWProcessItemPrePostAutoGen, ID<POType.ProcessItem>, RuntimeException> getParentIdFunction = new UnaryFunction<TWProcessItemPrePostAutoGen, ID<POType.ProcessItem>, RuntimeException>() {
		public ID<POType.ProcessItem> execute(TWProcessItemPrePostAutoGen po) {
			return po.getParentId();
		}
	};

	/** Construct a new PO with default values */
	public TWProcessItemPrePostAutoGen() {
		super();
	}

	/** Construct a new PO with a reference to it's parent PO */
	public TWProcessItemPrePostAutoGen(TWProcessItem parent) {
		// this() runs first so the field defaults, including the generated guid, exist before
		// setParent copies the parent id through a firing setter.
		this();
		setParent(parent);
	}

	/** Get the parent <code>TWProcessItem</code> object */
	public TWProcessItem getParent() {
		return parent;
	}

	/** Set the parent <code>TWProcessItem</code> object */
	public void setParent(TWProcessItem parent) {
		this.parent = parent;
		// A null parent clears processItemId. Because firePropertyChange only treats two non-null
		// equal values as unchanged, even a null-to-null call marks processItemId modified.
		setProcessItemId(parent == null ? null : parent.getId());
	}

	/** Get the parent id */
	public ID<POType.ProcessItem> getParentId() {
		// The live parent's id wins over the stored copy, because the parent's id can change after
		// it was copied into processItemId.
		return parent == null ? this.getProcessItemId() : parent.getId();
	}

	public ID<POType.ProcessItemPrePost> getId() {
		// The PO identity is the processItemPrePostId field; setId writes only that field, through
		// its firing setter.
		return this.getProcessItemPrePostId();
	}

	/** Set the id of this object and its children. */
	public void setId(ID<POType.ProcessItemPrePost> newValue) {
		this.setProcessItemPrePostId(newValue);
	}

	/**
	 * Validate the modifications made to the properties of this object
	 */
	public void validate(Collection<ValidationError> validationErrors) {

		// No checks are added beyond AbstractPO's.
		super.validate(validationErrors);
	}

	public void setVersioningContext(VersioningContext versioningContext) {
		super.setVersioningContext(versioningContext);

	}

	public final POType getPOType() {
		// The raw POType cast matches the non-generic return type of this override.
		return (POType) POType.ProcessItemPrePost;
	}

	/** Accessors */
	public final TWUUID getVersionSummaryId() {
		// This accessor and the original* accessors below are plain field reads and writes with no
		// change tracking.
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
	 * This is an internal interface and will be refactored in the future.
	 */
	public void internalFindDependencies(ID sourceId, String location,
			List<PODependency> dependencies) {}

	/**
	 * Update external references as specified. External references are
	 * references to objects that are not in the subtree rooted at this PO. For
	 * example, the reference from a TWPermInfo to its parent TWLibrary is an
	 * external reference. The TWPermInfo can't answer (where is my parent?)
	 * questions about its ancestors, so that parent reference must be updated
	 * by its ancestors.
	 * 
	 * Override this method to implement specific update operations for this
	 * POType.
	 * 
	 * @param dependencyUpdates
	 *            Map of Reference->Reference giving the new reference for a
	 *            given Reference.
	 * @return true if any updates were performed, false otherwise
	 */
	public boolean updateExternalDependencies(
			Map<Reference, Reference> dependencyUpdates) {
		// Always returns false, because this class holds no reference that the update map could
		// change.
		return false;
	}

	/** Validator accessors */
	public TWPropertyValidator getPropertyValidator(String propertyName) {
		// Each validator is created once per instance, bound to this PO and the property name, and
		// cached in its transient field. processItemPrePostId, processItemId, script and versionId
		// have no validator here and fall through to super. A null propertyName throws
		// NullPointerException from equals.
		if (propertyName.equals(PROPERTY_LOCATION)) {
			if (locationValidator==null){
				locationValidator=new BigDecimalPropertyValidator();
				locationValidator.setPropertyName(propertyName);
				locationValidator.setModelObject(this);
			}
			return locationValidator;

		}		if (propertyName.equals(PROPERTY_GUID)) {
			if (guidValidator==null){
				guidValidator=new StringPropertyValidator();
				guidValidator.setPropertyName(propertyName);
				guidValidator.setModelObject(this);
				// For example, getPropertyValidator("guid") returns a StringPropertyValidator
				// limited to 128 characters.
				guidValidator.setLength(128);
			}
			return guidValidator;

		}		if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
			if (lastModifiedValidator==null){
				lastModifiedValidator=new DatePropertyValidator();
				lastModifiedValidator.setPropertyName(propertyName);
				lastModifiedValidator.setModelObject(this);
			}
			return lastModifiedValidator;

		}		if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
			if (lastModifiedByUserIdValidator==null){
				lastModifiedByUserIdValidator=new BigDecimalPropertyValidator();
				lastModifiedByUserIdValidator.setPropertyName(propertyName);
				lastModifiedByUserIdValidator.setModelObject(this);
			}
			return lastModifiedByUserIdValidator;

		}		if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
			if (originalLastModifiedValidator==null){
				originalLastModifiedValidator=new DatePropertyValidator();
				originalLastModifiedValidator.setPropertyName(propertyName);
				originalLastModifiedValidator.setModelObject(this);
			}
			return originalLastModifiedValidator;

		}		if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
			if (originalLastModifiedByUserValidator==null){
				originalLastModifiedByUserValidator=new StringPropertyValidator();
				originalLastModifiedByUserValidator.setPropertyName(propertyName);
				originalLastModifiedByUserValidator.setModelObject(this);
				// Limited to 50 characters, unlike guid's 128.
				originalLastModifiedByUserValidator.setLength(50);
			}
			return originalLastModifiedByUserValidator;

		}

		return super.getPropertyValidator(propertyName);
	}

	/**
	 * Return the names of all properties on this PO. These are the property
	 * names used in getPropertyValue and setPropertyValue.
	 */
	@SuppressWarnings("unchecked")
	public Collection<String> getPropertyNames() {
		// The ten names are appended to the collection returned by super, which therefore must be
		// mutable, and they follow super's own names.
		Collection<String> result = super.getPropertyNames();
		result.add(PROPERTY_PROCESS_ITEM_PRE_POST_ID);
		result.add(PROPERTY_PROCESS_ITEM_ID);
		result.add(PROPERTY_LOCATION);
		result.add(PROPERTY_SCRIPT);
		result.add(PROPERTY_GUID);
		result.add(PROPERTY_VERSION_ID);
		result.add(PROPERTY_LAST_MODIFIED);
		result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
		result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
		result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
		return result;
	}

	/** Dynamic accessors */
	public Object getPropertyValue(String propertyName) {
		// Returns the field itself with no copy. Unknown names are resolved by super, so a
		// subclass name matching none of these still works if AbstractPO knows it.
		if (propertyName.equals(PROPERTY_PROCESS_ITEM_PRE_POST_ID)) {
			return this.processItemPrePostId;
		}
		if (propertyName.equals(PROPERTY_PROCESS_ITEM_ID)) {
			return this.processItemId;
		}
		if (propertyName.equals(PROPERTY_LOCATION)) {
			return this.location;
		}
		if (propertyName.equals(PROPERTY_SCRIPT)) {
			return this.script;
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

	@SuppressWarnings("unchecked")
	public boolean setPropertyValue(String propertyName, Object propertyValue) {
		// Each cast is unchecked, so a value of the wrong type throws ClassCastException before
		// any field changes. Going through the setters keeps change tracking, except for the
		// original* setters, which track nothing. The result is true for these ten names,
		// otherwise whatever super returns.
		if (propertyName.equals(PROPERTY_PROCESS_ITEM_PRE_POST_ID)) {
			setProcessItemPrePostId((ID<POType.ProcessItemPrePost>) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_PROCESS_ITEM_ID)) {
			setProcessItemId((ID<POType.ProcessItem>) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_LOCATION)) {
			setLocation((java.math.BigDecimal) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_SCRIPT)) {
			setScript((String) propertyValue);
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
			setLastModified((java.sql.Timestamp) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
			setLastModifiedByUserId((ID<POType.User>) propertyValue);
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

	/**
	 * For an ModificationAwarePO, this method dirties it, and all it's seriously
	 * owned children.
	 * @param recordStateNew
	 *            The recordState to set
	 */
	public void setRecordStateRecursively(int recordStateNew) {
		// cascade dirty to owned objects
		super.setRecordStateRecursively(recordStateNew);
	}

	/** Clear the modifications on this object */
	@SuppressWarnings("unchecked")
	public void clearLocalModificationState() {
		// super runs first, then a new empty set replaces the old one, so isPropertyModified is
		// false for every property until a setter fires again.
		super.clearLocalModificationState();
		this.changedProperties = CollectionsFactory.newHashSet();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void firePropertyChange(String propName, Object oldValue,
			Object newValue) {
		// Listeners are notified first, even when the value did not change. Then the dirty check
		// runs: setScript("a") while script is "a" is not marked, but setScript(null) while script
		// is null is marked, because the check requires both values to be non-null.
		super.firePropertyChange(propName, oldValue, newValue);
		if ((oldValue != null && newValue != null && oldValue.equals(newValue))) {
			return; // not dirty
		}
		setPropertyModified(propName, true);
	}

	@SuppressWarnings("unchecked")
	protected void setPropertyModified(String property, boolean modified) {
		// The set is created lazily here, so a PO that was never cleared can still record changes.
		if (this.changedProperties == null)
			this.changedProperties = CollectionsFactory.newHashSet();

		if (modified) {
			this.changedProperties.add(property);
		} else {
			this.changedProperties.remove(property);
		}
	}

	/**
	 * @return Returns whether or not the given property has been modified.
	 */
	@SuppressWarnings("unchecked")
	public boolean isPropertyModified(String property) {
		// Null-safe: before any change or clear it answers false for every name.
		return this.changedProperties != null
				&& this.changedProperties.contains(property);
	}

	@SuppressWarnings("unchecked")
	public void remove() {
		// 1 = new, 2 = removed
		if (getRecordState() == RECORD_STATE_NEW) {
			parent.unlistProcessItemPrePost(((TWProcessItemPrePost) this));
		} else {
			setRecordState(RECORD_STATE_REMOVED);
			parent.removeProcessItemPrePost(((TWProcessItemPrePost) this));
		}
	}

	/**
	 * Called after this PO is successfully committed to the server. This also
	 * has the effect of re-attaching this object to the parent.
	 * 
	 * @param updates
	 */
	public void syncWithServer(Map updates) {
		// super runs first. Only when a parent object is attached is processItemId re-copied and
		// the state forced to up-to-date; otherwise the record state stays as super left it.
		super.syncWithServer(updates);

		if (parent != null) {
			// our parent and I should be in sync
			setProcessItemId(parent.getId());
			setRecordState(RECORD_STATE_UP_TO_DATE);
		}

	}

	/**
	 * Property getProcessItemPrePostId Property setProcessItemPrePostId
	 */
	public ID<POType.ProcessItemPrePost> getProcessItemPrePostId() {
		return this.processItemPrePostId;
	}
	public void setProcessItemPrePostId(ID<POType.ProcessItemPrePost> newValue) {
		// Every typed setter follows this order: keep the old value, assign, then fire, so
		// listeners and the dirty check see both values with the field already updated.
		ID<POType.ProcessItemPrePost> oldValue = this.processItemPrePostId;
		this.processItemPrePostId = newValue;
		firePropertyChange(PROPERTY_PROCESS_ITEM_PRE_POST_ID, oldValue, newValue);
	}
	/**
	 * Property getProcessItemId Property setProcessItemId
	 */
	public ID<POType.ProcessItem> getProcessItemId() {
		return this.processItemId;
	}
	public void setProcessItemId(ID<POType.ProcessItem> newValue) {
		ID<POType.ProcessItem> oldValue = this.processItemId;
		this.processItemId = newValue;
		firePropertyChange(PROPERTY_PROCESS_ITEM_ID, oldValue, newValue);
	}
	/**
	 * Property getLocation Property setLocation
	 */
	public BigDecimal getLocation() {
		return this.location;
	}
	public void setLocation(BigDecimal newValue) {
		BigDecimal oldValue = this.location;
		this.location = newValue;
		firePropertyChange(PROPERTY_LOCATION, oldValue, newValue);
	}
	/**
	 * Property getScript Property setScript
	 */
	public String getScript() {
		return this.script;
	}
	public void setScript(String newValue) {
		String oldValue = this.script;
		this.script = newValue;
		firePropertyChange(PROPERTY_SCRIPT, oldValue, newValue);
	}
	/**
	 * Property getGuid Property setGuid
	 */
	public String getGuid() {
		return this.guid;
	}
	public void setGuid(String newValue) {
		String oldValue = this.guid;
		this.guid = newValue;
		firePropertyChange(PROPERTY_GUID, oldValue, newValue);
	}
	/**
	 * Property getVersionId Property setVersionId
	 */
	public TWUUID getVersionId() {
		return this.versionId;
	}
	public void setVersionId(TWUUID newValue) {
		TWUUID oldValue = this.versionId;
		this.versionId = newValue;
		firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
	}
	/**
	 * Property getLastModified Property setLastModified
	 */
	public Timestamp getLastModified() {
		return this.lastModified;
	}
	public void setLastModified(Timestamp newValue) {
		Timestamp oldValue = this.lastModified;
		this.lastModified = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
	}
	/**
	 * Property getLastModifiedByUserId Property setLastModifiedByUserId
	 */
	public ID<POType.User> getLastModifiedByUserId() {
		return this.lastModifiedByUserId;
	}
	public void setLastModifiedByUserId(ID<POType.User> newValue) {
		ID<POType.User> oldValue = this.lastModifiedByUserId;
		this.lastModifiedByUserId = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
	}

	/** Export this POType its XML representation */
	public void export(Element element, ExportImportContext exportImportContext)
			throws ExportImportException {
		// The stored original stamps are written under the live tag names, followed by the ids,
		// location, script, guid and versionId. The live lastModified and lastModifiedByUserId are
		// not exported, and any failure is wrapped in ExportImportException.
		try {
			element.addContent(ExportImportUtil.exportToElement(
					TAG_LAST_MODIFIED, getOriginalLastModified()));
			element.addContent(ExportImportUtil.exportToElement(
					TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
			element.addContent(ExportImportUtil.exportToElement(
					TAG_PROCESS_ITEM_PRE_POST_ID, getProcessItemPrePostId()));
			element.addContent(ExportImportUtil.exportToElement(
					TAG_PROCESS_ITEM_ID, getProcessItemId()));
			element.addContent(ExportImportUtil.exportToElement(
					TAG_LOCATION, getLocation()));
			element.addContent(ExportImportUtil.exportToElement(
					TAG_SCRIPT, getScript()));
			element.addContent(ExportImportUtil.exportToElement(
					TAG_GUID, getGuid()));
			element.addContent(ExportImportUtil.exportToElement(
					TAG_VERSION_ID, getVersionId()));
		} catch (Exception e) {
			throw ExportImportException.asExportImportException(e);
		}
	}

	/** Initialize this POType from its XML representation */
	public void overlay(Element element, ExportImportContext exportImportContext)
			throws ExportImportException {
		try {
			// The imported version and modification stamps go only into the original* fields; the
			// live versionId and lastModified are left unchanged.
			setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
			
			setOriginalLastModified(ExportImportUtil.getTimestamp(element,
					TAG_LAST_MODIFIED));
			setOriginalLastModifiedByUser(ExportImportUtil.getString(element,
					TAG_LAST_MODIFIED_BY_USER));

			// The id is replaced only when the element yields one, so overlaying an element
			// without that tag keeps the current id.
			ID<POType.ProcessItemPrePost> subPOId = ExportImportUtil.getID(POType.ProcessItemPrePost, element,
					TAG_PROCESS_ITEM_PRE_POST_ID);
			if (subPOId != null) {
				this.setProcessItemPrePostId(subPOId);
			}

			// Unlike the id, location and script are set from the element without a null check,
			// through firing setters, so both become marked modified if their values change.
			setLocation(
					ExportImportUtil.getBigDecimal(element, TAG_LOCATION));
			setScript(
					ExportImportUtil.getString(element, TAG_SCRIPT));
			// Whether the guid tag is present decides the guid: if it is missing, a fresh UUID is
			// used, so repeated overlays of the same guid-less element produce different guids.
			if (element.getChild(TAG_GUID)==null) {
				// no guid in the imported data: generate a fresh one
				setGuid(TWUUID.newUUID().toString());
			} else {
				setGuid(
						ExportImportUtil.getString(element, TAG_GUID));
			}

		} catch (Exception e) {
			throw ExportImportException.asExportImportException(e);
		}
	}

	/** Output a readible representation of the PO -- debug helper */
	public String toString() {
		// Each entry reads name(modified) = value, for example script(true) = x. There are eight
		// entries and they omit the original* fields before super's text is appended.
		StringBuilder buf = new StringBuilder();
		buf.append(PROPERTY_PROCESS_ITEM_PRE_POST_ID
				+ "(" + (isPropertyModified(PROPERTY_PROCESS_ITEM_PRE_POST_ID)) + ")" + " = " + processItemPrePostId);
		buf.append(", " + PROPERTY_PROCESS_ITEM_ID
				+ "(" + (isPropertyModified(PROPERTY_PROCESS_ITEM_ID)) + ")" + " = " + processItemId);
		buf.append(", " + PROPERTY_LOCATION
				+ "(" + (isPropertyModified(PROPERTY_LOCATION)) + ")" + " = " + location);
		buf.append(", " + PROPERTY_SCRIPT
				+ "(" + (isPropertyModified(PROPERTY_SCRIPT)) + ")" + " = " + script);
		buf.append(", " + PROPERTY_GUID
				+ "(" + (isPropertyModified(PROPERTY_GUID)) + ")" + " = " + guid);
		buf.append(", " + PROPERTY_VERSION_ID
				+ "(" + (isPropertyModified(PROPERTY_VERSION_ID)) + ")" + " = " + versionId);
		buf.append(", " + PROPERTY_LAST_MODIFIED
				+ "(" + (isPropertyModified(PROPERTY_LAST_MODIFIED)) + ")" + " = " + lastModified);
		buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID
				+ "(" + (isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID)) + ")" + " = " + lastModifiedByUserId);
		buf.append(", " + super.toString());
		return buf.toString();
	}

	/** Convert this PO to XML */
	public void toXML(Element root) {
		// Eight live fields are written in this order, including lastModifiedByUserId, which
		// export skips, and then super adds its own content.
		root.addContent(createElementWithContent(TAG_PROCESS_ITEM_PRE_POST_ID, this.processItemPrePostId));
		root.addContent(createElementWithContent(TAG_PROCESS_ITEM_ID, this.processItemId));
		root.addContent(createElementWithContent(TAG_LOCATION, this.location));
		root.addContent(createElementWithContent(TAG_SCRIPT, this.script));
		root.addContent(createElementWithContent(TAG_GUID, this.guid));
		root.addContent(createElementWithContent(TAG_VERSION_ID, this.versionId));
		root.addContent(createElementWithContent(TAG_LAST_MODIFIED, this.lastModified));
		root.addContent(createElementWithContent(TAG_LAST_MODIFIED_BY_USER_ID, this.lastModifiedByUserId));
		super.toXML(root);
	}

	/**
	 * Clone (create a prototypical child) of this POType.
	 */
	public AbstractPO clonePO() throws AlraNoException {
		// The copy has no parent and no processItemPrePostId, so it is not attached to any item,
		// and the constructor's setParent(null) already marks processItemId modified.
		TWProcessItemPrePost cloning = new TWProcessItemPrePost(
				(TWProcessItem) null);
		cloning.setVersioningContext(getVersioningContext());
		
		// Each copied value goes through a firing setter, so every property copied here starts out
		// marked modified on the clone.
		cloning.setLocation(this.location);
		cloning.setScript(this.script);
		// A new guid keeps the clone distinct from its source, while the version and modification
		// stamps are copied unchanged.
		cloning.setGuid(TWUUID.newUUID().toString());
		cloning.setVersionId(this.versionId);
		cloning.setLastModified(this.lastModified);
		cloning.setLastModifiedByUserId(this.lastModifiedByUserId);

		// 1 = new
		cloning.setRecordState(RECORD_STATE_NEW);
		return cloning;
	}

}
