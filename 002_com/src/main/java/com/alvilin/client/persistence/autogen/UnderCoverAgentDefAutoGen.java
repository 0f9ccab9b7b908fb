/*
 * Holds one persistent definition record on the client, with schedule lists, process and variable
 * references, a queue, an enabled flag and a localizable rich-text description, and owns two child
 * lists of ParameterMapping and UnderCoverAgentParm objects. Every setter stores its value and
 * then calls firePropertyChange, which records the property name in changedProperties until
 * clearLocalModificationState replaces that set. Lifecycle calls such as validate,
 * setVersioningContext, prepareSave, syncWithServer and setRecordStateRecursively run on this
 * object through super and then repeat on each child in both lists. Dependency methods gather
 * references from the children, the two reference fields and attachment links in the description,
 * and can rewrite them in place. Export, overlay and toXML move the fields to and from JDOM
 * elements, and clonePO builds a new UnderCoverAgentDef with a fresh GUID and cloned children.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.ParameterMapping;
import com.alvilin.client.persistence.UnderCoverAgentDef;
import com.alvilin.client.persistence.UnderCoverAgentParm;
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
 * Abstract, because the subclass must supply updateDependencyProcessRef and
 * updateDependencyVariableRef. The casts to UnderCoverAgentDef in the add and clone methods assume
 * that every instance is that subclass.
 */
public abstract class UnderCoverAgentDefAutoGen
    extends AbstractLibraryPO<POType.UCA>
    implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, LocalizablePO {

  /**
   * The PROPERTY_ names are the keys shared by getPropertyValidator, getPropertyNames,
   * getPropertyValue, setPropertyValue and firePropertyChange, and they are what changedProperties
   * stores. Renaming one changes the key that every one of these methods uses.
   */
  public static final String PROPERTY_UCA_ID = "ucaId";

  public static final String PROPERTY_MONTH_LIST = "monthList";

  public static final String PROPERTY_FREQ_TYPE = "freqType";

  public static final String PROPERTY_DAY_LIST = "dayList";

  public static final String PROPERTY_HOUR_LIST = "hourList";

  public static final String PROPERTY_MINUTE_LIST = "minuteList";

  public static final String PROPERTY_PROCESS_REF = "processRef";

  public static final String PROPERTY_UCA_EVENT_TYPE_REF = "ucaEventTypeRef";

  public static final String PROPERTY_VARIABLE_REF = "variableRef";

  public static final String PROPERTY_SCHED_TYPE = "schedType";

  public static final String PROPERTY_SCHED_EVENT_NAME = "schedEventName";

  public static final String PROPERTY_IMPLEMENTATION_TYPE = "implementationType";

  public static final String PROPERTY_QUEUE = "queue";

  public static final String PROPERTY_SHARED_SYMBOL_TABLE_ID = "sharedSymbolTableId";

  public static final String PROPERTY_IS_ENABLED = "isEnabled";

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
   * The TAG_ names are the child element names that export writes and overlay reads. This one
   * differs from its property: the original last-modified user goes out under "lastModifiedBy" and
   * is read back by overlay under the same tag.
   */
  public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";

  public static final String TAG_UCA_ID = "ucaId";

  public static final String TAG_MONTH_LIST = "monthList";

  public static final String TAG_FREQ_TYPE = "freqType";

  public static final String TAG_DAY_LIST = "dayList";

  public static final String TAG_HOUR_LIST = "hourList";

  public static final String TAG_MINUTE_LIST = "minuteList";

  public static final String TAG_PROCESS_REF = "processRef";

  public static final String TAG_UCA_EVENT_TYPE_REF = "ucaEventTypeRef";

  public static final String TAG_VARIABLE_REF = "variableRef";

  public static final String TAG_SCHED_TYPE = "schedType";

  public static final String TAG_SCHED_EVENT_NAME = "schedEventName";

  public static final String TAG_IMPLEMENTATION_TYPE = "implementationType";

  public static final String TAG_QUEUE = "queue";

  public static final String TAG_SHARED_SYMBOL_TABLE_ID = "sharedSymbolTableId";

  public static final String TAG_IS_ENABLED = "isEnabled";

  /**
   * Export writes the name as an attribute of the element, while overlay passes TAG_NAME to
   * ExportImportUtil.getString, so a change to either constant affects the round trip.
   */
  public static final String ATTR_NAME = "name";

  public static final String TAG_NAME = "name";

  public static final String TAG_DESCRIPTION = "description";

  public static final String TAG_GUID = "guid";

  public static final String TAG_VERSION_ID = "versionId";

  public static final String TAG_LAST_MODIFIED = "lastModified";

  public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

  /**
   * Export and overlay use these two names for the child elements; toXML uses its own lowercase
   * literals instead.
   */
  public static final String TAG_PARAMETER_MAPPING = "parameterMapping";

  public static final String TAG_UNDER_COVER_AGENT_PARM = "UnderCoverAgentParm";

  /**
   * The id lives in ucaId, so setId, setUcaId and the PROPERTY_UCA_ID key all write the same field
   * and fire the same property change.
   */
  @Override
public ID<POType.UCA> getId() {
    return getUcaId();
  }

  public void setId(ID<POType.UCA> newValue) {
    setUcaId(newValue);
  }

  /**
   * Super runs first. Each child then appends its own errors to the same collection, so the caller
   * sees the errors of the whole tree, and nothing here clears errors that were already present.
   */
  @Override
public void validate(Collection<ValidationError> validationErrors) {
    super.validate(validationErrors);
    // The getters create the lists lazily and never return null, so these null checks always pass.
    if (getParameterMappings() != null) {
		Iterator iterator = getParameterMappings().iterator();
		while (iterator.hasNext()) {
		  TWModelObject child = (ParameterMapping) iterator.next();
		  child.validate(validationErrors);
		}
    }
    if (getUnderCoverAgentParms() != null) {
		Iterator iterator = getUnderCoverAgentParms().iterator();
		while (iterator.hasNext()) {
		  TWModelObject child = (UnderCoverAgentParm) iterator.next();
		  child.validate(validationErrors);
		}
    }
  }

  /**
   * The context is pushed down to each existing child so the tree shares one context. Children
   * created later by the no-argument add methods take it on creation, but the add variants that
   * take an existing object do not set it.
   */
  @Override
public void setVersioningContext(VersioningContext context) {
    super.setVersioningContext(context);
    if (getParameterMappings() != null) {
      for (ParameterMapping child : getParameterMappings()) {
        child.setVersioningContext(context);
      }
    }
    if (getUnderCoverAgentParms() != null) {
      for (UnderCoverAgentParm child : getUnderCoverAgentParms()) {
        child.setVersioningContext(context);
      }
    }
  }

  /**
   * This object's own id is the source of every dependency, and the location prefix starts empty,
   * so child paths begin at the top level.
   */
  public List<PODependency> getExternalDependencies() {
    List<PODependency> ret = CollectionsFactory.newArrayList();
    internalFindDependencies(ucaId, "", ret);
    return ret;
  }

  /**
   * Export writes the description in this HTML form, while getDescription() gives the plain-text
   * form.
   */
  @Override
  public String getRichDescription() {
	return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
  }

  /**
   * @param formatter
   * @return the description formatted by the given formatter.
   */
public String getDescription(RichTextFormatter formatter) {
    // Formats the raw stored description field. The localized text that getPropertyValue may
    // return for the description is not used here.
    return formatter.format(description);
  }

  @Override
public final POType getPOType() {
    return POType.UCA;
  }

  /**
   * versionSummaryId is not listed in getPropertyNames, is not exported and is not copied by
   * clonePO; it is reached only through this pair.
   */
  public final TWUUID getVersionSummaryId() {
    return versionSummaryId;
  }

  public final void setVersionSummaryId(TWUUID versionSummaryId) {
    this.versionSummaryId = versionSummaryId;
  }
  
  /**
   * The original version id on import.
   */
  public TWUUID getOriginalVersionId() {
    return originalVersionId;
  }

  /**
   * The original version id on import.
   */
  public void setOriginalVersionId(TWUUID originalVersionId) {
    this.originalVersionId = originalVersionId;
  }

  /**
   * The original last modified user.
   */
  public String getOriginalLastModifiedByUser() {
    return originalLastModifiedByUser;
  }

  /**
   * The original last modified user.
   */
  public void setOriginalLastModifiedByUser(String originalLastModifiedByUser) {
    this.originalLastModifiedByUser = originalLastModifiedByUser;
  }

  /**
   * The original last modified timestamp
   */
  public Timestamp getOriginalLastModified() {
    return originalLastModified;
  }

  /**
   * The original last modified timestamp
   */
  public void setOriginalLastModified(Timestamp orignalLastModified) {
    this.originalLastModified = orignalLastModified;
  }

/**
 * Builds dependency paths by extending location for each child. With location "" and a mapping
 * whose external id string is E, the child receives "parameterMapping:E/", and its own entries are
 * prefixed with that string. Results are appended to l and nothing is removed from it.
 */
public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
    PODependency dependency;
    if (getParameterMappings() != null) {
		String newlocation;
		for (ParameterMapping child : getParameterMappings()) {
	      newlocation = location + "parameterMapping:" + ID.toExternalString(child.getId()) + "/";
      child.internalFindDependencies(sourceId, newlocation, l);
		}
    }
    if (getUnderCoverAgentParms() != null) {
		String newlocation;
		for (UnderCoverAgentParm child : getUnderCoverAgentParms()) {
	      newlocation = location + "underCoverAgentParm:" + ID.toExternalString(child.getId()) + "/";
      child.internalFindDependencies(sourceId, newlocation, l);
		}
    }
    // Each reference field becomes one dependency located at the prefix plus the field name, for
    // example "processRef" when the prefix is empty; a null field adds nothing.
    if (processRef != null) {
      dependency = new PODependency(sourceId, location + "processRef", processRef);
      l.add(dependency);
    }
    if (variableRef != null) {
      dependency = new PODependency(sourceId, location + "variableRef", variableRef);
      l.add(dependency);
    }

    /*
     * Add attachments referenced in the description to dependencies
     */
    String temp = description;
    // The resolver maps each attachment asset id found in the description to a branch id, which
    // may be null. The attachment reference is built with the branch only when one is present.
    Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
    if (attachments != null && attachments.size() > 0) {
      for (ID<POType.ManagedAsset> assetId : attachments.keySet()) {
        AttachmentReference reference;
        ID<POType.Branch> targetId = attachments.get(assetId);
        if (targetId != null) {
          reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
        } else {
          reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
        }
        // Attachment locations do not include the location prefix. An asset with external id
        // string A is always recorded at "managedAsset:A/attachmentRef".
        String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
        // The cast through Object lets the compiler accept passing an AttachmentReference where a
        // Reference is expected; the check happens only at run time.
        dependency = new PODependency(sourceId, newLocation, (Reference) (Object) reference);
        l.add(dependency);
      }
    }
  }

