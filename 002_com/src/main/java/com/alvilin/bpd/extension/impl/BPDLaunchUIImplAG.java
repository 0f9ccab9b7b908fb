/*
 * Defines the abstract model bean that holds two arrays of activity parameter mappings, a
 * reference to a TWProcess, and due-date, priority, subject, narrative, time-schedule, time-zone
 * and holiday-schedule settings. Generic name-based methods (getPropertyNames, getPropertyValue,
 * setPropertyValue, getPropertyValidator) route each property name to a typed getter or setter,
 * and every setter reports its old and new value through firePropertyChange. propertiesToXML and
 * propertiesFromXML write and read the scalar settings as JDOM child elements. The mapping arrays
 * are reached only through visitChildren, where the XML-driven form reconciles them against child
 * elements. clone deep-copies the mappings, and serviceRef is the only value reported to and
 * updated by the dependency methods.
 */
package com.alvilin.bpd.extension.impl;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMapping;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesImpl;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesWithIdImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.bpd.model.runtime.BPDVisitorHost;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.validator.IntegerPropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Concrete subclasses must supply lookup, removal and restore-creation for both mapping kinds,
 * plus updateDependencyServiceRef. Cloneable is declared so that the super.clone call in clone can
 * succeed.
 */
public abstract class BPDLaunchUIImplAG extends BPDBeanPropertiesWithIdImpl implements
      			Cloneable, Serializable {

   /**
    * A fixed value keeps serialized forms readable after changes that leave the fields compatible.
    * The transient validator fields are not part of that form.
    */
   private static final long serialVersionUID = 1L;

   /**
    * It starts as an empty array rather than null, so visitInputActivityParameterMapping, clone
    * and the indexed setter can read length on a freshly built object. Only a caller passing null
    * to the whole-array setter can make it null.
    */
   protected BPDActivityParameterMapping[] inputActivityParameterMapping = new BPDActivityParameterMapping[0];

   /**
    * It also starts empty for the same reason: the output visitor, clone and indexed setter all
    * read length without a null check.
    */
   protected BPDActivityParameterMapping[] outputActivityParameterMapping = new BPDActivityParameterMapping[0];

   /**
    * It has no initializer and this class gives it no setter, so it stays null until
    * serviceRefFromXML assigns it. While null, no serviceRef element is written and no dependency
    * is reported.
    */
   protected Reference<POType.TWProcess> serviceRef;

   /**
    * The four due-date fields start non-null (1, "1", 1 and "00:00"). A fresh object therefore
    * writes all four elements, even if nothing was ever set.
    */
   protected Integer dueDateType = Integer.valueOf(1);

   protected String dueDateTime = "1"; //$NON-NLS-1$

   protected Integer dueDateTimeResolution = Integer.valueOf(1);

   protected String dueDateTimeTOD = "00:00"; //$NON-NLS-1$

   /**
    * It is null by default, so dueDateCustomToXML writes nothing for it until a value is set.
    */
   protected String dueDateCustom = null;

   /**
    * A fresh object writes a priorityType element with 0, but no priority element, because
    * priority starts null.
    */
   protected Integer priorityType = Integer.valueOf(0);

   protected ID<POType.Priority> priority = null;

   protected String priorityExpression = null;

   /**
    * Subject and narrative both start null and are omitted from XML until set.
    */
   protected String subject = null;

   protected String narrative = null;

   /**
    * Time schedule, time zone and holiday schedule each follow the same three-field pattern: a
    * string setting that defaults to "(use default)", an integer type that defaults to 0, and an
    * expression that defaults to null.
    */
   protected String timeSchedule = "(use default)"; //$NON-NLS-1$

   protected Integer timeScheduleType = Integer.valueOf(0);

   protected String timeScheduleExpression = null;

   protected String timeZone = "(use default)"; //$NON-NLS-1$

   protected Integer timeZoneType = Integer.valueOf(0);

   protected String timeZoneExpression = null;

   protected String holidaySchedule = "(use default)"; //$NON-NLS-1$

   protected Integer holidayScheduleType = Integer.valueOf(0);

   protected String holidayScheduleExpression = null;

   /**
    * The validators are created lazily by getPropertyValidator. They are transient, so they are
    * null again after deserialization, and clone also resets them to null.
    */
   protected transient IntegerPropertyValidator dueDateTypeValidator;

   protected transient StringPropertyValidator dueDateTimeValidator;

   protected transient IntegerPropertyValidator dueDateTimeResolutionValidator;

   protected transient StringPropertyValidator dueDateTimeTODValidator;

   protected transient StringPropertyValidator dueDateCustomValidator;

   protected transient IntegerPropertyValidator priorityTypeValidator;

   protected transient StringPropertyValidator priorityExpressionValidator;

   protected transient StringPropertyValidator subjectValidator;

   protected transient StringPropertyValidator narrativeValidator;

   protected transient IntegerPropertyValidator timeScheduleTypeValidator;

   protected transient StringPropertyValidator timeScheduleExpressionValidator;

   protected transient IntegerPropertyValidator timeZoneTypeValidator;

   protected transient StringPropertyValidator timeZoneExpressionValidator;

   protected transient IntegerPropertyValidator holidayScheduleTypeValidator;

   protected transient StringPropertyValidator holidayScheduleExpressionValidator;

   /**
    * The constructor is package-private, so only classes in this package can extend this class.
    * The object id is handed straight to the superclass.
    */
   BPDLaunchUIImplAG(BPDObjectIdImpl objectId) {
      super(objectId);
   }

   // ----------------------------------------------------------------------
   // Property methods
   // ----------------------------------------------------------------------

   @Override
   public TWPropertyValidator getPropertyValidator(String propertyName) {
      // Only the fifteen Integer or String properties with a matching validator field get one
      // here. The mapping arrays, serviceRef, priority, timeSchedule, timeZone and holidaySchedule
      // fall through to the superclass.
      TWPropertyValidator validator = null;
      if ("dueDateType".equals(propertyName)) { //$NON-NLS-1$
         // On the first request the validator is built and cached in its field; later requests for
         // the same name return that same instance.
         if (dueDateTypeValidator == null) {
            dueDateTypeValidator = new IntegerPropertyValidator();
            // Binding to this instance is why clone discards the cached validators: a copied one
            // would still point at the original object.
            dueDateTypeValidator.setModelObject(this);
            dueDateTypeValidator.setPropertyName("dueDateType"); //$NON-NLS-1$
         }
         validator = dueDateTypeValidator;
      } else if ("dueDateTime".equals(propertyName)) { //$NON-NLS-1$
         if (dueDateTimeValidator == null) {
            dueDateTimeValidator = new StringPropertyValidator();
            dueDateTimeValidator.setModelObject(this);
            dueDateTimeValidator.setPropertyName("dueDateTime"); //$NON-NLS-1$
         }
         validator = dueDateTimeValidator;
      } else if ("dueDateTimeResolution".equals(propertyName)) { //$NON-NLS-1$
         if (dueDateTimeResolutionValidator == null) {
            dueDateTimeResolutionValidator = new IntegerPropertyValidator();
            dueDateTimeResolutionValidator.setModelObject(this);
            dueDateTimeResolutionValidator.setPropertyName("dueDateTimeResolution"); //$NON-NLS-1$
         }
         validator = dueDateTimeResolutionValidator;
      } else if ("dueDateTimeTOD".equals(propertyName)) { //$NON-NLS-1$
         if (dueDateTimeTODValidator == null) {
            dueDateTimeTODValidator = new StringPropertyValidator();
            dueDateTimeTODValidator.setModelObject(this);
            dueDateTimeTODValidator.setPropertyName("dueDateTimeTOD"); //$NON-NLS-1$
         }
         validator = dueDateTimeTODValidator;
      } else if ("dueDateCustom".equals(propertyName)) { //$NON-NLS-1$
         if (dueDateCustomValidator == null) {
            dueDateCustomValidator = new StringPropertyValidator();
            dueDateCustomValidator.setModelObject(this);
            dueDateCustomValidator.setPropertyName("dueDateCustom"); //$NON-NLS-1$
         }
         validator = dueDateCustomValidator;
      } else if ("priorityType".equals(propertyName)) { //$NON-NLS-1$
         if (priorityTypeValidator == null) {
            priorityTypeValidator = new IntegerPropertyValidator();
            priorityTypeValidator.setModelObject(this);
            priorityTypeValidator.setPropertyName("priorityType"); //$NON-NLS-1$
         }
         validator = priorityTypeValidator;
      } else if ("priorityExpression".equals(propertyName)) { //$NON-NLS-1$
         if (priorityExpressionValidator == null) {
            priorityExpressionValidator = new StringPropertyValidator();
            priorityExpressionValidator.setModelObject(this);
            priorityExpressionValidator.setPropertyName("priorityExpression"); //$NON-NLS-1$
         }
         validator = priorityExpressionValidator;
      } else if ("subject".equals(propertyName)) { //$NON-NLS-1$
         if (subjectValidator == null) {
            subjectValidator = new StringPropertyValidator();
            subjectValidator.setModelObject(this);
            subjectValidator.setPropertyName("subject"); //$NON-NLS-1$
         }
         validator = subjectValidator;
      } else if ("narrative".equals(propertyName)) { //$NON-NLS-1$
         if (narrativeValidator == null) {
            narrativeValidator = new StringPropertyValidator();
            narrativeValidator.setModelObject(this);
            narrativeValidator.setPropertyName("narrative"); //$NON-NLS-1$
         }
         validator = narrativeValidator;
      } else if ("timeScheduleType".equals(propertyName)) { //$NON-NLS-1$
         if (timeScheduleTypeValidator == null) {
            timeScheduleTypeValidator = new IntegerPropertyValidator();
            timeScheduleTypeValidator.setModelObject(this);
            timeScheduleTypeValidator.setPropertyName("timeScheduleType"); //$NON-NLS-1$
         }
         validator = timeScheduleTypeValidator;
      } else if ("timeScheduleExpression".equals(propertyName)) { //$NON-NLS-1$
         if (timeScheduleExpressionValidator == null) {
            timeScheduleExpressionValidator = new StringPropertyValidator();
            timeScheduleExpressionValidator.setModelObject(this);
            timeScheduleExpressionValidator.setPropertyName("timeScheduleExpression"); //$NON-NLS-1$
         }
         validator = timeScheduleExpressionValidator;
      } else if ("timeZoneType".equals(propertyName)) { //$NON-NLS-1$
         if (timeZoneTypeValidator == null) {
            timeZoneTypeValidator = new IntegerPropertyValidator();
            timeZoneTypeValidator.setModelObject(this);
            timeZoneTypeValidator.setPropertyName("timeZoneType"); //$NON-NLS-1$
         }
         validator = timeZoneTypeValidator;
      } else if ("timeZoneExpression".equals(propertyName)) { //$NON-NLS-1$
         if (timeZoneExpressionValidator == null) {
            timeZoneExpressionValidator = new StringPropertyValidator();
            timeZoneExpressionValidator.setModelObject(this);
            timeZoneExpressionValidator.setPropertyName("timeZoneExpression"); //$NON-NLS-1$
         }
         validator = timeZoneExpressionValidator;
      } else if ("holidayScheduleType".equals(propertyName)) { //$NON-NLS-1$
         if (holidayScheduleTypeValidator == null) {
            holidayScheduleTypeValidator = new IntegerPropertyValidator();
            holidayScheduleTypeValidator.setModelObject(this);
            holidayScheduleTypeValidator.setPropertyName("holidayScheduleType"); //$NON-NLS-1$
         }
         validator = holidayScheduleTypeValidator;
      } else if ("holidayScheduleExpression".equals(propertyName)) { //$NON-NLS-1$
         if (holidayScheduleExpressionValidator == null) {
            holidayScheduleExpressionValidator = new StringPropertyValidator();
            holidayScheduleExpressionValidator.setModelObject(this);
            holidayScheduleExpressionValidator.setPropertyName("holidayScheduleExpression"); //$NON-NLS-1$
         }
         validator = holidayScheduleExpressionValidator;
      }
      // A name that matches no branch, including null (equals never matches null), is resolved by
      // the superclass. Its answer, possibly null, is returned unchanged.
      if (validator == null) {
         validator = super.getPropertyValidator(propertyName);
      }
      return validator;
   }

   @Override
   public Collection<String> getPropertyNames() {
      // Twenty-two names are appended to whatever the superclass returns, so that collection must
      // accept add; an unmodifiable one would throw UnsupportedOperationException. If the
      // superclass already lists one of these names, a List would hold it twice while a Set would
      // not.
      Collection<String> result = super.getPropertyNames();
      result.add("inputActivityParameterMapping"); //$NON-NLS-1$
      result.add("outputActivityParameterMapping"); //$NON-NLS-1$
      result.add("serviceRef"); //$NON-NLS-1$
      result.add("dueDateType"); //$NON-NLS-1$
      result.add("dueDateTime"); //$NON-NLS-1$
      result.add("dueDateTimeResolution"); //$NON-NLS-1$
      result.add("dueDateTimeTOD"); //$NON-NLS-1$
      result.add("dueDateCustom"); //$NON-NLS-1$
      result.add("priorityType"); //$NON-NLS-1$
      result.add("priority"); //$NON-NLS-1$
      result.add("priorityExpression"); //$NON-NLS-1$
      result.add("subject"); //$NON-NLS-1$
      result.add("narrative"); //$NON-NLS-1$
      result.add("timeSchedule"); //$NON-NLS-1$
      result.add("timeScheduleType"); //$NON-NLS-1$
      result.add("timeScheduleExpression"); //$NON-NLS-1$
      result.add("timeZone"); //$NON-NLS-1$
      result.add("timeZoneType"); //$NON-NLS-1$
      result.add("timeZoneExpression"); //$NON-NLS-1$
      result.add("holidaySchedule"); //$NON-NLS-1$
      result.add("holidayScheduleType"); //$NON-NLS-1$
      result.add("holidayScheduleExpression"); //$NON-NLS-1$
      return result;
   }

   @Override
   public Object getPropertyValue(String propertyName) {
      // For the mapping arrays, the live field is returned, not a copy, so callers see later
      // in-place changes.
      if ("inputActivityParameterMapping".equals(propertyName)) { //$NON-NLS-1$
         return getInputActivityParameterMapping();
      }
      if ("outputActivityParameterMapping".equals(propertyName)) { //$NON-NLS-1$
         return getOutputActivityParameterMapping();
      }
      if ("serviceRef".equals(propertyName)) { //$NON-NLS-1$
         return getServiceRef();
      }
      if ("dueDateType".equals(propertyName)) { //$NON-NLS-1$
         return getDueDateType();
      }
      if ("dueDateTime".equals(propertyName)) { //$NON-NLS-1$
         return getDueDateTime();
      }
      if ("dueDateTimeResolution".equals(propertyName)) { //$NON-NLS-1$
         return getDueDateTimeResolution();
      }
      if ("dueDateTimeTOD".equals(propertyName)) { //$NON-NLS-1$
         return getDueDateTimeTOD();
      }
      if ("dueDateCustom".equals(propertyName)) { //$NON-NLS-1$
         return getDueDateCustom();
      }
      if ("priorityType".equals(propertyName)) { //$NON-NLS-1$
         return getPriorityType();
      }
      if ("priority".equals(propertyName)) { //$NON-NLS-1$
         return getPriority();
      }
      if ("priorityExpression".equals(propertyName)) { //$NON-NLS-1$
         return getPriorityExpression();
      }
      if ("subject".equals(propertyName)) { //$NON-NLS-1$
         return getSubject();
      }
      if ("narrative".equals(propertyName)) { //$NON-NLS-1$
         return getNarrative();
      }
      if ("timeSchedule".equals(propertyName)) { //$NON-NLS-1$
         return getTimeSchedule();
      }
      if ("timeScheduleType".equals(propertyName)) { //$NON-NLS-1$
         return getTimeScheduleType();
      }
      if ("timeScheduleExpression".equals(propertyName)) { //$NON-NLS-1$
         return getTimeScheduleExpression();
      }
      if ("timeZone".equals(propertyName)) { //$NON-NLS-1$
         return getTimeZone();
      }
      if ("timeZoneType".equals(propertyName)) { //$NON-NLS-1$
         return getTimeZoneType();
      }
      if ("timeZoneExpression".equals(propertyName)) { //$NON-NLS-1$
         return getTimeZoneExpression();
      }
      if ("holidaySchedule".equals(propertyName)) { //$NON-NLS-1$
         return getHolidaySchedule();
      }
      if ("holidayScheduleType".equals(propertyName)) { //$NON-NLS-1$
         return getHolidayScheduleType();
      }
      if ("holidayScheduleExpression".equals(propertyName)) { //$NON-NLS-1$
         return getHolidayScheduleExpression();
      }
      // Names not handled above go to the superclass.
      return super.getPropertyValue(propertyName);
   }

   @Override
   public boolean setPropertyValue(String propertyName, Object propertyValue) {
      // Each branch casts before calling the setter. A value of the wrong runtime type throws
      // ClassCastException before any field changes, while null passes the cast and is stored. The
      // method returns true once a branch handles the name.
      if ("inputActivityParameterMapping".equals(propertyName)) { //$NON-NLS-1$
         setInputActivityParameterMapping(
               (BPDActivityParameterMapping [])propertyValue);
         return true;
      }
      if ("outputActivityParameterMapping".equals(propertyName)) { //$NON-NLS-1$
         setOutputActivityParameterMapping(
               (BPDActivityParameterMapping [])propertyValue);
         return true;
      }
      if ("dueDateType".equals(propertyName)) { //$NON-NLS-1$
         setDueDateType((Integer)propertyValue);
         return true;
      }
      if ("dueDateTime".equals(propertyName)) { //$NON-NLS-1$
         setDueDateTime((String)propertyValue);
         return true;
      }
      if ("dueDateTimeResolution".equals(propertyName)) { //$NON-NLS-1$
         setDueDateTimeResolution((Integer)propertyValue);
         return true;
      }
      if ("dueDateTimeTOD".equals(propertyName)) { //$NON-NLS-1$
         setDueDateTimeTOD((String)propertyValue);
         return true;
      }
      if ("dueDateCustom".equals(propertyName)) { //$NON-NLS-1$
         setDueDateCustom((String)propertyValue);
         return true;
      }
      if ("priorityType".equals(propertyName)) { //$NON-NLS-1$
         setPriorityType((Integer)propertyValue);
         return true;
      }
      if ("priority".equals(propertyName)) { //$NON-NLS-1$
         // Because of erasure the raw ID cast checks only the ID class, not its POType parameter.
         setPriority((ID)propertyValue);
         return true;
      }
      if ("priorityExpression".equals(propertyName)) { //$NON-NLS-1$
         setPriorityExpression((String)propertyValue);
         return true;
      }
      if ("subject".equals(propertyName)) { //$NON-NLS-1$
         setSubject((String)propertyValue);
         return true;
      }
      if ("narrative".equals(propertyName)) { //$NON-NLS-1$
         setNarrative((String)propertyValue);
         return true;
      }
      if ("timeSchedule".equals(propertyName)) { //$NON-NLS-1$
         setTimeSchedule((String)propertyValue);
         return true;
      }
      if ("timeScheduleType".equals(propertyName)) { //$NON-NLS-1$
         setTimeScheduleType((Integer)propertyValue);
         return true;
      }
      if ("timeScheduleExpression".equals(propertyName)) { //$NON-NLS-1$
         setTimeScheduleExpression((String)propertyValue);
         return true;
      }
      if ("timeZone".equals(propertyName)) { //$NON-NLS-1$
         setTimeZone((String)propertyValue);
         return true;
      }
      if ("timeZoneType".equals(propertyName)) { //$NON-NLS-1$
         setTimeZoneType((Integer)propertyValue);
         return true;
      }
      if ("timeZoneExpression".equals(propertyName)) { //$NON-NLS-1$
         setTimeZoneExpression((String)propertyValue);
         return true;
      }
      if ("holidaySchedule".equals(propertyName)) { //$NON-NLS-1$
         setHolidaySchedule((String)propertyValue);
         return true;
      }
      if ("holidayScheduleType".equals(propertyName)) { //$NON-NLS-1$
         setHolidayScheduleType((Integer)propertyValue);
         return true;
      }
      if ("holidayScheduleExpression".equals(propertyName)) { //$NON-NLS-1$
         setHolidayScheduleExpression((String)propertyValue);
         return true;
      }
      // Names not matched here go to the superclass, whose boolean result is returned. That
      // includes serviceRef, which getPropertyValue does expose.
      return super.setPropertyValue(propertyName, propertyValue);
   }

   public BPDActivityParameterMapping[] getInputActivityParameterMapping() {
      // The stored array itself is returned. Writing into its slots changes this object without
      // any firePropertyChange.
      return inputActivityParameterMapping;
   }

   public BPDActivityParameterMapping getInputActivityParameterMapping(int index) {
      // An index outside 0 to length - 1 throws ArrayIndexOutOfBoundsException.
      return inputActivityParameterMapping[index];
   }

   protected void setInputActivityParameterMapping(BPDActivityParameterMapping[] inputActivityParameterMapping) {
      // The old array is read before the field is overwritten, so the change event carries the
      // previous array. The new array is kept without copying, so the caller's later writes to it
      // show through.
      BPDActivityParameterMapping[] oldValue = getInputActivityParameterMapping();
      this.inputActivityParameterMapping = inputActivityParameterMapping;
      firePropertyChange("inputActivityParameterMapping", oldValue, inputActivityParameterMapping); //$NON-NLS-1$
   }

   protected void setInputActivityParameterMapping(int index, BPDActivityParameterMapping inputActivityParameterMapping) throws BpmnException {
      // The whole array is copied before the in-place write, because the element is replaced
      // inside the same array object. Without the copy, oldValue would already show the new
      // element. Example: for [m0, m1] and index 1 with n, oldValue is [m0, m1] and the field
      // becomes [m0, n].
      BPDActivityParameterMapping[] oldValue = new BPDActivityParameterMapping[getInputActivityParameterMapping().length];
      System.arraycopy(this.inputActivityParameterMapping, 0, oldValue, 0, this.inputActivityParameterMapping.length);
      // The array length never changes here, and an out-of-range index throws. Growing or
      // shrinking the mappings needs the whole-array setter.
      this.inputActivityParameterMapping[index] = inputActivityParameterMapping;
      firePropertyChange("inputActivityParameterMapping", oldValue, inputActivityParameterMapping); //$NON-NLS-1$
   }

   public BPDActivityParameterMapping[] getOutputActivityParameterMapping() {
      // Like the input getter, this returns the live array rather than a copy.
      return outputActivityParameterMapping;
   }

   public BPDActivityParameterMapping getOutputActivityParameterMapping(int index) {
      // An out-of-range index throws ArrayIndexOutOfBoundsException.
      return outputActivityParameterMapping[index];
   }

   protected void setOutputActivityParameterMapping(BPDActivityParameterMapping[] outputActivityParameterMapping) {
      // The previous array is captured before assignment so the event can report it. The caller's
      // array is stored as given.
      BPDActivityParameterMapping[] oldValue = getOutputActivityParameterMapping();
      this.outputActivityParameterMapping = outputActivityParameterMapping;
      firePropertyChange("outputActivityParameterMapping", oldValue, outputActivityParameterMapping); //$NON-NLS-1$
   }

   protected void setOutputActivityParameterMapping(int index, BPDActivityParameterMapping outputActivityParameterMapping) throws BpmnException {
      // Copying the current contents first keeps the pre-change state for the event, since the
      // next line overwrites a slot in the existing array.
      BPDActivityParameterMapping[] oldValue = new BPDActivityParameterMapping[getOutputActivityParameterMapping().length];
      System.arraycopy(this.outputActivityParameterMapping, 0, oldValue, 0, this.outputActivityParameterMapping.length);
      this.outputActivityParameterMapping[index] = outputActivityParameterMapping;
      firePropertyChange("outputActivityParameterMapping", oldValue, outputActivityParameterMapping); //$NON-NLS-1$
   }

   public Reference<POType.TWProcess> getServiceRef() {
      // The getter returns the field, which is null until serviceRefFromXML assigns it.
      return serviceRef;
   }

   public Integer getDueDateType() {
      return dueDateType;
   }

   public void setDueDateType(Integer dueDateType) {
      // Each scalar setter reads the current value through its getter before assigning, then
      // passes old and new to firePropertyChange. Listeners registered with the superclass can
      // therefore see both values.
      Integer oldValue = getDueDateType();
      this.dueDateType = dueDateType;
      firePropertyChange("dueDateType", oldValue, dueDateType); //$NON-NLS-1$
   }

   public String getDueDateTime() {
      return dueDateTime;
   }

   public void setDueDateTime(String dueDateTime) {
      String oldValue = getDueDateTime();
      this.dueDateTime = dueDateTime;
      firePropertyChange("dueDateTime", oldValue, dueDateTime); //$NON-NLS-1$
   }

   public Integer getDueDateTimeResolution() {
      return dueDateTimeResolution;
   }

   public void setDueDateTimeResolution(Integer dueDateTimeResolution) {
      Integer oldValue = getDueDateTimeResolution();
      this.dueDateTimeResolution = dueDateTimeResolution;
      firePropertyChange("dueDateTimeResolution", oldValue, dueDateTimeResolution); //$NON-NLS-1$
   }

   public String getDueDateTimeTOD() {
      return dueDateTimeTOD;
   }

   public void setDueDateTimeTOD(String dueDateTimeTOD) {
      String oldValue = getDueDateTimeTOD();
      this.dueDateTimeTOD = dueDateTimeTOD;
      firePropertyChange("dueDateTimeTOD", oldValue, dueDateTimeTOD); //$NON-NLS-1$
   }

   public String getDueDateCustom() {
      return dueDateCustom;
   }

   public void setDueDateCustom(String dueDateCustom) {
      // Null is accepted and stored. Once null, dueDateCustomToXML omits the element.
      String oldValue = getDueDateCustom();
      this.dueDateCustom = dueDateCustom;
      firePropertyChange("dueDateCustom", oldValue, dueDateCustom); //$NON-NLS-1$
   }

   public Integer getPriorityType() {
      return priorityType;
   }

   public void setPriorityType(Integer priorityType) {
      Integer oldValue = getPriorityType();
      this.priorityType = priorityType;
      firePropertyChange("priorityType", oldValue, priorityType); //$NON-NLS-1$
   }

   public ID<POType.Priority> getPriority() {
      return priority;
   }

   public void setPriority(ID<POType.Priority> priority) {
      // The typed parameter limits direct callers to ID of POType.Priority. Values arriving
      // through setPropertyValue are not checked for that parameter.
      ID<POType.Priority> oldValue = getPriority();
      this.priority = priority;
      firePropertyChange("priority", oldValue, priority); //$NON-NLS-1$
   }

   public String getPriorityExpression() {
      return priorityExpression;
   }

   public void setPriorityExpression(String priorityExpression) {
      String oldValue = getPriorityExpression();
      this.priorityExpression = priorityExpression;
      firePropertyChange("priorityExpression", oldValue, priorityExpression); //$NON-NLS-1$
   }

   public String getSubject() {
      return subject;
   }

   public void setSubject(String subject) {
      String oldValue = getSubject();
      this.subject = subject;
      firePropertyChange("subject", oldValue, subject); //$NON-NLS-1$
   }

   public String getNarrative() {
      return narrative;
   }

   public void setNarrative(String narrative) {
      String oldValue = getNarrative();
      this.narrative = narrative;
      firePropertyChange("narrative", oldValue, narrative); //$NON-NLS-1$
   }

   public String getTimeSchedule() {
      return timeSchedule;
   }

   public void setTimeSchedule(String timeSchedule) {
      // Setting null here does not survive a save and reload into a fresh object. No timeSchedule
      // element is written, so the reloaded field keeps its "(use default)" initializer.
      String oldValue = getTimeSchedule();
      this.timeSchedule = timeSchedule;
      firePropertyChange("timeSchedule", oldValue, timeSchedule); //$NON-NLS-1$
   }

   public Integer getTimeScheduleType() {
      return timeScheduleType;
   }

   public void setTimeScheduleType(Integer timeScheduleType) {
      Integer oldValue = getTimeScheduleType();
      this.timeScheduleType = timeScheduleType;
      firePropertyChange("timeScheduleType", oldValue, timeScheduleType); //$NON-NLS-1$
   }

   public String getTimeScheduleExpression() {
      return timeScheduleExpression;
   }

   public void setTimeScheduleExpression(String timeScheduleExpression) {
      String oldValue = getTimeScheduleExpression();
      this.timeScheduleExpression = timeScheduleExpression;
      firePropertyChange("timeScheduleExpression", oldValue, timeScheduleExpression); //$NON-NLS-1$
   }

   public String getTimeZone() {
      return timeZone;
   }

   public void setTimeZone(String timeZone) {
      // The same null round-trip rule applies: a null time zone is written as no element and
      // reloads as "(use default)" on a new object.
      String oldValue = getTimeZone();
      this.timeZone = timeZone;
      firePropertyChange("timeZone", oldValue, timeZone); //$NON-NLS-1$
   }

   public Integer getTimeZoneType() {
      return timeZoneType;
   }

   public void setTimeZoneType(Integer timeZoneType) {
      Integer oldValue = getTimeZoneType();
      this.timeZoneType = timeZoneType;
      firePropertyChange("timeZoneType", oldValue, timeZoneType); //$NON-NLS-1$
   }

   public String getTimeZoneExpression() {
      return timeZoneExpression;
   }

   public void setTimeZoneExpression(String timeZoneExpression) {
      String oldValue = getTimeZoneExpression();
      this.timeZoneExpression = timeZoneExpression;
      firePropertyChange("timeZoneExpression", oldValue, timeZoneExpression); //$NON-NLS-1$
   }

   public String getHolidaySchedule() {
      return holidaySchedule;
   }

   public void setHolidaySchedule(String holidaySchedule) {
      // The same applies to holidaySchedule: null is not written, and a freshly constructed reader
      // keeps "(use default)".
      String oldValue = getHolidaySchedule();
      this.holidaySchedule = holidaySchedule;
      firePropertyChange("holidaySchedule", oldValue, holidaySchedule); //$NON-NLS-1$
   }

   public Integer getHolidayScheduleType() {
      return holidayScheduleType;
   }

   public void setHolidayScheduleType(Integer holidayScheduleType) {
      Integer oldValue = getHolidayScheduleType();
      this.holidayScheduleType = holidayScheduleType;
      firePropertyChange("holidayScheduleType", oldValue, holidayScheduleType); //$NON-NLS-1$
   }

   public String getHolidayScheduleExpression() {
      return holidayScheduleExpression;
   }

   public void setHolidayScheduleExpression(String holidayScheduleExpression) {
      String oldValue = getHolidayScheduleExpression();
      this.holidayScheduleExpression = holidayScheduleExpression;
      firePropertyChange("holidayScheduleExpression", oldValue, holidayScheduleExpression); //$NON-NLS-1$
   }

   // ----------------------------------------------------------------------
   // XML support methods
   // ----------------------------------------------------------------------

   @Override
   public void propertiesToXML(Element element) {
      // Superclass content is written first, then twenty scalar properties in a fixed order. The
      // two mapping arrays are not written here; they are handled through the visitor methods.
      super.propertiesToXML(element);
      serviceRefToXML(element);
      dueDateTypeToXML(element);
      dueDateTimeToXML(element);
      dueDateTimeResolutionToXML(element);
      dueDateTimeTODToXML(element);
      dueDateCustomToXML(element);
      priorityTypeToXML(element);
      priorityToXML(element);
      priorityExpressionToXML(element);
      subjectToXML(element);
      narrativeToXML(element);
      timeScheduleToXML(element);
      timeScheduleTypeToXML(element);
      timeScheduleExpressionToXML(element);
      timeZoneToXML(element);
      timeZoneTypeToXML(element);
      timeZoneExpressionToXML(element);
      holidayScheduleToXML(element);
      holidayScheduleTypeToXML(element);
      holidayScheduleExpressionToXML(element);
   }

   protected void serviceRefToXML(Element parent) {
      // The raw Reference type is used only to hand the value to XMLHelper. A null reference adds
      // no element at all.
      Reference value = getServiceRef();
      if (value != null) {
         // The element name must match the name serviceRefFromXML looks up; renaming only one side
         // would silently drop the value on reload.
         Element element = new Element("serviceRef"); //$NON-NLS-1$
         XMLHelper.toXML(element, value);
         parent.addContent(element);
      }
   }

   protected void dueDateTypeToXML(Element parent) {
      // A non-null Integer is always written, even when it still equals the field's initializer of
      // 1.
      Integer value = getDueDateType();
      if (value != null) {
         Element element = new Element("dueDateType"); //$NON-NLS-1$
         XMLHelper.toXML(element, value);
         parent.addContent(element);
      }
   }

   protected void dueDateTimeToXML(Element parent) {
      // Null and non-null strings are treated differently: null produces no element, while an
      // empty string still produces one.
      String value = getDueDateTime();
      if (value != null) {
         Element element = new Element("dueDateTime"); //$NON-NLS-1$
         XMLHelper.toXML(element, value);
         parent.addContent(element);
      }
   }

   protected void dueDateTimeResolutionToXML(Element parent) {
      Integer value = getDueDateTimeResolution();
      if (value != null) {
         Element element = new Element("dueDateTimeResolution"); //$NON-NLS-1$
         XMLHelper.toXML(element, value);
         parent.addContent(element);
      }
   }

   protected void dueDateTimeTODToXML(Element parent) {
      String value = getDueDateTimeTOD();
      if (value != null) {
         Element element = new Element("dueDateTimeTOD"); //$NON-NLS-1$
         XMLHelper.toXML(element, value);
         parent.addContent(element);
      }
   }

   protected void dueDateCustomToXML(Element parent) {
      String value = getDueDateCustom();
      if (value != null) {
         Element element = new Element("dueDateCustom"); //$NON-NLS-1$
         XMLHelper.toXML(element, value);
         parent.addContent(element);
      }
   }

   protected void priorityTypeToXML(Element parent) {
      // A priorityType of 0 is still written, since only null is skipped.
      Integer value = getPriorityType();
      if (value != null) {
         Element element = new Element("priorityType"); //$NON-NLS-1$
         XMLHelper.toXML(element, value);
         parent.addContent(element);
      }
   }

   protected void priorityToXML(Element parent) {
      // The ID is written through XMLHelper only when a priority has been set; the default null
      // writes nothing.
      ID value = getPriority();
      if (value != null) {
         Element element = new Element("priority"); //$NON-NLS-1$
         XMLHelper.toXML(element, value);
         parent.addContent(element);
      }
   }

   protected void priorityExpressionToXML(Element parent) {
      String value = getPriorityExpression();
      if (value != null) {
         Element element = new Element("priorityExpression"); //$NON-NLS-1$
         XMLHelper.toXML(element, value);
         parent.addContent(element);
      }
   }

   protected void subjectToXML(Element parent) {
      String value = getSubject();
      if (value != null) {
         Element element = new Element("subject"); //$NON-NLS-1$
         XMLHelper.toXML(element, value);
         parent.addContent(element);
      }
   }

   protected void narrativeToXML(Element parent) {
      String value = getNarrative();
      if (value != null) {
         Element element = new Element("narrative"); //$NON-NLS-1$
         XMLHelper.toXML(element, value);
         parent.addContent(element);
      }
   }

   protected void timeScheduleToXML(Element parent) {
      // The initializer text "(use default)" is written like any other value, so even untouched
      // objects carry a timeSchedule element.
      String value = getTimeSchedule();
      if (value != null) {
         Element element = new Element("timeSchedule"); //$NON-NLS-1$
         XMLHelper.toXML(element, value);
         parent.addContent(element);
      }
   }

   protected void timeScheduleTypeToXML(Element parent) {
      Integer value = getTimeScheduleType();
      if (value != null) {
         Element element = new Element("timeScheduleType"); //$NON-NLS-1$
         XMLHelper.toXML(element, value);
         parent.addContent(element);
      }
   }

   protected void timeScheduleExpressionToXML(Element parent) {
      String value = getTimeScheduleExpression();
      if (value != null) {
         Element element = new Element("timeScheduleExpression"); //$NON-NLS-1$
         XMLHelper.toXML(element, value);
         parent.addContent(element);
      }
   }

   protected void timeZoneToXML(Element parent) {
      // As with timeSchedule, the default "(use default)" string is written unless the field was
      // set to null.
      String value = getTimeZone();
      if (value != null) {
         Element element = new Element("timeZone"); //$NON-NLS-1$
         XMLHelper.toXML(element, value);
         parent.addContent(element);
      }
   }

   protected void timeZoneTypeToXML(Element parent) {
      Integer value = getTimeZoneType();
      if (value != null) {
         Element element = new Element("timeZoneType"); //$NON-NLS-1$
         XMLHelper.toXML(element, value);
         parent.addContent(element);
      }
   }

   protected void timeZoneExpressionToXML(Element parent) {
      String value = getTimeZoneExpression();
      if (value != null) {
         Element element = new Element("timeZoneExpression"); //$NON-NLS-1$
         XMLHelper.toXML(element, value);
         parent.addContent(element);
      }
   }

   protected void holidayScheduleToXML(Element parent) {
      // The holiday schedule string follows the same rule: any non-null value, including the
      // default, becomes an element.
      String value = getHolidaySchedule();
      if (value != null) {
         Element element = new Element("holidaySchedule"); //$NON-NLS-1$
         XMLHelper.toXML(element, value);
         parent.addContent(element);
      }
   }

   protected void holidayScheduleTypeToXML(Element parent) {
      Integer value = getHolidayScheduleType();
      if (value != null) {
         Element element = new Element("holidayScheduleType"); //$NON-NLS-1$
         XMLHelper.toXML(element, value);
         parent.addContent(element);
      }
   }

   protected void holidayScheduleExpressionToXML(Element parent) {
      String value = getHolidayScheduleExpression();
      if (value != null) {
         Element element = new Element("holidayScheduleExpression"); //$NON-NLS-1$
         XMLHelper.toXML(element, value);
         parent.addContent(element);
      }
   }

   @Override
   public void propertiesFromXML(Element element) throws BpmnException {
      // The readers run in the same order as the writers and assign fields directly, not through
      // setters, so loading fires no change events. If a reader throws BpmnException, the later
      // readers do not run and the fields already read keep their new values.
      super.propertiesFromXML(element);
      serviceRefFromXML(element);
      dueDateTypeFromXML(element);
      dueDateTimeFromXML(element);
      dueDateTimeResolutionFromXML(element);
      dueDateTimeTODFromXML(element);
      dueDateCustomFromXML(element);
      priorityTypeFromXML(element);
      priorityFromXML(element);
      priorityExpressionFromXML(element);
      subjectFromXML(element);
      narrativeFromXML(element);
      timeScheduleFromXML(element);
      timeScheduleTypeFromXML(element);
      timeScheduleExpressionFromXML(element);
      timeZoneFromXML(element);
      timeZoneTypeFromXML(element);
      timeZoneExpressionFromXML(element);
      holidayScheduleFromXML(element);
      holidayScheduleTypeFromXML(element);
      holidayScheduleExpressionFromXML(element);
   }

   protected void serviceRefFromXML(Element element) throws BpmnException {
      // JDOM getChild returns only the first child with this name, so any further duplicates are
      // ignored. A missing child leaves the current field value untouched.
      Element child = element.getChild("serviceRef"); //$NON-NLS-1$
      if (child != null) {
         // The reference is read with POType.TWProcess, the same type the field is declared with.
         serviceRef = XMLHelper.referenceFromXML(POType.TWProcess, child);
      }
   }

   protected void dueDateTypeFromXML(Element element) throws BpmnException {
      Element child = element.getChild("dueDateType"); //$NON-NLS-1$
      if (child != null) {
         // XMLHelper converts the child's content to an Integer. An absent element keeps the
         // current value, for example the initializer 1 on a new object.
         dueDateType = XMLHelper.integerFromXML(child);
      }
   }

   protected void dueDateTimeFromXML(Element element) throws BpmnException {
      Element child = element.getChild("dueDateTime"); //$NON-NLS-1$
      if (child != null) {
         // Only a present element replaces the field, so an object loaded from XML without
         // dueDateTime keeps "1".
         dueDateTime = XMLHelper.stringFromXML(child);
      }
   }

   protected void dueDateTimeResolutionFromXML(Element element) throws BpmnException {
      Element child = element.getChild("dueDateTimeResolution"); //$NON-NLS-1$
      if (child != null) {
         dueDateTimeResolution = XMLHelper.integerFromXML(child);
      }
   }

   protected void dueDateTimeTODFromXML(Element element) throws BpmnException {
      Element child = element.getChild("dueDateTimeTOD"); //$NON-NLS-1$
      if (child != null) {
         dueDateTimeTOD = XMLHelper.stringFromXML(child);
      }
   }

   protected void dueDateCustomFromXML(Element element) throws BpmnException {
      Element child = element.getChild("dueDateCustom"); //$NON-NLS-1$
      if (child != null) {
         dueDateCustom = XMLHelper.stringFromXML(child);
      }
   }

   protected void priorityTypeFromXML(Element element) throws BpmnException {
      Element child = element.getChild("priorityType"); //$NON-NLS-1$
      if (child != null) {
         priorityType = XMLHelper.integerFromXML(child);
      }
   }

   protected void priorityFromXML(Element element) throws BpmnException {
      Element child = element.getChild("priority"); //$NON-NLS-1$
      if (child != null) {
         // The ID is read with POType.Priority, matching the field's declared type.
         priority = XMLHelper.idFromXML(POType.Priority, child);
      }
   }

   protected void priorityExpressionFromXML(Element element) throws BpmnException {
      Element child = element.getChild("priorityExpression"); //$NON-NLS-1$
      if (child != null) {
         priorityExpression = XMLHelper.stringFromXML(child);
      }
   }

   protected void subjectFromXML(Element element) throws BpmnException {
      Element child = element.getChild("subject"); //$NON-NLS-1$
      if (child != null) {
         subject = XMLHelper.stringFromXML(child);
      }
   }

   protected void narrativeFromXML(Element element) throws BpmnException {
      Element child = element.getChild("narrative"); //$NON-NLS-1$
      if (child != null) {
         narrative = XMLHelper.stringFromXML(child);
      }
   }

   protected void timeScheduleFromXML(Element element) throws BpmnException {
      Element child = element.getChild("timeSchedule"); //$NON-NLS-1$
      if (child != null) {
         // Absence is not the same as null. A document without timeSchedule leaves whatever value
         // the object already had, rather than clearing it.
         timeSchedule = XMLHelper.stringFromXML(child);
      }
   }

   protected void timeScheduleTypeFromXML(Element element) throws BpmnException {
      Element child = element.getChild("timeScheduleType"); //$NON-NLS-1$
      if (child != null) {
         timeScheduleType = XMLHelper.integerFromXML(child);
      }
   }

   protected void timeScheduleExpressionFromXML(Element element) throws BpmnException {
      Element child = element.getChild("timeScheduleExpression"); //$NON-NLS-1$
      if (child != null) {
         timeScheduleExpression = XMLHelper.stringFromXML(child);
      }
   }

   protected void timeZoneFromXML(Element element) throws BpmnException {
      Element child = element.getChild("timeZone"); //$NON-NLS-1$
      if (child != null) {
         timeZone = XMLHelper.stringFromXML(child);
      }
   }

   protected void timeZoneTypeFromXML(Element element) throws BpmnException {
      Element child = element.getChild("timeZoneType"); //$NON-NLS-1$
      if (child != null) {
         timeZoneType = XMLHelper.integerFromXML(child);
      }
   }

   protected void timeZoneExpressionFromXML(Element element) throws BpmnException {
      Element child = element.getChild("timeZoneExpression"); //$NON-NLS-1$
      if (child != null) {
         timeZoneExpression = XMLHelper.stringFromXML(child);
      }
   }

   protected void holidayScheduleFromXML(Element element) throws BpmnException {
      Element child = element.getChild("holidaySchedule"); //$NON-NLS-1$
      if (child != null) {
         holidaySchedule = XMLHelper.stringFromXML(child);
      }
   }

   protected void holidayScheduleTypeFromXML(Element element) throws BpmnException {
      Element child = element.getChild("holidayScheduleType"); //$NON-NLS-1$
      if (child != null) {
         holidayScheduleType = XMLHelper.integerFromXML(child);
      }
   }

   protected void holidayScheduleExpressionFromXML(Element element) throws BpmnException {
      Element child = element.getChild("holidayScheduleExpression"); //$NON-NLS-1$
      if (child != null) {
         holidayScheduleExpression = XMLHelper.stringFromXML(child);
      }
   }

   // ----------------------------------------------------------------------
   // Visitor support methods
   // ----------------------------------------------------------------------

   @Override
   public void visitChildren(BPDVisitor visitor) throws BpmnException {
      // Superclass children are visited first, then every input mapping before any output mapping.
      super.visitChildren(visitor);
      visitInputActivityParameterMapping(visitor);
      visitOutputActivityParameterMapping(visitor);
   }

   @Override
   public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException {
      super.visitChildren(element, visitor);
      visitInputActivityParameterMapping(element, visitor);
      visitOutputActivityParameterMapping(element, visitor);
   }

   protected void visitInputActivityParameterMapping(BPDVisitor visitor) throws BpmnException {
         // Each element must be non-null and implement BPDVisitorHost; otherwise the cast or call
         // fails. An empty array visits nothing.
         BPDActivityParameterMapping[] value = getInputActivityParameterMapping();
         if (value.length > 0) {
         for (int i = 0; i < value.length; i++) {
            ((BPDVisitorHost)value[i]).accept("inputActivityParameterMapping", visitor); //$NON-NLS-1$
         }
      }
   }
   /**
    * The lookup by id must return null when no current input mapping has that id; a null result
    * sends the restore loop into the create branch.
    */
   protected abstract	BPDActivityParameterMapping getInputActivityParameterMapping(BpmnObjectId id);
   /**
    * It is called only for ids still left in the existing-id set after every XML child has been
    * matched.
    */
   protected abstract void removeInputActivityParameterMapping(BpmnObjectId id);
   /**
    * It must return a new host for the given id, which is immediately visited against the same XML
    * child.
    */
   protected abstract BPDVisitorHost createForRestoreInputActivityParameterMapping(BPDObjectIdImpl id, Element element)
     			throws BpmnException;

   // Visits mappings matching the XML children, creates missing ones and removes those no longer present.
   protected void visitInputActivityParameterMapping(Element element, BPDVisitor visitor) throws BpmnException {
      // This set starts with the ids of the current input mappings. The loop removes each matched
      // id, so whatever is left afterwards has no matching XML child.
      Set existingIds = getIdsOfExistingObjects(getInputActivityParameterMapping());

      // Only direct children with exactly this name are taken, in document order.
      List children = element.getChildren("inputActivityParameterMapping"); //$NON-NLS-1$
      // With no matching children, the deletion pass is skipped, so every current input mapping is
      // kept and the visitor's parent element is left unchanged.
      if (!children.isEmpty()) {
         for (int i = 0; i < children.size(); i++) {
            Element child = (Element)children.get(i);
            // The visitor's parent is pointed at this child before accept, so the mapping is
            // visited relative to its own element.
            visitor.setParentElement(child);

            // The object id for this child comes from the inherited getOrCreateObjectId; it is
            // used both for the lookup and, if needed, for creation.
            BPDObjectIdImpl objectId = getOrCreateObjectId(child);

            BPDActivityParameterMapping inputActivityParameterMapping = getInputActivityParameterMapping(objectId);
            if (inputActivityParameterMapping != null) {
               // Removing the id from the set marks the mapping as still present, so it survives
               // the deletion pass below.
               existingIds.remove(inputActivityParameterMapping.getBpmnId());
               ((BPDVisitorHost)inputActivityParameterMapping).accept(child, visitor);
            }
            else {
               // When no current mapping has the id, a new one is created and filled from the same
               // child.
               createForRestoreInputActivityParameterMapping(objectId, child).accept(child, visitor);
            }
         }

         // Deletion runs only after the loop, so every lookup above still finds all current
         // mappings. Example: existing {A, B} with XML children B and C visits B in place, creates
         // C, and then removes A.
         Iterator iterator = existingIds.iterator();
         while (iterator.hasNext()) {
            BpmnObjectId id = (BpmnObjectId)iterator.next();
            removeInputActivityParameterMapping(id);
         }

         // The visitor's parent goes back to the enclosing element once all children are done.
         visitor.setParentElement(element);
      }
   }

   protected void visitOutputActivityParameterMapping(BPDVisitor visitor) throws BpmnException {
         // The same preconditions apply as on the input side: every element must be non-null and a
         // BPDVisitorHost, and an empty array visits nothing.
         BPDActivityParameterMapping[] value = getOutputActivityParameterMapping();
         if (value.length > 0) {
         for (int i = 0; i < value.length; i++) {
            ((BPDVisitorHost)value[i]).accept("outputActivityParameterMapping", visitor); //$NON-NLS-1$
         }
      }
   }
   /**
    * It must return null when no current output mapping has the id, which triggers creation in the
    * restore loop.
    */
   protected abstract	BPDActivityParameterMapping getOutputActivityParameterMapping(BpmnObjectId id);
   protected abstract void removeOutputActivityParameterMapping(BpmnObjectId id);
   protected abstract BPDVisitorHost createForRestoreOutputActivityParameterMapping(BPDObjectIdImpl id, Element element)
     			throws BpmnException;

   // Visits mappings matching the XML children, creates missing ones and removes those no longer present.
   protected void visitOutputActivityParameterMapping(Element element, BPDVisitor visitor) throws BpmnException {
      // It starts with the ids of the current output mappings. Ids still here after the loop
      // belong to mappings that no XML child named.
      Set existingIds = getIdsOfExistingObjects(getOutputActivityParameterMapping());

      List children = element.getChildren("outputActivityParameterMapping"); //$NON-NLS-1$
      // Without any outputActivityParameterMapping children, nothing is visited, created or
      // removed.
      if (!children.isEmpty()) {
         for (int i = 0; i < children.size(); i++) {
            Element child = (Element)children.get(i);
            visitor.setParentElement(child);

            BPDObjectIdImpl objectId = getOrCreateObjectId(child);

            BPDActivityParameterMapping outputActivityParameterMapping = getOutputActivityParameterMapping(objectId);
            if (outputActivityParameterMapping != null) {
               // Taking the matched id out of the set is what keeps this output mapping from being
               // deleted afterwards.
               existingIds.remove(outputActivityParameterMapping.getBpmnId());
               ((BPDVisitorHost)outputActivityParameterMapping).accept(child, visitor);
            }
            else {
               createForRestoreOutputActivityParameterMapping(objectId, child).accept(child, visitor);
            }
         }

         // Unmatched output ids are removed only after every child was processed, so removal
         // cannot affect lookups for later children.
         Iterator iterator = existingIds.iterator();
         while (iterator.hasNext()) {
            BpmnObjectId id = (BpmnObjectId)iterator.next();
            removeOutputActivityParameterMapping(id);
         }

         // The enclosing element is restored as the visitor's parent after the output children.
         visitor.setParentElement(element);
      }
   }

   // ----------------------------------------------------------------------
   // clone support methods
   // ----------------------------------------------------------------------

   @Override
   public Object clone() throws CloneNotSupportedException {
      // The superclass clone runs first; this method then adjusts only the validators and the two
      // mapping arrays.
      BPDLaunchUIImplAG clone = (BPDLaunchUIImplAG)super.clone();
      // The cached validators are bound to the original through setModelObject, so they are
      // cleared. getPropertyValidator rebuilds fresh ones for the clone on demand.
      clone.dueDateTypeValidator = null;
      clone.dueDateTimeValidator = null;
      clone.dueDateTimeResolutionValidator = null;
      clone.dueDateTimeTODValidator = null;
      clone.dueDateCustomValidator = null;
      clone.priorityTypeValidator = null;
      clone.priorityExpressionValidator = null;
      clone.subjectValidator = null;
      clone.narrativeValidator = null;
      clone.timeScheduleTypeValidator = null;
      clone.timeScheduleExpressionValidator = null;
      clone.timeZoneTypeValidator = null;
      clone.timeZoneExpressionValidator = null;
      clone.holidayScheduleTypeValidator = null;
      clone.holidayScheduleExpressionValidator = null;
      // Each mapping is cloned into a new array of the same length, so changing a mapping in the
      // copy leaves the original untouched. Every element must be a non-null
      // BPDBeanPropertiesImpl. Example: two input mappings become two new clones at indexes 0 and
      // 1.
      clone.inputActivityParameterMapping = new BPDActivityParameterMapping[inputActivityParameterMapping.length];
      for (int i = 0; i < clone.inputActivityParameterMapping.length; i++) {
         clone.inputActivityParameterMapping[i] = (BPDActivityParameterMapping)((BPDBeanPropertiesImpl)inputActivityParameterMapping[i]).clone();
      }
      // Output mappings are deep-copied the same way, under the same non-null and type
      // requirements.
      clone.outputActivityParameterMapping = new BPDActivityParameterMapping[outputActivityParameterMapping.length];
      for (int i = 0; i < clone.outputActivityParameterMapping.length; i++) {
         clone.outputActivityParameterMapping[i] = (BPDActivityParameterMapping)((BPDBeanPropertiesImpl)outputActivityParameterMapping[i]).clone();
      }
      // This method does not reassign serviceRef, priority or the string and integer fields; they
      // hold whatever super.clone gave the copy.
      return clone;
   }

   /**
    * Only serviceRef is reported as a dependency, through serviceRefInternalDependency.
    */
   public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
   	serviceRefInternalDependency(sourceId, location, l);
   }

   public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
      // rc stays false when serviceRef is null or is not a key in the map.
      boolean rc = false;

   	if (serviceRef != null) {
   		// The lookup relies on Reference equals and hashCode to find this reference among the
   		// keys.
   		Reference key = (Reference) serviceRef;
   		if (dependencyUpdates.containsKey(key)) {
   			// The mapped replacement is handed to the subclass, and its boolean result becomes the
   			// return value. A key that maps to null passes null through.
   			rc = updateDependencyServiceRef((Reference<POType.TWProcess>) dependencyUpdates.get(key)) || rc ;
   		}
   	}
   	return rc;
   }

   protected void serviceRefInternalDependency(ID sourceId, String location, List<PODependency> l) {
   	if (serviceRef != null) {
      	// The location prefix is joined to "serviceRef" with no separator, so the caller supplies
      	// any separator. For example, "x." becomes "x.serviceRef".
      	PODependency dependency = new PODependency(sourceId, location + "serviceRef", serviceRef); //$NON-NLS-1$
   		l.add(dependency);
   	}
   }

   /**
    * Subclasses decide how a new TWProcess reference replaces serviceRef and return whether
    * anything changed.
    */
   protected abstract boolean updateDependencyServiceRef(Reference<POType.TWProcess> update);
}
