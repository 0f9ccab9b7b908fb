/*
 * Holds one scheduled task's properties, where every field except id starts unloaded. Each setter
 * stores a value and marks it loaded. Each getter other than getId throws IllegalStateException
 * until its matching setter has run. This lets a caller tell a property that was never read from
 * one read as null, so the setter for a property must be called before its getter.
 */
package com.alvilin.server.scheduler;

import com.ibm.bpm.pal.commands.entities.IEventManagerTask;

import java.io.Serializable;
import java.util.Calendar;

public class EventManagerTask implements IEventManagerTask, Serializable
{
   public static final String COPYRIGHT =
      "\n\n" +
      "(C) Copyright Example Vendor 2017.\n\n";

   private static final long serialVersionUID = 1L;

   /**
    * Each value field is paired with a loaded flag, and the flag alone decides whether a getter
    * may return, because null is a valid loaded value.
    */
   private String arguments = null;
   private boolean argumentsLoaded = false;
   private String description = null;
   private boolean descriptionLoaded = false;
   /**
    * The id is the only property fixed at construction, and getId never throws.
    */
   private final String id;
   private String jobQueue = null;
   private boolean jobQueueLoaded = false;
   private Calendar scheduledTime = null;
   private boolean scheduledTimeLoaded = false;
   private EventManagerTaskState state = null;
   private boolean stateLoaded = false;

   public EventManagerTask(String id)
   {
      this.id = id;
   }

   @Override
   public String getArguments()
   {
      // Example: new EventManagerTask("x").getArguments() throws, but after setArguments(null) the
      // same call returns null.
      if (!argumentsLoaded)
         throw new IllegalStateException("Arguments not loaded.");

      return arguments;
   }

   @Override
   public String getDescription()
   {
      if (!descriptionLoaded)
         throw new IllegalStateException("Description not loaded.");

      return description;
   }

   @Override
   public String getId()
   {
      return id;
   }

   @Override
   public String getJobQueue()
   {
      if (!jobQueueLoaded)
         throw new IllegalStateException("JobQueue not loaded.");

      return jobQueue;
   }

   @Override
   public Calendar getScheduledTime()
   {
      if (!scheduledTimeLoaded)
         throw new IllegalStateException("ScheduledTime not loaded.");

      return scheduledTime;
   }

   @Override
   public EventManagerTaskState getState()
   {
      if (!stateLoaded)
         throw new IllegalStateException("State not loaded.");

      return state;
   }

   public void setArguments(String arguments)
   {
      this.arguments = arguments;
      // Setting the flag after the value means any later getter call returns exactly what was
      // passed, including null.
      argumentsLoaded = true;
   }

   public void setDescription(String description)
   {
      this.description = description;
      descriptionLoaded = true;
   }

   public void setJobQueue(String jobQueue)
   {
      this.jobQueue = jobQueue;
      jobQueueLoaded = true;
   }

   public void setScheduledTime(Calendar scheduledTime)
   {
      this.scheduledTime = scheduledTime;
      scheduledTimeLoaded = true;
   }

   public void setState(EventManagerTaskState state)
   {
      this.state = state;
      stateLoaded = true;
   }

   @Override
   public String toString()
   {
      // This reads the fields directly rather than through the getters, so it never throws on
      // unloaded properties and shows each loaded flag next to its value.
      return "EventManagerTask [id=" + id + ", arguments=" + arguments + ", argumentsLoaded=" + argumentsLoaded + ", description=" + description + ", descriptionLoaded="
            + descriptionLoaded + ", jobQueue=" + jobQueue + ", jobQueueLoaded=" + jobQueueLoaded + ", scheduledTime=" + scheduledTime + ", scheduledTimeLoaded="
            + scheduledTimeLoaded + ", state=" + state + ", stateLoaded=" + stateLoaded + "]";
   }
}
