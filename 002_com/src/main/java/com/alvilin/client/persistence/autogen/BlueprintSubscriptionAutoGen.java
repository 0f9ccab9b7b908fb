/*
 * Holds one blueprint subscription record: process, blueprint and revision ids, the root BPD id,
 * an account, subscribe and import timestamps, a name, a rich-text description, a GUID and version
 * data. Every setter routes through firePropertyChange, which records the property in
 * changedProperties, so isPropertyModified, toString and clearLocalModificationState all work from
 * that shared set. Generic string-keyed access (getPropertyNames, getPropertyValue,
 * setPropertyValue, getPropertyValidator) exposes the same fields to callers. export and overlay
 * move the fields to and from a JDOM element. The description is scanned for managed-asset links
 * to report and rewrite external dependencies.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.BlueprintSubscription;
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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Abstract base carrying the fields and plumbing; clonePO instantiates the concrete
 * BlueprintSubscription subclass.
 */
public abstract class BlueprintSubscriptionAutoGen extends AbstractLibraryPO<POType.BlueprintSubscription> implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, LocalizablePO
{
  /* Member fields */

  public static final String PROPERTY_BLUEPRINT_SUBSCRIPTION_ID = "blueprintSubscriptionId";
  public static final String PROPERTY_PROCESS_ID = "processId";
  public static final String PROPERTY_BLUEPRINT_ID = "blueprintId";
  public static final String PROPERTY_PROCESS_REVISION_ID = "processRevisionId";
  public static final String PROPERTY_ROOT_BPD_ID = "rootBpdId";
  public static final String PROPERTY_ACCOUNT = "account";
  public static final String PROPERTY_LAST_SUBSCRIBED = "lastSubscribed";
  public static final String PROPERTY_LAST_IMPORTED = "lastImported";
  public static final String PROPERTY_NAME = "name";
  public static final String PROPERTY_DESCRIPTION = "description";
  public static final String PROPERTY_GUID = "guid";
  public static final String PROPERTY_VERSION_ID = "versionId";
  public static final String PROPERTY_LAST_MODIFIED = "lastModified";
  public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

  /**
   * These three property names have no matching TAG constant; export and overlay carry the
   * original values under TAG_LAST_MODIFIED, TAG_LAST_MODIFIED_BY_USER and TAG_VERSION_ID instead.
   */
  public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
  public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
  public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

  /**
   * Element name under which export writes, and overlay reads, originalLastModifiedByUser.
   */
  public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";

  public static final String TAG_BLUEPRINT_SUBSCRIPTION_ID = "blueprintSubscriptionId";
  public static final String TAG_PROCESS_ID = "processId";
  public static final String TAG_BLUEPRINT_ID = "blueprintId";
  public static final String TAG_PROCESS_REVISION_ID = "processRevisionId";
  public static final String TAG_ROOT_BPD_ID = "rootBpdId";
  public static final String TAG_ACCOUNT = "account";
  public static final String TAG_LAST_SUBSCRIBED = "lastSubscribed";
  public static final String TAG_LAST_IMPORTED = "lastImported";
  /**
   * Export writes the name as an attribute of the element, not as a child element.
   */
  public static final String ATTR_NAME = "name";  public static final String TAG_NAME = "name";
  public static final String TAG_DESCRIPTION = "description";
  public static final String TAG_GUID = "guid";
  public static final String TAG_VERSION_ID = "versionId";
  public static final String TAG_LAST_MODIFIED = "lastModified";
  public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

  /**
   * Original-* values are set only by overlay or their own setters, and their setters do not fire
   * property changes.
   */
  protected String originalLastModifiedByUser;
  /**
   * Validators are transient and built lazily by getPropertyValidator, so after deserialization
   * they are null and get rebuilt on first request.
   */
  protected transient StringPropertyValidator originalLastModifiedByUserValidator;

  protected Timestamp originalLastModified;
  protected transient DatePropertyValidator originalLastModifiedValidator;

  protected ID<POType.BlueprintSubscription> blueprintSubscriptionId;

  protected String processId;
  protected transient StringPropertyValidator processIdValidator;

  protected String blueprintId;
  protected transient StringPropertyValidator blueprintIdValidator;

  protected String processRevisionId;
  protected transient StringPropertyValidator processRevisionIdValidator;

