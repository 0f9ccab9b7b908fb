package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.Artifact;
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
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

public abstract class ArtifactAutoGen extends AbstractLibraryPO<POType.Artifact> implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, CreationAwarePO, LocalizablePO
{

	// constants and accessors for "artifactId" PROPERTY
	public static final String PROPERTY_ARTIFACT_ID = "artifactId";

	// constants and accessors for "artifactDataUUID" PROPERTY
	public static final String PROPERTY_ART_DATA_UUID = "artifactDataUUID";

	// constants and accessors for "contributionId" PROPERTY
	public static final String PROPERTY_CONTRIBUTION_ID = "contributionId";


	// constants and accessors for "mediaType" PROPERTY
	public static final String PROPERTY_MEDIA_TYPE = "mediaType";



	// constants and accessors for "charEncoding" PROPERTY
	public static final String PROPERTY_CHAR_ENCODING = "charEncoding";



	// constants and accessors for "length" PROPERTY
	public static final String PROPERTY_LENGTH = "length";


	// constants and accessors for "fullPath" PROPERTY
	public static final String PROPERTY_FULL_PATH = "fullPath";



	// constants and accessors for "digest" PROPERTY
	public static final String PROPERTY_DIGEST = "digest";
	// constants and accessors for "name" PROPERTY
	public static final String PROPERTY_NAME = "name";


	// constants and accessors for "description" PROPERTY
	public static final String PROPERTY_DESCRIPTION = "description";

	// constants and accessors for "guid" PROPERTY
	public static final String PROPERTY_GUID = "guid";

	// constants and accessors for "versionId" PROPERTY
	public static final String PROPERTY_VERSION_ID = "versionId";

	// constants and accessors for "createdByUserId" PROPERTY
	public static final String PROPERTY_CREATED_BY_USER_ID = "createdByUserId";

	// constants and accessors for "createdOn" PROPERTY
	public static final String PROPERTY_CREATED_ON = "createdOn";

	// constants and accessors for "lastModified" PROPERTY
	public static final String PROPERTY_LAST_MODIFIED = "lastModified";

	// constants and accessors for "lastModifiedByUserId" PROPERTY
	public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";


	// constants and accessors for "originalVersionId" PROPERTY
	public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";

	// constants and accessors for "originalLastModified" PROPERTY
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";

	// constants and accessors for "originalLastModifiedByUser" PROPERTY
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";


	public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";

	// tags used in export & import
	public static final String TAG_ARTIFACT_ID = "artifactId";

	// tags used in export & import
	public static final String TAG_ART_DATA_UUID = "artifactDataUUID";

	// tags used in export & import
	public static final String TAG_CONTRIBUTION_ID = "contributionId";


	// tags used in export & import
	public static final String TAG_MEDIA_TYPE = "mediaType";



	// tags used in export & import
	public static final String TAG_CHAR_ENCODING = "charEncoding";



	// tags used in export & import
	public static final String TAG_LENGTH = "length";


	// tags used in export & import
	public static final String TAG_FULL_PATH = "fullPath";



	// tags used in export & import
	public static final String TAG_DIGEST = "digest";

	// tags used in export & import
	public static final String ATTR_NAME = "name";

	// tags used in export & import
	public static final String TAG_NAME = "name";

	// tags used in export & import
	public static final String TAG_DESCRIPTION = "description";

	// tags used in export & import
	public static final String TAG_GUID = "guid";

	// tags used in export & import
	public static final String TAG_VERSION_ID = "versionId";

	// tags used in export & import
	public static final String TAG_CREATED_BY_USER_ID = "createdByUserId";

	// tags used in export & import
	public static final String TAG_CREATED_ON = "createdOn";

	// tags used in export & import
	public static final String TAG_LAST_MODIFIED = "lastModified";

	// tags used in export & import
	public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";


	protected String originalLastModifiedByUser;
	protected transient StringPropertyValidator originalLastModifiedByUserValidator;

	protected java.sql.Timestamp originalLastModified; // Timestamp from another system
	protected transient DatePropertyValidator originalLastModifiedValidator;

	protected ID<POType.Artifact> artifactId;

	protected TWUUID artifactDataUUID;

	protected ID<POType.Contribution> contributionId;

	protected String mediaType;
	protected transient StringPropertyValidator mediaTypeValidator;

	protected String charEncoding;
	protected transient StringPropertyValidator charEncodingValidator;

	protected long length;
	protected transient BigDecimalPropertyValidator lengthValidator;

	protected String fullPath;
	protected transient StringPropertyValidator fullPathValidator;

	protected String digest;
	protected transient StringPropertyValidator digestValidator;

	/**
	 * @serial
	 */
	protected String name;
	protected transient StringPropertyValidator nameValidator;

	/**
	 * @serial
	 */
	protected String description;
	protected transient StringPropertyValidator descriptionValidator;

	/**
	 * @serial
	 */
	protected String guid = TWUUID.newUUID().toString();
	protected transient StringPropertyValidator guidValidator;

	/**
	 * @serial
	 */
	protected TWUUID versionId;

