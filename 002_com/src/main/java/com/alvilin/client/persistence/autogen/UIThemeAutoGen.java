/*
 * Holds the persisted fields of a UI theme library object (id, theme content, name, description,
 * guid, version id and last-modified data) and exposes them both through typed getters and setters
 * and through string-keyed property access used for validation, localization and change tracking.
 * Every typed setter routes through firePropertyChange, which records the property name in
 * changedProperties unless old and new values are equal and non-null; clearLocalModificationState
 * resets that set. The description is kept in a stored rich-text form and read back through
 * formatters (plain text or HTML). The managed assets it links become external dependencies that
 * getExternalDependencies reports and updateExternalDependencies can rewrite. export and overlay
 * move the fields to and from a JDOM element, and overlay puts the imported version and
 * modification data into separate original* fields rather than the live ones.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.UITheme;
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
import com.alvilin.utility.richtext.RichTextFormatter;
import com.alvilin.utility.richtext.RichTextFormatterFactory;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Abstract base for UITheme; clonePO instantiates UITheme with its no-argument constructor, so the
 * concrete class must keep one.
 */
public abstract class UIThemeAutoGen extends AbstractLibraryPO<POType.UITheme> implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, LocalizablePO
{
	/**
	 * Property keys used by getPropertyValue, setPropertyValue, getPropertyValidator and change
	 * tracking; dispatch compares them with String.equals, so each constant must stay identical
	 * wherever it is matched.
	 */
	public static final String PROPERTY_UITHEME_ID = "uithemeId";

public static final String PROPERTY_THEME_CONTENT = "themeContent";

public static final String PROPERTY_NAME = "name";

public static final String PROPERTY_DESCRIPTION = "description";

public static final String PROPERTY_GUID = "guid";

public static final String PROPERTY_VERSION_ID = "versionId";

public static final String PROPERTY_LAST_MODIFIED = "lastModified";

public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

//placeholder properties for exim

public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";

public static final String PROPERTY_ORIGINAL_LAST_MODIFIED="originalLastModified";

public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER="originalLastModifiedByUser";


/**
 * XML tag for the last-modifying user in export, which differs from the property name; overlay
 * reads the same literal "lastModifiedBy" back.
 */
public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";



/**
 * Export and XML tags reuse the property names, so renaming a property constant also changes the
 * XML format; overlay reads literal tag strings, which must be kept matching these.
 */
public static final String TAG_UITHEME_ID = PROPERTY_UITHEME_ID;

public static final String TAG_THEME_CONTENT = PROPERTY_THEME_CONTENT;

public static final String ATTR_NAME = PROPERTY_NAME;

public static final String TAG_NAME = PROPERTY_NAME;

public static final String TAG_DESCRIPTION = PROPERTY_DESCRIPTION;

public static final String TAG_GUID = PROPERTY_GUID;

public static final String TAG_VERSION_ID = PROPERTY_VERSION_ID;

public static final String TAG_LAST_MODIFIED = PROPERTY_LAST_MODIFIED;

public static final String TAG_LAST_MODIFIED_BY_USER_ID = PROPERTY_LAST_MODIFIED_BY_USER_ID;





/**
 * Attribute: originalLastModifiedByUser
 */
protected String originalLastModifiedByUser;
/**
 * Validators are transient and created lazily in getPropertyValidator, so after deserialization
 * they are null until first requested again.
 */
protected transient StringPropertyValidator originalLastModifiedByUserValidator;

protected Timestamp originalLastModified;
protected transient DatePropertyValidator originalLastModifiedValidator;



private static final long serialVersionUID = 5270069615447376236L;

/**
 * Attribute: uithemeId
 * This is the ID of this UITheme object.
 */
protected ID<POType.UITheme> uithemeId   ;
/**
 * Attribute: themeContent
 */
protected String themeContent;
/**
 * Attribute: name
 */
protected String name;
protected transient StringPropertyValidator nameValidator;
/**
 * Attribute: description
 */
protected String description;
protected transient StringPropertyValidator descriptionValidator;
/**
 * Attribute: guid
 */
protected String guid = TWUUID.newUUID().toString();
protected transient StringPropertyValidator guidValidator;
/**
 * Attribute: versionId
 */
protected TWUUID versionId;
/**
 * Attribute: lastModified
 */
protected Timestamp lastModified;
protected transient DatePropertyValidator lastModifiedValidator;
/**
 * Attribute: lastModifiedByUserId
 */
protected ID<POType.User> lastModifiedByUserId;
protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

/**
 * Package-visible field with public final accessors; it takes no part in getPropertyNames, change
 * tracking, export or clonePO.
 */
TWUUID versionSummaryId;
public final TWUUID getVersionSummaryId() {
  return versionSummaryId;
}

public final void setVersionSummaryId(TWUUID versionSummaryId) {
  this.versionSummaryId = versionSummaryId;
}

// set from the imported versionId in overlay()
protected TWUUID originalVersionId;

/**
 * Set only by overlay or by direct calls; export writes the live versionId instead, and clonePO
 * does not copy this field.
 */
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
  this.originalLastModifiedByUser=originalLastModifiedByUser;
}