  protected ID<POType.BPD> rootBpdId;

  protected String account;
  protected transient StringPropertyValidator accountValidator;

  protected Timestamp lastSubscribed;
  protected transient DatePropertyValidator lastSubscribedValidator;

  protected Timestamp lastImported;
  protected transient DatePropertyValidator lastImportedValidator;

  protected String name;
  protected transient StringPropertyValidator nameValidator;

  protected String description;
  protected transient StringPropertyValidator descriptionValidator;

  /**
   * Each new instance starts with a fresh random GUID; overlay replaces it with the imported one
   * and clonePO assigns another fresh one.
   */
  protected String guid = TWUUID.newUUID().toString();
  protected transient StringPropertyValidator guidValidator;

  protected TWUUID versionId;

  protected Timestamp lastModified;
  protected transient DatePropertyValidator lastModifiedValidator;

  protected ID<POType.User> lastModifiedByUserId;
  /**
   * The user id is checked with a BigDecimal validator even though the field is an ID.
   */
  protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;


  /**
   * Package-private, not a named property, so it is absent from getPropertyNames, export and
   * toXML.
   */
  TWUUID versionSummaryId;

  /** Version id read from the imported element during overlay */
  protected TWUUID originalVersionId;

  /**
   * Null until the first change or clearLocalModificationState; isPropertyModified treats null as
   * "nothing modified".
   */
  protected Set<String> changedProperties;

  /* Member methods */

  public ID<POType.BlueprintSubscription> getId()
  {
    // The generic id is the subscription id, so setId also goes through firePropertyChange and
    // marks that property modified.
    return getBlueprintSubscriptionId();
  }

  public void setId(ID<POType.BlueprintSubscription> newValue)
  {
    setBlueprintSubscriptionId(newValue);
  }

  public void validate(Collection<ValidationError> validationErrors)
  {
    super.validate(validationErrors);
  }

  @Override
  public void setVersioningContext(VersioningContext context)
  {
    super.setVersioningContext(context);
  }

  public List<PODependency> getExternalDependencies()
  {
    // Only the description is scanned; the empty location string is not read by
    // internalFindDependencies.
    List<PODependency> ret = CollectionsFactory.newArrayList();
    internalFindDependencies(blueprintSubscriptionId, "", ret);
    return ret;
  }

  public String getRichDescription()
  {
    // Export uses this HTML form, whereas getDescription returns the plain-text form of the same
    // stored text.
    return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
  }

  public String getDescription(RichTextFormatter formatter)
  {
    return formatter.format(description);
  }

  public final POType getPOType()
  {
    return POType.BlueprintSubscription;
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
   * Parses the stored description into a map from managed-asset id to optional branch id and
   * appends one PODependency per asset to the caller's list, attributed to sourceId. A null or
   * empty map adds nothing, and the location argument is ignored.
   */
  public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies)
  {
    String temp = description;
    Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);

