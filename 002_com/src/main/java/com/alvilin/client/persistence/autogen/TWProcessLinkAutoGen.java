/*
 * Holds the stored state of one link between two process items inside a process, and keeps a set
 * of property names changed since the last reset. Each setter stores its value and then calls
 * firePropertyChange, which marks the property modified. The reflective getPropertyValue and
 * setPropertyValue and the typed setters therefore share one change-tracking path. The owning
 * TWProcess is held as parent and its id is mirrored into processId, and remove and syncWithServer
 * call back into it. Export and overlay move the link to and from a JDOM element, while toXML
 * writes the current raw fields, and the dependency methods resolve and rewrite managed-asset
 * links found in the description.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.client.persistence.common.AbstractPO;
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
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Abstract base whose remove and clonePO cast to or build TWProcessLink, so every concrete
 * instance is expected to be a TWProcessLink.
 */
public abstract class TWProcessLinkAutoGen extends AbstractPO<POType.ProcessLink> implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID {
  /**
   * Property names are the keys used by getPropertyValue, setPropertyValue, getPropertyValidator
   * and the changed-property set, so renaming one changes all of these lookups at once.
   */
  public static final String PROPERTY_PROCESS_LINK_ID = "processLinkId";
  public static final String PROPERTY_PROCESS_ID = "processId";
  public static final String PROPERTY_NAME = "name";
  public static final String PROPERTY_DESCRIPTION = "description";
  public static final String PROPERTY_FROM_PROCESS_ITEM_ID = "fromProcessItemId";
  public static final String PROPERTY_END_STATE_ID = "endStateId";
  public static final String PROPERTY_TO_PROCESS_ITEM_ID = "toProcessItemId";
  public static final String PROPERTY_DATA = "data";
  public static final String PROPERTY_GUID = "guid";
  public static final String PROPERTY_VERSION_ID = "versionId";
  public static final String PROPERTY_LAST_MODIFIED = "lastModified";
  public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

  /**
   * The original last-modified time and user are handled by the reflective accessors; their values
   * come from overlay and are what export writes under the last-modified tags.
   */
  public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
  public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
  public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

  /**
   * Tag under which export writes and overlay reads the original last-modifying user; it differs
   * from the lastModifiedByUserId tag that toXML uses.
   */
  public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";

  /**
   * Tag names match the property names, so the same string identifies a value in memory and in
   * XML.
   */
  public static final String TAG_PROCESS_LINK_ID = "processLinkId";
  public static final String TAG_PROCESS_ID = "processId";
  /**
   * export and overlay carry the name as an attribute on the link element, while toXML writes it
   * as a child element under TAG_NAME.
   */
  public static final String ATTR_NAME = "name";
  public static final String TAG_NAME = "name";
  public static final String TAG_DESCRIPTION = "description";
  public static final String TAG_FROM_PROCESS_ITEM_ID = "fromProcessItemId";
  public static final String TAG_END_STATE_ID = "endStateId";
  public static final String TAG_TO_PROCESS_ITEM_ID = "toProcessItemId";
  public static final String TAG_DATA = "data";
  public static final String TAG_GUID = "guid";
  public static final String TAG_VERSION_ID = "versionId";
  public static final String TAG_LAST_MODIFIED = "lastModified";
  public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

  /**
   * Set only by overlay or the reflective setter, and written by export under
   * TAG_LAST_MODIFIED_BY_USER.
   */
  protected String originalLastModifiedByUser;

  /**
   * Validators are transient and built lazily by getPropertyValidator, so after Java
   * deserialization they are null and get rebuilt on the first request.
   */
  protected transient StringPropertyValidator originalLastModifiedByUserValidator;


  protected Timestamp originalLastModified;

  protected transient DatePropertyValidator originalLastModifiedValidator;

  /**
   * Also serves as the object id through getId and setId.
   */
  protected ID<POType.ProcessLink> processLinkId;

  /**
   * Mirrors the parent's id; setParent and syncWithServer overwrite it, and getParentId falls back
   * to it when no parent is attached.
   */
  protected ID<POType.TWProcess> processId;