public java.sql.Timestamp getOriginalLastModified() {
  return originalLastModified;
}

public void setOriginalLastModified(java.sql.Timestamp orignalLastModified) {
  this.originalLastModified=orignalLastModified;
}




@Override
public void validate(Collection<ValidationError> validationErrors)
{
  super.validate(validationErrors);
}

//------------
// generated PK getter and setter
//------------
@Override
public ID<POType.UITheme> getId()
{
	// The primary key is the uithemeId property, so setId fires the same change event and marks
	// the same property modified as setUithemeId.
	return getUithemeId();
}

public void setId(ID<POType.UITheme> newValue)
{
	setUithemeId(newValue);
}

@Override
public void setVersioningContext(VersioningContext context)
{
   super.setVersioningContext(context);
}

public java.util.List<PODependency> getExternalDependencies()
{
  // NOTE: keep this method in sync with updateExternalDependencies(...)!!!
  java.util.List<PODependency> ret = CollectionsFactory.newArrayList();
  // The empty location is ignored by internalFindDependencies, which builds its own location from
  // each linked asset.
  internalFindDependencies(uithemeId, "", ret);
  return ret;
}

@Override
public String getRichDescription()
{
  // HTML rendering of the stored description; export and clonePO use this form, whereas
  // getDescription and toXML use plain text.
  return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
}

public String getDescription(RichTextFormatter formatter)
{
  // Passes the raw stored field to the formatter, so the result depends entirely on the formatter
  // chosen by the caller.
  return formatter.format(description);
}

/* ************************************************************************
 *                           Overrides
 * ************************************************************************
 */
@Override
@SuppressWarnings({"unchecked"})
public final POType getPOType()
{
  return POType.UITheme;
}

/**
 * Appends one PODependency per managed asset the resolver finds in the description, each with the
 * given source id and an AttachmentReference carrying the asset id plus, when the resolver paired
 * one, a branch id. A null or empty resolver result adds nothing, and entries already in l are
 * kept.
 */
public void internalFindDependencies(ID sourceId, String location, java.util.List<PODependency> l) {
  String temp = description;
  java.util.Map<ID<POType.ManagedAsset>,ID<POType.Branch>> attachments = com.alvilin.utility.richtext.DescriptionDependencyResolver.resolve(temp);
  if (attachments != null && attachments.size() > 0) {
    for (ID<POType.ManagedAsset> assetId : attachments.keySet()) {
      ID<POType.Branch> targetId = attachments.get(assetId);
      AttachmentReference reference;
      if (targetId != null) {
        reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
      } else {
        reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
      }
      /*
       *  The passed-in location is not used; the location is built from the ID
       *  of the managed asset linked in the description.
       */
      String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
      PODependency dependency = new PODependency(sourceId, newLocation, reference);
      l.add(dependency);
    }

  }
}



/**
 * Returns true only when the description text was actually rewritten. The new text is assigned
 * straight to the field, not through setDescription, so no change event fires, the property is not
 * marked modified and no storage formatting is applied.
 */
