/*
 * Holds one parameter of an external activity as a persistent object, with a name, description,
 * type code, sequence number, class reference, array and default flags, a default value, audit
 * fields and version identifiers. Each setter records the old value and calls firePropertyChange,
 * which adds the property name to changedProperties unless old and new are equal and non-null;
 * isPropertyModified and toString read that set. The string-keyed property methods map the
 * PROPERTY_* names onto the same fields and setters. export and overlay move the fields to and
 * from a JDOM element, toXML writes the current state, and clonePO builds a detached new copy. The
 * owning ExternalActivity is held in parent and its id is mirrored into externalActivityId.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.ExternalActivity;
import com.alvilin.client.persistence.ExternalActivityParameter;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.AttachmentReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.DescribedPO;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.POWithGUID;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.BooleanPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.IntegerPropertyValidator;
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
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Property access by name, validation, dependency discovery and XML handling here fall back to
 * AbstractRootPO for any name or step not handled locally.
 */
public abstract class ExternalActivityParameterAutoGen extends AbstractRootPO<POType.ExternalActivityParameter> implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID
{

	/**
	 * Property names used by the string-keyed property methods and as the keys stored in
	 * changedProperties; they must match the switch branches below.
	 */
	public static final String PROPERTY_NAME = "name";
	public static final String PROPERTY_DESCRIPTION = "description";
	public static final String PROPERTY_EA_PARAMETER_ID = "eaParameterId";
	public static final String PROPERTY_EXTERNAL_ACTIVITY_ID = "externalActivityId";
	public static final String PROPERTY_PARAMETER_TYPE = "parameterType";
	public static final String PROPERTY_SEQ = "seq";
	public static final String PROPERTY_CLASS_REF = "classRef";
	public static final String PROPERTY_ARRAY_OF = "arrayOf";
	public static final String PROPERTY_HAS_DEFAULT = "hasDefault";
	public static final String PROPERTY_DEFAULT_VALUE = "defaultValue";
	public static final String PROPERTY_LAST_MODIFIED = "lastModified";
	public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
	public static final String PROPERTY_GUID = "guid";
	public static final String PROPERTY_VERSION_ID = "versionId";
	public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

	/**
	 * Element name for the original last-modifying user in export and overlay; it is a different
	 * tag from TAG_LAST_MODIFIED_BY_USER_ID, which toXML uses for the user id.
	 */
	public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";

	/**
	 * export writes the name as an attribute under ATTR_NAME, while toXML writes it as a child
	 * element under TAG_NAME.
	 */
	public static final String ATTR_NAME = "name";
	public static final String TAG_NAME = "name";
	public static final String TAG_DESCRIPTION = "description";
	public static final String TAG_EA_PARAMETER_ID = "eaParameterId";
	public static final String TAG_EXTERNAL_ACTIVITY_ID = "externalActivityId";
	public static final String TAG_PARAMETER_TYPE = "parameterType";
	public static final String TAG_SEQ = "seq";
	public static final String TAG_CLASS_REF = "classRef";
	public static final String TAG_ARRAY_OF = "arrayOf";
	public static final String TAG_HAS_DEFAULT = "hasDefault";
	public static final String TAG_DEFAULT_VALUE = "defaultValue";
	public static final String TAG_LAST_MODIFIED = "lastModified";
	public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
	public static final String TAG_GUID = "guid";
	public static final String TAG_VERSION_ID = "versionId";

	// Version-related fields
	protected String originalLastModifiedByUser;
	/**
	 * Each validator field is transient and built lazily by getPropertyValidator, so after
	 * deserialization it is null and is rebuilt on first request.
	 */
	protected transient StringPropertyValidator originalLastModifiedByUserValidator;
	protected Timestamp originalLastModified;
	protected transient DatePropertyValidator originalLastModifiedValidator;

	protected String name;
	protected transient StringPropertyValidator nameValidator;
	protected String description;
	protected transient StringPropertyValidator descriptionValidator;
	protected ID<POType.ExternalActivityParameter> eaParameterId;
	protected transient BigDecimalPropertyValidator eaParameterIdValidator;
	protected ID<POType.ExternalActivity> externalActivityId;
	protected transient BigDecimalPropertyValidator externalActivityIdValidator;
	protected Integer parameterType;
	protected transient IntegerPropertyValidator parameterTypeValidator;
	protected BigDecimal seq;
	protected transient BigDecimalPropertyValidator seqValidator;
	protected Reference<POType.TWClass> classRef;
	protected boolean arrayOf;
	protected transient BooleanPropertyValidator arrayOfValidator;
	protected boolean hasDefault;
	protected transient BooleanPropertyValidator hasDefaultValidator;
	protected String defaultValue;
	protected transient StringPropertyValidator defaultValueValidator;
	protected Timestamp lastModified;
	protected transient DatePropertyValidator lastModifiedValidator;
	protected ID<POType.User> lastModifiedByUserId;
	protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
	/**
	 * Every new instance gets a fresh random UUID string, including instances that overlay later
	 * replaces with an imported value.
	 */
	protected String guid = TWUUID.newUUID().toString();
	protected transient StringPropertyValidator guidValidator;
	/**
	 * Current version id; overlay writes the imported version id into originalVersionId instead,
	 * so importing leaves this field unchanged.
	 */
	protected TWUUID versionId;
	/**
	 * Package-private and not exposed as a named property, so it is absent from getPropertyNames,
	 * toString and toXML.
	 */
	TWUUID versionSummaryId;

