/*
 * Holds one environment variable value record as a persistent object: its ids, the value text, a
 * name and a rich-text description, and who last modified it and when. Callers read and write
 * fields either through typed getters and setters or by property name, and each setter routes
 * through firePropertyChange, which records the property name in a shared changed-set until
 * clearLocalModificationState resets it. Name and description reads by property name first try a
 * localized string keyed by the object's external id. The description is scanned for links to
 * managed assets, both to report them as dependencies and to rewrite them when those assets move.
 * The object can also be exported to XML, printed with per-property modified flags, and cloned.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.EnvironmentVariableValue;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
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
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.BooleanPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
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
 * Abstract base holding the stored fields, each paired, where it has one, with a transient
 * validator that is created on first request; the concrete EnvironmentVariableValue subclass is
 * what clonePO instantiates.
 */
public abstract class EnvironmentVariableValueAutoGen extends AbstractRootPO<POType.EnvironmentVariableValue> implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, UnversionedPO, LocalizablePO {

   /**
    * These names are the keys shared by getPropertyValidator, getPropertyNames, getPropertyValue,
    * setPropertyValue and the changed-properties set; toXML and toString write the same names, so
    * renaming one changes all of these outputs.
    */
   public static final String PROPERTY_ENV_VAR_VAL_ID = "envVarValId";
   public static final String PROPERTY_BRANCH_ID = "branchId";
   public static final String PROPERTY_SNAPSHOT_ID = "snapshotId";
   public static final String PROPERTY_TIP = "tip";
   public static final String PROPERTY_ENV_VAR_ID = "envVarId";
   public static final String PROPERTY_VALUE = "value";
   public static final String PROPERTY_NAME = "name";
   public static final String PROPERTY_DESCRIPTION = "description";
   public static final String PROPERTY_LAST_MODIFIED = "lastModified";
   public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
   public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
   public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

   public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";


   /**
    * Plain user name string, unlike lastModifiedByUserId; its validator caps it at a length of 50.
    */
   protected String originalLastModifiedByUser;
   /**
    * Validators are transient, so after deserialization they are null and getPropertyValidator
    * simply rebuilds them on the next request.
    */
   protected transient StringPropertyValidator originalLastModifiedByUserValidator;

   protected Timestamp originalLastModified;
   protected transient DatePropertyValidator originalLastModifiedValidator;

   protected ID<POType.EnvironmentVariableValue> envVarValId;
   protected transient BigDecimalPropertyValidator envVarValIdValidator;

   /**
    * branchId, snapshotId and envVarId have no validator of their own; getPropertyValidator passes
    * them to the superclass.
    */
   protected ID<POType.Branch> branchId;

   protected ID<POType.Snapshot> snapshotId;

   protected boolean tip;
   protected transient BooleanPropertyValidator tipValidator;

   protected ID<POType.EnvironmentVariable> envVarId;

   protected String value;
   protected transient StringPropertyValidator valueValidator;

   protected String name;
   protected transient StringPropertyValidator nameValidator;

   protected String description;
   protected transient StringPropertyValidator descriptionValidator;

   protected Timestamp lastModified;
   protected transient DatePropertyValidator lastModifiedValidator;

   protected ID<POType.User> lastModifiedByUserId;
   protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

   /**
    * names of the properties changed since the local modification state was last cleared
    */
   protected Set<String> changedProperties;

   /**
    * The persistent id is the envVarValId field, so setId also fires a change for
    * PROPERTY_ENV_VAR_VAL_ID.
    */
   @Override
   public ID<POType.EnvironmentVariableValue> getId() {
      return getEnvVarValId();
   }

   public void setId(ID<POType.EnvironmentVariableValue> newValue) {
      setEnvVarValId(newValue);
   }

   @Override
   public void validate(Collection<ValidationError> validationErrors) {
      super.validate(validationErrors);
   }

   @Override
   public void setVersioningContext(VersioningContext context) {
      super.setVersioningContext(context);
   }
   
