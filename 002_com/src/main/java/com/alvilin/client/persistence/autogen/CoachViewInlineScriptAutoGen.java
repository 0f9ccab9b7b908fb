/*
 * Represents one inline script attached to a coach view as a persistence object, with typed fields
 * for script type, script text, sequence, name, description, guid, version and modification data.
 * Every typed setter fires a property change, and the class records each changed property name in
 * a set that the modification queries read. A string-keyed layer exposes the same fields by name:
 * reading, writing, listing and lazily built validators. The parent link keeps coachViewId in step
 * with the coach view, and export and overlay move the fields to and from a JDOM element. The
 * description's rich text is scanned for managed asset links, both to report dependencies and to
 * rewrite those links.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.CoachView;
import com.alvilin.client.persistence.CoachViewInlineScript;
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
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

public abstract class CoachViewInlineScriptAutoGen extends AbstractPO<POType.CoachViewInlineScript> implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, LocalizablePO
{
   /**
    * These names are the keys used by the string-based accessors, the validators and the change
    * tracking. Most TAG and ATTR constants below reuse them as XML names, so renaming one of these
    * also changes the exported element or attribute name.
    */
   public static final String PROPERTY_COACH_VIEW_INLINE_SCRIPT_ID = "coachViewInlineScriptId";
   public static final String PROPERTY_COACH_VIEW_ID = "coachViewId";
   public static final String PROPERTY_SCRIPT_TYPE = "scriptType";
   public static final String PROPERTY_SCRIPT_BLOCK = "scriptBlock";
   public static final String PROPERTY_SEQ = "seq";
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
    * Export writes originalLastModifiedByUser under this tag, and overlay reads it back from the
    * same tag, so the two must stay paired.
    */
   public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
   public static final String TAG_COACH_VIEW_INLINE_SCRIPT_ID = PROPERTY_COACH_VIEW_INLINE_SCRIPT_ID;
   public static final String TAG_COACH_VIEW_ID = PROPERTY_COACH_VIEW_ID;
   public static final String TAG_SCRIPT_TYPE = PROPERTY_SCRIPT_TYPE;
   public static final String TAG_SCRIPT_BLOCK = PROPERTY_SCRIPT_BLOCK;
   public static final String TAG_SEQ = PROPERTY_SEQ;
   public static final String ATTR_NAME = PROPERTY_NAME;
   public static final String TAG_NAME = PROPERTY_NAME;
   public static final String TAG_DESCRIPTION = PROPERTY_DESCRIPTION;
   public static final String TAG_GUID = PROPERTY_GUID;
   public static final String TAG_VERSION_ID = PROPERTY_VERSION_ID;
   public static final String TAG_LAST_MODIFIED = PROPERTY_LAST_MODIFIED;
   public static final String TAG_LAST_MODIFIED_BY_USER_ID = PROPERTY_LAST_MODIFIED_BY_USER_ID;

   /**
    * @see ExportImportPO#overlay(Element,ExportImportContext)
    */
   protected String originalLastModifiedByUser;
   /**
    * Validators are transient and created only on request in getPropertyValidator, so they are
    * null after deserialization and are rebuilt the first time they are asked for.
    */
   protected transient StringPropertyValidator originalLastModifiedByUserValidator;
   /**
    * Holds the lastModified value read from imported XML by overlay, and export writes this value
    * out again. It is kept apart from the live lastModified field.
    */
   protected java.sql.Timestamp originalLastModified;
   protected transient DatePropertyValidator originalLastModifiedValidator;

   /*
    * Property coachViewInlineScriptId
    */
   protected ID< POType.CoachViewInlineScript> coachViewInlineScriptId;
   
   /*
    * Property coachViewId
    */
   protected ID< POType.CoachView> coachViewId;
   
   /*
    * Property scriptType
    */
   protected String scriptType;
   /**
    * getPropertyValidator caps scriptType at 64 characters.
    */
   protected transient StringPropertyValidator scriptTypeValidator;
   
   /*
    * Property scriptBlock
    */
   protected String scriptBlock;
   protected transient StringPropertyValidator scriptBlockValidator;
   
   /*
    * Property seq
    */
   protected BigDecimal seq;
   protected transient BigDecimalPropertyValidator seqValidator;
   
   /*
    * Property name
    */
   protected String name;
   protected transient StringPropertyValidator nameValidator;
   
   /*
    * Property description
    */
   protected String description;
   protected transient StringPropertyValidator descriptionValidator;
   
   /*
    * Property guid
    */
   protected String guid =  TWUUID.newUUID().toString();
   /**
    * getPropertyValidator caps guid at 128 characters. The guid field itself starts as a fresh
    * random UUID string on every construction, so a new instance has a non-null guid before any
    * setter runs.
    */
   protected transient StringPropertyValidator guidValidator;
   
   /*
    * Property versionId
    */
   protected TWUUID versionId;
   
   /*
    * Property lastModified
    */
   protected java.sql.Timestamp lastModified;
   protected transient DatePropertyValidator lastModifiedValidator;
   
   /*
    * Property lastModifiedByUserId
    */
   protected ID< POType.User> lastModifiedByUserId;
   protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
   
   /* Versioning field */
   TWUUID versionSummaryId;
   /* A field representing the TWVersion of this object.*/
   protected TWUUID originalVersionId;
   /**
    * Names of the properties changed since the last clearLocalModificationState. It stays null
    * until the first change or clear, and isPropertyModified treats null as no changes.
    */
   protected java.util.Set<String> changedProperties;

   /*
    * getAbstractPOParentNonInitializing
    */
   protected CoachView parent;

   /**
    * Maps an inline script to its parent coach view ID through getParentId, so callers can key or
    * group scripts by parent even when only the stored coachViewId is present. It declares only
    * RuntimeException.
    */
   public static final UnaryFunction<CoachViewInlineScriptAutoGen, ID<POType.CoachView>, RuntimeException> getParentIdFunction
      = new UnaryFunction<CoachViewInlineScriptAutoGen, ID<POType.CoachView>, RuntimeException>()
   {
      public ID< POType.CoachView> execute(CoachViewInlineScriptAutoGen po) { return po.getParentId(); }
   };

   public CoachViewInlineScriptAutoGen()
   {
   }

   /**
    * Goes through setParent, so coachViewId is taken from the parent's ID at once. With a null
    * parent coachViewId stays null, but setParent still marks it modified.
    */
   public CoachViewInlineScriptAutoGen(CoachView parent)
   {
      this();
      setParent(parent);
   }

   /* 
    * getAbstractPOParent
    */
   public CoachView getParent()
   {
      return parent;
   }

   /**
    * Keeps coachViewId in step with the parent, and a null parent clears it. The change event
    * fires even when null replaces null, and firePropertyChange then marks coachViewId as
    * modified, because it skips the mark only when both values are non-null and equal.
    */
   public void setParent(CoachView parent)
   {
      this.parent = parent;
      setCoachViewId( parent == null ? null : parent.getId());
   }

   /**
    * Prefers the live parent's ID, which can differ from the stored coachViewId if the parent's ID
    * changes after setParent. It falls back to the stored coachViewId when no parent object is
    * attached.
    */
   public ID< POType.CoachView> getParentId() { 
      return (parent == null ? getCoachViewId() : parent.getId());
   }

   /** Return the ID that this PO was loaded with from the db. */
   public ID<POType.CoachViewInlineScript> getId()
   {
      // The PO's identity is the coachViewInlineScriptId property, so setId and
      // setCoachViewInlineScriptId write the same field and fire the same change.
      return getCoachViewInlineScriptId();
   }

   public void setId(ID<POType.CoachViewInlineScript> newValue)
   {
      setCoachViewInlineScriptId(newValue);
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
    * Formats the stored description through the HTML formatter, and export writes this form.
    * getDescription() returns plain text instead.
    */
   public String getRichDescription()
   {
       return getDescription( RichTextFormatterFactory.getFormatter( RichTextFormatterFactory.HTML));
   }

   public String getDescription( RichTextFormatter formatter)
   {
       // Formats the raw stored field, not the localized text that getPropertyValue can return for
       // the description.
       return formatter.format( description);
   }

    /**
     * Fetches this PO's {@link POType}
     * @return a POType object representing this PO's type
     */
    public final POType getPOType()
    {
        return POType.CoachViewInlineScript;
    }

    /**
     * Version information
     */
    public final TWUUID getVersionSummaryId()
    {
        return versionSummaryId;
    }

    public final void setVersionSummaryId(TWUUID versionSummaryId)
    {
        // Unlike the typed property setters, this fires no property change, so versionSummaryId
        // never appears among the changed properties.
        this.versionSummaryId = versionSummaryId;
    }

    /**
     * Returns the versionId for the last known version of this PO stored in the database.
     */
    public  TWUUID getOriginalVersionId()
    {
        return originalVersionId;
    }

    /**
     * Sets the originalVersionId of this PO instance.
     */
    public  void setOriginalVersionId(TWUUID originalVersionId)
    {
        this.originalVersionId = originalVersionId;
    }

    // Represents the PO's originalLastModifiedByUser property, for use in exporting/overlaying.
    public String getOriginalLastModifiedByUser()
    {
        return originalLastModifiedByUser;
    }

    public void setOriginalLastModifiedByUser(String originalLastModifiedByUser)
    {
        this.originalLastModifiedByUser = originalLastModifiedByUser;
    }

    // Represents the PO's originalLastModified property, for use in exporting/overlaying.
    public java.sql.Timestamp getOriginalLastModified()
    {
        return originalLastModified;
    }

    public void setOriginalLastModified(java.sql.Timestamp orignalLastModified)
    {
        this.originalLastModified = orignalLastModified;
    }

    /**
     * @see AbstractPO#internalFindDependencies(com.alvilin.client.persistence.common.ID,String,java.util.List)
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies)
   {
        // Scans the description rich text for managed asset links. Each asset found becomes one
        // AttachmentReference dependency added to the caller's list. Because the resolver returns
        // a map keyed by asset, several links to the same asset yield a single dependency.
        String temp = description;
        Map<ID<POType.ManagedAsset>,ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp); 
        // A null or empty map means the description has no asset links, and then nothing is added.
        if (null != attachments && attachments.size() > 0)
        {
            for (ID<POType.ManagedAsset> assetId : attachments.keySet())
            {
                ID<POType.Branch> targetId = attachments.get(assetId);
                AttachmentReference reference;
                // A branch ID from the resolver is kept in the reference. Without one, the
                // reference names only the asset.
                if (null != targetId)
                {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
                }
                else
                {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
                }
                // The location is built per asset. For an asset whose external string is A, the
                // location is "managedAsset:A/attachmentRef".
                String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
                PODependency dependency = new PODependency(sourceId, newLocation, reference);
                dependencies.add(dependency);
            }
        }
   }

    /**
     * @see AbstractPO#updateExternalDependencies(java.util.Map)
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
   {
        // Rewrites managed asset links inside the description according to the supplied updates.
        // It returns true only when the description text actually changed.
        boolean rc = false;
        String temp = description;
        String updatedDoc = temp;
        Map<ID<POType.ManagedAsset>,ID<POType.Branch>> attachments = null;
        Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
        // Keeps only entries whose key is a Reference of type ManagedAsset and whose mapped value
        // is not the very same object as the key. Every other kind of update is ignored here.
        Set keys = dependencyUpdates.keySet();
        for (Iterator it = keys.iterator(); it.hasNext();)
        {
            Object thisKey = it.next();
            if (thisKey instanceof Reference &&
            POType.ManagedAsset.equals(((Reference) thisKey).getType()) &&
            !(thisKey == dependencyUpdates.get(thisKey)))
            {
                managedFileDependencyUpdates.put((Reference) thisKey, dependencyUpdates.get(thisKey));
            }
        } // process all dependency updates looking for asset updates
        // The description is resolved and rewritten only when at least one asset update survived
        // filtering and the description holds at least one asset link. Otherwise updatedDoc keeps
        // the old text and the method returns false.
        if (null != managedFileDependencyUpdates && !managedFileDependencyUpdates.isEmpty())
        {
            attachments = DescriptionDependencyResolver.resolve(temp); 
            if (null != attachments && !attachments.isEmpty())
            {
                updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates,temp,this);
            }
        } // if there are dependencies and there are link updates supplied - scan the text looking for replacements
        // Assigns the field directly instead of calling setDescription. No property change fires
        // and the STORAGE formatter is not applied. A null result from the rewrite leaves the
        // description as it was.
        if (!(null == updatedDoc || updatedDoc.equals(temp)))
        {
            description = updatedDoc;
            rc = true;
        } // if we had a relevant set of dependency updates and we actually modified something
        return rc;
   }

   /**
    * Returns a cached validator per property, creating it on first request with the property name,
    * this object as model, and, for some properties, a maximum length. Those lengths are
    * scriptType 64, name 64, guid 128 and originalLastModifiedByUser 50. Names without a branch
    * here, including the two IDs and versionId, go to the superclass. A null propertyName throws
    * NullPointerException from equals.
    */
   public TWPropertyValidator getPropertyValidator(String propertyName)
   {
      if (propertyName.equals(PROPERTY_SCRIPT_TYPE))
      {
         if (scriptTypeValidator == null)
         {
            scriptTypeValidator = new StringPropertyValidator();
            scriptTypeValidator.setPropertyName(propertyName);
            scriptTypeValidator.setModelObject(this);
            scriptTypeValidator.setLength(64);
         }
         return scriptTypeValidator;
      }
      else if (propertyName.equals(PROPERTY_SCRIPT_BLOCK))
      {
         if (scriptBlockValidator == null)
         {
            scriptBlockValidator = new StringPropertyValidator();
            scriptBlockValidator.setPropertyName(propertyName);
            scriptBlockValidator.setModelObject(this);
         }
         return scriptBlockValidator;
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
      else if ( propertyName.equals( PROPERTY_ORIGINAL_LAST_MODIFIED))
      {
          if (originalLastModifiedValidator == null)
          {
             originalLastModifiedValidator = new DatePropertyValidator();
             originalLastModifiedValidator.setPropertyName(propertyName);
             originalLastModifiedValidator.setModelObject(this);
          }
          return originalLastModifiedValidator;
      }
      else if ( propertyName.equals( PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
      {
          if (originalLastModifiedByUserValidator == null)
          {
             originalLastModifiedByUserValidator = new StringPropertyValidator();
             originalLastModifiedByUserValidator.setPropertyName(propertyName);
             originalLastModifiedByUserValidator.setModelObject(this);
             // until users table possibly expands, this should ensure safe import
             // obviously exports could be larger but it doesn't matter as we would not be able to deal with them on the import side anyway
             originalLastModifiedByUserValidator.setLength(50);
          }
          return originalLastModifiedByUserValidator;
      }
      else
        return super.getPropertyValidator(propertyName);
   }

   public Collection<String> getPropertyNames()
   {
       // Adds this class's thirteen property names to the collection the superclass returns and
       // hands back that same collection.
       Collection<String> result = super.getPropertyNames();
       result.add(PROPERTY_COACH_VIEW_INLINE_SCRIPT_ID);
       result.add(PROPERTY_COACH_VIEW_ID);
       result.add(PROPERTY_SCRIPT_TYPE);
       result.add(PROPERTY_SCRIPT_BLOCK);
       result.add(PROPERTY_SEQ);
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
    * Returns raw fields, except for name and description. For those two, an entry in LibraryNLS
    * for the current user's locale takes precedence over the field. The fallback description is
    * the stored text, not the plain-text form from getDescription(). Names not handled here go to
    * the superclass.
    */
   public Object getPropertyValue(String propertyName)
   {
      if (propertyName.equals(PROPERTY_COACH_VIEW_INLINE_SCRIPT_ID))
         return this.coachViewInlineScriptId;
      else if (propertyName.equals(PROPERTY_COACH_VIEW_ID))
         return this.coachViewId;
      else if (propertyName.equals(PROPERTY_SCRIPT_TYPE))
         return this.scriptType;
      else if (propertyName.equals(PROPERTY_SCRIPT_BLOCK))
         return this.scriptBlock;
      else if (propertyName.equals(PROPERTY_SEQ))
         return this.seq;
      else if (propertyName.equals(PROPERTY_NAME))
      {
         // For example, when LibraryNLS holds text for this script's name key in the user's
         // locale, that text is returned even if the name field holds something else.
         String nameNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
         if (nameNL != null)
            return nameNL;
         return this.name;
      }
      else if (propertyName.equals(PROPERTY_DESCRIPTION))
      {
         String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
         if (descriptionNL != null)
            return descriptionNL;
         return this.description;
      }
      else if (propertyName.equals(PROPERTY_GUID))
         return this.guid;
      else if (propertyName.equals(PROPERTY_VERSION_ID))
         return this.versionId;
      else if (propertyName.equals(PROPERTY_LAST_MODIFIED))
         return this.lastModified;
      else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
         return this.lastModifiedByUserId;
      else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
          return this.originalLastModified;
      else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
          return this.originalLastModifiedByUser;
      else
        return super.getPropertyValue(propertyName);
   }

    /**
     * Looks up the key formed from the external form of getId() followed by ".name" or
     * ".description". An ID whose external string is X gives the key "X.name". A null lookup
     * result lets the single-argument getPropertyValue fall back to the field.
     */
    public String getPropertyValue(String propertyName, Locale locale)
    {
        if (propertyName.equals(PROPERTY_NAME))
        {
            return LibraryNLS.getString(ID.toExternalString(getId()) + "." + PROPERTY_NAME, locale);
        }
        else if (propertyName.equals(PROPERTY_DESCRIPTION))
        {
            return LibraryNLS.getString(ID.toExternalString(getId()) + "." + PROPERTY_DESCRIPTION, locale);
        }
        
        return super.getPropertyValue(propertyName, locale);
    }

   /**
    * Casts the value to the field's type and calls the typed setter, so change events and
    * modification marks happen as for direct calls. Setting the description also passes through
    * the STORAGE formatting when loaded. A value of the wrong class throws ClassCastException. The
    * method returns true for each name handled here, and otherwise whatever the superclass
    * returns.
    */
   public boolean setPropertyValue(String propertyName, Object propertyValue)
   {
      if (propertyName.equals(PROPERTY_COACH_VIEW_INLINE_SCRIPT_ID))
      {
         setCoachViewInlineScriptId((ID< POType.CoachViewInlineScript>)propertyValue);
         return true;
      }
      else if (propertyName.equals(PROPERTY_COACH_VIEW_ID))
      {
         setCoachViewId((ID< POType.CoachView>)propertyValue);
         return true;
      }
      else if (propertyName.equals(PROPERTY_SCRIPT_TYPE))
      {
         setScriptType((String)propertyValue);
         return true;
      }
      else if (propertyName.equals(PROPERTY_SCRIPT_BLOCK))
      {
         setScriptBlock((String)propertyValue);
         return true;
      }
      else if (propertyName.equals(PROPERTY_SEQ))
      {
         setSeq((BigDecimal)propertyValue);
         return true;
      }
      else if (propertyName.equals(PROPERTY_NAME))
      {
         setName((String)propertyValue);
         return true;
      }
      else if (propertyName.equals(PROPERTY_DESCRIPTION))
      {
         setDescription((String)propertyValue);
         return true;
      }
      else if (propertyName.equals(PROPERTY_GUID))
      {
         setGuid((String)propertyValue);
         return true;
      }
      else if (propertyName.equals(PROPERTY_VERSION_ID))
      {
         setVersionId((TWUUID)propertyValue);
         return true;
      }
      else if (propertyName.equals(PROPERTY_LAST_MODIFIED))
      {
         setLastModified((java.sql.Timestamp)propertyValue);
         return true;
      }
      else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
      {
         setLastModifiedByUserId((ID< POType.User>)propertyValue);
         return true;
      }
      else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
      {
          setOriginalLastModified((java.sql.Timestamp) propertyValue);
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

   public void clearLocalModificationState()
   {
      super.clearLocalModificationState();
      // Replacing the set after the superclass clears its own state makes isPropertyModified
      // return false for every property until the next change.
      changedProperties = CollectionsFactory.newHashSet();
   }

   protected void firePropertyChange(String propName, Object oldValue, Object newValue)
   {
      // Listeners are notified first, even when the values are equal. Only the modification mark
      // is skipped. For example, setName("a") when the name is already "a" leaves name unmarked,
      // while setName(null) over null still marks it.
      super.firePropertyChange(propName, oldValue, newValue);
      //The fact we're dealing with Persistence Objects means that we are doing a lot of changes on saves and reverts
      //that result in the same value as is stored in their node.  We can save time by not setting the objects
      //modified state if the new value is the same. If either value is null we still have to continue
      if(oldValue!=null && newValue!=null && oldValue.equals(newValue)){
          return;
      }
      setPropertyModified(propName, true);
   }

   protected void setPropertyModified(String property, boolean modified)
   {
      // The set is created on first use because it may still be null, for example after
      // construction when no clear has run.
      if (changedProperties == null)
         changedProperties = CollectionsFactory.newHashSet();
      if (modified)
         changedProperties.add(property);
      else
         changedProperties.remove(property);
   }
   
   public boolean isPropertyModified(String property)
   {
      // A null set means no property has been marked yet.
      return changedProperties != null && changedProperties.contains(property);
   }
   
   /**
    * To set the recordState for this PO and all the child PO's recursively.
    * 
    * @param newState 
    *       New state for the PO hierarchy.
    */
   public void setRecordStateRecursively(int newState)
   {
      super.setRecordStateRecursively(newState);
   }

   public void remove()
   {
      // A script that was never saved is simply unlisted from its parent. A stored script is first
      // marked RECORD_STATE_REMOVED and then passed to the parent's removeInlineScript. Both paths
      // need a non-null parent, and the cast needs this object to be a CoachViewInlineScript.
      if (getRecordState() == RECORD_STATE_NEW)
      {
         parent.unlistInlineScript( (CoachViewInlineScript) this);
      }
      else
      {
         setRecordState(RECORD_STATE_REMOVED);
         parent.removeInlineScript( (CoachViewInlineScript) this);
      }
   }

    @Override
    public void syncWithServer(Map updates) {
        // After the superclass sync, copies the parent's current ID into coachViewId and marks the
        // record up to date, but only when a parent is attached. Without one, the record state
        // stays as the superclass left it.
        super.syncWithServer(updates);
        if(parent != null) {
            this.setCoachViewId(parent.getId());
            setRecordState(RECORD_STATE_UP_TO_DATE);
        }
    }

    /**
    * Get property coachViewInlineScriptId
    */
   public ID< POType.CoachViewInlineScript> getCoachViewInlineScriptId()
   {
      return this.coachViewInlineScriptId;
   }
   
   /**
    * Set property coachViewInlineScriptId
    */
   public void setCoachViewInlineScriptId( ID< POType.CoachViewInlineScript> newValue)
   {
      // Each setter captures the old value, assigns the new one and then fires the change, so
      // listeners already see the new field value.
      ID< POType.CoachViewInlineScript> oldValue = this.coachViewInlineScriptId;
      this.coachViewInlineScriptId = newValue;
      firePropertyChange(PROPERTY_COACH_VIEW_INLINE_SCRIPT_ID, oldValue, newValue);
   }
   
   /**
    * Get property coachViewId
    */
   public ID< POType.CoachView> getCoachViewId()
   {
      return this.coachViewId;
   }
   
   /**
    * Set property coachViewId
    */
   public void setCoachViewId( ID< POType.CoachView> newValue)
   {
      ID< POType.CoachView> oldValue = this.coachViewId;
      this.coachViewId = newValue;
      firePropertyChange(PROPERTY_COACH_VIEW_ID, oldValue, newValue);
   }
   
   /**
    * Get property scriptType
    */
   public String getScriptType()
   {
      return this.scriptType;
   }
   
   /**
    * Set property scriptType
    */
   public void setScriptType(String newValue)
   {
      String oldValue = this.scriptType;
      this.scriptType = newValue;
      firePropertyChange(PROPERTY_SCRIPT_TYPE, oldValue, newValue);
   }
   
   /**
    * Get property scriptBlock
    */
   public String getScriptBlock()
   {
      return this.scriptBlock;
   }
   
   /**
    * Set property scriptBlock
    */
   public void setScriptBlock(String newValue)
   {
      String oldValue = this.scriptBlock;
      this.scriptBlock = newValue;
      firePropertyChange(PROPERTY_SCRIPT_BLOCK, oldValue, newValue);
   }
   
   /**
    * Get property seq
    */
   public BigDecimal getSeq()
   {
      return this.seq;
   }
   
   /**
    * Set property seq
    */
   public void setSeq(BigDecimal newValue)
   {
      BigDecimal oldValue = this.seq;
      this.seq = newValue;
      firePropertyChange(PROPERTY_SEQ, oldValue, newValue);
   }
   
   /**
    * Get property name
    */
   public String getName()
   {
      return this.name;
   }
   
   /**
    * Set property name
    */
   public void setName(String newValue)
   {
      String oldValue = this.name;
      this.name = newValue;
      firePropertyChange(PROPERTY_NAME, oldValue, newValue);
   }
   
   /**
    * Get property description
    */
   public String getDescription()
   {
      // Returns the plain-text form of the stored rich text. Use getRichDescription for HTML.
      return getDescription( RichTextFormatterFactory.getFormatter( RichTextFormatterFactory.PLAIN_TEXT ));
   }
   
   /**
    * Set property description
    */
   public void setDescription(String newValue)
   {
      String oldValue = this.description;
      // Once the object is loaded, incoming text is normalized with the STORAGE formatter before
      // it is stored. Before that, the text is stored exactly as given.
      if (this.loaded)
      {
         this.description = RichTextFormatterFactory.getFormatter( RichTextFormatterFactory.STORAGE).format(newValue);
      }
      else
      {
         this.description = newValue;
      }
      // The event carries the stored value, which may be the reformatted text, not the argument
      // that was passed in.
      firePropertyChange(PROPERTY_DESCRIPTION, oldValue, description);
   }
   
   /**
    * Get property guid
    */
   public String getGuid()
   {
      return this.guid;
   }
   
   /**
    * Set property guid
    */
   public void setGuid(String newValue)
   {
      String oldValue = this.guid;
      this.guid = newValue;
      firePropertyChange(PROPERTY_GUID, oldValue, newValue);
   }
   
   /**
    * Get property versionId
    */
   public TWUUID getVersionId()
   {
      return this.versionId;
   }
   
   /**
    * Set property versionId
    */
   public void setVersionId(TWUUID newValue)
   {
      TWUUID oldValue = this.versionId;
      this.versionId = newValue;
      firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
   }
   
   /**
    * Get property lastModified
    */
   public java.sql.Timestamp getLastModified()
   {
      return this.lastModified;
   }
   
   /**
    * Set property lastModified
    */
   public void setLastModified(java.sql.Timestamp newValue)
   {
      java.sql.Timestamp oldValue = this.lastModified;
      this.lastModified = newValue;
      firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
   }
   
   /**
    * Get property lastModifiedByUserId
    */
   public ID< POType.User> getLastModifiedByUserId()
   {
      return this.lastModifiedByUserId;
   }
   
   /**
    * Set property lastModifiedByUserId
    */
   public void setLastModifiedByUserId( ID< POType.User> newValue)
   {
      ID< POType.User> oldValue = this.lastModifiedByUserId;
      this.lastModifiedByUserId = newValue;
      firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
   }

    /* 
     * @see com.alvilin.expimp.ExportImportPO#export(org.jdom.Element, com.alvilin.expimp.ExportImportContext)
     */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        // Any failure while building the content is wrapped by asExportImportException, so callers
        // see only ExportImportException.
        try
        {
            // export version
            // note here the 'lastModified' and 'versionId' values represent the last modified state for this item
            // at the time it was originally exported/promoted
            element.addContent( ExportImportUtil.exportToElement( TAG_LAST_MODIFIED, getOriginalLastModified()));
            element.addContent( ExportImportUtil.exportToElement( TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
            element.addContent( ExportImportUtil.exportToElement( TAG_COACH_VIEW_INLINE_SCRIPT_ID, getCoachViewInlineScriptId()));
            element.addContent( ExportImportUtil.exportToElement( TAG_COACH_VIEW_ID, getCoachViewId()));
            element.addContent( ExportImportUtil.exportToElement( TAG_SCRIPT_TYPE, getScriptType()));
            element.addContent( ExportImportUtil.exportToElement( TAG_SCRIPT_BLOCK, getScriptBlock()));
            element.addContent( ExportImportUtil.exportToElement( TAG_SEQ, getSeq()));
            // The name goes out as an attribute of the element, not as a child, and overlay reads
            // it back through ATTR_NAME.
            element.setAttribute( ATTR_NAME, getName());
            // The description is exported in its HTML rich-text form, not the stored form.
            element.addContent( ExportImportUtil.exportToElement( TAG_DESCRIPTION, getRichDescription()));
            element.addContent( ExportImportUtil.exportToElement( TAG_GUID, getGuid()));
            element.addContent( ExportImportUtil.exportToElement( TAG_VERSION_ID, getVersionId()));
        }
        catch( Exception e )
        {
            throw ExportImportException.asExportImportException( e );
        }
    }

    /* 
     * @see com.alvilin.expimp.ExportImportPO#overlay(org.jdom.Element, com.alvilin.expimp.ExportImportContext)
     */
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        try
        {
            // overlay the version
            setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
            setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
            setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
            ID<POType.CoachViewInlineScript> subPOId = null;
            subPOId = ExportImportUtil.getID( POType.CoachViewInlineScript, element, TAG_COACH_VIEW_INLINE_SCRIPT_ID);
            // The script ID is overwritten only when the element carries one, so an element
            // without it keeps the current ID.
            if( subPOId != null)
               setCoachViewInlineScriptId(subPOId);
            setScriptType(ExportImportUtil.getString(element, TAG_SCRIPT_TYPE));
            setScriptBlock(ExportImportUtil.getString(element, TAG_SCRIPT_BLOCK));
            setSeq(ExportImportUtil.getBigDecimal(element, TAG_SEQ));
            setName(ExportImportUtil.getString(element, ATTR_NAME));
            // Goes through setDescription, so when the object is loaded, the imported HTML is
            // reformatted with the STORAGE formatter.
            setDescription(ExportImportUtil.getString(element, TAG_DESCRIPTION));
            // An element with no guid child gets a fresh random UUID, so separate imports of
            // guid-less elements never share a guid.
            if (element.getChild(TAG_GUID) == null)
                setGuid(TWUUID.newUUID().toString());
            else
                setGuid( ExportImportUtil.getString(element, TAG_GUID));
        }
        catch( Exception e )
        {
            throw ExportImportException.asExportImportException( e );
        }
   }

   public String toString() {
      // Prints each property with its modified flag in parentheses, for example "seq(true) = 3",
      // then appends the superclass text. The originalLastModified and originalLastModifiedByUser
      // fields are not included.
      StringBuilder buf = new StringBuilder( );
      buf.append(PROPERTY_COACH_VIEW_INLINE_SCRIPT_ID+"("+isPropertyModified(PROPERTY_COACH_VIEW_INLINE_SCRIPT_ID)+") = "+this.coachViewInlineScriptId );
      buf.append(", "+PROPERTY_COACH_VIEW_ID+"("+isPropertyModified(PROPERTY_COACH_VIEW_ID)+") = "+this.coachViewId );
      buf.append(", "+PROPERTY_SCRIPT_TYPE+"("+isPropertyModified(PROPERTY_SCRIPT_TYPE)+") = "+this.scriptType );
      buf.append(", "+PROPERTY_SCRIPT_BLOCK+"("+isPropertyModified(PROPERTY_SCRIPT_BLOCK)+") = "+this.scriptBlock );
      buf.append(", "+PROPERTY_SEQ+"("+isPropertyModified(PROPERTY_SEQ)+") = "+this.seq );
      buf.append(", "+PROPERTY_NAME+"("+isPropertyModified(PROPERTY_NAME)+") = "+this.name );
      buf.append(", "+PROPERTY_DESCRIPTION+"("+isPropertyModified(PROPERTY_DESCRIPTION)+") = "+this.description );
      buf.append(", "+PROPERTY_GUID+"("+isPropertyModified(PROPERTY_GUID)+") = "+this.guid );
      buf.append(", "+PROPERTY_VERSION_ID+"("+isPropertyModified(PROPERTY_VERSION_ID)+") = "+this.versionId );
      buf.append(", "+PROPERTY_LAST_MODIFIED+"("+isPropertyModified(PROPERTY_LAST_MODIFIED)+") = "+this.lastModified );
      buf.append(", "+PROPERTY_LAST_MODIFIED_BY_USER_ID+"("+isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID)+") = "+this.lastModifiedByUserId );
      buf.append(", "+super.toString());
      return buf.toString();
   }

   public void toXML(Element root)
   {
      // generated
      root.addContent(createElementWithContent(PROPERTY_COACH_VIEW_INLINE_SCRIPT_ID, coachViewInlineScriptId));
      // Unlike export, this writes the raw fields: the stored description, the live lastModified
      // and lastModifiedByUserId, and no original values. The superclass then adds its own
      // content.
      root.addContent(createElementWithContent(PROPERTY_COACH_VIEW_ID, coachViewId));
      root.addContent(createElementWithContent(PROPERTY_SCRIPT_TYPE, scriptType));
      root.addContent(createElementWithContent(PROPERTY_SCRIPT_BLOCK, scriptBlock));
      root.addContent(createElementWithContent(PROPERTY_SEQ, seq));
      root.addContent(createElementWithContent(PROPERTY_NAME, name));
      root.addContent(createElementWithContent(PROPERTY_DESCRIPTION, description));
      root.addContent(createElementWithContent(PROPERTY_GUID, guid));
      root.addContent(createElementWithContent(PROPERTY_VERSION_ID, versionId));
      root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
      root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
      super.toXML(root);
   }

    public AbstractPO clonePO() throws AlraNoException
    {
        // The copy starts with no parent, so it has no coachViewId, and its script ID is never
        // copied. It has no identity until the caller assigns one.
        CoachViewInlineScript cloning = new CoachViewInlineScript( null);

        cloning.setVersioningContext( this.getVersioningContext());

        cloning.setScriptType(scriptType);
        cloning.setScriptBlock(scriptBlock);
        cloning.setSeq(seq);
        cloning.setName(name);
        // Goes through the copy's setDescription, so STORAGE formatting is applied only if the
        // copy counts as loaded.
        cloning.setDescription(description);
        // A new guid keeps the copy from sharing the source's guid, while versionId and the
        // modification data are carried over unchanged.
        cloning.setGuid(TWUUID.newUUID().toString());
        cloning.setVersionId(versionId);
        cloning.setLastModified(lastModified);
        cloning.setLastModifiedByUserId(lastModifiedByUserId);
        
        // Marking the copy as new makes a later remove() only unlist it from a parent instead of
        // marking it removed.
        cloning.setRecordState( RECORD_STATE_NEW);

        return cloning;
    }
}
