/*
 * Base persistent object for a parameter mapping. It holds the mapping's own id, the process
 * parameter it maps, its parent, a value with use-default, list and input flags, and a class
 * reference, along with name, description, GUID, version and last-modified metadata. Each typed
 * setter goes through firePropertyChange, which records changed property names in
 * changedProperties. isPropertyModified and toString read that set, and
 * clearLocalModificationState empties it. String-keyed accessors and lazily built validators
 * dispatch by property name and hand unknown names to AbstractPO. export and overlay map the
 * object to and from JDOM elements, while the dependency methods find and rewrite the class
 * reference and the attachment links in the description.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.ParameterMapping;
import com.alvilin.client.persistence.ParameterMappingParent;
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
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Abstract so that the concrete ParameterMapping subclass can supply behaviour. remove() and
 * clonePO() cast or construct that subclass directly.
 */
public abstract class ParameterMappingAutoGen extends AbstractPO<POType.ParameterMapping> implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, LocalizablePO {
   /**
    * Property-name keys used with firePropertyChange, changedProperties and getPropertyNames. The
    * string-keyed accessors below compare against the same literals, so a renamed constant must be
    * changed in those branches too.
    */
   public static final String PROPERTY_PARAMETER_MAPPING_ID = "parameterMappingId";
   public static final String PROPERTY_PROCESS_PARAMETER_ID = "processParameterId";
   public static final String PROPERTY_PARENT_ID = "parameterMappingParentId";
   public static final String PROPERTY_PARENT_TYPE = "parentType";
   public static final String PROPERTY_USE_DEFAULT = "useDefault";
   public static final String PROPERTY_VALUE = "value";
   public static final String PROPERTY_CLASS_REF = "classRef";
   public static final String PROPERTY_IS_LIST = "isList";
   public static final String PROPERTY_IS_INPUT = "isInput";
   public static final String PROPERTY_GUID = "guid";
   public static final String PROPERTY_VERSION_ID = "versionId";
   public static final String PROPERTY_NAME = "name";
   public static final String PROPERTY_DESCRIPTION = "description";
   public static final String PROPERTY_LAST_MODIFIED = "lastModified";
   public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
   public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
   public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
   public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

   /**
    * Element names used by export, overlay and toXML. The lastModified and lastModifiedBy tags
    * carry the original last-modified values in export and overlay, but toXML writes the current
    * lastModified field under the same lastModified tag.
    */
   public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
   public static final String TAG_PARAMETER_MAPPING_ID = "parameterMappingId";
   public static final String TAG_PROCESS_PARAMETER_ID = "processParameterId";
   public static final String TAG_PARENT_ID = "parameterMappingParentId";
   public static final String TAG_PARENT_TYPE = "parentType";
   public static final String TAG_USE_DEFAULT = "useDefault";
   public static final String TAG_VALUE = "value";
   public static final String TAG_CLASS_REF = "classRef";
   public static final String TAG_IS_LIST = "isList";
   public static final String TAG_IS_INPUT = "isInput";
   public static final String TAG_GUID = "guid";
   public static final String TAG_VERSION_ID = "versionId";
   public static final String ATTR_NAME = "name";
   public static final String TAG_NAME = "name";
   public static final String TAG_DESCRIPTION = "description";
   public static final String TAG_LAST_MODIFIED = "lastModified";
   public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
   /**
    * Last-modified user recorded in an imported element. It is set by overlay through a plain
    * setter, so it fires no change event and never enters changedProperties.
    */
   protected String originalLastModifiedByUser;
transient protected StringPropertyValidator originalLastModifiedByUserValidator;

   /**
    * Original last-modified time read by overlay and written back by export under the lastModified
    * tag.
    */
   protected Timestamp originalLastModified;
transient protected DatePropertyValidator originalLastModifiedValidator;

   /**
    * This object's own id, backing getId and setId. overlay keeps it unchanged when the element
    * has no id, and clonePO leaves it null.
    */
   protected ID<POType.ParameterMapping> parameterMappingId;
transient protected BigDecimalPropertyValidator parameterMappingIdValidator;

   protected ID<POType.ProcessParameter> processParameterId;
transient protected BigDecimalPropertyValidator processParameterIdValidator;

   /**
    * Stored parent id. setParent, syncWithServer and setParameterMappingParentId keep it in step
    * with the attached parent object.
    */
   protected ID<POType.ParameterMappingParent> parameterMappingParentId;
transient protected BigDecimalPropertyValidator parameterMappingParentIdValidator;

