/*
 * Base persistent object for a tracked field use. It holds five id-valued properties and an
 * archived timestamp, and exposes them both through typed getters and setters and by name for
 * generic code, validation, toString and XML output. Every setter goes through firePropertyChange,
 * which records the property name in changedProperties; clearLocalModificationState empties that
 * set again. An optional TrackingPoint parent supplies trackingPointId through setParent and
 * syncWithServer. remove reaches into that parent, so it needs the parent to be set.
 */
package com.alvilin.client.persistence.tracking.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.tracking.TrackedFieldUse;
import com.alvilin.client.persistence.tracking.TrackingPoint;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Abstract base whose remove and clonePO cast to or create TrackedFieldUse, so every live instance
 * must be a TrackedFieldUse or remove fails with a ClassCastException.
 */
public abstract class TrackedFieldUseAutoGen extends AbstractPO<POType.Perf.TrackedFieldUse> implements Serializable, UnversionedPO
{
   
   
   /**
    * These name constants are the shared keys for getPropertyValue, setPropertyValue,
    * getPropertyValidator, getPropertyNames, changedProperties, toString and toXML, so renaming
    * one changes every lookup and the XML element names together.
    */
   public static final String PROPERTY_TRACKED_FIELD_USE_ID = "trackedFieldUseId";
   
   public static final String PROPERTY_TRACKING_GROUP_ID = "trackingGroupId";
   
   public static final String PROPERTY_TRACKING_POINT_ID = "trackingPointId";
   
   public static final String PROPERTY_TRACKED_FIELD_ID = "trackedFieldId";
   
   public static final String PROPERTY_ARCHIVED = "archived";
   
   public static final String PROPERTY_SNAPSHOT_ID = "snapshotId";
   
    
   protected ID<POType.Perf.TrackedFieldUse> trackedFieldUseId;
   
   /**
    * Validators are transient and start null, so they are not serialized; getPropertyValidator
    * creates and caches each one on first request, including after deserialization.
    */
   protected transient BigDecimalPropertyValidator trackedFieldUseIdValidator;
   
    
   protected ID<POType.Perf.TrackingGroup> trackingGroupId;
   
   protected transient BigDecimalPropertyValidator trackingGroupIdValidator;
   
    
   protected ID<POType.Perf.TrackingPoint> trackingPointId;
   
   protected transient BigDecimalPropertyValidator trackingPointIdValidator;
   
    
   protected ID<POType.Perf.TrackedField> trackedFieldId;
   
   protected transient BigDecimalPropertyValidator trackedFieldIdValidator;
   
    
   protected Timestamp archived;
   
   protected transient DatePropertyValidator archivedValidator;
   
    
   /**
    * Unlike the other properties, snapshotId has no validator field, so a validator request for it
    * falls through to the superclass.
    */
   protected ID<POType.Snapshot> snapshotId;
   
   
   /** keep track of which properties have been modified */
   protected Set<String> changedProperties;
   
      
   /**
    * Not transient, so it is serialized with this object; it may be null when the parent was never
    * set or not loaded, but remove dereferences it directly and needs it set.
    */
   protected TrackingPoint parent;
   
   
   /**
    * Stateless shared function that returns getParentId of its argument, so it yields the stored
    * trackingPointId even when no parent object is attached.
    */
   public static final UnaryFunction<TrackedFieldUseAutoGen, ID<POType.Perf.TrackingPoint>, RuntimeException> getParentIdFunction = new UnaryFunction<TrackedFieldUseAutoGen, ID<POType.Perf.TrackingPoint>, RuntimeException>()
   {
      public ID<POType.Perf.TrackingPoint> execute(TrackedFieldUseAutoGen po)
      {
         return po.getParentId();
      }
   };
   
   
   public TrackedFieldUseAutoGen()
   {
      
   }
   