/**
 * Returns true if this object or any child changed. The non-short-circuit |= makes sure every
 * child is visited even after an earlier one has reported a change.
 */
public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
    boolean rc = false;
    if (getParameterMappings() != null) {
      for (ParameterMapping child : getParameterMappings()) {
        rc |= child.updateExternalDependencies(dependencyUpdates);
      }
    }
    if (getUnderCoverAgentParms() != null) {
      for (UnderCoverAgentParm child : getUnderCoverAgentParms()) {
        rc |= child.updateExternalDependencies(dependencyUpdates);
      }
    }
    // The subclass hook runs only when the update map has an entry for the current reference, and
    // it receives both the whole map and the replacement value.
    if (processRef != null) {
      Reference key = processRef;
      if (dependencyUpdates.containsKey(key)) {
        rc |= updateDependencyProcessRef(dependencyUpdates, dependencyUpdates.get(key));
      }
    }
    if (variableRef != null) {
      Reference key = variableRef;
      if (dependencyUpdates.containsKey(key)) {
        rc |= updateDependencyVariableRef(dependencyUpdates, dependencyUpdates.get(key));
      }
    }

    /*
    * Update description doc to reflect the new location of any managed file
    * references.
    */
    String temp = description;
    String updatedDoc = temp;
    Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
    // If there are any managed files in the list of updates,
    // then we have to update links to those managed files in the
    // description document
    Map managedFileDependencyUpdates = new HashMap();
    // Keeps only entries whose key is a Reference of type ManagedAsset and whose mapped value is
    // not the very same object, since the != is an identity comparison. Those entries are the only
    // ones that can move attachment links in the description.
    Set keys = dependencyUpdates.keySet();
    for (Iterator keyIter = keys.iterator(); keyIter.hasNext();) {
      Object thisKey = keyIter.next();
      if (thisKey instanceof Reference && POType.ManagedAsset.equals(((Reference) thisKey).getType())) {
        if (thisKey != dependencyUpdates.get(thisKey)) {
          managedFileDependencyUpdates.put((Reference) thisKey, dependencyUpdates.get(thisKey));
        }
      }

    }

    // The description is parsed only when some managed-asset update exists, and links are
    // rewritten only when the description actually contains attachments; otherwise updatedDoc
    // stays the original text.
    if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty()) {
      attachments = DescriptionDependencyResolver.resolve(temp);
      if (attachments != null && !attachments.isEmpty()) {
        updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
      }
    }
    // A change is reported only when the text really differs. The field is assigned directly, so
    // no property change is fired, changedProperties is not touched and the STORAGE formatting in
    // setDescription is skipped.
    if (updatedDoc != null && !updatedDoc.equals(temp)) {
      description = updatedDoc;
      rc = true;
    }
    return rc;
  }

/**
 * Returns the validator's fully qualified class name as a plain string, so a change to that
 * class's name or package must be mirrored here.
 */
protected String getServerSideValidatorClassName() {
    return "com.alvilin.server.core.validator.UCAServerSideValidator";
  }

  /**
   * Creates each property's validator on the first request, binds it to this object and to the
   * property name, and caches it in a transient field so later calls return the same instance.
   * Names with no case here, such as processRef, variableRef and versionId, fall through to super.
   */
  @Override
