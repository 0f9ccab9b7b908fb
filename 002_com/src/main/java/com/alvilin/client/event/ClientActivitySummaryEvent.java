/*
 * Event carrying one client's activity summary for a branch, tagged with server and client UUIDs.
 * toJSON and fromJSON form a round trip through a map keyed by the public property names. Null
 * fields are left out on write, and absent keys come back as null on read. The branch id travels
 * as its external string and the summary as its own nested JSON.
 */
package com.alvilin.client.event;

import com.ibm.json.java.JSONObject;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.server.ejb.userstatus.ClientActivitySummary;

import java.util.Map;

public class ClientActivitySummaryEvent extends DistributedEvent
{
   private static final long serialVersionUID = -6334166356658685765L;
   private final String serverUUID;
   private final String clientUUID;
   private final ID<POType.Branch> branchId;
   private final ClientActivitySummary activitySummary;

   /**
    * Key names shared by toJSON and fromJSON; renaming one stops fromJSON from reading JSON
    * written under the old name.
    */
   public static final String SERVER_UUID_PROPERTY = "serverUUID";
   public static final String CLIENT_UUID_PROPERTY = "clientUUID";
   public static final String BRANCH_ID_PROPERTY = "branchId";
   public static final String ACTIVITY_SUMMARY_PROPERTY = "activitySummary";
   /**
    * @param branchId branchID of the branch that changed.
    */
   public ClientActivitySummaryEvent(String serverUUID, String clientUUID, ID<POType.Branch> branchId, ClientActivitySummary activitySummary)
   {
      this.serverUUID = serverUUID;
      this.clientUUID = clientUUID;
      this.branchId = branchId;
      this.activitySummary = activitySummary;
   }

   public String getServerUUID()
   {
      return serverUUID;
   }

   public ID<POType.Branch> getBranchId()
   {
      return this.branchId;
   }

   public EventType getEventType()
   {
      return EventType.ClientActivitySummaryEvent;
   }

   public ClientActivitySummary getActivitySummary()
   {
      return activitySummary;
   }

   public String getClientUUID()
   {
      return clientUUID;
   }

   public String toString()
   {
      StringBuilder rc = new StringBuilder();
      rc.append("BranchSummaryChange( clientUUID=");
      rc.append(clientUUID);
      rc.append(", branchId=");
      rc.append(branchId);
      rc.append(", updatedClient=");
      rc.append(activitySummary);
      rc.append(" )");
      return rc.toString();
   }

   /**
    * Each field is written only when non-null, so a missing key means null. The eventType name is
    * always added, but fromJSON does not read it back, since it fixes the type itself.
    */
   public JSONObject toJSON()
   {
      JSONObject json = new JSONObject();

      if (getServerUUID() != null) json.put(SERVER_UUID_PROPERTY, getServerUUID());
      if (getClientUUID() != null) json.put(CLIENT_UUID_PROPERTY, getClientUUID());
      if (getBranchId() != null) json.put(BRANCH_ID_PROPERTY, ID.toExternalString(getBranchId()));
      if (getActivitySummary() != null) json.put(ACTIVITY_SUMMARY_PROPERTY, getActivitySummary().toJSON());
      json.put("eventType", getEventType().name());

      return json;
   }

   /**
    * containsKey guards the branch and summary conversions, which matches toJSON leaving out null
    * fields. The summary value is cast to a map, the form the nested JSONObject takes once parsed,
    * and ClientActivitySummary.fromJSON rebuilds it.
    */
   public static ClientActivitySummaryEvent fromJSON(Map<String, Object> json)
   {
      String serverUUID = (String) json.get(SERVER_UUID_PROPERTY);
      String clientUUID = (String) json.get(CLIENT_UUID_PROPERTY);
      ID<POType.Branch> branchId = null;
      if(json.containsKey(BRANCH_ID_PROPERTY))
      {
         branchId = ID.fromExternalString((String) json.get(BRANCH_ID_PROPERTY));
      }
      ClientActivitySummary activitySummary = null;
      if (json.containsKey(ACTIVITY_SUMMARY_PROPERTY))
      {
         Map<String, Object> activitySummaryJSON = (Map<String, Object>) json.get(ACTIVITY_SUMMARY_PROPERTY);
         activitySummary = ClientActivitySummary.fromJSON(activitySummaryJSON);
      }
      return new ClientActivitySummaryEvent(serverUUID, clientUUID, branchId, activitySummary);
   }
}