public boolean updateExternalDependencies(java.util.Map<Reference, Reference> dependencyUpdates)
{
  // NOTE: keep this method in sync with getExternalDependencies()!!!
  boolean rc = false;

  String temp = description;
  String updatedDoc = temp;
  java.util.Map<ID<POType.ManagedAsset>,ID<POType.Branch>> attachments = null;
  /*
         * Only the updates for managed assets linked in this UITheme's description
         * are applied here.
         */
  Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference,Reference>();
  // Keys are checked with instanceof because the raw Set carries no generic type. Only references
  // of type ManagedAsset are kept, and an entry whose value is the very same object as its key
  // (identity, not equals) is dropped as a no-op.
  Set keys = dependencyUpdates.keySet();
  for (Object thisKey:keys) {
    if ((thisKey instanceof Reference)) {
      if (POType.ManagedAsset.equals(((Reference)thisKey).getType())) {
        if (thisKey != dependencyUpdates.get(thisKey)) {
          managedFileDependencyUpdates.put((Reference)thisKey, dependencyUpdates.get(thisKey));

        }
      }

    }
  }

  // The resolver is consulted only when at least one relevant update exists, and links are
  // rewritten only when the description contains any; otherwise updatedDoc stays equal to the
  // original and the method returns false.
  if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty()) {
    attachments = com.alvilin.utility.richtext.DescriptionDependencyResolver.resolve(temp);
    if (attachments != null && !attachments.isEmpty())
    updatedDoc = com.alvilin.utility.richtext.DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
  }



  // A null result from the link rewrite is treated as no change, leaving the description as it
  // was.
  if (updatedDoc != null && !updatedDoc.equals(temp)) {
    description = updatedDoc;

    rc = true;
  }

  return rc;
}

@Override
public TWPropertyValidator getPropertyValidator(String propertyName)
{
  // Each validator is built on first request and cached in its transient field. Name gets length
  // 64, guid 128 and originalLastModifiedByUser 50, while description and the date and id
  // validators get no length. Names not handled here fall through to the superclass.
  if ( propertyName.equals(PROPERTY_NAME) ) {
                if (nameValidator == null) {
                  nameValidator = new StringPropertyValidator();
                  nameValidator.setPropertyName(propertyName);
                  nameValidator.setModelObject(this);
                  nameValidator.setLength(64);
                  }
                return nameValidator;
                }
  if ( propertyName.equals(PROPERTY_DESCRIPTION) ) {
                if (descriptionValidator == null) {
                  descriptionValidator = new StringPropertyValidator();
                  descriptionValidator.setPropertyName(propertyName);
                  descriptionValidator.setModelObject(this);
                  }
                return descriptionValidator;
                }
  if ( propertyName.equals(PROPERTY_GUID) ) {
                if (guidValidator == null) {
                  guidValidator = new StringPropertyValidator();
                  guidValidator.setPropertyName(propertyName);
                  guidValidator.setModelObject(this);
                  guidValidator.setLength(128);
                  }
                return guidValidator;
                }
  if ( propertyName.equals(PROPERTY_LAST_MODIFIED) ) {
                if (lastModifiedValidator == null) {
                  lastModifiedValidator = new DatePropertyValidator();
                  lastModifiedValidator.setPropertyName(propertyName);
                  lastModifiedValidator.setModelObject(this);
                  }
                return lastModifiedValidator;
                }
  if ( propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID) ) {
                if (lastModifiedByUserIdValidator == null) {
                  lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                  lastModifiedByUserIdValidator.setPropertyName(propertyName);
                  lastModifiedByUserIdValidator.setModelObject(this);
                  }
                return lastModifiedByUserIdValidator;
                }
  /*
   *         EXIM properties
   */
if ( propertyName.equals(UIThemeAutoGen.PROPERTY_ORIGINAL_LAST_MODIFIED)) {
  if (originalLastModifiedValidator == null) {
                  originalLastModifiedValidator = new DatePropertyValidator();
                  originalLastModifiedValidator.setPropertyName(propertyName);
                  originalLastModifiedValidator.setModelObject(this);
                  }
                return originalLastModifiedValidator;
 }