public TWPropertyValidator getPropertyValidator(String propertyName) {
    if (propertyName.equals(PROPERTY_UCA_ID)) {
      if (ucaIdValidator == null) {
        ucaIdValidator = new BigDecimalPropertyValidator();
        ucaIdValidator.setPropertyName(propertyName);
        ucaIdValidator.setModelObject(this);
      }
      return ucaIdValidator;
    }
    if (propertyName.equals(PROPERTY_MONTH_LIST)) {
      if (monthListValidator == null) {
        monthListValidator = new StringPropertyValidator();
        monthListValidator.setPropertyName(propertyName);
        monthListValidator.setModelObject(this);
        // Each string validator receives its own length limit: 24 for monthList, 78 for dayList,
        // 48 for hourList, 120 for minuteList, 80 for the two name-like fields, 64 for name, 4000
        // for description, 128 for guid and 50 for the original user.
        monthListValidator.setLength(24);
      }
      return monthListValidator;
    }
    if (propertyName.equals(PROPERTY_FREQ_TYPE)) {
      if (freqTypeValidator == null) {
        freqTypeValidator = new BigDecimalPropertyValidator();
        freqTypeValidator.setPropertyName(propertyName);
        freqTypeValidator.setModelObject(this);
      }
      return freqTypeValidator;
    }
    if (propertyName.equals(PROPERTY_DAY_LIST)) {
      if (dayListValidator == null) {
        dayListValidator = new StringPropertyValidator();
        dayListValidator.setPropertyName(propertyName);
        dayListValidator.setModelObject(this);
        dayListValidator.setLength(78);
      }
      return dayListValidator;
    }
    if (propertyName.equals(PROPERTY_HOUR_LIST)) {
      if (hourListValidator == null) {
        hourListValidator = new StringPropertyValidator();
        hourListValidator.setPropertyName(propertyName);
        hourListValidator.setModelObject(this);
        hourListValidator.setLength(48);
      }
      return hourListValidator;
    }
    if (propertyName.equals(PROPERTY_MINUTE_LIST)) {
      if (minuteListValidator == null) {
        minuteListValidator = new StringPropertyValidator();
        minuteListValidator.setPropertyName(propertyName);
        minuteListValidator.setModelObject(this);
        minuteListValidator.setLength(120);
      }
      return minuteListValidator;
    }
    if (propertyName.equals(PROPERTY_UCA_EVENT_TYPE_REF)) {
      if (ucaEventTypeRefValidator == null) {
        ucaEventTypeRefValidator = new BigDecimalPropertyValidator();
        ucaEventTypeRefValidator.setPropertyName(propertyName);
        ucaEventTypeRefValidator.setModelObject(this);
      }
      return ucaEventTypeRefValidator;
    }
    if (propertyName.equals(PROPERTY_SCHED_TYPE)) {
      if (schedTypeValidator == null) {
        schedTypeValidator = new BigDecimalPropertyValidator();
        schedTypeValidator.setPropertyName(propertyName);
        schedTypeValidator.setModelObject(this);
      }
      return schedTypeValidator;
    }
    if (propertyName.equals(PROPERTY_SCHED_EVENT_NAME)) {
      if (schedEventNameValidator == null) {
        schedEventNameValidator = new StringPropertyValidator();
        schedEventNameValidator.setPropertyName(propertyName);
        schedEventNameValidator.setModelObject(this);
        schedEventNameValidator.setLength(80);
      }
      return schedEventNameValidator;
    }
    if (propertyName.equals(PROPERTY_IMPLEMENTATION_TYPE)) {
      if (implementationTypeValidator == null) {
        implementationTypeValidator = new StringPropertyValidator();
        implementationTypeValidator.setPropertyName(propertyName);
        implementationTypeValidator.setModelObject(this);
        implementationTypeValidator.setLength(80);
      }
      return implementationTypeValidator;
    }
    if (propertyName.equals(PROPERTY_QUEUE)) {
      if (queueValidator == null) {
        queueValidator = new BigDecimalPropertyValidator();
        queueValidator.setPropertyName(propertyName);
        queueValidator.setModelObject(this);
      }
      return queueValidator;
    }
    if (propertyName.equals(PROPERTY_SHARED_SYMBOL_TABLE_ID)) {
      if (sharedSymbolTableIdValidator == null) {
        sharedSymbolTableIdValidator = new BigDecimalPropertyValidator();
        sharedSymbolTableIdValidator.setPropertyName(propertyName);
        sharedSymbolTableIdValidator.setModelObject(this);
      }
      return sharedSymbolTableIdValidator;
    }
    if (propertyName.equals(PROPERTY_IS_ENABLED)) {
      if (isEnabledValidator == null) {
        isEnabledValidator = new BooleanPropertyValidator();
        isEnabledValidator.setPropertyName(propertyName);
        isEnabledValidator.setModelObject(this);
      }
      return isEnabledValidator;
    }
    if (propertyName.equals(PROPERTY_NAME)) {
      if (nameValidator == null) {
        nameValidator = new StringPropertyValidator();
        nameValidator.setPropertyName(propertyName);
        nameValidator.setModelObject(this);
        nameValidator.setLength(64);
      }
      return nameValidator;
    }
    if (propertyName.equals(PROPERTY_DESCRIPTION)) {
      if (descriptionValidator == null) {
        descriptionValidator = new StringPropertyValidator();
        descriptionValidator.setPropertyName(propertyName);
        descriptionValidator.setModelObject(this);
        descriptionValidator.setLength(4000);
      }
      return descriptionValidator;
    }
    if (propertyName.equals(PROPERTY_GUID)) {
      if (guidValidator == null) {
        guidValidator = new StringPropertyValidator();
        guidValidator.setPropertyName(propertyName);
        guidValidator.setModelObject(this);
        guidValidator.setLength(128);
      }
      return guidValidator;
    }
    if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
      if (lastModifiedValidator == null) {
        lastModifiedValidator = new DatePropertyValidator();
        lastModifiedValidator.setPropertyName(propertyName);
        lastModifiedValidator.setModelObject(this);
      }
      return lastModifiedValidator;
    }
    if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
      if (lastModifiedByUserIdValidator == null) {
        lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
        lastModifiedByUserIdValidator.setPropertyName(propertyName);
        lastModifiedByUserIdValidator.setModelObject(this);
      }
      return lastModifiedByUserIdValidator;
    }
    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
      if (originalLastModifiedValidator == null) {
        originalLastModifiedValidator = new DatePropertyValidator();
        originalLastModifiedValidator.setPropertyName(propertyName);
        originalLastModifiedValidator.setModelObject(this);
      }
      return originalLastModifiedValidator;
    }
    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
      if (originalLastModifiedByUserValidator == null) {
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
   * Appends this class's 23 names to the collection that super returns, in declaration order, so
   * the result depends on what kind of collection super hands back.
   */
  @Override
public Collection<String> getPropertyNames() {
    Collection<String> result = super.getPropertyNames();
    result.add(PROPERTY_UCA_ID);
    result.add(PROPERTY_MONTH_LIST);
    result.add(PROPERTY_FREQ_TYPE);
    result.add(PROPERTY_DAY_LIST);
    result.add(PROPERTY_HOUR_LIST);
    result.add(PROPERTY_MINUTE_LIST);
    result.add(PROPERTY_PROCESS_REF);
    result.add(PROPERTY_UCA_EVENT_TYPE_REF);
    result.add(PROPERTY_VARIABLE_REF);
    result.add(PROPERTY_SCHED_TYPE);
    result.add(PROPERTY_SCHED_EVENT_NAME);
    result.add(PROPERTY_IMPLEMENTATION_TYPE);
    result.add(PROPERTY_QUEUE);
    result.add(PROPERTY_SHARED_SYMBOL_TABLE_ID);
    result.add(PROPERTY_IS_ENABLED);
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
   * Plain fields come back as stored. isEnabled is boxed to a shared Boolean, and the description
   * takes the localized path below. Unknown names go to super.
   */
  @Override
public Object getPropertyValue(String propertyName) {
    if (propertyName.equals(PROPERTY_UCA_ID)) {
      return ucaId;
    }
    if (propertyName.equals(PROPERTY_MONTH_LIST)) {
      return monthList;
    }
    if (propertyName.equals(PROPERTY_FREQ_TYPE)) {
      return freqType;
    }
    if (propertyName.equals(PROPERTY_DAY_LIST)) {
      return dayList;
    }
    if (propertyName.equals(PROPERTY_HOUR_LIST)) {
      return hourList;
    }
    if (propertyName.equals(PROPERTY_MINUTE_LIST)) {
      return minuteList;
    }
    if (propertyName.equals(PROPERTY_PROCESS_REF)) {
      return processRef;
    }
    if (propertyName.equals(PROPERTY_UCA_EVENT_TYPE_REF)) {
      return ucaEventTypeRef;
    }
    if (propertyName.equals(PROPERTY_VARIABLE_REF)) {
      return variableRef;
    }
    if (propertyName.equals(PROPERTY_SCHED_TYPE)) {
      return schedType;
    }
    if (propertyName.equals(PROPERTY_SCHED_EVENT_NAME)) {
      return schedEventName;
    }
    if (propertyName.equals(PROPERTY_IMPLEMENTATION_TYPE)) {
      return implementationType;
    }
    if (propertyName.equals(PROPERTY_QUEUE)) {
      return queue;
    }
    if (propertyName.equals(PROPERTY_SHARED_SYMBOL_TABLE_ID)) {
      return sharedSymbolTableId;
    }
    if (propertyName.equals(PROPERTY_IS_ENABLED)) {
      return isEnabled ? Boolean.TRUE : Boolean.FALSE;
    }
    if (propertyName.equals(PROPERTY_NAME)) {
      return name;
    }
    if (propertyName.equals(PROPERTY_DESCRIPTION)) {
      // Looks up localized text for the current user's locale first. Only when that lookup gives
      // null is the raw stored description returned, and that value is not plain-text formatted as
      // getDescription() would be.
      String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
      if (descriptionNL != null) {
        return descriptionNL;
      } else {
        return description;
      }
    }
    if (propertyName.equals(PROPERTY_GUID)) {
      return guid;
    }
    if (propertyName.equals(PROPERTY_VERSION_ID)) {
      return versionId;
    }
    if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
      return lastModified;
    }
    if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
      return lastModifiedByUserId;
    }
    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
      return originalLastModified;
    }
    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
      return originalLastModifiedByUser;
    }

    return super.getPropertyValue(propertyName);
  }

  @Override