    if ((attachments != null) && (attachments.size() > 0))
    {
      for (ID<POType.ManagedAsset> assetId : attachments.keySet())
      {
        AttachmentReference reference;
        ID<POType.Branch> targetId = attachments.get(assetId);
        // A branch id in the map yields a reference pinned to that branch; otherwise the reference
        // names only the asset.
        if (targetId != null)
        {
          reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
        }
        else
        {
          reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
        }
        // For an asset whose external string is E, the location is "managedAsset:E/attachmentRef".
        String newLocation = "managedAsset" + ":" + ID.toExternalString(assetId) + "/attachmentRef";
        PODependency dependency = new PODependency(sourceId, newLocation, reference);
        dependencies.add(dependency);
      }

    }

  }

  /**
   * Finds all of the links in the description that point to managed assets and updates them
   * according to the given dependency updates.
   */
  public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
  {
    // Returns true only when the description text actually changed.
    boolean rc = false;

    String temp = description;
    String updatedDoc = temp;
    Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
    Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();

    // Keeps only managed-asset keys whose mapped value is a different object; the check is
    // reference identity, so an equal but distinct value still counts as an update.
    Set keys = dependencyUpdates.keySet();
    for (Iterator i = keys.iterator(); i.hasNext();)
    {
      Object thisKey = i.next();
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

    // The description is parsed and rewritten only when at least one managed-asset update remains
    // and it contains attachment links.
    if ((managedFileDependencyUpdates != null) && (!managedFileDependencyUpdates.isEmpty()))
    {
      attachments = DescriptionDependencyResolver.resolve(temp);
      if ((attachments != null) && (!attachments.isEmpty()))
      {
        updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
      }
    }

    // A null result or identical text leaves the description untouched. The assignment bypasses
    // setDescription, so no property change fires, the property is not marked modified, and no
    // storage formatting is applied.
    if (updatedDoc != null && !updatedDoc.equals(temp))
    {
      description = updatedDoc;
      rc = true;
    }

    return rc;
  }

  /**
   * Use a PropertyValidator to validate the particular property passed in Note: You should override and change this
   * method if there is any special validation you want to do whether it'll depend on other properties as well
   */
  public TWPropertyValidator getPropertyValidator(String propertyName)
  {
    // Each branch builds its validator once and caches it in the matching transient field. Length
    // limits are 25 for the process, blueprint and revision ids, 255 for account, 64 for name, 128
    // for GUID and 50 for the original user; description has no limit set. Names without a branch,
    // such as the subscription id, rootBpdId and versionId, fall through to the superclass. A null
    // propertyName throws on the first equals call.
    if (propertyName.equals(PROPERTY_PROCESS_ID))
    {
      if (processIdValidator == null)
      {
        processIdValidator = new StringPropertyValidator();
        processIdValidator.setPropertyName(propertyName);
        processIdValidator.setModelObject(this);
        processIdValidator.setLength(25);
      }
      return processIdValidator;
    }
    else if (propertyName.equals(PROPERTY_BLUEPRINT_ID))
    {
      if (blueprintIdValidator == null)
      {
        blueprintIdValidator = new StringPropertyValidator();
        blueprintIdValidator.setPropertyName(propertyName);
        blueprintIdValidator.setModelObject(this);
        blueprintIdValidator.setLength(25);
      }
      return blueprintIdValidator;
    }
    else if (propertyName.equals(PROPERTY_PROCESS_REVISION_ID))
    {
      if (processRevisionIdValidator == null)
      {
        processRevisionIdValidator = new StringPropertyValidator();
        processRevisionIdValidator.setPropertyName(propertyName);
        processRevisionIdValidator.setModelObject(this);
        processRevisionIdValidator.setLength(25);
      }
      return processRevisionIdValidator;
    }
    else if (propertyName.equals(PROPERTY_ACCOUNT))
    {
      if (accountValidator == null)
      {
        accountValidator = new StringPropertyValidator();
        accountValidator.setPropertyName(propertyName);
        accountValidator.setModelObject(this);
        accountValidator.setLength(255);
      }
      return accountValidator;
    }
    else if (propertyName.equals(PROPERTY_LAST_SUBSCRIBED))
    {
      if (lastSubscribedValidator == null)
      {
        lastSubscribedValidator = new DatePropertyValidator();
        lastSubscribedValidator.setPropertyName(propertyName);
        lastSubscribedValidator.setModelObject(this);
      }
      return lastSubscribedValidator;
    }
    else if (propertyName.equals(PROPERTY_LAST_IMPORTED))
    {
      if (lastImportedValidator == null)
      {
        lastImportedValidator = new DatePropertyValidator();
        lastImportedValidator.setPropertyName(propertyName);
        lastImportedValidator.setModelObject(this);
      }
      return lastImportedValidator;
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
    return super.getPropertyValidator(propertyName);
  }

  public Collection<String> getPropertyNames()
  {
    // Appends sixteen names to the superclass collection, so that collection must accept
    // additions.
    Collection<String> result = super.getPropertyNames();
    result.add(PROPERTY_BLUEPRINT_SUBSCRIPTION_ID);
    result.add(PROPERTY_PROCESS_ID);
    result.add(PROPERTY_BLUEPRINT_ID);
    result.add(PROPERTY_PROCESS_REVISION_ID);
    result.add(PROPERTY_ROOT_BPD_ID);
    result.add(PROPERTY_ACCOUNT);
    result.add(PROPERTY_LAST_SUBSCRIBED);
    result.add(PROPERTY_LAST_IMPORTED);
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
    // Returns the raw fields, except for name and description, which prefer the localized text.
    if (propertyName.equals(PROPERTY_BLUEPRINT_SUBSCRIPTION_ID))
      return blueprintSubscriptionId;
    else if (propertyName.equals(PROPERTY_PROCESS_ID))
      return processId;
    else if (propertyName.equals(PROPERTY_BLUEPRINT_ID))
      return blueprintId;
    else if (propertyName.equals(PROPERTY_PROCESS_REVISION_ID))
      return processRevisionId;
    else if (propertyName.equals(PROPERTY_ROOT_BPD_ID))
      return rootBpdId;
    else if (propertyName.equals(PROPERTY_ACCOUNT))
      return account;
    else if (propertyName.equals(PROPERTY_LAST_SUBSCRIBED))
      return lastSubscribed;
    else if (propertyName.equals(PROPERTY_LAST_IMPORTED))
      return lastImported;
    else if (propertyName.equals(PROPERTY_NAME))
    {
      // A localized name for the current user's locale wins; the field value is returned only when
      // no localized string is found.
      String nameNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
      if (nameNL != null)
      {
        return nameNL;
      }
      return name;
    }
    else if (propertyName.equals(PROPERTY_DESCRIPTION))
    {
      String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
      if (descriptionNL != null)
      {
        return descriptionNL;
      }
      // This fallback returns the stored description as is, not the plain-text form returned by
      // getDescription().
      return description;
    }
    else if (propertyName.equals(PROPERTY_GUID))
      return guid;
    else if (propertyName.equals(PROPERTY_VERSION_ID))
      return versionId;
    else if (propertyName.equals(PROPERTY_LAST_MODIFIED))
      return lastModified;
    else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
      return lastModifiedByUserId;
    else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
      return originalLastModified;
    else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
      return originalLastModifiedByUser;
    return super.getPropertyValue(propertyName);
  }
  
  public String getPropertyValue(String propertyName, Locale locale)
  {
    if (propertyName.equals(PROPERTY_NAME))
    {
      // The lookup key is the external form of this object's id plus ".name", so the result
      // depends on the subscription id being set.
      return LibraryNLS.getString(ID.toExternalString(getId()) + ".name", locale);
    }
    else if (propertyName.equals(PROPERTY_DESCRIPTION))
    {
      return LibraryNLS.getString(ID.toExternalString(getId()) + ".description", locale);
    }
    return super.getPropertyValue(propertyName, locale);
  }
  
  public boolean setPropertyValue(String propertyName, Object propertyValue)
  {
    // Every recognised name is routed through its typed setter, so change tracking applies, and
    // the method returns true. A value of the wrong type raises ClassCastException; unknown names
    // go to the superclass.
    if (propertyName.equals(PROPERTY_BLUEPRINT_SUBSCRIPTION_ID))
    {
      setBlueprintSubscriptionId((ID) propertyValue);
      return true;
    }
    else if (propertyName.equals(PROPERTY_PROCESS_ID))
    {
      setProcessId((String) propertyValue);
      return true;
    }
    else if (propertyName.equals(PROPERTY_BLUEPRINT_ID))
    {
      setBlueprintId((String) propertyValue);
      return true;
    }
    else if (propertyName.equals(PROPERTY_PROCESS_REVISION_ID))
    {
      setProcessRevisionId((String) propertyValue);
      return true;
    }
    else if (propertyName.equals(PROPERTY_ROOT_BPD_ID))
    {
      setRootBpdId((ID) propertyValue);
      return true;
    }
    else if (propertyName.equals(PROPERTY_ACCOUNT))
    {
      setAccount((String) propertyValue);
      return true;
    }
    else if (propertyName.equals(PROPERTY_LAST_SUBSCRIBED))
    {
      setLastSubscribed((Timestamp) propertyValue);
      return true;
    }
    else if (propertyName.equals(PROPERTY_LAST_IMPORTED))
    {
      setLastImported((Timestamp) propertyValue);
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
      setLastModified((Timestamp) propertyValue);
      return true;
    }
    else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
    {
      setLastModifiedByUserId((ID) propertyValue);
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
    return super.setPropertyValue(propertyName, propertyValue);
  }

  public void clearLocalModificationState()
  {
    // Replacing the set, rather than leaving it null, makes isPropertyModified false for every
    // property until the next change.
    super.clearLocalModificationState();
    changedProperties = CollectionsFactory.newHashSet();
  }

  protected void firePropertyChange(String propName, Object oldValue, Object newValue)
  {
    // Listeners in the superclass are notified before the equality check, so they see even no-op
    // updates.
    super.firePropertyChange(propName, oldValue, newValue);
    // Only a pair of equal non-null values is skipped. null to null or null to a value counts as a
    // change; for example, setAccount(null) on a null account still marks "account" modified.
    if (oldValue != null && newValue != null && oldValue.equals(newValue))
    {
      return;
    }
    setPropertyModified(propName, true);
  }

  protected void setPropertyModified(String property, boolean modified)
  {
    // Creates the set on first use, so objects that were never cleared still record changes.
    if (changedProperties == null)
    {
      changedProperties = CollectionsFactory.newHashSet();
    }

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

  public ID<POType.BlueprintSubscription> getBlueprintSubscriptionId()
  {
    return this.blueprintSubscriptionId;
  }

  public void setBlueprintSubscriptionId(ID<POType.BlueprintSubscription> newValue)
  {
    ID oldValue = this.blueprintSubscriptionId;
    this.blueprintSubscriptionId = newValue;
    firePropertyChange(PROPERTY_BLUEPRINT_SUBSCRIPTION_ID, oldValue, newValue);
  }

  public String getProcessId()
  {
    return this.processId;
  }

  public void setProcessId(String newValue)
  {
    String oldValue = this.processId;
    this.processId = newValue;
    firePropertyChange(PROPERTY_PROCESS_ID, oldValue, newValue);
  }

  public String getBlueprintId()
  {
    return this.blueprintId;
  }

  public void setBlueprintId(String newValue)
  {
    String oldValue = this.blueprintId;
    this.blueprintId = newValue;
    firePropertyChange(PROPERTY_BLUEPRINT_ID, oldValue, newValue);
  }

  public String getProcessRevisionId()
  {
    return this.processRevisionId;
  }

  public void setProcessRevisionId(String newValue)
  {
    String oldValue = this.processRevisionId;
    this.processRevisionId = newValue;
    firePropertyChange(PROPERTY_PROCESS_REVISION_ID, oldValue, newValue);
  }

  public ID<POType.BPD> getRootBpdId()
  {
    return this.rootBpdId;
  }

  public void setRootBpdId(ID<POType.BPD> newValue)
  {
    ID oldValue = this.rootBpdId;
    this.rootBpdId = newValue;
    firePropertyChange(PROPERTY_ROOT_BPD_ID, oldValue, newValue);
  }

  public String getAccount()
  {
    return this.account;
  }

  public void setAccount(String newValue)
  {
    String oldValue = this.account;
    this.account = newValue;
    firePropertyChange(PROPERTY_ACCOUNT, oldValue, newValue);
  }

  public Timestamp getLastSubscribed()
  {
    return this.lastSubscribed;
  }

  public void setLastSubscribed(Timestamp newValue)
  {
    Timestamp oldValue = this.lastSubscribed;
    this.lastSubscribed = newValue;
    firePropertyChange(PROPERTY_LAST_SUBSCRIBED, oldValue, newValue);
  }

  public Timestamp getLastImported()
  {
    return this.lastImported;
  }

  public void setLastImported(Timestamp newValue)
  {
    Timestamp oldValue = this.lastImported;
    this.lastImported = newValue;
    firePropertyChange(PROPERTY_LAST_IMPORTED, oldValue, newValue);
  }

  public String getName()
  {
    return this.name;
  }

  public void setName(String newValue)
  {
    // The superclass setter runs first; the event then carries this class's own previous name.
    super.setName(newValue);
    String oldValue = this.name;
    this.name = newValue;
    firePropertyChange(PROPERTY_NAME, oldValue, newValue);
  }

  public String getDescription()
  {
    // Formats the stored text with the plain-text formatter; use getRichDescription for HTML.
    return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
  }

  public void setDescription(String newValue)
  {
    String oldValue = this.description;
    // loaded is inherited; once it is true, incoming text is converted to storage format. The
    // event and the field both hold the converted text, not the argument passed in.
    if(loaded)
      this.description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
    else
      this.description = newValue;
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

  public Timestamp getLastModified()
  {
    return this.lastModified;
  }

  public void setLastModified(Timestamp newValue)
  {
    Timestamp oldValue = this.lastModified;
    this.lastModified = newValue;
    firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
  }

  public ID<POType.User> getLastModifiedByUserId()
  {
    return this.lastModifiedByUserId;
  }

  public void setLastModifiedByUserId(ID<POType.User> newValue)
  {
    ID oldValue = this.lastModifiedByUserId;
    this.lastModifiedByUserId = newValue;
    firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
  }

  /**
   * Writes the original-version information first, then the subscription fields, then the name
   * attribute, the HTML description, the GUID and the version id. The current lastModified and
   * lastModifiedByUserId are not written; the lastModified tag carries originalLastModified. Any
   * failure is wrapped as an ExportImportException.
   */
  public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
  {
    try
    {
      // original version information
      element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, this.getOriginalLastModified()));
      element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, this
        .getOriginalLastModifiedByUser()));

      element.addContent(ExportImportUtil.exportToElement(TAG_BLUEPRINT_SUBSCRIPTION_ID, this
        .getBlueprintSubscriptionId()));
      element.addContent(ExportImportUtil.exportToElement(TAG_PROCESS_ID, this.getProcessId()));
      element.addContent(ExportImportUtil.exportToElement(TAG_BLUEPRINT_ID, this.getBlueprintId()));
      element.addContent(ExportImportUtil.exportToElement(TAG_PROCESS_REVISION_ID, this.getProcessRevisionId()));
      element.addContent(ExportImportUtil.exportToElement(TAG_ROOT_BPD_ID, this.getRootBpdId()));
      element.addContent(ExportImportUtil.exportToElement(TAG_ACCOUNT, this.getAccount()));
      element.addContent(ExportImportUtil.exportToElement(TAG_LAST_SUBSCRIBED, this.getLastSubscribed()));
      element.addContent(ExportImportUtil.exportToElement(TAG_LAST_IMPORTED, this.getLastImported()));

      element.setAttribute(ATTR_NAME, this.getName());
      element.addContent(ExportImportUtil.exportToElement(TAG_DESCRIPTION, this.getRichDescription()));
      element.addContent(ExportImportUtil.exportToElement(TAG_GUID, this.getGuid()));
      element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, this.getVersionId()));
    }
    catch (Exception e)
    {
      throw ExportImportException.asExportImportException(e);
    }
  }

  /**
   * Reads the fields export writes, except the subscription id, so the current id is kept. The
   * element's version id goes into originalVersionId, not versionId. Each subscription setter
   * fires a change, so overlaid fields show as modified. The description passes through
   * setDescription and is storage-formatted if loaded is set. Any failure is wrapped as an
   * ExportImportException.
   */
  public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
  {
    try
    {
      // original version information
      this.setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
      this.setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
      this.setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));

      this.setProcessId(ExportImportUtil.getString(element, TAG_PROCESS_ID));
      this.setBlueprintId(ExportImportUtil.getString(element, TAG_BLUEPRINT_ID));
      this.setProcessRevisionId(ExportImportUtil.getString(element, TAG_PROCESS_REVISION_ID));
      this.setRootBpdId(ExportImportUtil.getID(POType.BPD, element, TAG_ROOT_BPD_ID));
      this.setAccount(ExportImportUtil.getString(element, TAG_ACCOUNT));
      this.setLastSubscribed(ExportImportUtil.getTimestamp(element, TAG_LAST_SUBSCRIBED));
      this.setLastImported(ExportImportUtil.getTimestamp(element, TAG_LAST_IMPORTED));

      this.setName(ExportImportUtil.getString(element, ATTR_NAME));
      this.setDescription(ExportImportUtil.getString(element, TAG_DESCRIPTION));
      this.setGuid(ExportImportUtil.getString(element, TAG_GUID));
    }
    catch (Exception e)
    {
      throw ExportImportException.asExportImportException(e);
    }
  }

  public String toString()
  {
    // Each entry has the form "account(true) = x", where the flag in parentheses comes from
    // isPropertyModified. The original-* fields are left out.
    StringBuilder buf = new StringBuilder();
    buf.append("blueprintSubscriptionId(" + isPropertyModified(PROPERTY_BLUEPRINT_SUBSCRIPTION_ID) + ") = "
      + this.blueprintSubscriptionId);
    buf.append(", processId(" + isPropertyModified(PROPERTY_PROCESS_ID) + ") = " + this.processId);
    buf.append(", blueprintId(" + isPropertyModified(PROPERTY_BLUEPRINT_ID) + ") = " + this.blueprintId);
    buf.append(", processRevisionId(" + isPropertyModified(PROPERTY_PROCESS_REVISION_ID) + ") = "
      + this.processRevisionId);
    buf.append(", rootBpdId(" + isPropertyModified(PROPERTY_ROOT_BPD_ID) + ") = " + this.rootBpdId);
    buf.append(", account(" + isPropertyModified(PROPERTY_ACCOUNT) + ") = " + this.account);
    buf.append(", lastSubscribed(" + isPropertyModified(PROPERTY_LAST_SUBSCRIBED) + ") = " + this.lastSubscribed);
    buf.append(", lastImported(" + isPropertyModified(PROPERTY_LAST_IMPORTED) + ") = " + this.lastImported);
    buf.append(", name(" + isPropertyModified(PROPERTY_NAME) + ") = " + this.name);
    buf.append(", description(" + isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + this.description);
    buf.append(", guid(" + isPropertyModified(PROPERTY_GUID) + ") = " + this.guid);
    buf.append(", versionId(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + this.versionId);
    buf.append(", lastModified(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + this.lastModified);
    buf.append(", lastModifiedByUserId(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = "
      + this.lastModifiedByUserId);
    buf.append(", " + super.toString());
    return buf.toString();
  }

  public void toXML(Element root)
  {
    // Unlike export, this writes raw field values under property-name elements, including the
    // stored description and the current lastModified fields, then appends the superclass content.
    root.addContent(createElementWithContent(PROPERTY_BLUEPRINT_SUBSCRIPTION_ID, blueprintSubscriptionId));
    root.addContent(createElementWithContent(PROPERTY_PROCESS_ID, processId));
    root.addContent(createElementWithContent(PROPERTY_BLUEPRINT_ID, blueprintId));
    root.addContent(createElementWithContent(PROPERTY_PROCESS_REVISION_ID, processRevisionId));
    root.addContent(createElementWithContent(PROPERTY_ROOT_BPD_ID, rootBpdId));
    root.addContent(createElementWithContent(PROPERTY_ACCOUNT, account));
    root.addContent(createElementWithContent(PROPERTY_LAST_SUBSCRIBED, lastSubscribed));
    root.addContent(createElementWithContent(PROPERTY_LAST_IMPORTED, lastImported));
    root.addContent(createElementWithContent(PROPERTY_NAME, name));
    root.addContent(createElementWithContent(PROPERTY_DESCRIPTION, description));
    root.addContent(createElementWithContent(PROPERTY_GUID, guid));
    root.addContent(createElementWithContent(PROPERTY_VERSION_ID, versionId));
    root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
    root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
    super.toXML(root);
  }

  /**
   * The copy gets a fresh GUID and no subscription id, so it is a new record rather than an alias.
   * Its versioning context is set before the fields are copied. Because every copy goes through a
   * setter, all copied properties are marked modified on the clone, and its record state ends as
   * RECORD_STATE_NEW.
   */
  public AbstractPO clonePO() throws AlraNoException
  {
    BlueprintSubscription cloning = new BlueprintSubscription();
    cloning.setVersioningContext(this.getVersioningContext());

    cloning.setProcessId(this.processId);
    cloning.setBlueprintId(this.blueprintId);
    cloning.setProcessRevisionId(this.processRevisionId);
    cloning.setRootBpdId(this.rootBpdId);
    cloning.setAccount(this.account);
    cloning.setLastSubscribed(this.lastSubscribed);
    cloning.setLastImported(this.lastImported);
    cloning.setName(this.name);
    // The stored text passes through the clone's setDescription, so the storage formatter is
    // applied only if the clone's loaded flag is set.
    cloning.setDescription(this.description);
    cloning.setGuid(TWUUID.newUUID().toString());
    cloning.setVersionId(this.versionId);
    cloning.setLastModified(this.lastModified);
    cloning.setLastModifiedByUserId(this.lastModifiedByUserId);

    cloning.setRecordState(RECORD_STATE_NEW);
    return cloning;
  }
}
