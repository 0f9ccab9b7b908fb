/*
 * Holds one web service operation as a persistent model object: its own id, the owning web
 * service's id, a sequence number, a process reference, a name, a description, a guid, a version
 * id and last-modified stamps. Each live setter saves the old value, stores the new one and calls
 * firePropertyChange, which adds the property name to changedProperties unless both values are
 * non-null and equal. isPropertyModified and toString read that set. Generic access by name
 * (names, values, setters and validators) is matched against the PROPERTY_ constants and otherwise
 * handed to AbstractPO. export writes the fields to a JDOM element and overlay reads them back,
 * putting the exported version and last-modified values into the "original" fields instead of the
 * live ones.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.WebService;
import com.alvilin.client.persistence.WebServiceOperation;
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
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Abstract base for WebServiceOperation. remove and clonePO cast this to that class or create one,
 * so every instance is expected to be a WebServiceOperation.
 */
public abstract class WebServiceOperationAutoGen extends AbstractPO<POType.WebServiceOperation> implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, LocalizablePO
{

	/** Property name for WebServiceOperation.originalLastModifiedByUser */
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

	/** Property name for WebServiceOperation.originalLastModified */
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";

	/** Property name for WebServiceOperation.webServiceOperationId */
	public static final String PROPERTY_WEB_SERVICE_OPERATION_ID = "webServiceOperationId";

	/** Property name for WebServiceOperation.webServiceId */
	public static final String PROPERTY_WEB_SERVICE_ID = "webServiceId";

	/** Property name for WebServiceOperation.seq */
	public static final String PROPERTY_SEQ = "seq";

	/** Property name for WebServiceOperation.processRef */
	public static final String PROPERTY_PROCESS_REF = "processRef";

	/** Property name for WebServiceOperation.name */
	public static final String PROPERTY_NAME = "name";

	/** Property name for WebServiceOperation.description */
	public static final String PROPERTY_DESCRIPTION = "description";

	/** Property name for WebServiceOperation.guid */
	public static final String PROPERTY_GUID = "guid";

	/** Property name for WebServiceOperation.versionId */
	public static final String PROPERTY_VERSION_ID = "versionId";

	/** Property name for WebServiceOperation.lastModified */
	public static final String PROPERTY_LAST_MODIFIED = "lastModified";

	/** Property name for WebServiceOperation.lastModifiedByUserId */
	public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

	/**
	 * The tag differs from the property name. export and overlay use it for
	 * originalLastModifiedByUser, not for lastModifiedByUserId.
	 */
	public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";

	public static final String TAG_WEB_SERVICE_OPERATION_ID = "webServiceOperationId";

	public static final String TAG_WEB_SERVICE_ID = "webServiceId";

	public static final String TAG_SEQ = "seq";

	public static final String TAG_PROCESS_REF = "processRef";

	/**
	 * ATTR_NAME and TAG_NAME have the same value. export writes the name as an attribute, not as a
	 * child element.
	 */
	public static final String ATTR_NAME = "name";

	public static final String TAG_NAME = "name";

	public static final String TAG_DESCRIPTION = "description";

	public static final String TAG_GUID = "guid";

	public static final String TAG_VERSION_ID = "versionId";

	public static final String TAG_LAST_MODIFIED = "lastModified";

	public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

	/**
	 * The original* fields are filled by overlay or by their plain setters, which never call
	 * firePropertyChange, so they never appear in changedProperties.
	 */
	protected String originalLastModifiedByUser;
	/**
	 * Every validator field is transient and is built on first use in getPropertyValidator, so
	 * after deserialization it is null and is rebuilt on the next request.
	 */
	protected transient StringPropertyValidator originalLastModifiedByUserValidator;

	protected java.sql.Timestamp originalLastModified;
	protected transient DatePropertyValidator originalLastModifiedValidator;

	/**
	 * Backing field for getId and setId.
	 */
	protected ID<POType.WebServiceOperation> webServiceOperationId;
	protected transient BigDecimalPropertyValidator webServiceOperationIdValidator;

	/**
	 * Copy of the parent's id. setParent and syncWithServer keep it in step, and getParentId reads
	 * it when no parent object is attached.
	 */
	protected ID<POType.WebService> webServiceId;
	protected transient BigDecimalPropertyValidator webServiceIdValidator;

