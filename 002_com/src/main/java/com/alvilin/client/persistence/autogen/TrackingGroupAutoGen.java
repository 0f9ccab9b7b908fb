/*
 * Holds a tracking group and its list of TrackedVariable children, with typed getters and setters
 * and string-keyed property access that validators and generic editors use. Each tracked setter
 * routes through firePropertyChange, which records the property name in changedProperties until
 * clearLocalModificationState replaces that set. Validation, versioning context, dependency
 * discovery and rewriting, save preparation, record-state changes, server sync, XML output and
 * cloning run on the group and then on each child in list order. Children removed with
 * removeTrackedVariable wait in removed_TrackedVariables until syncWithServer marks them removed
 * and drops the list. export and overlay move fields to and from an XML element; overlay puts the
 * imported version and modification data into the "original" fields.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.TrackedVariable;
import com.alvilin.client.persistence.TrackingGroup;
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
import com.alvilin.client.persistence.common.validator.BooleanPropertyValidator;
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
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Several methods cast this to TrackingGroup, so a concrete instance must be a TrackingGroup; any
 * other subclass fails with ClassCastException when a child is added or a dependency is resolved.
 */
public abstract class TrackingGroupAutoGen extends AbstractLibraryPO<POType.TrackingGroup> implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, LocalizablePO
{
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	// Begin Fields and Constants.
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	public static final String PROPERTY_TRACKING_GROUP_ID = "trackingGroupId";
	public static final String PROPERTY_EXTERNAL_UNIQUE_ID = "externalUniqueId";
	public static final String PROPERTY_IS_ENABLED = "isEnabled";
	public static final String PROPERTY_NAME = "name";
	public static final String PROPERTY_DESCRIPTION = "description";
	public static final String PROPERTY_GUID = "guid";
	public static final String PROPERTY_VERSION_ID = "versionId";
	public static final String PROPERTY_LAST_MODIFIED = "lastModified";
	public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
	//Constants for the original version properties.
	public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
	/**
	 * These two are listed in getPropertyNames and handled by the property accessors;
	 * PROPERTY_ORIGINAL_VERSION_ID is not, so generic property access cannot reach
	 * originalVersionId.
	 */
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
	/**
	 * The TAG_ and ATTR_ names are the XML names that export writes and overlay reads.
	 * TAG_LAST_MODIFIED_BY_USER differs from its property name, and the name is carried as an
	 * attribute rather than as a child element.
	 */
	public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
	public static final String TAG_TRACKING_GROUP_ID = "trackingGroupId";
	public static final String TAG_EXTERNAL_UNIQUE_ID = "externalUniqueId";
	public static final String TAG_IS_ENABLED = "isEnabled";
	public static final String ATTR_NAME = "name";
	public static final String TAG_NAME = "name";
	public static final String TAG_DESCRIPTION = "description";
	public static final String TAG_GUID = "guid";
	public static final String TAG_VERSION_ID = "versionId";
	public static final String TAG_LAST_MODIFIED = "lastModified";
	public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
	/**
	 * Used by export to wrap each child; toXML wraps children in an element literally named
	 * "TrackedVariable" instead.
	 */
	public static final String TAG_TRACKED_VARIABLE = "trackedVariable";
	
	/*
	 * The Name of the user who last modified this record, unmapped
	 */
	protected String originalLastModifiedByUser;
	/**
	 * Validators are transient, so they are not serialized; getPropertyValidator recreates one the
	 * first time it is requested after deserialization.
	 */
	protected transient StringPropertyValidator originalLastModifiedByUserValidator;
	/*
	 * The Time this record was last modified
	 */
	protected Timestamp originalLastModified;
	protected transient DatePropertyValidator originalLastModifiedValidator;
	/*
	 * Tracking Group ID
	 */
	protected ID<POType.TrackingGroup> trackingGroupId;
	/**
	 * ID-valued properties get a BigDecimal validator, and the same applies to
	 * lastModifiedByUserId below.
	 */
	protected transient BigDecimalPropertyValidator trackingGroupIdValidator;
	/*
	 * External Unique Id
	 */
	protected String externalUniqueId;
	protected transient StringPropertyValidator externalUniqueIdValidator;
	/*
	 * Is Enabled
	 */
	protected boolean isEnabled;
	protected transient BooleanPropertyValidator isEnabledValidator;
	/*
	 * The name of this asset
	 */
	protected String name;
	protected transient StringPropertyValidator nameValidator;
	/*
	 * A document describing this asset
	 */
	protected String description;
	protected transient StringPropertyValidator descriptionValidator;
	/*
	 * A GUID (Globally Unique ID) for this asset
	 */
	protected String guid = TWUUID.newUUID().toString();
	/**
	 * The guid above starts as a fresh random UUID string for each new instance, and clonePO gives
	 * every clone another new one rather than copying it.
	 */
	protected transient StringPropertyValidator guidValidator;
	/*
	 * An identifier for a specific version of a specific asset
	 */
	protected TWUUID versionId;
	/*
	 * The Time this record was last modified
	 */
	protected Timestamp lastModified;
	protected transient DatePropertyValidator lastModifiedValidator;
	/*
	 * The User who last modified this record.
	 */
	protected ID<POType.User> lastModifiedByUserId;
	protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
	/*
	 * An identifier for a specific version summary of a specific asset
	 */
	TWUUID versionSummaryId;
	/*
	 * The version id read when this object is overlaid from an exported element.
	 */
	protected TWUUID originalVersionId;
	/*
	 *  contained child POs
	 */
	protected List<TrackedVariable> TrackedVariables;
	/*
	 * Objects removed from TrackedVariables, kept so that their deletion can be synced with the server.
	 */
	protected List<TrackedVariable> removed_TrackedVariables;
	/*
	 * Names of the properties changed since the last clearLocalModificationState.
	 */
	protected Set<String> changedProperties;
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	// End Fields and Constants.
	///////////////////////////////////////////////////////////////////////////////////////////////////////

