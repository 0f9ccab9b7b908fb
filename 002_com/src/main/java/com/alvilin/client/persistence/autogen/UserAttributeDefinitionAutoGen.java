/*
 * Represents one user attribute definition as a persisted model object. It holds numeric storage
 * and value-source settings, a name, a rich-text description, a GUID, version metadata and an
 * owned list of UserAttributeDefValue children. Each setter passes the old and new values through
 * firePropertyChange, which fills changedProperties; isPropertyModified and toString read that
 * set. Validation, versioning context, save preparation, server sync, record state, XML output and
 * cloning run on this object through super and then on each child. Children removed with
 * removeUserAttributeDefValue are kept in a side list until syncWithServer marks them removed, and
 * the dependency methods collect or rewrite the class reference, the children's references and the
 * asset links found in the description.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.UserAttributeDefValue;
import com.alvilin.client.persistence.UserAttributeDefinition;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AttachmentReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.LibraryNLS;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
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
 * Abstract base that holds the state and the generic property plumbing. The add methods and
 * clonePO cast this to UserAttributeDefinition, so any instance must be that type or a subtype, or
 * those calls throw ClassCastException.
 */
public abstract class UserAttributeDefinitionAutoGen extends AbstractLibraryPO<POType.UserAttributeDefinition> implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, LocalizablePO
{
	/**
	 * Property keys passed to firePropertyChange, so they become the entries of changedProperties.
	 * The reflective getters and setters below compare against literal strings with the same text,
	 * so a renamed constant must be changed in both places.
	 */
	public static final String PROPERTY_USER_ATTRIBUTE_ID = "userAttributeId";
	public static final String PROPERTY_CLASS_REF = "classRef";
	public static final String PROPERTY_STORAGE_PROVIDER = "storageProvider";
	public static final String PROPERTY_STORAGE_PROVIDER_ATTRIBUTE = "storageProviderAttribute";
	public static final String PROPERTY_STORAGE_SOURCE = "storageSource";
	public static final String PROPERTY_STORAGE_SERVICE = "storageService";
	public static final String PROPERTY_VALUES_SOURCE = "valuesSource";
	public static final String PROPERTY_VALUES_SERVICE = "valuesService";
	public static final String PROPERTY_NAME = "name";
	public static final String PROPERTY_DESCRIPTION = "description";
	public static final String PROPERTY_GUID = "guid";
	public static final String PROPERTY_VERSION_ID = "versionId";
	public static final String PROPERTY_LAST_MODIFIED = "lastModified";
	public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
	public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

	/**
	 * Element and attribute names used by export, overlay and toXML. The last-modified-by tag is
	 * "lastModifiedBy", not the property name, and name is written as an attribute (ATTR_NAME) by
	 * export but as a child element (TAG_NAME) by toXML.
	 */
	public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
	public static final String TAG_USER_ATTRIBUTE_ID = "userAttributeId";
	public static final String TAG_CLASS_REF = "classRef";
	public static final String TAG_STORAGE_PROVIDER = "storageProvider";
	public static final String TAG_STORAGE_PROVIDER_ATTRIBUTE = "storageProviderAttribute";
	public static final String TAG_STORAGE_SOURCE = "storageSource";
	public static final String TAG_STORAGE_SERVICE = "storageService";
	public static final String TAG_VALUES_SOURCE = "valuesSource";
	public static final String TAG_VALUES_SERVICE = "valuesService";
	public static final String ATTR_NAME = "name";
	public static final String TAG_NAME = "name";
	public static final String TAG_DESCRIPTION = "description";
	public static final String TAG_GUID = "guid";
	public static final String TAG_VERSION_ID = "versionId";
	public static final String TAG_LAST_MODIFIED = "lastModified";
	public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
	public static final String TAG_USER_ATTRIBUTE_DEF_VALUE = "USER_ATTRIBUTE_DEF_VALUE";

	/**
	 * The original* fields are filled by overlay from imported XML and written back by export.
	 * They are kept apart from the live lastModified and lastModifiedByUserId values.
	 */
	protected String originalLastModifiedByUser;
	/**
	 * Validator fields are transient and created on first request in getPropertyValidator, so
	 * after deserialization they are null and are rebuilt when next asked for.
	 */
	protected transient StringPropertyValidator originalLastModifiedByUserValidator;
	protected Timestamp originalLastModified;
	protected transient DatePropertyValidator originalLastModifiedValidator;
	protected ID<POType.UserAttributeDefinition> userAttributeId;
	protected transient BigDecimalPropertyValidator userAttributeIdValidator;
	protected Reference<POType.TWClass> classRef;
	protected transient BigDecimalPropertyValidator classRefValidator;
	protected BigDecimal storageProvider;
	protected transient BigDecimalPropertyValidator storageProviderValidator;
	protected String storageProviderAttribute;
	protected transient StringPropertyValidator storageProviderAttributeValidator;
	protected BigDecimal storageSource;
	protected transient BigDecimalPropertyValidator storageSourceValidator;
	protected BigDecimal storageService;
	protected transient BigDecimalPropertyValidator storageServiceValidator;
	protected BigDecimal valuesSource;
	protected transient BigDecimalPropertyValidator valuesSourceValidator;
	protected BigDecimal valuesService;
	protected transient BigDecimalPropertyValidator valuesServiceValidator;
	protected String name;
	protected transient StringPropertyValidator nameValidator;
	protected String description;
	protected transient StringPropertyValidator descriptionValidator;
	/**
	 * Each new instance starts with a fresh random GUID, and clonePO gives the copy another new
	 * one instead of sharing this value.
	 */
	protected String guid = TWUUID.newUUID().toString();
	protected transient StringPropertyValidator guidValidator;
	protected TWUUID versionId;
	protected Timestamp lastModified;
	protected transient DatePropertyValidator lastModifiedValidator;
	protected ID<POType.User> lastModifiedByUserId;
	protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