if ( propertyName.equals(UIThemeAutoGen.PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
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

@Override
public java.util.Collection<String> getPropertyNames()
{
  // Appends to the collection returned by the superclass, which must therefore be mutable;
  // uithemeId, themeContent and versionId appear here but get no validator of their own in
  // getPropertyValidator.
  java.util.Collection<String> result = super.getPropertyNames();
  result.add(PROPERTY_UITHEME_ID);
  result.add(PROPERTY_THEME_CONTENT);
  result.add(PROPERTY_NAME);
  result.add(PROPERTY_DESCRIPTION);
  result.add(PROPERTY_GUID);
  result.add(PROPERTY_VERSION_ID);
  result.add(PROPERTY_LAST_MODIFIED);
  result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
  /*
   *        EXIM properties
   */
  result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
  result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
  return result;
}

@Override
public Object getPropertyValue(String propertyName)
{
  if (propertyName.equals(PROPERTY_UITHEME_ID)) {
  		return uithemeId;
  	} else if (propertyName.equals(PROPERTY_THEME_CONTENT)) {
    	return themeContent;
    } else if (propertyName.equals(PROPERTY_NAME)) {
    	// The translation for the current user's locale wins, and the stored field is only the
    	// fallback when the lookup returns null. For example, with a translation present,
    	// getPropertyValue("name") returns it even though getName returns the stored value.
    	String nameNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
    	if (nameNL != null) {
    	  return nameNL;
    	}
    	return name;
    } else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
    	String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
    	if (descriptionNL != null) {
    	  return descriptionNL;
    	}
    	return description;
    } else if (propertyName.equals(PROPERTY_GUID)) {
    	return guid;
    } else if (propertyName.equals(PROPERTY_VERSION_ID)) {
    	return versionId;
    } else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
    	return lastModified;
    } else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
    	return lastModifiedByUserId;
   }
/*
   *         EXIM properties
   */
  else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
    return originalLastModified;
   } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
    return originalLastModifiedByUser;
   }
return super.getPropertyValue(propertyName);
}
@Override
public String getPropertyValue(String propertyName, Locale locale)
{
  if (propertyName.equals(PROPERTY_NAME)) {
    // Translations are looked up by the object's external id string plus the property name; any
    // other property defers to the superclass.
    return  LibraryNLS.getProperty(ID.toExternalString(getId()), PROPERTY_NAME, locale);
  } else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
    return  LibraryNLS.getProperty(ID.toExternalString(getId()), PROPERTY_DESCRIPTION, locale);
  }
  return super.getPropertyValue(propertyName, locale);
  }


@Override
public boolean setPropertyValue(String propertyName, Object propertyValue)
{
  // Values are cast without checks, so a value of the wrong type throws ClassCastException. Each
  // recognized name returns true, and each branch goes through the typed setter, so change
  // tracking and description formatting still apply.
  if (propertyName.equals(PROPERTY_UITHEME_ID)) {
 	setUithemeId((ID<POType.UITheme>)propertyValue);
 	return true;
    } else if (propertyName.equals(PROPERTY_THEME_CONTENT)) {
    	setThemeContent((String)propertyValue);
    	return true;
    } else if (propertyName.equals(PROPERTY_NAME)) {
    	setName((String)propertyValue);
    	return true;
    } else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
    	setDescription((String)propertyValue);
    	return true;
    } else if (propertyName.equals(PROPERTY_GUID)) {
    	setGuid((String)propertyValue);
    	return true;
    } else if (propertyName.equals(PROPERTY_VERSION_ID)) {
    	setVersionId((TWUUID)propertyValue);
    	return true;
    } else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
    	setLastModified((Timestamp)propertyValue);
    	return true;
    } else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
    	setLastModifiedByUserId((ID<POType.User>)propertyValue);
    	return true;
   }
 /*
   *         EXIM properties
   */
  else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
    setOriginalLastModified((Timestamp)propertyValue);
   return true;
  } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
    setOriginalLastModifiedByUser((String)propertyValue);
   return true;
   }

   return super.setPropertyValue(propertyName, propertyValue);
 }

/**
 * Names of properties changed since the last clearLocalModificationState; it is null until the
 * first change or clear, which the readers below treat as no changes.
 */
protected Set<String> changedProperties;

