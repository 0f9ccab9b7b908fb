package com.alvilin.client.persistence;

import com.alvilin.client.delegate.common.Sequence;
import com.alvilin.client.persistence.autogen.CoachViewAMDDependencyAutoGen;

public class CoachViewAMDDependency extends CoachViewAMDDependencyAutoGen implements Comparable<CoachViewAMDDependency>, Sequence
{
   public CoachViewAMDDependency()
   {
   }

   public CoachViewAMDDependency(CoachView parent)
   {
      super(parent);
   }

   /**
    * Any null seq compares as greater, so items without seq sort after numbered ones; two nulls
    * compare equal.
    */
   @Override
   public int compareTo(CoachViewAMDDependency o)
   {
      if (getSeq() == null)
      {
         return o.getSeq() == null ? 0 : 1;
      }
      if (o.getSeq() == null)
      {
         return -1;
      }
      return getSeq().compareTo(o.getSeq());
   }

}