	/**
	 * Package-private and set only through the final accessors below, with no property-change
	 * event, so it never appears in changedProperties.
	 */
	TWUUID versionSummaryId;
	protected TWUUID originalVersionId;
	/**
	 * Owned children. The list starts null and is created on demand by getUserAttributeDefValues
	 * or either add method, so code in this class reaches it through the getter.
	 */
	protected List<UserAttributeDefValue> userAttributeDefValues;
	/**
	 * Children taken out with removeUserAttributeDefValue. The list stays null until the first
	 * removal, and syncWithServer sets it back to null after marking its entries removed.
	 */
	protected List<UserAttributeDefValue> removed_userAttributeDefValues;
	/**
	 * Names of the properties changed since the last clearLocalModificationState. It is created on
	 * the first setPropertyModified call, so it may be null before any change.
	 */
	protected Set<String> changedProperties;

	/**
	 * The object id and the userAttributeId property are one value, so setting either fires the
	 * userAttributeId property change.
	 */
	@Override
	public ID<POType.UserAttributeDefinition> getId()
	{
		return getUserAttributeId();
	}

	public void setId(ID<POType.UserAttributeDefinition> newValue)
	{
		setUserAttributeId(newValue);
	}

	/**
	 * Runs the inherited checks first, then asks each child to add its own errors to the same
	 * collection, so the caller gets one combined list in parent-then-child order.
	 */
	@Override
	public void validate(Collection<ValidationError> validationErrors)
	{
		super.validate(validationErrors);
		if(getUserAttributeDefValues() != null)
		{
			for(Iterator iterator = getUserAttributeDefValues().iterator(); iterator.hasNext(); )
			{
				TWModelObject child = (TWModelObject)iterator.next();
				child.validate(validationErrors);
			}

		}
	}

	/**
	 * Pushes the context down so every current child shares the parent's context. Children added
	 * later by the no-argument add method pick it up from getVersioningContext.
	 */
	@Override
	public void setVersioningContext(VersioningContext context)
	{
		super.setVersioningContext(context);
		if(getUserAttributeDefValues() != null)
		{
			for(UserAttributeDefValue child : getUserAttributeDefValues())
			{
				child.setVersioningContext(context);
			}
		}
	}

	/**
	 * Uses this object's own id as the source of every dependency and an empty location, so each
	 * path in the result is relative to this definition.
	 */
	public List<PODependency> getExternalDependencies()
	{
		List<PODependency> ret = CollectionsFactory.newArrayList();
		internalFindDependencies(userAttributeId, "", ret);
		return ret;
	}

	/**
	 * The HTML form of the stored description, used by export.
	 */
	public String getRichDescription()
	{
		return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
	}

	/**
	 * Applies the given formatter to the raw stored description, not to the localized text that
	 * getPropertyValue may return.
	 */
	public String getDescription(RichTextFormatter formatter)
	{
		return formatter.format(description);
	}

