/*
 * Holds the persistent properties of a favorite record and gives name-based access to them. Each
 * setter keeps the old value, assigns the field and calls firePropertyChange. That method passes
 * the event to the superclass and then records the property name in changedProperties, unless the
 * old and new values are both non-null and equal. clearLocalModificationState empties that record.
 * getPropertyValue, setPropertyValue and getPropertyValidator match the name against the PROPERTY_
 * constants and hand any other name to the superclass. Only itemRef is reported or rewritten as an
 * external dependency, and toString, toXML and clonePO walk the properties in one fixed order.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.common.PODependency;

import java.util.List;

/**
 * Abstract root persistent object typed by POType.Favorite, declared named and unversioned through
 * its two mixin interfaces; clonePO creates an instance of the concrete Favorite type.
 */
public abstract class FavoriteAutoGen extends com.alvilin.client.persistence.common.AbstractRootPO<com.alvilin.client.persistence.common.POType.Favorite> implements java.io.Serializable, com.alvilin.client.persistence.common.mixin.NamedPO, com.alvilin.client.persistence.common.mixin.UnversionedPO  {
	/**
	 * These names are the keys shared by getPropertyValue, setPropertyValue, getPropertyValidator,
	 * getPropertyNames, isPropertyModified and the setters. A setter and the lookups must use the
	 * same constant, or the change tracking and the name-based access no longer refer to the same
	 * property.
	 */
	public static final String PROPERTY_FAVORITE_ID = "favoriteId";
	public static final String PROPERTY_GROUP_ID = "groupId";
	public static final String PROPERTY_NAME = "name";
	public static final String PROPERTY_EFFECTIVE_DATE = "effectiveDate";
	public static final String PROPERTY_SNAPSHOT_ID = "snapshotId";
	public static final String PROPERTY_TIP = "tip";
	public static final String PROPERTY_BRANCH_ID = "branchId";
	public static final String PROPERTY_ITEM_TYPE = "itemType";
	public static final String PROPERTY_ITEM_REF = "itemRef";
	public static final String PROPERTY_ITEM_ID = "itemId";
	public static final String PROPERTY_EXPOSED_SERVICE_TYPE = "exposedServiceType";
	public static final String PROPERTY_EXPOSED_PROCESS_TYPE = "exposedProcessType";
	public static final String PROPERTY_CACHED_PROCESS_VERSION_ID = "cachedProcessVersionId";
	public static final String PROPERTY_CACHED_BPD_VERSION_ID = "cachedBpdVersionId";
	public static final String PROPERTY_CACHED_REPORT_VERSION_ID = "cachedReportVersionId";
	public static final String PROPERTY_CACHED_SCBD_VERSION_ID = "cachedScbdVersionId";
	public static final String PROPERTY_CACHED_EPV_VERSION_ID = "cachedEpvVersionId";
	public static final String PROPERTY_CACHED_UCA_VERSION_ID = "cachedUcaVersionId";
	public static final String PROPERTY_CACHED_WS_VERSION_ID = "cachedWsVersionId";
	public static final String PROPERTY_CACHED_SLA_VERSION_ID = "cachedSlaVersionId";
	public static final String PROPERTY_CACHED_EVENT_SUB_VERSION_ID = "cachedEventSubVersionId";
	public static final String PROPERTY_EVENT_SOURCE_ID = "eventSourceId";
	public static final String PROPERTY_ITEM_LABEL = "itemLabel";
	public static final String PROPERTY_ENABLED = "enabled";
	/**
	 * Primary key of the record; getId and setId delegate here, and getExternalDependencies passes
	 * it as the source of each dependency it reports.
	 */
	protected com.alvilin.client.persistence.common.ID<com.alvilin.client.persistence.common.POType.Favorite> favoriteId;
	/**
	 * Validator fields are transient and start null, so Java serialization skips them and
	 * getPropertyValidator builds each one again on first request, including after
	 * deserialization.
	 */
	protected transient com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator favoriteIdValidator;
	protected com.alvilin.client.persistence.common.ID<com.alvilin.client.persistence.common.POType.UserGroup> groupId;
	protected transient com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator groupIdValidator;
	protected java.lang.String name;
	protected transient com.alvilin.client.persistence.common.validator.StringPropertyValidator nameValidator;
	protected java.sql.Timestamp effectiveDate;
	protected transient com.alvilin.client.persistence.common.validator.DatePropertyValidator effectiveDateValidator;
	/**
	 * snapshotId, branchId, itemId and the cached version ids have no validator field, so
	 * getPropertyValidator passes those names on to the superclass.
	 */
	protected com.alvilin.client.persistence.common.ID<com.alvilin.client.persistence.common.POType.Snapshot> snapshotId;
	/**
	 * Primitive, so it starts false and can never be null; getPropertyValue hands it out as
	 * Boolean.TRUE or Boolean.FALSE.
	 */
	protected boolean tip;
	protected transient com.alvilin.client.persistence.common.validator.BooleanPropertyValidator tipValidator;
	protected com.alvilin.client.persistence.common.ID<com.alvilin.client.persistence.common.POType.Branch> branchId;
	protected com.alvilin.client.persistence.common.POType itemType;
	protected transient com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator itemTypeValidator;
	/**
	 * The only field treated as an outgoing dependency: internalFindDependencies reports it when
	 * non-null and updateExternalDependencies may replace it.
	 */
	protected com.alvilin.client.persistence.common.Reference itemRef;
	protected transient com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator itemRefValidator;
	protected com.alvilin.core.TWUUID itemId;
	protected java.lang.Integer exposedServiceType;
	protected transient com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator exposedServiceTypeValidator;
	protected java.lang.Integer exposedProcessType;
	protected transient com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator exposedProcessTypeValidator;
	/**
	 * Nine cached version ids follow, each with a plain getter and a tracking setter and no
	 * validator; clonePO copies all nine.
	 */
	protected com.alvilin.core.TWUUID cachedProcessVersionId;
	protected com.alvilin.core.TWUUID cachedBpdVersionId;
	protected com.alvilin.core.TWUUID cachedReportVersionId;
	protected com.alvilin.core.TWUUID cachedScbdVersionId;
	protected com.alvilin.core.TWUUID cachedEpvVersionId;
	protected com.alvilin.core.TWUUID cachedUcaVersionId;
	protected com.alvilin.core.TWUUID cachedWsVersionId;
	protected com.alvilin.core.TWUUID cachedSlaVersionId;
	protected com.alvilin.core.TWUUID cachedEventSubVersionId;
	protected java.lang.String eventSourceId;
	protected transient com.alvilin.client.persistence.common.validator.StringPropertyValidator eventSourceIdValidator;
	protected java.lang.String itemLabel;
	protected transient com.alvilin.client.persistence.common.validator.StringPropertyValidator itemLabelValidator;
	/**
	 * Primitive like tip, so it starts false on a new instance and is copied by value in clonePO.
	 */
	protected boolean enabled;
	protected transient com.alvilin.client.persistence.common.validator.BooleanPropertyValidator enabledValidator;
	/**
	 * Names of properties changed since the last clearLocalModificationState. It stays null until
	 * the first tracked change or clear, which is why isPropertyModified and setPropertyModified
	 * both test for null before using it.
	 */
	protected java.util.Set<String> changedProperties;

