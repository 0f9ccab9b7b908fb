/*
 * Holds the stored state of one variable that belongs to an Epv parent, and connects that state to
 * the persistence machinery of AbstractPO. Each tracked setter stores the new value and then calls
 * firePropertyChange. That call records the property name in changedProperties unless the old and
 * new values are both non-null and equal, and clearLocalModificationState empties the set again.
 * The string-keyed accessors getPropertyValue, setPropertyValue and getPropertyValidator route
 * each PROPERTY_ name to its field, setter or lazily built validator, and pass any unknown name to
 * the superclass. export and overlay write and read the fields as child elements of a JDOM
 * Element, while the parent link drives epvId, removal and server sync.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvVar;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.POWithGUID;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.BooleanPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.JSIdentifierPropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * remove casts this to EpvVar, and clonePO builds an EpvVar, so records handed to the parent are
 * expected to be EpvVar objects.
 */
public abstract class EpvVarAutoGen extends AbstractPO<POType.EpvVar> implements Serializable, ModificationAwarePO, NamedPO, VersionedPO, POWithGUID {

   /**
    * PROPERTY_ names key the generic accessors, the validators, change tracking and toXML. The
    * TAG_ names below are the element names that export and overlay use, and most of them have the
    * same text as their PROPERTY_ counterpart.
    */
   public static final String PROPERTY_EPV_VAR_ID                        = "epvVarId";
   public static final String PROPERTY_EPV_ID                            = "epvId";

   public static final String PROPERTY_NAME                              = "name";

   public static final String PROPERTY_VAR_NAME                          = "varName";

   public static final String PROPERTY_EXT_DESCRIPTION                   = "extDescription";

   public static final String PROPERTY_VARIABLE_TYPE_REF                 = "variableTypeRef";

   public static final String PROPERTY_DEFAULT_VALUE                     = "defaultValue";

   public static final String PROPERTY_IS_CHG_ACTIVE_PROC                = "isChgActiveProc";

   public static final String PROPERTY_GUID                              = "guid";

   public static final String PROPERTY_VERSION_ID                        = "versionId";

   public static final String PROPERTY_LAST_MODIFIED                     = "lastModified";

   public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID          = "lastModifiedByUserId";

   public static final String PROPERTY_ORIGINAL_VERSION_ID               = "originalVersionId";

   public static final String PROPERTY_ORIGINAL_LAST_MODIFIED            = "originalLastModified";

   public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER    = "originalLastModifiedByUser";

   /**
    * This is the only TAG_ whose text matches no PROPERTY_ name. export and overlay use it for the
    * original last-modifying user, not for lastModifiedByUserId.
    */
   public static final String TAG_LAST_MODIFIED_BY_USER                  = "lastModifiedBy";

   public static final String TAG_EPV_VAR_ID                             = "epvVarId";

   public static final String TAG_EPV_ID                                 = "epvId";

   public static final String TAG_NAME                                   = "name";

   public static final String TAG_VAR_NAME                               = "varName";

   public static final String TAG_EXT_DESCRIPTION                        = "extDescription";

   public static final String TAG_VARIABLE_TYPE_REF                      = "variableTypeRef";

   public static final String TAG_DEFAULT_VALUE                          = "defaultValue";

   public static final String TAG_IS_CHG_ACTIVE_PROC                     = "isChgActiveProc";

   public static final String TAG_GUID                                   = "guid";

   public static final String TAG_VERSION_ID                             = "versionId";

   public static final String TAG_LAST_MODIFIED                          = "lastModified";

   public static final String TAG_LAST_MODIFIED_BY_USER_ID               = "lastModifiedByUserId";


   /**
    * The original* fields hold the values that overlay reads from an imported element. Their
    * setters fire no change event, so they never enter changedProperties.
    */
   protected String                                      originalLastModifiedByUser;

   /**
    * Validator fields are transient and are created on first request by getPropertyValidator.
    * After Java deserialization they are null and are rebuilt on demand.
    */
   transient protected StringPropertyValidator           originalLastModifiedByUserValidator;

   protected java.sql.Timestamp                          originalLastModified;

   transient protected DatePropertyValidator             originalLastModifiedValidator;

   /**
    * This is the record's own id. getId and setId read and write it through getEpvVarId and
    * setEpvVarId.
    */
   protected ID<POType.EpvVar>                           epvVarId;

   transient protected BigDecimalPropertyValidator       epvVarIdValidator;