	/**
	 * @serial
	 */
	protected ID<POType.User> createdByUserId;
	protected transient BigDecimalPropertyValidator createdByUserIdValidator;

	/**
	 * @serial
	 */
	protected java.sql.Timestamp createdOn;
	protected transient DatePropertyValidator createdOnValidator;

	/**
	 * @serial
	 */
	protected java.sql.Timestamp lastModified;
	protected transient DatePropertyValidator lastModifiedValidator;

	/**
	 * @serial
	 */
	protected ID<POType.User> lastModifiedByUserId;
	protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;



	/**
	 * Package-private and not fired as a property change. It is set only through
	 * setVersionSummaryId.
	 */
	TWUUID versionSummaryId;
	protected TWUUID originalVersionId;

	protected Set<String> changedProperties;


	public ID<POType.Artifact> getId()
	{
		return getArtifactId();
	}

	public void setId(ID<POType.Artifact> newValue)
	{
		setArtifactId(newValue);
	}

	//TODO: does this method need to be overriden
	public void validate(Collection<ValidationError> validationErrors)
	{
		super.validate(validationErrors);
	}

	//TODO: does this need to be overriden?
	public void setVersioningContext(VersioningContext context)
	{
		super.setVersioningContext(context);

	}

	/**
	 * {@inheritDoc}
	 */
	public List<PODependency> getExternalDependencies()
	{
		List<PODependency> ret = CollectionsFactory.<PODependency>newArrayList();

		// Only attachment links found in the description are reported, and they are recorded
		// against the artifact id.
		internalFindDependencies(artifactId, "", ret);

		return ret;
	}

	public String getRichDescription()
	{
		// Formatter 3 gives the rich description form, which export uses. The plain getter uses
		// formatter 0.
		return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
	}

	public String getDescription(RichTextFormatter formatter)
	{
		return formatter.format(description);
	}


	public final POType getPOType()
	{
		return POType.Artifact;
	}

	/**
	 * Get the version summary id of the parent of this object. This attribute may be null if this version
	 * of the object is for the top container or if the version summary id for object's parent has not
	 * been set by an explicit call.
	 *
	 * @return the version summary Id
	 */
	public final TWUUID getVersionSummaryId()
	{
		return versionSummaryId;
	}

	/**
	 * Set the version summary id of the parent of this object. This is a read-only attribute that is set
	 * by the parent object.
	 *
	 * @param versionSummaryId the version id of the parent
	 */
	public final void setVersionSummaryId(TWUUID versionSummaryId)
	{
		this.versionSummaryId = versionSummaryId;
	}




	/**
	 * Get the orginal version id of the object. This property is used internally when data transfer between two
	 * systems. Will be null on other cases.
	 *
	 * @return the version id as it was on the original system
	 */


    public TWUUID getOriginalVersionId()
    {
        return originalVersionId;
    }

    public void setOriginalVersionId(TWUUID originalVersionId)
    {
        this.originalVersionId = originalVersionId;
    }


	/**
	 * Get the name of the original user who modified this object last time. This property is used internally when data transfer between two
	 * systems. Will be null on other cases.
	 *
	 * @return the name of the last user who modified this object
	 */

	public String getOriginalLastModifiedByUser() {
		return originalLastModifiedByUser;
	}

	public void setOriginalLastModifiedByUser(String originalLastModifiedByUser) {
		this.originalLastModifiedByUser = originalLastModifiedByUser;
	}


	/**
	 * Get the lastModified of the object. This property is used internally when data transfer between two
	 * systems. Will be null on other cases.
	 *
	 * @return the last modification time on the original system
	 */

	public java.sql.Timestamp getOriginalLastModified() {
		return originalLastModified;
	}

	public void setOriginalLastModified(java.sql.Timestamp orignalLastModified) {
		this.originalLastModified = orignalLastModified;
	}