	public final POType getPOType()
	{
		return POType.UserAttributeDefinition;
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

	/**
	 * Setters of the original* fields fire no property change, so importing them does not mark the
	 * object modified.
	 */
	public void setOriginalLastModified(Timestamp orignalLastModified)
	{
		originalLastModified = orignalLastModified;
	}

	/**
	 * Appends three kinds of dependency to l: those found by each child, the class reference, and
	 * the managed-asset links inside the description. The location string prefixes each child path
	 * and the class reference path.
	 */
	@SuppressWarnings("deprecation")
	public void internalFindDependencies(ID sourceId, String location, List<PODependency> l)
	{
		if(getUserAttributeDefValues() != null)
		{
			for(UserAttributeDefValue child : getUserAttributeDefValues())
			{
				// For location "" and a child whose external id is E, the child receives
				// "userAttributeDefValue:E/" as its prefix, so its own entries nest under that
				// segment.
				String newlocation = new StringBuilder().append(location).append("userAttributeDefValue:").append(ID.toExternalString(child.getId())).append("/").toString();
				child.internalFindDependencies(sourceId, newlocation, l);
			}

		}
		// With an empty incoming location the dependency path is just "classRef". A null classRef
		// adds nothing.
		if(classRef != null)
		{
			PODependency dependency = new PODependency(sourceId, (new StringBuilder()).append(location).append("classRef").toString(), classRef);
			l.add(dependency);
		}
		String temp = description;
		// The resolver returns asset ids mapped to a branch id. A null or empty result skips the
		// loop.
		Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
		if(attachments != null && attachments.size() > 0)
		{
			for(ID<POType.ManagedAsset> assetId : attachments.keySet())
			{
				ID<POType.Branch> targetId = attachments.get(assetId);
				AttachmentReference reference;
				// When the asset maps to a branch, the reference carries that branch. Otherwise a
				// reference is built from the asset id alone.
				if(targetId != null)
				{
					reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
				} else
				{
					reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
				}
				// This location does not start from the incoming location, so an asset A gives
				// "managedAsset:" plus A's external string plus "/attachmentRef" whatever prefix
				// the caller passed.
				String newLocation = new StringBuilder().append("managedAsset").append(":").append(ID.toExternalString(assetId)).append("/").append("attachmentRef").toString();
				PODependency dependency = new PODependency(sourceId, newLocation, reference);
				l.add(dependency);
			}

		}
	}

	/**
	 * Applies old-to-new reference substitutions to the children, the class reference and the
	 * asset links in the description. Returns true if any of them changed.
	 */
	@SuppressWarnings({"deprecation","unchecked","rawtypes"})
	public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
	{
		boolean rc = false;
		if(getUserAttributeDefValues() != null)
		{
			for(UserAttributeDefValue child : getUserAttributeDefValues())
			{
				// Uses |= rather than an early return, so every child is updated even after one
				// reports a change.
				rc |= child.updateExternalDependencies(dependencyUpdates);
			}

		}
		if(classRef != null)
		{
			Reference key = classRef;
			// The lookup relies on Reference equals and hashCode. A classRef that is absent from
			// the map is left as it is.
			if(dependencyUpdates.containsKey(key))
			{
				// Goes through setClassRef, so the change fires a property-change event and marks
				// classRef modified.
				setClassRef(POType.TWClass.cast(dependencyUpdates.get(key)));
				rc = true;
			}
		}
		String temp = description;
		String updatedDoc = temp;
		Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
		Map<Reference,Reference> managedFileDependencyUpdates = new HashMap<Reference,Reference>();
		// Builds a sub-map of only the managed-asset keys, because the description rewrite handles
		// just those links.
		Set keys = dependencyUpdates.keySet();
		for(Object thisKey : keys)
		{
			// The != check compares object identity, so an entry that maps a key to the very same
			// Reference instance is left out. An equal but distinct instance is kept.
			if(thisKey instanceof Reference && POType.ManagedAsset.equals(((Reference)thisKey).getType()) && thisKey != dependencyUpdates.get(thisKey))
			{
				managedFileDependencyUpdates.put((Reference)thisKey, dependencyUpdates.get(thisKey));
			}
		}

		// The description is parsed only when there is at least one asset substitution, and it is
		// rewritten only if it actually contains attachments.
		if(managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty())
		{
			attachments = DescriptionDependencyResolver.resolve(temp);
			if(attachments != null && !attachments.isEmpty())
			{
				updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
			}
		}
		// Writes the field directly rather than through setDescription, so no property-change
		// event fires and the storage formatter is not applied. The change is reported only
		// through the return value.
		if(updatedDoc != null && !updatedDoc.equals(temp))
		{
			description = updatedDoc;
			rc = true;
		}
		return rc;
	}

	protected String getServerSideValidatorClassName()
	{
		return "com.alvilin.server.core.validator.UserAttributeDefinitionServerSideValidator";
	}

	/**
	 * Returns a validator for the named property, creating it on first use and caching it in the
	 * matching transient field. The string limits are storageProviderAttribute 255, name 64,
	 * description 4000, guid 128 and originalLastModifiedByUser 50. Any other name, including
	 * versionId, goes to the superclass.
	 */
	public TWPropertyValidator getPropertyValidator(String propertyName)
	{
		if(propertyName.equals("userAttributeId"))
		{
			if(userAttributeIdValidator == null)
			{
				userAttributeIdValidator = new BigDecimalPropertyValidator();
				// Each validator is bound to its property name and to this object so it can read
				// the current value when it runs.
				userAttributeIdValidator.setPropertyName(propertyName);
				userAttributeIdValidator.setModelObject(this);
			}
			return userAttributeIdValidator;
		}
		if(propertyName.equals("classRef"))
		{
			if(classRefValidator == null)
			{
				classRefValidator = new BigDecimalPropertyValidator();
				classRefValidator.setPropertyName(propertyName);
				classRefValidator.setModelObject(this);
			}
			return classRefValidator;
		}
		if(propertyName.equals("storageProvider"))
		{
			if(storageProviderValidator == null)
			{
				storageProviderValidator = new BigDecimalPropertyValidator();
				storageProviderValidator.setPropertyName(propertyName);
				storageProviderValidator.setModelObject(this);
			}
			return storageProviderValidator;
		}
		if(propertyName.equals("storageProviderAttribute"))
		{
			if(storageProviderAttributeValidator == null)
			{
				storageProviderAttributeValidator = new StringPropertyValidator();
				storageProviderAttributeValidator.setPropertyName(propertyName);
				storageProviderAttributeValidator.setModelObject(this);
				storageProviderAttributeValidator.setLength(255);
			}
			return storageProviderAttributeValidator;
		}
		if(propertyName.equals("storageSource"))
		{
			if(storageSourceValidator == null)
			{
				storageSourceValidator = new BigDecimalPropertyValidator();
				storageSourceValidator.setPropertyName(propertyName);
				storageSourceValidator.setModelObject(this);
			}
			return storageSourceValidator;
		}
		if(propertyName.equals("storageService"))
		{
			if(storageServiceValidator == null)
			{
				storageServiceValidator = new BigDecimalPropertyValidator();
				storageServiceValidator.setPropertyName(propertyName);
				storageServiceValidator.setModelObject(this);
			}
			return storageServiceValidator;
		}
		if(propertyName.equals("valuesSource"))
		{
			if(valuesSourceValidator == null)
			{
				valuesSourceValidator = new BigDecimalPropertyValidator();
				valuesSourceValidator.setPropertyName(propertyName);
				valuesSourceValidator.setModelObject(this);
			}
			return valuesSourceValidator;
		}
		if(propertyName.equals("valuesService"))
		{
			if(valuesServiceValidator == null)
			{
				valuesServiceValidator = new BigDecimalPropertyValidator();
				valuesServiceValidator.setPropertyName(propertyName);
				valuesServiceValidator.setModelObject(this);
			}
			return valuesServiceValidator;
		}
		if(propertyName.equals("name"))
		{
			if(nameValidator == null)
			{
				nameValidator = new StringPropertyValidator();
				nameValidator.setPropertyName(propertyName);
				nameValidator.setModelObject(this);
				nameValidator.setLength(64);
			}
			return nameValidator;
		}
		if(propertyName.equals("description"))
		{
			if(descriptionValidator == null)
			{
				descriptionValidator = new StringPropertyValidator();
				descriptionValidator.setPropertyName(propertyName);
				descriptionValidator.setModelObject(this);
				descriptionValidator.setLength(4000);
			}
			return descriptionValidator;
		}
		if(propertyName.equals("guid"))
		{
			if(guidValidator == null)
			{
				guidValidator = new StringPropertyValidator();
				guidValidator.setPropertyName(propertyName);
				guidValidator.setModelObject(this);
				guidValidator.setLength(128);
			}
			return guidValidator;
		}
		if(propertyName.equals("lastModified"))
		{
			if(lastModifiedValidator == null)
			{
				lastModifiedValidator = new DatePropertyValidator();
				lastModifiedValidator.setPropertyName(propertyName);
				lastModifiedValidator.setModelObject(this);
			}
			return lastModifiedValidator;
		}
		if(propertyName.equals("lastModifiedByUserId"))
		{
			if(lastModifiedByUserIdValidator == null)
			{
				lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
				lastModifiedByUserIdValidator.setPropertyName(propertyName);
				lastModifiedByUserIdValidator.setModelObject(this);
			}
			return lastModifiedByUserIdValidator;
		}
		if(propertyName.equals("originalLastModified"))
		{
			if(originalLastModifiedValidator == null)
			{
				originalLastModifiedValidator = new DatePropertyValidator();
				originalLastModifiedValidator.setPropertyName(propertyName);
				originalLastModifiedValidator.setModelObject(this);
			}
			return originalLastModifiedValidator;
		}
		if(propertyName.equals("originalLastModifiedByUser"))
		{
			if(originalLastModifiedByUserValidator == null)
			{
				originalLastModifiedByUserValidator = new StringPropertyValidator();
				originalLastModifiedByUserValidator.setPropertyName(propertyName);
				originalLastModifiedByUserValidator.setModelObject(this);
				originalLastModifiedByUserValidator.setLength(50);
			}
			return originalLastModifiedByUserValidator;
		} else
		{
			return super.getPropertyValidator(propertyName);
		}
	}

	/**
	 * Adds this class's sixteen property names to the collection returned by the superclass, so
	 * the result holds the inherited names first and then these.
	 */
	public Collection<String> getPropertyNames()
	{
		Collection<String> result = super.getPropertyNames();
		result.add("userAttributeId");
		result.add("classRef");
		result.add("storageProvider");
		result.add("storageProviderAttribute");
		result.add("storageSource");
		result.add("storageService");
		result.add("valuesSource");
		result.add("valuesService");
		result.add("name");
		result.add("description");
		result.add("guid");
		result.add("versionId");
		result.add("lastModified");
		result.add("lastModifiedByUserId");
		result.add("originalLastModified");
		result.add("originalLastModifiedByUser");
		return result;
	}

	/**
	 * Reflective read by property name. Names not handled here go to the superclass.
	 */
	public Object getPropertyValue(String propertyName)
	{
		if(propertyName.equals("userAttributeId"))
			return userAttributeId;
		if(propertyName.equals("classRef"))
			return classRef;
		if(propertyName.equals("storageProvider"))
			return storageProvider;
		if(propertyName.equals("storageProviderAttribute"))
			return storageProviderAttribute;
		if(propertyName.equals("storageSource"))
			return storageSource;
		if(propertyName.equals("storageService"))
			return storageService;
		if(propertyName.equals("valuesSource"))
			return valuesSource;
		if(propertyName.equals("valuesService"))
			return valuesService;
		if(propertyName.equals("name"))
			return name;
		if(propertyName.equals("description"))
		{
			// Looks up a translation for the current user's locale first, and falls back to the
			// raw stored text only when none is found. For example, with no entry for that locale
			// it returns the description field unchanged.
			String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
			if(descriptionNL != null)
				return descriptionNL;
			else
				return description;
		}
		if(propertyName.equals("guid"))
			return guid;
		if(propertyName.equals("versionId"))
			return versionId;
		if(propertyName.equals("lastModified"))
			return lastModified;
		if(propertyName.equals("lastModifiedByUserId"))
			return lastModifiedByUserId;
		if(propertyName.equals("originalLastModified"))
			return originalLastModified;
		if(propertyName.equals("originalLastModifiedByUser"))
			return originalLastModifiedByUser;
		else
			return super.getPropertyValue(propertyName);
	}

	/**
	 * Only description is localizable here. Its translation key is the external id string followed
	 * by ".description".
	 */
	public String getPropertyValue(String propertyName, Locale locale)
	{
		if(propertyName.equals("description"))
		{
			return LibraryNLS.getString((new StringBuilder()).append(ID.toExternalString(getId())).append(".description").toString(), locale);
		} else
		{
			return super.getPropertyValue(propertyName, locale);
		}
	}

	/**
	 * Reflective write by property name. Each value is cast to the property's type, so a value of
	 * the wrong type throws ClassCastException. Returns true for any name handled here, and the
	 * superclass's result otherwise.
	 */
	public boolean setPropertyValue(String propertyName, Object propertyValue)
	{
		if(propertyName.equals("userAttributeId"))
			setUserAttributeId((ID<POType.UserAttributeDefinition>)propertyValue);
		else
		if(propertyName.equals("classRef"))
			setClassRef((Reference<POType.TWClass>)propertyValue);
		else
		if(propertyName.equals("storageProvider"))
			setStorageProvider((BigDecimal)propertyValue);
		else
		if(propertyName.equals("storageProviderAttribute"))
			setStorageProviderAttribute((String)propertyValue);
		else
		if(propertyName.equals("storageSource"))
			setStorageSource((BigDecimal)propertyValue);
		else
		if(propertyName.equals("storageService"))
			setStorageService((BigDecimal)propertyValue);
		else
		if(propertyName.equals("valuesSource"))
			setValuesSource((BigDecimal)propertyValue);
		else
		if(propertyName.equals("valuesService"))
			setValuesService((BigDecimal)propertyValue);
		else
		if(propertyName.equals("name"))
			setName((String)propertyValue);
		else
		if(propertyName.equals("description"))
			setDescription((String)propertyValue);
		else
		if(propertyName.equals("guid"))
			setGuid((String)propertyValue);
		else
		if(propertyName.equals("versionId"))
			setVersionId((TWUUID)propertyValue);
		else
		if(propertyName.equals("lastModified"))
			setLastModified((Timestamp)propertyValue);
		else
		if(propertyName.equals("lastModifiedByUserId"))
			setLastModifiedByUserId((ID<POType.User>)propertyValue);
		else
		if(propertyName.equals("originalLastModified"))
			setOriginalLastModified((Timestamp)propertyValue);
		else
		if(propertyName.equals("originalLastModifiedByUser"))
			setOriginalLastModifiedByUser((String)propertyValue);
		else
			return super.setPropertyValue(propertyName, propertyValue);
		return true;
	}

	/**
	 * True if this object or any child reports a local change. getUserAttributeDefValues never
	 * returns null, so the loop is safe on an empty list.
	 */
	public boolean isLocallyModified()
	{
		if(super.isLocallyModified())
			return true;
		for(UserAttributeDefValue current : getUserAttributeDefValues())
		{
			if(current.isLocallyModified())
				return true;
		}

		return false;
	}

	/**
	 * Prepares this object and then each child, so the children are ready in the same pass before
	 * a save.
	 */
	public void prepareSave()
	{
		super.prepareSave();
		for(UserAttributeDefValue current : getUserAttributeDefValues())
		{
			current.prepareSave();
		}

	}

	/**
	 * Clears the children first, then replaces changedProperties with a new empty set rather than
	 * nulling it.
	 */
	public void clearLocalModificationState()
	{
		super.clearLocalModificationState();
		for(UserAttributeDefValue current : getUserAttributeDefValues())
		{
			current.clearLocalModificationState();
		}

		changedProperties = CollectionsFactory.newHashSet();
	}

	/**
	 * Always forwards the event to the superclass, then records the property as modified unless
	 * both values are non-null and equal. A change from "a" to "a" is not recorded, while null to
	 * null or null to "a" is.
	 */
	protected void firePropertyChange(String propName, Object oldValue, Object newValue)
	{
		super.firePropertyChange(propName, oldValue, newValue);
		if(oldValue != null && newValue != null && oldValue.equals(newValue))
		{
			return;
		} else
		{
			setPropertyModified(propName, true);
			return;
		}
	}

	/**
	 * Creates the set on first use. Passing false removes the name, and removing a name that is
	 * absent has no effect.
	 */
	protected void setPropertyModified(String property, boolean modified)
	{
		if(changedProperties == null)
			changedProperties = CollectionsFactory.newHashSet();
		if(modified)
			changedProperties.add(property);
		else
			changedProperties.remove(property);
	}

	/**
	 * False when changedProperties has not been created yet, that is, before any change was
	 * recorded.
	 */
	public boolean isPropertyModified(String property)
	{
		return changedProperties != null && changedProperties.contains(property);
	}

	/**
	 * Applies the new record state to this object and then to each child, casting each to
	 * AbstractPO.
	 */
	public void setRecordStateRecursively(int newState)
	{
		super.setRecordStateRecursively(newState);
		if(getUserAttributeDefValues() != null)
		{
			for(Iterator iterator = getUserAttributeDefValues().iterator(); iterator.hasNext();)
			{
				AbstractPO po = (AbstractPO)iterator.next();
				po.setRecordStateRecursively(newState);
			}

		}
	}

	/**
	 * Syncs this object and each live child with the server updates, then marks each parked
	 * removed child RECORD_STATE_REMOVED and drops the removed list, so a later sync does not
	 * process them again.
	 */
	@SuppressWarnings({"rawtypes","deprecation","unchecked"})
	public void syncWithServer(Map updates)
	{
		super.syncWithServer(updates);
		for(UserAttributeDefValue current : getUserAttributeDefValues())
		{
			current.syncWithServer(updates);
		}

		if(removed_userAttributeDefValues != null)
		{
			Iterator i = removed_userAttributeDefValues.iterator();
			while (i.hasNext())
			{
				UserAttributeDefValue current = (UserAttributeDefValue)i.next();
				current.setRecordState(RECORD_STATE_REMOVED);
			}
			removed_userAttributeDefValues = null;
		}

	}

	public ID<POType.UserAttributeDefinition> getUserAttributeId()
	{
		return userAttributeId;
	}

	/**
	 * Each setter follows the same order: capture the old value, assign, then fire. Listeners
	 * therefore see the new value already in place.
	 */
	public void setUserAttributeId(ID<POType.UserAttributeDefinition> newValue)
	{
		ID<POType.UserAttributeDefinition> oldValue = userAttributeId;
		userAttributeId = newValue;
		firePropertyChange(PROPERTY_USER_ATTRIBUTE_ID, oldValue, newValue);
	}

	public Reference<POType.TWClass> getClassRef()
	{
		return classRef;
	}

	public void setClassRef(Reference<POType.TWClass> newValue)
	{
		Reference<POType.TWClass> oldValue = classRef;
		classRef = newValue;
		firePropertyChange(PROPERTY_CLASS_REF, oldValue, newValue);
	}

	public BigDecimal getStorageProvider()
	{
		return storageProvider;
	}

	public void setStorageProvider(BigDecimal newValue)
	{
		BigDecimal oldValue = storageProvider;
		storageProvider = newValue;
		firePropertyChange(PROPERTY_STORAGE_PROVIDER, oldValue, newValue);
	}

	public String getStorageProviderAttribute()
	{
		return storageProviderAttribute;
	}

	public void setStorageProviderAttribute(String newValue)
	{
		String oldValue = storageProviderAttribute;
		storageProviderAttribute = newValue;
		firePropertyChange(PROPERTY_STORAGE_PROVIDER_ATTRIBUTE, oldValue, newValue);
	}

	public BigDecimal getStorageSource()
	{
		return storageSource;
	}

	public void setStorageSource(BigDecimal newValue)
	{
		BigDecimal oldValue = storageSource;
		storageSource = newValue;
		firePropertyChange(PROPERTY_STORAGE_SOURCE, oldValue, newValue);
	}

	public BigDecimal getStorageService()
	{
		return storageService;
	}

	public void setStorageService(BigDecimal newValue)
	{
		BigDecimal oldValue = storageService;
		storageService = newValue;
		firePropertyChange(PROPERTY_STORAGE_SERVICE, oldValue, newValue);
	}

	public BigDecimal getValuesSource()
	{
		return valuesSource;
	}

	public void setValuesSource(BigDecimal newValue)
	{
		BigDecimal oldValue = valuesSource;
		valuesSource = newValue;
		firePropertyChange(PROPERTY_VALUES_SOURCE, oldValue, newValue);
	}

	public BigDecimal getValuesService()
	{
		return valuesService;
	}

	public void setValuesService(BigDecimal newValue)
	{
		BigDecimal oldValue = valuesService;
		valuesService = newValue;
		firePropertyChange(PROPERTY_VALUES_SERVICE, oldValue, newValue);
	}

	public String getName()
	{
		return name;
	}

	/**
	 * The superclass setter runs before the local field changes, so superclass behavior triggered
	 * there still sees the old name in this class.
	 */
	public void setName(String newValue)
	{
		super.setName(newValue);
		String oldValue = name;
		name = newValue;
		firePropertyChange(PROPERTY_NAME, oldValue, newValue);
	}

	/**
	 * The plain-text rendering of the stored description. getPropertyValue("description") returns
	 * untranslated raw text instead.
	 */
	public String getDescription()
	{
		return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
	}

	/**
	 * Once the object is marked loaded, input is normalized with the storage formatter. Before
	 * that, for example while loading, the value is stored as given. The event carries the stored
	 * form, not the raw argument.
	 */
	public void setDescription(String newValue)
	{
		String oldValue = description;
		if(loaded)
			description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
		else
			description = newValue;
		firePropertyChange(PROPERTY_DESCRIPTION, oldValue, description);
	}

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
		ID<POType.User> oldValue = lastModifiedByUserId;
		lastModifiedByUserId = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
	}