public String getPropertyValue(String propertyName, Locale locale) {
    if (propertyName.equals(PROPERTY_DESCRIPTION)) {
      // The message key is the external string of this object's id followed by ".description", so
      // a change of id changes which localized text is found.
      return LibraryNLS.getString(ID.toExternalString(getId()) + ".description", locale);
    }
    return super.getPropertyValue(propertyName, locale);
  }

  /**
   * Each value goes through its setter, so change tracking, events and description formatting all
   * apply. A value of the wrong type fails with ClassCastException, and a null for isEnabled fails
   * with NullPointerException when it is unboxed to boolean. Returns true for every name handled
   * here.
   */
  @Override
public boolean setPropertyValue(String propertyName, Object propertyValue) {
    if (propertyName.equals(PROPERTY_UCA_ID)) {
      setUcaId((ID) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_MONTH_LIST)) {
      setMonthList((String) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_FREQ_TYPE)) {
      setFreqType((BigDecimal) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_DAY_LIST)) {
      setDayList((String) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_HOUR_LIST)) {
      setHourList((String) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_MINUTE_LIST)) {
      setMinuteList((String) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_PROCESS_REF)) {
      setProcessRef((Reference) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_UCA_EVENT_TYPE_REF)) {
      setUcaEventTypeRef((ID) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_VARIABLE_REF)) {
      setVariableRef((Reference) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_SCHED_TYPE)) {
      setSchedType((BigDecimal) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_SCHED_EVENT_NAME)) {
      setSchedEventName((String) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_IMPLEMENTATION_TYPE)) {
      setImplementationType((String) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_QUEUE)) {
      setQueue((ID) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_SHARED_SYMBOL_TABLE_ID)) {
      setSharedSymbolTableId((BigDecimal) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_IS_ENABLED)) {
      setIsEnabled((Boolean) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_NAME)) {
      setName((String) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_DESCRIPTION)) {
      setDescription((String) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_GUID)) {
      setGuid((String) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_VERSION_ID)) {
      setVersionId((TWUUID) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
      setLastModified((Timestamp) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
      setLastModifiedByUserId((ID) propertyValue);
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
   * Returns on the first modified item it finds: this object through super, then the mappings in
   * list order, then the parms.
   */
  @Override
public boolean isLocallyModified() {
    if (super.isLocallyModified()) {
		return true;
	}
    for (ParameterMapping current : getParameterMappings()) {
		if (current.isLocallyModified()) {
		  return true;
		}
	}
    for (UnderCoverAgentParm current : getUnderCoverAgentParms()) {
		if (current.isLocallyModified()) {
		  return true;
		}
	}
    return false;
  }

  /**
   * Prepares this object before its children. Both loops use the lazy getters, so empty lists
   * simply do nothing.
   */
  @Override
public void prepareSave() {
    super.prepareSave();
    for (ParameterMapping current : getParameterMappings()) {
		current.prepareSave();
	  }
    for (UnderCoverAgentParm current : getUnderCoverAgentParms()) {
		current.prepareSave();
	  }
  }

  /**
   * The children are cleared first, and this object's tracking set is then replaced by a new empty
   * set rather than emptied in place.
   */
  @Override
public void clearLocalModificationState() {
    super.clearLocalModificationState();
    for (ParameterMapping current : getParameterMappings()) {
		current.clearLocalModificationState();
	  }
    for (UnderCoverAgentParm current : getUnderCoverAgentParms()) {
		current.clearLocalModificationState();
	  }
    changedProperties = CollectionsFactory.newHashSet();
  }

  /**
   * Listeners are always notified through super, even when nothing changed; only the modified mark
   * is conditional. With the equals check, a change from null to null still marks the property,
   * because the check needs both values to be non-null.
   */
  @Override
protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
    super.firePropertyChange(propName, oldValue, newValue);
    // An unchanged non-null value does not mark the property as modified
    if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
		return;
	}
    setPropertyModified(propName, true);
  }

  /**
   * Creates the tracking set on first use. Passing false removes the name, so a property can be
   * unmarked one at a time.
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

  /**
   * Returns false when no change has been recorded yet and the set is still null.
   */
  public boolean isPropertyModified(String property) {
    return changedProperties != null && changedProperties.contains(property);
  }

  /**
   * Sets the state on this object first and then on each child, each of which may pass it further
   * down its own tree.
   */
  @Override
public void setRecordStateRecursively(int newState) {
    super.setRecordStateRecursively(newState);
    if (getParameterMappings() != null) {
		for (Iterator iterator = getParameterMappings().iterator(); iterator.hasNext();) {
        AbstractPO po = (AbstractPO) iterator.next();
        po.setRecordStateRecursively(newState);
      }
    }
    if (getUnderCoverAgentParms() != null) {
		for (Iterator iterator = getUnderCoverAgentParms().iterator(); iterator.hasNext();) {
        AbstractPO po = (AbstractPO) iterator.next();
        po.setRecordStateRecursively(newState);
      }
    }
  }

  /**
   * Syncs the live children first. Each child waiting in a removed list is then marked
   * RECORD_STATE_REMOVED, and that list is set to null so the same removals are not reported on
   * the next sync.
   */
  @Override
public void syncWithServer(Map updates) {
    super.syncWithServer(updates);
    for (ParameterMapping current : getParameterMappings()) {
		current.syncWithServer(updates);
	  }
    if (removed_parameterMappings != null) {
      for (ParameterMapping current : removed_parameterMappings) {
		current.setRecordState(RECORD_STATE_REMOVED);
  }
      removed_parameterMappings = null;
    }
    for (UnderCoverAgentParm current : getUnderCoverAgentParms()) {
		current.syncWithServer(updates);
	  }
    if (removed_underCoverAgentParms != null) {
      for (UnderCoverAgentParm current : removed_underCoverAgentParms) {
		current.setRecordState(RECORD_STATE_REMOVED);
  }
      removed_underCoverAgentParms = null;
    }
  }

  public ID<POType.UCA> getUcaId() {
    return ucaId;
  }

  /**
   * Every plain setter follows the same pattern: keep the old value, store the new one, then fire,
   * so listeners and change tracking see both values.
   */
  public void setUcaId(ID<POType.UCA> newValue) {
    ID<POType.UCA> oldValue = ucaId;
    ucaId = newValue;
    firePropertyChange(PROPERTY_UCA_ID, oldValue, newValue);
  }

  public String getMonthList() {
    return monthList;
  }

  public void setMonthList(String newValue) {
    String oldValue = monthList;
    monthList = newValue;
    firePropertyChange(PROPERTY_MONTH_LIST, oldValue, newValue);
  }

  public BigDecimal getFreqType() {
    return freqType;
  }

  public void setFreqType(BigDecimal newValue) {
    BigDecimal oldValue = freqType;
    freqType = newValue;
    firePropertyChange(PROPERTY_FREQ_TYPE, oldValue, newValue);
  }

  public String getDayList() {
    return dayList;
  }

  public void setDayList(String newValue) {
    String oldValue = dayList;
    dayList = newValue;
    firePropertyChange(PROPERTY_DAY_LIST, oldValue, newValue);
  }

  public String getHourList() {
    return hourList;
  }

  public void setHourList(String newValue) {
    String oldValue = hourList;
    hourList = newValue;
    firePropertyChange(PROPERTY_HOUR_LIST, oldValue, newValue);
  }

  public String getMinuteList() {
    return minuteList;
  }

  public void setMinuteList(String newValue) {
    String oldValue = minuteList;
    minuteList = newValue;
    firePropertyChange(PROPERTY_MINUTE_LIST, oldValue, newValue);
  }

  public Reference<POType.TWProcess> getProcessRef() {
    return processRef;
  }

  public void setProcessRef(Reference<POType.TWProcess> newValue) {
    Reference<POType.TWProcess> oldValue = processRef;
    processRef = newValue;
    firePropertyChange(PROPERTY_PROCESS_REF, oldValue, newValue);
  }

  /**
   * Called from updateExternalDependencies with the full update map and the replacement reference.
   * The subclass returns true when it changed processRef.
   */
  protected abstract boolean updateDependencyProcessRef(Map<Reference, Reference> dependencyUpdates, Reference newId);

  public ID<POType.UCAEventType> getUcaEventTypeRef() {
    return ucaEventTypeRef;
  }

  public void setUcaEventTypeRef(ID<POType.UCAEventType> newValue) {
    ID<POType.UCAEventType> oldValue = ucaEventTypeRef;
    ucaEventTypeRef = newValue;
    firePropertyChange(PROPERTY_UCA_EVENT_TYPE_REF, oldValue, newValue);
  }

  public Reference<POType.TWClass> getVariableRef() {
    return variableRef;
  }

  public void setVariableRef(Reference<POType.TWClass> newValue) {
    Reference<POType.TWClass> oldValue = variableRef;
    variableRef = newValue;
    firePropertyChange(PROPERTY_VARIABLE_REF, oldValue, newValue);
  }

  /**
   * The same contract as updateDependencyProcessRef, applied to variableRef.
   */
  protected abstract boolean updateDependencyVariableRef(Map<Reference, Reference> dependencyUpdates, Reference newId);

  public BigDecimal getSchedType() {
    return schedType;
  }

  public void setSchedType(BigDecimal newValue) {
    BigDecimal oldValue = schedType;
    schedType = newValue;
    firePropertyChange(PROPERTY_SCHED_TYPE, oldValue, newValue);
  }

  public String getSchedEventName() {
    return schedEventName;
  }

  public void setSchedEventName(String newValue) {
    String oldValue = schedEventName;
    schedEventName = newValue;
    firePropertyChange(PROPERTY_SCHED_EVENT_NAME, oldValue, newValue);
  }

  public String getImplementationType() {
    return implementationType;
  }

  public void setImplementationType(String newValue) {
    String oldValue = implementationType;
    implementationType = newValue;
    firePropertyChange(PROPERTY_IMPLEMENTATION_TYPE, oldValue, newValue);
  }

  public ID<POType.SyncQueue> getQueue() {
    return queue;
  }

  public void setQueue(ID<POType.SyncQueue> newValue) {
    ID<POType.SyncQueue> oldValue = queue;
    queue = newValue;
    firePropertyChange(PROPERTY_QUEUE, oldValue, newValue);
  }

  public BigDecimal getSharedSymbolTableId() {
    return sharedSymbolTableId;
  }

  public void setSharedSymbolTableId(BigDecimal newValue) {
    BigDecimal oldValue = sharedSymbolTableId;
    sharedSymbolTableId = newValue;
    firePropertyChange(PROPERTY_SHARED_SYMBOL_TABLE_ID, oldValue, newValue);
  }

  public boolean getIsEnabled() {
    return isEnabled;
  }

  /**
   * The old value is boxed, and the field is boxed again when passed, so firePropertyChange
   * compares two Booleans with equals; setting the same flag again does not mark isEnabled as
   * modified.
   */
  public void setIsEnabled(boolean newValue) {
    Boolean oldValue = isEnabled;
    isEnabled = newValue;
    firePropertyChange(PROPERTY_IS_ENABLED, oldValue, isEnabled);
  }

  @Override
public String getName() {
    return name;
  }

  /**
   * super.setName runs before this class's own field and event are updated.
   */
  @Override
public void setName(String newValue) {
    super.setName(newValue);
    String oldValue = name;
    name = newValue;
    firePropertyChange(PROPERTY_NAME, oldValue, newValue);
  }

  /**
   * Return description text in plain format.
   */
public String getDescription() {
    return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
  }

  /**
   * When the inherited loaded flag is set, the input is normalized with the STORAGE formatter
   * before it is kept; otherwise it is stored as given. The event carries the stored form, so a
   * value that only changes in formatting may compare equal and leave the property unmarked.
   */
  public void setDescription(String newValue) {
    String oldValue = description;
    if (loaded) {
      description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
    } else {
      description = newValue;
    }
    firePropertyChange(PROPERTY_DESCRIPTION, oldValue, description);
  }

  @Override
public String getGuid() {
    return guid;
  }

  public void setGuid(String newValue) {
    String oldValue = guid;
    guid = newValue;
    firePropertyChange(PROPERTY_GUID, oldValue, newValue);
  }

  public TWUUID getVersionId() {
    return versionId;
  }

  public void setVersionId(TWUUID newValue) {
    TWUUID oldValue = versionId;
    versionId = newValue;
    firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
  }

  public Timestamp getLastModified() {
    return lastModified;
  }

  public void setLastModified(Timestamp newValue) {
    Timestamp oldValue = lastModified;
    lastModified = newValue;
    firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
  }

  public ID<POType.User> getLastModifiedByUserId() {
    return lastModifiedByUserId;
  }

  public void setLastModifiedByUserId(ID<POType.User> newValue) {
    ID<POType.User> oldValue = lastModifiedByUserId;
    lastModifiedByUserId = newValue;
    firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
  }

  /**
   * Creates the list on first access and never returns null. Callers receive the live list, so
   * changes to it skip the events and removal tracking of the add and remove methods.
   */
  public List<ParameterMapping> getParameterMappings() {
    if (parameterMappings == null) {
      parameterMappings = CollectionsFactory.<ParameterMapping> newArrayList();
    }
    return parameterMappings;
  }

  /**
   * Returns null until removeParameterMapping has run, and again after syncWithServer has
   * processed the removals.
   */
  public List<ParameterMapping> getRemovedParameterMappings() {
    return removed_parameterMappings;
  }

  /**
   * The new child is appended, given this object as its parent, given the current versioning
   * context and announced to listeners. It is also returned, so the caller can fill it in.
   */
  public ParameterMapping addParameterMapping() {
    ParameterMapping result = new ParameterMapping((UnderCoverAgentDef) this);
    if (parameterMappings == null) {
      parameterMappings = CollectionsFactory.<ParameterMapping> newArrayList();
    }
    parameterMappings.add(result);
    result.setParent((UnderCoverAgentDef) this);
    result.setVersioningContext(getVersioningContext());
    fireObjectAdded(result);
    return result;
  }

  /**
   * Re-adding a child that is still waiting in the removed list cancels the removal and sets its
   * state to MODIFIED. A child already marked REMOVED by a sync is reset to NEW across its whole
   * subtree so it will be saved again. This variant does not set the versioning context.
   */
  public ParameterMapping addParameterMapping(ParameterMapping result) {
    if (parameterMappings == null) {
      parameterMappings = CollectionsFactory.<ParameterMapping> newArrayList();
    }
    if (removed_parameterMappings != null && removed_parameterMappings.remove(result)) {
      result.setRecordState(RECORD_STATE_MODIFIED);
    }
    if (result.getRecordState() == RECORD_STATE_REMOVED) {
      result.setRecordStateRecursively(RECORD_STATE_NEW);
    }
    parameterMappings.add(result);
    result.setParent((UnderCoverAgentDef) this);
    fireObjectAdded(result);
    return result;
  }

  /**
   * Drops the child without recording it as removed, so syncWithServer will never mark it REMOVED;
   * use removeParameterMapping when the removal must reach the server.
   */
  public void unlistParameterMapping(ParameterMapping obj) {
    if (parameterMappings != null) {
      parameterMappings.remove(obj);
      fireObjectRemoved(obj);
    }
  }

  /**
   * Records the child in the removed list, which is created on first use, so the next
   * syncWithServer marks it REMOVED. Nothing happens when the child list has never been created.
   */
  public void removeParameterMapping(ParameterMapping obj) {
    if (parameterMappings != null) {
      parameterMappings.remove(obj);
      if (removed_parameterMappings == null) {
        removed_parameterMappings = new ArrayList<ParameterMapping>();
      }
      removed_parameterMappings.add(obj);
      fireObjectRemoved(obj);
    }
  }

  /**
   * Mirrors getParameterMappings: created on first access, never null, and the live list is
   * returned.
   */
  public List<UnderCoverAgentParm> getUnderCoverAgentParms() {
    if (underCoverAgentParms == null) {
      underCoverAgentParms = CollectionsFactory.<UnderCoverAgentParm> newArrayList();
    }
    return underCoverAgentParms;
  }

  /**
   * Null until removeUnderCoverAgentParm runs, and reset to null by syncWithServer.
   */
  public List<UnderCoverAgentParm> getRemovedUnderCoverAgentParms() {
    return removed_underCoverAgentParms;
  }

  /**
   * Same steps as addParameterMapping(): append, set the parent, inherit the versioning context,
   * notify listeners.
   */
  public UnderCoverAgentParm addUnderCoverAgentParm() {
    UnderCoverAgentParm result = new UnderCoverAgentParm((UnderCoverAgentDef) this);
    if (underCoverAgentParms == null) {
      underCoverAgentParms = CollectionsFactory.<UnderCoverAgentParm> newArrayList();
    }
    underCoverAgentParms.add(result);
    result.setParent((UnderCoverAgentDef) this);
    result.setVersioningContext(getVersioningContext());
    fireObjectAdded(result);
    return result;
  }

  /**
   * Same state handling as addParameterMapping(ParameterMapping): a pending removal is cancelled
   * with MODIFIED, and a REMOVED child is reset to NEW recursively.
   */
  public UnderCoverAgentParm addUnderCoverAgentParm(UnderCoverAgentParm result) {
    if (underCoverAgentParms == null) {
      underCoverAgentParms = CollectionsFactory.<UnderCoverAgentParm> newArrayList();
    }
    if (removed_underCoverAgentParms != null && removed_underCoverAgentParms.remove(result)) {
      result.setRecordState(RECORD_STATE_MODIFIED);
    }
    if (result.getRecordState() == RECORD_STATE_REMOVED) {
      result.setRecordStateRecursively(RECORD_STATE_NEW);
    }
    underCoverAgentParms.add(result);
    result.setParent((UnderCoverAgentDef) this);
    fireObjectAdded(result);
    return result;
  }

  /**
   * Removes the parm without tracking it, so no REMOVED state is ever set on it.
   */
  public void unlistUnderCoverAgentParm(UnderCoverAgentParm obj) {
    if (underCoverAgentParms != null) {
      underCoverAgentParms.remove(obj);
      fireObjectRemoved(obj);
    }
  }

  /**
   * Tracks the removal so the next syncWithServer marks the parm REMOVED.
   */
  public void removeUnderCoverAgentParm(UnderCoverAgentParm obj) {
    if (underCoverAgentParms != null) {
      underCoverAgentParms.remove(obj);
      if (removed_underCoverAgentParms == null) {
        removed_underCoverAgentParms = new ArrayList<UnderCoverAgentParm>();
      }
      removed_underCoverAgentParms.add(obj);
      fireObjectRemoved(obj);
    }
  }

/**
 * Writes the original last-modified timestamp and user, not the current lastModified fields,
 * followed by the scalar fields, the name as an attribute, the description in HTML form, guid,
 * versionId and one nested element per child. Any exception, including one from a child's export,
 * is rethrown as an ExportImportException.
 */
public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
    try {
      element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
      element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
      element.addContent(ExportImportUtil.exportToElement(TAG_UCA_ID, getUcaId()));
      element.addContent(ExportImportUtil.exportToElement(TAG_MONTH_LIST, getMonthList()));
      element.addContent(ExportImportUtil.exportToElement(TAG_FREQ_TYPE, getFreqType()));
      element.addContent(ExportImportUtil.exportToElement(TAG_DAY_LIST, getDayList()));
      element.addContent(ExportImportUtil.exportToElement(TAG_HOUR_LIST, getHourList()));
      element.addContent(ExportImportUtil.exportToElement(TAG_MINUTE_LIST, getMinuteList()));
      element.addContent(ExportImportUtil.exportToElement(TAG_PROCESS_REF, getProcessRef()));
      element.addContent(ExportImportUtil.exportToElement(TAG_UCA_EVENT_TYPE_REF, getUcaEventTypeRef()));
      element.addContent(ExportImportUtil.exportToElement(TAG_VARIABLE_REF, getVariableRef()));
      element.addContent(ExportImportUtil.exportToElement(TAG_SCHED_TYPE, getSchedType()));
      element.addContent(ExportImportUtil.exportToElement(TAG_SCHED_EVENT_NAME, getSchedEventName()));
      element.addContent(ExportImportUtil.exportToElement(TAG_IMPLEMENTATION_TYPE, getImplementationType()));
      element.addContent(ExportImportUtil.exportToElement(TAG_QUEUE, getQueue()));
      element.addContent(ExportImportUtil.exportToElement(TAG_IS_ENABLED, getIsEnabled()));

      // Name & Description
      element.setAttribute(ATTR_NAME, getName());
      element.addContent(ExportImportUtil.exportToElement(TAG_DESCRIPTION, getRichDescription()));
      element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
      element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));

      Element newElement;
      for (ParameterMapping current : getParameterMappings()) {
        newElement = new Element(TAG_PARAMETER_MAPPING);
        current.export(newElement, exportImportContext);
        element.addContent(newElement);
      }
      for (UnderCoverAgentParm current : getUnderCoverAgentParms()) {
        newElement = new Element(TAG_UNDER_COVER_AGENT_PARM);
        current.export(newElement, exportImportContext);
        element.addContent(newElement);
      }
    } catch (Exception e) {
      throw ExportImportException.asExportImportException(e);
    }
  }

