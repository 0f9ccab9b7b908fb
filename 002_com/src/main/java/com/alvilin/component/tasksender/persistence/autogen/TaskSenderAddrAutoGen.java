/*
 * Holds one send-to entry, made of a sequence number and a send-to string, that belongs to a
 * TaskSender, as a persistent object with ID, GUID, version and last-modified fields. Typed
 * setters store a value and then call firePropertyChange, which records the changed property name
 * in changedProperties. The string-keyed getPropertyValue, setPropertyValue and getPropertyNames
 * expose the same fields by name and pass unknown names to the superclass. The parent link keeps
 * taskSenderId in step with the owning TaskSender, and remove and syncWithServer act through that
 * parent. export and overlay move the fields to and from XML elements, and overlay stores the
 * exported version and last-modified values in the original* fields.
 */
package com.alvilin.component.tasksender.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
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
import com.alvilin.component.tasksender.persistence.TaskSender;
import com.alvilin.component.tasksender.persistence.TaskSenderAddr;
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
 * Abstract base for TaskSenderAddr; clonePO and remove cast this to TaskSenderAddr, so a concrete
 * instance must be that subclass or the cast fails.
 */
public abstract class TaskSenderAddrAutoGen extends AbstractPO<POType.Component.TaskSenderAddr> implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID
{
   /**
    * These names are the keys for getPropertyValidator, getPropertyValue, setPropertyValue,
    * getPropertyNames and the changedProperties set, so renaming one changes the key every caller
    * must pass.
    */
   public static final String PROPERTY_TASK_SENDER_ADDR_ID = "taskSenderAddrId";
   public static final String PROPERTY_TASK_SENDER_ID = "taskSenderId";
   public static final String PROPERTY_SEQ = "seq";
   public static final String PROPERTY_SEND_TO = "sendTo";
   public static final String PROPERTY_GUID = "guid";
   public static final String PROPERTY_VERSION_ID = "versionId";
   public static final String PROPERTY_LAST_MODIFIED = "lastModified";
   public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
   public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
   public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
   public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";


   /**
    * Tag names are the XML child names used by export and overlay; TAG_LAST_MODIFIED_BY_USER has
    * no PROPERTY_ counterpart and carries the original last-modified-by string.
    */
   public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
   public static final String TAG_TASK_SENDER_ADDR_ID = "taskSenderAddrId";
   public static final String TAG_TASK_SENDER_ID = "taskSenderId";
   public static final String TAG_SEQ = "seq";
   public static final String TAG_SEND_TO = "sendTo";
   public static final String TAG_GUID = "guid";
   public static final String TAG_VERSION_ID = "versionId";
   public static final String TAG_LAST_MODIFIED = "lastModified";
   public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

   /**
    * The original* fields hold values that overlay reads from an imported element; toXML does not
    * write them and toString does not show them.
    */
   protected String originalLastModifiedByUser;
   /**
    * Validators are transient, so they are null after deserialization and getPropertyValidator
    * rebuilds each one on first request.
    */
   protected transient StringPropertyValidator originalLastModifiedByUserValidator;

   protected Timestamp originalLastModified;
   protected transient DatePropertyValidator originalLastModifiedValidator;
   protected ID<POType.Component.TaskSenderAddr> taskSenderAddrId;
   protected transient BigDecimalPropertyValidator taskSenderAddrIdValidator;
   protected ID<POType.Component.TaskSender> taskSenderId;
   protected transient BigDecimalPropertyValidator taskSenderIdValidator;
   protected BigDecimal seq;
   protected transient BigDecimalPropertyValidator seqValidator;
   protected String sendTo;
   protected transient StringPropertyValidator sendToValidator;
   /**
    * Each new instance gets a fresh random GUID when it is constructed; overlay and clonePO
    * replace it.
    */
   protected String guid = TWUUID.newUUID().toString();
   protected transient StringPropertyValidator guidValidator;
   protected TWUUID versionId;
   protected Timestamp lastModified;
   protected transient DatePropertyValidator lastModifiedValidator;
   protected ID<POType.User> lastModifiedByUserId;
   protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
   /**
    * Package-private and absent from the property name list, so getPropertyValue, setPropertyValue
    * and export do not reach it.
    */
   TWUUID versionSummaryId;
   protected TWUUID originalVersionId;
   /**
    * Names of the properties changed since the last clearLocalModificationState; it stays null
    * until the first change or clear, and isPropertyModified treats null as nothing changed.
    */
   protected Set<String> changedProperties;
   /**
    * Owning sender; remove calls into it, so an entry must have a parent set before remove is
    * called.
    */
   protected TaskSender parent;