	/**
	 * Creates the list on first access, so callers never get null.
	 */
	public List<UserAttributeDefValue> getUserAttributeDefValues()
	{
		if(userAttributeDefValues == null)
			userAttributeDefValues = CollectionsFactory.newArrayList();
		return userAttributeDefValues;
	}

	/**
	 * May be null when nothing has been removed since the last sync.
	 */
	public List<UserAttributeDefValue> getRemovedUserAttributeDefValues()
	{
		return removed_userAttributeDefValues;
	}

	/**
	 * Creates a child that already points to this definition, adds it, sets its parent and passes
	 * on this object's versioning context before announcing it to listeners.
	 */
	public UserAttributeDefValue addUserAttributeDefValue()
	{
		UserAttributeDefValue result = new UserAttributeDefValue((UserAttributeDefinition)this);
		if(userAttributeDefValues == null)
			userAttributeDefValues = CollectionsFactory.newArrayList();
		userAttributeDefValues.add(result);
		result.setParent((UserAttributeDefinition)this);
		result.setVersioningContext(getVersioningContext());
		fireObjectAdded(result);
		return result;
	}

	/**
	 * Re-attaches an existing child. If it was parked as removed it is taken off that list and
	 * marked modified. If its state is still REMOVED it and its descendants are reset to NEW, so
	 * re-adding a removed child leaves it in a savable state.
	 */
	public UserAttributeDefValue addUserAttributeDefValue(UserAttributeDefValue result)
	{
		if(userAttributeDefValues == null)
			userAttributeDefValues = CollectionsFactory.newArrayList();
		if(removed_userAttributeDefValues != null && removed_userAttributeDefValues.remove(result))
			result.setRecordState(RECORD_STATE_MODIFIED);
		if(result.getRecordState() == RECORD_STATE_REMOVED)
			result.setRecordStateRecursively(RECORD_STATE_NEW);
		userAttributeDefValues.add(result);
		result.setParent((UserAttributeDefinition)this);
		fireObjectAdded(result);
		return result;
	}