	public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies)
	{
		// Retrieve the attachments from artifact
		String temp=description;
		// Look for the dependencies
		Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
		// A null or empty resolve result adds nothing to the list. Each managed asset gives one
		// dependency, whose location is of the form "managedAsset:<external id>/attachmentRef".
		if (attachments != null && attachments.size() > 0 )
		{
			// We have attachment dependencies
			for (ID<POType.ManagedAsset> assetId : attachments.keySet() )
			{
				// Get the target
				ID<POType.Branch> targetId = attachments.get(assetId);
				AttachmentReference reference;
				// A branch target is passed only when the resolver paired the asset with one;
				// otherwise the reference names just the asset.
				if( targetId != null )
				{
					// We have a target
					reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
				}
				else
				{
					reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
				}
				// Create location for managed file attachment
				String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
				// Create the dependency
				PODependency dependency = new PODependency(sourceId, newLocation, reference);
				// Add the dependency to the list
				dependencies.add(dependency);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean updateExternalDependencies(Map<Reference,Reference> dependencyUpdates)
	{
		boolean rc = false;

		String temp=description;
		String updatedDoc=temp;

		Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;

		Map<Reference,Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
		Set keys = dependencyUpdates.keySet();

		for(Object thisKey : keys)
		{
			// An entry is kept only when its key is a managed-asset Reference that does not map to
			// itself by identity. An equal but distinct value object still counts as an update.
			if (	thisKey instanceof Reference	&&
					POType.ManagedAsset.equals(((Reference) thisKey).getType())	&&
					thisKey != dependencyUpdates.get(thisKey)	)
			{
				managedFileDependencyUpdates.put((Reference)thisKey, dependencyUpdates.get(thisKey));
			}
		}

		// The description is parsed only when at least one managed-asset update exists, so other
		// reference updates leave it untouched.
		if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty())
		{
			// First see if we have any managed assets to update.
			attachments = DescriptionDependencyResolver.resolve(temp);

			if (attachments != null && !attachments.isEmpty())
			{
				updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
			}
		}

		// The description is replaced, and true returned, only when the rewritten text is non-null
		// and differs from the original. A null result from the link update leaves the description
		// as it was.
		if(updatedDoc != null && !updatedDoc.equals(temp))
		{
			description = updatedDoc;
			rc = true;
		}

		return rc;
	}

	public TWPropertyValidator getPropertyValidator( String propertyName )
    {
            // Add in the appropriate per property constraints for the validation
            if ( propertyName.equals(PROPERTY_MEDIA_TYPE) )
            {
                    // see if we exist yet
                    if( mediaTypeValidator == null )
                    {
                            // create a validator
                            mediaTypeValidator = new StringPropertyValidator();
                            mediaTypeValidator.setPropertyName(propertyName);
                            mediaTypeValidator.setModelObject(this);
                            // Maximum lengths are set for these fields: mediaType and charEncoding
                            // 100, fullPath 1024, digest 45, name 64, guid 128, and original
                            // last-modified user 50. description has no length limit.
                            mediaTypeValidator.setLength(100);
                    }
                    // return the validator
                    return mediaTypeValidator;
            }

            else if ( propertyName.equals(PROPERTY_CHAR_ENCODING) )
            {
                    // see if we exist yet
                    if( charEncodingValidator == null )
                    {
                            // create a validator
                            charEncodingValidator = new StringPropertyValidator();
                            charEncodingValidator.setPropertyName(propertyName);
                            charEncodingValidator.setModelObject(this);
                            charEncodingValidator.setLength(100);
                    }
                    // return the validator
                    return charEncodingValidator;
            }

            else if ( propertyName.equals(PROPERTY_LENGTH) )
            {
                    // see if we exist yet
                    if( lengthValidator == null )
                    {
                            // create a validator
                            lengthValidator = new BigDecimalPropertyValidator();
                            lengthValidator.setPropertyName(propertyName);
                            lengthValidator.setModelObject(this);
                    }
                    // return the validator
                    return lengthValidator;
            }

            else if ( propertyName.equals(PROPERTY_FULL_PATH) )
            {
                    // see if we exist yet
                    if( fullPathValidator == null )
                    {
                            // create a validator
                            fullPathValidator = new StringPropertyValidator();
                            fullPathValidator.setPropertyName(propertyName);
                            fullPathValidator.setModelObject(this);
                            fullPathValidator.setLength(1024);
                    }
                    // return the validator
                    return fullPathValidator;
            }

            else if ( propertyName.equals(PROPERTY_DIGEST) )
            {
                    // see if we exist yet
                    if( digestValidator == null )
                    {
                            // create a validator
                            digestValidator = new StringPropertyValidator();
                            digestValidator.setPropertyName(propertyName);
                            digestValidator.setModelObject(this);
                            digestValidator.setLength(45);
                    }
                    // return the validator
                    return digestValidator;
            }

            else if ( propertyName.equals(PROPERTY_NAME) )
            {
                    // see if we exist yet
                    if( nameValidator == null )
                    {
                            // create a validator
                            nameValidator = new StringPropertyValidator();
                            nameValidator.setPropertyName(propertyName);
                            nameValidator.setModelObject(this);
                            nameValidator.setLength(64);
                    }
                    // return the validator
                    return nameValidator;
            }

            else if ( propertyName.equals(PROPERTY_DESCRIPTION) )
            {
                    // see if we exist yet
                    if( descriptionValidator == null )
                    {
                            // create a validator
                            descriptionValidator = new StringPropertyValidator();
                            descriptionValidator.setPropertyName(propertyName);
                            descriptionValidator.setModelObject(this);
                    }
                    // return the validator
                    return descriptionValidator;
            }

            else if ( propertyName.equals(PROPERTY_GUID) )
            {
                    // see if we exist yet
                    if( guidValidator == null )
                    {
                            // create a validator
                            guidValidator = new StringPropertyValidator();
                            guidValidator.setPropertyName(propertyName);
                            guidValidator.setModelObject(this);
                            guidValidator.setLength(128);
                    }
                    // return the validator
                    return guidValidator;
            }

            else if ( propertyName.equals(PROPERTY_CREATED_BY_USER_ID) )
            {
                    // see if we exist yet
                    if( createdByUserIdValidator == null )
                    {
                            // create a validator
                            createdByUserIdValidator = new BigDecimalPropertyValidator();
                            createdByUserIdValidator.setPropertyName(propertyName);
                            createdByUserIdValidator.setModelObject(this);
                    }
                    // return the validator
                    return createdByUserIdValidator;
            }

            else if ( propertyName.equals(PROPERTY_CREATED_ON) )
            {
                    // see if we exist yet
                    if( createdOnValidator == null )
                    {
                            // create a validator
                            createdOnValidator = new DatePropertyValidator();
                            createdOnValidator.setPropertyName(propertyName);
                            createdOnValidator.setModelObject(this);
                    }
                    // return the validator
                    return createdOnValidator;
            }

            else if ( propertyName.equals(PROPERTY_LAST_MODIFIED) )
            {
                    // see if we exist yet
                    if( lastModifiedValidator == null )
                    {
                            // create a validator
                            lastModifiedValidator = new DatePropertyValidator();
                            lastModifiedValidator.setPropertyName(propertyName);
                            lastModifiedValidator.setModelObject(this);
                    }
                    // return the validator
                    return lastModifiedValidator;
            }

            else if ( propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID) )
            {
                    // see if we exist yet
                    if( lastModifiedByUserIdValidator == null )
                    {
                            // create a validator
                            lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                            lastModifiedByUserIdValidator.setPropertyName(propertyName);
                            lastModifiedByUserIdValidator.setModelObject(this);
                    }
                    // return the validator
                    return lastModifiedByUserIdValidator;
            }

            else if ( propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED) )
            {
                    // see if we exist yet
                    if( originalLastModifiedValidator == null )
                    {
                            // create a validator
                            originalLastModifiedValidator = new DatePropertyValidator();
                            originalLastModifiedValidator.setPropertyName(propertyName);
                            originalLastModifiedValidator.setModelObject(this);
                    }
                    // return the validator
                    return originalLastModifiedValidator;
            }


            else if ( propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER) )
            {
                    // see if we exist yet
                    if( originalLastModifiedByUserValidator == null )
                    {
                            // create a validator
                            originalLastModifiedByUserValidator = new StringPropertyValidator();
                            originalLastModifiedByUserValidator.setPropertyName(propertyName);
                            originalLastModifiedByUserValidator.setModelObject(this);
                            originalLastModifiedByUserValidator.setLength(50);
                    }
                    // return the validator
                    return originalLastModifiedByUserValidator;
            }

            // Properties without their own branch here, such as artifactId and versionId, get
            // whatever validator the superclass supplies.
            return super.getPropertyValidator(propertyName);
    }

    public java.util.Collection<String> getPropertyNames()
    {
            // add in my property names and then get super classes
    	java.util.Collection<String> result = super.getPropertyNames();

    	result.add(PROPERTY_ARTIFACT_ID);
    	result.add(PROPERTY_ART_DATA_UUID);
    	result.add(PROPERTY_CONTRIBUTION_ID);
    	result.add(PROPERTY_MEDIA_TYPE);
    	result.add(PROPERTY_CHAR_ENCODING);
    	result.add(PROPERTY_LENGTH);
    	result.add(PROPERTY_FULL_PATH);
    	result.add(PROPERTY_DIGEST);
    	result.add(PROPERTY_NAME);
    	result.add(PROPERTY_DESCRIPTION);
    	result.add(PROPERTY_GUID);
    	result.add(PROPERTY_VERSION_ID);
    	result.add(PROPERTY_CREATED_BY_USER_ID);
    	result.add(PROPERTY_CREATED_ON);
    	result.add(PROPERTY_LAST_MODIFIED);
    	result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
    	result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
    	result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);


    	return result;
    }

    /**
	 * Requests the value of a property by name.
	 * Falls back to the superclass if the property is not found.
	 * @param propertyName the name of the property to retrieve
	 * @return the value of the property
	 */
	public Object getPropertyValue(String propertyName)
	{
		if(propertyName.equals(PROPERTY_ARTIFACT_ID))
		{
			return artifactId;
		}
		else if(propertyName.equals(PROPERTY_ART_DATA_UUID))
		{
			return artifactDataUUID;
		}
		else if(propertyName.equals(PROPERTY_CONTRIBUTION_ID))
		{
			return contributionId;
		}
		else if(propertyName.equals(PROPERTY_MEDIA_TYPE))
		{
			return mediaType;
		}
		else if(propertyName.equals(PROPERTY_CHAR_ENCODING))
		{
			return charEncoding;
		}
		else if(propertyName.equals(PROPERTY_LENGTH))
		{
			return length;
		}
		else if(propertyName.equals(PROPERTY_FULL_PATH))
		{
			return fullPath;
		}
		else if(propertyName.equals(PROPERTY_DIGEST))
		{
			return digest;
		}
		else if ( propertyName.equals(PROPERTY_NAME))
		{
			// A name stored for the current user's locale takes precedence, and the raw field is
			// returned only when no localized string is found.
			String nameNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
			if (nameNL != null)
			{
				return nameNL;
			}
			return name;
		}
		else if ( propertyName.equals(PROPERTY_DESCRIPTION))
		{
			// The description follows the same locale rule as name. A localized value is returned
			// unformatted, while the getter runs the field through formatter 0.
			String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
			if (descriptionNL != null)
			{
				return descriptionNL;
			}
			return description;
		}
		else if(propertyName.equals(PROPERTY_GUID))
		{
			return guid;
		}
		else if(propertyName.equals(PROPERTY_VERSION_ID))
		{
			return versionId;
		}
		else if(propertyName.equals(PROPERTY_CREATED_BY_USER_ID))
		{
			return createdByUserId;
		}
		else if(propertyName.equals(PROPERTY_CREATED_ON))
		{
			return createdOn;
		}
		else if(propertyName.equals(PROPERTY_LAST_MODIFIED))
		{
			return lastModified;
		}
		else if(propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
		{
			return lastModifiedByUserId;
		}
		else if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
		{
			return originalLastModified;
		}
		else if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
		{
			return originalLastModifiedByUser;
		}
		else
		{
			return super.getPropertyValue(propertyName);
		}
	}

	public String getPropertyValue(String propertyName, Locale locale)
	{
		if(propertyName.equals(PROPERTY_NAME))
		{
			// Localized strings are looked up by key, using the external id plus a suffix, e.g.
			// "<externalId>.name". This depends on getId and so on artifactId.
			return LibraryNLS.getString(ID.toExternalString(getId())+".name", locale);
		}
		else if ( propertyName.equals(PROPERTY_DESCRIPTION))
		{
			return LibraryNLS.getString(ID.toExternalString(getId())+".description", locale);
		}
		else
		{
			//	getting a property in a different locale is possible only for string properties, so if you are getting something else
			//    its probably a result of programmer error, and will just default to the current locale
			return super.getPropertyValue(propertyName, locale);
		}
	}


	/**
	 * Sets the value of an attribute and fires off a
	 * property change.
	 * @param propertyName the name of the attribute
	 * @param propertyValue the new value of the attribute
	 * @return true iff property <code>propertyName</code> was valid
	 */
	public boolean setPropertyValue(String propertyName, Object propertyValue)
	{
		if( propertyName.equals(PROPERTY_ARTIFACT_ID) )
		{
			// Raw ID casts are not checked against the POType, so an id of the wrong kind is
			// accepted without error.
			setArtifactId((ID) propertyValue);
			return true;
		}
		else if( propertyName.equals(PROPERTY_ART_DATA_UUID) )
		{
			setArtifactDataUUID((TWUUID)propertyValue);
			return true;
		}
		else if( propertyName.equals(PROPERTY_CONTRIBUTION_ID) )
		{
			setContributionId((ID) propertyValue);
			return true;
		}
		else if( propertyName.equals(PROPERTY_MEDIA_TYPE) )
		{
			setMediaType((String)propertyValue);
			return true;
		}
		else if( propertyName.equals(PROPERTY_CHAR_ENCODING) )
		{
			setCharEncoding((String)propertyValue);
			return true;
		}
		else if( propertyName.equals(PROPERTY_LENGTH) )
		{
			// A null value here fails while unboxing into the primitive length, and any other type
			// fails the cast, so the value must be a Long.
			setLength((Long)propertyValue);
			return true;
		}
		else if( propertyName.equals(PROPERTY_FULL_PATH) )
		{
			setFullPath((String)propertyValue);
			return true;
		}
		else if( propertyName.equals(PROPERTY_DIGEST) )
		{
			setDigest((String)propertyValue);
			return true;
		}
		else if( propertyName.equals(PROPERTY_NAME) )
		{
			setName((String)propertyValue);
			return true;
		}
		else if( propertyName.equals(PROPERTY_DESCRIPTION) )
		{
			setDescription((String)propertyValue);
			return true;
		}
		else if( propertyName.equals(PROPERTY_GUID) )
		{
			setGuid((String)propertyValue);
			return true;
		}
		else if( propertyName.equals(PROPERTY_VERSION_ID) )
		{
			setVersionId((TWUUID)propertyValue);
			return true;
		}
		else if( propertyName.equals(PROPERTY_CREATED_BY_USER_ID) )
		{
			setCreatedByUserId((ID) propertyValue);
			return true;
		}
		else if( propertyName.equals(PROPERTY_CREATED_ON) )
		{
			setCreatedOn((java.sql.Timestamp)propertyValue);
			return true;
		}
		else if( propertyName.equals(PROPERTY_LAST_MODIFIED) )
		{
			setLastModified((java.sql.Timestamp)propertyValue);
			return true;
		}
		else if( propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID) )
		{
			setLastModifiedByUserId((ID) propertyValue);
			return true;
		}
		else if( propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED) )
		{
			setOriginalLastModified((java.sql.Timestamp)propertyValue);
			return true;
		}
		else if( propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER) )
		{
			setOriginalLastModifiedByUser((String)propertyValue);
			return true;
		}
		else
		{
			return super.setPropertyValue(propertyName, propertyValue);
		}
	}

	public void clearLocalModificationState()
	{
		super.clearLocalModificationState();
		// A new set is created here rather than nulling the field, so every property reads as
		// unmodified right after this call.
		changedProperties = CollectionsFactory.newHashSet();
	}

	protected void firePropertyChange(String propName, Object oldValue, Object newValue)
	{
		// The superclass is told about every change, even an equal one; only the local
		// changed-property set is filtered.
		super.firePropertyChange(propName, oldValue, newValue);
		// if the old and new values are the same, do nothing
		if (oldValue != null && newValue != null && oldValue.equals(newValue))
		{
			return;
		}
		setPropertyModified(propName, true);
	}

	protected void setPropertyModified(String property, boolean modified)
	{
		// The set is created lazily, because deserialized or new objects may reach here before
		// clearLocalModificationState has run.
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
		// A null set means no property has been modified.
		return changedProperties != null && changedProperties.contains(property);
	}

	public void setRecordStateRecursively(int newState)
	{
		super.setRecordStateRecursively(newState);

	}
	public ID<POType.Artifact> getArtifactId()
	{
		return artifactId;
	}

	public void setArtifactId(ID<POType.Artifact> newValue)
	{
		ID oldValue = artifactId;
		artifactId = newValue;
		firePropertyChange(PROPERTY_ARTIFACT_ID, oldValue, newValue);
	}


	public TWUUID getArtifactDataUUID()
	{
		return artifactDataUUID;
	}

	public void setArtifactDataUUID(TWUUID newValue)
	{
		TWUUID oldValue = artifactDataUUID;
		artifactDataUUID = newValue;
		firePropertyChange(PROPERTY_ART_DATA_UUID, oldValue, newValue);
	}

	public ID<POType.Contribution> getContributionId()
	{
		return contributionId;
	}

	public void setContributionId(ID<POType.Contribution> newValue)
	{
		ID oldValue = contributionId;
		contributionId = newValue;
		firePropertyChange(PROPERTY_CONTRIBUTION_ID, oldValue, newValue);
	}

	public String getMediaType() {
		return mediaType;
	}

	/**
	 * @param newValue The mediaType to set.
	 */
	public void setMediaType(String newValue)
	{
		String oldValue = mediaType;
		mediaType = newValue;
		firePropertyChange(PROPERTY_MEDIA_TYPE, oldValue, newValue);
	}

	public String getCharEncoding() {
		return charEncoding;
	}

	/**
	 * @param newValue The charEncoding to set.
	 */
	public void setCharEncoding(String newValue)
	{
		String oldValue = charEncoding;
		charEncoding = newValue;
		firePropertyChange(PROPERTY_CHAR_ENCODING, oldValue, newValue);
	}

	public long getLength() {
		return length;
	}

	/**
	 * @param newValue The length to set.
	 */
	public void setLength(long newValue)
	{
		long oldValue = length;
		length = newValue;
		firePropertyChange(PROPERTY_LENGTH, oldValue, newValue);
	}

	public String getFullPath() {
		return fullPath;
	}

	/**
	 * @param newValue The fullPath to set.
	 */
	public void setFullPath(String newValue)
	{
		String oldValue = fullPath;
		fullPath = newValue;
		firePropertyChange(PROPERTY_FULL_PATH, oldValue, newValue);
	}

	public String getDigest() {
		return digest;
	}

	/**
	 * @param newValue The digest to set.
	 */
	public void setDigest(String newValue)
	{
		String oldValue = digest;
		digest = newValue;
		firePropertyChange(PROPERTY_DIGEST, oldValue, newValue);
	}

	public String getName()
	{
		return name;
	}

	/**
	 * @param newValue The name to set.
	 */
	public void setName(String newValue)
	{
		// The superclass is told about the new name before the local field changes.
		super.setName(newValue);
		String oldValue = name;
		name = newValue;
		firePropertyChange(PROPERTY_NAME, oldValue, newValue);
	}

	public String getDescription()
	{
		return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
	}

	/**
	 * @param newValue The description to set.
	 */
	public void setDescription(String newValue)
	{
		String oldValue = description;
		// When loaded is set, the incoming text is run through formatter 2 before it is stored;
		// otherwise it is stored as given. The change event carries the stored value, not the
		// argument, so listeners see the formatted text.
		if( loaded )
		{
			description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
		}
		else
		{
			description = newValue;
		}
		// Because the stored value is compared, a call whose formatted result equals the old
		// description is not marked as modified.
		firePropertyChange(PROPERTY_DESCRIPTION, oldValue, description);
	}

	public String getGuid()
	{
		return guid;
	}

	public void setGuid(String newValue)
	{
		String oldValue = guid;
		guid  = newValue;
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

	public ID<POType.User> getCreatedByUserId()
	{
		return createdByUserId;
	}

	public void setCreatedByUserId(ID<POType.User> newValue)
	{
		ID oldValue = createdByUserId;
		createdByUserId = newValue;
		firePropertyChange(PROPERTY_CREATED_BY_USER_ID, oldValue, newValue);
	}

	public java.sql.Timestamp getCreatedOn()
	{
		return createdOn;
	}

	public void setCreatedOn(java.sql.Timestamp newValue)
	{
		java.sql.Timestamp oldValue = createdOn;
		createdOn = newValue;
		firePropertyChange(PROPERTY_CREATED_ON, oldValue, newValue);
	}

	public java.sql.Timestamp getLastModified()
	{
		return lastModified;
	}

	public void setLastModified(java.sql.Timestamp newValue)
	{
		java.sql.Timestamp oldValue = lastModified;
		lastModified = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
	}

	public ID<POType.User> getLastModifiedByUserId()
	{
		return lastModifiedByUserId;
	}

	public void setLastModifiedByUserId(ID<POType.User> newValue)
	{
		ID oldValue = lastModifiedByUserId;
		lastModifiedByUserId = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
	}

	public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
	{

		try
		{
			// Export properties
			element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED,getOriginalLastModified()));
			element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER,getOriginalLastModifiedByUser()));

			element.addContent(ExportImportUtil.exportToElement(TAG_ARTIFACT_ID, getArtifactId()));
			element.addContent(ExportImportUtil.exportToElement(TAG_ART_DATA_UUID, getArtifactDataUUID()));
			element.addContent(ExportImportUtil.exportToElement(TAG_CONTRIBUTION_ID, getContributionId()));
			element.addContent(ExportImportUtil.exportToElement(TAG_MEDIA_TYPE, getMediaType()));
			element.addContent(ExportImportUtil.exportToElement(TAG_CHAR_ENCODING, getCharEncoding()));
			element.addContent(ExportImportUtil.exportToElement(TAG_LENGTH, Long.valueOf(getLength())));
			element.addContent(ExportImportUtil.exportToElement(TAG_FULL_PATH, getFullPath()));
			element.addContent(ExportImportUtil.exportToElement(TAG_DIGEST, getDigest()));

			// The name is written as an attribute, yet overlay reads it with the TAG_NAME lookup.
			// Both constants are "name", and the format must stay in step on both sides.
			element.setAttribute(ATTR_NAME, getName());
			// The description is exported through formatter 3, the rich form, while the stored
			// field is written as is.
			element.addContent(ExportImportUtil.exportToElement(TAG_DESCRIPTION, getRichDescription()));
			element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
			element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
			element.addContent(ExportImportUtil.exportToElement(TAG_CREATED_BY_USER_ID, getCreatedByUserId()));
			element.addContent(ExportImportUtil.exportToElement(TAG_CREATED_ON, getCreatedOn()));
		}
		catch (Exception e)
		{
			// Any failure, including a runtime one from a getter, is rethrown as an
			// ExportImportException.
			throw ExportImportException.asExportImportException(e);
		}
	}

	public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
	{

		try
		{
			// The imported versionId, lastModified and lastModifiedBy go into the original-*
			// fields, and the local version and modification fields are left as they were.
			setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
			setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
			setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));

			// artifactId is not read back, so an overlay keeps the local identity even though
			// export writes it.
			setArtifactDataUUID(ExportImportUtil.getTWUUID(element, TAG_ART_DATA_UUID));
			setContributionId(ExportImportUtil.getID(POType.Contribution, element, TAG_CONTRIBUTION_ID));
			setMediaType(ExportImportUtil.getString(element, TAG_MEDIA_TYPE));
			setCharEncoding(ExportImportUtil.getString(element, TAG_CHAR_ENCODING));
			setLength(ExportImportUtil.getLong(element, TAG_LENGTH));
			setFullPath(ExportImportUtil.getString(element, TAG_FULL_PATH));
			setDigest(ExportImportUtil.getString(element, TAG_DIGEST));

			setName(ExportImportUtil.getString(element, TAG_NAME));
			// This passes through setDescription, so the loaded flag decides whether the imported
			// text is reformatted.
			setDescription(ExportImportUtil.getString(element, TAG_DESCRIPTION));
			setGuid(ExportImportUtil.getString(element, TAG_GUID));
			setCreatedByUserId(ExportImportUtil.getID(POType.User, element, TAG_CREATED_BY_USER_ID));
			setCreatedOn(ExportImportUtil.getTimestamp(element, TAG_CREATED_ON));
		}
		catch (Exception e)
		{
			throw ExportImportException.asExportImportException(e);
		}
	}

	public String toString()
	{
		StringBuilder buf = new StringBuilder();
		// Each entry reads as name(modified) = value, e.g. "mediaType(true) = text/plain". The
		// original-* fields are left out.
		buf.append(PROPERTY_ARTIFACT_ID+"("+isPropertyModified(PROPERTY_ARTIFACT_ID)+") = "+artifactId);
		buf.append(", "+PROPERTY_ART_DATA_UUID+"("+isPropertyModified(PROPERTY_ART_DATA_UUID)+") = "+artifactDataUUID);
		buf.append(", "+PROPERTY_CONTRIBUTION_ID+"("+isPropertyModified(PROPERTY_CONTRIBUTION_ID)+") = "+contributionId);
		buf.append(", "+PROPERTY_MEDIA_TYPE+"("+isPropertyModified(PROPERTY_MEDIA_TYPE)+") = "+mediaType);
		buf.append(", "+PROPERTY_CHAR_ENCODING+"("+isPropertyModified(PROPERTY_CHAR_ENCODING)+") = "+charEncoding);
		buf.append(", "+PROPERTY_LENGTH+"("+isPropertyModified(PROPERTY_LENGTH)+") = "+length);
		buf.append(", "+PROPERTY_FULL_PATH+"("+isPropertyModified(PROPERTY_FULL_PATH)+") = "+fullPath);
		buf.append(", "+PROPERTY_DIGEST+"("+isPropertyModified(PROPERTY_DIGEST)+") = "+digest);
		buf.append(", "+PROPERTY_NAME+"("+isPropertyModified(PROPERTY_NAME)+") = "+name);
		buf.append(", "+PROPERTY_DESCRIPTION+"("+isPropertyModified(PROPERTY_DESCRIPTION)+") = "+description);
		buf.append(", "+PROPERTY_GUID+"("+isPropertyModified(PROPERTY_GUID)+") = "+guid);
		buf.append(", "+PROPERTY_VERSION_ID+"("+isPropertyModified(PROPERTY_VERSION_ID)+") = "+versionId);
		buf.append(", "+PROPERTY_CREATED_BY_USER_ID+"("+isPropertyModified(PROPERTY_CREATED_BY_USER_ID)+") = "+createdByUserId);
		buf.append(", "+PROPERTY_CREATED_ON+"("+isPropertyModified(PROPERTY_CREATED_ON)+") = "+createdOn);
		buf.append(", "+PROPERTY_LAST_MODIFIED+"("+isPropertyModified(PROPERTY_LAST_MODIFIED)+") = "+lastModified);
		buf.append(", "+PROPERTY_LAST_MODIFIED_BY_USER_ID+"("+isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID)+") = "+lastModifiedByUserId);
		buf.append(", "+super.toString());
		return buf.toString();
	}

	/**
	 * Convert this PO to an xml representation by adding its properties to <code>root</code>.
	 *
	 * @param root the element the properties are added to
	 */
	public void toXML(Element root)
	{
		// Raw fields are written here: the description is unformatted and not localized, and the
		// name skips the locale lookup.
		root.addContent(createElementWithContent(PROPERTY_ARTIFACT_ID, artifactId));
		root.addContent(createElementWithContent(PROPERTY_ART_DATA_UUID, artifactDataUUID));
		root.addContent(createElementWithContent(PROPERTY_CONTRIBUTION_ID, contributionId));
		root.addContent(createElementWithContent(PROPERTY_MEDIA_TYPE, mediaType));
		root.addContent(createElementWithContent(PROPERTY_CHAR_ENCODING, charEncoding));
		root.addContent(createElementWithContent(PROPERTY_LENGTH, length));
		root.addContent(createElementWithContent(PROPERTY_FULL_PATH, fullPath));
		root.addContent(createElementWithContent(PROPERTY_DIGEST, digest));
		root.addContent(createElementWithContent(PROPERTY_NAME, name));
		root.addContent(createElementWithContent(PROPERTY_DESCRIPTION, description));
		root.addContent(createElementWithContent(PROPERTY_GUID, guid));
		root.addContent(createElementWithContent(PROPERTY_VERSION_ID, versionId));
		root.addContent(createElementWithContent(PROPERTY_CREATED_BY_USER_ID, createdByUserId));
		root.addContent(createElementWithContent(PROPERTY_CREATED_ON, createdOn));
		root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
		root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
		super.toXML(root);
	}


	public AbstractPO clonePO() throws AlraNoException
	{
		// The copy gets a new guid and record state 1, and it does not get artifactId,
		// versionSummaryId or any original-* fields. It also shares the same ID, UUID and
		// Timestamp references as the source.
		Artifact cloning = new Artifact();
		// The versioning context is set before the setters run, so the copied values are applied
		// under the same context as the source.
		cloning.setVersioningContext(getVersioningContext());
		// -- copy property values -- //
		cloning.setArtifactDataUUID(artifactDataUUID);
		cloning.setContributionId(contributionId);
		cloning.setMediaType(mediaType);
		cloning.setCharEncoding(charEncoding);
		cloning.setLength(length);
		cloning.setFullPath(fullPath);
		cloning.setDigest(digest);
		cloning.setName(name);
		// The raw field is passed to setDescription, so it may be reformatted if the clone counts
		// as loaded.
		cloning.setDescription(description);
		cloning.setGuid(TWUUID.newUUID().toString());
		cloning.setVersionId(versionId);
		cloning.setCreatedByUserId(createdByUserId);
		cloning.setCreatedOn(createdOn);
		cloning.setLastModified(lastModified);
		cloning.setLastModifiedByUserId(lastModifiedByUserId);
		cloning.setRecordState(RECORD_STATE_NEW);
		return cloning;
	}

}
