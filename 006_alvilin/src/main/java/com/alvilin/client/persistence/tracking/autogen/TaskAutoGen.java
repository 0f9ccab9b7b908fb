/*
 * Holds the stored fields of a tracked task record as a persistable object: task ids, the owning
 * system and user, process and activity names, three timestamps, a numeric status, an assigned
 * group, and snapshot and project ids. Each field can be read and written through its typed getter
 * and setter, or by name through getPropertyValue and setPropertyValue. Every setter reports its
 * old and new value to firePropertyChange, which records the property name in a shared set of
 * changed properties. That set drives isPropertyModified and toString and is reset by
 * clearLocalModificationState. Validators for the properties are built lazily, and toXML and
 * clonePO walk the same field list in a fixed order.
 */
package com.alvilin.client.persistence.tracking.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.tracking.Task;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Map;

import org.jdom.Element;

public abstract class TaskAutoGen extends AbstractRootPO<POType.Perf.Task> implements Serializable, UnversionedPO
{
   /**
    * The setters pass these names to firePropertyChange. The lookup methods below compare against
    * the same words as string literals, so renaming a property means changing both the constant
    * and every literal that spells it.
    */
   public static final String PROPERTY_TASK_ID = "taskId";
   public static final String PROPERTY_FUNCTIONAL_TASK_ID = "functionalTaskId";
   public static final String PROPERTY_IS_INSTANCE = "isInstance";
   public static final String PROPERTY_SYSTEM_ID = "systemId";
   public static final String PROPERTY_SYSTEM_USER_ID = "systemUserId";
   public static final String PROPERTY_SYSTEM_TASK_ID = "systemTaskId";
   public static final String PROPERTY_SYSTEM_FUNCTIONAL_TASK_ID = "systemFunctionalTaskId";
   public static final String PROPERTY_BPD_NAME = "bpdName";
   public static final String PROPERTY_STARTING_PROCESS_ID = "startingProcessId";
   public static final String PROPERTY_STARTING_PROCESS_SNAPSHOT_ID = "startingProcessSnapshotId";
   public static final String PROPERTY_ACTIVITY_NAME = "activityName";
   public static final String PROPERTY_CREATED_BY_PROCESS_ITEM_ID = "createdByProcessItemId";
   public static final String PROPERTY_CREATION_TIME = "creationTime";
   public static final String PROPERTY_START_TIME = "startTime";
   public static final String PROPERTY_END_TIME = "endTime";
   public static final String PROPERTY_STATUS = "status";
   public static final String PROPERTY_ASSIGNED_GROUP_ID = "assignedGroupId";
   public static final String PROPERTY_SNAPSHOT_ID = "snapshotId";
   public static final String PROPERTY_PROJECT_ID = "projectId";
   /**
    * This field is also the object's identity: getId and setId read and write it, so changing the
    * task id changes what getId returns.
    */
   protected ID<POType.Perf.Task> taskId;
   /**
    * The validator fields are transient and start null. getPropertyValidator creates each one on
    * first request, so after deserialization they are rebuilt on the next lookup rather than
    * carried in the stream.
    */
   protected transient com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator taskIdValidator;
   protected ID<POType.Perf.Task> functionalTaskId;
   protected transient com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator functionalTaskIdValidator;
   protected boolean isInstance;
   protected transient com.alvilin.client.persistence.common.validator.BooleanPropertyValidator isInstanceValidator;
   protected ID<POType.Perf.SystemDefinition> systemId;
   protected transient com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator systemIdValidator;
   protected String systemUserId;
   protected transient com.alvilin.client.persistence.common.validator.StringPropertyValidator systemUserIdValidator;
   protected String systemTaskId;
   protected transient com.alvilin.client.persistence.common.validator.StringPropertyValidator systemTaskIdValidator;
   protected String systemFunctionalTaskId;
   protected transient com.alvilin.client.persistence.common.validator.StringPropertyValidator systemFunctionalTaskIdValidator;
   protected String bpdName;
   protected transient com.alvilin.client.persistence.common.validator.StringPropertyValidator bpdNameValidator;
   protected String startingProcessId;
   protected transient com.alvilin.client.persistence.common.validator.StringPropertyValidator startingProcessIdValidator;
   /**
    * This field, snapshotId and projectId have no validator field of their own, so a validator
    * lookup for them falls through to the superclass.
    */
   protected ID<POType.Snapshot> startingProcessSnapshotId;
   protected String activityName;
   protected transient com.alvilin.client.persistence.common.validator.StringPropertyValidator activityNameValidator;
   protected String createdByProcessItemId;
   protected transient com.alvilin.client.persistence.common.validator.StringPropertyValidator createdByProcessItemIdValidator;
   protected Timestamp creationTime;
   protected transient com.alvilin.client.persistence.common.validator.DatePropertyValidator creationTimeValidator;
   protected Timestamp startTime;
   protected transient com.alvilin.client.persistence.common.validator.DatePropertyValidator startTimeValidator;
   protected Timestamp endTime;
   protected transient com.alvilin.client.persistence.common.validator.DatePropertyValidator endTimeValidator;
   protected BigDecimal status;
   protected transient com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator statusValidator;
   protected String assignedGroupId;
   protected transient com.alvilin.client.persistence.common.validator.StringPropertyValidator assignedGroupIdValidator;
   protected ID<POType.Snapshot> snapshotId;
   protected ID<POType.Project> projectId;
   /**
    * Holds the names of properties changed since the last clearLocalModificationState. It is null
    * until the first change or clear, and every reader checks for that. It is not transient, so it
    * is part of the serialized state.
    */
   protected java.util.Set<String> changedProperties;

