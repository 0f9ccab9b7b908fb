/*
 * Holds one value that belongs to a user attribute definition: its own id, the owning definition's
 * id, a string value, a seq number, a guid, version and last-modified stamps, and "original"
 * stamps read from an import. Every tracked setter passes through firePropertyChange, which
 * records the property name in changedProperties; isPropertyModified and toString read that set,
 * and clearLocalModificationState empties it. The string-keyed accessors (getPropertyNames,
 * getPropertyValue, setPropertyValue, getPropertyValidator) handle this class's names and pass any
 * other name to AbstractPO. The parent link keeps userAttributeDefId in step with the owning
 * definition in setParent and syncWithServer. export and overlay move data to and from JDOM
 * elements, and clonePO builds an unattached, new copy with a fresh guid.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.UserAttributeDefValue;
import com.alvilin.client.persistence.UserAttributeDefinition;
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
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Persistent object holding one value of a user attribute definition.
 */
public abstract class UserAttributeDefValueAutoGen extends AbstractPO<POType.UserAttributeDefinitionValue>
   implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID
{
   /**
    * Constant for the name of this property.
    */
   public static final String PROPERTY_USER_ATTR_DEF_VALUE_ID = "userAttributeDefValueId";

   /**
    * Constant for the name of this property.
    */
   public static final String PROPERTY_USER_ATTRIBUTE_DEF_ID = "userAttributeDefId";

   /**
    * Constant for the name of this property.
    */
   public static final String PROPERTY_VALUE = "value";

   /**
    * Constant for the name of this property.
    */
   public static final String PROPERTY_SEQ = "seq";

   /**
    * Constant for the name of this property.
    */
   public static final String PROPERTY_GUID = "guid";

   /**
    * Constant for the name of this property.
    */
   public static final String PROPERTY_VERSION_ID = "versionId";

   /**
    * Constant for the name of this property.
    */
   public static final String PROPERTY_LAST_MODIFIED = "lastModified";

   /**
    * Constant for the name of this property.
    */
   public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

   /**
    * Constant for the name of this property.
    */
   public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";

   /**
    * Constant for the name of this property.
    */
   public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";

   /**
    * Property name for the imported last-modifier string. getPropertyNames lists it and the
    * generic accessors handle it, but toString and toXML leave it out.
    */
   public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

   /**
    * XML tag under which export writes, and overlay reads, the original last-modifier string. It
    * differs from TAG_LAST_MODIFIED_BY_USER_ID, which toXML uses for the live user id.
    */
   public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";

   /**
    * Constant for the name of this property.
    */
   public static final String TAG_USER_ATTR_DEF_VALUE_ID = "userAttributeDefValueId";
   /**
    * Constant for the name of this property.
    */
   public static final String TAG_USER_ATTRIBUTE_DEF_ID = "userAttributeDefId";
   /**
    * Constant for the name of this property.
    */
   public static final String TAG_VALUE = "value";
   /**
    * Constant for the name of this property.
    */
   public static final String TAG_SEQ = "seq";
   /**
    * Constant for the name of this property.
    */
   public static final String TAG_GUID = "guid";
   /**
    * Constant for the name of this property.
    */
   public static final String TAG_VERSION_ID = "versionId";
   /**
    * Constant for the name of this property.
    */
   public static final String TAG_LAST_MODIFIED = "lastModified";
   /**
    * Constant for the name of this property.
    */
   public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
  
   /**
    * The original* fields hold values that overlay read from an imported element. Their setters
    * assign directly without firePropertyChange, so changes to them never enter changedProperties.
    */
   protected String originalLastModifiedByUser;    
   /**
    * All validator fields are transient and are only created by getPropertyValidator. After
    * deserialization they are null and are rebuilt the next time they are asked for.
    */
   protected transient StringPropertyValidator originalLastModifiedByUserValidator;   
   protected Timestamp originalLastModified;
   protected transient DatePropertyValidator originalLastModifiedValidator;
   
