/*
 * Holds one project-defaults record: name, description, GUID, version and modification stamps,
 * references to a participant and to XSL and CSS managed assets, a script-reference string, a
 * namespace and three flags. Generic access by property name routes to typed setters. Each setter
 * fires a change event and records the property name in a change set that
 * clearLocalModificationState resets. internalFindDependencies lists the references and
 * description attachments as dependencies, and updateExternalDependencies applies a replacement
 * map to the same references. export and overlay convert to and from a JDOM element, with imported
 * version and modification data going to the original* fields.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.ProjectDefaults;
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
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * The class is abstract, and clonePO builds a ProjectDefaults instance, so the concrete type
 * extends this class and inherits all the property plumbing below.
 */
public abstract class ProjectDefaultsAutoGen extends AbstractLibraryPO<POType.ProjectDefaults>
   implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, LocalizablePO
{
  /* Property name constants */
  public static final String PROPERTY_PROJECT_DEFAULTS_ID = "projectDefaultsId";
  /**
   * Property names are the keys for getPropertyValue and setPropertyValue, the names passed to
   * firePropertyChange and stored in changedProperties, and the element names written by toXML, so
   * renaming one changes all of these at once.
   */
  public static final String PROPERTY_NAME = "name";
  public static final String PROPERTY_DESCRIPTION = "description";
  public static final String PROPERTY_GUID = "guid";
  public static final String PROPERTY_VERSION_ID = "versionId";
  public static final String PROPERTY_LAST_MODIFIED = "lastModified";
  public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
  public static final String PROPERTY_PARTICIPANT_REF = "participantRef";
  public static final String PROPERTY_DEFAULT_XSL_REF = "defaultXslRef";
  public static final String PROPERTY_DEFAULT_CSS_REF = "defaultCssRef";
  public static final String PROPERTY_DEFAULT_JS_REFS = "defaultJsRefs";
  public static final String PROPERTY_IS_WBM_ENABLED = "isWbmEnabled";
  public static final String PROPERTY_NAMESPACE = "namespace";
  public static final String PROPERTY_IS_IID_OPTIMIZED = "isIidOptimized";
  public static final String PROPERTY_IS_QUEUE_BYPASS = "isQueueBypass";
  public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
  public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
  public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

  /* XML tag/attribute constants */
  public final static String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
  /**
   * Tag and attribute names read and written by export and overlay. TAG_LAST_MODIFIED and
   * TAG_LAST_MODIFIED_BY_USER carry the original* values, not the live lastModified fields.
   */
  public final static String TAG_PROJECT_DEFAULTS_ID = "projectDefaultsId";
  public final static String ATTR_NAME = "name";
  public final static String TAG_NAME = "name";
  public final static String TAG_DESCRIPTION = "description";
  public final static String TAG_GUID = "guid";
  public final static String TAG_VERSION_ID = "versionId";
  public final static String TAG_LAST_MODIFIED = "lastModified";
  public final static String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
  public final static String TAG_PARTICIPANT_REF = "participantRef";
  public final static String TAG_DEFAULT_XSL_REF = "defaultXslRef";
  public final static String TAG_DEFAULT_CSS_REF = "defaultCssRef";
  public final static String TAG_DEFAULT_JS_REFS = "defaultJsRefs";
  public final static String TAG_IS_WBM_ENABLED = "isWbmEnabled";
  public final static String TAG_NAMESPACE = "namespace";
  public final static String TAG_IS_IID_OPTIMIZED = "isIidOptimized";
  public final static String TAG_IS_QUEUE_BYPASS = "isQueueBypass";

  /* Instance fields */
  protected String originalLastModifiedByUser;
  /**
   * Validator fields are transient and are created lazily by getPropertyValidator, so after
   * deserialization they are null and are rebuilt on the next request.
   */
  protected transient StringPropertyValidator originalLastModifiedByUserValidator;
  protected Timestamp originalLastModified;
  protected transient DatePropertyValidator originalLastModifiedValidator;
  protected ID<POType.ProjectDefaults> projectDefaultsId;
  protected String name;
  protected transient StringPropertyValidator nameValidator;
  protected String description;
  protected transient StringPropertyValidator descriptionValidator;
  /**
   * Each new instance gets a fresh GUID when it is constructed, which stays until setGuid,
   * setPropertyValue or overlay replaces it; clonePO also assigns a fresh one instead of copying
   * it.
   */
  protected String guid = TWUUID.newUUID().toString();
  protected transient StringPropertyValidator guidValidator;
  protected TWUUID versionId;
  protected Timestamp lastModified;
  protected transient DatePropertyValidator lastModifiedValidator;
  protected ID<POType.User> lastModifiedByUserId;
  protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
  protected Reference<POType.Participant> participantRef;
  protected Reference<POType.ManagedAsset> defaultXslRef;
  protected Reference<POType.ManagedAsset> defaultCssRef;
  protected String defaultJsRefs;
  protected transient StringPropertyValidator defaultJsRefsValidator;
  protected boolean isWbmEnabled;
  protected transient BooleanPropertyValidator isWbmEnabledValidator;
  protected String namespace;
  protected transient StringPropertyValidator namespaceValidator;
  protected boolean isIidOptimized;
  protected transient BooleanPropertyValidator isIidOptimizedValidator;
  /**
   * Unlike the two boolean flags this one is a nullable Integer, so null is a legal value; its
   * validator is the BigDecimal kind.
   */
  protected Integer isQueueBypass;
  protected transient BigDecimalPropertyValidator isQueueBypassValidator;