	///////////////////////////////////////////////////////////////////////////////////////////////////////
	// Begin AbstractPO-related Methods
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * {@inheritDoc}
	 */
	public ID<POType.TrackingGroup> getId() {
		// The ID and trackingGroupId are one field, so setId also fires a change event for
		// PROPERTY_TRACKING_GROUP_ID.
		return getTrackingGroupId();
	}
	/**
	 * {@inheritDoc}
	 */
	public void setId(ID<POType.TrackingGroup> newValue) {
		setTrackingGroupId(newValue);
	}
	/**
	 * {@inheritDoc}
	 */
	public void validate(Collection<ValidationError> validationErrors) {
		// Errors accumulate in the caller's collection: the superclass adds its errors first, then
		// each child appends its own. Nothing is cleared, so repeated calls on one collection
		// produce duplicates.
		super.validate(validationErrors);
		if (getTrackedVariables() != null) {
			TrackedVariable child;
			for (Iterator iterator = getTrackedVariables().iterator(); iterator.hasNext();) {
				child = (TrackedVariable) iterator.next();
				child.validate(validationErrors);
			}
		}		
	}
	/**
	 * {@inheritDoc}
	 */
	public void setVersioningContext(VersioningContext context) {
		// The context is pushed to every current child. Children added later through
		// addTrackedVariable() copy it, but the overload that takes an existing child leaves that
		// child's context unchanged.
		super.setVersioningContext(context);
		if (getTrackedVariables() != null) {
			for (TrackedVariable child : getTrackedVariables()) {
				child.setVersioningContext(context);
			}
		}		
	}
	/**
	 * {@inheritDoc}
	 */
	public List<PODependency> getExternalDependencies() {
		// This object's own ID becomes the source of every dependency found, and the empty
		// location makes child locations start with "TrackedVariable:".
		List<PODependency> ret = CollectionsFactory.newArrayList();

		internalFindDependencies(trackingGroupId, "", ret);

		return ret;
	}
	/**
	 * {@inheritDoc}
	 */
	public String getRichDescription() {
		// The same stored text is rendered as HTML here and as plain text by getDescription();
		// only the formatter differs.
		return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
	}
	public String getDescription(RichTextFormatter formatter) {
		// Formats the raw stored description. A null formatter throws NullPointerException before
		// the description is even read.
		return formatter.format(this.description);
	}
	/**
	 * {@inheritDoc}
	 */
	public final POType getPOType() {
		// Final, so subclasses cannot report a different type.
		return POType.TrackingGroup;
	}
	public final TWUUID getVersionSummaryId() {
		// Not part of the property lists, export, toXML or clonePO, so it only changes through
		// this setter.
		return versionSummaryId;
	}
	public final void setVersionSummaryId(TWUUID versionSummaryId) {
		this.versionSummaryId = versionSummaryId;
	}
	public TWUUID getOriginalVersionId() {
		// Of the code shown, only overlay sets this. It fires no change event, so it never appears
		// in changedProperties.
		return originalVersionId;
	}
	public void setOriginalVersionId(TWUUID originalVersionId) {
		this.originalVersionId = originalVersionId;
	}
	public String getOriginalLastModifiedByUser() {
		// Like the other "original" setters, this assigns directly without a change event, so
		// reading these values back never marks the object modified.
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
	 * {@inheritDoc}
	 */
	public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies) {
		// Children are scanned first, each under its own location prefix. For example, an empty
		// location and a child whose ID renders as X gives "TrackedVariable:X/", and that child's
		// dependencies are recorded beneath it.
		if (getTrackedVariables() != null) {
			for (TrackedVariable child : getTrackedVariables()) {
				String newlocation = location + "TrackedVariable:" + ID.toExternalString(child.getId()) + "/";
				child.internalFindDependencies(sourceId, newlocation, dependencies);							
			}
		}
		String temp = description;
		// Resolve ManagedAssets Strings from description and make dependencies.
		Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
		// Each managed asset linked from the description yields one dependency. A null or empty
		// resolver result adds nothing.
		if ((attachments != null) && (attachments.size() > 0)) {
			for (Iterator<ID<POType.ManagedAsset>> iterator = attachments.keySet().iterator(); iterator.hasNext();) {
				ID<POType.ManagedAsset> assetId = iterator.next();
				ID<POType.Branch> targetId = attachments.get(assetId);

				AttachmentReference reference;
				// When the description names a branch for the asset, the reference pins that
				// branch; otherwise the reference carries the asset alone.
				if (targetId != null) {
					reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
				}
				else {
					reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
				}

				// The location is built from the asset ID alone and ignores the incoming location,
				// so description attachments are recorded as "managedAsset:<id>/attachmentRef"
				// even when this method runs on behalf of a parent.
				String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
				// The caller's sourceId is reused unchanged, so children and description
				// attachments all report the same source.
				PODependency dependency = new PODependency(sourceId, newLocation, reference);
				dependencies.add(dependency);
			}
		}
	}
	/**
	 * {@inheritDoc}
	 */
	public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
		// rc becomes true if any child or the description changed; the OR keeps one child's true
		// from being overwritten by a later false.
		boolean rc = false;

