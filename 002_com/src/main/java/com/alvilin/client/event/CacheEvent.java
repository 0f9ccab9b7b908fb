/*
 * Event naming a cache and a command for it, built either from one "command:name" text or from the
 * two parts, and written to JSON with its event type. It carries no branch id.
 */
package com.alvilin.client.event;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.ibm.json.java.JSONObject;

public class CacheEvent extends DistributedEvent
{
   private final String cacheName;
   private final String cacheCommand;

   /**
    * Splits at the first colon, so "flush:users:all" gives command "flush" and name "users:all".
    * The text must contain a colon: otherwise indexOf returns -1 and substring throws.
    */
   public CacheEvent(String cacheText)
   {
      int index = cacheText.indexOf(':');
      cacheCommand = cacheText.substring(0, index);
      cacheName = cacheText.substring(index + 1);
   }

   public CacheEvent(String cacheCommand, String cacheName)
   {
      this.cacheCommand = cacheCommand;
      this.cacheName = cacheName;
   }

   public ID<POType.Branch> getBranchId()
   {
      return null;
   }

   @Override
   public EventType getEventType()
   {
      return EventType.CacheEvent;
   }

   public String getCacheCommand()
   {
      return cacheCommand;
   }

   public String getCacheName()
   {
      return cacheName;
   }

   @Override
   public JSONObject toJSON()
   {
      JSONObject json = new JSONObject();
      json.put("cacheCommand", cacheCommand);
      json.put("cacheName", cacheName);
      json.put("eventType", getEventType().name());
      return json;
   }
}