   /**
    * Has no dedicated validator, so getPropertyValidator passes this name on to the superclass.
    */
   protected BigDecimal parentType;
   protected boolean useDefault;
transient protected BooleanPropertyValidator useDefaultValidator;

   protected String value;
transient protected StringPropertyValidator valueValidator;

   /**
    * Reference to a class object. It is reported as a dependency and can be replaced by
    * updateExternalDependencies.
    */
   protected Reference<POType.TWClass> classRef;
   protected boolean isList;
transient protected BooleanPropertyValidator isListValidator;

   protected boolean isInput;
transient protected BooleanPropertyValidator isInputValidator;

   /**
    * Each new instance starts with a fresh random UUID string. overlay may replace it from the
    * element, and clonePO always gives the copy a new one.
    */
   protected String guid = TWUUID.newUUID().toString();
transient protected StringPropertyValidator guidValidator;

   protected TWUUID versionId;
   protected String name;
transient protected StringPropertyValidator nameValidator;

   protected String description;
transient protected StringPropertyValidator descriptionValidator;

   protected Timestamp lastModified;
transient protected DatePropertyValidator lastModifiedValidator;

   protected ID<POType.User> lastModifiedByUserId;
transient protected BigDecimalPropertyValidator lastModifiedByUserIdValidator;

   /**
    * Package-private and set without a change event, so it never appears in changedProperties.
    */
   TWUUID versionSummaryId;
   protected TWUUID originalVersionId;
   /**
    * Names of properties changed since the last clearLocalModificationState. It is created lazily,
    * and while it is null, isPropertyModified reports false for every name.
    */
   protected Set<String> changedProperties;
   /**
    * Live parent object. When set, its id takes priority over parameterMappingParentId in
    * getParentId.
    */
   protected ParameterMappingParent parent;

    /**
     * Function object that applies getParentId to a mapping, for code that takes a UnaryFunction,
     * such as grouping or sorting by parent.
     */
    public final static UnaryFunction<ParameterMappingAutoGen, ID<POType.ParameterMappingParent>, RuntimeException> getParentIdFunction = new UnaryFunction<ParameterMappingAutoGen, ID<POType.ParameterMappingParent>, RuntimeException>() {
        public ID<POType.ParameterMappingParent> execute(ParameterMappingAutoGen po) {
            return po.getParentId();
        }
    };

   public ParameterMappingAutoGen() {
   }
	/*
	* Constructors
	*/

    public ParameterMappingAutoGen(ParameterMappingParent parent) {
        // Calling this() first means the field initialisers, including the fresh GUID, have run
        // before setParent fires its change event.
        this();
        setParent(parent);
    }

   public ParameterMappingParent getParent() {
       return parent;
   }

   /**
    * Keeps the stored parent id in step with the parent object. A null parent clears the id, which
    * also fires a change for parameterMappingParentId.
    */
   public void setParent(ParameterMappingParent parent) {
       this.parent = parent;
       setParameterMappingParentId(parent == null ? null : parent.getId());
   }

   /**
    * With a parent attached, this returns that parent's current id. Otherwise it falls back to the
    * stored field, for example on a mapping that has an id but no parent object.
    */
   public ID<POType.ParameterMappingParent> getParentId() {
       return parent == null ? getParameterMappingParentId() : parent.getId();
   }

   @Override
   public ID<POType.ParameterMapping> getId() {
       return getParameterMappingId();
   }

   /**
    * Delegates to setParameterMappingId, so changing the id fires a change event and marks
    * parameterMappingId as modified.
    */
   public void setId(ID<POType.ParameterMapping> newValue) {
       setParameterMappingId(newValue);
   }

   public void validate(Collection<ValidationError> validationErrors) {
      super.validate(validationErrors);
   }

   public void setVersioningContext(VersioningContext context) {
      super.setVersioningContext(context);
   }

   /**
    * Returns the stored description rendered by the HTML formatter. export uses this form.
    */
   public String getRichDescription() {
      return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
   }

   /**
    * Renders the raw stored description with the given formatter. getDescription and
    * getRichDescription are both thin wrappers around this method.
    */
   public String getDescription(RichTextFormatter formatter) {
      return formatter.format(description);
   }

   public final POType getPOType() {
      return POType.ParameterMapping;
   }

   /**
    * Final accessors over versionSummaryId. They bypass change tracking.
    */
   public final TWUUID getVersionSummaryId() {
      return versionSummaryId;
   }

   public final void setVersionSummaryId(TWUUID versionSummaryId) {
      this.versionSummaryId = versionSummaryId;
   }

   public TWUUID getOriginalVersionId() {
      return originalVersionId;
   }