/**
 * The exported version id, timestamp and user land in the original fields, so the current
 * versionId and lastModified are left as they are, and ucaId is never read. Every value goes
 * through its setter and is therefore marked as modified when it differs. Each parm element adds a
 * new child to the end of the existing list, even when the list already has entries.
 */
public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
    try {

      // Version Object fields
      setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
      setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
      setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));

      setMonthList(ExportImportUtil.getString(element, TAG_MONTH_LIST));
      setFreqType(ExportImportUtil.getBigDecimal(element, TAG_FREQ_TYPE));
      setDayList(ExportImportUtil.getString(element, TAG_DAY_LIST));
      setHourList(ExportImportUtil.getString(element, TAG_HOUR_LIST));
      setMinuteList(ExportImportUtil.getString(element, TAG_MINUTE_LIST));
      setProcessRef(ExportImportUtil.getReference(POType.TWProcess, ExportImportUtil.getChildElement(element, TAG_PROCESS_REF)));
      setUcaEventTypeRef(ExportImportUtil.getID(POType.UCAEventType, element, TAG_UCA_EVENT_TYPE_REF));
      setVariableRef(ExportImportUtil.getReference(POType.TWClass, ExportImportUtil.getChildElement(element, TAG_VARIABLE_REF)));
      setSchedType(ExportImportUtil.getBigDecimal(element, TAG_SCHED_TYPE));
      setSchedEventName(ExportImportUtil.getString(element, TAG_SCHED_EVENT_NAME));
      setImplementationType(ExportImportUtil.getString(element, TAG_IMPLEMENTATION_TYPE));
      setQueue(ExportImportUtil.getID(POType.SyncQueue, element, TAG_QUEUE));
      setIsEnabled(ExportImportUtil.getBoolean(element, TAG_IS_ENABLED));

      // Name & Description
      setName(ExportImportUtil.getString(element, TAG_NAME));
      setDescription(ExportImportUtil.getString(element, TAG_DESCRIPTION));
      setGuid(ExportImportUtil.getString(element, TAG_GUID));

      UnderCoverAgentParm current;
      // The raw getChildren result is cast to List<Element>; JDOM returns only Element objects
      // from getChildren.
      for (Element currentElement : (List<Element>) element.getChildren(TAG_UNDER_COVER_AGENT_PARM)) {
        current = addUnderCoverAgentParm();
        current.overlay(currentElement, exportImportContext);
      }
    } catch (Exception e) {
      throw ExportImportException.asExportImportException(e);
    }
  }

  /**
   * Each entry shows the property name, its modified flag and its value, for example "name(true) =
   * Foo", and super's text is appended last. The original fields are not shown.
   */
  @Override