   /**
    * Delegates to the task id property, so there is no separate id field to keep in step.
    */
   public ID<POType.Perf.Task> getId()
   {
      return getTaskId();
   }

   /**
    * Goes through setTaskId, so setting the id fires a change event and marks taskId modified like
    * any other property write.
    */
   public void setId(ID<POType.Perf.Task> newValue)
   {
      setTaskId(newValue);
   }

   /**
    * Adds no checks beyond the superclass; the errors collection is filled only by super.validate.
    */
   public void validate(java.util.Collection<ValidationError> validationErrors)
   {
      super.validate(validationErrors);
   }

   /**
    * Adds nothing to the superclass. clonePO reads the context back through getVersioningContext
    * and hands it to the copy.
    */
   public void setVersioningContext(VersioningContext context)
   {
      super.setVersioningContext(context);
   }

   /**
    * Builds a fresh list on each call and passes it to internalFindDependencies, with the task id
    * as source and an empty location. Because that method's body is empty in this class, the list
    * comes back empty.
    */
   public java.util.List<PODependency> getExternalDependencies()
   {
      java.util.List<PODependency> ret = CollectionsFactory.newArrayList();
      internalFindDependencies(taskId, "", ret);
      return ret;
   }

   /**
    * Always answers the task type constant, cast to the base POType. The method is final, so
    * subclasses cannot report another type.
    */
   public final com.alvilin.client.persistence.common.POType getPOType()
   {
      return (com.alvilin.client.persistence.common.POType) com.alvilin.client.persistence.common.POType.Perf.Task;
   }

   /**
    * The body is empty, so nothing is added to the list it is given.
    */
   public void internalFindDependencies(ID sourceId, String location, java.util.List<PODependency> l)
   {
   }

   /**
    * Applies none of the given reference updates and returns false to report that nothing changed.
    */
   public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
   {
      return false;
   }

