package com.alvilin.component.exception.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.ParameterMapping;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.POWithGUID;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.IntegerPropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.persistence.TWComponentPOImpl;
import com.alvilin.component.exception.persistence.ExceptionComponent;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Persistent object class
 * <p>
 * Persist class for asset of type: componentException
 */
public abstract class ExceptionComponentAutoGen extends TWComponentPOImpl<POType.Component.Exception>
   implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID {
   /** Property ID for surrogate primary key 'exceptionId' */
   public static final String PROPERTY_EXCEPTION_ID = "exceptionId";
   /** Property ID for property 'message' */
   public static final String PROPERTY_MESSAGE = "message";
   /** Property ID for property 'faultStyle' */
   public static final String PROPERTY_FAULT_STYLE = "faultStyle";
   /** Property ID for property 'guid' */
   public static final String PROPERTY_GUID = "guid";
   /** Property ID for property 'versionId' - ID of version this instance was retrieved from */
   public static final String PROPERTY_VERSION_ID = "versionId";
   /** Property ID for property 'lastModified' - last modified timestamp on this record */
   public static final String PROPERTY_LAST_MODIFIED = "lastModified";
   /** Property ID for property 'lastModifiedByUserId' - USERID of user that last modified this record */
   public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

   /** Property ID for originalVersionId */
   public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
   /** Property ID for originalLastModified */
   public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
   /** Property ID for originalLastModifiedByUser */
   public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

   /**
    * Tag used to represent the original last-modified-by user on export
    */
   public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";

   /**
    * Tag used to represent the exceptionId property on the server
    */
   public static final String TAG_EXCEPTION_ID = "exceptionId";
   /**
    * Tag used to represent the message property on the server
    */
   public static final String TAG_MESSAGE = "message";
   /**
    * Tag used to represent the faultStyle property on the server
    */
   public static final String TAG_FAULT_STYLE = "faultStyle";
   /**
    * Tag used to represent the guid property on the server
    */
   public static final String TAG_GUID = "guid";
   /**
    * Tag used to represent the versionId property on the server
    */
   public static final String TAG_VERSION_ID = "versionId";
   /**
    * Tag used to represent the lastModified property on the server
    */
   public static final String TAG_LAST_MODIFIED = "lastModified";
   /**
    * Tag used to represent the lastModifiedByUserId property on the server
    */
   public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
   /**
    * Tag used to represent the parameterMapping property on the server
    */
   public static final String TAG_PARAMETER_MAPPING = "parameterMapping";

   // original last modified by user, as read on import
   protected String originalLastModifiedByUser;
   protected transient StringPropertyValidator originalLastModifiedByUserValidator;

   // original last modified timestamp, as read on import
   protected Timestamp originalLastModified;
   protected transient DatePropertyValidator originalLastModifiedValidator;

   // Surrogate Primary Key
   protected ID<POType.Component.Exception> exceptionId;
   protected transient BigDecimalPropertyValidator exceptionIdValidator;
    
   protected String message;
   protected transient StringPropertyValidator messageValidator;
    
   protected Integer faultStyle;
   protected transient IntegerPropertyValidator faultStyleValidator;
    
   // A Global Unique ID of this object
   protected String guid = TWUUID.newUUID().toString();
   protected transient StringPropertyValidator guidValidator;
   
   /** ID of version that this object was retrieved from, if it is part of an application. */
   protected TWUUID versionId;
    
   // Last Modified datetime on the record
   protected Timestamp lastModified;
   protected transient DatePropertyValidator lastModifiedValidator;
    
   // ID of user who last modified this record
   protected ID<POType.User> lastModifiedByUserId;
   protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
    
   /** The VersionSummaryId of the VersionSummaryPO which is this Exception Component's version */
   TWUUID versionSummaryId;

   // ID of the version this object was read from on import
   protected TWUUID originalVersionId;
   

   /**
    * This list is created lazily by getParameterMappings() or the add methods, so read it through
    * the getter.
    */
   protected List<ParameterMapping> parameterMappings;
   /**
    * These are children removed with removeParameterMapping that are waiting for syncWithServer.
    * It is null when nothing is pending.
    */
   protected List<ParameterMapping> removed_parameterMappings;
   
   /** 
    * The set of properties that have been modified.  This starts out as null and is created
    * as needed.  Best to use the firePropertyChange notification trigger to set the state properly.
    */
   protected Set<String> changedProperties;


   /* ---------- getId ---------------------------------------------------- */
   public ID<POType.Component.Exception> getId() {
      return getExceptionId();
   }
   
   public void setId(ID<POType.Component.Exception> newValue) {
      setExceptionId(newValue);
   }
   

   /* ---------- validate ------------------------------------------------- */
   @Override
   public void validate(Collection<ValidationError> validationErrors) {
      super.validate(validationErrors);
      if (getParameterMappings() != null) {
         for (Iterator iterator = getParameterMappings().iterator(); iterator.hasNext();) {
            ParameterMapping child = (ParameterMapping) iterator.next();
            child.validate(validationErrors);
         }
      }
   }

   @Override
   public void setVersioningContext(VersioningContext context) {
      super.setVersioningContext(context);
      if (getParameterMappings() != null)
         for (ParameterMapping child : getParameterMappings()) 
            child.setVersioningContext(context);
   }

   /* ---------- getExternalDependencies ---------------------------------- */
   public List<PODependency> getExternalDependencies() {
      List<PODependency> ret = CollectionsFactory.newArrayList();
      // The search starts from an empty location, so each child's dependency path begins at its
      // own parameterMapping segment.
      internalFindDependencies(exceptionId, "", ret);
      return ret;
   }
   
   /* ---------- getPOType ------------------------------------------------ */
   public final POType getPOType() {
      return POType.Component.Exception;
   }




   /* ---------- getVersionSummaryId/setVersionSummaryId() ----------------- */
   /**
    * The VersionSummaryId of the VersionSummaryPO which is this Exception Component's version
    * @return versionSummaryId
    */
   public final TWUUID getVersionSummaryId() {
      return versionSummaryId;
   }

   /**
    * @see getVersionSummaryId()
    * @param versionSummaryId VersionSummaryId to set
    */
   public final void setVersionSummaryId(TWUUID versionSummaryId) {
      this.versionSummaryId = versionSummaryId;
   }





   /* ---------- getOriginalVersionId/setOriginalVersionId() -------------- */
   public TWUUID getOriginalVersionId() {
      return originalVersionId;
   }

   public void setOriginalVersionId(TWUUID originalVersionId) {
      this.originalVersionId = originalVersionId;
   }
   
   /* ---------- getOriginalLastModifiedByUser/setOriginalLastModifiedByUser() -------------- */
   public String getOriginalLastModifiedByUser() {
      return originalLastModifiedByUser;
   }

   public void setOriginalLastModifiedByUser(String originalLastModifiedByUser) {
      this.originalLastModifiedByUser = originalLastModifiedByUser;
   }
   
   
   /* ---------- getOriginalLastModified/setOriginalLastModified() -------------- */
   public Timestamp getOriginalLastModified() {
      return originalLastModified;
   }

   public void setOriginalLastModified(Timestamp orignalLastModified) {
      this.originalLastModified = orignalLastModified;
   }
   


   
   /* ---------- internalFindDependencies --------------------------------- */
   /**
    * method for getting all  dependencies for a PO
    */
   public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
      String newlocation = null;
      if (getParameterMappings() != null) {
         for (ParameterMapping child : getParameterMappings()) {
            // Each child's location path is built by appending "parameterMapping:<external id>/"
            // to the parent's location. For example, with an empty location and child id X, the
            // path is "parameterMapping:X/".
            newlocation = location + TAG_PARAMETER_MAPPING + ":" + ID.toExternalString(child.getId()) + "/";
            child.internalFindDependencies(sourceId, newlocation, l);
         }
      }
   }

   
   /* ---------- updateExternalDependencies-------------------------------- */
   public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
      boolean rc = false;
      if (getParameterMappings() != null) {
         for (ParameterMapping child : getParameterMappings()) {
            // The |= operator makes sure every child gets the updates, even after one of them has
            // reported a change. The result is true if any child changed.
            rc |= child.updateExternalDependencies(dependencyUpdates);
         }
      }
      return rc;
   }

   
   /* ---------- getPropertyValidator ------------------------------------- */
   /**
    * Method for getting the property validator for the exception component
    */
   @Override
   public TWPropertyValidator getPropertyValidator(String propertyName) {
      if (propertyName.equals(PROPERTY_EXCEPTION_ID)) {
         if (exceptionIdValidator == null) {
            exceptionIdValidator = new BigDecimalPropertyValidator();
            exceptionIdValidator.setPropertyName(propertyName);
            exceptionIdValidator.setModelObject(this);
         }
         return exceptionIdValidator;
      }
      else if (propertyName.equals(PROPERTY_MESSAGE)) {
         if (messageValidator == null) {
            messageValidator = new StringPropertyValidator();
            messageValidator.setPropertyName(propertyName);
            messageValidator.setModelObject(this);
            // A message longer than 4000 characters fails validation.
            messageValidator.setLength(4000);
         }
         return messageValidator;
      }
      else if (propertyName.equals(PROPERTY_FAULT_STYLE)) {
         if (faultStyleValidator == null) {
            faultStyleValidator = new IntegerPropertyValidator();
            faultStyleValidator.setPropertyName(propertyName);
            faultStyleValidator.setModelObject(this);
         }
         return faultStyleValidator;
      }
      else if (propertyName.equals(PROPERTY_GUID)) {
         if (guidValidator == null) {
            guidValidator = new StringPropertyValidator();
            guidValidator.setPropertyName(propertyName);
            guidValidator.setModelObject(this);
            // A guid longer than 128 characters fails validation.
            guidValidator.setLength(128);
         }
         return guidValidator;
      }
      else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
         if (lastModifiedValidator == null) {
            lastModifiedValidator = new DatePropertyValidator();
            lastModifiedValidator.setPropertyName(propertyName);
            lastModifiedValidator.setModelObject(this);
         }
         return lastModifiedValidator;
      }
      else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
         if (lastModifiedByUserIdValidator == null) {
            lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
            lastModifiedByUserIdValidator.setPropertyName(propertyName);
            lastModifiedByUserIdValidator.setModelObject(this);
         }
         return lastModifiedByUserIdValidator;
      }
      else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
         if (originalLastModifiedValidator == null) {
            originalLastModifiedValidator = new DatePropertyValidator();
            originalLastModifiedValidator.setPropertyName(propertyName);
            originalLastModifiedValidator.setModelObject(this);
         }
         return originalLastModifiedValidator;
      }
      else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
         if (originalLastModifiedByUserValidator == null) {
            originalLastModifiedByUserValidator = new StringPropertyValidator();
            originalLastModifiedByUserValidator.setPropertyName(propertyName);
            originalLastModifiedByUserValidator.setModelObject(this);
            // The imported user name is limited to 50 characters.
            originalLastModifiedByUserValidator.setLength(50);
         }
         return originalLastModifiedByUserValidator;
      }
      // Any property not handled here is passed on to the superclass validator lookup. versionId
      // has no validator in this class.
      return super.getPropertyValidator(propertyName);
   }

   /* ---------- getPropertyNames ----------------------------------------- */
   @Override
   public Collection<String> getPropertyNames() {
      // The superclass list is extended in place with this class's properties.
      Collection<String> result = super.getPropertyNames();
      result.add(PROPERTY_EXCEPTION_ID);
      result.add(PROPERTY_MESSAGE);
      result.add(PROPERTY_FAULT_STYLE);
      result.add(PROPERTY_GUID);
      result.add(PROPERTY_VERSION_ID);
      result.add(PROPERTY_LAST_MODIFIED);
      result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
      result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
      result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
      return result;
   }

   /* ---------- getPropertyValue ----------------------------------------- */
   @Override
   public Object getPropertyValue(String propertyName) {
      if (propertyName.equals(PROPERTY_EXCEPTION_ID)) {
         return exceptionId;
      }
      else if (propertyName.equals(PROPERTY_MESSAGE)) {
         return message;
      }
      else if (propertyName.equals(PROPERTY_FAULT_STYLE)) {
         return faultStyle;
      }
      else if (propertyName.equals(PROPERTY_GUID)) {
         return guid;
      }
      else if (propertyName.equals(PROPERTY_VERSION_ID)) {
         return versionId;
      }
      else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
         return lastModified;
      }
      else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
         return lastModifiedByUserId;
      }
      else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
         return originalLastModified;
      }
      else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
         return originalLastModifiedByUser;
      }
      return super.getPropertyValue(propertyName);
   }

   /* ---------- setPropertyValue ----------------------------------------- */
   @Override
   public boolean setPropertyValue(String propertyName, Object propertyValue) {
      // Each value is cast to the property's type, so a value of the wrong type throws
      // ClassCastException. A true result means the property was handled here, and unknown names
      // are passed to the superclass.
      if (propertyName.equals(PROPERTY_EXCEPTION_ID)) {
         setExceptionId((ID)propertyValue);
         return true;
      }
      else if (propertyName.equals(PROPERTY_MESSAGE)) {
         setMessage((String)propertyValue);
         return true;
      }
      else if (propertyName.equals(PROPERTY_FAULT_STYLE)) {
         setFaultStyle((Integer)propertyValue);
         return true;
      }
      else if (propertyName.equals(PROPERTY_GUID)) {
         setGuid((String)propertyValue);
         return true;
      }
      else if (propertyName.equals(PROPERTY_VERSION_ID)) {
         setVersionId((TWUUID) propertyValue);
         return true;
      }
      else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
         setLastModified((Timestamp)propertyValue);
         return true;
      }
      else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
         setLastModifiedByUserId((ID)propertyValue);
         return true;
      }
      else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
         setOriginalLastModified((Timestamp)propertyValue);
         return true;
      }
      else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
         setOriginalLastModifiedByUser((String)propertyValue);
         return true;
      }
      return super.setPropertyValue(propertyName, propertyValue);
   }

   /* ---------- isLocallyModified ---------------------------------------- */
   /**
    * Simple method for telling if the PO has any modified properties
    */
   @Override
   public boolean isLocallyModified() {
      if (super.isLocallyModified()) {
         return true;
      }
      // Unlike validate, this loop has no null check. getParameterMappings() creates an empty list
      // when none exists, so this is safe for an object with no mappings.
      for (Iterator iter = getParameterMappings().iterator(); iter.hasNext();) {
         ParameterMapping current = (ParameterMapping)iter.next();
         if (current.isLocallyModified()) {
            return true;
         }
      }
      return false;
   }

   /* ---------- prepareSave ---------------------------------------------- */
   /*
    * Prepares this PO and its child objects for saving.
    */
   @Override
   public void prepareSave() {
      super.prepareSave();
      for (Iterator iter = getParameterMappings().iterator(); iter.hasNext();) {
         ParameterMapping current = (ParameterMapping) iter.next();
         current.prepareSave();
      }
   }

   /* ---------- clearLocalModificationState ------------------------------ */
   @Override
   public void clearLocalModificationState() {
      super.clearLocalModificationState();
      for (Iterator iter = getParameterMappings().iterator(); iter.hasNext();) {
         ParameterMapping current = (ParameterMapping) iter.next();
         current.clearLocalModificationState();
      }
      // This resets to an empty set instead of null. isPropertyModified treats both the same, so
      // an empty set and null both mean nothing is modified.
      changedProperties = CollectionsFactory.newHashSet();
   }

   /* ---------- firePropertyChange --------------------------------------- */
   /*
    * Notifies listeners of the change and marks the property as modified
    * unless both values are non-null and equal.
    */
   @Override
   protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
      super.firePropertyChange(propName, oldValue, newValue);
      // The property is marked modified whenever either value is null, even when both are null.
      // Only two non-null equal values skip the marking. Listeners are notified in every case.
      if (oldValue != null && newValue != null) {
         if (oldValue.equals(newValue)) {
            return;
         }
      }
      setPropertyModified(propName, true);
   }

   /* ---------- setPropertyModified -------------------------------------- */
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

   /* ---------- isPropertyModified ---------------------------------------- */
   public boolean isPropertyModified(String property) {
      return (changedProperties != null && changedProperties.contains(property));
   }

   /* ---------- setRecordStateRecursive ---------------------------------- */
   /*
    * Need to override this so we can sweep down the child objects and 
    * set their record state too.
    */
   @Override
   public void setRecordStateRecursively(int newState) {
      super.setRecordStateRecursively(newState);
      if (getParameterMappings() != null) {
         for (Iterator iter = getParameterMappings().iterator(); iter.hasNext();) {
            AbstractPO po = (ParameterMapping) iter.next();
            po.setRecordStateRecursively(newState);
         }
      }
   }

   /* ---------- syncWithServer-------------------------------------------- */
   public void syncWithServer(Map updates) {
      super.syncWithServer(updates);
      for (Iterator iter = getParameterMappings().iterator(); iter.hasNext();) {
         ParameterMapping current = (ParameterMapping) iter.next();
         current.syncWithServer(updates);
      }
      // Children queued by removeParameterMapping get record state 2 only here, after the live
      // children are synced. The queue is then cleared so they are not processed again on a later
      // sync.
      if (removed_parameterMappings != null) {
         for (Iterator iter = removed_parameterMappings.iterator(); iter.hasNext();) {
            ParameterMapping current = (ParameterMapping) iter.next();
            current.setRecordState(RECORD_STATE_REMOVED);
         }
         removed_parameterMappings = null;
      }
   }

   /* ---------- getExceptionId/setExceptionId ---------------------------- */
   /**
    * Returns the internally generated unique identifier for this exception
    */
   public ID<POType.Component.Exception> getExceptionId() {
      return exceptionId;
   }

   public void setExceptionId(ID<POType.Component.Exception> newValue) {
      ID oldValue = exceptionId;
      exceptionId = newValue;
      firePropertyChange(PROPERTY_EXCEPTION_ID, oldValue, newValue);
   }
    
   /* ---------- getMessage / setMessage ---------------------------------- */
   public String getMessage() {
      return message;
   }
   
   public void setMessage(String newValue) {
      String oldValue = message;
      message = newValue;
      firePropertyChange(PROPERTY_MESSAGE, oldValue, newValue);
   }
    
   /* ---------- getFaultStyle / setFaultStyle ---------------------------- */
   public Integer getFaultStyle() {
      return faultStyle;
   }
   
   public void setFaultStyle(Integer newValue) {
      Integer oldValue = faultStyle;
      faultStyle = newValue;
      firePropertyChange(PROPERTY_FAULT_STYLE, oldValue, newValue);
   }
    
   /* ---------- getGuid / setGuid ---------------------------------------- */
   /**
    * A Global Unique ID for this object.
    */
   public String getGuid() {
      return guid;
   }
   
   public void setGuid(String newValue) {
      String oldValue = guid;
      guid = newValue;
      firePropertyChange(PROPERTY_GUID, oldValue, newValue);
   }
   
   /* ---------- getVersionId / setVersionId ------------------------------- */
   /** Returns ID of version this asset was retrieved from. */
   public TWUUID getVersionId() {
      return versionId;
   }

   public void setVersionId(TWUUID newValue) {
      TWUUID oldValue = versionId;
      versionId = newValue;
      firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
   }
    
   /* ---------- getLastModified / setLastModified ------------------------ */
   /**
    * Last modified timestamp of this record.
    */
   public Timestamp getLastModified() {
      return lastModified;
   }

   public void setLastModified(Timestamp newValue) {
      Timestamp oldValue = lastModified;
      lastModified = newValue;
      firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
   }
  
   /* ---------- getLastModifiedByUserId / setLastModifiedByUserId -------- */
   public ID<POType.User> getLastModifiedByUserId() {
      return lastModifiedByUserId;
   }
   
   public void setLastModifiedByUserId(ID<POType.User> newValue) {
      ID oldValue = lastModifiedByUserId;
      lastModifiedByUserId = newValue;
      firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
   }
    
   /* ---------- getParameterMappings / unlistParameterMapping / removeParameterMapping / addParameterMapping --- */
   public List<ParameterMapping> getParameterMappings() {
      if (parameterMappings == null)
         parameterMappings = CollectionsFactory.newArrayList();
      return parameterMappings;
   }
   
   public List<ParameterMapping> getRemovedParameterMappings() {
      return removed_parameterMappings;
   }

   /**
    * Adds a new, empty ParameterMapping to the PO for Exception and returns it.
    * This is just a convenience method so that you do not have to do this:
    *    <p>ParameterMapping child = new ParameterMapping(this);
    *       <br>exception.getParameterMappings().add(child);
    * @return ParameterMapping
    */
   public ParameterMapping addParameterMapping() {
      // The new child is attached, given this object's versioning context and announced with an
      // object-added event. The overload that takes an existing child does not set the versioning
      // context.
      ParameterMapping result = new ParameterMapping((ExceptionComponent)this);
      if (parameterMappings == null)
         parameterMappings = CollectionsFactory.newArrayList();
      parameterMappings.add(result);
      result.setParent((ExceptionComponent)this);
      result.setVersioningContext(((ExceptionComponent)this).getVersioningContext());
      fireObjectAdded(result);
      return result;
   }

   
   /**
    * Adds the specified child object to this PO for Exception.
    * This is just a convenience method so that you do not have to do this:
    *    <p>Exception parentObj = ...;
    *       <br>parentObj.getParameterMappings().add(childObj);
    *       <br>childObj.setParent(parentObj);
    * @param result The child object.
    * @return ParameterMapping
    */
   public ParameterMapping addParameterMapping(ParameterMapping result) {
      if (parameterMappings == null)
         parameterMappings = CollectionsFactory.newArrayList();
      // A child that is re-added after removeParameterMapping is taken off the pending-removal
      // list, so the next syncWithServer does not mark it with record state 2. Its record state is
      // then set to 3.
      if (removed_parameterMappings != null && removed_parameterMappings.remove(result)) {
         result.setRecordState(RECORD_STATE_MODIFIED);
      }
      // A child arriving in record state 2 is reset recursively to state 1, together with its own
      // children, before it joins this list. clonePO gives a fresh copy the same state 1.
      if (result.getRecordState() == RECORD_STATE_REMOVED) {
         result.setRecordStateRecursively(RECORD_STATE_NEW);
      }
      parameterMappings.add(result);
      result.setParent((ExceptionComponent)this);
      fireObjectAdded(result);
      return result;
   }

   
   /**
    * Removes the specified child object from this PO for ParameterMapping.
    * The caller assumes responsibility for dealing with the child object.
    * The reason this method exists is to allow for copying a child
    * object from one parent to another - you don't really want to delete
    * the child object, but merely change its parent.  Compare this to
    * removeParameterMapping() which actually results in deleting the object.
    * @param obj PO
    */
   public void unlistParameterMapping(ParameterMapping obj) {
      // The child is only taken out of the list and is not queued for deletion, so it stays
      // available for a new parent.
      if (parameterMappings != null) {
         parameterMappings.remove(obj);
         fireObjectRemoved(obj);
      }
   }
   
   /**
    * Removes specified child(s).  This will be deleted from DB if set is persisted.
    * @param obj PO
    */
   public void removeParameterMapping(ParameterMapping obj) {
      // This queues the child so that syncWithServer later gives it record state 2. If no list
      // exists yet, nothing happens and no event fires.
      if (parameterMappings != null) {
         parameterMappings.remove(obj);
         if (removed_parameterMappings == null)
            removed_parameterMappings = new ArrayList<ParameterMapping>();
         removed_parameterMappings.add(obj);
         fireObjectRemoved(obj);
      }
   }
 
   
   /* ---------- export --------------------------------------------------- */
   public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
      try {
         // Tag the original last modified date and user values
         element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
         element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
         
         element.addContent(ExportImportUtil.exportToElement(TAG_EXCEPTION_ID, getExceptionId()));
         element.addContent(ExportImportUtil.exportToElement(TAG_MESSAGE, getMessage()));
         element.addContent(ExportImportUtil.exportToElement(TAG_FAULT_STYLE, getFaultStyle()));
         element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
         // The exported version is the current versionId. overlay reads it back into
         // originalVersionId.
         element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
               
         // Each child is exported into its own parameterMapping element, and overlay later
         // rebuilds the children from those elements in the same order.
         for (Iterator iter = getParameterMappings().iterator(); iter.hasNext();) {
            ParameterMapping current = (ParameterMapping) iter.next();
            Element newElement = new Element(TAG_PARAMETER_MAPPING);
            current.export(newElement, exportImportContext);
            element.addContent(newElement);
         }
      }
      catch (Exception e) {
         // Any failure, including a runtime one, is rethrown as an ExportImportException, so
         // callers handle only that one type.
         throw ExportImportException.asExportImportException(e);      
      }
   }
   
   /* ---------- overlay -------------------------------------------------- */
   public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
      try {
         // The imported version, timestamp and user go into the original* fields and not into
         // versionId, lastModified or lastModifiedByUserId. export writes these same original
         // values back under the lastModified and lastModifiedBy tags.
         setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
         setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
         setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));

         setMessage(ExportImportUtil.getString(element, TAG_MESSAGE));
         setFaultStyle(ExportImportUtil.getInteger(element, TAG_FAULT_STYLE));
         
         // If the element has no guid child, a new guid is made rather than keeping the current
         // one. An element that has the tag sets the guid from its content as it stands.
         if (element.getChild(TAG_GUID) == null) {
            // no guid in the element: generate a new one
            setGuid(TWUUID.newUUID().toString());
         } else {
            setGuid(ExportImportUtil.getString(element, TAG_GUID));
            // no need to overlay version - the original will be tagged for later comparison

         }
                  
         // Iterates over a copy because each child's remove() may take it out of the live
         // parameterMappings list, which would otherwise break the iteration. Every existing
         // mapping is dropped before the element's mappings are added, so an overlay replaces the
         // children rather than merging with them.
         for (Iterator iter = CollectionsFactory.newArrayList(getParameterMappings()).iterator(); iter.hasNext();) {
            ParameterMapping current = (ParameterMapping) iter.next(); 
            current.remove();
         }
         List<Element> childElements = element.getChildren(TAG_PARAMETER_MAPPING);
         for (Iterator iter = childElements.iterator(); iter.hasNext();) {
            Element currentElement = (Element) iter.next();
            // addParameterMapping() attaches each new child to this parent and gives it this
            // object's versioning context before the child reads its own element.
            ParameterMapping current = addParameterMapping();
            current.overlay(currentElement, exportImportContext);
         }
      }
      catch (Exception e) {
         throw ExportImportException.asExportImportException(e);
      }
   }

   /* ---------- toString ------------------------------------------------- */
   @Override
   public String toString() {
      StringBuilder buf = new StringBuilder();
      // The boolean shown in parentheses for each property is its modified flag.
      buf.append("exceptionId(" + isPropertyModified(PROPERTY_EXCEPTION_ID) + ") = " + exceptionId);
      buf.append(", message(" + isPropertyModified(PROPERTY_MESSAGE) + ") = " + message);
      buf.append(", faultStyle(" + isPropertyModified(PROPERTY_FAULT_STYLE) + ") = " + faultStyle);
      buf.append(", guid(" + isPropertyModified(PROPERTY_GUID) + ") = " + guid);
      buf.append(", versionId(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + versionId);
      buf.append(", lastModified(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + lastModified);
      buf.append(", lastModifiedByUserId(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId);
      buf.append(", " + super.toString());
      return buf.toString();
   }

   /* ---------- toXML ---------------------------------------------------- */
   @Override
   public void toXML(Element root) {
      // Unlike export, this writes the current lastModified and lastModifiedByUserId values and
      // leaves out the original* fields. The superclass content is added after the children.
      root.addContent(createElementWithContent(TAG_EXCEPTION_ID, exceptionId));
      root.addContent(createElementWithContent(TAG_MESSAGE, message));
      root.addContent(createElementWithContent(TAG_FAULT_STYLE, faultStyle));
      root.addContent(createElementWithContent(TAG_GUID, guid));
      root.addContent(createElementWithContent(TAG_VERSION_ID, versionId));
      root.addContent(createElementWithContent(TAG_LAST_MODIFIED, lastModified));
      root.addContent(createElementWithContent(TAG_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
            
      for (Iterator iter = getParameterMappings().iterator(); iter.hasNext();) {
         ParameterMapping current = (ParameterMapping) iter.next();
         Element newElement = new Element(TAG_PARAMETER_MAPPING);
         root.addContent(newElement);
         current.toXML(newElement);
      }
      super.toXML(root);
   }

   /* ---------- clonePO -------------------------------------------------- */
   /*
    * clonePO() depends on performing a shallow copy of the persisted properties in
    * addition to a deep copy of the cloned component's child PO's
    */
   public AbstractPO clonePO() throws AlraNoException {
      ExceptionComponent cloning = new ExceptionComponent();
      cloning.setVersioningContext(this.getVersioningContext());
      
      // persisted properties must be shallow copied
      cloning.setMessage(message);
      cloning.setFaultStyle(faultStyle);
      // A copy must not share a guid with its source, so it gets a new one. exceptionId is not
      // copied, so the clone has no surrogate key until one is assigned.
      cloning.setGuid(TWUUID.newUUID().toString()); // clone gets its own guid, not the guid of the object it was cloned from
      cloning.setVersionId(versionId);
      cloning.setLastModified(lastModified); 
      cloning.setLastModifiedByUserId(lastModifiedByUserId);

      // deep copy of all children
      cloning.parameterMappings = CollectionsFactory.newArrayList();
      for (Iterator iter = getParameterMappings().iterator(); iter.hasNext();) {
         ParameterMapping current = (ParameterMapping)iter.next();
         ParameterMapping currentCloning = (ParameterMapping)current.clonePO();
         currentCloning.setParent(cloning);
         cloning.parameterMappings.add(currentCloning);
      }

      // The record state is set last, after all the setters have run, so the clone ends in state
      // 1.
      cloning.setRecordState(RECORD_STATE_NEW);
      
      return cloning;
   }
}