   /**
    * Delegates to setParent, so trackingPointId is assigned and marked modified right away; with a
    * null parent it is still marked, because firePropertyChange only skips when both values are
    * non-null and equal.
    */
   public TrackedFieldUseAutoGen(TrackingPoint parent)
   {
      this();
      setParent(parent);
   }
   
   
   /**
   * Return the parent object, or null if this is a top
   * level object, or if the parent PO has not been loaded
   *
   * @return the parent object of this PO, or null
   */
   public TrackingPoint getParent()
   {
      return parent;
   }
   
   
   /**
   * Make the given TrackingPoint the parent of this object and take over its id.
   *
   * @param parent the parent TrackingPoint, or null
   */
   public void setParent(TrackingPoint parent)
   {
      this.parent = parent;
      // A null parent clears trackingPointId, so detaching also drops the stored foreign key.
      setTrackingPointId(parent == null ? null : parent.getId());
   }
   
   
   public ID<POType.Perf.TrackingPoint> getParentId()
   {
      // Prefers the live parent's id over the stored copy, because the parent's id can change
      // after setParent (for example when it is assigned on sync); syncWithServer copies it back
      // into trackingPointId.
      return parent == null ? getTrackingPointId() : parent.getId();
   }
   
   
   public ID<POType.Perf.TrackedFieldUse> getId()
   {
      return getTrackedFieldUseId();
   }
   
   public void setId(ID<POType.Perf.TrackedFieldUse> newValue)
   {
      setTrackedFieldUseId(newValue);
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
      return POType.Perf.TrackedFieldUse;
   }
   
   
   /**
    * Contributes no dependencies, since this type adds nothing to the list.
    */
   public void internalFindDependencies(ID sourceId, String location, List<PODependency> l)
   {
   }
   
   public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
   {
      // Always returns false because no references held here are rewritten.
      boolean rc = false;
      
      
      return rc;
   }
   
   
   
   public TWPropertyValidator getPropertyValidator(String propertyName)
   {
      // A null propertyName throws NullPointerException here. Each branch builds its validator
      // once, binds it to this object and the property name, and returns the same instance on
      // later calls; names not handled here go to the superclass.
      if (propertyName.equals(PROPERTY_TRACKED_FIELD_USE_ID))
      {
         if (trackedFieldUseIdValidator == null)
         {
            trackedFieldUseIdValidator = new BigDecimalPropertyValidator();
            trackedFieldUseIdValidator.setPropertyName(propertyName);
            trackedFieldUseIdValidator.setModelObject(this);
         }
         return trackedFieldUseIdValidator;
      }
      
      if (propertyName.equals(PROPERTY_TRACKING_GROUP_ID))
      {
         if (trackingGroupIdValidator == null)
         {
            trackingGroupIdValidator = new BigDecimalPropertyValidator();
            trackingGroupIdValidator.setPropertyName(propertyName);
            trackingGroupIdValidator.setModelObject(this);
         }
         return trackingGroupIdValidator;
      }
      
      if (propertyName.equals(PROPERTY_TRACKING_POINT_ID))
      {
         if (trackingPointIdValidator == null)
         {
            trackingPointIdValidator = new BigDecimalPropertyValidator();
            trackingPointIdValidator.setPropertyName(propertyName);
            trackingPointIdValidator.setModelObject(this);
         }
         return trackingPointIdValidator;
      }
      
      if (propertyName.equals(PROPERTY_TRACKED_FIELD_ID))
      {
         if (trackedFieldIdValidator == null)
         {
            trackedFieldIdValidator = new BigDecimalPropertyValidator();
            trackedFieldIdValidator.setPropertyName(propertyName);
            trackedFieldIdValidator.setModelObject(this);
         }
         return trackedFieldIdValidator;
      }
      
      if (propertyName.equals(PROPERTY_ARCHIVED))
      {
         if (archivedValidator == null)
         {
            archivedValidator = new DatePropertyValidator();
            archivedValidator.setPropertyName(propertyName);
            archivedValidator.setModelObject(this);
         }
         return archivedValidator;
      }
      
      return super.getPropertyValidator(propertyName);
   }
   
   
   public Collection<String> getPropertyNames()
   {
      // The superclass collection must be mutable because the six names are appended to it after
      // the inherited ones.
      Collection<String> result = super.getPropertyNames();
      result.add(PROPERTY_TRACKED_FIELD_USE_ID);
      result.add(PROPERTY_TRACKING_GROUP_ID);
      result.add(PROPERTY_TRACKING_POINT_ID);
      result.add(PROPERTY_TRACKED_FIELD_ID);
      result.add(PROPERTY_ARCHIVED);
      result.add(PROPERTY_SNAPSHOT_ID);
      
      return result;
   }
   
   
   