@Override
public void clearLocalModificationState() {
  super.clearLocalModificationState();
  // Replaces the set after the superclass clears its own state, so every property reads as
  // unmodified until the next change.
  changedProperties = CollectionsFactory.newHashSet();
}

@Override
protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
  super.firePropertyChange(propName, oldValue, newValue);
  // Only an equal non-null pair is skipped, so setting null over null, or changing to or from
  // null, still marks the property as modified. The superclass event is fired before this check in
  // every case.
  if (oldValue != null && newValue != null && (oldValue.equals(newValue))) {
    // don't mark modified if the old value and new value are the same
    return;
  }
  setPropertyModified(propName, true);
}

protected void setPropertyModified(String property, boolean modified) {
  // Created on demand because a property can change before clearLocalModificationState has ever
  // run.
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
 * Both readers treat a null set as having no changes, so neither needs clearLocalModificationState
 * to have run first.
 */
public boolean isPropertyModified(String property) {
  return changedProperties != null && changedProperties.contains(property);
}

public boolean hasPropertiesChanged() {
  return (changedProperties != null)? !changedProperties.isEmpty() : false;
}

@Override
public void setRecordStateRecursively(int newState) {
  super.setRecordStateRecursively(newState);
}

/* **********************************************************
 * ************* Setters and Getters ************************
 * **********************************************************
 */
public ID<POType.UITheme> getUithemeId()
{
   return uithemeId;
}

public void setUithemeId(ID<POType.UITheme> newValue)
{
 	ID<POType.UITheme> oldValue = this.uithemeId;
 	this.uithemeId = newValue;
 	// Each typed setter stores the value before firing, so the object already holds the new value
 	// when firePropertyChange runs.
 	firePropertyChange(PROPERTY_UITHEME_ID, oldValue, newValue);
}

public String getThemeContent()
{
   return themeContent;
}

public void setThemeContent(String newValue)
{
 	String oldValue = this.themeContent;
 	this.themeContent = newValue;
 	firePropertyChange(PROPERTY_THEME_CONTENT, oldValue, newValue);
}

@Override
public String getName()
{
   return name;
}

@Override
public void setName(String newValue)
{
   // The superclass setter runs first with the same value, before this class's field is updated
   // and its own change event fires.
   super.setName(newValue);
 	String oldValue = this.name;
 	this.name = newValue;
 	firePropertyChange(PROPERTY_NAME, oldValue, newValue);
}

public String getDescription()
{
   // Returns the plain-text rendering, not the stored form; compare getRichDescription.
   return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
}

public void setDescription(String newValue)
{
 	String oldValue = this.description;
 	// Once the object is loaded, incoming text is converted to the storage format; before that it
 	// is stored as given. The change event carries the stored value, so old and new are compared
 	// in stored form.
 	if( loaded ) {
 		description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
 	}
 	else {
 		this.description = newValue;
 	}
 	firePropertyChange(PROPERTY_DESCRIPTION, oldValue, description);
}

@Override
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

/* **********************************************************
 * Exports/Imports this object to/from XML
 * **********************************************************
 */
public void export(org.jdom.Element element, ExportImportContext exportImportContext)
    throws com.alvilin.expimp.ExportImportException {
  try {
    // The original* values, not the live lastModified fields, are written under the lastModified
    // and lastModifiedBy tags, so these hold whatever overlay or the setters last put there. Name
    // is an attribute while the rest are child elements, the description goes out as HTML, and any
    // failure is wrapped in ExportImportException.
    element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
    element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
    element.addContent(ExportImportUtil.exportToElement(TAG_UITHEME_ID, getUithemeId()));
    element.addContent(ExportImportUtil.exportToElement(TAG_THEME_CONTENT, getThemeContent()));
    element.setAttribute(ATTR_NAME, getName());
    element.addContent((ExportImportUtil.exportToElement(TAG_DESCRIPTION, getRichDescription())));
    element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
    element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
  } catch (Exception e) {
    throw ExportImportException.asExportImportException(e);
  }

 }

    public void overlay(org.jdom.Element element, ExportImportContext exportImportContext)
                            throws com.alvilin.expimp.ExportImportException {
       try {
                  // Imported version and modification data go to the original* fields, leaving the
                  // live versionId and lastModified values untouched; uithemeId is never read from
                  // the element.
                  setOriginalVersionId(ExportImportUtil.getTWUUID(element, "versionId"));//not setVersionId!
                  setOriginalLastModified(ExportImportUtil.getTimestamp(element, "lastModified"));
                  setOriginalLastModifiedByUser(ExportImportUtil.getString(element, "lastModifiedBy"));

                  // Content fields go through the normal setters, so each is marked modified when
                  // it differs, and the description is converted to storage format if the object
                  // is loaded.
                  setThemeContent(ExportImportUtil.getString(element, "themeContent"));
                  setName(ExportImportUtil.getString(element, "name"));
                  setDescription(ExportImportUtil.getString(element, "description"));
                  setGuid(ExportImportUtil.getString(element, "guid"));
        } catch (Exception e) {
                  throw ExportImportException.asExportImportException(e);
         }
        }

/* **********************************************************
 *                         toString()
 * **********************************************************
 */

@Override
public String toString()
{
   StringBuilder buf = new StringBuilder();

   // Each entry shows the property name, whether it is marked modified, and its value; the
   // description appears in plain text.
   buf.append(PROPERTY_UITHEME_ID + "(" + this.isPropertyModified(PROPERTY_UITHEME_ID) + ") = " + getUithemeId());
   buf.append(", " + PROPERTY_THEME_CONTENT + "(" + this.isPropertyModified(PROPERTY_THEME_CONTENT) + ") = " + getThemeContent());
   buf.append(", " + PROPERTY_NAME + "(" + this.isPropertyModified(PROPERTY_NAME) + ") = " + getName());
   buf.append(", " + PROPERTY_DESCRIPTION + "(" + this.isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + getDescription());
   buf.append(", " + PROPERTY_GUID + "(" + this.isPropertyModified(PROPERTY_GUID) + ") = " + getGuid());
   buf.append(", " + PROPERTY_VERSION_ID + "(" + this.isPropertyModified(PROPERTY_VERSION_ID) + ") = " + getVersionId());
   buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + this.isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + getLastModified());
   buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + this.isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + getLastModifiedByUserId());

  buf.append(", ").append(super.toString());
  buf.append(", changedProperties: ").append(changedProperties);
  return buf.toString();
}