		if (getTrackedVariables() != null) {
			for (TrackedVariable child : getTrackedVariables()) {
				rc |= child.updateExternalDependencies(dependencyUpdates);
			}
		}

		String temp = description;

		// Find updates for ManagedAsset Strings in description.
		String updatedDoc = temp;
		Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;

		Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();

		// Collect the ManagedAsset updates for updateManagedAssetLinks
		Set keys = dependencyUpdates.keySet();
		// Only keys whose type is ManagedAsset are kept, and only when the mapped value is a
		// different object. The comparison is by identity, so an equal but distinct Reference is
		// still kept as an update.
		for(Object thisKey : keys)
		{
			if(thisKey instanceof Reference)
			{
				if (POType.ManagedAsset.equals(((Reference)thisKey).getType()))
				{
					// Skip references that map to themselves
					if (thisKey != dependencyUpdates.get(thisKey)) {
						managedFileDependencyUpdates.put((Reference)thisKey, dependencyUpdates.get(thisKey));
					}
				}
			}
		}

		// Get attachments
		if ((managedFileDependencyUpdates != null) && !managedFileDependencyUpdates.isEmpty()) {
			// The description is resolved only when at least one asset mapping is pending, and
			// links are rewritten only if the description actually contains attachments.
			attachments = DescriptionDependencyResolver.resolve(temp);
			if (attachments != null && !attachments.isEmpty()) {
				updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
			}
		}

		// The new text is assigned straight to the field, not through setDescription. No change
		// event fires, changedProperties is not updated and the STORAGE formatter is not applied;
		// callers learn of the change only through the returned true.
		if ((updatedDoc != null) && !(updatedDoc.equals(temp))) {
			this.description = updatedDoc;
			rc = true;
		}

		return rc;
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	// End AbstractPO-related Methods
	///////////////////////////////////////////////////////////////////////////////////////////////////////