   /**
   * Get a dynamic property value by name.
   */
   public Object getPropertyValue(String propertyName)
   {
      // Returns the raw field rather than calling the getter, so subclass getter overrides are
      // bypassed; unknown names go to the superclass.
      if (propertyName.equals(PROPERTY_TRACKED_FIELD_USE_ID))
      {
         return trackedFieldUseId;
      }
      
      if (propertyName.equals(PROPERTY_TRACKING_GROUP_ID))
      {
         return trackingGroupId;
      }
      
      if (propertyName.equals(PROPERTY_TRACKING_POINT_ID))
      {
         return trackingPointId;
      }
      
      if (propertyName.equals(PROPERTY_TRACKED_FIELD_ID))
      {
         return trackedFieldId;
      }
      
      if (propertyName.equals(PROPERTY_ARCHIVED))
      {
         return archived;
      }
      
      if (propertyName.equals(PROPERTY_SNAPSHOT_ID))
      {
         return snapshotId;
      }
      
      return super.getPropertyValue(propertyName);
   }
   
   
   
   /**
   * Set a dynamic property value by name.
   */
   public boolean setPropertyValue(String propertyName, Object _propertyValue)
   {
      // Routes through the typed setters so change tracking fires. The ID casts are erased to a
      // plain ID check, so only the Timestamp cast verifies the full type. Returns true when the
      // name is handled here, otherwise the superclass result.
      if (propertyName.equals(PROPERTY_TRACKED_FIELD_USE_ID))
      {
         setTrackedFieldUseId((ID<POType.Perf.TrackedFieldUse>) _propertyValue);
         return true;
      }
      
      if (propertyName.equals(PROPERTY_TRACKING_GROUP_ID))
      {
         setTrackingGroupId((ID<POType.Perf.TrackingGroup>) _propertyValue);
         return true;
      }
      
      if (propertyName.equals(PROPERTY_TRACKING_POINT_ID))
      {
         setTrackingPointId((ID<POType.Perf.TrackingPoint>) _propertyValue);
         return true;
      }
      
      if (propertyName.equals(PROPERTY_TRACKED_FIELD_ID))
      {
         setTrackedFieldId((ID<POType.Perf.TrackedField>) _propertyValue);
         return true;
      }
      
      if (propertyName.equals(PROPERTY_ARCHIVED))
      {
         setArchived((Timestamp) _propertyValue);
         return true;
      }
      
      if (propertyName.equals(PROPERTY_SNAPSHOT_ID))
      {
         setSnapshotId((ID<POType.Snapshot>) _propertyValue);
         return true;
      }
      
      return super.setPropertyValue(propertyName, _propertyValue);
   }
   
   
   
   /**
   * Reset all transient fields representing local state that should be masked from the client
   * to their default state.
   */
   public void clearLocalModificationState()
   {
      super.clearLocalModificationState();
      // Replaces the set with a new empty one, so isPropertyModified reports false for every
      // property until the next setter call.
      changedProperties = CollectionsFactory.newHashSet();
   }
   
   
   protected void firePropertyChange(String propName, Object oldValue, Object newValue)
   {
      super.firePropertyChange(propName, oldValue, newValue);
      // The superclass notification runs before this filter, for every setter call. Only equal
      // non-null values are skipped: old 5, new 5 is not marked; old null, new null is still
      // marked, as is null to 5.
      if (oldValue != null && newValue != null && oldValue.equals(newValue))
      {
         return;
      }
      
      setPropertyModified(propName, true);
   }
   
   
   protected void setPropertyModified(String property, boolean modified)
   {
      // Lazily creates the set, because a freshly constructed object has not had
      // clearLocalModificationState run.
      if (changedProperties == null)
      {
         changedProperties = CollectionsFactory.newHashSet();
      }
      if (modified)
      {
         // Adding is idempotent on the set, so repeated changes to one property leave a single
         // entry.
         changedProperties.add(property);
      }
      else
      {
         changedProperties.remove(property);
      }
   }
   
