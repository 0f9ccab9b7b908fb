/*
 * Holds the persisted state of one external activity and its three child collections: input
 * parameters, output parameters and custom properties. Validation, versioning context, dependency
 * search and update, save preparation, record state, server sync, export, overlay and cloning all
 * handle the owner first or last and then walk each child list in the fixed order input, output,
 * custom. Scalar properties can be reached through typed accessors or through string-keyed
 * getPropertyValue and setPropertyValue. The main typed setters go through firePropertyChange,
 * which adds the property name to changedProperties until clearLocalModificationState replaces
 * that set. Children taken out with remove* wait in removed_ lists until syncWithServer marks them
 * RECORD_STATE_REMOVED, and the add*(child) overloads can put them back first.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.ExternalActivity;
import com.alvilin.client.persistence.ExternalActivityParameter;
import com.alvilin.client.persistence.ExternalActivityProperty;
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
 * The no-argument add* methods, overlay and clonePO cast this object to ExternalActivity, so they
 * throw ClassCastException on any other subclass.
 */
public abstract class ExternalActivityAutoGen extends AbstractLibraryPO<POType.ExternalActivity>
      implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, LocalizablePO
{

   /**
    * String keys shared by getPropertyValue, setPropertyValue, getPropertyValidator, change
    * tracking and toString; toXML also uses them as element names.
    */
   public static final String PROPERTY_EXTERNAL_ACTIVITY_ID = "externalActivityId";
   public static final String PROPERTY_NAME = "name";
   public static final String PROPERTY_DESCRIPTION = "description";
   public static final String PROPERTY_GUID = "guid";
   public static final String PROPERTY_VERSION_ID = "versionId";
   public static final String PROPERTY_LAST_MODIFIED = "lastModified";
   public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
   
   /**
    * Keys for values read from an imported element. Only the last-modified and user ones are
    * listed by getPropertyNames and handled by this class's string-keyed methods; the version key
    * is handled by none of them here.
    */
   public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
   public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
   public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";


   /**
    * Element names used by export and overlay. The user tag is lastModifiedBy, unlike the property
    * name, and export writes the original timestamp, not the current one, under lastModified.
    */
   public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
   public static final String TAG_EXTERNAL_ACTIVITY_ID = "externalActivityId";

   /**
    * Export writes the name as an attribute of the activity element rather than as a child
    * element.
    */
   public static final String ATTR_NAME = "name";

   public static final String TAG_NAME = "name";
   public static final String TAG_DESCRIPTION = "description";
   public static final String TAG_GUID = "guid";
   public static final String TAG_VERSION_ID = "versionId";
   public static final String TAG_LAST_MODIFIED = "lastModified";
   public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
   public static final String TAG_INPUT_PARAMETER = "inputParameter";
   public static final String TAG_OUTPUT_PARAMETER = "outputParameter";
   public static final String TAG_CUSTOM_PROPERTY = "customProperty";
   
   /**
    * Filled by overlay from an imported element and written back by export. They are separate from
    * lastModified and lastModifiedByUserId, which export does not write.
    */
   protected String originalLastModifiedByUser;
   protected transient StringPropertyValidator originalLastModifiedByUserValidator;
   protected Timestamp originalLastModified;
   protected transient DatePropertyValidator originalLastModifiedValidator;
   
   protected ID<POType.ExternalActivity> externalActivityId;
   /**
    * The validator fields are transient and are built on first request by getPropertyValidator, so
    * after deserialization they start out null and are rebuilt on demand.
    */
   protected transient BigDecimalPropertyValidator externalActivityIdValidator;

   protected String name;
   protected transient StringPropertyValidator nameValidator;

   protected String description;
   protected transient StringPropertyValidator descriptionValidator;


   /**
    * Each new instance gets a fresh random GUID when it is constructed, and clonePO assigns
    * another new one instead of copying this value.
    */
   protected String guid = TWUUID.newUUID().toString();
   protected transient StringPropertyValidator guidValidator;


   /**
    * This class builds no validator for versionId; getPropertyValidator hands that name to the
    * superclass.
    */
   protected TWUUID versionId;


   protected Timestamp lastModified;
   protected transient DatePropertyValidator lastModifiedValidator;


   protected ID<POType.User> lastModifiedByUserId;
   protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
   /**
    * Package-private and missing from getPropertyNames, so it is neither change-tracked nor
    * reachable through getPropertyValue or setPropertyValue.
    */
   TWUUID versionSummaryId;
   protected TWUUID originalVersionId;
   
   /**
    * The live child lists are created lazily by their getters, which return an empty list instead
    * of null.
    */
   protected List<ExternalActivityParameter> inputParameters;
   /**
    * Holds children taken out by removeInputParameter. It stays null until the first removal and
    * is set back to null by syncWithServer.
    */
   protected List<ExternalActivityParameter> removed_inputParameters;

   protected List<ExternalActivityParameter> outputParameters;
   protected List<ExternalActivityParameter> removed_outputParameters;

   protected List<ExternalActivityProperty> customProperties;
   protected List<ExternalActivityProperty> removed_customProperties;

   /**
    * Names of the properties changed since the last clearLocalModificationState. It is null until
    * the first change, and isPropertyModified treats null as nothing modified.
    */
   protected Set<String> changedProperties;