   /**
    * The original-version setters assign directly without firing a change event, so overlay's
    * imported originals never mark the object as modified.
    */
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
    * Appends dependencies to the caller's list. One entry is added for a non-null classRef, at
    * location + "classRef", so a location of "p/" gives "p/classRef". Then one entry is added for
    * each managed asset found in the description.
    */
   public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies) {
      if (classRef != null) {
         PODependency dependency = new PODependency(sourceId, location+"classRef", classRef);
         dependencies.add(dependency);
      }
      String temp = description;
      // The resolver maps each managed asset referenced in the description to a branch id, which
      // may be null.
      Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments =
         DescriptionDependencyResolver.resolve(temp);
      if (attachments != null && attachments.size() > 0) {
         for (ID<POType.ManagedAsset> assetId : attachments.keySet()) {
            ID<POType.Branch> targetId = attachments.get(assetId);
            AttachmentReference reference;
            // A non-null branch gives a reference that targets that branch. A null branch gives a
            // reference to the asset alone. Both use the empty dependency path.
            if (targetId != null) {
               reference = new AttachmentReference(
                     DependencyPath.EMPTY_PATH, assetId, targetId);
            } else {
               reference = new AttachmentReference(
                     DependencyPath.EMPTY_PATH, assetId );
            }
            // Attachment locations ignore the location argument and are built from the asset id
            // only, as "managedAsset:<external id>/attachmentRef".
            String newLocation = "managedAsset:" +
                                 ID.toExternalString(assetId) +
                                 "/attachmentRef";
            PODependency dependency = new PODependency(sourceId, newLocation, reference);
            dependencies.add(dependency);
         }
      }
   }
   /**
    * Applies a map of old-to-new references and returns true if the class reference or the
    * description changed. The map's keys are compared with containsKey and equals.
    */
   public boolean updateExternalDependencies(Map<Reference,Reference> dependencyUpdates) {
      boolean rc = false;
      if (classRef != null) {
         Reference key = classRef;
         if (dependencyUpdates.containsKey(key)) {
            // The replacement is cast to a class reference and stored through setClassRef, so the
            // change is tracked.
            setClassRef((POType.TWClass.cast(dependencyUpdates.get(key))));
            rc = true;
         }
      }
      String temp = description;
      String updatedDoc = temp;
      Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
      //Extract managed asset attachments from dependencyUpdates that need to be updated.
      Map<Reference , Reference> managedFileDependencyUpdates = new HashMap<Reference , Reference>();
      Set keys = dependencyUpdates.keySet();

      // Keeps only managed-asset reference keys whose new value is a different object. The check
      // is by identity, so an entry that maps a reference to itself is skipped.
      for (Object thisKey: keys) {
        if ( thisKey instanceof Reference &&
            POType.ManagedAsset.equals(((Reference) thisKey).getType()) &&
            thisKey != dependencyUpdates.get(thisKey)) {
          managedFileDependencyUpdates.put((Reference) thisKey ,dependencyUpdates.get(thisKey));
        }
      }
      // The description is parsed, and its links rewritten, only when there is at least one asset
      // update and the description actually contains attachments. Otherwise updatedDoc stays equal
      // to the original text.
      if(managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty()){
        attachments = DescriptionDependencyResolver.resolve(temp);
        if ((attachments != null) && !attachments.isEmpty()) {
          updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
        }
      }

      // A null or unchanged result leaves the description alone. Otherwise the field is assigned
      // directly rather than through setDescription, so this update fires no property event and
      // adds nothing to changedProperties.
      if (updatedDoc!=null && !updatedDoc.equals(temp))
      {
         description = updatedDoc;
         rc = true;
      }
      return rc;
   }
   /**
    * Returns a validator for the named property, creating it on first request and caching it in a
    * transient field. After deserialization those fields are null, so they are rebuilt on demand.
    * Names without a branch here, such as parentType, classRef and versionId, go to the
    * superclass.
    */
   public TWPropertyValidator getPropertyValidator(String propertyName)
   {
      if (propertyName.equals("parameterMappingId"))
      {
         if (parameterMappingIdValidator == null)
         {
            parameterMappingIdValidator = new BigDecimalPropertyValidator();
            parameterMappingIdValidator.setPropertyName(propertyName);
            parameterMappingIdValidator.setModelObject(this);
         }
         return parameterMappingIdValidator;
      }
      else if (propertyName.equals("processParameterId"))
      {
         if (processParameterIdValidator == null)
         {
            processParameterIdValidator = new BigDecimalPropertyValidator();
            processParameterIdValidator.setPropertyName(propertyName);
            processParameterIdValidator.setModelObject(this);
         }
         return processParameterIdValidator;
      }
      else if (propertyName.equals("parameterMappingParentId"))
      {
         if (parameterMappingParentIdValidator == null)
         {
            parameterMappingParentIdValidator = new BigDecimalPropertyValidator();
            parameterMappingParentIdValidator.setPropertyName(propertyName);
            parameterMappingParentIdValidator.setModelObject(this);
         }
         return parameterMappingParentIdValidator;
      }
      else if (propertyName.equals("useDefault"))
      {
         if (useDefaultValidator == null)
         {
            useDefaultValidator = new BooleanPropertyValidator();
            useDefaultValidator.setPropertyName(propertyName);
            useDefaultValidator.setModelObject(this);
         }
         return useDefaultValidator;
      }
      else if (propertyName.equals("value"))
      {
         // Each string validator gets its own length setting: value 1000000, guid 128, name 64,
         // description 4000 and original user 50.
         if (valueValidator == null)
         {
            valueValidator = new StringPropertyValidator();
            valueValidator.setPropertyName(propertyName);
            valueValidator.setModelObject(this);
            valueValidator.setLength(1000000);
         }
         return valueValidator;
      }
      else if (propertyName.equals("isList"))
      {
         if (isListValidator == null)
         {
            isListValidator = new BooleanPropertyValidator();
            isListValidator.setPropertyName(propertyName);
            isListValidator.setModelObject(this);
         }
         return isListValidator;
      }
      else if (propertyName.equals("isInput"))
      {
         if (isInputValidator == null)
         {
            isInputValidator = new BooleanPropertyValidator();
            isInputValidator.setPropertyName(propertyName);
            isInputValidator.setModelObject(this);
         }
         return isInputValidator;
      }
      else if (propertyName.equals("guid"))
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
      else if (propertyName.equals("name"))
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
      else if (propertyName.equals("description"))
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
      else if (propertyName.equals("lastModified"))
      {
         if (lastModifiedValidator == null)
         {
            lastModifiedValidator = new DatePropertyValidator();
            lastModifiedValidator.setPropertyName(propertyName);
            lastModifiedValidator.setModelObject(this);
         }
         return lastModifiedValidator;
      }
      else if (propertyName.equals("lastModifiedByUserId"))
      {
         if (lastModifiedByUserIdValidator == null)
         {
            lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
            lastModifiedByUserIdValidator.setPropertyName(propertyName);
            lastModifiedByUserIdValidator.setModelObject(this);
         }
         return lastModifiedByUserIdValidator;
      }
      else if (propertyName.equals("originalLastModified"))
      {
         if (originalLastModifiedValidator == null)
         {
            originalLastModifiedValidator = new DatePropertyValidator();
            originalLastModifiedValidator.setPropertyName(propertyName);
            originalLastModifiedValidator.setModelObject(this);
         }
         return originalLastModifiedValidator;
      }
      else if (propertyName.equals("originalLastModifiedByUser"))
      {
         if (originalLastModifiedByUserValidator == null)
         {
            originalLastModifiedByUserValidator = new StringPropertyValidator();
            originalLastModifiedByUserValidator.setPropertyName(propertyName);
            originalLastModifiedByUserValidator.setModelObject(this);
            originalLastModifiedByUserValidator.setLength(50);
         }
         return originalLastModifiedByUserValidator;
      } else {
         return super.getPropertyValidator(propertyName);
      }
   }

   /**
    * Adds this class's property names to the collection returned by the superclass and returns
    * that same collection.
    */
   public Collection<String> getPropertyNames() {
      Collection<String> result = super.getPropertyNames();
      result.add(PROPERTY_PARAMETER_MAPPING_ID);
      result.add(PROPERTY_PROCESS_PARAMETER_ID);
      result.add(PROPERTY_PARENT_ID);
      result.add(PROPERTY_PARENT_TYPE);
      result.add(PROPERTY_USE_DEFAULT);
      result.add(PROPERTY_VALUE);
      result.add(PROPERTY_CLASS_REF);
      result.add(PROPERTY_IS_LIST);
      result.add(PROPERTY_IS_INPUT);
      result.add(PROPERTY_GUID);
      result.add(PROPERTY_VERSION_ID);
      result.add(PROPERTY_NAME);
      result.add(PROPERTY_DESCRIPTION);
      result.add(PROPERTY_LAST_MODIFIED);
      result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
      result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
      result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
      return result;
   }

   /**
    * Generic getter keyed by property name. Boolean fields come back boxed as Boolean.TRUE or
    * Boolean.FALSE, and names not matched here are resolved by the superclass.
    */
   public Object getPropertyValue(String propertyName) {
      if (propertyName.equals("parameterMappingId"))
         return parameterMappingId;
      else if (propertyName.equals("processParameterId"))
         return processParameterId;
      else if (propertyName.equals("parameterMappingParentId"))
         return parameterMappingParentId;
      else if (propertyName.equals("parentType"))
         return parentType;
      else if (propertyName.equals("useDefault"))
         return useDefault?Boolean.TRUE:Boolean.FALSE;
      else if (propertyName.equals("value"))
         return value;
      else if (propertyName.equals("classRef"))
         return classRef;
      else if (propertyName.equals("isList"))
         return isList?Boolean.TRUE:Boolean.FALSE;
      else if (propertyName.equals("isInput"))
         return isInput?Boolean.TRUE:Boolean.FALSE;
      else if (propertyName.equals("guid"))
         return guid;
      else if (propertyName.equals("versionId"))
         return versionId;
      else if (propertyName.equals("name"))
         return name;
      else if (propertyName.equals("description")) {
         // Prefer the localized description for the current user, if any.
         String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
         // Uses the raw stored description only when no localized text exists for the user's
         // locale. The plain-text formatting of getDescription is not applied here.
         if (descriptionNL != null) {
             return descriptionNL;
         }
         return description;
      } else if (propertyName.equals("lastModified"))
         return lastModified;
      else if (propertyName.equals("lastModifiedByUserId"))
         return lastModifiedByUserId;
      else if (propertyName.equals("originalLastModified"))
         return originalLastModified;
      else if (propertyName.equals("originalLastModifiedByUser"))
         return originalLastModifiedByUser;
      else {
         return super.getPropertyValue(propertyName);
      }
   }

   /**
    * Property accessor which supports locale sensitive properties.
    * @see com.alvilin.client.persistence.common.mixin.LocalizablePO
    */
   public String getPropertyValue(final String propertyName, final Locale locale) {
      // Localized descriptions are looked up under a key built from the external form of this
      // object's id plus ".description", so the result depends on getId() being set.
      if (propertyName.equals("description"))  {
         return LibraryNLS.getString(ID.toExternalString(getId()) + ".description", locale);
      } else {
            return super.getPropertyValue(propertyName, locale);
      }
   }



   /**
    * Generic setter that casts the value to the property's type and calls the typed setter, so
    * change tracking applies. A wrong type throws ClassCastException, and null for a boolean
    * property throws NullPointerException on unboxing. It returns true for names handled here and
    * the superclass's result for any other name.
    */
   public boolean setPropertyValue(String propertyName, Object propertyValue) {
      if (propertyName.equals("parameterMappingId"))
         setParameterMappingId((ID<POType.ParameterMapping>)propertyValue);
      else if (propertyName.equals("processParameterId"))
         setProcessParameterId((ID<POType.ProcessParameter>)propertyValue);
      else if (propertyName.equals("parameterMappingParentId"))
         setParameterMappingParentId((ID<POType.ParameterMappingParent>)propertyValue);
      else if (propertyName.equals("parentType"))
         setParentType((BigDecimal)propertyValue);
      else if (propertyName.equals("useDefault"))
         setUseDefault(((Boolean)propertyValue).booleanValue());
      else if (propertyName.equals("value"))
         setValue((String)propertyValue);
      else if (propertyName.equals("classRef"))
         setClassRef((Reference<POType.TWClass>)propertyValue);
      else if (propertyName.equals("isList"))
         setIsList(((Boolean)propertyValue).booleanValue());
      else if (propertyName.equals("isInput"))
         setIsInput(((Boolean)propertyValue).booleanValue());
      else if (propertyName.equals("guid"))
         setGuid((String)propertyValue);
      else if (propertyName.equals("versionId"))
         setVersionId((TWUUID)propertyValue);
      else if (propertyName.equals("name"))
         setName((String)propertyValue);
      else if (propertyName.equals("description"))
         setDescription((String)propertyValue);
      else if (propertyName.equals("lastModified"))
         setLastModified((Timestamp)propertyValue);
      else if (propertyName.equals("lastModifiedByUserId"))
         setLastModifiedByUserId((ID<POType.User>)propertyValue);
      else if (propertyName.equals("originalLastModified"))
         setOriginalLastModified((Timestamp)propertyValue);
      else if (propertyName.equals("originalLastModifiedByUser"))
         setOriginalLastModifiedByUser((String)propertyValue);
      else {
         return super.setPropertyValue(propertyName, propertyValue);
      }
      return true;
   }

   /**
    * Replaces the set with an empty one after the superclass clears its own state, so
    * isPropertyModified returns false for every name until the next change.
    */
   public void clearLocalModificationState() {
      super.clearLocalModificationState();
      changedProperties = CollectionsFactory.newHashSet();
   }

   /**
    * Listeners are notified through the superclass first. A property is then marked modified
    * unless both values are non-null and equal. For example, setName("a") when name is "a" leaves
    * it unmarked, while setName(null) when name is already null still marks it.
    */
   protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
      super.firePropertyChange(propName,oldValue,newValue);

      if (oldValue != null && newValue != null)
      {
         if (oldValue.equals(newValue))
         {
            return;
         }
      }

      setPropertyModified(propName, true);
   }
   /**
    * Adds or removes one name, creating the set on first use.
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
      return changedProperties != null && changedProperties.contains(property);
   }

   public void setRecordStateRecursively(int newState) {
      super.setRecordStateRecursively(newState);
   }

   /**
    * A mapping still in the new state is only unlisted from its parent. Any other mapping is first
    * marked removed and then handed to the parent's removal. Both paths dereference parent, so a
    * parent must be attached.
    */
   public void remove()
   {
      if (getRecordState() == RECORD_STATE_NEW)
      {
         parent.unlistParameterMapping((ParameterMapping)this);
      } else
      {
         setRecordState(RECORD_STATE_REMOVED);
         parent.removeParameterMapping((ParameterMapping)this);
      }
   }


   /**
    * After the superclass applies the server updates, the stored parent id is re-read from the
    * attached parent and the record is marked up to date. Without a parent, the record state is
    * left as the superclass set it.
    */
   public void syncWithServer(Map updates)
   {
      super.syncWithServer(updates);
      if ( parent != null ) {
        setParameterMappingParentId(parent.getId());
        setRecordState(RECORD_STATE_UP_TO_DATE);
      }
   }

  public ID<POType.ParameterMapping> getParameterMappingId() {
    return parameterMappingId;
  }
  public void setParameterMappingId(ID<POType.ParameterMapping> newValue) {
     ID oldValue = this.parameterMappingId;
     this.parameterMappingId = newValue;
     firePropertyChange(PROPERTY_PARAMETER_MAPPING_ID, oldValue, newValue);
  }

  public ID<POType.ProcessParameter> getProcessParameterId() {
    return processParameterId;
  }
  public void setProcessParameterId(ID<POType.ProcessParameter> newValue) {
     ID oldValue = this.processParameterId;
     this.processParameterId = newValue;
     firePropertyChange(PROPERTY_PROCESS_PARAMETER_ID, oldValue, newValue);
  }

  public ID<POType.ParameterMappingParent> getParameterMappingParentId() {
    return parameterMappingParentId;
  }
  public void setParameterMappingParentId(ID<POType.ParameterMappingParent> newValue) {
     ID oldValue = this.parameterMappingParentId;
     this.parameterMappingParentId = newValue;
     firePropertyChange(PROPERTY_PARENT_ID, oldValue, newValue);
  }

  public BigDecimal getParentType() {
    return parentType;
  }
  public void setParentType(BigDecimal newValue) {
     BigDecimal oldValue = this.parentType;
     this.parentType = newValue;
     firePropertyChange(PROPERTY_PARENT_TYPE, oldValue, newValue);
  }

  public boolean getUseDefault() {
    return useDefault;
  }
  /**
   * Old and new values are boxed so that firePropertyChange can compare them with equals. Setting
   * true over true therefore does not mark the property.
   */
  public void setUseDefault(boolean newValue) {
     Boolean oldValue = this.useDefault;
     this.useDefault = newValue;
     firePropertyChange(PROPERTY_USE_DEFAULT, oldValue, this.useDefault);
  }

  public String getValue() {
    return value;
  }
  public void setValue(String newValue) {
     String oldValue = this.value;
     this.value = newValue;
     firePropertyChange(PROPERTY_VALUE, oldValue, newValue);
  }

  public Reference<POType.TWClass> getClassRef() {
    return classRef;
  }
  public void setClassRef(Reference<POType.TWClass> newValue) {
     Reference oldValue = this.classRef;
     this.classRef = newValue;
     firePropertyChange(PROPERTY_CLASS_REF, oldValue, newValue);
  }

  public boolean getIsList() {
    return isList;
  }
  public void setIsList(boolean newValue) {
     Boolean oldValue = this.isList;
     this.isList = newValue;
     firePropertyChange(PROPERTY_IS_LIST, oldValue, this.isList);
  }

  public boolean getIsInput() {
    return isInput;
  }
  public void setIsInput(boolean newValue) {
     Boolean oldValue = this.isInput;
     this.isInput = newValue;
     firePropertyChange(PROPERTY_IS_INPUT, oldValue, this.isInput);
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

  public String getName() {
    return name;
  }
  public void setName(String newValue) {
     String oldValue = this.name;
     this.name = newValue;
     firePropertyChange(PROPERTY_NAME, oldValue, newValue);
  }

  /**
   * Returns the stored description rendered as plain text. getPropertyValue("description") and
   * toXML use the raw stored form instead.
   */
  public String getDescription() {
     return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
  }
  /**
   * While the object is loaded, incoming text is normalised through the storage formatter. Before
   * that, the text is stored exactly as given. The change event carries the stored form, not the
   * argument.
   */
  public void setDescription(String newValue) {
     String oldValue = this.description;
     if (this.loaded) {
         this.description =
             RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
     } else {
         this.description = newValue;
     }
     firePropertyChange(PROPERTY_DESCRIPTION, oldValue, this.description);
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
     ID oldValue = this.lastModifiedByUserId;
     this.lastModifiedByUserId = newValue;
     firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
  }



    /**
     * Writes this mapping's fields as child elements of the JDOM element, with the name as an
     * attribute and the description in its HTML form. The last-modified tags carry the original
     * values read by overlay, not the current lastModified fields. Any failure is rethrown as an
     * ExportImportException.
     */
    public void export(Element element,
                ExportImportContext exportImportContext)
         throws ExportImportException {
         try {
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
            element.addContent(ExportImportUtil.exportToElement(TAG_PARAMETER_MAPPING_ID, getParameterMappingId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_PROCESS_PARAMETER_ID, getProcessParameterId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_PARENT_ID, getParameterMappingParentId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_USE_DEFAULT, getUseDefault()));
            element.addContent(ExportImportUtil.exportToElement(TAG_VALUE, getValue()));
            element.addContent(ExportImportUtil.exportToElement(TAG_CLASS_REF, getClassRef()));
            element.addContent(ExportImportUtil.exportToElement(TAG_IS_LIST, getIsList()));
            element.addContent(ExportImportUtil.exportToElement(TAG_IS_INPUT, getIsInput()));
            element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
            element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
            element.setAttribute(ATTR_NAME, getName());
            element.addContent(
            ExportImportUtil.exportToElement(TAG_DESCRIPTION,
            getRichDescription()));
         } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
         }
    }
    /**
     * Reads an exported element back into this object through the setters, so each changed
     * property is marked modified. Any failure is rethrown as an ExportImportException.
     */
    public void overlay(Element element,
                 ExportImportContext exportImportContext)
         throws ExportImportException {
        try {
            // The element's version id goes into originalVersionId, and versionId itself is left
            // unchanged.
            setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
            setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
            setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
            ID<POType.ParameterMapping> subPOId =
                ExportImportUtil.getID(POType.ParameterMapping,
                element, TAG_PARAMETER_MAPPING_ID);
            // An element without a mapping id keeps the current id instead of clearing it.
            if (subPOId != null) {
                setParameterMappingId(subPOId);
            }
            setProcessParameterId(ExportImportUtil.getID(POType.ProcessParameter, ExportImportUtil.getChildElement(element, TAG_PROCESS_PARAMETER_ID)));
            setUseDefault(ExportImportUtil.getBoolean(element, TAG_USE_DEFAULT));
            setValue(ExportImportUtil.getString(element, TAG_VALUE));
            setClassRef(ExportImportUtil.getReference(POType.TWClass, ExportImportUtil.getChildElement(element, TAG_CLASS_REF)));
            setIsList(ExportImportUtil.getBoolean(element, TAG_IS_LIST));
            setIsInput(ExportImportUtil.getBoolean(element, TAG_IS_INPUT));
            // An element with no guid child gets a freshly generated GUID rather than a null one.
            if (element.getChild(TAG_GUID) == null) {
                setGuid(TWUUID.newUUID().toString());
            } else {
                setGuid(ExportImportUtil.getString(element, TAG_GUID));
            }
            setName(ExportImportUtil.getString(element, TAG_NAME));
            // Passing the description through setDescription means it is normalised to the storage
            // form when the object is loaded.
            setDescription(ExportImportUtil.getString(element, TAG_DESCRIPTION));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Builds a debug string in which each field is followed by its modified flag, for example
     * "name(true) = foo", and ends with the superclass's string.
     */
    public String toString() {
       StringBuilder buf = new StringBuilder();
       buf.append("parameterMappingId(" + isPropertyModified(PROPERTY_PARAMETER_MAPPING_ID) + ") = " + parameterMappingId);
       buf.append(", processParameterId(" + isPropertyModified(PROPERTY_PROCESS_PARAMETER_ID) + ") = " + processParameterId);
       buf.append(", parameterMappingParentId(" + isPropertyModified(PROPERTY_PARENT_ID) + ") = " + parameterMappingParentId);
       buf.append(", parentType(" + isPropertyModified(PROPERTY_PARENT_TYPE) + ") = " + parentType);
       buf.append(", useDefault(" + isPropertyModified(PROPERTY_USE_DEFAULT) + ") = " + useDefault);
       buf.append(", value(" + isPropertyModified(PROPERTY_VALUE) + ") = " + value);
       buf.append(", classRef(" + isPropertyModified(PROPERTY_CLASS_REF) + ") = " + classRef);
       buf.append(", isList(" + isPropertyModified(PROPERTY_IS_LIST) + ") = " + isList);
       buf.append(", isInput(" + isPropertyModified(PROPERTY_IS_INPUT) + ") = " + isInput);
       buf.append(", guid(" + isPropertyModified(PROPERTY_GUID) + ") = " + guid);
       buf.append(", versionId(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + versionId);
       buf.append(", name(" + isPropertyModified(PROPERTY_NAME) + ") = " + name);
       buf.append(", description(" + isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + description);
       buf.append(", lastModified(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + lastModified);
       buf.append(", lastModifiedByUserId(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId);
       buf.append(", " + super.toString());
       return buf.toString();
    }

    /**
     * Writes the raw field values, including parentType, the stored description and the current
     * lastModified, as child elements, then lets the superclass add its own.
     */
    public void toXML(Element root) {
       root.addContent(createElementWithContent(TAG_PARAMETER_MAPPING_ID, parameterMappingId));
       root.addContent(createElementWithContent(TAG_PROCESS_PARAMETER_ID, processParameterId));
       root.addContent(createElementWithContent(TAG_PARENT_ID, parameterMappingParentId));
       root.addContent(createElementWithContent(TAG_PARENT_TYPE, parentType));
       root.addContent(createElementWithContent(TAG_USE_DEFAULT, useDefault));
       root.addContent(createElementWithContent(TAG_VALUE, value));
       root.addContent(createElementWithContent(TAG_CLASS_REF, classRef));
       root.addContent(createElementWithContent(TAG_IS_LIST, isList));
       root.addContent(createElementWithContent(TAG_IS_INPUT, isInput));
       root.addContent(createElementWithContent(TAG_GUID, guid));
       root.addContent(createElementWithContent(TAG_VERSION_ID, versionId));
       root.addContent(createElementWithContent(TAG_NAME, name));
       root.addContent(createElementWithContent(TAG_DESCRIPTION, description));
       root.addContent(createElementWithContent(TAG_LAST_MODIFIED, lastModified));
       root.addContent(createElementWithContent(TAG_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
       super.toXML(root);
    }

   /**
    * Creates a shallow copy of this persistent object's properties, with a new GUID
    * and without a parent or ID.
    * The property values are copied by reference.
    * @return cloned object
    * @throws AlraNoException if the clone operation fails
    */
   public AbstractPO clonePO() throws AlraNoException {
      // Constructing with a null parent calls setParent(null), so the copy starts with no parent
      // id.
      ParameterMapping cloning = new ParameterMapping(null);
      // The versioning context is copied before any property setter runs on the clone.
      cloning.setVersioningContext(getVersioningContext());
      // Each copy goes through a setter, so any property whose old value was null or different
      // becomes marked modified on the clone. Boolean properties copied as false compare equal to
      // the default false and stay unmarked.
      cloning.setProcessParameterId(processParameterId);
      cloning.setParentType(parentType);
      cloning.setUseDefault(useDefault);
      cloning.setValue(value);
      cloning.setClassRef(classRef);
      cloning.setIsList(isList);
      cloning.setIsInput(isInput);
      cloning.setGuid(TWUUID.newUUID().toString());
      cloning.setVersionId(versionId);
      cloning.setName(name);
      cloning.setDescription(description);
      cloning.setLastModified(lastModified);
      cloning.setLastModifiedByUserId(lastModifiedByUserId);
      // Marking the clone as new means that a later remove() on it only unlists it from its
      // parent.
      cloning.setRecordState(RECORD_STATE_NEW);
      return cloning;
   }

}