	protected java.math.BigDecimal seq;
	protected transient BigDecimalPropertyValidator seqValidator;

	/**
	 * Has no validator field, so a validator request for processRef falls through to AbstractPO.
	 */
	protected Reference<POType.TWProcess> processRef;

	protected String name;
	protected transient StringPropertyValidator nameValidator;

	protected String description;
	protected transient StringPropertyValidator descriptionValidator;

	/**
	 * Each new instance starts with a fresh random guid. overlay replaces it with the exported
	 * guid or a new one, and clonePO always gives the copy a new one.
	 */
	protected String guid = TWUUID.newUUID().toString();
	protected transient StringPropertyValidator guidValidator;

	protected TWUUID versionId;

	protected java.sql.Timestamp lastModified;
	protected transient DatePropertyValidator lastModifiedValidator;

	protected ID<POType.User> lastModifiedByUserId;
	protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

	/** version id of corresponding version summary */
	TWUUID versionSummaryId;

	/** Version ID used to record identity during export/import */
	protected TWUUID originalVersionId;

	/**
	 * Names of properties changed since the last clearLocalModificationState. It stays null until
	 * the first change or clear, and isPropertyModified treats null as "nothing modified".
	 */
	protected Set<String> changedProperties;

	/**
	 * Leaves parent and webServiceId unset, so changedProperties stays null until something is
	 * set.
	 */
	public WebServiceOperationAutoGen()
	{
	}

	/**
	 * Owning web service. remove dereferences it without a null check, so it must be set before
	 * remove is called.
	 */
	protected WebService parent;

	/**
	 * setParent fires a change for webServiceId with an old value of null. The property is
	 * therefore always marked modified after this constructor, even when the parent or its id is
	 * null.
	 */
	public WebServiceOperationAutoGen(WebService parent)
	{
		this();
		setParent(parent);
	}

	public WebService getParent()
	{
		return parent;
	}

	/**
	 * The object reference and the stored id are updated together. Passing null detaches the
	 * operation and clears webServiceId, which also counts as a change.
	 */
	public void setParent(WebService parent)
	{
		this.parent = parent;
		setWebServiceId(parent == null ? null : parent.getId());
	}

	/**
	 * Uses the attached parent when there is one. Otherwise it falls back to the stored
	 * webServiceId, so the result stays usable when only the id was loaded.
	 */
	public ID<POType.WebService> getParentId()
	{
		return parent == null ? getWebServiceId() : parent.getId();
	}

	/**
	 * Returns the id.
	 */
	public ID<POType.WebServiceOperation> getId()
	{
		return getWebServiceOperationId();
	}