   /**
    * The generic ID accessors delegate to the typed externalActivityId pair, so setId also fires a
    * change event and marks the property modified.
    */
   public ID<POType.ExternalActivity> getId()
   {
      return getExternalActivityId();
   }

   public void setId(ID<POType.ExternalActivity> newValue)
   {
      setExternalActivityId(newValue);
   }

   /** Called when validation is required. 
    * 
    * @param validationErrors collection to store validation errors
    */
   public void validate(Collection<ValidationError> validationErrors)
   {
      // Superclass checks run first, then each child adds its errors to the same collection in the
      // order input parameters, output parameters, custom properties.
      super.validate(validationErrors);
      if (getInputParameters() != null)
      {
         for (Iterator iterator = getInputParameters().iterator(); iterator.hasNext();)
         {
            TWModelObject child = (TWModelObject)iterator.next();
            child.validate(validationErrors);
         }
      }
      if (getOutputParameters() != null)
      {
         for (Iterator iterator = getOutputParameters().iterator(); iterator.hasNext();)
         {
            TWModelObject child = (TWModelObject)iterator.next();
            child.validate(validationErrors);
         }
      }
      if (getCustomProperties() != null)
      {
         for (Iterator iterator = getCustomProperties().iterator(); iterator.hasNext();)
         {
            TWModelObject child = (TWModelObject)iterator.next();
            child.validate(validationErrors);
         }
      }
   }

   /**
    * Child POs stored in collections get the same versioning context
    * as this PO.
    */
   public void setVersioningContext(VersioningContext context)
   {
      // Only children already in the lists receive the new context. The no-argument add* methods
      // copy the context when they create a child, but the add*(child) overloads do not set it.
      super.setVersioningContext(context);
      if (getInputParameters() != null)
      {
         for (ExternalActivityParameter child : getInputParameters())
         {
            child.setVersioningContext(context);
         }
      }
      if (getOutputParameters() != null)
      {
         for (ExternalActivityParameter child : getOutputParameters())
         {
            child.setVersioningContext(context);
         }
      }
      if (getCustomProperties() != null)
      {
         for (ExternalActivityProperty child : getCustomProperties())
         {
            child.setVersioningContext(context);
         }
      }
   }

   /**
    * Returns a list of all PODependency objects which reference
    * external POs
    */
   public List<PODependency> getExternalDependencies()
   {
      // The activity's own ID is the source of every dependency found. The search starts at an
      // empty location, so each child path begins with its collection tag.
      List<PODependency> ret = CollectionsFactory.newArrayList();

      internalFindDependencies(this.externalActivityId, "", ret);

      return ret;
   }


   public String getRichDescription()
   {
      // Gives the description in HTML form; export uses this, while getDescription() uses the
      // plain-text formatter on the same stored text.
      return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
   }


   public String getDescription(RichTextFormatter formatter)
   {
      // The stored text, which setDescription keeps in storage format once the object is loaded,
      // is converted by the given formatter on every call; nothing is cached.
      return formatter.format(this.description);
   }


