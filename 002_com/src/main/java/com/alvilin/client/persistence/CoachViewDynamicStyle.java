/*
 * Persistence object for a coach view's dynamic style that orders itself by sequence number, with
 * unsequenced entries sorted last.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.delegate.common.Sequence;
import com.alvilin.client.persistence.autogen.CoachViewDynamicStyleAutoGen;

/**
 * POJO persistence class for COACH_VIEWDYNAMICSTYLE.
 * 
 */
public class CoachViewDynamicStyle 
extends CoachViewDynamicStyleAutoGen 
implements Comparable<CoachViewDynamicStyle>, Sequence
{

   public CoachViewDynamicStyle()
   {
      super();
   }

   public CoachViewDynamicStyle(CoachView coachView)
   {
      super(coachView);
   }   

   /**
    * Example: sequences 2, null, 1 sort as 1, 2, null. Two nulls compare equal, and otherObject
    * must not itself be null.
    */
   @Override
   public int compareTo(CoachViewDynamicStyle otherObject)
   {
      if (this.getSeq() == null)
      {
         // Put this object at the end if the sequence number is null.
         return otherObject.getSeq() == null ? 0 : 1;
      }
      else if (otherObject.getSeq() == null)
      {
         return -1;
      }
      else
      {
         return this.getSeq().compareTo(otherObject.getSeq());
      }
   }
}