   public TaskSenderAddrAutoGen()
   {
      super();
   }

   /**
    * Setting the parent here also copies its id into taskSenderId, which fires a property change
    * for that field.
    */
   public TaskSenderAddrAutoGen(TaskSender parent)
   {
      this();
      setParent(parent);
   }

   public TaskSender getParent()
   {
      return this.parent;
   }

   /**
    * Copies the parent's id as it is at the time of the call, and passing null clears
    * taskSenderId. If the parent gets a new id later, only syncWithServer copies it again.
    */
   public void setParent(TaskSender parent)
   {
      this.parent = parent;
      setTaskSenderId(parent == null ? null : parent.getId());
   }

   /**
    * With a parent attached, the parent's current id wins; without one, the stored taskSenderId is
    * returned, for example for an entry loaded with taskSenderId set but no parent object.
    */
   public ID<POType.Component.TaskSender> getParentId()
   {
      return (parent==null)?getTaskSenderId():parent.getId();
   }

   /**
    * Function-object form of getParentId, for code that takes a UnaryFunction instead of calling
    * the method.
    */
   public static final UnaryFunction<TaskSenderAddrAutoGen, ID<POType.Component.TaskSender>, RuntimeException> getParentIdFunction =
         new UnaryFunction<TaskSenderAddrAutoGen, ID<POType.Component.TaskSender>, RuntimeException>()
         {
            public ID<POType.Component.TaskSender> execute(TaskSenderAddrAutoGen po)
            {
               return po.getParentId();
            }
         };

   /**
    * The generic id is the taskSenderAddrId property, so setId also fires a change under
    * PROPERTY_TASK_SENDER_ADDR_ID.
    */
   public ID<POType.Component.TaskSenderAddr> getId()
   {
      return getTaskSenderAddrId();
   }

   public void setId(ID<POType.Component.TaskSenderAddr> newValue)
   {
      setTaskSenderAddrId(newValue);
   }

   /**
    * Adds no checks beyond those of the superclass.
    */
   public void validate(Collection<ValidationError> validationErrors)
   {
      super.validate(validationErrors);
   
   }
   
   @Override
   public void setVersioningContext(VersioningContext context)
   {
      super.setVersioningContext(context);
   }
   
   /**
    * Final, so subclasses cannot report another type.
    */
   public final POType getPOType()
   {
      return POType.Component.TaskSenderAddr;
   }
   
   public final TWUUID getVersionSummaryId()
   {
      return versionSummaryId;
   }
   
   public final void setVersionSummaryId(TWUUID versionSummaryId)
   {
      this.versionSummaryId = versionSummaryId;
   }
   
   public TWUUID getOriginalVersionId()
   {
       return this.originalVersionId;
   }
   
   public void setOriginalVersionId(TWUUID originalVersionId)
   {
       this.originalVersionId = originalVersionId;
   }


  public String getOriginalLastModifiedByUser()
  {
    return this.originalLastModifiedByUser;
  }

  public void setOriginalLastModifiedByUser(String originalLastModifiedByUser)
  {
    this.originalLastModifiedByUser = originalLastModifiedByUser;
  }


  public Timestamp getOriginalLastModified()
  {
    return this.originalLastModified;
  }

  /**
   * Plain assignment: unlike the live fields, this fires no property change and is not recorded in
   * changedProperties.
   */
  public void setOriginalLastModified(Timestamp orignalLastModified)
  {
    this.originalLastModified = orignalLastModified;
  }
   