   public final POType getPOType()
   {
      return POType.ExternalActivity;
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
    * Each child extends the location with its collection tag and its external ID string, then adds
    * its findings to the shared list l. Example: with an empty location and a child whose external
    * ID string is S, that child searches under inputParameter:S/.
    */
   public void internalFindDependencies(ID sourceId, String location, List<PODependency> l)
   {
      if (getInputParameters() != null)
      {
         for (ExternalActivityParameter child : getInputParameters())
         {
            String newlocation = location + "inputParameter:" + ID.toExternalString(child.getId()) + "/";
            child.internalFindDependencies(sourceId, newlocation, l);
         }
      }
      if (getOutputParameters() != null)
      {
         for (ExternalActivityParameter child : getOutputParameters())
         {
            String newlocation = location + "outputParameter:" + ID.toExternalString(child.getId()) + "/";
            child.internalFindDependencies(sourceId, newlocation, l);
         }
      }
      if (getCustomProperties() != null)
      {
         for (ExternalActivityProperty child : getCustomProperties())
         {
            String newlocation = location + "customProperty:" + ID.toExternalString(child.getId()) + "/";
            child.internalFindDependencies(sourceId, newlocation, l);
         }
      }

      String temp = description;
      // The description can embed links to managed assets. resolve maps each linked asset ID to a
      // branch ID, which may be null.
      Map<ID<POType.ManagedAsset>,ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve( temp );
      if ( attachments != null && attachments.size() > 0 )
      {
         for ( ID<POType.ManagedAsset> assetId : attachments.keySet() )
         {
            ID<POType.Branch> targetId = attachments.get( assetId );
            AttachmentReference reference;
            // When the link names a branch, the reference carries it; otherwise the two-argument
            // constructor is used.
            if ( targetId != null )
            {
               reference = new AttachmentReference( DependencyPath.EMPTY_PATH, assetId, targetId );
            } 
            else
            {
               reference = new AttachmentReference( DependencyPath.EMPTY_PATH, assetId );
            }
            // Attachment locations are built from the asset ID alone and do not include the
            // location passed in by the caller.
            String newLocation = "managedAsset:" + ID.toExternalString( assetId ) + "/attachmentRef";
            PODependency dependency = new PODependency( sourceId, newLocation, (Reference)reference );
            l.add( dependency );
         }
      }
   }

   public boolean updateExternalDependencies(Map<Reference,Reference> dependencyUpdates)
   {
      // rc is combined with OR, so one changed child makes the result true while every child in
      // all three lists is still visited.
      boolean rc = false;
      if (getInputParameters() != null)
      {
         for (ExternalActivityParameter child : getInputParameters())
         {
            rc |= child.updateExternalDependencies(dependencyUpdates);
         }
      }
      if (getOutputParameters() != null)
      {
         for (ExternalActivityParameter child : getOutputParameters())
         {
            rc |= child.updateExternalDependencies(dependencyUpdates);
         }
      }
      if (getCustomProperties() != null)
      {
         for (ExternalActivityProperty child : getCustomProperties())
         {
            rc |= child.updateExternalDependencies(dependencyUpdates);
         }
      }

      // Update managed file dependencies
      String temp = description;
      String updatedDoc = temp;
      Map<ID<POType.ManagedAsset>,ID<POType.Branch>> attachments = null;
      // The map is filtered so that only updates keyed by ManagedAsset references are applied to
      // the description. Entries that map a reference to the very same object are skipped, because
      // they would change nothing.
      Map<Reference,Reference> managedFileDependencyUpdates = new HashMap<Reference,Reference>();
      Set keys = dependencyUpdates.keySet();
      for ( Object thisKey : keys )
      {
         if ( thisKey instanceof Reference && POType.ManagedAsset.equals( ( (Reference)thisKey ).getType() )
               && thisKey != dependencyUpdates.get( thisKey ) ) 
         {
            managedFileDependencyUpdates.put( (Reference)thisKey, dependencyUpdates.get( thisKey ) );
         }
      }
      if ( managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty() )
      {
         // The description is parsed only when a ManagedAsset update exists, and rewritten only
         // when it actually holds attachment links.
         attachments = DescriptionDependencyResolver.resolve(temp);
         if ( attachments != null && !attachments.isEmpty() )
         {
            updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks( managedFileDependencyUpdates, temp, this );
         }
      }
      // The field is assigned directly, so no change event fires and description is not added to
      // changedProperties; the returned true is the only signal of the rewrite.
      if ( updatedDoc != null && !updatedDoc.equals( temp ) )
      {
         description = updatedDoc;
         rc = true;
      }

      return rc;
   }


   protected String getServerSideValidatorClassName()
   {
      // The server validator is named as text rather than referenced as a class, so this client
      // class needs no compile-time link to server code.
      return "com.alvilin.server.core.validator.ExternalActivityServerSideValidator";
   }

  /**
    * @see com.alvilin.client.persistence.common.TWModelObject#getPropertyValidator(java.lang.String)
    */
   public TWPropertyValidator getPropertyValidator(String propertyName)
   {
      // Each validator is built once per instance and cached, so later calls return the same
      // object. Names not matched here fall through to the superclass, and a null name throws
      // NullPointerException at the first equals.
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
      if (propertyName.equals(PROPERTY_NAME))
      {
         if (nameValidator == null)
         {
            nameValidator = new StringPropertyValidator();
            nameValidator.setPropertyName(propertyName);
            nameValidator.setModelObject(this);

            // The lengths given to the string validators are 64 for name, 4000 for description,
            // 128 for GUID and 50 for the original user name.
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
      if (propertyName.equals(PROPERTY_LAST_MODIFIED))
      {
         if (lastModifiedValidator == null)
         {
            // The date and ID validators get only a property name and the owning object, with no
            // extra limits.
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
      if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
      {
         if (originalLastModifiedValidator == null)
         {
            originalLastModifiedValidator= new DatePropertyValidator();
            originalLastModifiedValidator.setPropertyName(propertyName);
            originalLastModifiedValidator.setModelObject(this);
         }
         return originalLastModifiedValidator;
      }
      if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
      {
         if (originalLastModifiedByUserValidator == null)
         {
            originalLastModifiedByUserValidator= new StringPropertyValidator();
            originalLastModifiedByUserValidator.setPropertyName(propertyName);
            originalLastModifiedByUserValidator.setModelObject(this);
            originalLastModifiedByUserValidator.setLength(50);
         }
         return originalLastModifiedByUserValidator;
      }
      
      return super.getPropertyValidator(propertyName);
   }

   /** 
    * @see com.alvilin.client.persistence.common.TWModelObject#getPropertyNames()
    */
   public Collection<String> getPropertyNames()
   {
      // Appends nine names to the superclass collection; versionSummaryId and originalVersionId
      // are not among them.
      Collection<String> result = super.getPropertyNames();
      result.add(PROPERTY_EXTERNAL_ACTIVITY_ID);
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
    * @see com.alvilin.client.persistence.common.TWModelObject#getPropertyValue(java.lang.String)
    */
   public Object getPropertyValue(String propertyName)
   {
      if (propertyName.equals(PROPERTY_EXTERNAL_ACTIVITY_ID))
      {
         return externalActivityId;
      }
      if (propertyName.equals(PROPERTY_NAME))
      {
         return name;
      }
      if (propertyName.equals(PROPERTY_DESCRIPTION))
      {
         // Looks first for a description localized to the current user's locale. Only when none is
         // found does it return the stored raw text; unlike getDescription() it applies no
         // formatter.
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
      if (propertyName.equals(PROPERTY_LAST_MODIFIED))
      {
         return lastModified;
      }
      if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
      {
         return lastModifiedByUserId;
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

  
   @Override
   public String getPropertyValue(String propertyName, Locale locale)
   {
      if ( propertyName.equals(PROPERTY_DESCRIPTION))
      {
         // The lookup key is the external ID string followed by .description. Every other property
         // uses the superclass lookup.
         return LibraryNLS.getString(ID.toExternalString(getId()) + ".description", locale);
      }
      return super.getPropertyValue(propertyName, locale);
   }

   /** 
    * @see com.alvilin.client.persistence.common.TWModelObject#setPropertyValue(java.lang.String, java.lang.Object)
    */
   public boolean setPropertyValue(String propertyName, Object propertyValue)
   {
      // Each handled name casts the value and calls the typed setter, so change events and
      // modification tracking apply. A value of the wrong type throws ClassCastException, and
      // every handled name returns true.
      if (propertyName.equals(PROPERTY_EXTERNAL_ACTIVITY_ID))
      {
         setExternalActivityId((ID<POType.ExternalActivity>)propertyValue);
         return true;
      }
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
      return super.setPropertyValue(propertyName, propertyValue);
   }

   /** 
    * @see com.alvilin.client.persistence.common.AbstractPO#isLocallyModified()
    */
   public boolean isLocallyModified()
   {
      // Returns at the first modified owner or child, checking input parameters, then output
      // parameters, then custom properties. Children waiting in the removed_ lists are not
      // consulted.
      boolean superModified = super.isLocallyModified();
      if (superModified)
         return true;
      
      Iterator<ExternalActivityParameter> outerIter1 = getInputParameters().iterator();
      for (ExternalActivityParameter current; outerIter1.hasNext();)
      {
         current = outerIter1.next();
         if (current.isLocallyModified())
            return true;
      }

      Iterator<ExternalActivityParameter> outerIter2 = getOutputParameters().iterator();
      for (ExternalActivityParameter current; outerIter2.hasNext();)
      {
         current = outerIter2.next();
         if (current.isLocallyModified())
            return true;
      }

      Iterator<ExternalActivityProperty> outerIter3 = getCustomProperties().iterator();
      for (ExternalActivityProperty current; outerIter3.hasNext();)
      {
         current = outerIter3.next();
         if (current.isLocallyModified())
            return true;
      }

      return false;
   }

   /** 
    * @see com.alvilin.client.persistence.common.AbstractPO#prepareSave()
    */
   public void prepareSave()
   {
      // The owner is prepared first, then each live child in list order. Parked removed children
      // are not prepared.
      super.prepareSave();

      Iterator<ExternalActivityParameter> outerIter1 = getInputParameters().iterator();
      for (ExternalActivityParameter current; outerIter1.hasNext();)
      {
         current = outerIter1.next();
         current.prepareSave();
      }
      Iterator<ExternalActivityParameter> outerIter2 = getOutputParameters().iterator();
      for (ExternalActivityParameter current; outerIter2.hasNext();)
      {
         current = outerIter2.next();
         current.prepareSave();
      }
      Iterator<ExternalActivityProperty> outerIter3 = getCustomProperties().iterator();
      for (ExternalActivityProperty current; outerIter3.hasNext();)
      {
         current = outerIter3.next();
         current.prepareSave();
      }
   }

   public void clearLocalModificationState()
   {
      // Clears the owner, then every live child, and finally replaces changedProperties with a new
      // empty set, so earlier isPropertyModified answers become false.
      super.clearLocalModificationState();

      Iterator<ExternalActivityParameter> outerIter1 = getInputParameters().iterator();
      for (ExternalActivityParameter current; outerIter1.hasNext();)
      {
         current = outerIter1.next();
         current.clearLocalModificationState();
      }
      Iterator<ExternalActivityParameter> outerIter2 = getOutputParameters().iterator();
      for (ExternalActivityParameter current; outerIter2.hasNext();)
      {
         current = outerIter2.next();
         current.clearLocalModificationState();
      }
      Iterator<ExternalActivityProperty> outerIter3 = getCustomProperties().iterator();
      for (ExternalActivityProperty current; outerIter3.hasNext();)
      {
         current = outerIter3.next();
         current.clearLocalModificationState();
      }
      changedProperties = CollectionsFactory.newHashSet();
   }

   protected void firePropertyChange(String propName, Object oldValue, Object newValue)
   {
      // The superclass is always notified first. The property is then marked modified unless both
      // values are non-null and equal. Example: setting name from "a" to "a" leaves it unmarked,
      // while setting it from null to null marks it.
      super.firePropertyChange(propName, oldValue, newValue);
      if ((oldValue != null && newValue != null && oldValue.equals(newValue)))
      {
         return;
      }
      setPropertyModified(propName, true);
   }

   protected void setPropertyModified(String property, boolean modified)
   {
      // Creates the set on first use, so setting a property to unmodified before any change just
      // leaves an empty set.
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
      // A null set means no change has been recorded since construction.
      return changedProperties != null && changedProperties.contains(property);
   }


   /** 
    * @see com.alvilin.client.persistence.common.AbstractPO#setRecordStateRecursively(int)
    */
   public void setRecordStateRecursively(int newState)
   {
      // Live children receive the new state recursively; children waiting only in removed_ lists
      // do not.
      super.setRecordStateRecursively(newState);
      
      if (getInputParameters() != null)
      {
         for (Iterator iterator = getInputParameters().iterator(); iterator.hasNext();)
         {
            AbstractPO po = (AbstractPO)iterator.next();
            po.setRecordStateRecursively(newState);
         }
      }
      if (getOutputParameters() != null)
      {
         for (Iterator iterator = getOutputParameters().iterator(); iterator.hasNext();)
         {
            AbstractPO po = (AbstractPO)iterator.next();
            po.setRecordStateRecursively(newState);
         }
      }
      if (getCustomProperties() != null)
      {
         for (Iterator iterator = getCustomProperties().iterator(); iterator.hasNext();)
         {
            AbstractPO po = (AbstractPO)iterator.next();
            po.setRecordStateRecursively(newState);
         }
      }
   }

   public void syncWithServer(Map updates)
   {
      // For each collection, the live children sync first, then the parked children are marked
      // RECORD_STATE_REMOVED and the list is dropped. A later add*(child) of one of them no longer
      // finds it parked and takes the REMOVED-state branch, which makes it NEW.
      super.syncWithServer(updates);
      Iterator<ExternalActivityParameter> outerIter1 = getInputParameters().iterator();
      for (ExternalActivityParameter current; outerIter1.hasNext();)
      {
         current = outerIter1.next();
         current.syncWithServer(updates);
      }
      if (removed_inputParameters != null)
         {
         Iterator iter2 = removed_inputParameters.iterator();
         for (ExternalActivityParameter current; iter2.hasNext();)
         {
            current = (ExternalActivityParameter)iter2.next();
            current.setRecordState(RECORD_STATE_REMOVED);
         }
         removed_inputParameters = null;
      }
      Iterator<ExternalActivityParameter> outerIter2 = getOutputParameters().iterator();
      for (ExternalActivityParameter current; outerIter2.hasNext();)
      {
         current = outerIter2.next();
         current.syncWithServer(updates);
      }
      if (removed_outputParameters != null)
         {
         Iterator iter2 = removed_outputParameters.iterator();
         for (ExternalActivityParameter current; iter2.hasNext();)
         {
            current = (ExternalActivityParameter)iter2.next();
            current.setRecordState(RECORD_STATE_REMOVED);
         }
         removed_outputParameters = null;
      }
      Iterator<ExternalActivityProperty> outerIter3 = getCustomProperties().iterator();
      for (ExternalActivityProperty current; outerIter3.hasNext();)
      {
         current = outerIter3.next();
         current.syncWithServer(updates);
      }
      if (removed_customProperties != null)
         {
         Iterator iter2 = removed_customProperties.iterator();
         for (ExternalActivityProperty current; iter2.hasNext();)
         {
            current = (ExternalActivityProperty)iter2.next();
            current.setRecordState(RECORD_STATE_REMOVED);
         }
         removed_customProperties = null;
      }
   }

//============================================================
// Accessors
//============================================================

   public ID<POType.ExternalActivity> getExternalActivityId()
   {
      return externalActivityId;
   }

   /**
    * The old value is captured before assignment, so the change event carries both values and
    * firePropertyChange can decide whether to mark the property.
    */
   public void setExternalActivityId(ID<POType.ExternalActivity> newValue)
   {
      ID oldValue = externalActivityId;
      externalActivityId = newValue;
      firePropertyChange(PROPERTY_EXTERNAL_ACTIVITY_ID, oldValue, newValue);
   }

   public String getName()
   {
      return name;
   }

   public void setName(String newValue)
   {
      // The superclass setter runs before the field changes, so it sees the old value still in
      // place.
      super.setName(newValue);
      String oldValue = name;
      name = newValue;
      firePropertyChange(PROPERTY_NAME, oldValue, newValue);
   }

   public String getDescription()
   {
      // Returns plain text rendered from the stored form; getPropertyValue(PROPERTY_DESCRIPTION)
      // returns the unformatted text instead.
      return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
   }

   public void setDescription(String newValue)
   {
      String oldValue = description;
      // Once the inherited loaded flag is set, incoming text is converted to storage format;
      // before that the value is stored as given. The event reports the stored form, so the
      // equality test compares stored texts.
      if (loaded)
      {
         description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
      }
      else
      {
         description = newValue;
      }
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
      ID oldValue = lastModifiedByUserId;
      lastModifiedByUserId = newValue;
      firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
   }

   public List<ExternalActivityParameter> getInputParameters()
   {
      // Lazy creation here lets every loop in this class iterate without a null check on the live
      // list.
      if (inputParameters == null)
      {
         inputParameters = CollectionsFactory.newArrayList();
      }
      return inputParameters;
   }

   /**
    * May return null. The list exists only from the first removeInputParameter until the next
    * syncWithServer.
    */
   public List<ExternalActivityParameter> getRemovedInputParameters()
   {
      return this.removed_inputParameters;
   }
   
   public ExternalActivityParameter addInputParameter()
      {
      // The new child is built with this activity, appended, given its parent and this activity's
      // versioning context, and only then announced to listeners.
      ExternalActivityParameter result = new ExternalActivityParameter((ExternalActivity)this);
      if (inputParameters == null)
      {
         inputParameters = CollectionsFactory.newArrayList();
      }
      inputParameters.add(result);
      result.setParent((ExternalActivity)this);

      result.setVersioningContext(((ExternalActivity)this).getVersioningContext());
      fireObjectAdded(result);
      return result;
      }

   public ExternalActivityParameter addInputParameter(ExternalActivityParameter result)
      {
      if (inputParameters == null)
      {
         inputParameters = CollectionsFactory.newArrayList();
      }
   
      // if this POI was marked as removed earlier, just change its record state
      // back, preserving its ID.
      if (removed_inputParameters != null && removed_inputParameters.remove(result))
         {
         // Example: a parameter that was removed and is re-added before any sync is found in the
         // parked list, leaves it and becomes MODIFIED, so the REMOVED check below no longer
         // applies.
         result.setRecordState(RECORD_STATE_MODIFIED);
         }
   
      // a POI in the deleted state is brought back
      if (result.getRecordState() == RECORD_STATE_REMOVED)
         {
         // Reached when the child is REMOVED but no longer parked, for example after
         // syncWithServer marked it and dropped the list; the child and its descendants become
         // NEW.
         result.setRecordStateRecursively(RECORD_STATE_NEW);
         }
   
      // Unlike the no-argument overload, this one does not set the versioning context. A child
      // already in the list is appended a second time.
      inputParameters.add(result);
      result.setParent((ExternalActivity)this);
   
      fireObjectAdded(result);
      return result;
      }

   public void unlistInputParameter(ExternalActivityParameter obj)
   {
      if (inputParameters != null)
      {
         // Drops the child without parking it, so syncWithServer will never mark it removed. The
         // removal event fires even if the child was not in the list.
         inputParameters.remove(obj);
         fireObjectRemoved(obj);
      }
   }

   public void removeInputParameter(ExternalActivityParameter obj)
      {
      if (inputParameters != null)
      {
         // The child is parked even when it was not in the live list, and removing it twice parks
         // it twice.
         inputParameters.remove(obj);
      
         if (removed_inputParameters == null)
            {
            removed_inputParameters = new ArrayList<ExternalActivityParameter>();
            }
         removed_inputParameters.add(obj);
         fireObjectRemoved(obj);
      }
      }

   public List<ExternalActivityParameter> getOutputParameters()
   {
      if (outputParameters == null)
      {
         outputParameters = CollectionsFactory.newArrayList();
      }
      return outputParameters;
   }

   public List<ExternalActivityParameter> getRemovedOutputParameters()
   {
      return this.removed_outputParameters;
   }
   
   public ExternalActivityParameter addOutputParameter()
      {
      // Same creation sequence as addInputParameter(), for the output list.
      ExternalActivityParameter result = new ExternalActivityParameter((ExternalActivity)this);
      if (outputParameters == null)
      {
         outputParameters = CollectionsFactory.newArrayList();
      }
      outputParameters.add(result);
      result.setParent((ExternalActivity)this);

      result.setVersioningContext(((ExternalActivity)this).getVersioningContext());
      fireObjectAdded(result);
      return result;
      }

   public ExternalActivityParameter addOutputParameter(ExternalActivityParameter result)
      {
      if (outputParameters == null)
      {
         outputParameters = CollectionsFactory.newArrayList();
      }
   
      // if this POI was marked as removed earlier, just change its record state
      // back, preserving its ID.
      if (removed_outputParameters != null && removed_outputParameters.remove(result))
         {
         // Same restore rule as for input parameters: a parked child leaves the list and becomes
         // MODIFIED, which keeps its existing ID.
         result.setRecordState(RECORD_STATE_MODIFIED);
         }
   
      // a POI in the deleted state is brought back
      if (result.getRecordState() == RECORD_STATE_REMOVED)
         {
         result.setRecordStateRecursively(RECORD_STATE_NEW);
         }
   
      // As for input parameters, this overload neither sets the versioning context nor checks for
      // duplicates.
      outputParameters.add(result);
      result.setParent((ExternalActivity)this);
   
      fireObjectAdded(result);
      return result;
      }

   public void unlistOutputParameter(ExternalActivityParameter obj)
   {
      if (outputParameters != null)
      {
         // Removes without parking, so the next sync leaves this child's record state untouched.
         outputParameters.remove(obj);
         fireObjectRemoved(obj);
      }
   }

   public void removeOutputParameter(ExternalActivityParameter obj)
      {
      if (outputParameters != null)
      {
         // Parks the child so that the next syncWithServer marks it RECORD_STATE_REMOVED.
         outputParameters.remove(obj);
      
         if (removed_outputParameters == null)
            {
            removed_outputParameters = new ArrayList<ExternalActivityParameter>();
            }
         removed_outputParameters.add(obj);
         fireObjectRemoved(obj);
      }
      }

   public List<ExternalActivityProperty> getCustomProperties()
   {
      if (customProperties == null)
      {
         customProperties = CollectionsFactory.newArrayList();
      }
      return customProperties;
   }

   public List<ExternalActivityProperty> getRemovedCustomProperties()
   {
      return this.removed_customProperties;
   }
   
   public ExternalActivityProperty addCustomProperty()
      {
      // Same creation sequence as addInputParameter(), for custom properties.
      ExternalActivityProperty result = new ExternalActivityProperty((ExternalActivity)this);
      if (customProperties == null)
      {
         customProperties = CollectionsFactory.newArrayList();
      }
      customProperties.add(result);
      result.setParent((ExternalActivity)this);

      result.setVersioningContext(((ExternalActivity)this).getVersioningContext());
      fireObjectAdded(result);
      return result;
      }

   public ExternalActivityProperty addCustomProperty(ExternalActivityProperty result)
      {
      if (customProperties == null)
      {
         customProperties = CollectionsFactory.newArrayList();
      }
   
      // if this POI was marked as removed earlier, just change its record state
      // back, preserving its ID.
      if (removed_customProperties != null && removed_customProperties.remove(result))
         {
         // A parked property is restored as MODIFIED rather than recreated.
         result.setRecordState(RECORD_STATE_MODIFIED);
         }
   
      // a POI in the deleted state is brought back
      if (result.getRecordState() == RECORD_STATE_REMOVED)
         {
         result.setRecordStateRecursively(RECORD_STATE_NEW);
         }
   
      // This overload neither sets the versioning context nor checks for duplicates.
      customProperties.add(result);
      result.setParent((ExternalActivity)this);
   
      fireObjectAdded(result);
      return result;
      }

   public void unlistCustomProperty(ExternalActivityProperty obj)
   {
      if (customProperties != null)
      {
         // Removes without parking; the event fires whether or not the property was present.
         customProperties.remove(obj);
         fireObjectRemoved(obj);
      }
   }

   public void removeCustomProperty(ExternalActivityProperty obj)
      {
      if (customProperties != null)
      {
         // Parks the property for syncWithServer, even if it was not in the live list.
         customProperties.remove(obj);
      
         if (removed_customProperties == null)
            {
            removed_customProperties = new ArrayList<ExternalActivityProperty>();
            }
         removed_customProperties.add(obj);
         fireObjectRemoved(obj);
      }
      }

   public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
   {
      try
      {
         // The original timestamp and user go under the plain lastModified and lastModifiedBy
         // tags, so overlay reads them back into the original* fields.
         element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
         element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
         element.addContent(ExportImportUtil.exportToElement(TAG_EXTERNAL_ACTIVITY_ID, getExternalActivityId()));
         element.setAttribute(ATTR_NAME, getName());
         // The description is exported as HTML rich text, not as the stored form.
         element.addContent(ExportImportUtil.exportToElement(TAG_DESCRIPTION, getRichDescription()));
         element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
         element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
         // Children are written in the order input, output, custom, each into its own wrapper
         // element named by its collection tag.
         for (ExternalActivityParameter current : getInputParameters())
         {
            Element newElement = new Element(TAG_INPUT_PARAMETER);
            current.export(newElement, exportImportContext);
            element.addContent(newElement);
         }         
         for (ExternalActivityParameter current : getOutputParameters())
         {
            Element newElement = new Element(TAG_OUTPUT_PARAMETER);
            current.export(newElement, exportImportContext);
            element.addContent(newElement);
         }         
         for (ExternalActivityProperty current : getCustomProperties())
         {
            Element newElement = new Element(TAG_CUSTOM_PROPERTY);
            current.export(newElement, exportImportContext);
            element.addContent(newElement);
         }         
      } 
      catch (Exception e)
      {
         // Any failure, including one from a child's export, is rethrown as an
         // ExportImportException.
         throw ExportImportException.asExportImportException(e);
      }
   }

   public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
   {
      try
      {
         // The exported version ID is read into originalVersionId, leaving versionId untouched.
         // externalActivityId is not read at all, so the overlaid object keeps its own ID.
         setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
         setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
         setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
         setName(ExportImportUtil.getString(element, TAG_NAME));
         // setDescription converts the text to storage format when the object is already loaded.
         setDescription(ExportImportUtil.getString(element, TAG_DESCRIPTION));
         setGuid(ExportImportUtil.getString(element, TAG_GUID));
         
         // Existing children are removed through a copy of the list, so the loop is not disturbed
         // if remove() changes the live list. Then one new child is created for each matching
         // element and overlaid; addInputParameter() gives it this activity's versioning context.
         Iterator inputIterator = CollectionsFactory.newArrayList(getInputParameters()).iterator();
         for(ExternalActivityParameter current; inputIterator.hasNext();) 
         {
            current = (ExternalActivityParameter)inputIterator.next();
            current.remove();
         }
         for (Iterator iterator = element.getChildren(TAG_INPUT_PARAMETER).iterator(); iterator.hasNext(); )
         {
            Element currentElement = (Element)iterator.next();
            ExternalActivityParameter current = addInputParameter();
            current.overlay(currentElement, exportImportContext);
         }         
         // Output parameters are replaced in the same way: remove all children through a copy,
         // then create and overlay one child per element.
         Iterator outputIterator = CollectionsFactory.newArrayList(getOutputParameters()).iterator();
         for(ExternalActivityParameter current; outputIterator.hasNext();) 
         {
            current = (ExternalActivityParameter)outputIterator.next();
            current.remove();
         }
         for (Iterator iterator = element.getChildren(TAG_OUTPUT_PARAMETER).iterator(); iterator.hasNext(); )
         {
            Element currentElement = (Element)iterator.next();
            ExternalActivityParameter current = addOutputParameter();
            current.overlay(currentElement, exportImportContext);
         }         
         // Custom properties are replaced last, by the same remove-then-rebuild steps.
         Iterator customIterator = CollectionsFactory.newArrayList(getCustomProperties()).iterator();
         for(ExternalActivityProperty current; customIterator.hasNext();) 
         {
            current = (ExternalActivityProperty)customIterator.next();
            current.remove();
         }
         for (Iterator iterator = element.getChildren(TAG_CUSTOM_PROPERTY).iterator(); iterator.hasNext(); )
         {
            Element currentElement = (Element)iterator.next();
            ExternalActivityProperty current = addCustomProperty();
            current.overlay(currentElement, exportImportContext);
         }         
      }
      catch(Exception e)
      {
         // Wraps failures from any step, including child overlays, so callers see only
         // ExportImportException.
         throw ExportImportException.asExportImportException(e);
      }
   }

   public String toString()
   {
      StringBuilder buf = new StringBuilder();
      // Each entry reads name(flag) = value with the modified flag in the brackets, for example
      // name(true) = Order. The superclass text is appended last.
      buf.append(PROPERTY_EXTERNAL_ACTIVITY_ID + "(" +  isPropertyModified(PROPERTY_EXTERNAL_ACTIVITY_ID) + ") = " + externalActivityId);
      buf.append(", " + PROPERTY_NAME + "(" +  isPropertyModified(PROPERTY_NAME) + ") = " + name);
      buf.append(", " + PROPERTY_DESCRIPTION + "(" +  isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + description);
      buf.append(", " + PROPERTY_GUID + "(" +  isPropertyModified(PROPERTY_GUID) + ") = " + guid);
      buf.append(", " + PROPERTY_VERSION_ID + "(" +  isPropertyModified(PROPERTY_VERSION_ID) + ") = " + versionId);
      buf.append(", " + PROPERTY_LAST_MODIFIED + "(" +  isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + lastModified);
      buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" +  isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId);
      buf.append(", " + super.toString());
      return buf.toString();
   }

   public void toXML(Element root)
   {
      // Unlike export, this writes the current lastModified and user ID and the raw stored
      // description, with the property names as element names. It appends the superclass content
      // after the children.
      root.addContent(createElementWithContent(PROPERTY_EXTERNAL_ACTIVITY_ID, externalActivityId));
      root.addContent(createElementWithContent(PROPERTY_NAME, name));
      root.addContent(createElementWithContent(PROPERTY_DESCRIPTION, description));
      root.addContent(createElementWithContent(PROPERTY_GUID, guid));
      root.addContent(createElementWithContent(PROPERTY_VERSION_ID, versionId));
      root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
      root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
      for (ExternalActivityParameter current : getInputParameters())
      {
         // The wrapper is attached before the child fills it, so the output order matches the list
         // order.
         Element newElement = new Element(TAG_INPUT_PARAMETER);
         root.addContent(newElement);
         current.toXML(newElement);
      }
      for (ExternalActivityParameter current : getOutputParameters())
      {
         Element newElement = new Element(TAG_OUTPUT_PARAMETER);
         root.addContent(newElement);
         current.toXML(newElement);
      }
      for (ExternalActivityProperty current : getCustomProperties())
      {
         Element newElement = new Element(TAG_CUSTOM_PROPERTY);
         root.addContent(newElement);
         current.toXML(newElement);
      }
      super.toXML(root);
   }

   /** 
    * @see com.alvilin.client.persistence.common.AbstractPO#clonePO()
    */
   public AbstractPO clonePO() throws AlraNoException
   {
      // The copy shares the versioning context and version ID but gets a new GUID and no
      // externalActivityId. Because it is built through setters, its copied properties are marked
      // modified.
      ExternalActivity cloning = new ExternalActivity();
      cloning.setVersioningContext(getVersioningContext());
      cloning.setName(name);
      cloning.setDescription(description);
      cloning.setGuid(TWUUID.newUUID().toString());
      cloning.setVersionId(versionId);
      cloning.setLastModified(lastModified);
      cloning.setLastModifiedByUserId(lastModifiedByUserId);
      // Each child is copied with its own clonePO and linked by assigning parent directly, which
      // skips setParent and fireObjectAdded.
      cloning.inputParameters = CollectionsFactory.newArrayList();
      for (ExternalActivityParameter current : getInputParameters()) 
      {
         ExternalActivityParameter currentCloning = (ExternalActivityParameter)current.clonePO();
         currentCloning.parent = cloning;
         cloning.inputParameters.add(currentCloning);
      }
      cloning.outputParameters = CollectionsFactory.newArrayList();
      for (ExternalActivityParameter current : getOutputParameters()) 
      {
         ExternalActivityParameter currentCloning = (ExternalActivityParameter)current.clonePO();
         currentCloning.parent = cloning;
         cloning.outputParameters.add(currentCloning);
      }
      cloning.customProperties = CollectionsFactory.newArrayList();
      for (ExternalActivityProperty current : getCustomProperties()) 
      {
         ExternalActivityProperty currentCloning = (ExternalActivityProperty)current.clonePO();
         currentCloning.parent = cloning;
         cloning.customProperties.add(currentCloning);
      }
      // The state is set last, so the copy counts as a new record whatever the setters did before.
      cloning.setRecordState(RECORD_STATE_NEW);
      return cloning;
   }


}