   /**
    * Id of the owning Epv. setParent and syncWithServer keep it in step with parent, and
    * getParentId returns it when no parent object is attached.
    */
   protected ID<POType.Epv>                              epvId;

   transient protected BigDecimalPropertyValidator       epvIdValidator;

   protected java.lang.String                            name;

   transient protected JSIdentifierPropertyValidator     nameValidator;

   protected java.lang.String                            varName;

   transient protected JSIdentifierPropertyValidator     varNameValidator;

   protected java.lang.String                            extDescription;

   transient protected StringPropertyValidator           extDescriptionValidator;

   /**
    * This field has no validator, so getPropertyValidator hands its name to the superclass.
    */
   protected Reference<POType.TWClass>                   variableTypeRef;

   protected java.lang.String                            defaultValue;

   transient protected StringPropertyValidator           defaultValueValidator;

   /**
    * Primitive, so it defaults to false and can never hold null. setPropertyValue therefore
    * unboxes the incoming value.
    */
   protected boolean                                     isChgActiveProc;

   transient protected BooleanPropertyValidator          isChgActiveProcValidator;

   /**
    * Every new instance gets a fresh UUID string at construction. overlay and clonePO may replace
    * it with another value.
    */
   protected java.lang.String                            guid = TWUUID.newUUID().toString();

   transient protected StringPropertyValidator           guidValidator;

   protected TWUUID                                      versionId;

   protected java.sql.Timestamp                          lastModified;

   transient protected DatePropertyValidator             lastModifiedValidator;

   /**
    * Tracked and written by toXML, but export leaves it out and writes originalLastModifiedByUser
    * under TAG_LAST_MODIFIED_BY_USER instead.
    */
   protected ID<POType.User>                             lastModifiedByUserId;

   transient protected BigDecimalPropertyValidator       lastModifiedByUserIdValidator;

   /**
    * Package-private and set without a change event. It is not tracked, not listed by
    * getPropertyNames, and not written by export or toXML.
    */
   TWUUID                                                versionSummaryId;


   /**
    * Only overlay fills this, from the versionId tag. A record can therefore carry the imported
    * version here next to its current versionId.
    */
   protected TWUUID                                      originalVersionId;



   /**
    * Names of the properties changed since the last clearLocalModificationState. The set is
    * created lazily, so null means nothing has been recorded.
    */
   protected Set<String>                                                 changedProperties;

   /**
    * Owning Epv. When it is non-null it takes precedence over epvId in getParentId, and remove
    * calls back into it.
    */
   protected Epv                                                         parent;

   /**
   * Returns the parent.
   * @return Epv
   */
   public Epv getParent() {
     return parent;
   }

   /**
   * Sets the parent.
   * @param parent The epv to set
   */
   public void setParent(Epv parent) {
     // Keeps epvId in line with the new parent. Passing null therefore also clears epvId and fires
     // its change event.
     this.parent = parent;
     this.setEpvId(parent == null ? null : parent.getId());
   }

   public ID<POType.Epv> getParentId() {
     // Falls back to the stored epvId when no parent object is attached, for example for a record
     // built with the no-argument constructor and filled through setPropertyValue.
     return parent == null ? getEpvId() : parent.getId();
   }



   public EpvVarAutoGen() {
      super();


   }

   /**
    * Goes through setParent, so epvId is copied from the parent straight away.
    */
   public EpvVarAutoGen(Epv parent) {
     this();
     this.setParent(parent);
   }


   /**
    * Wraps getParentId in a UnaryFunction so code that takes function objects can map a record to
    * its parent id.
    */
   public static final UnaryFunction<EpvVarAutoGen, ID<POType.Epv>, RuntimeException> getParentIdFunction =
     new UnaryFunction<EpvVarAutoGen, ID<POType.Epv>, RuntimeException>() {
       public ID<POType.Epv> execute(EpvVarAutoGen po) {
         return po.getParentId();
       }
   };
   /**
    * {@inheritDoc}
    */
    @Override
    public ID<POType.EpvVar> getId() {
    	
       // The record's id is the epvVarId field. setId and setEpvVarId are therefore the same
       // change, and both fire PROPERTY_EPV_VAR_ID.
       return getEpvVarId();
       
    }

    public void setId(ID<POType.EpvVar> newValue){
        setEpvVarId(newValue);
    }

    @Override
    public void validate(Collection<ValidationError> validationErrors) {
        // Adds no checks of its own; every validation error comes from the superclass.
        super.validate(validationErrors);



    }

    @Override
    public void setVersioningContext(VersioningContext context) {
        super.setVersioningContext(context);

    }