	/**
	 * Sets the id.
	 */
	public void setId(ID<POType.WebServiceOperation> newValue)
	{
		setWebServiceOperationId(newValue);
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
	 * Returns the description in the form used for export.
	 */
	public String getRichDescription()
	{
		// export uses this HTML form, while getDescription() uses plain text.
		return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
	}

	/**
	 * Returns the description based on the given format.
	 */
	public String getDescription(RichTextFormatter formatter)
	{
		// Formats the raw stored field, not the locale-specific text that
		// getPropertyValue(PROPERTY_DESCRIPTION) prefers.
		return formatter.format(description);
	}

	/** get POType of this object */
	public final POType getPOType()
	{
		return POType.WebServiceOperation;
	}

	/**
	 * Returns the versioning summary id of the object
	 */
	public final TWUUID getVersionSummaryId()
	{
		return versionSummaryId;
	}

	/**
	 * Sets the versioning summary id of the object
	 */
	public final void setVersionSummaryId(TWUUID versionSummaryId)
	{
		this.versionSummaryId = versionSummaryId;
	}

	/**
	 * Returns the original version id of the object
	 */
	public TWUUID getOriginalVersionId()
	{
		return this.originalVersionId;
	}

	/**
	 * Sets the original version id of the object
	 */
	public void setOriginalVersionId(TWUUID originalVersionId)
	{
		this.originalVersionId = originalVersionId;
	}

	/**
	 * Primarily used during export/import
	 */
	public String getOriginalLastModifiedByUser()
	{
		return this.originalLastModifiedByUser;
	}

	/**
	 * Primarily used during export/import
	 */
	public void setOriginalLastModifiedByUser(String originalLastModifiedByUser)
	{
		this.originalLastModifiedByUser = originalLastModifiedByUser;
	}

	/**
	 * Primarily used during export/import
	 */
	public Timestamp getOriginalLastModified()
	{
		return this.originalLastModified;
	}

	/**
	 * Primarily used during export/import
	 */
	public void setOriginalLastModified(Timestamp orignalLastModified)
	{
		// Plain assignment with no change event, like the other original* setters.
		this.originalLastModified = orignalLastModified;

	}

	/**
	 * Adds one dependency for processRef when it is set, then one per managed asset linked in the
	 * description. Only the processRef entry is prefixed with the given location: location "ops/"
	 * gives "ops/processRef", but an asset entry is always "managedAsset:<external
	 * id>/attachmentRef".
	 */
	public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies)
	{
		if (processRef != null)
		{
			PODependency dependency = new PODependency(sourceId, location + "processRef", processRef);
			dependencies.add(dependency);
		}

		String temp = description;

		// The raw stored description is parsed, so links are found in the storage form of the
		// text.
		Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
		if (attachments != null && attachments.size() > 0)
		{
			for (ID<POType.ManagedAsset> assetId : attachments.keySet())
			{
				ID<POType.Branch> targetId = attachments.get(assetId);
				AttachmentReference reference;
				// When the resolver returned a branch for the asset, that branch is recorded as
				// the target; otherwise the reference names only the asset.
				if (targetId != null)
				{
					reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
				}
				else
				{
					reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
				}
				String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
				// The cast goes through Object, so it compiles whatever AttachmentReference's
				// declared type is. It is checked only at run time.
				PODependency dependency = new PODependency(sourceId, newLocation, (Reference) (Object) reference);
				dependencies.add(dependency);
			}
		}
	}

	/**
	 * Applies a map from old references to new ones and returns true if processRef was replaced or
	 * the description text changed.
	 */
	public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
	{
		boolean changed = false;
		if (processRef != null)
		{
			Reference key = processRef;
			// containsKey is used rather than a null check on get, so a key mapped to null still
			// counts as a hit and its value is passed to cast and setProcessRef.
			if (dependencyUpdates.containsKey(key))
			{
				setProcessRef(POType.TWProcess.cast(dependencyUpdates.get(key)));
				changed = true;
			}
		}

		String temp = description;
		String updatedDoc = temp;

		// Collect the managed asset references that are actually being replaced
		Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
		// Keeps only managed-asset keys whose replacement is a different object. The test is
		// identity (!=), so an equal but distinct replacement is still applied.
		Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
		Set keys = dependencyUpdates.keySet();
		for (Object thisKey : keys)
		{
			if (thisKey instanceof Reference)
			{
				if (POType.ManagedAsset.equals(((Reference) thisKey).getType()))
				{
					if (thisKey != dependencyUpdates.get(thisKey))
					{
						managedFileDependencyUpdates.put((Reference) thisKey, dependencyUpdates.get(thisKey));
					}
				}
			}
		}

		// If there are some managed assets to look at, find those in the description, and then update them
		if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty())
		{
			attachments = DescriptionDependencyResolver.resolve(temp);
			if (attachments != null && !attachments.isEmpty())
			{
				updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
			}
		}

		// The field is assigned directly, not through setDescription. No change event fires,
		// changedProperties is not updated and no storage formatting is applied; only the returned
		// flag reports the change.
		if (updatedDoc != null && !(updatedDoc.equals(temp)))
		{
			description = updatedDoc;
			changed = true;
		}