   public boolean isPropertyModified(String property)
   {
      // Null-safe, so it reports false before any change has been recorded.
      return changedProperties != null && changedProperties.contains(property);
   }
   
   
   /**
   * Set this object and all contained objects/collections to the given state.
   */
   public void setRecordStateRecursively(int newState)
   {
      super.setRecordStateRecursively(newState);
   }
   
   public void remove()
   {
      // record state 1: not yet saved, so only unlist it from the parent
      if (getRecordState() == RECORD_STATE_NEW)
      {
         parent.unlistTrackedFieldUse((TrackedFieldUse)this);
      }
      else
      {
         setRecordState(RECORD_STATE_REMOVED);
         parent.removeTrackedFieldUse((TrackedFieldUse)this);
      }
   }
   
   
   /** Synchronizes with the server and, if a parent is set,
    * takes over the parent's id and resets the record state.
    */
   public void syncWithServer(Map updates)
   {
      // Runs the superclass sync first, then recopies the parent's possibly newly assigned id and
      // marks the record up to date. Because the copy goes through the setter, trackingPointId can
      // still show as modified. Without a parent, the record state is left to the superclass.
      super.syncWithServer(updates);
      if (parent != null)
      {
         setTrackingPointId(parent.getId());
         setRecordState(RECORD_STATE_UP_TO_DATE);
      }
   }
   
   
   public ID<POType.Perf.TrackedFieldUse> getTrackedFieldUseId()
   {
      return trackedFieldUseId;
   }
   
   
   public void setTrackedFieldUseId(ID<POType.Perf.TrackedFieldUse> newValue)
   {
      // Each setter captures the old value before assigning, so firePropertyChange can compare old
      // and new; assigning first would make them always equal.
      ID<POType.Perf.TrackedFieldUse> oldValue = trackedFieldUseId;
      trackedFieldUseId = newValue;
      firePropertyChange(PROPERTY_TRACKED_FIELD_USE_ID,  oldValue,  newValue);
   }
   
   public ID<POType.Perf.TrackingGroup> getTrackingGroupId()
   {
      return trackingGroupId;
   }
   
   
   public void setTrackingGroupId(ID<POType.Perf.TrackingGroup> newValue)
   {
      ID<POType.Perf.TrackingGroup> oldValue = trackingGroupId;
      trackingGroupId = newValue;
      firePropertyChange(PROPERTY_TRACKING_GROUP_ID,  oldValue,  newValue);
   }
   
   public ID<POType.Perf.TrackingPoint> getTrackingPointId()
   {
      return trackingPointId;
   }
   
   
   public void setTrackingPointId(ID<POType.Perf.TrackingPoint> newValue)
   {
      ID<POType.Perf.TrackingPoint> oldValue = trackingPointId;
      trackingPointId = newValue;
      firePropertyChange(PROPERTY_TRACKING_POINT_ID,  oldValue,  newValue);
   }
   
   public ID<POType.Perf.TrackedField> getTrackedFieldId()
   {
      return trackedFieldId;
   }
   
   
   public void setTrackedFieldId(ID<POType.Perf.TrackedField> newValue)
   {
      ID<POType.Perf.TrackedField> oldValue = trackedFieldId;
      trackedFieldId = newValue;
      firePropertyChange(PROPERTY_TRACKED_FIELD_ID,  oldValue,  newValue);
   }
   