public String toString() {
    StringBuilder buf = new StringBuilder();
    buf.append(PROPERTY_UCA_ID + "(" + isPropertyModified(PROPERTY_UCA_ID) + ") = " + ucaId);
    buf.append(", " + PROPERTY_MONTH_LIST + "(" + isPropertyModified(PROPERTY_MONTH_LIST) + ") = " + monthList);
    buf.append(", " + PROPERTY_FREQ_TYPE + "(" + isPropertyModified(PROPERTY_FREQ_TYPE) + ") = " + freqType);
    buf.append(", " + PROPERTY_DAY_LIST + "(" + isPropertyModified(PROPERTY_DAY_LIST) + ") = " + dayList);
    buf.append(", " + PROPERTY_HOUR_LIST + "(" + isPropertyModified(PROPERTY_HOUR_LIST) + ") = " + hourList);
    buf.append(", " + PROPERTY_MINUTE_LIST + "(" + isPropertyModified(PROPERTY_MINUTE_LIST) + ") = " + minuteList);
    buf.append(", " + PROPERTY_PROCESS_REF + "(" + isPropertyModified(PROPERTY_PROCESS_REF) + ") = " + processRef);
    buf.append(", " + PROPERTY_UCA_EVENT_TYPE_REF + "(" + isPropertyModified(PROPERTY_UCA_EVENT_TYPE_REF) + ") = " + ucaEventTypeRef);
    buf.append(", " + PROPERTY_VARIABLE_REF + "(" + isPropertyModified(PROPERTY_VARIABLE_REF) + ") = " + variableRef);
    buf.append(", " + PROPERTY_SCHED_TYPE + "(" + isPropertyModified(PROPERTY_SCHED_TYPE) + ") = " + schedType);
    buf.append(", " + PROPERTY_SCHED_EVENT_NAME + "(" + isPropertyModified(PROPERTY_SCHED_EVENT_NAME) + ") = " + schedEventName);
    buf.append(", " + PROPERTY_IMPLEMENTATION_TYPE + "(" + isPropertyModified(PROPERTY_IMPLEMENTATION_TYPE) + ") = " + implementationType);
    buf.append(", " + PROPERTY_QUEUE + "(" + isPropertyModified(PROPERTY_QUEUE) + ") = " + queue);
    buf.append(", " + PROPERTY_SHARED_SYMBOL_TABLE_ID + "(" + isPropertyModified(PROPERTY_SHARED_SYMBOL_TABLE_ID) + ") = " + sharedSymbolTableId);
    buf.append(", " + PROPERTY_IS_ENABLED + "(" + isPropertyModified(PROPERTY_IS_ENABLED) + ") = " + isEnabled);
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
   * Writes the current field values, not the original ones, under their property names, then one
   * element per child, and appends super's content after everything else.
   */
  @Override
public void toXML(Element root) {
    root.addContent(createElementWithContent(PROPERTY_UCA_ID, ucaId));
    root.addContent(createElementWithContent(PROPERTY_MONTH_LIST, monthList));
    root.addContent(createElementWithContent(PROPERTY_FREQ_TYPE, freqType));
    root.addContent(createElementWithContent(PROPERTY_DAY_LIST, dayList));
    root.addContent(createElementWithContent(PROPERTY_HOUR_LIST, hourList));
    root.addContent(createElementWithContent(PROPERTY_MINUTE_LIST, minuteList));
    root.addContent(createElementWithContent(PROPERTY_PROCESS_REF, processRef));
    root.addContent(createElementWithContent(PROPERTY_UCA_EVENT_TYPE_REF, ucaEventTypeRef));
    root.addContent(createElementWithContent(PROPERTY_VARIABLE_REF, variableRef));
    root.addContent(createElementWithContent(PROPERTY_SCHED_TYPE, schedType));
    root.addContent(createElementWithContent(PROPERTY_SCHED_EVENT_NAME, schedEventName));
    root.addContent(createElementWithContent(PROPERTY_IMPLEMENTATION_TYPE, implementationType));
    root.addContent(createElementWithContent(PROPERTY_QUEUE, queue));
    root.addContent(createElementWithContent(PROPERTY_SHARED_SYMBOL_TABLE_ID, sharedSymbolTableId));
    root.addContent(createElementWithContent(PROPERTY_IS_ENABLED, isEnabled));
    root.addContent(createElementWithContent(PROPERTY_NAME, name));
    root.addContent(createElementWithContent(PROPERTY_DESCRIPTION, description));
    root.addContent(createElementWithContent(PROPERTY_GUID, guid));
    root.addContent(createElementWithContent(PROPERTY_VERSION_ID, versionId));
    root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
    root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));

    Element newElement;
    for (ParameterMapping current : getParameterMappings()) {
      newElement = new Element("parameterMapping");
      root.addContent(newElement);
      current.toXML(newElement);
    }
    for (UnderCoverAgentParm current : getUnderCoverAgentParms()) {
      newElement = new Element("underCoverAgentParm");
      root.addContent(newElement);
      current.toXML(newElement);
    }
    super.toXML(root);
  }