  /**
   * Convenience method for POTypes which have just one id property.
   */
  public ID<POType.ProjectDefaults> getId()
  {
    // There is only one id property, so the generic id simply maps to projectDefaultsId and setId
    // goes through the same change-firing setter.
    return getProjectDefaultsId();
  }

  public void setId(ID<POType.ProjectDefaults> newValue)
  {
    setProjectDefaultsId(newValue);
  }


  /**
   * Override this method if you want to verify the consistency of this <code>ProjectDefaults</code>
   */
  public void validate(Collection<ValidationError> validationErrors)
  {
    // No checks are added here; all validation comes from the superclass.
    super.validate(validationErrors);
  }
/**
   * Method related to versioning context
   */
  @Override
  public void setVersioningContext(VersioningContext context)
  {
    super.setVersioningContext(context);
  }
  
  public List<PODependency> getExternalDependencies() 
  {
    // Collects the dependencies of this record with an empty location prefix, so paths such as
    // "participantRef" appear unprefixed in the result.
    List<PODependency> ret = CollectionsFactory.newArrayList();
    internalFindDependencies(projectDefaultsId, "" , ret);
    return ret;
  }
   
    public String getRichDescription() 
  {
    // Same stored description as getDescription, but rendered through the HTML formatter; export
    // writes this form.
    return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
  }

  public String getDescription(RichTextFormatter formatter)
  {
    // The formatter receives the raw stored text, so what a null description yields depends on the
    // formatter.
    return formatter.format(description);
  }

  public final POType getPOType()
  {
      return POType.ProjectDefaults;
  }
  
  /**
   * Package-private and not listed in getPropertyNames, toXML, export or clonePO, so it travels
   * only through these accessors.
   */
  TWUUID versionSummaryId;
  public final TWUUID getVersionSummaryId() {
    return versionSummaryId;
  }

  public final void setVersionSummaryId(TWUUID versionSummaryId) {
    this.versionSummaryId = versionSummaryId;
  }
  
  /* Original Version property allows clients to determine a ProjectDefaults
     original version.
  */
  protected TWUUID originalVersionId;
  /**
   * overlay fills this from the imported versionId, leaving the live versionId unchanged.
   */
  public TWUUID getOriginalVersionId()
  {
    return this.originalVersionId;
  }
  
  public void setOriginalVersionId(TWUUID originalVersionId)
  {
    this.originalVersionId = originalVersionId;
  }

  public String getOriginalLastModifiedByUser() {
    return originalLastModifiedByUser;
  }
  
  /**
   * This setter and setOriginalLastModified assign the field without firePropertyChange, so
   * isPropertyModified stays false for these properties even when setPropertyValue changes them.
   */
  public void setOriginalLastModifiedByUser(String originalLastModifiedByUser)
  {
    this.originalLastModifiedByUser = originalLastModifiedByUser;
    
  }

  public Timestamp getOriginalLastModified()
  {
    return this.originalLastModified;
  }

  public void setOriginalLastModified(Timestamp orignalLastModified)
  {
    this.originalLastModified = orignalLastModified;
  }


  /**
   * Appends one dependency per non-null reference, with a path made of the given location plus the
   * property name; for location "x/" the participant gives "x/participantRef". Attachment links in
   * the description are then added with their own paths, which do not use the location prefix.
   */
  public void internalFindDependencies(final ID sourceId, final String location, final List<PODependency> l)
  {
    // add dependencies for all references.
    if (participantRef != null) {
      PODependency dependency = new PODependency(sourceId, location + "participantRef", participantRef);
      l.add(dependency);
    }
    
    if (defaultXslRef != null) {
      PODependency dependency = new PODependency(sourceId, location + "defaultXslRef", defaultXslRef);
      l.add(dependency);
    }
    
    if (defaultCssRef != null) {
      PODependency dependency = new PODependency(sourceId, location + "defaultCssRef", defaultCssRef);
      l.add(dependency);
    }
    
    String temp = description;
    // Parses the stored description for managed-asset links; each key is an asset id, and the
    // value is a branch id or null when the link carries none.
    Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
    if(attachments != null && attachments.size() > 0)
    {
      for(ID<POType.ManagedAsset> assetId : attachments.keySet())
      {
        AttachmentReference reference;
        ID<POType.Branch> targetId = attachments.get(assetId);
        
        if(targetId != null)
        {
          // if attachment is referencing a specific branch
          reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
        }
        else
        {
          // default - reference the current branch
          reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
        }
        // The path built here is "managedAsset:" followed by the asset's external id string and
        // "/attachmentRef", one entry per distinct asset found.
        String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
        PODependency dependency = new PODependency(sourceId, newLocation, reference);
        
        l.add(dependency);
      }
    }  
      
  }

