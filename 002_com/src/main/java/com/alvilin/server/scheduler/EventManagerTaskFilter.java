/*
 * Describes which event manager tasks to select by ids, keywords or states. Instances come only
 * from the three static factories, because the constructor is private. Each factory turns a null
 * or empty set into null, so a null getter result means that criterion is unset rather than
 * matching nothing.
 */
package com.alvilin.server.scheduler;

import com.ibm.bpm.pal.commands.entities.IEventManagerTask;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

public class EventManagerTaskFilter implements Serializable
{
   public static final String COPYRIGHT =
      "\n\n" +
      "(C) Copyright Example Vendor 2017.\n\n";

   private static final long serialVersionUID = 1L;

   public static EventManagerTaskFilter forBpdInstance(ID<POType.BPDInstance> bpdInstanceId, Set<IEventManagerTask.EventManagerTaskState> states)
   {
      return new EventManagerTaskFilter(
         null,
         bpdInstanceId == null ? null : Collections.singleton("bpd.instance." + ID.getBigDecimal(bpdInstanceId)),
         states == null || states.isEmpty() ? null : states);
   }

   public static EventManagerTaskFilter forEventManagerTaskIds(Set<String> ids)
   {
      // Only ids are set here; keywords and states stay null.
      return new EventManagerTaskFilter(ids == null || ids.isEmpty() ? null : ids, null, null);
   }

   public static EventManagerTaskFilter forStates(Set<IEventManagerTask.EventManagerTaskState> states)
   {
      return new EventManagerTaskFilter(null, null, states == null || states.isEmpty() ? null : states);
   }

   private final Set<String> ids;
   private final Set<String> keywords;
   private final Set<IEventManagerTask.EventManagerTaskState> states;

   private EventManagerTaskFilter(Set<String> ids, Set<String> keywords, Set<IEventManagerTask.EventManagerTaskState> states)
   {
      this.ids = ids;
      this.keywords = keywords;
      this.states = states;
   }

   /**
    * The getters return the stored set itself, which for ids and states is the same set the caller
    * passed to the factory.
    */
   public Set<String> getIds()
   {
      return ids;
   }

   public Set<String> getKeywords()
   {
      return keywords;
   }

   public Set<IEventManagerTask.EventManagerTaskState> getStates()
   {
      return states;
   }

   @Override
   public String toString()
   {
      return "EventManagerTaskFilter [ids=" + ids + ", keywords=" + keywords + ", states=" + states + "]";
   }
}
