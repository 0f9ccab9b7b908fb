/*
 * Holds the persisted fields of an ECM object record as a property bag that tracks which fields
 * have changed. Each typed setter stores its value and calls firePropertyChange, which adds the
 * property key to the changedProperties set unless the old and new values are equal and non-null.
 * Generic code reaches the same fields by string key through getPropertyValue, setPropertyValue,
 * getPropertyValidator and getPropertyNames. Each of these checks the keys defined here first and
 * passes any other key to the superclass. A new instance starts with 21 keys flagged as changed,
 * and clearLocalModificationState empties the set so the object looks freshly loaded. toString,
 * toXML and clonePO walk the same field list to describe, write out and copy the object.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.ECMObject;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.CreationAwarePO;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 *
 *  This class contains all the base code needed to implement a model object in the application.
 */

@SuppressWarnings({"unchecked"})
public abstract class ECMObjectAutoGen
    extends AbstractRootPO<POType.ECMObject> implements Serializable, ModificationAwarePO, UnversionedPO, CreationAwarePO
{

  // These keys are the values that getPropertyValue, setPropertyValue, getPropertyValidator,
  // toString and toXML compare against, and they are the entries stored in changedProperties.
  // Changing a key's string changes the name every by-key caller must use.
  public static final String PROPERTY_ECM_OBJECT_ID = "ecmObjectId";
  public static final String PROPERTY_BPD_INSTANCE_ID = "bpdInstanceId";
  // The key string is objectTypeNumeric, matching the backing field rather than the constant's
  // name, so lookups by string must use that spelling.
  public static final String PROPERTY_OBJECT_TYPE = "objectTypeNumeric";
  public static final String PROPERTY_PARENT_ID = "parentId";
  public static final String PROPERTY_AUTHORED_OBJECT_ID = "authoredObjectId";
  public static final String PROPERTY_ALLOW_LOCAL_DOC = "allowLocalDoc";
  public static final String PROPERTY_ALLOW_FOLDER_REF = "allowFolderRef";
  public static final String PROPERTY_ALLOW_DOC_REF = "allowDocRef";
  public static final String PROPERTY_ALLOW_SUB_FOLDER = "allowSubFolder";
  public static final String PROPERTY_OBJECT_NAME = "objectName";
  public static final String PROPERTY_SERVER_NAME = "serverName";
  public static final String PROPERTY_EVENT_SOURCE_ID = "eventSourceId";
  public static final String PROPERTY_OBJECT_ID = "objectId";
  public static final String PROPERTY_VERSION_SERIES_ID = "versionSeriesId";
  public static final String PROPERTY_OBJECT_TYPE_ID = "objectTypeId";
  public static final String PROPERTY_BPMDOC_ID = "bpmdocId";
  public static final String PROPERTY_BPMDOC_PARENT_ID = "bpmdocParentId";
  public static final String PROPERTY_CREATED_BY_USER_ID = "createdByUserId";
  public static final String PROPERTY_CREATED_ON = "createdOn";
  public static final String PROPERTY_LAST_MODIFIED = "lastModified";
  public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
  // The two original-last-modified keys are listed by getPropertyNames and answered by the value
  // and validator lookups. The constructor's changed set, toString, toXML and clonePO all leave
  // them out.
  public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
  public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
  public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";

  // These two fields are written by plain assignments that never call firePropertyChange. Changing
  // them leaves changedProperties as it was, so hasPropertiesChanged does not report them.
  protected String originalLastModifiedByUser;
  // Validator fields are transient, so they are not written when the object is serialized. After
  // deserialization they are null, and getPropertyValidator builds them again on first request.
  protected transient StringPropertyValidator originalLastModifiedByUserValidator;
  protected Timestamp originalLastModified;
  protected transient DatePropertyValidator originalLastModifiedValidator;

  private static final long serialVersionUID = 1L;

  // Primary identity of the record. getId and setId reach it through the ecmObjectId accessors,
  // and getPropertyValidator has no branch for it, so a validator request for this key goes to the
  // superclass.
  protected ID<POType.ECMObject> ecmObjectId;
  protected ID<POType.BPDInstance> bpdInstanceId;
  protected transient BigDecimalPropertyValidator bpdInstanceIdValidator;
  protected Integer objectTypeNumeric;
  // Integer-valued fields such as objectTypeNumeric and the four allow flags are checked by
  // BigDecimalPropertyValidator instances, not by an integer-specific validator.
  protected transient BigDecimalPropertyValidator objectTypeNumericValidator;
  // parentId is typed as an ID of the same ECMObject type, so it points at another record of this
  // kind. Like ecmObjectId, it has no validator branch in this class.
  protected ID<POType.ECMObject> parentId;
  protected String authoredObjectId;
  protected transient StringPropertyValidator authoredObjectIdValidator;
  protected Integer allowLocalDoc;
  protected transient BigDecimalPropertyValidator allowLocalDocValidator;
  protected Integer allowFolderRef;
  protected transient BigDecimalPropertyValidator allowFolderRefValidator;
  protected Integer allowDocRef;
  protected transient BigDecimalPropertyValidator allowDocRefValidator;
  protected Integer allowSubFolder;
  protected transient BigDecimalPropertyValidator allowSubFolderValidator;
  protected String objectName;
  protected transient StringPropertyValidator objectNameValidator;
  protected String serverName;
  protected transient StringPropertyValidator serverNameValidator;
  protected String eventSourceId;
  protected transient StringPropertyValidator eventSourceIdValidator;
  protected String objectId;
  protected transient StringPropertyValidator objectIdValidator;
  protected String versionSeriesId;
  protected transient StringPropertyValidator versionSeriesIdValidator;
  protected String objectTypeId;
  protected transient StringPropertyValidator objectTypeIdValidator;
  // Although the two bpmdoc ids are held as Long, they are checked by BigDecimalPropertyValidator,
  // the same validator class used for the Integer and ID fields.
  protected Long bpmdocId;
  protected transient BigDecimalPropertyValidator bpmdocIdValidator;
  protected Long bpmdocParentId;
  protected transient BigDecimalPropertyValidator bpmdocParentIdValidator;
  // User references are typed ID<POType.User> and are also validated by a
  // BigDecimalPropertyValidator.
  protected ID<POType.User> createdByUserId;
  protected transient BigDecimalPropertyValidator createdByUserIdValidator;
  // Timestamp fields are paired with DatePropertyValidator, which receives only a key and an
  // owner, with no length setting.
  protected Timestamp createdOn;
  protected transient DatePropertyValidator createdOnValidator;
  protected Timestamp lastModified;
  protected transient DatePropertyValidator lastModifiedValidator;
  protected ID<POType.User> lastModifiedByUserId;
  protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;


  /**
   * Default constructor.  Every persisted property starts out flagged as changed.
   */
  public ECMObjectAutoGen()
  {
    // The set already exists here because the field initializer runs before this constructor body.
    // The 21 keys cover every typed field except the two original-last-modified ones. As a result,
    // hasPropertiesChanged returns true for a new object until clearLocalModificationState is
    // called.
    changedProperties.add(PROPERTY_ECM_OBJECT_ID);
    changedProperties.add(PROPERTY_BPD_INSTANCE_ID);
    changedProperties.add(PROPERTY_OBJECT_TYPE);
    changedProperties.add(PROPERTY_PARENT_ID);
    changedProperties.add(PROPERTY_AUTHORED_OBJECT_ID);
    changedProperties.add(PROPERTY_ALLOW_LOCAL_DOC);
    changedProperties.add(PROPERTY_ALLOW_FOLDER_REF);
    changedProperties.add(PROPERTY_ALLOW_DOC_REF);
    changedProperties.add(PROPERTY_ALLOW_SUB_FOLDER);
    changedProperties.add(PROPERTY_OBJECT_NAME);
    changedProperties.add(PROPERTY_SERVER_NAME);
    changedProperties.add(PROPERTY_EVENT_SOURCE_ID);
    changedProperties.add(PROPERTY_OBJECT_ID);
    changedProperties.add(PROPERTY_VERSION_SERIES_ID);
    changedProperties.add(PROPERTY_OBJECT_TYPE_ID);
    changedProperties.add(PROPERTY_BPMDOC_ID);
    changedProperties.add(PROPERTY_BPMDOC_PARENT_ID);
    changedProperties.add(PROPERTY_CREATED_BY_USER_ID);
    changedProperties.add(PROPERTY_CREATED_ON);
    changedProperties.add(PROPERTY_LAST_MODIFIED);
    changedProperties.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
  }


  /**
   * Returns <code>ecmObjectId</code>
   */
  public ID<POType.ECMObject> getId()
  {
    // Because getId goes through the accessor, it gives the same value as
    // getPropertyValue(PROPERTY_ECM_OBJECT_ID) unless a subclass overrides getEcmObjectId.
    return getEcmObjectId();
  }


  /**
   * Set <code>ecmObjectId</code>
   */
  public void setId(final ID<POType.ECMObject> newValue)
  {
    // Routing through setEcmObjectId means an id change is recorded in changedProperties like any
    // other property write.
    setEcmObjectId(newValue);
  }

    /**
     * Perform data invariant checks and return a collection of ValidationError objects if any are violated.
     * @param validationErrors collection to add any ValidationError objects to if they are found.
     *
     */
    public void validate(final Collection<ValidationError> validationErrors)
    {
        // No checks are added at this level; validation comes from the superclass. The
        // per-property length limits live in the validators that getPropertyValidator builds.
        super.validate(validationErrors);

    }


    /**
     * Override of {@link com.alvilin.client.persistence.common.AbstractRootPO#setVersioningContext}
     * Associates a specific versioning context with this object.
     * @param context
     */
    public void setVersioningContext(final VersioningContext context)
    {
        // Adds no behaviour of its own. clonePO passes getVersioningContext() to the new object's
        // setter before it copies any field.
        super.setVersioningContext(context);

    }

    /**
     * Override of {@link AbstractPO#getExternalDependencies}
     * Collects the dependencies of this object on other objects elsewhere in the system.
     */
    public List<PODependency> getExternalDependencies()
    {
        // A new list is made on each call and filled by internalFindDependencies, seeded with this
        // object's own ecmObjectId and an empty location. With the empty internalFindDependencies
        // in this class nothing is appended, so the result is an empty list unless a subclass
        // overrides that method.
        final List<PODependency> ret = CollectionsFactory.newArrayList();
        internalFindDependencies(ecmObjectId, "", ret);

        return ret;
    }

  // Final, so subclasses cannot report a different type. The value matches the type argument given
  // to AbstractRootPO.
  public final POType getPOType()
    {
        return POType.ECMObject;
    }

    /**
     * Returns the original name of the user who last modified this object.
     *
     * @return 
     */
    public String getOriginalLastModifiedByUser()
    {
        return originalLastModifiedByUser;
    }

    /**
     * Sets the original name of the user who last modified this object.
     *
     * @param originalLastModifiedByUser
     */
    public void setOriginalLastModifiedByUser(final String originalLastModifiedByUser)
    {
        // Stores the value without firing a change event, so isPropertyModified stays false for
        // this key after the call.
        this.originalLastModifiedByUser = originalLastModifiedByUser;
    }

    /**
     * Returns the original last modified date and time of this object.
     *
     * @return 
     */
    public Timestamp getOriginalLastModified()
    {
        return originalLastModified;
    }

    /**
     * Sets the original last modified date and time of this object.
     *
     * @param orignalLastModified
     */
    public void setOriginalLastModified(final Timestamp orignalLastModified)
    {
        // Same untracked assignment as the user-name setter. The Timestamp reference is stored as
        // given, so later changes made through that reference show up here.
        this.originalLastModified = orignalLastModified;
    }



    /**
   * Override of {@link com.alvilin.client.persistence.common.AbstractPO#internalFindDependencies}
   * Find the dependent objects directly on this POType.
   * @param sourceId
   * @param location
   * @param deps
   */
  public void internalFindDependencies(final ID sourceId, final String location, final List< PODependency> deps)
    {
        //No dependencies to check
    }

    /**
   * Override of {@link com.alvilin.client.persistence.common.AbstractPO#updateExternalDependencies}
   * Updates foreign key dependencies on this object when the ID of a dependency is changed.
   * @param dependencyUpdates mapping of the old Reference to the new Reference for a dependency that has changed
   * @return always <code>false</code>, as this object has no external dependencies
   */
  public boolean updateExternalDependencies(final Map<Reference, Reference> dependencyUpdates)
  {
      // dependencyUpdates is never consulted, and no field of this object is touched, whatever the
      // map contains.
      final boolean rc = false;

      return rc;
  }

  // Returns one validator per property key, built on first request and cached in the matching
  // transient field so later calls get the same instance. Each new validator is bound to its key
  // and to this object, and string validators also receive a length, for example 256 for
  // objectName and 64 for serverName. Keys without a branch, such as ecmObjectId and parentId, go
  // to the superclass. A null propertyName throws NullPointerException at the first equals call.
  public TWPropertyValidator getPropertyValidator(final String propertyName)
  {
    if(propertyName.equals(PROPERTY_BPD_INSTANCE_ID))
    {
      // The null check is what makes the cache lazy. It also rebuilds the validator after
      // deserialization, when the transient field comes back null.
      if(bpdInstanceIdValidator == null)
      {
        bpdInstanceIdValidator = new BigDecimalPropertyValidator();
        bpdInstanceIdValidator.setPropertyName(propertyName);
        bpdInstanceIdValidator.setModelObject(this);
      }
      return bpdInstanceIdValidator;
    }

    if(propertyName.equals(PROPERTY_OBJECT_TYPE))
    {
      if(objectTypeNumericValidator == null)
      {
        objectTypeNumericValidator = new BigDecimalPropertyValidator();
        objectTypeNumericValidator.setPropertyName(propertyName);
        objectTypeNumericValidator.setModelObject(this);
      }
      return objectTypeNumericValidator;
    }

    if(propertyName.equals(PROPERTY_AUTHORED_OBJECT_ID))
    {
      if(authoredObjectIdValidator == null)
      {
        authoredObjectIdValidator = new StringPropertyValidator();
        authoredObjectIdValidator.setPropertyName(propertyName);
        authoredObjectIdValidator.setModelObject(this);
        // Length settings in this method are 64 for authoredObjectId and serverName, 256 for
        // objectName, 128 for eventSourceId, objectId, versionSeriesId and objectTypeId, and 50
        // for originalLastModifiedByUser.
        authoredObjectIdValidator.setLength(64);
      }
      return authoredObjectIdValidator;
    }

    if(propertyName.equals(PROPERTY_ALLOW_LOCAL_DOC))
    {
      if(allowLocalDocValidator == null)
      {
        allowLocalDocValidator = new BigDecimalPropertyValidator();
        allowLocalDocValidator.setPropertyName(propertyName);
        allowLocalDocValidator.setModelObject(this);
      }
      return allowLocalDocValidator;
    }

    if(propertyName.equals(PROPERTY_ALLOW_FOLDER_REF))
    {
      if(allowFolderRefValidator == null)
      {
        allowFolderRefValidator = new BigDecimalPropertyValidator();
        allowFolderRefValidator.setPropertyName(propertyName);
        allowFolderRefValidator.setModelObject(this);
      }
      return allowFolderRefValidator;
    }

    if(propertyName.equals(PROPERTY_ALLOW_DOC_REF))
    {
      if(allowDocRefValidator == null)
      {
        allowDocRefValidator = new BigDecimalPropertyValidator();
        allowDocRefValidator.setPropertyName(propertyName);
        allowDocRefValidator.setModelObject(this);
      }
      return allowDocRefValidator;
    }

    if(propertyName.equals(PROPERTY_ALLOW_SUB_FOLDER))
    {
      if(allowSubFolderValidator == null)
      {
        allowSubFolderValidator = new BigDecimalPropertyValidator();
        allowSubFolderValidator.setPropertyName(propertyName);
        allowSubFolderValidator.setModelObject(this);
      }
      return allowSubFolderValidator;
    }

    if(propertyName.equals(PROPERTY_OBJECT_NAME))
    {
      if(objectNameValidator == null)
      {
        objectNameValidator = new StringPropertyValidator();
        objectNameValidator.setPropertyName(propertyName);
        objectNameValidator.setModelObject(this);
        // objectName gets the largest length setting of any string property here, four times the
        // 64 used for authoredObjectId.
        objectNameValidator.setLength(256);
      }
      return objectNameValidator;
    }

    if(propertyName.equals(PROPERTY_SERVER_NAME))
    {
      if(serverNameValidator == null)
      {
        serverNameValidator = new StringPropertyValidator();
        serverNameValidator.setPropertyName(propertyName);
        serverNameValidator.setModelObject(this);
        serverNameValidator.setLength(64);
      }
      return serverNameValidator;
    }

    if(propertyName.equals(PROPERTY_EVENT_SOURCE_ID))
    {
      if(eventSourceIdValidator == null)
      {
        eventSourceIdValidator = new StringPropertyValidator();
        eventSourceIdValidator.setPropertyName(propertyName);
        eventSourceIdValidator.setModelObject(this);
        eventSourceIdValidator.setLength(128);
      }
      return eventSourceIdValidator;
    }

    if(propertyName.equals(PROPERTY_OBJECT_ID))
    {
      if(objectIdValidator == null)
      {
        objectIdValidator = new StringPropertyValidator();
        objectIdValidator.setPropertyName(propertyName);
        objectIdValidator.setModelObject(this);
        objectIdValidator.setLength(128);
      }
      return objectIdValidator;
    }

    if(propertyName.equals(PROPERTY_VERSION_SERIES_ID))
    {
      if(versionSeriesIdValidator == null)
      {
        versionSeriesIdValidator = new StringPropertyValidator();
        versionSeriesIdValidator.setPropertyName(propertyName);
        versionSeriesIdValidator.setModelObject(this);
        versionSeriesIdValidator.setLength(128);
      }
      return versionSeriesIdValidator;
    }

    if(propertyName.equals(PROPERTY_OBJECT_TYPE_ID))
    {
      if(objectTypeIdValidator == null)
      {
        objectTypeIdValidator = new StringPropertyValidator();
        objectTypeIdValidator.setPropertyName(propertyName);
        objectTypeIdValidator.setModelObject(this);
        objectTypeIdValidator.setLength(128);
      }
      return objectTypeIdValidator;
    }

    if(propertyName.equals(PROPERTY_BPMDOC_ID))
    {
      if(bpmdocIdValidator == null)
      {
        bpmdocIdValidator = new BigDecimalPropertyValidator();
        bpmdocIdValidator.setPropertyName(propertyName);
        bpmdocIdValidator.setModelObject(this);
      }
      return bpmdocIdValidator;
    }

    if(propertyName.equals(PROPERTY_BPMDOC_PARENT_ID))
    {
      if(bpmdocParentIdValidator == null)
      {
        bpmdocParentIdValidator = new BigDecimalPropertyValidator();
        bpmdocParentIdValidator.setPropertyName(propertyName);
        bpmdocParentIdValidator.setModelObject(this);
      }
      return bpmdocParentIdValidator;
    }

    if(propertyName.equals(PROPERTY_CREATED_BY_USER_ID))
    {
      if(createdByUserIdValidator == null)
      {
        createdByUserIdValidator = new BigDecimalPropertyValidator();
        createdByUserIdValidator.setPropertyName(propertyName);
        createdByUserIdValidator.setModelObject(this);
      }
      return createdByUserIdValidator;
    }

    if(propertyName.equals(PROPERTY_CREATED_ON))
    {
      if(createdOnValidator == null)
      {
        // The three date branches (createdOn, lastModified and originalLastModified) configure
        // only the key and the owner.
        createdOnValidator = new DatePropertyValidator();
        createdOnValidator.setPropertyName(propertyName);
        createdOnValidator.setModelObject(this);
      }
      return createdOnValidator;
    }

    if(propertyName.equals(PROPERTY_LAST_MODIFIED))
    {
      if(lastModifiedValidator == null)
      {
        lastModifiedValidator = new DatePropertyValidator();
        lastModifiedValidator.setPropertyName(propertyName);
        lastModifiedValidator.setModelObject(this);
      }
      return lastModifiedValidator;
    }

    if(propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
    {
      if(lastModifiedByUserIdValidator == null)
      {
        lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
        lastModifiedByUserIdValidator.setPropertyName(propertyName);
        lastModifiedByUserIdValidator.setModelObject(this);
      }
      return lastModifiedByUserIdValidator;
    }

    if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
    {
      if(originalLastModifiedValidator == null)
      {
        originalLastModifiedValidator = new DatePropertyValidator();
        originalLastModifiedValidator.setPropertyName(propertyName);
        originalLastModifiedValidator.setModelObject(this);
      }
      return originalLastModifiedValidator;
    }

    if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
    {
      if(originalLastModifiedByUserValidator == null)
      {
        originalLastModifiedByUserValidator = new StringPropertyValidator();
        originalLastModifiedByUserValidator.setPropertyName(propertyName);
        originalLastModifiedByUserValidator.setModelObject(this);
        // The smallest length setting in this method, applied to a field whose setter does not
        // record a change.
        originalLastModifiedByUserValidator.setLength(50);
      }
      return originalLastModifiedByUserValidator;
    }
    // Any key not matched above, including ecmObjectId, parentId and inherited names, is resolved
    // by the superclass.
    return super.getPropertyValidator(propertyName);
  }

  /**
   * Returns a collection of the names of all properties on this object.
   * @return 
   */
  public Collection<String> getPropertyNames()
  {
    // Starts from the collection the superclass returns and adds this class's 23 keys straight
    // into it. Whether a key can appear twice depends on the kind of collection the superclass
    // hands back.
    final Collection<String> result = super.getPropertyNames();
    result.add(PROPERTY_ECM_OBJECT_ID);
    result.add(PROPERTY_BPD_INSTANCE_ID);
    result.add(PROPERTY_OBJECT_TYPE);
    result.add(PROPERTY_PARENT_ID);
    result.add(PROPERTY_AUTHORED_OBJECT_ID);
    result.add(PROPERTY_ALLOW_LOCAL_DOC);
    result.add(PROPERTY_ALLOW_FOLDER_REF);
    result.add(PROPERTY_ALLOW_DOC_REF);
    result.add(PROPERTY_ALLOW_SUB_FOLDER);
    result.add(PROPERTY_OBJECT_NAME);
    result.add(PROPERTY_SERVER_NAME);
    result.add(PROPERTY_EVENT_SOURCE_ID);
    result.add(PROPERTY_OBJECT_ID);
    result.add(PROPERTY_VERSION_SERIES_ID);
    result.add(PROPERTY_OBJECT_TYPE_ID);
    result.add(PROPERTY_BPMDOC_ID);
    result.add(PROPERTY_BPMDOC_PARENT_ID);
    result.add(PROPERTY_CREATED_BY_USER_ID);
    result.add(PROPERTY_CREATED_ON);
    result.add(PROPERTY_LAST_MODIFIED);
    result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
    // The two original-last-modified keys are listed here even though toString and toXML skip
    // them, so code that walks this list still sees them.
    result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
    result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
    return result;
  }

  /**
   * Return the value for the desired property.  First we check to see if it's defined on this class, and
   * if not, pass the work off to our parent's implementation.
   * @param propertyName
   * @return the value or <code>null</code>
   */
  public Object getPropertyValue(final String propertyName)
  {
    // Each branch returns the raw field, not the getter's result, so a subclass overriding a
    // getter does not change what this method returns. A null name throws NullPointerException on
    // this first comparison.
    if(propertyName.equals(PROPERTY_ECM_OBJECT_ID))
      return ecmObjectId;

    if(propertyName.equals(PROPERTY_BPD_INSTANCE_ID))
      return bpdInstanceId;

    if(propertyName.equals(PROPERTY_OBJECT_TYPE))
      return objectTypeNumeric;

    if(propertyName.equals(PROPERTY_PARENT_ID))
      return parentId;

    if(propertyName.equals(PROPERTY_AUTHORED_OBJECT_ID))
      return authoredObjectId;

    if(propertyName.equals(PROPERTY_ALLOW_LOCAL_DOC))
      return allowLocalDoc;

    if(propertyName.equals(PROPERTY_ALLOW_FOLDER_REF))
      return allowFolderRef;

    if(propertyName.equals(PROPERTY_ALLOW_DOC_REF))
      return allowDocRef;

    if(propertyName.equals(PROPERTY_ALLOW_SUB_FOLDER))
      return allowSubFolder;

    if(propertyName.equals(PROPERTY_OBJECT_NAME))
      return objectName;

    if(propertyName.equals(PROPERTY_SERVER_NAME))
      return serverName;

    if(propertyName.equals(PROPERTY_EVENT_SOURCE_ID))
      return eventSourceId;

    if(propertyName.equals(PROPERTY_OBJECT_ID))
      return objectId;

    if(propertyName.equals(PROPERTY_VERSION_SERIES_ID))
      return versionSeriesId;

    if(propertyName.equals(PROPERTY_OBJECT_TYPE_ID))
      return objectTypeId;

    if(propertyName.equals(PROPERTY_BPMDOC_ID))
      return bpmdocId;

    if(propertyName.equals(PROPERTY_BPMDOC_PARENT_ID))
      return bpmdocParentId;

    if(propertyName.equals(PROPERTY_CREATED_BY_USER_ID))
      return createdByUserId;

    if(propertyName.equals(PROPERTY_CREATED_ON))
      return createdOn;

    if(propertyName.equals(PROPERTY_LAST_MODIFIED))
      return lastModified;

    if(propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
      return lastModifiedByUserId;

    // The original-last-modified values can be read by key even though the constructor never flags
    // them and their setters fire no change event.
    if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
      return originalLastModified;

    if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
      return originalLastModifiedByUser;
    // Only keys that match none of the 23 branches above reach the superclass.
    return super.getPropertyValue(propertyName);

  }

  /**
   * Sets the value for the named property.  First we check to see if it's defined on this class, and
   * if not, pass the work off to our parent's implementation.
   * @param propertyName - The name of the property to set.
   * @param propertyValue - The value to set this property to.
   * @return <code>true</code> if the property was handled, otherwise the parent's result.
   */
  public boolean setPropertyValue(final String propertyName, final Object propertyValue)
  {
    // Each branch casts the value to the field's type and calls the typed setter, so writes by key
    // are change-tracked the same way as direct setter calls. A value of the wrong type throws
    // ClassCastException, for example a Long for objectTypeNumeric. A null value passes any cast
    // and clears the field.
    if(propertyName.equals(PROPERTY_ECM_OBJECT_ID))
    {
      // The cast is to the raw ID type, so its type argument is not checked at runtime. An ID of
      // any POType passes this cast and reaches the setter.
      setEcmObjectId((ID)propertyValue);
      return true;
    }

    if(propertyName.equals(PROPERTY_BPD_INSTANCE_ID))
    {
      setBpdInstanceId((ID)propertyValue);
      return true;
    }

    if(propertyName.equals(PROPERTY_OBJECT_TYPE))
    {
      setObjectTypeNumeric((Integer)propertyValue);
      return true;
    }

    if(propertyName.equals(PROPERTY_PARENT_ID))
    {
      setParentId((ID)propertyValue);
      return true;
    }

    if(propertyName.equals(PROPERTY_AUTHORED_OBJECT_ID))
    {
      setAuthoredObjectId((String)propertyValue);
      return true;
    }

    if(propertyName.equals(PROPERTY_ALLOW_LOCAL_DOC))
    {
      setAllowLocalDoc((Integer)propertyValue);
      return true;
    }

    if(propertyName.equals(PROPERTY_ALLOW_FOLDER_REF))
    {
      setAllowFolderRef((Integer)propertyValue);
      return true;
    }

    if(propertyName.equals(PROPERTY_ALLOW_DOC_REF))
    {
      setAllowDocRef((Integer)propertyValue);
      return true;
    }

    if(propertyName.equals(PROPERTY_ALLOW_SUB_FOLDER))
    {
      setAllowSubFolder((Integer)propertyValue);
      return true;
    }

    if(propertyName.equals(PROPERTY_OBJECT_NAME))
    {
      setObjectName((String)propertyValue);
      return true;
    }

    if(propertyName.equals(PROPERTY_SERVER_NAME))
    {
      setServerName((String)propertyValue);
      return true;
    }

    if(propertyName.equals(PROPERTY_EVENT_SOURCE_ID))
    {
      setEventSourceId((String)propertyValue);
      return true;
    }

    if(propertyName.equals(PROPERTY_OBJECT_ID))
    {
      setObjectId((String)propertyValue);
      return true;
    }

    if(propertyName.equals(PROPERTY_VERSION_SERIES_ID))
    {
      setVersionSeriesId((String)propertyValue);
      return true;
    }

    if(propertyName.equals(PROPERTY_OBJECT_TYPE_ID))
    {
      setObjectTypeId((String)propertyValue);
      return true;
    }

    if(propertyName.equals(PROPERTY_BPMDOC_ID))
    {
      // The bpmdoc ids must arrive as Long. An Integer value, even a small one, fails this cast
      // with ClassCastException.
      setBpmdocId((Long)propertyValue);
      return true;
    }

    if(propertyName.equals(PROPERTY_BPMDOC_PARENT_ID))
    {
      setBpmdocParentId((Long)propertyValue);
      return true;
    }

    if(propertyName.equals(PROPERTY_CREATED_BY_USER_ID))
    {
      setCreatedByUserId((ID)propertyValue);
      return true;
    }

    if(propertyName.equals(PROPERTY_CREATED_ON))
    {
      setCreatedOn((Timestamp)propertyValue);
      return true;
    }

    if(propertyName.equals(PROPERTY_LAST_MODIFIED))
    {
      setLastModified((Timestamp)propertyValue);
      return true;
    }

    if(propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
    {
      setLastModifiedByUserId((ID)propertyValue);
      return true;
    }

    if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
    {
      // Returns true like the other branches, although the setter called here records nothing in
      // changedProperties.
      setOriginalLastModified((Timestamp)propertyValue);
      return true;
    }

    if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
    {
      setOriginalLastModifiedByUser((String)propertyValue);
      return true;
    }
    // Whatever the superclass reports for keys this class does not define is passed back
    // unchanged.
    return super.setPropertyValue(propertyName, propertyValue);

  }

  /**
   * Clear all "local modification state" so that this POTYPE appears to be freshly loaded from persistent storage.
   */
  public void clearLocalModificationState()
  {
      // The superclass state is cleared first. The local set is then replaced by a new empty one
      // rather than emptied in place, so any reference held to the old set keeps its contents.
      // After this call, hasPropertiesChanged returns false until the next tracked setter call.
      super.clearLocalModificationState();
      changedProperties = CollectionsFactory.newHashSet();
  }

  /**
   * The method is called when one of the local properties changes.
   * <p/> This method delegates the modification tracking to {@link #setPropertyModified(String, boolean)}.
   * @param propName
   * @param oldValue
   * @param newValue
   */
  protected void firePropertyChange(final String propName, final Object oldValue, final Object newValue)
  {
      // The superclass is called before the equality test, so it sees every write, including
      // writes that leave the value unchanged.
      super.firePropertyChange(propName, oldValue, newValue);
      // If both old and new values are equal and non-null, we will skip any update.
      if(oldValue == null || newValue == null || !oldValue.equals(newValue))
      {
          // Only a write of an equal non-null value skips marking. Setting objectName from "a" to
          // "a" leaves it unflagged, while null to null or "a" to null both flag it, because a
          // null on either side always takes this branch.
          setPropertyModified(propName, true);
      }
  }
  
  /**
   * Manually override whether or not a property should be considered as modified.
   * <p/> Property modifications are tracked through the {@link #firePropertyChange(String, Object, Object)} method.
   * @param property
   * @param modified
   */
    protected void setPropertyModified(final String property, final boolean modified)
    {
        // changedProperties is a protected, non-final field that other code can set to null.
        // Rebuilding it here keeps the add and remove below from throwing.
        if(changedProperties == null)
        {
            changedProperties = CollectionsFactory.newHashSet();
        }
        if(modified)
        {
            changedProperties.add(property);
        }
        else
        {
            // Removing a key that is not in the set does nothing, so clearing a flag twice has no
            // further effect.
            changedProperties.remove(property);
        }
    }
  /**
   * Is the indicated property explicitly flagged as modified via a setter?
   * @param property property to check against.
   * @return <code>true</code> if the property has been explicitly flagged as modified, <code>false</code> otherwise.
   */
  public boolean isPropertyModified(final String property)
  {
      final boolean rc;
      // A null set counts as no changes rather than an error, matching hasPropertiesChanged.
      if(changedProperties != null)
      {
          if(changedProperties.contains(property))
          {
              rc = true;
          }
          else
          {
              rc = false;
          }
      }
      else
      {
          rc = false;
      }
      return rc;
  }

  /**
   * Determine if any user explicitly updated properties on this bean.
   * @return <code>true</code> if properties have been changed, <code>false</code> otherwise.
   * @see {@link AbstractPO}
   *
   */
    protected Set<String> changedProperties = new HashSet();
    // True only when the set exists and holds at least one key. A freshly constructed object
    // returns true because the constructor seeded 21 keys.
    public boolean hasPropertiesChanged()
    {
        return changedProperties != null && !changedProperties.isEmpty();
    }


  public void setRecordStateRecursively(final int newState)
  {
    // Only forwards to the superclass; none of this class's own fields take part.
    super.setRecordStateRecursively(newState);
 
  }
  
  
  public ID<POType.ECMObject> getEcmObjectId()
  {
    return ecmObjectId;
  }

  // Every tracked setter follows this order: read the old value, store the new one, then fire the
  // change. firePropertyChange therefore receives both values, and the field already holds the new
  // value when it runs.
  public void setEcmObjectId(final ID<POType.ECMObject> newValue)
  {
    final ID<POType.ECMObject> oldValue = this.ecmObjectId;
    this.ecmObjectId = newValue;
    firePropertyChange(PROPERTY_ECM_OBJECT_ID, oldValue, newValue);
  }

  public ID<POType.BPDInstance> getBpdInstanceId()
  {
    return bpdInstanceId;
  }

  public void setBpdInstanceId(final ID<POType.BPDInstance> newValue)
  {
    final ID<POType.BPDInstance> oldValue = this.bpdInstanceId;
    this.bpdInstanceId = newValue;
    firePropertyChange(PROPERTY_BPD_INSTANCE_ID, oldValue, newValue);
  }

  public Integer getObjectTypeNumeric()
  {
    return objectTypeNumeric;
  }

  public void setObjectTypeNumeric(final Integer newValue)
  {
    final Integer oldValue = this.objectTypeNumeric;
    this.objectTypeNumeric = newValue;
    firePropertyChange(PROPERTY_OBJECT_TYPE, oldValue, newValue);
  }

  public ID<POType.ECMObject> getParentId()
  {
    return parentId;
  }

  // The declared type limits compile-time callers to ECMObject ids, but setPropertyValue reaches
  // this setter through a raw ID cast.
  public void setParentId(final ID<POType.ECMObject> newValue)
  {
    final ID<POType.ECMObject> oldValue = this.parentId;
    this.parentId = newValue;
    firePropertyChange(PROPERTY_PARENT_ID, oldValue, newValue);
  }

  public String getAuthoredObjectId()
  {
    return authoredObjectId;
  }

  public void setAuthoredObjectId(final String newValue)
  {
    final String oldValue = this.authoredObjectId;
    this.authoredObjectId = newValue;
    firePropertyChange(PROPERTY_AUTHORED_OBJECT_ID, oldValue, newValue);
  }

  public Integer getAllowLocalDoc()
  {
    return allowLocalDoc;
  }

  public void setAllowLocalDoc(final Integer newValue)
  {
    final Integer oldValue = this.allowLocalDoc;
    this.allowLocalDoc = newValue;
    firePropertyChange(PROPERTY_ALLOW_LOCAL_DOC, oldValue, newValue);
  }

  public Integer getAllowFolderRef()
  {
    return allowFolderRef;
  }

  public void setAllowFolderRef(final Integer newValue)
  {
    final Integer oldValue = this.allowFolderRef;
    this.allowFolderRef = newValue;
    firePropertyChange(PROPERTY_ALLOW_FOLDER_REF, oldValue, newValue);
  }

  public Integer getAllowDocRef()
  {
    return allowDocRef;
  }

  public void setAllowDocRef(final Integer newValue)
  {
    final Integer oldValue = this.allowDocRef;
    this.allowDocRef = newValue;
    firePropertyChange(PROPERTY_ALLOW_DOC_REF, oldValue, newValue);
  }

  public Integer getAllowSubFolder()
  {
    return allowSubFolder;
  }

  public void setAllowSubFolder(final Integer newValue)
  {
    final Integer oldValue = this.allowSubFolder;
    this.allowSubFolder = newValue;
    firePropertyChange(PROPERTY_ALLOW_SUB_FOLDER, oldValue, newValue);
  }

  public String getObjectName()
  {
    return objectName;
  }

  public void setObjectName(final String newValue)
  {
    final String oldValue = this.objectName;
    this.objectName = newValue;
    firePropertyChange(PROPERTY_OBJECT_NAME, oldValue, newValue);
  }

  public String getServerName()
  {
    return serverName;
  }

  public void setServerName(final String newValue)
  {
    final String oldValue = this.serverName;
    this.serverName = newValue;
    firePropertyChange(PROPERTY_SERVER_NAME, oldValue, newValue);
  }

  public String getEventSourceId()
  {
    return eventSourceId;
  }

  public void setEventSourceId(final String newValue)
  {
    final String oldValue = this.eventSourceId;
    this.eventSourceId = newValue;
    firePropertyChange(PROPERTY_EVENT_SOURCE_ID, oldValue, newValue);
  }

  public String getObjectId()
  {
    return objectId;
  }

  public void setObjectId(final String newValue)
  {
    final String oldValue = this.objectId;
    this.objectId = newValue;
    firePropertyChange(PROPERTY_OBJECT_ID, oldValue, newValue);
  }

  public String getVersionSeriesId()
  {
    return versionSeriesId;
  }

  public void setVersionSeriesId(final String newValue)
  {
    final String oldValue = this.versionSeriesId;
    this.versionSeriesId = newValue;
    firePropertyChange(PROPERTY_VERSION_SERIES_ID, oldValue, newValue);
  }

  public String getObjectTypeId()
  {
    return objectTypeId;
  }

  public void setObjectTypeId(final String newValue)
  {
    final String oldValue = this.objectTypeId;
    this.objectTypeId = newValue;
    firePropertyChange(PROPERTY_OBJECT_TYPE_ID, oldValue, newValue);
  }

  public Long getBpmdocId()
  {
    return bpmdocId;
  }

  // The comparison in firePropertyChange uses Long.equals, so setting 5L over an existing 5L is
  // not flagged, while going from null to 5L is.
  public void setBpmdocId(final Long newValue)
  {
    final Long oldValue = this.bpmdocId;
    this.bpmdocId = newValue;
    firePropertyChange(PROPERTY_BPMDOC_ID, oldValue, newValue);
  }

  public Long getBpmdocParentId()
  {
    return bpmdocParentId;
  }

  public void setBpmdocParentId(final Long newValue)
  {
    final Long oldValue = this.bpmdocParentId;
    this.bpmdocParentId = newValue;
    firePropertyChange(PROPERTY_BPMDOC_PARENT_ID, oldValue, newValue);
  }

  public ID<POType.User> getCreatedByUserId()
  {
    return createdByUserId;
  }

  public void setCreatedByUserId(final ID<POType.User> newValue)
  {
    final ID<POType.User> oldValue = this.createdByUserId;
    this.createdByUserId = newValue;
    firePropertyChange(PROPERTY_CREATED_BY_USER_ID, oldValue, newValue);
  }

  public Timestamp getCreatedOn()
  {
    return createdOn;
  }

  // The Timestamp reference is kept as given, so a later setTime on that same object changes
  // createdOn without any change event.
  public void setCreatedOn(final Timestamp newValue)
  {
    final Timestamp oldValue = this.createdOn;
    this.createdOn = newValue;
    firePropertyChange(PROPERTY_CREATED_ON, oldValue, newValue);
  }

  public Timestamp getLastModified()
  {
    return lastModified;
  }

  public void setLastModified(final Timestamp newValue)
  {
    final Timestamp oldValue = this.lastModified;
    this.lastModified = newValue;
    firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
  }

  public ID<POType.User> getLastModifiedByUserId()
  {
    return lastModifiedByUserId;
  }

  // Changing this id flags only PROPERTY_LAST_MODIFIED_BY_USER_ID. lastModified is left untouched,
  // so it must be set separately to change as well.
  public void setLastModifiedByUserId(final ID<POType.User> newValue)
  {
    final ID<POType.User> oldValue = this.lastModifiedByUserId;
    this.lastModifiedByUserId = newValue;
    firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
  }

  // Builds a single comma-separated line. For each of the 21 fields it gives the key, the modified
  // flag in parentheses and the value, for example ecmObjectId(true) = null on a new object. It
  // then adds the superclass's string and finally the raw changedProperties set. The two
  // original-last-modified fields are not printed as fields.
  public String toString()
  {
    final StringBuilder buf = new StringBuilder();

    // Values are joined by string concatenation, so a null field prints as null instead of
    // throwing.
    buf.append(PROPERTY_ECM_OBJECT_ID + "(" + isPropertyModified(PROPERTY_ECM_OBJECT_ID) + ") = " + getEcmObjectId());
    buf.append(", " + PROPERTY_BPD_INSTANCE_ID + "(" + isPropertyModified(PROPERTY_BPD_INSTANCE_ID) + ") = " + getBpdInstanceId());
    buf.append(", " + PROPERTY_OBJECT_TYPE + "(" + isPropertyModified(PROPERTY_OBJECT_TYPE) + ") = " + getObjectTypeNumeric());
    buf.append(", " + PROPERTY_PARENT_ID + "(" + isPropertyModified(PROPERTY_PARENT_ID) + ") = " + getParentId());
    buf.append(", " + PROPERTY_AUTHORED_OBJECT_ID + "(" + isPropertyModified(PROPERTY_AUTHORED_OBJECT_ID) + ") = " + getAuthoredObjectId());
    buf.append(", " + PROPERTY_ALLOW_LOCAL_DOC + "(" + isPropertyModified(PROPERTY_ALLOW_LOCAL_DOC) + ") = " + getAllowLocalDoc());
    buf.append(", " + PROPERTY_ALLOW_FOLDER_REF + "(" + isPropertyModified(PROPERTY_ALLOW_FOLDER_REF) + ") = " + getAllowFolderRef());
    buf.append(", " + PROPERTY_ALLOW_DOC_REF + "(" + isPropertyModified(PROPERTY_ALLOW_DOC_REF) + ") = " + getAllowDocRef());
    buf.append(", " + PROPERTY_ALLOW_SUB_FOLDER + "(" + isPropertyModified(PROPERTY_ALLOW_SUB_FOLDER) + ") = " + getAllowSubFolder());
    buf.append(", " + PROPERTY_OBJECT_NAME + "(" + isPropertyModified(PROPERTY_OBJECT_NAME) + ") = " + getObjectName());
    buf.append(", " + PROPERTY_SERVER_NAME + "(" + isPropertyModified(PROPERTY_SERVER_NAME) + ") = " + getServerName());
    buf.append(", " + PROPERTY_EVENT_SOURCE_ID + "(" + isPropertyModified(PROPERTY_EVENT_SOURCE_ID) + ") = " + getEventSourceId());
    buf.append(", " + PROPERTY_OBJECT_ID + "(" + isPropertyModified(PROPERTY_OBJECT_ID) + ") = " + getObjectId());
    buf.append(", " + PROPERTY_VERSION_SERIES_ID + "(" + isPropertyModified(PROPERTY_VERSION_SERIES_ID) + ") = " + getVersionSeriesId());
    buf.append(", " + PROPERTY_OBJECT_TYPE_ID + "(" + isPropertyModified(PROPERTY_OBJECT_TYPE_ID) + ") = " + getObjectTypeId());
    buf.append(", " + PROPERTY_BPMDOC_ID + "(" + isPropertyModified(PROPERTY_BPMDOC_ID) + ") = " + getBpmdocId());
    buf.append(", " + PROPERTY_BPMDOC_PARENT_ID + "(" + isPropertyModified(PROPERTY_BPMDOC_PARENT_ID) + ") = " + getBpmdocParentId());
    buf.append(", " + PROPERTY_CREATED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_CREATED_BY_USER_ID) + ") = " + getCreatedByUserId());
    buf.append(", " + PROPERTY_CREATED_ON + "(" + isPropertyModified(PROPERTY_CREATED_ON) + ") = " + getCreatedOn());
    buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + getLastModified());
    buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + getLastModifiedByUserId());
    // The superclass text comes after this class's fields and before the changed set.
    buf.append(", " + super.toString());
    // Printing the set shows every flagged key, including any flagged through setPropertyModified
    // that has no field in this class.
    buf.append(", changedProperties: ").append(changedProperties);
    
    return buf.toString();

  }


    // Adds one child element per field to root, in the same order as toString, then lets the
    // superclass add its own elements. Values come from the getters, so an overriding getter in a
    // subclass changes what is written, unlike getPropertyValue, which reads the fields directly.
    // The original-last-modified fields are not written.
    public void toXML(final Element root)
    {

        {
            // Each block holds a single addContent call and declares no local names, so the braces
            // change nothing about scope or order.
            root.addContent(createElementWithContent(PROPERTY_ECM_OBJECT_ID, getEcmObjectId()));
        }

        {
            root.addContent(createElementWithContent(PROPERTY_BPD_INSTANCE_ID, getBpdInstanceId()));
        }

        {
            root.addContent(createElementWithContent(PROPERTY_OBJECT_TYPE, getObjectTypeNumeric()));
        }

        {
            root.addContent(createElementWithContent(PROPERTY_PARENT_ID, getParentId()));
        }

        {
            root.addContent(createElementWithContent(PROPERTY_AUTHORED_OBJECT_ID, getAuthoredObjectId()));
        }

        {
            root.addContent(createElementWithContent(PROPERTY_ALLOW_LOCAL_DOC, getAllowLocalDoc()));
        }

        {
            root.addContent(createElementWithContent(PROPERTY_ALLOW_FOLDER_REF, getAllowFolderRef()));
        }

        {
            root.addContent(createElementWithContent(PROPERTY_ALLOW_DOC_REF, getAllowDocRef()));
        }

        {
            root.addContent(createElementWithContent(PROPERTY_ALLOW_SUB_FOLDER, getAllowSubFolder()));
        }

        {
            root.addContent(createElementWithContent(PROPERTY_OBJECT_NAME, getObjectName()));
        }

        {
            root.addContent(createElementWithContent(PROPERTY_SERVER_NAME, getServerName()));
        }

        {
            root.addContent(createElementWithContent(PROPERTY_EVENT_SOURCE_ID, getEventSourceId()));
        }

        {
            root.addContent(createElementWithContent(PROPERTY_OBJECT_ID, getObjectId()));
        }

        {
            root.addContent(createElementWithContent(PROPERTY_VERSION_SERIES_ID, getVersionSeriesId()));
        }

        {
            root.addContent(createElementWithContent(PROPERTY_OBJECT_TYPE_ID, getObjectTypeId()));
        }

        {
            root.addContent(createElementWithContent(PROPERTY_BPMDOC_ID, getBpmdocId()));
        }

        {
            root.addContent(createElementWithContent(PROPERTY_BPMDOC_PARENT_ID, getBpmdocParentId()));
        }

        {
            root.addContent(createElementWithContent(PROPERTY_CREATED_BY_USER_ID, getCreatedByUserId()));
        }

        {
            root.addContent(createElementWithContent(PROPERTY_CREATED_ON, getCreatedOn()));
        }

        {
            root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, getLastModified()));
        }

        {
            root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, getLastModifiedByUserId()));
        }
        // Called last, so inherited elements follow this class's elements inside root.
        super.toXML(root);
    }


  // Builds a new ECMObject, gives it this object's versioning context, copies 20 field values
  // through its setters and marks it as a new record. ecmObjectId and the two
  // original-last-modified fields are not copied, so the copy takes no identity from this object.
  public AbstractPO clonePO() throws AlraNoException
  {
      final ECMObject c = new com.alvilin.client.persistence.ECMObject();
      // The context is set on the copy before any field value is copied.
      c.setVersioningContext(getVersioningContext());
      // The same ID and Timestamp references returned by this object's getters are handed to the
      // copy's setters, with no new objects created here.
      c.setBpdInstanceId(getBpdInstanceId());
      c.setObjectTypeNumeric(getObjectTypeNumeric());
      c.setParentId(getParentId());
      c.setAuthoredObjectId(getAuthoredObjectId());
      c.setAllowLocalDoc(getAllowLocalDoc());
      c.setAllowFolderRef(getAllowFolderRef());
      c.setAllowDocRef(getAllowDocRef());
      c.setAllowSubFolder(getAllowSubFolder());
      c.setObjectName(getObjectName());
      c.setServerName(getServerName());
      c.setEventSourceId(getEventSourceId());
      c.setObjectId(getObjectId());
      c.setVersionSeriesId(getVersionSeriesId());
      c.setObjectTypeId(getObjectTypeId());
      c.setBpmdocId(getBpmdocId());
      c.setBpmdocParentId(getBpmdocParentId());
      c.setCreatedByUserId(getCreatedByUserId());
      c.setCreatedOn(getCreatedOn());
      c.setLastModified(getLastModified());
      c.setLastModifiedByUserId(getLastModifiedByUserId());
      // Set after all field copies. It does not read this object's own record state, so every
      // clone starts as a new record.
      c.setRecordState(RECORD_STATE_NEW);
      return c;
  }
}