   /**
    * Matches the name with exact, case-sensitive equals in a fixed chain, so a null name throws
    * NullPointerException at the first comparison. For a known name, the matching validator is
    * created once, given the property name and this object, cached in its field, and returned on
    * every later call. Names without a branch here, including stored properties such as
    * snapshotId, go to the superclass.
    */
   public com.alvilin.client.persistence.common.validator.TWPropertyValidator getPropertyValidator(String propertyName)
   {
      if(propertyName.equals("taskId"))
      {
         if(taskIdValidator == null)
         {
            // One BigDecimal validator type serves the ID-typed properties (taskId,
            // functionalTaskId and systemId) as well as the BigDecimal status.
            taskIdValidator = new com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator();
            taskIdValidator.setPropertyName(propertyName);
            taskIdValidator.setModelObject(this);
         }

         // Later calls return this same cached instance, so any settings a caller makes on it stay
         // in effect for this object.
         return taskIdValidator;
      }
      else if(propertyName.equals("functionalTaskId"))
      {
         if(functionalTaskIdValidator == null)
         {
            functionalTaskIdValidator = new com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator();
            functionalTaskIdValidator.setPropertyName(propertyName);
            functionalTaskIdValidator.setModelObject(this);
         }

         return functionalTaskIdValidator;
      }
      else if(propertyName.equals("isInstance"))
      {
         if(isInstanceValidator == null)
         {
            isInstanceValidator = new com.alvilin.client.persistence.common.validator.BooleanPropertyValidator();
            isInstanceValidator.setPropertyName(propertyName);
            isInstanceValidator.setModelObject(this);
         }

         return isInstanceValidator;
      }
      else if(propertyName.equals("systemId"))
      {
         if(systemIdValidator == null)
         {
            systemIdValidator = new com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator();
            systemIdValidator.setPropertyName(propertyName);
            systemIdValidator.setModelObject(this);
         }

         return systemIdValidator;
      }
      else if(propertyName.equals("systemUserId"))
      {
         if(systemUserIdValidator == null)
         {
            systemUserIdValidator = new com.alvilin.client.persistence.common.validator.StringPropertyValidator();
            systemUserIdValidator.setPropertyName(propertyName);
            systemUserIdValidator.setModelObject(this);
            // String validators receive a value through setLength when first built: 64 for most
            // identifier strings, 2000 for startingProcessId, 580 for activityName and 106 for
            // assignedGroupId. The value is applied only at creation, because later calls return
            // the cached instance untouched.
            systemUserIdValidator.setLength(64);
         }

         return systemUserIdValidator;
      }
      else if(propertyName.equals("systemTaskId"))
      {
         if(systemTaskIdValidator == null)
         {
            systemTaskIdValidator = new com.alvilin.client.persistence.common.validator.StringPropertyValidator();
            systemTaskIdValidator.setPropertyName(propertyName);
            systemTaskIdValidator.setModelObject(this);
            systemTaskIdValidator.setLength(64);
         }

         return systemTaskIdValidator;
      }
      else if(propertyName.equals("systemFunctionalTaskId"))
      {
         if(systemFunctionalTaskIdValidator == null)
         {
            systemFunctionalTaskIdValidator = new com.alvilin.client.persistence.common.validator.StringPropertyValidator();
            systemFunctionalTaskIdValidator.setPropertyName(propertyName);
            systemFunctionalTaskIdValidator.setModelObject(this);
            systemFunctionalTaskIdValidator.setLength(64);
         }

         return systemFunctionalTaskIdValidator;
      }
      else if(propertyName.equals("bpdName"))
      {
         if(bpdNameValidator == null)
         {
            bpdNameValidator = new com.alvilin.client.persistence.common.validator.StringPropertyValidator();
            bpdNameValidator.setPropertyName(propertyName);
            bpdNameValidator.setModelObject(this);
            bpdNameValidator.setLength(64);
         }

         return bpdNameValidator;
      }
      else if(propertyName.equals("startingProcessId"))
      {
         if(startingProcessIdValidator == null)
         {
            startingProcessIdValidator = new com.alvilin.client.persistence.common.validator.StringPropertyValidator();
            startingProcessIdValidator.setPropertyName(propertyName);
            startingProcessIdValidator.setModelObject(this);
            // The largest limit of the set. Because it is stored only when the validator is first
            // built, editing this number has no effect on a validator that is already cached.
            startingProcessIdValidator.setLength(2000);
         }

         return startingProcessIdValidator;
      }
      else if(propertyName.equals("activityName"))
      {
         if(activityNameValidator == null)
         {
            activityNameValidator = new com.alvilin.client.persistence.common.validator.StringPropertyValidator();
            activityNameValidator.setPropertyName(propertyName);
            activityNameValidator.setModelObject(this);
            activityNameValidator.setLength(580);
         }

         return activityNameValidator;
      }
      else if(propertyName.equals("createdByProcessItemId"))
      {
         if(createdByProcessItemIdValidator == null)
         {
            createdByProcessItemIdValidator = new com.alvilin.client.persistence.common.validator.StringPropertyValidator();
            createdByProcessItemIdValidator.setPropertyName(propertyName);
            createdByProcessItemIdValidator.setModelObject(this);
            createdByProcessItemIdValidator.setLength(64);
         }

         return createdByProcessItemIdValidator;
      }
      else if(propertyName.equals("creationTime"))
      {
         if(creationTimeValidator == null)
         {
            creationTimeValidator = new com.alvilin.client.persistence.common.validator.DatePropertyValidator();
            creationTimeValidator.setPropertyName(propertyName);
            creationTimeValidator.setModelObject(this);
         }

         return creationTimeValidator;
      }
      else if(propertyName.equals("startTime"))
      {
         if(startTimeValidator == null)
         {
            startTimeValidator = new com.alvilin.client.persistence.common.validator.DatePropertyValidator();
            startTimeValidator.setPropertyName(propertyName);
            startTimeValidator.setModelObject(this);
         }

         return startTimeValidator;
      }
      else if(propertyName.equals("endTime"))
      {
         if(endTimeValidator == null)
         {
            endTimeValidator = new com.alvilin.client.persistence.common.validator.DatePropertyValidator();
            endTimeValidator.setPropertyName(propertyName);
            endTimeValidator.setModelObject(this);
         }

         return endTimeValidator;
      }
      else if(propertyName.equals("status"))
      {
         if(statusValidator == null)
         {
            statusValidator = new com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator();
            statusValidator.setPropertyName(propertyName);
            statusValidator.setModelObject(this);
         }

         return statusValidator;
      }
      else if(propertyName.equals("assignedGroupId"))
      {
         if(assignedGroupIdValidator == null)
         {
            assignedGroupIdValidator = new com.alvilin.client.persistence.common.validator.StringPropertyValidator();
            assignedGroupIdValidator.setPropertyName(propertyName);
            assignedGroupIdValidator.setModelObject(this);
            assignedGroupIdValidator.setLength(106);
         }

         return assignedGroupIdValidator;
      }

      // Reached for any name not matched above, including properties this class stores but does
      // not validate itself.
      return super.getPropertyValidator(propertyName);
   }