/**
 * Copies fields through the setters, so the clone fires events and marks each copied property as
 * modified. ucaId, versionSummaryId and the original fields are not copied. The children are
 * cloned through their own clonePO and attached to the clone, and the clone ends in state NEW.
 */
public AbstractPO clonePO() throws AlraNoException {
    UnderCoverAgentDef cloning = new UnderCoverAgentDef();
    cloning.setVersioningContext(getVersioningContext());
    cloning.setMonthList(monthList);
    cloning.setFreqType(freqType);
    cloning.setDayList(dayList);
    cloning.setHourList(hourList);
    cloning.setMinuteList(minuteList);
    cloning.setProcessRef(processRef);
    cloning.setUcaEventTypeRef(ucaEventTypeRef);
    cloning.setVariableRef(variableRef);
    cloning.setSchedType(schedType);
    cloning.setSchedEventName(schedEventName);
    cloning.setImplementationType(implementationType);
    cloning.setQueue(queue);
    cloning.setSharedSymbolTableId(sharedSymbolTableId);
    cloning.setIsEnabled(isEnabled);
    cloning.setName(name);
    cloning.setDescription(description);
    // A clone gets its own GUID
    cloning.setGuid(TWUUID.newUUID().toString());
    cloning.setVersionId(versionId);
    cloning.setLastModified(lastModified);
    cloning.setLastModifiedByUserId(lastModifiedByUserId);
    cloning.parameterMappings = CollectionsFactory.<ParameterMapping> newArrayList();
    for (ParameterMapping current : getParameterMappings()) {
      ParameterMapping currentCloning = (ParameterMapping) current.clonePO();
      currentCloning.setParent(cloning);
      cloning.parameterMappings.add(currentCloning);
    }
    cloning.underCoverAgentParms = CollectionsFactory.<UnderCoverAgentParm> newArrayList();
    for (UnderCoverAgentParm current : getUnderCoverAgentParms()) {
      UnderCoverAgentParm currentCloning = (UnderCoverAgentParm) current.clonePO();
      currentCloning.parent = cloning;
      cloning.underCoverAgentParms.add(currentCloning);
    }
    // The clone is set to NEW only after every setter has run, so this is its final state.
    cloning.setRecordState(RECORD_STATE_NEW);
    return cloning;
  }

  /**
   * Filled only by overlay or the setters, and written by export in place of the current
   * last-modified fields.
   */
  protected String originalLastModifiedByUser;

  /**
   * The validator fields are transient, so they are not serialized; after deserialization
   * getPropertyValidator creates them again on first use.
   */
  protected transient StringPropertyValidator originalLastModifiedByUserValidator;

  protected Timestamp originalLastModified;

  protected transient DatePropertyValidator originalLastModifiedValidator;

  protected ID<POType.UCA> ucaId;

  protected transient BigDecimalPropertyValidator ucaIdValidator;

  protected String monthList;

  protected transient StringPropertyValidator monthListValidator;

  protected BigDecimal freqType;

  protected transient BigDecimalPropertyValidator freqTypeValidator;

  protected String dayList;

  protected transient StringPropertyValidator dayListValidator;

  protected String hourList;

  protected transient StringPropertyValidator hourListValidator;

  protected String minuteList;

  protected transient StringPropertyValidator minuteListValidator;

  protected Reference<POType.TWProcess> processRef;

  protected ID<POType.UCAEventType> ucaEventTypeRef;

  protected transient BigDecimalPropertyValidator ucaEventTypeRefValidator;

  protected Reference<POType.TWClass> variableRef;

  protected BigDecimal schedType;

  protected transient BigDecimalPropertyValidator schedTypeValidator;

  protected String schedEventName;

  protected transient StringPropertyValidator schedEventNameValidator;

  protected String implementationType;

  protected transient StringPropertyValidator implementationTypeValidator;

  protected ID<POType.SyncQueue> queue;

  protected transient BigDecimalPropertyValidator queueValidator;

  protected BigDecimal sharedSymbolTableId;

  protected transient BigDecimalPropertyValidator sharedSymbolTableIdValidator;

  protected boolean isEnabled;

  protected transient BooleanPropertyValidator isEnabledValidator;

  protected String name;

  protected transient StringPropertyValidator nameValidator;

  protected String description;

  protected transient StringPropertyValidator descriptionValidator;

  /**
   * Each instance starts with its own random GUID, so a freshly created object already has a value
   * before overlay or setGuid replaces it.
   */
  protected String guid = TWUUID.newUUID().toString();

  protected transient StringPropertyValidator guidValidator;

  protected TWUUID versionId;

  protected Timestamp lastModified;

  protected transient DatePropertyValidator lastModifiedValidator;

  protected ID<POType.User> lastModifiedByUserId;

  protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

  TWUUID versionSummaryId;

  protected TWUUID originalVersionId;

  protected List<ParameterMapping> parameterMappings;

  /**
   * Holds children removed through removeParameterMapping until the next syncWithServer; null when
   * nothing is pending.
   */
  protected List<ParameterMapping> removed_parameterMappings;

  protected List<UnderCoverAgentParm> underCoverAgentParms;

  protected List<UnderCoverAgentParm> removed_underCoverAgentParms;

  /**
   * Names of properties changed since the last clearLocalModificationState; created lazily by
   * setPropertyModified.
   */
  protected Set<String> changedProperties;
}