	/**
	 * Takes the child out of the list without tracking it as removed, so syncWithServer will not
	 * mark it REMOVED. Nothing happens if the list was never created.
	 */
	public void unlistUserAttributeDefValue(UserAttributeDefValue obj)
	{
		if(userAttributeDefValues != null)
		{
			userAttributeDefValues.remove(obj);
			fireObjectRemoved(obj);
		}
	}

	/**
	 * Takes the child out and parks it in the removed list, so the next syncWithServer marks it
	 * REMOVED. The child is parked even if it was not in the list.
	 */
	public void removeUserAttributeDefValue(UserAttributeDefValue obj)
	{
		if(userAttributeDefValues != null)
		{
			userAttributeDefValues.remove(obj);
			if(removed_userAttributeDefValues == null)
				removed_userAttributeDefValues = new ArrayList<UserAttributeDefValue>();
			removed_userAttributeDefValues.add(obj);
			fireObjectRemoved(obj);
		}
	}

	/**
	 * Writes this object's fields into the given element. Any failure is turned into an
	 * ExportImportException.
	 */
	public void export(Element element, ExportImportContext exportImportContext)
	throws ExportImportException
	{
		try
		{
			// The lastModified and lastModifiedBy tags carry the original* values set by a
			// previous overlay, not the live modification fields.
			element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
			element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
			element.addContent(ExportImportUtil.exportToElement(TAG_USER_ATTRIBUTE_ID, getUserAttributeId()));
			element.addContent(ExportImportUtil.exportToElement(TAG_CLASS_REF, getClassRef()));
			element.addContent(ExportImportUtil.exportToElement(TAG_STORAGE_PROVIDER, getStorageProvider()));
			element.addContent(ExportImportUtil.exportToElement(TAG_STORAGE_PROVIDER_ATTRIBUTE, getStorageProviderAttribute()));
			element.addContent(ExportImportUtil.exportToElement(TAG_STORAGE_SOURCE, getStorageSource()));
			element.addContent(ExportImportUtil.exportToElement(TAG_STORAGE_SERVICE, getStorageService()));
			element.addContent(ExportImportUtil.exportToElement(TAG_VALUES_SOURCE, getValuesSource()));
			element.addContent(ExportImportUtil.exportToElement(TAG_VALUES_SERVICE, getValuesService()));
			// The name is written as an attribute of the element, matching how overlay reads it
			// back with ATTR_NAME.
			element.setAttribute(ATTR_NAME, getName());
			// The description is exported in its HTML form.
			element.addContent(ExportImportUtil.exportToElement(TAG_DESCRIPTION, getRichDescription()));
			element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
			element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
		}
		catch(Exception e)
		{
			// Checked and unchecked failures alike are wrapped, so callers handle only
			// ExportImportException.
			throw ExportImportException.asExportImportException(e);
		}
	}