   /**
    * Builds a new list on each call and fills it only with attachment links found in the
    * description, using this object's id as the source and an empty location.
    */
   public List<PODependency> getExternalDependencies() {
		List<PODependency> ret = CollectionsFactory.newArrayList();
		
		internalFindDependencies(envVarValId, "", ret);
				
		return ret;
	}

	/**
	 * @return String value of the rich description.
	 */
	public String getRichDescription() {
		// Renders the stored description with the HTML formatter, whereas getDescription() uses
		// the plain-text formatter; neither changes the stored field.
		return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
	}

   /**
	 * @param formatter The formatter to apply to the description
	 * @return The description of the PO, as rendered by the formatter.
	 */
	public String getDescription(RichTextFormatter formatter) {
		// The raw stored description is passed to the formatter as is, so a null formatter throws
		// a NullPointerException here.
		return formatter.format(description);
	}



   /**
    * Final, so subclasses cannot report a different POType than the one used as the class's type
    * argument.
    */
   public final POType getPOType() {
      return POType.EnvironmentVariableValue;
   }

   /**
    * @return the user name of who last modified the object (for un-versioned objects)
    */
   public String getOriginalLastModifiedByUser() {
      return originalLastModifiedByUser;
   }

   /**
    * Sets the original name of the user that last modified this object.
    *
    * @param originalLastModifiedByUser the original name of the user that last modified this object
    */
   public void setOriginalLastModifiedByUser(String originalLastModifiedByUser) {
      this.originalLastModifiedByUser = originalLastModifiedByUser;
   }

   /**
    * @return the time when the object was last modified (for un-versioned objects)
    */
   public Timestamp getOriginalLastModified() {
      return originalLastModified;
   }

   /**
    * Sets the original (time of creation or edit) last modified date of this object.
    *
    * @param orignalLastModified The date of the last modification
    */
   public void setOriginalLastModified(Timestamp orignalLastModified) {
		// Unlike the other setters, this one and setOriginalLastModifiedByUser fire no property
		// change, so they never enter changedProperties.
		originalLastModified = orignalLastModified;
	}

   /**
    * Appends to the caller's list without clearing it, so repeated calls on one list add duplicate
    * entries. Each managed asset linked from the description becomes one PODependency; the asset's
    * mapped branch id, when not null, is also stored in its AttachmentReference.
    */
   public void internalFindDependencies(final ID sourceId, String location, List<PODependency> l) {
 		String temp = description;
 		// A null or empty map from the resolver, including for a null or link-free description,
 		// adds nothing.
 		Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
 		if (attachments != null && attachments.size() > 0) {
 			for (Iterator<ID<POType.ManagedAsset>> i = attachments.keySet().iterator(); i.hasNext();) {
 				ID<POType.ManagedAsset> assetId = i.next();
 				ID<POType.Branch> targetId = attachments.get(assetId);
 				AttachmentReference reference = null;
 				if (targetId != null) {
 					reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
 				} else {
 					reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
 				}

 				// With an asset whose external string is written here as <ext>, the location
 				// becomes "managedAsset:<ext>/attachmentRef".
 				String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
 				PODependency dependency = new PODependency(sourceId, newLocation, reference);
 				l.add(dependency);
 			}
 		}
 	}