   /**
    * Identity of this value. getId and setId both go through this field's getter and setter.
    */
   protected ID<POType.UserAttributeDefinitionValue> userAttributeDefValueId;
   protected transient BigDecimalPropertyValidator userAttributeDefValueIdValidator;
   
   
   /**
    * Stored id of the owning definition. setParent and syncWithServer overwrite it with the
    * attached parent's id.
    */
   protected ID<POType.UserAttributeDefinition> userAttributeDefId;
   protected transient BigDecimalPropertyValidator userAttributeDefIdValidator;
   
   
   protected String value;
   protected transient StringPropertyValidator valueValidator;
   
   
   protected BigDecimal seq;
   protected transient BigDecimalPropertyValidator seqValidator;
   
   
   /**
    * Each instance gets a fresh UUID string when it is constructed, so even a default-constructed
    * value has a non-null guid. overlay and clonePO replace it.
    */
   protected String guid = TWUUID.newUUID().toString();
   protected transient StringPropertyValidator guidValidator;
   
   
   /**
    * Has no validator of its own, so getPropertyValidator passes requests for versionId to the
    * superclass.
    */
   protected TWUUID versionId;
   
   
   protected Timestamp lastModified;
   protected transient DatePropertyValidator lastModifiedValidator;
   
   
   protected ID<POType.User> lastModifiedByUserId;
   protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
   
   /**
    * Package-private and not in getPropertyNames, export or toXML. It is reached only through the
    * final getter and setter, which do not record changes.
    */
   TWUUID versionSummaryId;
   /**
    * Filled by overlay from the element's version tag. The live versionId is left as it was.
    */
   protected TWUUID originalVersionId;
   /**
    * Names of the properties changed since the last clearLocalModificationState. It is created
    * lazily, and null means that nothing is marked as changed.
    */
   protected Set<String> changedProperties;

   /**
    * used to keep reference to parent po.
    */
   protected UserAttributeDefinition parent;

   /**
    * Stateless function object that calls getParentId. It yields the attached parent's current id,
    * or the stored userAttributeDefId for a detached value.
    */
   public static final UnaryFunction<UserAttributeDefValueAutoGen, ID<POType.UserAttributeDefinition>, RuntimeException> getParentIdFunction =
      new UnaryFunction<UserAttributeDefValueAutoGen, ID<POType.UserAttributeDefinition>, RuntimeException>() {

         @Override
         public ID<POType.UserAttributeDefinition> execute(UserAttributeDefValueAutoGen po)
         {
            return po.getParentId();
         }

      };

   /**
    * Default constructor.
    */
   public UserAttributeDefValueAutoGen()
   {
   }

   /**
    * non-default constructor. use this when you want to create
    * item and don't want to have dangling objects.
    */
   public UserAttributeDefValueAutoGen(UserAttributeDefinition parent)
   {
      // Calling setParent here, rather than assigning the field, also copies the parent's id into
      // userAttributeDefId and marks that property changed.
      this();
      setParent(parent);
   }

   public UserAttributeDefinition getParent()
   {
      return parent;
   }

   /**
    * Passing null detaches the value and sets userAttributeDefId to null. That call goes through
    * the tracked setter, so the property is marked modified.
    */
   public void setParent(UserAttributeDefinition parent)
   {
      this.parent = parent;
      setUserAttributeDefId(parent == null ? null : parent.getId());
   }

   /**
    * Prefers the attached parent's current id over the stored copy, so the result matches the
    * parent even if the field was not refreshed. It falls back to the field only when there is no
    * parent.
    */
   public ID<POType.UserAttributeDefinition> getParentId()
   {
      return parent == null ? getUserAttributeDefId() : parent.getId();
   }

   @Override
   public ID<POType.UserAttributeDefinitionValue> getId()
   {
      return getUserAttributeDefValueId();
   }

