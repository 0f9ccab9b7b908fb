/*
 * Models one named parameter that belongs to a Layout as a persistent object, with fields for its
 * id, owning layout id, name, value, type, sequence, modification stamps, guid and version ids.
 * Callers read and write fields through typed getters and setters or by property-name string, and
 * get per-property validators the same way. The regular setters store the new value and then call
 * firePropertyChange, which adds the property name to changedProperties;
 * clearLocalModificationState empties that set again. export and overlay move the fields to and
 * from a JDOM element, toXML writes a plain dump, and clonePO builds a detached copy. The parent
 * Layout link drives layoutId, remove and syncWithServer.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.LayoutParam;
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
 * Abstract base for the persistent parameter; remove casts this to LayoutParam and clonePO
 * instantiates LayoutParam, so the concrete subclass is expected to be LayoutParam.
 */
public abstract class LayoutParamAutoGen extends AbstractPO<POType.LayoutParam> implements Serializable, ModificationAwarePO, NamedPO, VersionedPO, POWithGUID
{
   /** LayoutParamAutoGen.layoutParamId.propertyName constant */
   public static final String PROPERTY_LAYOUT_PARAM_ID = "layoutParamId";
   /** LayoutParamAutoGen.layoutId.propertyName constant */
   public static final String PROPERTY_LAYOUT_ID = "layoutId";
   /** LayoutParamAutoGen.name.propertyName constant */
   public static final String PROPERTY_NAME = "name";
   /** LayoutParamAutoGen.value.propertyName constant */
   public static final String PROPERTY_VALUE = "value";
   /** LayoutParamAutoGen.type.propertyName constant */
   public static final String PROPERTY_TYPE = "type";
   /** LayoutParamAutoGen.seq.propertyName constant */
   public static final String PROPERTY_SEQ = "seq";
   /** LayoutParamAutoGen.lastModified.propertyName constant */
   public static final String PROPERTY_LAST_MODIFIED = "lastModified";
   /** LayoutParamAutoGen.lastModifiedByUserId.propertyName constant */
   public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
   /** LayoutParamAutoGen.guid.propertyName constant */
   public static final String PROPERTY_GUID = "guid";
   /** LayoutParamAutoGen.versionId.propertyName constant */
   public static final String PROPERTY_VERSION_ID = "versionId";
   /** LayoutParamAutoGen.originalVersionId.propertyName constant */
   public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
   /** LayoutParamAutoGen.originalLastModified.propertyName constant */
   public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
   /** LayoutParamAutoGen.originalLastModifiedByUser.propertyName constant */
   public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
   
   /** LayoutParamAutoGen.lastModifiedByUser.exportTagName constant */
   public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
   /** LayoutParamAutoGen.layoutParamId.exportTagName constant */
   public static final String TAG_LAYOUT_PARAM_ID = "layoutParamId";
   /** LayoutParamAutoGen.layoutId.exportTagName constant */
   public static final String TAG_LAYOUT_ID = "layoutId";
   /** LayoutParamAutoGen.name.exportTagName constant */
   /** Exported as attribute **/
   public static final String ATTR_NAME = "name";
   /**
    * The name is written with element.setAttribute under this key, not as a child element, so the
    * tag and attribute constants share one value.
    */
   public static final String TAG_NAME = ATTR_NAME;
   /** LayoutParamAutoGen.value.exportTagName constant */
   public static final String TAG_VALUE = "value";
   /** LayoutParamAutoGen.type.exportTagName constant */
   public static final String TAG_TYPE = "type";
   /** LayoutParamAutoGen.seq.exportTagName constant */
   public static final String TAG_SEQ = "seq";
   /** LayoutParamAutoGen.lastModified.exportTagName constant */
   public static final String TAG_LAST_MODIFIED = "lastModified";
   /** LayoutParamAutoGen.lastModifiedByUserId.exportTagName constant */
   public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
   /** LayoutParamAutoGen.guid.exportTagName constant */
   public static final String TAG_GUID = "guid";
   /** LayoutParamAutoGen.versionId.exportTagName constant */
   public static final String TAG_VERSION_ID = "versionId";

   /**
    * Import-side copy of who last changed the record, read from the lastModifiedBy tag in overlay
    * and written back under that tag in export; its setter does not fire a property change, so it
    * never appears in changedProperties.
    */
   protected String originalLastModifiedByUser;
   /**
    * Validators are transient and built lazily in getPropertyValidator, so after deserialization
    * they are null and get rebuilt on the next request.
    */
   protected transient StringPropertyValidator originalLastModifiedByUserValidator;