	/**
	 * Reads an exported element back into this object through the setters, so each property fires
	 * a change and is marked modified. The exported versionId goes into originalVersionId, and
	 * userAttributeId is not read.
	 */
	public void overlay(Element element, ExportImportContext exportImportContext)
	throws ExportImportException
	{
		try
		{
			setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
			setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
			setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
			setClassRef((Reference<POType.TWClass>)ExportImportUtil.getReference((POType)POType.TWClass, ExportImportUtil.getChildElement(element, TAG_CLASS_REF)));
			setStorageProvider(ExportImportUtil.getBigDecimal(element, TAG_STORAGE_PROVIDER));
			setStorageProviderAttribute(ExportImportUtil.getString(element, TAG_STORAGE_PROVIDER_ATTRIBUTE));
			setStorageSource(ExportImportUtil.getBigDecimal(element, TAG_STORAGE_SOURCE));
			setStorageService(ExportImportUtil.getBigDecimal(element, TAG_STORAGE_SERVICE));
			setValuesSource(ExportImportUtil.getBigDecimal(element, TAG_VALUES_SOURCE));
			setValuesService(ExportImportUtil.getBigDecimal(element, TAG_VALUES_SERVICE));
			setName(ExportImportUtil.getString(element, ATTR_NAME));
			// setDescription normalizes the imported text with the storage formatter only when the
			// object is already loaded.
			setDescription(ExportImportUtil.getString(element, TAG_DESCRIPTION));
			setGuid(ExportImportUtil.getString(element, TAG_GUID));
		}
		catch(Exception e)
		{
			throw ExportImportException.asExportImportException(e);
		}
	}