   public Timestamp getArchived()
   {
      return archived;
   }
   
   
   public void setArchived(Timestamp newValue)
   {
      Timestamp oldValue = archived;
      archived = newValue;
      firePropertyChange(PROPERTY_ARCHIVED,  oldValue,  newValue);
   }
   
   public ID<POType.Snapshot> getSnapshotId()
   {
      return snapshotId;
   }
   
   
   public void setSnapshotId(ID<POType.Snapshot> newValue)
   {
      ID<POType.Snapshot> oldValue = snapshotId;
      snapshotId = newValue;
      firePropertyChange(PROPERTY_SNAPSHOT_ID,  oldValue,  newValue);
   }
   
   
   /**
   * Print the properties of this PO.
   */
   public String toString()
   {
      StringBuilder buf = new StringBuilder();
      // Each entry shows the property's modified flag in parentheses, for example
      // trackingGroupId(true) = value, followed by the superclass output.
      buf.append(PROPERTY_TRACKED_FIELD_USE_ID + "(" + isPropertyModified(PROPERTY_TRACKED_FIELD_USE_ID) + ")" + " = " + trackedFieldUseId);
      
      buf.append(", " + PROPERTY_TRACKING_GROUP_ID + "(" + isPropertyModified(PROPERTY_TRACKING_GROUP_ID) + ")" + " = " + trackingGroupId);
      
      buf.append(", " + PROPERTY_TRACKING_POINT_ID + "(" + isPropertyModified(PROPERTY_TRACKING_POINT_ID) + ")" + " = " + trackingPointId);
      
      buf.append(", " + PROPERTY_TRACKED_FIELD_ID + "(" + isPropertyModified(PROPERTY_TRACKED_FIELD_ID) + ")" + " = " + trackedFieldId);
      
      buf.append(", " + PROPERTY_ARCHIVED + "(" + isPropertyModified(PROPERTY_ARCHIVED) + ")" + " = " + archived);
      
      buf.append(", " + PROPERTY_SNAPSHOT_ID + "(" + isPropertyModified(PROPERTY_SNAPSHOT_ID) + ")" + " = " + snapshotId);
      
      
      buf.append(", " + super.toString());
      return buf.toString();
   }
   
   
   
   public void toXML(Element root)
   {
      // Writes one element per property, in the same order as getPropertyNames, before the
      // superclass content.
      root.addContent(createElementWithContent(PROPERTY_TRACKED_FIELD_USE_ID, trackedFieldUseId));
      root.addContent(createElementWithContent(PROPERTY_TRACKING_GROUP_ID, trackingGroupId));
      root.addContent(createElementWithContent(PROPERTY_TRACKING_POINT_ID, trackingPointId));
      root.addContent(createElementWithContent(PROPERTY_TRACKED_FIELD_ID, trackedFieldId));
      root.addContent(createElementWithContent(PROPERTY_ARCHIVED, archived));
      root.addContent(createElementWithContent(PROPERTY_SNAPSHOT_ID, snapshotId));
      
      super.toXML(root);
   }
   
   /**
   * Clone this PO and return the cloned PO.
   *
   * @return the cloned AbstractPO object
   */
   public AbstractPO clonePO() throws AlraNoException
   {
      // The clone starts with a null parent, so its trackingPointId is null and marked modified,
      // and trackedFieldUseId is not copied, leaving it without an id. The versioning context is
      // set before the copied properties.
      TrackedFieldUse cloning = new TrackedFieldUse(null);
      cloning.setVersioningContext(getVersioningContext());
      
      // The copies go through setters on a fresh object whose fields are null, so each copied
      // property is marked modified in the clone.
      cloning.setTrackingGroupId(trackingGroupId);
      
      cloning.setTrackedFieldId(trackedFieldId);
      
      cloning.setArchived(archived);
      
      cloning.setSnapshotId(snapshotId);
      
      // The clone is marked new last, after all setters, so it is treated as an unsaved record
      // regardless of the source's state.
      cloning.setRecordState(RECORD_STATE_NEW);
      return cloning;
   }
   
   
}