   /**
    * Adds this class's nineteen names to the collection the superclass returns and returns that
    * same collection. Whether a duplicate name would be kept depends on the kind of collection the
    * superclass supplies.
    */
   public java.util.Collection<String> getPropertyNames()
   {
      java.util.Collection<String> result = super.getPropertyNames();
      result.add("taskId");
      result.add("functionalTaskId");
      result.add("isInstance");
      result.add("systemId");
      result.add("systemUserId");
      result.add("systemTaskId");
      result.add("systemFunctionalTaskId");
      result.add("bpdName");
      result.add("startingProcessId");
      result.add("startingProcessSnapshotId");
      result.add("activityName");
      result.add("createdByProcessItemId");
      result.add("creationTime");
      result.add("startTime");
      result.add("endTime");
      result.add("status");
      result.add("assignedGroupId");
      result.add("snapshotId");
      result.add("projectId");
      return result;
   }

   /**
    * Returns the raw field for each of the nineteen names, which is null when the field is unset,
    * and asks the superclass for any other name. Like the validator lookup, it throws on a null
    * name.
    */
   public Object getPropertyValue(String propertyName)
   {
      if(propertyName.equals("taskId"))
      {
         return taskId;
      }
      else if(propertyName.equals("functionalTaskId"))
      {
         return functionalTaskId;
      }
      else if(propertyName.equals("isInstance"))
      {
         // The primitive flag is boxed to the shared Boolean constants, so callers always get a
         // non-null value for isInstance, even on a fresh object.
         return isInstance ? Boolean.TRUE : Boolean.FALSE;
      }
      else if(propertyName.equals("systemId"))
      {
         return systemId;
      }
      else if(propertyName.equals("systemUserId"))
      {
         return systemUserId;
      }
      else if(propertyName.equals("systemTaskId"))
      {
         return systemTaskId;
      }
      else if(propertyName.equals("systemFunctionalTaskId"))
      {
         return systemFunctionalTaskId;
      }
      else if(propertyName.equals("bpdName"))
      {
         return bpdName;
      }
      else if(propertyName.equals("startingProcessId"))
      {
         return startingProcessId;
      }
      else if(propertyName.equals("startingProcessSnapshotId"))
      {
         return startingProcessSnapshotId;
      }
      else if(propertyName.equals("activityName"))
      {
         return activityName;
      }
      else if(propertyName.equals("createdByProcessItemId"))
      {
         return createdByProcessItemId;
      }
      else if(propertyName.equals("creationTime"))
      {
         return creationTime;
      }
      else if(propertyName.equals("startTime"))
      {
         return startTime;
      }
      else if(propertyName.equals("endTime"))
      {
         return endTime;
      }
      else if(propertyName.equals("status"))
      {
         return status;
      }
      else if(propertyName.equals("assignedGroupId"))
      {
         return assignedGroupId;
      }
      else if(propertyName.equals("snapshotId"))
      {
         return snapshotId;
      }
      else if(propertyName.equals("projectId"))
      {
         return projectId;
      }

      return super.getPropertyValue(propertyName);
   }