	/**
	 * Leaves every field at its Java default: references null, tip and enabled false, and no
	 * modification set yet.
	 */
	public FavoriteAutoGen() {
	}

	/**
	 * getId and setId map the generic identity accessors onto favoriteId, so setId also fires a
	 * change and marks the favoriteId name.
	 */
	public com.alvilin.client.persistence.common.ID<com.alvilin.client.persistence.common.POType.Favorite> getId() {
		return getFavoriteId();
	}

	public void setId(com.alvilin.client.persistence.common.ID<com.alvilin.client.persistence.common.POType.Favorite> newValue) {
		setFavoriteId(newValue);
	}

	/**
	 * Adds no checks beyond those the superclass performs.
	 */
	public void validate(java.util.Collection<com.alvilin.client.persistence.common.ValidationError> validationErrors) {
		super.validate(validationErrors);
	}

	/**
	 * Only delegates; clonePO passes this object's context to the clone through this method before
	 * copying any property.
	 */
	public void setVersioningContext(com.alvilin.client.persistence.common.versioning.VersioningContext context) {
		super.setVersioningContext(context);
		
	}

	/**
	 * Starts the dependency walk with favoriteId as the source and an empty location prefix, so
	 * the one possible entry is located at "itemRef". The list comes back empty when itemRef is
	 * null.
	 */
	public java.util.List<com.alvilin.client.persistence.common.PODependency> getExternalDependencies() {
		List<PODependency> l = CollectionsFactory.newArrayList();
		internalFindDependencies(favoriteId, "", l);
		return l;
	}

	/**
	 * Final, so a subclass cannot report another type; the value matches the POType.Favorite type
	 * argument of the class.
	 */
	public final com.alvilin.client.persistence.common.POType getPOType() {
		return com.alvilin.client.persistence.common.POType.Favorite;
	}

	/**
	 * Appends to the list the caller supplies instead of returning a new one. location is a prefix
	 * joined directly to the property name, so a caller passing "items." gets a dependency at
	 * "items.itemRef".
	 */
	public void internalFindDependencies(com.alvilin.client.persistence.common.ID sourceId, java.lang.String location, java.util.List<com.alvilin.client.persistence.common.PODependency> l) {
		if (itemRef != null) {
			com.alvilin.client.persistence.common.PODependency dependency = new com.alvilin.client.persistence.common.PODependency(sourceId, location+"itemRef", this.itemRef);
			l.add(dependency);
		}
	}

	/**
	 * Looks up only itemRef in the map of old-to-new references, using itemRef itself as the key;
	 * every other field is left as it is.
	 */
	public boolean updateExternalDependencies(java.util.Map<com.alvilin.client.persistence.common.Reference, com.alvilin.client.persistence.common.Reference> dependencyUpdates) {
		boolean rc = false;
		if (this.itemRef != null) {
			com.alvilin.client.persistence.common.Reference key = this.itemRef;
			// containsKey is tested instead of checking get for null, so a key mapped to null
			// still counts as an update and clears itemRef, if the map accepts null values.
			if (dependencyUpdates.containsKey(key)) {
				// Goes through the setter, so the rewrite is fired and marked modified like any
				// other change, unless the new reference equals the old one and both are non-null.
				this.setItemRef(dependencyUpdates.get(key));
				// True means itemRef was reassigned, even to an equal value. False means itemRef
				// was null or the map had no entry for it.
				rc = true;
			}
		}
		return rc;
	}