  /**
   * Returns true when any reference was replaced or the description text was rewritten. References
   * are swapped through their setters, so each swap fires a change event; the description is
   * rewritten only for managed-asset replacements and only when it contains links.
   */
  public boolean updateExternalDependencies(Map<Reference,Reference> dependencyUpdates)
  {
    boolean rc = false;
    
    if (participantRef != null) {
      Reference key = participantRef;
      if (dependencyUpdates.containsKey(key)) {
        // The replacement is cast to the participant reference type; a replacement of another type
        // fails at the cast.
        setParticipantRef(POType.Participant.cast(dependencyUpdates.get(key)));
        rc = true;
      }
    }
    
    if (defaultXslRef != null) {
      Reference key = defaultXslRef;
      if (dependencyUpdates.containsKey(key)) {
        setDefaultXslRef(POType.ManagedAsset.cast(dependencyUpdates.get(key)));
        rc = true;
      }
    }
    
    if (defaultCssRef != null) {
      Reference key = defaultCssRef;
      if (dependencyUpdates.containsKey(key)) {
        setDefaultCssRef(POType.ManagedAsset.cast(dependencyUpdates.get(key)));
        rc = true;
      }
    }
    
    String temp = description;
    
    String updatedDoc = temp;
    Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
    
    // check for any file updates - this will catch file replacement
    Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
    
    // build new map of ManagedAsset Reference pairs which represent old version replaced with a new version
    Set keys = dependencyUpdates.keySet(); 
    // Only Reference keys of ManagedAsset type are copied. The "not the same" test is an identity
    // comparison, so a key mapped to a different but equal Reference object is still treated as a
    // replacement.
    for(Object thisKey : keys)
    {
      if(thisKey instanceof Reference)
      {
        // only consider ManagedAsset
        if(POType.ManagedAsset.equals(((Reference)thisKey).getType()))
        {
          // if references are not the same
          if(thisKey != dependencyUpdates.get(thisKey))
          {
            managedFileDependencyUpdates.put((Reference)thisKey, dependencyUpdates.get(thisKey));
          }
        }
      }
    }
    
    // update managedAsset links if any
    if(managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty())
    {
      // Resolving first means a description without managed-asset links is left untouched even
      // when file replacements exist.
      attachments = DescriptionDependencyResolver.resolve(temp);
      if(attachments != null && !attachments.isEmpty()) // if we have managedAsset links
      {
        // The resolver gets the filtered replacement map, the current text and this object, and
        // returns the text with links rewritten.
        updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
      }
    }
    
    // update doc and indicate a change
    if(updatedDoc != null && !updatedDoc.equals(temp))
    {
      // The field is assigned directly instead of through setDescription, so no storage formatting
      // is applied and no change event fires; only the returned flag reports the change.
      this.description = updatedDoc;
      rc = true;
    }    

    return rc;
  }