	/**
	 * Lists each property with its modified flag, for example "name(true) = Attr", and ends with
	 * the superclass text. The original* fields and children are not included.
	 */
	public String toString()
	{
		StringBuilder buf = new StringBuilder();
		buf.append((new StringBuilder()).append("userAttributeId(").append(isPropertyModified("userAttributeId")).append(") = ").append(userAttributeId).toString());
		buf.append((new StringBuilder()).append(", classRef(").append(isPropertyModified("classRef")).append(") = ").append(classRef).toString());
		buf.append((new StringBuilder()).append(", storageProvider(").append(isPropertyModified("storageProvider")).append(") = ").append(storageProvider).toString());
		buf.append((new StringBuilder()).append(", storageProviderAttribute(").append(isPropertyModified("storageProviderAttribute")).append(") = ").append(storageProviderAttribute).toString());
		buf.append((new StringBuilder()).append(", storageSource(").append(isPropertyModified("storageSource")).append(") = ").append(storageSource).toString());
		buf.append((new StringBuilder()).append(", storageService(").append(isPropertyModified("storageService")).append(") = ").append(storageService).toString());
		buf.append((new StringBuilder()).append(", valuesSource(").append(isPropertyModified("valuesSource")).append(") = ").append(valuesSource).toString());
		buf.append((new StringBuilder()).append(", valuesService(").append(isPropertyModified("valuesService")).append(") = ").append(valuesService).toString());
		buf.append((new StringBuilder()).append(", name(").append(isPropertyModified("name")).append(") = ").append(name).toString());
		buf.append((new StringBuilder()).append(", description(").append(isPropertyModified("description")).append(") = ").append(description).toString());
		buf.append((new StringBuilder()).append(", guid(").append(isPropertyModified("guid")).append(") = ").append(guid).toString());
		buf.append((new StringBuilder()).append(", versionId(").append(isPropertyModified("versionId")).append(") = ").append(versionId).toString());
		buf.append((new StringBuilder()).append(", lastModified(").append(isPropertyModified("lastModified")).append(") = ").append(lastModified).toString());
		buf.append((new StringBuilder()).append(", lastModifiedByUserId(").append(isPropertyModified("lastModifiedByUserId")).append(") = ").append(lastModifiedByUserId).toString());
		buf.append((new StringBuilder()).append(", ").append(super.toString()).toString());
		return buf.toString();
	}

