/*
 * Status event that carries the total item count of an import run. toJSON adds the count and the
 * "ImportItemCount" sub-type to the base JSON, and fromJSON reverses it.
 */
package com.alvilin.expimp.status;

import com.ibm.json.java.JSONObject;

import java.util.Map;

/**
 * Announces how many items an import is going to process, sent before the first ImportItem.
 */
public class ImportItemCount extends StatusObject {
   private static final long serialVersionUID = 1L;
   public static final String COUNT_PROPERTY = "count";
   private int count;

   public ImportItemCount(String importExportId, int count) {
      super(importExportId);
      this.count = count;
   }

   public int getCount() {
      return count;
   }

   @Override
   public JSONObject toJSON() {
      JSONObject json = super.toJSON();
      json.put("eventSubType", "ImportItemCount");
      json.put(COUNT_PROPERTY, Integer.valueOf(count));
      return json;
   }

   public static ImportItemCount fromJSON(Map<String, Object> json) {
      // Any Number is accepted and narrowed with intValue; an absent count reads back as 0.
      Number count = (Number) json.get(COUNT_PROPERTY);
      return new ImportItemCount((String) json.get(IMPORT_EXPORT_ID_PROPERTY), count == null ? 0 : count.intValue());
   }
}
