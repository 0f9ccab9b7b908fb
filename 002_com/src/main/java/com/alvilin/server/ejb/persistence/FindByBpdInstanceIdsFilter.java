/*
 * Filter that holds a fixed list of BPD instance ids. On first request it builds a BigDecimal form
 * of those ids and keeps it.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FindByBpdInstanceIdsFilter implements Filter
{
   public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2013.\n\n";

   private static final long serialVersionUID = 1L;

   /**
    * Cache for getBigDecimalIDs: it stays null until the first call, then holds one BigDecimal per
    * id, in the same order as ids.
    */
   private List<BigDecimal> bigDecimalIDs = null;

   private final List<ID<POType.BPDInstance>> ids;

   public FindByBpdInstanceIdsFilter(List<ID<POType.BPDInstance>> ids)
   {
      // Wraps the caller's list in a read-only view and throws NullPointerException for a null
      // list. Later changes to the caller's list still show through getIDs, but not in a cache
      // that has already been built.
      this.ids = Collections.unmodifiableList(ids);
   }

   public List<BigDecimal> getBigDecimalIDs()
   {
      if (bigDecimalIDs == null)
      {
         // This local variable shadows the field; once filled it is stored in the field, so for
         // example three ids give a three-element list.
         List<BigDecimal> bigDecimalIDs = new ArrayList<BigDecimal>(ids.size());
         for (ID<POType.BPDInstance> id : ids)
         {
            bigDecimalIDs.add(ID.getBigDecimal(id));
         }
         this.bigDecimalIDs = bigDecimalIDs;
      }
      return bigDecimalIDs;
   }

   public List<ID<POType.BPDInstance>> getIDs()
   {
      return ids;
   }
}