		return changed;
	}

	/**
	 * Builds each validator the first time it is asked for, binds it to this object and the
	 * property name, and caches it in its transient field. String limits: name 64, description
	 * 4000, guid 128, originalLastModifiedByUser 50. Any other name, including processRef and
	 * versionId, goes to the superclass. A null propertyName throws NullPointerException because
	 * equals is called on it.
	 */
	public TWPropertyValidator getPropertyValidator(String propertyName)
	{
		if (propertyName.equals(PROPERTY_WEB_SERVICE_OPERATION_ID))
		{
			if (webServiceOperationIdValidator == null)
			{
				webServiceOperationIdValidator = new BigDecimalPropertyValidator();
				webServiceOperationIdValidator.setPropertyName(propertyName);
				webServiceOperationIdValidator.setModelObject(this);
			}
			return webServiceOperationIdValidator;
		}
		else if (propertyName.equals(PROPERTY_WEB_SERVICE_ID))
		{
			if (webServiceIdValidator == null)
			{
				webServiceIdValidator = new BigDecimalPropertyValidator();
				webServiceIdValidator.setPropertyName(propertyName);
				webServiceIdValidator.setModelObject(this);
			}
			return webServiceIdValidator;
		}
		else if (propertyName.equals(PROPERTY_SEQ))
		{
			if (seqValidator == null)
			{
				seqValidator = new BigDecimalPropertyValidator();
				seqValidator.setPropertyName(propertyName);
				seqValidator.setModelObject(this);
			}
			return seqValidator;
		}
		else if (propertyName.equals(PROPERTY_NAME))
		{
			if (nameValidator == null)
			{
				nameValidator = new StringPropertyValidator();
				nameValidator.setPropertyName(propertyName);
				nameValidator.setModelObject(this);
				nameValidator.setLength(64);
			}
			return nameValidator;
		}
		else if (propertyName.equals(PROPERTY_DESCRIPTION))
		{
			if (descriptionValidator == null)
			{
				descriptionValidator = new StringPropertyValidator();
				descriptionValidator.setPropertyName(propertyName);
				descriptionValidator.setModelObject(this);
				descriptionValidator.setLength(4000);
			}
			return descriptionValidator;
		}
		else if (propertyName.equals(PROPERTY_GUID))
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
				originalLastModifiedByUserValidator.setLength(50);
			}
			return originalLastModifiedByUserValidator;
		}
		else
			return super.getPropertyValidator(propertyName);
	}

	/**
	 * Adds the twelve names to the collection the superclass returns, so that collection must be
	 * mutable.
	 */
	public Collection<String> getPropertyNames()
	{
		Collection<String> result = super.getPropertyNames();
		result.add(PROPERTY_WEB_SERVICE_OPERATION_ID);
		result.add(PROPERTY_WEB_SERVICE_ID);
		result.add(PROPERTY_SEQ);
		result.add(PROPERTY_PROCESS_REF);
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

	public Object getPropertyValue(String propertyName)
	{
		if (propertyName.equals(PROPERTY_WEB_SERVICE_OPERATION_ID))
		{
			return webServiceOperationId;
		}
		else if (propertyName.equals(PROPERTY_WEB_SERVICE_ID))
		{
			return webServiceId;
		}
		else if (propertyName.equals(PROPERTY_SEQ))
		{
			return seq;
		}
		else if (propertyName.equals(PROPERTY_PROCESS_REF))
		{
			return processRef;
		}
		else if (propertyName.equals(PROPERTY_NAME))
		{
			return name;
		}
		else if (propertyName.equals(PROPERTY_DESCRIPTION))
		{
			// Prefers the text for the current user's locale and returns the stored description
			// only when no localized entry exists.
			String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
			if (descriptionNL != null)
				return descriptionNL;
			else
				return description;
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
			return super.getPropertyValue(propertyName);
	}

	public String getPropertyValue(String propertyName, Locale locale)
	{
		if (propertyName.equals(PROPERTY_DESCRIPTION))
		{
			// The lookup key is the operation's external id followed by ".description".
			return LibraryNLS.getString(ID.toExternalString(getId()) + ".description", locale);
		}
		else
			return super.getPropertyValue(propertyName, locale);
	}

	/**
	 * Casts are unchecked: a value of the wrong type throws ClassCastException inside the matching
	 * setter. Returns true for every property of this class; otherwise the superclass result is
	 * returned.
	 */
	public boolean setPropertyValue(String propertyName, Object propertyValue)
	{
		if (propertyName.equals(PROPERTY_WEB_SERVICE_OPERATION_ID))
		{
			setWebServiceOperationId((ID<POType.WebServiceOperation>) propertyValue);
			return true;
		}
		else if (propertyName.equals(PROPERTY_WEB_SERVICE_ID))
		{
			setWebServiceId((ID<POType.WebService>) propertyValue);
			return true;
		}
		else if (propertyName.equals(PROPERTY_SEQ))
		{
			setSeq((BigDecimal) propertyValue);
			return true;
		}
		else if (propertyName.equals(PROPERTY_PROCESS_REF))
		{
			setProcessRef((Reference<POType.TWProcess>) propertyValue);
			return true;
		}
		else if (propertyName.equals(PROPERTY_NAME))
		{
			setName((String) propertyValue);
			return true;
		}
		else if (propertyName.equals(PROPERTY_DESCRIPTION))
		{
			setDescription((String) propertyValue);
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
			setOriginalLastModified((Timestamp) propertyValue);
			return true;
		}
		else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
		{
			setOriginalLastModifiedByUser((String) propertyValue);
			return true;
		}
		else
			return super.setPropertyValue(propertyName, propertyValue);
	}

	/**
	 * Replaces the set with an empty one, so every property reads as unmodified afterwards.
	 */
	public void clearLocalModificationState()
	{
		super.clearLocalModificationState();
		changedProperties = CollectionsFactory.newHashSet();
	}

	/**
	 * The superclass is notified first, then the property is marked. Only two non-null equal
	 * values skip the marking: "a" to "a" does not mark it, but null to null and null to "a" both
	 * do.
	 */
	protected void firePropertyChange(String propName, Object oldValue, Object newValue)
	{
		super.firePropertyChange(propName, oldValue, newValue);
		// setting an equal value does not mark the property as modified
		if (oldValue != null && newValue != null && oldValue.equals(newValue))
			return;
		// track modified properties
		setPropertyModified(propName, true);
	}

	/**
	 * Creates the set lazily, so it works before clearLocalModificationState has ever run.
	 */
	protected void setPropertyModified(String property, boolean modified)
	{
		if (changedProperties == null)
			changedProperties = CollectionsFactory.newHashSet();
		if (modified)
			changedProperties.add(property);
		else
			changedProperties.remove(property);
	}

	public boolean isPropertyModified(String property)
	{
		return changedProperties != null && changedProperties.contains(property);
	}

	public void setRecordStateRecursively(int newState)
	{
		super.setRecordStateRecursively(newState);
	}

	/**
	 * A new record is only unlisted from the parent. An existing record is first set to the
	 * removed state, so it is already in that state when the parent's removeOperation runs.
	 */
	public void remove()
	{
		if (getRecordState() == RECORD_STATE_NEW)
		{
			parent.unlistOperation((WebServiceOperation) this);
		}
		else
		{
			setRecordState(RECORD_STATE_REMOVED);
			parent.removeOperation((WebServiceOperation) this);
		}
	}

	/**
	 * After the superclass sync, an attached operation copies the parent's current id and is
	 * marked up to date. A detached one keeps whatever state the superclass left.
	 */
	public void syncWithServer(Map updates)
	{
		super.syncWithServer(updates);

		if (parent != null)
		{
			setWebServiceId(parent.getId());
			setRecordState(RECORD_STATE_UP_TO_DATE);
		}

	}

	/**
	 * Shared stateless function that returns getParentId, for use wherever a UnaryFunction over
	 * operations is expected.
	 */
	public static final UnaryFunction<WebServiceOperationAutoGen, ID<POType.WebService>, RuntimeException> getParentIdFunction = new UnaryFunction<WebServiceOperationAutoGen, ID<POType.WebService>, RuntimeException>()
	{
		public ID<POType.WebService> execute(WebServiceOperationAutoGen po)
		{
			return po.getParentId();
		}
	};

	public ID<POType.WebServiceOperation> getWebServiceOperationId()
	{
		return this.webServiceOperationId;
	}

	/**
	 * Like every live setter below, this reads the old value before assigning, so
	 * firePropertyChange can compare old and new and decide whether to mark the property.
	 */
	public void setWebServiceOperationId(ID<POType.WebServiceOperation> newValue)
	{
		ID<POType.WebServiceOperation> oldValue = this.webServiceOperationId;
		this.webServiceOperationId = newValue;
		firePropertyChange(PROPERTY_WEB_SERVICE_OPERATION_ID, oldValue, newValue);
	}

	public ID<POType.WebService> getWebServiceId()
	{
		return this.webServiceId;
	}

	public void setWebServiceId(ID<POType.WebService> newValue)
	{
		ID<POType.WebService> oldValue = this.webServiceId;
		this.webServiceId = newValue;
		firePropertyChange(PROPERTY_WEB_SERVICE_ID, oldValue, newValue);
	}

	public java.math.BigDecimal getSeq()
	{
		return this.seq;
	}

	public void setSeq(java.math.BigDecimal newValue)
	{
		java.math.BigDecimal oldValue = this.seq;
		this.seq = newValue;
		firePropertyChange(PROPERTY_SEQ, oldValue, newValue);
	}

	public Reference<POType.TWProcess> getProcessRef()
	{
		return this.processRef;
	}

	public void setProcessRef(Reference<POType.TWProcess> newValue)
	{
		Reference<POType.TWProcess> oldValue = this.processRef;
		this.processRef = newValue;
		firePropertyChange(PROPERTY_PROCESS_REF, oldValue, newValue);
	}

	public String getName()
	{
		return this.name;
	}

	public void setName(String newValue)
	{
		String oldValue = this.name;
		this.name = newValue;
		firePropertyChange(PROPERTY_NAME, oldValue, newValue);
	}

	/**
	 * Returns the description using the default formatter. Use getDescription(RichTextFormatter) for other formats.
	 */
	public String getDescription()
	{
		// Same field as getRichDescription, passed through the plain-text formatter instead of
		// HTML.
		return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
	}

	/**
	 * After loading (the inherited loaded flag), input is normalized with the storage formatter.
	 * Before that, the value is kept exactly as loaded. The event carries the stored form, so the
	 * equality check in firePropertyChange compares normalized text.
	 */
	public void setDescription(String newValue)
	{
		String oldValue = this.description;

		if (this.loaded)
		{
			this.description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
		}
		else
		{
			this.description = newValue;
		}

		firePropertyChange(PROPERTY_DESCRIPTION, oldValue, this.description);
	}

	public String getGuid()
	{
		return this.guid;
	}

	public void setGuid(String newValue)
	{
		String oldValue = this.guid;
		this.guid = newValue;
		firePropertyChange(PROPERTY_GUID, oldValue, newValue);
	}

	public TWUUID getVersionId()
	{
		return this.versionId;
	}

	public void setVersionId(TWUUID newValue)
	{
		TWUUID oldValue = this.versionId;
		this.versionId = newValue;
		firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
	}

	public java.sql.Timestamp getLastModified()
	{
		return this.lastModified;
	}

	public void setLastModified(java.sql.Timestamp newValue)
	{
		java.sql.Timestamp oldValue = this.lastModified;
		this.lastModified = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
	}

	public ID<POType.User> getLastModifiedByUserId()
	{
		return this.lastModifiedByUserId;
	}

	public void setLastModifiedByUserId(ID<POType.User> newValue)
	{
		ID<POType.User> oldValue = this.lastModifiedByUserId;
		this.lastModifiedByUserId = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
	}

	/**
	 * Writes the original last-modified values (not the live lastModified and
	 * lastModifiedByUserId), each id field, sequence, process reference, the name as an attribute,
	 * the description in HTML form, the guid and the version id. Any failure is rethrown as
	 * ExportImportException.
	 */
	public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
	{
		try
		{

			// The lastModified tag carries originalLastModified, which overlay reads back into the
			// same original field.
			element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
			element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));

			element.addContent(ExportImportUtil.exportToElement(TAG_WEB_SERVICE_OPERATION_ID, getWebServiceOperationId()));

			element.addContent(ExportImportUtil.exportToElement(TAG_WEB_SERVICE_ID, getWebServiceId()));

			element.addContent(ExportImportUtil.exportToElement(TAG_SEQ, getSeq()));

			element.addContent(ExportImportUtil.exportToElement(TAG_PROCESS_REF, getProcessRef()));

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
	 * Reads what export wrote. The exported version id becomes originalVersionId, and the live
	 * versionId, webServiceId and lastModified are left unchanged. Any failure is rethrown as
	 * ExportImportException.
	 */
	public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
	{
		try
		{
			setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));

			setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
			setOriginalLastModifiedByUser((ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER)));


			ID<POType.WebServiceOperation> subPOId = ExportImportUtil.getID(POType.WebServiceOperation, element, TAG_WEB_SERVICE_OPERATION_ID);
			// The current id is replaced only when the element carries one; an absent id leaves
			// the existing id in place.
			if (subPOId != null)
			{
				setWebServiceOperationId(subPOId);
			}

			setSeq(ExportImportUtil.getBigDecimal(element, TAG_SEQ));

			setProcessRef(ExportImportUtil.getReference(POType.TWProcess, ExportImportUtil.getChildElement(element, TAG_PROCESS_REF)));

			setName(ExportImportUtil.getString(element, ATTR_NAME));

			// Goes through setDescription, so the imported HTML text is converted to storage form
			// when this object is already loaded.
			setDescription(ExportImportUtil.getString(element, TAG_DESCRIPTION));

			// An element with no guid child gets a fresh guid rather than keeping the one
			// generated at construction.
			if (element.getChild(TAG_GUID) == null)
			{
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
	 * Lists each live property as name(modified flag) = value, for example seq(true) = 3, and then
	 * the superclass text. The original* fields are left out.
	 */
	public String toString()
	{
		StringBuilder buf = new StringBuilder();
		buf.append(PROPERTY_WEB_SERVICE_OPERATION_ID + "(" + isPropertyModified(PROPERTY_WEB_SERVICE_OPERATION_ID) + ") = " + webServiceOperationId);
		buf.append(", " + PROPERTY_WEB_SERVICE_ID + "(" + isPropertyModified(PROPERTY_WEB_SERVICE_ID) + ") = " + webServiceId);
		buf.append(", " + PROPERTY_SEQ + "(" + isPropertyModified(PROPERTY_SEQ) + ") = " + seq);
		buf.append(", " + PROPERTY_PROCESS_REF + "(" + isPropertyModified(PROPERTY_PROCESS_REF) + ") = " + processRef);
		buf.append(", " + PROPERTY_NAME + "(" + isPropertyModified(PROPERTY_NAME) + ") = " + name);
		buf.append(", " + PROPERTY_DESCRIPTION + "(" + isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + description);
		buf.append(", " + PROPERTY_GUID + "(" + isPropertyModified(PROPERTY_GUID) + ") = " + guid);
		buf.append(", " + PROPERTY_VERSION_ID + "(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + versionId);
		buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + lastModified);
		buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId);
		buf.append(", " + super.toString());
		return buf.toString();
	}

	/**
	 * Writes the live values, including the raw stored description, under element names equal to
	 * the TAG_ values, then appends the superclass content.
	 */
	public void toXML(org.jdom.Element root)
	{
		root.addContent(createElementWithContent("webServiceOperationId", webServiceOperationId));
		root.addContent(createElementWithContent("webServiceId", webServiceId));
		root.addContent(createElementWithContent("seq", seq));
		root.addContent(createElementWithContent("processRef", processRef));
		root.addContent(createElementWithContent("name", name));
		root.addContent(createElementWithContent("description", description));
		root.addContent(createElementWithContent("guid", guid));
		root.addContent(createElementWithContent("versionId", versionId));
		root.addContent(createElementWithContent("lastModified", lastModified));
		root.addContent(createElementWithContent("lastModifiedByUserId", lastModifiedByUserId));
		super.toXML(root);
	}

	/**
	 * Builds a detached copy with no parent. The ids and original* fields are not copied. The copy
	 * gets a new guid, the same versioning context and record state new. The raw description is
	 * passed to setDescription, so it is reformatted if the copy's loaded flag is set.
	 */
	public AbstractPO clonePO() throws AlraNoException
	{
		WebServiceOperation cloning = new WebServiceOperation(null);
		cloning.setVersioningContext(this.getVersioningContext());
		cloning.setSeq(this.getSeq());
		cloning.setProcessRef(this.getProcessRef());
		cloning.setName(this.getName());
		cloning.setDescription(this.description);
		cloning.setGuid(TWUUID.newUUID().toString());
		cloning.setVersionId(this.getVersionId());
		cloning.setLastModified(this.getLastModified());
		cloning.setLastModifiedByUserId(this.getLastModifiedByUserId());
		// Because the copy is new, a later remove only unlists it from its parent instead of
		// marking it removed.
		cloning.setRecordState(RECORD_STATE_NEW);

		return cloning;
	}

}