	///////////////////////////////////////////////////////////////////////////////////////////////////////
	// Begin POObject-specific Methods.
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * {@inheritDoc}
	 */
	protected String getServerSideValidatorClassName()
	{
		// Returned as a name string, not a class reference; this client class has no compile-time
		// link to it.
		return "com.alvilin.server.core.validator.TrackingGroupServerSideValidator";
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	// End POObject-specific Methods.
	///////////////////////////////////////////////////////////////////////////////////////////////////////

	///////////////////////////////////////////////////////////////////////////////////////////////////////
	// Begin POPropertyAware and POMappedPropertyAware-related Fields and Methods
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * {@inheritDoc}
	 */
	public TWPropertyValidator getPropertyValidator(String propertyName) {

		// check for the property name within this object
		if (propertyName.equals(PROPERTY_TRACKING_GROUP_ID)) {
			// validator not created yet
			if (this.trackingGroupIdValidator == null) {
				// Each validator is built on first request and cached in its transient field, so
				// later calls return the same instance bound to this object.
				this.trackingGroupIdValidator = new BigDecimalPropertyValidator();
				this.trackingGroupIdValidator.setPropertyName(PROPERTY_TRACKING_GROUP_ID);
				this.trackingGroupIdValidator.setModelObject(this);
			}
			return this.trackingGroupIdValidator;
		}
		
		else if (propertyName.equals(PROPERTY_EXTERNAL_UNIQUE_ID)) {
			// validator not created yet
			if (this.externalUniqueIdValidator == null) {
				this.externalUniqueIdValidator = new StringPropertyValidator();
				this.externalUniqueIdValidator.setPropertyName(PROPERTY_EXTERNAL_UNIQUE_ID);
				this.externalUniqueIdValidator.setModelObject(this);
				// Caps the external unique ID at 64, the same limit as the name.
				this.externalUniqueIdValidator.setLength(64);
			}
			return this.externalUniqueIdValidator;
		}
		
		else if (propertyName.equals(PROPERTY_IS_ENABLED)) {
			// validator not created yet
			if (this.isEnabledValidator == null) {
				this.isEnabledValidator = new BooleanPropertyValidator();
				this.isEnabledValidator.setPropertyName(PROPERTY_IS_ENABLED);
				this.isEnabledValidator.setModelObject(this);
			}
			return this.isEnabledValidator;
		}
		
		else if (propertyName.equals(PROPERTY_NAME)) {
			// validator not created yet
			if (this.nameValidator == null) {
				this.nameValidator = new StringPropertyValidator();
				this.nameValidator.setPropertyName(PROPERTY_NAME);
				this.nameValidator.setModelObject(this);
				this.nameValidator.setLength(64);
			}
			return this.nameValidator;
		}
		
		else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
			// validator not created yet
			if (this.descriptionValidator == null) {
				this.descriptionValidator = new StringPropertyValidator();
				this.descriptionValidator.setPropertyName(PROPERTY_DESCRIPTION);
				this.descriptionValidator.setModelObject(this);
				// Descriptions get the largest limit, 4000, which applies to the stored text after
				// any STORAGE formatting.
				this.descriptionValidator.setLength(4000);
			}
			return this.descriptionValidator;
		}
		
		else if (propertyName.equals(PROPERTY_GUID)) {
			// validator not created yet
			if (this.guidValidator == null) {
				this.guidValidator = new StringPropertyValidator();
				this.guidValidator.setPropertyName(PROPERTY_GUID);
				this.guidValidator.setModelObject(this);
				// The GUID limit is 128, well above the length of the UUID strings generated by
				// the field initializer and clonePO.
				this.guidValidator.setLength(128);
			}
			return this.guidValidator;
		}
		
		else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
			// validator not created yet
			if (this.lastModifiedValidator == null) {
				this.lastModifiedValidator = new DatePropertyValidator();
				this.lastModifiedValidator.setPropertyName(PROPERTY_LAST_MODIFIED);
				this.lastModifiedValidator.setModelObject(this);
			}
			return this.lastModifiedValidator;
		}
		