   /**
    * Routes each known name through its typed setter, so a write by name fires the same change
    * event and modified mark as a direct setter call. The casts are unchecked. A value of the
    * wrong class throws ClassCastException here, while an ID carrying another type parameter is
    * accepted, because the generic part is not checked at run time. Returns true for the nineteen
    * names here; other names get the superclass result.
    */
   public boolean setPropertyValue(String propertyName, Object propertyValue)
   {
      if(propertyName.equals("taskId"))
      {
         setTaskId((ID<POType.Perf.Task>) propertyValue);
         return true;
      }
      else if(propertyName.equals("functionalTaskId"))
      {
         setFunctionalTaskId((ID<POType.Perf.Task>) propertyValue);
         return true;
      }
      else if(propertyName.equals("isInstance"))
      {
         // A null value for isInstance throws NullPointerException when it is unboxed, since the
         // field is primitive and has no null state.
         setIsInstance(((Boolean) propertyValue).booleanValue());
         return true;
      }
      else if(propertyName.equals("systemId"))
      {
         setSystemId((ID<POType.Perf.SystemDefinition>) propertyValue);
         return true;
      }
      else if(propertyName.equals("systemUserId"))
      {
         setSystemUserId((String) propertyValue);
         return true;
      }
      else if(propertyName.equals("systemTaskId"))
      {
         setSystemTaskId((String) propertyValue);
         return true;
      }
      else if(propertyName.equals("systemFunctionalTaskId"))
      {
         setSystemFunctionalTaskId((String) propertyValue);
         return true;
      }
      else if(propertyName.equals("bpdName"))
      {
         setBpdName((String) propertyValue);
         return true;
      }
      else if(propertyName.equals("startingProcessId"))
      {
         setStartingProcessId((String) propertyValue);
         return true;
      }
      else if(propertyName.equals("startingProcessSnapshotId"))
      {
         setStartingProcessSnapshotId((ID<POType.Snapshot>) propertyValue);
         return true;
      }
      else if(propertyName.equals("activityName"))
      {
         setActivityName((String) propertyValue);
         return true;
      }
      else if(propertyName.equals("createdByProcessItemId"))
      {
         setCreatedByProcessItemId((String) propertyValue);
         return true;
      }
      else if(propertyName.equals("creationTime"))
      {
         setCreationTime((Timestamp) propertyValue);
         return true;
      }
      else if(propertyName.equals("startTime"))
      {
         setStartTime((Timestamp) propertyValue);
         return true;
      }
      else if(propertyName.equals("endTime"))
      {
         setEndTime((Timestamp) propertyValue);
         return true;
      }
      else if(propertyName.equals("status"))
      {
         setStatus((BigDecimal) propertyValue);
         return true;
      }
      else if(propertyName.equals("assignedGroupId"))
      {
         setAssignedGroupId((String) propertyValue);
         return true;
      }
      else if(propertyName.equals("snapshotId"))
      {
         setSnapshotId((ID<POType.Snapshot>) propertyValue);
         return true;
      }
      else if(propertyName.equals("projectId"))
      {
         setProjectId((ID<POType.Project>) propertyValue);
         return true;
      }

      return super.setPropertyValue(propertyName, propertyValue);
   }

   /**
    * Lets the superclass clear its own state first, then replaces the set with a new empty one. As
    * a result, every isPropertyModified call answers false until the next setter runs.
    */
   public void clearLocalModificationState()
   {
      super.clearLocalModificationState();
      changedProperties = CollectionsFactory.newHashSet();
   }

   /**
    * The superclass call runs for every write, including writes that leave the value unchanged.
    * The property is then marked modified unless both values are non-null and equal. For example,
    * "a" to "a" is skipped, "a" to "b" is marked, and null to null is marked, because the null
    * check comes first. A property once marked stays marked even if it is set back to its earlier
    * value.
    */
   protected void firePropertyChange(String propName, Object oldValue, Object newValue)
   {
      super.firePropertyChange(propName, oldValue, newValue);
      if(oldValue != null && newValue != null && oldValue.equals(newValue))
      {
         return;
      }

      setPropertyModified(propName, true);
   }

