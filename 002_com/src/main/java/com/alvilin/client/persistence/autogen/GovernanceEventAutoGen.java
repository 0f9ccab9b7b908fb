/*
 * Holds the stored fields of a governance event record and exposes them through typed getters and
 * setters and through string-keyed property access. Every setter stores the new value and then
 * calls firePropertyChange, which records the property name in changedProperties;
 * isPropertyModified and toString read that set, and clearLocalModificationState empties it.
 * getPropertyValidator builds and caches a validator for four of the properties. toXML writes each
 * field as a child element before the superclass adds its own, and clonePO copies every field
 * except the identifier into a new GovernanceEvent marked as a new record.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.GovernanceEvent;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Abstract base holding the nine event properties and their change tracking; clonePO creates a
 * concrete GovernanceEvent.
 */
public abstract class GovernanceEventAutoGen
   extends AbstractRootPO<POType.GovernanceEvent>
   implements Serializable, UnversionedPO
{

   /**
    * These names match the string literals used in the dispatch methods below, but those methods
    * compare against literals rather than these constants, so renaming a constant alone changes no
    * lookup.
    */
   public static final String PROPERTY_EVENT_TYPE_ID = "eventTypeId";
   public static final String PROPERTY_EVENT_TYPE = "eventType";
   public static final String PROPERTY_EVENT_TYPE_NAME = "eventTypeName";
   public static final String PROPERTY_GOV_DEFAULT_SNAPSHOT_ID = "govDefaultSnapshotId";
   public static final String PROPERTY_GOV_DEFAULT_PROCESS_ID = "govDefaultProcessId";
   public static final String PROPERTY_GOV_DEFAULT_PROCESS_TYPE = "govDefaultProcessType";
   public static final String PROPERTY_GOV_CUSTOM_DEFAULT_SNAPSHOT_ID = "govCustomDefaultSnapshotId";
   public static final String PROPERTY_GOV_CUSTOM_DEFAULT_PROCESS_ID = "govCustomDefaultProcessId";
   public static final String PROPERTY_GOV_CUSTOM_DEFAULT_PROCESS_TYP = "govCustomDefaultProcessTyp";

   /**
    * Doubles as the record identifier: getId and setId read and write this field, so an id change
    * fires a property change like any other field.
    */
   protected ID<POType.GovernanceEvent> eventTypeId;
   protected Integer eventType;
   /**
    * The validators are transient, so they are null after deserialization; getPropertyValidator
    * rebuilds them on first request.
    */
   protected transient BigDecimalPropertyValidator eventTypeValidator;
   protected String eventTypeName;
   protected transient StringPropertyValidator eventTypeNameValidator;
   protected ID<POType.Snapshot> govDefaultSnapshotId;
   protected String govDefaultProcessId;
   protected Integer govDefaultProcessType;
   protected transient BigDecimalPropertyValidator govDefaultProcessTypeValidator;
   protected ID<POType.Snapshot> govCustomDefaultSnapshotId;
   protected String govCustomDefaultProcessId;
   protected Integer govCustomDefaultProcessTyp;
   protected transient BigDecimalPropertyValidator govCustomDefaultProcessTypValidator;
   /**
    * Stays null until the first tracked change or clearLocalModificationState; isPropertyModified
    * treats null as "nothing modified".
    */
   protected Set<String> changedProperties;

   /**
    * Delegates to the eventTypeId accessor so the identifier and that property can never disagree.
    */
   public ID<POType.GovernanceEvent> getId()
   {
      return getEventTypeId();
   }

   public void setId(ID<POType.GovernanceEvent> newValue)
   {
      setEventTypeId(newValue);
   }

   public void validate(Collection<ValidationError> validationErrors)
   {
      super.validate(validationErrors);
   }

   public void setVersioningContext(VersioningContext context)
   {
      super.setVersioningContext(context);
   }

   /**
    * Starts the dependency search from this record's own id with an empty location;
    * internalFindDependencies adds nothing here, so a fresh empty list is returned.
    */
   public List<PODependency> getExternalDependencies()
   {
      List<PODependency> ret = CollectionsFactory.newArrayList();
      internalFindDependencies(eventTypeId, "", ret);
      return ret;
   }

   public final POType getPOType()
   {
      return POType.GovernanceEvent;
   }

   public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies)
   {


   }

   public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
   {
      return false;
   }

   /**
    * Creates each validator on first request and caches it in its field, so later calls return the
    * same instance. The two process-type fields and eventType are Integer values but use the
    * BigDecimal validator. Any other name goes to the superclass. A null name throws
    * NullPointerException at the first equals call.
    */
   public TWPropertyValidator getPropertyValidator(String propertyName)
   {
      if (propertyName.equals("eventType"))
      {
         if (this.eventTypeValidator == null)
         {
            this.eventTypeValidator = new BigDecimalPropertyValidator();
            this.eventTypeValidator.setPropertyName(propertyName);
            this.eventTypeValidator.setModelObject(this);
         }
         return this.eventTypeValidator;
      }
      else if (propertyName.equals("eventTypeName"))
      {
         if (this.eventTypeNameValidator == null)
         {
            this.eventTypeNameValidator = new StringPropertyValidator();
            this.eventTypeNameValidator.setPropertyName(propertyName);
            this.eventTypeNameValidator.setModelObject(this);
            
            // The length limit is applied only when the validator is created, so changing it
            // requires a new validator instance.
            this.eventTypeNameValidator.setLength(198);
         }
         return this.eventTypeNameValidator;
      }
      else if (propertyName.equals("govDefaultProcessType"))
      {
         if (this.govDefaultProcessTypeValidator == null)
         {
            this.govDefaultProcessTypeValidator = new BigDecimalPropertyValidator();
            this.govDefaultProcessTypeValidator.setPropertyName(propertyName);
            this.govDefaultProcessTypeValidator.setModelObject(this);
         }
         return this.govDefaultProcessTypeValidator;
      }
      else if (propertyName.equals("govCustomDefaultProcessTyp"))
      {
         if (this.govCustomDefaultProcessTypValidator == null)
         {
            this.govCustomDefaultProcessTypValidator = new BigDecimalPropertyValidator();
            this.govCustomDefaultProcessTypValidator.setPropertyName(propertyName);
            this.govCustomDefaultProcessTypValidator.setModelObject(this);
         }
         return this.govCustomDefaultProcessTypValidator;
      }
      return super.getPropertyValidator(propertyName);
      
   }

   /**
    * Appends this class's nine names to the collection the superclass returns, so that collection
    * must be mutable. The names must stay in step with getPropertyValue and setPropertyValue.
    */
   public Collection<String> getPropertyNames()
   {
      Collection<String> result = super.getPropertyNames();
      result.add("eventTypeId");
      result.add("eventType");
      result.add("eventTypeName");
      result.add("govDefaultSnapshotId");
      result.add("govDefaultProcessId");
      result.add("govDefaultProcessType");
      result.add("govCustomDefaultSnapshotId");
      result.add("govCustomDefaultProcessId");
      result.add("govCustomDefaultProcessTyp");
      return result;
   }

   /**
    * Unknown names fall through to the superclass, so this class's names take precedence over any
    * superclass property with the same name.
    */
   public Object getPropertyValue(String propertyName)
   {
      if (propertyName.equals("eventTypeId"))
      {
         return eventTypeId;
      }
      else if (propertyName.equals("eventType"))
      {
         return eventType;
      }
      else if (propertyName.equals("eventTypeName"))
      {
         return eventTypeName;
      }
      else if (propertyName.equals("govDefaultSnapshotId"))
      {
         return govDefaultSnapshotId;
      }
      else if (propertyName.equals("govDefaultProcessId"))
      {
         return govDefaultProcessId;
      }
      else if (propertyName.equals("govDefaultProcessType"))
      {
         return govDefaultProcessType;
      }
      else if (propertyName.equals("govCustomDefaultSnapshotId"))
      {
         return govCustomDefaultSnapshotId;
      }
      else if (propertyName.equals("govCustomDefaultProcessId"))
      {
         return govCustomDefaultProcessId;
      }
      else if (propertyName.equals("govCustomDefaultProcessTyp"))
      {
         return govCustomDefaultProcessTyp;
      }
      else
      {
         return super.getPropertyValue(propertyName);
      }
      
   }

   /**
    * Routes each value through its typed setter, so string-keyed writes are change-tracked like
    * direct calls. A value of the wrong type throws ClassCastException before anything is stored.
    * Returns true for every name handled here; other names get the superclass result.
    */
   public boolean setPropertyValue(String propertyName, Object propertyValue)
   {
      if (propertyName.equals("eventTypeId"))
      {
         setEventTypeId((ID<POType.GovernanceEvent> ) propertyValue);
         return true;
      }
      else if (propertyName.equals("eventType"))
      {
         setEventType((Integer) propertyValue);
         return true;
      }
      else if (propertyName.equals("eventTypeName"))
      {
         setEventTypeName((String) propertyValue);
         return true;
      }
      else if (propertyName.equals("govDefaultSnapshotId"))
      {
         setGovDefaultSnapshotId((ID<POType.Snapshot> ) propertyValue);
         return true;
      }
      else if (propertyName.equals("govDefaultProcessId"))
      {
         setGovDefaultProcessId((String) propertyValue);
         return true;
      }
      else if (propertyName.equals("govDefaultProcessType"))
      {
         setGovDefaultProcessType((Integer) propertyValue);
         return true;
      }
      else if (propertyName.equals("govCustomDefaultSnapshotId"))
      {
         setGovCustomDefaultSnapshotId((ID<POType.Snapshot> ) propertyValue);
         return true;
      }
      else if (propertyName.equals("govCustomDefaultProcessId"))
      {
         setGovCustomDefaultProcessId((String) propertyValue);
         return true;
      }
      else if (propertyName.equals("govCustomDefaultProcessTyp"))
      {
         setGovCustomDefaultProcessTyp((Integer) propertyValue);
         return true;
      }
      else
      {
         return super.setPropertyValue(propertyName, propertyValue);
      }
      
   }

   /**
    * Replaces the set instead of clearing it, so afterwards isPropertyModified returns false for
    * every property until the next setter call.
    */
   public void clearLocalModificationState()
   {
      super.clearLocalModificationState();
      changedProperties = CollectionsFactory.newHashSet();
   }

   protected void firePropertyChange(String propName, Object oldValue, Object newValue)
   {
      // The superclass is notified on every setter call, even when the value is unchanged; only
      // the local modified flag depends on the comparison below.
      super.firePropertyChange(propName, oldValue, newValue);
      // Short-circuiting means equals is only called when both values are non-null, so no
      // NullPointerException occurs. If either value is null the property is marked, even when
      // both are null: setEventType(null) on a null field still marks eventType. The mark is
      // skipped only when both values are non-null and equal, for example 5 replaced by 5.
      if (!((oldValue != null)&&(newValue != null))||!oldValue.equals(newValue))
      {
         setPropertyModified(propName, true);
      }
      else
      {
         return ;
      }
   }

   /**
    * Creates the set on first use so tracking works even if clearLocalModificationState was never
    * called.
    */
   protected void setPropertyModified(String property, boolean modified)
   {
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

   public boolean isPropertyModified(String property)
   {
      // Null-safe, so it returns false for every property before any change has been recorded.
      return ((changedProperties != null)&&changedProperties.contains(property));
   }

   public void setRecordStateRecursively(int newState)
   {
      super.setRecordStateRecursively(newState);
   }

   public ID<POType.GovernanceEvent> getEventTypeId()
   {
      return eventTypeId;
   }

   /**
    * The old value is captured before assignment so the change event can compare old and new; the
    * same pattern is used by every setter below.
    */
   public void setEventTypeId(ID<POType.GovernanceEvent> newValue)
   {
      // The raw ID type is used only to hold the previous value for the change event.
      ID oldValue = eventTypeId;
      eventTypeId = newValue;
      firePropertyChange("eventTypeId", oldValue, newValue);
   }

   public Integer getEventType()
   {
      return eventType;
   }

   public void setEventType(Integer newValue)
   {
      Integer oldValue = eventType;
      eventType = newValue;
      firePropertyChange("eventType", oldValue, newValue);
   }

   public String getEventTypeName()
   {
      return eventTypeName;
   }

   public void setEventTypeName(String newValue)
   {
      String oldValue = eventTypeName;
      eventTypeName = newValue;
      firePropertyChange("eventTypeName", oldValue, newValue);
   }

   public ID<POType.Snapshot> getGovDefaultSnapshotId()
   {
      return govDefaultSnapshotId;
   }

   public void setGovDefaultSnapshotId(ID<POType.Snapshot> newValue)
   {
      ID oldValue = govDefaultSnapshotId;
      govDefaultSnapshotId = newValue;
      firePropertyChange("govDefaultSnapshotId", oldValue, newValue);
   }

   public String getGovDefaultProcessId()
   {
      return govDefaultProcessId;
   }

   public void setGovDefaultProcessId(String newValue)
   {
      String oldValue = govDefaultProcessId;
      govDefaultProcessId = newValue;
      firePropertyChange("govDefaultProcessId", oldValue, newValue);
   }

   public Integer getGovDefaultProcessType()
   {
      return govDefaultProcessType;
   }

   public void setGovDefaultProcessType(Integer newValue)
   {
      Integer oldValue = govDefaultProcessType;
      govDefaultProcessType = newValue;
      firePropertyChange("govDefaultProcessType", oldValue, newValue);
   }

   public ID<POType.Snapshot> getGovCustomDefaultSnapshotId()
   {
      return govCustomDefaultSnapshotId;
   }

   public void setGovCustomDefaultSnapshotId(ID<POType.Snapshot> newValue)
   {
      ID oldValue = govCustomDefaultSnapshotId;
      govCustomDefaultSnapshotId = newValue;
      firePropertyChange("govCustomDefaultSnapshotId", oldValue, newValue);
   }

   public String getGovCustomDefaultProcessId()
   {
      return govCustomDefaultProcessId;
   }

   public void setGovCustomDefaultProcessId(String newValue)
   {
      String oldValue = govCustomDefaultProcessId;
      govCustomDefaultProcessId = newValue;
      firePropertyChange("govCustomDefaultProcessId", oldValue, newValue);
   }

   public Integer getGovCustomDefaultProcessTyp()
   {
      return govCustomDefaultProcessTyp;
   }

   public void setGovCustomDefaultProcessTyp(Integer newValue)
   {
      Integer oldValue = govCustomDefaultProcessTyp;
      govCustomDefaultProcessTyp = newValue;
      firePropertyChange("govCustomDefaultProcessTyp", oldValue, newValue);
   }

   /**
    * Each entry shows the property name, its modified flag and its value, for example
    * "eventType(true) = 3", followed by the superclass's own text.
    */
   public String toString()
   {
      StringBuilder buf = new StringBuilder();
      buf.append((("eventTypeId("+ isPropertyModified("eventTypeId"))+") = ")+ eventTypeId);
      buf.append(((", eventType("+ isPropertyModified("eventType"))+") = ")+ eventType);
      buf.append(((", eventTypeName("+ isPropertyModified("eventTypeName"))+") = ")+ eventTypeName);
      buf.append(((", govDefaultSnapshotId("+ isPropertyModified("govDefaultSnapshotId"))+") = ")+ govDefaultSnapshotId);
      buf.append(((", govDefaultProcessId("+ isPropertyModified("govDefaultProcessId"))+") = ")+ govDefaultProcessId);
      buf.append(((", govDefaultProcessType("+ isPropertyModified("govDefaultProcessType"))+") = ")+ govDefaultProcessType);
      buf.append(((", govCustomDefaultSnapshotId("+ isPropertyModified("govCustomDefaultSnapshotId"))+") = ")+ govCustomDefaultSnapshotId);
      buf.append(((", govCustomDefaultProcessId("+ isPropertyModified("govCustomDefaultProcessId"))+") = ")+ govCustomDefaultProcessId);
      buf.append(((", govCustomDefaultProcessTyp("+ isPropertyModified("govCustomDefaultProcessTyp"))+") = ")+ govCustomDefaultProcessTyp);
      buf.append((", "+ super.toString()));
      return buf.toString();
   }

   /**
    * Children are appended in a fixed order, this class's nine properties first and then whatever
    * the superclass writes, so a reader that relies on element order sees that sequence.
    */
   public void toXML(Element root)
   {
      root.addContent(createElementWithContent("eventTypeId", eventTypeId));
      root.addContent(createElementWithContent("eventType", eventType));
      root.addContent(createElementWithContent("eventTypeName", eventTypeName));
      root.addContent(createElementWithContent("govDefaultSnapshotId", govDefaultSnapshotId));
      root.addContent(createElementWithContent("govDefaultProcessId", govDefaultProcessId));
      root.addContent(createElementWithContent("govDefaultProcessType", govDefaultProcessType));
      root.addContent(createElementWithContent("govCustomDefaultSnapshotId", govCustomDefaultSnapshotId));
      root.addContent(createElementWithContent("govCustomDefaultProcessId", govCustomDefaultProcessId));
      root.addContent(createElementWithContent("govCustomDefaultProcessTyp", govCustomDefaultProcessTyp));
      super.toXML(root);
   }

   /**
    * Produces an unsaved copy: the versioning context is shared with the original, eventTypeId is
    * not copied so the clone has no identifier, and each copied value passes through a setter, so
    * it fires a property change on the clone.
    */
   public AbstractPO clonePO()
      throws AlraNoException
   {
      GovernanceEvent cloning = new GovernanceEvent();
      // The versioning context is set before any property so that the clone's setters run with
      // that context already in place.
      cloning.setVersioningContext(getVersioningContext());
      
      cloning.setEventType(eventType);
      cloning.setEventTypeName(eventTypeName);
      cloning.setGovDefaultSnapshotId(govDefaultSnapshotId);
      cloning.setGovDefaultProcessId(govDefaultProcessId);
      cloning.setGovDefaultProcessType(govDefaultProcessType);
      cloning.setGovCustomDefaultSnapshotId(govCustomDefaultSnapshotId);
      cloning.setGovCustomDefaultProcessId(govCustomDefaultProcessId);
      cloning.setGovCustomDefaultProcessTyp(govCustomDefaultProcessTyp);
      // Set last so the clone is treated as a new record regardless of what the setters did to its
      // state.
      cloning.setRecordState(RECORD_STATE_NEW);

      return cloning;
   }

}
