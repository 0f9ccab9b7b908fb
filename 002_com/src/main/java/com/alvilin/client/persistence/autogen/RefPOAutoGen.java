package com.alvilin.client.persistence.autogen;

import com.gartaro.annotation.serialization.DefaultValueSafe;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.RefPO;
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
import com.alvilin.client.persistence.common.mixin.CreationAwarePO;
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

/** A reference to some other asset maintained somewhere else. */
public abstract class RefPOAutoGen
	extends AbstractLibraryPO<POType.RefPO>
	implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, CreationAwarePO, LocalizablePO
{
	public ID<POType.RefPO> getId()
	{
		return getRefId();
	}

	public void setId(ID<POType.RefPO> newValue)
	{
		setRefId(newValue);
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
	 * Only the description's attachment links count as external dependencies; they are reported
	 * against refId.
	 */
	public List<PODependency> getExternalDependencies()
	{
		List<PODependency> ret = CollectionsFactory.newArrayList();
		internalFindDependencies(refId, "", ret);
		return ret;
	}

	/** Returns the description in rich text form. */
	public String getRichDescription()
	{
		// Formatter 3 gives the rich form that is used by export and clonePO; getDescription uses
		// formatter 0.
		return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
	}

	public String getDescription(RichTextFormatter formatter)
	{
		return formatter.format(description);
	}


	public final POType getPOType()
	{
		return POType.RefPO;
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

	/**
	 * Adds one PODependency for each managed asset linked from the description, all tied to
	 * sourceId. The location argument is not used; each dependency gets its own location built
	 * from the asset id.
	 */
	public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies)
	{
		Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;

		String temp = this.description;

		attachments = DescriptionDependencyResolver.resolve(temp);

		// if the description reference managed files, create PODependencies for them
		if (attachments != null && attachments.size() > 0)
		{
			// if we have dependencies to return, cycle through them and add them to the list
			for (ID<POType.ManagedAsset> assetId : attachments.keySet())
			{
				ID<POType.Branch> targetId = attachments.get(assetId);
				AttachmentReference reference;

				// A null target branch yields a reference without a branch, not one with a null
				// branch.
				if (targetId != null)
				{
					reference = new AttachmentReference( DependencyPath.EMPTY_PATH, assetId, targetId );
				}
				else
				{
					reference = new AttachmentReference( DependencyPath.EMPTY_PATH, assetId );
				}

				// For an asset whose external string is X, the location is
				// "managedAsset:X/attachmentRef".
				String newLocation =
					"managedAsset:" + ID.toExternalString(assetId) + '/' +
					"attachmentRef";

				PODependency dependency = new PODependency(sourceId, newLocation, reference);
				dependencies.add(dependency);
			}
		}
	}

	/**
	 * Rewrites managed-asset links in the description and returns true only if the text actually
	 * changed.
	 */
	public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
	{
		boolean rc = false;

		String updatedDoc = null;

		String temp = this.description;

		// see if we have update managed file dependencies to process
		Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
		Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
		// Only keys whose type is ManagedAsset are kept; other references are not handled here.
		for (Object thisKey : dependencyUpdates.keySet())
		{
			if (thisKey instanceof Reference && POType.ManagedAsset.equals(((Reference) thisKey).getType()))
			{
				// This compares by identity, so only a key mapped to that very same object is
				// skipped; an equal but distinct Reference is still kept.
				if (thisKey != dependencyUpdates.get(thisKey))
				{
					managedFileDependencyUpdates.put((Reference) thisKey,
						dependencyUpdates.get(thisKey));
				}
			}
		}

		// if we have managed file dependency updates, then fix them in the source
		if (managedFileDependencyUpdates != null &&
			!managedFileDependencyUpdates.isEmpty())
		{
			// The description is parsed only when there is at least one managed-asset update to
			// apply, which avoids the parse on the common path.
			attachments = DescriptionDependencyResolver.resolve(temp);

			// if we found attachments, then try to fix them
			if (attachments != null && !attachments.isEmpty())
			{
				// attempt to update the managed asset links
				updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
			}
		}

		// if we have an updated document, see that we process it as needed
		if (updatedDoc != null && !updatedDoc.equals(temp))
		{
			description = updatedDoc;

			// set the return code
			rc = true;
		}

		return (rc);
	}

	/** Returns the property validator for the property parameter */
	public TWPropertyValidator getPropertyValidator(String propertyName)
	{
		if (propertyName.equals("name"))
		{
			if (nameValidator == null)
			{
				nameValidator = new StringPropertyValidator();
				nameValidator.setPropertyName(propertyName);
				nameValidator.setModelObject(this);
				// These lengths cap the string properties: 256 for name, 128 for guid, 512 for
				// externalId and externalVersion, and 50 for originalLastModifiedByUser. The
				// description has no cap set here.
				nameValidator.setLength(256);
			}
			return nameValidator;
		}
		if (propertyName.equals("description"))
		{
			if (descriptionValidator == null)
			{
				descriptionValidator = new StringPropertyValidator();
				descriptionValidator.setPropertyName(propertyName);
				descriptionValidator.setModelObject(this);
			}
			return descriptionValidator;
		}
		if (propertyName.equals("guid"))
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
		if (propertyName.equals("createdByUserId"))
		{
			if (createdByUserIdValidator == null)
			{
				createdByUserIdValidator = new BigDecimalPropertyValidator();
				createdByUserIdValidator.setPropertyName(propertyName);
				createdByUserIdValidator.setModelObject(this);
			}
			return createdByUserIdValidator;
		}
		if (propertyName.equals("createdOn"))
		{
			if (createdOnValidator == null)
			{
				createdOnValidator = new DatePropertyValidator();
				createdOnValidator.setPropertyName(propertyName);
				createdOnValidator.setModelObject(this);
			}
			return createdOnValidator;
		}
		if (propertyName.equals("lastModified"))
		{
			if (lastModifiedValidator == null)
			{
				lastModifiedValidator = new DatePropertyValidator();
				lastModifiedValidator.setPropertyName(propertyName);
				lastModifiedValidator.setModelObject(this);
			}
			return lastModifiedValidator;
		}
		if (propertyName.equals("lastModifiedByUserId"))
		{
			if (lastModifiedByUserIdValidator == null)
			{
				lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
				lastModifiedByUserIdValidator.setPropertyName(propertyName);
				lastModifiedByUserIdValidator.setModelObject(this);
			}
			return lastModifiedByUserIdValidator;
		}
		if (propertyName.equals("type"))
		{
			if (typeValidator == null)
			{
				typeValidator = new BigDecimalPropertyValidator();
				typeValidator.setPropertyName(propertyName);
				typeValidator.setModelObject(this);
			}
			return typeValidator;
		}
		if (propertyName.equals("externalId"))
		{
			if (externalIdValidator == null)
			{
				externalIdValidator = new StringPropertyValidator();
				externalIdValidator.setPropertyName(propertyName);
				externalIdValidator.setModelObject(this);
				externalIdValidator.setLength(512);
			}
			return externalIdValidator;
		}
		if (propertyName.equals("externalVersion"))
		{
			if (externalVersionValidator == null)
			{
				externalVersionValidator = new StringPropertyValidator();
				externalVersionValidator.setPropertyName(propertyName);
				externalVersionValidator.setModelObject(this);
				externalVersionValidator.setLength(512);
			}
			return externalVersionValidator;
		}
		if (propertyName.equals("originalLastModified"))
		{
			if (originalLastModifiedValidator == null)
			{
				originalLastModifiedValidator = new DatePropertyValidator();
				originalLastModifiedValidator.setPropertyName(propertyName);
				originalLastModifiedValidator.setModelObject(this);
			}
			return originalLastModifiedValidator;
		}
		if (propertyName.equals("originalLastModifiedByUser"))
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


	/** The PO property string for refId */
	public static final String PROPERTY_REF_ID = "refId";
	/** The PO property string for name */
	public static final String PROPERTY_NAME = "name";
	/** The PO property string for description */
	public static final String PROPERTY_DESCRIPTION = "description";
	/** The PO property string for guid */
	public static final String PROPERTY_GUID = "guid";
	/** The PO property string for versionId */
	public static final String PROPERTY_VERSION_ID = "versionId";
	/** The PO property string for createdByUserId */
	public static final String PROPERTY_CREATED_BY_USER_ID = "createdByUserId";
	/** The PO property string for createdOn */
	public static final String PROPERTY_CREATED_ON = "createdOn";
	/** The PO property string for lastModified */
	public static final String PROPERTY_LAST_MODIFIED = "lastModified";
	/** The PO property string for lastModifiedByUserId */
	public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
	/** The PO property string for type */
	public static final String PROPERTY_TYPE = "type";
	/** The PO property string for externalId */
	public static final String PROPERTY_EXTERNAL_ID = "externalId";
	/** The PO property string for externalVersion */
	public static final String PROPERTY_EXTERNAL_VERSION = "externalVersion";
	/** The PO property string for originalVersionId */
	public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
	/** The PO property string for originalLastModified */
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
	/** The PO property string for originalLastModifiedByUser */
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

	public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";

	/** The XML tags used for marshaling this PO. */
	public static final String TAG_REF_ID = "refId";

	public static final String ATTR_NAME = "name";

	/** The XML tags used for marshaling this PO. */
	public static final String TAG_NAME = "name";

	/** The XML tags used for marshaling this PO. */
	public static final String TAG_DESCRIPTION = "description";

	/** The XML tags used for marshaling this PO. */
	public static final String TAG_GUID = "guid";

	/** The XML tags used for marshaling this PO. */
	public static final String TAG_VERSION_ID = "versionId";

	/** The XML tags used for marshaling this PO. */
	public static final String TAG_CREATED_BY_USER_ID = "createdByUserId";

	/** The XML tags used for marshaling this PO. */
	public static final String TAG_CREATED_ON = "createdOn";

	/** The XML tags used for marshaling this PO. */
	public static final String TAG_LAST_MODIFIED = "lastModified";

	/** The XML tags used for marshaling this PO. */
	public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

	/** The XML tags used for marshaling this PO. */
	public static final String TAG_TYPE = "type";

	/** The XML tags used for marshaling this PO. */
	public static final String TAG_EXTERNAL_ID = "externalId";

	/** The XML tags used for marshaling this PO. */
	public static final String TAG_EXTERNAL_VERSION = "externalVersion";

	protected String originalLastModifiedByUser;
	protected transient StringPropertyValidator originalLastModifiedByUserValidator;
	protected Timestamp originalLastModified;
	protected transient DatePropertyValidator originalLastModifiedValidator;
	protected ID<POType.RefPO> refId;
	protected String name;
	protected transient StringPropertyValidator nameValidator;
	protected String description;
	protected transient StringPropertyValidator descriptionValidator;
	/**
	 * Every new instance gets a fresh guid at construction, and overlay or setGuid can replace it
	 * later.
	 */
	protected String guid = TWUUID.newUUID().toString();
	protected transient StringPropertyValidator guidValidator;
	protected TWUUID versionId;
	protected ID<POType.User> createdByUserId;
	protected transient BigDecimalPropertyValidator createdByUserIdValidator;
	protected Timestamp createdOn;
	protected transient DatePropertyValidator createdOnValidator;
	protected Timestamp lastModified;
	protected transient DatePropertyValidator lastModifiedValidator;
	protected ID<POType.User> lastModifiedByUserId;
	protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
	protected Integer type;
	protected transient BigDecimalPropertyValidator typeValidator;
	@DefaultValueSafe
	protected String externalId;
	protected transient StringPropertyValidator externalIdValidator;
	@DefaultValueSafe
	protected String externalVersion;
	protected transient StringPropertyValidator externalVersionValidator;

	/** The unique ID for the versioning summary for this PO. */
	TWUUID versionSummaryId;

	/** The unique ID for the original version this PO was updated from (if any). */
	protected TWUUID originalVersionId;

	/**
	 * A Set of Strings which identify the PO properties that have been modified
	 * in this instance.
	 */
	protected Set<String> changedProperties;

	/** Returns the names of this PO's properties. */
	public Collection<String> getPropertyNames()
	{
		// The list adds to the superclass's collection; versionSummaryId and originalVersionId are
		// not included as properties.
		java.util.Collection<String> result = super.getPropertyNames();
		result.add(PROPERTY_REF_ID);
		result.add(PROPERTY_NAME);
		result.add(PROPERTY_DESCRIPTION);
		result.add(PROPERTY_GUID);
		result.add(PROPERTY_VERSION_ID);
		result.add(PROPERTY_CREATED_BY_USER_ID);
		result.add(PROPERTY_CREATED_ON);
		result.add(PROPERTY_LAST_MODIFIED);
		result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
		result.add(PROPERTY_TYPE);
		result.add(PROPERTY_EXTERNAL_ID);
		result.add(PROPERTY_EXTERNAL_VERSION);
		result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
		result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
		return result;
	}

	/** Provides the property values by a PO property string. */
	public Object getPropertyValue(String propertyName)
	{
		if (propertyName.equals(PROPERTY_REF_ID))
		{
			return refId;
		}

		if (propertyName.equals(PROPERTY_NAME))
		{
			// test if the user's current locale has a value for this NonLocalized String
			String nameNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
			if (nameNL != null)
				return nameNL;
			return name;
		}

		if (propertyName.equals(PROPERTY_DESCRIPTION))
		{
			// test if the user's current locale has a value for this NonLocalized String
			String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
			if (descriptionNL != null)
				return descriptionNL;
			return description;
		}

		if (propertyName.equals(PROPERTY_GUID))
		{
			return guid;
		}

		if (propertyName.equals(PROPERTY_VERSION_ID))
		{
			return versionId;
		}

		if (propertyName.equals(PROPERTY_CREATED_BY_USER_ID))
		{
			return createdByUserId;
		}

		if (propertyName.equals(PROPERTY_CREATED_ON))
		{
			return createdOn;
		}

		if (propertyName.equals(PROPERTY_LAST_MODIFIED))
		{
			return lastModified;
		}

		if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
		{
			return lastModifiedByUserId;
		}

		if (propertyName.equals(PROPERTY_TYPE))
		{
			return type;
		}

		if (propertyName.equals(PROPERTY_EXTERNAL_ID))
		{
			return externalId;
		}

		if (propertyName.equals(PROPERTY_EXTERNAL_VERSION))
		{
			return externalVersion;
		}

		if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
		{
			return originalLastModified;
		}

		if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
		{
			return originalLastModifiedByUser;
		}

		return super.getPropertyValue(propertyName);
	}

	/** Provides the property values by a PO property string and by the locale specified. */
	public String getPropertyValue(String propertyName, Locale locale)
	{
		if (propertyName.equals(PROPERTY_NAME))
		{
			// The localized text is looked up by this PO's external id, so a PO with no id yet
			// cannot have localized values.
			return LibraryNLS.getProperty(ID.toExternalString(getId()), PROPERTY_NAME, locale);
		}

		if (propertyName.equals(PROPERTY_DESCRIPTION))
		{
			return LibraryNLS.getProperty(ID.toExternalString(getId()), PROPERTY_DESCRIPTION, locale);
		}

		return super.getPropertyValue(propertyName, locale);
	}

	/**
	 * Casts the value without checking its type, so a value of the wrong type throws
	 * ClassCastException. Returns true for every property handled here; unknown names are passed
	 * to the superclass.
	 */
	public boolean setPropertyValue(String propertyName, Object propertyValue)
	{
		if (propertyName.equals(PROPERTY_REF_ID))
		{
			setRefId((ID<POType.RefPO>) propertyValue);

			return true;
		}

		if (propertyName.equals(PROPERTY_NAME))
		{
			setName((String) propertyValue);

			return true;
		}

		if (propertyName.equals(PROPERTY_DESCRIPTION))
		{
			setDescription((String) propertyValue);

			return true;
		}

		if (propertyName.equals(PROPERTY_GUID))
		{
			setGuid((String) propertyValue);

			return true;
		}

		if (propertyName.equals(PROPERTY_VERSION_ID))
		{
			setVersionId((TWUUID) propertyValue);

			return true;
		}

		if (propertyName.equals(PROPERTY_CREATED_BY_USER_ID))
		{
			setCreatedByUserId((ID<POType.User>) propertyValue);

			return true;
		}

		if (propertyName.equals(PROPERTY_CREATED_ON))
		{
			setCreatedOn((java.sql.Timestamp) propertyValue);

			return true;
		}

		if (propertyName.equals(PROPERTY_LAST_MODIFIED))
		{
			setLastModified((java.sql.Timestamp) propertyValue);

			return true;
		}

		if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
		{
			setLastModifiedByUserId((ID<POType.User>) propertyValue);

			return true;
		}

		if (propertyName.equals(PROPERTY_TYPE))
		{
			setType((Integer) propertyValue);

			return true;
		}

		if (propertyName.equals(PROPERTY_EXTERNAL_ID))
		{
			setExternalId((String) propertyValue);

			return true;
		}

		if (propertyName.equals(PROPERTY_EXTERNAL_VERSION))
		{
			setExternalVersion((String) propertyValue);

			return true;
		}

		if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
		{
			setOriginalLastModified((java.sql.Timestamp) propertyValue);

			return true;
		}

		if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
		{
			setOriginalLastModifiedByUser((String) propertyValue);

			return true;
		}

		return super.setPropertyValue(propertyName, propertyValue);
	}

	/** Used to indicate that these local modifications are no longer needed or are
	 * about to be propagated and should be forgotten.
	 */
	public void clearLocalModificationState()
	{
		super.clearLocalModificationState();
		changedProperties = CollectionsFactory.newHashSet();
	}

	/**
	 * This is the generic mechanism for firing property change events for attributes
	 * of this instance.
	 */
	protected void firePropertyChange(String propName, Object oldValue, Object newValue)
	{
		super.firePropertyChange(propName, oldValue, newValue);

		// If we have a oldValue and a newValue (neither is null) and they are equal
		// then its not necessary to mark the property as "modified". But if we do
		// have a null, then we want to mark it, even if the property was never initialized.
		if (oldValue != null && newValue != null && oldValue.equals(newValue))
		{
			return;
		}

		setPropertyModified(propName, true);
	}

	/**
	 * This method is used to indicate that a particular property on this instance
	 * has been modified.
	 *
	 * @param	property    The property whose modification state is affected.
	 * @param	modified    Whether the property is modified.
	 */
	protected void setPropertyModified(String property, boolean modified)
	{
		// Create the changed properties set if necessary
		if (changedProperties == null)
		{
			changedProperties = CollectionsFactory.newHashSet();
		}

		if (modified)
		{
			changedProperties.add(property);
		}
		else {
			changedProperties.remove(property);
		}
	}

	/**
	 * Returns whether the specified property on this instance has been modified.
	 */
	public boolean isPropertyModified(String property)
	{
		// A never-touched instance has a null set, which counts as unmodified.
		return (changedProperties != null) ? changedProperties.contains(property) : false;
	}

	/**
	 * Returns whether any property on this instance has been modified.
	 *
	 * @return <code>true</code> if and only if a property has been modified
	 * 		   on this instance.
	 */
	public boolean hasPropertiesChanged()
	{
		return ((changedProperties != null) && !changedProperties.isEmpty());
	}

	/**
	 * Sets this PO as well as all of its children recursively
	 * with desired record state
	 */
	@Override
	public void setRecordStateRecursively(int newState)
	{
		super.setRecordStateRecursively(newState);
	}



	public ID<POType.RefPO> getRefId()
	{
		return refId;
	}

	public void setRefId(ID<POType.RefPO> newValue)
	{
		ID<POType.RefPO> oldValue = this.refId;
		this.refId = newValue;
		firePropertyChange("refId", oldValue, newValue);
	}

	/** The property accessor for name */
	public String getName()
	{
		return name;
	}

	/**
	 * Sets the name property.
	 *
	 * @param    newValue
	 */
	public void setName(String newValue)
	{
		super.setName(newValue);
		String oldValue = this.name;
		this.name = newValue;
		firePropertyChange("name", oldValue, newValue);
	}

	/** The property accessor for description */
	public String getDescription()
	{
		return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
	}

	/** The property accessor for description */
	public void setDescription(String newValue)
	{
		// values set before the PO is loaded are stored unformatted
		String oldValue = this.description;
		if (loaded)
		{
			this.description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
		}
		else
		{
			this.description = newValue;
		}
		// The stored value, not the raw argument, is passed as the new value, so the change is
		// measured against what was actually stored.
		firePropertyChange("description", oldValue, this.description);
	}

	/** The property accessor for guid */
	public String getGuid()
	{
		return guid;
	}

	public void setGuid(String newValue)
	{
		String oldValue = this.guid;
		this.guid = newValue;
		firePropertyChange("guid", oldValue, newValue);
	}

	public TWUUID getVersionId()
	{
		return versionId;
	}

	public void setVersionId(TWUUID newValue)
	{
		TWUUID oldValue = this.versionId;
		this.versionId = newValue;
		firePropertyChange("versionId", oldValue, newValue);
	}

	public ID<POType.User> getCreatedByUserId()
	{
		return createdByUserId;
	}

	public void setCreatedByUserId(ID<POType.User> newValue)
	{
		ID<POType.User> oldValue = this.createdByUserId;
		this.createdByUserId = newValue;
		firePropertyChange("createdByUserId", oldValue, newValue);
	}

	public java.sql.Timestamp getCreatedOn()
	{
		return createdOn;
	}

	public void setCreatedOn(java.sql.Timestamp newValue)
	{
		java.sql.Timestamp oldValue = this.createdOn;
		this.createdOn = newValue;
		firePropertyChange("createdOn", oldValue, newValue);
	}

	public java.sql.Timestamp getLastModified()
	{
		return lastModified;
	}

	public void setLastModified(java.sql.Timestamp newValue)
	{
		java.sql.Timestamp oldValue = this.lastModified;
		this.lastModified = newValue;
		firePropertyChange("lastModified", oldValue, newValue);
	}

	public ID<POType.User> getLastModifiedByUserId()
	{
		return lastModifiedByUserId;
	}

	public void setLastModifiedByUserId(ID<POType.User> newValue)
	{
		ID<POType.User> oldValue = this.lastModifiedByUserId;
		this.lastModifiedByUserId = newValue;
		firePropertyChange("lastModifiedByUserId", oldValue, newValue);
	}

	/** The type of the reference. */
	public Integer getType()
	{
		return type;
	}

	public void setType(Integer newValue)
	{
		Integer oldValue = this.type;
		this.type = newValue;
		firePropertyChange("type", oldValue, newValue);
	}

	/** A unique identifier for the external asset being referenced. */
	public String getExternalId()
	{
		return externalId;
	}

	public void setExternalId(String newValue)
	{
		String oldValue = this.externalId;
		this.externalId = newValue;
		firePropertyChange("externalId", oldValue, newValue);
	}

	/** An optional property to identify the version of the external asset being referenced. */
	public String getExternalVersion()
	{
		return externalVersion;
	}

	public void setExternalVersion(String newValue)
	{
		String oldValue = this.externalVersion;
		this.externalVersion = newValue;
		firePropertyChange("externalVersion", oldValue, newValue);
	}

	/**
	 * Writes the exchange form read back by overlay. The lastModified and lastModifiedBy tags
	 * carry the original-last-modified values, not lastModified and lastModifiedByUserId, so the
	 * source's history survives a round trip.
	 */
	public void export(Element element, ExportImportContext exportImportContext)
		throws ExportImportException
	{
		try {
			element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED,getOriginalLastModified()) );
			element.addContent(	ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER,getOriginalLastModifiedByUser()) );
			element.addContent(ExportImportUtil.exportToElement(TAG_REF_ID,getRefId()));
			// The name goes into an attribute while every other field is a child element.
			element.setAttribute(ATTR_NAME,getName());
			// The rich description is exported so that formatting survives; toXML writes the plain
			// form instead.
			element.addContent( ExportImportUtil.exportToElement(TAG_DESCRIPTION,getRichDescription()));
			element.addContent(ExportImportUtil.exportToElement(TAG_GUID,getGuid()));
			element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID,getVersionId()));
			element.addContent(ExportImportUtil.exportToElement(TAG_CREATED_BY_USER_ID,getCreatedByUserId()));
			element.addContent(ExportImportUtil.exportToElement(TAG_CREATED_ON,getCreatedOn()));
			element.addContent(ExportImportUtil.exportToElement(TAG_TYPE,getType()));
			element.addContent(ExportImportUtil.exportToElement(TAG_EXTERNAL_ID,getExternalId()));
			element.addContent(ExportImportUtil.exportToElement(TAG_EXTERNAL_VERSION,getExternalVersion()));
		}

		catch (Exception e)
		{
			throw ExportImportException.asExportImportException(e);
		}
	}

	/**
	 * Reads an element written by export. The lastModified and lastModifiedBy tags are stored into
	 * the original-last-modified fields, and the versionId tag into originalVersionId rather than
	 * versionId, so an import records where the asset came from without overwriting this
	 * instance's own version.
	 */
	public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
		try {
			setOriginalVersionId(ExportImportUtil.getTWUUID(element,TAG_VERSION_ID));
			setOriginalLastModified(ExportImportUtil.getTimestamp(element,TAG_LAST_MODIFIED) );
			setOriginalLastModifiedByUser( ExportImportUtil.getString(element,TAG_LAST_MODIFIED_BY_USER) );
			// name is read from the attribute that export sets, not from a child element, so
			// ATTR_NAME and the export side must stay in step.
			setName(ExportImportUtil.getString(element,ATTR_NAME));
			// The description arrives in the rich form that export writes; whether it is
			// reformatted depends on the loaded flag in setDescription.
			setDescription(ExportImportUtil.getString(element,TAG_DESCRIPTION));
			setGuid(ExportImportUtil.getString(element,TAG_GUID));
			setCreatedByUserId(ExportImportUtil.getID( POType.User, element,TAG_CREATED_BY_USER_ID));
			setCreatedOn(ExportImportUtil.getTimestamp(element,TAG_CREATED_ON));
			setType(ExportImportUtil.getInteger(element,TAG_TYPE));
			setExternalId(ExportImportUtil.getString(element,TAG_EXTERNAL_ID));
			setExternalVersion(ExportImportUtil.getString(element,TAG_EXTERNAL_VERSION));
		}
		catch (Exception e)
		{
			throw ExportImportException.asExportImportException(e);
		}
	}

	/**
	 * Returns a string version of this object for debugging purposes.
	 */
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append(PROPERTY_REF_ID + "(" + isPropertyModified(PROPERTY_REF_ID) + ") = " + getRefId());
		buf.append(", " + PROPERTY_NAME + "(" + isPropertyModified(PROPERTY_NAME) + ") = " + getName());
		buf.append(", " + PROPERTY_DESCRIPTION + "(" + isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + getDescription());
		buf.append(", " + PROPERTY_GUID + "(" + isPropertyModified(PROPERTY_GUID) + ") = " + getGuid());
		buf.append(", " + PROPERTY_VERSION_ID + "(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + getVersionId());
		buf.append(", " + PROPERTY_CREATED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_CREATED_BY_USER_ID) + ") = " + getCreatedByUserId());
		buf.append(", " + PROPERTY_CREATED_ON + "(" + isPropertyModified(PROPERTY_CREATED_ON) + ") = " + getCreatedOn());
		buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + getLastModified());
		buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + getLastModifiedByUserId());
		buf.append(", " + PROPERTY_TYPE + "(" + isPropertyModified(PROPERTY_TYPE) + ") = " + getType());
		buf.append(", " + PROPERTY_EXTERNAL_ID + "(" + isPropertyModified(PROPERTY_EXTERNAL_ID) + ") = " + getExternalId());
		buf.append(", " + PROPERTY_EXTERNAL_VERSION + "(" + isPropertyModified(PROPERTY_EXTERNAL_VERSION) + ") = " + getExternalVersion());
		buf.append(", " + super.toString());
		buf.append(", changedProperties: ").append(changedProperties);

		return buf.toString();
	}

	/**
	 * Appends the complete XML marshaling of this instance onto the
	 * specified root element.
	 */
	@Override
	public void toXML(Element root)
	{
		root.addContent(createElementWithContent(TAG_REF_ID, getRefId()));

		root.addContent(createElementWithContent(TAG_NAME, getName()));

		root.addContent(createElementWithContent(TAG_DESCRIPTION, getDescription()));

		root.addContent(createElementWithContent(TAG_GUID, getGuid()));

		root.addContent(createElementWithContent(TAG_VERSION_ID, getVersionId()));

		root.addContent(createElementWithContent(TAG_CREATED_BY_USER_ID, getCreatedByUserId()));

		root.addContent(createElementWithContent(TAG_CREATED_ON, getCreatedOn()));

		root.addContent(createElementWithContent(TAG_LAST_MODIFIED, getLastModified()));

		root.addContent(createElementWithContent(TAG_LAST_MODIFIED_BY_USER_ID, getLastModifiedByUserId()));

		root.addContent(createElementWithContent(TAG_TYPE, getType()));

		root.addContent(createElementWithContent(TAG_EXTERNAL_ID, getExternalId()));

		root.addContent(createElementWithContent(TAG_EXTERNAL_VERSION, getExternalVersion()));

		// The superclass appends its own content after this class's elements, so the order in the
		// output is fixed by this call coming last.
		super.toXML(root);
	}

	/**
	 * Creates a copy of this instance.
	 */
	public AbstractPO clonePO() throws AlraNoException
	{
		RefPO cloning = new RefPO();
		cloning.setVersioningContext(getVersioningContext());
		cloning.setName(getName());
		// The rich form is passed in because setDescription reformats with formatter 2 only when
		// the clone is loaded; a plain getDescription() here would lose the rich markup.
		cloning.setDescription(getRichDescription());
		cloning.setGuid(TWUUID.newUUID().toString());
		cloning.setVersionId(getVersionId());
		cloning.setCreatedByUserId(getCreatedByUserId());
		cloning.setCreatedOn(getCreatedOn());
		cloning.setLastModified(getLastModified());
		cloning.setLastModifiedByUserId(getLastModifiedByUserId());
		cloning.setType(getType());
		cloning.setExternalId(getExternalId());
		cloning.setExternalVersion(getExternalVersion());

		// The clone starts in record state 1 regardless of the source's state.
		cloning.setRecordState(RECORD_STATE_NEW);
		return cloning;
	}
}