   /**
    * Timestamp carried through import and export in place of lastModified; export writes this
    * value, not lastModified, under the lastModified tag.
    */
   protected Timestamp originalLastModified;
   protected transient DatePropertyValidator originalLastModifiedValidator;

   /**
    * Also serves as the object's generic id through getId and setId.
    */
   protected ID<POType.LayoutParam> layoutParamId;
   protected transient BigDecimalPropertyValidator layoutParamIdValidator;

   /**
    * Kept equal to the parent's id by setParent and syncWithServer; getParentId only falls back to
    * it when no parent object is attached.
    */
   protected ID<POType.Layout> layoutId;
   protected transient BigDecimalPropertyValidator layoutIdValidator;

   protected String name;
   protected transient StringPropertyValidator nameValidator;

   protected String value;
   protected transient StringPropertyValidator valueValidator;

   protected BigDecimal type;
   protected transient BigDecimalPropertyValidator typeValidator;

   protected BigDecimal seq;
   protected transient BigDecimalPropertyValidator seqValidator;

   protected Timestamp lastModified;
   protected transient DatePropertyValidator lastModifiedValidator;

   protected ID<POType.User> lastModifiedByUserId;
   protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

   /**
    * Each instance starts with a fresh UUID string; the field initializer bypasses setGuid, so a
    * new object does not list guid as modified until something sets it.
    */
   protected String guid= TWUUID.newUUID().toString();
   protected transient StringPropertyValidator guidValidator;

   protected TWUUID versionId;

   /**
    * Package-private and set only through setVersionSummaryId, which fires no change; it is not
    * reachable by property name, export or toXML.
    */
   TWUUID versionSummaryId;

   /**
    * Filled by overlay from the versionId tag of imported data, while versionId itself is left
    * unchanged by import.
    */
   protected TWUUID originalVersionId;

   /**
    * Names of the properties changed since the local modification state was last cleared.
    */
   protected Set<String> changedProperties;

  /**
   * May be null for a detached parameter; remove dereferences it unconditionally, so remove
   * requires a parent.
   */
  protected Layout parent;


   /**
    * Leaves parent, layoutId and every id null; only guid gets a value from its initializer.
    */
   public LayoutParamAutoGen()
   {

   }

   /**
    * Setting the parent goes through setLayoutId, so a new object built this way already has
    * layoutId in changedProperties; even a null parent marks it, because firePropertyChange only
    * skips when both old and new values are non-null.
    */
   public LayoutParamAutoGen(Layout parent)
   {
    this();
    setParent(parent);
   }

 public Layout getParent()
 {
   return parent;
 }

 public void setParent(Layout parent)
 {
   this.parent = parent;
   // A null parent clears layoutId rather than keeping the previous owner's id.
   setLayoutId(parent==null?null:parent.getId());
 }

 public ID<POType.Layout> getParentId()
 {
   // Prefers the live parent's id, so a reassigned parent is seen even if layoutId was not
   // refreshed; for a parameter loaded without its Layout object the stored layoutId is used
   // instead.
   return parent == null ? getLayoutId() : parent.getId();
 }

   public ID<POType.LayoutParam> getId()
   {
      return getLayoutParamId();
   }

   /**
    * Delegates to setLayoutParamId, so changing the id is recorded as a modification of
    * layoutParamId.
    */
   public void setId(ID<POType.LayoutParam> newValue)
   {
      setLayoutParamId(newValue);
   }

   public void validate(Collection<ValidationError> validationErrors)
   {
      super.validate(validationErrors);
   }

   public void setVersioningContext(VersioningContext context)
   {
      super.setVersioningContext(context);
   }

   public final POType getPOType()
   {
      return POType.LayoutParam;
   }

   public final TWUUID getVersionSummaryId()
   {
      return versionSummaryId;
   }


   /**
    * Assigns directly without firePropertyChange, so this id is not tracked as a modified
    * property.
    */
   public final void setVersionSummaryId(TWUUID versionSummaryId)
   {
      this.versionSummaryId = versionSummaryId;
   }

   /**
    * @see #originalVersionId
    */
   public TWUUID getOriginalVersionId()
   {
      return originalVersionId;
   }