 	/**
 	 * Returns true only when the description text actually changes. The new text is assigned
 	 * straight to the field, bypassing setDescription, so no property change is fired, the STORAGE
 	 * formatter is not applied and changedProperties is not updated.
 	 */
 	public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {

 		boolean rc = false;

 		String temp = description;
 		String updatedDoc = temp;
 		Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;

 		// filter out the managed asset dependency updates
        Map<Reference,Reference> managedFileDependencyUpdates = new HashMap<>();
        // Only Reference keys of type ManagedAsset are kept; a null key fails the instanceof check
        // and is dropped.
        for ( Object thisKey : dependencyUpdates.keySet() ) {
            if (thisKey instanceof Reference ) {
                if (POType.ManagedAsset.equals( ( (Reference) thisKey ).getType())) {
                    // valid dependency if the key <> value
                    if (thisKey != dependencyUpdates.get(thisKey)) {
                        managedFileDependencyUpdates.put( (Reference) thisKey, dependencyUpdates.get(thisKey ) );
                    }
                }
            }
        }

 		// is there anything to do?
 		if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty()) {
 			// does the description link any attachments?
 	 		attachments = DescriptionDependencyResolver.resolve(temp);
 	 		// The description is only resolved once there are asset updates, and the links are
 	 		// rewritten only when it actually references attachments.
 	 		if (attachments != null && !attachments.isEmpty()) {
 	 	 	   	// Passes this object along with the filtered updates and the current text; the
 	 	 	   	// resolver returns the rewritten description.
 	 	 	   	updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
 	 		}
 		}

 		// if the document has changed due to dependency updates, set it in the PO
 		if (updatedDoc != null && !updatedDoc.equals(temp)) {
 			description = updatedDoc;
 			rc = true;
 		}