   /**
    * Creates the set on demand, since it is null until the first change or clear. Passing false
    * removes the name, which does nothing if the name was not present.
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
    * Before any change or clear the set is null, and this returns false for every property without
    * creating the set.
    */
   public boolean isPropertyModified(String property)
   {
      return (changedProperties != null && changedProperties.contains(property));
   }

   /**
    * Adds nothing to the superclass; the modified marks in changedProperties are left as they are.
    */
   public void setRecordStateRecursively(int newState)
   {
      super.setRecordStateRecursively(newState);
   }
   public ID<POType.Perf.Task> getTaskId()
   {
      return taskId;
   }

   public void setTaskId(ID<POType.Perf.Task> newValue)
   {
      // Every setter follows the same order: capture the old value, store the new one, then fire
      // the change. By the time firePropertyChange runs, the getter already returns the new value.
      ID oldValue = this.taskId;
      this.taskId = newValue;
      firePropertyChange(PROPERTY_TASK_ID, oldValue, newValue);
   }

   public ID<POType.Perf.Task> getFunctionalTaskId()
   {
      return functionalTaskId;
   }

   public void setFunctionalTaskId(ID<POType.Perf.Task> newValue)
   {
      ID oldValue = this.functionalTaskId;
      this.functionalTaskId = newValue;
      firePropertyChange(PROPERTY_FUNCTIONAL_TASK_ID, oldValue, newValue);
   }

   public boolean getIsInstance()
   {
      return isInstance;
   }

   public void setIsInstance(boolean newValue)
   {
      // The old and new flags are both boxed before firing, so the equals check in
      // firePropertyChange can compare them. Setting false when the flag is already false is
      // therefore not marked modified.
      Boolean oldValue = this.isInstance;
      this.isInstance = newValue;
      firePropertyChange(PROPERTY_IS_INSTANCE, oldValue, isInstance);
   }

   public ID<POType.Perf.SystemDefinition> getSystemId()
   {
      return systemId;
   }

   public void setSystemId(ID<POType.Perf.SystemDefinition> newValue)
   {
      ID oldValue = this.systemId;
      this.systemId = newValue;
      firePropertyChange(PROPERTY_SYSTEM_ID, oldValue, newValue);
   }

   public String getSystemUserId()
   {
      return systemUserId;
   }

   /**
    * Strings compare by content in firePropertyChange, so writing an equal but distinct String
    * instance leaves systemUserId unmarked.
    */
   public void setSystemUserId(String newValue)
   {
      String oldValue = this.systemUserId;
      this.systemUserId = newValue;
      firePropertyChange(PROPERTY_SYSTEM_USER_ID, oldValue, newValue);
   }

   public String getSystemTaskId()
   {
      return systemTaskId;
   }

   public void setSystemTaskId(String newValue)
   {
      String oldValue = this.systemTaskId;
      this.systemTaskId = newValue;
      firePropertyChange(PROPERTY_SYSTEM_TASK_ID, oldValue, newValue);
   }

   public String getSystemFunctionalTaskId()
   {
      return systemFunctionalTaskId;
   }

   public void setSystemFunctionalTaskId(String newValue)
   {
      String oldValue = this.systemFunctionalTaskId;
      this.systemFunctionalTaskId = newValue;
      firePropertyChange(PROPERTY_SYSTEM_FUNCTIONAL_TASK_ID, oldValue, newValue);
   }

   public String getBpdName()
   {
      return bpdName;
   }

   public void setBpdName(String newValue)
   {
      String oldValue = this.bpdName;
      this.bpdName = newValue;
      firePropertyChange(PROPERTY_BPD_NAME, oldValue, newValue);
   }

   public String getStartingProcessId()
   {
      return startingProcessId;
   }

   public void setStartingProcessId(String newValue)
   {
      String oldValue = this.startingProcessId;
      this.startingProcessId = newValue;
      firePropertyChange(PROPERTY_STARTING_PROCESS_ID, oldValue, newValue);
   }

   public ID<POType.Snapshot> getStartingProcessSnapshotId()
   {
      return startingProcessSnapshotId;
   }

   public void setStartingProcessSnapshotId(ID<POType.Snapshot> newValue)
   {
      ID oldValue = this.startingProcessSnapshotId;
      this.startingProcessSnapshotId = newValue;
      firePropertyChange(PROPERTY_STARTING_PROCESS_SNAPSHOT_ID, oldValue, newValue);
   }

   public String getActivityName()
   {
      return activityName;
   }

   public void setActivityName(String newValue)
   {
      String oldValue = this.activityName;
      this.activityName = newValue;
      firePropertyChange(PROPERTY_ACTIVITY_NAME, oldValue, newValue);
   }