	public com.alvilin.client.persistence.common.validator.TWPropertyValidator getPropertyValidator(java.lang.String propertyName) {
		// equals is called on propertyName, so a null name throws NullPointerException here, and
		// in getPropertyValue and setPropertyValue as well.
		if (propertyName.equals(PROPERTY_FAVORITE_ID)) {
			// Each branch builds its validator once, binds it to this object and the property
			// name, and caches it in the transient field, so later calls return the same instance.
			if (favoriteIdValidator == null) {
				favoriteIdValidator = new com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator();
				favoriteIdValidator.setPropertyName(propertyName);
				favoriteIdValidator.setModelObject(this);
			}
			return favoriteIdValidator;
		}
		if (propertyName.equals(PROPERTY_GROUP_ID)) {
			if (groupIdValidator == null) {
				groupIdValidator = new com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator();
				groupIdValidator.setPropertyName(propertyName);
				groupIdValidator.setModelObject(this);
			}
			return groupIdValidator;
		}
		if (propertyName.equals(PROPERTY_NAME)) {
			if (nameValidator == null) {
				nameValidator = new com.alvilin.client.persistence.common.validator.StringPropertyValidator();
				nameValidator.setPropertyName(propertyName);
				nameValidator.setModelObject(this);
				// The name validator is given a length limit of 1000; eventSourceId gets 128 and
				// itemLabel 255 below.
				nameValidator.setLength(1000);
			}
			return nameValidator;
		}
		if (propertyName.equals(PROPERTY_EFFECTIVE_DATE)) {
			if (effectiveDateValidator == null) {
				effectiveDateValidator = new com.alvilin.client.persistence.common.validator.DatePropertyValidator();
				effectiveDateValidator.setPropertyName(propertyName);
				effectiveDateValidator.setModelObject(this);
			}
			return effectiveDateValidator;
		}
		if (propertyName.equals(PROPERTY_TIP)) {
			if (tipValidator == null) {
				tipValidator = new com.alvilin.client.persistence.common.validator.BooleanPropertyValidator();
				tipValidator.setPropertyName(propertyName);
				tipValidator.setModelObject(this);
			}
			return tipValidator;
		}
		if (propertyName.equals(PROPERTY_ITEM_TYPE)) {
			// itemType and itemRef are given the same validator type as the ID properties above.
			if (itemTypeValidator == null) {
				itemTypeValidator = new com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator();
				itemTypeValidator.setPropertyName(propertyName);
				itemTypeValidator.setModelObject(this);
			}
			return itemTypeValidator;
		}
		if (propertyName.equals(PROPERTY_ITEM_REF)) {
			if (itemRefValidator == null) {
				itemRefValidator = new com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator();
				itemRefValidator.setPropertyName(propertyName);
				itemRefValidator.setModelObject(this);
			}
			return itemRefValidator;
		}
		if (propertyName.equals(PROPERTY_EXPOSED_SERVICE_TYPE)) {
			if (exposedServiceTypeValidator == null) {
				exposedServiceTypeValidator = new com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator();
				exposedServiceTypeValidator.setPropertyName(propertyName);
				exposedServiceTypeValidator.setModelObject(this);
			}
			return exposedServiceTypeValidator;
		}
		if (propertyName.equals(PROPERTY_EXPOSED_PROCESS_TYPE)) {
			if (exposedProcessTypeValidator == null) {
				exposedProcessTypeValidator = new com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator();
				exposedProcessTypeValidator.setPropertyName(propertyName);
				exposedProcessTypeValidator.setModelObject(this);
			}
			return exposedProcessTypeValidator;
		}
		if (propertyName.equals(PROPERTY_EVENT_SOURCE_ID)) {
			if (eventSourceIdValidator == null) {
				eventSourceIdValidator = new com.alvilin.client.persistence.common.validator.StringPropertyValidator();
				eventSourceIdValidator.setPropertyName(propertyName);
				eventSourceIdValidator.setModelObject(this);
				eventSourceIdValidator.setLength(128);
			}
			return eventSourceIdValidator;
		}
		if (propertyName.equals(PROPERTY_ITEM_LABEL)) {
			if (itemLabelValidator == null) {
				itemLabelValidator = new com.alvilin.client.persistence.common.validator.StringPropertyValidator();
				itemLabelValidator.setPropertyName(propertyName);
				itemLabelValidator.setModelObject(this);
				itemLabelValidator.setLength(255);
			}
			return itemLabelValidator;
		}
		if (propertyName.equals(PROPERTY_ENABLED)) {
			if (enabledValidator == null) {
				enabledValidator = new com.alvilin.client.persistence.common.validator.BooleanPropertyValidator();
				enabledValidator.setPropertyName(propertyName);
				enabledValidator.setModelObject(this);
			}
			return enabledValidator;
		}
		// Any other name, including snapshotId, branchId, itemId and the cached version ids, is
		// resolved by the superclass.
		return super.getPropertyValidator(propertyName);
	}

	/**
	 * Retrieves the names of the persistent properties in this business object.
	 *
	 * @return the names of persistent properties.
	 */
	public java.util.Collection<java.lang.String> getPropertyNames() {
		// Starts from the superclass collection and adds all 24 names declared here to it, so the
		// collection returned by super must accept additions.
		java.util.Collection<java.lang.String> result = super.getPropertyNames();
		result.add(PROPERTY_FAVORITE_ID);
		result.add(PROPERTY_GROUP_ID);
		result.add(PROPERTY_NAME);
		result.add(PROPERTY_EFFECTIVE_DATE);
		result.add(PROPERTY_SNAPSHOT_ID);
		result.add(PROPERTY_TIP);
		result.add(PROPERTY_BRANCH_ID);
		result.add(PROPERTY_ITEM_TYPE);
		result.add(PROPERTY_ITEM_REF);
		result.add(PROPERTY_ITEM_ID);
		result.add(PROPERTY_EXPOSED_SERVICE_TYPE);
		result.add(PROPERTY_EXPOSED_PROCESS_TYPE);
		result.add(PROPERTY_CACHED_PROCESS_VERSION_ID);
		result.add(PROPERTY_CACHED_BPD_VERSION_ID);
		result.add(PROPERTY_CACHED_REPORT_VERSION_ID);
		result.add(PROPERTY_CACHED_SCBD_VERSION_ID);
		result.add(PROPERTY_CACHED_EPV_VERSION_ID);
		result.add(PROPERTY_CACHED_UCA_VERSION_ID);
		result.add(PROPERTY_CACHED_WS_VERSION_ID);
		result.add(PROPERTY_CACHED_SLA_VERSION_ID);
		result.add(PROPERTY_CACHED_EVENT_SUB_VERSION_ID);
		result.add(PROPERTY_EVENT_SOURCE_ID);
		result.add(PROPERTY_ITEM_LABEL);
		result.add(PROPERTY_ENABLED);
		return result;
	}

