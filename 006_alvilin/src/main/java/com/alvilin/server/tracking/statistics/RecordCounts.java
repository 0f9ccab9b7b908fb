/*
 * Holds record totals for each tracking entity as plain int fields with paired getters and
 * setters, plus a list of named view counts. Nothing here computes the totals; callers fill them
 * in. Because the class is Serializable, a whole instance can be serialized, including its view
 * counts.
 */
package com.alvilin.server.tracking.statistics;

import com.gartaro.langutil.collections.CollectionsFactory;

import java.io.Serializable;
import java.util.List;

/**
 * This class stores the count of each tracking entity
 */
public class RecordCounts implements Serializable
{
   /**
    * Fixed serialization version id, so adding or removing fields changes the layout this id
    * stands for and can break reading previously serialized instances.
    */
   private static final long serialVersionUID = 5576989926046755733L;

   /**
    * Each count is zero until its setter is called, so a zero can mean either no records or a
    * value never set.
    */
   private int systemCount;
   private int timingIntervalCount;
   private int taskCount;
   private int trackingGroupCount;
   private int trackingPointCount;
   private int trackedFieldCount;
   private int timingIntervalBoundsCount;
   private int trackedFieldUseCount;
   private int trackingPointValueCount;
   private int trackedValueCount;
   private int timingIntervalValueCount;
   /**
    * Created empty for every instance and only appended to, so it is never null on a constructed
    * object. Its concrete list type comes from the collections factory.
    */
   private List<ViewCount> viewCounts = CollectionsFactory.newArrayList();

   public int getSystemCount()
   {
      return systemCount;
   }

   public void setSystemCount(int systemCount)
   {
      this.systemCount = systemCount;
   }

   public int getTimingIntervalCount()
   {
      return timingIntervalCount;
   }

   public void setTimingIntervalCount(int timingIntervalCount)
   {
      this.timingIntervalCount = timingIntervalCount;
   }

   public int getTaskCount()
   {
      return taskCount;
   }

   public void setTaskCount(int taskCount)
   {
      this.taskCount = taskCount;
   }

   public int getTrackingGroupCount()
   {
      return trackingGroupCount;
   }

   public void setTrackingGroupCount(int trackingGroupCount)
   {
      this.trackingGroupCount = trackingGroupCount;
   }

   public int getTrackingPointCount()
   {
      return trackingPointCount;
   }

   public void setTrackingPointCount(int trackingPointCount)
   {
      this.trackingPointCount = trackingPointCount;
   }

   public int getTrackedFieldCount()
   {
      return trackedFieldCount;
   }

   public void setTrackedFieldCount(int trackedFieldCount)
   {
      this.trackedFieldCount = trackedFieldCount;
   }

   public int getTimingIntervalBoundsCount()
   {
      return timingIntervalBoundsCount;
   }

   public void setTimingIntervalBoundsCount(int timingIntervalBoundsCount)
   {
      this.timingIntervalBoundsCount = timingIntervalBoundsCount;
   }

   public int getTrackedFieldUseCount()
   {
      return trackedFieldUseCount;
   }

   public void setTrackedFieldUseCount(int trackedFieldUseCount)
   {
      this.trackedFieldUseCount = trackedFieldUseCount;
   }

   public int getTrackingPointValueCount()
   {
      return trackingPointValueCount;
   }

   public void setTrackingPointValueCount(int trackingPointValueCount)
   {
      this.trackingPointValueCount = trackingPointValueCount;
   }

   public int getTrackedValueCount()
   {
      return trackedValueCount;
   }

   public void setTrackedValueCount(int trackedValueCount)
   {
      this.trackedValueCount = trackedValueCount;
   }

   public int getTimingIntervalValueCount()
   {
      return timingIntervalValueCount;
   }

   public void setTimingIntervalValueCount(int timingIntervalValueCount)
   {
      this.timingIntervalValueCount = timingIntervalValueCount;
   }

   /**
    * Appends a new entry on each call without merging names, so adding "x" twice gives two
    * separate entries.
    */
   public void addViewCount(String viewName, int count)
   {
      viewCounts.add(new ViewCount(viewName, count));
   }

   /**
    * Returns the internal list itself, so changes the caller makes to it show up in this object.
    */
   public List<ViewCount> getViewCounts()
   {
      return viewCounts;
   }

   /**
    * An unchangeable pair of one view's name and count. It is static, so it holds no reference to
    * the enclosing RecordCounts and serializes on its own.
    */
   public static class ViewCount implements Serializable
   {
      private String name;
      private int count;

      public ViewCount(String name, int count)
      {
         this.name = name;
         this.count = count;
      }

      public String getName()
      {
         return name;
      }

      public int getCount()
      {
         return count;
      }
   }
}