  /**
   * Returns the validator of the specified property.
   * @param propertyName name of the property.
   * @return instance of <code>TWPropertyValidator</code>.
   */
  public TWPropertyValidator getPropertyValidator(String propertyName)
  {
    // override for existing properties with validators
    if (propertyName.equals("name"))
    {
      // Each validator is built on first request with the property name and this object and then
      // cached, so later calls for the same name return the same instance.
      if(nameValidator == null)
      {
          nameValidator = new StringPropertyValidator();
          nameValidator.setPropertyName(propertyName);
          nameValidator.setModelObject(this);
          // The name is limited to 64 characters by this validator.
          nameValidator.setLength(64);
      }
      return nameValidator;
    }
    if (propertyName.equals("description"))
    {
      if(descriptionValidator == null)
      {
          descriptionValidator = new StringPropertyValidator();
          descriptionValidator.setPropertyName(propertyName);
          descriptionValidator.setModelObject(this);
      }
      return descriptionValidator;
    }
    if (propertyName.equals("guid"))
    {
      if(guidValidator == null)
      {
          guidValidator = new StringPropertyValidator();
          guidValidator.setPropertyName(propertyName);
          guidValidator.setModelObject(this);
          // The GUID is limited to 128 characters.
          guidValidator.setLength(128);
      }
      return guidValidator;
    }
    if (propertyName.equals("lastModified"))
    {
      if(lastModifiedValidator == null)
      {
          lastModifiedValidator = new DatePropertyValidator();
          lastModifiedValidator.setPropertyName(propertyName);
          lastModifiedValidator.setModelObject(this);
      }
      return lastModifiedValidator;
    }
    if (propertyName.equals("lastModifiedByUserId"))
    {
      if(lastModifiedByUserIdValidator == null)
      {
          lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
          lastModifiedByUserIdValidator.setPropertyName(propertyName);
          lastModifiedByUserIdValidator.setModelObject(this);
      }
      return lastModifiedByUserIdValidator;
    }
    if (propertyName.equals("defaultJsRefs"))
    {
      if(defaultJsRefsValidator == null)
      {
          defaultJsRefsValidator = new StringPropertyValidator();
          defaultJsRefsValidator.setPropertyName(propertyName);
          defaultJsRefsValidator.setModelObject(this);
          // The script-reference string is limited to 2000 characters.
          defaultJsRefsValidator.setLength(2000);
      }
      return defaultJsRefsValidator;
    }
    if (propertyName.equals("isWbmEnabled"))
    {
      if(isWbmEnabledValidator == null)
      {
          isWbmEnabledValidator = new BooleanPropertyValidator();
          isWbmEnabledValidator.setPropertyName(propertyName);
          isWbmEnabledValidator.setModelObject(this);
      }
      return isWbmEnabledValidator;
    }
    if (propertyName.equals("namespace"))
    {
      if(namespaceValidator == null)
      {
          namespaceValidator = new StringPropertyValidator();
          namespaceValidator.setPropertyName(propertyName);
          namespaceValidator.setModelObject(this);
          // The namespace is limited to 256 characters.
          namespaceValidator.setLength(256);
      }
      return namespaceValidator;
    }
    if (propertyName.equals("isIidOptimized"))
    {
      if(isIidOptimizedValidator == null)
      {
          isIidOptimizedValidator = new BooleanPropertyValidator();
          isIidOptimizedValidator.setPropertyName(propertyName);
          isIidOptimizedValidator.setModelObject(this);
      }
      return isIidOptimizedValidator;
    }
    if (propertyName.equals("isQueueBypass"))
    {
      if(isQueueBypassValidator == null)
      {
          isQueueBypassValidator = new BigDecimalPropertyValidator();
          isQueueBypassValidator.setPropertyName(propertyName);
          isQueueBypassValidator.setModelObject(this);
      }
      return isQueueBypassValidator;
    }
    if (propertyName.equals("originalLastModified"))
    {
       if(originalLastModifiedValidator == null)
       {
         originalLastModifiedValidator = new DatePropertyValidator();
         originalLastModifiedValidator.setPropertyName(propertyName);
         originalLastModifiedValidator.setModelObject(this);               
       }
       return originalLastModifiedValidator;
     }
    if (propertyName.equals("originalLastModifiedByUser"))
    {
       if(originalLastModifiedByUserValidator == null)
       {
         originalLastModifiedByUserValidator = new StringPropertyValidator();
         originalLastModifiedByUserValidator.setPropertyName(propertyName);
         originalLastModifiedByUserValidator.setModelObject(this);
         // The original last-modified-by user string is limited to 50 characters.
         originalLastModifiedByUserValidator.setLength(50);         
       }
       return originalLastModifiedByUserValidator;
     }
    else {
      // Names with no branch above, such as projectDefaultsId, versionId and the three references,
      // are answered by the superclass. A null name throws NullPointerException at the first
      // equals call.
      return super.getPropertyValidator(propertyName);
    }
  }

