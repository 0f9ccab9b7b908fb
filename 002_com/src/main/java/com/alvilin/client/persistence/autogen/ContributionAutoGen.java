package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.Contribution;
import com.alvilin.client.persistence.ContributionDependency;
import com.alvilin.client.persistence.ContributionProperty;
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
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

public abstract class ContributionAutoGen extends AbstractLibraryPO<POType.Contribution> implements // NO-UCD
      Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO,
      POWithGUID, CreationAwarePO, LocalizablePO
{

   // Property name constants:
   /**
    * Container type for properties
    */
   public static final String PROPERTY_CONTRIBUTION_ID = "contributionId";
   /**
    * Container type for properties
    */
   public static final String PROPERTY_FILENAME = "filename";
   /**
    * Container type for properties
    */
   public static final String PROPERTY_NAME = "name";
   /**
    * Container type for properties
    */
   public static final String PROPERTY_DESCRIPTION = "description";
   /**
    * Container type for properties
    */
   public static final String PROPERTY_GUID = "guid";
   /**
    * Container type for properties
    */
   public static final String PROPERTY_VERSION_ID = "versionId";
   /**
    * Container type for properties
    */
   public static final String PROPERTY_CREATED_BY_USER_ID = "createdByUserId";
   /**
    * Container type for properties
    */
   public static final String PROPERTY_CREATED_ON = "createdOn";
   /**
    * Container type for properties
    */
   public static final String PROPERTY_LAST_MODIFIED = "lastModified";
   /**
    * Container type for properties
    */
   public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID =
      "lastModifiedByUserId";
   /**
    * Container type for properties
    */
   public static final String PROPERTY_ORIGINAL_VERSION_ID =
      "originalVersionId";
   /**
    * Container type for properties
    */
   public static final String PROPERTY_ORIGINAL_LAST_MODIFIED =
      "originalLastModified";
   /**
    * Container type for properties
    */
   public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER =
      "originalLastModifiedByUser";
   /**
    * XML tag for the last modifying user
    */
   public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
   /**
    * Collection name
    */
   public static final String COLLECTION_CONTRIBUTION_PROPERTYS = "props";
   /**
    * Collection name
    */
   public static final String COLLECTION_CONTRIBUTION_DEPENDENCYS = "deps";
   
   /**
    * XML tag constants
    */
   public static final String TAG_CONTRIBUTION_ID = "contributionId";
   /**
    * XML tag constants
    */
   public static final String TAG_FILENAME = "filename";
   /**
    * XML tag constants
    */
   public static final String ATTR_NAME = "name";
   /**
    * XML tag constants
    */
   public static final String TAG_NAME = "name";
   /**
    * XML tag constants
    */
   public static final String TAG_DESCRIPTION = "description";
   /**
    * XML tag constants
    */
   public static final String TAG_GUID = "guid";
   /**
    * XML tag constants
    */
   public static final String TAG_VERSION_ID = "versionId";
   /**
    * XML tag constants
    */
   public static final String TAG_CREATED_BY_USER_ID = "createdByUserId";
   /**
    * XML tag constants
    */
   public static final String TAG_CREATED_ON = "createdOn";
   /**
    * XML tag constants
    */
   public static final String TAG_LAST_MODIFIED = "lastModified";
   /**
    * XML tag constants
    */
   public static final String TAG_LAST_MODIFIED_BY_USER_ID =
      "lastModifiedByUserId";
   /**
    * XML tag constants
    */
   public static final String TAG_CONTRIBUTION_PROPERTY = "property";
   /**
    * XML tag constants
    */
   public static final String TAG_CONTRIBUTION_DEPENDENCY = "dependency";
   
   // member variables for originalLastModifiedByUser:
   /**
    * Property originalLastModifiedByUser
    */
   protected String originalLastModifiedByUser;
   // Member variables for the validation of originalLastModifiedByUser
   /**
    * Cached validator
    */
   protected transient StringPropertyValidator originalLastModifiedByUserValidator;

   // member variables for originalLastModified:
   /**
    * Property originalLastModified
    */
   protected Timestamp originalLastModified;
   // Member variables for the validation of originalLastModified
   /**
    * Cached validator
    */
   protected transient DatePropertyValidator originalLastModifiedValidator;

   // member variables for contributionId:
   /**
    * Property contributionId
    */
   protected ID<POType.Contribution> contributionId;

   // member variables for filename:
   /**
    * Property filename
    */
   protected String filename;
   // Member variables for the validation of filename
   /**
    * Cached validator
    */
   protected transient StringPropertyValidator filenameValidator;

   // member variables for name:
   /**
    * Property name
    */
   protected String name;
   // Member variables for the validation of name
   /**
    * Cached validator
    */
   protected transient StringPropertyValidator nameValidator;

   // member variables for description:
   /**
    * Property description
    */
   protected String description;
   // Member variables for the validation of description
   /**
    * Cached validator
    */
   protected transient StringPropertyValidator descriptionValidator;

   // member variables for guid:
   /**
    * Property guid
    */
   protected String guid = TWUUID.newUUID().toString();
   // Member variables for the validation of guid
   /**
    * Cached validator
    */
   protected transient StringPropertyValidator guidValidator;

   // member variables for versionId:
   /**
    * Property versionId
    */
   protected TWUUID versionId;

   // member variables for createdByUserId:
   /**
    * Property createdByUserId
    */
   protected ID<POType.User> createdByUserId;
   // Member variables for the validation of createdByUserId
   /**
    * Cached validator
    */
   protected transient BigDecimalPropertyValidator createdByUserIdValidator;

   // member variables for createdOn:
   /**
    * Property createdOn
    */
   protected Timestamp createdOn;
   // Member variables for the validation of createdOn
   /**
    * Cached validator
    */
   protected transient DatePropertyValidator createdOnValidator;

   // member variables for lastModified:
   /**
    * Property lastModified
    */
   protected Timestamp lastModified;
   // Member variables for the validation of lastModified
   /**
    * Cached validator
    */
   protected transient DatePropertyValidator lastModifiedValidator;

   // member variables for lastModifiedByUserId:
   /**
    * Property lastModifiedByUserId
    */
   protected ID<POType.User> lastModifiedByUserId;
   // Member variables for the validation of lastModifiedByUserId
   /**
    * Cached validator
    */
   protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

   /**
    * Column name
    */
   TWUUID versionSummaryId;

   /**
    * The original versionId of this record
    */
   protected TWUUID originalVersionId;
   
   // collection props:
   /**
    * Collection field props, null=empty & not retrieved (lazy
    * loading)
    */
   protected List<ContributionProperty> props;
   /**
    * A list of objects which have been removed from the
    * collection of the same name
    */
   protected List<ContributionProperty> removed_props;
   // collection deps:
   /**
    * Collection field deps, null=empty & not retrieved (lazy
    * loading)
    */
   protected List<ContributionDependency> deps;
   /**
    * A list of objects which have been removed from the
    * collection of the same name
    */
   protected List<ContributionDependency> removed_deps;

   // modification state tracking
   /**
    * Set of modified properties.
    */
   protected Set<String> changedProperties;

   public ContributionAutoGen()
   {
      super();
   }

   public ID<POType.Contribution> getId()
   {
      return getContributionId();
   }

   public void setId(ID<POType.Contribution> newValue) // NO-UCD
   {
      setContributionId(newValue);
   }

   /**
    * Call the passed component's validate method and add
    * the resulting validation errors the supplied validationErrors
    * 
    * @param validationErrors
    *           the validationErrors to add validation errors.
    */
   @Override
   public void validate(Collection<ValidationError> validationErrors)
   {
      super.validate(validationErrors);
      // getProps and getDeps never return null, so these null checks always pass.
      if (this.getProps() != null)
      {
         for (Iterator iterator = this.getProps().iterator(); iterator
               .hasNext();)
         {
            TWModelObject child = (ContributionProperty) iterator.next();
            child.validate(validationErrors);
         }
      }
      if (this.getDeps() != null)
      {
         for (Iterator iterator = this.getDeps().iterator(); iterator
               .hasNext();)
         {
            TWModelObject child = (ContributionDependency) iterator.next();
            child.validate(validationErrors);
         }
      }
   }

   /**
    * Save the versioning context used by this object and
    * notifies the sub objects.
    * 
    * @param context
    *           a versioning context.
    */
   @Override
   public void setVersioningContext(VersioningContext context)
   {
      // set the versioningContext via super
      super.setVersioningContext(context);
      if (this.getProps() != null)
      {
         for (Iterator iterator = this.getProps().iterator(); iterator
               .hasNext();)
         {
            ContributionProperty child = (ContributionProperty) iterator
                  .next();
            child.setVersioningContext(context);
         }
      }
      if (this.getDeps() != null)
      {
         for (Iterator iterator = this.getDeps().iterator(); iterator
               .hasNext();)
         {
            ContributionDependency child = (ContributionDependency) iterator
                  .next();
            child.setVersioningContext(context);
         }
      }
   }

   /**
    * Find all dependencies from this PO to POs in other
    * libraries, recursing into the child POs.
    * 
    * @return a list of dependencies.
    */
   public List<PODependency> getExternalDependencies()
   {
      List<PODependency> ret = CollectionsFactory.newArrayList();
      // The contribution's own id is used as the source for every dependency found, including
      // those found in children. The location path starts empty.
      internalFindDependencies(contributionId, "", ret);
      return ret;
   }

   /**
    * Returns the description formatted with the rich text
    * formatter.
    * 
    * @return the formatted description string.
    */
   public String getRichDescription()
   {
      return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
   }

   /**
    * Returns the formatted description string.
    * 
    * @param formatter
    *           the rich text formatter.
    * @return the formatted description string.
    */
   public String getDescription(RichTextFormatter formatter)
   {
      return formatter.format(description); // NO-UCD
   }

   /**
    * Getter method for the POType member
    */
   @Override
   public final POType getPOType()
   {
      return POType.Contribution;
   }

   /**
    * Getter method for the versionSummaryId member
    */
   public final TWUUID getVersionSummaryId()
   {
      return versionSummaryId;
   }

   /**
    * Setter method for the versionSummaryId member
    */
   public final void setVersionSummaryId(TWUUID versionSummaryId)
   {
      this.versionSummaryId = versionSummaryId;
   }

   /**
    * Return the original versionId of this object
    * 
    * @return original versionId
    */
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

   public void setOriginalLastModifiedByUser(String lastModifiedByUser)
   {
      originalLastModifiedByUser = lastModifiedByUser;
   }

   public Timestamp getOriginalLastModified()
   {
      return originalLastModified;
   }

   public void setOriginalLastModified(Timestamp orignalLastModified)
   {
      originalLastModified = orignalLastModified;
   }

   /**
    * Internal method to do the work of finding the
    * dependecies. Calling classes should call this method
    * passing in the appropriate referencing ID, and an empty
    * location string. This method will recurse into it's own
    * list of children, adding details to the location, but for
    * all external dependecies it will use the supplied sourceId
    * as the source of the reported dependency.
    * 
    * @param sourceId
    *           the id to use to describe the source of
    *           dependencies.
    * @param location
    *           a descriptor for the position in the tree.
    * @param l
    *           the list to add the dependencies to.
    */
   public void internalFindDependencies(ID sourceId, String location,
         List<PODependency> l)
   {
      // recurse the sublevels, adding to the location path
      // as we go
      if (this.getProps() != null)
      {
         for (Iterator iterator = this.getProps().iterator(); iterator
               .hasNext();)
         {
            ContributionProperty child = (ContributionProperty) iterator
                  .next();
            // The location is built up as a path. For example, a prop with external id P gives
            // "prop:P/", which then prefixes whatever the child adds.
            String newlocation = location + "prop:"
                  + ID.toExternalString(child.getId()) + "/";
            child.internalFindDependencies(sourceId, newlocation, l);
         }
      }
      if (this.getDeps() != null)
      {
         for (Iterator iterator = this.getDeps().iterator(); iterator
               .hasNext();)
         {
            ContributionDependency child = (ContributionDependency) iterator
                  .next();
            String newlocation = location + "dep:"
                  + ID.toExternalString(child.getId()) + "/";
            child.internalFindDependencies(sourceId, newlocation, l);
         }
      }
      // report the attachments linked from the description
      String temp = description;
      Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver
            .resolve(temp);
      if (attachments != null && attachments.size() > 0)
      {
         for (Iterator<ID<POType.ManagedAsset>> iterator = attachments
               .keySet().iterator(); iterator.hasNext();)
         {
            ID<POType.ManagedAsset> assetId = iterator.next();
            ID<POType.Branch> targetId = attachments.get(assetId);
            AttachmentReference reference;
            if (targetId != null)
            {
               // The target branch is attached only when the resolver supplied one. Otherwise the
               // reference names just the asset.
               reference = new AttachmentReference(DependencyPath.EMPTY_PATH,
                     assetId, targetId);
            } else
            {
               reference = new AttachmentReference(DependencyPath.EMPTY_PATH,
                     assetId);
            }
            // Attachment locations always start fresh from the asset id and ignore the location
            // argument. For example, asset A gives "managedAsset:A/attachmentRef".
            String newLocation = "managedAsset:"
                  + ID.toExternalString(assetId) + "/attachmentRef";
            PODependency dependency = new PODependency(sourceId, newLocation,
                  reference);
            l.add(dependency);
         }
      }
   }

   /**
    * Update the external dependencies of this object from the
    * mapping provided. Recurse into children for each update.
    * 
    * @param dependencyUpdates
    *           a map of old to new reference mappings.
    * @return true if the dependencies were updated.
    */
   public boolean updateExternalDependencies(
         Map<Reference, Reference> dependencyUpdates)
   {
      boolean rc = false;
      // recurse the sublevels
      if (this.getProps() != null)
      {
         for (Iterator iterator = this.getProps().iterator(); iterator
               .hasNext();)
         {
            ContributionProperty child = (ContributionProperty) iterator
                  .next();
            // Children are visited even after one reports a change, so that every child gets
            // updated. The |= keeps any single true result.
            rc |= child.updateExternalDependencies(dependencyUpdates);
         }
      }
      if (this.getDeps() != null)
      {
         for (Iterator iterator = this.getDeps().iterator(); iterator
               .hasNext();)
         {
            ContributionDependency child = (ContributionDependency) iterator
                  .next();
            rc |= child.updateExternalDependencies(dependencyUpdates);
         }
      }
      // update the attachment links in the description
      {
         String temp = description;
         String updatedDoc = temp;
         Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;

         Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
         Set<Reference> keys = dependencyUpdates.keySet();
         // Only mappings whose key is a managed-asset reference are used to rewrite the
         // description. All other mappings are left to the children.
         for (Object thisKey : keys)
         {
            if (thisKey instanceof Reference
                  && POType.ManagedAsset.equals(((Reference) thisKey).getType()))
            {
               // This is an identity comparison, so only mappings whose key and value are
               // different objects are kept. An equal but distinct replacement is still kept.
               if (thisKey != dependencyUpdates.get(thisKey))
               {
                  managedFileDependencyUpdates.put((Reference) thisKey,
                        dependencyUpdates.get(thisKey));
               }
            }
         }

         // Now update the managed asset references if required
         if (managedFileDependencyUpdates != null
               && !managedFileDependencyUpdates.isEmpty())
         {
            // don't bother updating the links if there are no link
            // targets
            attachments = DescriptionDependencyResolver.resolve(temp);
            if (attachments != null && !attachments.isEmpty())
            {
               updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(
                     managedFileDependencyUpdates, temp, this);
            }
         }

         // Be specific about whether or not this document was
         // updated
         if (updatedDoc != null && (!updatedDoc.equals(temp)))
         {
            description = updatedDoc;
            rc = true;
         }
      }
      return rc;
   }

   /**
    * Returns a validator for the property specified by the
    * passed propertyName field.
    * 
    * @param propertyName
    *           the property name to validate.
    * @return a validator for the property specified by the
    *         passed propertyName field.
    */
   @Override
   public TWPropertyValidator getPropertyValidator(String propertyName)
   {
      if (propertyName.equals("filename"))
      {
         // Validators are created once per property name and then cached. Because they are
         // transient, they are recreated after deserialization.
         if (filenameValidator == null)
         {
            filenameValidator = new StringPropertyValidator();
            filenameValidator.setPropertyName(propertyName);
            filenameValidator.setModelObject(this);
            // The lengths set here are 1024 for filename, 64 for name, 128 for guid and 50 for
            // originalLastModifiedByUser. No length is set for description.
            filenameValidator.setLength(1024);
         }
         return filenameValidator;
      }
      if (propertyName.equals("name"))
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

   /**
    * Returns a Collection of property names for this business
    * object.
    * 
    * @return a Collection of property names for this business
    *         object.
    */
   @Override
   public Collection<String> getPropertyNames()
   {
      Collection<String> result = super.getPropertyNames();
      result.add(ContributionAutoGen.PROPERTY_CONTRIBUTION_ID);
      result.add(ContributionAutoGen.PROPERTY_FILENAME);
      result.add(ContributionAutoGen.PROPERTY_NAME);
      result.add(ContributionAutoGen.PROPERTY_DESCRIPTION);
      result.add(ContributionAutoGen.PROPERTY_GUID);
      result.add(ContributionAutoGen.PROPERTY_VERSION_ID);
      result.add(ContributionAutoGen.PROPERTY_CREATED_BY_USER_ID);
      result.add(ContributionAutoGen.PROPERTY_CREATED_ON);
      result.add(ContributionAutoGen.PROPERTY_LAST_MODIFIED);
      result.add(ContributionAutoGen.PROPERTY_LAST_MODIFIED_BY_USER_ID);
      result.add(ContributionAutoGen.PROPERTY_ORIGINAL_LAST_MODIFIED);
      result.add(ContributionAutoGen.PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
      return result;
   }

   /**
    * Return the value of the specified property.
    * 
    * @param propertyName
    *           the property to query.
    * @return the value of the specified property.
    */
   @Override
   public Object getPropertyValue(String propertyName)
   {
      if (propertyName.equals(ContributionAutoGen.PROPERTY_CONTRIBUTION_ID))
      {
         return contributionId;
      }
      if (propertyName.equals(ContributionAutoGen.PROPERTY_FILENAME))
      {
         return filename;
      }
      if (propertyName.equals(ContributionAutoGen.PROPERTY_NAME))
      {
         // A localized string for the current user's locale takes priority. The stored name is
         // returned only when there is no localized string.
         String nameNL = getPropertyValue(propertyName, LocaleUtils
               .getCurrentUserLocale());
         if (nameNL != null)
            return nameNL;
         return name;
      }
      if (propertyName.equals(ContributionAutoGen.PROPERTY_DESCRIPTION))
      {
         // The localized description is looked up first, and the stored field is the fallback. The
         // stored field is returned raw, without the formatting getDescription applies.
         String descriptionNL = getPropertyValue(propertyName, LocaleUtils
               .getCurrentUserLocale());
         if (descriptionNL != null)
            return descriptionNL;
         return description;
      }
      if (propertyName.equals(ContributionAutoGen.PROPERTY_GUID))
      {
         return guid;
      }
      if (propertyName.equals(ContributionAutoGen.PROPERTY_VERSION_ID))
      {
         return versionId;
      }
      if (propertyName
            .equals(ContributionAutoGen.PROPERTY_CREATED_BY_USER_ID))
      {
         return createdByUserId;
      }
      if (propertyName.equals(ContributionAutoGen.PROPERTY_CREATED_ON))
      {
         return createdOn;
      }
      if (propertyName.equals(ContributionAutoGen.PROPERTY_LAST_MODIFIED))
      {
         return lastModified;
      }
      if (propertyName
            .equals(ContributionAutoGen.PROPERTY_LAST_MODIFIED_BY_USER_ID))
      {
         return lastModifiedByUserId;
      }
      if (propertyName
            .equals(ContributionAutoGen.PROPERTY_ORIGINAL_LAST_MODIFIED))
      {
         return originalLastModified;
      }
      if (propertyName
            .equals(ContributionAutoGen.PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
      {
         return originalLastModifiedByUser;
      }
      return super.getPropertyValue(propertyName);
   }

   /**
    * Return the locale-specific value of the specified
    * property.
    * 
    * @param propertyName
    *           the property to query.
    * @param locale
    *           the locale to use.
    * @return the locale-specific value of the specified
    *         property.
    */
   @Override
   public String getPropertyValue(String propertyName, Locale locale)
   {
      if (propertyName.equals(ContributionAutoGen.PROPERTY_NAME))
      {
         // The lookup key is the external string form of the id plus ".name". For example, id form
         // X gives the key "X.name".
         return LibraryNLS.getString(ID.toExternalString(getId()) + ".name",
               locale);
      }
      if (propertyName.equals(ContributionAutoGen.PROPERTY_DESCRIPTION))
      {
         // The lookup key is the external string form of the id plus ".description".
         return LibraryNLS.getString(ID.toExternalString(getId())
               + ".description", locale);
      }
      return super.getPropertyValue(propertyName, locale);
   }

   /**
    * Set the value of the specified property.
    * 
    * @param propertyName
    *           the property to set.
    * @param propertyValue
    *           property value.
    * @return true if the property was set.
    */
   @Override
   public boolean setPropertyValue(String propertyName, Object propertyValue)
   {
      if (propertyName.equals(ContributionAutoGen.PROPERTY_CONTRIBUTION_ID))
      {
         setContributionId((ID) propertyValue);
         return true;
      }
      if (propertyName.equals(ContributionAutoGen.PROPERTY_FILENAME))
      {
         setFilename((String) propertyValue);
         return true;
      }
      if (propertyName.equals(ContributionAutoGen.PROPERTY_NAME))
      {
         setName((String) propertyValue);
         return true;
      }
      if (propertyName.equals(ContributionAutoGen.PROPERTY_DESCRIPTION))
      {
         setDescription((String) propertyValue);
         return true;
      }
      if (propertyName.equals(ContributionAutoGen.PROPERTY_GUID))
      {
         setGuid((String) propertyValue);
         return true;
      }
      if (propertyName.equals(ContributionAutoGen.PROPERTY_VERSION_ID))
      {
         setVersionId((TWUUID) propertyValue);
         return true;
      }
      if (propertyName
            .equals(ContributionAutoGen.PROPERTY_CREATED_BY_USER_ID))
      {
         setCreatedByUserId((ID) propertyValue);
         return true;
      }
      if (propertyName.equals(ContributionAutoGen.PROPERTY_CREATED_ON))
      {
         setCreatedOn((Timestamp) propertyValue);
         return true;
      }
      if (propertyName.equals(ContributionAutoGen.PROPERTY_LAST_MODIFIED))
      {
         setLastModified((Timestamp) propertyValue);
         return true;
      }
      if (propertyName
            .equals(ContributionAutoGen.PROPERTY_LAST_MODIFIED_BY_USER_ID))
      {
         setLastModifiedByUserId((ID) propertyValue);
         return true;
      }
      if (propertyName
            .equals(ContributionAutoGen.PROPERTY_ORIGINAL_LAST_MODIFIED))
      {
         setOriginalLastModified((Timestamp) propertyValue);
         return true;
      }
      if (propertyName
            .equals(ContributionAutoGen.PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
      {
         setOriginalLastModifiedByUser((String) propertyValue);
         return true;
      }
      return super.setPropertyValue(propertyName, propertyValue);
   }

   /**
    * Determines if this class or any reachable child object
    * has been modified locally
    * 
    * @return <code>true</code> if this object has been modified
    *         locally
    */
   @Override
   public boolean isLocallyModified()
   {
      if (super.isLocallyModified())
      {
         return true;
      }
      // getProps and getDeps never return null because they create an empty list on demand. So
      // these loops need no null guard, and calling them can create the lists as a side effect.
      for (ContributionProperty current : getProps())
      {
         if (current.isLocallyModified())
         {
            return true;
         }
      }
      for (ContributionDependency current : getDeps())
      {
         if (current.isLocallyModified())
         {
            return true;
         }
      }
      return false;
   }

   /**
    * Prepare this class and reference child objects for save.
    */
   @Override
   public void prepareSave()
   {
      super.prepareSave();
      // Children are prepared after this object, in the order props then deps.
      for (ContributionProperty current : getProps())
      {
         current.prepareSave();
      }
      for (ContributionDependency current : getDeps())
      {
         current.prepareSave();
      }
   }

   /**
    * Clear the local modification state.
    */
   @Override
   public void clearLocalModificationState()
   {
      super.clearLocalModificationState();
      for (ContributionProperty current : getProps())
      {
         current.clearLocalModificationState();
      }
      for (ContributionDependency current : getDeps())
      {
         current.clearLocalModificationState();
      }
      // Reset property modification map
      changedProperties = CollectionsFactory.newHashSet();
   }

   /**
    * Notify the listeners that the value of the named object
    * has changed and mark the property as modified.
    * 
    * @param propName
    *           the name of the changing property.
    * @param oldValue
    *           the old value of the property.
    * @param newValue
    *           the new value of the property.
    */
   @Override
   protected void firePropertyChange(String propName, Object oldValue,
         Object newValue)
   {
      super.firePropertyChange(propName, oldValue, newValue);

      // Don't mark a property as modified if its value has
      // not changed.
      if (oldValue != null && newValue != null && oldValue.equals(newValue))
      {
         return;
      }
      setPropertyModified(propName, true);
   }

   /**
    * Sets the property modification status for the given
    * property.
    * 
    * @param property
    *           the property to be set modified.
    * @param modified
    *           true if the property was modified.
    */
   protected void setPropertyModified(String property, boolean modified)
   {
      // changedProperties starts null and is created lazily here, so isPropertyModified must treat
      // null as "nothing modified".
      if (changedProperties == null)
      {
         changedProperties = CollectionsFactory.newHashSet();
      }
      if (modified)
      {
         changedProperties.add(property);
      } else
      {
         changedProperties.remove(property);
      }
   }

   /**
    * Returns the modification status for the named property.
    * 
    * @param property
    *           the property to query.
    * @return <code>true</code> if modified, else
    *         <code>false</code>.
    */
   public boolean isPropertyModified(String property)
   {
      return changedProperties != null
            && changedProperties.contains(property);
   }

   /**
    * Recursively set the record state.
    * 
    * @param newState
    *           new state.
    * @see #setRecordState
    */
   @Override
   public void setRecordStateRecursively(int newState)
   {
      super.setRecordStateRecursively(newState);
      if (this.getProps() != null)
      {
         for (Iterator iterator = this.getProps().iterator(); iterator
               .hasNext();)
         {
            // The record state is passed down through every level, so grandchildren receive it as
            // well.
            AbstractPO po = (ContributionProperty) iterator.next();
            po.setRecordStateRecursively(newState);
         }
      }
      if (this.getDeps() != null)
      {
         for (Iterator iterator = this.getDeps().iterator(); iterator
               .hasNext();)
         {
            AbstractPO po = (ContributionDependency) iterator.next();
            po.setRecordStateRecursively(newState);
         }
      }
   }

   /**
    * Synchronized the unsaved state with the database.
    * 
    * @param updates
    *           a map of primary key updates.
    */
   @Override
   public void syncWithServer(Map updates)
   {
      super.syncWithServer(updates);
      // Each surviving child is synced with the same primary-key update map as this object.
      for (ContributionProperty current : getProps())
      {
         current.syncWithServer(updates);
      }
      // Children removed through removeProp are set to state 2 only after the remaining props are
      // synced. The list is then cleared so that a later addProp cannot revive them through the
      // removed_props path.
      if (removed_props != null)
      {
         for (ContributionProperty current : removed_props)
         {
            current.setRecordState(RECORD_STATE_REMOVED);
         }
         removed_props = null;
      }
      for (ContributionDependency current : getDeps())
      {
         current.syncWithServer(updates);
      }
      // This handles removed_deps in the same way as removed_props above: mark each entry with
      // state 2, then drop the list.
      if (removed_deps != null)
      {
         for (ContributionDependency current : removed_deps)
         {
            current.setRecordState(RECORD_STATE_REMOVED);
         }
         removed_deps = null;
      }
   }

   /**
    * Container getter method for the contributionId property
    */
   public ID<POType.Contribution> getContributionId()
   {
      return contributionId;
   }

   /**
    * Container setter method for the contributionId property
    */
   public void setContributionId(ID<POType.Contribution> newValue)
   {
      ID<POType.Contribution> oldValue = contributionId;
      contributionId = newValue;
      // Every setter fires after assigning. firePropertyChange then records the name in
      // changedProperties unless both values are equal and non-null.
      firePropertyChange(PROPERTY_CONTRIBUTION_ID, oldValue, newValue);
   }

   /**
    * Container getter method for the filename property
    */
   public String getFilename()
   {
      return filename;
   }

   /**
    * Container setter method for the filename property
    */
   public void setFilename(String newValue)
   {
      String oldValue = filename;
      filename = newValue;
      firePropertyChange(PROPERTY_FILENAME, oldValue, newValue);
   }

   /**
    * Getter method for the name property. It was generated
    * from the Schema
    * 
    * @return The property const name refers to
    */
   public String getName()
   {
      return name;
   }

   /**
    * Setter method for the name property. It was generated
    * from the Schema
    */
   public void setName(String newValue)
   {
      // The superclass is updated before this class's name field and change event.
      super.setName(newValue);
      String oldValue = name;
      name = newValue;
      firePropertyChange(PROPERTY_NAME, oldValue, newValue);
   }

   /**
    * @return the description formatted with the default
    *         formatter.
    */
   public String getDescription()
   {
      // The plain getter formats with formatter 0. Export uses getRichDescription, which formats
      // with formatter 3, so the two can return different text for the same stored description.
      return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
   }

   /**
    * Setter method for the description property. It was
    * generated from the Schema
    */
   public void setDescription(String newValue)
   {
      String oldValue = description;
      // While loaded is set, incoming text is normalized with formatter 2. Otherwise the raw value
      // is stored as given.
      if (loaded)
      {
         description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE)
               .format(newValue);
      } else
      {
         description = newValue;
      }
      // The stored, possibly reformatted value is what gets reported, not the argument, so the
      // modified check compares against what is actually held.
      firePropertyChange(PROPERTY_DESCRIPTION, oldValue, description);
   }

   /**
    * Getter method for the guid property. It was generated
    * from the Schema
    * 
    * @return The property const name refers to
    */
   public String getGuid()
   {
      return guid;
   }

   /**
    * Setter method for the guid property. It was generated
    * from the Schema
    */
   public void setGuid(String newValue)
   {
      String oldValue = guid;
      guid = newValue;
      firePropertyChange(PROPERTY_GUID, oldValue, newValue);
   }

   /**
    * Getter method for the versionId property. It was
    * generated from the Schema
    * 
    * @return The property const name refers to
    */
   public TWUUID getVersionId()
   {
      return versionId;
   }

   /**
    * Setter method for the versionId property. It was
    * generated from the Schema
    */
   public void setVersionId(TWUUID newValue)
   {
      TWUUID oldValue = versionId;
      versionId = newValue;
      firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
   }

   /**
    * Container getter method for the createdByUserId property
    */
   public ID<POType.User> getCreatedByUserId()
   {
      return createdByUserId;
   }

   /**
    * Container setter method for the createdByUserId property
    */
   public void setCreatedByUserId(ID<POType.User> newValue)
   {
      ID<POType.User> oldValue = createdByUserId;
      createdByUserId = newValue;
      firePropertyChange(PROPERTY_CREATED_BY_USER_ID, oldValue, newValue);
   }

   /**
    * Getter method for the createdOn property. It was
    * generated from the Schema
    * 
    * @return The property const name refers to
    */
   public Timestamp getCreatedOn()
   {
      return createdOn;
   }

   /**
    * Setter method for the createdOn property. It was
    * generated from the Schema
    */
   public void setCreatedOn(Timestamp newValue)
   {
      Timestamp oldValue = createdOn;
      createdOn = newValue;
      firePropertyChange(PROPERTY_CREATED_ON, oldValue, newValue);
   }

   /**
    * Getter method for the lastModified property. It was
    * generated from the Schema
    * 
    * @return The property const name refers to
    */
   public Timestamp getLastModified()
   {
      return lastModified;
   }

   /**
    * Setter method for the lastModified property. It was
    * generated from the Schema
    */
   public void setLastModified(Timestamp newValue)
   {
      Timestamp oldValue = lastModified;
      lastModified = newValue;
      firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
   }

   /**
    * Container getter method for the lastModifiedByUserId
    * property
    */
   public ID<POType.User> getLastModifiedByUserId()
   {
      return lastModifiedByUserId;
   }

   /**
    * Container setter method for the lastModifiedByUserId
    * property
    */
   public void setLastModifiedByUserId(ID<POType.User> newValue)
   {
      ID<POType.User> oldValue = lastModifiedByUserId;
      lastModifiedByUserId = newValue;
      firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue,
            newValue);
   }

   /**
    * Accessor method for the props collection. If no
    * collection exists it returns an empty list.
    * 
    * @return the props collection, or an empty list if no
    *         collection exists.
    */
   public List<ContributionProperty> getProps()
   {
      if (props == null)
      {
         props = CollectionsFactory.newArrayList();
      }
      return props;
   }

   /**
    * Accessor method for the removed_props collection.
    * 
    * @return the removed_props collection.
    */
   public List<ContributionProperty> getRemovedProps()
   {
      return removed_props;
   }

   /**
    * Utility method to add a ContributionProperty object to
    * the props collection.
    * 
    * @return the newly created object.
    */
   public ContributionProperty addProp()
   {
      // A new child gets this object as its parent and inherits its current versioning context.
      // The overload that takes an existing object does not set the context.
      ContributionProperty result = new ContributionProperty(
            (Contribution) this);
      if (props == null)
      {
         props = CollectionsFactory.newArrayList();
      }
      props.add(result);
      result.setParent((Contribution) this);
      result.setVersioningContext(((Contribution) this)
            .getVersioningContext());
      this.fireObjectAdded(result);
      return result;
   }

   /**
    * Utility method to add the passed ContributionProperty
    * object to the props collection.
    * 
    * @param result
    *           the object to add.
    * @return the newly added object.
    */
   public ContributionProperty addProp(ContributionProperty result)
   {
      if (props == null)
      {
         props = CollectionsFactory.newArrayList();
      }
      // If the object is still pending deletion in removed_props, it is taken out of that list and
      // put in record state 3, so syncWithServer will not mark it with state 2.
      if (removed_props != null && removed_props.remove(result))
      {
         // The object was removed then added again, change
         // status here
         result.setRecordState(RECORD_STATE_MODIFIED);
      }
      // State 2 is what syncWithServer gives to removed children. Re-adding such an object resets
      // it and its children to state 1 so it is stored again.
      if (result.getRecordState() == RECORD_STATE_REMOVED)
      {
         // The object was previously removed but not yet
         // deleted. To add-back it must become new again
         result.setRecordStateRecursively(RECORD_STATE_NEW);
      }
      props.add(result);
      result.setParent((Contribution) this);
      this.fireObjectAdded(result);
      return result;
   }

   /**
    * Utility method to remove a ContributionProperty from the
    * props collection without marking it for deletion in the
    * backend store.
    * 
    * @param obj
    *           the object to remove from this collection.
    */
   public void unlistProp(ContributionProperty obj)
   {
      // Unlike removeProp, this never records the object in removed_props, so syncWithServer
      // leaves its record state untouched.
      if (props != null)
      {
         props.remove(obj);
         this.fireObjectRemoved(obj);
      }
   }

   /**
    * Utility method to remove a ContributionProperty from the
    * props collection and mark it for removal in the backend
    * when client changes are sync'd with the server, so that it
    * is really removed from the persistent store.
    * 
    * @param obj
    *           the object to remove from this collection.
    */
   public void removeProp(ContributionProperty obj)
   {
      // When props has never been created, nothing is removed, nothing is recorded for deletion
      // and no event is raised.
      if (props != null)
      {
         props.remove(obj);
         if (removed_props == null)
         {
            removed_props = new ArrayList<ContributionProperty>();
         }
         removed_props.add(obj);
         this.fireObjectRemoved(obj);
      }
   }

   /**
    * Accessor method for the deps collection. If no collection
    * exists it returns an empty list.
    * 
    * @return the deps collection, or an empty list if no
    *         collection exists.
    */
   public List<ContributionDependency> getDeps()
   {
      if (deps == null)
      {
         deps = CollectionsFactory.newArrayList();
      }
      return deps;
   }

   /**
    * Accessor method for the removed_deps collection.
    * 
    * @return the removed_deps collection.
    */
   public List<ContributionDependency> getRemovedDeps()
   {
      return removed_deps;
   }

   /**
    * Utility method to add a ContributionDependency object to
    * the deps collection.
    * 
    * @return the newly created object.
    */
   public ContributionDependency addDep()
   {
      // A new dependency is parented to this object and inherits its versioning context.
      ContributionDependency result = new ContributionDependency(
            (Contribution) this);
      if (deps == null)
      {
         deps = CollectionsFactory.newArrayList();
      }
      deps.add(result);
      result.setParent((Contribution) this);
      result.setVersioningContext(((Contribution) this)
            .getVersioningContext());
      this.fireObjectAdded(result);
      return result;
   }

   /**
    * Utility method to add the passed ContributionDependency
    * object to the deps collection.
    * 
    * @param result
    *           the object to add.
    * @return the newly added object.
    */
   public ContributionDependency addDep(ContributionDependency result)
   {
      if (deps == null)
      {
         deps = CollectionsFactory.newArrayList();
      }
      // This mirrors addProp: if the dependency is still pending deletion in removed_deps, it is
      // taken out of that list and put in record state 3.
      if (removed_deps != null && removed_deps.remove(result))
      {
         // The object was removed then added again, change
         // status here
         result.setRecordState(RECORD_STATE_MODIFIED);
      }
      // A dependency already synced as removed (state 2) is reset with its children to state 1
      // before it joins deps again.
      if (result.getRecordState() == RECORD_STATE_REMOVED)
      {
         // The object was previously removed but not yet
         // deleted. To add-back it must become new again
         result.setRecordStateRecursively(RECORD_STATE_NEW);
      }
      deps.add(result);
      result.setParent((Contribution) this);
      this.fireObjectAdded(result);
      return result;
   }

   /**
    * Utility method to remove a ContributionDependency from the
    * deps collection without marking it for deletion in the
    * backend store.
    * 
    * @param obj
    *           the object to remove from this collection.
    */
   public void unlistDep(ContributionDependency obj)
   {
      // Unlike removeDep, this never records the object in removed_deps, so its stored record is
      // not marked for deletion.
      if (deps != null)
      {
         deps.remove(obj);
         this.fireObjectRemoved(obj);
      }
   }

   /**
    * Utility method to remove a ContributionDependency from the
    * deps collection and mark it for removal in the backend
    * when client changes are sync'd with the server, so that it
    * is really removed from the persistent store.
    * 
    * @param obj
    *           the object to remove from this collection.
    */
   public void removeDep(ContributionDependency obj)
   {
      // When deps has never been created, nothing is removed, nothing is recorded for deletion and
      // no event is raised.
      if (deps != null)
      {
         deps.remove(obj);
         if (removed_deps == null)
         {
            removed_deps = new ArrayList<ContributionDependency>();
         }
         removed_deps.add(obj);
         this.fireObjectRemoved(obj);
      }
   }

   /**
    * Append this project library object to the given jdom
    * element.
    * 
    * @param element
    *           XML elemtn to append to.
    * @param exportImportContext
    *           the export/import context.
    * @throws ExportImportException
    *            throw on an import/export process exception.
    */
   public void export(Element element, ExportImportContext exportImportContext)
         throws ExportImportException
   {
      try
      {
         // Export a timestamp to record the last time this
         // object was modified in this incarnation
         element.addContent(ExportImportUtil.exportToElement(
               TAG_LAST_MODIFIED, getOriginalLastModified()));
         // Export the 'last modified by' name, just for
         // information
         element.addContent(ExportImportUtil.exportToElement(
               TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
         element.addContent(ExportImportUtil.exportToElement(
               TAG_CONTRIBUTION_ID, this.getContributionId()));
         element.addContent(ExportImportUtil.exportToElement(TAG_FILENAME,
               this.getFilename()));
         // The name is written as an attribute rather than a child element, and overlay reads it
         // back from ATTR_NAME.
         element.setAttribute(ATTR_NAME, this.getName());
         element.addContent(ExportImportUtil.exportToElement(TAG_DESCRIPTION,
               this.getRichDescription()));
         element.addContent(ExportImportUtil.exportToElement(TAG_GUID,
               this.getGuid()));
         element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID,
               this.getVersionId()));
         element.addContent(ExportImportUtil.exportToElement(
               TAG_CREATED_BY_USER_ID, this.getCreatedByUserId()));
         element.addContent(ExportImportUtil.exportToElement(TAG_CREATED_ON,
               this.getCreatedOn()));
         for (ContributionProperty current : this.getProps())
         {
            Element newElement = new Element(TAG_CONTRIBUTION_PROPERTY);
            current.export(newElement, exportImportContext);
            element.addContent(newElement);
         }
         for (ContributionDependency current : this.getDeps())
         {
            Element newElement = new Element(TAG_CONTRIBUTION_DEPENDENCY);
            current.export(newElement, exportImportContext);
            element.addContent(newElement);
         }
      } catch (Exception e)
      {
         // Every failure, including runtime exceptions, is converted into an
         // ExportImportException.
         throw ExportImportException.asExportImportException(e);
      }
   }

   /**
    * Load the fields and child objects of this object from a
    * previously exported XML element.
    * 
    * @param element
    *           XML element to load from.
    * @param exportImportContext
    *           the export/import context.
    * @throws ExportImportException
    *            throw on an import/export process exception.
    */
   public void overlay(Element element, ExportImportContext exportImportContext)
         throws ExportImportException
   {
      try
      {
         // The imported versionId becomes originalVersionId. setVersionId is never called here, so
         // the current versionId stays unchanged.
         this.setOriginalVersionId(ExportImportUtil.getTWUUID(element,
               TAG_VERSION_ID));
         this.setOriginalLastModified(ExportImportUtil.getTimestamp(element,
               TAG_LAST_MODIFIED));
         this.setOriginalLastModifiedByUser(ExportImportUtil.getString(element,
               TAG_LAST_MODIFIED_BY_USER));
         this.setFilename(ExportImportUtil.getString(element, TAG_FILENAME));
         this.setName(ExportImportUtil.getString(element, ATTR_NAME));
         this.setDescription(ExportImportUtil
               .getString(element, TAG_DESCRIPTION));
         this.setGuid(ExportImportUtil.getString(element, TAG_GUID));
         // The contributionId is exported but not imported, so an overlay keeps this object's own
         // id.
         this.setCreatedByUserId(ExportImportUtil.getID(
               POType.User, element, TAG_CREATED_BY_USER_ID));
         this.setCreatedOn(ExportImportUtil
               .getTimestamp(element, TAG_CREATED_ON));
         // Children are appended through addProp and addDep, so repeating an overlay on the same
         // object adds duplicates instead of replacing the existing children.
         for (Element currentElement : (List<Element>) element
               .getChildren(TAG_CONTRIBUTION_PROPERTY))
         {
            ContributionProperty current = this.addProp();
            current.overlay(currentElement, exportImportContext);
         }
         for (Element currentElement : (List<Element>) element
               .getChildren(TAG_CONTRIBUTION_DEPENDENCY))
         {
            ContributionDependency current = this.addDep();
            current.overlay(currentElement, exportImportContext);
         }
      } catch (Exception e)
      {
         throw ExportImportException.asExportImportException(e);
      }
   }

   /**
    * Method to support string representation of this class.
    * 
    * @return a text representation of this class.
    */
   @Override
   public String toString()
   {
      StringBuilder buf = new StringBuilder();
      // Each entry is shown as name(modified) = value, for example "filename(true) = a.txt". The
      // original* fields are left out.
      buf.append(PROPERTY_CONTRIBUTION_ID + "("
            + isPropertyModified(PROPERTY_CONTRIBUTION_ID) + ") = "
            + contributionId);
      buf.append(", " + PROPERTY_FILENAME + "("
            + isPropertyModified(PROPERTY_FILENAME) + ") = " + filename);
      buf.append(", " + PROPERTY_NAME + "("
            + isPropertyModified(PROPERTY_NAME) + ") = " + name);
      buf.append(", " + PROPERTY_DESCRIPTION + "("
            + isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + description);
      buf.append(", " + PROPERTY_GUID + "("
            + isPropertyModified(PROPERTY_GUID) + ") = " + guid);
      buf.append(", " + PROPERTY_VERSION_ID + "("
            + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + versionId);
      buf.append(", " + PROPERTY_CREATED_BY_USER_ID + "("
            + isPropertyModified(PROPERTY_CREATED_BY_USER_ID) + ") = "
            + createdByUserId);
      buf.append(", " + PROPERTY_CREATED_ON + "("
            + isPropertyModified(PROPERTY_CREATED_ON) + ") = " + createdOn);
      buf.append(", " + PROPERTY_LAST_MODIFIED + "("
            + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = "
            + lastModified);
      buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "("
            + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = "
            + lastModifiedByUserId);
      buf.append(", " + super.toString());
      return buf.toString();
   }

   /**
    * Marshal this object to the specified Element. <DD>
    * 
    * @param root
    *           The root element used as a container for this
    *           instance
    */
   @Override
   public void toXML(Element root)
   {
      // Unlike export, this writes the raw stored description and the current lastModified fields.
      root.addContent(createElementWithContent(
            ContributionAutoGen.TAG_CONTRIBUTION_ID, contributionId));
      root.addContent(createElementWithContent(
            ContributionAutoGen.TAG_FILENAME, filename));
      root.addContent(createElementWithContent(
            ContributionAutoGen.TAG_NAME, name));
      root.addContent(createElementWithContent(
            ContributionAutoGen.TAG_DESCRIPTION, description));
      root.addContent(createElementWithContent(
            ContributionAutoGen.TAG_GUID, guid));
      root.addContent(createElementWithContent(
            ContributionAutoGen.TAG_VERSION_ID, versionId));
      root.addContent(createElementWithContent(
            ContributionAutoGen.TAG_CREATED_BY_USER_ID, createdByUserId));
      root.addContent(createElementWithContent(
            ContributionAutoGen.TAG_CREATED_ON, createdOn));
      root.addContent(createElementWithContent(
            ContributionAutoGen.TAG_LAST_MODIFIED, lastModified));
      root.addContent(createElementWithContent(
            ContributionAutoGen.TAG_LAST_MODIFIED_BY_USER_ID,
            lastModifiedByUserId));
      for (ContributionProperty current : this.getProps())
      {
         {
            // toXML wraps children in "prop" and "dep" elements, while export uses "property" and
            // "dependency". The two formats are not interchangeable.
            Element newElement = new Element("prop");
            root.addContent(newElement);
            current.toXML(newElement);
         }
      }
      for (ContributionDependency current : this.getDeps())
      {
         {
            Element newElement = new Element("dep");
            root.addContent(newElement);
            current.toXML(newElement);
         }
      }
      // The superclass content is appended after this class's own elements and children.
      super.toXML(root);
   }

   public AbstractPO clonePO() throws AlraNoException
   {
      Contribution cloning = new Contribution();
      cloning.setVersioningContext(getVersioningContext());
      cloning.setFilename(filename);
      cloning.setName(name);
      // setDescription runs the stored description through formatter 2 when the clone's loaded
      // flag is set, so the clone's text can differ from this object's description if that
      // formatter changes it.
      cloning.setDescription(description);
      // this will be a new object - give it a new guid
      cloning.setGuid(TWUUID.newUUID().toString());
      // versionId, creation and modification stamps are copied unchanged. contributionId, the
      // original* fields and versionSummaryId are not copied, so the clone starts with them null.
      cloning.setVersionId(versionId);
      cloning.setCreatedByUserId(createdByUserId);
      cloning.setCreatedOn(createdOn);
      cloning.setLastModified(lastModified);
      cloning.setLastModifiedByUserId(lastModifiedByUserId);
      cloning.props = CollectionsFactory.newArrayList();
      for (ContributionProperty current : getProps())
      {
         ContributionProperty currentCloning = (ContributionProperty) current
               .clonePO();
         // The parent field is assigned directly rather than through setParent, and no
         // fireObjectAdded is raised, so the clone's children are attached without notifying
         // listeners.
         currentCloning.parent = cloning;
         cloning.props.add(currentCloning);
      }
      cloning.deps = CollectionsFactory.newArrayList();
      for (ContributionDependency current : getDeps())
      {
         ContributionDependency currentCloning = (ContributionDependency) current
               .clonePO();
         currentCloning.parent = cloning;
         cloning.deps.add(currentCloning);
      }
      // The clone is marked with record state 1, the same state addProp(obj) uses for an add-back,
      // so it is saved as a new record rather than as an update of this one.
      cloning.setRecordState(RECORD_STATE_NEW);
      return cloning;
   }
}