 		return rc;
 	}

   // Property Access
   @Override
   public TWPropertyValidator getPropertyValidator(String propertyName) {
      // Each validator is created once per object, bound to this object and its property name,
      // then cached in its transient field; names without a case here, such as branchId, fall
      // through to the superclass.
      if (propertyName.equals(PROPERTY_ENV_VAR_VAL_ID)) {
         if (envVarValIdValidator == null) {
            envVarValIdValidator = new BigDecimalPropertyValidator();
            envVarValIdValidator.setPropertyName(propertyName);
            envVarValIdValidator.setModelObject(this);
         }
         return envVarValIdValidator;
      }
      if (propertyName.equals(PROPERTY_TIP)) {
         if (tipValidator == null) {
            tipValidator = new BooleanPropertyValidator();
            tipValidator.setPropertyName(propertyName);
            tipValidator.setModelObject(this);
         }
         return tipValidator;
      }
      if (propertyName.equals(PROPERTY_VALUE)) {
         if (valueValidator == null) {
            valueValidator = new StringPropertyValidator();
            valueValidator.setPropertyName(propertyName);
            valueValidator.setModelObject(this);
         }
         return valueValidator;
      }
      if (propertyName.equals(PROPERTY_NAME)) {
         if (nameValidator == null) {
            nameValidator = new StringPropertyValidator();
            nameValidator.setPropertyName(propertyName);
            nameValidator.setModelObject(this);
         
            // The name validator carries a length limit of 64, set only when the validator is
            // first created.
            nameValidator.setLength(64);
            
         }
         return nameValidator;
      }
      if (propertyName.equals(PROPERTY_DESCRIPTION)) {
         if (descriptionValidator == null) {
            descriptionValidator = new StringPropertyValidator();
            descriptionValidator.setPropertyName(propertyName);
            descriptionValidator.setModelObject(this);
         }
         return descriptionValidator;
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

   @Override
   public Collection<String> getPropertyNames() {
      // Relies on the superclass returning a collection that accepts add; the twelve names here
      // are appended after the superclass's own names.
      Collection<String> result = super.getPropertyNames();
      result.add(PROPERTY_ENV_VAR_VAL_ID);
      result.add(PROPERTY_BRANCH_ID);
      result.add(PROPERTY_SNAPSHOT_ID);
      result.add(PROPERTY_TIP);
      result.add(PROPERTY_ENV_VAR_ID);
      result.add(PROPERTY_VALUE);
      result.add(PROPERTY_NAME);
      result.add(PROPERTY_DESCRIPTION);
      result.add(PROPERTY_LAST_MODIFIED);
      result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
      result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
      result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
      return result;
   }

   @Override
   public Object getPropertyValue(String propertyName) {
      if (propertyName.equals(PROPERTY_ENV_VAR_VAL_ID)) {
         return envVarValId;
      }
      if (propertyName.equals(PROPERTY_BRANCH_ID)) {
         return branchId;
      }
      if (propertyName.equals(PROPERTY_SNAPSHOT_ID)) {
         return snapshotId;
      }
      if (propertyName.equals(PROPERTY_TIP)) {
         // Boxes the primitive into the canonical Boolean constants so callers always get an
         // object.
         return tip ? Boolean.TRUE : Boolean.FALSE;
      }
      if (propertyName.equals(PROPERTY_ENV_VAR_ID)) {
         return envVarId;
      }
      if (propertyName.equals(PROPERTY_VALUE)) {
         return value;
      }
      if (propertyName.equals(PROPERTY_NAME)) {
         // A localized string for the current user's locale wins; only when the lookup returns
         // null is the stored name returned. getName(), by contrast, always returns the stored
         // field.
         String nameNL = this.getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
         if ( nameNL != null ) {
            return nameNL;
         }
         return name;
      }
      if (propertyName.equals(PROPERTY_DESCRIPTION)) {
         // Returns the localized or raw stored description, not the plain-text rendering that
         // getDescription() produces.
         String descriptionNL =  this.getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
         if ( descriptionNL != null ) {
            return descriptionNL;
         }
         return description;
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

   /**
    * Looks up a translation under the key formed from the external id plus a suffix, for example
    * "<ext>.name" or "<ext>.description", so getId() must already be set for a meaningful lookup.
    */
   @Override
   public String getPropertyValue(String propertyName, Locale locale) {
      if (propertyName.equals(PROPERTY_NAME)) {
         String externalID = ID.toExternalString(getId());
         return LibraryNLS.getString(externalID + ".name", locale);
      }
      if (propertyName.equals(PROPERTY_DESCRIPTION)) {
         String externalID = ID.toExternalString(getId());
         return LibraryNLS.getString(externalID + ".description", locale);
      }
      return super.getPropertyValue(propertyName, locale);
   }

   @Override
   public boolean setPropertyValue(String propertyName, Object propertyValue) {
      // Every case goes through the typed setter, so changes are tracked and a loaded description
      // is reformatted. A value of the wrong type throws ClassCastException, and a null value for
      // tip throws NullPointerException on unboxing.
      if (propertyName.equals(PROPERTY_ENV_VAR_VAL_ID)) {
         setEnvVarValId((ID)propertyValue);
         return true;
      }
      if (propertyName.equals(PROPERTY_BRANCH_ID)) {
         setBranchId((ID)propertyValue);
         return true;
      }
      if (propertyName.equals(PROPERTY_SNAPSHOT_ID)) {
         setSnapshotId((ID)propertyValue);
         return true;
      }
      if (propertyName.equals(PROPERTY_TIP)) {
         setTip(((Boolean)(propertyValue)).booleanValue());
         return true;
      }
      if (propertyName.equals(PROPERTY_ENV_VAR_ID)) {
         setEnvVarId((ID)propertyValue);
         return true;
      }
      if (propertyName.equals(PROPERTY_VALUE)) {
         setValue((String)propertyValue);
         return true;
      }
      if (propertyName.equals(PROPERTY_NAME)) {
         setName((String)propertyValue);
         return true;
      }
      if (propertyName.equals(PROPERTY_DESCRIPTION)) {
         setDescription((String)propertyValue);
         return true;
      }
      if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
         setLastModified((Timestamp)propertyValue);
         return true;
      }
      if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
         setLastModifiedByUserId((ID)propertyValue);
         return true;
      }
      if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
         setOriginalLastModified((Timestamp)propertyValue);
         return true;
      }
      if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
         setOriginalLastModifiedByUser((String)propertyValue);
         return true;
      }
      // Returns true for every property handled above; anything else is decided by the superclass.
      return super.setPropertyValue(propertyName, propertyValue);
   }

   @Override
   public void clearLocalModificationState() {
    // Replaces the set with a new empty one rather than clearing it, so every isPropertyModified
    // call returns false until the next change.
    super.clearLocalModificationState();
    changedProperties = CollectionsFactory.newHashSet();
   }

   @Override
   protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
    // The superclass is always notified first. The property is then marked unless old and new
    // values are both non-null and equal, so for example setting "a" over "a" leaves it unmarked,
    // while setting null over null marks it.
    super.firePropertyChange(propName, oldValue, newValue);
    if (oldValue != null && newValue != null && oldValue.equals(newValue)) return;
    setPropertyModified(propName, true);
   }


   protected void setPropertyModified(String property, boolean modified) {
      // The set is created lazily here because firePropertyChange can run before
      // clearLocalModificationState has ever been called.
      if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
      if (modified) {
          changedProperties.add(property);
      } else {
          changedProperties.remove(property);
      }
   }


   public boolean isPropertyModified(String property) {
      // A set that was never created means no property counts as modified.
      return changedProperties != null && changedProperties.contains(property);
   }

   @Override
   public void setRecordStateRecursively(int newState) {
      super.setRecordStateRecursively(newState);
   }

   public ID<POType.EnvironmentVariableValue> getEnvVarValId() {
      return envVarValId;
   }

   public void setEnvVarValId(ID<POType.EnvironmentVariableValue> newValue) {
      ID oldValue = envVarValId;
      envVarValId = newValue;
      firePropertyChange(PROPERTY_ENV_VAR_VAL_ID, oldValue, newValue);
   }

   public ID<POType.Branch> getBranchId() {
      return branchId;
   }

   public void setBranchId(ID<POType.Branch> newValue) {
      ID oldValue = branchId;
      branchId = newValue;
      firePropertyChange(PROPERTY_BRANCH_ID, oldValue, newValue);
   }

   public ID<POType.Snapshot> getSnapshotId() {
      return snapshotId;
   }

   public void setSnapshotId(ID<POType.Snapshot> newValue) {
      ID oldValue = snapshotId;
      snapshotId = newValue;
      firePropertyChange(PROPERTY_SNAPSHOT_ID, oldValue, newValue);
   }

   public boolean getTip() {
      return tip;
   }

   public void setTip(boolean newValue) {
      // Both old and new values are boxed to Boolean, so setting true over true compares equal and
      // does not mark tip as modified.
      Boolean oldValue = tip;
      tip = newValue;
      firePropertyChange(PROPERTY_TIP, oldValue, tip);
   }

   public ID<POType.EnvironmentVariable> getEnvVarId() {
      return envVarId;
   }

   public void setEnvVarId(ID<POType.EnvironmentVariable> newValue) {
      ID oldValue = envVarId;
      envVarId = newValue;
      firePropertyChange(PROPERTY_ENV_VAR_ID, oldValue, newValue);
   }

   public String getValue() {
      return value;
   }

   public void setValue(String newValue) {
      String oldValue = value;
      value = newValue;
      firePropertyChange(PROPERTY_VALUE, oldValue, newValue);
   }

   @Override
   public String getName() {
      return name;
   }

   @Override
   public void setName(String newValue) {
      // The superclass setter runs before the local field is updated and the change event is
      // fired.
      super.setName(newValue);
      String oldValue = name;
      name = newValue;
      firePropertyChange(PROPERTY_NAME, oldValue, newValue);
   }

   public String getDescription() {
      // Returns a rendering of the stored description, not the stored text itself; toString and
      // toXML use the raw field.
      return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
   }

   /**
    * @param newValue the new description; it is run through formatter 2 once the PO is loaded
    */
   public void setDescription(String newValue) {
      String oldValue = description;
		// Before loading, the text is stored exactly as given; once loaded, it is converted by the
		// STORAGE formatter. The change event carries the converted text, so a value that converts
		// to the current stored text is not marked as modified.
		if (loaded) {
		    description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
		} else {
		    description = newValue;
		}
		firePropertyChange(PROPERTY_DESCRIPTION, oldValue, description);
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
      return this.lastModifiedByUserId;
   }

   public void setLastModifiedByUserId(ID<POType.User> newValue) {
      ID oldValue = this.lastModifiedByUserId;
      this.lastModifiedByUserId = newValue;
      firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
   }

   /**
    * Each entry has the form name(modified) = value, for example tip(false) = true, followed by
    * the superclass's text; the two original-last-modified fields are not printed.
    */
   @Override
   public String toString() {
      StringBuilder buf = new StringBuilder();
      buf.append(PROPERTY_ENV_VAR_VAL_ID +
                 "(" + isPropertyModified(PROPERTY_ENV_VAR_VAL_ID) + ")" +
                 " = " + envVarValId);
      buf.append(", " + PROPERTY_BRANCH_ID +
                 "(" + isPropertyModified(PROPERTY_BRANCH_ID) + ")" +
                 " = " + branchId);
      buf.append(", " + PROPERTY_SNAPSHOT_ID +
                 "(" + isPropertyModified(PROPERTY_SNAPSHOT_ID) + ")" +
                 " = " + snapshotId);
      buf.append(", " + PROPERTY_TIP +
                 "(" + isPropertyModified(PROPERTY_TIP) + ")" +
                 " = " + tip);
      buf.append(", " + PROPERTY_ENV_VAR_ID +
                 "(" + isPropertyModified(PROPERTY_ENV_VAR_ID) + ")" +
                 " = " + envVarId);
      buf.append(", " + PROPERTY_VALUE +
                 "(" + isPropertyModified(PROPERTY_VALUE) + ")" +
                 " = " + value);
      buf.append(", " + PROPERTY_NAME +
                 "(" + isPropertyModified(PROPERTY_NAME) + ")" +
                 " = " + name);
      buf.append(", " + PROPERTY_DESCRIPTION +
                 "(" + isPropertyModified(PROPERTY_DESCRIPTION) + ")" +
                 " = " + description);
      buf.append(", " + PROPERTY_LAST_MODIFIED +
                 "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ")" +
                 " = " + lastModified);
      buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID +
                 "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ")" +
                 " = " + lastModifiedByUserId);
      buf.append(", " + super.toString());
      return buf.toString();
   }

   @Override
   public void toXML(Element root) {

      // Ten child elements are written in this fixed order before the superclass adds its own; the
      // original-last-modified fields are not written.
      root.addContent(createElementWithContent("envVarValId",envVarValId));
      root.addContent(createElementWithContent("branchId",branchId));
      root.addContent(createElementWithContent("snapshotId",snapshotId));
      root.addContent(createElementWithContent("tip",tip));
      root.addContent(createElementWithContent("envVarId",envVarId));
      root.addContent(createElementWithContent("value",value));
      root.addContent(createElementWithContent("name",name));
      root.addContent(createElementWithContent("description",description));
      root.addContent(createElementWithContent("lastModified",lastModified));
      root.addContent(createElementWithContent("lastModifiedByUserId",lastModifiedByUserId));
       super.toXML(root);

   }



   /**
    * Copies the versioning context and the field values into a new EnvironmentVariableValue, but
    * not envVarValId or the two original-last-modified fields. The values go through the setters,
    * so they fire property changes on the clone and pass the description through setDescription.
    */
   public AbstractPO clonePO() throws AlraNoException {
      EnvironmentVariableValue cloning = new EnvironmentVariableValue();
      cloning.setVersioningContext(this.getVersioningContext());
   
   cloning.setBranchId( branchId );
   cloning.setSnapshotId( snapshotId );
   cloning.setTip( tip );
   cloning.setEnvVarId( envVarId );
   cloning.setValue( value );
   cloning.setName( name );
   cloning.setDescription( description );
   cloning.setLastModified( lastModified );
   // The record state is set to new only after all the setters have run, marking the clone as a
   // record not yet stored.
   cloning.setLastModifiedByUserId( lastModifiedByUserId );            cloning.setRecordState(RECORD_STATE_NEW);
      return cloning;
   }
}
