package com.alvilin.client.persistence;

import com.alvilin.client.delegate.common.Sequence;
import com.alvilin.client.persistence.autogen.CoachViewResourceAutoGen;

public class CoachViewResource extends CoachViewResourceAutoGen implements Comparable<CoachViewResource>, Sequence
{
   public CoachViewResource() {
   }
   
   public CoachViewResource(CoachView parent) {
      super(parent);
   }
   
   /**
    * Orders by sequence number; an element whose sequence is null sorts after any element with a
    * sequence, and two nulls compare equal.
    */
   public int compareTo(CoachViewResource o)
   {
      if (this.getSeq() == null)
         return o.getSeq() == null ? 0 : 1;
      if (o.getSeq() == null)
         return -1;
      return this.getSeq().compareTo(o.getSeq());
   }

}