   public void setId(ID<POType.UserAttributeDefinitionValue> newValue)
   {
      setUserAttributeDefValueId(newValue);
   }

   @Override
   public void validate(Collection<ValidationError> validationErrors)
   {
      super.validate(validationErrors);
   }

   @Override
   public void setVersioningContext(VersioningContext context)
   {
      super.setVersioningContext(context);
   }

   public final POType getPOType() {
      return POType.UserAttributeDefinitionValue;
   }

   /**
    * The versionSummaryId accessors and the original* accessors below assign plainly and fire no
    * change, so none of them affects isPropertyModified.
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
    * Implements PODependencyAccessor#internalFindDependencies.
    * This PO has no dependencies, so nothing is added.
    * @param sourceId The instance ID of this PO
    * @param dependencyPath The current path
    * @param dependencyList The list to store the dependencies
    */
    public void internalFindDependencies(ID sourceId, String dependencyPath, List<PODependency> dependencyList) {               
   }      
   /**
    * Implements PODependencyAccessor#updateExternalDependencies
    */
   public boolean updateExternalDependencies(Map<Reference,Reference> dependencyUpdates)
   {
      // Always returns false without reading the map. This value holds no references that need
      // rewriting.
      return false;
   }
   /**
    * Lazily builds and caches one validator per property, bound to this object and to the property
    * name, so repeated calls return the same instance. Any name not matched here, versionId among
    * them, is passed to the superclass.
    */
   public TWPropertyValidator getPropertyValidator(String propertyName)
   {
      if (propertyName.equals(PROPERTY_USER_ATTR_DEF_VALUE_ID))
      {
         if (userAttributeDefValueIdValidator == null)
         {
            userAttributeDefValueIdValidator = new BigDecimalPropertyValidator();
            userAttributeDefValueIdValidator.setPropertyName(propertyName);
            userAttributeDefValueIdValidator.setModelObject(this);
         }
         return userAttributeDefValueIdValidator;
      }
      if (propertyName.equals(PROPERTY_USER_ATTRIBUTE_DEF_ID))
      {
         if (userAttributeDefIdValidator == null)
         {
            userAttributeDefIdValidator = new BigDecimalPropertyValidator();
            userAttributeDefIdValidator.setPropertyName(propertyName);
            userAttributeDefIdValidator.setModelObject(this);
         }
         return userAttributeDefIdValidator;
      }
      if (propertyName.equals(PROPERTY_VALUE))
      {
         if (valueValidator == null)
         {
            valueValidator = new StringPropertyValidator();
            valueValidator.setPropertyName(propertyName);
            valueValidator.setModelObject(this);
            // The length given to the validator is 100 for value. The guid gets 128 and the
            // original last-modifier gets 50.
            valueValidator.setLength(100);                                             
         }
         return valueValidator;
      }
      if (propertyName.equals(PROPERTY_SEQ))
      {
         if (seqValidator == null)
         {
            seqValidator = new BigDecimalPropertyValidator();
            seqValidator.setPropertyName(propertyName);
            seqValidator.setModelObject(this);
         }
         return seqValidator;
      }
      if (propertyName.equals(PROPERTY_GUID))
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
      if (propertyName.equals(PROPERTY_LAST_MODIFIED))
      {
         if (lastModifiedValidator == null)
         {
            lastModifiedValidator = new DatePropertyValidator();
            lastModifiedValidator.setPropertyName(propertyName);
            lastModifiedValidator.setModelObject(this);
         }
         return lastModifiedValidator;
      }
      if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
      {
         if (lastModifiedByUserIdValidator == null)
         {
            lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
            lastModifiedByUserIdValidator.setPropertyName(propertyName);
            lastModifiedByUserIdValidator.setModelObject(this);
         }
         return lastModifiedByUserIdValidator;
      }
      if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
      {
         if (originalLastModifiedValidator == null)
         {
            originalLastModifiedValidator = new DatePropertyValidator();
            originalLastModifiedValidator.setPropertyName(propertyName);
            originalLastModifiedValidator.setModelObject(this);
         }
         return originalLastModifiedValidator;
      }
      if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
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
   /**
    * Appends this class's ten names to the collection the superclass returns. This relies on that
    * collection being mutable.
    */
   public Collection<String> getPropertyNames()
   {
      Collection<String> result = super.getPropertyNames();
      result.add(PROPERTY_USER_ATTR_DEF_VALUE_ID);
      result.add(PROPERTY_USER_ATTRIBUTE_DEF_ID);
      result.add(PROPERTY_VALUE);
      result.add(PROPERTY_SEQ);
      result.add(PROPERTY_GUID);
      result.add(PROPERTY_VERSION_ID);
      result.add(PROPERTY_LAST_MODIFIED);
      result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
      result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
      result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
      return result;
   }
   /**
    * Returns the raw fields, not the result of getParentId. With a parent attached,
    * PROPERTY_USER_ATTRIBUTE_DEF_ID therefore gives the stored id, even if it differs from the
    * parent's current id. Unknown names go to the superclass.
    */
   public Object getPropertyValue(String propertyName)
   {
      if (propertyName.equals(PROPERTY_USER_ATTR_DEF_VALUE_ID))
      {
         return this.userAttributeDefValueId;
      }
      if (propertyName.equals(PROPERTY_USER_ATTRIBUTE_DEF_ID))
      {
         return this.userAttributeDefId;
      }
      if (propertyName.equals(PROPERTY_VALUE))
      {
         return this.value;
      }
      if (propertyName.equals(PROPERTY_SEQ))
      {
         return this.seq;
      }
      if (propertyName.equals(PROPERTY_GUID))
      {
         return this.guid;
      }
      if (propertyName.equals(PROPERTY_VERSION_ID))
      {
         return this.versionId;
      }
      if (propertyName.equals(PROPERTY_LAST_MODIFIED))
      {
         return this.lastModified;
      }
      if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
      {
         return this.lastModifiedByUserId;
      }
      if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
      {
         return this.originalLastModified;
      }
      if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
      {
         return this.originalLastModifiedByUser;
      }
      return super.getPropertyValue(propertyName);
   }
   /**
    * Routes every known name through its setter, so changes are tracked, except for the two
    * original* properties. It returns true for each handled name and the superclass's answer
    * otherwise.
    */
   public boolean setPropertyValue(String propertyName, Object propertyValue)
   {
      if (propertyName.equals(PROPERTY_USER_ATTR_DEF_VALUE_ID))
      {
         // This cast checks only the ID class. Its type argument is erased, so an ID of another PO
         // type passes unnoticed.
         setUserAttributeDefValueId(((ID<POType.UserAttributeDefinitionValue>)propertyValue));
         return true;
      }
      if (propertyName.equals(PROPERTY_USER_ATTRIBUTE_DEF_ID))
      {
         setUserAttributeDefId(((ID<POType.UserAttributeDefinition>)propertyValue));
         return true;
      }
      if (propertyName.equals(PROPERTY_VALUE))
      {
         // For the String, BigDecimal, Timestamp and TWUUID casts, an object of another class
         // throws ClassCastException. Null passes the cast and clears the property.
         setValue(((String)propertyValue));
         return true;
      }
      if (propertyName.equals(PROPERTY_SEQ))
      {
         setSeq(((BigDecimal)propertyValue));
         return true;
      }
      if (propertyName.equals(PROPERTY_GUID))
      {
         setGuid(((String)propertyValue));
         return true;
      }
      if (propertyName.equals(PROPERTY_VERSION_ID))
      {
         setVersionId(((TWUUID)propertyValue));
         return true;
      }
      if (propertyName.equals(PROPERTY_LAST_MODIFIED))
      {
         setLastModified(((Timestamp)propertyValue));
         return true;
      }
      if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
      {
         setLastModifiedByUserId(((ID<POType.User>)propertyValue));
         return true;
      }
      if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
      {
         setOriginalLastModified(((Timestamp)propertyValue));
         return true;
      }
      if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
      {
         setOriginalLastModifiedByUser(((String)propertyValue));
         return true;
      }
      return super.setPropertyValue(propertyName,propertyValue);
   }
   /**
    * This implementation ensures that the changedProperties list is initialized
    */
   @Override
   public void clearLocalModificationState()
   {
      // Replaces the set with a fresh empty one after the superclass reset, so isPropertyModified
      // returns false for every name until the next change.
      super.clearLocalModificationState();
      changedProperties = CollectionsFactory.newHashSet();
   }
   /**
    * A property is marked modified whenever either side is null, even when both are, so
    * setValue(null) on a null value still records "value". For non-null values equals decides: new
    * BigDecimal("1") replacing an equal "1" is not recorded, but "1.0" replacing "1" is, because
    * BigDecimal.equals also compares scale.
    */
   protected void firePropertyChange(String propName, Object oldValue, Object newValue)  {
      super.firePropertyChange(propName,oldValue,newValue);
      if (oldValue == null || newValue == null || !oldValue.equals(newValue))
      {
         setPropertyModified(propName,true);
      }
   }
   /**
    * Creates the set on demand, so marking works before clearLocalModificationState has ever run.
    * Passing false removes the name from the set.
    */
   protected void setPropertyModified(String property, boolean modified)
   {
      if (changedProperties == null)
         changedProperties = CollectionsFactory.newHashSet();
      if (modified)
         changedProperties.add(property);
      else
         changedProperties.remove(property);
   }
   public boolean isPropertyModified(String property)
   {
      // A set that was never created counts as no property modified.
      return changedProperties != null && changedProperties.contains(property);
   }

   @Override
   public void setRecordStateRecursively(int newState) {
      super.setRecordStateRecursively(newState);
   }

   /**
    * Removes this value from its parent. A value in record state 1 is only
    * unlisted; otherwise it is set to record state 2 and removed.
    */
    public void remove()
    {
       // A value that is still new is only dropped from the parent's list. A stored value is
       // flagged removed first, so that state is already in place when removeUserAttributeDefValue
       // runs.
       if (getRecordState() == RECORD_STATE_NEW)
       {
          parent.unlistUserAttributeDefValue((UserAttributeDefValue)this);
       }
       else
       {
          setRecordState(RECORD_STATE_REMOVED);
          parent.removeUserAttributeDefValue((UserAttributeDefValue)this);
       }
    }    
   /**
    * Syncs with the server and, when the parent is set, takes over its id.
    */
   public void syncWithServer(Map updates)
   {
      // The two updates below run after super.syncWithServer, so the parent's id and the
      // up-to-date state override whatever that call set. Without a parent, the server result is
      // left as it is.
      super.syncWithServer(updates);
      //if the parent is available make sure the recordstate of this object is always zero
      //and the parent id is always set to the parent id
      if (parent != null)
      {
         setUserAttributeDefId(parent.getId());
         setRecordState(RECORD_STATE_UP_TO_DATE);
      }
   }
   public ID<POType.UserAttributeDefinitionValue> getUserAttributeDefValueId() {
      return userAttributeDefValueId;
   }
   public void setUserAttributeDefValueId(ID<POType.UserAttributeDefinitionValue> newValue) {
      // Each setter captures the old value before assigning. firePropertyChange then compares old
      // against new to decide whether to mark the property changed.
      ID<POType.UserAttributeDefinitionValue> oldValue = userAttributeDefValueId;
      userAttributeDefValueId = newValue;
      firePropertyChange(PROPERTY_USER_ATTR_DEF_VALUE_ID,oldValue,newValue);
   }

   public ID<POType.UserAttributeDefinition> getUserAttributeDefId() {
      return userAttributeDefId;
   }
   public void setUserAttributeDefId(ID<POType.UserAttributeDefinition> newValue) {
      ID<POType.UserAttributeDefinition> oldValue = userAttributeDefId;
      userAttributeDefId = newValue;
      firePropertyChange(PROPERTY_USER_ATTRIBUTE_DEF_ID,oldValue,newValue);
   }

   public String getValue() {
      return value;
   }
   public void setValue(String newValue) {
      String oldValue = value;
      value = newValue;
      firePropertyChange(PROPERTY_VALUE,oldValue,newValue);
   }

   public BigDecimal getSeq() {
      return seq;
   }
   public void setSeq(BigDecimal newValue) {
      BigDecimal oldValue = seq;
      seq = newValue;
      firePropertyChange(PROPERTY_SEQ,oldValue,newValue);
   }

   public String getGuid() {
      return guid;
   }
   public void setGuid(String newValue) {
      String oldValue = guid;
      guid = newValue;
      firePropertyChange(PROPERTY_GUID,oldValue,newValue);
   }

   public TWUUID getVersionId() {
      return versionId;
   }
   public void setVersionId(TWUUID newValue) {
      TWUUID oldValue = versionId;
      versionId = newValue;
      firePropertyChange(PROPERTY_VERSION_ID,oldValue,newValue);
   }

   public Timestamp getLastModified() {
      return lastModified;
   }
   public void setLastModified(Timestamp newValue) {
      Timestamp oldValue = lastModified;
      lastModified = newValue;
      firePropertyChange(PROPERTY_LAST_MODIFIED,oldValue,newValue);
   }

   public ID<POType.User> getLastModifiedByUserId() {
      return lastModifiedByUserId;
   }
   public void setLastModifiedByUserId(ID<POType.User> newValue) {
      ID<POType.User> oldValue = lastModifiedByUserId;
      lastModifiedByUserId = newValue;
      firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID,oldValue,newValue);
   }
   
