/*
 * Snapshot-created event that also carries per-item information, project dependency information
 * and the kind of action behind the snapshot. Both maps are held as read-only views. Its JSON form
 * is not built field by field: it is the whole object in Java serialization, Base64-encoded,
 * together with a compression flag.
 */
package com.alvilin.client.event;

import com.ibm.json.java.JSONObject;
import com.ibm.misc.BASE64Decoder;
import com.ibm.misc.BASE64Encoder;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.utility.SerializationUtils;

import java.util.Collections;
import java.util.Map;

public class DetailedSnapshotCreatedEvent extends SnapshotCreatedEvent
{
   private static final long serialVersionUID = -5999438627877962205L;

   public enum ActionType
   {
      Unknown,
      LibrarySave,
      LibraryRename
   }

   private Map<ID, ItemInfo> itemInfo;
   private Map<ID, ProjectDependencyInfo> dependencyInfo;
   /**
    * Defaults to Unknown. It is not a constructor argument; only setActionType changes it.
    */
   private ActionType actionType = ActionType.Unknown;

   public DetailedSnapshotCreatedEvent(ID<POType.Branch> branchId, ID<POType.Snapshot> snapshotId, EventSequence sequence,
                                       Map<ID, ItemInfo> itemInfo, Map<ID, ProjectDependencyInfo> dependencyInfo)
   {
      super(branchId, snapshotId, sequence);
      // unmodifiableMap wraps rather than copies, so the getters cannot change the maps, but later
      // changes to the caller's maps still show. A null map throws NullPointerException here.
      this.itemInfo = Collections.unmodifiableMap(itemInfo);
      this.dependencyInfo = Collections.unmodifiableMap(dependencyInfo);
   }

   public EventType getEventType()
   {
      return EventType.DetailedSnapshotCreatedEvent;
   }

   public Map<ID, ItemInfo> getItemInfo()
   {
      return itemInfo;
   }

   public ItemInfo getItemInfo(ID id)
   {
      return itemInfo.get(id);
   }

   /**
    * True whenever dependencyInfo has any entry; the contents of the entries are not inspected.
    */
   public boolean areDependenciesChanged()
   {
      return !dependencyInfo.isEmpty();
   }

   public ActionType getActionType()
   {
      return actionType;
   }

   public void setActionType(ActionType actionType)
   {
      this.actionType = actionType;
   }

   public String toString()
   {
      return "DetailedSnapshotCreatedEvent{" +
             super.toString() + ", " +
             "itemInfo=" + itemInfo +
             "dependencyInfo=" + dependencyInfo +
             ", dependenciesChanged=" + !dependencyInfo.isEmpty() +
             ", actionType=" + actionType +
             '}';
   }

   public Map<ID, ProjectDependencyInfo> getDependencyInfo()
   {
      return dependencyInfo;
   }
   
   public JSONObject toJSON()
   {
      JSONObject json = new JSONObject();

      try
      {
         // As the casts require, element 0 is the Boolean compression flag and element 1 the
         // serialized bytes. fromJSON needs both to reverse the step.
         Object[] objects = SerializationUtils.serializeObject(this);
         boolean compression = (Boolean) objects[0];
         byte[] eventBytes =  (byte[]) objects[1];

         BASE64Encoder encoder = new BASE64Encoder();
         String encodedStr = encoder.encode(eventBytes);

         json.put("encodedStr", encodedStr);
         json.put("compression", compression);

         json.put("eventType", getEventType().name());
         return json;
      }
      catch (Exception ex)
      {
         // Any failure is rethrown unchecked, keeping only the original message.
         throw new RuntimeException(ex.getMessage());
      }
   }

   public static DetailedSnapshotCreatedEvent fromJSON(Map<String, Object> json)
   {
      // This line is outside the try, so a missing compression key fails on unboxing with
      // NullPointerException rather than with the wrapped RuntimeException.
      boolean compression = (Boolean) json.get("compression");
      String encodedStr = (String) json.get("encodedStr");

      BASE64Decoder decoder = new BASE64Decoder();

      try
      {
         byte[] eventBytes = decoder.decodeBuffer(encodedStr);
         // Rebuilds the two-element array, flag first, in the shape serializeObject produced, for
         // deserializeObject.
         Object[] objects = new Object[] {compression, eventBytes};
         return (DetailedSnapshotCreatedEvent) SerializationUtils.deserializeObject(objects);
      }
      catch (Exception ex)
      {
         throw new RuntimeException(ex.getMessage());
      }
   }
}
