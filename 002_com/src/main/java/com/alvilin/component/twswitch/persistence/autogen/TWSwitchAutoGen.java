/*
 * Models a switch component as a persistent object that holds an id, a guid, version and
 * modification metadata, and an owned list of switch conditions. Many lifecycle calls first run
 * the superclass behaviour and then forward to each condition: validation, versioning context,
 * modification checks, save preparation, record state, server sync, export and XML. Property
 * setters go through firePropertyChange, which records changed names in changedProperties until
 * clearLocalModificationState resets it. Conditions removed with removeSwitchCondition wait in
 * removed_switchConditions until syncWithServer marks them removed. Imported data enters through
 * overlay, which replaces every existing condition.
 */
package com.alvilin.component.twswitch.persistence.autogen;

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
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.persistence.TWComponentPOImpl;
import com.alvilin.component.twswitch.persistence.TWSwitch;
import com.alvilin.component.twswitch.persistence.TWSwitchCondition;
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
 * The add methods and clonePO cast this to TWSwitch or build a TWSwitch, so the concrete instance
 * must be a TWSwitch.
 */
public abstract class TWSwitchAutoGen extends TWComponentPOImpl<POType.Component.Switch> implements Serializable,
		ModificationAwarePO, VersionedPO, POWithGUID {

	/**
	 * The generic id is the switchId field.
	 */
	@Override
	public ID<POType.Component.Switch> getId() {
		return this.getSwitchId();
	}

	/**
	 * Goes through setSwitchId, so changing the id also fires a change event and marks switchId as
	 * modified.
	 */
	public void setId(ID<POType.Component.Switch> newValue) {
		setSwitchId(newValue);
	}

	/**
	 * Filled by overlay from the imported lastModifiedBy tag and written back out by export under
	 * the same tag.
	 */
	protected String originalLastModifiedByUser;

	protected Timestamp originalLastModified;

	protected ID<POType.Component.Switch> switchId;
	/**
	 * The guid property holds a globally unique identifier.
	 * 
	 */
	protected String guid = TWUUID.newUUID().toString();

	/**
	 * Exposed through the generic property accessors as PROPERTY_VERSION_ID; clonePO copies it
	 * unchanged.
	 */
	protected TWUUID versionId;

	protected Timestamp lastModified;

	protected ID<POType.User> lastModifiedByUserId;

	/**
	 * Package-private with final accessors; it is not part of the generic property names or of
	 * export.
	 */
	TWUUID versionSummaryId;

	/**
	 * Set by overlay from the imported versionId tag; it is kept apart from versionId, which
	 * overlay leaves unchanged.
	 */
	protected TWUUID originalVersionId;

	/**
	 * Null until first needed; getSwitchConditions and the add methods create it lazily, so code
	 * that reads the field directly must check for null.
	 */
	protected List<TWSwitchCondition> switchConditions;

	/**
	 * Conditions removed since the last server sync; null whenever none are pending.
	 */
	protected List<TWSwitchCondition> removed_switchConditions;

	/**
	 * Names of properties changed since the last clearLocalModificationState; null until the first
	 * change is recorded.
	 */
	protected Set<String> changedProperties;

	/**
	 * Errors from the switch itself come first, then each condition appends to the same
	 * collection.
	 */
	@Override
	public void validate(Collection<ValidationError> validationErrors) {
		super.validate(validationErrors);
		if (getSwitchConditions() != null) {
			for (final TWSwitchCondition child : getSwitchConditions()) {
				child.validate(validationErrors);
			}
		}

	}

	/**
	 * Each current condition receives the same context, so parent and children share one
	 * versioning context.
	 */
	@Override
	public void setVersioningContext(VersioningContext context) {
		super.setVersioningContext(context);
		if (getSwitchConditions() != null) {
			for (final TWSwitchCondition child : getSwitchConditions()) {
				child.setVersioningContext(context);
			}
		}

	}

	/**
	 * Dependencies are gathered only from the conditions, with this switch's id as the source and
	 * an empty location prefix.
	 */
	public List<PODependency> getExternalDependencies() {
		final List<PODependency> ret = CollectionsFactory.newArrayList();
		internalFindDependencies(this.switchId, "", ret);
		return ret;
	}

	public final POType getPOType() {
		return POType.Component.Switch;
	}

	public final TWUUID getVersionSummaryId() {
		return this.versionSummaryId;
	}

	public final void setVersionSummaryId(TWUUID versionSummaryId) {
		this.versionSummaryId = versionSummaryId;
	}

	public TWUUID getOriginalVersionId() {
		return this.originalVersionId;
	}

	public void setOriginalVersionId(TWUUID originalVersionId) {
		this.originalVersionId = originalVersionId;
	}

	/**
	 * This returns the last modified user field of this switch at time of import.
	 * 
	 */
	public String getOriginalLastModifiedByUser() {
		return this.originalLastModifiedByUser;
	}

	public void setOriginalLastModifiedByUser(String originalLastModifiedByUser) {
		this.originalLastModifiedByUser = originalLastModifiedByUser;
	}

	/**
	 * This returns the last modified field of this switch at time of import.
	 * 
	 */
	public Timestamp getOriginalLastModified() {
		return this.originalLastModified;
	}

	public void setOriginalLastModified(Timestamp orignalLastModified) {
		this.originalLastModified = orignalLastModified;
	}

	/**
	 * Builds a path for each child: with location "a/" and a child whose external id string is X,
	 * the child receives "a/switchCondition:X/". The superclass is not consulted here.
	 */
	@Override
	public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
		if (getSwitchConditions() != null) {
			for (final TWSwitchCondition child : getSwitchConditions()) {
				final String newlocation = location + "switchCondition:" + ID.toExternalString(child.getId()) + "/";
				child.internalFindDependencies(sourceId, newlocation, l);
			}
		}

	}

	/**
	 * The |= operator still calls every child after one returns true, so all conditions get their
	 * references updated; the result is true if any child changed.
	 */
	@Override
	public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
		boolean rc = false;
		if (getSwitchConditions() != null) {
			for (final TWSwitchCondition child : getSwitchConditions()) {
				rc |= child.updateExternalDependencies(dependencyUpdates);
			}
		}
		return rc;
	}

	/**
	 * This method returns the named property's validator using post-instantiation lazy-loading. If a validator does not
	 * exist for the given property name, this method calls getPropertyValidator() method from the super class instead.
	 * 
	 */
	@Override
	public TWPropertyValidator getPropertyValidator(String propertyName) {
		// Each validator is created on the first request and cached in a transient field, so it is
		// rebuilt after deserialization. The guid is limited to 128 characters and the original
		// user name to 50. Any other name, versionId included, falls through to the superclass.
		if (propertyName.equals(PROPERTY_SWITCH_ID)) {
			if (this.switchIdValidator == null) {
				this.switchIdValidator = new BigDecimalPropertyValidator();
				this.switchIdValidator.setPropertyName(propertyName);
				this.switchIdValidator.setModelObject(this);
			}
			return this.switchIdValidator;
		} else if (propertyName.equals(PROPERTY_GUID)) {
			if (this.guidValidator == null) {
				this.guidValidator = new StringPropertyValidator();
				this.guidValidator.setPropertyName(propertyName);
				this.guidValidator.setModelObject(this);
				this.guidValidator.setLength(128);
			}
			return this.guidValidator;
		} else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
			if (this.lastModifiedValidator == null) {
				this.lastModifiedValidator = new DatePropertyValidator();
				this.lastModifiedValidator.setPropertyName(propertyName);
				this.lastModifiedValidator.setModelObject(this);
			}
			return this.lastModifiedValidator;
		} else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
			if (this.lastModifiedByUserIdValidator == null) {
				this.lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
				this.lastModifiedByUserIdValidator.setPropertyName(propertyName);
				this.lastModifiedByUserIdValidator.setModelObject(this);
			}
			return this.lastModifiedByUserIdValidator;
		} else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
			if (this.originalLastModifiedValidator == null) {
				this.originalLastModifiedValidator = new DatePropertyValidator();
				this.originalLastModifiedValidator.setPropertyName(propertyName);
				this.originalLastModifiedValidator.setModelObject(this);
			}
			return this.originalLastModifiedValidator;
		} else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
			if (this.originalLastModifiedByUserValidator == null) {
				this.originalLastModifiedByUserValidator = new StringPropertyValidator();
				this.originalLastModifiedByUserValidator.setPropertyName(propertyName);
				this.originalLastModifiedByUserValidator.setModelObject(this);
				this.originalLastModifiedByUserValidator.setLength(50);
			}
			return this.originalLastModifiedByUserValidator;
		} else {
			return super.getPropertyValidator(propertyName);
		}
	}

	/**
	 * Transient, so cached validators are not serialized with the object.
	 */
	protected transient StringPropertyValidator originalLastModifiedByUserValidator;

	protected transient DatePropertyValidator originalLastModifiedValidator;

	protected transient BigDecimalPropertyValidator switchIdValidator;

	protected transient StringPropertyValidator guidValidator;

	protected transient DatePropertyValidator lastModifiedValidator;

	protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

	/**
	 * Appends to the collection returned by the superclass. PROPERTY_ORIGINAL_VERSION_ID is not
	 * listed.
	 */
	@Override
	public Collection<String> getPropertyNames() {
		final Collection<String> result = super.getPropertyNames();
		result.add(PROPERTY_SWITCH_ID);
		result.add(PROPERTY_GUID);
		result.add(PROPERTY_VERSION_ID);
		result.add(PROPERTY_LAST_MODIFIED);
		result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
		result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
		result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
		return result;
	}

	/**
	 * Reads the fields directly. Names this class does not handle, originalVersionId among them,
	 * are answered by the superclass.
	 */
	@Override
	public Object getPropertyValue(String propertyName) {
		if (propertyName.equals(PROPERTY_SWITCH_ID)) {
			return this.switchId;
		} else if (propertyName.equals(PROPERTY_GUID)) {
			return this.guid;
		} else if (propertyName.equals(PROPERTY_VERSION_ID)) {
			return this.versionId;
		} else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
			return this.lastModified;
		} else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
			return this.lastModifiedByUserId;
		} else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
			return this.originalLastModified;
		} else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
			return this.originalLastModifiedByUser;
		} else {
			return super.getPropertyValue(propertyName);
		}
	}

	/**
	 * Returns true for names handled here. The casts are unchecked, so a value of the wrong type
	 * throws ClassCastException. The setters for the two original fields do not fire change
	 * events, so those properties never appear as modified.
	 */
	@Override
	public boolean setPropertyValue(String propertyName, Object propertyValue) {
		if (propertyName.equals(PROPERTY_SWITCH_ID)) {
			setSwitchId((ID<POType.Component.Switch>) propertyValue);
			return true;
		} else if (propertyName.equals(PROPERTY_GUID)) {
			setGuid((String) propertyValue);
			return true;
		} else if (propertyName.equals(PROPERTY_VERSION_ID)) {
			setVersionId((TWUUID) propertyValue);
			return true;
		} else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
			setLastModified((Timestamp) propertyValue);
			return true;
		} else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
			setLastModifiedByUserId((ID<POType.User>) propertyValue);
			return true;
		} else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
			setOriginalLastModified((Timestamp) propertyValue);
			return true;
		} else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
			setOriginalLastModifiedByUser((String) propertyValue);
			return true;
		} else {
			return super.setPropertyValue(propertyName, propertyValue);
		}
	}

	/**
	 * Returns true as soon as the superclass or any condition reports a change. Conditions already
	 * taken out of the list are not checked.
	 */
	@Override
	public boolean isLocallyModified() {
		if (super.isLocallyModified()) {
			return true;
		}
		for (final TWSwitchCondition current : getSwitchConditions()) {
			if (current.isLocallyModified()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The switch is prepared before its conditions, in list order.
	 */
	@Override
	public void prepareSave() {
		super.prepareSave();
		for (final TWSwitchCondition current : getSwitchConditions()) {
			current.prepareSave();
		}
	}

	/**
	 * The children are cleared first, then this object's change set is replaced with an empty one,
	 * so isPropertyModified returns false for every name afterwards.
	 */
	@Override
	public void clearLocalModificationState() {
		super.clearLocalModificationState();
		for (final TWSwitchCondition current : getSwitchConditions()) {
			current.clearLocalModificationState();
		}
		this.changedProperties = CollectionsFactory.newHashSet();
	}

	/**
	 * The superclass is notified on every call, even when the value is unchanged; only the
	 * modified marking is skipped.
	 */
	@Override
	protected void firePropertyChange(final String propName, final Object oldValue, final Object newValue) {
		super.firePropertyChange(propName, oldValue, newValue);
		// Equal non-null values do not mark the property as modified.
		if ((oldValue != null) && (newValue != null)) {
			if (oldValue.equals(newValue)) {
				return;
			}
		}
		// This is reached whenever either value is null. Setting null over null therefore still
		// marks the property as modified.
		setPropertyModified(propName, true);
	}

	/**
	 * Records whether the named property has been changed. Invoked from firePropertyChange(String, Object, Object).
	 * 
	 */
	protected void setPropertyModified(String property, boolean modified) {
		if (this.changedProperties == null) {
			this.changedProperties = CollectionsFactory.newHashSet();
		}
		if (modified) {
			this.changedProperties.add(property);
		} else {
			this.changedProperties.remove(property);
		}
	}

	/**
	 * This method returns a boolean indicating whether or not the named property has been modified since the local
	 * modification state was last cleared.
	 * 
	 */
	public boolean isPropertyModified(String property) {
		// Returns false for any name before the first recorded change, while the set is still
		// null.
		return (this.changedProperties != null) && this.changedProperties.contains(property);
	}

	/**
	 * The switch is updated through the superclass, then each condition applies the state to its
	 * own subtree.
	 */
	@Override
	public void setRecordStateRecursively(int newState) {
		super.setRecordStateRecursively(newState);
		if (getSwitchConditions() != null) {
			final Iterator i = getSwitchConditions().iterator();
			while (i.hasNext()) {
				final AbstractPO po = (TWSwitchCondition) i.next();
				po.setRecordStateRecursively(newState);
			}
		}
	}

	/**
	 * Current conditions are synced first. Pending removals are then marked RECORD_STATE_REMOVED
	 * and the pending list is dropped, so getRemovedSwitchConditions returns null afterwards.
	 */
	@Override
	public void syncWithServer(Map updates) {
		super.syncWithServer(updates);
		for (final TWSwitchCondition current : getSwitchConditions()) {
			current.syncWithServer(updates);
		}
		if (this.removed_switchConditions != null) {
			for (final TWSwitchCondition current : this.removed_switchConditions) {
				current.setRecordState(RECORD_STATE_REMOVED);
			}
			this.removed_switchConditions = null;
		}
	}

	public ID<POType.Component.Switch> getSwitchId() {
		return this.switchId;
	}

	/**
	 * Like the other property setters, it stores the new value before firing, passing the previous
	 * value as oldValue.
	 */
	public void setSwitchId(ID<POType.Component.Switch> newValue) {
		final ID<POType.Component.Switch> oldValue = this.switchId;
		this.switchId = newValue;
		firePropertyChange(PROPERTY_SWITCH_ID, oldValue, newValue);
	}

	public String getGuid() {
		return this.guid;
	}

	public void setGuid(String newValue) {
		final String oldValue = this.guid;
		this.guid = newValue;
		firePropertyChange(PROPERTY_GUID, oldValue, newValue);
	}

	public TWUUID getVersionId() {
		return this.versionId;
	}

	public void setVersionId(TWUUID newValue) {
		final TWUUID oldValue = this.versionId;
		this.versionId = newValue;
		firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
	}

	public Timestamp getLastModified() {
		return this.lastModified;
	}

	public void setLastModified(Timestamp newValue) {
		final Timestamp oldValue = this.lastModified;
		this.lastModified = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
	}

	/**
	 * Holds the id of the user that last modified the object.
	 * 
	 */
	public ID<POType.User> getLastModifiedByUserId() {
		return this.lastModifiedByUserId;
	}

	/**
	 * Holds the id of the user that last modified the object.
	 * 
	 */
	public void setLastModifiedByUserId(ID<POType.User> newValue) {
		final ID<POType.User> oldValue = this.lastModifiedByUserId;
		this.lastModifiedByUserId = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
	}

	/**
	 * Returns the live list, so callers that change it directly bypass the add and remove events
	 * and the tracking of removals.
	 */
	public List<TWSwitchCondition> getSwitchConditions() {
		if (this.switchConditions == null) {
			this.switchConditions = CollectionsFactory.newArrayList();
		}
		return this.switchConditions;
	}

	/**
	 * Returns the conditions removed since the last sync with the server, or null if there are none.
	 * 
	 */
	public List<TWSwitchCondition> getRemovedSwitchConditions() {
		return this.removed_switchConditions;
	}

	/**
	 * Adds a switch Condition.
	 * 
	 */
	public TWSwitchCondition addSwitchCondition() {
		// The new condition is owned by this switch and gets its parent and this switch's
		// versioning context before the add event fires.
		final TWSwitchCondition result = new TWSwitchCondition((TWSwitch) this);
		if (this.switchConditions == null) {
			this.switchConditions = CollectionsFactory.newArrayList();
		}
		this.switchConditions.add(result);
		result.setParent(((TWSwitch) this));
		result.setVersioningContext(((TWSwitch) this).getVersioningContext());
		fireObjectAdded(result);
		return result;
	}

	/**
	 * Adds a switch Condition.
	 * 
	 */
	public TWSwitchCondition addSwitchCondition(TWSwitchCondition result) {
		if (this.switchConditions == null) {
			this.switchConditions = CollectionsFactory.newArrayList();
		}
		if (this.removed_switchConditions != null) {
			if (this.removed_switchConditions.remove(result)) {
				result.setRecordState(RECORD_STATE_MODIFIED);
			}
		}
		if (result.getRecordState() == RECORD_STATE_REMOVED) {
			result.setRecordStateRecursively(RECORD_STATE_NEW);
		}
		this.switchConditions.add(result);
		result.setParent(((TWSwitch) this));
		fireObjectAdded(result);
		return result;
	}

	/**
	 * Drops the condition without recording it as removed, so a later sync will not mark it
	 * RECORD_STATE_REMOVED. The event fires even if the object was not in the list.
	 */
	public void unlistSwitchCondition(TWSwitchCondition obj) {
		if (this.switchConditions != null) {
			this.switchConditions.remove(obj);
			fireObjectRemoved(obj);
		}
	}

	/**
	 * Nothing happens while the list is null. Otherwise the condition is queued in
	 * removed_switchConditions whether or not it was in the list, and syncWithServer later marks
	 * it removed.
	 */
	public void removeSwitchCondition(TWSwitchCondition obj) {
		if (this.switchConditions != null) {
			this.switchConditions.remove(obj);
			if (this.removed_switchConditions == null) {
				this.removed_switchConditions = new ArrayList<TWSwitchCondition>();
			}
			this.removed_switchConditions.add(obj);
			fireObjectRemoved(obj);
		}
	}

	/**
	 * This method exports this switch and its conditions to a JDOM element using the ExportImportContext object to
	 * contextualize any transformation processes that take place.
	 * 
	 */
	@Override
	public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
		try {
			element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, this.getOriginalLastModified()));
			element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, this
					.getOriginalLastModifiedByUser()));
			element.addContent(ExportImportUtil.exportToElement(TAG_SWITCH_ID, this.getSwitchId()));
			element.addContent(ExportImportUtil.exportToElement(TAG_GUID, this.getGuid()));
			element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, this.getVersionId()));
			for (final TWSwitchCondition current : getSwitchConditions()) {
				final Element newElement = new Element(TAG_SWITCH_RESOURCE);
				current.export(newElement, exportImportContext);
				element.addContent(newElement);
			}
		} catch (Exception e) {
			throw ExportImportException.asExportImportException(e);
		}

	}

	/**
	 * This method overlays the data in a JDOM element representing this object onto the existing object.
	 * 
	 */
	@Override
	public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
		// The imported versionId goes to originalVersionId, not versionId. When the guid tag is
		// absent, a fresh guid is generated and the import proceeds anyway.
		try {
			setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
			setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
			setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
			if (element.getChild(TAG_GUID) == null) {
				setGuid(TWUUID.newUUID().toString());
			} else {
				setGuid(ExportImportUtil.getString(element, TAG_GUID));
			}
			// Existing conditions are replaced by the ones in the element.
			for (final Iterator iterator = CollectionsFactory.newArrayList(getSwitchConditions()).iterator(); iterator
					.hasNext();) {
				// The loop walks a copy of the list, so it stays valid if remove() changes the
				// live list.
				final TWSwitchCondition current = (TWSwitchCondition) iterator.next();
				current.remove();
			}
			// Each SwitchCondition child element becomes a new condition through the no-argument
			// add, so the condition has its parent and versioning context before it overlays its
			// own data.
			for (final Element currentElement : (List<Element>) element.getChildren(TAG_SWITCH_RESOURCE)) {
				final TWSwitchCondition current = addSwitchCondition();
				current.overlay(currentElement, exportImportContext);
			}
		} catch (Exception e) {
			throw ExportImportException.asExportImportException(e);
		}
	}

	/**
	 * Each field is shown with its modified flag, for example "guid(true) = ..."; the original
	 * import fields are left out.
	 */
	@Override
	public String toString() {
		final StringBuilder buf = new StringBuilder();
		buf.append("switchId(" + isPropertyModified(PROPERTY_SWITCH_ID) + ") = " + this.switchId);
		buf.append(", guid(" + isPropertyModified(PROPERTY_GUID) + ") = " + this.guid);
		buf.append(", versionId(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + this.versionId);
		buf.append(", lastModified(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + this.lastModified);
		buf.append(", lastModifiedByUserId(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = "
				+ this.lastModifiedByUserId);
		buf.append(", " + super.toString());
		return buf.toString();
	}

	/**
	 * Uses the element name "switchCondition", which differs from the "SwitchCondition" tag used
	 * by export and overlay. Each child element is attached before it is filled, and the
	 * superclass content is added last.
	 */
	@Override
	public void toXML(Element root) {
		root.addContent(createElementWithContent("switchId", this.switchId));
		root.addContent(createElementWithContent("guid", this.guid));
		root.addContent(createElementWithContent("versionId", this.versionId));
		root.addContent(createElementWithContent("lastModified", this.lastModified));
		root.addContent(createElementWithContent("lastModifiedByUserId", this.lastModifiedByUserId));
		for (final TWSwitchCondition current : getSwitchConditions()) {
			final Element newElement = new Element("switchCondition");
			root.addContent(newElement);
			current.toXML(newElement);
		}
		super.toXML(root);
	}

	/**
	 * The clone gets a new guid and no switchId; the original import fields are not copied.
	 * Because the copies go through the setters, the clone starts with guid, versionId,
	 * lastModified and lastModifiedByUserId all marked modified. Conditions are cloned deeply and
	 * their parent field is set directly, which bypasses setParent and the add events.
	 */
	public AbstractPO clonePO() throws AlraNoException {
		final TWSwitch cloning = new TWSwitch();
		cloning.setVersioningContext(getVersioningContext());
		cloning.setGuid(TWUUID.newUUID().toString());
		cloning.setVersionId(this.versionId);
		cloning.setLastModified(this.lastModified);
		cloning.setLastModifiedByUserId(this.lastModifiedByUserId);
		cloning.switchConditions = CollectionsFactory.newArrayList();
		for (final TWSwitchCondition current : getSwitchConditions()) {
			final TWSwitchCondition currentCloning = (TWSwitchCondition) current.clonePO();
			currentCloning.parent = cloning;
			cloning.switchConditions.add(currentCloning);
		}
		cloning.setRecordState(RECORD_STATE_NEW);
		return cloning;
	}

	/**
	 * Property names serve as the keys for the generic accessors, the validators and
	 * changedProperties.
	 */
	public static final String PROPERTY_SWITCH_ID = "switchId";

	/**
	 * The guid property holds a globally unique identifier.
	 * 
	 */
	public static final String PROPERTY_GUID = "guid";

	public static final String PROPERTY_VERSION_ID = "versionId";

	public static final String PROPERTY_LAST_MODIFIED = "lastModified";

	/**
	 * Holds the id of the user that last modified the object.
	 * 
	 */
	public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

	/**
	 * Not returned by getPropertyNames and not handled by the generic accessors here.
	 */
	public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";

	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";

	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

	/**
	 * Used by both export and overlay for the import-time user name.
	 */
	public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";

	public static final String TAG_SWITCH_ID = "switchId";

	/**
	 * The guid property holds a globally unique identifier.
	 * 
	 */
	public static final String TAG_GUID = "guid";

	public static final String TAG_VERSION_ID = "versionId";

	public static final String TAG_LAST_MODIFIED = "lastModified";

	public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

	/**
	 * Element name for each condition in export and overlay.
	 */
	public static final String TAG_SWITCH_RESOURCE = "SwitchCondition";

}