	/**
	 * Returns the field itself for object-typed properties, so an unset one comes back as null.
	 * tip and enabled come back as the shared Boolean constants.
	 */
	public java.lang.Object getPropertyValue(java.lang.String propertyName) {
		if (propertyName.equals(PROPERTY_FAVORITE_ID)) {
			return favoriteId;
		}
		if (propertyName.equals(PROPERTY_GROUP_ID)) {
			return groupId;
		}
		if (propertyName.equals(PROPERTY_NAME)) {
			return name;
		}
		if (propertyName.equals(PROPERTY_EFFECTIVE_DATE)) {
			return effectiveDate;
		}
		if (propertyName.equals(PROPERTY_SNAPSHOT_ID)) {
			return snapshotId;
		}
		if (propertyName.equals(PROPERTY_TIP)) {
			return tip ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE;
		}
		if (propertyName.equals(PROPERTY_BRANCH_ID)) {
			return branchId;
		}
		if (propertyName.equals(PROPERTY_ITEM_TYPE)) {
			return itemType;
		}
		if (propertyName.equals(PROPERTY_ITEM_REF)) {
			return itemRef;
		}
		if (propertyName.equals(PROPERTY_ITEM_ID)) {
			return itemId;
		}
		if (propertyName.equals(PROPERTY_EXPOSED_SERVICE_TYPE)) {
			return exposedServiceType;
		}
		if (propertyName.equals(PROPERTY_EXPOSED_PROCESS_TYPE)) {
			return exposedProcessType;
		}
		if (propertyName.equals(PROPERTY_CACHED_PROCESS_VERSION_ID)) {
			return cachedProcessVersionId;
		}
		if (propertyName.equals(PROPERTY_CACHED_BPD_VERSION_ID)) {
			return cachedBpdVersionId;
		}
		if (propertyName.equals(PROPERTY_CACHED_REPORT_VERSION_ID)) {
			return cachedReportVersionId;
		}
		if (propertyName.equals(PROPERTY_CACHED_SCBD_VERSION_ID)) {
			return cachedScbdVersionId;
		}
		if (propertyName.equals(PROPERTY_CACHED_EPV_VERSION_ID)) {
			return cachedEpvVersionId;
		}
		if (propertyName.equals(PROPERTY_CACHED_UCA_VERSION_ID)) {
			return cachedUcaVersionId;
		}
		if (propertyName.equals(PROPERTY_CACHED_WS_VERSION_ID)) {
			return cachedWsVersionId;
		}
		if (propertyName.equals(PROPERTY_CACHED_SLA_VERSION_ID)) {
			return cachedSlaVersionId;
		}
		if (propertyName.equals(PROPERTY_CACHED_EVENT_SUB_VERSION_ID)) {
			return cachedEventSubVersionId;
		}
		if (propertyName.equals(PROPERTY_EVENT_SOURCE_ID)) {
			return eventSourceId;
		}
		if (propertyName.equals(PROPERTY_ITEM_LABEL)) {
			return itemLabel;
		}
		if (propertyName.equals(PROPERTY_ENABLED)) {
			return enabled ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE;
		}
		// Names not declared here are answered by the superclass.
		return super.getPropertyValue(propertyName);
	}

	/**
	 * Casts the value to the field's type and routes it through the setter, so change tracking
	 * runs just as for a direct call. A value of the wrong class throws ClassCastException.
	 */
	public boolean setPropertyValue(java.lang.String propertyName, java.lang.Object propertyValue) {
		if (propertyName.equals(PROPERTY_FAVORITE_ID)) {
			setFavoriteId((com.alvilin.client.persistence.common.ID<com.alvilin.client.persistence.common.POType.Favorite>) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_GROUP_ID)) {
			setGroupId((com.alvilin.client.persistence.common.ID<com.alvilin.client.persistence.common.POType.UserGroup>) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_NAME)) {
			setName((java.lang.String) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_EFFECTIVE_DATE)) {
			setEffectiveDate((java.sql.Timestamp) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_SNAPSHOT_ID)) {
			setSnapshotId((com.alvilin.client.persistence.common.ID<com.alvilin.client.persistence.common.POType.Snapshot>) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_TIP)) {
			// The Boolean is unboxed for the primitive setter, so passing null for tip, or for
			// enabled below, throws NullPointerException.
			setTip(((java.lang.Boolean) propertyValue));
			return true;
		}
		if (propertyName.equals(PROPERTY_BRANCH_ID)) {
			setBranchId((com.alvilin.client.persistence.common.ID<com.alvilin.client.persistence.common.POType.Branch>) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_ITEM_TYPE)) {
			setItemType((com.alvilin.client.persistence.common.POType) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_ITEM_REF)) {
			setItemRef((com.alvilin.client.persistence.common.Reference) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_ITEM_ID)) {
			setItemId((com.alvilin.core.TWUUID) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_EXPOSED_SERVICE_TYPE)) {
			setExposedServiceType((java.lang.Integer) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_EXPOSED_PROCESS_TYPE)) {
			setExposedProcessType((java.lang.Integer) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_CACHED_PROCESS_VERSION_ID)) {
			setCachedProcessVersionId((com.alvilin.core.TWUUID) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_CACHED_BPD_VERSION_ID)) {
			setCachedBpdVersionId((com.alvilin.core.TWUUID) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_CACHED_REPORT_VERSION_ID)) {
			setCachedReportVersionId((com.alvilin.core.TWUUID) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_CACHED_SCBD_VERSION_ID)) {
			setCachedScbdVersionId((com.alvilin.core.TWUUID) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_CACHED_EPV_VERSION_ID)) {
			setCachedEpvVersionId((com.alvilin.core.TWUUID) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_CACHED_UCA_VERSION_ID)) {
			setCachedUcaVersionId((com.alvilin.core.TWUUID) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_CACHED_WS_VERSION_ID)) {
			setCachedWsVersionId((com.alvilin.core.TWUUID) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_CACHED_SLA_VERSION_ID)) {
			setCachedSlaVersionId((com.alvilin.core.TWUUID) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_CACHED_EVENT_SUB_VERSION_ID)) {
			setCachedEventSubVersionId((com.alvilin.core.TWUUID) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_EVENT_SOURCE_ID)) {
			setEventSourceId((java.lang.String) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_ITEM_LABEL)) {
			setItemLabel((java.lang.String) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_ENABLED)) {
			setEnabled(((java.lang.Boolean) propertyValue));
			return true;
		}
		// True for every name handled above; for other names the superclass result is returned.
		return super.setPropertyValue(propertyName, propertyValue);
	}