  protected String name;

  protected transient StringPropertyValidator nameValidator;

  /**
   * Raw stored text, possibly in storage format and holding managed-asset links; getDescription
   * and getRichDescription return formatted views of it.
   */
  protected String description;

  protected transient StringPropertyValidator descriptionValidator;

  /**
   * Together with toProcessItemId these are the two item ids the link joins; both are copied by
   * clonePO and round-tripped by export and overlay.
   */
  protected ID<POType.ProcessItem> fromProcessItemId;

  protected String endStateId;

  protected transient StringPropertyValidator endStateIdValidator;

  protected ID<POType.ProcessItem> toProcessItemId;

  /**
   * Carried by toXML, the reflective accessors and clonePO, but not written by export or read by
   * overlay.
   */
  protected String data;

  /**
   * Every new instance starts with a fresh random id; overlay replaces it, and clonePO gives the
   * copy yet another one.
   */
  protected String guid = TWUUID.newUUID().toString();

  protected transient StringPropertyValidator guidValidator;

  protected TWUUID versionId;

  protected Timestamp lastModified;

  protected transient DatePropertyValidator lastModifiedValidator;

  protected ID<POType.User> lastModifiedByUserId;

  protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

  /**
   * Package-private with final accessors, and not part of the property names, toXML or export.
   */
  TWUUID versionSummaryId;
  /**
   * Filled by overlay from the element's versionId tag; overlay leaves versionId itself unchanged.
   */
  protected TWUUID originalVersionId;

  /**
   * Names of properties marked modified; it stays null until the first mark or
   * clearLocalModificationState, and isPropertyModified treats null as empty.
   */
  protected Set<String> changedProperties;
  /**
   * Owning process, which remove and syncWithServer call into.
   */
  protected TWProcess parent;

  public TWProcessLinkAutoGen() {
  }

  /**
   * processId starts as null, so the setParent call always fires a change that firePropertyChange
   * counts as a modification, whether or not the parent has an id.
   */
  public TWProcessLinkAutoGen(TWProcess parent) {
    this();
    setParent(parent);
  }

  public TWProcess getParent() {
    return parent;
  }

  /**
   * A null parent clears processId; otherwise the parent's id is copied, and a property change
   * fires either way.
   */
  public void setParent(TWProcess parent) {
    this.parent = parent;
    setProcessId(parent == null ? (ID<POType.TWProcess>) null : parent.getId());
  }

  /**
   * Prefers the live parent's id and falls back to the stored processId only when no parent object
   * is attached.
   */
  public ID<POType.TWProcess> getParentId() {
    return parent == null ? getProcessId() : parent.getId();
  }

  public ID<POType.ProcessLink> getId() {
    return getProcessLinkId();
  }

  public void setId(ID<POType.ProcessLink> newValue) {
    setProcessLinkId(newValue);
  }

  /**
   * Stateless function form of getParentId for code that takes a UnaryFunction; it declares only
   * RuntimeException.
   */
  public static final UnaryFunction<TWProcessLinkAutoGen, ID<POType.TWProcess>, RuntimeException> getParentIdFunction = new UnaryFunction<TWProcessLinkAutoGen, ID<POType.TWProcess>, RuntimeException>() {
    public ID<POType.TWProcess> execute(TWProcessLinkAutoGen po) {
      return po.getParentId();
    }
  };

  public void validate(Collection<ValidationError> validationErrors) {
    super.validate(validationErrors);
  }

  public void setVersioningContext(VersioningContext context) {
    super.setVersioningContext(context);
  }

  /**
   * HTML rendering of the stored description; export writes this form.
   */
  public String getRichDescription() {
    return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
  }

  /**
   * Formats the raw field with the given formatter, so the formatter receives null when no
   * description is set.
   */
  public String getDescription(RichTextFormatter formatter) {
    return formatter.format(description);
  }

  public final POType getPOType() {
    return POType.ProcessLink;
  }

