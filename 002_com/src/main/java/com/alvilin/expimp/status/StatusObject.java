/*
 * Base status record for an import or export run, identified only by its importExportId, which
 * alone defines equality and hashing. It converts to a JSON object and back, and the base type
 * reports no branch and the StatusObject event type.
 */
package com.alvilin.expimp.status;

import com.ibm.json.java.JSONObject;
import com.alvilin.client.event.DistributedEvent;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;
import java.util.Map;

/**
 * Status object Base, use this class as the base class for all recorded status messages of the import/export
 */
public class StatusObject implements Serializable {
   private static final long serialVersionUID = 6554519075103808156L;
   public static final String IMPORT_EXPORT_ID_PROPERTY = "importExportId";
   private String importExportId;

   public StatusObject() {
   }

   public StatusObject(String importExportId) {
      this.importExportId = importExportId;
   }

   public String getImportExportId() {
      return importExportId;
   }

   public void setImportExportId(String importExportId) {
      this.importExportId = importExportId;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (!(o instanceof StatusObject)) {
         return false;
      }

      final StatusObject object = (StatusObject) o;

      // Two objects with null ids are equal; the check uses instanceof, so a subclass instance
      // with the same id also compares equal.
      if (importExportId != null ? !importExportId.equals(object.importExportId) : object.importExportId != null) {
         return false;
      }

      return true;
   }

   @Override
   public int hashCode() {
      return (importExportId != null ? importExportId.hashCode() : 0);
   }

   public ID<POType.Branch> getBranchId() {
      return null;
   }

   public DistributedEvent.EventType getEventType() {
      return DistributedEvent.EventType.StatusObject;
   }

   /**
    * Creates a JSON object that represents this object.
    *
    * @return a JSON object that represents this object.
    */
   public JSONObject toJSON() {
      JSONObject json = new JSONObject();

      // A null id is left out of the JSON rather than stored as null.
      if (getImportExportId() != null) {
         json.put(IMPORT_EXPORT_ID_PROPERTY, getImportExportId());
      }

      // Event type
      json.put("eventType", getEventType().name());

      return json;
   }

    public static StatusObject fromJSON(Map<String, Object> json) {
        // Only the id is read back; eventType is ignored and a base StatusObject is built. So
        // toJSON then fromJSON gives an object equal to the original: a null id yields {eventType:
        // StatusObject}, which reads back as a null-id object. A non-string id value causes a
        // ClassCastException.
        String importExportId = (String)json.get(IMPORT_EXPORT_ID_PROPERTY);

        return new StatusObject(importExportId);
    }
}
