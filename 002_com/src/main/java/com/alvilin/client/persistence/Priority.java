/*
 * Defines well-known priority identifiers in three forms: UUID strings, numeric IDs from 10 to 50
 * in steps of 10, and legacy integer codes from 1000 to 1004. It also provides a display name
 * looked up for the current user's locale.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.autogen.PriorityAutoGen;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.math.BigDecimal;

public class Priority extends PriorityAutoGen
{
   public static final String PRIORITY_ID_HIGHEST_UUID = "a0e74005-c093-451e-9c19-506d3119d3ff"; //10 (#1)
   public static final String PRIORITY_ID_HIGH_UUID    = "1e221056-0a9a-44ba-aadf-50e1db68dee0"; //20 (#2)
   public static final String PRIORITY_ID_NORMAL_UUID  = "adf69dcd-b3ca-4ee7-8a87-d2a9b5810bc5"; //30 (#3)
   public static final String PRIORITY_ID_LOW_UUID     = "d3cdaf6d-5b9f-491a-ac64-6627ef6ffb1e"; //40 (#4)
   public static final String PRIORITY_ID_LOWEST_UUID  = "31fb2aef-7f71-4465-b4e7-873cb809c896"; //50 (#5)
   /**
    * Smaller numbers rank higher: HIGHEST is 10 and LOWEST is 50, matching the rank of the UUID
    * constants above.
    */
   public static final ID<POType.Priority> PRIORITY_ID_HIGHEST = ID.get(POType.Priority, BigDecimal.valueOf(10));
   public static final ID<POType.Priority> PRIORITY_ID_HIGH = ID.get(POType.Priority, BigDecimal.valueOf(20));
   public static final ID<POType.Priority> PRIORITY_ID_NORMAL = ID.get(POType.Priority, BigDecimal.valueOf(30));
   public static final ID<POType.Priority> PRIORITY_ID_LOW = ID.get(POType.Priority, BigDecimal.valueOf(40));
   public static final ID<POType.Priority> PRIORITY_ID_LOWEST = ID.get(POType.Priority, BigDecimal.valueOf(50));

   /**
    * Legacy codes keep the same order, rising by one from 1000 for highest to 1004 for lowest.
    */
   public static final int LEGACY_PRIORITY_ID_HIGHEST = 1000;
   public static final int LEGACY_PRIORITY_ID_HIGH = 1001;
   public static final int LEGACY_PRIORITY_ID_NORMAL = 1002;
   public static final int LEGACY_PRIORITY_ID_LOW = 1003;
   public static final int LEGACY_PRIORITY_ID_LOWEST = 1004;

   private static final String messageKeySuffix = ".displayName";

   /**
    * Reads the displayName property for the current user's locale, so two users can see different
    * text for the same priority.
    */
   public String getDisplayName()
   {
      return getPropertyValue("displayName", LocaleUtils.getCurrentUserLocale());
   }
}