   /**
    * Records no dependencies for this type and leaves the list as it was passed.
    */
   public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies)
   {
      
   }
   
   /**
    * Holds no external references to update, so this always returns false.
    */
   public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
   {
      boolean updated = false;
      
      return updated;
   }

   /**
    * Returns one validator per property, created on first request and cached in its field, so
    * later calls return the same object. Length limits are set for the three string properties:
    * 255 for sendTo, 128 for guid and 50 for originalLastModifiedByUser. versionId and unknown
    * names go to the superclass. propertyName must be non-null, because equals is called on it.
    */
   public TWPropertyValidator getPropertyValidator(String propertyName)
   {
      if(propertyName.equals(PROPERTY_TASK_SENDER_ADDR_ID))
      {
         if(taskSenderAddrIdValidator == null)
         {
            taskSenderAddrIdValidator = new BigDecimalPropertyValidator();
            taskSenderAddrIdValidator.setPropertyName(propertyName);
            taskSenderAddrIdValidator.setModelObject(this);
         }
         return taskSenderAddrIdValidator;
      }
      else if(propertyName.equals(PROPERTY_TASK_SENDER_ID))
      {
         if(taskSenderIdValidator == null)
         {
            taskSenderIdValidator = new BigDecimalPropertyValidator();
            taskSenderIdValidator.setPropertyName(propertyName);
            taskSenderIdValidator.setModelObject(this);
         }
         return taskSenderIdValidator;
      }
      else if(propertyName.equals(PROPERTY_SEQ))
      {
         if(seqValidator == null)
         {
            seqValidator = new BigDecimalPropertyValidator();
            seqValidator.setPropertyName(propertyName);
            seqValidator.setModelObject(this);
         }
         return seqValidator;
      }
      else if(propertyName.equals(PROPERTY_SEND_TO))
      {
         if(sendToValidator == null)
         {
            sendToValidator = new StringPropertyValidator();
            sendToValidator.setPropertyName(propertyName);
            sendToValidator.setModelObject(this);
            sendToValidator.setLength(255);
         }
         return sendToValidator;
      }
      else if(propertyName.equals(PROPERTY_GUID))
      {
         if(guidValidator == null)
         {
            guidValidator = new StringPropertyValidator();
            guidValidator.setPropertyName(propertyName);
            guidValidator.setModelObject(this);
            guidValidator.setLength(128);
         }
         return guidValidator;
      }
      else if(propertyName.equals(PROPERTY_LAST_MODIFIED))
      {
         if(lastModifiedValidator == null)
         {
            lastModifiedValidator = new DatePropertyValidator();
            lastModifiedValidator.setPropertyName(propertyName);
            lastModifiedValidator.setModelObject(this);
         }
         return lastModifiedValidator;
      }
      else if(propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
      {
         if(lastModifiedByUserIdValidator == null)
         {
            lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
            lastModifiedByUserIdValidator.setPropertyName(propertyName);
            lastModifiedByUserIdValidator.setModelObject(this);
         }
         return lastModifiedByUserIdValidator;
      }
      else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
      {
       if (originalLastModifiedValidator == null)
        {
          originalLastModifiedValidator = new DatePropertyValidator();
          originalLastModifiedValidator.setPropertyName(propertyName);
          originalLastModifiedValidator.setModelObject(this);
        }
       return originalLastModifiedValidator;
      }
      else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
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
    * Appends this type's ten property names to the collection the superclass returns, so that
    * collection must accept additions.
    */
   public Collection<String> getPropertyNames()
   {
      Collection<String> result = super.getPropertyNames();
      result.add(PROPERTY_TASK_SENDER_ADDR_ID);
      result.add(PROPERTY_TASK_SENDER_ID);
      result.add(PROPERTY_SEQ);
      result.add(PROPERTY_SEND_TO);
      result.add(PROPERTY_GUID);
      result.add(PROPERTY_VERSION_ID);
      result.add(PROPERTY_LAST_MODIFIED);
      result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
      result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
      result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
      return result;
   }

   /**
    * Returns the raw field for each known name, not the result of the getter; unknown names fall
    * through to the superclass.
    */
   public Object getPropertyValue(String propertyName)
   {
      if(propertyName.equals(PROPERTY_TASK_SENDER_ADDR_ID))
      {
         return taskSenderAddrId;
      }
      else if(propertyName.equals(PROPERTY_TASK_SENDER_ID))
      {
         return taskSenderId;
      }
      else if(propertyName.equals(PROPERTY_SEQ))
      {
         return seq;
      }
      else if(propertyName.equals(PROPERTY_SEND_TO))
      {
         return sendTo;
      }
      else if(propertyName.equals(PROPERTY_GUID))
      {
         return guid;
      }
      else if(propertyName.equals(PROPERTY_VERSION_ID))
      {
         return versionId;
      }
      else if(propertyName.equals(PROPERTY_LAST_MODIFIED))
      {
         return lastModified;
      }
      else if(propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
      {
         return lastModifiedByUserId;
      }
      else if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
      {
        return originalLastModified;
      }
      else if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
      {
        return originalLastModifiedByUser;
      }
      return super.getPropertyValue(propertyName);
   }
   
   /**
    * Returns true for each name handled here. The live fields go through their typed setters and
    * so fire a property change, while the two original* fields are assigned without one. A value
    * of the wrong type throws ClassCastException from the cast. Unknown names return whatever the
    * superclass reports.
    */
   public boolean setPropertyValue(String propertyName, Object propertyValue)
   {
      if(propertyName.equals(PROPERTY_TASK_SENDER_ADDR_ID))
      {
         setTaskSenderAddrId((ID)propertyValue);
         return true;
      }
      else if(propertyName.equals(PROPERTY_TASK_SENDER_ID))
      {
         setTaskSenderId((ID)propertyValue);
         return true;
      }
      else if(propertyName.equals(PROPERTY_SEQ))
      {
         setSeq((BigDecimal)propertyValue);
         return true;
      }
      else if(propertyName.equals(PROPERTY_SEND_TO))
      {
         setSendTo((String)propertyValue);
         return true;
      }
      else if(propertyName.equals(PROPERTY_GUID))
      {
         setGuid((String)propertyValue);
         return true;
      }
      else if(propertyName.equals(PROPERTY_VERSION_ID))
      {
         setVersionId((TWUUID) propertyValue);
         return true;
      }
      else if(propertyName.equals(PROPERTY_LAST_MODIFIED))
      {
         setLastModified((Timestamp) propertyValue);
         return true;
      }
      else if(propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
      {
         setLastModifiedByUserId((ID) propertyValue);
         return true;
      } 
      else if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
      {
         setOriginalLastModified((Timestamp)propertyValue);
         return true;
      }
      else if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
      {
         setOriginalLastModifiedByUser((String)propertyValue);
         return true;
      }
      return super.setPropertyValue(propertyName, propertyValue);
   }

   /**
    * Replaces the change set with a new empty one, so isPropertyModified returns false for every
    * name until the next setter call.
    */
   public void clearLocalModificationState()
   {
      super.clearLocalModificationState();
      changedProperties = CollectionsFactory.newHashSet();
   }   
   
   /**
    * Superclass listeners are notified on every call, and then the name is marked modified unless
    * both values are non-null and equal. Example: setSeq from 5 to 5 leaves the set unchanged, 5
    * to 6 marks seq, and 5 to 5.0 also marks it because BigDecimal.equals compares scale. Setting
    * null over null still marks the name, because the null checks come before equals.
    */
   protected void firePropertyChange(String propName, Object oldValue, Object newValue)
   {
      super.firePropertyChange(propName, oldValue, newValue);
      
      if(!(oldValue == null || newValue == null || !oldValue.equals(newValue)))
      {
         return;
      }
      
      setPropertyModified(propName, true);
   }
   
   /**
    * Creates the set on demand, so this works before any clear; passing false removes the name.
    */
   protected void setPropertyModified(String property, boolean modified)
   {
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
         changedProperties.remove(property);
      }
   }
   
   /**
    * False while the set has not been created yet.
    */
   public boolean isPropertyModified(String property)
   {
      return changedProperties != null && changedProperties.contains(property);
   }

   public void setRecordStateRecursively(int newState)
   {
      super.setRecordStateRecursively(newState);
      
   }
   
   /**
    * A new entry is only taken off the parent's list, while a stored entry is first marked removed
    * and then handed to the parent's remove method. A null parent makes either branch throw
    * NullPointerException.
    */
   public void remove()
   {
      // record state 1: added, 2: removed
      if(getRecordState() == RECORD_STATE_NEW)
         parent.unlistTaskSenderAddr((TaskSenderAddr)this);
      else
      {   
            // The state is set before the parent call, so it is already removed when
            // removeTaskSenderAddr runs.
            setRecordState(RECORD_STATE_REMOVED);
            parent.removeTaskSenderAddr((TaskSenderAddr)this);
      }   
   }

   /**
    * After the superclass applies the server updates, an attached entry copies the parent's
    * current id again and is marked up to date; without a parent, this method leaves the record
    * state as the superclass set it.
    */
   public void syncWithServer(Map updates)
   {
      super.syncWithServer(updates);
      if(parent != null)
      {
         setTaskSenderId(parent.getId());
         setRecordState(RECORD_STATE_UP_TO_DATE);
      }      
   }
   
   public ID<POType.Component.TaskSenderAddr> getTaskSenderAddrId()
   {
      return taskSenderAddrId;
   }

   /**
    * Each setter stores the value before firing, so listeners called from firePropertyChange
    * already see the new value.
    */
   public void setTaskSenderAddrId(ID<POType.Component.TaskSenderAddr> newValue)
   {
      ID oldValue = this.taskSenderAddrId;
      this.taskSenderAddrId = newValue;
      firePropertyChange(PROPERTY_TASK_SENDER_ADDR_ID, oldValue, newValue);
   }

   public ID<POType.Component.TaskSender> getTaskSenderId()
   {
      return taskSenderId;
   }

   public void setTaskSenderId(ID<POType.Component.TaskSender> newValue)
   {
      ID oldValue = this.taskSenderId;
      this.taskSenderId = newValue;
      firePropertyChange(PROPERTY_TASK_SENDER_ID, oldValue, newValue);
   }

   public BigDecimal getSeq()
   {
      return seq;
   }

   public void setSeq(BigDecimal newValue)
   {
      BigDecimal oldValue = this.seq;
      this.seq = newValue;
      firePropertyChange(PROPERTY_SEQ, oldValue, newValue);
   }

   public String getSendTo()
   {
      return sendTo;
   }

   public void setSendTo(String newValue)
   {
      String oldValue = this.sendTo;
      this.sendTo = newValue;
      firePropertyChange(PROPERTY_SEND_TO, oldValue, newValue);
   }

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
      ID oldValue = this.lastModifiedByUserId;
      this.lastModifiedByUserId = newValue;
      firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
   }


  /**
   * Writes the original last-modified values, not the live lastModified and lastModifiedByUserId,
   * under the lastModified and lastModifiedBy tags, then the data fields in a fixed order. Any
   * failure, checked or unchecked, is rethrown as ExportImportException.
   */
  public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
  {
    try
    {
        element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
        element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));

      element.addContent(ExportImportUtil.exportToElement(TAG_TASK_SENDER_ADDR_ID, getTaskSenderAddrId()));
      element.addContent(ExportImportUtil.exportToElement(TAG_TASK_SENDER_ID, getTaskSenderId()));
      element.addContent(ExportImportUtil.exportToElement(TAG_SEQ, getSeq()));
      element.addContent(ExportImportUtil.exportToElement(TAG_SEND_TO, getSendTo()));
      element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
      element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
    }
    catch(Exception e)
    {
      throw ExportImportException.asExportImportException(e);
    }
  }

  /**
   * Reverses export: the exported versionId comes back as originalVersionId and the two
   * last-modified tags fill the original* fields, leaving the live versionId and lastModified
   * untouched. taskSenderId is not read, so the parent link stays as it is.
   */
  public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
  {
    try
    {
      setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
      setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
      setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));

      // Keeps the current id when the element carries none, so overlaying onto an existing object
      // does not blank its id.
      ID<POType.Component.TaskSenderAddr> subPOId = ExportImportUtil.getID(POType.Component.TaskSenderAddr, element, TAG_TASK_SENDER_ADDR_ID);
      if(subPOId != null)
      {
        setTaskSenderAddrId(subPOId);
      }
      // seq and sendTo are always overwritten with whatever the element yields for their tags.
      setSeq(ExportImportUtil.getBigDecimal(element, TAG_SEQ));
      setSendTo(ExportImportUtil.getString(element, TAG_SEND_TO));
      // An element without a guid child gets a new GUID; the one this instance already held is not
      // kept.
      if(element.getChild(TAG_GUID)==null)
      {
         setGuid(TWUUID.newUUID().toString());
      }
      else
      {
         setGuid(ExportImportUtil.getString(element, TAG_GUID));
      }
    }
    catch(Exception e)
    {
      throw ExportImportException.asExportImportException(e);
    }
  }




   /**
    * Shows each field with its modified flag, for example "seq(true) = 6", followed by the
    * superclass text.
    */
   public String toString()
	{
		StringBuilder buf = new StringBuilder();
		buf.append("taskSenderAddrId(" + isPropertyModified(PROPERTY_TASK_SENDER_ADDR_ID) + ") = " + this.taskSenderAddrId);
		buf.append(", taskSenderId(" + isPropertyModified(PROPERTY_TASK_SENDER_ID) + ") = " + this.taskSenderId);
		buf.append(", seq(" + isPropertyModified(PROPERTY_SEQ) + ") = " + this.seq);
		buf.append(", sendTo(" + isPropertyModified(PROPERTY_SEND_TO) + ") = " + this.sendTo);
		buf.append(", guid(" + isPropertyModified(PROPERTY_GUID) + ") = " + this.guid);
		buf.append(", versionId(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + this.versionId);
		buf.append(", lastModified(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + this.lastModified);
		buf.append(", lastModifiedByUserId(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + this.lastModifiedByUserId);
      buf.append(", " + super.toString());
		return buf.toString();
	}

   /**
    * Writes the live fields under their property names before the superclass content; the
    * original* fields are not included.
    */
   public void toXML(Element root)
   {
      root.addContent(createElementWithContent(PROPERTY_TASK_SENDER_ADDR_ID, taskSenderAddrId));

      root.addContent(createElementWithContent(PROPERTY_TASK_SENDER_ID, taskSenderId));

      root.addContent(createElementWithContent(PROPERTY_SEQ, seq));

      root.addContent(createElementWithContent(PROPERTY_SEND_TO, sendTo));

      root.addContent(createElementWithContent(PROPERTY_GUID, guid));

      root.addContent(createElementWithContent(PROPERTY_VERSION_ID, versionId));

      root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));

      root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));

      
      super.toXML(root);
   }

   /**
    * Builds a copy with null passed as parent and with no taskSenderAddrId set. seq, sendTo,
    * versionId and the two last-modified fields are copied. The source's versioning context is set
    * on the copy before the setters run.
    */
   public AbstractPO clonePO() throws AlraNoException
   {
      TaskSenderAddr cloning = new TaskSenderAddr(null);
      cloning.setVersioningContext(getVersioningContext());

      cloning.setSeq(this.seq);
      cloning.setSendTo(this.sendTo);
      // A fresh GUID is used, so the copy does not carry the source's GUID.
      cloning.setGuid(TWUUID.newUUID().toString());
      cloning.setVersionId(this.versionId);
      cloning.setLastModified(this.lastModified);
      cloning.setLastModifiedByUserId(this.lastModifiedByUserId);
      // Marked new, so calling remove on the copy only unlists it from a parent instead of marking
      // it removed.
      cloning.setRecordState(RECORD_STATE_NEW);
      return cloning;
   }
}
