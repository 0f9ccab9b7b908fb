/*
 * Carries one import progress step: the run id, the item name and the item's ordinal. toJSON adds
 * these fields and the "ImportItem" sub-type to the base object's JSON, and fromJSON rebuilds an
 * instance from such a map.
 */
package com.alvilin.expimp.status;

import com.ibm.json.java.JSONObject;

import java.util.Map;

/**
 * Progress report of an import: the item now being imported and its number in the run.
 */
public class ImportItem extends StatusObject {
   private static final long serialVersionUID = 1L;
   public static final String NAME_PROPERTY = "name";
   public static final String ITEM_NUMBER_PROPERTY = "itemNumber";
   private String name;
   private int itemNumber;

   public ImportItem(String importExportId, String name, int itemNumber) {
      super(importExportId);
      this.name = name;
      this.itemNumber = itemNumber;
   }

   public String getName() {
      return name;
   }

   public int getItemNumber() {
      return itemNumber;
   }

   @Override
   public JSONObject toJSON() {
      JSONObject json = super.toJSON();
      json.put("eventSubType", "ImportItem");
      // A null name is left out of the JSON, and fromJSON reads a missing name back as null.
      if (name != null) {
         json.put(NAME_PROPERTY, name);
      }
      json.put(ITEM_NUMBER_PROPERTY, Integer.valueOf(itemNumber));
      return json;
   }

   public static ImportItem fromJSON(Map<String, Object> json) {
      // Read as any Number so that whatever numeric type the parser produced works; a missing item
      // number becomes 0.
      Number number = (Number) json.get(ITEM_NUMBER_PROPERTY);
      return new ImportItem((String) json.get(IMPORT_EXPORT_ID_PROPERTY), (String) json.get(NAME_PROPERTY),
         number == null ? 0 : number.intValue());
   }
}