    /**
     * Final, so no subclass can report a type other than EpvVar.
     */
    public final POType getPOType() {

        return POType.EpvVar;
    }

    public final TWUUID getVersionSummaryId() {
        return versionSummaryId;
    }

    public final void setVersionSummaryId(TWUUID versionSummaryId) {
        this.versionSummaryId = versionSummaryId;
    }

   public TWUUID getOriginalVersionId(){
      return originalVersionId;
   }

   public void setOriginalVersionId(TWUUID originalVersionId){
      this.originalVersionId = originalVersionId;
   }


   public String getOriginalLastModifiedByUser() {
      return originalLastModifiedByUser;
   }

   public void setOriginalLastModifiedByUser(String originalLastModifiedByUser) {
      this.originalLastModifiedByUser = originalLastModifiedByUser;
   }


   public java.sql.Timestamp getOriginalLastModified() {
      return originalLastModified;
   }

   public void setOriginalLastModified(java.sql.Timestamp orignalLastModified) {
      this.originalLastModified = orignalLastModified;
   }




   /**
    * Reports variableTypeRef, when it is set, as one dependency of sourceId; a null reference adds
    * nothing. The location gets the property name appended with no separator, so a location of
    * "vars/" gives "vars/variableTypeRef".
    */
   public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies) {

     if (variableTypeRef != null) {
       PODependency dependency = new PODependency(sourceId,
                                                  location + PROPERTY_VARIABLE_TYPE_REF,
                                                  variableTypeRef);
       dependencies.add(dependency);
     }

   }


   /**
    * Looks up the current reference as a key in dependencyUpdates. On a hit it swaps in the mapped
    * value through setVariableTypeRef, so the change is tracked. Returns true only when a swap
    * happened, and false when the field is null or the key is not in the map.
    */
   public boolean updateExternalDependencies(java.util.Map<Reference,Reference> dependencyUpdates) {
      boolean updated = false;


      if (variableTypeRef != null) {
        Reference key = variableTypeRef;
        if (dependencyUpdates.containsKey(key))
        {
           // The map is untyped, so the replacement is narrowed to a TWClass reference with
           // POType.TWClass.cast before it is stored.
           setVariableTypeRef(POType.TWClass.cast(dependencyUpdates.get(key)));
           updated = true;
        }
      }

      return updated;
   }



    /**
     * Returns one validator per property, built on first request and cached in its field, so later
     * calls return the same instance. Each is given the property name and this object. String
     * properties also get a length setting: 64 for name and varName, 4000 for extDescription, 255
     * for defaultValue, 128 for guid and 50 for originalLastModifiedByUser.
     */
    @Override
    public TWPropertyValidator getPropertyValidator(String propertyName) {

        // A null propertyName throws NullPointerException here, as it does in getPropertyValue and
        // setPropertyValue, because equals is called on it.
        if (propertyName.equals(EpvVarAutoGen.PROPERTY_EPV_VAR_ID)) {

              if (epvVarIdValidator == null) {
                 epvVarIdValidator = new BigDecimalPropertyValidator();
                 epvVarIdValidator.setPropertyName(propertyName);
                 epvVarIdValidator.setModelObject(this);
              }
              return epvVarIdValidator;
           } else if (propertyName.equals(EpvVarAutoGen.PROPERTY_EPV_ID)) {

              if (epvIdValidator == null) {
                 epvIdValidator = new BigDecimalPropertyValidator();
                 epvIdValidator.setPropertyName(propertyName);
                 epvIdValidator.setModelObject(this);
              }
              return epvIdValidator;
           } else if (propertyName.equals(EpvVarAutoGen.PROPERTY_NAME)) {

              if (nameValidator == null) {
                 nameValidator = new JSIdentifierPropertyValidator();
                 nameValidator.setPropertyName(propertyName);
                 nameValidator.setModelObject(this);
                 nameValidator.setLength(64);
              }
              return nameValidator;
           } else if (propertyName.equals(EpvVarAutoGen.PROPERTY_VAR_NAME)) {

              if (varNameValidator == null) {
                 varNameValidator = new JSIdentifierPropertyValidator();
                 varNameValidator.setPropertyName(propertyName);
                 varNameValidator.setModelObject(this);
                 varNameValidator.setLength(64);
              }
              return varNameValidator;
           } else if (propertyName.equals(EpvVarAutoGen.PROPERTY_EXT_DESCRIPTION)) {

              if (extDescriptionValidator == null) {
                 extDescriptionValidator = new StringPropertyValidator();
                 extDescriptionValidator.setPropertyName(propertyName);
                 extDescriptionValidator.setModelObject(this);
                 extDescriptionValidator.setLength(4000);
              }
              return extDescriptionValidator;
           } else if (propertyName.equals(EpvVarAutoGen.PROPERTY_DEFAULT_VALUE)) {

              if (defaultValueValidator == null) {
                 defaultValueValidator = new StringPropertyValidator();
                 defaultValueValidator.setPropertyName(propertyName);
                 defaultValueValidator.setModelObject(this);
                 defaultValueValidator.setLength(255);
              }
              return defaultValueValidator;
           } else if (propertyName.equals(EpvVarAutoGen.PROPERTY_IS_CHG_ACTIVE_PROC)) {

              if (isChgActiveProcValidator == null) {
                 isChgActiveProcValidator = new BooleanPropertyValidator();
                 isChgActiveProcValidator.setPropertyName(propertyName);
                 isChgActiveProcValidator.setModelObject(this);
              }
              return isChgActiveProcValidator;
           } else if (propertyName.equals(EpvVarAutoGen.PROPERTY_GUID)) {

              if (guidValidator == null) {
                 guidValidator = new StringPropertyValidator();
                 guidValidator.setPropertyName(propertyName);
                 guidValidator.setModelObject(this);
                 guidValidator.setLength(128);
              }
              return guidValidator;
           } else if (propertyName.equals(EpvVarAutoGen.PROPERTY_LAST_MODIFIED)) {

              if (lastModifiedValidator == null) {
                 lastModifiedValidator = new DatePropertyValidator();
                 lastModifiedValidator.setPropertyName(propertyName);
                 lastModifiedValidator.setModelObject(this);
              }
              return lastModifiedValidator;
           } else if (propertyName.equals(EpvVarAutoGen.PROPERTY_LAST_MODIFIED_BY_USER_ID)) {

              if (lastModifiedByUserIdValidator == null) {
                 lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                 lastModifiedByUserIdValidator.setPropertyName(propertyName);
                 lastModifiedByUserIdValidator.setModelObject(this);
              }
              return lastModifiedByUserIdValidator;
           } else if (propertyName.equals(EpvVarAutoGen.PROPERTY_ORIGINAL_LAST_MODIFIED)) {

              if (originalLastModifiedValidator == null) {
                 originalLastModifiedValidator = new DatePropertyValidator();
                 originalLastModifiedValidator.setPropertyName(propertyName);
                 originalLastModifiedValidator.setModelObject(this);
              }
              return originalLastModifiedValidator;
           } else if (propertyName.equals(EpvVarAutoGen.PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {

              if (originalLastModifiedByUserValidator == null) {
                 originalLastModifiedByUserValidator = new StringPropertyValidator();
                 originalLastModifiedByUserValidator.setPropertyName(propertyName);
                 originalLastModifiedByUserValidator.setModelObject(this);
                 originalLastModifiedByUserValidator.setLength(50);
              }
              return originalLastModifiedByUserValidator;
           }

           // Names with no branch above, including variableTypeRef and versionId, are resolved by
           // the superclass.
           return super.getPropertyValidator(propertyName);
       }



       @Override
       public Collection<String> getPropertyNames() {
          // The fourteen names below are appended to the collection the superclass returns, so
          // that collection must be mutable. versionSummaryId and originalVersionId are not
          // listed.
          Collection<String> result = super.getPropertyNames();
          result.add(PROPERTY_EPV_VAR_ID);
          result.add(PROPERTY_EPV_ID);
          result.add(PROPERTY_NAME);
          result.add(PROPERTY_VAR_NAME);
          result.add(PROPERTY_EXT_DESCRIPTION);
          result.add(PROPERTY_VARIABLE_TYPE_REF);
          result.add(PROPERTY_DEFAULT_VALUE);
          result.add(PROPERTY_IS_CHG_ACTIVE_PROC);
          result.add(PROPERTY_GUID);
          result.add(PROPERTY_VERSION_ID);
          result.add(PROPERTY_LAST_MODIFIED);
          result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
          result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
          result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
          return result;
       }

       @Override
       public Object getPropertyValue(String propertyName) {
          // Reads the fields directly rather than through the getters, and lets the superclass
          // answer any name not matched here.
          if (propertyName.equals(PROPERTY_EPV_VAR_ID)) {
              return epvVarId;
          }
          else
          if (propertyName.equals(PROPERTY_EPV_ID)) {
              return epvId;
          }
          else
          if (propertyName.equals(PROPERTY_NAME)) {
              return name;
          }
          else
          if (propertyName.equals(PROPERTY_VAR_NAME)) {
              return varName;
          }
          else
          if (propertyName.equals(PROPERTY_EXT_DESCRIPTION)) {
              return extDescription;
          }
          else
          if (propertyName.equals(PROPERTY_VARIABLE_TYPE_REF)) {
              return variableTypeRef;
          }
          else
          if (propertyName.equals(PROPERTY_DEFAULT_VALUE)) {
              return defaultValue;
          }
          else
          if (propertyName.equals(PROPERTY_IS_CHG_ACTIVE_PROC)) {
              // The primitive flag is boxed because the method returns Object.
              return Boolean.valueOf(isChgActiveProc);
          }
          else
          if (propertyName.equals(PROPERTY_GUID)) {
              return guid;
          }
          else
          if (propertyName.equals(PROPERTY_VERSION_ID)) {
              return versionId;
          }
          else
          if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
              return lastModified;
          }
          else
          if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
              return lastModifiedByUserId;
          }
           else
           if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
              return originalLastModified;
           }
           else
           if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
              return originalLastModifiedByUser;
           }

          return super.getPropertyValue(propertyName);
       }

     @Override
     public boolean setPropertyValue(String propertyName, Object propertyValue) {
          // Each accepted name goes through its setter, so it fires a change event and returns
          // true. A value of the wrong class throws ClassCastException at the cast.
          if (propertyName.equals(PROPERTY_EPV_VAR_ID)) {
             setEpvVarId((ID<POType.EpvVar>)propertyValue);
             return true;
          }
          else
          if (propertyName.equals(PROPERTY_EPV_ID)) {
             setEpvId((ID<POType.Epv>)propertyValue);
             return true;
          }
          else
          if (propertyName.equals(PROPERTY_NAME)) {
             setName((java.lang.String)propertyValue);
             return true;
          }
          else
          if (propertyName.equals(PROPERTY_VAR_NAME)) {
             setVarName((java.lang.String)propertyValue);
             return true;
          }
          else
          if (propertyName.equals(PROPERTY_EXT_DESCRIPTION)) {
             setExtDescription((java.lang.String)propertyValue);
             return true;
          }
          else
          if (propertyName.equals(PROPERTY_VARIABLE_TYPE_REF)) {
             setVariableTypeRef((Reference<POType.TWClass>)propertyValue);
             return true;
          }
          else
          if (propertyName.equals(PROPERTY_DEFAULT_VALUE)) {
             setDefaultValue((java.lang.String)propertyValue);
             return true;
          }
          else
          if (propertyName.equals(PROPERTY_IS_CHG_ACTIVE_PROC)) {
             // A null value for this property throws NullPointerException when it is unboxed,
             // because the field is primitive.
             setIsChgActiveProc(((Boolean)propertyValue).booleanValue());
             return true;
          }
          else
          if (propertyName.equals(PROPERTY_GUID)) {
             setGuid((java.lang.String)propertyValue);
             return true;
          }
          else
          if (propertyName.equals(PROPERTY_VERSION_ID)) {
             setVersionId((TWUUID)propertyValue);
             return true;
          }
          else
          if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
             setLastModified((java.sql.Timestamp)propertyValue);
             return true;
          }
          else
          if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
             setLastModifiedByUserId((ID<POType.User>)propertyValue);
             return true;
          }
          else
          if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
             setOriginalLastModified((java.sql.Timestamp)propertyValue);
             return true;
          }
          else
          if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
             setOriginalLastModifiedByUser((java.lang.String)propertyValue);
             return true;
          }
          // Returns whatever the superclass reports for names not handled here.
          return super.setPropertyValue(propertyName, propertyValue);
     }



    @Override
    public void clearLocalModificationState() {
        // The superclass resets its own state first. After that, the fresh empty set makes every
        // isPropertyModified call return false until the next setter runs.
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }


    @Override
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        // The superclass is notified on every call. Only the local tracking is skipped, and only
        // when both values are non-null and equal: setting "a" over "a" marks nothing, while null
        // over null or "a" over null marks the property modified.
        super.firePropertyChange(propName, oldValue, newValue);

        if (oldValue != null && newValue != null && oldValue.equals(newValue))
            return;

        setPropertyModified(propName, true);

    }

    /**
     * Creates the set on first use, so tracking works even before clearLocalModificationState has
     * ever run. Removing a name that was never added leaves the set unchanged.
     */
    protected void setPropertyModified(String property, boolean modified) {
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

    public boolean isPropertyModified(String property) {

        // A null set means no change has been recorded yet, so this returns false instead of
        // throwing.
        return changedProperties != null && changedProperties.contains(property);

    }


    @Override
    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);



    }

    /**
     * A new record is only unlisted from its parent. Any other record is first marked removed and
     * then passed to the parent's removeEpvVar. Both branches call parent, so the record must be
     * attached.
     */
    @Override
    public void remove() {

        // record state 1: not yet saved, so it is only unlisted from the parent
        if (getRecordState() == RECORD_STATE_NEW)
            parent.unlistEpvVar((EpvVar)this);
        else {
            setRecordState(RECORD_STATE_REMOVED);
            parent.removeEpvVar((EpvVar)this);
        }

    }

    @Override
    public void syncWithServer(Map updates) {
        // The superclass applies the server updates first. Only after that does an attached record
        // take its parent's current id.
        super.syncWithServer(updates);

        if (parent != null) {
            setEpvId(parent.getId());
            // Only an attached record is marked up to date. A detached one keeps whatever record
            // state the superclass left.
            setRecordState(RECORD_STATE_UP_TO_DATE);
        }

    }



   public ID<POType.EpvVar> getEpvVarId(){
      return epvVarId;
   }

   /**
    * Every tracked setter follows the same order: keep the old value, store the new one, then fire
    * the change, so listeners and changedProperties see both values.
    */
   public void setEpvVarId(ID<POType.EpvVar> newValue){

      ID<POType.EpvVar> oldValue = this.epvVarId;
      this.epvVarId = newValue;
      firePropertyChange(PROPERTY_EPV_VAR_ID, oldValue, newValue);
   }

   public ID<POType.Epv> getEpvId(){
      return epvId;
   }

   public void setEpvId(ID<POType.Epv> newValue){

      ID<POType.Epv> oldValue = this.epvId;
      this.epvId = newValue;
      firePropertyChange(PROPERTY_EPV_ID, oldValue, newValue);
   }

    public java.lang.String getName(){
       return name;
    }

    public void setName(java.lang.String newValue){

       java.lang.String oldValue = this.name;
       this.name = newValue;
       firePropertyChange(PROPERTY_NAME, oldValue, newValue);
    }

    public java.lang.String getVarName(){
       return varName;
    }

    public void setVarName(java.lang.String newValue){

       java.lang.String oldValue = this.varName;
       this.varName = newValue;
       firePropertyChange(PROPERTY_VAR_NAME, oldValue, newValue);
    }

    public java.lang.String getExtDescription(){
       return extDescription;
    }

    public void setExtDescription(java.lang.String newValue){

       java.lang.String oldValue = this.extDescription;
       this.extDescription = newValue;
       firePropertyChange(PROPERTY_EXT_DESCRIPTION, oldValue, newValue);
    }

    public Reference<POType.TWClass> getVariableTypeRef(){
       return variableTypeRef;
    }

    public void setVariableTypeRef(Reference<POType.TWClass> newValue){

       Reference<POType.TWClass> oldValue = this.variableTypeRef;
       this.variableTypeRef = newValue;
       firePropertyChange(PROPERTY_VARIABLE_TYPE_REF, oldValue, newValue);
    }

    public java.lang.String getDefaultValue(){
       return defaultValue;
    }

    public void setDefaultValue(java.lang.String newValue){

       java.lang.String oldValue = this.defaultValue;
       this.defaultValue = newValue;
       firePropertyChange(PROPERTY_DEFAULT_VALUE, oldValue, newValue);
    }

    public boolean getIsChgActiveProc(){
       return isChgActiveProc;
    }

    public void setIsChgActiveProc(boolean newValue){

       // Boxing the old value, and the new one at the call, lets firePropertyChange compare them
       // with equals. Setting the same flag twice marks nothing the second time.
       Boolean oldValue = this.isChgActiveProc;
       this.isChgActiveProc = newValue ;
       firePropertyChange(PROPERTY_IS_CHG_ACTIVE_PROC, oldValue, this.isChgActiveProc);
    }

    public java.lang.String getGuid(){
       return guid;
    }

    public void setGuid(java.lang.String newValue){

       java.lang.String oldValue = this.guid;
       this.guid = newValue;
       firePropertyChange(PROPERTY_GUID, oldValue, newValue);
    }

   public TWUUID getVersionId(){
      return versionId;
   }

   /**
    * Unlike the original* setters, a change to versionId is tracked.
    */
   public void setVersionId(TWUUID newValue){
       TWUUID oldValue = this.versionId;
       this.versionId = newValue;
       firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
    }

    public java.sql.Timestamp getLastModified(){
       return lastModified;
    }

    public void setLastModified(java.sql.Timestamp newValue){

       java.sql.Timestamp oldValue = this.lastModified;
       this.lastModified = newValue;
       firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
    }

    public ID<POType.User> getLastModifiedByUserId(){
       return lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> newValue){

       ID<POType.User> oldValue = this.lastModifiedByUserId;
       this.lastModifiedByUserId = newValue;
       firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }





   /**
    * Writes the record as child elements of element in a fixed order. Any failure is rethrown
    * through ExportImportException.asExportImportException, which aborts the whole export at that
    * field.
    */
   public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException{

      try{

   	   // The last-modified tags carry the original* values rather than lastModified and
   	   // lastModifiedByUserId, so a record that came in through overlay goes out with the stamps
   	   // it was read with.
   	   element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED,getOriginalLastModified()));
   	   element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER,getOriginalLastModifiedByUser()));

          element.addContent(ExportImportUtil.exportToElement(TAG_EPV_VAR_ID,getEpvVarId()));
      
          element.addContent(ExportImportUtil.exportToElement(TAG_EPV_ID,getEpvId()));
      
          element.addContent(ExportImportUtil.exportToElement(TAG_NAME,getName()));
      
          element.addContent(ExportImportUtil.exportToElement(TAG_VAR_NAME,getVarName()));
      
          element.addContent(ExportImportUtil.exportToElement(TAG_EXT_DESCRIPTION,getExtDescription()));
      
          element.addContent(ExportImportUtil.exportToElement(TAG_VARIABLE_TYPE_REF,getVariableTypeRef()));
      
          element.addContent(ExportImportUtil.exportToElement(TAG_DEFAULT_VALUE,getDefaultValue()));
      
          element.addContent(ExportImportUtil.exportToElement(TAG_IS_CHG_ACTIVE_PROC,getIsChgActiveProc()));
      
          element.addContent(ExportImportUtil.exportToElement(TAG_GUID,getGuid()));
      
          // Written under TAG_VERSION_ID, which overlay reads back into originalVersionId rather
          // than versionId.
          element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID,getVersionId()));

      }
      catch(Exception e){
            throw ExportImportException.asExportImportException(e);
      }
   }

   /**
    * Reads an element shaped the way export writes it, using the same TAG_ names, and applies each
    * value through a setter so it counts as a change. The version and last-modified tags go into
    * the original* fields, and epvId is not read, so it stays with whatever setParent or
    * syncWithServer set.
    */
   public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException{

      try{
   	   setOriginalVersionId(ExportImportUtil.getTWUUID(element,TAG_VERSION_ID));
   	   setOriginalLastModified(ExportImportUtil.getTimestamp(element,TAG_LAST_MODIFIED));
   	   setOriginalLastModifiedByUser(ExportImportUtil.getString(element,TAG_LAST_MODIFIED_BY_USER));

	  // A missing id keeps the current epvVarId instead of clearing it. The string tags below, by
	  // contrast, are set from whatever getString returns.
	  ID<POType.EpvVar> subPOId  = ExportImportUtil.getID(POType.EpvVar,element,TAG_EPV_VAR_ID);
	  if (subPOId != null) { 
	     setEpvVarId(subPOId);
	  }

          setName(ExportImportUtil.getString(element,TAG_NAME));
      
          setVarName(ExportImportUtil.getString(element,TAG_VAR_NAME));
      
          setExtDescription(ExportImportUtil.getString(element,TAG_EXT_DESCRIPTION));
      
          // The reference is built from the whole child element found under TAG_VARIABLE_TYPE_REF,
          // not from a plain string value.
          setVariableTypeRef(ExportImportUtil.getReference(POType.TWClass,
          	   ExportImportUtil.getChildElement(element,TAG_VARIABLE_TYPE_REF)));
      
          setDefaultValue(ExportImportUtil.getString(element,TAG_DEFAULT_VALUE));
      
          setIsChgActiveProc(ExportImportUtil.getBoolean(element,TAG_IS_CHG_ACTIVE_PROC));
      
	  
          // A missing guid tag gets a freshly generated UUID, so every overlaid record ends up
          // with a guid. A tag that is present is taken as it stands.
          if (element.getChild(TAG_GUID) == null) {
              setGuid(TWUUID.newUUID().toString());
          } else {
                  setGuid(ExportImportUtil.getString(element,TAG_GUID));
      
          } 

      }
      catch(Exception e){
         throw ExportImportException.asExportImportException(e);
      }

   }


   /**
    * Prints each field as name(modified) = value, for example name(true) = total, followed by the
    * superclass text. The original* fields and versionSummaryId are left out.
    */
   @Override
   public String toString() {
       StringBuilder buf = new StringBuilder();
       buf.append("epvVarId(" + isPropertyModified("epvVarId") +
                      ") = " + epvVarId);
       buf.append(", epvId(" + isPropertyModified("epvId") +
                      ") = " + epvId);
       buf.append(", name(" + isPropertyModified("name") +
                      ") = " + name);
       buf.append(", varName(" + isPropertyModified("varName") +
                      ") = " + varName);
       buf.append(", extDescription(" + isPropertyModified("extDescription") +
                      ") = " + extDescription);
       buf.append(", variableTypeRef(" + isPropertyModified("variableTypeRef") +
                      ") = " + variableTypeRef);
       buf.append(", defaultValue(" + isPropertyModified("defaultValue") +
                      ") = " + defaultValue);
       buf.append(", isChgActiveProc(" + isPropertyModified("isChgActiveProc") +
                      ") = " + isChgActiveProc);
       buf.append(", guid(" + isPropertyModified("guid") +
                      ") = " + guid);
       buf.append(", versionId(" + isPropertyModified("versionId") +
                      ") = " + versionId);
       buf.append(", lastModified(" + isPropertyModified("lastModified") +
                      ") = " + lastModified);
       buf.append(", lastModifiedByUserId(" + isPropertyModified("lastModifiedByUserId") +
                      ") = " + lastModifiedByUserId);
       buf.append(", " + super.toString());
       return buf.toString();
   }




    /**
     * Writes the current field values under their PROPERTY_ names, including lastModified and
     * lastModifiedByUserId. export differs: it writes the original* values under TAG_ names. The
     * superclass appends its own elements last.
     */
    @Override
    public void toXML(Element root) {
       root.addContent(createElementWithContent(PROPERTY_EPV_VAR_ID, epvVarId));
       root.addContent(createElementWithContent(PROPERTY_EPV_ID, epvId));
       root.addContent(createElementWithContent(PROPERTY_NAME, name));
       root.addContent(createElementWithContent(PROPERTY_VAR_NAME, varName));
       root.addContent(createElementWithContent(PROPERTY_EXT_DESCRIPTION, extDescription));
       root.addContent(createElementWithContent(PROPERTY_VARIABLE_TYPE_REF, variableTypeRef));
       root.addContent(createElementWithContent(PROPERTY_DEFAULT_VALUE, defaultValue));
       root.addContent(createElementWithContent(PROPERTY_IS_CHG_ACTIVE_PROC, isChgActiveProc));
       root.addContent(createElementWithContent(PROPERTY_GUID, guid));
       root.addContent(createElementWithContent(PROPERTY_VERSION_ID, versionId));
       root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
       root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
       
       super.toXML(root);
    }


    /**
     * Builds a detached copy: no parent, and no epvVarId or epvId. The other fields, including
     * versionId and the modification stamps, are copied through the setters, so the copy receives
     * the same Reference and Timestamp objects as this record.
     */
    public AbstractPO clonePO() throws AlraNoException {


        // A null parent goes through setParent, so the copy's epvId starts out null.
        EpvVar cloning = new EpvVar(null);
        // The versioning context is copied before any property is set on the copy.
        cloning.setVersioningContext(getVersioningContext());
        cloning.setName(name)         ;
        cloning.setVarName(varName)         ;
        cloning.setExtDescription(extDescription)         ;
        cloning.setVariableTypeRef(variableTypeRef)         ;
        cloning.setDefaultValue(defaultValue)         ;
        cloning.setIsChgActiveProc(isChgActiveProc)         ;
        // The copy gets a fresh guid instead of this record's guid, so the two records never share
        // one.
        cloning.setGuid(TWUUID.newUUID().toString());
        cloning.setVersionId(versionId)         ;
        cloning.setLastModified(lastModified)         ;
        cloning.setLastModifiedByUserId(lastModifiedByUserId)         ;

        // the clone starts out as a new, unsaved record
        cloning.setRecordState(RECORD_STATE_NEW);

        return cloning;
    }
}