   /**
    * export the contents of this PO for 
    * export/import purposes
    */
   public void export(Element element, ExportImportContext exportImportContext) 
      throws ExportImportException
   {
      try
      {
         // Writes the original* stamps, not the live lastModified and lastModifiedByUserId fields,
         // under the last-modified tags. An element re-exported after overlay therefore carries
         // the values overlay read, and lastModifiedByUserId is not exported.
         element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
         element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
         element.addContent(ExportImportUtil.exportToElement(TAG_USER_ATTR_DEF_VALUE_ID, getUserAttributeDefValueId()));
         element.addContent(ExportImportUtil.exportToElement(TAG_USER_ATTRIBUTE_DEF_ID, getUserAttributeDefId()));
         element.addContent(ExportImportUtil.exportToElement(TAG_VALUE, getValue()));
         element.addContent(ExportImportUtil.exportToElement(TAG_SEQ, getSeq()));
         element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
         element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
			      
      }
      catch (Exception e)
      {
         // Any exception thrown while building the element, checked or unchecked, is wrapped as an
         // ExportImportException.
         throw ExportImportException.asExportImportException(e);
      }
   }
   
   /**
    * overlay the contents of the element onto this
    * PO for export/ import purposes.
    */
   public void overlay(Element element, ExportImportContext exportImportContext) 
      throws ExportImportException
   {
      try
      {
         // The version and last-modified tags go only into the original* fields, which fire no
         // change. The live versionId, lastModified and userAttributeDefId are not touched by
         // overlay.
         setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
         setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
         setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
         ID<POType.UserAttributeDefinitionValue> subPOId = ExportImportUtil.getID(POType.UserAttributeDefinitionValue, element, TAG_USER_ATTR_DEF_VALUE_ID);
         // The current id is kept when getID returns null, so overlaying an element without an id
         // does not wipe this value's key.
         if ( subPOId != null) {
             setUserAttributeDefValueId(subPOId);
         }        
         // Unlike the id, value and seq are overwritten with whatever the reader returns, even if
         // their tags are absent.
         setValue(ExportImportUtil.getString(element,TAG_VALUE));
         setSeq(ExportImportUtil.getBigDecimal(element,TAG_SEQ));
         // An element without a guid child gets a fresh UUID instead of keeping the current one.
         // Each such overlay therefore changes the guid and marks it modified.
         if (element.getChild(TAG_GUID) == null) {
        	 setGuid(TWUUID.newUUID().toString());
         } else {
        	 setGuid(ExportImportUtil.getString(element,TAG_GUID));
         }
      }
      catch (Exception e)
      {
         throw ExportImportException.asExportImportException(e);
      }
   }