  public final TWUUID getVersionSummaryId() {
    return versionSummaryId;
  }
  public final void setVersionSummaryId(TWUUID versionSummaryId) {
    this.versionSummaryId = versionSummaryId;
  }

  public TWUUID getOriginalVersionId() {
    return originalVersionId;
  }
  public void setOriginalVersionId(TWUUID originalVersionId) {
    this.originalVersionId = originalVersionId;
  }

  public String getOriginalLastModifiedByUser() {
    return originalLastModifiedByUser;
  }

  public void setOriginalLastModifiedByUser(String originalLastModifiedByUser) {
    this.originalLastModifiedByUser = originalLastModifiedByUser;
  }


  public Timestamp getOriginalLastModified() {
    return originalLastModified;
  }

  public void setOriginalLastModified(Timestamp orignalLastModified) {
    this.originalLastModified = orignalLastModified;
  }



  /**
   * Find the dependencies for this asset
   */
  public void internalFindDependencies(ID sourceId,  String location, List<PODependency> dependencies)
  {
    // Resolves the raw stored text rather than a formatted view; the result maps each linked asset
    // id to its target id, or to null when there is none.
    String temp = description;
    Map attachments = DescriptionDependencyResolver.resolve(temp);
    // A null or empty map leaves the caller's list untouched.
    if (attachments != null && attachments.size() > 0)
    {
      // one attachment reference per managed asset linked from the description
      for (Iterator i = attachments.keySet().iterator(); i.hasNext();)
      {
        AttachmentReference reference;
        ID assetId = (ID) i.next();
        ID targetId = (ID) attachments.get(assetId);
        if (targetId != null)
          reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
        else
          reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);

        // For an asset whose external string is X, the location is managedAsset:X/attachmentRef,
        // and the dependency is attributed to the caller's sourceId.
        String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
        PODependency dependency = new PODependency(sourceId, newLocation, reference);
        dependencies.add(dependency);
      }

    }
  }

  /**
   * Rewrites managed asset links in the description.
   * @return true if the description was changed
   */
  public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
  {
    // rc stays false unless the description text ends up different from what it was on entry.
    boolean rc = false;
    String temp = description;
    String updatedDoc = temp;

    Map attachments = null;
    // Collects only the managed-asset entries from dependencyUpdates; updates of any other type
    // are ignored here.
    Map managedFileDependencyUpdates = new HashMap<Reference, Reference>();

    // destructure the dependencyUpdates map to see if there are any ManagedAsset Dependency Updates
    Set keys = dependencyUpdates.keySet();
    for (Object thisKey : keys) {
      if (thisKey instanceof Reference && (POType.ManagedAsset.equals(((Reference) thisKey).getType()))) {
        // if the target is not the same as the source
        if ((thisKey != (dependencyUpdates.get(thisKey)))) {
          // The check just above compares by object identity, so a key mapped to an equal but
          // separate Reference is still kept.
          managedFileDependencyUpdates.put((Reference) thisKey, dependencyUpdates.get(thisKey));
        }
      }
    }
    // With no managed-asset updates the description is never parsed, and updatedDoc stays equal to
    // temp.
    if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty()) {
      // cut off the lookup if there are no managedFileDependencyUpdates
      attachments = DescriptionDependencyResolver.resolve(temp);
      if (attachments != null && !attachments.isEmpty()) {
        // The rewrite receives this object as well, and only its returned string is used.
        updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
      }
    }

    // only replace the description when it actually changed
    if (updatedDoc != null && !updatedDoc.equals(temp)) {
      // Assigned directly rather than through setDescription, so no property change fires, the
      // text is not reformatted and the property is not marked modified.
      description = updatedDoc;
      rc = true;
    }
    return rc;
  }

  /**
   * Returns one cached validator per supported property, building and configuring it on the first
   * request. Length limits are 64 for name, 128 for endStateId and guid, and 50 for the original
   * last-modifying user; description gets no length.
   */
  public TWPropertyValidator getPropertyValidator(String propertyName) {
    // equals is called on propertyName, so a null name throws NullPointerException.
    if (propertyName.equals(PROPERTY_NAME)) {
      if (nameValidator == null) {
        nameValidator = new StringPropertyValidator();
        nameValidator.setPropertyName(propertyName);
        nameValidator.setModelObject(this);
        nameValidator.setLength(64);
      }
      return nameValidator;
    } else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
      if (descriptionValidator == null) {
        descriptionValidator = new StringPropertyValidator();
        descriptionValidator.setPropertyName(propertyName);
        descriptionValidator.setModelObject(this);
      }
      return descriptionValidator;
    } else if (propertyName.equals(PROPERTY_END_STATE_ID)) {
      if (endStateIdValidator == null) {
        endStateIdValidator = new StringPropertyValidator();
        endStateIdValidator.setPropertyName(propertyName);
        endStateIdValidator.setModelObject(this);
        endStateIdValidator.setLength(128);
      }
      return endStateIdValidator;
    } else if (propertyName.equals(PROPERTY_GUID)) {
      if (guidValidator == null) {
        guidValidator = new StringPropertyValidator();
        guidValidator.setPropertyName(propertyName);
        guidValidator.setModelObject(this);
        guidValidator.setLength(128);
      }
      return guidValidator;
    } else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
      if (lastModifiedValidator == null) {
        lastModifiedValidator = new DatePropertyValidator();
        lastModifiedValidator.setPropertyName(propertyName);
        lastModifiedValidator.setModelObject(this);
      }
      return lastModifiedValidator;
    } else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
      if (lastModifiedByUserIdValidator == null) {
        lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
        lastModifiedByUserIdValidator.setPropertyName(propertyName);
        lastModifiedByUserIdValidator.setModelObject(this);
      }
      return lastModifiedByUserIdValidator;
    } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
      if (originalLastModifiedValidator == null) {
        originalLastModifiedValidator = new DatePropertyValidator();
        originalLastModifiedValidator.setPropertyName(propertyName);
        originalLastModifiedValidator.setModelObject(this);
      }
      return originalLastModifiedValidator;
    } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
      if (originalLastModifiedByUserValidator == null) {
        originalLastModifiedByUserValidator = new StringPropertyValidator();
        originalLastModifiedByUserValidator.setPropertyName(propertyName);
        originalLastModifiedByUserValidator.setModelObject(this);
        originalLastModifiedByUserValidator.setLength(50);
      }
      return originalLastModifiedByUserValidator;

    } else {
      // Properties with no validator here, such as the id fields and data, are looked up in the
      // superclass.
      return super.getPropertyValidator(propertyName);
    }
  }

  /**
   * Appends fourteen names to the collection from the superclass, so that collection must accept
   * additions; originalVersionId is not listed.
   */
  public Collection<String> getPropertyNames() {
    Collection<String> result = super.getPropertyNames();
    result.add(PROPERTY_PROCESS_LINK_ID);
    result.add(PROPERTY_PROCESS_ID);
    result.add(PROPERTY_NAME);
    result.add(PROPERTY_DESCRIPTION);
    result.add(PROPERTY_FROM_PROCESS_ITEM_ID);
    result.add(PROPERTY_END_STATE_ID);
    result.add(PROPERTY_TO_PROCESS_ITEM_ID);
    result.add(PROPERTY_DATA);
    result.add(PROPERTY_GUID);
    result.add(PROPERTY_VERSION_ID);
    result.add(PROPERTY_LAST_MODIFIED);
    result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);

    result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
    result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);

    return result;
  }

  /**
   * Returns raw fields, so description comes back in stored form rather than through the
   * plain-text formatter that getDescription applies.
   */
  public Object getPropertyValue(String propertyName) {
    if (propertyName.equals(PROPERTY_PROCESS_LINK_ID)) {
      return processLinkId;
    } else if (propertyName.equals(PROPERTY_PROCESS_ID)) {
      return processId;
    } else if (propertyName.equals(PROPERTY_NAME)) {
      return name;
    } else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
      return description;
    } else if (propertyName.equals(PROPERTY_FROM_PROCESS_ITEM_ID)) {
      return fromProcessItemId;
    } else if (propertyName.equals(PROPERTY_END_STATE_ID)) {
      return endStateId;
    } else if (propertyName.equals(PROPERTY_TO_PROCESS_ITEM_ID)) {
      return toProcessItemId;
    } else if (propertyName.equals(PROPERTY_DATA)) {
      return data;
    } else if (propertyName.equals(PROPERTY_GUID)) {
      return guid;
    } else if (propertyName.equals(PROPERTY_VERSION_ID)) {
      return versionId;
    } else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
      return lastModified;
    } else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
      return lastModifiedByUserId;

    } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
      return originalLastModified;
    } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
      return originalLastModifiedByUser;

    } else {
      return super.getPropertyValue(propertyName);
    }
  }

  /**
   * Routes each known name through its typed setter, so change tracking and description formatting
   * apply; a value of the wrong type throws ClassCastException. Returns true for names handled
   * here, otherwise whatever the superclass returns.
   */
  public boolean setPropertyValue(String propertyName, Object propertyValue) {
    if (propertyName.equals(PROPERTY_PROCESS_LINK_ID)) {
      setProcessLinkId((ID<POType.ProcessLink>) propertyValue);
      return true;
    } else if (propertyName.equals(PROPERTY_PROCESS_ID)) {
      setProcessId((ID<POType.TWProcess>) propertyValue);
      return true;
    } else if (propertyName.equals(PROPERTY_NAME)) {
      setName((String) propertyValue);
      return true;
    } else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
      setDescription((String) propertyValue);
      return true;
    } else if (propertyName.equals(PROPERTY_FROM_PROCESS_ITEM_ID)) {
      setFromProcessItemId((ID<POType.ProcessItem>) propertyValue);
      return true;
    } else if (propertyName.equals(PROPERTY_END_STATE_ID)) {
      setEndStateId((String) propertyValue);
      return true;
    } else if (propertyName.equals(PROPERTY_TO_PROCESS_ITEM_ID)) {
      setToProcessItemId((ID<POType.ProcessItem>) propertyValue);
      return true;
    } else if (propertyName.equals(PROPERTY_DATA)) {
      setData((String) propertyValue);
      return true;
    } else if (propertyName.equals(PROPERTY_GUID)) {
      setGuid((String) propertyValue);
      return true;
    } else if (propertyName.equals(PROPERTY_VERSION_ID)) {
      setVersionId((TWUUID) propertyValue);
      return true;
    } else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
      setLastModified((Timestamp) propertyValue);
      return true;
    } else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
      setLastModifiedByUserId((ID<POType.User>) propertyValue);
      return true;

    } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
      setOriginalLastModified((Timestamp) propertyValue);
      return true;
    } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
      setOriginalLastModifiedByUser((String) propertyValue);
      return true;

    } else {
      return super.setPropertyValue(propertyName, propertyValue);
    }
  }

  /**
   * After the superclass resets its own state, replaces the set with an empty one, so
   * isPropertyModified answers false for every name until the next change.
   */
  public void clearLocalModificationState() {
    super.clearLocalModificationState();
    changedProperties = CollectionsFactory.newHashSet();
  }

  /**
   * The superclass is notified on every call; the property is then marked modified when either
   * side is null or the values differ by equals. For example, null to null is marked, "a" to "b"
   * is marked, and "a" to an equal "a" is not.
   */
  protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
    super.firePropertyChange(propName, oldValue, newValue);
    if ((oldValue == null || newValue == null) || (!oldValue.equals(newValue))) {
      setPropertyModified(propName, true);
    }
  }

  /**
   * Creates the set lazily, so marking works before any clear; unmarking on a fresh set changes
   * nothing.
   */
  protected void setPropertyModified(String property, boolean modified) {
    if (changedProperties == null) {
      changedProperties = CollectionsFactory.newHashSet();
    }
    if (modified) {
      changedProperties.add(property);
    } else {
      changedProperties.remove(property);
    }
  }

  public boolean isPropertyModified(String property) {
    return (changedProperties != null && changedProperties.contains(property));
  }

  public void setRecordStateRecursively(int newState) {
    super.setRecordStateRecursively(newState);
  }

  /**
   * A link still in the new state is only unlisted from the parent; otherwise it is marked removed
   * before the parent drops it. Both paths dereference parent, so one must be set.
   */
  public void remove() {
    if (getRecordState() == RECORD_STATE_NEW) {
      parent.unlistProcessLink((TWProcessLink) this);
    }
    else {
      setRecordState(RECORD_STATE_REMOVED);
      parent.removeProcessLink((TWProcessLink) this);
    }
  }

  /**
   * After the superclass sync, copies the parent's id again and marks the record up to date; with
   * no parent, the record state is left as the superclass set it.
   */
  public void syncWithServer(Map idToRecordStateMap) {
    super.syncWithServer(idToRecordStateMap);
    if (parent != null) {
      setProcessId(parent.getId());
      setRecordState(RECORD_STATE_UP_TO_DATE);
    }
  }

  public ID<POType.ProcessLink> getProcessLinkId() {
    return processLinkId;
  }

  /**
   * Each setter follows one pattern: capture the old value, assign, then fire, so listeners and
   * the modified set see the value already stored.
   */
  public void setProcessLinkId(ID<POType.ProcessLink> newValue) {
    ID<POType.ProcessLink> oldValue = this.processLinkId;
    this.processLinkId = newValue;
    firePropertyChange(PROPERTY_PROCESS_LINK_ID, oldValue, newValue);
  }

  public ID<POType.TWProcess> getProcessId() {
    return processId;
  }

  public void setProcessId(ID<POType.TWProcess> newValue) {
    ID<POType.TWProcess> oldValue = this.processId;
    this.processId = newValue;
    firePropertyChange(PROPERTY_PROCESS_ID, oldValue, newValue);
  }

  public String getName() {
    return name;
  }

  public void setName(String newValue) {
    String oldValue = this.name;
    this.name = newValue;
    firePropertyChange(PROPERTY_NAME, oldValue, newValue);
  }

  /**
   * Plain-text view of the stored text; getPropertyValue and toXML give the raw field instead.
   */
  public String getDescription() {
    return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
  }

  /**
   * Depends on the inherited loaded flag: before it is set, text is stored as given, and
   * afterwards it is converted to storage format. The event carries the stored value, so the
   * modified check compares stored text with stored text.
   */
  public void setDescription(String newValue) {
    String oldValue = this.description;
    // once loaded, incoming text is run through the formatter before it is stored
    if (loaded) {
      description =  RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
    } else {
      description = newValue;
    }
    firePropertyChange(PROPERTY_DESCRIPTION, oldValue, description);
  }

  public ID<POType.ProcessItem> getFromProcessItemId() {
    return fromProcessItemId;
  }

  public void setFromProcessItemId(ID<POType.ProcessItem> newValue) {
    ID<POType.ProcessItem> oldValue = this.fromProcessItemId;
    this.fromProcessItemId = newValue;
    firePropertyChange(PROPERTY_FROM_PROCESS_ITEM_ID, oldValue, newValue);
  }

  public String getEndStateId() {
    return endStateId;
  }

  public void setEndStateId(String newValue) {
    String oldValue = this.endStateId;
    this.endStateId = newValue;
    firePropertyChange(PROPERTY_END_STATE_ID, oldValue, newValue);
  }

  public ID<POType.ProcessItem> getToProcessItemId() {
    return toProcessItemId;
  }

  public void setToProcessItemId(ID<POType.ProcessItem> newValue) {
    ID<POType.ProcessItem> oldValue = this.toProcessItemId;
    this.toProcessItemId = newValue;
    firePropertyChange(PROPERTY_TO_PROCESS_ITEM_ID, oldValue, newValue);
  }

  public String getData() {
    return data;
  }

  public void setData(String newValue) {
    String oldValue = this.data;
    this.data = newValue;
    firePropertyChange(PROPERTY_DATA, oldValue, newValue);
  }

  public String getGuid() {
    return guid;
  }

  public void setGuid(String newValue) {
    String oldValue = this.guid;
    this.guid = newValue;
    firePropertyChange(PROPERTY_GUID, oldValue, newValue);
  }

  public TWUUID getVersionId() {
    return versionId;
  }

  public void setVersionId(TWUUID newValue) {
    TWUUID oldValue = this.versionId;
    this.versionId = newValue;
    firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
  }

  public Timestamp getLastModified() {
    return lastModified;
  }

  public void setLastModified(Timestamp newValue) {
    Timestamp oldValue = this.lastModified;
    this.lastModified = newValue;
    firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
  }

  public ID<POType.User> getLastModifiedByUserId() {
    return lastModifiedByUserId;
  }

  public void setLastModifiedByUserId(ID<POType.User> newValue) {
    ID<POType.User> oldValue = this.lastModifiedByUserId;
    this.lastModifiedByUserId = newValue;
    firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
  }

  /**
   * Writes the original last-modified time and user under the last-modified tags instead of the
   * current lastModified field, and writes the name as an attribute. Description goes out as HTML,
   * and data, lastModified and lastModifiedByUserId are not written. Any exception is rethrown as
   * an ExportImportException.
   */
  public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
    try {
      element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
      element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
      element.addContent(ExportImportUtil.exportToElement(TAG_PROCESS_LINK_ID, getProcessLinkId()));
      element.addContent(ExportImportUtil.exportToElement(TAG_PROCESS_ID, getProcessId()));
      element.setAttribute(ATTR_NAME, getName());
      element.addContent(ExportImportUtil.exportToElement(TAG_DESCRIPTION, getRichDescription()));
      element.addContent(ExportImportUtil.exportToElement(TAG_FROM_PROCESS_ITEM_ID, getFromProcessItemId()));
      element.addContent(ExportImportUtil.exportToElement(TAG_END_STATE_ID, getEndStateId()));
      element.addContent(ExportImportUtil.exportToElement(TAG_TO_PROCESS_ITEM_ID, getToProcessItemId()));
      element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
      element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
    } catch (Exception e) {
      throw ExportImportException.asExportImportException(e);
    }
  }

  public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
    try {
      // These three reads fill the original fields from the tags export writes, so versionId,
      // lastModified and lastModifiedByUserId keep their current values.
      setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
      setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
      setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
      ID<POType.ProcessLink> subPOId = ExportImportUtil.getID((POType) POType.ProcessLink, element, TAG_PROCESS_LINK_ID);
      // An absent id keeps the current processLinkId instead of clearing it, while the item ids
      // below are set even when null.
      if (subPOId != null) {
        setProcessLinkId(subPOId);
      }
      setName(ExportImportUtil.getString(element, ATTR_NAME));
      // Goes through setDescription, so once the object is loaded, text exported as HTML is
      // converted to storage format.
      setDescription(ExportImportUtil.getString(element, TAG_DESCRIPTION));
      setFromProcessItemId(ExportImportUtil.getID((POType) POType.ProcessItem, element, TAG_FROM_PROCESS_ITEM_ID));
      setEndStateId(ExportImportUtil.getString(element, TAG_END_STATE_ID));
      setToProcessItemId(ExportImportUtil.getID((POType) POType.ProcessItem, element, TAG_TO_PROCESS_ITEM_ID));
      // elements without a guid get a fresh one
      if (element.getChild(TAG_GUID) == null) {
        setGuid(TWUUID.newUUID().toString());
      } else {
        setGuid(ExportImportUtil.getString(element, TAG_GUID));
      }
    } catch (Exception e) {
      throw ExportImportException.asExportImportException(e);
    }
  }

  /**
   * Each entry reads as name(modified flag) = value, for example name(true) = Approve; the
   * original fields are left out and the superclass text is appended at the end.
   */
  @Override
  public String toString() {
    StringBuilder buf = new StringBuilder();
    buf.append(PROPERTY_PROCESS_LINK_ID + "(" + isPropertyModified(PROPERTY_PROCESS_LINK_ID) + ") = " +processLinkId);
    buf.append(", " + PROPERTY_PROCESS_ID + "(" + isPropertyModified(PROPERTY_PROCESS_ID) + ") = " +processId);
    buf.append(", " + PROPERTY_NAME + "(" + isPropertyModified(PROPERTY_NAME) + ") = " +name);
    buf.append(", " + PROPERTY_DESCRIPTION + "(" + isPropertyModified(PROPERTY_DESCRIPTION) + ") = " +description);
    buf.append(", " + PROPERTY_FROM_PROCESS_ITEM_ID + "(" + isPropertyModified(PROPERTY_FROM_PROCESS_ITEM_ID) + ") = " +fromProcessItemId);
    buf.append(", " + PROPERTY_END_STATE_ID + "(" + isPropertyModified(PROPERTY_END_STATE_ID) + ") = " +endStateId);
    buf.append(", " + PROPERTY_TO_PROCESS_ITEM_ID + "(" + isPropertyModified(PROPERTY_TO_PROCESS_ITEM_ID) + ") = " +toProcessItemId);
    buf.append(", " + PROPERTY_DATA + "(" + isPropertyModified(PROPERTY_DATA) + ") = " +data);
    buf.append(", " + PROPERTY_GUID + "(" + isPropertyModified(PROPERTY_GUID) + ") = " +guid);
    buf.append(", " + PROPERTY_VERSION_ID + "(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " +versionId);
    buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " +lastModified);
    buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " +lastModifiedByUserId);
    buf.append(", " + super.toString());
    return buf.toString();
  }

  /**
   * Writes the current raw field values, including data and lastModified, as child elements in a
   * fixed order, then lets the superclass add its own.
   */
  public void toXML(Element root) {
    root.addContent(createElementWithContent(TAG_PROCESS_LINK_ID, processLinkId));
    root.addContent(createElementWithContent(TAG_PROCESS_ID, processId));
    root.addContent(createElementWithContent(TAG_NAME, name));
    root.addContent(createElementWithContent(TAG_DESCRIPTION, description));
    root.addContent(createElementWithContent(TAG_FROM_PROCESS_ITEM_ID, fromProcessItemId));
    root.addContent(createElementWithContent(TAG_END_STATE_ID, endStateId));
    root.addContent(createElementWithContent(TAG_TO_PROCESS_ITEM_ID, toProcessItemId));
    root.addContent(createElementWithContent(TAG_DATA, data));
    root.addContent(createElementWithContent(TAG_GUID, guid));
    root.addContent(createElementWithContent(TAG_VERSION_ID, versionId));
    root.addContent(createElementWithContent(TAG_LAST_MODIFIED, lastModified));
    root.addContent(createElementWithContent(TAG_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
    super.toXML(root);
  }

  /**
   * Builds an unparented TWProcessLink, so its processId is null, and copies the content fields
   * through setters, each of which marks its property modified on the clone. processLinkId is not
   * copied and the guid is fresh, so the copy has a new identity and starts in the new record
   * state.
   */
  public AbstractPO clonePO() throws AlraNoException {
    TWProcessLink cloning;
    cloning = new TWProcessLink(null);
    // copy properties to the clone; it gets a fresh guid
    cloning.setVersioningContext(getVersioningContext());
    cloning.setName(name);
    cloning.setDescription(description);
    cloning.setFromProcessItemId(fromProcessItemId);
    cloning.setEndStateId(endStateId);
    cloning.setToProcessItemId(toProcessItemId);
    cloning.setData(data);
    cloning.setGuid(TWUUID.newUUID().toString());
    cloning.setVersionId(versionId);
    cloning.setLastModified(lastModified);
    cloning.setLastModifiedByUserId(lastModifiedByUserId);

    cloning.setRecordState(RECORD_STATE_NEW);
    return cloning;
  }
}