	public void clearLocalModificationState() {
		// The superclass reset runs first. The set is then replaced with an empty one, so
		// isPropertyModified returns false for every name until a setter runs again.
		super.clearLocalModificationState();
		changedProperties = CollectionsFactory.newHashSet();
	}

	protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
		// The superclass is always notified; what follows only decides the local modified flag.
		// Example: setName("a") when name is already "a" leaves name unmarked, but setName(null)
		// when name is already null marks it, because the equality test needs both values
		// non-null. A property once marked stays marked here even if it is later set back to its
		// first value.
		super.firePropertyChange(propName, oldValue, newValue);
		// if value did not change, do nothing
		if ((oldValue != null) && (newValue != null) &&
				(oldValue.equals(newValue))) {
			return;
		}
		// if new value is different, then mark as property modified
		setPropertyModified(propName, true);
	}

	/**
	 * Sets whether a given property has been modified in this object.
	 *
	 * @param property the property to change the modified state of.
	 * @param modified <code>true</code> if the property was modified,
	 * <code>false</code> otherwise.
	 */
	protected void setPropertyModified(String property, boolean modified) {
		// Created lazily, so an object that was never changed or cleared carries no set at all.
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
	 * Tells whether a given property has been modified in this object.
	 *
	 * @param property the property to check for modifications.
	 *
	 * @return <code>true</code> if the property has been modified,
	 * <code>false</code> otherwise.
	 */
	public boolean isPropertyModified(String property) {
		// False for every name while the set is still null.
		return ((changedProperties != null) &&
				(changedProperties.contains(property)));
	}

	/**
	 * Only delegates to the superclass.
	 */
	public void setRecordStateRecursively(int newState) {
		super.setRecordStateRecursively(newState);
	}

	/**
	 * Favorite's ID
	 */
	public com.alvilin.client.persistence.common.ID<com.alvilin.client.persistence.common.POType.Favorite> getFavoriteId() {
		return favoriteId;
	}

	/**
	 * Favorite's ID
	 */
	public void setFavoriteId(com.alvilin.client.persistence.common.ID<com.alvilin.client.persistence.common.POType.Favorite> newValue) {
		// Every setter follows this order: keep the old value, assign the field, then fire. By the
		// time firePropertyChange runs, the field already holds the new value.
		com.alvilin.client.persistence.common.ID oldValue = this.favoriteId;
		this.favoriteId = newValue;
		firePropertyChange(PROPERTY_FAVORITE_ID, oldValue, newValue);
	}

	/**
	 * group id that owns this favorite
	 */
	public com.alvilin.client.persistence.common.ID<com.alvilin.client.persistence.common.POType.UserGroup> getGroupId() {
		return groupId;
	}

	/**
	 * group id that owns this favorite
	 */
	public void setGroupId(com.alvilin.client.persistence.common.ID<com.alvilin.client.persistence.common.POType.UserGroup> newValue) {
		com.alvilin.client.persistence.common.ID oldValue = this.groupId;
		this.groupId = newValue;
		firePropertyChange(PROPERTY_GROUP_ID, oldValue, newValue);
	}

	/**
	 * Name of the favorite
	 */
	public java.lang.String getName() {
		return name;
	}

	/**
	 * Name of the favorite
	 */
	public void setName(java.lang.String newValue) {
		// The superclass setName runs before the local field is assigned and before this class
		// fires its own change for name.
		super.setName(newValue);
		java.lang.String oldValue = this.name;
		this.name = newValue;
		firePropertyChange(PROPERTY_NAME, oldValue, newValue);
	}

	/**
	 * System time to resolve references with
	 */
	public java.sql.Timestamp getEffectiveDate() {
		return effectiveDate;
	}

	/**
	 * System time to resolve references with
	 */
	public void setEffectiveDate(java.sql.Timestamp newValue) {
		// Timestamp equality includes nanoseconds, so two timestamps in the same millisecond with
		// different nanos count as a change.
		java.sql.Timestamp oldValue = this.effectiveDate;
		this.effectiveDate = newValue;
		firePropertyChange(PROPERTY_EFFECTIVE_DATE, oldValue, newValue);
	}

	/**
	 * Snapshot this favorite references
	 */
	public com.alvilin.client.persistence.common.ID<com.alvilin.client.persistence.common.POType.Snapshot> getSnapshotId() {
		return snapshotId;
	}

	/**
	 * Snapshot this favorite references
	 */
	public void setSnapshotId(com.alvilin.client.persistence.common.ID<com.alvilin.client.persistence.common.POType.Snapshot> newValue) {
		com.alvilin.client.persistence.common.ID oldValue = this.snapshotId;
		this.snapshotId = newValue;
		firePropertyChange(PROPERTY_SNAPSHOT_ID, oldValue, newValue);
	}

	/**
	 * Indicates that this favorite references the TIP of the corresponding branch
	 */
	public boolean getTip() {
		return tip;
	}

	/**
	 * Indicates that this favorite references the TIP of the corresponding branch
	 */
	public void setTip(boolean newValue) {
		// The old primitive is boxed so firePropertyChange can compare it with the boxed new
		// value. Going from false to true marks tip; setting false again does not.
		java.lang.Boolean oldValue = this.tip;
		this.tip = newValue;
		firePropertyChange(PROPERTY_TIP, oldValue, this.tip);
	}

	/**
	 * Branch this favorite references for tip favorites
	 */
	public com.alvilin.client.persistence.common.ID<com.alvilin.client.persistence.common.POType.Branch> getBranchId() {
		return branchId;
	}

	/**
	 * Branch this favorite references for tip favorites
	 */
	public void setBranchId(com.alvilin.client.persistence.common.ID<com.alvilin.client.persistence.common.POType.Branch> newValue) {
		com.alvilin.client.persistence.common.ID oldValue = this.branchId;
		this.branchId = newValue;
		firePropertyChange(PROPERTY_BRANCH_ID, oldValue, newValue);
	}

	/**
	 * Interpretation of the reference
	 */
	public com.alvilin.client.persistence.common.POType getItemType() {
		return itemType;
	}

	/**
	 * Interpretation of the reference
	 */
	public void setItemType(com.alvilin.client.persistence.common.POType newValue) {
		// itemType, like itemId, is never touched by updateExternalDependencies, which rewrites
		// only itemRef.
		com.alvilin.client.persistence.common.POType oldValue = this.itemType;
		this.itemType = newValue;
		firePropertyChange(PROPERTY_ITEM_TYPE, oldValue, newValue);
	}

	/**
	 * Reference to the item
	 */
	public com.alvilin.client.persistence.common.Reference getItemRef() {
		return itemRef;
	}

	/**
	 * Reference to the item
	 */
	public void setItemRef(com.alvilin.client.persistence.common.Reference newValue) {
		// updateExternalDependencies also calls this setter, so a reference rewrite is tracked
		// like a direct change.
		com.alvilin.client.persistence.common.Reference oldValue = this.itemRef;
		this.itemRef = newValue;
		firePropertyChange(PROPERTY_ITEM_REF, oldValue, newValue);
	}

	/**
	 * Id of the item being referenced
	 */
	public com.alvilin.core.TWUUID getItemId() {
		return itemId;
	}

	/**
	 * Id of the item being referenced
	 */
	public void setItemId(com.alvilin.core.TWUUID newValue) {
		com.alvilin.core.TWUUID oldValue = this.itemId;
		this.itemId = newValue;
		firePropertyChange(PROPERTY_ITEM_ID, oldValue, newValue);
	}

	/**
	 * Exposed service type of the process
	 */
	public java.lang.Integer getExposedServiceType() {
		return exposedServiceType;
	}

	/**
	 * Exposed service type of the process
	 */
	public void setExposedServiceType(java.lang.Integer newValue) {
		// Integer allows null here, unlike the primitive tip and enabled. A null-to-null call is
		// still marked modified, because firePropertyChange only skips equal non-null values.
		java.lang.Integer oldValue = this.exposedServiceType;
		this.exposedServiceType = newValue;
		firePropertyChange(PROPERTY_EXPOSED_SERVICE_TYPE, oldValue, newValue);
	}

	/**
	 * Exposed process type of the process
	 */
	public java.lang.Integer getExposedProcessType() {
		return exposedProcessType;
	}

	/**
	 * Exposed process type of the process
	 */
	public void setExposedProcessType(java.lang.Integer newValue) {
		java.lang.Integer oldValue = this.exposedProcessType;
		this.exposedProcessType = newValue;
		firePropertyChange(PROPERTY_EXPOSED_PROCESS_TYPE, oldValue, newValue);
	}

	/**
	 * Cached id of the process version
	 */
	public com.alvilin.core.TWUUID getCachedProcessVersionId() {
		return cachedProcessVersionId;
	}

	/**
	 * Cached id of the process version
	 */
	public void setCachedProcessVersionId(com.alvilin.core.TWUUID newValue) {
		com.alvilin.core.TWUUID oldValue = this.cachedProcessVersionId;
		this.cachedProcessVersionId = newValue;
		firePropertyChange(PROPERTY_CACHED_PROCESS_VERSION_ID, oldValue, newValue);
	}

	/**
	 * Cached id of the BPD version
	 */
	public com.alvilin.core.TWUUID getCachedBpdVersionId() {
		return cachedBpdVersionId;
	}

	/**
	 * Cached id of the BPD version
	 */
	public void setCachedBpdVersionId(com.alvilin.core.TWUUID newValue) {
		com.alvilin.core.TWUUID oldValue = this.cachedBpdVersionId;
		this.cachedBpdVersionId = newValue;
		firePropertyChange(PROPERTY_CACHED_BPD_VERSION_ID, oldValue, newValue);
	}

	/**
	 * Cached id of the report version
	 */
	public com.alvilin.core.TWUUID getCachedReportVersionId() {
		return cachedReportVersionId;
	}

	/**
	 * Cached id of the report version
	 */
	public void setCachedReportVersionId(com.alvilin.core.TWUUID newValue) {
		com.alvilin.core.TWUUID oldValue = this.cachedReportVersionId;
		this.cachedReportVersionId = newValue;
		firePropertyChange(PROPERTY_CACHED_REPORT_VERSION_ID, oldValue, newValue);
	}

	/**
	 * Cached id of the SCBD version
	 */
	public com.alvilin.core.TWUUID getCachedScbdVersionId() {
		return cachedScbdVersionId;
	}

	/**
	 * Cached id of the SCBD version
	 */
	public void setCachedScbdVersionId(com.alvilin.core.TWUUID newValue) {
		com.alvilin.core.TWUUID oldValue = this.cachedScbdVersionId;
		this.cachedScbdVersionId = newValue;
		firePropertyChange(PROPERTY_CACHED_SCBD_VERSION_ID, oldValue, newValue);
	}

	/**
	 * Cached id of the exposed process version.
	 */
	public com.alvilin.core.TWUUID getCachedEpvVersionId() {
		return cachedEpvVersionId;
	}

	/**
	 * Cached id of the exposed process version.
	 */
	public void setCachedEpvVersionId(com.alvilin.core.TWUUID newValue) {
		com.alvilin.core.TWUUID oldValue = this.cachedEpvVersionId;
		this.cachedEpvVersionId = newValue;
		firePropertyChange(PROPERTY_CACHED_EPV_VERSION_ID, oldValue, newValue);
	}

	/**
	 * Cached id of the UCA version
	 */
	public com.alvilin.core.TWUUID getCachedUcaVersionId() {
		return cachedUcaVersionId;
	}

	/**
	 * Cached id of the UCA version
	 */
	public void setCachedUcaVersionId(com.alvilin.core.TWUUID newValue) {
		com.alvilin.core.TWUUID oldValue = this.cachedUcaVersionId;
		this.cachedUcaVersionId = newValue;
		firePropertyChange(PROPERTY_CACHED_UCA_VERSION_ID, oldValue, newValue);
	}

	/**
	 * Cached id of the web service version
	 */
	public com.alvilin.core.TWUUID getCachedWsVersionId() {
		return cachedWsVersionId;
	}

	/**
	 * Cached id of the web service version
	 */
	public void setCachedWsVersionId(com.alvilin.core.TWUUID newValue) {
		com.alvilin.core.TWUUID oldValue = this.cachedWsVersionId;
		this.cachedWsVersionId = newValue;
		firePropertyChange(PROPERTY_CACHED_WS_VERSION_ID, oldValue, newValue);
	}

	/**
	 * Cached id of the SLA version
	 */
	public com.alvilin.core.TWUUID getCachedSlaVersionId() {
		return cachedSlaVersionId;
	}

	/**
	 * Cached id of the SLA version
	 */
	public void setCachedSlaVersionId(com.alvilin.core.TWUUID newValue) {
		com.alvilin.core.TWUUID oldValue = this.cachedSlaVersionId;
		this.cachedSlaVersionId = newValue;
		firePropertyChange(PROPERTY_CACHED_SLA_VERSION_ID, oldValue, newValue);
	}

	/**
	 * Cached id of the event subscriber version
	 */
	public com.alvilin.core.TWUUID getCachedEventSubVersionId() {
		return cachedEventSubVersionId;
	}

	/**
	 * Cached id of the event subscriber version
	 */
	public void setCachedEventSubVersionId(com.alvilin.core.TWUUID newValue) {
		com.alvilin.core.TWUUID oldValue = this.cachedEventSubVersionId;
		this.cachedEventSubVersionId = newValue;
		firePropertyChange(PROPERTY_CACHED_EVENT_SUB_VERSION_ID, oldValue, newValue);
	}

	/**
	 * The id for the 'source' of an event subscriber.
	 */
	public java.lang.String getEventSourceId() {
		return eventSourceId;
	}

	/**
	 * The id for the 'source' of an event subscriber.
	 */
	public void setEventSourceId(java.lang.String newValue) {
		java.lang.String oldValue = this.eventSourceId;
		this.eventSourceId = newValue;
		firePropertyChange(PROPERTY_EVENT_SOURCE_ID, oldValue, newValue);
	}

	/**
	 * Display label for the item
	 */
	public java.lang.String getItemLabel() {
		return itemLabel;
	}

	/**
	 * Display label for the item
	 */
	public void setItemLabel(java.lang.String newValue) {
		java.lang.String oldValue = this.itemLabel;
		this.itemLabel = newValue;
		firePropertyChange(PROPERTY_ITEM_LABEL, oldValue, newValue);
	}

	/**
	 * Whether this favorite is enabled
	 */
	public boolean getEnabled() {
		return enabled;
	}

	/**
	 * Whether this favorite is enabled
	 */
	public void setEnabled(boolean newValue) {
		// Same boxing as setTip: true to true leaves enabled unmarked, false to true marks it.
		java.lang.Boolean oldValue = this.enabled;
		this.enabled = newValue;
		firePropertyChange(PROPERTY_ENABLED, oldValue, this.enabled);
	}

	public String toString() {
		// Each property is printed as name(modified flag) = value, for example "favoriteId(false)
		// = null" on a fresh instance, and the superclass text follows last after a comma.
		StringBuilder buf = new StringBuilder();
		buf.append("favoriteId(" + isPropertyModified(PROPERTY_FAVORITE_ID) + ") = " + this.favoriteId);
		buf.append(", groupId(" + isPropertyModified(PROPERTY_GROUP_ID) + ") = " + this.groupId);
		buf.append(", name(" + isPropertyModified(PROPERTY_NAME) + ") = " + this.name);
		buf.append(", effectiveDate(" + isPropertyModified(PROPERTY_EFFECTIVE_DATE) + ") = " + this.effectiveDate);
		buf.append(", snapshotId(" + isPropertyModified(PROPERTY_SNAPSHOT_ID) + ") = " + this.snapshotId);
		buf.append(", tip(" + isPropertyModified(PROPERTY_TIP) + ") = " + this.tip);
		buf.append(", branchId(" + isPropertyModified(PROPERTY_BRANCH_ID) + ") = " + this.branchId);
		buf.append(", itemType(" + isPropertyModified(PROPERTY_ITEM_TYPE) + ") = " + this.itemType);
		buf.append(", itemRef(" + isPropertyModified(PROPERTY_ITEM_REF) + ") = " + this.itemRef);
		buf.append(", itemId(" + isPropertyModified(PROPERTY_ITEM_ID) + ") = " + this.itemId);
		buf.append(", exposedServiceType(" + isPropertyModified(PROPERTY_EXPOSED_SERVICE_TYPE) + ") = " + this.exposedServiceType);
		buf.append(", exposedProcessType(" + isPropertyModified(PROPERTY_EXPOSED_PROCESS_TYPE) + ") = " + this.exposedProcessType);
		buf.append(", cachedProcessVersionId(" + isPropertyModified(PROPERTY_CACHED_PROCESS_VERSION_ID) + ") = " + this.cachedProcessVersionId);
		buf.append(", cachedBpdVersionId(" + isPropertyModified(PROPERTY_CACHED_BPD_VERSION_ID) + ") = " + this.cachedBpdVersionId);
		buf.append(", cachedReportVersionId(" + isPropertyModified(PROPERTY_CACHED_REPORT_VERSION_ID) + ") = " + this.cachedReportVersionId);
		buf.append(", cachedScbdVersionId(" + isPropertyModified(PROPERTY_CACHED_SCBD_VERSION_ID) + ") = " + this.cachedScbdVersionId);
		buf.append(", cachedEpvVersionId(" + isPropertyModified(PROPERTY_CACHED_EPV_VERSION_ID) + ") = " + this.cachedEpvVersionId);
		buf.append(", cachedUcaVersionId(" + isPropertyModified(PROPERTY_CACHED_UCA_VERSION_ID) + ") = " + this.cachedUcaVersionId);
		buf.append(", cachedWsVersionId(" + isPropertyModified(PROPERTY_CACHED_WS_VERSION_ID) + ") = " + this.cachedWsVersionId);
		buf.append(", cachedSlaVersionId(" + isPropertyModified(PROPERTY_CACHED_SLA_VERSION_ID) + ") = " + this.cachedSlaVersionId);
		buf.append(", cachedEventSubVersionId(" + isPropertyModified(PROPERTY_CACHED_EVENT_SUB_VERSION_ID) + ") = " + this.cachedEventSubVersionId);
		buf.append(", eventSourceId(" + isPropertyModified(PROPERTY_EVENT_SOURCE_ID) + ") = " + this.eventSourceId);
		buf.append(", itemLabel(" + isPropertyModified(PROPERTY_ITEM_LABEL) + ") = " + this.itemLabel);
		buf.append(", enabled(" + isPropertyModified(PROPERTY_ENABLED) + ") = " + this.enabled);
		buf.append(", " + super.toString());
		return buf.toString();
	}

	public void toXML(org.jdom.Element root) {
		// Adds one child element per property, in the same order as getPropertyNames, before the
		// superclass adds its own content. Null fields are passed to createElementWithContent
		// unchanged.
		root.addContent(createElementWithContent("favoriteId", this.favoriteId));
		root.addContent(createElementWithContent("groupId", this.groupId));
		root.addContent(createElementWithContent("name", this.name));
		root.addContent(createElementWithContent("effectiveDate", this.effectiveDate));
		root.addContent(createElementWithContent("snapshotId", this.snapshotId));
		root.addContent(createElementWithContent("tip", this.tip));
		root.addContent(createElementWithContent("branchId", this.branchId));
		root.addContent(createElementWithContent("itemType", this.itemType));
		root.addContent(createElementWithContent("itemRef", this.itemRef));
		root.addContent(createElementWithContent("itemId", this.itemId));
		root.addContent(createElementWithContent("exposedServiceType", this.exposedServiceType));
		root.addContent(createElementWithContent("exposedProcessType", this.exposedProcessType));
		root.addContent(createElementWithContent("cachedProcessVersionId", this.cachedProcessVersionId));
		root.addContent(createElementWithContent("cachedBpdVersionId", this.cachedBpdVersionId));
		root.addContent(createElementWithContent("cachedReportVersionId", this.cachedReportVersionId));
		root.addContent(createElementWithContent("cachedScbdVersionId", this.cachedScbdVersionId));
		root.addContent(createElementWithContent("cachedEpvVersionId", this.cachedEpvVersionId));
		root.addContent(createElementWithContent("cachedUcaVersionId", this.cachedUcaVersionId));
		root.addContent(createElementWithContent("cachedWsVersionId", this.cachedWsVersionId));
		root.addContent(createElementWithContent("cachedSlaVersionId", this.cachedSlaVersionId));
		root.addContent(createElementWithContent("cachedEventSubVersionId", this.cachedEventSubVersionId));
		root.addContent(createElementWithContent("eventSourceId", this.eventSourceId));
		root.addContent(createElementWithContent("itemLabel", this.itemLabel));
		root.addContent(createElementWithContent("enabled", this.enabled));
		super.toXML(root);
	}

	public com.alvilin.client.persistence.common.AbstractPO clonePO() throws com.alvilin.core.AlraNoException {
		// Builds a new Favorite and copies every property except favoriteId, so the copy carries
		// no id of its own.
		Favorite cloning = new Favorite();
		// The versioning context is set on the clone before any property setter runs on it.
		cloning.setVersioningContext(this.getVersioningContext());
		// Each value is copied through the setter above. If the clone's fields start at their
		// defaults, every object-typed property ends up marked modified, null ones included, while
		// tip and enabled are marked only when true. No clearLocalModificationState call follows.
		cloning.setGroupId(this.groupId);
		cloning.setName(this.name);
		cloning.setEffectiveDate(this.effectiveDate);
		cloning.setSnapshotId(this.snapshotId);
		cloning.setTip(this.tip);
		cloning.setBranchId(this.branchId);
		cloning.setItemType(this.itemType);
		cloning.setItemRef(this.itemRef);
		cloning.setItemId(this.itemId);
		cloning.setExposedServiceType(this.exposedServiceType);
		cloning.setExposedProcessType(this.exposedProcessType);
		cloning.setCachedProcessVersionId(this.cachedProcessVersionId);
		cloning.setCachedBpdVersionId(this.cachedBpdVersionId);
		cloning.setCachedReportVersionId(this.cachedReportVersionId);
		cloning.setCachedScbdVersionId(this.cachedScbdVersionId);
		cloning.setCachedEpvVersionId(this.cachedEpvVersionId);
		cloning.setCachedUcaVersionId(this.cachedUcaVersionId);
		cloning.setCachedWsVersionId(this.cachedWsVersionId);
		cloning.setCachedSlaVersionId(this.cachedSlaVersionId);
		cloning.setCachedEventSubVersionId(this.cachedEventSubVersionId);
		cloning.setEventSourceId(this.eventSourceId);
		cloning.setItemLabel(this.itemLabel);
		cloning.setEnabled(this.enabled);
		// The clone is flagged with RECORD_STATE_NEW only after all properties have been copied.
		cloning.setRecordState(RECORD_STATE_NEW);
		return cloning;
	}
}