		else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
			// validator not created yet
			if (this.lastModifiedByUserIdValidator == null) {
				this.lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
				this.lastModifiedByUserIdValidator.setPropertyName(PROPERTY_LAST_MODIFIED_BY_USER_ID);
				this.lastModifiedByUserIdValidator.setModelObject(this);
			}
			return this.lastModifiedByUserIdValidator;
		}
		
		else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
			// validator not created yet
			if (this.originalLastModifiedValidator == null) {
				// versionId and originalVersionId have no branch here and fall through to the
				// superclass, as does any unknown name.
				this.originalLastModifiedValidator = new DatePropertyValidator();
				this.originalLastModifiedValidator.setPropertyName(PROPERTY_ORIGINAL_LAST_MODIFIED);
				this.originalLastModifiedValidator.setModelObject(this);
			}
			return this.originalLastModifiedValidator;
		}
		
		else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
			// validator not created yet
			if (this.originalLastModifiedByUserValidator == null) {
				this.originalLastModifiedByUserValidator = new StringPropertyValidator();
				this.originalLastModifiedByUserValidator.setPropertyName(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
				this.originalLastModifiedByUserValidator.setModelObject(this);
				this.originalLastModifiedByUserValidator.setLength(50);
			}
			return this.originalLastModifiedByUserValidator;
		}
		
		else {

			// if not a property of this object try our super
			return super.getPropertyValidator(propertyName);
		}
	}
	/**
	 * {@inheritDoc}
	 */
	public Collection<String> getPropertyNames() {
		// Adds to the collection the superclass returns, so that collection must be modifiable.
		// The result includes versionId even though it has no validator in this class.
		Collection<String> result = super.getPropertyNames();
		result.add(PROPERTY_TRACKING_GROUP_ID);
		result.add(PROPERTY_EXTERNAL_UNIQUE_ID);
		result.add(PROPERTY_IS_ENABLED);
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
	/**
	 * {@inheritDoc}
	 */
	public Object getPropertyValue(String propertyName) {
		
		// Names are matched with equals on propertyName, so a null name throws
		// NullPointerException instead of reaching the superclass.
		if (propertyName.equals(PROPERTY_TRACKING_GROUP_ID)) {
			return this.trackingGroupId;
		}
		
		else if (propertyName.equals(PROPERTY_EXTERNAL_UNIQUE_ID)) {
			return this.externalUniqueId;
		}
		
		else if (propertyName.equals(PROPERTY_IS_ENABLED)) {
			// The primitive is boxed so that callers always receive a Boolean object.
			return this.isEnabled?Boolean.TRUE:Boolean.FALSE;
		}
		
		else if (propertyName.equals(PROPERTY_NAME)) {
			return this.name;
		}
		
		else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
			// Check to see if there is the requested property in the resource bundle
			Locale userLocale = LocaleUtils.getCurrentUserLocale();
			// A localized description wins over the stored one. For an ID that renders as X, the
			// key "X.description" is looked up for the current user's locale. Only when that
			// lookup yields null is the raw stored text returned, without any formatter applied.
			String descriptionNL = getPropertyValue(propertyName, userLocale);
			if (descriptionNL != null) {
				return descriptionNL;
			}
			return this.description;
		}
		
		else if (propertyName.equals(PROPERTY_GUID)) {
			return this.guid;
		}
		
		else if (propertyName.equals(PROPERTY_VERSION_ID)) {
			return this.versionId;
		}
		
		else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
			return this.lastModified;
		}
		
		else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
			return this.lastModifiedByUserId;
		}
		
		else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
			// The original-last-modified property is read back from originalLastModified, the
			// field that setPropertyValue writes.
			return this.originalLastModified;
		}
		
		else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
			return this.originalLastModifiedByUser;
		}
		
		else {
			//not one of our properties so check our superclass
			return super.getPropertyValue(propertyName);
		}
	}
	/**
	 * {@inheritDoc}
	 */
	public String getPropertyValue(String propertyName, Locale locale) {
		if (propertyName.equals(PROPERTY_DESCRIPTION))
		{
			// Builds the resource key from the external ID string; only the description is
			// localizable here, and all other names defer to the superclass.
			return LibraryNLS.getString(ID.toExternalString(getId()) + ".description", locale);
		}
		else
		{
			return super.getPropertyValue(propertyName, locale);
		}
	}	
	/**
	 * {@inheritDoc}
	 */
	public boolean setPropertyValue(String propertyName, Object propertyValue) {

		if (propertyName.equals(PROPERTY_TRACKING_GROUP_ID)) {
			// Values are cast without checks, so a value of the wrong type throws
			// ClassCastException. Every matched branch returns true, even when the value is
			// unchanged.
			this.setTrackingGroupId((ID<POType.TrackingGroup>)propertyValue);
			return true;
		}
		
		else if (propertyName.equals(PROPERTY_EXTERNAL_UNIQUE_ID)) {
			this.setExternalUniqueId((String)propertyValue);
			return true;
		}
		
		else if (propertyName.equals(PROPERTY_IS_ENABLED)) {
			// The Boolean is unboxed for the primitive setter, so the value must be non-null.
			this.setIsEnabled((Boolean)propertyValue);
			return true;
		}
		
		else if (propertyName.equals(PROPERTY_NAME)) {
			this.setName((String)propertyValue);
			return true;
		}
		
		else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
			this.setDescription((String)propertyValue);
			return true;
		}
		
		else if (propertyName.equals(PROPERTY_GUID)) {
			this.setGuid((String)propertyValue);
			return true;
		}
		
		else if (propertyName.equals(PROPERTY_VERSION_ID)) {
			// versionId is writable here even though getPropertyValidator offers it no validator
			// of its own.
			this.setVersionId((TWUUID)propertyValue);
			return true;
		}
		
		else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
			this.setLastModified((Timestamp)propertyValue);
			return true;
		}
		
		else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
			this.setLastModifiedByUserId((ID<POType.User>)propertyValue);
			return true;
		}
		
		else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
			// These two setters bypass firePropertyChange, so setting them through this path does
			// not mark the properties modified.
			this.setOriginalLastModified((Timestamp)propertyValue);
			return true;
		}
		else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
			this.setOriginalLastModifiedByUser((String)propertyValue);
			return true;
		}
		
		// Not for us so try the Superclass
		else {
			// An unknown name is handed to the superclass, whose return value decides whether the
			// name was recognized.
			return super.setPropertyValue(propertyName, propertyValue);
		}
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	// End POPropertyAware and POMappedPropertyAware-related Fields
	///////////////////////////////////////////////////////////////////////////////////////////////////////

	///////////////////////////////////////////////////////////////////////////////////////////////////////
	// Begin ModificationAware-related Fields and Methods.
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * {@inheritDoc}
	 */
	public boolean isLocallyModified() {
		// Check the superclass's locallyModified first
		if (super.isLocallyModified()) {
			// Returns at the first modified object found, so the children are not checked when the
			// superclass already reports a change.
			return true;
		}	
		// getTrackedVariables creates an empty list when none exists, so this loop never sees
		// null. Children waiting in removed_TrackedVariables are not considered.
		for (TrackedVariable current : getTrackedVariables()) {
			if (current.isLocallyModified()) {
				return true;
			}
		}
		return false;
	}
	/**
	 * {@inheritDoc}
	 */
	public void prepareSave() {
		// Prepares the group before its children, in list order.
		super.prepareSave();
		for (TrackedVariable current : getTrackedVariables()) {
			current.prepareSave();
		}
	}
	/**
	 * {@inheritDoc}
	 */
	public void clearLocalModificationState() {
		super.clearLocalModificationState();
		for (TrackedVariable current : getTrackedVariables()) {
			current.clearLocalModificationState();
		}		
		// A new set replaces the old one instead of clearing it, so any reference to the old set
		// still sees the earlier names.
		changedProperties = CollectionsFactory.newHashSet();
	}
	/**
	 * {@inheritDoc}
	 */
	protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
		// Listeners are notified on every call, even when the value did not change.
		super.firePropertyChange(propName, oldValue, newValue);

		// don't mark the property modified if old and new values are the same
		if (oldValue != null && newValue != null && oldValue.equals(newValue)) {

			return;
		}

		// A property is left unmarked only when both values are non-null and equal. For example,
		// setting isEnabled from true to true is skipped, but setting name from null to null still
		// marks it modified.
		this.setPropertyModified(propName, true);
	}
	/**
	 * {@inheritDoc}
	 */
	protected void setPropertyModified(String property, boolean modified) {
		// The set is created lazily because deserialization or the constructor path may leave it
		// null. Passing false removes the name, and removing an absent name has no effect.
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
	 * {@inheritDoc}
	 */
	public boolean isPropertyModified(String property) {
		// Returns false while no property has been marked, including before the set exists.
		if ((changedProperties != null) && changedProperties.contains(property))
			return true;
		else
			return false;
	}
	/**
	 * {@inheritDoc}
	 */
	public void setRecordStateRecursively(int newState) {
		// The new state reaches only the current children; objects in removed_TrackedVariables
		// keep their state.
		super.setRecordStateRecursively(newState);

		if (getTrackedVariables() != null) {
			for (Iterator iterator = getTrackedVariables().iterator(); iterator.hasNext();) {
				AbstractPO po = (TrackedVariable) iterator.next();
				po.setRecordStateRecursively(newState);
			}
		}		
	}
	/**
	 * {@inheritDoc}
	 */
	public void syncWithServer(Map updates) {
		// Order matters: the group syncs first, then each current child, then every removed child
		// is set to RECORD_STATE_REMOVED. Dropping the list afterwards makes
		// getRemovedTrackedVariables return null until the next removal.
		super.syncWithServer(updates);

		for (TrackedVariable current : getTrackedVariables()) {
			current.syncWithServer(updates);
		}
		if (removed_TrackedVariables != null) {
			for (TrackedVariable current : removed_TrackedVariables) {
				current.setRecordState(RECORD_STATE_REMOVED);
			}
			removed_TrackedVariables = null;
		}						
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	// End ModificationAware-related Fields and Methods
	///////////////////////////////////////////////////////////////////////////////////////////////////////

	///////////////////////////////////////////////////////////////////////////////////////////////////////
	// Begin Getter and Setter Methods
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	public ID<POType.TrackingGroup> getTrackingGroupId() {
		return this.trackingGroupId;
	}
	public void setTrackingGroupId(ID<POType.TrackingGroup> newValue) {
		// Old and new values are passed to firePropertyChange, which compares them with equals to
		// decide whether to mark the property.
		ID oldValue = this.trackingGroupId;
		this.trackingGroupId = newValue;
		firePropertyChange(PROPERTY_TRACKING_GROUP_ID, oldValue, newValue);
	}
	public String getExternalUniqueId() {
		return this.externalUniqueId;
	}
	public void setExternalUniqueId(String newValue) {
		String oldValue = this.externalUniqueId;
		this.externalUniqueId = newValue;
		firePropertyChange(PROPERTY_EXTERNAL_UNIQUE_ID, oldValue, newValue);
	}
	public boolean getIsEnabled() {
		return this.isEnabled;
	}
	public void setIsEnabled(boolean newValue) {
		// Boxing the old value lets firePropertyChange compare two Booleans, so re-setting the
		// same flag is not marked as a change.
		Boolean oldValue = this.isEnabled;
		this.isEnabled = newValue;
		firePropertyChange(PROPERTY_IS_ENABLED, oldValue, this.isEnabled);
	}
	public String getName() {
		return this.name;
	}
	public void setName(String newValue) {
		// The superclass receives the new name first; only then are this class's field updated and
		// its change event fired.
		super.setName(newValue);
		String oldValue = this.name;
		this.name = newValue;
		firePropertyChange(PROPERTY_NAME, oldValue, newValue);
	}
	public String getDescription() {
		// The getter returns plain-text formatted output, so it can differ from the stored value
		// and from what setDescription was given.
		return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
	}
	public void setDescription(String newValue) {
		String oldValue = this.description;
		// Once loaded is set, incoming text is normalized by the STORAGE formatter; before that it
		// is stored verbatim. The change event carries the stored value, not the argument.
		if (loaded) {
			this.description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
		} else {
			this.description = newValue;
		}
		firePropertyChange(PROPERTY_DESCRIPTION, oldValue, this.description);
	}
	public String getGuid() {
		return this.guid;
	}
	public void setGuid(String newValue) {
		// Changing the GUID fires a change event like any other tracked property.
		String oldValue = this.guid;
		this.guid = newValue;
		firePropertyChange(PROPERTY_GUID, oldValue, newValue);
	}
	public TWUUID getVersionId() {
		return this.versionId;
	}
	public void setVersionId(TWUUID newValue) {
		TWUUID oldValue = this.versionId;
		this.versionId = newValue;
		firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
	}
	public Timestamp getLastModified() {
		return this.lastModified;
	}
	public void setLastModified(Timestamp newValue) {
		Timestamp oldValue = this.lastModified;
		this.lastModified = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
	}
	public ID<POType.User> getLastModifiedByUserId() {
		return this.lastModifiedByUserId;
	}
	public void setLastModifiedByUserId(ID<POType.User> newValue) {
		ID oldValue = this.lastModifiedByUserId;
		this.lastModifiedByUserId = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
	}
	/**
	 * @return  contained child POs
	 */
	public List<TrackedVariable> getTrackedVariables() {
		// Lazily creates the list, so this getter never returns null, and the caller receives the
		// live list rather than a copy.
		if (this.TrackedVariables == null) {
			this.TrackedVariables = CollectionsFactory.newArrayList();
		}
		return this.TrackedVariables;
	}
	public List<TrackedVariable> getRemovedTrackedVariables() {
		// May return null: it is null before the first removal and again after syncWithServer.
		return removed_TrackedVariables;
	}
	public TrackedVariable addTrackedVariable() {
		// The new child is built with this group as owner, listed, given this group as parent and
		// this group's versioning context, and announced to listeners.
		TrackedVariable result = new TrackedVariable((TrackingGroup)this);
		if (this.TrackedVariables == null) {
			this.TrackedVariables = CollectionsFactory.newArrayList();
		}
		this.TrackedVariables.add(result);
		result.setParent((TrackingGroup)this);
		result.setVersioningContext(((TrackingGroup)this).getVersioningContext());
		fireObjectAdded(result);
		return result;
	}
	/**
	 * Re-adding a child undoes a pending removal. A child still in removed_TrackedVariables comes
	 * back as RECORD_STATE_MODIFIED. A child already synced as removed, so no longer in that list
	 * and in state REMOVED, is reset to RECORD_STATE_NEW together with its subtree. No duplicate
	 * check is made, so adding a listed child again lists it twice.
	 */
	public TrackedVariable addTrackedVariable(TrackedVariable result) {
		if (this.TrackedVariables == null) {
			this.TrackedVariables = CollectionsFactory.newArrayList();
		}
		
		if (removed_TrackedVariables != null && removed_TrackedVariables.remove(result)) {
			result.setRecordState(RECORD_STATE_MODIFIED);
		}
		
		if (result.getRecordState() == RECORD_STATE_REMOVED) {
			result.setRecordStateRecursively(RECORD_STATE_NEW);
		}
		
		this.TrackedVariables.add(result);
		result.setParent((TrackingGroup)this);
		fireObjectAdded(result);
		return result;
	}
	/**
	 * Takes the child out of the list without queuing it for deletion, so syncWithServer will not
	 * mark it removed. The removal event fires even if the child was not listed.
	 */
	public void unlistTrackedVariable(TrackedVariable obj) {
		if (this.TrackedVariables != null) {
			this.TrackedVariables.remove(obj);
			fireObjectRemoved(obj);
		}		
	}
	/**
	 * Unlike unlistTrackedVariable, the child is queued so that the next syncWithServer marks it
	 * removed. It is queued and announced even if it was not in the list. When no list exists yet,
	 * nothing happens.
	 */
	public void removeTrackedVariable(TrackedVariable obj) {
		if (this.TrackedVariables != null) {
			this.TrackedVariables.remove(obj);
			
			if (removed_TrackedVariables == null) {
				removed_TrackedVariables = new ArrayList<TrackedVariable>();
			}
			removed_TrackedVariables.add(obj);
			fireObjectRemoved(obj);
		}		
	}
	public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
		try {
			// The "original" last-modified values go under TAG_LAST_MODIFIED and
			// TAG_LAST_MODIFIED_BY_USER; the lastModified and lastModifiedByUserId fields
			// themselves are not written.
			element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
			element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
			element.addContent(ExportImportUtil.exportToElement(TAG_TRACKING_GROUP_ID,getTrackingGroupId()));
			element.addContent(ExportImportUtil.exportToElement(TAG_EXTERNAL_UNIQUE_ID,getExternalUniqueId()));
			element.addContent(ExportImportUtil.exportToElement(TAG_IS_ENABLED,getIsEnabled()));
			element.setAttribute(ATTR_NAME, getName());
			// The description is exported in its HTML-rendered form, not as stored.
			element.addContent(ExportImportUtil.exportToElement(TAG_DESCRIPTION,getRichDescription()));
			element.addContent(ExportImportUtil.exportToElement(TAG_GUID,getGuid()));
			element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID,getVersionId()));
			// Export the contained children
			for (TrackedVariable current : getTrackedVariables()) {
				// Each child writes itself into its own trackedVariable element, which is appended
				// in list order.
				Element newElement = new Element(TAG_TRACKED_VARIABLE);
				current.export(newElement,exportImportContext);
				element.addContent(newElement);
			}
		} 
		catch (Exception e) {
			// Any failure, including a runtime exception, reaches the caller as an
			// ExportImportException.
			throw ExportImportException.asExportImportException(e);
		}
	}
	public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
		try {
			// Record the original version from the imported element.
			setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
			// The imported version and modification data go only into the "original" fields;
			// versionId, lastModified, trackingGroupId and the children are left untouched.
			setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
			setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
			setExternalUniqueId(ExportImportUtil.getString(element, TAG_EXTERNAL_UNIQUE_ID));
			setIsEnabled(ExportImportUtil.getBoolean(element, TAG_IS_ENABLED));
			setName(ExportImportUtil.getString(element, ATTR_NAME));
			// Passing through setDescription means the STORAGE formatter applies if loaded is
			// already set, and a change event fires if the text differs.
			setDescription(ExportImportUtil.getString(element, TAG_DESCRIPTION));
			setGuid(ExportImportUtil.getString(element, TAG_GUID));
		} 
		catch (Exception e) {
			throw ExportImportException.asExportImportException(e);
		}
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	// End Getter and Setter Methods
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	public String toString() {
		// Each field is followed by its modified flag, for example "name(true) = X". The
		// "original" fields and the children are not included, and the superclass text comes last.
		StringBuilder buf = new StringBuilder();
		buf.append("trackingGroupId(" + isPropertyModified(PROPERTY_TRACKING_GROUP_ID) + ") = " + this.trackingGroupId);
		buf.append(", externalUniqueId(" + isPropertyModified(PROPERTY_EXTERNAL_UNIQUE_ID) + ") = " + this.externalUniqueId);
		buf.append(", isEnabled(" + isPropertyModified(PROPERTY_IS_ENABLED) + ") = " + this.isEnabled);
		buf.append(", name(" + isPropertyModified(PROPERTY_NAME) + ") = " + this.name);
		buf.append(", description(" + isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + this.description);
		buf.append(", guid(" + isPropertyModified(PROPERTY_GUID) + ") = " + this.guid);
		buf.append(", versionId(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + this.versionId);
		buf.append(", lastModified(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + this.lastModified);
		buf.append(", lastModifiedByUserId(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + this.lastModifiedByUserId);
		buf.append(", " + super.toString());
		return buf.toString();
	}
	
	public void toXML(Element root) {
		// Element names here are the property names rather than the export tags. The description
		// is written raw, children are written under "TrackedVariable" elements, and the
		// superclass content follows at the end.
		root.addContent(createElementWithContent(PROPERTY_TRACKING_GROUP_ID, this.trackingGroupId));
		root.addContent(createElementWithContent(PROPERTY_EXTERNAL_UNIQUE_ID, this.externalUniqueId));
		root.addContent(createElementWithContent(PROPERTY_IS_ENABLED, this.isEnabled));
		root.addContent(createElementWithContent(PROPERTY_NAME, this.name));
		root.addContent(createElementWithContent(PROPERTY_DESCRIPTION, this.description));
		root.addContent(createElementWithContent(PROPERTY_GUID, this.guid));
		root.addContent(createElementWithContent(PROPERTY_VERSION_ID, this.versionId));
		root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, this.lastModified));
		root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, this.lastModifiedByUserId));
		Element newElement;
		for (TrackedVariable current : getTrackedVariables()) {
			newElement = new Element("TrackedVariable");
			root.addContent(newElement);
			current.toXML(newElement);
		}		
		super.toXML(root);
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	// Begin Cloning Methods
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	public AbstractPO clonePO() throws AlraNoException {
		// The clone gets a fresh GUID and no trackingGroupId, while versionId and the modification
		// fields are copied. The "original" fields are not copied. Because the copying uses the
		// setters, the clone's changedProperties ends up holding the copied properties.
		TrackingGroup cloning = new TrackingGroup();
		cloning.setVersioningContext(this.getVersioningContext());
		cloning.setExternalUniqueId(this.externalUniqueId);
		cloning.setIsEnabled(this.isEnabled);
		cloning.setName(this.name);
		cloning.setDescription(this.description);
		cloning.setGuid(TWUUID.newUUID().toString());
		cloning.setVersionId(this.versionId);
		cloning.setLastModified(this.lastModified);
		cloning.setLastModifiedByUserId(this.lastModifiedByUserId);
		// The list is assigned directly, so children added below produce no object-added events
		// and skip addTrackedVariable's bookkeeping.
		cloning.TrackedVariables = CollectionsFactory.newArrayList();
		TrackedVariable currentCloning;
		for (TrackedVariable current : getTrackedVariables()) {
			currentCloning = (TrackedVariable)(current.clonePO());
			// The parent field is set directly; each child's record state is whatever its own
			// clonePO gives it.
			currentCloning.parent = cloning;
			cloning.TrackedVariables.add(currentCloning);
		}
		// Only the group itself is forced to RECORD_STATE_NEW here.
		cloning.setRecordState(RECORD_STATE_NEW);
		return cloning;
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	// End Cloning Methods
	///////////////////////////////////////////////////////////////////////////////////////////////////////
}