	// Version-related fields
	protected TWUUID originalVersionId;

	/**
	 * Names of properties changed since the last clearLocalModificationState; null until the first
	 * change, which isPropertyModified treats as nothing modified.
	 */
	protected Set<String> changedProperties;

	/**
	 * Owning activity; null for a parameter built by clonePO or the no-argument constructor, in
	 * which case getParentId falls back to externalActivityId.
	 */
	protected ExternalActivity parent;

	/**
	 * Shared stateless function that maps a parameter to its parent activity id through
	 * getParentId, for callers that take a UnaryFunction.
	 */
	public static final UnaryFunction<ExternalActivityParameterAutoGen, ID<POType.ExternalActivity>, RuntimeException> getParentIdFunction = new UnaryFunction<ExternalActivityParameterAutoGen, ID<POType.ExternalActivity>, RuntimeException>()
	{
		@Override
		public ID<POType.ExternalActivity> execute(ExternalActivityParameterAutoGen po)
		{
			return po.getParentId();
		}
	};

	/**
	 * Leaves parent and externalActivityId null; only guid is filled, by its field initializer.
	 */
	public ExternalActivityParameterAutoGen()
	{}

	/**
	 * Goes through setParent so externalActivityId is copied from the parent and recorded as a
	 * change.
	 */
	public ExternalActivityParameterAutoGen(ExternalActivity parent)
	{
		this();
		setParent(parent);
	}

	public ExternalActivity getParent()
	{
		return parent;
	}

	/**
	 * Keeps externalActivityId in step with the parent; passing null clears the id as well, and
	 * the id change fires a property change.
	 */
	public void setParent(ExternalActivity parent)
	{
		this.parent = parent;
		setExternalActivityId(parent == null ? null : parent.getId());
	}

	/**
	 * Prefers the parent's live id, which can differ from the stored copy until setParent or
	 * syncWithServer runs again; with no parent it returns the stored externalActivityId.
	 */
	public ID<POType.ExternalActivity> getParentId()
	{
		return parent == null ? getExternalActivityId() : parent.getId();
	}

	/**
	 * The persistent id is the eaParameterId property, so getId and setId read and write the same
	 * field and setId fires a change for PROPERTY_EA_PARAMETER_ID.
	 */
	@Override
	public ID<POType.ExternalActivityParameter> getId()
	{
		return getEaParameterId();
	}
	
	public void setId(ID<POType.ExternalActivityParameter> newValue)
	{
		setEaParameterId(newValue);
	}
	
	@Override
	public void validate(Collection<ValidationError> validationErrors)
	{
		super.validate(validationErrors);
	}

	@Override
	public void setVersioningContext(VersioningContext context)
	{
		super.setVersioningContext(context);
	}

	/**
	 * Renders the stored description through the HTML formatter; export uses this form, while
	 * getDescription renders plain text.
	 */
	public String getRichDescription()
	{
		return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
	}

	/**
	 * The formatter receives the raw stored description, which may be null.
	 */
	public String getDescription(RichTextFormatter formatter)
	{
		return formatter.format(description);
	}

	/**
	 * Cast to the raw POType so one return type serves all persistent types.
	 */
	public final POType getPOType()
	{
		return (POType) POType.ExternalActivityParameter;
	}