   /**
    * Shows each tracked property with its modified flag, for example "value(true) = abc", then
    * appends the superclass text. The original* fields are not included.
    */
   public String toString() {
 	  StringBuilder buf = new StringBuilder();
      buf.append(PROPERTY_USER_ATTR_DEF_VALUE_ID + "(" + isPropertyModified(PROPERTY_USER_ATTR_DEF_VALUE_ID) + ") = " + userAttributeDefValueId);
      buf.append(", " + PROPERTY_USER_ATTRIBUTE_DEF_ID + "(" + isPropertyModified(PROPERTY_USER_ATTRIBUTE_DEF_ID) + ") = " + userAttributeDefId);
      buf.append(", " + PROPERTY_VALUE + "(" + isPropertyModified(PROPERTY_VALUE) + ") = " + value);
      buf.append(", " + PROPERTY_SEQ + "(" + isPropertyModified(PROPERTY_SEQ) + ") = " + seq);
      buf.append(", " + PROPERTY_GUID + "(" + isPropertyModified(PROPERTY_GUID) + ") = " + guid);
      buf.append(", " + PROPERTY_VERSION_ID + "(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + versionId);
      buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + lastModified);
      buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId);
      buf.append(", " + super.toString());
      return buf.toString();
   }
      
   /**
    * Adds the property values of this PO to the given XML element.
    */
   public void toXML(Element root)
   { 
      // Uses the live fields and the user-id tag, unlike export, which writes the original stamps.
      // The superclass then adds its own children after these.
      root.addContent(createElementWithContent(TAG_USER_ATTR_DEF_VALUE_ID, userAttributeDefValueId));
      root.addContent(createElementWithContent(TAG_USER_ATTRIBUTE_DEF_ID, userAttributeDefId));
      root.addContent(createElementWithContent(TAG_VALUE, value));
      root.addContent(createElementWithContent(TAG_SEQ, seq));
      root.addContent(createElementWithContent(TAG_GUID, guid));
      root.addContent(createElementWithContent(TAG_VERSION_ID, versionId));
      root.addContent(createElementWithContent(TAG_LAST_MODIFIED, lastModified));
      root.addContent(createElementWithContent(TAG_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
      super.toXML(root);
   }

   public AbstractPO clonePO() throws AlraNoException {
      // Constructed with a null parent, so userAttributeDefId is null and the clone is attached to
      // nothing. Neither the id nor the guid is copied, so the clone has no id and a fresh guid.
      UserAttributeDefValue cloning = new UserAttributeDefValue(null); 
      // The source's versioning context is handed to the clone before any property is copied into
      // it.
      cloning.setVersioningContext(getVersioningContext());
      cloning.setValue(this.value);
      cloning.setSeq(this.seq);
      cloning.setGuid(TWUUID.newUUID().toString());
      cloning.setVersionId(this.versionId);
      cloning.setLastModified(this.lastModified);
      cloning.setLastModifiedByUserId(this.lastModifiedByUserId);
      
      // The record state is forced to new after all setters have run, so the clone counts as
      // unsaved whatever state the constructor or setters left it in.
      cloning.setRecordState(RECORD_STATE_NEW);
      return cloning;
   }
}