@Override
public void toXML(org.jdom.Element root)
{
    // Writes the live fields, plain-text description included, before the superclass adds its own
    // content to the same root.
    root.addContent(createElementWithContent(TAG_UITHEME_ID, getUithemeId()));
    root.addContent(createElementWithContent(TAG_THEME_CONTENT, getThemeContent()));
    root.addContent(createElementWithContent(TAG_NAME, getName()));
    root.addContent(createElementWithContent(TAG_DESCRIPTION, getDescription()));
    root.addContent(createElementWithContent(TAG_GUID, getGuid()));
    root.addContent(createElementWithContent(TAG_VERSION_ID, getVersionId()));
    root.addContent(createElementWithContent(TAG_LAST_MODIFIED, getLastModified()));
    root.addContent(createElementWithContent(TAG_LAST_MODIFIED_BY_USER_ID, getLastModifiedByUserId()));
  super.toXML(root);
}


public AbstractPO clonePO()
      throws AlraNoException
{
   // The copy shares the versioning context, version id and modification data, but gets a fresh
   // guid, no uithemeId and the NEW record state. The description is passed in HTML form to
   // setDescription, which converts it to storage form when the new object counts as loaded.
   UITheme cloning = new UITheme();
   cloning.setVersioningContext(getVersioningContext());
   cloning.setThemeContent(getThemeContent());
   cloning.setName(getName());
   cloning.setDescription(getRichDescription());
   //generate a new guid in the cloned PO
   cloning.setGuid(TWUUID.newUUID().toString());
   cloning.setVersionId(getVersionId());
       cloning.setLastModified(getLastModified());
       cloning.setLastModifiedByUserId(getLastModifiedByUserId());
   cloning.setRecordState(RECORD_STATE_NEW);
   return cloning;
}

}