   /**
    * @see #originalVersionId
    */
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
      this.originalLastModifiedByUser = originalLastModifiedByUser ;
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
    * Adds nothing to the list: this object reports no dependencies of its own.
    */
   public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies)
   {
   }

   /**
    * Returns false without touching any field, reporting that no reference in this object was
    * rewritten.
    */
   public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
   {
      return false;
   }


   /**
    * Compares the name against each known property in turn, so a null propertyName throws
    * NullPointerException. Each validator is created on first request, bound to this object and
    * its property name, then cached in its transient field, so repeat calls return the same
    * instance. String properties get length limits: 64 for name and value, 128 for guid, 50 for
    * originalLastModifiedByUser; versionId and any unknown name fall through to the superclass.
    */
   public TWPropertyValidator getPropertyValidator(String propertyName)
   {
      if (propertyName.equals(LayoutParamAutoGen.PROPERTY_LAYOUT_PARAM_ID))
      {
         if (layoutParamIdValidator == null)
         {
            layoutParamIdValidator = new BigDecimalPropertyValidator();
            layoutParamIdValidator.setPropertyName(propertyName);
            layoutParamIdValidator.setModelObject(this);
         }
         return layoutParamIdValidator;
      }
      if (propertyName.equals(LayoutParamAutoGen.PROPERTY_LAYOUT_ID))
      {
         if (layoutIdValidator == null)
         {
            layoutIdValidator = new BigDecimalPropertyValidator();
            layoutIdValidator.setPropertyName(propertyName);
            layoutIdValidator.setModelObject(this);
         }
         return layoutIdValidator;
      }
      if (propertyName.equals(LayoutParamAutoGen.PROPERTY_NAME))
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
      if (propertyName.equals(LayoutParamAutoGen.PROPERTY_VALUE))
      {
         if (valueValidator == null)
         {
            valueValidator = new StringPropertyValidator();
            valueValidator.setPropertyName(propertyName);
            valueValidator.setModelObject(this);
            valueValidator.setLength(64);
         }
         return valueValidator;
      }
      if (propertyName.equals(LayoutParamAutoGen.PROPERTY_TYPE))
      {
         if (typeValidator == null)
         {
            typeValidator = new BigDecimalPropertyValidator();
            typeValidator.setPropertyName(propertyName);
            typeValidator.setModelObject(this);
         }
         return typeValidator;
      }
      if (propertyName.equals(LayoutParamAutoGen.PROPERTY_SEQ))
      {
         if (seqValidator == null)
         {
            seqValidator = new BigDecimalPropertyValidator();
            seqValidator.setPropertyName(propertyName);
            seqValidator.setModelObject(this);
         }
         return seqValidator;
      }
      if (propertyName.equals(LayoutParamAutoGen.PROPERTY_LAST_MODIFIED))
      {
         if (lastModifiedValidator == null)
         {
            lastModifiedValidator = new DatePropertyValidator();
            lastModifiedValidator.setPropertyName(propertyName);
            lastModifiedValidator.setModelObject(this);
         }
         return lastModifiedValidator;
      }
      if (propertyName.equals(LayoutParamAutoGen.PROPERTY_LAST_MODIFIED_BY_USER_ID))
      {
         if (lastModifiedByUserIdValidator == null)
         {
            lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
            lastModifiedByUserIdValidator.setPropertyName(propertyName);
            lastModifiedByUserIdValidator.setModelObject(this);
         }
         return lastModifiedByUserIdValidator;
      }
      if (propertyName.equals(LayoutParamAutoGen.PROPERTY_GUID))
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
      // The original-value properties get validators here too, although their setters do not fire
      // property changes.
      if (propertyName.equals(LayoutParamAutoGen.PROPERTY_ORIGINAL_LAST_MODIFIED))
      {
        if (originalLastModifiedValidator == null)
        {
          originalLastModifiedValidator = new DatePropertyValidator();
          originalLastModifiedValidator.setPropertyName(propertyName);
          originalLastModifiedValidator.setModelObject(this);
        }
        return originalLastModifiedValidator;
      }
      if (propertyName.equals(LayoutParamAutoGen.PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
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
      // Names not matched above, including versionId, are resolved by the superclass.
      return super.getPropertyValidator(propertyName);
   }

   /**
    * Adds to the collection returned by the superclass in place, so that collection must be
    * modifiable; the two original-value properties are listed alongside the regular ones.
    */
   public Collection<String> getPropertyNames()
   {
      final Collection<String> result = super.getPropertyNames();
      result.add(LayoutParamAutoGen.PROPERTY_LAYOUT_PARAM_ID);
      result.add(LayoutParamAutoGen.PROPERTY_LAYOUT_ID);
      result.add(LayoutParamAutoGen.PROPERTY_NAME);
      result.add(LayoutParamAutoGen.PROPERTY_VALUE);
      result.add(LayoutParamAutoGen.PROPERTY_TYPE);
      result.add(LayoutParamAutoGen.PROPERTY_SEQ);
      result.add(LayoutParamAutoGen.PROPERTY_LAST_MODIFIED);
      result.add(LayoutParamAutoGen.PROPERTY_LAST_MODIFIED_BY_USER_ID);
      result.add(LayoutParamAutoGen.PROPERTY_GUID);
      result.add(LayoutParamAutoGen.PROPERTY_VERSION_ID);
      result.add(LayoutParamAutoGen.PROPERTY_ORIGINAL_LAST_MODIFIED);
      result.add(LayoutParamAutoGen.PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
      return result;
   }

   /**
    * Returns the value of arbitrary propertyName.
    *
    * @param propertyName
    * @return
    */
   public Object getPropertyValue(String propertyName)
   {
      if (propertyName.equals(LayoutParamAutoGen.PROPERTY_LAYOUT_PARAM_ID))
      {
         return layoutParamId;
      }
      if (propertyName.equals(LayoutParamAutoGen.PROPERTY_LAYOUT_ID))
      {
         return layoutId;
      }
      if (propertyName.equals(LayoutParamAutoGen.PROPERTY_NAME))
      {
         return name;
      }
      if (propertyName.equals(LayoutParamAutoGen.PROPERTY_VALUE))
      {
         return value;
      }
      if (propertyName.equals(LayoutParamAutoGen.PROPERTY_TYPE))
      {
         return type;
      }
      if (propertyName.equals(LayoutParamAutoGen.PROPERTY_SEQ))
      {
         return seq;
      }
      if (propertyName.equals(LayoutParamAutoGen.PROPERTY_LAST_MODIFIED))
      {
         return lastModified;
      }
      if (propertyName.equals(LayoutParamAutoGen.PROPERTY_LAST_MODIFIED_BY_USER_ID))
      {
         return lastModifiedByUserId;
      }
      if (propertyName.equals(LayoutParamAutoGen.PROPERTY_GUID))
      {
         return guid;
      }
      if (propertyName.equals(LayoutParamAutoGen.PROPERTY_VERSION_ID))
      {
         return versionId;
      }
      if (propertyName.equals(LayoutParamAutoGen.PROPERTY_ORIGINAL_LAST_MODIFIED))
      {
         return originalLastModified;
      }
      if (propertyName.equals(LayoutParamAutoGen.PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
      {
         return originalLastModifiedByUser;
      }
      return super.getPropertyValue(propertyName);
   }

   /**
    * Sets the value of a property named as per propertyName param.
    *
    * @param propertyName
    * @param propertyValue
    * @return true if propertyName was understood.
    */
   public boolean setPropertyValue(String propertyName, Object propertyValue)
   {
      if (propertyName.equals(LayoutParamAutoGen.PROPERTY_LAYOUT_PARAM_ID))
      {
         setLayoutParamId((ID<POType.LayoutParam>)propertyValue);
         return true;
      }
      if (propertyName.equals(LayoutParamAutoGen.PROPERTY_LAYOUT_ID))
      {
         setLayoutId((ID<POType.Layout>)propertyValue);
         return true;
      }
      if (propertyName.equals(LayoutParamAutoGen.PROPERTY_NAME))
      {
         setName((String)propertyValue);
         return true;
      }
      if (propertyName.equals(LayoutParamAutoGen.PROPERTY_VALUE))
      {
         setValue((String)propertyValue);
         return true;
      }
      if (propertyName.equals(LayoutParamAutoGen.PROPERTY_TYPE))
      {
         setType((BigDecimal)propertyValue);
         return true;
      }
      if (propertyName.equals(LayoutParamAutoGen.PROPERTY_SEQ))
      {
         setSeq((BigDecimal)propertyValue);
         return true;
      }
      if (propertyName.equals(LayoutParamAutoGen.PROPERTY_LAST_MODIFIED))
      {
         setLastModified((Timestamp)propertyValue);
         return true;
      }
      if (propertyName.equals(LayoutParamAutoGen.PROPERTY_LAST_MODIFIED_BY_USER_ID))
      {
         setLastModifiedByUserId((ID<POType.User>)propertyValue);
         return true;
      }
      if (propertyName.equals(LayoutParamAutoGen.PROPERTY_GUID))
      {
         setGuid((String)propertyValue);
         return true;
      }
      if (propertyName.equals(LayoutParamAutoGen.PROPERTY_VERSION_ID))
      {
         setVersionId((TWUUID)propertyValue);
         return true;
      }
      if (propertyName.equals(LayoutParamAutoGen.PROPERTY_ORIGINAL_LAST_MODIFIED))
      {
        setOriginalLastModified((Timestamp)propertyValue);
        return true;
      }
      if (propertyName.equals(LayoutParamAutoGen.PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
      {
        setOriginalLastModifiedByUser((String)propertyValue);
        return true;
      }
      return super.setPropertyValue(propertyName, propertyValue);
   }

   /**
    * Replaces the set with a new empty one rather than clearing it, after the superclass has reset
    * its own state.
    */
   public void clearLocalModificationState()
   {
      super.clearLocalModificationState();
      changedProperties = CollectionsFactory.newHashSet();
   }

   /**
    * The superclass is notified first, even when the value did not change. The property is then
    * marked modified unless both values are non-null and equal. For example, "a" to "a" is
    * skipped, but null to null is marked, and BigDecimal 1.0 to 1.00 is marked because
    * BigDecimal.equals also compares scale.
    */
   protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
      super.firePropertyChange(propName, oldValue, newValue);
      if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
         return;
      }
      setPropertyModified(propName, true);
   }

   /**
    * Creates the set on first use, since it stays null until a change is recorded or
    * clearLocalModificationState runs; removing an absent name is harmless.
    */
   protected void setPropertyModified(String property, boolean modified)
   {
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
    * A null set means no change has been recorded since construction.
    */
   public boolean isPropertyModified(String property)
   {
      return ( changedProperties != null && changedProperties.contains(property) );
   }

   public void setRecordStateRecursively(int newState)
   {
      super.setRecordStateRecursively(newState);
   }

  /**
   * A record still in the new state was never persisted, so it is only unlisted from the parent;
   * otherwise it is marked removed first and then handed to the parent's removeParam. Both
   * branches need a non-null parent and a LayoutParam instance.
   */
  public void remove()
  {
    if (getRecordState() == RECORD_STATE_NEW )
    {
      parent.unlistParam((LayoutParam)this);
    }
    else
    {
      setRecordState(RECORD_STATE_REMOVED);
      parent.removeParam((LayoutParam)this);
    }

  }

  /**
   * After the superclass applies the server updates, an attached parameter copies its parent's
   * current id, which may have just been assigned, and is marked up to date. With no parent, the
   * record state is whatever the superclass left.
   */
  public void syncWithServer(Map updates)
  {
      super.syncWithServer(updates);
    if (parent != null)
    {
      // If the parent's id differs from the stored one this marks layoutId modified, which happens
      // before the record state is set to up to date.
      setLayoutId(parent.getId());
      setRecordState(RECORD_STATE_UP_TO_DATE);
    }
  }

   public ID<POType.LayoutParam> getLayoutParamId()
   {
      return layoutParamId;
   }

   public void setLayoutParamId(ID<POType.LayoutParam> newValue)
   {

      // Each regular setter follows this pattern: keep the old value, assign, then fire with the
      // old and new values so listeners and changedProperties both see the change.
      ID oldValue = this.layoutParamId;
      this.layoutParamId = newValue;
      firePropertyChange(PROPERTY_LAYOUT_PARAM_ID, oldValue, this.layoutParamId);
   }
   public ID<POType.Layout> getLayoutId()
   {
      return layoutId;
   }

   /**
    * When a parent is attached, getParentId ignores this field, so setting a value that differs
    * from the parent's id leaves the two out of step until setParent or syncWithServer runs again.
    */
   public void setLayoutId(ID<POType.Layout> newValue)
   {

      ID oldValue = this.layoutId;
      this.layoutId = newValue;
      firePropertyChange(PROPERTY_LAYOUT_ID, oldValue, this.layoutId);
   }
   public String getName()
   {
      return name;
   }

   public void setName(String newValue)
   {

      String oldValue = this.name;
      this.name = newValue;
      firePropertyChange(PROPERTY_NAME, oldValue, this.name);
   }
   public String getValue()
   {
      return value;
   }

   public void setValue(String newValue)
   {

      String oldValue = this.value;
      this.value = newValue;
      firePropertyChange(PROPERTY_VALUE, oldValue, this.value);
   }
   public BigDecimal getType()
   {
      return type;
   }

   public void setType(BigDecimal newValue)
   {

      BigDecimal oldValue = this.type;
      this.type = newValue;
      firePropertyChange(PROPERTY_TYPE, oldValue, this.type);
   }
   public BigDecimal getSeq()
   {
      return seq;
   }

   public void setSeq(BigDecimal newValue)
   {

      BigDecimal oldValue = this.seq;
      this.seq = newValue;
      firePropertyChange(PROPERTY_SEQ, oldValue, this.seq);
   }
   public Timestamp getLastModified()
   {
      return lastModified;
   }

   public void setLastModified(Timestamp newValue)
   {

      Timestamp oldValue = this.lastModified;
      this.lastModified = newValue;
      firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, this.lastModified);
   }
   public ID<POType.User> getLastModifiedByUserId()
   {
      return lastModifiedByUserId;
   }

   public void setLastModifiedByUserId(ID<POType.User> newValue)
   {

      ID oldValue = this.lastModifiedByUserId;
      this.lastModifiedByUserId = newValue;
      firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, this.lastModifiedByUserId);
   }
   public String getGuid()
   {
      return guid;
   }

   public void setGuid(String newValue)
   {

      // Import also calls this, either with the imported guid or a fresh one, so a guid replaced
      // by overlay is recorded as modified.
      String oldValue = this.guid;
      this.guid = newValue;
      firePropertyChange(PROPERTY_GUID, oldValue, this.guid);
   }
   public TWUUID getVersionId()
   {
      return versionId;
   }

   public void setVersionId(TWUUID newValue)
   {

      TWUUID oldValue = this.versionId;
      this.versionId = newValue;
      firePropertyChange(PROPERTY_VERSION_ID, oldValue, this.versionId);
   }

   /**
    * Writes the original stamps under the lastModified and lastModifiedBy tags rather than the
    * live lastModified and lastModifiedByUserId, which are not exported. The name goes out as an
    * attribute and the rest as child elements. Any exception is wrapped by
    * ExportImportException.asExportImportException.
    */
   public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
   {
      try
       {
           // version elements
           element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
           element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));

           // regular elements
           element.addContent(ExportImportUtil.exportToElement(TAG_LAYOUT_PARAM_ID, getLayoutParamId()));
           element.addContent(ExportImportUtil.exportToElement(TAG_LAYOUT_ID, getLayoutId()));
           element.setAttribute(TAG_NAME, getName());
           element.addContent(ExportImportUtil.exportToElement(TAG_VALUE, getValue()));
           element.addContent(ExportImportUtil.exportToElement(TAG_TYPE, getType()));
           element.addContent(ExportImportUtil.exportToElement(TAG_SEQ, getSeq()));
           element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
           element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));

      }
      catch (Exception e)
      {
         throw ExportImportException.asExportImportException(e);
      }
   }

   /**
    * Import reads the imported versionId into originalVersionId and the stamps into the
    * original-value fields, so versionId, lastModified, lastModifiedByUserId and layoutId are left
    * as they were; layoutId is expected to come from the parent. Every setter that fires marks its
    * property modified, and failures are wrapped like in export.
    */
   public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
   {
      try
      {
         // version elements
         setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
         setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
         setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER) );
         // A missing layoutParamId element keeps the current id instead of overwriting it with
         // null.
         ID<POType.LayoutParam> subPOId = ExportImportUtil.getID(POType.LayoutParam, element, TAG_LAYOUT_PARAM_ID);
         if(subPOId!= null)
         {
            setLayoutParamId(subPOId);
         }
         setName(ExportImportUtil.getString(element, TAG_NAME));
         setValue(ExportImportUtil.getString(element, TAG_VALUE));
         setType(ExportImportUtil.getBigDecimal(element, TAG_TYPE));
         setSeq(ExportImportUtil.getBigDecimal(element, TAG_SEQ));

         // Checks for the child element itself, so an absent guid tag yields a fresh UUID, while a
         // present but empty one is read as given.
         if (element.getChild(TAG_GUID)==null)
         {
            setGuid(TWUUID.newUUID().toString());
         }
         else
         {
            setGuid(ExportImportUtil.getString(element, TAG_GUID));
         }
      }
      catch (Exception e)
      {
         throw ExportImportException.asExportImportException(e);
      }
   }

   /**
    * Each entry shows its modified flag in parentheses, for example "name(true) = width" after
    * setName("width"); the original-value fields are not included.
    */
   public String toString()
   {
      StringBuilder buf = new StringBuilder();
           buf.append("layoutParamId("+isPropertyModified(LayoutParamAutoGen.PROPERTY_LAYOUT_PARAM_ID)+") = " + layoutParamId);
         buf.append(", layoutId("+isPropertyModified(LayoutParamAutoGen.PROPERTY_LAYOUT_ID)+") = " + layoutId);
         buf.append(", name("+isPropertyModified(LayoutParamAutoGen.PROPERTY_NAME)+") = " + name);
         buf.append(", value("+isPropertyModified(LayoutParamAutoGen.PROPERTY_VALUE)+") = " + value);
         buf.append(", type("+isPropertyModified(LayoutParamAutoGen.PROPERTY_TYPE)+") = " + type);
         buf.append(", seq("+isPropertyModified(LayoutParamAutoGen.PROPERTY_SEQ)+") = " + seq);
         buf.append(", lastModified("+isPropertyModified(LayoutParamAutoGen.PROPERTY_LAST_MODIFIED)+") = " + lastModified);
         buf.append(", lastModifiedByUserId("+isPropertyModified(LayoutParamAutoGen.PROPERTY_LAST_MODIFIED_BY_USER_ID)+") = " + lastModifiedByUserId);
         buf.append(", guid("+isPropertyModified(LayoutParamAutoGen.PROPERTY_GUID)+") = " + guid);
         buf.append(", versionId("+isPropertyModified(LayoutParamAutoGen.PROPERTY_VERSION_ID)+") = " + versionId);
     buf.append(", " + super.toString());
      return buf.toString();
   }

   /**
    * Uses the property names as element names, unlike export's tags, and includes lastModified and
    * lastModifiedByUserId but neither original-value field; superclass content is appended last.
    */
   public void toXML(Element root)
   {
           root.addContent(createElementWithContent(PROPERTY_LAYOUT_PARAM_ID, layoutParamId));
             root.addContent(createElementWithContent(PROPERTY_LAYOUT_ID, layoutId));
             root.addContent(createElementWithContent(PROPERTY_NAME, name));
             root.addContent(createElementWithContent(PROPERTY_VALUE, value));
             root.addContent(createElementWithContent(PROPERTY_TYPE, type));
             root.addContent(createElementWithContent(PROPERTY_SEQ, seq));
             root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
             root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
             root.addContent(createElementWithContent(PROPERTY_GUID, guid));
             root.addContent(createElementWithContent(PROPERTY_VERSION_ID, versionId));
           super.toXML(root);
   }

   /**
    * The copy has no parent, so layoutId and layoutParamId stay null and it must be attached and
    * saved as a new record. It gets a fresh guid so it does not collide with the source. The other
    * values are assigned by reference, so the Timestamp is the same object as the source's. Each
    * setter fires, so the copied properties are marked modified.
    */
   public AbstractPO clonePO() throws AlraNoException
   {
      LayoutParam cloning = new LayoutParam(null);
           cloning.setVersioningContext(getVersioningContext());
         cloning.setName(name);
         cloning.setValue(value);
         cloning.setType(type);
         cloning.setSeq(seq);
         cloning.setLastModified(lastModified);
         cloning.setLastModifiedByUserId(lastModifiedByUserId);
         cloning.setGuid(TWUUID.newUUID().toString());
         cloning.setVersionId(versionId);
      // The new state makes a later remove on the copy only unlist it from its parent instead of
      // marking it removed.
      cloning.setRecordState(RECORD_STATE_NEW);
      return cloning;
   }

   /**
    * Wraps getParentId as a UnaryFunction object for code that takes a function value;
    * RuntimeException as the declared exception type means callers handle no checked exception.
    */
   public static final UnaryFunction<LayoutParamAutoGen, ID<POType.Layout>, RuntimeException> getParentIdFunction = new UnaryFunction<LayoutParamAutoGen, ID<POType.Layout>, RuntimeException>()
   {
    public ID<POType.Layout> execute(LayoutParamAutoGen po)
    {
      return po.getParentId();
    }
   };

}