   public String getCreatedByProcessItemId()
   {
      return createdByProcessItemId;
   }

   public void setCreatedByProcessItemId(String newValue)
   {
      String oldValue = this.createdByProcessItemId;
      this.createdByProcessItemId = newValue;
      firePropertyChange(PROPERTY_CREATED_BY_PROCESS_ITEM_ID, oldValue, newValue);
   }

   public Timestamp getCreationTime()
   {
      return creationTime;
   }

   /**
    * Timestamps compare with Timestamp.equals, which includes nanoseconds. Two times that differ
    * only in their nanosecond part therefore count as a change and mark the property.
    */
   public void setCreationTime(Timestamp newValue)
   {
      Timestamp oldValue = this.creationTime;
      this.creationTime = newValue;
      firePropertyChange(PROPERTY_CREATION_TIME, oldValue, newValue);
   }

   public Timestamp getStartTime()
   {
      return startTime;
   }

   public void setStartTime(Timestamp newValue)
   {
      Timestamp oldValue = this.startTime;
      this.startTime = newValue;
      firePropertyChange(PROPERTY_START_TIME, oldValue, newValue);
   }

   public Timestamp getEndTime()
   {
      return endTime;
   }

   public void setEndTime(Timestamp newValue)
   {
      Timestamp oldValue = this.endTime;
      this.endTime = newValue;
      firePropertyChange(PROPERTY_END_TIME, oldValue, newValue);
   }

   public BigDecimal getStatus()
   {
      return status;
   }

   /**
    * BigDecimal.equals takes scale into account, so changing status from 1.0 to 1.00 counts as a
    * change and marks it modified, although the numbers are equal in value.
    */
   public void setStatus(BigDecimal newValue)
   {
      BigDecimal oldValue = this.status;
      this.status = newValue;
      firePropertyChange(PROPERTY_STATUS, oldValue, newValue);
   }

   public String getAssignedGroupId()
   {
      return assignedGroupId;
   }

   public void setAssignedGroupId(String newValue)
   {
      String oldValue = this.assignedGroupId;
      this.assignedGroupId = newValue;
      firePropertyChange(PROPERTY_ASSIGNED_GROUP_ID, oldValue, newValue);
   }

   public ID<POType.Snapshot> getSnapshotId()
   {
      return snapshotId;
   }

   /**
    * ID values are compared by their own equals in firePropertyChange. Setting the same ID
    * instance again leaves snapshotId unmarked, provided it is not null.
    */
   public void setSnapshotId(ID<POType.Snapshot> newValue)
   {
      ID oldValue = this.snapshotId;
      this.snapshotId = newValue;
      firePropertyChange(PROPERTY_SNAPSHOT_ID, oldValue, newValue);
   }

   public ID<POType.Project> getProjectId()
   {
      return projectId;
   }

   public void setProjectId(ID<POType.Project> newValue)
   {
      ID oldValue = this.projectId;
      this.projectId = newValue;
      firePropertyChange(PROPERTY_PROJECT_ID, oldValue, newValue);
   }

   /**
    * Lists every property as name(modified) = value, followed by the superclass text. For a fresh
    * object where only bpdName was set to "x", the entries read like "taskId(false) = null" except
    * "bpdName(true) = x". The flags come from isPropertyModified, which never creates the set, so
    * printing does not alter modification state.
    */
   public String toString()
   {
      StringBuilder buf = new StringBuilder();
      buf.append("taskId(" + isPropertyModified("taskId") + ") = " + taskId);
      buf.append(", functionalTaskId(" + isPropertyModified("functionalTaskId") + ") = " + functionalTaskId);
      buf.append(", isInstance(" + isPropertyModified("isInstance") + ") = " + isInstance);
      buf.append(", systemId(" + isPropertyModified("systemId") + ") = " + systemId);
      buf.append(", systemUserId(" + isPropertyModified("systemUserId") + ") = " + systemUserId);
      buf.append(", systemTaskId(" + isPropertyModified("systemTaskId") + ") = " + systemTaskId);
      buf.append(", systemFunctionalTaskId(" + isPropertyModified("systemFunctionalTaskId") + ") = " + systemFunctionalTaskId);
      buf.append(", bpdName(" + isPropertyModified("bpdName") + ") = " + bpdName);
      buf.append(", startingProcessId(" + isPropertyModified("startingProcessId") + ") = " + startingProcessId);
      buf.append(", startingProcessSnapshotId(" + isPropertyModified("startingProcessSnapshotId") + ") = " + startingProcessSnapshotId);
      buf.append(", activityName(" + isPropertyModified("activityName") + ") = " + activityName);
      buf.append(", createdByProcessItemId(" + isPropertyModified("createdByProcessItemId") + ") = " + createdByProcessItemId);
      buf.append(", creationTime(" + isPropertyModified("creationTime") + ") = " + creationTime);
      buf.append(", startTime(" + isPropertyModified("startTime") + ") = " + startTime);
      buf.append(", endTime(" + isPropertyModified("endTime") + ") = " + endTime);
      buf.append(", status(" + isPropertyModified("status") + ") = " + status);
      buf.append(", assignedGroupId(" + isPropertyModified("assignedGroupId") + ") = " + assignedGroupId);
      buf.append(", snapshotId(" + isPropertyModified("snapshotId") + ") = " + snapshotId);
      buf.append(", projectId(" + isPropertyModified("projectId") + ") = " + projectId);
      buf.append(", " + super.toString());
      return buf.toString();
   }