  /**
   * Returns the names of all the properties which are part of this class.
   * @return collection of names.
   */
  public Collection<String> getPropertyNames()
  {
    // The superclass collection is extended in place, so it must be mutable. Seventeen names are
    // added; originalVersionId is not among them.
    Collection<String> result = super.getPropertyNames();
    result.add(PROPERTY_PROJECT_DEFAULTS_ID);
    result.add(PROPERTY_NAME);
    result.add(PROPERTY_DESCRIPTION);
    result.add(PROPERTY_GUID);
    result.add(PROPERTY_VERSION_ID);
    result.add(PROPERTY_LAST_MODIFIED);
    result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
    result.add(PROPERTY_PARTICIPANT_REF);
    result.add(PROPERTY_DEFAULT_XSL_REF);
    result.add(PROPERTY_DEFAULT_CSS_REF);
    result.add(PROPERTY_DEFAULT_JS_REFS);
    result.add(PROPERTY_IS_WBM_ENABLED);
    result.add(PROPERTY_NAMESPACE);
    result.add(PROPERTY_IS_IID_OPTIMIZED);
    result.add(PROPERTY_IS_QUEUE_BYPASS);
    result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);    
    result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);  
    return result;
  }

  /**
   * Returns the value of the specified property.
   * @param propertyName name of the property.
   * @return value of the specified property; unknown names are passed to the superclass.
   */
  public Object getPropertyValue(String propertyName)
  {
    // Branches are tested in order and each returns, so a name is matched once and only unknown
    // names reach the superclass.
    if (propertyName.equals(PROPERTY_PROJECT_DEFAULTS_ID))
    {
      return projectDefaultsId;
    }
    if (propertyName.equals(PROPERTY_NAME))
    {
      // Name and description first look up a localized string for the current user's locale and
      // fall back to the stored field only when that lookup gives null.
      String nameNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
      if (nameNL != null)
      {
          return nameNL;
      }
      return name;
    }
    if (propertyName.equals(PROPERTY_DESCRIPTION))
    {
      String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
      if (descriptionNL != null)
      {
          return descriptionNL;
      }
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
    if (propertyName.equals(PROPERTY_PARTICIPANT_REF))
    {
      return participantRef;
    }
    if (propertyName.equals(PROPERTY_DEFAULT_XSL_REF))
    {
      return defaultXslRef;
    }
    if (propertyName.equals(PROPERTY_DEFAULT_CSS_REF))
    {
      return defaultCssRef;
    }
    if (propertyName.equals(PROPERTY_DEFAULT_JS_REFS))
    {
      return defaultJsRefs;
    }
    if (propertyName.equals(PROPERTY_IS_WBM_ENABLED))
    {
      // Primitive flags are boxed so callers always get a Boolean object.
      return isWbmEnabled ? Boolean.TRUE : Boolean.FALSE;
    }
    if (propertyName.equals(PROPERTY_NAMESPACE))
    {
      return namespace;
    }
    if (propertyName.equals(PROPERTY_IS_IID_OPTIMIZED))
    {
      return isIidOptimized ? Boolean.TRUE : Boolean.FALSE;
    }
    if (propertyName.equals(PROPERTY_IS_QUEUE_BYPASS))
    {
      return isQueueBypass;
    }
    // The "original" last-modified name returns the original field, not the live lastModified.
    // Setting this name writes the same original field, so a value set through this path reads
    // back the same.
    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
      return originalLastModified;
    }
    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
      return originalLastModifiedByUser;
    }
    // Any name not matched above, including originalVersionId, is passed to the superclass.
    return super.getPropertyValue(propertyName);
  }

  public String getPropertyValue(String propertyName, Locale locale)
  {
    if (propertyName.equals(PROPERTY_NAME))
    {
      // The localized key is the external string of this record's id followed by ".name";
      // description uses the ".description" suffix in the same way.
      return LibraryNLS.getString(ID.toExternalString(getId()) + ".name", locale);
    }
    if (propertyName.equals(PROPERTY_DESCRIPTION))
    {
      return LibraryNLS.getString(ID.toExternalString(getId()) + ".description", locale);
    }
    return super.getPropertyValue(propertyName, locale);
  }

  /**
   * Sets the value of the specified property.
   * @param propertyName name of the property.
   * @param propertyValue new value of the specified property.
   * @return <code>true</code> if the property was set here; otherwise the superclass result.
   */
  public boolean setPropertyValue(String propertyName, Object propertyValue)
  {
    // Each branch casts the value to the setter's type, so a value of the wrong type throws
    // ClassCastException, and true is returned only after the setter ran.
    if (propertyName.equals(PROPERTY_PROJECT_DEFAULTS_ID))
    {
      setProjectDefaultsId((ID<POType.ProjectDefaults>) propertyValue);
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
    if (propertyName.equals(PROPERTY_PARTICIPANT_REF))
    {
      setParticipantRef((Reference<POType.Participant>) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_DEFAULT_XSL_REF))
    {
      setDefaultXslRef((Reference<POType.ManagedAsset>) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_DEFAULT_CSS_REF))
    {
      setDefaultCssRef((Reference<POType.ManagedAsset>) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_DEFAULT_JS_REFS))
    {
      setDefaultJsRefs((String) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_IS_WBM_ENABLED))
    {
      // The Boolean is unboxed for the primitive setter, so a null value throws
      // NullPointerException here and for isIidOptimized.
      setIsWbmEnabled((Boolean) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_NAMESPACE))
    {
      setNamespace((String) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_IS_IID_OPTIMIZED))
    {
      setIsIidOptimized((Boolean) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_IS_QUEUE_BYPASS))
    {
      setIsQueueBypass((Integer) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
      setOriginalLastModified((Timestamp) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
      setOriginalLastModifiedByUser((String) propertyValue);
      return true;
    }
    return super.setPropertyValue(propertyName, propertyValue);
  }

  /**
   * Names of properties changed since the last clear; null until the first change or clear, which
   * isPropertyModified and setPropertyModified both handle.
   */
  protected Set<String> changedProperties;

  public void clearLocalModificationState()
  {
    super.clearLocalModificationState();
    // A new empty set replaces the old one after the superclass clears its own state, so every
    // property reads as unmodified afterwards.
    changedProperties = CollectionsFactory.newHashSet();
  }

  protected void firePropertyChange(String propName, Object oldValue,
      Object newValue)
  {
    super.firePropertyChange(propName, oldValue, newValue);

    // A property is marked only when the value really changed: equal non-null values are skipped,
    // while any change that involves null, including null over null, is marked. The superclass is
    // notified in every case.
    if (oldValue != null && newValue != null && oldValue.equals(newValue))
    {
      return;
    }
    setPropertyModified(propName, true);
  }

  protected void setPropertyModified(String property, boolean modified) {
    // The set is created here if needed, so marking works even before clearLocalModificationState
    // was ever called.
    if (changedProperties == null)
      changedProperties = CollectionsFactory.newHashSet();

    if (modified) {
      changedProperties.add(property);
    } else {
      changedProperties.remove(property);
    }
  }

  public boolean isPropertyModified(String property)
  {
    // Returns false both when nothing was recorded yet and when the name is absent.
    return changedProperties != null && changedProperties.contains(property);
  }


  public void setRecordStateRecursively(int newState)
  {
    super.setRecordStateRecursively(newState);
  }

  public ID<POType.ProjectDefaults> getProjectDefaultsId()
  {
    return projectDefaultsId;
  }


  public void setProjectDefaultsId(ID<POType.ProjectDefaults> newValue)
  {
    // Each typed setter follows the same order: keep the old value, assign the new one, then fire
    // the change with both, so listeners and the change set see the new value already stored.
    ID oldValue = this.projectDefaultsId;
    this.projectDefaultsId = newValue;
    firePropertyChange(PROPERTY_PROJECT_DEFAULTS_ID, oldValue, newValue);
  }

  public String getName()
  {
    return name;
  }

  public void setName(String newValue)
  {
    // The superclass receives the name before the local field is updated and the change is fired.
    super.setName( newValue );
    String oldValue = this.name;
    this.name = newValue;
    firePropertyChange(PROPERTY_NAME, oldValue, newValue);
  }

  public String getDescription()
  {
    // Returns the stored description rendered as plain text, not the raw stored form; use the
    // field or toXML for that.
    return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
  }

  public void setDescription(String newValue)
  {
    String oldValue = this.description;
    // When the inherited loaded flag is set, the incoming text is normalized through the storage
    // formatter; otherwise it is stored as given. The change event carries the stored result, not
    // the argument.
    if (loaded)
      this.description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
    else
      this.description = newValue;
    firePropertyChange(PROPERTY_DESCRIPTION, oldValue, this.description);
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

  public java.sql.Timestamp getLastModified()
  {
    return lastModified;
  }

  public void setLastModified(java.sql.Timestamp newValue)
  {
    java.sql.Timestamp oldValue = this.lastModified;
    this.lastModified = newValue;
    firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
  }

  public ID<POType.User> getLastModifiedByUserId()
  {
    return lastModifiedByUserId;
  }

  public void setLastModifiedByUserId(ID<POType.User> newValue)
  {
    ID oldValue = this.lastModifiedByUserId;
    this.lastModifiedByUserId = newValue;
    firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
  }

  public Reference<POType.Participant> getParticipantRef()
  {
    return participantRef;
  }

  public void setParticipantRef(Reference<POType.Participant> newValue)
  {
    Reference oldValue = this.participantRef;
    this.participantRef = newValue;
    firePropertyChange(PROPERTY_PARTICIPANT_REF, oldValue, newValue);
  }

  public Reference<POType.ManagedAsset> getDefaultXslRef()
  {
    return defaultXslRef;
  }

  public void setDefaultXslRef(Reference<POType.ManagedAsset> newValue)
  {
    Reference oldValue = this.defaultXslRef;
    this.defaultXslRef = newValue;
    firePropertyChange(PROPERTY_DEFAULT_XSL_REF, oldValue, newValue);
  }

  public Reference<POType.ManagedAsset> getDefaultCssRef()
  {
    return defaultCssRef;
  }

  public void setDefaultCssRef(Reference<POType.ManagedAsset> newValue)
  {
    Reference oldValue = this.defaultCssRef;
    this.defaultCssRef = newValue;
    firePropertyChange(PROPERTY_DEFAULT_CSS_REF, oldValue, newValue);
  }

  public String getDefaultJsRefs()
  {
    return defaultJsRefs;
  }

  public void setDefaultJsRefs(String newValue)
  {
    String oldValue = this.defaultJsRefs;
    this.defaultJsRefs = newValue;
    firePropertyChange(PROPERTY_DEFAULT_JS_REFS, oldValue, newValue);
  }

  public boolean getIsWbmEnabled()
  {
    return isWbmEnabled;
  }

  public void setIsWbmEnabled(boolean newValue)
  {
    // Old and new values are boxed so that firePropertyChange can compare them with equals and
    // skip a setting to the same value.
    Boolean oldValue = this.isWbmEnabled;
    this.isWbmEnabled = newValue;
    firePropertyChange(PROPERTY_IS_WBM_ENABLED, oldValue, this.isWbmEnabled);
  }

  public String getNamespace()
  {
    return namespace;
  }

  public void setNamespace(String newValue)
  {
    String oldValue = this.namespace;
    this.namespace = newValue;
    firePropertyChange(PROPERTY_NAMESPACE, oldValue, newValue);
  }

  public boolean getIsIidOptimized()
  {
    return isIidOptimized;
  }

  public void setIsIidOptimized(boolean newValue)
  {
    Boolean oldValue = this.isIidOptimized;
    this.isIidOptimized = newValue;
    firePropertyChange(PROPERTY_IS_IID_OPTIMIZED, oldValue, this.isIidOptimized);
  }

  public Integer getIsQueueBypass()
  {
    return isQueueBypass;
  }

  public void setIsQueueBypass(Integer newValue)
  {
    Integer oldValue = this.isQueueBypass;
    this.isQueueBypass = newValue;
    firePropertyChange(PROPERTY_IS_QUEUE_BYPASS, oldValue, newValue);
  }
  


  public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
    try {
      // The original timestamp and user string are written under the last-modified tags, so the
      // live lastModified and lastModifiedByUserId are not exported.
      element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED , (this.getOriginalLastModified())));
      element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER , (this.getOriginalLastModifiedByUser())));
    
      element.addContent(ExportImportUtil.exportToElement(TAG_PROJECT_DEFAULTS_ID , this.getProjectDefaultsId()));
      // The name goes out as an attribute of the element, while the other values are added as
      // child elements.
      element.setAttribute(ATTR_NAME , (this.getName()));
    
      // The description is exported in its HTML-rendered form.
      element.addContent(ExportImportUtil.exportToElement(TAG_DESCRIPTION , this.getRichDescription()));
      element.addContent(ExportImportUtil.exportToElement(TAG_GUID , this.getGuid()));
      element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID , this.getVersionId()));
      element.addContent(ExportImportUtil.exportToElement(TAG_PARTICIPANT_REF , this.getParticipantRef()));
      element.addContent(ExportImportUtil.exportToElement(TAG_DEFAULT_XSL_REF , this.getDefaultXslRef()));
      element.addContent(ExportImportUtil.exportToElement(TAG_DEFAULT_CSS_REF , this.getDefaultCssRef()));
      element.addContent(ExportImportUtil.exportToElement(TAG_DEFAULT_JS_REFS , this.getDefaultJsRefs()));
      element.addContent(ExportImportUtil.exportToElement(TAG_IS_WBM_ENABLED , this.getIsWbmEnabled()));
      element.addContent(ExportImportUtil.exportToElement(TAG_NAMESPACE , this.getNamespace()));
      element.addContent(ExportImportUtil.exportToElement(TAG_IS_IID_OPTIMIZED , this.getIsIidOptimized()));
      element.addContent(ExportImportUtil.exportToElement(TAG_IS_QUEUE_BYPASS , this.getIsQueueBypass()));
      }
    catch (Exception e) {
      // Any failure, including one from a single property, is wrapped and rethrown; content
      // already added to the element stays there.
      throw ExportImportException.asExportImportException(e);
    }

  }

  public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
    try {
      // The imported version, timestamp and user go to the original* fields, and
      // projectDefaultsId, versionId and lastModified are not read. Setters run in order, so a
      // failure midway leaves the earlier properties already changed.
      this.setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
      
      this.setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
    
      this.setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
    
      // Name, description and the other values go through their normal setters, so each fires a
      // change event and is recorded as modified when it differs.
      this.setName(ExportImportUtil.getString(element, TAG_NAME));
    
      this.setDescription(ExportImportUtil.getString(element, TAG_DESCRIPTION));
    
      this.setGuid(ExportImportUtil.getString(element, TAG_GUID));
      
      // Each reference is rebuilt from its child element with the expected type; the participant
      // lookup passes an extra false argument that the other two lookups omit.
      this.setParticipantRef(ExportImportUtil.getReference(POType.Participant, ExportImportUtil.getChildElement(element, TAG_PARTICIPANT_REF,false)));

      this.setDefaultXslRef(ExportImportUtil.getReference(POType.ManagedAsset, ExportImportUtil.getChildElement(element, TAG_DEFAULT_XSL_REF)));

      this.setDefaultCssRef(ExportImportUtil.getReference(POType.ManagedAsset, ExportImportUtil.getChildElement(element, TAG_DEFAULT_CSS_REF)));

      this.setDefaultJsRefs(ExportImportUtil.getString(element, TAG_DEFAULT_JS_REFS));
    
      this.setIsWbmEnabled(ExportImportUtil.getBoolean(element, TAG_IS_WBM_ENABLED));
    
      this.setNamespace(ExportImportUtil.getString(element, TAG_NAMESPACE));
    
      this.setIsIidOptimized(ExportImportUtil.getBoolean(element, TAG_IS_IID_OPTIMIZED));
    
      this.setIsQueueBypass(ExportImportUtil.getInteger(element, TAG_IS_QUEUE_BYPASS));
    
      } catch (Exception e) {
      // Any failure is wrapped the same way as in export.
      throw ExportImportException.asExportImportException(e);
    }
  }

  public String toString()
  {
    StringBuilder buf = new StringBuilder();
    // Each entry shows the property name, whether it is marked modified, and the raw field value;
    // the original* fields are not included.
    buf.append(PROPERTY_PROJECT_DEFAULTS_ID + "(" + isPropertyModified(PROPERTY_PROJECT_DEFAULTS_ID) + ") = " + projectDefaultsId);
    buf.append(", " + PROPERTY_NAME + "(" + isPropertyModified(PROPERTY_NAME) + ") = " + name);
    buf.append(", " + PROPERTY_DESCRIPTION + "(" + isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + description);
    buf.append(", " + PROPERTY_GUID + "(" + isPropertyModified(PROPERTY_GUID) + ") = " + guid);
    buf.append(", " + PROPERTY_VERSION_ID + "(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + versionId);
    buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + lastModified);
    buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId);
    buf.append(", " + PROPERTY_PARTICIPANT_REF + "(" + isPropertyModified(PROPERTY_PARTICIPANT_REF) + ") = " + participantRef);
    buf.append(", " + PROPERTY_DEFAULT_XSL_REF + "(" + isPropertyModified(PROPERTY_DEFAULT_XSL_REF) + ") = " + defaultXslRef);
    buf.append(", " + PROPERTY_DEFAULT_CSS_REF + "(" + isPropertyModified(PROPERTY_DEFAULT_CSS_REF) + ") = " + defaultCssRef);
    buf.append(", " + PROPERTY_DEFAULT_JS_REFS + "(" + isPropertyModified(PROPERTY_DEFAULT_JS_REFS) + ") = " + defaultJsRefs);
    buf.append(", " + PROPERTY_IS_WBM_ENABLED + "(" + isPropertyModified(PROPERTY_IS_WBM_ENABLED) + ") = " + isWbmEnabled);
    buf.append(", " + PROPERTY_NAMESPACE + "(" + isPropertyModified(PROPERTY_NAMESPACE) + ") = " + namespace);
    buf.append(", " + PROPERTY_IS_IID_OPTIMIZED + "(" + isPropertyModified(PROPERTY_IS_IID_OPTIMIZED) + ") = " + isIidOptimized);
    buf.append(", " + PROPERTY_IS_QUEUE_BYPASS + "(" + isPropertyModified(PROPERTY_IS_QUEUE_BYPASS) + ") = " + isQueueBypass);
    // The superclass text is appended after all local properties.
    buf.append(", " + super.toString());
    return buf.toString();
  }

  /**
   * Adds a XML representation of this instance of <code>ProjectDefaults</code> to the given element.
   * @param root the root XML element.
   */
  public void toXML(Element root)
  {
    // Writes raw field values, so the description appears in its stored form and lastModified is
    // the live value, unlike export.
    root.addContent(createElementWithContent(PROPERTY_PROJECT_DEFAULTS_ID, projectDefaultsId));
    root.addContent(createElementWithContent(PROPERTY_NAME, name));
    root.addContent(createElementWithContent(PROPERTY_DESCRIPTION, description));
    root.addContent(createElementWithContent(PROPERTY_GUID, guid));
    root.addContent(createElementWithContent(PROPERTY_VERSION_ID, versionId));
    root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
    root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
    root.addContent(createElementWithContent(PROPERTY_PARTICIPANT_REF, participantRef));
    root.addContent(createElementWithContent(PROPERTY_DEFAULT_XSL_REF, defaultXslRef));
    root.addContent(createElementWithContent(PROPERTY_DEFAULT_CSS_REF, defaultCssRef));
    root.addContent(createElementWithContent(PROPERTY_DEFAULT_JS_REFS, defaultJsRefs));
    root.addContent(createElementWithContent(PROPERTY_IS_WBM_ENABLED, isWbmEnabled));
    root.addContent(createElementWithContent(PROPERTY_NAMESPACE, namespace));
    root.addContent(createElementWithContent(PROPERTY_IS_IID_OPTIMIZED, isIidOptimized));
    root.addContent(createElementWithContent(PROPERTY_IS_QUEUE_BYPASS, isQueueBypass));
    super.toXML(root);
  }

  public AbstractPO clonePO() throws AlraNoException
  {
    // The copy shares the versioning context and the same reference objects, but gets a new GUID,
    // no projectDefaultsId and none of the original* or versionSummaryId values.
    ProjectDefaults cloning = new ProjectDefaults();
    cloning.setVersioningContext(this.getVersioningContext());
    cloning.setName(name);
    cloning.setDescription(description);
    // A fresh GUID keeps the copy distinct from its source.
    cloning.setGuid(TWUUID.newUUID().toString());
    cloning.setVersionId(versionId);
    cloning.setLastModified(lastModified);
    cloning.setLastModifiedByUserId(lastModifiedByUserId);
    cloning.setParticipantRef(participantRef);
    cloning.setDefaultXslRef(defaultXslRef);
    cloning.setDefaultCssRef(defaultCssRef);
    cloning.setDefaultJsRefs(defaultJsRefs);
    cloning.setIsWbmEnabled(isWbmEnabled);
    cloning.setNamespace(namespace);
    cloning.setIsIidOptimized(isIidOptimized);
    cloning.setIsQueueBypass(isQueueBypass);
    // The copy is marked as a new record once all setters have run, so the change events they
    // fired are already in its change set.
    cloning.setRecordState(RECORD_STATE_NEW);
    return cloning;
  }
}