	/**
	 * Plain accessors with no change notification, so versionSummaryId, originalVersionId and the
	 * original audit fields never enter changedProperties.
	 */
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
	 * Appends one dependency for a non-null classRef at location plus "classRef", then one per
	 * managed asset linked from the stored description.
	 */
	public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies)
	{
		if (classRef != null) {
			PODependency dependency = new PODependency(sourceId, location + "classRef", classRef);
			dependencies.add(dependency);
		}
		// Reads the raw stored description, not the formatted text from getDescription, so the
		// resolver sees the links as they are stored.
		String temp = description;
		Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
		// A null or empty map from the resolver adds nothing.
		if (attachments != null && attachments.size() > 0)
		{
			for (ID<POType.ManagedAsset> assetId : attachments.keySet())
			{
				ID<POType.Branch> targetId = attachments.get(assetId);
				AttachmentReference reference;
				// When the description names a branch for the asset, the reference carries it;
				// otherwise the reference has only the asset id.
				if (targetId != null)
					reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
				else
					reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
				// For example an asset whose external string is "A1" gets location
				// "managedAsset:A1/attachmentRef"; unlike classRef, this location ignores the
				// location argument.
				String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
				// AttachmentReference is passed as a Reference through a cast via Object, so
				// PODependency stores it like any other reference.
				PODependency dependency = new PODependency(sourceId, newLocation, (Reference) (Object) reference);
				dependencies.add(dependency);
			}
		}
	}
	/**
	 * Applies a map of old-to-new references to this parameter and returns true if classRef or the
	 * description changed.
	 */
	public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
	{
		boolean rc = false;
		// classRef is swapped only when the map has an entry for it; the new value is narrowed to
		// a TWClass reference by POType.TWClass.cast.
		if (classRef != null) {
			Reference key = classRef;
			if(dependencyUpdates.containsKey(key)){
				setClassRef(POType.TWClass.cast(dependencyUpdates.get(key)));
				rc = true;
			}
		}
		// The description is rewritten only for managed-asset references, and only when its stored
		// text actually resolves to attachments.
		String temp = description;
		String updatedDoc = temp;
		Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
		// Collects the entries whose key is a managed-asset Reference that maps to a different
		// object; the check compares by identity, so a key mapped to itself is skipped.
		Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
		Set keys = dependencyUpdates.keySet();
		for (Object thisKey : keys)
		{
			if (	( thisKey instanceof Reference) &&
					( POType.ManagedAsset.equals(((Reference) thisKey).getType()) )	&&
					( thisKey != dependencyUpdates.get(thisKey)) )
				managedFileDependencyUpdates.put((Reference)thisKey,dependencyUpdates.get(thisKey));
		}
		// Resolving the description is skipped when no managed-asset updates exist, since nothing
		// in it could change.
		if ((managedFileDependencyUpdates != null) && !managedFileDependencyUpdates.isEmpty())
		{
			 attachments = DescriptionDependencyResolver.resolve(temp);
			 if (attachments != null && !attachments.isEmpty())
			{
				// Rewrites the asset links in the stored text; updatedDoc stays equal to the
				// original when no link was replaced.
				updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
			}
		}
		// Assigns the field directly, so a description update neither fires a property change nor
		// adds to changedProperties, though it still sets the return flag.
		if ((updatedDoc != null) && (!updatedDoc.equals(temp)))
		{
			description = updatedDoc;
			rc = true;
		}
		return rc;
	}
	/**
	 * Returns a validator bound to this object for the named property, creating and caching it on
	 * first request; classRef, versionId and any unknown name fall through to the superclass.
	 */
	@Override
	public TWPropertyValidator getPropertyValidator(String propertyName)
	{
		if (propertyName.equals(PROPERTY_NAME))
		{
			if (nameValidator == null)
			{
				nameValidator = new StringPropertyValidator();
				nameValidator.setPropertyName(propertyName);
				nameValidator.setModelObject(this);
				// Length limits differ by property: 64 for name, 4000 for description, 999999 for
				// defaultValue, 128 for guid and 50 for the original modifying user.
				nameValidator.setLength(64);
			}
			return nameValidator;
		}
		if (propertyName.equals(PROPERTY_DESCRIPTION))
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
		if (propertyName.equals(PROPERTY_EA_PARAMETER_ID))
		{
			if (eaParameterIdValidator == null)
			{
				eaParameterIdValidator = new BigDecimalPropertyValidator();
				eaParameterIdValidator.setPropertyName(propertyName);
				eaParameterIdValidator.setModelObject(this);
			}
			return eaParameterIdValidator;
		}
		if (propertyName.equals(PROPERTY_EXTERNAL_ACTIVITY_ID))
		{
			if (externalActivityIdValidator == null)
			{
				externalActivityIdValidator = new BigDecimalPropertyValidator();
				externalActivityIdValidator.setPropertyName(propertyName);
				externalActivityIdValidator.setModelObject(this);
			}
			return externalActivityIdValidator;
		}
		if (propertyName.equals(PROPERTY_PARAMETER_TYPE))
		{
			if (parameterTypeValidator == null)
			{
				parameterTypeValidator = new IntegerPropertyValidator();
				parameterTypeValidator.setPropertyName(propertyName);
				parameterTypeValidator.setModelObject(this);
			}
			return parameterTypeValidator;
		}
		if (propertyName.equals(PROPERTY_SEQ))
		{
			if (seqValidator == null)
			{
				seqValidator = new BigDecimalPropertyValidator();
				seqValidator.setPropertyName(propertyName);
				seqValidator.setModelObject(this);
			}
			return seqValidator;
		}
		if (propertyName.equals(PROPERTY_ARRAY_OF))
		{
			if (arrayOfValidator == null)
			{
				arrayOfValidator = new BooleanPropertyValidator();
				arrayOfValidator.setPropertyName(propertyName);
				arrayOfValidator.setModelObject(this);
			}
			return arrayOfValidator;
		}
		if (propertyName.equals(PROPERTY_HAS_DEFAULT))
		{
			if (hasDefaultValidator == null)
			{
				hasDefaultValidator = new BooleanPropertyValidator();
				hasDefaultValidator.setPropertyName(propertyName);
				hasDefaultValidator.setModelObject(this);
			}
			return hasDefaultValidator;
		}
		if (propertyName.equals(PROPERTY_DEFAULT_VALUE))
		{
			if (defaultValueValidator == null)
			{
				defaultValueValidator = new StringPropertyValidator();
				defaultValueValidator.setPropertyName(propertyName);
				defaultValueValidator.setModelObject(this);
				defaultValueValidator.setLength(999999);
			}
			return defaultValueValidator;
		}
		if (propertyName.equals(PROPERTY_LAST_MODIFIED))
		{
			if (lastModifiedValidator == null)
			{
				lastModifiedValidator = new DatePropertyValidator();
				lastModifiedValidator.setPropertyName(propertyName);
				lastModifiedValidator.setModelObject(this);
			}
			return lastModifiedValidator;
		}
		if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
		{
			if (lastModifiedByUserIdValidator == null)
			{
				lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
				lastModifiedByUserIdValidator.setPropertyName(propertyName);
				lastModifiedByUserIdValidator.setModelObject(this);
			}
			return lastModifiedByUserIdValidator;
		}
		if (propertyName.equals(PROPERTY_GUID))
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
		if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
		{
			if (originalLastModifiedValidator == null)
			{
				originalLastModifiedValidator = new DatePropertyValidator();
				originalLastModifiedValidator.setPropertyName(propertyName);
				originalLastModifiedValidator.setModelObject(this);
			}
			return originalLastModifiedValidator;
		}
		
		if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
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

	/**
	 * Adds sixteen names to the superclass's collection, which this method mutates and returns;
	 * originalVersionId is not among them.
	 */
	@Override
	public Collection<String> getPropertyNames()
	{
		Collection<String> result = super.getPropertyNames();
		result.add(PROPERTY_NAME);
		result.add(PROPERTY_DESCRIPTION);
		result.add(PROPERTY_EA_PARAMETER_ID);
		result.add(PROPERTY_EXTERNAL_ACTIVITY_ID);
		result.add(PROPERTY_PARAMETER_TYPE);
		result.add(PROPERTY_SEQ);
		result.add(PROPERTY_CLASS_REF);
		result.add(PROPERTY_ARRAY_OF);
		result.add(PROPERTY_HAS_DEFAULT);
		result.add(PROPERTY_DEFAULT_VALUE);
		result.add(PROPERTY_LAST_MODIFIED);
		result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
		result.add(PROPERTY_GUID);
		result.add(PROPERTY_VERSION_ID);
		result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
		result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
		return result;
	}

	/**
	 * Boolean fields come back boxed, and any name not matched here is passed to the superclass.
	 */
	@Override
	public Object getPropertyValue(String propertyName)
	{
		if (propertyName.equals(PROPERTY_NAME))
		{
			return name;
		}
		if (propertyName.equals(PROPERTY_DESCRIPTION))
		{
			return description;
		}
		if (propertyName.equals(PROPERTY_EA_PARAMETER_ID))
		{
			return eaParameterId;
		}
		if (propertyName.equals(PROPERTY_EXTERNAL_ACTIVITY_ID))
		{
			return externalActivityId;
		}
		if (propertyName.equals(PROPERTY_PARAMETER_TYPE))
		{
			return parameterType;
		}
		if (propertyName.equals(PROPERTY_SEQ))
		{
			return seq;
		}
		if (propertyName.equals(PROPERTY_CLASS_REF))
		{
			return classRef;
		}
		if (propertyName.equals(PROPERTY_ARRAY_OF))
		{
			return arrayOf ? Boolean.TRUE : Boolean.FALSE;
		}
		if (propertyName.equals(PROPERTY_HAS_DEFAULT))
		{
			return hasDefault ? Boolean.TRUE : Boolean.FALSE;
		}
		if (propertyName.equals(PROPERTY_DEFAULT_VALUE))
		{
			return defaultValue;
		}
		if (propertyName.equals(PROPERTY_LAST_MODIFIED))
		{
			return lastModified;
		}
		if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
		{
			return lastModifiedByUserId;
		}
		if (propertyName.equals(PROPERTY_GUID))
		{
			return guid;
		}
		if (propertyName.equals(PROPERTY_VERSION_ID))
		{
			return versionId;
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

	/**
	 * Values are cast to the field type, so a value of the wrong type throws ClassCastException,
	 * and null for arrayOf or hasDefault throws NullPointerException when unboxed.
	 */
	@Override
	public boolean setPropertyValue(String propertyName, Object propertyValue)
	{
		if (propertyName.equals(PROPERTY_NAME))
		{
			setName((String)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_DESCRIPTION))
		{
			setDescription((String)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_EA_PARAMETER_ID))
		{
			setEaParameterId((ID<POType.ExternalActivityParameter>)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_EXTERNAL_ACTIVITY_ID))
		{
			setExternalActivityId((ID<POType.ExternalActivity>)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_PARAMETER_TYPE))
		{
			setParameterType((Integer)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_SEQ))
		{
			setSeq((BigDecimal)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_CLASS_REF))
		{
			setClassRef((Reference<POType.TWClass>)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_ARRAY_OF))
		{
			setArrayOf((Boolean)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_HAS_DEFAULT))
		{
			setHasDefault((Boolean)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_DEFAULT_VALUE))
		{
			setDefaultValue((String)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_LAST_MODIFIED))
		{
			setLastModified((Timestamp)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
		{
			setLastModifiedByUserId((ID<POType.User>)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_GUID))
		{
			setGuid((String)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_VERSION_ID))
		{
			setVersionId((TWUUID)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
		{
			setOriginalLastModified((Timestamp)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
		{
			setOriginalLastModifiedByUser((String)propertyValue);
			return true;
		}
		// Returns true for every name handled here; the superclass decides the result for the
		// rest.
		return super.setPropertyValue(propertyName, propertyValue);
	}

	/**
	 * Replaces the change set with a new empty one after the superclass has reset its own state,
	 * so isPropertyModified returns false for every property until the next change.
	 */
	@Override
	public void clearLocalModificationState()
	{
		super.clearLocalModificationState();
		changedProperties = CollectionsFactory.newHashSet();
	}

	/**
	 * The superclass is notified for every call, even when the value is unchanged; only the
	 * modified flag depends on the comparison below.
	 */
	@Override
	protected void firePropertyChange(String propName, Object oldValue, Object newValue)
	{
		super.firePropertyChange(propName, oldValue, newValue);
		// Equal non-null values leave the flag alone, so setName("a") on a name already "a"
		// changes nothing; if either side is null the property is marked, even when both are null.
		if ((oldValue != null) && (newValue != null) && oldValue.equals(newValue))
		{
			return;
		}
		this.setPropertyModified(propName, true);
	}

	/**
	 * Creates the change set on first use; passing false removes the name, and removing one that
	 * is absent does nothing.
	 */
	protected void setPropertyModified(String property, boolean modified)
	{
		if (changedProperties == null)
		{
			changedProperties = CollectionsFactory.newHashSet();
		}

		if (modified)
		{
			changedProperties.add(property);
		}
		else
		{
			changedProperties.remove(property);
		}
	}

	public boolean isPropertyModified(String property)
	{
		return changedProperties != null && changedProperties.contains(property);
	}

	@Override
	public void setRecordStateRecursively(int newState)
	{
		super.setRecordStateRecursively(newState);
	}

	/**
	 * Needs a non-null parent: a record never saved is only dropped from the parent's list, while
	 * a saved one is marked removed and handed to the parent so the removal can be persisted.
	 */
	@Override
	public void remove()
	{
		int recordState = getRecordState();
		if (recordState == RECORD_STATE_NEW)
		{
			parent.unlistExternalActivityParameter((ExternalActivityParameter) this);
		}
		else
		{
			setRecordState(RECORD_STATE_REMOVED);
			parent.removeExternalActivityParameter((ExternalActivityParameter) this);
		}
	}

	/**
	 * After the superclass applies the server updates, an attached parameter copies its parent's
	 * id, which may have just been assigned, and is marked up to date; without a parent the record
	 * state is left as the superclass set it.
	 */
	@Override
	public void syncWithServer(Map updates)
	{
		super.syncWithServer(updates);
		if (parent != null)
		{
			// The order matters: setExternalActivityId fires a change first, and the record state
			// is set after it.
			setExternalActivityId(parent.getId());
			setRecordState(RECORD_STATE_UP_TO_DATE);
		}
	}

	/* ************************ Property get and set methods *************************** */

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public void setName(String newValue)
	{
		String oldValue = this.name;
		this.name = newValue;
		firePropertyChange(PROPERTY_NAME, oldValue, newValue);
	}

	public String getDescription()
	{
		return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
	}

	/**
	 * Once the object is loaded, incoming text is converted to storage format before it is kept;
	 * before that, such as while being filled, the value is kept as given.
	 */
	public void setDescription(String newValue)
	{
		String oldValue = this.description;
		if (this.loaded) {
			this.description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE)
                .format(newValue);
		}
		else {
			this.description = newValue;
		}
		// The change is reported with the stored form, so a value that only looks different before
		// formatting still counts as equal when the stored text matches.
		firePropertyChange(PROPERTY_DESCRIPTION, oldValue, this.description);
	}

	public ID<POType.ExternalActivityParameter> getEaParameterId()
	{
		return eaParameterId;
	}

	public void setEaParameterId(ID<POType.ExternalActivityParameter> newValue)
	{
		ID<POType.ExternalActivityParameter> oldValue = this.eaParameterId;
		this.eaParameterId = newValue;
		firePropertyChange(PROPERTY_EA_PARAMETER_ID, oldValue, newValue);
	}

	public ID<POType.ExternalActivity> getExternalActivityId()
	{
		return externalActivityId;
	}

	public void setExternalActivityId(ID<POType.ExternalActivity> newValue)
	{
		ID<POType.ExternalActivity> oldValue = this.externalActivityId;
		this.externalActivityId = newValue;
		firePropertyChange(PROPERTY_EXTERNAL_ACTIVITY_ID, oldValue, newValue);
	}

	public Integer getParameterType()
	{
		return parameterType;
	}

	public void setParameterType(Integer newValue)
	{
		Integer oldValue = this.parameterType;
		this.parameterType = newValue;
		firePropertyChange(PROPERTY_PARAMETER_TYPE, oldValue, newValue);
	}

	public BigDecimal getSeq()
	{
		return seq;
	}

	public void setSeq(BigDecimal newValue)
	{
		BigDecimal oldValue = this.seq;
		this.seq = newValue;
		firePropertyChange(PROPERTY_SEQ, oldValue, newValue);
	}

	public Reference<POType.TWClass> getClassRef()
	{
		return classRef;
	}

	public void setClassRef(Reference<POType.TWClass> newValue)
	{
		Reference<POType.TWClass> oldValue = this.classRef;
		this.classRef = newValue;
		firePropertyChange(PROPERTY_CLASS_REF, oldValue, newValue);
	}

	public boolean getArrayOf()
	{
		return this.arrayOf;
	}

	/**
	 * The old value is boxed so firePropertyChange can compare it with equals; setting the same
	 * boolean again leaves the flag unmarked.
	 */
	public void setArrayOf(boolean newValue)
	{
		Boolean oldValue = this.arrayOf;
		this.arrayOf = newValue;
		firePropertyChange(PROPERTY_ARRAY_OF, oldValue, this.arrayOf);
	}

	public boolean getHasDefault()
	{
		return this.hasDefault;
	}

	public void setHasDefault(boolean newValue)
	{
		Boolean oldValue = this.hasDefault;
		this.hasDefault = newValue;
		firePropertyChange(PROPERTY_HAS_DEFAULT, oldValue, this.hasDefault);
	}

	public String getDefaultValue()
	{
		return defaultValue;
	}

	public void setDefaultValue(String newValue)
	{
		String oldValue = this.defaultValue;
		this.defaultValue = newValue;
		firePropertyChange(PROPERTY_DEFAULT_VALUE, oldValue, newValue);
	}

	public Timestamp getLastModified()
	{
		return lastModified;
	}

	public void setLastModified(Timestamp newValue)
	{
		Timestamp oldValue = this.lastModified;
		this.lastModified = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
	}

	public ID<POType.User> getLastModifiedByUserId()
	{
		return lastModifiedByUserId;
	}

	public void setLastModifiedByUserId(ID<POType.User> newValue)
	{
		ID<POType.User> oldValue = this.lastModifiedByUserId;
		this.lastModifiedByUserId = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
	}

	public String getGuid()
	{
		return guid;
	}

	public void setGuid(String newValue)
	{
		String oldValue = this.guid;
		this.guid = newValue;
		firePropertyChange(PROPERTY_GUID, oldValue, newValue);
	}

	public TWUUID getVersionId()
	{
		return versionId;
	}

	public void setVersionId(TWUUID newValue)
	{
		TWUUID oldValue = this.versionId;
		this.versionId = newValue;
		firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
	}

	/**
	 * Writes the original audit fields, not the current lastModified and lastModifiedByUserId,
	 * under TAG_LAST_MODIFIED and TAG_LAST_MODIFIED_BY_USER, the description in HTML form, and the
	 * remaining fields as child elements.
	 */
	public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
	{
		try
		{
			element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
			element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
			// The name goes in as an attribute rather than as a child element.
			element.setAttribute(ATTR_NAME, getName());
			element.addContent(ExportImportUtil.exportToElement(TAG_DESCRIPTION, getRichDescription()));
			element.addContent(ExportImportUtil.exportToElement(TAG_EA_PARAMETER_ID, getEaParameterId()));
			element.addContent(ExportImportUtil.exportToElement(TAG_EXTERNAL_ACTIVITY_ID, getExternalActivityId()));
			element.addContent(ExportImportUtil.exportToElement(TAG_PARAMETER_TYPE, getParameterType()));
			element.addContent(ExportImportUtil.exportToElement(TAG_SEQ, getSeq()));
			element.addContent(ExportImportUtil.exportToElement(TAG_CLASS_REF, getClassRef()));
			element.addContent(ExportImportUtil.exportToElement(TAG_ARRAY_OF, getArrayOf()));
			element.addContent(ExportImportUtil.exportToElement(TAG_HAS_DEFAULT, getHasDefault()));
			element.addContent(ExportImportUtil.exportToElement(TAG_DEFAULT_VALUE, getDefaultValue()));
			element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
			element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
		}
		catch(Exception e)
		{
			// Any failure, including a checked exception from the helpers, is rethrown as an
			// ExportImportException.
			throw ExportImportException.asExportImportException(e);
		}

	}

	/**
	 * Fills this object from an exported element through the normal setters, so each imported
	 * value fires a change; externalActivityId is not read and keeps its current value.
	 */
	public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
	{
		try
		{
			// The imported version id and audit fields go into the original fields, leaving
			// versionId, lastModified and lastModifiedByUserId unchanged.
			setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
			setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
			setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
			setName(ExportImportUtil.getString(element, TAG_NAME));
			setDescription(ExportImportUtil.getString(element, TAG_DESCRIPTION));
			// The id is replaced only when the element has one, so an element without it keeps the
			// current eaParameterId.
			ID<POType.ExternalActivityParameter> subPOId = ExportImportUtil.getID((POType) POType.ExternalActivityParameter, element, TAG_EA_PARAMETER_ID);
			if (subPOId != null)
			{
				setEaParameterId(subPOId);
			}
			setParameterType(ExportImportUtil.getInteger(element, TAG_PARAMETER_TYPE));
			setSeq(ExportImportUtil.getBigDecimal(element, TAG_SEQ));
			// The classRef child element is located first and its reference is read as a TWClass
			// reference.
			setClassRef(ExportImportUtil.getReference((POType) POType.TWClass, ExportImportUtil.getChildElement(element, TAG_CLASS_REF)));
			setArrayOf(ExportImportUtil.getBoolean(element, TAG_ARRAY_OF));
			setHasDefault(ExportImportUtil.getBoolean(element, TAG_HAS_DEFAULT));
			setDefaultValue(ExportImportUtil.getString(element, TAG_DEFAULT_VALUE));
			// An element with no guid child yields a freshly generated guid instead of a null one.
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
	 * Lists each property as name(modified) = value, for example "name(true) = p1", followed by
	 * the superclass text; the original fields are not included.
	 */
	@Override
	public String toString()
	{
		StringBuilder buf = new StringBuilder();
		buf.append(PROPERTY_NAME + "(" + this.isPropertyModified(PROPERTY_NAME) + ") = " + this.name);
		buf.append(", " + PROPERTY_DESCRIPTION + "(" + this.isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + this.description);
		buf.append(", " + PROPERTY_EA_PARAMETER_ID + "(" + this.isPropertyModified(PROPERTY_EA_PARAMETER_ID) + ") = " + this.eaParameterId);
		buf.append(", " + PROPERTY_EXTERNAL_ACTIVITY_ID + "(" + this.isPropertyModified(PROPERTY_EXTERNAL_ACTIVITY_ID) + ") = " + this.externalActivityId);
		buf.append(", " + PROPERTY_PARAMETER_TYPE + "(" + this.isPropertyModified(PROPERTY_PARAMETER_TYPE) + ") = " + this.parameterType);
		buf.append(", " + PROPERTY_SEQ + "(" + this.isPropertyModified(PROPERTY_SEQ) + ") = " + this.seq);
		buf.append(", " + PROPERTY_CLASS_REF + "(" + this.isPropertyModified(PROPERTY_CLASS_REF) + ") = " + this.classRef);
		buf.append(", " + PROPERTY_ARRAY_OF + "(" + this.isPropertyModified(PROPERTY_ARRAY_OF) + ") = " + this.arrayOf);
		buf.append(", " + PROPERTY_HAS_DEFAULT + "(" + this.isPropertyModified(PROPERTY_HAS_DEFAULT) + ") = " + this.hasDefault);
		buf.append(", " + PROPERTY_DEFAULT_VALUE + "(" + this.isPropertyModified(PROPERTY_DEFAULT_VALUE) + ") = " + this.defaultValue);
		buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + this.isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + this.lastModified);
		buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + this.isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + this.lastModifiedByUserId);
		buf.append(", " + PROPERTY_GUID + "(" + this.isPropertyModified(PROPERTY_GUID) + ") = " + this.guid);
		buf.append(", " + PROPERTY_VERSION_ID + "(" + this.isPropertyModified(PROPERTY_VERSION_ID) + ") = " + this.versionId);
		buf.append(", " + super.toString());
		return buf.toString();
	}

	/**
	 * Writes the current field values under the TAG_* names, including the current lastModified
	 * and user id rather than the originals that export writes, then appends the superclass
	 * content.
	 */
	@Override
	public void toXML(Element root)
	{
		root.addContent(createElementWithContent(ExternalActivityParameterAutoGen.TAG_NAME, this.name));
		root.addContent(createElementWithContent(ExternalActivityParameterAutoGen.TAG_DESCRIPTION, this.description));
		root.addContent(createElementWithContent(ExternalActivityParameterAutoGen.TAG_EA_PARAMETER_ID, this.eaParameterId));
		root.addContent(createElementWithContent(ExternalActivityParameterAutoGen.TAG_EXTERNAL_ACTIVITY_ID, this.externalActivityId));
		root.addContent(createElementWithContent(ExternalActivityParameterAutoGen.TAG_PARAMETER_TYPE, this.parameterType));
		root.addContent(createElementWithContent(ExternalActivityParameterAutoGen.TAG_SEQ, this.seq));
		root.addContent(createElementWithContent(ExternalActivityParameterAutoGen.TAG_CLASS_REF, this.classRef));
		root.addContent(createElementWithContent(ExternalActivityParameterAutoGen.TAG_ARRAY_OF, this.arrayOf));
		root.addContent(createElementWithContent(ExternalActivityParameterAutoGen.TAG_HAS_DEFAULT, this.hasDefault));
		root.addContent(createElementWithContent(ExternalActivityParameterAutoGen.TAG_DEFAULT_VALUE, this.defaultValue));
		root.addContent(createElementWithContent(ExternalActivityParameterAutoGen.TAG_LAST_MODIFIED, this.lastModified));
		root.addContent(createElementWithContent(ExternalActivityParameterAutoGen.TAG_LAST_MODIFIED_BY_USER_ID, this.lastModifiedByUserId));
		root.addContent(createElementWithContent(ExternalActivityParameterAutoGen.TAG_GUID, this.guid));
		root.addContent(createElementWithContent(ExternalActivityParameterAutoGen.TAG_VERSION_ID, this.versionId));
		super.toXML(root);
	}

	/**
	 * Builds a new record with no parent that shares this object's versioning context and copies
	 * the data fields; eaParameterId and externalActivityId are not copied, so the copy has no id
	 * or parent id until it is attached and saved.
	 */
	public AbstractPO clonePO() throws AlraNoException
	{
		ExternalActivityParameter cloning = new ExternalActivityParameter(null);
		// The versioning context is set before the setters run, so the copy's property changes
		// happen within the same context.
		cloning.setVersioningContext(getVersioningContext());
		cloning.setName(name);
		cloning.setDescription(description);
		cloning.setParameterType(parameterType);
		cloning.setSeq(seq);
		cloning.setClassRef(classRef);
		cloning.setArrayOf(arrayOf);
		cloning.setHasDefault(hasDefault);
		cloning.setDefaultValue(defaultValue);
		cloning.setLastModified(lastModified);
		cloning.setLastModifiedByUserId(lastModifiedByUserId);
		// The copy gets a new guid instead of this one, so the two objects do not share a guid.
		cloning.setGuid(TWUUID.newUUID().toString());
		cloning.setVersionId(versionId);
		// Marked new last, after the setters, so the copy is handled as an unsaved record and
		// remove would only unlist it.
		cloning.setRecordState(RECORD_STATE_NEW);
		return cloning;
	}
}