   /**
    * Appends one child element per property to the given root, in the same order as
    * getPropertyNames. Only then does the superclass add its own content, so this class's elements
    * come first under the root.
    */
   public void toXML(Element root)
   {
      root.addContent(createElementWithContent("taskId", taskId));
      root.addContent(createElementWithContent("functionalTaskId", functionalTaskId));
      root.addContent(createElementWithContent("isInstance", isInstance));
      root.addContent(createElementWithContent("systemId", systemId));
      root.addContent(createElementWithContent("systemUserId", systemUserId));
      root.addContent(createElementWithContent("systemTaskId", systemTaskId));
      root.addContent(createElementWithContent("systemFunctionalTaskId", systemFunctionalTaskId));
      root.addContent(createElementWithContent("bpdName", bpdName));
      root.addContent(createElementWithContent("startingProcessId", startingProcessId));
      root.addContent(createElementWithContent("startingProcessSnapshotId", startingProcessSnapshotId));
      root.addContent(createElementWithContent("activityName", activityName));
      root.addContent(createElementWithContent("createdByProcessItemId", createdByProcessItemId));
      root.addContent(createElementWithContent("creationTime", creationTime));
      root.addContent(createElementWithContent("startTime", startTime));
      root.addContent(createElementWithContent("endTime", endTime));
      root.addContent(createElementWithContent("status", status));
      root.addContent(createElementWithContent("assignedGroupId", assignedGroupId));
      root.addContent(createElementWithContent("snapshotId", snapshotId));
      root.addContent(createElementWithContent("projectId", projectId));
      super.toXML(root);
   }

   /**
    * Builds a new Task and copies the fields through the public setters, so each copy fires a
    * change event on the clone and lands in the clone's changed set. Any field whose value on the
    * new Task starts out null is marked, whatever value is copied into it. The versioning context
    * is passed over before any property is written.
    */
   public AbstractPO clonePO() throws AlraNoException
   {
      Task cloning = new Task();
      cloning.setVersioningContext(this.getVersioningContext());
      // Copying starts at functionalTaskId; taskId is not copied, so the clone has no id of its
      // own until one is assigned.
      cloning.setFunctionalTaskId(functionalTaskId);
      cloning.setIsInstance(isInstance);
      cloning.setSystemId(systemId);
      cloning.setSystemUserId(systemUserId);
      cloning.setSystemTaskId(systemTaskId);
      cloning.setSystemFunctionalTaskId(systemFunctionalTaskId);
      cloning.setBpdName(bpdName);
      cloning.setStartingProcessId(startingProcessId);
      cloning.setStartingProcessSnapshotId(startingProcessSnapshotId);
      cloning.setActivityName(activityName);
      cloning.setCreatedByProcessItemId(createdByProcessItemId);
      cloning.setCreationTime(creationTime);
      cloning.setStartTime(startTime);
      cloning.setEndTime(endTime);
      cloning.setStatus(status);
      cloning.setAssignedGroupId(assignedGroupId);
      cloning.setSnapshotId(snapshotId);
      cloning.setProjectId(projectId);
      // Runs after all property writes and marks the copy as a new record, whatever state this
      // object is in.
      cloning.setRecordState(RECORD_STATE_NEW);
      return cloning;
   }
}