	/**
	 * Writes all fields as child elements of root, then one "userAttributeDefValue" element per
	 * child, which the child fills in itself, and finally the superclass content.
	 */
	public void toXML(Element root)
	{
		root.addContent(createElementWithContent(TAG_USER_ATTRIBUTE_ID, userAttributeId));
		root.addContent(createElementWithContent(TAG_CLASS_REF, classRef));
		root.addContent(createElementWithContent(TAG_STORAGE_PROVIDER, storageProvider));
		root.addContent(createElementWithContent(TAG_STORAGE_PROVIDER_ATTRIBUTE, storageProviderAttribute));
		root.addContent(createElementWithContent(TAG_STORAGE_SOURCE, storageSource));
		root.addContent(createElementWithContent(TAG_STORAGE_SERVICE, storageService));
		root.addContent(createElementWithContent(TAG_VALUES_SOURCE, valuesSource));
		root.addContent(createElementWithContent(TAG_VALUES_SERVICE, valuesService));
		root.addContent(createElementWithContent(TAG_NAME, name));
		root.addContent(createElementWithContent(TAG_DESCRIPTION, description));
		root.addContent(createElementWithContent(TAG_GUID, guid));
		root.addContent(createElementWithContent(TAG_VERSION_ID, versionId));
		root.addContent(createElementWithContent(TAG_LAST_MODIFIED, lastModified));
		root.addContent(createElementWithContent(TAG_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
		for(UserAttributeDefValue current : getUserAttributeDefValues())
		{
			Element newElement = new Element("userAttributeDefValue");
			root.addContent(newElement);
			current.toXML(newElement);
		}

		super.toXML(root);
	}

	/**
	 * Builds a new UserAttributeDefinition with copies of the field values and deep-cloned
	 * children, and marks it NEW. userAttributeId is not copied, so the clone starts without an
	 * id.
	 */
	public AbstractPO clonePO()
	throws AlraNoException
	{
		UserAttributeDefinition cloning = new UserAttributeDefinition();
		// The versioning context is set before the setters run, so they already act within that
		// context.
		cloning.setVersioningContext(getVersioningContext());
		cloning.setClassRef(classRef);
		cloning.setStorageProvider(storageProvider);
		cloning.setStorageProviderAttribute(storageProviderAttribute);
		cloning.setStorageSource(storageSource);
		cloning.setStorageService(storageService);
		cloning.setValuesSource(valuesSource);
		cloning.setValuesService(valuesService);
		cloning.setName(name);
		cloning.setDescription(description);
		// A fresh GUID keeps the clone distinguishable from this object.
		cloning.setGuid(TWUUID.newUUID().toString());
		cloning.setVersionId(versionId);
		cloning.setLastModified(lastModified);
		cloning.setLastModifiedByUserId(lastModifiedByUserId);
		// A new list, so adding or removing children on the clone does not affect this object's
		// children.
		cloning.userAttributeDefValues = CollectionsFactory.newArrayList();
		for(UserAttributeDefValue current : getUserAttributeDefValues())
		{
			UserAttributeDefValue currentCloning = (UserAttributeDefValue)current.clonePO();
			// The parent field is assigned directly, without calling setParent.
			currentCloning.parent = cloning;
			cloning.userAttributeDefValues.add(currentCloning);
		}

		// Done last, so the clone is saved as a new record whatever state the setters left behind.
		cloning.setRecordState(RECORD_STATE_NEW);
		return cloning;
	}
}
